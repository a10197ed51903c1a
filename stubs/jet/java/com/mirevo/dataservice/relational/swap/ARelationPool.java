// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.swap;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ITuple;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.RelationOption;
import com.mirevo.dataservice.relational.TupleDbValue4ResultSet;
import java.util.ArrayList;
import jet.dataengine.api.DSException;
import jet.dataengine.util.DSLog;
public abstract class ARelationPool implements IRelationData {
  public DSLog log;
  protected RelationMetaData metaData;
  protected RelationOption option;
  protected RowDataPool rowDataPool;
  protected int fetchCount;
  protected ArrayList listeners;
  protected boolean hasNotifyListeners;
  public void appendFinished() {}
  public ITuple createTuple() { return null; }
  public void appendRecord(TupleDbValue4ResultSet a0) {}
  public ARelationPool(String a0, Object a1, RelationOption a2) {}
  public ARelationPool(String a0, RelationMetaData a1, RelationOption a2) {}
  public void close() throws DSException {}
}
