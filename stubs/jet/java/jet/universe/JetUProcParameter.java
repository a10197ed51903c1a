// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUProcParameter {
    public Object getIndex() {
        return null;
    }
    public Object getLength() {
        return null;
    }
    public Object getPrecision() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public Object getScale() {
        return null;
    }
}
