// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class fArray extends jet.connect.DbValue {
    public Object bNull;
    public jet.connect.DbValue[] value;
    public static jet.formula.fArray getInstance(int a0, jet.connect.DbColDesc a1) { return null; }
    public boolean isAll() { return false; }
    public void setColDesc(jet.connect.DbColDesc a0) { }
    public void setIsAll(boolean a0) { }
}
