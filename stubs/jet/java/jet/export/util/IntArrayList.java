// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
public class IntArrayList {
  public int size() { return 0; }
  public int get(int a0) { return 0; }
  public boolean contains(int a0) { return false; }
  public void add(int a0, int a1) {}
  public void add(int a0) {}
  public void sort() {}
  public int indexOf(int a0) { return 0; }
  public void clear() {}
  public void set(int a0, int a1) {}
  public void removeElement(int a0) {}
  public void addAll(IntArrayList a0) {}
  public void remove(int a0) {}
}
