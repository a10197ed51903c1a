// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.beans.PropertyChangeListener;
public class JetEnumeration extends JetNumber {
  public JetEnumeration() { super((Object) null, (String) null); }
  public JetEnumeration(Object a0, String a1, int a2) { super((Object) null, (String) null); }
  public void addPropertyChangeListener(PropertyChangeListener a0) {}
}
