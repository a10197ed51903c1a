// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JGroupInitializer {
    public static String getBasedGroupByInfofromGroupPanel(jet.report.JetRptGroupPanel a0, Object a1, Object a2, Object a3, Object a4) {
        return null;
    }
}
