// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import java.awt.Image;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
public class ExcelChartInfo {
  public ChartInfo getChartInfo() { return null; }
  public Image getImage() { return null; }
  public ChartLocInfo getLocInfo() { return null; }
  public int getSheetNum() { return 0; }
  public boolean isImage() { return false; }
}
