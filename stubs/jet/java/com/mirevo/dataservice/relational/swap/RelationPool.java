// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.swap;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.IRowID;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.ie.VersionRecord;
public class RelationPool implements IRelationData {
  public void appendRecord(ITuple a0) {}
  public void appendFinished() throws DSException {}
  public JRelationMetaData getMetaData() { return null; }
  public void appendRecord(VersionRecord a0) {}
  public RelationPool(Object a0, Object a1) {}
  public void removeTuple(ITuple a0) {}
  public ITuple createTuple() { return null; }
  public boolean isClosed() { return false; }
  public boolean isEmpty() { return false; }
  public DataCacheInfo getDataCacheInfo() { return null; }
  public Object getName() { return null; }
  public void close() {}
  public ARelation createRelation() { return null; }
  public IRowID createRowID() { return null; }
}
