// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class DataTypeDef {
    public static int ClassToDataType(java.lang.Class a0) { return 0; }
    public static int SqlToFml(int a0, java.lang.Object a1) { return 0; }
    public static boolean isArray(int a0) { return false; }
    public static boolean isAssignableFrom(int a0, int a1) { return false; }
    public static boolean isBasic(int a0) { return false; }
    public static boolean isRange(int a0) { return false; }
    public static boolean isVariance(int a0) { return false; }
    public static jet.connect.DbColDesc toDbColDesc(int a0, java.lang.Object a1, java.lang.Object a2) { return null; }
    public static java.lang.String toString(int a0) { return null; }
}
