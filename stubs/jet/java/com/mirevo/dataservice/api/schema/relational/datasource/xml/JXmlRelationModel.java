// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource.xml;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
public class JXmlRelationModel extends JRelationModel {
  public Object getQualifyName() { return null; }
}
