// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression.variable;
public interface IVariableExpression {
    int expressionType();
    int getDataType();
    String getName();
    void setDataType(int a0);
}
