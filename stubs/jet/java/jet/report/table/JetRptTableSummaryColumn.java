// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
public class JetRptTableSummaryColumn extends JetRptTableColumn {
  public JetRptTableSummaryColumn(String a0) {}
}
