// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.schema.relational.datasource.relational;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
public class RdbConnection extends JRdbConnection {
  public RdbConnection(String a0) {}
  public void setUserConnection(Object a0) {}
  public void setUrl(String a0) {}
  public void setDriver(String a0) {}
  public void setUser(String a0) {}
  public void setPassword(String a0) {}
  public void setJNDIName(String a0) {}
  public void setQuoteChar(String a0) {}
  public void setExtraKeyWords(String a0) {}
  public void setExtraNameChar(String a0) {}
  public void setDatabaseName(Object a0) {}
  public void setTimeFormatString(String a0) {}
  public void setDateFormatString(String a0) {}
  public void setTimeStampFormatString(String a0) {}
  public Object setDBQualifyNameType(int a0) { return null; }
  public void initConnection() {}
  public void dump() {}
  public String getQuoteChar() { return null; }
  public Object getDateFormatString() { return null; }
  public Object getTimeFormatString() { return null; }
  public Object getTimeStampFormatString() { return null; }
  public Object getExtraNameChar() { return null; }
  public Object getExtraKeyWords() { return null; }
}
