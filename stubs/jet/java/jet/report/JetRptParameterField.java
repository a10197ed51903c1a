// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetColumnName;
public class JetRptParameterField extends JetRptField {
  public boolean bFSuppressedIfNull;
  public boolean bNSuppressedIfNull;
  public JetColumnName param;
  public String getDisplayName() { return null; }
}
