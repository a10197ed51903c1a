// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.type1;
import java.util.ArrayList;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;
public class ExcelLayoutManager {
  public LongKeyHashtable A;
  public IntHashtable B;
  public ArrayList C;
  public int D;
  public Spliter E;
  public int[] F;
  public int G;
  public LongKeyHashtable J;
  public IntArrayList Z;
  public void calculate() {}
}
