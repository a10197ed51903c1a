// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class OnScreenFilterOriginalData {
    public jet.dataengine.api.expression.IExpression filterExp;
    public Object pvl;
    public com.mirevo.dataservice.relational.IRelationData rd;
    public OnScreenFilterOriginalData() {}
    public OnScreenFilterOriginalData(com.mirevo.dataservice.relational.IRelationData a0, jet.dataengine.api.expression.IExpression a1, jet.dataengine.api.query.ParameterValueList a2) {}
}
