// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
public class JTransformRelationSchema {
  public Object getRelationModel(String a0) { return null; }
}
