/*
 * Carries the caller-supplied inputs for running a query at run time: a ready result set, an
 * external query runner, a JDBC connection, a SQL statement, driver and URL login details, or
 * connection properties, plus mapping-name bind information. Callers set whichever fields apply,
 * and getQueryType derives one QUERY_TYPE_ value from which fields are present, checking them in a
 * fixed priority. cloneIt hands back the same object, so every holder of the result shares its
 * state.
 */
package jet.rptservice.pub;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;

public class DynamicQueryInfo {
    /**
     * Values returned by getQueryType; QUERY_TYPE_CONNECTION is used both for a live connection
     * and for connection properties on their own.
     */
    public static final int QUERY_TYPE_INVALID_TYPE = -1;
    public static final int QUERY_TYPE_RESULT_SET = 0;
    public static final int QUERY_TYPE_RUNNER = 1;
    public static final int QUERY_TYPE_CONNECTION_SQL = 2;
    public static final int QUERY_TYPE_SQL = 3;
    public static final int QUERY_TYPE_CONNECTION = 4;
    public static final int QUERY_TYPE_DRIVER_URL = 5;

    // url, userid, password, jdbcDriver ==> 5
    private String url;
    private String userId;
    private String password;
    private String jdbcDriver;
    /**
     * Only stored and printed by toString; it does not affect getQueryType.
     */
    private boolean fetchSupportInfo;

    // connection  ==> 4
    private Connection connection;

    // resultset ==> 0
    private ResultSet resultSet;

    // Mapping names bind information
    private MappingNameBindInfo[] bindInfos;

    // external query runner => 1
    private JRExternalQueryRunner externalQueryRunner;

    // sql statment ==> 2, 3
    private String sqlStatment;

    // connection properties ==> 4
    private Properties connectionInfo;


    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setJdbcDriver(String jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    public String getJdbcDriver() {
        return jdbcDriver;
    }

    public void setFetchSupportInfo(boolean fetchSupportInfo) {
        this.fetchSupportInfo = fetchSupportInfo;
    }

    public boolean isFetchSupportInfo() {
        return fetchSupportInfo;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    public ResultSet getResultSet() {
        return resultSet;
    }

    public void setBindInfos(MappingNameBindInfo[] bindInfos) {
    	this.bindInfos = bindInfos;
    }

    public MappingNameBindInfo[] getBindInfos() {
		return bindInfos;
	}

    public void setExternalQueryRunner(JRExternalQueryRunner externalQueryRunner) {
        this.externalQueryRunner = externalQueryRunner;
    }

    public JRExternalQueryRunner getExternalQueryRunner() {
        return externalQueryRunner;
    }

    public void setSqlStatment(String sqlStatment) {
        this.sqlStatment = sqlStatment;
    }

    public String getSqlStatment() {
        return sqlStatment;
    }

    public void setConnectionInfo(Properties connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    public Properties getConnectionInfo() {
        return connectionInfo;
    }

    /**
     * Returns this object itself, not a copy, so changes made through the result also change the
     * source.
     */
    public DynamicQueryInfo cloneIt() {
        return this;
    }

    public void clearMem() {

    }

    /**
     * The first matching rule wins: result set, then runner, then a connection with non-empty SQL,
     * then SQL alone, then a connection alone, then any driver, URL or login field, and finally
     * connection properties. A connection with SQL "" gives QUERY_TYPE_CONNECTION, because an
     * empty statement is ignored. A userId of "" on its own still gives QUERY_TYPE_DRIVER_URL,
     * because login fields are only tested for null, while the driver and URL need non-blank text.
     * bindInfos never affect the result.
     */
    public int getQueryType() {
        int ret = QUERY_TYPE_INVALID_TYPE;
        if (resultSet != null) {
            ret = QUERY_TYPE_RESULT_SET;
        } else if (externalQueryRunner != null) {
            ret = QUERY_TYPE_RUNNER;
        } else if (connection != null && sqlStatment != null && sqlStatment.length() > 0) {
            ret = QUERY_TYPE_CONNECTION_SQL;
        } else if (sqlStatment != null && sqlStatment.length() > 0) {
            ret = QUERY_TYPE_SQL;
        } else if (connection != null) {
            ret = QUERY_TYPE_CONNECTION;
        } else if((jdbcDriver!= null && jdbcDriver.trim().length() > 0) ||
        		(url != null && url.trim().length() > 0) || 
        		userId != null || password != null) {
        	ret = QUERY_TYPE_DRIVER_URL;
        } else if(connectionInfo != null) {
        	ret = QUERY_TYPE_CONNECTION;
        }
        return ret;
    }

    public String toString() {
        return  "userResultSet: " + resultSet + "\n"
                + "ueqRunner: " + externalQueryRunner + "\n"
                + "connection: " + connection + "\n"
                + "connectionInfo: " + connectionInfo  + "\n"
                + "sqlStatment: " + sqlStatment + "\n"
                + "jdbcDriver: " + jdbcDriver + "\n"
                + "url: " + url + "\n"
                + "userId: " + userId + "\n"
                + "password: " + password + "\n"
                + "fetchSupportInfo: " + fetchSupportInfo;
    }
}
