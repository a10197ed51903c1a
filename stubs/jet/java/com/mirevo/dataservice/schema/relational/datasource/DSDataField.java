// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.schema.relational.RelationModel;
public class DSDataField extends JAttribute {
  public RelationModel getRelationModel() { return null; }
}
