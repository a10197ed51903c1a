// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
import jet.connect.DbValue;
import jet.formula.ParamDesc;
public class NormalParameter extends AParameter {
  public NormalParameter(String a0, boolean a1, DbValue a2, int a3, String a4, int a5, int a6, int a7, ParamDesc a8) {}
}
