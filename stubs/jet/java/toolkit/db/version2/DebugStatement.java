// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package toolkit.db.version2;
/**
 * Every method is empty or returns null, zero or false, and the constructor ignores the Statement
 * it is given, so no SQL runs.
 */
public class DebugStatement implements java.sql.Statement {
    public DebugStatement() {}
    public DebugStatement(java.sql.Statement a0) {}
    public void addBatch(java.lang.String a0) throws java.sql.SQLException { }
    public void cancel() throws java.sql.SQLException { }
    public void clearBatch() throws java.sql.SQLException { }
    public void clearWarnings() throws java.sql.SQLException { }
    public void close() throws java.sql.SQLException { }
    public void closeOnCompletion() throws java.sql.SQLException { }
    public boolean execute(java.lang.String a0) throws java.sql.SQLException { return false; }
    public boolean execute(java.lang.String a0, int a1) throws java.sql.SQLException { return false; }
    public boolean execute(java.lang.String a0, int[] a1) throws java.sql.SQLException { return false; }
    public boolean execute(java.lang.String a0, java.lang.String[] a1) throws java.sql.SQLException { return false; }
    public int[] executeBatch() throws java.sql.SQLException { return null; }
    /**
     * Returns null, whereas the java.sql.Statement contract says executeQuery never returns null.
     */
    public java.sql.ResultSet executeQuery(java.lang.String a0) throws java.sql.SQLException { return null; }
    public int executeUpdate(java.lang.String a0) throws java.sql.SQLException { return 0; }
    public int executeUpdate(java.lang.String a0, int a1) throws java.sql.SQLException { return 0; }
    public int executeUpdate(java.lang.String a0, int[] a1) throws java.sql.SQLException { return 0; }
    public int executeUpdate(java.lang.String a0, java.lang.String[] a1) throws java.sql.SQLException { return 0; }
    public java.sql.Connection getConnection() throws java.sql.SQLException { return null; }
    public int getFetchDirection() throws java.sql.SQLException { return 0; }
    public int getFetchSize() throws java.sql.SQLException { return 0; }
    public java.sql.ResultSet getGeneratedKeys() throws java.sql.SQLException { return null; }
    public int getMaxFieldSize() throws java.sql.SQLException { return 0; }
    public int getMaxRows() throws java.sql.SQLException { return 0; }
    public boolean getMoreResults() throws java.sql.SQLException { return false; }
    public boolean getMoreResults(int a0) throws java.sql.SQLException { return false; }
    public int getQueryTimeout() throws java.sql.SQLException { return 0; }
    public java.sql.ResultSet getResultSet() throws java.sql.SQLException { return null; }
    public int getResultSetConcurrency() throws java.sql.SQLException { return 0; }
    public int getResultSetHoldability() throws java.sql.SQLException { return 0; }
    public int getResultSetType() throws java.sql.SQLException { return 0; }
    public int getUpdateCount() throws java.sql.SQLException { return 0; }
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException { return null; }
    public boolean isCloseOnCompletion() throws java.sql.SQLException { return false; }
    /**
     * Stays false even after close, unlike the java.sql.Statement contract.
     */
    public boolean isClosed() throws java.sql.SQLException { return false; }
    public boolean isPoolable() throws java.sql.SQLException { return false; }
    public boolean isWrapperFor(java.lang.Class a0) throws java.sql.SQLException { return false; }
    public void setCursorName(java.lang.String a0) throws java.sql.SQLException { }
    public void setEscapeProcessing(boolean a0) throws java.sql.SQLException { }
    public void setFetchDirection(int a0) throws java.sql.SQLException { }
    public void setFetchSize(int a0) throws java.sql.SQLException { }
    public void setMaxFieldSize(int a0) throws java.sql.SQLException { }
    public void setMaxRows(int a0) throws java.sql.SQLException { }
    public void setPoolable(boolean a0) throws java.sql.SQLException { }
    public void setQueryTimeout(int a0) throws java.sql.SQLException { }
    /**
     * Returns null where the JDBC Wrapper contract throws SQLException for an interface it cannot
     * unwrap.
     */
    public java.lang.Object unwrap(java.lang.Class a0) throws java.sql.SQLException { return null; }
}
