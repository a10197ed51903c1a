// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.variable.IConstant;
public class ConstantImpl implements IConstant {
  public ConstantImpl(String a0) {}
  public ConstantImpl(String a0, boolean a1) {}
  public void setDataType(Object a0) {}
  public String getName() throws ConditionException { return null; }
  public String getValue() { return null; }
  public boolean isSpecialField() { return false; }
  public void setValue(Object a0) throws ConditionException {}
}
