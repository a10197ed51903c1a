/*
 * Describes where a dynamic query takes its data from. getQueryType returns one of the six
 * QUERY_TYPE constants, and the accessor that matches that kind supplies the source: a prefetched
 * result set, a result set provider, an external query runner, an open JDBC connection, a
 * connection info provider, or a driver, URL, user and password.
 */
package jet.rptservice.api;

import java.sql.Connection;
import java.sql.ResultSet;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.server.intf.engine.ConnectionInfoProvider;

public interface IDynamicQueryInfo {
	/**
	 * 用来标识使用预抓取的结果集的情况。
	 */
	public static final int QUERY_TYPE_RESULT_SET = 1;
	
	/**
	 * 用来标识使用使用外部query的runner提供查询方法的情况。
	 */
	public static final int QUERY_TYPE_RUNNER = 2;
	
	/**
	 * 用来标识使用使用外部的jdbc连接的情况。
	 */
	public static final int QUERY_TYPE_CONNECTION = 3;
	
	/**
	 * 用来标识使用外部jdbc驱动、URL、userId、password的情况。
	 */
	public static final int QUERY_TYPE_DRIVER_URL = 4;
	
	/**
	 * 用来标识使用外部jdbc连接信息的提供者的情况。
	 */
	public static final int QUERY_TYPE_CONNECTION_INFO_PROVIDER = 5;
	
	/**
	 * 用来标识使用接口ResultSetProvidor提供查询结果集的情况。
	 */
	public static final int QUERY_TYPE_RESULT_SET_PROVIDER = 6;
	
	/**
	 * Callers compare this value against the QUERY_TYPE constants above to choose which accessor
	 * below holds the source.
	 */
	public int getQueryType();
	
	public ResultSet getResultSet();

	public ResultSetProvidor getResultSetProvider();

	public MappingNameBindInfo[] getBindInfo();
	
	/**
	 * 获得外部查询的引擎。
	 * @return the jet.datasource.JRExternalQueryRunner.
	 */
	public JRExternalQueryRunner getExternalQueryRunner();
	
	/**
	 * 获得外部的、打开了的、JDBC Connection。
	 * @return the java.sql.Connection.
	 */
	public Connection getConnection();
	
	/**
	 * 是否提供了fetch支持。
	 * @return true fetch支持，不支持false.
	 */
	public boolean isFetchSupportInfo();
			
	/**
	 * 提供外部的连接信息。<br>
	 * 发现query本身的数据源与query相应模板中最后一个queryDS的值的数据源不一致，
	 * 则用此连接信息来连接出现上述不一致的查询。
	 */	
	public ConnectionInfoProvider getConnectionInfoProvider();
	
	/**
	 * These four values are read together for QUERY_TYPE_DRIVER_URL.
	 */
	public String getUrl();
	public String getJdbcDriver();
	public String getUserId();
	public String getPassword();
	
}
