/*
 * Turns a raw data query into a cache key, or null when that query kind is not keyed. Each
 * supported kind gets its own key subclass: fillQueryKey sets the shared fields, then a per-kind
 * method adds its own. For data-source and demand queries the parameter map is rebuilt afterward
 * so only parameters used by the named query count. Parameter values enter the key as display
 * strings in the JVM default locale, and checked condition or SQL errors are rethrown as
 * DSException(0).
 */
package jet.dataservice.api.autocachekey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.query.ARawDataQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DemandQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.universe.JetUUniverse;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.universe.tools.impl.QueryToolkits;

public class AutoCacheKeyFactory {

	/**
	 * Builds the auto cache key for the query, or null if the query cannot be cached.
	 */
	public static JAutoCacheKey getAutoCacheKey(JRawDataQuery query)
			throws DSException {
		JAutoCacheKey key = null;
		if (query instanceof DataSourceQuery) {
			key = createDataSourceQueryKey((DataSourceQuery) query);
		} else if (query instanceof DynamicQuery) {
			key = createDynamicQueryKey((DynamicQuery) query);
		} else if (query instanceof DemandQuery) {
			key = createDemandQueryKey((DemandQuery) query);
		} else if (query instanceof IterativeQuery) {
			// Iterative queries and any other type fall through to null.
			key = null;
		} else {
			key = null;
		}
		return key;
	}

	private static JAutoCacheKey createDemandQueryKey(DemandQuery query)
			throws DSException {
		//if the DemandQuery contains the InputStreamFactory, returns null;
		if (query.hasInputStreamFactory()) {
			return null;
		}

		DemandQueryKey demandKey = new DemandQueryKey();
		// fillQueryKey stores every parameter first; the next step must come after it, or
		// fillQueryKey would overwrite the filtered map.
		fillQueryKey(demandKey, query);
		//cache only the parameter values used by the query
		HashMap map = filterParameterValues(query.getParameterValues(), query.getCatalog(), query.getDataSourceName(), query.getQueryName());
		demandKey.parameterValueList2map = map;

		demandKey.dataSourceName = query.getDataSourceName();
		demandKey.queryName = query.getQueryName();
		demandKey.joinList = query.getJoinList();
		demandKey.catalogID = query.getCatalogID();

		return demandKey;
	}

	private static JAutoCacheKey createDynamicQueryKey(DynamicQuery query)
			throws DSException {
		JAutoCacheKey key = null;

		//these data description types are not cached
		int type = query.getDataDescription().getType();
		if (type == 132864 || type == 1 || type == 1797) {
			return null;
		}

		// Unlike the data-source and demand paths, parameters are not filtered here, so every
		// parameter in the list is part of the key.
		DynamicQueryKey dynamicKey = new DynamicQueryKey();
		fillQueryKey(dynamicKey, query);

		//set relative filed to key
		DataDescription description = query.getDataDescription();
		dynamicKey.type = description.getType();
		dynamicKey.dataSourceName = description.getDataSourceName();
		
		try {
			// The connection is reduced to a string so the key compares it by value; an
			// SQLException is rethrown as DSException(0) without its cause.
			dynamicKey.connectionKey = QueryToolkits.create(description.getConnection()).toString();
		} catch (SQLException e) {
			throw new DSException(0);
		}
		dynamicKey.driver = description.getDriver();
		dynamicKey.url = description.getURL();
		dynamicKey.username = description.getUsername();
		// The password takes part in equals and hashCode, so the same query with other credentials
		// gets a separate key; DynamicQueryKey.toString masks it.
		dynamicKey.password = description.getPassword();
		dynamicKey.queryName = description.getQueryName();
		dynamicKey.wherePortionString = description.getWherePortionString();
		dynamicKey.whereString = description.getWhereString();
		dynamicKey.policyString = description.getPolicyString();
		dynamicKey.jndi = description.getJNDI();
		dynamicKey.catalogID = description.getCatalogID();
		key = dynamicKey;

		return key;
	}

	private static JAutoCacheKey createDataSourceQueryKey(DataSourceQuery query)
			throws DSException {
		
		//if the query contains the InputStreamFactory, returns null;
		if (query.hasInputStreamFactory()) {
			return null;
		}

		JAutoCacheKey key = null;

		DataSourceQueryKey dataSourceKey = new DataSourceQueryKey();
		fillQueryKey(dataSourceKey, query);
		//cache only the parameter values used by the query
		HashMap map = filterParameterValues(query.getParameterValues(), query.getCatalog(), query.getDataSourceName(), query.getQueryName());
		dataSourceKey.parameterValueList2map = map;

		dataSourceKey.dataSourceName = query.getDataSourceName();
		dataSourceKey.queryName = query.getQueryName();
		dataSourceKey.wherePortion = query.getWherePortion();
		dataSourceKey.policy = query.getPolicy();
		dataSourceKey.catalogID = query.getCatalogID();
		key = dataSourceKey;

		return key;
	}

