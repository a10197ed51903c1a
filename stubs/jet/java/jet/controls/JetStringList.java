// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Vector;
public class JetStringList extends JetProperty {
  public JetStringList(Object a0, String a1) {}
  public String get() { return null; }
  public Vector getList() { return null; }
  public void setCanChangeByOthers(boolean a0) {}
  public void setDefault(Object a0) {}
  public void setList(Vector a0) {}
}
