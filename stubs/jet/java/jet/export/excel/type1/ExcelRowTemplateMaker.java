// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.awt.Rectangle;
import java.util.ArrayList;
import jet.datastream.DSContainer;
import jet.datastream.DSPage;
import jet.export.excel.ExcelCache;
import jet.export.util.LongKeyHashtable;
public class ExcelRowTemplateMaker {
  public ExcelRowTemplateMaker(float a0, ExcelCache a1) {}
  public void SearchContainer(DSContainer a0, int a1, Rectangle a2, int a3) {}
  public void adjustYPositions() {}
  public int calculate() { return 0; }
  public void clear() {}
  public ArrayList getPrintableObjects() { return null; }
  public int[] getRowHeights() { return null; }
  public LongKeyHashtable getRowImageTemplate() { return null; }
  public LongKeyHashtable getRowTemplate() { return null; }
  public void makeTemplate(DSPage a0) {}
  public void splitDSShapes() {}
}
