// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class Aggregation {
    public jet.formula.AggDesc getAggDesc() { return null; }
    public static jet.formula.Aggregation[] mapCode(java.lang.String a0, java.lang.Object a1, java.lang.String a2, boolean a3, boolean a4) { return null; }
    public static jet.formula.Aggregation[] mapCode(java.lang.String a0, java.lang.Object a1, java.lang.String a2, boolean a3, java.lang.String a4, boolean a5) { return null; }
}
