// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.io.IOException;
import java.util.Locale;
public class JReportNLSSupport {
  public static void doProcessNLS(JetRptReportPanel a0, String a1, Locale a2, Object a3) throws IOException {}
}
