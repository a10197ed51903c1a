// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Map;
import jet.report.JetRptSubReport;
public class SubReportLogic {
  public Map getSubreportGroupFieldMapping(JetRptSubReport a0) { return null; }
}
