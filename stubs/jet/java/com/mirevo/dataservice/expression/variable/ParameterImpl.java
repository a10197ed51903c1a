// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import jet.dataengine.api.expression.variable.IParameter;
public class ParameterImpl implements IParameter {
  public ParameterImpl(String a0, boolean a1) {}
  public String getName() { return null; }
  public void setDataType(Object a0) {}
}
