// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
public class IntHashtable {
  public int get(int a0) { return 0; }
  public void put(int a0, int a1) {}
  public boolean containsKey(int a0) { return false; }
  public void remove(int a0) {}
}
