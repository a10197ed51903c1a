// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class MasterDetailInfo {
    public java.util.Vector getDetailCols() {
        return null;
    }
    public Object getDetailJoin() {
        return null;
    }
    public String getDetailRptName() {
        return null;
    }
    public Object getDetailViewName() {
        return null;
    }
    public java.util.Vector getParaInDetail() {
        return null;
    }
    public java.util.Vector getTargetCompName() {
        return null;
    }
}
