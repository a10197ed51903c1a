// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportset.JetRptReport;
public class TableGroupParamsInfo {
  public TableGroupParamsInfo(JetRptReport a0, JetRptNewTable a1) {}
  public Object getBlName() { return null; }
  public Object getByName() { return null; }
  public int getDirection() { return 0; }
  public int getGcRefLocDirection() { return 0; }
  public Object getGcRefLocation() { return null; }
  public Object getGcTitleName() { return null; }
  public Object getGpNameLocation() { return null; }
  public Object getIndentSize() { return null; }
  public Object getRefGroup() { return null; }
  public Object isCreateGC() { return null; }
  public boolean isStudioEnv() { return false; }
  public void setBlName(Object a0) {}
  public void setByName(String a0) {}
  public void setCreateGC(boolean a0) {}
  public void setDirection(int a0) {}
  public void setGcRefLocDirection(int a0) {}
  public void setGcRefLocation(int a0) {}
  public void setGcTitleName(String a0) {}
  public void setGpNameLocation(int a0) {}
  public void setIndentSize(int a0) {}
  public void setRefGroup(JetRptTableGroup a0) {}
  public void setStudioEnv(boolean a0) {}
}
