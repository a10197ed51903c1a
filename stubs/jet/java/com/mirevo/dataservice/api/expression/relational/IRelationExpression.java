// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.expression.relational;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
public interface IRelationExpression extends IExpression {
  String toExpString() throws ConditionException;
  JRelationMetaData getResultMetaData() throws ConditionException;
  int expressionType();
}
