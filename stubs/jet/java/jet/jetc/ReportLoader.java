// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.jetc;
import java.util.Locale;
public class ReportLoader {
  public ReportLoader(String a0, String a1) {}
  public Object loadNoInit(Locale a0) { return null; }
  public Object getFilePath() { return null; }
}
