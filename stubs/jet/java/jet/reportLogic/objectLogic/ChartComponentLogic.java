// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.JetRptObject;
import jet.report.chart.JetRptChartPlatform;
public class ChartComponentLogic {
  public void resetGoToDetail(JetRptChartPlatform a0) {}
  public void setSameLevel(JetRptChartPlatform a0, JetRptObject a1) {}
}
