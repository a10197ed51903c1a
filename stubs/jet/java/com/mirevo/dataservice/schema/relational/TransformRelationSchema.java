// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import jet.universe.JetUTransformRelationSchema;
public class TransformRelationSchema extends JTransformRelationSchema {
  public void addRelationModel(TransformRelationModel a0) {}
  public TransformRelationSchema(String a0) {}
  public void setName(String a0) {}
  public TransformRelationModel getRelationModel(String a0) { return null; }
  public void delRelationModel(String a0) {}
  public JRelationModel[] getRelationModels() { return null; }
  public TransformRelationSchema getTransformRelationSchema() { return null; }
}
