// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import util.RandomAccessStream;
public class Biff {
  public int Z;
  public int length;
  public int getLength() { return 0; }
  public void input(RandomAccessStream a0) {}
  public int output(RandomAccessStream a0) { return 0; }
}
