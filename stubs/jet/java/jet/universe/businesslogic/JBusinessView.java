// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class JBusinessView extends jet.universe.businesslogic.JBusinessLogic {
    public jet.universe.businesslogic.BLNode get(String a0) {
        return null;
    }
    public jet.universe.businesslogic.BLNode[] getBLChildren() {
        return null;
    }
    public String getName() {
        return null;
    }
    public jet.controls.JetObject getQuery() {
        return null;
    }
}
