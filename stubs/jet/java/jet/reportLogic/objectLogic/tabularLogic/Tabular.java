// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic.tabularLogic;
import java.util.ArrayList;
import jet.util.IntVector;
public class Tabular {
  public Tabular() {}
  public Tabular(int a0, int a1) {}
  public void addTabularCell(TabularCell a0) {}
  public void appandColumn() {}
  public void appandRow() {}
  public void deleteGridColumn(int a0) {}
  public void deleteGridRow(int a0) {}
  public Object getBottomBorder() { return null; }
  public int getColumnNum() { return 0; }
  public Columns getColumns() { return null; }
  public int getGridHeight(int a0) { return 0; }
  public int getGridWidth(int a0) { return 0; }
  public Object getLeftBorder() { return null; }
  public int getMinX(int a0) { return 0; }
  public int getMinY(int a0) { return 0; }
  public Object getRightBorder() { return null; }
  public ArrayList getRowGroup() { return null; }
  public int getRowNum() { return 0; }
  public Rows getRows() { return null; }
  public TabularCell getTabularCell(int a0) { return null; }
  public Object getTopBorder() { return null; }
  public int[] insertGridColumn(int a0, boolean a1) { return null; }
  public int[] insertGridRow(int a0, boolean a1) { return null; }
  public boolean isMergable(IntVector a0) { return false; }
  public void markAddress(Object a0) {}
  public int merge(IntVector a0, boolean a1) { return 0; }
  public void moveColumnGroup(IntVector a0, IntVector a1) {}
  public void moveRowGroup(IntVector a0, IntVector a1) {}
  public void setBottomBorder(int a0) {}
  public void setLeftBorder(int a0) {}
  public void setRightBorder(int a0) {}
  public void setTopBorder(int a0) {}
  public int[] split(int a0, int a1, int a2) { return null; }
}
