// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class RSDInfo {
    public RSDInfo() {
    }
    public RSDInfo(boolean a0) {
    }
    public void addIndexOfParentIndex(Object a0, String a1, String a2, Object a3, int a4) {
    }
    public void clearMem() {
    }
    public java.util.Map[] getBindInfos() {
        return null;
    }
    public java.util.Map[] getCLSInfo() {
        return null;
    }
    public java.util.Vector[] getDataSetInfos() {
        return null;
    }
    public String[] getDeniedBLNames(int a0) {
        return null;
    }
    public java.util.Hashtable getImgMappingTable() {
        return null;
    }
    public Object getIndexInfo() {
        return null;
    }
    public java.util.Map getMainReportInfos() {
        return null;
    }
    public void getMainRptSetName() {
    }
    public jet.util.JFieldValueNLSManager getNLSManager(String a0, String a1) {
        return null;
    }
    public Object getParameter() {
        return null;
    }
    public jet.rptservice.pub.RSDInfoForSingleRptSet getRSDInfoForRptSet(int a0) {
        return null;
    }
    public java.util.Map[] getReportInfos() {
        return null;
    }
    public java.util.Map getReportInfos(int a0) {
        return null;
    }
    public java.util.Map[] getResultSet() {
        return null;
    }
    public jet.reportset.JetRptReportSet getRptSet(int a0) {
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
    public boolean isHighPrecision(String a0, String a1) {
        return false;
    }
    public void setBindInfo(Object a0, int a1) {
    }
    public void setCLSInfo(Object a0, int a1) {
    }
    public void setCLSInfos(java.util.Map[] a0) {
    }
    public void setDataSetInfo(java.util.Vector a0, int a1) {
    }
    public void setDeniedBLNames(int a0, String[] a1) {
    }
    public void setFilterControlNames(int a0, String a1, String[] a2) {
    }
    public void setFilterControlValue(int a0, String a1, String a2, String[] a3) {
    }
    public void setHighPrecision(String a0, String a1, boolean a2) {
    }
    public void setImgMappingTable(Object a0) {
    }
    public void setLoader(jet.ie.RSDLoadControler a0) throws jet.ie.VersionException {
    }
    public void setMainReportSet(jet.reportset.JetRptReportSet a0) {
    }
    public void setMainRptInfo(java.util.Map a0) {
    }
    public void setNLSManager(String a0, String a1, jet.util.JFieldValueNLSManager a2) {
    }
    public void setParameter(Object a0) {
    }
    public void setParameterFormNames(int a0, String a1, String[] a2) {
    }
    public void setParameterFormValue(int a0, String a1, String a2, String a3, String[] a4) {
    }
    public void setPictureNames(String a0, String a1, java.util.Vector a2) {
    }
    public void setReportInfo(Object a0, int a1) {
    }
    public void setResultSet(Object a0, int a1) {
    }
    public void setRptSet(jet.reportset.JetRptReportSet a0, int a1) {
    }
    public void setRptSetName(Object a0, int a1) {
    }
    public void setRptSetNames(String[] a0) {
    }
    public void setRptSetSize(int a0) {
    }
    public void setRptSets(jet.reportset.JetRptReportSet[] a0) {
    }
    public void setUniverse(Object a0) {
    }
    public void setUserId(Object a0) {
    }
}
