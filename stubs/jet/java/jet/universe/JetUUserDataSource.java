// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUUserDataSource {
    public jet.controls.JetString name;
    public jet.universe.businesslogic.JBusinessLogic getBL() {
        return null;
    }
    public jet.universe.businesslogic.JBusinessView getBV() {
        return null;
    }
    public jet.universe.JetUDatabase getDatabase() {
        return null;
    }
    public java.util.Vector getFields() {
        return null;
    }
    public String getParameter() {
        return null;
    }
    public String getUDSClassName() {
        return null;
    }
}
