// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
public class AliasFieldMapping extends JAttribute {
  public Object getDataField() { return null; }
  public Object getRelationModelName() { return null; }
}
