// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.localrelation.project;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.impl.IExpressionExecutorEnv;
import com.mirevo.dataservice.expression.relational.ProjectInformationImpl;
import com.mirevo.dataservice.relational.ARelation;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.IRowID;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import jet.dataengine.api.DataCacheInfo;
public class ProjectRelationData implements IRelationData {
  public ProjectRelationData(String a0, ProjectInformationImpl a1, RelationPool a2, RelationMetaData a3, IExpressionExecutorEnv a4) {}
  public void removeTuple(ITuple a0) {}
  public JRelationMetaData getMetaData() { return null; }
  public boolean isClosed() { return false; }
  public boolean isEmpty() { return false; }
  public DataCacheInfo getDataCacheInfo() { return null; }
  public Object getName() { return null; }
  public void close() {}
  public ARelation createRelation() { return null; }
  public IRowID createRowID() { return null; }
  public ITuple createTuple() { return null; }
}
