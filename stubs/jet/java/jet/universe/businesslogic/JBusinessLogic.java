// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class JBusinessLogic extends jet.universe.businesslogic.CategoryInfo {
    public jet.universe.businesslogic.BLNode get(String a0) {
        return null;
    }
    public jet.universe.businesslogic.FilterInfo getBCFilterInfo() {
        return null;
    }
    public jet.universe.businesslogic.BLNode[] getBLChildren() {
        return null;
    }
    public int getElementType() {
        return 0;
    }
    public String getName() {
        return null;
    }
    public jet.controls.JetObject getQuery() {
        return null;
    }
}
