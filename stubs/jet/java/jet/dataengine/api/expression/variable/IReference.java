// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.variable;
public interface IReference {
    default String getName() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    default void setCaseSensitive(boolean a0) {
    }
    default void setCurrency(Object a0) {
    }
    default void setDataType(Object a0) {
    }
    void setNullable(Object a0);
    void setPrecision(Object a0);
    default void setScale(Object a0) {
    }
}
