// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import jet.dataengine.api.expression.variable.IReference;
public class ReferenceImpl implements IReference {
  public ReferenceImpl(String a0, boolean a1) {}
  public void setPrecision(Object a0) {}
  public void setNullable(Object a0) {}
  public ReferenceImpl(String a0) {}
  public String getName() { return null; }
  public void setCaseSensitive(boolean a0) {}
  public void setCurrency(Object a0) {}
  public void setDataType(Object a0) {}
  public void setScale(Object a0) {}
}
