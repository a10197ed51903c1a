// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.builder;
import java.util.Hashtable;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.action.Action;
import jet.reportset.JetRptReport;
public class EditPropertyActionBuilder {
  public EditPropertyActionBuilder(JetRptReport a0, JetRptChartPlatform a1, Hashtable a2, Hashtable a3) {}
  public Action build() { return null; }
}
