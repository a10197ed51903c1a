// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class UniverseUtil {
    public static String replaceName(Object a0, String a1, String a2) {
        return null;
    }
    public static String replaceParamName(Object a0, String a1, String a2) {
        return null;
    }
}
