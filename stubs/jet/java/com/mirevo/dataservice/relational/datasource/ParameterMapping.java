// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
import jet.connect.DbValue;
import jet.universe.JetUParameter;
public class ParameterMapping {
  public String getAliasName() { return null; }
  public DbValue getDbValue() { return null; }
  public int getDataType() { return 0; }
  public JetUParameter getParameter() { return null; }
  public void setAliasName(String a0) {}
  public void dump() {}
  public ParameterMapping(Object a0, AParameter a1) {}
}
