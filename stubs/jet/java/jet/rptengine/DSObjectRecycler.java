// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class DSObjectRecycler {
    public void I() {
    }
    public void I(jet.datastream.DSPage a0) {
    }
    public Object recycleADSObject(Object a0) {
        return null;
    }
    public static void setRecycleStatus(jet.report.JetRptDetailPanel a0) {
    }
}
