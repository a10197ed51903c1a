// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.filter;
import jet.controls.JetObject;
import jet.controls.JetString;
public class JetRptTypedFilterExpression extends JetObject {
  public JetString description;
  public JetString displayName;
  public JetString name;
  public JetFilterExpression getJetFilterExpression() { return null; }
  public boolean isBrowserUsedType() { return false; }
  public boolean isDrillUsedType() { return false; }
  public boolean isSearchedType(int a0) { return false; }
  public void setUsedType(int a0) {}
}
