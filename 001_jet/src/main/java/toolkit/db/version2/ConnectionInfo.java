/*
 * Wraps a JDBC Connection held by a JdbcPool, passing most Connection calls through to the wrapped
 * conn and counting how many holders currently share it. The pool takes a hold through share and
 * drops one through release or close. lastTime is stamped at those moments, so getStartTime and
 * getIdleTime report how long the wrapper has been held or idle. close can ask the pool to
 * disconnect this entry, keyed by a fixed identity hash. disconnect commits pending work, closes
 * conn and detaches the pool. Savepoint, holdability, generated-key and later JDBC methods throw
 * instead of delegating.
 */
package toolkit.db.version2;

import com.mirevo.jdbc.UnsupportedException;

import java.io.IOException;
import java.io.Writer;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;

import jet.dataengine.util.DSLog;
import jet.log.JRLogger;
import jet.universe.JetUJdbcSupportInfo;

import toolkit.config.PoolConfig;

public class ConnectionInfo implements Connection {
	private static JRLogger log = JRLogger.getLogger(ConnectionInfo.class.getName());
	private static DSLog dsLog = DSLog.getDSLog(ConnectionInfo.class.getName());
    /**
     * Number of current holders; 0 means idle. The constructor makes it 1.
     */
    int shareCount;		//共享实例
    /**
     * Milliseconds timestamp of the last share, or of the moment the count fell to 0, so it serves
     * as either a start time or an idle-start time.
     */
    long lastTime;		//空闲开始时间
    String user;		//连接用户
    /**
     * Wrapped connection; it is set to null by disconnect and may be replaced by share.
     */
    Connection conn;
    JdbcPool pool;
    
    /**
     * Unwraps nested ConnectionInfo layers until it reaches a connection that is not a wrapper. If
     * conn is this same wrapper, the loop stops and returns this.
     */
    public Connection getRealConn() {
    	Connection c = conn;
    	
    	while (c != this && c instanceof ConnectionInfo) {
    		c = ((ConnectionInfo)c).getRealConn();
    	}
    	    	
    	return c;
    }
    /**
     * @param user 连接用户
     * @param password 连接密码
     */    
    ConnectionInfo(JdbcPool pool, Connection conn, String user, String password) {
    	this.pool = pool;
		this.conn = conn;
		this.user = user;
		this.password = password;
		// The creator counts as the first holder, so a fresh wrapper reports isLock true and a
		// non-negative start time.
		shareCount++;
		lastTime = System.currentTimeMillis();

		// The identity hash is captured once, so hashCode stays fixed for the object's life and
		// can be used as the key that close passes to pool.disconnect.
		this.hash = System.identityHashCode(this);

		if (log.isDebugEnabled()) {
			log.debug("create connection\nshare count is " + shareCount); //$NON-NLS-1$
		}
    }

    public String getUser() {
    	return user;
	}
	/**
	 * 获得该实例形成的时间
	 */
	public synchronized int getStartTime() {
		// Elapsed milliseconds are cast to int, which overflows after about 24.8 days (2^31 ms).
		return shareCount>0?(int)(System.currentTimeMillis() - lastTime):-1;
	}
	/**
	 * 获得该实例闲置的时间
	 */
	public synchronized int getIdleTime() {
		return shareCount == 0 ? (int)(System.currentTimeMillis() -lastTime) : -1;
	}
	/**
	 * 获得共享数量
	 */
	public synchronized int getLockNumber() {
		return shareCount;
	}
	public synchronized boolean isLock() {
		return shareCount > 0;
	}
	public JdbcPool getJdbcPool() {
		return pool;
	}

