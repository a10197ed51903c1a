// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import jet.reportset.JetRptDataSet;
public class JetProperty {
  public static final Object QUERY_EDITOR = null;
  public static final Object RECORDDB_EDITOR = null;
  public static final Object SECURITY_EDITOR = null;
  public Object getChangeByBL() { return null; }
  public String getChangeByBLName() { return null; }
  public Object getChangeByFmtt() { return null; }
  public String getChangeByFmttName() { return null; }
  public Object getChangeByObject() { return null; }
  public String getChangeByObjectName() { return null; }
  public String getCurKey() { return null; }
  public int getEditFlag() { return 0; }
  public String getName() { return null; }
  public Object getObject() { return null; }
  public JetObject getParent() { return null; }
  public Object getValue() { return null; }
  public int intValue() { return 0; }
  public boolean isChagneByFmtt() { return false; }
  public boolean isChangeByBL() { return false; }
  public boolean isChangeByOther() { return false; }
  public boolean isNull() { return false; }
  public void loadFullChangeBy(Object a0) {}
  public Object saveFullChangeBy() { return null; }
  public void set(Object a0) {}
  public void setChangeByBL(Object a0) {}
  public void setChangeByFmtt(Object a0) {}
  public void setChangeByObject(Object a0) {}
  public void setEditFlag(int a0) {}
  public void setObject(Object a0) {}
  public void setReference(JetRptDataSet a0) {}
  public void setUnitValue(Object a0) {}
  public String toUnitString() { return null; }
}