	/**
	 * Fills the fields common to all raw data query keys.
	 */
	private static void fillQueryKey(ARawDataQueryKey key, ARawDataQuery query)
			throws DSException {
		// Copies mapping names into a new set, dropping duplicates and order.
		String[] mappingName = query.getMappingNames();
		key.mappingNames = new HashSet();
		for (int i = 0; i < mappingName.length; i++) {
			key.mappingNames.add(mappingName[i]);
		}

		// Starts with every parameter; the data-source and demand paths then replace this map with
		// a filtered one.
		key.parameterValueList2map = buildParameterValueMap(query
				.getParameterValues());
		if (query.getSpecialFields() != null) {
			key.specialFields = query.getSpecialFields().getUserName()
					.toString();
		}
		try {
			// Filters and sorter are keyed by their expression text; a ConditionException becomes
			// DSException(0).
			if (query.getFilters() != null) {
				key.filters2string = query.getFilters().toExpString();
			}
			if (query.getSorter() != null) {
				key.sorter2string = query.getSorter().toExpString();
			}
		} catch (ConditionException e) {
			throw new DSException(0);
		}
		key.maxRecords = query.getOption().getMaxRecords();
		key.isNoRecord = query.getOption().isNoRecord();
	}
	
	/**
	 * Builds the same name-to-display-strings map as buildParameterValueMap, keeping only
	 * parameters whose names appear in the named query, compared case-insensitively. For example,
	 * if the query uses "region" and the list holds "Region" and "Year", only "Region" is kept,
	 * under its own spelling. A null list gives an empty map.
	 */
	private static HashMap filterParameterValues(ParameterValueList parameterValueList, JetUUniverse universe, String dataSourceName, String queryName) throws DSException{
		HashMap map = new HashMap();
		if(parameterValueList == null){
			return map;
		}
		
		String[] paramsList = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, dataSourceName, queryName).getParameterNamesInQuery();
		
		HashSet paramsInQuery = new HashSet();
		for( int i=0;i<paramsList.length;i++){
			paramsInQuery.add(paramsList[i].toUpperCase());
		}

		ParamDesc[] pds = parameterValueList.getParameterDescriptions();
		// Display text depends on the JVM default locale, so the same values can give different
		// keys under different default locales.
		Locale locale = Locale.getDefault();
		for (int i = 0; i < pds.length; i++) {
			ParamDesc desc = pds[i];
			
			//only add parameters that appear in the query
			if(paramsInQuery.contains(desc.getName().toUpperCase())){
				// A multi-value parameter gets one string per value; a single value becomes a
				// one-element list, so every map value is a list.
				if (desc.isMultipleValue()) {
					ArrayList list = new ArrayList();
					Object o = desc.getValue();
					String[] s = desc.getMultiDisplayValue((fArray) o, locale);
					for (int j = 0; j < s.length; j++) {
						list.add(s[j]);
					}
					map.put(desc.getName(), list);
				} else {
					ArrayList list = new ArrayList();
					list.add(desc.getDisplayValue(desc.getValue(), locale));
					map.put(desc.getName(), list);
				}
			}
		}
		
		return map;
	}
	
	/**
	 * The same conversion with no name filter; a null list gives an empty map.
	 */
	private static HashMap buildParameterValueMap(ParameterValueList parameterValueList) throws DSException {
		HashMap map = new HashMap();
		if (parameterValueList == null) {
			return map;
		}

		ParamDesc[] pds = parameterValueList.getParameterDescriptions();
		Locale locale = Locale.getDefault();

		for (int i = 0; i < pds.length; i++) {
			ParamDesc desc = pds[i];
			
			if (desc.isMultipleValue()) {
				ArrayList list = new ArrayList();
				Object o = desc.getValue();
				String[] s = desc.getMultiDisplayValue((fArray) o, locale);
				for (int j = 0; j < s.length; j++) {
					list.add(s[j]);
				}
				map.put(desc.getName(), list);
			} else {
				ArrayList list = new ArrayList();
				list.add(desc.getDisplayValue(desc.getValue(), locale));
				map.put(desc.getName(), list);
			}
		}

		return map;
	}
	
	
}
