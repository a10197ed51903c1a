// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.controls.JetBoolean;
import jet.controls.JetString;
public class JetRptGroupFilter extends JetRptObject {
  public JetString dbField;
  public JetString exp1;
  public JetString exp2;
  public JetString func;
  public JetString more;
  public JetBoolean not;
  public JetString oper;
}
