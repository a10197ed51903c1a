// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbNumber extends jet.connect.DbValue {
    public double doubleValue() {
        return 0;
    }
    public int intValue() {
        return 0;
    }
    public long longValue() {
        return 0;
    }
}
