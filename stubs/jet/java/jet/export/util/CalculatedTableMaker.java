// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.util.Hashtable;
import java.util.Vector;
import jet.datastream.DSTableObject;
public class CalculatedTableMaker {
  public int[] getRowHeights() { return null; }
  public int[] getColumnWidths() { return null; }
  public Hashtable getTableCells() { return null; }
  public CalculatedTableMaker(int a0) {}
  public void calculateTable(Vector a0, ParentInfo a1) {}
  public void calculateTable(DSTableObject a0, int a1, Object a2) {}
}
