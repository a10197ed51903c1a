// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbTableLink {
    public DbTableLink(Object a0, Object a1, String a2, Object a3, String a4, Object a5, Object a6, Object a7) {
    }
    public void appendColumn(jet.connect.DbColumnLink a0) {
    }
}
