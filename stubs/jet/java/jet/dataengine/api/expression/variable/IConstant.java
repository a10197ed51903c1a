// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.variable;
public interface IConstant {
    default String getName() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default String getValue() {
        return null;
    }
    default boolean isSpecialField() {
        return false;
    }
    default void setDataType(int a0) {
    }
    default void setValue(Object a0) throws jet.dataengine.api.expression.ConditionException {
    }
}
