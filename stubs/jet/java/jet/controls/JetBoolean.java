// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.beans.PropertyChangeListener;
public class JetBoolean extends JetProperty {
  public JetBoolean(Object a0, String a1) {}
  public JetBoolean(Object a0, String a1, boolean a2) {}
  public void addPropertyChangeListener(PropertyChangeListener a0) {}
  public boolean booleanValue() { return false; }
  public boolean get() { return false; }
  public Object getRuntimeChangeBy() { return null; }
  public void setCanChangeByBL(boolean a0) {}
  public void setCanChangeByFmtt(boolean a0) {}
  public void setCanChangeByOthers(boolean a0) {}
  public void setTransient(boolean a0) {}
}
