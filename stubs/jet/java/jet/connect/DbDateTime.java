// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbDateTime extends jet.connect.DbValue {
    public Object value;
    public Object get() {
        return null;
    }
    public void set(Object a0) {
    }
    public String toFormatString(Object a0) {
        return null;
    }
}
