// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import java.math.BigDecimal;
import java.sql.ResultSet;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
public class TupleDbValue4ResultSet implements ITuple {
  public TupleDbValue4ResultSet(RelationMetaData a0, RelationMetaData a1, DbValue[] a2) {}
  public void readDataFromResultSet(ResultSet a0) throws DSException {}
  public void init(int a0) {}
  public int getInt(int a0) { return 0; }
  public boolean wasNull() { return false; }
  public JRelationMetaData getMetaData() { return null; }
  public boolean isNull(int a0) { return false; }
  public boolean getBoolean(int a0) { return false; }
  public int getByte(int a0) { return 0; }
  public long getLong(int a0) { return 0; }
  public BigDecimal getBigDecimal(int a0) { return null; }
  public int getShort(int a0) { return 0; }
  public float getFloat(int a0) { return 0; }
  public double getDouble(int a0) { return 0; }
  public String getString(int a0) { return null; }
  public Date getDate(int a0) { return null; }
  public Time getTime(int a0) { return null; }
  public Timestamp getTimeStamp(int a0) { return null; }
  public Blob getBlob(int a0) { return null; }
  public Clob getClob(int a0) { return null; }
}
