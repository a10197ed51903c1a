// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.crosstab;
public class CTGroup {
    public void setValAt(jet.connect.DbValue a0, int a1) {
    }
    public Object valAt(int a0) {
        return null;
    }
    public jet.crosstab.CTNode xnode() {
        return null;
    }
    public jet.crosstab.CTNode ynode() {
        return null;
    }
}
