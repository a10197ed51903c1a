// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.creator;
public class ExecuteEnv {
    public jet.rptengine.JReportEngine engine;
    public ExecuteEnv() {
    }
    public ExecuteEnv(jet.rptengine.creator.ExecuteEnv a0) {
    }
    public void addFormulaName(String a0) {
    }
    public void addPicName(Object a0) {
    }
    public void addRecordItemInRecMap(String a0, jet.dataengine.api.dbbuffer.JRecord a1) {
    }
    public boolean beSotpping() {
        return false;
    }
    public void calculatePLFormula(Object a0, jet.report.tabular.JetRptTabular a1, jet.rptengine.creator.TabularCreator a2) {
    }
    public void calculatePLFormulaM(jet.rptengine.layoutManager.LayoutManager a0, jet.report.tabular.JetRptTabularCell a1, jet.rptengine.creator.TabularCreator a2) {
    }
    public void createTOCNode(jet.rptengine.layoutManager.LayoutManager a0, Object a1, Object a2) {
    }
    public int getCurrentQueryID() {
        return 0;
    }
    public Object getGroupQueryId(jet.report.tabular.JetRptTabular a0) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
    public jet.dataengine.api.Group getGroupTree(jet.report.tabular.JetRptTabular a0, boolean a1, Object a2, jet.rptengine.layoutManager.LayoutManager a3) {
        return null;
    }
    public int getPageContextSize() {
        return 0;
    }
    public int getParameterKey(Object a0) {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.JRecord getRecord(jet.rptengine.layoutManager.LayoutManager a0, jet.report.tabular.JetRptTabular a1) {
        return null;
    }
    public jet.rptengine.creator.ReportCreator getReportCreator() {
        return null;
    }
    public jet.util.EngineErrorListener getRptListener() {
        return null;
    }
    public boolean ifControlFilterInvolved(jet.report.JetRptSectionObject a0) {
        return false;
    }
    public void initialFormulaValueStorage(jet.rptengine.creator.TabularCreator a0, jet.rptengine.layoutManager.LayoutManager a1) {
    }
    public boolean isLogicPage() {
        return false;
    }
    public Object isNeedNLS() {
        return null;
    }
    public boolean isNoRecord() {
        return false;
    }
    public boolean isSuppressEmpty(jet.report.table.JetRptNewTable a0, jet.dataengine.api.dbbuffer.JRecord a1) {
        return false;
    }
    public void popPagePanel() {
    }
    public void prepareFormulaValue(Object a0, Object a1, jet.dataengine.api.dbbuffer.JRecord a2) {
    }
    public void pushPagePanel(Object a0) {
    }
    public void registerIterateInfo(Object a0, boolean a1) {
    }
    public void removeRptListener() {
    }
    public void setCurrentQueryID(int a0) {
    }
    public void setDemandPageNum(int a0) {
    }
    public void setDhtmlPipeLine(Object a0) {
    }
    public void setFilterSubIdx(int a0) {
    }
    public void setHighPrecision(boolean a0) {
    }
    public void setInspectContainerList(java.util.List a0) {
    }
    public void setIsLogicPage(boolean a0) {
    }
    public void setNeedNLS(Object a0) {
    }
    public void setNoRecord(boolean a0) {
    }
    public void setOnDemand(boolean a0) {
    }
    public void setReportCreator(jet.rptengine.creator.ReportCreator a0) {
    }
    public void setRptEngine(Object a0) {
    }
    public void setRptListener(jet.util.EngineErrorListener a0) {
    }
    public void setStopFlag(boolean a0) {
    }
    public void setTOCNodeInfo(Object a0, jet.datastream.DSTabular a1, jet.dataengine.api.dbbuffer.JRecord a2) {
    }
    public void startANewPageContext() {
    }
}
