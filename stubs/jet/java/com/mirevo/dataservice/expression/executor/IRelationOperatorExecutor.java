// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor;
import com.mirevo.dataservice.relational.IRelationData;
import jet.dataengine.listener.CancelEvent;
public interface IRelationOperatorExecutor {
  IRelationData execute();
  void cancel(CancelEvent a0);
}
