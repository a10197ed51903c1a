// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
public class SubReportLinks {
  public boolean isFiltered;
  public Vector links;
  public JetLink owner;
  public String rptName;
  public String urlBLColumnName;
  public String urlColumnName;
  public String urlPostfix;
  public String urlPrefix;
  public String urlValue;
}
