/*
 * Collects and orders the parameters that a set of catalog queries reference, for one data source.
 * init copies its environment from a CatalogParameterEnvInfo. initPramBuff then parses each query
 * for parameter names, adds the parameters they bind or import, marks bind columns and applies NLS
 * prompts. It then sorts the parameters and initialises the runtime values of bind columns, and
 * finally expands and reorders each query's list. Two tables share the same ParamDesc objects:
 * paramBuff holds every parameter under its upper-cased name, and paramsByQuery holds one list per
 * query.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.tools.IParseParametersForQuery;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.universe.tools.UniverseTools;

public class CatalogQueryParameterEnvImpl extends ParameterEnvImpl implements ParameterEnv {
	/**
	 * Maps each query name to a Vector of the ParamDesc objects it references; the objects are the
	 * ones stored in paramBuff, so changing one is seen through both tables.
	 */
	private Hashtable paramsByQuery = new Hashtable();

	private String[] queryNames;

	private String dataSource;

	private HashMap cache = new HashMap();

	/**
	 * 构造函数
	 */
	public CatalogQueryParameterEnvImpl(ParameterEnvInfo info) throws JRScheduleException {
		// info must be assigned before init, because init takes every field from it.
		this.info = info;
		init();
	}

	protected void init() throws JRScheduleException {
		JRLog.trace(4, "CatalogQueryParameterEnvImpl init():" + info);
		unv = info.getUnv();
		runtimeEnv = info.getRuntimeEnv();
		ds = info.getDs();
		catalogKey = info.getCatalogKey();
		// This cast requires info to be a CatalogParameterEnvInfo; any other ParameterEnvInfo
		// subclass throws ClassCastException here.
		dataSource = ((CatalogParameterEnvInfo) info).getDataSource();
		queryNames = ((CatalogParameterEnvInfo) info).getQrys();
		initPramBuff(queryNames);
	}

	private void initPramBuff(String[] qrys) throws JRScheduleException {
		// Both tables are emptied so that a rebuild through getAllParameters(true) keeps no
		// parameters from an earlier run.
		paramsByQuery.clear();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnv.initPramBuff("
					+ Tools.toString(qrys) + ")");
		}

		// paramBuff is null after clear(), so it is recreated here instead of cleared.
		if (paramBuff == null) {
			paramBuff = new Hashtable();
		} else {
			paramBuff.clear();
		}
		// 添加对象参数
		this.initParameters(qrys);
		// 对参数排序，并初始化绑定列参数的运行时值
		importParamValues(true);
		
		// This runs after paramBuff is complete and sorted. loadQueryParams has put a Vector for
		// every query, so v is never null. Each list is replaced by its getNestedParams result,
		// reordered to the global sort order.
		for (int i = 0; i < qrys.length; i++) {
			Vector v = (Vector) paramsByQuery.get(qrys[i]);
			paramsByQuery.put(qrys[i], orderByParams(getNestedParams(v, null, null)));
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of ParameterEnv.initPramBuff("
					+ Tools.toString(qrys) + "): " + paramsByQuery);
			JRLog.trace(6, "End of ParameterEnv.initPramBuff(), all param: "
					+ paramBuff);
		}
	}
	
	/**
	 * 解析查询中引用的参数，放入paramBuff及该查询的参数列表中
	 * 
	 * @param queryName
	 *            查询名称
	 */
	private void loadQueryParams(String queryName) throws JRScheduleException {
		// temp stays null when the universe has no queriable of this name or no parser is created;
		// the query then gets an empty list.
		String[] temp = null;
		JetUQueriable queryable = unv.getQueriableByResourceName(queryName);
		if (queryable != null) {
			IParseParametersForQuery parser = null;
			// Always passed as null to the parser calls below.
			String externalQueryRunner = null;
			try {
				parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSource, queryName);
			} catch (Exception ex) {
				throw new JRScheduleException(220018,
						new String[] { queryName }, ex);
			}
			if (parser != null) {
				// 获取被选中的某个where子句段的足部信息。
				String wherePortion = runtimeEnv.getWherePortion(dataSource, queryName);
				// 获取被选中的某个where子句的名称。
				String wherePortionName = runtimeEnv.getWhereName(dataSource, queryName);

				try {
					// SQL queries are parsed against the where clause selected in the runtime
					// environment, by name when one is set; other queriables report their
					// parameter names directly.
					if (queryable instanceof JetUQuery) {
						// 有where子句名称时按名称解析，否则按where子句内容解析
						if (wherePortionName != null) {
							temp = parser.getParameterNamesInSqlQueryByWherePortionName(
									wherePortionName, externalQueryRunner);
						} else {
							temp = parser.getParameterNamesInSqlQueryByWherePortionString(
									wherePortion, externalQueryRunner);
						}
					} else {
						// 得到非SQL查询的参数的名字temp
						temp = parser.getParameterNamesInQuery();
					}
				} catch (Exception ex) {
					throw new JRScheduleException(220018,
							new String[] { queryName }, ex);
				}
			}
		}
		// A Vector is created even when no names were found, so every requested query has an
		// entry.
		Vector params = (Vector) paramsByQuery.get(queryName);
		if (params == null) {
			params = new Vector();
			paramsByQuery.put(queryName, params);
		}
		if (temp != null) {
			ParamDesc pd = null;
			for (int i = 0; i < temp.length; i++) {
				// Upper-casing makes "Region" and "REGION" share one entry in paramBuff.
				String pName = temp[i].toUpperCase();
				// The first query that names a parameter looks it up for this data source and
				// stores it; later queries reuse that object. For example, if Q1 and Q2 both use
				// p, paramBuff holds one P and both lists hold that same object. A query that
				// names p twice lists it once. Names with no ParamDesc are dropped.
				if (!paramBuff.containsKey(pName)) {
					pd = UniverseTools.getParamDesc(pName, unv, dataSource);
					if (pd != null) {
						paramBuff.put(pName, pd);
						params.add(pd);
					}
				} else if (!params.contains(paramBuff.get(pName))) {
					params.add((ParamDesc)paramBuff.get(pName));
				}
			}
		}
	}

	/**
	 * 分析查询分析器获取界面需要录入的参数 ，支持私有不定项。
	 * 
	 * @param qrys
	 *            所有的查询
	 * @throws JRScheduleException
	 */
	public void initParameters(String[] qrys) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "CatalogQueryParameterEnv.initParameters("
					+ Tools.toString(qrys) + ") ");
		}
		// All queries are loaded before references are resolved, so every directly used parameter
		// is present when bindings and imports are followed.
		for (int i = 0; i < qrys.length; i++) {
			loadQueryParams(qrys[i]);
		}
		
		//处理参数引用
		putReferencedParameters(paramBuff, paramBuff);

		// 处理 绑定列
		markBindColumns(getParameters());
		
		// NLS prompts are applied to the whole of paramBuff when the runtime environment supplies
		// an NLS parameter.
		if (runtimeEnv.getNLSParam() != null) {
			ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(runtimeEnv.getNLSParam(), paramBuff, new Hashtable());
		}

		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.initParameters(): " + paramsByQuery);
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.initParameters(), all param: " + paramBuff);
		}
	}
	
	/**
	 * Copies the keys of paramBuff and lets ParameterSortor order them using the ParamDesc objects
	 * in paramBuff; with no parameters the result is an empty array, never null.
	 */
	private String[] sortParameters() {
		String[] sortParams = null;
		if (paramBuff != null && !paramBuff.isEmpty()) {
			String[] keys = new String[paramBuff.size()];
			int i = 0;
			for (Iterator iter = paramBuff.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				keys[i++] = key;
			}
			ParameterSortor sortor = new ParameterSortor(keys, paramBuff);
			sortParams = sortor.sort();
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "CatalogQueryParameterEnvImpl.sortParameters(), result: "
						+ Tools.toString(sortParams));
			}
		} else {
			sortParams = new String[0];
		}
		return sortParams;
	}

	/**
	 * Adds every parameter that the entries of params reach by binding or import. It iterates over
	 * a copy because the callers pass the same table as both arguments, and putParameter adds to
	 * it. The result is false if any reference could not be found. Once flag is false,
	 * putParameter still runs for the remaining entries.
	 */
	private boolean putReferencedParameters(Hashtable tmpParamBuff, Hashtable params) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "CatalogQueryParameterEnvImpl.putReferencedParameters()..., dest: "
					+ tmpParamBuff + " src: " + params);
		}
		boolean flag = true;
		if (params != null && !params.isEmpty()) {
			Hashtable temp = new Hashtable(params);
			for (Iterator it = temp.values().iterator(); it.hasNext();) {
				ParamDesc pd = (ParamDesc) it.next();
				flag = putParameter(tmpParamBuff, pd) && flag;
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.putReferencedParameters()..., return: " + flag);
		}
		return flag;
	}

	/**
	 * Sets beColumn to 4 on each parameter that the inherited isBindColumn accepts;
	 * changedVectorToHash later initialises runtime values for exactly these.
	 */
	private void markBindColumns(Hashtable params) throws JRScheduleException {
		// 处理 绑定列
		for (Iterator ki = params.keySet().iterator(); ki.hasNext();) {
			Object key = ki.next();
			ParamDesc pd = (ParamDesc) params.get(key);
			
			if (isBindColumn(pd)){
				pd.setBeColumn(4);
			}
		}
	}

	/**
	 * Adds pd under its upper-cased name if absent, then resolves its binding and import names.
	 * Each name is looked up first in pd's data source, then in the whole universe. A found
	 * binding is added without following its own references, while a found import is handled
	 * recursively so chains of imports are followed. Names already in the table are skipped, and
	 * the result is false if any name cannot be found.
	 */
	private boolean putParameter(Hashtable tmpParamBuff, ParamDesc pd) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "CatalogQueryParameterEnvImpl.putParameter()..., dest: "
					+ tmpParamBuff + " pd: " + pd);
		}
		boolean flag = true;
		String paramName = pd.getName().toUpperCase();	
		if (!tmpParamBuff.containsKey(paramName)) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "put referenced parameter: " + pd);
			tmpParamBuff.put(paramName, pd);
		}

		// This local String shadows the inherited ds field; the lookups below use the parameter's
		// own data source.
		String ds = pd.getDataSource();
		
		String binding = pd.getBinding();
		if (binding != null && !binding.equals("")) {
			binding = binding.toUpperCase();
			// A binding found here is only added. Its own binding and imports are not followed,
			// because the caller iterates a snapshot taken before it was added.
			if (!tmpParamBuff.containsKey(binding)) {
				ParamDesc bindPd = UniverseTools.getParamDesc(binding, unv, ds);
				if (bindPd == null)
					bindPd = UniverseTools.getParamDesc(binding, unv);
				if (bindPd == null) {
					flag = false;
					if (JRLog.isTrace(5)) {
						JRLog.trace(5, "parameter: " + binding + " don't exist!");
					}
				} else {
					tmpParamBuff.put(binding, bindPd);
				}
			}

		}
		Vector importParamNames = pd.getImportParams();

		if (importParamNames != null && !importParamNames.isEmpty()) {
			for (int i = 0; i < importParamNames.size(); i++) {
				String importName = ((String) importParamNames.elementAt(i)).toUpperCase();
				
				if (!tmpParamBuff.containsKey(importName)) {
					ParamDesc importPd = UniverseTools.getParamDesc(importName, unv, ds);
					if (importPd == null) {
						importPd = UniverseTools.getParamDesc(importName, unv);
					}
					if (importPd == null) {
						flag = false;
						if (JRLog.isTrace(5)) {
							JRLog.trace(5, "parameter: " + importName + " don't exist!");
						}
					} else {
						// As in putReferencedParameters, a prior failure does not skip this
						// recursive call.
						flag = putParameter(tmpParamBuff, importPd) && flag;
					}
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.putParameter()..., return: " + flag);
		}
		return flag;

	}

	/**
	 * Always returns an empty array, never null.
	 */
	protected ParamDesc[] processParametersTypeParams(String name, String text) {
		return new ParamDesc[0];
	}

	public Hashtable getAllParameters() throws JRScheduleException {
		return getAllParameters(false);
	}

	/**
	 * With flush true, init reruns and rebuilds both tables from info. The returned table is
	 * paramBuff itself, so a caller's changes to it affect this environment.
	 */
	public Hashtable getAllParameters(boolean flush) throws JRScheduleException {
		if (flush) {
			init();
		}
		return paramBuff;
	}

	/**
	 * Merges the per-query lists into a new table keyed by upper-cased name. A parameter shared by
	 * several queries appears once, and parameters reached only by binding or import are not
	 * included.
	 */
	public Hashtable getParameters() throws JRScheduleException {
		Hashtable params = new Hashtable();
		Hashtable paramBuff = null;
		for (int i = 0; i < queryNames.length; i++) {
			Vector v = (Vector) paramsByQuery.get(queryNames[i]);
			if (v != null) {
				for (int j = 0; j < v.size(); j++) {
					ParamDesc pd = (ParamDesc) v.get(j);
					params.put(pd.getName().toUpperCase(), pd);
				}
			}
		}
		return params;
	}

	/**
	 * 对参数排序，需要时初始化绑定列参数的运行时值。
	 *
	 */
	private boolean importParamValues(boolean parameterValue) throws JRScheduleException {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"CatalogQueryParameterEnvImpl.importParamValues()..., getShowValues: "
							+ parameterValue);
		}
		String[] keys = new String[paramBuff.size()];
		int i = 0;
		for (Enumeration ekeys = paramBuff.keys(); ekeys.hasMoreElements(); i++) {
			String name = (String) ekeys.nextElement();
			keys[i] = name;
		}

		sortParameters();

		if (parameterValue) {
			try {
				if (JRLog.isTrace(6)) {
					JRLog.trace(6, "get show value...");
				}
				changedVectorToHash();
			} catch (SQLException ex) {
				JRLog.trace(6, ex);
				throw new JRScheduleException(220052,
						new String[] { ex.getMessage() }, ex);
			} catch (ClassNotFoundException ex) {
				JRLog.trace(6, ex);
				throw new JRScheduleException(220014, ex);
			} catch (InvalidParameterException ex) {
				JRLog.trace(6, ex);
				throw new JRScheduleException(220014, ex);
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.importParamValues(): " + paramsByQuery);
			JRLog.trace(6, "End of CatalogQueryParameterEnvImpl.importParamValues(), all param: " + paramBuff);
		}
		return true;
	}

	/**
	 * Calls initParamRuntime for each parameter that markBindColumns set to 4 and skips null
	 * entries.
	 */
	private void changedVectorToHash() throws SQLException, ClassNotFoundException,
			InvalidParameterException {
		for (Iterator ks = paramBuff.keySet().iterator(); ks.hasNext();) {
			Object key = ks.next();
			ParamDesc pd = (ParamDesc) paramBuff.get(key);
			if (pd == null)
				continue;
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "for parameter + " + pd.getName());
			}
			if (pd.getBeColumn() == 4) {
				JRLog.trace(6, "PSEUDO");
				initParamRuntime(pd);
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,
					"End of CatalogQueryParameterEnvImpl.initParamValue().");
		}
	}

	/**
	 * 按排序后的参数顺序重排参数列表
	 * 
	 * @param v
	 *            参数列表
	 * @return 排序后的参数列表
	 */
	private Vector orderByParams(Vector v) {
		// The result follows the global sort order, keeping only entries of v. Entries of v
		// missing from that order are appended in their existing order. For example, sort order
		// [A, B, C] and v = [C, X, A] give [A, C, X]. v itself loses the moved elements. A null or
		// empty v gives an empty Vector.
		Vector aList = new Vector();
		if (v != null && v.size() > 0) {
			try {
				String[] temp = sortParameters();
				if (temp != null) {
					int size = temp.length;
					Hashtable tab = ParamDesc.changedVectorToHash(v);
					for (int j = 0; j < size; j++) {
						Object pd = tab.get(temp[j].toUpperCase());
						if (pd != null) {
							aList.addElement(pd);
							v.removeElement(pd);
						}
					}
					if (!v.isEmpty()) {// 对于Hash排序中没有的参数
										// 添加到后面
						aList.addAll(v);
					}
				}

			} catch (Exception ex) {

			}
		}
		return aList;
	}

	/**
	 * After this, paramBuff is null and getAllParameters() returns null until init runs again.
	 * getAllParameters(true) can rebuild, because info is kept.
	 */
	public void clear() {
		if (JRLog.isTrace(6))
			JRLog.trace(6, "CatalogQueryParameterEnvImpl.clear()");
		paramBuff.clear();
		paramBuff = null;
		paramsByQuery.clear();
		cache.clear();
		unv = null;
		runtimeEnv = null;
	}

}
