// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ReportTools {
    public static int RuntimeColName_DELIMITER;
    public static void addMappingNames(java.util.Vector a0, Object a1) {
    }
    public static jet.formula.JetRptFormula buildRptFormula(String a0, jet.universe.businesslogic.MeasureInfo a1, Object a2) throws jet.exception.FormulaSyntaxErrorException {
        return null;
    }
    public static jet.reportset.JetRptReportSet createReportsetWithSubs(Object a0, java.util.List a1) {
        return null;
    }
    public static boolean equals(jet.util.RuntimeInfo a0, jet.util.RuntimeInfo a1, jet.reportset.JetRptReport a2) {
        return false;
    }
    public static String getActualExportStyleGroup(String a0, jet.reportset.JetRptReport a1) {
        return null;
    }
    public static jet.dataengine.api.expression.IExpression getAndExpression(Object a0, Object a1) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    public static String getAvailableBranch(String a0, Object a1, Object a2) {
        return null;
    }
    public static jet.controls.JetProperty getBLPropertyUseColumnName(jet.controls.JetObject a0, Object a1) {
        return null;
    }
    public static void getBranchToFilter(String a0, Object a1, Object a2, jet.rptengine.JSubLinkContainer a3, java.util.Hashtable a4, java.util.Hashtable a5, Object a6) {
    }
    public static String[] getCurrentReportName(jet.reportset.JetRptReportSet a0) {
        return null;
    }
    public static jet.report.JetRptDataContainer getDataContainer(jet.report.JetRptObject a0, boolean a1) {
        return null;
    }
    public static jet.reportLogic.objectLogic.DataContainerLogic getDataContainerLogic(Object a0) {
        return null;
    }
    public static jet.reportset.DataSet getDataSet(Object a0) {
        return null;
    }
    public static String getDataSourceName(jet.report.JetRptDataContainer a0) {
        return null;
    }
    public static jet.dataengine.api.expression.tuple.IBooleanExpression getExpression(jet.rptservice.pub.JDetailContainer a0, Object a1) throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    public static Object getExpression(jet.util.DbValueComparer a0, jet.universe.JetUUniverse a1, String a2, String a3) {
        return null;
    }
    public static jet.dataengine.api.expression.IExpression getExpression(Object a0, java.util.List a1, jet.universe.JetUUniverse a2, String a3, String a4, int a5) {
        return null;
    }
    public static int getFormulaType(Object a0, String a1, Object a2) {
        return 0;
    }
    public static java.util.Vector getGroupLevelValue(jet.formula.FormulaQueue a0, int a1) {
        return null;
    }
    public static java.util.Hashtable getHtJetRptFlyFormulaCollection(jet.report.onTheFlyFormula.Scope a0) {
        return null;
    }
    public static jet.dataengine.api.expression.IExpression getIExpression(jet.report.JetRptDataContainer a0, jet.rptengine.JSubLinkContainer a1, jet.rptservice.util.SubLinkProcessor a2, Object a3) {
        return null;
    }
    public static java.util.List getParamNameList(jet.universe.JetUUniverse a0, String a1, Object a2) {
        return null;
    }
    public static Object getResourceEntity(jet.universe.JetUUniverse a0, String a1, String a2, String a3, int a4, String a5, boolean a6, jet.reportset.JetRptReport a7, java.util.Hashtable a8) {
        return null;
    }
    public static jet.dataengine.api.query.JRawDataQuery getRootRawQuery(Object a0, jet.dataservice.api.JDataService a1) {
        return null;
    }
    public static boolean isRealDataInherit(Object a0) {
        return false;
    }
    public static boolean isSummaryRefernced(jet.formula.JetRptFormula a0, jet.universe.JetUUniverse a1, String a2, String a3) {
        return false;
    }
    public static boolean isUseDynamicSummary(Object a0) {
        return false;
    }
    public static void loadJavaFormula(String a0, jet.universe.JetUUniverse a1) {
    }
    public static Class loadOnTheFlyJavaFormulaClass(jet.report.onTheFlyFormula.Scope a0) {
        return null;
    }
    public static jet.reportset.JetRptReportSet loadReportSet(Object a0, String a1, Object a2, Object a3) throws jet.jetc.ReadFailureException {
        return null;
    }
    public static Class loadRptFormulaClass(String a0, jet.reportset.JetRptReport a1) {
        return null;
    }
    public static jet.universe.JetUUniverse loadUniverse(String a0) throws jet.jetc.ReadFailureException, jet.universe.exception.UniverseFileException {
        return null;
    }
    public static java.util.Hashtable mergeBranchToFilter(java.util.Hashtable a0, java.util.Hashtable a1) {
        return null;
    }
    public static jet.reportLogic.objectInfo.SubRptParamInfo mergeSubRptParamInfos(java.util.ArrayList a0) {
        return null;
    }
    public static void openAllReportView(jet.reportset.JetRptReportSet a0) {
    }
    public static void saveToXml(jet.reportset.JetRptReportSet a0, Object a1) {
    }
    public static boolean supportBrowseAction(jet.controls.JetObject a0) {
        return false;
    }
    public static boolean useProperty(Object a0) {
        return false;
    }
}
