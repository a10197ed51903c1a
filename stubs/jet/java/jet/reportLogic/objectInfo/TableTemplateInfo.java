// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.Vector;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableRowObject;
public class TableTemplateInfo {
  public void addColumn(JetRptTableColumn a0) {}
  public void addGroup(JetRptTableGroup a0) {}
  public void addRow(JetRptTableRowObject a0) {}
  public JetRptTableColumn getColumn(int a0) { return null; }
  public JetRptTableCell getRelatedTableCell(int a0, int a1) { return null; }
  public Vector getRelatedTableCells(JetRptTableRowObject a0) { return null; }
  public JetRptTableRowObject getRow(int a0) { return null; }
  public int getRowIndex(JetRptTableRowObject a0) { return 0; }
  public int getRowNum() { return 0; }
  public void putCell(int a0, JetRptTableCell a1) {}
  public void putColRelatedCells(int a0, int a1) {}
  public void putRowRelatedCells(int a0, int a1, int a2) {}
}
