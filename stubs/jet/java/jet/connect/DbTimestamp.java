// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbTimestamp extends jet.connect.DbDateTime {
    public DbTimestamp(jet.connect.DbColDesc a0) {
    }
    public Object getTimestamp() {
        return null;
    }
    public java.util.Date toUtilDate() {
        return null;
    }
}
