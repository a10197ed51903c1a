// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.accessor.group;
/**
 * The constructor stores nothing, and every query method returns null, 0 or false whatever
 * container or id it is given, so no group tree or query id is ever produced here.
 */
public class GTAccessor implements jet.rptservice.IQueryIDFetcher {
    public GTAccessor(jet.rptengine.JReportEngine a0, java.util.Hashtable a1) {
    }
    public void clearMem() {
    }
    public void closeAllGroups() {
    }
    public void closeComponentQuery(String a0) {
    }
    public jet.util.IntVector closeDataBuffer(Object a0, int a1, int a2) {
        return null;
    }
    public void closeGroupQuery(String a0) {
    }
    public void closeLocalRQueryByRawId(int a0) {
    }
    public java.util.List getComponentQueryIds(jet.report.JetRptDataContainer a0) {
        return null;
    }
    public java.util.List getCurQueryIds(jet.report.JetRptDataContainer a0) {
        return null;
    }
    public int getCurrQueryId(jet.report.JetRptDataContainer a0) {
        return 0;
    }
    public java.util.List getGroupQueryIds(jet.report.JetRptDataContainer a0) {
        return null;
    }
    public jet.dataengine.api.Group getGroupTree(jet.report.JetRptDataContainer a0, int a1) {
        return null;
    }
    public jet.dataengine.api.Group getGroupTree(jet.report.JetRptDataContainer a0, jet.rptengine.JSubLinkContainer a1, boolean a2) {
        return null;
    }
    public int getQueryIndex(jet.report.JetRptDataContainer a0, Object a1) {
        return 0;
    }
    public java.util.HashMap getreUsedQueryIds() {
        return null;
    }
    public void init() {
    }
    public boolean isNoCachedByPValue(int a0) {
        return false;
    }
    public void preprocess() {
    }
    public void stopRunning() {
    }
    public void submit() {
    }
}
