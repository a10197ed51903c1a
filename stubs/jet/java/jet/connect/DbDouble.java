// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbDouble extends jet.connect.DbValue {
    public double value;
    public DbDouble() {
    }
    public DbDouble(jet.connect.DbColDesc a0) {
    }
    public boolean doubleValue() {
        return false;
    }
    public Object get() {
        return null;
    }
}
