// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.expression.relational;
import jet.dataengine.api.expression.tuple.op.ITupleOperator;
public interface ISingleRelationExpression {
  ITupleOperator getOperator();
  IRelationExpression getExpression();
  Object getResultMetaData();
}
