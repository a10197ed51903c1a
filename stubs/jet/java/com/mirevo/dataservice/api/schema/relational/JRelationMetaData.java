// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational;
import jet.JRStopEngineException;
public class JRelationMetaData {
  public int findColumn(String a0) { return 0; }
  public int getColumnCount() { return 0; }
  public JAttribute getAttribute(int a0) { return null; }
  public String getColumnName(int a0) { return null; }
  public int getColumnType(Object a0) { return 0; }
  public void dump() {}
}
