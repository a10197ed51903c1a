// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class JSectionObjectFLM extends jet.rptengine.layoutManager.BasicFlowLayoutManager {
    public jet.datastream.DSTableObject currentComp;
    public jet.rptengine.layoutManager.SpaceManager spaceManager;
    public JSectionObjectFLM() {
    }
    public JSectionObjectFLM(jet.rptengine.layoutManager.LayoutManager a0, jet.rptengine.JDSSubReport a1, boolean a2, boolean a3) {
    }
    public void addGroup(jet.report.JetRptGroupPanel a0, jet.dataengine.api.Group a1, jet.dataengine.api.dbbuffer.JRecord a2) {
    }
    public void addGroupEnd(jet.report.JetRptGroupPanel a0, Object a1) {
    }
    public void addReportHeader(jet.report.JetRptHeaderPanel a0) {
    }
    public void addSectionToStreamOut(Object a0) {
    }
    public void afterAddReportHeader() {
    }
    public void beforeAddReportHeader() {
    }
    public void beforeFooter(jet.report.JetRptSection a0) {
    }
    public void beforePageBreaking(jet.rptengine.JSubReportEngine a0, boolean a1, Object a2) {
    }
    public void detailEnd() {
    }
    public void finishPageBreaking(boolean a0) {
    }
    public String getAUL() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getCurrentRecord() {
        return null;
    }
    public int getLayoutStatus() {
        return 0;
    }
    public void initFormulas(jet.dataengine.api.dbbuffer.JDbBufferCursor a0) {
    }
    public boolean isBreakForPublicPage() {
        return false;
    }
    public void restoreBreakForPublicPage() {
    }
    public void resume(boolean a0) {
    }
    public void security(jet.report.JetRptGroupPanel a0, boolean a1) {
    }
    public void setBrachToRM(java.util.Hashtable a0) {
    }
    public void setControlByPage(java.util.Vector a0) {
    }
    public void setControlObj(jet.report.JetRptPagePanel a0, boolean a1) {
    }
    public void setCreator(jet.rptengine.creator.JDSSectionObjectCreator a0) {
    }
    public void setCurDataStream(jet.report.JetRptSectionObject a0) {
    }
    public void setCurDataStream(int a0, jet.rptengine.JSubReportEngine a1) {
    }
    public void setCurSecIterateLastTime(Object a0) {
    }
    public void setCurrentRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public void setEmbed(Object a0) {
    }
    public void setEmpty(int a0) {
    }
    public void setExistUpdateArea(boolean a0) {
    }
    public void setGroupTree(jet.dataengine.api.Group a0) {
    }
    public void setParentSubReport(boolean a0) {
    }
    public void setRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
}
