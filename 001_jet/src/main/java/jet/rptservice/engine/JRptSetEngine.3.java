/*
 * Drives data retrieval for the data sets of a report set: runDataSet checks a DataSetCenter's
 * flags, rebuilds its raw-data and cube queries through initRawDataQuery and initCubeQuery, sends
 * them to the data service and records the returned ids on the center. Query structure comes from
 * the builder returned by getQueryBuilder. Parameter values resolve from a caller table, then the
 * parameter manager's buffer, then the universe. Where portions fall back from the data set's own
 * query to the report set and then to the universe. Work on one DataSetCenter is serialized by
 * locking it, and an open query id is closed before a new query replaces it.
 */
package jet.rptservice.engine;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.sql.Time;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.query.JCubeQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.dataservice.api.JQueryFactory;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptSubReport;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeModel;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.listener.DataSetListener;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.util.Tools;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.tools.UniverseTools;

/**
 * JRptSetEngine.java
 *
 * Handle a report set
 */
public class JRptSetEngine implements EngineListener {
	/**
	 * Maps report name to its JRSReportEngine; stop() enumerates it to gather every view, and the
	 * formula collectors reach engines through getReportEngine.
	 */
	protected Hashtable htReportEngine = new Hashtable();
	protected ReportSetCenter rptSetCenter = null;

	private String REPORT_NAME = null;
	private String ThreadException = null;

	private Locale UNKNOWN;
	private TimeZone __sys__USERNAME;

	protected JetRptReportSet rptSet;

	protected JetUUniverse universe;

	/**
	 * Hold the values given to setParamFile, setParamValues and setParamProperty, returned
	 * unchanged by their getters.
	 */
	private String asList = null;
	private String asyncronizedSetPriority = null;
	private Properties backupDataStatus = null;

	protected JDataService dataService = null;

	private boolean catchError = false;

	/**
	 * Parameter manager behind getValidParamValues and getParamsBuffer; both dereference it
	 * directly, so it must be assigned before either is called or they throw NullPointerException.
	 */
	private ParameterManager checkSubReportLoop = null;

	/**
	 * Holds the on-demand flag written by setOnDemandReport and read by isOnDemandReport.
	 */
	private boolean clearMem = false;

	private boolean columnName = false;
	private boolean currentTimeMillis = false;

	/**
	 * Run single dataset
	 * 
	 * @param: boolean refreshData - true, need refresh data
	 */
	public void runDataSet(String dataSetName, boolean refreshData)
			throws JRScheduleException {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.runDataSet()..., rptSetEngine: " + this
							+ " dataSetName: " + dataSetName + " refreshData: "
							+ refreshData);

