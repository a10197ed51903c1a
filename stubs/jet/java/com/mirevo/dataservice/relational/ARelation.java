// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import jet.dataengine.api.DSException;
public class ARelation {
  public int size() throws DSException { return 0; }
  public void close() {}
  public boolean next() { return false; }
  public RelationMetaData getMetaData() { return null; }
  public int getInt(int a0) { return 0; }
}
