// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.context;
import com.mirevo.dataservice.relational.IRelationData;
public interface IContextable {
  void setVariable(String a0, IRelationData a1);
  Object getVariable(String a0);
}
