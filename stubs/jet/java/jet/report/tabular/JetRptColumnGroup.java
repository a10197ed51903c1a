// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.tabular;
public class JetRptColumnGroup {
  public Object canCrossPage;
  public Object fillWholePage;
  public Object onNewPage;
  public int[] getContainTabularCellIds() { return null; }
}
