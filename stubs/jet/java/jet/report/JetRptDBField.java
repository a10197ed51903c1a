// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Hashtable;
import jet.controls.JetColumnName;
import jet.controls.JetString;
public class JetRptDBField extends JetRptField {
  public boolean bFSuppressedIfNull;
  public boolean bNSuppressedIfNull;
  public JetString blColumnName;
  public JetColumnName columnName;
  public JetString runtimeColumnName;
  public String sNColumnName;
  public boolean canSaved() { return false; }
  public boolean checkIsSummary() { return false; }
  public String getDisplayName() { return null; }
  public String getGroupByFld() { return null; }
  public Hashtable getPrimProp() { return null; }
}
