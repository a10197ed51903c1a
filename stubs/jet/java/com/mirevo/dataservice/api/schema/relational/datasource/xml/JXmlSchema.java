// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource.xml;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.relational.swap.RelationPool;
public class JXmlSchema {
  public Object getDSConnection() { return null; }
  public int getExecuteLevel() { return 0; }
  public JRelationModel[] getRelationModels() { return null; }
  public Object getResult(Object a0) { return null; }
  public void removeResult(Object a0) {}
  public void holdResult(Object a0, RelationPool a1) {}
}
