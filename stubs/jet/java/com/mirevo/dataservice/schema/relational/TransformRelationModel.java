// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational;
import com.mirevo.dataservice.api.schema.relational.JDataField;
import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
public class TransformRelationModel extends JRelationModel {
  public void dump() {}
  public ITransformToRelation getTransformToRelation() { return null; }
  public TransformDataField[] getTransformDataFields() { return null; }
  public void addTransformDataField(TransformDataField a0) {}
  public TransformRelationModel(String a0) {}
  public void setTransformToRelation(XmlTransformToRelation a0) {}
  public String getName() { return null; }
  public void setName(String a0) {}
  public TransformDataField getTransformDataField(String a0) { return null; }
  public void removeFieldByName(String a0) {}
  public JDataField getDataField(Object a0) { return null; }
}
