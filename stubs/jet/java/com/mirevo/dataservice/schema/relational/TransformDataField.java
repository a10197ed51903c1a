// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational;
public class TransformDataField {
  public TransformDataField(String a0, int a1, int a2, int a3, int a4, boolean a5, int a6, boolean a7) {}
  public void setPrimaryKey(boolean a0) {}
  public String getName() { return null; }
  public void setForeignKey(boolean a0) {}
  public void setBaseType(int a0) {}
  public void setName(String a0) {}
  public boolean isPrimaryKey() { return false; }
}
