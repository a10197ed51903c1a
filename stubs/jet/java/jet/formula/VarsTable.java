// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class VarsTable {
    public void addUserObj(java.lang.String a0, java.lang.String a1) { }
    public java.lang.String checkUserObj(java.lang.String a0) { return null; }
    public void clear() { }
    public void clearUp() { }
}
