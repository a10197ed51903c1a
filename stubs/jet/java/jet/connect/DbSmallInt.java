// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbSmallInt extends jet.connect.DbValue {
    public Object get() {
        return null;
    }
    public boolean shortValue() {
        return false;
    }
}
