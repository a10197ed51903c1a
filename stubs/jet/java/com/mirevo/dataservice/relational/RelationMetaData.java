// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
public class RelationMetaData extends JRelationMetaData {
  public RelationMetaData(String a0, JAttribute[] a1) {}
  public RelationMetaData(FormulaMapping[] a0) {}
  public JAttribute[] getAttributes() { return null; }
  public RelationMetaData(JAttribute[] a0) {}
  public int getColumnCount() { return 0; }
  public int findColumn(String a0) { return 0; }
  public RelationMetaData(Object a0) {}
  public int getColumnType(Object a0) { return 0; }
}
