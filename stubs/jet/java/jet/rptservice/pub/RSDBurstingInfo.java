// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
/**
 * Every getter returns null, 0 or false for any index or name, and initPLS and clearMem do
 * nothing. The exceptions declared on initPLS are never thrown here.
 */
public class RSDBurstingInfo extends jet.rptservice.pub.RSDInfo {
    public void clearMem() {
    }
    public Object getBasedDataSetName(int a0, String a1) {
        return null;
    }
    public java.util.Map[] getBindInfos() {
        return null;
    }
    public java.util.Map[] getCLSInfo() {
        return null;
    }
    public java.util.Vector getDataSetInfos(int a0) {
        return null;
    }
    public Object getDataSetStatus(int a0, String a1) {
        return null;
    }
    public int getDataSetType(int a0, String a1) {
        return 0;
    }
    public String[] getDeniedBLNames(int a0) {
        return null;
    }
    public Object getIndexInfo() {
        return null;
    }
    public Object getParameter() {
        return null;
    }
    public Object getPermissionTable(int a0, String a1) {
        return null;
    }
    public Object getRecordIndex(int a0, String a1) {
        return null;
    }
    public java.util.Map[] getReportInfos() {
        return null;
    }
    public java.util.Map[] getResultSet() {
        return null;
    }
    public String[] getRptSetNames() {
        return null;
    }
    public jet.reportset.JetRptReportSet[] getRptSets() {
        return null;
    }
    public jet.universe.JetUUniverse getUniverse() {
        return null;
    }
    public Object getUserId() {
        return null;
    }
    public void initPLS(java.util.HashMap a0) throws jet.JRStopEngineException, jet.dataengine.api.DSException {
    }
    public boolean isHighPrecision(String a0, String a1) {
        return false;
    }
}
