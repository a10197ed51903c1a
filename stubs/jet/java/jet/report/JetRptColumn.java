// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetObject;
import jet.controls.JetReference;
public class JetRptColumn extends JetObject {
  public static final int PADDING = 1;
  public boolean bFSuppressed;
  public boolean bNSuppressed;
  public String cFSuppressed;
  public int iNWidth;
  public JetReference refers;
}
