// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ActionRelationInfo {
    public static int DataLevel_R1;
    public static int DataLevel_R2;
    public ActionRelationInfo(jet.report.JetRptDataContainer a0, Object a1) {
    }
    public jet.report.JetRptDataContainer getContainer() {
        return null;
    }
    public int getDataLevel() {
        return 0;
    }
}
