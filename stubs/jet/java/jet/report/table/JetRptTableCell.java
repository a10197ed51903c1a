// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.onTheFlyFormula.Scope;
public class JetRptTableCell extends JetRptDataContainer implements JetContainable {
  public Scope scope;
  public JetRptTableCell(int a0, int a1, int a2, int a3) {}
  public JetObject remove(JetObject a0) { return null; }
  public int getColNum() { return 0; }
  public int getGridCellNum() { return 0; }
  public int getId() { return 0; }
  public int getRowNum() { return 0; }
  public int getXIndex() { return 0; }
  public int getYIndex() { return 0; }
  public boolean isTableCellKeyProp(String a0) { return false; }
  public void setColNum(int a0) {}
  public void setId(int a0) {}
  public void setRowNum(int a0) {}
  public void setXIndex(int a0) {}
  public void setYIndex(int a0) {}
}
