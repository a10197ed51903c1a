// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource.relational;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import jet.dataengine8.core.queryengine.querybuilder.info.SQLBuilderInfo;
public class SqlBuilder {
  public SqlBuilder(SQLBuilderInfo a0) {}
  public String getSqlStatement() { return null; }
  public SqlBuilder(RdbConnection a0, String a1, Object a2, Object a3, ParameterMapping[] a4) {}
}
