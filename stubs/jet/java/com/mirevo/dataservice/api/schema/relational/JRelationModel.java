// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational;
public class JRelationModel {
  public String getName() { return null; }
}
