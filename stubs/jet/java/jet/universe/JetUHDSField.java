// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUHDSField extends jet.universe.JetUResourceEntity {
    public int getSqlType() {
        return 0;
    }
}
