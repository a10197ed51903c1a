// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.expression.relational;
public interface IBinaryRelationExpression {
  IRelationExpression getExpression1();
  IRelationExpression getExpression2();
  Object getOperator();
  Object getResultMetaData();
}
