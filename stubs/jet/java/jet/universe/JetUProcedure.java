// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUProcedure extends jet.controls.JetObject {
    public jet.controls.JetString name;
    public jet.universe.businesslogic.JBusinessLogic getBL() {
        return null;
    }
    public jet.universe.businesslogic.JBusinessView getBV() {
        return null;
    }
    public jet.universe.JetUConnection getConnection() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public java.util.Vector getFields() {
        return null;
    }
    public Object getOwner() {
        return null;
    }
    public java.util.Vector getParameters() {
        return null;
    }
    public String getProcedureName() {
        return null;
    }
    public Object getQualifier() {
        return null;
    }
    public void setOwner(String a0) {
    }
    public void setQualifier(String a0) {
    }
}
