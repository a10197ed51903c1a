// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbDecimal extends jet.connect.DbValue {
    public java.math.BigDecimal value;
    public DbDecimal() {
    }
    public DbDecimal(jet.connect.DbColDesc a0) {
    }
    public Object get() {
        return null;
    }
}
