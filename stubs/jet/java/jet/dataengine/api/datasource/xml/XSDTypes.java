// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class XSDTypes {
    public static int getXSDIntTypeByStr(Object a0) {
        return 0;
    }
    public static boolean isNeedPattern(Object a0) {
        return false;
    }
    public static boolean isValidType(String a0) {
        return false;
    }
}
