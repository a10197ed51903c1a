// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic;
public class CategoryInfo extends jet.universe.businesslogic.BLNode {
    public jet.universe.businesslogic.AggregationInfo[] getAggregations() {
        return null;
    }
    public jet.universe.businesslogic.BLNode[] getBLChildren() {
        return null;
    }
    public jet.universe.businesslogic.CategoryInfo[] getCategories() {
        return null;
    }
    public jet.universe.businesslogic.DTInformation[] getDetails() {
        return null;
    }
    public jet.universe.businesslogic.GroupInfo[] getGroups() {
        return null;
    }
}
