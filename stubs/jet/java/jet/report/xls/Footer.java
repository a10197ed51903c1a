// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class Footer extends Biff {
  public Footer(String a0) {}
  public void I(String a0) {}
  public String getFooter() { return null; }
}
