// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public class ParameterFormEnvFactory {
    public static jet.rptservice.api.ParameterFormEnv createParameterFormEnv(Object a0, jet.reportset.JetRptReportSet a1, jet.rptservice.api.RuntimeEnv a2, Object a3, Object a4) {
        return null;
    }
    public static jet.rptservice.api.ParameterFormEnv createParameterFormEnv(Object a0, Object a1, Object a2, Object a3, java.util.Vector a4, Object a5, Object a6, Object a7) {
        return null;
    }
}
