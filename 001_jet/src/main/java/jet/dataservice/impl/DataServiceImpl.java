/*
 * Sits between report callers and a DataEngineImpl. It turns raw, parameter, group and crosstab
 * requests into queries prepared on that engine and hands back result sets, groups, relations or
 * adapter fragments. Before a raw query reaches the engine it tries a shared result from the CRD
 * manager (connectWithCrd) and then an auto-cache result keyed by AutoCacheKeyFactory
 * (closeWithAutoCache); on a hit it rebuilds the query as a DynamicQuery reading that result set
 * (closeQuery). Catalogs registered in catalogContainer are resolved by key throughout, and
 * queryKeyManager hands out query ids and the reference counts lowered when queries close. Data
 * channels keep one OnScreenFilter per channel id, compare each new channel with the stored one to
 * rebuild, extend or reuse it, and clear() must run last because it nulls the engine, container
 * and key manager.
 */
package jet.dataservice.impl;

import com.mirevo.api.crd.CRDManager;
import com.mirevo.api.crd.CRDResult;
import com.mirevo.api.crd.DataResult;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.dataservice.relational.IRelationData;
import com.mirevo.dataservice.relational.ResultSetAdapterRelationData;
import com.mirevo.dataservice.relational.swap.RelationPool;
import com.mirevo.util.JRLog;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.DataEngineOption;
import jet.dataengine.api.EnvironmentPropertiesFactory;
import jet.dataengine.api.GoProcessor;
import jet.dataengine.api.Group;
import jet.dataengine.api.SortProcessor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JCrossTableQuery;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JIterativeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.api.schema.olap.query.querycoremodel.CubeView;
import jet.dataengine.groupengine.GroupImpl;
import jet.dataengine8.DataServiceEnvironmentProperties;
import jet.dataengine8.core.DataEngineImpl;
import jet.dataengine8.core.OnScreenFilter;
import jet.dataengine8.core.OnScreenFilterOriginalData;
import jet.dataengine8.core.ValueListTool;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.DbBufferRecordRef;
import jet.dataengine8.dbbuffer.DbBufferRecordRefAdapt;
import jet.dataengine8.query.AQuery;
import jet.dataengine8.query.ARawDataQuery;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.query.GroupQuery;
import jet.dataengine8.query.HDSRawDataQuery;
import jet.dataengine8.query.IterativeQuery;
import jet.dataservice.api.CrosstabDetailInfo;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DetailBVDataInfo;
import jet.dataservice.api.GoDetailInfo;
import jet.dataservice.api.GroupDetailInfo;
import jet.dataservice.api.JDataChannel;
import jet.dataservice.api.JDataInfo;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JGTReuseInfo;
import jet.dataservice.api.JGoToInfo;
import jet.dataservice.api.JParameterCRD;
import jet.dataservice.api.JQueryFactory;
import jet.dataservice.api.JSortInfo;
import jet.dataservice.api.ParameterInfo;
import jet.dataservice.api.ShareInfo;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.CrosstabDataModel;
import jet.dataservice.api.adapter.DataFragment;
import jet.dataservice.api.adapter.JDataAdapter;
import jet.dataservice.api.autocachekey.AutoCacheKeyFactory;
import jet.dataservice.api.autocachekey.JAutoCacheKey;
import jet.dataservice.impl.adapter.AdapterFactory;
import jet.dataservice.util.DSTools;
import jet.exception.InvalidParameterException;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.AggregationInfo;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.GroupInfo;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.util.DataEngineInfo;
import jet.util.DbValueComparer;
import jet.util.IntKeyHashtable;

import toolkit.db.gui.ConnectionsBroker;

/**
 * One instance owns one DataEngineImpl plus the catalog and query-id bookkeeping around it; the
 * config constructor is the one that builds these collaborators.
 */
public class DataServiceImpl implements JDataService {
	/**
	 * Engine that every prepareQuery, getResult and getRelation call here goes to; clear() sets it
	 * to null, and closeQuery(int, boolean) checks for null before using it.
	 */
	DataEngineImpl dataEngine;
	/**
	 * Maps a CatalogKey to its JetUUniverse; filled through registCatalog and read whenever a
	 * query's catalog id or a QueryInformation catalog key must be turned into a catalog.
	 */
	CatalogContainer catalogContainer;
	/**
	 * Gives query ids to the queries built in this class and keeps the reference counts that
	 * closeQuery lowers; in sendRawDataQuery its getRawDataQueryId result decides whether the
	 * shared base query is filled in and prepared.
	 */
	QueryKeyManager queryKeyManager;
	/**
	 * Built from the catalog container, the key manager and the engine's query manager, so it
	 * shares their state; returned unchanged by getQueryFactory.
	 */
	QueryFactory queryFactory;

	/**
	 * Memory limit handed to SortProcessor.doSort in dataProcess; stays -1 when the no-argument
	 * constructor is used, otherwise comes from the config.
	 */
	int sortMemSize = -1;
	/**
	 * Milliseconds clear() may wait for engine threads; it waits in 500 ms steps, so the default
	 * 600000 allows 1200 waits, about ten minutes.
	 */
	int timeOut = 600000;
	/**
	 * Locale passed into every QueryInformation built here and used to turn parameter values into
	 * display strings in buildColumnNames.
	 */
	Locale locale = Locale.getDefault();
	/**
	 * When null, CRD lookups, auto-cache lookups and registration of new results are all skipped
	 * and queries go straight to the engine.
	 */
	CRDManager crdManager = null;
	/**
	 * Read and written only through the synchronized accessors below, so a change from one thread
	 * is seen by threads that later call isAutoCacheEnabled.
	 */
	boolean autoCacheEnabled = false;
	/**
	 * Created by the first createDataChannel call; isEmpty, getFCValueList and destroy read it
	 * through getOnScreenFilter or directly.
	 */
	private DataChannelManager dataChannelManager = null;

	/**
	 * Leaves the engine, catalog container, key manager and query factory null, so only methods
	 * that do not touch them work on such an instance.
	 */
	public DataServiceImpl() {
	}

	/**
	 * Builds collaborators in a fixed order: container and key manager first, then the engine from
	 * the config options, then the query factory, which needs the engine's query manager. A null
	 * or blank temporary path throws DSException 4171, but only after the engine exists.
	 */
	public DataServiceImpl(DataServiceConfig config) throws DSException {
		catalogContainer = new CatalogContainer();
		queryKeyManager = new QueryKeyManager();

		DataEngineOption option = new DataEngineOption();
		option.setJdbcDriversConfig(config.getJdbcDriversCofig());
		option.setSingleThread(config.isSingleThread());
		option.setCacheZip(config.isCacheZip());

		this.dataEngine = new DataEngineImpl(option);
		this.dataEngine.setThreadPriority(config.getThreadPriority());
		// Must follow the engine's construction because it is given dataEngine.getQueryManager().
		queryFactory = new QueryFactory(catalogContainer, queryKeyManager,
				dataEngine.getQueryManager());
		timeOut = config.getTimeOut();
		// The path is trimmed before the length test, so a value of only spaces such as "   " is
		// rejected like null.
		if (config.getTemporaryPath() == null
				|| config.getTemporaryPath().trim().length() <= 0) {
			throw new DSException(4171);
		}
		// This is a static setter on EnvironmentPropertiesFactory, so the temporary path it
		// records is not kept per DataServiceImpl instance.
		EnvironmentPropertiesFactory
				.setEnviromentPropertiesClass(new DataServiceEnvironmentProperties(
						config.getTemporaryPath()));

		// Both values are copied after the path check, so an instance whose constructor threw
		// never reaches this point.
		this.sortMemSize = config.getSortMem();
		crdManager = config.getCRDManager();
		if (JRLog.isTrace(5)) {
			JRLog.trace(
					5,
					new StringBuilder()
							.append("DataService init JdbcDriversConfig:")
							.append(option.getjdbcDriversConfig())
							.append(" SingleThread:")
							.append(option.isSingleThread())
							.append(" CacheZip:")
							.append(option.isCacheZip())
							.append(" ThreadPriority:")
							.append(config.getThreadPriority())
							.append(" TemporaryPath:")
							.append(config.getTemporaryPath())
							.append(" SortMemorySize:")
							.append(this.sortMemSize).append(" TimeOut=")
							.append(timeOut).append(" CRDManager=")
							.append(crdManager).append(" this=").append(this)
							.toString());
		}
	}

	/**
	 * Turns the auto-cache fallback on or off; it is checked in getDataResult(ParameterInfo) and
	 * in buildAppendedQuery, which closeWithAutoCache calls.
	 */
	public synchronized void setEnableAutoCache(boolean flag) {
		autoCacheEnabled = flag;
	}

	synchronized boolean isAutoCacheEnabled() {
		return autoCacheEnabled;
	}

	/**
	 * Returns the engine's result set for a query already prepared under this id; nothing is
	 * prepared here.
	 */
	public ResultSet getDataResult(int queryid) throws DSException,
			JRStopEngineException {
		return dataEngine.getResultSet(queryid);
	}

	/**
	 * Collects the base-query records behind one group node or one crosstab aggregation into a new
	 * in-memory buffer, and returns its relation pool with the column names that the catalog
	 * queriable knows. The base id is unwrapped past a component filter query and an iterative
	 * query so the record model matches the record indexes taken from the group or crosstab.
	 */
	public DetailBVDataInfo getDetailDataResult(GoDetailInfo goInfo)
			throws DSException, JRStopEngineException {
		int baseQueryID = -1;
		int[] recordIdxs = null;

		int queryid = goInfo.getQueryId();
		// The query under goInfo's id decides the branch below: a GroupDetailInfo expects a
		// GroupQuery, a CrosstabDetailInfo a JCrossTableQuery.
		JQuery query = dataEngine.getQuery(queryid);
		JRecord rref = null;

		// For a group, peek walks the group path (including the root node when asked) and
		// allOriRecords gives indexes of the original records under that node; the record
		// reference comes from the group's own buffer.
		if (goInfo instanceof GroupDetailInfo) {
			GroupDetailInfo groupInfo = (GroupDetailInfo) goInfo;
			Group group = dataEngine.getResult(queryid);
			recordIdxs = ((GroupImpl) group.peek(groupInfo.getGroupPath(),
					groupInfo.isIncludeRoot())).allOriRecords();
			baseQueryID = ((GroupQuery) query).getBaseId();

			rref = group.getDbBuffer().createRecord();
		} else if (goInfo instanceof CrosstabDetailInfo) {
			JCrossTableQuery ctq = (JCrossTableQuery) query;
			baseQueryID = ctq.getBaseId();
			CrosstabDataModel ctdm = (CrosstabDataModel) dataEngine
					.getResult(ctq);
			recordIdxs = ctdm
					.getDetailRecordsIndex(((CrosstabDetailInfo) goInfo)
							.getAggId());
			rref = ctdm.getBufferCursor().createRecord();
		}

		// Unwraps at most one component filter and then at most one iterative query, in that
		// order. For example a group over a filter query 7, over an iterative query 5, over a raw
		// query 3 ends with baseQueryID 3.
		JQuery baseQuery = dataEngine.getQuery(baseQueryID);
		if (baseQuery instanceof JComponentFilterQuery) {
			JComponentFilterQuery q = (JComponentFilterQuery) baseQuery;
			baseQueryID = q.getBaseId();
			baseQuery = dataEngine.getQuery(baseQueryID);
		}
		if (baseQuery instanceof JIterativeQuery) {
			JIterativeQuery iq = (JIterativeQuery) baseQuery;
			baseQueryID = iq.getBaseId();
		}

		// The new buffer uses the base query's record model; cref is one reusable record that each
		// loop pass overwrites with refreshAll and appends with addRecord.
		RecordModelInfo info = dataEngine.getRecordModelInfo(baseQueryID);
		DbBufferDataImpl dbb = new DbBufferDataImpl(info, 0L, 0L);
		JRecord cref = dbb.createCursor().createRecord();
		if (goInfo instanceof GroupDetailInfo) {
			DbBufferRecordRef _rref = (DbBufferRecordRef) rref;
			// Each index in recordIdxs copies one original record into cref before it is appended,
			// so the buffer keeps the order of the indexes.
			for (int _sp : recordIdxs) {
				_rref.refreshAll(cref, _sp);
				dbb.addRecord(cref);
			}
		} else if (goInfo instanceof CrosstabDetailInfo) {
			DbBufferRecordRefAdapt _rref = (DbBufferRecordRefAdapt) rref;
			for (int _sp : recordIdxs) {
				_rref.refreshAll(cref, _sp);
				dbb.addRecord(cref);
			}
		}
		// finish() is called on the buffer before its relation pool is read on the next line.
		dbb.finish();

		RelationPool rp = dbb.getRd();

		// The base query is fetched again to learn its data source, query name and catalog;
		// dynamic queries keep these in their DataDescription, the other kinds on the query
		// itself.
		JRawDataQuery rdq = (JRawDataQuery) dataEngine.getQuery(baseQueryID);
		JetUUniverse universe = null;
		String dataSourceName = null;
		String queryName = null;
		if (rdq instanceof JDynamicQuery) {
			JDynamicQuery dynQuery = (JDynamicQuery) rdq;
			dataSourceName = dynQuery.getDataDescription().getDataSourceName();
			queryName = dynQuery.getDataDescription().getQueryName();
			universe = catalogContainer.getCatalog(dynQuery
					.getDataDescription().getCatalogID());
		} else if (rdq instanceof JDataSourceQuery) {
			JDataSourceQuery dq = (JDataSourceQuery) rdq;
			dataSourceName = dq.getDataSourceName();
			queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
		} else if (rdq instanceof JDemandQuery) {
			JDemandQuery dq = (JDemandQuery) rdq;
			dataSourceName = dq.getDataSourceName();
			queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
		} else if (rdq instanceof JIterativeQuery) {
			JIterativeQuery dq = (JIterativeQuery) rdq;
			dataSourceName = dq.getDataSourceName();
			queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
		} else if (rdq instanceof HDSRawDataQuery) {
			// HDS raw data queries carry no catalog information
		} else {
			// Any other raw query class throws DSException 4167 carrying the class name.
			throw new DSException(4167,
					new Object[] { rdq.getClass().getName() });
		}

		// Keeps only the base columns that the queriable has a field for, looked up by the
		// upper-cased column name while the name is kept in its original case; columns with a null
		// name are skipped.
		List<String> fieldNames = new ArrayList<String>();
		JetUQueriable queriable = universe.getQueriableByResourceName(
				dataSourceName, queryName);
		DbColDesc[] colDescs = info.getColDescs();
		JetUResourceEntity resourceEntity = null;
		String[] fieldName;
		try {
			for (DbColDesc dbColDesc : colDescs) {
				String fieldname = dbColDesc.getColName();
				resourceEntity = null;
				if (fieldname != null) {
					resourceEntity = queriable.getFieldByResourceName(fieldname
							.toUpperCase());
				}
				if (resourceEntity != null) {
					fieldNames.add(fieldname);
				}
			}
			fieldName = fieldNames.toArray(new String[fieldNames.size()]);
		} catch (Exception e) {
			// Any failure while matching the fields is wrapped as DSException 4185.
			throw new DSException(4185, e);
		}
		return new DetailBVDataInfo(rp, fieldName);
	}

