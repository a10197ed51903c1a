// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import com.mirevo.api.datatypes.Blob;
import com.mirevo.api.datatypes.Clob;
import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import java.math.BigDecimal;
import jet.dataengine.api.DSException;
public interface ITuple {
  void init(int a0) throws DSException;
  int getInt(int a0);
  boolean wasNull();
  JRelationMetaData getMetaData();
  boolean isNull(int a0) throws DSException;
  boolean getBoolean(int a0);
  int getByte(int a0);
  long getLong(int a0);
  BigDecimal getBigDecimal(int a0);
  int getShort(int a0);
  float getFloat(int a0);
  double getDouble(int a0);
  String getString(int a0);
  Date getDate(int a0);
  Time getTime(int a0);
  Timestamp getTimeStamp(int a0);
  Blob getBlob(int a0);
  Clob getClob(int a0);
}
