// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel;
import java.util.List;
import java.util.Locale;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.report.xls.GlobalWorksheet;
public class ExcelChart {
  public ExcelChart(Communicator a0, GlobalWorksheet a1, String a2, Locale a3, ExcelCache a4) {}
  public List getLastChartInfo() { return null; }
  public boolean hasSplit() { return false; }
  public void register(DSPage a0, int a1) {}
  public void registerEnd() {}
}
