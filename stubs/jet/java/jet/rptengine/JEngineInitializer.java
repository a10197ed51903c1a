// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JEngineInitializer {
    public java.util.Hashtable Z;
    public jet.rptengine.util.DataChannelManager dataChannelManager;
    public jet.dataservice.api.JDataService dataService;
    public String dataSourceName;
    public long estart;
    public jet.rptengine.util.FcWithDcManager fcWithDcManager;
    public java.util.Hashtable htDcToFilterControls;
    public int id;
    public boolean isDHTML;
    public boolean isStopping;
    public Object javaFormula;
    public java.util.Hashtable paramInSubSec;
    public jet.reportset.JetRptReport rptReport;
    public jet.rptservice.engine.infocenter.ReportViewCenter rptViewCenter;
    public Object secCxt;
    public boolean singleThread;
    public long startRun;
    public String strJdbcDriver;
    public String strPSWD;
    public String strUID;
    public String strURL;
    public java.util.Vector subLink;
    public String uQueryName;
    public jet.universe.JetUUniverse universe;
    public java.util.Vector vecSubReports;
    public JEngineInitializer() {
    }
    public JEngineInitializer(jet.universe.JetUUniverse a0, jet.reportset.JetRptReport a1) {
    }
    public JEngineInitializer(jet.universe.JetUUniverse a0, jet.reportset.JetRptReport a1, boolean a2) {
    }
    public Object I(jet.rptengine.ContainerInfo a0, String a1) {
        return null;
    }
    public boolean I(jet.report.JetRptDataContainer a0, Object a1, boolean a2) {
        return false;
    }
    public void TYPE_CONTAINER_FILTER_DRILL(Object a0, Object a1, Object a2) {
    }
    public jet.controls.JetObject TYPE_CONTAINER_FILTER_IEXPRESSION(jet.reportset.JetRptReport a0, String a1, java.util.Hashtable a2) {
        return null;
    }
    public jet.formula.IGlobalVariableScope addDbField(Object a0) {
        return null;
    }
    public void addMappingNames(Object a0, boolean a1) throws jet.rptservice.api.exception.JRScheduleException {
    }
    public jet.rptservice.engine.accessor.cube.DimensionNameManager canBeSharedInTempl(jet.report.JetRptDataContainer a0) {
        return null;
    }
    public boolean canGetCubeCursor(Object a0) {
        return false;
    }
    public jet.report.JetRptDataContainer checkDataContainer(jet.report.JetRptDataContainer a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public void clearMem() {
    }
    public jet.report.JetRptDataContainer[] getAllDataContainerInCenter() {
        return null;
    }
    public String[] getAllDataContainerNodes() {
        return null;
    }
    public java.util.List getAllFilterControl() {
        return null;
    }
    public jet.universe.businesslogic.JBusinessLogic getBusinessLogic(String a0, String a1, int a2) {
        return null;
    }
    public java.util.Hashtable getChartSummaryInfo() {
        return null;
    }
    public jet.datastream.Communicator getCommunicator() {
        return null;
    }
    public java.sql.Connection getConnection() {
        return null;
    }
    public jet.report.JetRptDataContainer getContainerByObject(jet.controls.JetObject a0) {
        return null;
    }
    public jet.rptengine.ContainerInfo getContainerInfo(Object a0) {
        return null;
    }
    public java.util.Hashtable getCtFormulaQueue(jet.report.JetRptCTCrossTab a0) {
        return null;
    }
    public void getDrivers(String a0) {
    }
    public Object getExternalQueryRunner() {
        return null;
    }
    public Object getFetchSupportInfo() {
        return null;
    }
    public java.util.Hashtable getFldSummaryInfo() {
        return null;
    }
    public java.util.Hashtable getHtJetRptFlyFormulaCollection(jet.rptengine.ContainerInfo a0) {
        return null;
    }
    public jet.formula.JavaFormula getJavaFormula(jet.report.JetRptCTCrossTab a0) {
        return null;
    }
    public java.util.Date getModifiedDate() {
        return null;
    }
    public java.util.Hashtable getParamDescs() {
        return null;
    }
    public java.util.Hashtable getParamToSubRpt() {
        return null;
    }
    public jet.formula.ParamDesc getParameter(String a0) {
        return null;
    }
    public java.util.Hashtable getParameters() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter getReportCenter() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportSetCenter getReportSetCenter() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportViewCenter getReportViewCenter() {
        return null;
    }
    public String getRptPath() {
        return null;
    }
    public java.util.Hashtable getRptRuntimeDataSourceInfo() {
        return null;
    }
    public jet.rptservice.engine.JRptSetEngine getRptSetEngine() {
        return null;
    }
    public java.util.Vector getRptSubReports() {
        return null;
    }
    public jet.report.JetRptSection getSectionByObject(jet.controls.JetObject a0) {
        return null;
    }
    public java.util.Hashtable getSubRptAvlGrp() {
        return null;
    }
    public jet.report.JetRptSystemVariable getSystemVariable() {
        return null;
    }
    public jet.universe.JetUUniverse getUniverse() {
        return null;
    }
    public java.sql.Connection getUsedConnection() {
        return null;
    }
    public String getUserName() {
        return null;
    }
    protected boolean hasFilterInfo(jet.report.JetRptDataContainer a0) {
        return false;
    }
    public void initDriver(String a0) {
    }
    public void initParamsWithDesc(java.util.Hashtable a0, java.util.Locale a1) {
    }
    public void initParamsWithDesc(java.util.Hashtable a0, java.util.Locale a1, String a2) {
    }
    public void initParamsWithValues(java.util.Hashtable a0, java.util.Locale a1) {
    }
    public boolean isDHTML() {
        return false;
    }
    public boolean isDhtmlOnDemand() {
        return false;
    }
    public boolean isDhtmlPipeLine() {
        return false;
    }
    public boolean isFFP() {
        return false;
    }
    public boolean isNoRecord(jet.report.JetRptDataContainer a0) throws jet.JRStopEngineException {
        return false;
    }
    public boolean isPipe() {
        return false;
    }
    public boolean isStopping() {
        return false;
    }
    public jet.formula.JavaFormula loadJavaFormula(String a0) {
        return null;
    }
    public Class loadOnTheFlyJavaFormulaClass(jet.report.onTheFlyFormula.Scope a0) {
        return null;
    }
    public Class loadRptFormulaClass(String a0) {
        return null;
    }
    public String name() {
        return null;
    }
    public boolean preinitEngine(boolean a0) throws jet.exception.EngingPreinitException {
        return false;
    }
    public void setNameInfo(String a0) {
    }
    public void start() {
    }
    public void stop() {
    }
}
