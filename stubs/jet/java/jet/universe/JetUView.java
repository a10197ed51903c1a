// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUView extends jet.controls.JetObject {
    public void setOwner(String a0) {
    }
    public void setQualifier(String a0) {
    }
}
