// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational.datasource.relational;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
public class RDBJoin {
  public RDBJoin(String a0, String a1, String a2, Object a3, RdbDataField a4, RdbDataField a5, Object a6, Object a7, boolean a8, Object a9) {}
}
