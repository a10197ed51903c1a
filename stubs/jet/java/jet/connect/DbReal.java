// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbReal extends jet.connect.DbValue {
    public boolean floatValue() {
        return false;
    }
    public Object get() {
        return null;
    }
}
