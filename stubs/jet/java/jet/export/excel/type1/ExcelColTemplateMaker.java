// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.awt.Rectangle;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.export.excel.ExcelCache;
import jet.export.util.LongKeyHashtable;
public class ExcelColTemplateMaker {
  public ExcelColTemplateMaker(float a0, ExcelCache a1) {}
  public void SearchContainer(DSContainer a0, Rectangle a1) {}
  public void calculate() {}
  public int[] getColumnWidths() { return null; }
  public LongKeyHashtable getImageTemplate() { return null; }
  public LongKeyHashtable getTemplate() { return null; }
  public void makeTemplate(DSPage a0) {}
}
