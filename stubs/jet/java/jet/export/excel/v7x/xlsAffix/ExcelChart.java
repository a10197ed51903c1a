// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.v7x.xlsAffix;
import java.awt.Image;
import jet.datastream.DSChartPlatform;
import jet.report.xls.ChartInfo;
public interface ExcelChart {
  void createChartInfo(DSChartPlatform a0);
  ChartInfo getChartInfo();
  Image getErrorImage();
  boolean isError();
}
