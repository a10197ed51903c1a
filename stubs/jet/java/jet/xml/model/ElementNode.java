// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.xml.model;
public class ElementNode {
  public ElementNode findChildByName(String a0) { return null; }
  public ElementNode(String a0) {}
  public void addAttribute(String a0) {}
  public Object appendChild(ElementNode a0) { return null; }
  public Object getName() { return null; }
  public void setHaveData() {}
}
