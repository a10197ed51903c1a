// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine;
public class JRSReportEngine {
    public JRSReportEngine(jet.reportset.JetRptReport a0, jet.rptservice.engine.JRptSetEngine a1) {
    }
    public java.util.Vector I() {
        return null;
    }
    public boolean I(String a0) {
        return false;
    }
    public void I(String a0, boolean a1) {
    }
    public Thread[] Z() {
        return null;
    }
    public void clear(String a0) {
    }
    public void clearMem() {
    }
    public void clearMem(String a0) {
    }
    public void closeRelatedDataInstance(String a0, String[] a1) {
    }
    public void createViewEngine(jet.reportset.JetRptReport a0, Object a1) {
    }
    public jet.util.JFieldValueNLSManager getNLSManager(String a0) {
        return null;
    }
    public jet.reportset.JetRptReport getReport() {
        return null;
    }
    public jet.rptservice.engine.infocenter.ReportCenter getReportCenter() {
        return null;
    }
    public jet.rptengine.JReportEngine getViewEngine(Object a0) {
        return null;
    }
    public java.util.Vector getViewEngines() {
        return null;
    }
    public String[] getViewNames() {
        return null;
    }
    public void initRunEngine(String[] a0, boolean a1) {
    }
    public void initRunEngineAbsolute(String[] a0) {
    }
    public void preinitEngine(String[] a0, boolean a1) {
    }
    public void preinitEngineAbsolute(String[] a0) {
    }
    public void runReportView(String[] a0) {
    }
    public void runReportView(String[] a0, boolean a1) {
    }
    public void setSingleThread(boolean a0) {
    }
    public void stop(String a0) {
    }
}
