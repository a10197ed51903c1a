// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUResourceEntity {
    public jet.controls.JetString name;
    public jet.connect.DbColDesc getColDesc() {
        return null;
    }
    public String getInstNameDirectly() {
        return null;
    }
    public java.util.Hashtable getProperties() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public Object getResourceNameInUpperCase() {
        return null;
    }
    public jet.controls.JetProperty nameToProperty(String a0) {
        return null;
    }
}
