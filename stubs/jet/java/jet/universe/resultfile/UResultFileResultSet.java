// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.resultfile;
public class UResultFileResultSet {
    public int findColumn(String a0) throws jet.datasource.JRResultSetException {
        return 0;
    }
    public java.math.BigDecimal getBigDecimal(int a0) throws java.sql.SQLException {
        return null;
    }
    public java.math.BigDecimal getBigDecimal(int a0, int a1) {
        return null;
    }
    public java.sql.ResultSetMetaData getMetaData() {
        return null;
    }
}
