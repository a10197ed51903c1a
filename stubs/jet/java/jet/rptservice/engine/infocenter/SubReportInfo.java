// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine.infocenter;
public class SubReportInfo {
    public Object getParent() {
        return null;
    }
    public Object getRsdIndex() {
        return null;
    }
    public jet.report.JetRptSubReport getSubReport() {
        return null;
    }
    public jet.rptservice.engine.JSubRptSetEngine getSubRptSetEngine() {
        return null;
    }
    public String getSubRptSetName() {
        return null;
    }
    public jet.rptengine.JSubReportEngine getSubRptViewEngine() {
        return null;
    }
    public boolean isRoot() {
        return false;
    }
    public boolean isShared() {
        return false;
    }
    public void setRSDIndex(int a0) {
    }
}
