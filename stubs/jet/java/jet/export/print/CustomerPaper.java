// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import jet.bean.CustomMediaPaper;
public class CustomerPaper extends CustomMediaPaper {
  public void I(String a0) {}
}
