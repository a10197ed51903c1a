// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.connect;
public class DbColumnLink {
    public DbColumnLink(String a0, Object a1) {
    }
}
