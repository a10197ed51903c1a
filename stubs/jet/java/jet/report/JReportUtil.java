// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Hashtable;
import jet.reportset.JetRptReportSet;
public class JReportUtil {
  public static Object getImgMappingTable(JetRptReportSet[] a0) { return null; }
  public static void setImgMappingtable(JetRptReportSet[] a0, Hashtable a1) {}
}
