/*
 * Supplies, per parameter, what a value-list fetcher needs: universe metadata, related parameters,
 * user and security data, a query id, an item limit, a locale, and either a live connection or
 * connection properties.
 */
package jet.parameter.runtime.valuelist;

import java.sql.Connection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;

import jet.cs.jacl.SecurityData;
import jet.formula.ParamDesc;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

public interface IValueListFetcherContext {
	public JetUUniverse getUniverse(ParamDesc paramDesc);
	public Hashtable getRelatedParameters(ParamDesc paramDesc);
	public String getUserName(ParamDesc paramDesc);
	public SecurityContext getSecurityContext(ParamDesc paramDesc, String catalog);
	public SecurityData getSecurityData(ParamDesc paramDesc);
	public int getQueryID(ParamDesc paramDesc);
	public int getMaxItemCount(ParamDesc paramDesc);
	public boolean isUseConnectionFormat(ParamDesc paramDesc);
	public Locale getLocale(ParamDesc paramDesc);
	/**
	 * DataServiceValueListFetcher reads these properties only when getConnection returns null.
	 */
	public Properties getConnectionInfo(ParamDesc paramDesc);
	public Connection getConnection(ParamDesc paramDesc);
}
