// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.chart;
import chart.ChartDefinition;
import chart.properties.ChartCoordinatePaperProperties;
import jet.controls.JetProperty;
import jet.report.JetRptObject;
public class JetRptChartPaper extends JetRptObject {
  public JetProperty useDepth;
  public static boolean isCanUseDepth(ChartDefinition a0) { return false; }
  public void resetDefault(JetRptChartPlatform a0) {}
  public void setChartCoordinatePaperProperties(ChartCoordinatePaperProperties a0) {}
}