		// check status first
		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);

		// A name with no center is a silent no-op here, whereas getMappingNamesInRawQuery treats
		// it as an error.
		if (dsc == null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"data set center is null, dataSetName: " + dataSetName);
			// don't has the data set center
			return;
		}

		// Data sets whose mapping list source is 3 are never queried; initRawDataQuery makes the
		// same check before building anything.
		if (dsc.getDataSet().getMappingListSrc() == 3) {
			if (JRLog.isTrace(6))
				JRLog.trace(
						6,
						"data set is hds, can't run data set, dataSetName: "
								+ dataSetName);
			return;
		}

		// With neither db fields or pass-1 formulas nor constant global formulas there is nothing
		// to fetch, and the center's flags are left untouched.
		if (!dsc.hasDbFieldOrPass1Formula() && !dsc.hasConstantGlobalFormula()) {
			// don't has any db fileds
			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"run data set: no db fields and formula. ");
				JRLog.trace(6, "hasUsed():"
						+ dsc.hasUsed());
			}
			return;
		}

		// Locking the center keeps its flags, query objects and ids consistent when several
		// threads run or fetch the same data set; getRawDataQuery locks the same object.
		synchronized (dsc) {
			// refreshData forces both init and refresh flags, so initRawDataQuery rebuilds both
			// queries and closes the old ids even if data was fetched before.
			if (refreshData) {
				dsc.setNeedInitQuery(true);
				dsc.setNeedRefresh(true);

				dsc.setNeedInitCubeQuery(true);
				dsc.setNeedRefreshCube(true);
			}

			// Returns when neither refresh flag is set, e.g. after an earlier run cleared
			// needRefresh and no cube refresh is pending.
			if (!dsc.needRefresh() && !dsc.needRefreshCube()) {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6,
							"run data set: it is not need to refresh data. ");
					JRLog.trace(6, "hasUsed():"
							+ dsc.hasUsed());
				}
				return;
			}

			try {
				Tools.logTrace(6,
						"init raw data query."); //$NON-NLS-1$

				// Must run before the queries are read below, because it may replace the raw query
				// and, through initCubeQuery, the cube query.
				initRawDataQuery(dsc);
			} catch (JRScheduleException jerr) {
				
				// catchError returns true only in a JSubRptSetEngine, where the error is recorded
				// against the data set and this call returns normally; a plain engine rethrows it.
				if (!catchError(dataSetName, jerr))
					throw jerr; 
				
				return;
			}

			JRawDataQuery query = null;
			JCubeQuery cube = null;

			// Only a query whose refresh flag is still set is sent; e.g. needRefresh false with
			// needRefreshCube true sends just the cube query.
			if (dsc.needRefresh())
				query = dsc.getRawDataQuery();

			if (dsc.needRefreshCube())
				cube = dsc.getCubeQuery();

			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"begin run raw data query..., rawDataQueryId: "
								+ dsc.getRawDataId() + " query: " + query);

			// Both can be null when init built nothing; the data set is then marked used without
			// contacting the data service.
			if (query == null && cube == null) {
				Tools.logTrace(6,
						"raw data query and cube query are all null.");
				dsc.setNeedRefresh(false);
				dsc.setHasUsed(true);
				Tools.logTrace(6, "End of JRptSetEngine.runDataSet().");
				return;
			}

			Tools.logTrace(6, "begin run data set..., "
					+ dataSetName);

			long start = System.currentTimeMillis();
			JQuery[] queries = null;
			DataSetListener listener;

			if (cube == null)
				queries = new JQuery[] { query };
			else if (query == null)
				queries = new JQuery[] { cube };
			else
				queries = new JQuery[] { query, cube };

			Tools.logTrace(6, "rptSetName: "
					+ rptSetCenter.getRptSetName());

			try {
				JDataService dataService = getDataService();
				// Sending assigns the query an id, stored on the center so a later
				// initRawDataQuery can close it before rebuilding.
				if (query != null) {
					dataService.sendQuery(query);
					int dataQueryId = query.getRawDataId();
					dsc.setRawDataId(dataQueryId);
					Tools.logTrace(6,
							"execute raw data query, id: " + dataQueryId);
				}
				// The cube id is stored the same way; ThreadException closes it before the next
				// cube build.
				if (cube != null) {
					dataService.sendQuery(cube);
					int cubeId = cube.getCubeQueryId();
					dsc.setCubeQueryId(cubeId);
					Tools.logTrace(6,
							"execute cubeId query, id: " + cubeId);
				}
			} catch (DSException de) {
				// Data-service failures and engine stops are both wrapped with code 220002 and
				// routed through catchError; returning here leaves needRefresh set, so a later
				// call sends the queries again.
				JRScheduleException jse = new JRScheduleException(220002, de);
				if (!catchError(dataSetName, jse))
					throw jse;
				
				return;
			} catch (JRStopEngineException jsee) {
				JRScheduleException jse = new JRScheduleException(220002, jsee);
				if (!catchError(dataSetName, jse))
					throw jse;
				
				return;
			}

			// The center's listener is disabled once the queries have been sent, and its error is
			// read afterwards.
			listener = dsc.getRawDataListener();
			listener.disable();

			if (listener.getError() != null) {
				new JRScheduleException(220002, listener.getError());
			}

			long end2 = System.currentTimeMillis();

			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "prepare raw data query of data set "
						+ dataSetName);
				JRLog.trace(6,
						"SCHEDULE_PRDQ" + ", [ELAPSED]: " + (end2 - start));
			}

			// Clearing needRefresh makes later calls without refreshData stop at the flag check,
			// unless a cube refresh is still pending.
			dsc.setNeedRefresh(false);
			dsc.setHasUsed(true);

			Tools.logTrace(6, "End of JRptSetEngine.runDataSet().");
		}
	}

	/**
	 * Decides whether a data-set error is swallowed: a JSubRptSetEngine stores it through
	 * setThrowedError and gets true, any other engine gets false and the caller rethrows.
	 */
	protected boolean catchError(String dataSetName, JRScheduleException jse) {
		if (this instanceof JSubRptSetEngine) {
			((JSubRptSetEngine) this).setThrowedError(dataSetName, jse);
			return true;
		}
		return false;
	}
	
	/**
	 * Re-generate query structure for the data set.
	 * 
	 * @param dataSetName
	 * @param rawDataQuery
	 * @param params
	 * @throws JRScheduleException
	 */
	public void resetRawDataQuery(String dataSetName,
			JRawDataQuery rawDataQuery, Hashtable params)
			throws JRScheduleException {
		// Delegates to a new DataSetQueryBuilder bound to this engine, so no builder state carries
		// over between calls.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.resetRawDataQuery()..., " + "dataSetName: "
							+ dataSetName + "params: " + params);

		DataSetQueryBuilder dsqb = new DataSetQueryBuilder(this);
		dsqb.resetRawDataQuery(dataSetName, rawDataQuery, params);

		Tools.logTrace(6, "End of JRptSetEngine.resetRawDataQuery().");
	}

	/**
	 * build raw data query for the specified data set.
	 * 
	 * @param queryFactory
	 *            The query factory
	 * @param catKey
	 *            The catalog key
	 * @param dataSetCenter
	 *            The data set center
	 * @param sort
	 *            The sort expression
	 * @param needGlobalFormila
	 *            whether to use data block
	 * @return The generated raw data query
	 * @throws JRScheduleException
	 *             if failed
	 */
	JRawDataQuery I(JQueryFactory queryFactory,
			CatalogKey catKey, DataSetCenter dataSetCenter, ISortExpression sort,
			boolean needGlobalFormila) throws JRScheduleException {
		// The query comes from the query builder's buildRawQuery and is returned as is;
		// initRawDataQuery calls this with a null sort and true for the last flag.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.genRawDataQuery()..., dataSetName: "
							+ dataSetCenter.getDataSetName()
							+ " queryFactory: " + queryFactory + " catKey: "
							+ catKey + " sort: " + sort
							+ " useDataBlock: " + needGlobalFormila);

		String dataSetName = dataSetCenter.getDataSetName();

		IQueryBuilder qb = this.getQueryBuilder();
		JRawDataQuery query = qb.buildRawQuery(queryFactory, catKey,
				dataSetName, sort, needGlobalFormila);

		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"End of JRptSetEngine.genRawDataQuery(), return: " + query);

		return query;
	}

	/**
	 * Appends to flist every non-null formula that a view returns from getCFJavaFormula for this
	 * data set's data source, across all reports and their views; an unknown data set name adds
	 * nothing.
	 */
	void I(List flist, String dsn) {
		JetRptDataSet dst = getReportSet().getDataSet(dsn);
		if (dst == null)
			return;
		String cnn = dst.getDataSourceName();

		String[] rptNames = getReportNames();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JRSReportEngine rpte = getReportEngine(rptNames[i]);
			String[] vns = rpte.getViewNames();
			for (int j = 0; vns != null && j < vns.length; j++) {
				JavaFormula jf = rpte.getViewEngine(vns[j]).getCFJavaFormula(cnn);
				if (jf != null)
					flist.add(jf);
			}
		}
	}

	/**
	 * Builds a new table from the center's CF and fly formulas; because fly formulas are added
	 * second, a fly formula replaces a CF formula under the same key.
	 */
	Hashtable I(DataSetCenter dsc) {
		Hashtable merge = new Hashtable();
		Hashtable cfFormulas = dsc.getCFFormulas();
		Hashtable flyFormulas = dsc.getFlyFormulas();
		merge.putAll(cfFormulas);
		merge.putAll(flyFormulas);
		return merge;
	}

	/**
	 * Like the CF collector, but each view is asked for getFlyJavaFormula keyed by data source,
	 * query name and business logic name; nothing is added when the data set or its business logic
	 * is missing.
	 */
	void Z(List flist, String dsn) {
		JetRptDataSet dst = getReportSet().getDataSet(dsn);
		if (dst == null)
			return;
		String cnn = dst.getDataSourceName();
		String qn = dst.getQueryName();

		ObjectLogicFactory.getDataContainerLogic();
		JBusinessLogic busLogic = ObjectLogicFactory.getDataSetLogic().getBusinessLogic(dst);
		if (busLogic == null)
			return;
		String blName = busLogic.getName();

		String[] rptNames = getReportNames();
		for (int i = 0; rptNames != null && i < rptNames.length; i++) {
			JRSReportEngine rpte = getReportEngine(rptNames[i]);
			String[] vns = rpte.getViewNames();
			for (int j = 0; vns != null && j < vns.length; j++) {
				JavaFormula jf = rpte.getViewEngine(vns[j]).getFlyJavaFormula(cnn, qn, blName);
				if (jf != null)
					flist.add(jf);
			}
		}
	}

	/**
	 * Get all used mapping name in the raw data query.
	 * 
	 * @param dataSetName
	 * @return
	 * @throws JRScheduleException
	 */
	public String[] getMappingNamesInRawQuery(String dataSetName)
			throws JRScheduleException {
		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);
		if (dsc == null)
			throw new JRScheduleException();

		String[] mappingNames = null;

		// Db fields or pass-1 formulas take priority, and constant global formula names are used
		// only when there are none; the last case returns an empty array.
		if (dsc.hasDbFieldOrPass1Formula()) {
			mappingNames = rptSetCenter
					.getDbFieldFormulaMappingFields(dataSetName);
		} else if (dsc.hasConstantGlobalFormula()) {
			mappingNames = dsc.getConstantGlobalFormulaNames();
		} else {
			Tools.logTrace(6,
					"no any mapping name used in data set " + dataSetName);
			mappingNames = new String[] { };
		}

		return mappingNames;
	}

	ParameterValueList I(String dataSetName, Hashtable params)
			throws DSException {
		// Builds one entry per name in the parameter manager's buffer, each resolved by
		// REPORT_NAME so a value in params overrides the buffered one; a null or empty buffer
		// gives an empty list, and dataSetName only appears in the trace.
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.getParameterValueList()..., dataSetName: "
							+ dataSetName + "params: " + params);
		ParameterValueList parameterValueList = new ParameterValueList();

		// add parameters into jquery
		Hashtable paramBuff = getParamsBuffer();
		if (paramBuff != null && !paramBuff.isEmpty()) {
			Set keys = paramBuff.keySet();
			Iterator iter = keys.iterator();

			String paramName = null;
			ParamDesc paramDesc = null;

			while (iter.hasNext()) {
				paramName = (String) iter.next();
				paramDesc = REPORT_NAME(paramName, params, paramBuff);

				Tools.logTrace(6, "add to parameter list: "
						+ paramDesc);
				parameterValueList.addParameterValue(paramDesc);
			}
		}

		Tools.logTrace(6, "End of JRptSetEngine.getParameterValueList().");
		return parameterValueList;
	}

	/**
	 * Resolves a ParamDesc: first from <params>, then from <paramBuff>,
	 * otherwise from the universe, in which case it is also stored in the
	 * parameter manager's buffer.
	 * 
	 * @param paramName
	 * @param params
	 * @param paramBuff
	 * @return
	 */
	private ParamDesc REPORT_NAME(String paramName, Hashtable params,
			Hashtable paramBuff) {
		// Example: with params {a: P1} and buffer {a: P2, b: P3}, name a gives P1 and b gives P3;
		// a name in neither is fetched from the universe and cached in the manager's buffer for
		// later calls.
		ParamDesc paramDesc = null;

		if (params != null)
			paramDesc = (ParamDesc) (params.get(paramName));

		if (paramDesc == null)
			paramDesc = (ParamDesc) (paramBuff.get(paramName));

		if (paramDesc == null) {
			paramDesc = UniverseTools.getParamDesc(paramName, getUniverse());
			getParameterManager().getParamBuff().put(paramName, paramDesc); 
		}

		return paramDesc;
	}

	/**
	 * @param dsc
	 * @throws JRScheduleException
	 */
	public void initRawDataQuery(DataSetCenter dsc)
			throws JRScheduleException {
		
		// Timing is taken only when tracing is on; start1 stays 0 otherwise and is read only under
		// the same condition.
		long start1 = 0;
		if (JRLog.isTrace(6)) {
			start1 = System.currentTimeMillis();
			JRLog.trace(6,
					"JRptSetEngine.initRawDataQuery()..., dataSetName: "
							+ dsc.getDataSetName());
		}
		
		String dataSetName = dsc.getDataSetName();
		
		if (rptSet.getDataSet(dataSetName).getMappingListSrc() == 3) {
			// the data set uses hds
			Tools.logTrace(6, "data set is hds."); //$NON-NLS-1$	
			return;
		}
		
		// With the raw query current, only the cube query may still need building, so
		// initCubeQuery still runs.
		if (!dsc.needInitQuery()) {
			initCubeQuery(dsc);
			Tools.logTrace(6, "return needInitQuery: "
					+ dsc.needInitQuery());
			
			return;
		}
		
		// The open cube query is closed before the early returns below, so a data set with no data
		// also loses its cube query id.
		ThreadException(dsc);
		
		// Returning here leaves needInitQuery set, so the next call repeats these checks.
		if (!dsc.hasData()) {
			// don't need to fetch data forcefully
			Tools.logTrace(6, "data set has not data, dataSetName: "
					+ dsc.getDataSetName());
			return;
		}

		if (!dsc.hasDbFieldOrPass1Formula() && !dsc.hasConstantGlobalFormula()) {
			// don't need to fetch data forcefully

			if (JRLog.isTrace(6)) {
				JRLog.trace(6,
						"no db fields and formula. ");
				JRLog.trace(6, "hasUsed():"
						+ dsc.hasUsed());
			}
			return;
		}
		
		JQueryFactory qf = getDataService().getQueryFactory();
		CatalogKey catKey = getCatalogKey();
		
		// A null result leaves the previous query, its id and all flags as they were.
		JRawDataQuery rawDataQuery = I(qf, catKey, dsc, null, true);
		if (rawDataQuery == null)
			return;
		
		// The old raw query is closed on the data service before its id is cleared; after
		// clearRawDataId no field here holds that id any more.
		if (dsc.getRawDataId() != null) {
			Tools.logTrace(6,
					"init raw data query, close raw data query, id: "
							+ dsc.getRawDataId().intValue()); //$NON-NLS-1$
			
			getDataService().closeQuery(dsc.getRawDataId().intValue());
		}

		dsc.clearRawDataId();
		dsc.setRawDataQuery(rawDataQuery);
		// Init done and refresh pending, so the next runDataSet sends the new query.
		dsc.setNeedInitQuery(false);
		dsc.setNeedRefresh(true);
		
		// The cube query is initialized on every raw rebuild; it returns at once when
		// needInitCubeQuery is clear, so the traced cost covers it only when it does work.
		initCubeQuery(dsc);
		
		if (JRLog.isTrace(6)) {
			long end1 = System.currentTimeMillis();
			
			JRLog.trace(6,
					"init raw data query, cost time(include init cube query): "
							+ (end1 - start1) + "[ms]");
			JRLog.trace(6,
					"End of JRptSetEngine.initRawDataQuery().");
		}
	}

	/**
	 * Get raw data query assicated to the data set.
	 * 
	 * @param dataSetName
	 * @param sub
	 * @return The raw data query
	 * @throws JRScheduleException
	 */
	public JRawDataQuery getRawDataQuery(String dataSetName, JetRptSubReport sub)
			throws JRScheduleException {

		DataSetCenter dsc = rptSetCenter.getDataSetCenter(dataSetName);
		if (dsc == null) {
			// data set doesn't need to run
			return null;
		}

		// Built under the same lock runDataSet holds, then returned; a missing center gives null
		// rather than an error.
		synchronized (dsc) {
			initRawDataQuery(dsc);
		}
		return dsc.getRawDataQuery();
	}

	public void initCubeQuery(DataSetCenter dsc)
			throws JRScheduleException {
		long start1 = 0;
		if (JRLog.isTrace(6)) {
			start1 = System.currentTimeMillis();
			JRLog.trace(6,
					"JRptSetEngine.initCubeQuery()..., dataSetName: "
							+ dsc.getDataSetName());
		}
		
		// A cube query is built only when the cube model has at least one dimension; otherwise
		// none is set, yet the init flag is still cleared.
		if (!dsc.needInitCubeQuery()) {
			Tools.logTrace(6, "don't need init cube query, return!");
			Tools.logTrace(6, "End of JRptSetEngine.initCubeQuery()...");

			return;
		}

		// Closing first means a set whose model has no dimensions ends with no cube query and no
		// id.
		ThreadException(dsc);
		
		CubeModel cube = dsc.getCubeModel();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "cube model: " + cube);

		if (cube == null || cube.getDimensions() == null
				|| cube.getDimensions().length <= 0) {
			Tools.logTrace(6, "don't create cube. ");
		} else {
			Tools.logTrace(6, "create cube., ");
			
			JQueryFactory qf = getDataService().getQueryFactory();
			JCubeQuery jquery = this.getQueryBuilder().buildCubeQuery(qf,
					dsc.getDataSetName());
			dsc.setCubeQuery(jquery);
			
			Tools.logTrace(6, "generated cube query.");
		}
		// Cleared in both branches, so the dimension check runs once per init request; runDataSet
		// with refreshData sets it again.
		dsc.setNeedInitCubeQuery(false);
		
		if (JRLog.isTrace(6)) {
			long end1 = System.currentTimeMillis();

			JRLog.trace(6, "init cube query, cost time: "
					+ (end1 - start1) + "[ms]");			
			JRLog.trace(6, "End of JRptSetEngine.initCubeQuery().");
		}
	}

	// closes the data set's cube query, if one is open
	private void ThreadException(DataSetCenter dsc) {
		// Nothing happens before the first cube send; closing on the data service comes before
		// clearing, so the id is still available for the close call.
		Integer cubeId = dsc.getCubeQueryId();
		if (cubeId != null) {
			if (JRLog.isTrace(6))
				JRLog.trace(6,
						"close cube query, id: " + cubeId);
			getDataService().closeQuery(cubeId.intValue());
			dsc.setCubeQuery(null);
			dsc.clearCubeId();			
		}
	}
	
	// finds the where name of the data set's query, falling back to the report set's
	private String UNKNOWN(DataSetCenter dsc) {
		// A null or blank name from the data set's own connection and query counts as missing;
		// e.g. "  " falls back to the report set's where name, which may itself be null.
		JetRptDataSet rdst = dsc.getDataSet();
		String cnnName = rdst.getDataSourceName();
		String queryName = rdst.getQueryName();
		String wname = rptSetCenter.getWhereName(cnnName, queryName);
		if (wname == null || wname.trim().length() == 0)
			wname = rptSetCenter.getWhereName();

		return wname;
	}
	
	// finds the where portion of the data set's query, falling back to the report set's
	private String __sys__USERNAME(DataSetCenter dsc) {
		// Same blank-means-missing rule as UNKNOWN, applied to where portions instead of where
		// names.
		JetRptDataSet rdst = dsc.getDataSet();
		String cnnName = rdst.getDataSourceName();
		String queryName = rdst.getQueryName();
		String wexp = rptSetCenter.getWherePortion(cnnName, queryName);
		if (wexp == null || wexp.trim().length() == 0)
			wexp = rptSetCenter.getWherePortion();
		
		return wexp;
	}	
	
	String Z(DataSetCenter dsc) {
		// Three steps: the data set's own where portion, then the report set's, and only if both
		// are blank, the universe's portion for the resolved where name; the result can still be
		// blank or null when no name is found.
		String wp = __sys__USERNAME(dsc);
		if(wp == null || wp.trim().length() == 0) {
			String wparam = UNKNOWN(dsc);
			if(wparam != null)
				wp = universe.getWherePortion(wparam); 
		}
		return wp;
	}	

	public SpecialFields getSpecialFields() {
		SpecialFields sf = new SpecialFields();

		// One timestamp, the system variable's modified date, fills all four date and time fields,
		// so print date and time always equal modified date and time.
		String userName = getUserName();
		sf.setUserName(new DbChar(userName));
		JetRptSystemVariable sysVar = getSysVariable();
		Date d = sysVar.getModifiedDate();
		// java.sql.Date and java.sql.Time are built from the same millisecond value taken from
		// that timestamp.
		sf.setModifiedDate(new DbDate(new java.sql.Date(d.getTime())));
		sf.setModifiedTime(new DbTime(new Time(d.getTime())));
		sf.setPrintDate(new DbDate(new java.sql.Date(d.getTime())));
		sf.setPrintTime(new DbTime(new Time(d.getTime())));

		return sf;
	}

	public int getEngineStatus(String reportName, String viewName) {
	
		return 0;
	}

	public void runReport(Hashtable params) {
		
	}

	public void setUniverse(JetUUniverse universe) {
		// Z dereferences this field when it needs the universe's where portion, and REPORT_NAME
		// passes it on for parameter lookup.
		this.universe = universe;
	}

	public JetUUniverse getUniverse() {
		return universe;
	}

	public void setParamFile(String paramFile) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamFile()..., paramFile: " + paramFile);

		this.asList = paramFile;
	}

	public String getParamFile() {
		return this.asList;
	}

	public void setParamValues(String paramValues) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamValues()..., paramValues: "
							+ paramValues);

		this.asyncronizedSetPriority = paramValues;
	}

	public String getParamValues() {
		return this.asyncronizedSetPriority;
	}

	public void setParamProperty(Properties pParamValue) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"JRptSetEngine.setParamProperty()..., pParamValue: "
							+ pParamValue);

		backupDataStatus = pParamValue;
	}

	public Properties getParamProperty() {
		return backupDataStatus;
	}

	/**
	 * Get the valid parameters
	 */
	public Map getValidParamValues() {
		return checkSubReportLoop.getValidParamValues();
	}

	public Hashtable getParamsBuffer() {
		return checkSubReportLoop.getParamBuff();
	}

	public JetRptReportSet getReportSet() {
		return rptSet;
	}

	public void setReportSet(JetRptReportSet rptSet) {
		
	}
	

  /**
   * set onDemand flag
   */
	public void setOnDemandReport(boolean onDemand) {
		this.clearMem = onDemand; 
	}
	
  /**
   * check if onDemandReport
   */
	public boolean isOnDemandReport() {
		return clearMem; 
	}

	/**
	 * Stop engine to run.
	 * 
	 * @return boolean true if stop handle is successful, return false
	 *         otherwise.
	 */
	public boolean stop() {
		// Gathers parallel arrays, reportNames[i] with the view names of that report in
		// virtualViewNames[i], and hands them to the array form of stop; with no report engines
		// nothing is stopped and true is returned.
		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stop()...");
	
		boolean ret = true;

		if (htReportEngine != null && !htReportEngine.isEmpty()) {
			columnName = true;
			
			JRSReportEngine rptEngine;
			String rptName;
			String viewName;
			String[] reportNames = null;
			Vector[] virtualViewNames = null;

			// Both arrays are sized from the table before enumerating; index stays aligned because
			// each key adds exactly one entry to each array.
			int size = htReportEngine.size();
			reportNames = new String[size];
			virtualViewNames = new Vector[size];

			int index = 0;

			for (Enumeration e = htReportEngine.keys(); e.hasMoreElements();) {
				rptName = (String) e.nextElement();
				virtualViewNames[index] = new Vector();
				reportNames[index] = rptName;
				rptEngine = (JRSReportEngine) htReportEngine.get(rptName);

				// get all virtual view name in that real view.
				String[] realViewNames = rptEngine.getViewNames();

				for (int i = 0; i < realViewNames.length; ++i) {
					viewName = realViewNames[i];
					virtualViewNames[index].addElement(viewName);
				}

				index++;
			}

			// The array form's result becomes this method's result.
			ret = stop(reportNames, virtualViewNames);
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of JRptSetEngine.stop(), return: " + ret);
		}

		return ret;
	}

	/**
	 * Stop engine to run.
	 * 
	 * @return boolean true if stop handle is successful, return false otherwise.
	 */
	public boolean stop(String reportName, String viewName) {
		boolean ret = true;

		if (JRLog.isTrace(6))
			JRLog.trace(6, "JRptSetEngine.stop()..., rptName: "
					+ reportName + " viewName: " + viewName);

		// Wraps one report and one view in the same parallel-array form, e.g. ("r1", "v1") becomes
		// ["r1"] and [["v1"]], so both single and bulk stops share one path.
		String[] reportNames = new String[] { reportName };
		Vector[] virtualViewNames = new Vector[] { new Vector() };

		virtualViewNames[0].addElement(viewName);

		ret = stop(reportNames, virtualViewNames);

		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of JRptSetEngine.stop(), return: " + ret);
		}

		return ret;
	}
}
