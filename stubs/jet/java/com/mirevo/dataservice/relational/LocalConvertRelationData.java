// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;
public class LocalConvertRelationData implements IRelationData {
  public LocalConvertRelationData(Object a0, JRelationMetaData a1, long a2, int a3) {}
  public void setRealData(IRelationData a0) {}
  public void setRealData(RelationPool a0) {}
  public boolean isEmpty() { return false; }
  public void close() {}
  public ITuple createTuple() { return null; }
}
