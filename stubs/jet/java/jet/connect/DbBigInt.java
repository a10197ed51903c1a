// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbBigInt extends jet.connect.DbValue {
    public long value;
    public DbBigInt(jet.connect.DbColDesc a0) {
    }
    public Object get() {
        return null;
    }
    public int intValue() {
        return 0;
    }
    public boolean longValue() {
        return false;
    }
}
