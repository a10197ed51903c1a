// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.api.schema.relational.datasource.relational;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
public class JRdbConnection extends JDSConnection {
  public void setCurrentCatalog(Object a0) {}
  public Object getDriver() { return null; }
  public Object getExtraNameChar() { return null; }
  public Object getQuoteChar() { return null; }
  public Object getExtraKeyWords() { return null; }
}
