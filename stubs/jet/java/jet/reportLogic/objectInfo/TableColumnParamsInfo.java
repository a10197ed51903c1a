// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import jet.report.JetRptField;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
public class TableColumnParamsInfo {
  public TableColumnParamsInfo(Object a0, JetRptNewTable a1) {}
  public int getColumnType() { return 0; }
  public int getColumnwidth() { return 0; }
  public int getDirection() { return 0; }
  public Object getField() { return null; }
  public JetRptTableGroup getGcGroup() { return null; }
  public Object getLabel() { return null; }
  public int getRefColumnIndex() { return 0; }
  public void setColumnType(int a0) {}
  public void setColumnwidth(int a0) {}
  public void setDirection(int a0) {}
  public void setField(JetRptField a0) {}
  public void setLabel(JetRptField a0) {}
  public void setRefColumnIndex(int a0) {}
}
