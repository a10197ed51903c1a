// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
/**
 * Both constructors ignore their arguments, every query method returns null or false and every
 * other method does nothing, so the engine field stays null unless a caller assigns it.
 */
public class TableEnv extends jet.rptengine.creator.ExecuteEnv {
    public jet.datastream.DSSubStream engine;
    public TableEnv() {
    }
    public TableEnv(jet.rptengine.creator.ExecuteEnv a0, jet.report.table.JetRptNewTable a1) {
    }
    public void addRecordItemInRecMap(String a0, jet.dataengine.api.dbbuffer.JRecord a1) {
    }
    public void calculatePLFormulaM(jet.rptengine.layoutManager.LayoutManager a0, jet.report.tabular.JetRptTabularCell a1, jet.rptengine.creator.TabularCreator a2) {
    }
    public void clear() {
    }
    public Object getGroupQueryId(jet.report.tabular.JetRptTabular a0) {
        return null;
    }
    public jet.dataengine.api.Group getGroupTree(jet.report.tabular.JetRptTabular a0, boolean a1, Object a2, jet.rptengine.layoutManager.LayoutManager a3) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getRecord(jet.rptengine.layoutManager.LayoutManager a0, jet.report.tabular.JetRptTabular a1) {
        return null;
    }
    public jet.rptengine.creator.ReportCreator getReportCreator() {
        return null;
    }
    public jet.report.JetRptPagePanel getTopPagePanel() {
        return null;
    }
    public boolean ifControlFilterInvolved(jet.report.JetRptSectionObject a0) {
        return false;
    }
    public void initialFormulaValueStorage(jet.rptengine.creator.TabularCreator a0, jet.rptengine.layoutManager.LayoutManager a1) {
    }
    public boolean isDenyByCLS(jet.report.table.JetRptNewTable a0, jet.report.JRObjectTemplate a1) {
        return false;
    }
    public boolean isInvisible(jet.controls.JetObject a0, Object a1) {
        return false;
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
    public boolean isSuppressed(jet.controls.JetObject a0, Object a1) {
        return false;
    }
    public void parseGroupNameFileds(jet.report.table.JetRptTableCell a0, java.util.List a1, Object a2) {
    }
    public void registerPosterityOverInfo(jet.report.JetRptDataContainer a0) {
    }
    public void setNeedNLS(Object a0) {
    }
    public void setNoRecord(boolean a0) {
    }
}
