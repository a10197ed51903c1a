// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
/**
 * The constructor ignores its engine argument, and no setter keeps its value. For example,
 * setWhereName("a") followed by getWhereName() returns null, and setReportCenter followed by
 * getReportCenter returns null. Each other method is empty or returns null, 0 or false.
 */
public class ReportSetCenter implements jet.rptservice.api.infocenter.IReportSetCenter {
    public ReportSetCenter(jet.rptservice.engine.JRptSetEngine a0) {
    }
    public void clearMem() {
    }
    public void clearMem(String a0, String a1) {
    }
    public void closeAllRawDatas() {
    }
    public java.util.Enumeration getAllDataSetName() {
        return null;
    }
    public jet.rptservice.engine.JSubRptSetEngine[] getAllSubRptSetEngines() {
        return null;
    }
    public jet.rptservice.engine.JSubRptSetEngine[] getAllSubRptSetEngines(String[] a0, java.util.Vector[] a1) {
        return null;
    }
    public jet.rptservice.engine.infocenter.DataSetCenter getDataSetCenter(String a0) {
        return null;
    }
    public String[] getDataSetNames() {
        return null;
    }
    public String[] getDataSetParamsWithCache(String a0) {
        return null;
    }
    public toolkit.db.api.QueryInfo getDataSourceInfo(String a0) {
        return null;
    }
    public String[] getDbFieldFormulaMappingFields(String a0) {
        return null;
    }
    public toolkit.db.api.QueryInfo getQueryInfo(String a0, String a1) {
        return null;
    }
    public String[] getQueryParamsWithCache(String a0, String a1) {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter getReportCenter(String a0) {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter[] getReportCenters() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportViewCenter getReportViewCenter(String a0, String a1) {
        return null;
    }
    public jet.reportset.JetRptReportSet getRptSet() {
        return null;
    }
    public jet.rptservice.engine.JRptSetEngine getRptSetEngine() {
        return null;
    }
    public String getRptSetName() {
        return null;
    }
    public Object getRsdIndex() {
        return null;
    }
    public int getSerialNo() {
        return 0;
    }
    public java.util.Hashtable getUseRptView(String a0) {
        return null;
    }
    public java.util.Hashtable getUseRptView(int a0, String a1) {
        return null;
    }
    public java.util.Vector getUsedDataSet(int a0) {
        return null;
    }
    public String[] getUsedParamNamesInDataSet(String a0) {
        return null;
    }
    public String getWhereName() {
        return null;
    }
    public String getWhereName(String a0, String a1) {
        return null;
    }
    public String getWherePortion() {
        return null;
    }
    public String getWherePortion(String a0, String a1) {
        return null;
    }
    public void prepareJavaFormula(jet.formula.JavaFormula a0) {
    }
    public void refreshAllRecSecurities(String a0, jet.cs.jacl.SecurityData a1, jet.server.api.SecurityContext a2) {
    }
    public void removeRptCenter(String a0) {
    }
    public void reset(String a0, String a1) {
    }
    public void resetParameter(String a0, String a1) {
    }
    public void resetParameterInDataSetInfo() {
    }
    public void resetParameterInQueryInfo() {
    }
    public void setDataDriver(String a0) {
    }
    public void setDataDriver(String a0, String a1) {
    }
    public void setDeniedBLColumns(int a0, Object a1) {
    }
    public void setReportCenter(String a0, jet.rptservice.engine.infocenter.ReportCenter a1) {
    }
    public void setRptSetName(Object a0) {
    }
    public void setWhereName(String a0) {
    }
    public void setWhereName(String a0, String a1, String a2) {
    }
    public void setWherePortion(String a0) {
    }
    public void setWherePortion(String a0, String a1, String a2) {
    }
}
