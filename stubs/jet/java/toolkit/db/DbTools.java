// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db;
/**
 * Each method here returns null, 0 or false whatever its arguments, and the three static strings
 * stay null.
 */
public class DbTools {
    public static java.lang.String sExtraNameChar;
    public static java.lang.String sQuoteChar;
    public static java.lang.String strExtraKeywords;
    public static java.util.Vector concatVectors(java.util.Vector a0, java.util.List a1) { return null; }
    public static java.lang.String convertToAndExpressionString(java.lang.Object a0) { return null; }
    public static java.lang.String getFirstParameterNameInString(java.lang.StringBuffer a0, java.lang.StringBuffer a1) { return null; }
    public static boolean isMirevoObjProtocal(java.lang.String a0) { return false; }
    public static int isSpecialField(java.lang.String a0) { return 0; }
    public static boolean isStringSame(java.lang.Object a0, java.lang.Object a1) { return false; }
    public static int isWhichDB(java.lang.Object a0) { return 0; }
    public static java.lang.String makeSqlString(java.lang.String a0) { return null; }
    public static java.lang.String quotedWhenNeed(java.lang.String a0, java.lang.String a1, java.lang.String a2, java.lang.String a3) { return null; }
}
