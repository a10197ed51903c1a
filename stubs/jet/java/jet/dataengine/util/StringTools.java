// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.util;
/**
 * Every method in this stub returns a fixed null, 0 or false, so isEmptyString is false even for
 * null or "", and each indexOf variant reports 0, which a caller treats as a match at the start.
 */
public class StringTools {
    public static Object getAliasName(String a0) {
        return null;
    }
    public static int getReferenceIndex(String a0, int a1, StringBuffer a2) {
        return 0;
    }
    public static String getSQLString(Object a0) {
        return null;
    }
    public static int indexOf4IngnoreCase(String a0, String a1) {
        return 0;
    }
    public static int indexOf4IngnoreCase(String a0, String a1, int a2) {
        return 0;
    }
    public static int indexOfStringArrayIngoreCase(String[] a0, String a1) {
        return 0;
    }
    public static boolean isEmptyString(String a0) {
        return false;
    }
    public static boolean isEmptyStringWithTrim(Object a0) {
        return false;
    }
    public static String removeChar4BeginAndEnd(String a0, char a1) {
        return null;
    }
    public static String replace(Object a0, String a1, Object a2, int a3) {
        return null;
    }
    public static String replaceAllIngnoreCase(Object a0, Object a1, String a2) {
        return null;
    }
}
