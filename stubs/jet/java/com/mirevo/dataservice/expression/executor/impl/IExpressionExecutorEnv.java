// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.executor.impl;
public class IExpressionExecutorEnv {
  public void setConstantFormulaValues(Object a0) {}
  public void setContainer(Object a0) {}
  public void setJavaFormula(Object a0) {}
  public void setOptions(Object a0) {}
  public void setSpecialFields(Object a0) {}
}
