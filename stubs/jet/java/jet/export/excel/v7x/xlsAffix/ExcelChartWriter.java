// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import java.awt.Image;
import jet.datastream.DSChartPlatform;
import jet.export.excel.ExcelCache;
import jet.report.xls.ChartInfo;
public class ExcelChartWriter {
  public ExcelChartWriter(Object a0, Object a1, ExcelCache a2) {}
  public void createChartInfo(DSChartPlatform a0) {}
  public ChartInfo getChartInfo() { return null; }
  public Image getErrorImage() { return null; }
  public boolean isError() { return false; }
}
