// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.controls.JetProperty;
public class JetRptSubReturnValueContainer {
  public JetProperty returnValueComponent;
  public Vector getChildren() { return null; }
  public void setEditable() {}
}
