// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
public class FormulaMapping {
  public String getAliasName() { return null; }
  public void dump() {}
  public void setAliasName(String a0) {}
  public FormulaMapping(Object a0, Formula a1) {}
  public FormulaMapping(String a0, Formula a1) {}
  public FormulaMapping() {}
}
