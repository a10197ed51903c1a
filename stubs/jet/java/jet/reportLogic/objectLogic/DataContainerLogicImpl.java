// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.filter.JetFilterExpression;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.table.JetRptTableColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.table.JetRptTableRowObject;
import jet.reportLogic.objectInfo.TableCellInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.universe.JetUSummary;
/**
 * In this stub every method ignores its arguments. Table edits such as insertColumn, removeRow,
 * moveGroup, pivotColumn and setColumnWidth return null instead of an edited table, group, column
 * or row. Queries give 0 or null, including getTableWidthHeight and getHeaderFooterPostion, which
 * return no array. Setters and add methods change nothing, so getIExpression never reflects
 * setIExpression. The two public logic fields are never assigned here and stay null unless a
 * caller sets them.
 */
public class DataContainerLogicImpl {
  public BasicComponentLogic basicComponentLogic;
  public SimpleComponentLogic simpleComponentLogic;
  public void addFooter(Object a0, Object a1, int a2) {}
  public JetRptTableGroup addGroup(JetRptObject a0, String a1, String a2, boolean a3) { return null; }
  public void addHeader(Object a0, Object a1, int a2) {}
  public JetRptTableRowObject addRow(JetRptObject a0, int a1) { return null; }
  public JetRptTableGroupHeader changeGCToHorizontal(JetRptNewTable a0, JetRptTableGroupColumn a1) { return null; }
  public JetRptTableGroupColumn changeGHToVertical(JetRptNewTable a0, JetRptTableGroupHeader a1) { return null; }
  public JetRptTableRowObject changeInlinePanelStatus(JetRptNewTable a0, JetRptTableRowObject a1) { return null; }
  public void formatCellInfo(JetRptNewTable a0, TableCellInfo a1) {}
  public JetRptNewTable formatGroup(JetRptNewTable a0, TableInfo a1) { return null; }
  public Object getAvailabelBodyPos(int[] a0, int a1) { return null; }
  public JetRptDataContainer getBindDataContainer(Object a0) { return null; }
  public int getColumnNum(JetRptNewTable a0) { return 0; }
  public int getColumnWidth(JetRptNewTable a0, int a1) { return 0; }
  public JetRptDataContainer getDataContainer(Object a0, Object a1) { return null; }
  public int[] getHeaderFooterPostion(Object a0) { return null; }
  public IExpression getIExpression(Object a0) throws ConditionException { return null; }
  public Hashtable getIndentSize(JetRptNewTable a0, TableInfo a1) { return null; }
  public JetFilterExpression getJetFilterExpression(JetRptSectionObject a0) { return null; }
  public Vector getObjectTemplate(JetRptTableCell a0) { return null; }
  public Vector getParagraphCells(JetRptParagraph a0) { return null; }
  public JetRptReport getReport(JetRptDataContainer a0) { return null; }
  public int getRowNum(JetRptNewTable a0) { return 0; }
  public JetRptNewTable getTable(JetRptObject a0) { return null; }
  public Vector getTableCells(JetRptObject a0) { return null; }
  public int getTableRowHeight(JetRptNewTable a0, int a1) { return 0; }
  public int[] getTableWidthHeight(JetRptNewTable a0, boolean a1) { return null; }
  public DataSet getUsedDataSet(Object a0) { return null; }
  public List getUsedMappingNamesInBrowserIExpression(JetRptDataContainer a0) { return null; }
  public JetRptNewTable insertColumn(JetRptNewTable a0, int a1, boolean a2, int a3, Object a4, boolean a5) { return null; }
  public JetRptTableColumn insertColumn(JetRptNewTable a0, int a1, boolean a2, int a3, int a4, Object a5, boolean a6) { return null; }
  public JetRptTableGroup insertGroup(JetRptObject a0, String a1, String a2, boolean a3, int a4, boolean a5, int a6, String a7) { return null; }
  public JetRptTableGroup insertGroup(JetRptTableGroup a0, String a1, String a2, boolean a3, boolean a4, int a5, boolean a6, int a7, String a8) { return null; }
  public JetRptTableRowObject insertInlinePanel(JetRptNewTable a0, JetContainable a1, int a2, int a3, boolean a4, int a5) { return null; }
  public JetRptTableRowObject insertInlinePanelRefCol(JetRptNewTable a0, JetContainable a1, int a2, int a3, boolean a4, int a5) { return null; }
  public JetRptNewTable insertRow(JetRptNewTable a0, int a1, int a2, boolean a3) { return null; }
  public boolean isBindDataContainer(JetRptObject a0) { return false; }
  public boolean isDynamicSummary(JetUSummary a0) { return false; }
  public JetRptNewTable moveColumn(JetRptNewTable a0, int a1, int a2, boolean a3) { return null; }
  public JetRptNewTable moveColumns(JetRptNewTable a0, int[] a1, int a2, boolean a3) { return null; }
  public JetRptNewTable moveGroup(JetRptTableGroup a0, JetRptTableGroup a1, boolean a2) { return null; }
  public JetRptNewTable pivotColumn(JetRptNewTable a0, int a1, int a2) { return null; }
  public JetRptNewTable pivotGroup(JetRptTableGroup a0, JetRptTableGroup a1) { return null; }
  public JetRptNewTable removeColumn(JetRptNewTable a0, int a1) { return null; }
  public JetRptNewTable removeGroup(JetRptTableGroup a0) { return null; }
  public JetRptTableRowObject removeInlinePanel(JetRptTableRowObject a0) { return null; }
  public JetRptNewTable removeRow(JetRptNewTable a0, int a1) { return null; }
  public JetRptNewTable setColumnWidth(JetRptNewTable a0, int a1, int a2) { return null; }
  public JetRptNewTable setColumnWidth(JetRptNewTable a0, int a1, int a2, boolean a3) { return null; }
  public void setIExpression(Object a0, IExpression a1) {}
  public void setJetFilterExpresstion(JetRptSectionObject a0, Object a1) {}
  public JetRptNewTable setRowHeight(JetRptNewTable a0, int a1, int a2) { return null; }
  public JetRptNewTable setRowHeight(JetRptNewTable a0, int a1, int a2, boolean a3) { return null; }
}
