// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.jdbc.model;
import jet.connect.DbValue;
public class ParameterDesc {
  public Object name;
  public Object defaultValue;
  public ParameterDesc(String a0, int a1, DbValue a2) {}
}
