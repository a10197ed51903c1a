// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.variable;
public interface IVariableList {
    default void addConstant(Object a0) {
    }
    default String getName() {
        return null;
    }
    default jet.dataengine.api.expression.variable.IVariableExpression getVariableExp(int a0) {
        return null;
    }
    int size();
}
