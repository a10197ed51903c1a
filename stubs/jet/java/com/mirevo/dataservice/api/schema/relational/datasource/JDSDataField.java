// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource;
import com.mirevo.dataservice.schema.relational.RelationModel;
public class JDSDataField {
  public String getAliasName() { return null; }
  public int getDataType() { return 0; }
  public RelationModel getRelationModel() { return null; }
}
