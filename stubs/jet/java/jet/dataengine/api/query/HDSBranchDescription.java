// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class HDSBranchDescription {
    public jet.dataengine.api.expression.IExpression getAfterMaxRecordFilter() {
        return null;
    }
    public int getBranchIndex() {
        return 0;
    }
}
