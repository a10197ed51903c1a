// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
public class AdvanceOption {
  public String getOtherName() { return null; }
  public String getParameterNameForSelectN() { return null; }
  public int getSelectN() { return 0; }
  public Object getSelectStartPosition() { return null; }
  public String getSelectType() { return null; }
  public boolean isKeepOthers() { return false; }
  public void setKeepOthers(boolean a0) {}
  public void setOtherName(String a0) {}
  public void setParameterNameForSelectN(String a0) {}
  public void setSelectN(int a0) {}
  public void setSelectStartPosition(int a0) {}
  public void setSelectType(String a0) {}
}
