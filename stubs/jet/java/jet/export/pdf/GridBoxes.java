// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.pdf;
import java.util.Vector;
public class GridBoxes {
  public Vector I;
  public void add(GridBox a0) {}
}
