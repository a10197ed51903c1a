// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
/**
 * Every lookup returns null or false for any name or object passed in, so callers never get an
 * engine, data set or container here. Methods such as initSubReportEngine, setSubRptInfo and
 * refreshDataSet do nothing, so getSubRptInfo stays null after setSubRptInfo.
 */
public class ReportViewCenter implements jet.rptservice.api.infocenter.IReportViewCenter {
    public void applyNLSorDynamicStyle() {
    }
    public void clearSubEngines() {
    }
    public void clearSubRptInfoMap() {
    }
    public boolean containDataContainer(String a0) {
        return false;
    }
    public String[] getAllDataContainerNames() {
        return null;
    }
    public jet.bean.JREngine[] getAllLinkReportEngine() {
        return null;
    }
    public java.util.Vector getAllParamFormInstNames() {
        return null;
    }
    public jet.rptengine.JSubReportEngine[] getAllSubReportEngine() {
        return null;
    }
    public jet.rptservice.engine.JSubRptSetEngine[] getAllSubRptSetEngine() {
        return null;
    }
    public java.util.Map getBrowseFilters() {
        return null;
    }
    public jet.report.JetRptSortContainer getBrowseSortContainer(String a0) {
        return null;
    }
    public String[] getChildrenDataContainerNames(String a0) {
        return null;
    }
    public jet.rptengine.ContainerInfo[] getContainerInfos() {
        return null;
    }
    public java.util.List getCurrValue(String a0) {
        return null;
    }
    public jet.reportset.DataSet getDataSet(String a0) {
        return null;
    }
    public String[] getDescendant(String a0) {
        return null;
    }
    public jet.rptservice.engine.accessor.cube.DimensionNameManager getDimensionNameManager(String a0) {
        return null;
    }
    public String getEngineKeyWord() {
        return null;
    }
    public jet.rptengine.JSubReportEngine[] getExclusiveSubEngines() {
        return null;
    }
    public java.util.List getFilterCtrlValue(jet.report.JetRptFilterControl a0) {
        return null;
    }
    public jet.rptservice.engine.infocenter.GoToInfo getGotoInfo(String a0) {
        return null;
    }
    public java.util.Vector getMappingFields(int a0) {
        return null;
    }
    public jet.reportset.JetRptReport getOriReportView() {
        return null;
    }
    public java.util.Hashtable getParameters() {
        return null;
    }
    public jet.report.JetRptDataContainer getQueryDataContainer(jet.report.JetRptObject a0) {
        return null;
    }
    public jet.reportset.JetRptReport getReportView() {
        return null;
    }
    public jet.rptengine.JReportEngine getReportViewEngine() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter getRptCenter() {
        return null;
    }
    public java.util.Map getRptSortContainers() {
        return null;
    }
    public jet.util.RuntimeInfo getRuntimeInfo() {
        return null;
    }
    public jet.rptservice.engine.JSubRptSetEngine[] getSharedSubEngines() {
        return null;
    }
    public jet.rptengine.JSubReportEngine getSharedSubReportEngine(jet.report.JetRptSubReport a0) {
        return null;
    }
    public String getStyleGroup() {
        return null;
    }
    public jet.report.JetRptSubReport[] getSubReportsOfSubEngine() {
        return null;
    }
    public jet.rptservice.engine.infocenter.SubReportInfo getSubRptInfo() {
        return null;
    }
    public java.util.Vector getUsedDataSet() {
        return null;
    }
    public String getViewName() {
        return null;
    }
    public void initSubReportEngine(jet.rptservice.engine.JRptSetEngine a0, jet.rptservice.engine.infocenter.SubReportInfo a1, jet.rptengine.JReportEngine a2, boolean a3) {
    }
    public boolean isShared(String a0) {
        return false;
    }
    public void refreshDataSet() {
    }
    public void setSubRptInfo(jet.rptservice.engine.infocenter.SubReportInfo a0) {
    }
    public void setUpSubRptInfoMap() {
    }
    public void setUpSubRptShareMap() {
    }
}
