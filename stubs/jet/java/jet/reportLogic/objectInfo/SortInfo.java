// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
public class SortInfo {
  public SortInfo(String a0, int a1) {}
  public String getBranch() { return null; }
  public String getFieldName() { return null; }
  public int getSortType() { return 0; }
  public void setBranch(String a0) {}
}
