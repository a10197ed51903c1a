// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.info;
public interface ISortInformation {
    default jet.dataengine.api.expression.variable.IReference getReference() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default int getSortType() {
        return 0;
    }
    default boolean isIgnoreCase() {
        return false;
    }
}
