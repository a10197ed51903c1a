// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbChar extends jet.connect.DbValue {
    public String value;
    public DbChar() {
    }
    public DbChar(Object a0) {
    }
    public String get() {
        return null;
    }
    public String toString() {
        return null;
    }
}
