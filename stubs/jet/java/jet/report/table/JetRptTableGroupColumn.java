// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.table;
public class JetRptTableGroupColumn extends JetRptTableColumn {
  public JetRptTableGroupColumn() {}
  public JetRptTableGroupColumn(JetRptTableGroup a0) {}
  public JetRptTableGroupColumn(String a0, int a1) {}
  public int getBindGroupLevel() { return 0; }
  public void setBindGroupLevel(int a0) {}
}
