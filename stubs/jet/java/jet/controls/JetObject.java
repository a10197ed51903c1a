// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import java.util.Hashtable;
import java.util.Vector;
import jet.util.IntKeyHashtable;
public class JetObject {
  public JetObject remove(JetObject a0) { return null; }
  public void afterInit() {}
  public static void afterNewTree(Object a0) {}
  public static void copyProperties(Object a0, Object a1) {}
  public JetObject deepDupWithName() { return null; }
  public IntKeyHashtable getChangByF() { return null; }
  public Vector getChildren() { return null; }
  public String getInstName() { return null; }
  public String getInstNameDirectly() { return null; }
  public <T extends JetContainable> T getParent() { return null; }
  public Hashtable getProperties() { return null; }
  public static JetObject getRoot(Object a0) { return null; }
  public JetObject nameToObject(Object a0) { return null; }
  public JetProperty nameToProperty(String a0) { return null; }
  public void removePropertyGroup(String a0) {}
  public void setEditable() {}
  public void setParent(Object a0) {}
}