	/**
	 * CRD path for a parameter's value list. It first asks the CRD manager for a parameter entry;
	 * a type 2 result supplies a JParameterCRD queried with the parent values. If there is no
	 * entry at all, it tries a type 1 entry for the parameter's query, filters its rows by the
	 * parent parameters and runs them as a DynamicQuery on the engine. It returns null when
	 * crdManager is null, when the first entry is not type 2, or when neither entry exists, and
	 * the caller then tries other paths.
	 */
	private ResultSet getParameterResultSet(ParameterInfo info,
			JetUParameter parameter, CatalogKey catalogKey,
			String dataSourceName, String queryName, JetUUniverse universe,
			JetUDatabase database, String userName, String password,
			String url, Properties connProp, DbValue[] parameterValues,
			ParameterValueList parameterValueList, ArrayList paramConditions,
			SpecialFields specialFields, JavaFormula javaFormula)
			throws DSException, IOException, ConditionException {
		ResultSet rs = null;

		String parameterName = info.getParaName();
		// Cascading parameters are looked up under their chain id instead of their own name, which
		// matches getDataResult(QueryInformation), where a cascading name is found by comparing
		// chain ids.
		if (parameter.isCascading.get()) {
			parameterName = parameter.chainID.get();
		}
		QueryInformation queryInfomation = new QueryInformation(catalogKey,
				parameterName, 2, dataSourceName, null,
				locale);
		// Connection details are merged only when a non-blank user, password or URL, or a
		// properties object, came with the query; fillConnectionInfo may then store them on
		// queryInfomation, which changes what the CRD manager is asked for.
		if (userName != null && userName.trim().length() > 0
				|| password != null && password.trim().length() > 0
				|| url != null && url.trim().length() > 0 || connProp != null) {
			fillConnectionInfo(universe, dataSourceName, userName, password,
					url, queryInfomation, connProp);
		}

		if (crdManager != null) {
			CRDResult crdResult = crdManager
					.getCRDResult(queryInfomation);
			if (JRLog.isTrace(5)) {
				JRLog.trace(5,
						new StringBuilder()
								.append(
										"DataService(parameter get CRD): get CRD result by queryinformation :")
								.append(queryInfomation).append(" CRD result: ")
								.append(crdResult).append(
										" parameter name:").append(
										parameter.getResourceName()).toString());
			}
			if (crdResult != null) {
				// Only a type 2 result carries a parameter CRD; the JParameterCRD is taken from
				// crdResult before releaseDataResult is called and is queried with the parent
				// values afterwards.
				if (crdResult.getType() == 2) {
					JParameterCRD crd = crdResult
							.getPrameterCRD();
					crdResult.releaseDataResult();
					rs = crd.getResult(parameterValues);
					if (JRLog.isTrace(5))
						JRLog.trace(
								5,
								new StringBuilder()
										.append(
												"DataService(parameter use CRD): parameter name:")
										.append(info.getParaName()).append(
												" parameter CRD: ").append(
												crdResult).append(
												" queryinformation:").append(
												queryInfomation).toString());
				}
			} else {
				// buildColumnNames returns the display values of the query's parameters keyed by
				// name, or null when the query has none, so the type 1 key reflects the current
				// parameter values.
				Map columnNames = buildColumnNames(universe, dataSourceName,
					queryName, parameterValueList);
				QueryInformation queryInformation = new QueryInformation(
					catalogKey, queryName, 1,
					dataSourceName, columnNames, locale);
				CRDResult qCrd = crdManager
					.getCRDResult(queryInformation);
				if (qCrd != null) {
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService(parameter get and use query CRD): parameter name:")
												.append(info.getParaName())
												.append(" use query CRD:")
												.append(qCrd).append(
														" queryname:").append(
														queryName).append(
														" queryinformation:")
												.append(queryInformation)
												.toString());
					// The cached rows come out as a ResultSetAdapterRelationData, taken before
					// qCrd.releaseDataResult() is called.
					ResultSetAdapterRelationData rsAdapter = (ResultSetAdapterRelationData) qCrd
							.generateDataResult().getResultSet();
					qCrd.releaseDataResult();
					IExpression and = null;
					// paramConditions holds the names of the parent levels. Each parent becomes a
					// comparer on its column and current value, with operator 0 for a
					// single-valued parent and 6 for a multi-valued one, and all comparers are
					// ANDed; for parents Country and Region the filter has two comparers.
					if (paramConditions.size() > 0) {
						DbValueComparer[] comparers = null;
						comparers = new DbValueComparer[paramConditions.size()];
						String[] sourceColumns = new String[paramConditions
								.size()];
						int k = 0;
						for (Iterator itor = paramConditions.iterator(); itor
								.hasNext();) {
							String parentname = (String) itor.next();
							ParamDesc pd = parameterValueList
									.getParameterDescription(parentname);
							String col = pd.getColumn();
							DbValueComparer dbc = new DbValueComparer();
							dbc.columnName = col;
							dbc.value = pd.getValue();
							if (!pd.isMultipleValue()) {
								dbc.operator = 0;
							} else {
								dbc.operator = 6;
							}
							comparers[k] = dbc;
							sourceColumns[k] = col;
							k++;
						}
						and = DSTools.getAndExpression(comparers, universe,
								dataSourceName, queryName);
					}
					// closeQuery rebuilds the parameter's raw query over the cached rows; the AND
					// expression replaces the raw query's own filters when present, distinct
					// follows the parameter's setting, and no pass1 formulas, where portion or
					// policy are carried over.
					DynamicQuery newQuery = closeQuery(info.getRawQuery(),
							rsAdapter, universe, dataSourceName, queryName,
							parameter.distinct.get(), null, and, null, null);
					// Any failure preparing or reading the rebuilt query is wrapped as DSException
					// 4176.
					try {
						JQuery[] queries = new JQuery[1];
						queries[0] = newQuery;
						dataEngine.prepareQuery(queries);
						rs = dataEngine.getResultSet(newQuery.getQueryId());
					} catch (Exception e) {
						throw new DSException(4176, e);
					}
				}
			}
		}
		return rs;
	}

	/**
	 * Auto-cache path for a parameter's value list. A non-cascading parameter keys its own raw
	 * query, and a miss prepares it and registers its relation as a type 1 result. A cascading
	 * parameter instead builds a query on the query bound to the parameter, stores a type 2 result
	 * holding the parameter chain, and asks it for the rows matching the parent values. Returns
	 * null when no key can be built or crdManager is null.
	 */
	private ResultSet getAutoCacheParameterResultSet(
			JetUParameter parameter, JetUDatabase database,
			ParameterInfo info, DbValue[] parameterValues) throws DSException {
		ResultSet rs = null;
		JRawDataQuery query = info.getRawQuery();
		JAutoCacheKey acKey = null;
		// Non-cascading case: parameterValues plays no part here; the result set is the whole
		// cached relation.
		if (!parameter.isCascading.get()) {
			acKey = AutoCacheKeyFactory.getAutoCacheKey(query);
			if (acKey != null && crdManager != null) {
				CRDResult crdResult = crdManager.getAutoCacheResult(acKey);
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService:  parameter get auto cache data result from CRD manager by autocache key:")
											.append(acKey).append(
													" CRDesult:").append(
													crdResult).append(
													" parameter name:").append(
													info.getParaName()).append(
													" raw query id:").append(
													query.getQueryId()).toString());
				try {
					// A hit reads the rows from the stored result and releases it; nothing is
					// prepared on the engine.
					if (crdResult != null) {
						DataResultImpl result = (DataResultImpl) crdResult
								.generateDataResult();
						rs = (ResultSetAdapterRelationData) result
								.getResultSet();
						crdResult.releaseDataResult();
					} else {
						// A miss prepares the parameter's raw query under its existing id and
						// registers the wrapped relation under acKey, so a later call with an
						// equal key takes the hit branch.
						JQuery[] queries = new JQuery[1];
						queries[0] = query;
						dataEngine.prepareQuery(queries);
						IRelationData rd = dataEngine.getRelation(query
								.getQueryId());
						DataResultImpl result = new DataResultImpl(rd, 1, null);
						rs = result.getResultSet();
						crdManager.registerDataResult(acKey, result);
						if (JRLog.isTrace(5))
							JRLog.trace(5,
									new StringBuilder()
											.append(
													"DataService: parameter regist autocache data :")
											.append(result).append(
													" autocache key:").append(
													acKey).append(
													" parameter name:").append(
													info.getParaName()).append(
													" raw query id:").append(
													query.getQueryId())
											.toString());
					}
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService:  parameter use autocache data, parameter name:")
												.append(info.getParaName())
												.toString());
				} catch (Exception e) {
					throw new DSException(4176, e);
				}
			}
		} else {
			// Cascading case: edits are made on the query returned by duplicate(), which gets its
			// own cloned JavaFormula before the mapping names and query name are changed.
			JRawDataQuery newquery = ((ARawDataQuery) query).duplicate();
			newquery
					.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
			JetUQueriable queriable = database
					.getBindQueryWithParamName(info.getParaName());
			// No query bound to this parameter throws DSException 4190 with the parameter name.
			if (queriable == null) {
				throw new DSException(4190,
						new Object[] { info.getParaName() });
			}
			String queryName = queriable.getResourceName();
			Vector tmp = queriable.getFields();
			// Mapping names become the resource names of every field of the bound queriable, in
			// field order.
			String[] mappingName = new String[tmp.size()];
			for (int i = 0; i < tmp.size(); i++) {
				JetUResourceEntity f = (JetUResourceEntity) tmp.elementAt(i);
				mappingName[i] = f.getResourceName();
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService: create cascading parameter autocache CRD , parameter name:")
											.append(info.getParaName()).append(
													" referenced query name:")
											.append(queryName).append(
													" mappingname:").append(
													mappingName[i]).toString());
			}
			newquery.setMappingNames(mappingName);
			// Only a DataSourceQuery is pointed at the bound query's name; other raw query kinds
			// keep their query name.
			if (newquery instanceof DataSourceQuery) {
				DataSourceQuery dsq = (DataSourceQuery) newquery;
				dsq.setQueryName(queryName);
			}

			// The key is taken after the mapping names and query name were changed, so it
			// describes the bound query with all its fields.
			acKey = AutoCacheKeyFactory.getAutoCacheKey(newquery);
			if (acKey != null && crdManager != null) {
				CRDResult crdResult = crdManager.getAutoCacheResult(acKey);
				if (JRLog.isTrace(5)) {
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService:  parameter get auto cache data result from CRD manager by autocache key:")
											.append(acKey).append(" CRDesult:")
											.append(crdResult).append(
													"parameter name:").append(
													info.getParaName()).append(
													" raw query id:").append(
													query.getQueryId())
											.toString());
				}
				JParameterCRD parameterCRD = null;
				try {
					if (crdResult != null) {
						// On a hit the parameter CRD is taken only from a type 2 result, and the
						// stored result is released either way.
						if (crdResult.getType() == 2) {
							parameterCRD = crdResult.getPrameterCRD();
						}
						crdResult.releaseDataResult();
					} else {
						// On a miss the duplicate gets a fresh id and the engine's query manager,
						// is prepared, and is closed only after its relation was wrapped and
						// registered.
						queryKeyManager.getQueryId((AQuery) newquery);
						((AQuery) newquery).setManager(dataEngine
								.getQueryManager());
						JQuery[] queries = new JQuery[1];
						queries[0] = newquery;
						dataEngine.prepareQuery(queries);
						IRelationData rd = dataEngine.getRelation(newquery
								.getQueryId());
						// The chain starts at the parameter passed in, which
						// getDataResult(ParameterInfo) has already moved to the top level of the
						// cascade.
						ArrayList parameterchain = buildParameterChain(database,
								parameter);
						DataResultImpl result = new DataResultImpl(rd, 2,
								parameterchain);
						parameterCRD = result
								.getParameterCRD();
						crdManager.registerDataResult(acKey, result);
						((AQuery) newquery).close();
						if (JRLog.isTrace(5)) {
							JRLog
									.trace(
											5,
											new StringBuilder()
													.append(
															"DataService: parameter regist autocache data :")
													.append(result).append(
															" autocache key:")
													.append(acKey).append(
															" parameter name:")
													.append(info
															.getParaName())
													.append(" raw query id:")
													.append(query.getQueryId())
													.append(" autoQuery id:")
													.append(
															newquery.getQueryId())
													.toString());
						}
					}
					// Selects from the cached relation the rows that match the parent values,
					// which are ordered from the top level down.
					rs = parameterCRD.getResult(parameterValues);
					if (JRLog.isTrace(5)) {
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService:  parameter use autocache data, parameter name:")
												.append(info.getParaName())
												.toString());
					}
				} catch (Exception e) {
					throw new DSException(4176, e);
				}
			}
		}
		return rs;
	}

	/**
	 * Produces the value list of one report parameter. It resolves catalog, data source and
	 * connection overrides from the parameter's raw query, walks the cascade up to its top level,
	 * gathers the parent values, then tries the CRD path (when allowed), the auto-cache path (when
	 * enabled and nothing was found yet) and finally prepares the raw query itself.
	 */
	public ResultSet getDataResult(ParameterInfo info) throws ConditionException,
			DSException, IOException, JRStopEngineException {
		// Cleared by any of the checks below; a false value skips only the CRD attempt, while the
		// auto-cache and direct paths stay open.
		boolean useCRD = true;
		ResultSet rs = null;

		JRawDataQuery query = info.getRawQuery();
		ParameterValueList valueList = null;
		JetUUniverse universe = null;
		String dataSourceName = null;
		String queryName = null;
		JavaFormula javaFormula = null;
		SpecialFields specialFields = null;
		CatalogKey catalogKey = null;
		String userName = null;
		String password = null;
		String url = null;
		Properties connProp = null;
		if (JRLog.isTrace(5))
			JRLog
					.trace(
							5,
							new StringBuilder()
									.append(
											"DataService(parameter): query id:")
									.append(query.getQueryId()).append(
											" query:").append(query).append(
											" parameter name:").append(
											info.getParaName()).toString());
		// A dynamic query disables the CRD path when its description needs no catalog type, when
		// bit 0x100000 is set with a policy string, when the type equals 132864 with a result set,
		// or when bit 0x1000 is set with a connection.
		if (query instanceof JDynamicQuery) {
			DynamicQuery dq = (DynamicQuery) query;
			DataDescription dd = dq.getDataDescription();
			if (!dd.isNeedCatalogType()) {
				useCRD = false;
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService(parameter): dynamic query id: ")
											.append(query.getQueryId())
											.append(" type:").append(
													dd.getType()).append(
													"has not catalog and does not use CRD!")
											.toString());
			}
			// The catalog id is required even when the CRD path was just disabled; null throws
			// DSException 4184 with the query id and description type.
			if (dq.getCatalogID() == null) {
				throw new DSException(4184, new Object[] {
						String.valueOf(dq.getQueryId()),
						String.valueOf(dd.getType()) });
			}
			// The resolved catalog is attached to the description so later use of the description
			// finds it.
			universe = catalogContainer.getCatalog(dd.getCatalogID());
			dataSourceName = dd.getDataSourceName();
			catalogKey = dd.getCatalogID();
			dd.setCatalog(universe);

			if ((dd.getType() & 0x100000) == 0x100000
					&& dd.getPolicyString() != null) {
				useCRD = false;
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append(
									"DataService(parameter): dynamic query id: ")
									.append(query.getQueryId()).append(
											" has policy String(RLS)"
													+ " and does not use CRD!")
									.toString());
			}
			if (dd.getType() == 132864
					&& dd.getResultSet() != null) {
				useCRD = false;
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append(
									"DataService(parameter): dynamic query id: ")
									.append(query.getQueryId()).append(
											" has resultset"
													+ " and does not use CRD!")
									.toString());
			}
			if ((dd.getType() & 0x1000) == 0x1000
					&& dd.getConnection() != null) {
				useCRD = false;
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append(
									"DataService(parameter): dynamic query id: ")
									.append(query.getQueryId()).append(
											" has connection"
													+ " and does not use CRD!")
									.toString());
			}
			// The JavaFormula is cloned before it is handed to getParameterResultSet.
			valueList = dq.getParameterValues();
			specialFields = dq.getSpecialFields();
			javaFormula = (JavaFormula) dq.getJavaFormula().clone();
			queryName = dd.getQueryName();
			// Single type bits decide which connection overrides are read: 0x8000 the user name,
			// 0x10000 the password, 0x4000 the URL and 0x200000 the JNDI properties.
			int dataDescriptionType = dd.getType();
			if ((dataDescriptionType & 0x8000) == 0x8000) {
				userName = dd.getUsername();
			}
			if ((dataDescriptionType & 0x10000) == 0x10000) {
				password = dd.getPassword();
			}
			if ((dataDescriptionType & 0x4000) == 0x4000) {
				url = dd.getURL();
			}
			if ((dataDescriptionType & 0x200000) == 0x200000) {
				connProp = dd.getJNDI();
			}
		} else if (query instanceof JDataSourceQuery) {
			// A data source query carries no connection overrides; only a non-null policy disables
			// the CRD path for it.
			JDataSourceQuery dq = (JDataSourceQuery) query;
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			catalogKey = dq.getCatalogID();
			dataSourceName = dq.getDataSourceName();
			dq.setCatalog(universe);

			valueList = dq.getParameterValues();
			specialFields = dq.getSpecialFields();
			javaFormula = (JavaFormula) dq.getJavaFormula().clone();
			queryName = dq.getQueryName();

			// queries with a policy (RLS) do not use CRD
			if (dq.getPolicy() != null) {
				useCRD = false;
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append(
									"DataService(parameter): datasource query id: ")
									.append(query.getQueryId()).append(
											" has policy string(RLS)"
													+ " and does not use CRD!")
									.toString());
			}
		}

		// A data source missing from the catalog throws DSException 4173, and a parameter missing
		// from it throws 4178.
		JetUDatabase database = universe.getDatabase(dataSourceName);
		if (database == null) {
			throw new DSException(4173,
					new Object[] { dataSourceName });
		}
		JetUParameter parameter = database.getParameterByResourceName(info
				.getParaName());
		if (parameter == null) {
			throw new DSException(4178,
					new Object[] { info.getParaName() });
		}
		// Walks up through previousLevel, recording each parent's name and moving parameter to it.
		// For City under Country under Region the chain is [Country, Region] and parameter ends as
		// Region; a missing level throws DSException 4178 with its name, and a null or blank
		// previousLevel stops the walk.
		ArrayList parameterChain = new ArrayList();
		String previousLevelLayer = parameter.previousLevel.get();
		while (previousLevelLayer != null
				&& previousLevelLayer.trim().length() > 0) {
			parameterChain.add(previousLevelLayer);
			parameter = database
					.getParameterByResourceName(previousLevelLayer);
			if (parameter == null) {
				throw new DSException(4178,
						new Object[] { previousLevelLayer });
			}
			previousLevelLayer = parameter.previousLevel.get();
		}

		DbValue[] parameterValues = null;
		// Parent values are gathered only when the parameter has parents and its own name differs
		// from the chain's last entry; a missing value list then throws DSException 4179.
		if (parameterChain.size() > 0
				&& !info.getParaName().equalsIgnoreCase(
						(String) parameterChain.get(parameterChain.size() - 1))) {
			if (valueList == null) {
				throw new DSException(4179);
			}
			parameterValues = new DbValue[parameterChain.size()];
			// Filled from the chain's end, so the top level comes first: for chain [Country,
			// Region] the array is [Region value, Country value].
			for (int i = parameterChain.size() - 1, j = 0; i >= 0; --i) {
				parameterValues[j++] = valueList.getValue((String) parameterChain
						.get(i));
			}
		}

		// parameter here is the top level reached by the walk above, not necessarily the parameter
		// named in info.
		if (useCRD) {
			rs = getParameterResultSet(info, parameter, catalogKey,
					dataSourceName, queryName, universe, database, userName,
					password, url, connProp, parameterValues, valueList,
					parameterChain, specialFields, javaFormula);
		}

		// Auto cache is tried only if the CRD path was skipped or returned nothing.
		if (isAutoCacheEnabled() && rs == null) {
			rs = getAutoCacheParameterResultSet(parameter,
					database, info, parameterValues);
		}
		// Last fallback: the parameter's raw query is prepared as it is and its result set read
		// from the engine.
		if (rs == null) {
			JQuery[] queries = new JQuery[1];
			queries[0] = query;
			dataEngine.prepareQuery(queries);
			rs = dataEngine.getResultSet(query.getQueryId());
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService: parameter :").append(
								info.getParaName()).append(
								" does not use CRD!").toString());
		}
		return rs;
	}

	/**
	 * Builds a data result for the CRD manager from a QueryInformation: the raw query built by
	 * addParameterValue is prepared, its relation is wrapped as a type 1 result, or as a type 2
	 * result together with a parameter chain, and the raw query is closed before returning. Any
	 * other type leaves the result null.
	 */
	public DataResult getDataResult(QueryInformation queryInformation)
			throws DSException, JRStopEngineException, IOException,
			InvalidParameterException {

		JRawDataQuery query = addParameterValue(queryInformation);
		// parameter CRDs are built from uncut data
		if (queryInformation.getType() == 2) {
			query.getOption().setCutData(false);
		}
		JQuery[] queries = new JQuery[1];
		queries[0] = query;
		dataEngine.prepareQuery(queries);
		IRelationData rd = dataEngine.getRelation(query.getQueryId());
		DataResultImpl result = null;
		if (queryInformation.getType() == 1) {
			result = new DataResultImpl(rd, 1, null);
		} else if (queryInformation.getType() == 2) {
			JetUDatabase database = catalogContainer.getCatalog(
					queryInformation.getCatalogKey()).getDatabase(
					queryInformation.getDataSource());
			String parameterName = queryInformation.getName();
			JetUParameter parameter = database
					.getParameterByResourceName(parameterName);
			ArrayList parameterChain = new ArrayList();
			// A name that is no parameter, or a cascading one, is treated as a chain id: the first
			// parameter with that chain id is taken, then the walk climbs previousLevel to the
			// top, and buildParameterChain lists the levels downward from there.
			if (parameter == null || parameter.isCascading.get()) {
				Vector parameters = database.getParameters();
				for (int i = 0; i < parameters.size(); i++) {
					parameter = (JetUParameter) parameters.get(i);
					String chainID = parameter.chainID.get();
					if (chainID.equals(parameterName)) {
						break;
					}
				}
				String previousLevelLayer = parameter.previousLevel.get();
				while (previousLevelLayer != null
						&& previousLevelLayer.trim().length() > 0) {
					parameter = database
							.getParameterByResourceName(previousLevelLayer);
					previousLevelLayer = parameter.previousLevel.get();
				}
				parameterChain = buildParameterChain(database, parameter);

				result = new DataResultImpl(rd, 2,
						parameterChain);
			} else {
				// For a single bound parameter the chain has one pair: one mapping name becomes
				// [name, null], and with several mapping names the whole mapping-name array is
				// used as the pair.
				String[] mappingNames = query.getMappingNames();
				String[] pair = new String[2];
				if (mappingNames.length == 1) {
					pair[0] = mappingNames[0];
					pair[1] = null;
				} else {
					pair = mappingNames;
				}
				parameterChain.add(pair);
				result = new DataResultImpl(rd, 2,
						parameterChain);
			}
		}

		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder().append(
					"DataService(create CRD): queryinformation: ").append(
					queryInformation).append(" DataResult: ").append(result)
					.append(" raw query id:").append(query.getQueryId())
					.toString());
		((AQuery) query).close();
		// The built query was closed just above, after its relation had been wrapped in the
		// result.
		return result;
	}

	/**
	 * Lists the cascade from the given parameter downward as pairs. The first pair holds the
	 * parameter's column and the first entry of its columns list, or null when that list is
	 * missing or empty; the loop then follows nextLevel and adds a pair from each level's column
	 * and columns.
	 */
	private ArrayList buildParameterChain(JetUDatabase database,
			JetUParameter parameter) {
		ArrayList parameterChain = new ArrayList();
		String previousLevelLayer = parameter.nextLevel.get();
		JetUParameter par = null;
		Vector columns = null;
		String relatedColumn = null;
		String[] pair = new String[2];
		columns = parameter.columns.get();
		if (columns != null && columns.size() >= 1) {
			relatedColumn = (String) columns.elementAt(0);
		}
		pair[0] = parameter.column.get();
		pair[1] = relatedColumn;
		parameterChain.add(pair);
		while (previousLevelLayer != null
				&& previousLevelLayer.trim().length() > 0) {
			par = database.getParameterByResourceName(previousLevelLayer);
			pair = new String[2];
			columns = par.columns.get();
			if (columns != null && columns.size() >= 1) {
				relatedColumn = (String) columns.elementAt(0);
			}
			pair[0] = par.column.get();
			pair[1] = relatedColumn;
			parameterChain.add(pair);
			previousLevelLayer = par.nextLevel.get();
		}
		return parameterChain;
	}

	/**
	 * Builds a new raw query for a QueryInformation. Type 1 takes mapping names from the named
	 * query's fields and parameter values from the information's map. Type 2 takes the query and
	 * columns a parameter is bound to, binding a non-cascading parameter over JDBC first if it has
	 * no bind column. The query form then depends on the connection data, and special fields,
	 * option and the data source's JavaFormula are added.
	 */
	private JRawDataQuery addParameterValue(QueryInformation queryInformation)
			throws DSException, InvalidParameterException {
		JetUUniverse universe = null;
		universe = catalogContainer.getCatalog(queryInformation.getCatalogKey());
		String dataSource = queryInformation.getDataSource();
		int queryType = queryInformation.getType();
		String queryName = null;
		String parameterName = null;
		String user = queryInformation.getUser();
		String password = queryInformation.getPwd();
		String jdbcDriver = null;
		String jdbcUrl = null;
		Map parameters = null;
		String[] mappingNames = null;
		// A data source missing from the catalog throws DSException 4173.
		JetUDatabase database = universe.getDatabase(dataSource);
		if (database == null) {
			throw new DSException(4173, new Object[] { dataSource });
		}
		JetUConnection connection = database
				.getConnection();
		// Driver and URL are read only when both user and password are non-blank and the catalog
		// connection is JDBC; they later choose the first query form below and the broker
		// connection used for binding.
		if (user != null && user.trim().length() > 0) {
			if (password != null && password.trim().length() > 0) {
				if (connection != null
						&& connection instanceof JetUJDBCConnection) {
					jdbcDriver = ((JetUJDBCConnection) connection)
							.getJdbcDriver();
					jdbcUrl = ((JetUJDBCConnection) connection).getURL();
				}
			}
		}
		ParameterValueList parameterValueList = new ParameterValueList();
		JQuery newQuery;
		parameters = queryInformation.getParamValues();
		if (JRLog.isTrace(5))
			JRLog
					.trace(5, new StringBuilder().append(
							"DataService(create CRD): queryinformation :")
							.append(queryInformation).toString());
		switch (queryType) {
		case 1:
			queryName = queryInformation.getName();
			// A JetUQuery gives its database fields as mapping names; any other queriable gives
			// its general field list.
			JetUQueriable queriable = database
					.getQueriableByResourceName(queryName);
			if (queriable instanceof JetUQuery) {
				Vector fields = ((JetUQuery) queriable).getDBFields();
				mappingNames = new String[fields.size()];
				for (int i = 0; i < fields.size(); i++) {
					JetUQueryField f = (JetUQueryField) fields
							.elementAt(i);
					mappingNames[i] = f.getResourceName();
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService: create query CRD, query name:")
												.append(queryName).append(
														" mappingname:").append(
														mappingNames[i])
												.toString());
				}
			} else {
				Vector tmp = queriable.getFields();
				mappingNames = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					JetUResourceEntity f = (JetUResourceEntity) tmp.elementAt(i);
					mappingNames[i] = f.getResourceName();
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService: create query CRD, query name:")
												.append(queryName).append(
														" mappingname:").append(
														mappingNames[i])
												.toString());
				}
			}
			// Parameters named in the query are filled from the information's map: an unknown
			// parameter throws DSException 4178, a missing map 4182, and a name without values
			// 4183.
			ParseParametersForQueryFactory parseParametersFactory = ParseParametersForQueryFactory
					.CreateParseParametersForQuery(universe, dataSource,
							queryName);
			String[] parameterNames = parseParametersFactory
					.getParameterNamesInQuery();

			for (String name : parameterNames) {
				JetUParameter parameter = database
						.getParameterByResourceName(name);
				if (parameter == null) {
					throw new DSException(4178);
				}
				ParamDesc pd = parameter.getParamDesc();
				if (parameters == null) {
					throw new DSException(4182);
				}
				String[] values = (String[]) parameters.get(name);
				if (values == null) {
					throw new DSException(4183,
							new Object[] { name });
				}
				// A multi-valued parameter takes the whole String[]; a single-valued one takes
				// only the first entry, so {"A", "B"} sets "A".
				if (pd.isMultipleValue()) {
					pd.setValue(values, queryInformation.getLocale());
				} else {
					pd.setValue(values[0], queryInformation.getLocale());
				}
				parameterValueList.addParameterValue(pd);
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append("DataService: query name: ")
									.append(queryName).append(" has parameter:")
									.append(name).toString());
			}
			break;
		case 2:
			parameterName = queryInformation.getName();
			JetUParameter parameter = database.getParameterByResourceName(parameterName);
			// An existing non-cascading parameter needs a definition, otherwise DSException 4174;
			// a null parameter also falls to the cascading branch and its name is looked up as a
			// bind-query name.
			if (parameter != null && !parameter.isCascading.get()) {
				ParamDesc paramDesc = parameter.getParamDesc();
				if (paramDesc.getDefinition() != null) {
					// With no bind column yet, the parameter is bound over a JDBC connection: a
					// broker connection when driver and URL are known, otherwise the catalog's own
					// JDBC connection; having neither throws DSException 4186.
					if (paramDesc.getDefinition().getBindColumn() == null) {
						Connection conn = null;
						if (jdbcDriver != null && jdbcUrl != null) {
							try {
								conn = ConnectionsBroker.getConnection(jdbcUrl,
										user, password, jdbcDriver);
							} catch (Exception e) {
								throw new DSException(4185, e);
							}
						} else if (connection != null
								&& connection instanceof JetUJDBCConnection) {
							try {
								((JetUJDBCConnection) connection).connect();
								conn = ((JetUJDBCConnection) connection)
										.getConnection();
							} catch (Exception e) {
								throw new DSException(4185, e);
							}
						}
						if (conn == null) {
							throw new DSException(4186);
						}

						// The finally block gives the connection back the same way it was
						// obtained, before any binding failure is wrapped as DSException 4185.
						try {
							try {
								parameter.bindQueryToParameter(paramDesc, conn);
							} finally {
								if (jdbcDriver != null && jdbcUrl != null) {
									ConnectionsBroker.freeConnection(conn);
								} else if (connection instanceof JetUJDBCConnection) {
									((JetUJDBCConnection) connection).disconnect();
								}
							}
						} catch (Exception e) {
							throw new DSException(4185, e);
						}
					}

					// After binding, the bind column supplies the query name and every column name
					// used as a mapping name.
					queryName = paramDesc.getDefinition().getBindColumn()
							.getQueryName();
					mappingNames = paramDesc.getDefinition().getBindColumn()
							.getAllColumnNames();
					if (JRLog.isTrace(5))
						for (String mappingname : mappingNames) {
							JRLog
									.trace(
											5,
											new StringBuilder()
													.append(
															"DataService: create single bind parameter CRD , parameter name:")
													.append(parameterName)
													.append(
															" referenced query name:")
													.append(queryName).append(
															" mappingname:")
													.append(mappingname)
													.toString());
						}
				} else {
					throw new DSException(4174,
							new Object[] { parameterName });
				}
			} else {
				// cascading parameter
				JetUQueriable q = database
						.getBindQueryWithParamName(parameterName);
				// No query bound under this name throws DSException 4190.
				if (q == null) {
					throw new DSException(4190,
							new Object[] { parameterName });
				}
				queryName = q.getResourceName();
				Vector tmp = q.getFields();
				mappingNames = new String[tmp.size()];
				for (int i = 0; i < tmp.size(); i++) {
					JetUResourceEntity f = (JetUResourceEntity) tmp.elementAt(i);
					mappingNames[i] = f.getResourceName();
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService: create cascading parameter CRD , parameter group name:")
												.append(parameterName).append(
														" referenced query name:")
												.append(queryName).append(
														" mappingname:").append(
														mappingNames[i])
												.toString());
				}
			}
			break;
		}

		// A dynamic query with driver, URL, user and password is built when a driver and URL were
		// found; otherwise a dynamic query from the information's configs; otherwise a plain data
		// source query on the catalog.
		if (jdbcDriver != null && jdbcDriver.trim().length() > 0
				&& jdbcUrl != null && jdbcUrl.trim().length() > 0) {
			DynamicQuery rawQuery = new DynamicQuery();
			// Each form gets an id from the key manager and the engine's query manager before it
			// is returned.
			queryKeyManager.getQueryId(rawQuery);
			rawQuery.setManager(dataEngine.getQueryManager());
			DataDescription dataDescription = DataDescription.create(jdbcDriver,
					jdbcUrl, user, password, universe, dataSource, queryName,
					null, null, null);
			rawQuery.setDataDescription(dataDescription);
			newQuery = rawQuery;
		} else if (queryInformation.getConfigs() != null) {
			DynamicQuery rawQuery = new DynamicQuery();
			queryKeyManager.getQueryId(rawQuery);
			rawQuery.setManager(dataEngine.getQueryManager());
			DataDescription dataDescription = DataDescription.create(
					queryInformation.getConfigs(), universe, dataSource,
					queryName, null, null, null);
			rawQuery.setDataDescription(dataDescription);
			newQuery = rawQuery;
		} else {
			DataSourceQuery rawQuery = new DataSourceQuery();
			queryKeyManager.getQueryId(rawQuery);
			rawQuery.setManager(dataEngine.getQueryManager());
			rawQuery.setCatalog(universe);
			rawQuery.setQueryName(queryName);
			rawQuery.setDataSourceName(dataSource);
			newQuery = rawQuery;
		}
		((JRawDataQuery) newQuery).setMappingNames(mappingNames);
		// Parameter values are attached only when the type 1 branch collected at least one.
		if (parameterValueList.size() > 0) {
			((JRawDataQuery) newQuery).setParameterValues(parameterValueList);
		}
		// Special fields hold an empty user name and the current moment; date and time are made
		// from one millisecond value so they agree.
		SpecialFields specialFields = new SpecialFields();
		DbChar dbChar = new DbChar("");
		specialFields.setUserName(dbChar);
		Long current=new Date().getTime();
		DbDate dbDate = new DbDate(new java.sql.Date(current.longValue()));
		specialFields.setModifiedDate(dbDate);
		DbTime dbTime = new DbTime(new Time(current.longValue()));
		specialFields.setModifiedTime(dbTime);
		((JRawDataQuery) newQuery).setSpecialFields(specialFields);

		// The option carries only the engine's single-thread setting.
		RawDataQueryOption option = new RawDataQueryOption();
		option.setSingleThread(dataEngine.getOption().isSingleThread());
		((JRawDataQuery) newQuery).setOption(option);
		// A failure loading the data source's JavaFormula from the catalog throws DSException
		// 4175.
		try {
			((JRawDataQuery) newQuery).setJavaFormula(universe.loadJavaFormula(dataSource));
		} catch (Exception e) {
			throw new DSException(4175, e);
		}
		return (JRawDataQuery) newQuery;
	}

	/**
	 * Prepares a raw query that several callers share through a business view. A query needing no
	 * catalog goes through sendQuery. Otherwise a duplicate without filters and report formulas is
	 * given the business view's fields and prepared as the shared base when the key manager asks
	 * for it, and an IterativeQuery under the caller's id reads that base with the caller's
	 * filters, formulas and options.
	 */
	public void sendRawDataQuery(ShareInfo shareInfo, JRawDataQuery query)
			throws DSException, JRStopEngineException {
		// A null shareInfo or business view id throws DSException 4163 before anything is sent.
		if (shareInfo == null || shareInfo.getBV() == null) {
			throw new DSException(4163);
		}
		if (JRLog.isTrace(5)) {
			JRLog
					.trace(
							5,
							new StringBuilder()
									.append(
											"DataService:  send raw query with BV to DataService, RawQueryinfo MappingNames:")
									.append(query.getMappingNames()).append(
											" ParameterValues:").append(
											query.getParameterValues()).append(
											" SpecialFields:").append(
											query.getSpecialFields()).append(
											" SecurityContext:").append(
											query.getSecurityContext()).append(
											" Sorter:").append(query.getSorter())
									.append(" Filter:").append(
											query.getFilters()).append(
											" ReportFormulas:").append(
											query.getReportFormulas()).append(
											" JavaFormula:").append(
											query.getJavaFormula()).append(
											" raw query id:").append(
											query.getQueryId()).append(" query:")
									.append(query).toString());
			JRLog
					.trace(
							5,
							new StringBuilder()
									.append(
											"DataService:  send shareinfo to data service , BV: ")
									.append(shareInfo.getBV()).append(
											" report:").append(
											shareInfo.getReport()).append(
											" session:").append(
											shareInfo.getSession()).append(
											" user:").append(shareInfo.getUser())
									.append(" query id:").append(
											query.getQueryId()).append(" query:")
									.append(query).toString());
		}
		// The caller's query takes the engine's single-thread setting first, so both the sendQuery
		// branch and the duplicate see it.
		query.getOption().setSingleThread(dataEngine.getOption().isSingleThread());
		if ((query instanceof JDynamicQuery)
				&& !((JDynamicQuery) query).getDataDescription()
						.isNeedCatalogType()) {
			sendQuery(query);
		} else {
			IExpression filterExpr = query.getFilters();
			Hashtable reportFormulas = query.getReportFormulas();

			JRawDataQuery newquery = ((ARawDataQuery) query).duplicate();
			JQuery tmpQuery = (JQuery) newquery;
			// The duplicate is filled in, redirected and prepared only when getRawDataQueryId
			// returns true; otherwise the iterative query is built on whatever base id the key
			// manager set.
			if (queryKeyManager.getRawDataQueryId(shareInfo, (AQuery) newquery)) {
				// Filters and report formulas are reapplied on the iterative query below, so the
				// base is prepared without them.
				newquery.setFilters(null);
				newquery.setReportFormulas(null);
				newquery
						.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
				// Replaces the duplicate's mapping names with every field the business view uses.
				applyShareInfo(newquery, shareInfo.getBV());
				// The CRD path is tried before auto cache; either replacement keeps the
				// duplicate's id, and only when both fail does the duplicate get the engine's
				// query manager here.
				tmpQuery = connectWithCrd(newquery);
				if (tmpQuery != null)
					newquery = (JRawDataQuery) tmpQuery;
				else {
					tmpQuery = closeWithAutoCache(newquery);
					if (tmpQuery != null)
						newquery = (JRawDataQuery) tmpQuery;
				}
				if (tmpQuery == null)
					((AQuery) newquery).setManager(dataEngine.getQueryManager());
				if (JRLog.isTrace(5))
					JRLog.trace(5, new StringBuilder().append(
							"DataService: send raw query with shareinfo :")
							.append(query.getQueryId()).append(
									" to DataEngine!").toString());
				JQuery[] queries = new JQuery[1];
				queries[0] = newquery;
				dataEngine.prepareQuery(queries);
			}

			// The iterative query takes the caller's own id, so later calls with that id reach the
			// filtered view while the base keeps its id.
			IterativeQuery iq = new IterativeQuery();
			iq.setBaseId(newquery.getQueryId());
			iq.setFilters(filterExpr);
			iq.setReportFormulas(reportFormulas);
			iq.setQueryId(query.getQueryId());
			iq.setManager(dataEngine.getQueryManager());

			// Only max records and no-record are copied from the caller's option; distinct is set
			// by setQueryInfo from the catalog query.
			RawDataQueryOption option = new RawDataQueryOption();
			RawDataQueryOption appendOption = query.getOption();
			option.setMaxRecords(appendOption.getMaxRecords());
			option.setNoRecord(appendOption.isNoRecord());
			option.setSingleThread(dataEngine.getOption().isSingleThread());
			iq.setOption(option);
			setQueryInfo(query, iq);
			if (JRLog.isTrace(5))
				JRLog.trace(5, new StringBuilder().append(
						"RawQueryOptionInfo MaxRecords:").append(
						appendOption.getMaxRecords()).append(" NoRecord:")
						.append(appendOption.isNoRecord()).append(
								" SingleThread:").append(
								option.isSingleThread()).toString());
			iq.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
			iq.setMappingNames(query.getMappingNames());
			iq.setSpecialFields(query.getSpecialFields());
			iq.setParameterValues(query.getParameterValues());

			iq.setSorter(query.getSorter());
			iq.setStringFormatCondition(((ARawDataQuery) query)
					.getStringFormatCondition());
			// Input mapping names are read from the query the engine now holds under the base id,
			// which may be a CRD or auto-cache replacement.
			iq.setInputMappingNames(((JRawDataQuery) dataEngine
					.getQuery(newquery.getQueryId())).getMappingNames());

			JQuery[] queries = new JQuery[1];
			queries[0] = iq;
			dataEngine.prepareQuery(queries);
		}
	}

	/**
	 * Finds the business view of the named queriable (query, procedure, file query or user data
	 * source) and collects every field it needs; a missing queriable throws DSException 4164, a
	 * missing business view 4165.
	 */
	private ArrayList collectFieldNames(JRawDataQuery query,
			JetUUniverse universe, String dataSourceName, String queryName,
			String bVID) throws DSException {
		JetUQueriable q = universe.getQueriableByResourceName(dataSourceName,
				queryName);
		JBusinessView bv = null;
		ArrayList fieldList = new ArrayList();
		if (q == null) {
			throw new DSException(4164,
					new Object[] { dataSourceName, queryName });
		}
		if (q instanceof JetUQuery) {
			bv = ((JetUQuery) q).getBV();
		} else if (q instanceof JetUProcedure) {
			bv = ((JetUProcedure) q).getBV();
		} else if (q instanceof JetUFileQuery) {
			bv = ((JetUFileQuery) q).getBV();
		} else if (q instanceof JetUUserDataSource) {
			bv = ((JetUUserDataSource) q).getBV();
		}
		if (bv == null) {
			throw new DSException(4165,
					new Object[] { queryName });
		}
		collectOriginalData(query, bv, fieldList, universe, dataSourceName, q);
		return fieldList;
	}

	/**
	 * Walks the category tree depth first: each node's group, detail and aggregation mapping
	 * names, in that order, are resolved with retainOriginal true before its child categories.
	 */
	private void collectOriginalData(JRawDataQuery query, CategoryInfo node,
			ArrayList fieldList, JetUUniverse universe, String dataSourceName,
			JetUQueriable queriable) throws DSException {
		GroupInfo[] gi = node.getGroups();
		DTInformation[] dti = node.getDetails();
		AggregationInfo[] agi = node.getAggregations();
		String names[] = new String[gi.length + dti.length + agi.length];
		int i = 0;
		for (int j = 0; j < gi.length; i++, j++) {
			names[i] = gi[j].getRefMappingName();
		}
		for (int j = 0; j < dti.length; i++, j++) {
			names[i] = dti[j].getRefMappingName();
		}
		for (int j = 0; j < agi.length; i++, j++) {
			names[i] = agi[j].getRefMappingName();
		}
		appendOriginalFields(query, names, fieldList, universe, dataSourceName,
				queriable, true);
		CategoryInfo[] children = node.getCategories();
		for (int j = 0; j < children.length; j++) {
			collectOriginalData(query, children[j], fieldList, universe,
					dataSourceName, queriable);
		}
	}

	private void appendFieldNames(String names[], ArrayList fieldList,
			JetUUniverse universe, String dataSourceName,
			JetUQueriable queriable, boolean retainOriginal)
			throws DSException {
		appendOriginalFields(null, names, fieldList, universe, dataSourceName,
				queriable, retainOriginal);
	}

	/**
	 * Resolves each name, upper-cased, into fieldList without duplicates. A queriable field is
	 * added directly. Otherwise it must be a catalog formula (else DSException 4166): type 100
	 * adds the formula name, type 104 adds it and then its references, and other types add only
	 * the fields they reference. A formula name is added only with retainOriginal true and when
	 * isParameterBound agrees.
	 */
	private void appendOriginalFields(JRawDataQuery query, String names[],
			ArrayList fieldList, JetUUniverse universe, String dataSourceName,
			JetUQueriable queriable, boolean retainOriginal)
			throws DSException {
		JetUFormula formula = null;
		JetUResourceEntity f = null;
		for (int i = 0; i < names.length; i++) {
			// Names are upper-cased before lookup and before being added, so "id" and "ID" end up
			// as one entry.
			String refname = names[i].toUpperCase();
			f = queriable.getFieldByResourceName(refname);
			if (f != null) {
				if (!fieldList.contains(refname)) {
					fieldList.add(refname);
				}
			} else {
				formula = universe.getDatabase(dataSourceName)
						.getFormulaByResourceName(refname);
				if (formula == null) {
					throw new DSException(4166,
							new Object[] { dataSourceName, refname });
				}
				int ft = ReportTools.getFormulaType(universe, dataSourceName,
						formula);
				// retainOriginal is tested before isParameterBound, so the null query from
				// appendFieldNames, which passes false, never reaches that call.
				if (ft == 100) {
					if (!fieldList.contains(refname) && retainOriginal) {
						if (isParameterBound(query, formula)) {
							fieldList.add(refname);
						}
					}
				} else if (ft == 104) {
					if (!fieldList.contains(refname) && retainOriginal) {
						if (isParameterBound(query, formula)) {
							fieldList.add(refname);
						}
					}
					collectReferencedFields(formula, fieldList, universe,
							dataSourceName, retainOriginal);
				} else {
					collectReferencedFields(formula, fieldList, universe,
							dataSourceName, retainOriginal);
				}
			}
		}
	}

	/**
	 * True when the formula uses no parameters, when its name is already among the query's mapping
	 * names, or when every parameter it uses has a description in the query's value list. A
	 * formula using P1 and P2 with only P1 supplied gives false, as does a missing or empty value
	 * list.
	 */
	private boolean isParameterBound(JRawDataQuery query, JetUFormula formula)
			throws DSException {
		boolean yes = false;
		Vector params = formula.getRefParamFld();
		ParameterValueList vList = query.getParameterValues();

		if (params != null && params.size() != 0) {
			String[] rawmaps = query.getMappingNames();
			String refname = formula.getResourceName();
			for (String mappingName : rawmaps) {
				if (mappingName.equalsIgnoreCase(refname)) {
					return true;
				}
			}

			// Reached only when the formula uses parameters and is not mapped; without supplied
			// descriptions it returns false.
			if (vList == null || vList.getParameterDescriptions() == null
					|| vList.getParameterDescriptions().length == 0) {
				return yes;
			}

			for (int j = 0; j < params.size(); j++) {
				String name = (String) params.get(j);
				boolean include = false;
				ParamDesc[] pds = vList.getParameterDescriptions();
				for (ParamDesc pd : pds) {
					String pName = pd.getName();
					if (name.equalsIgnoreCase(pName)) {
						include = true;
						break;
					}
				}
				if (!include) {
					return false;
				} else {
					yes = true;
				}
			}
		} else {
			return true;
		}
		return yes;
	}

	/**
	 * Adds the formula's database fields, then each referenced formula by the same type rules as
	 * appendOriginalFields but without the parameter check, recursing through type 104 and other
	 * types; an unknown referenced formula throws DSException 4166.
	 */
	private void collectReferencedFields(JetUFormula formula,
			ArrayList fieldList, JetUUniverse universe, String dataSourceName,
			boolean retainOriginal) throws DSException {
		JetUFormula testf = null;
		String refname = null;
		Vector tmp = formula.getRefDbFld();
		for (Iterator itor = tmp.iterator(); itor.hasNext();) {
			refname = ((String) itor.next()).toUpperCase();
			if (!fieldList.contains(refname)) {
				fieldList.add(refname);
			}
		}
		tmp = formula.getRefFormuFld();
		for (Iterator itor = tmp.iterator(); itor.hasNext();) {
			refname = ((String) itor.next()).toUpperCase();
			testf = universe.getDatabase(dataSourceName)
					.getFormulaByResourceName(refname);
			if (testf == null) {
				throw new DSException(4166,
						new Object[] { dataSourceName, refname });
			}
			int ft = ReportTools.getFormulaType(universe, dataSourceName, testf);
			if (ft == 100) {
				if (!fieldList.contains(refname) && retainOriginal) {
					fieldList.add(refname);
				}
			} else if (ft == 104) {
				if (!fieldList.contains(refname) && retainOriginal) {
					fieldList.add(refname);
				}
				collectReferencedFields(testf, fieldList, universe,
						dataSourceName, retainOriginal);
			} else {
				collectReferencedFields(testf, fieldList, universe,
						dataSourceName, retainOriginal);
			}
		}
	}

	/**
	 * Copies catalog, data source and query name from the caller's raw query onto the iterative
	 * query, throwing DSException 4168 when any of them is missing, and takes distinct from the
	 * catalog query's PSQL definition when the queriable is a JetUQuery.
	 */
	private void setQueryInfo(JRawDataQuery query, IterativeQuery iq)
			throws DSException {
		String dataSourceName = null;
		String _queryName = null;
		JetUUniverse universe = null;
		if (query instanceof JDynamicQuery) {
			dataSourceName = ((JDynamicQuery) query).getDataDescription()
					.getDataSourceName();
			_queryName = ((JDynamicQuery) query).getDataDescription()
					.getQueryName();
			universe = catalogContainer.getCatalog(((JDynamicQuery) query)
					.getDataDescription().getCatalogID());
		} else if (query instanceof JDataSourceQuery) {
			dataSourceName = ((JDataSourceQuery) query).getDataSourceName();
			_queryName = ((JDataSourceQuery) query).getQueryName();
			universe = catalogContainer.getCatalog(((JDataSourceQuery) query)
					.getCatalogID());
		} else if (query instanceof JDemandQuery) {
			dataSourceName = ((JDemandQuery) query).getDataSourceName();
			_queryName = ((JDemandQuery) query).getQueryName();
			universe = catalogContainer.getCatalog(((JDemandQuery) query)
					.getCatalogID());
		} else if (query instanceof JIterativeQuery) {
			dataSourceName = ((JIterativeQuery) query).getDataSourceName();
			_queryName = ((JIterativeQuery) query).getQueryName();
			universe = catalogContainer.getCatalog(((JIterativeQuery) query)
					.getCatalogID());
		} else if (query instanceof HDSRawDataQuery) {
			// HDS raw data queries carry no catalog information
		} else {
			throw new DSException(4167,
					new Object[] { query.getClass().getName() });
		}
		if (dataSourceName == null || _queryName == null || universe == null) {
			throw new DSException(4168, new Object[] {
					dataSourceName, _queryName, universe });
		}
		iq.setCatalog(universe);
		iq.setDataSourceName(dataSourceName);
		iq.setQueryName(_queryName);
		JetUQueriable queriable = universe.getQueriableByResourceName(
				dataSourceName, _queryName);
		if (queriable instanceof JetUQuery) {
			iq.getOption().setDistinct(
					((JetUQuery) queriable).getPsqlQuery().isDistinct());
		}
	}

	/**
	 * Resolves the query's catalog, attaches it to the query (and to the description for dynamic
	 * and demand queries), then replaces its mapping names with the fields the business view
	 * needs, in the order collectFieldNames found them.
	 */
	private void applyShareInfo(JRawDataQuery query, String bVID)
			throws DSException {
		String dataSourceName = null;
		String _queryName = null;
		JetUUniverse universe = null;
		if (query instanceof JDynamicQuery) {
			JDynamicQuery dynQuery = (JDynamicQuery) query;
			dataSourceName = dynQuery.getDataDescription().getDataSourceName();
			_queryName = dynQuery.getDataDescription().getQueryName();
			universe = catalogContainer.getCatalog(dynQuery
					.getDataDescription().getCatalogID());
			dynQuery.getDataDescription().setCatalog(universe);
			dynQuery.setDataDescription(((JDynamicQuery) query)
					.getDataDescription());
		} else if (query instanceof JDataSourceQuery) {
			JDataSourceQuery dq = (JDataSourceQuery) query;
			dataSourceName = dq.getDataSourceName();
			_queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			dq.setCatalog(universe);
		} else if (query instanceof JDemandQuery) {
			JDemandQuery dq = (JDemandQuery) query;
			dataSourceName = dq.getDataSourceName();
			_queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			dq.setCatalog(universe);
			dq.getDataDescription().setCatalog(universe);
		} else if (query instanceof JIterativeQuery) {
			JIterativeQuery dq = (JIterativeQuery) query;
			dataSourceName = dq.getDataSourceName();
			_queryName = dq.getQueryName();
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			dq.setCatalog(universe);
		} else if (query instanceof HDSRawDataQuery) {
			// HDS raw data queries carry no catalog information
		} else {
			throw new DSException(4167,
					new Object[] { query.getClass().getName() });
		}
		ArrayList fieldNames = collectFieldNames(query, universe,
				dataSourceName, _queryName, bVID);
		query.setMappingNames((String[]) fieldNames.toArray(new String[0]));
		return;
	}

	/**
	 * Auto-cache path for a raw query. buildAppendedQuery gives a duplicate without pass1 formulas
	 * whose mapping names are expanded to base fields, and its key is looked up. A hit reuses the
	 * stored rows; a miss prepares the duplicate, registers its relation and closes it. The
	 * original query is then rebuilt over those rows by closeQuery with its pass1 formulas, where
	 * portion and policy; null means no rows were found.
	 */
	private JDynamicQuery closeWithAutoCache(JRawDataQuery query)
			throws DSException, JRStopEngineException {
		DynamicQuery autoQuery = null;

		JetUUniverse universe = null;
		String dataSourceName = null;
		String queryName = null;
		JetRptFormula[] pass1Formulas = null;
		String wherePortion = null;
		String policyString = null;

		ResultSet rsAdapter = null;

		JRawDataQuery newquery = buildAppendedQuery(query);
		JAutoCacheKey acKey = null;
		if (newquery != null) {
			acKey = AutoCacheKeyFactory
					.getAutoCacheKey(newquery);
		}
		// Without a key (auto cache off, no catalog, iterative query) or a CRD manager, rsAdapter
		// stays null and null is returned.
		if (acKey != null && crdManager != null) {
			CRDResult crdResult = crdManager
					.getAutoCacheResult(acKey);
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, new StringBuilder().append(
						"DataService: get auto cache CRD from CRD manager" +
						" by autocachekey:").append(acKey).append(
						" auto cache CRD: ").append(crdResult).append(
						" raw query id:").append(query.getQueryId())
						.toString());
			}
			DataResultImpl result = null;
			try {
				if (crdResult != null) {
					result = (DataResultImpl) crdResult
							.generateDataResult();
					rsAdapter = (ResultSetAdapterRelationData) result
							.getResultSet();
					crdResult.releaseDataResult();
				} else {
					// The duplicate gets an id and the query manager only on a miss, since only
					// then is it prepared on the engine.
					queryKeyManager.getQueryId((AQuery) newquery);
					((AQuery) newquery)
							.setManager(dataEngine.getQueryManager());
					JQuery[] queries = new JQuery[1];
					queries[0] = newquery;
					dataEngine.prepareQuery(queries);
					IRelationData rd = dataEngine.getRelation(newquery
							.getQueryId());
					result = new DataResultImpl(rd, 1,
							null);
					rsAdapter = result.getResultSet();
					crdManager.registerDataResult(acKey, result);
					((AQuery) newquery).close();
					if (JRLog.isTrace(5)) {
						JRLog.trace(5, new StringBuilder()
								.append(
										"DataService:  regist auto cache data result by autocachekey:")
								.append(acKey).append(" data result:").append(
										result).append(" raw query id:").append(
										query.getQueryId()).toString());
					}
				}
			} catch (Exception e) {
				throw new DSException(4176, e);
			}
		}

		// Pass1 formulas, where portion and policy are read per query kind; the where portion and
		// policy of dynamic and demand queries depend on type bits 0x40000 and 0x100000.
		if (rsAdapter != null) {
			if (query instanceof JDynamicQuery) {
				DynamicQuery dynQuery = (DynamicQuery) query;
				DataDescription dd = dynQuery.getDataDescription();
				universe = dynQuery.getCatalog();
				queryName = dynQuery.getQueryName();
				dataSourceName = dynQuery.getDataSourceName();
				pass1Formulas = dynQuery.getPass1Formulas();
				if ((dd.getType() & 0x40000) == 0x40000) {
					wherePortion = dd.getWherePortionString();
				}
				if ((dd.getType() & 0x100000) == 0x100000) {
					policyString = dd.getPolicyString();
				}
			} else if (query instanceof JDemandQuery) {
				JDemandQuery dq = (JDemandQuery) query;
				universe = dq.getCatalog();
				dataSourceName = dq.getDataSourceName();
				queryName = dq.getQueryName();
				DataDescription dd = dq.getDataDescription();
				if (dd != null
						&& (dd.getType() & 0x40000) == 0x40000) {
					wherePortion = dd.getWherePortionString();
				}
				if (dd != null
						&& (dd.getType() & 0x100000) == 0x100000) {
					policyString = dd.getPolicyString();
				}
			} else if (query instanceof JDataSourceQuery) {
				JDataSourceQuery dq = (JDataSourceQuery) query;
				universe = dq.getCatalog();
				dataSourceName = dq.getDataSourceName();
				queryName = dq.getQueryName();
				policyString = dq.getPolicy();
				pass1Formulas = dq.getPass1Formulas();
				wherePortion = dq.getWherePortion();
			} else if (query instanceof JIterativeQuery) {
				return null;
			}
			// distinct is false and no extra filter is given, so closeQuery keeps the original
			// query's filters.
			autoQuery = closeQuery(query, rsAdapter, universe, dataSourceName,
					queryName, false, pass1Formulas, null, wherePortion,
					policyString);
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService: raw query id :").append(
								query.getQueryId()).append(
								" use auto cache CRD!").toString());
			return autoQuery;
		}
		if (JRLog.isTrace(5))
			JRLog.trace(5,
					new StringBuilder().append("DataService: raw query id :")
							.append(query.getQueryId()).append(
									" dose not use auto cache CRD!").toString());
		return null;

	}

	/**
	 * Rebuilds a raw query as a DynamicQuery over an existing result set, keeping its id. Each
	 * mapping name is bound to the 1-based index of the first column with the same name ignoring
	 * case; names without a column get no bind entry. For mappings [ID, NAME] over columns (NAME,
	 * ID, AGE) the bindings are ID→2 and NAME→1.
	 */
	private DynamicQuery closeQuery(JRawDataQuery query, ResultSet rs,JetUUniverse
			universe, String dataSourceName, String queryName,
			boolean distinct, JetRptFormula[] pass1Formulas,
			IExpression expression, String wherePortion, String policyString) throws DSException {
		MappingNameBindInfo[] bindInfo = null;
		ArrayList binginfos=new ArrayList();
		ResultSetMetaData rsMeta=null;
		// Metadata failures are wrapped as DSException 4177.
		try {
			rsMeta=rs.getMetaData();
			String[] mappingnames = query.getMappingNames();
			for (String mappingname : mappingnames) {
				// Column count plus one lets the loop run over the JDBC 1-based indexes 1 to
				// count.
				int columncount = rsMeta.getColumnCount() + 1;
				for (int i = 1; i < columncount; i++) {
					String colname = rsMeta.getColumnName(i);
					if(mappingname.equalsIgnoreCase(colname)){
						binginfos.add(new MappingNameBindInfo(mappingname,i));
						break;
					}
				}
			}
			bindInfo =(MappingNameBindInfo[])binginfos.toArray(new MappingNameBindInfo[binginfos.size()]);
		} catch (Exception e) {
			throw new DSException(4177, e);
		}
		DynamicQuery newQuery = new DynamicQuery();
		newQuery.setQueryId(query.getQueryId());
		newQuery.setCatalog(universe);
		newQuery.setManager(dataEngine.getQueryManager());
		newQuery.setDataSourceName(dataSourceName);
		// A given expression replaces the query's own filters instead of being combined with them.
		if (expression != null) {
			newQuery.setFilters(expression);
		} else {
			newQuery.setFilters(query.getFilters());
		}
		newQuery.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
		newQuery.setMappingNames(query.getMappingNames());

		// Max records and no-record come from the query; single-thread comes from the engine and
		// distinct from the caller.
		RawDataQueryOption option = new RawDataQueryOption();
		RawDataQueryOption appendOption = query.getOption();
		option.setMaxRecords(appendOption.getMaxRecords());
		option.setNoRecord(appendOption.isNoRecord());
		option.setSingleThread(dataEngine.getOption().isSingleThread());
		option.setDistinct(distinct);
		newQuery.setOption(option);

		newQuery.setParameterValues(query.getParameterValues());
		newQuery.setPass1Formulas(pass1Formulas);
		newQuery.setPolicy(policyString);
		newQuery.setQueryName(queryName);
		newQuery.setReportFormulas(query.getReportFormulas());
		newQuery.setSecurityContext(query.getSecurityContext());
		newQuery.setShare(query.isShare());
		newQuery.setSorter(query.getSorter());
		newQuery.setSpecialFields(query.getSpecialFields());
		newQuery.setStringFormatCondition(((ARawDataQuery) query)
				.getStringFormatCondition());
		newQuery.setWherePortion(wherePortion);

		// The data description wraps the result set with the bindings, so the engine reads rows
		// from it.
		DataDescription des = DataDescription.create(rs, universe, newQuery
				.getDataSourceName(), newQuery.getQueryName(), bindInfo);
		newQuery.setDataDescription(des);
		return newQuery;
	}

	/**
	 * Builds the query used as an auto-cache key, or returns null when auto cache is off,
	 * crdManager is null, a dynamic query needs no catalog, or the query is iterative. The
	 * duplicate drops pass1 formulas for dynamic and data source queries, and its mapping names
	 * are expanded with retainOriginal false, so formula names are replaced by the database fields
	 * they reference.
	 */
	private JRawDataQuery buildAppendedQuery(JRawDataQuery query)
			throws DSException {
		JRawDataQuery newquery = null;
		if (isAutoCacheEnabled() && crdManager != null) {
			JetUUniverse universe = null;
			String dataSourceName = null;
			String queryName = null;
			String[] mappingNames = null;
			newquery = ((ARawDataQuery) query).duplicate();
			newquery.setJavaFormula((JavaFormula) query.getJavaFormula().clone());
			if (query instanceof JDynamicQuery) {
				DynamicQuery dynQuery = (DynamicQuery) query;
				DataDescription dd = dynQuery.getDataDescription();
				if (!dd.isNeedCatalogType()) {
					if (JRLog.isTrace(5))
						JRLog
								.trace(
										5,
										new StringBuilder()
												.append(
														"DataService: dynamic query id: ")
												.append(query.getQueryId())
												.append(" type:").append(
														dd.getType())
												.append(
														"has not catalog and does not use autocache!")
												.toString());
					return null;
				}
				universe = dynQuery.getCatalog();
				queryName = dynQuery.getQueryName();
				dataSourceName = dynQuery.getDataSourceName();
				mappingNames = dynQuery.getMappingNames();

				((DynamicQuery) newquery).setPass1Formulas(null);
			} else if (query instanceof JDemandQuery) {
				JDemandQuery dq = (JDemandQuery) query;
				universe = dq.getCatalog();
				dataSourceName = dq.getDataSourceName();
				queryName = dq.getQueryName();
				mappingNames = dq.getMappingNames();
			} else if (query instanceof JDataSourceQuery) {
				JDataSourceQuery dq = (JDataSourceQuery) query;
				universe = dq.getCatalog();
				dataSourceName = dq.getDataSourceName();
				queryName = dq.getQueryName();
				mappingNames = dq.getMappingNames();

				((JDataSourceQuery) newquery).setPass1Formulas(null);
			} else if (query instanceof JIterativeQuery) {
				return null;
			}

			// With no mapping names the duplicate keeps the query's own, unexpanded.
			if (mappingNames != null && mappingNames.length > 0) {
				JetUQueriable queriable = universe.getQueriableByResourceName(
						dataSourceName, queryName);
				// A queriable missing from the catalog throws DSException 4164.
				if (queriable == null) {
					throw new DSException(4164,
							new Object[] { dataSourceName, queryName });
				}
				ArrayList fieldNames = new ArrayList();
				appendFieldNames(mappingNames, fieldNames, universe,
						dataSourceName, queriable, false);
				newquery
						.setMappingNames((String[]) fieldNames.toArray(new String[fieldNames
								.size()]));
			}
		}
		return newquery;
	}

	/**
	 * Prepares any query on the engine. A raw query first tries the CRD path, then auto cache, and
	 * is replaced by the rebuilt query on a hit; other queries go through unchanged apart from the
	 * single-thread option and, for an HDS query, its catalog.
	 */
	public void sendQuery(JQuery query) throws DSException,
			JRStopEngineException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder().append(
					"DataService: send query id:").append(query.getQueryId())
					.append(" query :").append(query).append(
							" DataService:").append(this).append(
							" to DataService!").toString());

		JQuery newQuery = null;
		if (query instanceof JRawDataQuery) {
			newQuery = connectWithCrd((JRawDataQuery) query);
			if (newQuery != null)
				query = newQuery;
			else {
				newQuery = closeWithAutoCache((JRawDataQuery) query);
				if (newQuery != null)
					query = newQuery;
			}
		}

		// HDS raw data queries are left out of the single-thread setting.
		if (!(query instanceof HDSRawDataQuery)) {
			query.getQueryOption().setSingleThread(dataEngine.getOption().isSingleThread());
		}
		if (query instanceof JHDSQuery) {
			((JHDSQuery) query).setCatalog(catalogContainer
					.getCatalog(((JHDSQuery) query).getCatalogID()));
		}
		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder().append(
					"DataService: send query :").append(query.getQueryId())
					.append(" to DataEngine!").toString());
		JQuery[] queries = new JQuery[1];
		queries[0] = query;
		dataEngine.prepareQuery(queries);
	}

	/**
	 * The class of the first query decides the extraction: a crosstab model, a group root, or the
	 * relations of every listed id for component filter and raw queries. Other query types return
	 * null, and any Throwable is wrapped as DSException 4169.
	 */
	public DataFragment getResult(int[] queryids, AdapterInfo info)
			throws DSException, JRStopEngineException {
		DataFragment df = null;
		try {
			JDataAdapter adapter = AdapterFactory.createAdapter(info);
			JQuery query = dataEngine.getQuery(queryids[0]);
			IRelationData[] rds = null;

			if (query instanceof JCrossTableQuery) {
				CrosstabDataModel model = (CrosstabDataModel) dataEngine
						.getResult((JCrossTableQuery) query);
				df = adapter.extract(model, info);
			} else if (query instanceof JGroupQuery) {
				Group root = dataEngine.getResult(queryids[0]);
				df = adapter.extract(root, info);
			} else if (query instanceof JComponentFilterQuery
					|| query instanceof JRawDataQuery) {
				rds = new IRelationData[queryids.length];
				for (int i = 0; i < queryids.length; i++) {
					rds[i] = dataEngine.getRelation(queryids[i]);
				}
				df = adapter.extract(rds, info);
			}
		} catch (Throwable t) {
			throw new DSException(4169, t);
		}

		return df;
	}

	public Group getResult(int queryid) throws DSException,
			JRStopEngineException {
		return dataEngine.getResult(queryid);
	}

	public CubeView createCubeView(int queryid) throws DSException,
			JRStopEngineException {
		return dataEngine.createCubeView(queryid);
	}

	public IRelationData getRelation(int queryid) throws DSException,
			JRStopEngineException {
		return dataEngine.getRelation(queryid);
	}

	public JQuery getQuery(int queryid) throws DSException {
		return dataEngine.getQuery(queryid);
	}

	public JDbBufferData getValueList(int[] queryids, String column,
			boolean bIncludeNull) throws DSException {
		return dataEngine.getValueList(queryids, column, bIncludeNull);
	}

	public String[] getUDSMappingNames(int queryid) throws DSException {
		return dataEngine.getUDSMappingNames(queryid);
	}

	/**
	 * Item 1 gives the SQL statement as a DbChar, 2 the fetch date, 3 the fetch time, 4 the total
	 * record count and 5 the fetched record count; any other item returns null.
	 */
	public DbValue getSpecialField(int queryid, int item)
			throws DSException, JRStopEngineException {
		DbValue value = null;
		switch (item) {
		case 1:
			value = new DbChar();
			value.setValue(dataEngine.getSqlStatement(queryid));
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService:  getSqlStatement value is: ")
								.append(value).toString());
			break;
		case 2:
			value = dataEngine.getFetchData(queryid);
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService:  getFetchDate value is: ").append(
								value).toString());
			break;
		case 3:
			value = dataEngine.getFetchTime(queryid);
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService:  getSqlFetchTime value is: ")
								.append(value).toString());
			break;
		case 4:
			value = dataEngine.getTotalRecords(queryid);
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService:  getTotalRecords value is: ")
								.append(value).toString());
			break;
		case 5:
			value = dataEngine.getTotalFetchedRecords(queryid);
			if (JRLog.isTrace(5))
				JRLog.trace(5,
						new StringBuilder().append(
								"DataService:  getTotalFetchedRecords value is: ")
								.append(value).toString());
			break;
		}
		return value;
	}

	public DataCacheInfo getDataCacheInfo(int queryid)
			throws DSException, JRStopEngineException {
		return dataEngine.getDataCacheInfo(queryid);
	}

	public void getEngineInfo(DataEngineInfo info) {
		dataEngine.getEngineInfo(info);
	}

	public long getIOTime(int queryid) throws DSException,
			JRStopEngineException {
		return dataEngine.getIOTime(queryid);
	}

	public String[][] getBindInfo(int queryid) throws DSException {
		return dataEngine.getBindInfo(queryid);
	}

	/**
	 * Applies one processing step to the group result of a group query: sorting, goto processing,
	 * or the reuse flag for that query id.
	 */
	public void dataProcess(JDataInfo info) throws DSException,
			JRStopEngineException {
		int queryId = info.getGroupQueryid();
		Group group = dataEngine.getResult(queryId);
		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder().append(
					"DataService dataProcess: group query id is ").append(
					queryId).toString());

		if (info instanceof JSortInfo) {
			JSortInfo sortInfo = (JSortInfo) info;
			SortProcessor sorter = new SortProcessor();
			IntKeyHashtable[] iSortInfo = sortInfo.getSortInfo();
			if (JRLog.isTrace(5))
				JRLog.trace(5, new StringBuilder().append(
						"DataService dataProcess, sortinfo: ").append(iSortInfo)
						.toString());
			// A null sort specification resets the whole group instead of sorting it.
			if (iSortInfo != null)
				sorter.doSort(iSortInfo, group, this.sortMemSize);
			else
				sorter.resetWholeGroup(group);
		} else if (info instanceof JGoToInfo) {
			JGoToInfo gotoInfo = (JGoToInfo) info;
			GoProcessor goProcessor = new GoProcessor();
			goProcessor.doProcess(gotoInfo.getGoToInfo(), group, gotoInfo
					.getJavaFormula(), gotoInfo.isNeedReset());
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, new StringBuilder().append(
						"DataService dataProcess, gotoinfo: ").append(
						gotoInfo.getGoToInfo()).append(" isNeedReset:").append(
						gotoInfo.isNeedReset()).toString());
			}
		} else if (info instanceof JGTReuseInfo) {
			JGTReuseInfo reuseInfo = (JGTReuseInfo) info;
			dataEngine.setGTReuse(queryId, reuseInfo.isReuse());
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, new StringBuilder().append(
						"DataService dataProcess, gtReuseinfo: ").append(
						reuseInfo.isReuse()).toString());
			}
		}
	}

	public void closeQuery(int queryid) {
		closeQuery(queryid, false);
	}

	/**
	 * Closes a query or lowers its reference count. HDS and non-raw queries close at once. An
	 * iterative query closes itself and then lowers the count of its base id; a plain raw query is
	 * closed only when reduceReferCount returns false. DSException is logged, not thrown.
	 */
	public void closeQuery(int queryid, boolean ignoreExpire) {
		if (dataEngine != null) {
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, new StringBuilder().append(
						"DataService close query id(1): ").append(queryid)
						.append(" ignoreExpire: ").append(ignoreExpire)
						.append(" Dataservice:").append(this).toString());
			}

			try {
				// An id the engine no longer knows returns without doing anything.
				AQuery query = (AQuery) dataEngine.getQuery(queryid);
				if (query == null)
					return;

				if (query instanceof JHDSQuery
						|| query instanceof HDSRawDataQuery) {
					query.close();
					if (JRLog.isTrace(5)) {
						JRLog.trace(5, new StringBuilder()
								.append("DataService close query id(2): ")
								.append(queryid).append(" query: ").append(
										query).toString());
					}
					return;
				}

				if (!(query instanceof JRawDataQuery)) {
					query.close();
					if (JRLog.isTrace(5)) {
						JRLog.trace(5, new StringBuilder()
								.append("DataService close query id(3): ")
								.append(queryid).append(" query: ").append(
										query).toString());
					}
					return;
				}
				if (queryKeyManager != null) {
					boolean isIterative = false;
					if (query instanceof JIterativeQuery) {
						if (JRLog.isTrace(5)) {
							JRLog.trace(5,
									new StringBuilder().append(
											"DataService close query id(4): ")
											.append(queryid).append(" query: ")
											.append(query).toString());
						}
						// From here queryid names the base query, so the count lowered below is
						// the base's, not the iterative query's.
						queryid = ((JIterativeQuery) query).getBaseId();
						query.close();
						isIterative = true;
					}
					boolean keep = queryKeyManager.reduceReferCount(queryid, ignoreExpire);
					// The close here applies only to plain raw queries; for an iterative query
					// only its base's count is lowered.
					if (!keep && !isIterative) {
						query.close();
						if (JRLog.isTrace(5)) {
							JRLog.trace(5, new StringBuilder()
									.append(
											"DataService close query id(5): ")
									.append(queryid).append(" query: ")
									.append(query).append(" ignoreExpire:")
									.append(ignoreExpire).toString());
						}
					}
				}
			} catch (DSException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e);
				}
			}
		}
	}

	/**
	 * Returns the key the container stored the catalog under, which callers then use as catalog id
	 * in queries.
	 */
	public CatalogKey registCatalog(CatalogKey key, JetUUniverse catalog) {
		return catalogContainer.regist(key, catalog);
	}

	public void unregistCatalog(CatalogKey key) throws DSException {
		catalogContainer.unregist(key);
	}

	public JQueryFactory getQueryFactory() {
		return queryFactory;
	}

	/**
	 * Maps each parameter named in the query to its display values as a String[], or returns null
	 * when the query uses none. Names are matched ignoring case; a missing value list throws
	 * DSException 4179 and an unmatched name 4189. A single value becomes a one-element array,
	 * while a multi-valued parameter gives all display values.
	 */
	private Map buildColumnNames(JetUUniverse universe,
			String dataSourceName, String queryName,
			ParameterValueList parameterValueList) throws DSException {
		Map columnNames = null;
		ParseParametersForQueryFactory parseParametersFactory = ParseParametersForQueryFactory
				.CreateParseParametersForQuery(universe, dataSourceName,
						queryName);
		String[] parameterNames = parseParametersFactory
				.getParameterNamesInQuery();
		if (parameterNames.length > 0) {
			columnNames = new HashMap();
			if (parameterValueList == null) {
				throw new DSException(4179);
			}
			ParamDesc pd = null;
			for (String name : parameterNames) {
				pd = null;
				for (ParamDesc paramDesc : parameterValueList
						.getParameterDescriptions()) {
					if (name.equalsIgnoreCase(paramDesc.getName())) {
						pd = parameterValueList
								.getParameterDescription(paramDesc.getName());
						break;
					}
				}
				if (pd == null) {
					throw new DSException(4189,
							new Object[] { name });
				}
				if (pd.isMultipleValue()) {
					columnNames.put(name, pd.getMultiDisplayValue(
							(fArray) pd.getValue(), locale));
				} else {
					columnNames.put(name, new String[] { pd.getDisplayValue(
							pd.getValue(), locale) });
				}
				if (JRLog.isTrace(5))
					JRLog.trace(5,
							new StringBuilder().append("DataService: query name: ")
									.append(queryName).append(" has parameter:")
									.append(name).toString());
			}
		}
		return columnNames;
	}

	/**
	 * Decides whether the given connection details differ from the catalog's JDBC connection and,
	 * if so, stores them on the QueryInformation. User is compared trimmed and ignoring case,
	 * password trimmed and exact, URL ignoring case; catalog user "sa" against "SA " counts as
	 * equal. Without a difference, a JDBC properties set is compared the same way and a JNDI one
	 * always counts as different; then the properties are stored as configs.
	 */
	private void fillConnectionInfo(JetUUniverse universe,
			String dataSourceName, String userName, String password,
			String url, QueryInformation queryInformation, Properties connProp) {
		JetUConnection connection = universe.getDatabase(dataSourceName)
				.getConnection();
		// Non-JDBC catalog connections leave the QueryInformation untouched.
		if (connection != null && connection instanceof JetUJDBCConnection) {
			boolean useNew = false;
			JetUJDBCConnection jdbc = (JetUJDBCConnection) connection;
			String dsUser = jdbc.getUID().trim();
			String dsPswd = jdbc.getPSWD().trim();
			String jdbcUrl = jdbc.getURL().trim();
			if (userName != null && userName.trim().length() > 0) {
				useNew = !userName.trim().equalsIgnoreCase(dsUser);
			}
			if (password != null && password.trim().length() > 0) {
				useNew = useNew | !password.trim().equals(dsPswd);
			}
			if (url != null && url.trim().length() > 0) {
				useNew = useNew | !url.equalsIgnoreCase(jdbcUrl);
			}
			// All three values are stored together, including any that were blank.
			if (useNew) {
				queryInformation.setUser(userName);
				queryInformation.setPwd(password);
				queryInformation.setJdbcUrl(url);
			} else if (connProp != null) {
				if (connProp.getProperty("jrs.catalog_connection_type")
						.equalsIgnoreCase("JDBC")) {
					String user = connProp.getProperty("jrs.ds_user");
					String pswd = connProp.getProperty("jrs.ds_pswd");
					String conurl = connProp.getProperty("jrs.jdbc_url");
					useNew = false;
					if (user != null && user.trim().length() > 0) {
						useNew = !user.trim().equalsIgnoreCase(dsUser);
					}
					if (pswd != null && pswd.trim().length() > 0) {
						useNew = useNew | !pswd.trim().equals(dsPswd);
					}
					if (conurl != null && conurl.trim().length() > 0) {
						useNew = useNew | !conurl.equalsIgnoreCase(jdbcUrl);
					}
				} else if (connProp.getProperty("jrs.catalog_connection_type")
						.equalsIgnoreCase("JNDI")) {
					useNew = true;
				}
				if (useNew) {
					queryInformation.setConfigs(connProp);
				}
			}
		}
	}

	/**
	 * CRD path for a raw query: builds a type 1 QueryInformation from catalog, query name, data
	 * source and parameter display values, asks the CRD manager, and on a hit rebuilds the query
	 * over the cached rows through closeQuery. Returns null for a dynamic query needing no
	 * catalog, a demand query with an input stream factory, a data source query with a policy, any
	 * iterative query, the description policy, result set and connection cases, or no hit.
	 */
	private JRawDataQuery connectWithCrd(JRawDataQuery query)
			throws DSException {
		DataDescription dd = null;
		QueryInformation qi = null;
		JetRptFormula[] pass1Formulas = null;
		String wherePortion = null;

		JetUUniverse universe = null;
		ResultSetAdapterRelationData rsAdapter = null;
		JRawDataQuery newquery = null;
		boolean isMappingNamesDiff = false;
		if (query instanceof JDynamicQuery) {
			DynamicQuery dynQuery = (DynamicQuery) query;
			dd = dynQuery.getDataDescription();
			if (!dd.isNeedCatalogType()) {
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService: dynamic query id: ")
											.append(query.getQueryId())
											.append(" type:").append(
													dd.getType())
											.append(
													"has not catalog and does not use CRD!")
											.toString());
				return null;
			}
			// A dynamic query that needs a catalog but has no catalog id throws DSException 4184.
			if (dynQuery.getCatalogID() == null) {
				throw new DSException(4184, new Object[] {
						String.valueOf(dynQuery.getQueryId()),
						String.valueOf(dd.getType()) });
			}
			universe = catalogContainer.getCatalog(dynQuery.getCatalogID());
			dd.setCatalog(universe);
			dynQuery.setCatalog(universe);
			Map columnNames = buildColumnNames(universe, dynQuery
					.getDataSourceName(), dynQuery.getQueryName(), dynQuery
					.getParameterValues());
			qi = new QueryInformation(dynQuery.getCatalogID(), dynQuery
					.getQueryName(), 1, dynQuery
					.getDataSourceName(), columnNames, locale);
			String userName = null;
			String password = null;
			String url = null;
			Properties connProp = null;
			// Same type bits as in getDataResult(ParameterInfo) choose which connection overrides
			// are read and merged into the lookup.
			int dataDescriptionType = dd.getType();
			if ((dataDescriptionType & 0x8000) == 0x8000) {
				userName = dd.getUsername();
			}
			if ((dataDescriptionType & 0x10000) == 0x10000) {
				password = dd.getPassword();
			}
			if ((dataDescriptionType & 0x4000) == 0x4000) {
				url = dd.getURL();
			}
			if ((dataDescriptionType & 0x200000) == 0x200000) {
				connProp = dd.getJNDI();
			}

			if (userName != null && userName.trim().length() > 0
					|| password != null && password.trim().length() > 0
					|| url != null && url.trim().length() > 0
					|| connProp != null) {
				fillConnectionInfo(universe, dynQuery.getDataSourceName(),
						userName, password, url, qi, connProp);
			}
			pass1Formulas = dynQuery.getPass1Formulas();

			if ((dd.getType() & 0x40000) == 0x40000) {
				wherePortion = dd.getWherePortionString();
			}
		} else if (query instanceof JDemandQuery) {
			// A demand query keeps no pass1 formulas, and the user and password read below are not
			// added to the lookup.
			JDemandQuery dq = (JDemandQuery) query;
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			dq.setCatalog(universe);
			if (dq.hasInputStreamFactory()) {
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService: demand query id: ")
											.append(query.getQueryId())
											.append(
													" has inputstreamFactory and does not use CRD!")
											.toString());

				return null;
			}

			dd = dq.getDataDescription();
			if (dd != null
					&& (dd.getType() & 0x40000) == 0x40000) {
				wherePortion = dd.getWherePortionString();
			}

			String userName = null;
			String password = null;

			if (dd != null
					&& (dd.getType() & 0x8000) == 0x8000) {
				userName = dd.getUsername();
			}
			if (dd != null
					&& (dd.getType() & 0x10000) == 0x10000) {
				password = dd.getPassword();
			}

			Map columnNames = buildColumnNames(universe, dq.getDataSourceName(),
					dq.getQueryName(), dq.getParameterValues());
			qi = new QueryInformation(dq.getCatalogID(), dq.getQueryName(),
					1, dq.getDataSourceName(),
					columnNames, locale);
		} else if (query instanceof JDataSourceQuery) {
			JDataSourceQuery dq = (JDataSourceQuery) query;
			universe = catalogContainer.getCatalog(dq.getCatalogID());
			dq.setCatalog(universe);

			// queries with a policy (RLS) do not use CRD
			if (dq.getPolicy() != null) {
				if (JRLog.isTrace(5))
					JRLog
							.trace(
									5,
									new StringBuilder()
											.append(
													"DataService: datasource query id: ")
											.append(query.getQueryId())
											.append(
													" has policy string(RLS)"
															+ " and does not use CRD!")
											.toString());

				return null;
			}
			pass1Formulas = dq.getPass1Formulas();
			Map columnNames = buildColumnNames(universe, dq.getDataSourceName(),
					dq.getQueryName(), dq.getParameterValues());
			qi = new QueryInformation(dq.getCatalogID(), dq.getQueryName(),
					1, dq.getDataSourceName(), columnNames,
					locale);
			wherePortion = dq.getWherePortion();
		} else if (query instanceof JIterativeQuery) {
			JIterativeQuery dq = (JIterativeQuery) query;
			dq.setCatalog(catalogContainer.getCatalog(dq.getCatalogID()));
			if (JRLog.isTrace(5))
				JRLog.trace(5, new StringBuilder().append(
						"DataService: iterative query id: ").append(
						query.getQueryId()).append(" does not use CRD!")
						.toString());
			return null;
		}

		// Applies to every kind that has a description: a policy string, a supplied result set or
		// a supplied connection each stops the CRD path.
		if (dd != null) {
			if ((dd.getType() & 0x100000) == 0x100000
					&& dd.getPolicyString() != null) {
				if (JRLog.isTrace(5))
					JRLog.trace(5, new StringBuilder().append(
							"DataService: demand query id: ").append(
							query.getQueryId())
							.append(
									" has policy string(RLS)"
											+ " and does not use CRD!")
							.toString());
				return null;
			}
			if (dd.getType() == 132864
					&& dd.getResultSet() != null) {
				if (JRLog.isTrace(5))
					JRLog.trace(5, new StringBuilder().append(
							"DataService: raw query id: ").append(
							query.getQueryId()).append(
							" has resultset and does not use CRD!").toString());
				return null;
			}
			if ((dd.getType() & 0x1000) == 0x1000
					&& dd.getConnection() != null) {
				if (JRLog.isTrace(5))
					JRLog.trace(5, new StringBuilder().append(
							"DataService: raw query id: ").append(
							query.getQueryId()).append(
							" has connection and does not use CRD!").toString());
				return null;
			}
		}

		CRDResult cr = null;
		if (qi != null && crdManager != null) {
			cr = crdManager.getCRDResult(qi);
			if (JRLog.isTrace(5))
				JRLog.trace(5, new StringBuilder().append(
						"DataService(use CRD): get CRD result by queryinformation :")
						.append(qi).append(
								" CRD result: ").append(cr).append(
								" query id:").append(query.getQueryId())
						.toString());

			if (cr != null) {
				DataResultImpl result = null;
				try {
					// The cached rows are taken and the result released before the queriable check
					// below.
					result = (DataResultImpl) cr.generateDataResult();
					rsAdapter = (ResultSetAdapterRelationData) result
							.getResultSet();
					cr.releaseDataResult();
					// Distinct is requested only for a JetUQuery whose PSQL definition is distinct
					// and whose fields differ from the query's mapping names.
					JetUQueriable queriable = universe.getQueriableByResourceName(qi.getDataSource(), qi.getName());
					if (queriable instanceof JetUQuery) {
						JetUQuery uQuery = (JetUQuery) queriable;
						if (uQuery.getPsqlQuery().isDistinct()) {
							isMappingNamesDiff = isMappingNamesDifferent(uQuery, query.getMappingNames());
						}
					}
				} catch (Exception e) {
					throw new DSException(4176, e);
				}
			}
		}

		// qi is non-null here, since rows exist only after a lookup with it.
		if (rsAdapter != null) {
			newquery = closeQuery(query, rsAdapter, universe, qi.getDataSource(), qi.getName(), isMappingNamesDiff, pass1Formulas, null, wherePortion, null);
			if (JRLog.isTrace(5))
				JRLog.trace(5, new StringBuilder().append(
						"DataService: raw query id :").append(
						query.getQueryId()).append(
						" Distinct:").append(isMappingNamesDiff).append(
						" use CRD!").toString());
			return newquery;
		}
		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder().append(
					"DataService: raw query id :").append(query.getQueryId())
					.append(" does not use CRD!").toString());
		return null;
	}

	/**
	 * Returns true when the mapping names and the query's database fields are not the same set.
	 * Fewer names than fields is true at once; equal counts check each name against the field
	 * names; more names check each field against the names. Fields [A, B] with names [A, B, C]
	 * give false, names [A] give true; Vector.contains compares case-sensitively.
	 */
	private boolean isMappingNamesDifferent(JetUQuery uQuery,
			String[] mappingNames) {
		boolean isDifferent = false;
		Vector fields = uQuery.getDBFields();
		if (mappingNames.length < fields.size()) {
			return true;
		}
		Vector refNames = new Vector();
		String refname = null;
		for (int i=0;i<fields.size();i++) {
			refname = ((JetUQueryField) fields.elementAt(i)).getResourceName();
			refNames.add(refname);
		}
		if (mappingNames.length == fields.size()) {
			for (String mappingName : mappingNames) {
				if (!refNames.contains(mappingName)) {
					return true;
				}
			}
		} else {
			Vector mappings = new Vector();
			for (String mappingName : mappingNames) {
				mappings.add(mappingName);
			}
			Iterator iter = refNames.iterator();
			while (iter.hasNext()) {
				refname = (String) iter.next();
				if (!mappings.contains(refname)) {
					return true;
				}
			}
		}
		return isDifferent;
	}

	/**
	 * Null entries are skipped; the first live thread ends the scan.
	 */
	boolean isAnyThreadAlive(Thread[] threads) {
		for (Thread thread : threads) {
			if (thread != null && thread.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs clear() when the instance is collected, so the engine is also shut down when nobody
	 * called clear().
	 */
	protected void finalize() throws Throwable {
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, new StringBuilder().append(
					"Dataservice finalize:").append(this).toString());
		}
		clear();
	}

	/**
	 * Shuts the service down: waits up to timeOut for the engine's threads, stops any still alive,
	 * closes the engine, then clears the catalog container and closes the key manager. Each part
	 * is nulled, so a second call finds nothing to do.
	 */
	public void clear() throws DSException {
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, new StringBuilder().append(
					"Dataservice clear:").append(this).toString());
		}
		if (this.dataEngine != null) {
			try {
				Thread[] threads = this.dataEngine.getAllThreads();
				// 500 ms per wait; a timeOut under 500 gives zero waits, so live threads are
				// stopped at once.
				int waitTicks = this.timeOut / 500;
				int i = 0;
				// wait() needs this monitor and gives it up while waiting, so other synchronized
				// methods on this instance can run meanwhile.
				synchronized (this) {
					while (i < waitTicks && isAnyThreadAlive(threads)) {
						try {
							wait(500);
							i++;
						} catch (Throwable t) {
							if (JRLog.isError(2)) {
								JRLog.error(2, t);
							}
						}
					}
				}
				// Threads still alive after the wait are stopped one by one; any Throwable here is
				// logged and the engine is closed anyway.
				if (threads != null && threads.length > 0) {
					for (Thread _th : threads) {
						if (_th != null && _th.isAlive()) {
							_th.stop();
						}
					}
				}
			} catch (Throwable t) {
				if (JRLog.isError(2)) {
					JRLog.error(2, t);
				}
			}

			this.dataEngine.close();
			this.dataEngine = null;
		}

		if (this.catalogContainer != null) {
			this.catalogContainer.clear();
			this.catalogContainer = null;
		}

		if (this.queryKeyManager != null) {
			this.queryKeyManager.close();
			this.queryKeyManager = null;
		}
	}

	/**
	 * Each call gets a new id from the manager; the channel itself is stored only when
	 * getOnScreenFilter first sees it.
	 */
	public JDataChannel createDataChannel() {
		if (dataChannelManager == null) {
			dataChannelManager = new DataChannelManager();
		}
		DataChannelImpl dc = new DataChannelImpl(dataChannelManager.allocateId());
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, "DataService:  createDataChannel, channelId: " + dc.getChannelId());
		}
		return dc;
	}

	/**
	 * Compares a new channel with the stored one and returns a map whose key 0 is -1 (rebuild), 1
	 * (append, with key 1 holding original data for the extra queries) or 0 (reuse). It rebuilds
	 * when the new channel has fewer queries, lacks a current query, has a different filter on a
	 * shared query, or has a column the current one lacks. Current ids [10, 11] and new [10, 11,
	 * 12] with equal filters and columns give append with data for 12.
	 */
	private Hashtable compareDataChannels(JDataChannel newDataChannel,
			JDataChannel currentDataChannel) throws DSException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "DataService:  compareDataChannel"
					+ ", new channel id is "
					+ newDataChannel.getChannelId()
					+ " current channel id is "
					+ currentDataChannel.getChannelId());
		}
		Hashtable result = new Hashtable();
		int newDataChannelIds[] = newDataChannel.getComponetQueryIds();
		int currentDataChannelIds[] = currentDataChannel.getComponetQueryIds();
		if (newDataChannelIds.length < currentDataChannelIds.length) {
			result.put(0, -1);
			if (JRLog.isTrace(6))
				JRLog.trace(6, "DataService:  compareDataChannel return Update, "
						+ " new query id nubmer is "
						+ newDataChannelIds.length
						+ "  current query id number is "
						+ currentDataChannelIds.length);
			return result;
		}
		// Starts with every index of the new ids; indexes matched by current ids are removed,
		// leaving the positions of queries the current channel lacks.
		ArrayList newDataChannelInternalId = new ArrayList();
		ArrayList matchedCurrentDataChannelId = new ArrayList();
		IExpression[] dhtmlfilters;
		for (int i = 0; i < newDataChannelIds.length; i++) {
			newDataChannelInternalId.add(Integer.valueOf(newDataChannelIds[i]));
			matchedCurrentDataChannelId.add(Integer.valueOf(i));
		}
		dhtmlfilters = newDataChannel.getDhtmlFilters();
		IExpression[] currentDhtmlFilters = currentDataChannel.getDhtmlFilters();
		int index = -1;
		int i = 0;
		for (; i < currentDataChannelIds.length; i++) {
			index = newDataChannelInternalId.indexOf(currentDataChannelIds[i]);
			if (index == -1) {
				result.put(0, -1);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "DataService:  compareDataChannel return update, "
							+ "new query id is not curren query id. Currnet query id "
							+ currentDataChannelIds[i]
							+ " new query ids are "
							+ newDataChannelInternalId);
				break;
			}
			// Passing an Integer makes ArrayList.remove drop the element equal to index, not the
			// element at that position.
			matchedCurrentDataChannelId.remove(Integer.valueOf(index));
			// Filters are compared at the matched positions, so reordered ids still compare the
			// right pair.
			if (!ExpressionToolKit.equals(dhtmlfilters[index],
					currentDhtmlFilters[i])) {
				result.put(0, -1);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "DataService:  compareDataChannel return update, "
							+ "dhtmlfilter is not same,return update status."
							+ "new dhtmlfilter is " + dhtmlfilters[index]
							+ " current dhtml filter is " + currentDhtmlFilters[i]);
				break;
			}
		}

		// Every new column must appear among the current columns, ignoring case; extra current
		// columns do not force a rebuild.
		boolean isEqual = true;
		if (result.size() == 0) {
			String[] curColumn = newDataChannel.getColums();
			String[] column = currentDataChannel.getColums();
			for (String col : curColumn) {
				isEqual = false;
				for (String columnName : column) {
					if (col.equalsIgnoreCase(columnName)) {
						isEqual = true;
						break;
					}
				}
				if (!isEqual) {
					result.put(0, -1);
					if (JRLog.isTrace(6))
						JRLog.trace(6, "DataService:  compareDataChannel return update"
								+ ", can not find new column " + col);
					break;
				}
			}
			if (result.size() == 0) {
				if (matchedCurrentDataChannelId.size() > 0) {
					// Original data is built only for the unmatched new queries, each from its
					// component filter query's parameter values, relation and filter.
					OnScreenFilterOriginalData[] testDatas = new OnScreenFilterOriginalData[matchedCurrentDataChannelId
							.size()];
					int count = 0;
					int curQid = -1;
					ParameterValueList srcPvl = null;
					IRelationData srcData = null;
					try {
						for (Iterator it = matchedCurrentDataChannelId
								.iterator(); it.hasNext();) {
							curQid = ((Integer) it.next()).intValue();
							srcPvl = ((JComponentFilterQuery) dataEngine
									.getQuery(newDataChannelIds[curQid]))
									.getParameterValues();
							srcData = dataEngine
									.getRelation(newDataChannelIds[curQid]);
							testDatas[count] = new OnScreenFilterOriginalData(
									srcData, dhtmlfilters[curQid], srcPvl);
							count++;
						}
					} catch (Exception e) {
						throw new DSException(4185, e);
					}
					result.put(0, 1);
					result.put(1, testDatas);
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "DataService:  compareDataChannel return append!");
					}
					return result;
				} else {
					result.put(0, 0);
					if (JRLog.isTrace(6)) {
						JRLog.trace(6, "DataService:  compareDataChannel return reuse!");
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds original data for every component query of the channel: parameter values of its
	 * component filter query, its relation and its filter, in id order; any failure becomes
	 * DSException 4185.
	 */
	private OnScreenFilterOriginalData[] buildOriginalData(JDataChannel dc)
			throws DSException {
		int length = dc.getComponetQueryIds().length;
		OnScreenFilterOriginalData[] testDatas = new OnScreenFilterOriginalData[length];
		int[] cqids = dc.getComponetQueryIds();
		IExpression[] dhtmlfilters = dc.getDhtmlFilters();
		ParameterValueList srcPvl = null;
		IRelationData srcData = null;
		try {
			for (int i = 0; i < length; i++) {
				srcPvl = ((JComponentFilterQuery) dataEngine.getQuery(cqids[i]))
						.getParameterValues();
				srcData = dataEngine.getRelation(cqids[i]);
				testDatas[i] = new OnScreenFilterOriginalData(srcData,
						dhtmlfilters[i], srcPvl);
			}
		} catch (Exception e) {
			throw new DSException(4185, e);
		}
		return testDatas;
	}

	public boolean isEmpty(JDataChannel dc) throws DSException {
		if (JRLog.isTrace(5))
			JRLog.trace(5, new StringBuilder()
					.append("DataService:  isEmpty datachannel: ").append(dc)
					.toString());
		
		// A deep duplicate is passed in, so the stored channel is not the caller's object.
		OnScreenFilter osf = getOnScreenFilter(dc.deepDup());
		boolean nullData = osf.filter(dc.getOnScreenFlt(),
				ParameterValueList.NULL_ParameterList);
		return nullData;
	}

	/**
	 * Returns the channel's cached filter, brought up to date. A channel without component query
	 * ids throws DSException 4252. The stored channel is replaced on rebuild or append and kept on
	 * reuse; the filter is created when absent, rebuilt on -1, extended on 1 and left as is on
	 * reuse.
	 */
	private OnScreenFilter getOnScreenFilter(JDataChannel dc)
			throws DSException {
		if (dc.getComponetQueryIds() == null)
			throw new DSException(4252, new Object[] { dc
					.getChannelId() });
		int channel_id = dc.getChannelId();

		JDataChannel lastDC = dataChannelManager.getChannel(channel_id);
		int temp = 0;
		OnScreenFilterOriginalData[] additionOrignlData = null;
		if (lastDC != null) {
			Hashtable result = compareDataChannels(dc, lastDC);
			temp = (Integer) result.get(0);
			if (temp == 1)
				additionOrignlData = (OnScreenFilterOriginalData[]) result
						.get(1);
			// A reuse result keeps the older stored channel, so the next comparison is still
			// against it.
			if ((temp == -1) || (temp == 1)) {
				dataChannelManager.putChannel(channel_id, dc);
			}
		} else {
			dataChannelManager.putChannel(channel_id, dc);
		}

		// A first-time channel with an existing filter gets temp 0 and reuses that filter.
		OnScreenFilter osf = dataChannelManager.getFilter(channel_id);
		if (osf == null) {
			osf = new OnScreenFilter();
			osf.setOriginalData(buildOriginalData(dc), dc.getColums());
			dataChannelManager.putFilter(dc.getChannelId(), osf);
		} else {
			if (temp == -1) {
				osf.setOriginalData(buildOriginalData(dc), dc.getColums());
			} else if (temp == 1) {
				osf.appendOriginalData(additionOrignlData);
			}
		}

		return osf;
	}

	/**
	 * For each channel, a deep duplicate gets its cached filter, the channel's on-screen filter is
	 * applied, and the column's available values are taken; ValueListTool merges the per-channel
	 * values into one list. Failures while filtering become DSException 4185, and timing traces
	 * convert nanoTime to milliseconds.
	 */
	public JDbBufferData getFCValueList(JDataChannel[] DCs, String column,
			boolean includeNull) throws DSException {
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, "DataService:  getFCValueList, column: " + column
					+ " bIncludeNull: " + includeNull);
			for(JDataChannel dc: DCs) {
				JRLog.trace(5, "DataService:  getFCValueList, JDataChannel: " + dc);				
			}
		}
		long startTick=0;
		if (JRLog.isTrace(6)) {
			startTick = System.nanoTime();
			JRLog.trace(6, "DataService:  getFCValueList"
				+ ", start time(ms): " + (startTick /1000000));
		}
		IRelationData[] temps = new IRelationData[DCs.length];
		JDataChannel tCurrDC[] = new JDataChannel[DCs.length];
		try {
			long subStartTick=0;
			for(int i = 0; i < DCs.length; i++) {
				tCurrDC[i] = DCs[i].deepDup();
				OnScreenFilter osf = getOnScreenFilter(tCurrDC[i]);
				if (JRLog.isTrace(6)) {
					subStartTick = System.nanoTime();
				}
				boolean nullData = osf.filter(tCurrDC[i].getOnScreenFlt(),
						ParameterValueList.NULL_ParameterList);
				temps[i] = osf.getAvailableValues(column, includeNull);
				if (JRLog.isTrace(6)){
					JRLog.trace(6, "DataService:  getFCValueList"
						+ ", OnScreenFilter elapsed time(ms): " + (System.nanoTime() -
						subStartTick) / 1000000);
				}
			}
		} catch (Exception e) {
			throw new DSException(4185, e);
		}
		JDbBufferData value = ValueListTool.getOnScreenFltValLst(temps,
				column, includeNull);
		
		if (JRLog.isTrace(6)) {
			long endTick = System.nanoTime();
			JRLog.trace(6, "DataService:  getFCValueList"
				+ ", end time(ms): " + (endTick /1000000)
				+ " elapsed time(ms): " + (endTick - startTick) / 1000000);
		}
		return value;
	}

	/**
	 * Builds the merged value list, then wraps it with the adapter; any Throwable from the adapter
	 * becomes DSException 4169.
	 */
	public DataFragment getFCValueList(JDataChannel[] DCs, String column,
			boolean includeNull, AdapterInfo adapterInfo) throws DSException {
		JDbBufferData jdb = getFCValueList(DCs, column, includeNull);
		DataFragment df = null;
		try {
			JDataAdapter adapter = AdapterFactory.createAdapter(adapterInfo);
			df = adapter
					.extract(jdb, adapterInfo);
		} catch (Throwable t) {
			throw new DSException(4169, t);
		}
		return df;
	}

	/**
	 * Clears the channel's cached filter, if any, before the manager drops the channel id.
	 */
	public void destroy(JDataChannel dc) {
		int channelId = dc.getChannelId();
		if (JRLog.isTrace(5)) {
			JRLog.trace(5, "DataService:  destroy data channel id: " + channelId);
		}
		OnScreenFilter osf = dataChannelManager.getFilter(channelId);
		if(osf != null) {
			osf.clear();
			if (JRLog.isTrace(5)) {
				JRLog.trace(5, "DataService:  clear OnScreenFilter: " + osf);
			}
		}
		dataChannelManager.destroy(channelId);
	}
}
