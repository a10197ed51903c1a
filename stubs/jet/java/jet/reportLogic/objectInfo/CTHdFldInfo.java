// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
public class CTHdFldInfo {
  public CTHdFldInfo(String a0, boolean a1) {}
  public Object duplicate() { return null; }
  public Object getProperty(String a0) { return null; }
  public String get_blColumnName() { return null; }
  public String get_fldname() { return null; }
  public void setProperty(String a0, String a1) {}
  public void set_blColumnName(String a0) {}
}
