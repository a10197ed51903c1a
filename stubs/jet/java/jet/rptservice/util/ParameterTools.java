// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ParameterTools {
    public static jet.rptservice.util.ParameterTools getInstance() {
        return null;
    }
    public jet.formula.ParamDesc[] getParamsInQuery(jet.universe.JetUUniverse a0, String a1, String a2) {
        return null;
    }
    public void getShowValue(jet.formula.ParamDesc[] a0, jet.universe.JetUUniverse a1, String a2, String a3, com.mirevo.common.api.JdbcDriversConfig a4) {
    }
    public jet.formula.ParamDesc[] sort(jet.formula.ParamDesc[] a0) {
        return null;
    }
}
