// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbDate extends jet.connect.DbValue {
    public long value;
    public DbDate() {
    }
    public DbDate(Object a0) {
    }
    public java.util.Date getDate() {
        return null;
    }
    public String toFormatString(Object a0) {
        return null;
    }
}
