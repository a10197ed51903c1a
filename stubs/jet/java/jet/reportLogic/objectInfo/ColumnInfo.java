// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
public class ColumnInfo {
  public ColumnInfo(int a0) {}
  public void setBindDataName(String a0) {}
  public void setClmIndex(int a0) {}
  public void setMark(String a0, boolean a1) {}
  public void setProperty(String a0, String a1) {}
}
