// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Vector;
import jet.universe.JetUParameter;
public class JetVector extends JetProperty {
  public JetVector() {}
  public JetVector(Object a0, String a1) {}
  public void add(String a0) {}
  public void addPropertyChangeListener(JetUParameter a0) {}
  public void clear() {}
  public Vector get() { return null; }
  public void remove(String a0) {}
  public void removePropertyChangeListener(JetUParameter a0) {}
  public String[] toStringArray() { return null; }
}
