// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.tool;
public class PDTable {
  public PDTable(int a0) {}
  public void clear() {}
  public PD get(int a0) { return null; }
  public Object getPD(int a0, int a1) { return null; }
  public void put(int a0, int a1) {}
  public int size() { return 0; }
}
