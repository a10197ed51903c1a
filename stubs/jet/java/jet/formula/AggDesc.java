// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class AggDesc {
    public Object aggidx;
    public static java.lang.String delim;
    public Object fieldname;
    public java.lang.String groupname;
    public boolean onFml;
    public int pass;
    public java.lang.String getFullGroupName() { return null; }
    public boolean isDynamicSummary() { return false; }
    public void setSumSqlType(int a0) { }
}
