// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class DataType {
    public static jet.connect.DbColDesc toDbColDesc(int a0, int a1, int a2) { return null; }
}
