// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.datastream.JRObjectResult;
public class JetRptPageFooterPanel extends JetRptFooterPanel {
  public boolean bFSuppressInLastPage;
  public boolean bNSuppressInLastPage;
  public boolean getSuppressInLastPage(JRObjectResult a0) { return false; }
}
