// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Enumeration;
import java.util.Vector;
import jet.datastream.DSTemplatible;
import jet.universe.JetUParameter;
public class JetString extends JetProperty {
  public Object value;
  public JetString() {}
  public JetString(Object a0, String a1) {}
  public JetString(Object a0, String a1, String a2) {}
  public void addPropertyChangeListener(Object a0) {}
  public void clear() {}
  public boolean equal(JetString a0) { return false; }
  public String get() { return null; }
  public Object get(Object a0) { return null; }
  public Object getChangeBy() { return null; }
  public String getInspValue() { return null; }
  public Enumeration keys() { return null; }
  public Object remove(DSTemplatible a0) { return null; }
  public void removePropertyChangeListener(JetUParameter a0) {}
  public void setCanChangeByOthers(boolean a0) {}
  public void setEditorType(Object a0) {}
  public void setList(Vector a0) {}
}
