/*
 * Builds and runs a batch query over a universe data source, and separately gathers the parameter
 * descriptions that query needs. makeResultSet creates a data service and registers the universe
 * as a catalog. It then configures a query with raw-data options, field mapping names, the loaded
 * Java formula, parameter values and special fields, and sends it. If a step fails, it closes the
 * query and clears the service before rethrowing. The dataService and queryId fields outlive a
 * successful call so that close() can release them later. getParameters parses the query's
 * parameter names, adds bound and imported parameters, sorts them by dependency, and fills choice
 * lists for parameters whose values come from a column.
 */
package jet.universe.resultfile;

import com.mirevo.api.objectmanager.CatalogKey;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.RawDataQueryOption;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterSortor;
import jet.universe.DataCollection;
import jet.universe.JetUUniverse;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.LoadJavaFormulaException;
import jet.universe.tools.UniverseTools;
import jet.util.CatalogKeyCreater;
import jet.util.ThreadErrorListener;

public class ResultSetMaker implements ThreadErrorListener {
	/**
	 * Set by ThreadException, possibly from another thread, and checked once the query has been
	 * sent.
	 */
	private Throwable threadError;

	private JDataService dataService = null;

	private JDataSourceQuery dataSourceQuery = null;

	/**
	 * Holds -1 until makeResultSet gets an id from the created query; close() passes it back to
	 * the service.
	 */
	private int queryId = -1;

	@Override
	public void ThreadException(Thread thread, Throwable e) {
		threadError = e;
	}

	/**
	 * A null paramDescs gives the query a null parameter value list; values supplies the raw
	 * values, keyed by parameter name in any letter case.
	 */
	public ResultSet makeResultSet(JetUUniverse universe, String dsName, String queryName, String userName, Date modifiedDate, ParamDesc[] paramDescs, Properties values) throws DSException,
			JRScheduleException, JRStopEngineException {

		// prepare datasource
		dataService = DataServiceFactory.createDataSerivce(new DataServiceConfig(null, ReportEnv.temporaryPath, null));
		CatalogKey icFullFileName = CatalogKeyCreater.createCatalogKey(universe.getFullFileName());
		// The key returned by registration, not the one built from the file name, is what the
		// query factory receives.
		CatalogKey cataLogKey = dataService.registCatalog(icFullFileName, universe);
		dataSourceQuery = dataService.getQueryFactory().createDataSourceQuery(cataLogKey);
		queryId = dataSourceQuery.getQueryId();

		dataSourceQuery.setCatalog(universe);
		dataSourceQuery.setDataSourceName(dsName);
		dataSourceQuery.setQueryName(queryName);
		dataSourceQuery.setOption(createRawDataQueryOption());
		// The universe's field resource names for this data source and query become the query's
		// mapping names, in the order returned.
		Vector vtResourceName = UniverseTools.getFieldResourceNames(universe, dsName, queryName);
		dataSourceQuery.setMappingNames((String[]) vtResourceName.toArray(new String[0]));
		// Formula loading and parameter binding are grouped so that either failure releases the
		// query before the exception leaves.
		try {
			dataSourceQuery.setJavaFormula(createJavaFormula(universe, dsName));

			dataSourceQuery.setBatchRun(true);

			dataSourceQuery.setParameterValues(createParameterValueList(universe, dsName, queryName, paramDescs, values));
		} catch (InvalidParameterException e) {
			dataService.closeQuery(queryId);
			dataService.clear();
			// InvalidParameterException is wrapped so callers only see JRScheduleException from
			// this stage; JRScheduleException itself is rethrown unchanged.
			throw new JRScheduleException(e);
		} catch (JRScheduleException e) {
			dataService.closeQuery(queryId);
			dataService.clear();
			throw e;
		}

		dataSourceQuery.setSpecialFields(createSpecialFields(userName, modifiedDate));

		try {
			dataService.sendQuery(dataSourceQuery);
		} catch (DSException ex) {
			dataService.closeQuery(queryId);
			dataService.clear();
			throw ex;
		} catch (JRStopEngineException je) {
			dataService.closeQuery(queryId);
			dataService.clear();
			throw je;
		}

		// A listener may have recorded an error while the query ran even though sendQuery returned
		// normally; such an error is treated as a failure of the whole call.
		if (threadError != null) {
			dataService.closeQuery(queryId);
			dataService.clear();
			throw new JRScheduleException(threadError);
		}
		// The result still belongs to the data service, so the caller must call close() when it
		// has finished reading.
		return dataService.getDataResult(queryId);
	}

