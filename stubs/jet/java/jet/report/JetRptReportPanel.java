// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
public class JetRptReportPanel extends JetRptGroupPanel {
  public boolean bNHorizontal;
  public Vector getBodyObjects() { return null; }
  public JetRptDataSource getDataSource() { return null; }
  public JetRptPagePanel getPage() { return null; }
  public void setPath(Object a0) {}
}
