// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Vector;
public class JetNumber extends JetProperty {
  public static final Object CHOICE_EDITOR = null;
  public JetNumber(Object a0, String a1) {}
  public JetNumber(Object a0, String a1, int a2) {}
  public void add(int a0) {}
  public int get() { return 0; }
  public int get(int a0) { return 0; }
  public Object getInspValue() { return null; }
  public void remove(int a0) {}
  public void removeElement(int a0) {}
  public void set(int a0, int a1) {}
  public void setCanChangeByBL(boolean a0) {}
  public void setCanChangeByFmtt(boolean a0) {}
  public void setCanChangeByOthers(boolean a0) {}
  public void setEditorType(Object a0) {}
  public void setPropertyChoice(Vector a0) {}
  public void setTransient(boolean a0) {}
  public void setValue(int a0) {}
  public int size() { return 0; }
  public void sort() {}
}
