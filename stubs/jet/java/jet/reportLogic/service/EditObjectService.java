// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import chart.ChartDefinition;
import chart.properties.ChartPlatformProperties;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetailColumn;
import jet.report.table.JetRptTableGroup;
import jet.report.table.JetRptTableGroupColumn;
import jet.report.table.JetRptTableGroupHeader;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;
import jet.util.IntVector;
public class EditObjectService {
  public Vector aggragateOnTableDC(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, int a3, JetRptDBField a4, IReportViewCenter a5) { return null; }
  public Vector changeFilterCtrlColumn(ActionManagerForService a0, JetRptReport a1, JetRptFilterControl a2, FilterControlInfo a3, IReportViewCenter a4) { return null; }
  public Vector changeTableGCToHorizontal(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableGroupColumn[] a3, IReportViewCenter a4) { return null; }
  public Vector changeTableGHToVertical(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableGroupHeader[] a3, IReportViewCenter a4) { return null; }
  public Vector changeTabulaCellHeight(ActionManagerForService a0, JetRptReport a1, JetRptTabular a2, int a3, int a4, boolean a5, IReportViewCenter a6) { return null; }
  public Vector changeTabulaCellWidth(ActionManagerForService a0, JetRptReport a1, JetRptTabular a2, int a3, int a4, boolean a5, IReportViewCenter a6) { return null; }
  public Vector changeZOrder(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int a3, IReportViewCenter a4) { return null; }
  public Vector clearFilterCtrlSelection(ActionManagerForService a0, JetRptReport a1, JetRptFilterControl a2, IReportViewCenter a3) { return null; }
  public Vector convertDCToGC(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableDetailColumn a3, int a4, boolean a5, IReportViewCenter a6) { return null; }
  public Vector convertGCToDC(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableGroupColumn a3, boolean a4, IReportViewCenter a5) { return null; }
  public Vector convertToChart(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, ChartDefinition a3, GroupInfo a4, GroupInfo a5, String a6, boolean a7, DisplayFieldInfo a8, boolean a9, IReportViewCenter a10) { return null; }
  public Vector convertToCorsstable(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, CrosstableInfo a3, DisplayFieldInfo a4, boolean a5, IReportViewCenter a6) { return null; }
  public Vector doNavigate(ActionManagerForService a0, JetRptReport a1, int a2, int a3, IReportViewCenter a4) { return null; }
  public Vector drillCTColumnToOther(ActionManagerForService a0, JetRptReport a1, Object a2, boolean a3, int a4, String a5, String a6, String a7, Hashtable a8, IExpression a9, IReportViewCenter a10) { return null; }
  public Vector drillCTColumnToOther(ActionManagerForService a0, JetRptReport a1, JetRptDataContainer a2, boolean a3, int a4, String a5, String a6, String a7, Hashtable a8, IExpression a9, boolean a10, IReportViewCenter a11) { return null; }
  public Vector drillGroupToOther(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, String a3, String a4, IReportViewCenter a5) { return null; }
  public Vector drillGroupToOther(ActionManagerForService a0, JetRptReport a1, Object a2, String a3, String a4, IExpression a5, IReportViewCenter a6) { return null; }
  public Vector drillToDetail(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, String[] a3, String[] a4, String[] a5, IExpression a6, IReportViewCenter a7) { return null; }
  public Vector editLinkToReportProperties(ActionManagerForService a0, JetRptReport a1, Vector a2, String a3, String a4, Vector a5, Vector a6, String a7, boolean a8, int a9, String a10, IReportViewCenter a11) { return null; }
  public Vector formatChart(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, ChartPlatformProperties a3, Object a4, Object a5, ChartDefinition a6, Object a7, GroupInfo a8, Object a9, GroupInfo a10, String a11, boolean a12, DisplayFieldInfo a13, boolean a14, IExpressionInfo a15, boolean a16, IReportViewCenter a17) { return null; }
  public Vector formatCrosstab(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, CrosstableInfo a3, DisplayFieldInfo a4, boolean a5, IExpressionInfo a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector formatTable(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, TableInfo a3, DisplayFieldInfo a4, boolean a5, IExpressionInfo a6, boolean a7, boolean a8, IReportViewCenter a9) { return null; }
  public Vector formatTableGroup(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, TableInfo a3, IReportViewCenter a4) { return null; }
  public Vector goTo(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, Object a3, IReportViewCenter a4, GoToInfoCenter a5, int[] a6, DbValue[] a7) { return null; }
  public Vector hideTableColumn(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector insertCTAggregations(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, Vector a3, int a4, IReportViewCenter a5) { return null; }
  public Vector insertCTColumns(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, Vector a3, int a4, IReportViewCenter a5) { return null; }
  public Vector insertCTRows(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, Vector a3, int a4, IReportViewCenter a5) { return null; }
  public Vector insertTableColumnsWithData(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int a3, int a4, Vector a5, Vector a6, int a7, IReportViewCenter a8) { return null; }
  public Vector insertTableGroup(ActionManagerForService a0, TableGroupParamsInfo a1, IReportViewCenter a2) { return null; }
  public Vector mergeTableCells(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, Vector a3, IReportViewCenter a4) { return null; }
  public Vector mergeTabulaCells(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, IntVector a3, IReportViewCenter a4) { return null; }
  public Vector moveCTColumns(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int[] a3, int a4, IReportViewCenter a5) { return null; }
  public Vector moveCTRows(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int[] a3, int a4, IReportViewCenter a5) { return null; }
  public Vector moveObjectsInSamePanel(ActionManagerForService a0, JetRptReport a1, Vector a2, Object a3, int a4, int a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector moveObjectsToOtherPanel(ActionManagerForService a0, JetRptReport a1, Vector a2, Object a3, JetRptObject a4, int a5, int a6, int a7, Boolean a8, IReportViewCenter a9) { return null; }
  public Vector moveTableColumns(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, int[] a3, int a4, int a5, IReportViewCenter a6) { return null; }
  public Vector onScreenFilter(ActionManagerForService a0, JetRptReport a1, JetRptFilterControl a2, List a3, Map a4, IReportViewCenter a5) { return null; }
  public Vector pivotCT(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, IReportViewCenter a3) { return null; }
  public Vector pivotCTColumns(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, String[] a3, int a4, IReportViewCenter a5) { return null; }
  public Vector pivotGroups(ActionManagerForService a0, JetRptReport a1, JetRptGroupPanel a2, JetRptGroupPanel a3, int a4, IReportViewCenter a5) { return null; }
  public Vector pivotTableGroups(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableGroup a3, JetRptTableGroup a4, IReportViewCenter a5) { return null; }
  public Vector removeCTAggregations(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector removeCTColumns(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector removeCTRows(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector removeTableColumns(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector removeTableGroup(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, JetRptTableGroup a3, int a4, IReportViewCenter a5) { return null; }
  public Vector replaceConditionalFormatting(ActionManagerForService a0, JetRptReport a1, JetObject a2, Vector a3, IReportViewCenter a4) { return null; }
  public Vector resetGoTo(ActionManagerForService a0, JetRptReport a1, JetObject a2, IReportViewCenter a3, GoToInfoCenter a4) { return null; }
  public Vector resizeChart(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector resizeCrossTable(ActionManagerForService a0, JetRptReport a1, JRObjectTemplate a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector resizeNavigation(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector resizeObjects(ActionManagerForService a0, JetRptReport a1, Vector a2, Object a3, int a4, double a5, double a6, Boolean a7, IReportViewCenter a8) { return null; }
  public Vector resizeSectionObject(ActionManagerForService a0, JetRptReport a1, JRObjectTemplate a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector resizeTable(ActionManagerForService a0, JetRptReport a1, JRObjectTemplate a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public Vector resizeTableColumnWidth(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, int a3, int a4, Boolean a5, Boolean a6, boolean a7, boolean a8, IReportViewCenter a9) { return null; }
  public Vector resizeTableRowHeight(ActionManagerForService a0, JetRptReport a1, JetRptNewTable a2, int a3, int a4, Boolean a5, Boolean a6, boolean a7, IReportViewCenter a8) { return null; }
  public Vector resizeTabula(ActionManagerForService a0, JetRptReport a1, JetRptTabular a2, int a3, double a4, double a5, Boolean a6, IReportViewCenter a7) { return null; }
  public void setActionGroup(Vector a0) {}
  public Vector setBrowserFilter(ActionManagerForService a0, JetRptReport a1, JetObject a2, IReportViewCenter a3, IExpression a4) { return null; }
  public Vector setBrowserSort(ActionManagerForService a0, JetRptReport a1, JetObject a2, IReportViewCenter a3, JetRptSortContainer a4) { return null; }
  public Vector setBrowserSortByOther(ActionManagerForService a0, JetRptReport a1, JetObject a2, IReportViewCenter a3, String a4, int a5) { return null; }
  public Vector setCTAggFieldHeight(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, String a3, int a4, int a5, IReportViewCenter a6) { return null; }
  public Vector setCTAggFieldWidth(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, String a3, int a4, int a5, IReportViewCenter a6) { return null; }
  public Vector setCTAggTitleHeight(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int a3, int a4, IReportViewCenter a5) { return null; }
  public Vector setCTAggTitleWidth(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int a3, int a4, IReportViewCenter a5) { return null; }
  public Vector setCTClmHeaderDBFieldHeight(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int a3, int a4, IReportViewCenter a5) { return null; }
  public Vector setCTRowHeaderDBFieldWidth(ActionManagerForService a0, JetRptReport a1, JetRptCTCrossTab a2, int a3, int a4, IReportViewCenter a5) { return null; }
  public Vector setCurrentValue(ActionManagerForService a0, JetRptReport a1, JetObject a2, List a3, IReportViewCenter a4) { return null; }
  public Vector setDataContainerFilter(ActionManagerForService a0, JetRptReport a1, JetRptDataContainer a2, IExpression a3, IReportViewCenter a4) { return null; }
  public Vector setDataContainerFilter(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, IBooleanExpression a3, boolean a4, IReportViewCenter a5) { return null; }
  public Vector setDataSetPreFilter(JetRptDataSet a0, IExpressionInfo a1, IReportViewCenter a2) { return null; }
  public Vector setMultiCompBrowserFilter(ActionManagerForService a0, JetRptReport a1, List a2, List a3, IReportViewCenter a4) { return null; }
  public Vector setTableHorizontal(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, boolean a3, IReportViewCenter a4) { return null; }
  public Vector showTableColumn(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int[] a3, IReportViewCenter a4) { return null; }
  public Vector splitTabulaCell(ActionManagerForService a0, JetRptReport a1, JetRptObject a2, int a3, int a4, int a5, IReportViewCenter a6) { return null; }
}
