// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class PatternTool {
    public static boolean isValidPattern(Object a0, int a1, int a2) {
        return false;
    }
}
