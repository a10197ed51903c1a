// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.tabular;
import java.util.Vector;
import jet.report.JetRptDataContainer;
public class JetRptTabular extends JetRptDataContainer {
  public boolean bNSuppressedIfNoRecords;
  public int[] getBorderSpacing() { return null; }
  public Vector getColumnGroups() { return null; }
  public int getGridCellHeightAt(int a0) { return 0; }
  public int getGridCellWidthAt(int a0) { return 0; }
  public Vector getRowGroups() { return null; }
  public JetRptTabularCell getTabularCell(int a0) { return null; }
  public JetRptTabularCell[] getTabularCells() { return null; }
}
