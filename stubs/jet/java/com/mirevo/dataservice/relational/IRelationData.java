// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
public interface IRelationData {
  default JRelationMetaData getMetaData() { return null; }
  default boolean isClosed() { return false; }
  boolean isEmpty() throws DSException;
  default DataCacheInfo getDataCacheInfo() { return null; }
  default Object getName() { return null; }
  void close() throws DSException;
  default ARelation createRelation() { return null; }
  default IRowID createRowID() { return null; }
  ITuple createTuple();
  default void removeTuple(ITuple a0) {}
}
