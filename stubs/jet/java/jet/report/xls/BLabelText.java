// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
public class BLabelText {
  public int Z;
  public int getLength() { return 0; }
  public Object I() { return null; }
}
