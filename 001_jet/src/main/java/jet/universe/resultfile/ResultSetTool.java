/*
 * Serializes a JDBC ResultSet into a binary stream and reads it back as in-memory relation data.
 * The header holds a short column count, then for each column its type (int), name (UTF),
 * precision (int), scale, nullable flag and index (shorts) and a currency flag. After the header
 * come a long row count, an int total byte length, and each row as an int size followed by that
 * many bytes encoded by VersionRecord. Rows are first spooled to a temporary file, because the row
 * count must precede them and is only known once the result set is exhausted. loadIRelationData
 * reads the same layout, and loadResultSet wraps the result in a ResultSet whose close also closes
 * the data.
 */
package jet.universe.resultfile;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.relational.Attribute;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.datatypes.MirevoArray;
import com.mirevo.datatypes.MirevoBlob;
import com.mirevo.datatypes.MirevoClob;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.io.BufferedInputStream;
import java.io.DataInput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;

import jet.dataengine.api.DSException;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.ie.VersionRecord;
import jet.util.TempFile;

public class ResultSetTool {

	/**
	 * The header goes straight to out while rows go to the temporary file; the finally block
	 * closes and deletes that file on success or failure.
	 */
	public static void writeResultSet(DataOutputStream out, ResultSet set) throws IOException, DSException, SQLException {
		ResultSetMetaData md = set.getMetaData();
		File file = null;
		String temporaryPath = EnvironmentPropertiesFactory.getEnviromentProperties().getTemporaryPath();
		file = new TempFile(temporaryPath, "ResultSet", "tem").createTempFile();
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {

		int columnCount = md.getColumnCount();
		long rowCount = 0;
		int recordSize = 0;
		boolean wasNull;

		// Written as a short because the reader reads it with readShort; both sides must keep the
		// same widths and order.
		out.writeShort(columnCount);
		JAttribute[] attributeArray = new JAttribute[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// ResultSetMetaData column index is from 1.
			int type = md.getColumnType(i + 1);
			out.writeInt(type);
			String title = md.getColumnName(i + 1);
			if (title == null)
				title = "";
			out.writeUTF(title);
			int length = md.getPrecision(i + 1);
			out.writeInt(length);
			short scale = (short) md.getScale(i + 1);
			out.writeShort(scale);
			short isNullable = (short) md.isNullable(i + 1);
			out.writeShort(isNullable);
			// column index
			out.writeShort((short) (i + 1));
			// isCurrency
			boolean isCurrency = md.isCurrency(i + 1);
			out.writeBoolean(isCurrency);
			// attribute
			attributeArray[i] = new Attribute(title, Types.sqlTypeToType(type), length, scale, length, isNullable, isCurrency);

		}
		// RelationMetaData
		RelationMetaData relationMetaData = new RelationMetaData(attributeArray);
		// VersionRecord
		VersionRecord version = new VersionRecord(relationMetaData);
		// write each row as a record to the temporary file
		while (set.next()) {
			int index = 0;
			rowCount++;

			// ResultSet column index is from 1.
			for (int i = 1; i <= columnCount; i++)
				switch (md.getColumnType(i)) {

					case java.sql.Types.BIT:
					case java.sql.Types.BOOLEAN:
						boolean b = set.getBoolean(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.BIT);
						} else {
							version.putBoolean(b);
						}
						break;
					case java.sql.Types.TINYINT:
						byte byt = set.getByte(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.TINYINT);
						} else {
							version.putByte(byt);
						}
						break;
					case java.sql.Types.INTEGER:
						int int4 = set.getInt(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.INTEGER);
						} else {
							version.putInt(int4);
						}
						break;
					case java.sql.Types.BIGINT:
						long longint = set.getLong(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.BIGINT);
						} else {
							version.putLong(longint);
						}
						break;
					case java.sql.Types.SMALLINT:
						short i16 = set.getShort(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.SMALLINT);
						} else {
							version.putLong(i16);
						}
						break;
					// FLOAT and REAL share float encoding, and their nulls are tagged FLOAT;
					// NUMERIC and DECIMAL likewise share BigDecimal encoding with nulls tagged
					// DECIMAL.
					case java.sql.Types.FLOAT:
					case java.sql.Types.REAL:
						float f = set.getFloat(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.FLOAT);
						} else {
							version.putFloat(f);
						}
						break;
					case java.sql.Types.DOUBLE:
						double d = set.getDouble(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.DOUBLE);
						} else {
							version.putDouble(d);
						}
						break;
					case java.sql.Types.NUMERIC:
					case java.sql.Types.DECIMAL:
						BigDecimal bd = set.getBigDecimal(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.DECIMAL);
						} else {
							version.putBigDecimal(bd);
						}
						break;
					case java.sql.Types.CHAR:
					case java.sql.Types.VARCHAR:
					case java.sql.Types.LONGVARCHAR:
						String str = set.getString(i);
						if (wasNull = set.wasNull()) {
						    version.putNull(java.sql.Types.VARCHAR);
						} else {
						    version.putString(str);
						}
						break;
					case java.sql.Types.BINARY:
					case java.sql.Types.VARBINARY:
					case java.sql.Types.LONGVARBINARY:
						byte[] buf = set.getBytes(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.BINARY);
						} else {
							version.putBytes(buf);
						}
						break;
					case java.sql.Types.DATE:
						Date dt = set.getDate(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.DATE);
						} else {
							// Date, time and timestamp values are carried over through their
							// millisecond value.
							MirevoDate date = new MirevoDate(dt.getTime());
							version.putDate(date);
						}
						break;
					case java.sql.Types.TIME:
						Time ta = set.getTime(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.TIME);
						} else {
							MirevoTime time = new MirevoTime(ta.getTime());
							version.putTime(time);
						}
						break;
					case java.sql.Types.TIMESTAMP:
						Timestamp tsp = set.getTimestamp(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.TIMESTAMP);
						} else {
							MirevoTimeStamp timeStamp = new MirevoTimeStamp(tsp.getTime());
							version.putTimeStamp(timeStamp);
						}
						break;
					case java.sql.Types.ARRAY:
						Array ay = set.getArray(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.ARRAY);
						} else {
							MirevoArray array = new MirevoArray(ay);
							version.putArray(array);
						}
						break;
					case java.sql.Types.BLOB:
						Blob blb = set.getBlob(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.BLOB);
						} else {
							MirevoBlob blob = new MirevoBlob(blb);
							version.putBlob(blob);
						}
						break;
					case java.sql.Types.CLOB:
						Clob cb = set.getClob(i);
						if (wasNull = set.wasNull()) {
							version.putNull(java.sql.Types.CLOB);
						} else {
							MirevoClob clob = new MirevoClob(cb);
							version.putClob(clob);
						}
						break;
					// A NULL-typed column is written as null without reading the column.
					case java.sql.Types.NULL:
						version.putNull(java.sql.Types.NULL);
						break;
					case java.sql.Types.DATALINK:
					case java.sql.Types.DISTINCT:
					case java.sql.Types.JAVA_OBJECT:
					case java.sql.Types.OTHER:
					case java.sql.Types.REF:
					case java.sql.Types.STRUCT:
					// Any type not listed aborts the write; the finally block still removes the
					// temporary file.
					default:
						throw new UnsupportedOperationException();
				}
			// Each record is written with its size in front so the reader can read it back
			// exactly; reset clears the record for the next row.
			recordSize = version.getRecordSize();
			raf.writeInt(recordSize);
			raf.write(version.getRecordData(), 0, recordSize);
			version.reset();
		}

		// Closing before the copy flushes every record to the file; the second close in finally
		// then has no further effect.
		raf.close();
		// The row count precedes the records so the reader knows how many size-prefixed records
		// follow.
		out.writeLong(rowCount);
		copyFileToStream(out, file);
		} finally {
			raf.close();
			file.delete();
		}
	}

	/**
	 * Writes the file length as an int ahead of the bytes; loadIRelationData reads this length and
	 * ignores it.
	 */
	private static void copyFileToStream(DataOutputStream out, File file) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(file));
		out.writeInt((int) file.length());
		try {
			int c;
			while ((c = in.read()) != -1)
				out.write(c);
		} finally {
			in.close();
		}
	}

	public static ResultSet loadResultSet(DataInput in) throws IOException, DSException {
		IRelationData data = loadIRelationData(in);
		// The adapter is an inner class, so it needs an enclosing ResultSetTool instance to be
		// created.
		return new ResultSetTool().new ResultSetAdapterRelationDataCanClose(data);
	}

	/**
	 * Closing this result set also closes the underlying relation data; a DSException from that
	 * close becomes a SQLException carrying only its message.
	 */
	class ResultSetAdapterRelationDataCanClose extends ResultSetAdapterRelationData {
		IRelationData relationData = null;

		public ResultSetAdapterRelationDataCanClose(IRelationData relationData) throws DSException {
			super(relationData);
			this.relationData = relationData;
		}

		@Override
		public void close() throws SQLException {
			super.close();
			try {
				relationData.close();
			} catch (DSException e) {
				throw new SQLException(e.getMessage());
			}
		}
	}

	/**
	 * Reads the layout written by writeResultSet, field by field in the same order. A column name
	 * written as "" is read back as "NULL", so a column with a null name ends up named "NULL".
	 */
	public static IRelationData loadIRelationData(DataInput in) throws IOException, DSException {
		short columnCount = in.readShort();
		// AttributeList
		JAttribute[] attributeArray = new JAttribute[columnCount];
		for (int i = 0; i < columnCount; i++) {
			int type = Types.sqlTypeToType(in.readInt());
			String title = in.readUTF();
			if ("".equals(title))
				title = "NULL";
			int length = in.readInt();
			short scale = in.readShort();
			short isNullable = in.readShort();
			// The stored column index is read only to skip it.
			in.readShort();
			boolean isCurrency = in.readBoolean();
			attributeArray[i] = new Attribute(title, type, length, scale, length, isNullable, isCurrency);
		}
		// RelationMetaData
		RelationMetaData relationMetaData = new RelationMetaData(attributeArray);
		// RelationPool
		RelationPool tempRelation = new RelationPool(null, relationMetaData);
		// VersionRecord

		VersionRecord version = new VersionRecord(relationMetaData);
		long lRow = in.readLong();
		// total length of the record data, not needed here
		in.readInt();
		// One buffer is reused for all rows and grown only when a record is larger. After
		// resetRecordSize the buffer is fetched again so that readFully fills the array the record
		// now uses.
		byte[] buf = version.getRecordData();
		for (int i = 0; i < lRow; i++) {
			int recordSize = in.readInt();
			version.setDataLength(recordSize);
			if (buf.length < recordSize) {
				version.resetRecordSize(recordSize);
				buf = version.getRecordData();
			}
			in.readFully(buf, 0, recordSize);
			tempRelation.appendRecord(version);
		}
		// Called once, after every row has been appended, before the relation is returned to the
		// caller.
		tempRelation.appendFinished();
		return tempRelation;
	}

}
