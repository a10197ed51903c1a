// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JSubReportEngine extends jet.rptengine.JReportEngine {
    public boolean isDHTML;
    public jet.rptengine.StreamEngine streamEngine;
    public JSubReportEngine(jet.rptengine.JReportEngine a0, jet.report.JetRptDataContainer a1, boolean a2) {
    }
    public JSubReportEngine(Object a0, jet.report.JetRptReportPanel a1, jet.rptengine.JCommunicator a2, boolean a3) {
    }
    public void buildReportTree(jet.rptservice.util.ReportTree a0) {
    }
    public boolean canGetGroupQuery(jet.report.JetRptDataContainer a0) {
        return false;
    }
    public boolean canGetQueryForSelf(jet.report.JetRptDataContainer a0) {
        return false;
    }
    public void clear() {
    }
    public jet.dataengine.api.Group fetch(jet.report.JetRptSectionObject a0, boolean a1, boolean a2, boolean a3) {
        return null;
    }
    public jet.dataengine.api.Group fetch(jet.report.table.JetRptNewTable a0, Object a1, jet.rptengine.JSubLinkContainer a2, boolean a3, boolean a4) {
        return null;
    }
    public void freeGroupResource(jet.report.JetRptSectionObject a0, jet.dataengine.api.Group a1) {
    }
    public Thread[] getAllThreads() {
        return null;
    }
    public jet.dataengine.api.Group getCurrentGroup() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getCurrentRecord() {
        return null;
    }
    public jet.datastream.DSSubReport getDSSubRpt(jet.report.JetRptSectionObject a0) {
        return null;
    }
    public jet.report.JetRptDataContainer getDataContainer() {
        return null;
    }
    public java.util.Vector getDeniedFlds(jet.report.JetRptSectionObject a0) {
        return null;
    }
    public boolean getDoCLS(jet.report.JetRptSectionObject a0) {
        return false;
    }
    public jet.rptservice.util.RptViewEngineRunInfo getEngineDataBufferInfo(jet.util.IntVector a0) {
        return null;
    }
    public String getEngineKeyWord() {
        return null;
    }
    public java.util.Date getFetchDate(jet.report.table.JetRptNewTable a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public jet.formula.FormulaQueue getFormulaQueue() {
        return null;
    }
    public jet.formula.FormulaQueue getFormulaQueue(jet.report.table.JetRptNewTable a0) {
        return null;
    }
    public boolean getIsDenyAll(jet.report.JetRptSectionObject a0) {
        return false;
    }
    public jet.formula.JavaFormula getJavaFormula() {
        return null;
    }
    public jet.rptengine.JReportEngine getMainEngine() {
        return null;
    }
    public jet.formula.ParamDesc getParameter(String a0) {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter getReportCenter() {
        return null;
    }
    public jet.rptengine.ReportEngine getReportEngine() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportViewCenter getReportViewCenter() {
        return null;
    }
    public jet.connect.DbValue getReturnValue(String a0, int a1) {
        return null;
    }
    public jet.report.JetRptSubReport getRptSubReport() {
        return null;
    }
    public Object getTotalFecthRecords(jet.report.table.JetRptNewTable a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public Object getTotalRecords(jet.report.table.JetRptNewTable a0) {
        return null;
    }
    public String[] getUDSFields() {
        return null;
    }
    public String[] getUDSRuntimeFields() {
        return null;
    }
    public boolean hasSubLink() {
        return false;
    }
    public void initRun() {
    }
    public boolean isCompEngine() {
        return false;
    }
    public void preinitEngine() throws jet.exception.EngingPreinitException, jet.dataengine.api.DSException {
    }
    public void prepareRun() {
    }
    public void refreshSubLink(jet.rptengine.JReportEngine a0, jet.rptengine.SynRecord a1) {
    }
    public void setCurrentGroup(jet.dataengine.api.Group a0) {
    }
    public void setCurrentRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public void setDSSubRpt(jet.report.JetRptSectionObject a0, jet.datastream.DSSubReport a1) {
    }
    public void setEncoding(String a0) {
    }
    public void setExternalQueryRunner(Object a0) {
    }
    public void setFetchSupportInfo(Object a0) {
    }
    public void setFldToX(java.util.Hashtable a0) {
    }
    public void setID(int a0) {
    }
    public void setLocale(java.util.Locale a0) {
    }
    public void setRestart(boolean a0) {
    }
    public void setRuntimeDataSourceInfo(java.util.Hashtable a0) {
    }
    public void setSecurityContext(Object a0) {
    }
    public void setStart(long a0) {
    }
    public void setTimeZone(java.util.TimeZone a0) {
    }
    public void setUserName(Object a0) {
    }
    public void stop() {
    }
    public void submit() {
    }
}
