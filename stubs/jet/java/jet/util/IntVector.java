// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
public class IntVector {
  public void addElement(int a0) {}
  public void trimToSize() {}
  public int size() { return 0; }
  public int[] getAllElements() { return null; }
  public void removeElement(int a0) {}
  public void removeAllElements() {}
  public IntVector(int a0) {}
  public int indexOf(int a0) { return 0; }
  public boolean contains(int a0) { return false; }
  public void setElementAt(int a0, int a1) {}
  public void insertElementAt(int a0, int a1) {}
  public void removeElementAt(int a0) {}
  public int removeLastElement() { return 0; }
  public void copyInto(int[] a0) {}
  public IntVector() {}
  public int elementAt(int a0) { return 0; }
}
