// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.util.HashVector;
public class JetRptTable {
  public boolean bEditable;
  public HashVector duplicatePropGrpsDesc(HashVector a0) { return null; }
  public Vector getChildren() { return null; }
  public HashVector getPropGrpsDesc() { return null; }
}
