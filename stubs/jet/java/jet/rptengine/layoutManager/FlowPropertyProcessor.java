// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class FlowPropertyProcessor {
    public static boolean isAbsolute(jet.report.JRObjectTemplate a0) {
        return false;
    }
}
