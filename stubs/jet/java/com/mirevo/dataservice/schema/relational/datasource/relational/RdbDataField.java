// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.relational;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
public class RdbDataField extends DSDataField {
  public void setFieldIndex(int a0) {}
  public Object getName() { return null; }
  public void setRelationModel(RdbRelationModel a0) {}
  public RdbDataField(String a0) {}
  public void setDataType(int a0) {}
  public void setIsNullable(int a0) {}
  public void setLength(int a0) {}
  public void setPrecision(int a0) {}
  public void setScale(int a0) {}
  public void setAliasName(String a0) {}
  public void setFromEncoding(int a0) {}
  public void setBaseType(int a0) {}
  public void setUseEncodingType(int a0) {}
  public void setUseExpression(boolean a0) {}
  public void setExpression(String a0) {}
}
