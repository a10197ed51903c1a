// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import java.io.OutputStream;
import java.io.RandomAccessFile;
public class BLabel extends Blank {
  public RandomAccessFile C;
  public BLabelText I;
  public OutputStream Z;
  public BLabel() {}
  public BLabel(int a0, int a1, int a2, Object a3, String a4) {}
}
