// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Header extends Biff {
  public Header(String a0) {}
  public void I(String a0) {}
  public String getHeader() { return null; }
}
