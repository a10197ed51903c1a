// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource;
public interface ITransformToRelation {
  int getType();
  Object[] getTransformRules();
}
