// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor;
import com.mirevo.dataservice.api.expression.relational.op.IBinaryRelationOperator;
import com.mirevo.dataservice.api.expression.relational.op.ISingleRelationOperator;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.relational.IRelationData;
public class RelationOpExecutorFactory {
  public static IRelationOperatorExecutor getBinaryRelationOpExecutor(IBinaryRelationOperator a0, String a1, IRelationData a2, IRelationData a3, Object a4, IExpressionExecutorEnv a5) { return null; }
  public static IRelationOperatorExecutor getSingleRelationOpExecutor(ISingleRelationOperator a0, String a1, IRelationData a2, Object a3, IExpressionExecutorEnv a4) { return null; }
}
