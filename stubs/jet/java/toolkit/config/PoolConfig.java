// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.config;
public class PoolConfig {
    public int getAttempt() { return 0; }
    public int getIdleExpire() { return 0; }
    public int getInterval() { return 0; }
    public void getMaxCount() { }
    public void getShare() { }
    public java.lang.String getURL() { return null; }
}
