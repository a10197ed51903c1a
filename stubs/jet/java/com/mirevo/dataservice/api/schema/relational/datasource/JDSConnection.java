// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
public class JDSConnection {
  public Object getDataSourceTimeZone() { return null; }
  public void dump() {}
}
