// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.onTheFlyFormula;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
public class Scope {
  public Scope(JetRptReport a0, DataSet a1) {}
  public Scope(JetRptReport a0, JetUUniverse a1, Object a2, Object a3, Object a4) {}
  public Scope(JetRptReport a0, JetUUniverse a1, String a2, String a3, String a4, int a5) {}
  public BLNode getBLNodeByBLQualifyName(String a0) { return null; }
  public BLNode getBLNodeByQualifiedDisplayName(String a0) { return null; }
  public JetUUniverse getCatalog() { return null; }
  public String getDataSourceName() { return null; }
  public Object getQueryName() { return null; }
  public Object getRCName() { return null; }
  public void set(String a0) {}
}
