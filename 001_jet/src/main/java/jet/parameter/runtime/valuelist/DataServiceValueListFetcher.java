/*
 * Fetches a parameter's value list through a data service. createDataDescription describes the
 * parameter's bound query. It uses a live connection from the context, or, when there is none,
 * JDBC or JNDI connection properties. createQuery turns that description into a dynamic query, or
 * falls back to a catalog data-source query when no description exists, and records the query id.
 * getResultSet runs the query under the parameter's name. endGettingValueList closes the recorded
 * query id, so it belongs after createQuery.
 */
package jet.parameter.runtime.valuelist;

import com.mirevo.api.objectmanager.CatalogKey;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.ParameterInfo;
import jet.formula.ParamDesc;

public class DataServiceValueListFetcher extends BaseValueListFetcher implements IValueListFetcher {
	
	private JDataService dataService;
	private CatalogKey catalogKey;
	private ParamDesc paramDesc;
	
	public DataServiceValueListFetcher(ParamDesc paramDesc, JDataService dataService, CatalogKey catalogKey, IValueListFetcherContext context) {
		super(context);
		this.paramDesc = paramDesc;
		this.dataService = dataService;
		this.catalogKey = catalogKey;
	}
	
	protected DataDescription createDataDescription(String catalog) throws DSException{
		DataDescription dd = null;
        // A connection from the context wins; connection properties are read only when this
        // returns null.
        Connection conn = context.getConnection(paramDesc);
        if (conn != null)
        {
            dd = DataDescription.create(conn,
            		catalogKey,
            		paramDesc.getDataSource(),
            		paramDesc.getDefinition().getBindColumn().getQueryName(),
            	 	null,
            		null,
            		catalog);
        }else
        {
        	Properties pp = context.getConnectionInfo(paramDesc);
        	if (pp != null)
        	{
        		// The connection type is matched case-insensitively; any type other than JDBC or
        		// JNDI leaves dd null.
        		if (pp.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC"))
        		{
        			dd = DataDescription.create(
        				(String)pp.get("jrs.jdbc_driver"),
        				(String)pp.get("jrs.jdbc_url"),
        				(String)pp.get("jrs.ds_user"),
        				(String)pp.get("jrs.ds_pswd"),
        				catalogKey,
        				paramDesc.getDataSource(),
        				paramDesc.getDefinition().getBindColumn().getQueryName(),
                	 	null,
            			null,
            			catalog);
        		}else if (pp.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI"))
        		{
        			dd = DataDescription.create(
        				pp, 
        				catalogKey,
        				paramDesc.getDataSource(),
        				paramDesc.getDefinition().getBindColumn().getQueryName(),
                	 	null,
            			null,
            			catalog);
        		}
        	}
        }
		// Null here means neither a connection nor matching properties were found, which makes
		// createQuery fall back to a catalog query.
		return dd;
	}
	
	/**
	 * Both fields are overwritten on every createQuery call, so endGettingValueList closes only
	 * the most recently created query.
	 */
	private JRawDataQuery rawQuery = null;
	private int queryId;
	
	protected JRawDataQuery createQuery(DataDescription dd) throws DSException{
		// A null description selects the plain data-source query for the catalog key. Otherwise a
		// dynamic query is built around the description.
		if (dd == null)
        {
        	rawQuery = dataService.getQueryFactory().createDataSourceQuery(catalogKey);        	
        }
        else
        {
        	rawQuery = dataService.getQueryFactory().createDynammicQuery();
        	((JDynamicQuery)rawQuery).setDataDescription(dd);
        }
        queryId = rawQuery.getQueryId();
		return rawQuery;
	}
	
	protected ResultSet getResultSet(JRawDataQuery query) throws DSException, JRStopEngineException, ConditionException, IOException{
		ParameterInfo pi = new ParameterInfo(paramDesc.name, query );
        return dataService.getDataResult(pi);
	}

	/**
	 * Uses the id from the last createQuery; before any query is created, queryId still holds the
	 * int default 0.
	 */
	public void endGettingValueList() {
		dataService.closeQuery(queryId);
	}
	
	/**
	 * The copy shares the data service, catalog key and context and binds only the new parameter;
	 * its query fields start empty.
	 */
	public IValueListFetcher copy(ParamDesc paramDesc)
	{
		return new DataServiceValueListFetcher(paramDesc, dataService, catalogKey, context);
	}	
}
