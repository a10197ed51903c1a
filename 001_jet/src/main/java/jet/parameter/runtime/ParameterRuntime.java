/*
 * Loads a parameter's list of choices at run time through a value list fetcher and its context.
 * The fetcher and context are set together by createValueListFetcher or setValueListFetcher, and
 * must be set before loadValueList. loadValueList first makes sure the parameter has a bound
 * query, binding one over a database connection if needed. It then fetches values and display
 * values and stores them on the parameter.
 */
package jet.parameter.runtime;

import com.mirevo.api.objectmanager.CatalogKey;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

import javax.naming.NamingException;

import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.parameter.definition.BindColumn;
import jet.parameter.runtime.valuelist.DataServiceValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcher;
import jet.parameter.runtime.valuelist.IValueListFetcherContext;
import jet.universe.JetUParameter;

import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.version2.CallTrace;

public class ParameterRuntime
{

	/**
	 * The parameter which holds the runtime.
	 */
	private ParamDesc paramDesc;
	
	private IValueListFetcher valueListFetcher;
	
	private IValueListFetcherContext bindQueryToParameter;
	
	public ParameterRuntime(ParamDesc paramDesc)
	{
		this.paramDesc = paramDesc;
	}


	private static JRLogger logger = JRLogger.getLogger(
		ParameterRuntime.class.getName() );
	
	/**
	 * Creates a data service based value list fetcher for the parameter.
	 * Nothing is created when ds is null.
	 */
	public void createValueListFetcher(JDataService ds,
			CatalogKey key,
			IValueListFetcherContext bindQueryToParameter)
	{
		// With a null data service both fetcher and context keep their earlier values.
		if(ds == null)
		{
			logger.error("Can not create DataServiceValueListFetcher: ds = null");
			return;
		}
		this.valueListFetcher = new DataServiceValueListFetcher(paramDesc, ds, key, bindQueryToParameter);
		this.bindQueryToParameter = bindQueryToParameter;
	}
	
	public void setValueListFetcher(IValueListFetcher valueListFetcher, 
			IValueListFetcherContext bindQueryToParameter)
	{
		this.valueListFetcher = valueListFetcher;
		this.bindQueryToParameter = bindQueryToParameter;
	}
	public IValueListFetcher getValueListFetcher()
	{
		return valueListFetcher;
	}
	
	public IValueListFetcherContext getValueListFetcherContext()
	{
		return bindQueryToParameter;
	}
	
	/**
	 * 
	 * @return true if success, false when fail.
	 */
	public boolean loadValueList()
		throws SQLException, ClassNotFoundException, NamingException, InvalidParameterException
	{
		// Returns false without fetching when no fetcher was set, when the universe has no
		// parameter resource of this name, when binding leaves no bind column, or when fetching
		// throws.
		if(valueListFetcher == null)
		{
			if(logger.isWarnEnabled( ))
				logger.warn(paramDesc.getName()+ ": Do not fetch value list because valueListFetcher = null", new CallTrace( ));
			return false;
		}
		JetUParameter up = (JetUParameter)bindQueryToParameter.getUniverse(
			paramDesc).
			getResourceByName(paramDesc.getDataSource(), null, paramDesc.name);
		if(up == null)
		{
			if(logger.isWarnEnabled( ))
				logger.warn(paramDesc.getName()+ ": Do not fetch value list because up = null", new CallTrace( ));
			return false;
		}
		BindColumn bc = paramDesc.getDefinition().getBindColumn();
		// A query must be bound first when no bind column or no query name exists. A connection is
		// taken from the context, or else opened from its properties by connection type, JDBC or
		// JNDI.
		if(bc == null || bc.getQueryName( ) == null)
		{
			Connection conn = null;
			boolean createConnection = false;
			conn = bindQueryToParameter.getConnection(paramDesc);
			if( conn == null) 
			{
				Properties connProp = bindQueryToParameter.getConnectionInfo(paramDesc);
				if(connProp != null)
				{
					if(connProp.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC"))
					{	
						conn = ConnectionsBroker.getConnection(
								(String)(connProp.get("jrs.jdbc_url")), (String)(connProp.get("jrs.ds_user")),
								(String)(connProp.get("jrs.ds_pswd")), (String)(connProp.get("jrs.jdbc_driver")));
					}
					else if(connProp.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI"))
						conn = ConnectionsBroker.getJNDIConnection((String)(connProp.get("jrs.jndi_datasource")),
								(String)(connProp.get("jrs.ds_user")), (String)(connProp.get("jrs.ds_pswd")));
				}	 
				// Only a connection opened here is marked, so the finally block frees it and
				// leaves a context-supplied connection open.
				if( conn != null)
					createConnection = true;
			}
			try
			{
				up.bindQueryToParameter(paramDesc, conn);
			}
			finally
			{
				if(createConnection)
					ConnectionsBroker.freeConnection(conn);
			}
		}
		if(paramDesc.getDefinition().getBindColumn( ) == null)
		{
			// cannot bind query to parameter
			logger.error(paramDesc.getName( )+": failed binding query to parameter.");
			return false;
		}
		Vector[] vectors = null;
		try
		{
			vectors = valueListFetcher.getValueList(paramDesc);
		}
		catch ( Exception e )
		{
			// Fetch errors are logged at debug level only and reported to the caller as false.
			logger.debug( "Met exception when loading parameter value list: ",e );
			valueListFetcher.endGettingValueList();
			return false;
		}
		// endGettingValueList runs on both the failure and success paths, once the fetch is over.
		valueListFetcher.endGettingValueList();
		paramDesc.setValues(
				vectors[0],
				bindQueryToParameter.getLocale(paramDesc) );
		// With one returned vector the values also serve as the display values.
		paramDesc.setShowValues(vectors.length>1?vectors[1]:vectors[0]);
		return true;
	}
	
	/**
	 * The context is shared with the target, while the fetcher is copied for the target's own
	 * parameter.
	 */
	public void copyTo( ParameterRuntime to )
	{
		to.bindQueryToParameter = this.bindQueryToParameter;
		if(valueListFetcher != null)
			to.valueListFetcher = valueListFetcher.copy( to.paramDesc );
	}
}