	/**
	 * 共享实例
	 */
	synchronized void share() throws SQLException {
		SQLException exception = null;
		if (log.isDebugEnabled()) {
			log.debug("share connection\nshare count is " + shareCount); //$NON-NLS-1$
		}
		if (canShare()) {
			shareCount++;
		} else {
			if (conn != null) {
				try {
					if (!conn.getAutoCommit()) {
						conn.commit();
					}
					conn.close();
				} catch (SQLException e) {
				}
			}
			
			PoolConfig conf = pool.getConfig();
			conf.getMaxCount();
			conf.getShare();
			
			int attempt = conf.getAttempt();
			int interval = conf.getInterval();
			// The wait shrinks each round: with attempt 3 and interval 100, the waits are 300, 200
			// and then 100 ms.
			int wt = interval * attempt;
			int i = attempt;

			while (--i >= 0) {
				try {
					conn = DriverManager.getConnection(
						conf.getURL(),
						user,
						password
					);					
					if(canShare()) {											
						++shareCount;						
						exception = null;
						break;
					}
				} catch (SQLException e) {
					exception = e;
				}
				if (interval > 0) {
					try {
						// wait releases this object's monitor, so synchronized calls such as
						// release can run during the pause. On interrupt, the flag is restored and
						// the remaining tries are abandoned.
						wait(wt);
						wt -= interval;
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
		}		
		
		// lastTime is refreshed even when reconnecting failed. The last SQLException is rethrown
		// unless a later successful try cleared it.
		lastTime = System.currentTimeMillis();
		if (exception != null) {
			throw exception;
		}
	}
	/**
	 * 判断是否可以共享
	 */
	synchronized boolean canShare() {
		return true;
	}

	/**
	 * 释放
	 */
	synchronized void release() {
		// The guard keeps the count from going below 0 on extra releases. lastTime is reset only
		// on the step to 0, which marks the start of idleness.
		if (shareCount > 0) {
			if (--shareCount == 0) {
				lastTime = System.currentTimeMillis();
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("reduce share connection\nshare count is " + shareCount); //$NON-NLS-1$
		}
	}

	public void clearWarnings() throws SQLException {
		
	    for (SQLWarning next = conn.getWarnings(); next != null; next = next.getNextWarning()) {}
		conn.clearWarnings();
	}

	/**
	 * Two wrappers are equal when both wrap equal non-null connections for equal non-null users.
	 */
	public boolean equals(Object obj) {
		if(obj == this) return true;
		if (obj instanceof ConnectionInfo) {
			ConnectionInfo that = (ConnectionInfo)obj;
			return that.conn != null && that.conn.equals(this.conn)
				&& that.user != null && that.user.equals(this.user);
		}
		return false;
	}
	/**
	 * Runs disconnect when the object is garbage-collected; any failure is only logged.
	 */
	protected void finalize() {
		try {
			disconnect();
		} catch(SQLException e) {
			if (log.isErrorEnabled()) {
				log.error("", e); //$NON-NLS-1$
			}
		}
	}
	
	/**
	 * Pending work is committed before closing when auto-commit is off. The pool and count are
	 * reset only if conn was present, but conn is always nulled. A close failure is rethrown after
	 * logging, which leaves the wrapper disconnected anyway.
	 */
	void disconnect() throws SQLException {
		SQLException exception = null;
		if (conn != null) {
			try {
				if (!conn.getAutoCommit()) {
					conn.commit();
				}
				conn.close();
			} catch (SQLException ex) {
				exception = ex;
			}		
			pool = null;
			shareCount = 0;
		}
		conn = null;
		
		if (dsLog.isDebugEnabled()) {
			dsLog.debug("disconnect connection H:[" + this.hashCode() +  //$NON-NLS-1$
					"] T:[" + Thread.currentThread().hashCode() + //$NON-NLS-1$
					"] ShareCount[" + getLockNumber() +"]", new CallTrace());  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
			dsLog.debug("disconnect connection\nshare count is " + shareCount); //$NON-NLS-1$
		}
		
		if (exception != null) {
			throw exception;
		}
	}
	

	/////////////////////////////////////////////////////////////////////////////
	//
	/**
	 * Create a Statement object for sending SQL statements to the
	 * database. When debug logging is enabled, the statement is
	 * wrapped in a DebugStatement.
	 */
	public Statement createStatement() throws SQLException {
		// The choice to wrap is made when the statement is created, so turning debug logging on
		// later does not affect existing statements.
		if (log.isDebugEnabled()) {
			return new DebugStatement(conn.createStatement());
		}
		return conn.createStatement();
	}

	
	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return conn.prepareStatement(sql);
	}

	
	public CallableStatement prepareCall(String sql) throws SQLException {
		return conn.prepareCall(sql);
	}

	
	public String nativeSQL(String sql) throws SQLException {
		return conn.nativeSQL(sql);
	}

	
	public void setAutoCommit(boolean autoCommit) throws SQLException {
		conn.setAutoCommit(autoCommit);
	}

	
	public boolean getAutoCommit() throws SQLException {
		return conn.getAutoCommit();
	}

	
	public void commit() throws SQLException {
		conn.commit();
	}

	
	public void rollback() throws SQLException {
		conn.rollback();
	}

	
	/**
	 * Drops one hold through release. If already disconnected, it stops there. When
	 * pool.I.getIdleExpire() returns 0, the pool disconnects this entry by its hash right away
	 * rather than keeping it idle.
	 */
	public void close() throws SQLException {
		if (dsLog.isDebugEnabled()) {
			dsLog.debug("close connection H:[" + this.hashCode() +  //$NON-NLS-1$
					"] T:[" + Thread.currentThread().hashCode() + "]", new CallTrace());  //$NON-NLS-1$//$NON-NLS-2$
		}
		release();
		if (conn == null)
			return;
		
		if (pool.I.getIdleExpire() == 0) {
			pool.disconnect(hashCode());
		}
	}

	
	public boolean isClosed() throws SQLException {
		return conn.isClosed();
	}

	
	public DatabaseMetaData getMetaData() throws SQLException {
		return conn.getMetaData();
	}

	
	public void setReadOnly(boolean readOnly) throws SQLException {
		conn.setReadOnly(readOnly);
	}

	
	public boolean isReadOnly() throws SQLException {
		return conn.isReadOnly();
	}

	
	public String getCatalog() throws SQLException {
		return conn.getCatalog();
	}

	
	public void setCatalog(String catalog) throws SQLException {
		conn.setCatalog(catalog);
	}

	
	public void setTransactionIsolation(int level) throws SQLException {
		conn.setTransactionIsolation(level);
	}

	
	public int getTransactionIsolation() throws SQLException {
		return conn.getTransactionIsolation();
	}

	
	public SQLWarning getWarnings() throws SQLException {
		return conn.getWarnings();
	}

	
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		if (log.isDebugEnabled()) {
			return new DebugStatement(conn.createStatement(resultSetType, resultSetConcurrency));
		}
		return conn.createStatement(resultSetType, resultSetConcurrency);
	}
	

	
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException {
			return conn.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException {
			return conn.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	
	public Map getTypeMap() throws SQLException {
		return conn.getTypeMap();
	}

	
	public void setTypeMap(Map map) throws SQLException {
		conn.setTypeMap(map);
	}
	/////////////////////////////////////////////////////////////////////////////
	//
	//   The following 3.0 methods are not supported.
	//
	/////////////////////////////////////////////////////////////////////////////
	public void setHoldability(int holdability) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	public int getHoldability() throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public Savepoint setSavepoint() throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public Savepoint setSavepoint(String name) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public void rollback(Savepoint savepoint) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	/**
	 * Only the two-argument form above is delegated; the form that takes holdability throws.
	 */
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
		}
	
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		throw new SQLException("This is not a Jdbc 3.0 Compliant Connection"); //$NON-NLS-1$
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////

	void dump(Writer writer) throws IOException {
		writer.write("\t\tshare count is " + shareCount + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
		writer.write("\t\t" + (shareCount == 0 ? "idle time is " :  //$NON-NLS-1$ //$NON-NLS-2$
				"last get time is ") + (System.currentTimeMillis() -lastTime) + "ms\r\n"); //$NON-NLS-1$
		writer.write("\t\tconnection: " + conn + "\r\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	/**
	 * Kept so that share can open a replacement connection with the same credentials.
	 */
	private String password;
	public String getPassword(){
		return password;
	}
	public JetUJdbcSupportInfo getSupportInfo() {
		return pool.I();
	}
	
	private int hash;
	
	/**
	 * Returns the identity hash captured in the constructor, not one derived from conn or user.
	 */
	public int hashCode() {
		return hash;
	}
	/**
	 * The JDBC 4 creation, validity, client-info and wrapper methods all throw
	 * UnsupportedException. The setClientInfo methods throw SQLClientInfoException because their
	 * signatures allow only that exception.
	 */
	public Clob createClob() throws SQLException {
		throw new UnsupportedException();
	}
	public Blob createBlob() throws SQLException {
		throw new UnsupportedException();
	}
	public NClob createNClob() throws SQLException {
		throw new UnsupportedException();
	}
	public SQLXML createSQLXML() throws SQLException {
		throw new UnsupportedException();
	}
	public boolean isValid(int timeout) throws SQLException {
		throw new UnsupportedException();
	}
	public void setClientInfo(String name, String value) 
			throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}
	public void setClientInfo(Properties properties) 
			throws SQLClientInfoException {
		throw new SQLClientInfoException();
	}
	public String getClientInfo(String name) throws SQLException {
		throw new UnsupportedException();
	}
	public Properties getClientInfo() throws SQLException {
		throw new UnsupportedException();
	}
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		throw new UnsupportedException();
	}
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		throw new UnsupportedException();
	}
	public Object unwrap(Class iface) throws SQLException {
		throw new UnsupportedException();
	}

	public boolean isWrapperFor(Class iface) throws SQLException {
		throw new UnsupportedException();
	}

	// The methods that java.sql.Connection gained after this class was written.
	public void setSchema(String schema) throws SQLException {
		throw new UnsupportedException();
	}
	public String getSchema() throws SQLException {
		throw new UnsupportedException();
	}
	public void abort(java.util.concurrent.Executor executor) throws SQLException {
		throw new UnsupportedException();
	}
	public void setNetworkTimeout(java.util.concurrent.Executor executor, int milliseconds) throws SQLException {
		throw new UnsupportedException();
	}
	public int getNetworkTimeout() throws SQLException {
		throw new UnsupportedException();
	}
}
