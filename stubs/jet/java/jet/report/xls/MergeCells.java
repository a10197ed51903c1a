// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import java.util.Vector;
public class MergeCells extends Biff {
  public Vector I;
}