	/**
	 * Every option is set explicitly rather than left at its default: single-threaded, not lazy,
	 * no fast pass, records wanted, and -1 for the record and page limits.
	 */
	private RawDataQueryOption createRawDataQueryOption() throws DSException {
		RawDataQueryOption option = new RawDataQueryOption();
		option.setEngineInfo(null);
		option.setErrorlisteners(null);
		option.setFastPass(false);
		option.setLazyRun(false);
		option.setMaxRecords(-1);
		option.setMaxPageNumber(-1);
		option.setRecordsPerPage(-1);
		option.setSingleThread(true);
		option.setNoRecord(false);
		return option;
	}

	/**
	 * Each of the eight checked failures from loading the formula becomes the same
	 * JRScheduleException, with code 220009 and the data source name as its argument.
	 */
	private JavaFormula createJavaFormula(JetUUniverse universe, String dsName) throws JRScheduleException {
		JavaFormula jfomula = null;
		try {
			jfomula = universe.loadJavaFormula(dsName);
		} catch (ReadFailureException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (FileNotFoundException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (GenerateFormulasCodeException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (ClassNotFoundException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (IOException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (InstantiationException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (IllegalAccessException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		} catch (LoadJavaFormulaException e) {
			throw new JRScheduleException(220009, new String[] { dsName }, e);
		}
		return jfomula;
	}

	/**
	 * The parser is picked by query kind (SQL, procedure or UDS); any other kind leaves paramNames
	 * null, so the method returns null. Names are upper-cased and de-duplicated, so ["id", "ID",
	 * "name"] yields descriptions for ID and NAME only.
	 */
	private Vector getParamDescs(JetUUniverse universe, String dsName, String queryName) throws DSException {
		Vector vt = new Vector();
		String[] paramNames = null;
		IParseParametersForQuery parseParametersForQuery = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, dsName, queryName);
		if (parseParametersForQuery.isSQLQuery())
			paramNames = parseParametersForQuery.getParameterNamesInSqlQueryByWherePortionString(null, null);
		else if (parseParametersForQuery.isProcedureQuery()) {
			paramNames = parseParametersForQuery.getParameterNamesInProcedureQuery();
		} else if (parseParametersForQuery.isUDSQuery()) {
			paramNames = parseParametersForQuery.getParameterNamesInUDSQuery();
		}
		if (paramNames == null || paramNames.length == 0)
			return null;
		Vector vtParamName = new Vector();
		for (int i = 0; i < paramNames.length; i++) {
			String paramName = paramNames[i].toUpperCase();
			if (vtParamName.contains(paramName))
				continue;
			vtParamName.addElement(paramName);
			ParamDesc paramDesc = UniverseTools.getParamDesc(paramName, universe, dsName);
			vt.addElement(paramDesc);
		}
		return vt;
	}

	/**
	 * Each description is filled in place from values and then added, so the caller's ParamDesc
	 * objects are modified too.
	 */
	private ParameterValueList createParameterValueList(JetUUniverse universe, String dsName, String queryName, ParamDesc[] paramDescs, Properties values) throws DSException,
			InvalidParameterException {
		if (paramDescs == null)
			return null;
		ParameterValueList pvList = new ParameterValueList();
		for (int i = 0; i < paramDescs.length; i++) {
			addParameterValue(paramDescs[i], values);
			pvList.addParameterValue(paramDescs[i]);
		}
		return pvList;
	}

	/**
	 * When a multi-valued parameter that allows "all" receives exactly this one value, it is
	 * marked as all-selected instead of being given a value.
	 */
	public static final String PARAM_ALL_VALUE = "\007";

	/**
	 * The key match ignores case, and the first match in the Properties enumeration order wins. A
	 * value may be a String, which is wrapped in a one-element array, or a String[]. With no
	 * values, or no key for this parameter, the description is left untouched.
	 */
	private void addParameterValue(ParamDesc paramDesc, Properties values) throws InvalidParameterException {
		if (values == null || values.isEmpty())
			return;
		String paramName = paramDesc.getName();
		Object value = null;
		Enumeration<?> keys = values.keys();
		while (keys.hasMoreElements()) {
			// Keys must be Strings, and any non-String value must be a String[], or the casts
			// fail.
			String key = (String) keys.nextElement();
			if (key.equalsIgnoreCase(paramName)) {
				value = values.get(key);
				break;
			}
		}
		// 没有对应参数名的值时不做处理。
		if (value == null)
			return;
		String[] temp = null;
		if (value instanceof String) {
			temp = new String[1];
			temp[0] = (String) value;
		} else {
			temp = (String[]) value;
		}
		if (paramDesc.isMultipleValue()) {
			// For example, REGION that is multi-valued and allows all, given a single value equal
			// to PARAM_ALL_VALUE, becomes all-selected and keeps its old values.
			if (paramDesc.isAllowAll() && temp != null && temp.length == 1 && PARAM_ALL_VALUE.equals(temp[0])) {
				paramDesc.setAllSelected(true);
			} else {
				paramDesc.setValue(temp, Locale.getDefault());
				paramDesc.setAllSelected(false);
			}
		} else {
			// A single-valued parameter takes only the first element, so extra array entries are
			// ignored.
			paramDesc.setValue(temp[0], Locale.getDefault());
		}
	}

	/**
	 * modifiedDate must not be null. Modified date and time come from the same milliseconds, and
	 * print date and time share one current instant, so each pair stays consistent.
	 */
	private SpecialFields createSpecialFields(String userName, Date modifiedDate) {
		SpecialFields specialFields = new SpecialFields();

		// Print user name
		DbChar userNameObj = new DbChar(userName);
		specialFields.setUserName(userNameObj);

		// Current time, used for print date and time
		Date date = new Date();

		// Modified date
		DbDate modifiedDateObj = new DbDate(new java.sql.Date(modifiedDate.getTime()));
		specialFields.setModifiedDate(modifiedDateObj);

		// Modified time
		DbTime modifiedTimeObj = new DbTime(new Time(modifiedDate.getTime()));
		specialFields.setModifiedTime(modifiedTimeObj);

		// Print date
		DbDate printDateObj = new DbDate(new java.sql.Date(date.getTime()));
		specialFields.setPrintDate(printDateObj);

		// Print time
		DbTime printTimeObj = new DbTime(new Time(date.getTime()));
		specialFields.setPrintTime(printTimeObj);
		return specialFields;
	}

	/**
	 * 本方法完成以下几件事，并把它们串联起来： 1、获得参数描述。 2、加上借用参数、串引参数。 3、按照因果关系排序。 4、取得外部数据。
	 * 
	 * @param universe
	 * @param dsName
	 * @param queryName
	 * @return 参数描述列表
	 * @throws DSException
	 * @throws JRScheduleException
	 */
	public Vector getParameters(JetUUniverse universe, String dsName, String queryName) throws DSException, JRScheduleException {
		// A null or empty result is returned as is, so callers must handle null.
		Vector vtParamDesc = getParamDescs(universe, dsName, queryName);
		 if(vtParamDesc == null || vtParamDesc.isEmpty()){
			 return vtParamDesc;
		 } 
		 // References are added before sorting so that the dependency order also covers the
		 // parameters pulled in here.
		 addReferenceParameters(vtParamDesc, universe);
		 clear(vtParamDesc);
		 // SQL, class-loading and parameter failures while reading column values all become
		 // JRScheduleException with code 220025.
		 try {
			 fillValuesFromDataCollection(vtParamDesc, universe, dsName, queryName);
		 } catch (SQLException e) {
			 throw new JRScheduleException(220025, e);
		 } catch (ClassNotFoundException e) {
			 throw new JRScheduleException(220025, e);
		 } catch (InvalidParameterException e) {
			 throw new JRScheduleException(220025, e);
		 }
		 return vtParamDesc;
	}

	/**
	 * 添加每个参数的串引、借用等参数到参数集合中。
	 * 
	 * @param vtParamDesc
	 * @param universe
	 */
	public void addReferenceParameters(Vector vtParamDesc, JetUUniverse universe) {
		// The loop reads size() on every pass, so descriptions appended during the loop are
		// visited as well, which pulls in references of references. Lookups use the data source of
		// the parameter being visited.
		if (vtParamDesc == null || vtParamDesc.isEmpty())
			return;
		Vector vtParamName = new Vector();
		for (int i = 0; i < vtParamDesc.size(); i++) {
			ParamDesc paramDesc = (ParamDesc) vtParamDesc.elementAt(i);
			String paramName = paramDesc.getName().toUpperCase();
			if (vtParamName.contains(paramName))
				continue;
			vtParamName.addElement(paramName);
			String dsName = paramDesc.getDataSource();
			// 处理借用。
			String strImportFormula = paramDesc.getBinding();
			if (strImportFormula != null && !strImportFormula.equals("")) {
				strImportFormula = strImportFormula.toUpperCase();
				// Only names already visited are checked, not ones appended but not yet visited.
				if (!vtParamName.contains(strImportFormula)) {
					ParamDesc importParam = UniverseTools.getParamDesc(strImportFormula, universe, dsName);
					if (importParam != null)
						vtParamDesc.addElement(importParam);
				}
			}
			// 处理上下游参数串引。
			Vector vtImport = paramDesc.getImportParams();
			if (vtImport == null || vtImport.isEmpty())
				continue;
			for (int j = 0; j < vtImport.size(); j++) {
				String referenceParam = ((String) vtImport.elementAt(j)).toUpperCase();
				if (vtParamName.contains(referenceParam))
					continue;
				ParamDesc innerPD = UniverseTools.getParamDesc(referenceParam, universe, dsName);
				if (innerPD != null)
					vtParamDesc.addElement(innerPD);
			}
		}
		
	}

	// 在原集合内按参数之间的依赖关系排序。
	private void clear(Vector vtParamDesc) {
		if (vtParamDesc == null || vtParamDesc.isEmpty())
			return;
		String[] paramNames = new String[vtParamDesc.size()];
		Hashtable<String, ParamDesc> ht = new Hashtable<String, ParamDesc>();
		for (int i = 0; i < vtParamDesc.size(); i++) {
			ParamDesc paramDesc = (ParamDesc) vtParamDesc.elementAt(i);
			paramNames[i] = paramDesc.getName().toUpperCase();
			ht.put(paramNames[i], paramDesc);
		}
		paramNames = new ParameterSortor(paramNames, ht).sort();
		vtParamDesc.clear();
		for (int i = 0; i < paramNames.length; i++) {
			vtParamDesc.add(ht.get(paramNames[i]));
		}
	}

	// 对取值来源为字段的参数，从数据集合中取得可选值。
	private void fillValuesFromDataCollection(Vector vtParamDesc, JetUUniverse universe, String dsName, String queryName) throws SQLException, ClassNotFoundException,
			InvalidParameterException {
		// Only parameters whose getBeColumn() is 4 are filled. One DataCollection is created
		// lazily and reused for all of them, always with the query's dsName.
		DataCollection dc = null;
		for (int i = 0; i < vtParamDesc.size(); i++) {
			ParamDesc paramDesc = (ParamDesc) vtParamDesc.elementAt(i);
			if (paramDesc.getBeColumn() != 4)
				continue;
			if (dc == null)
				dc = new DataCollection();
			Vector valueVector[] = dc.getResultSet(universe, dsName, paramDesc.getColumn(), paramDesc.getColumns(), paramDesc.isDistinct(), paramDesc.getFormat());
			paramDesc.setValues(valueVector[0], Locale.getDefault());
			// valueVector[1] holds display values when present; otherwise the stored values are
			// shown as they are.
			paramDesc.setShowValues(valueVector.length > 1 ? valueVector[1] : valueVector[0]);
			// 默认选中第一个。
			if (!valueVector[0].isEmpty())
				paramDesc.setDefaultIndex(0);
		}
	}

	/**
	 * Releases the query and service resources held since makeResultSet; it relies on the fields
	 * that call set.
	 */
	public void close() throws DSException {
		dataService.closeQuery(queryId);
		dataService.clear();
	}
}
