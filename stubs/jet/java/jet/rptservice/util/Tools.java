// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class Tools {
    public static Object getFileNameWithoutPath(String a0) {
        return null;
    }
    public static boolean isValidBooleanStr(String a0) {
        return false;
    }
    public static void logTrace(int a0, Object a1) {
    }
    public static void merge(java.util.Vector a0, java.util.Vector a1) {
    }
    public static boolean parseBoolean(String a0, boolean a1) {
        return false;
    }
    public static String toString(Object a0) {
        return null;
    }
    public static java.util.Vector toVector(Object a0) {
        return null;
    }
}
