// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JSysFieldCreater {
    public static jet.connect.DbValue getPreviousValue(jet.rptengine.JReportEngine a0, jet.report.JetRptSystemField a1, jet.dataengine.api.dbbuffer.JRecord a2) {
        return null;
    }
    public static jet.connect.DbValue getSnapShotValue(jet.rptengine.JReportEngine a0, jet.rptengine.creator.ExecuteEnv a1, jet.report.JetRptSystemField a2, jet.dataengine.api.dbbuffer.JRecord a3) throws jet.exception.NoRecordsFoundException {
        return null;
    }
}
