/*
 * A result-file result set that reports a fixed ResultSetMetaData given at construction. It uses
 * that metadata to find a column by name, ignoring case.
 */
package jet.universe.resultfile;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import jet.datasource.JRResultSetException;

public class UResultFileResultSetWithMetaData extends UResultFileResultSet {
	final ResultSetMetaData metaData;

	UResultFileResultSetWithMetaData(ResultSetMetaData metaData) {
		this.metaData = metaData;
	}

	@Override
	public ResultSetMetaData getMetaData() {
		return metaData;
	}

	@Override
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return super.getBigDecimal(columnIndex, 0);
	}

	@Override
	public int findColumn(String columnName) throws JRResultSetException {
		int tempRecord = 0;
		try {
			int columnNum = metaData.getColumnCount() + 1;
			for (int i = 1; i < columnNum; i++) {
				if (columnName.equalsIgnoreCase(metaData.getColumnName(i))) {
					tempRecord = i;
					break;
				}
			}
		} catch (SQLException e) {
			throw new JRResultSetException(e.getMessage());
		}
		if (tempRecord > 0)
			return tempRecord;
		else
			throw new JRResultSetException("Can not find the columnName [" + columnName + "]");
	}
}
