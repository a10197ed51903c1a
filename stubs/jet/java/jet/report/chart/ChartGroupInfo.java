// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.chart;
import jet.controls.JetVector;
public class ChartGroupInfo {
  public JetVector sortBy;
}
