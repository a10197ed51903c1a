// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.util.ArrayList;
import jet.controls.JetNumber;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;
public class ExcelLayoutManager {
  public LongKeyHashtable A;
  public IntHashtable B;
  public ArrayList C;
  public int D;
  public Object E;
  public int[] F;
  public int G;
  public LongKeyHashtable J;
  public JetNumber Z;
  public void calculate() {}
}
