// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
public class FilterInfo {
  public FilterInfo(boolean a0, String a1, String a2, String a3, String a4, String a5, String a6) {}
  public String getFieldName1() { return null; }
  public String getFieldName2() { return null; }
  public String getFunction() { return null; }
  public String getMore() { return null; }
  public String getOperator() { return null; }
  public String getValue() { return null; }
  public boolean isNot() { return false; }
}
