// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.chart;
import chart.properties.ChartLabelProperties;
import jet.controls.JetObject;
public class JetRptChartLabel extends JetObject {
  public int getIndexInChildren() { return 0; }
  public void setChartLabelProperties(ChartLabelProperties a0) {}
}
