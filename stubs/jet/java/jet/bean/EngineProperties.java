// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class EngineProperties {
    public com.mirevo.common.api.JdbcDriversConfig B;
    public String C;
    public boolean D;
    public String I;
    public String Z;
    public EngineProperties(String a0, String a1, String a2, com.mirevo.common.api.JdbcDriversConfig a3, boolean a4) {
    }
}
