/*
 * Adapts the engine's DynamicQueryInfo for one query name to the IDynamicQueryInfo interface. Each
 * call to getDynamicQueryInfo builds a new wrapper, which fetches the engine's info once, when it
 * is constructed. The getters forward to that info and return null, false or -1 when the engine
 * has none. Connection properties are exposed through a nested ConnectionInfoProvider. It hands
 * them out only for the resource name of the connection that the universe holds under the query
 * name. getBindInfo and getResultSetProvider always return null.
 */
package jet.rptservice.impl;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import jet.dataengine.api.query.MappingNameBindInfo;
import jet.datasource.JRExternalQueryRunner;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ResultSetProvidor;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;

public class DynamicQueryInfoProviderImpl implements IDynamicQueryInfoProvider {

	private JRptSetEngine engine;
	
	public DynamicQueryInfoProviderImpl(JRptSetEngine engine){
		this.engine = engine;
	}
	
	/* (non-Javadoc)
	 * @see jet.rptservice.api.IDynamicQueryInfoProvider#getDynamicQueryInfo(java.lang.String)
	 */
	public IDynamicQueryInfo getDynamicQueryInfo(String queryName) {
		return new DynamicQueryInfoImpl(queryName) ;
		
	}

	private class DynamicQueryInfoImpl implements IDynamicQueryInfo{
		private String queryName;
		private DynamicQueryInfo dynamicQueryInfo;
		
		private DynamicQueryInfoImpl(String queryName){
			this.queryName = queryName;
			// Fetched once; the wrapper does not see later changes to the engine's info for this
			// name.
			dynamicQueryInfo = engine.getUsedDynamicQueryInfo(queryName);
		}
		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getBindInfo()
		 */
		public MappingNameBindInfo[] getBindInfo() {
			// ignored now
			return null;
		}

		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getConnection()
		 */
		public Connection getConnection() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getConnection();
		}

		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getConnectionInfoProvider()
		 */
		public ConnectionInfoProvider getConnectionInfoProvider() {
			// A provider is returned even when there is no info; its getConnectionInfo then
			// returns null.
			Properties p = dynamicQueryInfo==null ? null: dynamicQueryInfo.getConnectionInfo();
			return new ConnectionInfoProviderImpl(p);
		}

		private class ConnectionInfoProviderImpl implements ConnectionInfoProvider{

			private Properties properties;
			private ConnectionInfoProviderImpl(Properties p){
				this.properties = p;
			}
			/* (non-Javadoc)
			 * @see jet.server.intf.engine.ConnectionInfoProvider#getConnectionInfo(java.lang.String)
			 */
			public Properties getConnectionInfo(String resourceName) throws RemoteException {
				if(properties==null){
					return null;
				}else{
		            // The database is looked up by the query name, not by resourceName. The
		            // properties are returned only when that database's connection has exactly
		            // this resource name (case-sensitive equals).
		            JetUConnection conn = engine.getUniverse().getDatabase(queryName).getConnection();
		            if(conn==null||!conn.getResourceName().equals(resourceName)){
		              return null;
		            }else{
		              return properties;
		            }
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getExternalQueryRunner()
		 */
		public JRExternalQueryRunner getExternalQueryRunner() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getExternalQueryRunner();
		}

		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getJdbcDriver()
		 */
		public String getJdbcDriver() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getJdbcDriver();
		}

		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getPassword()
		 */
		public String getPassword() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getPassword();
		}

		/* (non-Javadoc)
		 * @see jet.rptservice.api.IDynamicQueryInfo#getQueryType()
		 */
		public int getQueryType() {
			// -1 is returned both when there is no info and, below, for any unmapped type.
			if(dynamicQueryInfo==null){
				return -1;
			}
			// map the DynamicQueryInfo query type onto the IDynamicQueryInfo one
			int qType = dynamicQueryInfo.getQueryType();
			// Mapping: 0 to 1, 1 to 2, 5 to 4, and 4 to 3 with a connection or to 5 without one.
			// For example, type 4 with a JDBC Connection present returns 3.
			switch (qType) {
			case 0:
				qType = 1;
				break;
			case 1:
				qType = 2;
				break;
			case 4:
				if(dynamicQueryInfo.getConnection()==null){
					qType = 5;
				}else{
					qType = 3;
				}
				break;
			case 5:
				qType = 4;
				break;
			default:
				qType = -1;
				break;
			}
			return qType;
		}

		/**
		 * @see jet.rptservice.api.IDynamicQueryInfo#getResultSet()
		 */
		public ResultSet getResultSet() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getResultSet();
		}

		/**
		 * @see jet.rptservice.api.IDynamicQueryInfo#getResultSetProvider()
		 */
		public ResultSetProvidor getResultSetProvider() {
			return null;
		}

		/**
		 * @see jet.rptservice.api.IDynamicQueryInfo#getUrl()
		 */
		public String getUrl() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getUrl();
		}

		/**
		 * @see jet.rptservice.api.IDynamicQueryInfo#getUserId()
		 */
		public String getUserId() {
			return dynamicQueryInfo==null ? null: dynamicQueryInfo.getUserId();
		}

		/**
		 * @see jet.rptservice.api.IDynamicQueryInfo#isFetchSupportInfo()
		 */
		public boolean isFetchSupportInfo() {
			// Without info this is false.
			return dynamicQueryInfo==null ? false: dynamicQueryInfo.isFetchSupportInfo();
		}		
	}
	
	
}
