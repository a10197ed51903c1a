// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.webservice;
public class JetUWSElement {
    public Object deepDup() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public String getValue() {
        return null;
    }
    public jet.controls.JetNumber getValueType() {
        return null;
    }
}
