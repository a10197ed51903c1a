// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.version2;
public class JdbcPool {
    public toolkit.config.PoolConfig I;
    public jet.universe.JetUJdbcSupportInfo I() { return null; }
    public void disconnect(int a0) { }
    public toolkit.config.PoolConfig getConfig() { return null; }
}
