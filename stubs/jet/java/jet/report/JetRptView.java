// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetObject;
import jet.controls.JetString;
public class JetRptView extends JetObject {
  public static final String LOGIC_PAGE = null;
  public JetString displayName;
  public String get() { return null; }
  public String getDisplayName() { return null; }
  public void setStatus(int a0) {}
}
