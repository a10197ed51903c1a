// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Script {
  public int I;
  public byte[] compile(String a0, Formula a1) { return null; }
  public StringBuffer getErrors() { return null; }
  public Object getWarnnings() { return null; }
}
