// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.relational;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.schema.relational.RelationModel;
public class RdbRelationModel extends RelationModel {
  public String getName() { return null; }
  public Object getCatalogName() { return null; }
  public Object getSchemaName() { return null; }
  public Object getTableName() { return null; }
  public JAttribute[] getAttributes() { return null; }
  public RdbRelationModel(String a0) {}
  public RdbRelationModel(Object a0) {}
  public void setAliasName(String a0) {}
  public void setAlias(boolean a0) {}
  public void setAliasName(Object a0) {}
  public void setSchemaName(String a0) {}
  public void setCatalogName(String a0) {}
  public void addContentElement(RdbDataField a0) {}
  public boolean contains(Object a0) { return false; }
}
