// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource;
import jet.connect.DbValue;
import jet.formula.ParamDesc;
public class ProcedureParameter extends AParameter {
  public ProcedureParameter(String a0, Object a1, int a2, String a3, Object a4, Object a5, Object a6, ParamDesc a7, DbValue a8) {}
}
