// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Hashtable;
import java.util.Vector;
import jet.report.table.JetRptTableRowObject;
public class TableCellInfo {
  public boolean containRow(JetRptTableRowObject a0) { return false; }
  public int getCellClmNum(int a0, int a1) { return 0; }
  public Hashtable getCellProperties(int a0, int a1) { return null; }
  public Vector getObjsInCell(int a0, int a1) { return null; }
}
