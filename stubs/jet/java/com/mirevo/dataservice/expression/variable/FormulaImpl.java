// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.expression.variable;
import jet.dataengine.api.expression.variable.IFormula;
public class FormulaImpl implements IFormula {
  public FormulaImpl(String a0) {}
  public String getName() { return null; }
}
