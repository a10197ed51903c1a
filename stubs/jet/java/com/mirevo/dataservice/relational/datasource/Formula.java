// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import jet.formula.JetRptFormula;
import jet.universe.JetUFormula;
public class Formula extends JFunction {
  public Formula(String a0, JetUFormula a1) {}
  public Formula(String a0, JetRptFormula a1) {}
  public Object getName() { return null; }
}
