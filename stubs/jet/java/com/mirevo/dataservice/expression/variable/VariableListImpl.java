// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import jet.dataengine.api.expression.variable.IVariableExpression;
import jet.dataengine.api.expression.variable.IVariableList;
public class VariableListImpl implements IVariableList {
  public VariableListImpl(String a0) {}
  public int size() { return 0; }
  public void addConstant(Object a0) {}
  public String getName() { return null; }
  public IVariableExpression getVariableExp(int a0) { return null; }
}
