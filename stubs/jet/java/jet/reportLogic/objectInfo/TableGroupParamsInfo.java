// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportset.JetRptReport;
/**
 * In this stub the constructor and each setter ignore their arguments and every getter returns
 * null, 0 or false, so a group name, direction, location or indent set here is not read back as it
 * would be from the engine's class.
 */
public class TableGroupParamsInfo {
  public TableGroupParamsInfo(JetRptReport a0, JetRptNewTable a1) {}
  public String getBlName() { return null; }
  public String getByName() { return null; }
  public int getDirection() { return 0; }
  public int getGcRefLocDirection() { return 0; }
  public int getGcRefLocation() { return 0; }
  public String getGcTitleName() { return null; }
  public int getGpNameLocation() { return 0; }
  public int getIndentSize() { return 0; }
  public Object getRefGroup() { return null; }
  public boolean isCreateGC() { return false; }
  public boolean isStudioEnv() { return false; }
  public void setBlName(String a0) {}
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
