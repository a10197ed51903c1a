// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.controls;
import jet.report.table.JetRptNewTable;
public class JetQualifyReference extends JetReference {
  public JetQualifyReference(JetRptNewTable a0, String a1) {}
}
