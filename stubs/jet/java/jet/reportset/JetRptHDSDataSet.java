// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import java.util.Hashtable;
public abstract class JetRptHDSDataSet extends JetRptDataSet {
  public Hashtable getFields() { return null; }
  public Hashtable getFormulaWheres() { return null; }
}
