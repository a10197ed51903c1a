/*
 * Converts connection-layer DbValue objects into WDbValue form and formats int matrices as text.
 */
package jet.dataservice.impl.adapter;

import java.sql.Types;

import jet.connect.DbBigInt;
import jet.connect.DbBinary;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbTinyInt;
import jet.connect.DbValue;
import jet.dataservice.api.adapter.WDbValue;

public class DataKit {
	/**
	 * Returns null for null input and a value flagged null for SQL NULL. Otherwise it casts by the
	 * java.sql.Types code to the matching Db class and copies its content; FLOAT shares REAL's
	 * DbReal, and BINARY, BLOB and CLOB share DbBinary. An unlisted type gives a value with
	 * nothing set.
	 */
	public static WDbValue createWDbValue(DbValue dv) {
		if (dv == null) {
			return null;
		}
		WDbValueImpl result = new WDbValueImpl();
		if (dv.isNull()) {
			result.setNull(true);
			return result;
		}
		switch (dv.getSqlType()) {
		case Types.BIT:
			result.setString(((DbBit) dv).toString());
			break;
		case Types.VARCHAR:
		case Types.CHAR:
			result.setString(((DbChar) dv).get());
			break;
		case Types.TINYINT:
			result.setInt(((DbTinyInt) dv).get());
			break;
		case Types.SMALLINT:
			result.setInt(((DbSmallInt) dv).get());
			break;
		case Types.INTEGER:
			result.setInt(((DbInteger) dv).get());
			break;
		case Types.BIGINT:
			result.setLong(((DbBigInt) dv).get());
			break;
		case Types.FLOAT:
		case Types.REAL:
			result.setFloat(((DbReal) dv).get());
			break;
		case Types.DOUBLE:
			result.setDouble(((DbDouble) dv).get());
			break;
		case Types.NUMERIC:
		case Types.DECIMAL:
			result.setBigDecimal(((DbDecimal) dv).get());
			break;
		case Types.DATE:
			result.setDate(((DbDate) dv).getDate());
			break;
		case Types.TIME:
			result.setTime(((DbTime) dv).getTime());
			break;
		case Types.TIMESTAMP:
			result.setTimestamp(((DbTimestamp) dv).getTimestamp());
			break;
		case Types.BINARY:
		case Types.BLOB:
		case Types.CLOB:
			result.setBytes(((DbBinary) dv).get());
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Writes rows separated by ';' and cells by ','; {{1,2},{3,4}} gives 1,2;3,4. Row 0's width is
	 * used for every row, and an empty array gives an empty string.
	 */
	public static String intArrayToString(int[][] cols) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0, n = cols.length; i < n; i++) {
			for (int j = 0, m = cols[0].length; j < m; j++) {
				sb.append(cols[i][j]);
				if (j < m - 1) {
					sb.append(",");
				}
			}
			if (i < n - 1) {
				sb.append(";");
			}
		}
		return sb.toString();
	}
}
