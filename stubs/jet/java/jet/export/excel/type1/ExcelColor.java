// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.awt.Color;
import jet.datastream.DSCTField;
import jet.datastream.DSField;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSShape;
import jet.datastream.JRVisiableResult;
import jet.report.xls.GlobalWorksheet;
public class ExcelColor {
  public ExcelColor(GlobalWorksheet a0, String a1) {}
  public static int calculateColor(Color a0) { return 0; }
  public int[] getCrosstabFieldColor(DSCTField a0) { return null; }
  public Object getEncoding() { return null; }
  public int[] getFieldColor(DSField a0) { return null; }
  public Object getGws() { return null; }
  public int[] getParaTextColor(DSParagraphText a0) { return null; }
  public Object getPictureColor(DSPicture a0, int a1) { return null; }
  public Object getShapeColor(DSShape a0, int a1) { return null; }
  public int[] getUDOColor(JRVisiableResult a0) { return null; }
  public void registerColor(Object a0) {}
}
