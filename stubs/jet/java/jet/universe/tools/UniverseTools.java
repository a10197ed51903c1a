// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.tools;
public class UniverseTools {
    public static java.util.Vector getAvlGroupFields(jet.universe.JetUUniverse a0, String a1, String a2) {
        return null;
    }
    public static java.util.Vector getFieldResourceNames(jet.universe.JetUUniverse a0, String a1, String a2) {
        return null;
    }
    public static jet.formula.ParamDesc getParamDesc(String a0, jet.universe.JetUUniverse a1) {
        return null;
    }
    public static jet.formula.ParamDesc getParamDesc(String a0, jet.universe.JetUUniverse a1, String a2) {
        return null;
    }
}
