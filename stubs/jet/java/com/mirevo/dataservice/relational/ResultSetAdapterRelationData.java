// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package com.mirevo.dataservice.relational;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
/**
 * Presents an IRelationData as a JDBC ResultSet, but in this stub the wrapped data is ignored and
 * every method is an empty body or returns a fixed null, false or zero, so callers see no rows or
 * values.
 */
public class ResultSetAdapterRelationData implements ResultSet {
  public ResultSetAdapterRelationData(IRelationData a0) {}
  public void close() throws SQLException {}
  public boolean absolute(int a0) throws SQLException { return false; }
  public ResultSetMetaData getMetaData() { return null; }
  public boolean wasNull() { return false; }
  /**
   * Always gives false, so a loop over this result set never runs, whereas JDBC's next returns
   * true while rows remain.
   */
  public boolean next() { return false; }
  public String getString(int a0) { return null; }
  public boolean getBoolean(int a0) { return false; }
  public byte getByte(int a0) { return 0; }
  public short getShort(int a0) { return 0; }
  public int getInt(int a0) { return 0; }
  public long getLong(int a0) { return 0; }
  public float getFloat(int a0) { return 0; }
  public double getDouble(int a0) { return 0; }
  public BigDecimal getBigDecimal(int a0, int a1) { return null; }
  public byte[] getBytes(int a0) { return null; }
  public Date getDate(int a0) { return null; }
  public Time getTime(int a0) { return null; }
  public Timestamp getTimestamp(int a0) { return null; }
  public InputStream getAsciiStream(int a0) { return null; }
  public InputStream getUnicodeStream(int a0) { return null; }
  public InputStream getBinaryStream(int a0) { return null; }
  public String getString(String a0) { return null; }
  public boolean getBoolean(String a0) { return false; }
  public byte getByte(String a0) { return 0; }
  public short getShort(String a0) { return 0; }
  public int getInt(String a0) { return 0; }
  public long getLong(String a0) { return 0; }
  public float getFloat(String a0) { return 0; }
  public double getDouble(String a0) { return 0; }
  public BigDecimal getBigDecimal(String a0, int a1) { return null; }
  public byte[] getBytes(String a0) { return null; }
  public Date getDate(String a0) { return null; }
  public Time getTime(String a0) { return null; }
  public Timestamp getTimestamp(String a0) { return null; }
  public InputStream getAsciiStream(String a0) { return null; }
  public InputStream getUnicodeStream(String a0) { return null; }
  public InputStream getBinaryStream(String a0) { return null; }
  public SQLWarning getWarnings() { return null; }
  public void clearWarnings() {}
  public String getCursorName() { return null; }
  public Object getObject(int a0) { return null; }
  public Object getObject(String a0) { return null; }
  /**
   * Gives 0 for any label, while JDBC numbers columns from 1 and throws SQLException for an
   * unknown label.
   */
  public int findColumn(String a0) { return 0; }
  public Reader getCharacterStream(int a0) { return null; }
  public Reader getCharacterStream(String a0) { return null; }
  public BigDecimal getBigDecimal(int a0) { return null; }
  public BigDecimal getBigDecimal(String a0) { return null; }
  public boolean isBeforeFirst() { return false; }
  public boolean isAfterLast() { return false; }
  public boolean isFirst() { return false; }
  public boolean isLast() { return false; }
  public void beforeFirst() {}
  public void afterLast() {}
  public boolean first() { return false; }
  public boolean last() { return false; }
  public int getRow() { return 0; }
  public boolean relative(int a0) { return false; }
  public boolean previous() { return false; }
  public void setFetchDirection(int a0) {}
  /**
   * Gives 0, which is none of the FETCH_ direction constants JDBC defines.
   */
  public int getFetchDirection() { return 0; }
  public void setFetchSize(int a0) {}
  public int getFetchSize() { return 0; }
  /**
   * getType and getConcurrency give 0, which matches none of JDBC's TYPE_ or CONCUR_ constants.
   */
  public int getType() { return 0; }
  public int getConcurrency() { return 0; }
  public boolean rowUpdated() { return false; }
  public boolean rowInserted() { return false; }
  public boolean rowDeleted() { return false; }
  public void updateNull(int a0) {}
  public void updateBoolean(int a0, boolean a1) {}
  public void updateByte(int a0, byte a1) {}
  public void updateShort(int a0, short a1) {}
  public void updateInt(int a0, int a1) {}
  public void updateLong(int a0, long a1) {}
  public void updateFloat(int a0, float a1) {}
  public void updateDouble(int a0, double a1) {}
  public void updateBigDecimal(int a0, BigDecimal a1) {}
  public void updateString(int a0, String a1) {}
  public void updateBytes(int a0, byte[] a1) {}
  public void updateDate(int a0, Date a1) {}
  public void updateTime(int a0, Time a1) {}
  public void updateTimestamp(int a0, Timestamp a1) {}
  public void updateAsciiStream(int a0, InputStream a1, int a2) {}
  public void updateBinaryStream(int a0, InputStream a1, int a2) {}
  public void updateCharacterStream(int a0, Reader a1, int a2) {}
  public void updateObject(int a0, Object a1, int a2) {}
  public void updateObject(int a0, Object a1) {}
  public void updateNull(String a0) {}
  public void updateBoolean(String a0, boolean a1) {}
  public void updateByte(String a0, byte a1) {}
  public void updateShort(String a0, short a1) {}
  public void updateInt(String a0, int a1) {}
  public void updateLong(String a0, long a1) {}
  public void updateFloat(String a0, float a1) {}
  public void updateDouble(String a0, double a1) {}
  public void updateBigDecimal(String a0, BigDecimal a1) {}
  public void updateString(String a0, String a1) {}
  public void updateBytes(String a0, byte[] a1) {}
  public void updateDate(String a0, Date a1) {}
  public void updateTime(String a0, Time a1) {}
  public void updateTimestamp(String a0, Timestamp a1) {}
  public void updateAsciiStream(String a0, InputStream a1, int a2) {}
  public void updateBinaryStream(String a0, InputStream a1, int a2) {}
  public void updateCharacterStream(String a0, Reader a1, int a2) {}
  public void updateObject(String a0, Object a1, int a2) {}
  public void updateObject(String a0, Object a1) {}
  public void insertRow() {}
  public void updateRow() {}
  public void deleteRow() {}
  public void refreshRow() {}
  public void cancelRowUpdates() {}
  public void moveToInsertRow() {}
  public void moveToCurrentRow() {}
  public Statement getStatement() { return null; }
  public Object getObject(int a0, Map a1) { return null; }
  public Ref getRef(int a0) { return null; }
  public Blob getBlob(int a0) { return null; }
  public Clob getClob(int a0) { return null; }
  public Array getArray(int a0) { return null; }
  public Object getObject(String a0, Map a1) { return null; }
  public Ref getRef(String a0) { return null; }
  public Blob getBlob(String a0) { return null; }
  public Clob getClob(String a0) { return null; }
  public Array getArray(String a0) { return null; }
  public Date getDate(int a0, Calendar a1) { return null; }
  public Date getDate(String a0, Calendar a1) { return null; }
  public Time getTime(int a0, Calendar a1) { return null; }
  public Time getTime(String a0, Calendar a1) { return null; }
  public Timestamp getTimestamp(int a0, Calendar a1) { return null; }
  public Timestamp getTimestamp(String a0, Calendar a1) { return null; }
  public URL getURL(int a0) { return null; }
  public URL getURL(String a0) { return null; }
  public void updateRef(int a0, Ref a1) {}
  public void updateRef(String a0, Ref a1) {}
  public void updateBlob(int a0, Blob a1) {}
  public void updateBlob(String a0, Blob a1) {}
  public void updateClob(int a0, Clob a1) {}
  public void updateClob(String a0, Clob a1) {}
  public void updateArray(int a0, Array a1) {}
  public void updateArray(String a0, Array a1) {}
  public RowId getRowId(int a0) { return null; }
  public RowId getRowId(String a0) { return null; }
  public void updateRowId(int a0, RowId a1) {}
  public void updateRowId(String a0, RowId a1) {}
  /**
   * Gives 0, which is neither HOLD_CURSORS_OVER_COMMIT nor CLOSE_CURSORS_AT_COMMIT.
   */
  public int getHoldability() { return 0; }
  /**
   * Stays false even after close, unlike JDBC, where it turns true once close has run.
   */
  public boolean isClosed() { return false; }
  public void updateNString(int a0, String a1) {}
  public void updateNString(String a0, String a1) {}
  public void updateNClob(int a0, NClob a1) {}
  public void updateNClob(String a0, NClob a1) {}
  public NClob getNClob(int a0) { return null; }
  public NClob getNClob(String a0) { return null; }
  public SQLXML getSQLXML(int a0) { return null; }
  public SQLXML getSQLXML(String a0) { return null; }
  public void updateSQLXML(int a0, SQLXML a1) {}
  public void updateSQLXML(String a0, SQLXML a1) {}
  public String getNString(int a0) { return null; }
  public String getNString(String a0) { return null; }
  public Reader getNCharacterStream(int a0) { return null; }
  public Reader getNCharacterStream(String a0) { return null; }
  public void updateNCharacterStream(int a0, Reader a1, long a2) {}
  public void updateNCharacterStream(String a0, Reader a1, long a2) {}
  public void updateAsciiStream(int a0, InputStream a1, long a2) {}
  public void updateBinaryStream(int a0, InputStream a1, long a2) {}
  public void updateCharacterStream(int a0, Reader a1, long a2) {}
  public void updateAsciiStream(String a0, InputStream a1, long a2) {}
  public void updateBinaryStream(String a0, InputStream a1, long a2) {}
  public void updateCharacterStream(String a0, Reader a1, long a2) {}
  public void updateBlob(int a0, InputStream a1, long a2) {}
  public void updateBlob(String a0, InputStream a1, long a2) {}
  public void updateClob(int a0, Reader a1, long a2) {}
  public void updateClob(String a0, Reader a1, long a2) {}
  public void updateNClob(int a0, Reader a1, long a2) {}
  public void updateNClob(String a0, Reader a1, long a2) {}
  public void updateNCharacterStream(int a0, Reader a1) {}
  public void updateNCharacterStream(String a0, Reader a1) {}
  public void updateAsciiStream(int a0, InputStream a1) {}
  public void updateBinaryStream(int a0, InputStream a1) {}
  public void updateCharacterStream(int a0, Reader a1) {}
  public void updateAsciiStream(String a0, InputStream a1) {}
  public void updateBinaryStream(String a0, InputStream a1) {}
  public void updateCharacterStream(String a0, Reader a1) {}
  public void updateBlob(int a0, InputStream a1) {}
  public void updateBlob(String a0, InputStream a1) {}
  public void updateClob(int a0, Reader a1) {}
  public void updateClob(String a0, Reader a1) {}
  public void updateNClob(int a0, Reader a1) {}
  public void updateNClob(String a0, Reader a1) {}
  public Object getObject(int a0, Class a1) { return null; }
  public Object getObject(String a0, Class a1) { return null; }
  /**
   * Gives null for any class, whereas JDBC throws SQLException when the object is not a wrapper
   * for it.
   */
  public Object unwrap(Class a0) { return null; }
  public boolean isWrapperFor(Class a0) { return false; }
}
