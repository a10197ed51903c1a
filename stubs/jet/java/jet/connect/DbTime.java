// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbTime extends jet.connect.DbValue {
    public long value;
    public DbTime() {
    }
    public DbTime(Object a0) {
    }
    public java.sql.Time getTime() {
        return null;
    }
    public void set(Object a0) {
    }
    public String toFormatString(Object a0) {
        return null;
    }
}
