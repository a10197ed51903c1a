// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import jet.dataengine.api.DSException;
public class ARelationData {
  public ARelationData(String a0) {}
  protected void onRemoveTuple(ITuple a0) throws DSException {}
  protected ITuple createTupleReal() throws DSException { return null; }
  protected void onClose() throws DSException {}
  public JRelationMetaData getMetaData() throws DSException { return null; }
  public IRowID createRowID() throws DSException { return null; }
  public int getType() throws DSException { return 0; }
  public boolean isEmpty() throws DSException { return false; }
  public long getIOTime() { return 0; }
}
