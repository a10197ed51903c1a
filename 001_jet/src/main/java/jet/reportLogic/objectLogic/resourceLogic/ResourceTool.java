/*
 * Resolves the parameter, database-field and formula names tied to a query in a universe, either
 * directly or through a business logic layer (kind 1) or business view layer (kind 2). Most
 * lookups go through CreateParseParametersForQuery, which builds and initializes a ParseResource
 * over a vector of resource names; callers then read its parameter map, db field names or formula
 * names. The boolean overloads map true to kind 1 and false to kind 0, so kind 2 is reachable only
 * through the int overloads. getLogicNode resolves a name to a BLNode in the chosen layer, and
 * classfyFmlNames and getRefMappingName use it to reach the underlying resource name.
 */
package jet.reportLogic.objectLogic.resourceLogic;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.DSException;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.ParseParametersForQueryFactory;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.DataElementInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.util.TreeIterater;

public class ResourceTool {

	/**
	 * These three strings are the keys of the map built by classfyResourceNames.
	 */
	public static String DBFIELD = "dbfield";
	public static String FORMULA = "formula";
	public static String PARAMETER = "parameter";

	public static final int FORMULA_TYPE_CONSTANT_LEVER = 100;
	public static final int FORMULA_TYPE_PAGE_LEVER = 101;
	public static final int FORMULA_TYPE_GLOBAL_LEVER = 102;
	public static final int FORMULA_TYPE_GROUP_LEVER = 103;
	public static final int FORMULA_TYPE_RECORD_LEVER_PASS1 = 104;
	public static final int FORMULA_TYPE_RECORD_LEVER_PASS2 = 105;

	// kind: 0 - plain resource names, 1 - business logic, 2 - business view
	private static ParseResource CreateParseParametersForQuery(JetUUniverse universe, String schemeName,
			String queryName, int kind, Vector vResourceNames) {
		ParseResource p = null;
		// For layer kinds 1 and 2, the same resource-name vector is passed again in the second
		// vector slot; for kind 0 that slot gets a fresh empty vector.
		if (kind == 1
				|| kind == 2) {
			p = new ParseResource(universe, schemeName, queryName, vResourceNames,
					vResourceNames, new Vector(), kind, -1);
		} else
			p = new ParseResource(universe, schemeName, queryName, vResourceNames,
					new Vector(), new Vector(), kind, -1);
		// initialize has to run before any getter such as getParamsBuff is read, so every caller
		// receives an already initialized parser.
		p.initialize();
		return p;
	}

	public static Vector getParameterNames(JetUUniverse universe, String schemeName, String queryName,
			boolean boolQuery, Vector fmlNames) {
		int kind = 0;
		if (boolQuery)
			kind = 1;
		return getParameterNames(universe, schemeName, queryName, kind, fmlNames);
	}

	/**
	 * 某Query和formula集联合参数名
	 * 
	 * @param schemeName
	 * @param queryName
	 * @param kind
	 * @param vResourceNames
	 * @return
	 */
	public static Vector getParameterNames(JetUUniverse universe, String schemeName, String queryName,
			int kind, Vector vResourceNames) {
		Vector vAllParams = new Vector();
		Hashtable map = getParameters(universe, schemeName, queryName, kind, vResourceNames);
		// The result follows the Hashtable's key enumeration order, which is unspecified, so
		// callers should not rely on the parameter order.
		Enumeration e = map.keys();
		while (e.hasMoreElements()) {
			Object s = e.nextElement();
			if (!vAllParams.contains(s))
				vAllParams.add(s);
		}
		return vAllParams;
	}
	
	
	public static Hashtable getParameters(JetUUniverse universe, String schemeName, String queryName,
			boolean boolQuery, Vector fmlNames) {
		int kind = 0;
		if (boolQuery)
			kind = 1;
		return getParameters(universe, schemeName, queryName, kind, fmlNames);
	}

	public static Hashtable getParameters(JetUUniverse universe, String schemeName, String queryName,
			int kind, Vector vResourceNames) {

		ParseResource parseResource = CreateParseParametersForQuery(universe,schemeName, queryName, kind,
				vResourceNames);
		return parseResource.getParamsBuff();
	}

	/**
	 *
	 * @param schemeName
	 *            ObjectName
	 * @param queryName
	 *            ObjectName
	 * @param boolQuery
	 *            boolean
	 * @param fmlNames
	 *            Vector
	 * @return Hashtable
	 */
	public static Hashtable classfyResourceNames(JetUUniverse universe, String schemeName, String queryName,
			boolean boolQuery, Vector fmlNames) {
		Hashtable mapAllKindsOfResource = new Hashtable();
		int kind = 0;
		if (boolQuery)
			kind = 1;

		ParseResource p = CreateParseParametersForQuery(universe, schemeName, queryName, kind,
				fmlNames);
		// Parameter names are the keys of the parser's parameter map, so the PARAMETER vector
		// holds one entry per distinct key.
		Hashtable mapParams = p.getParamsBuff();
		Vector vAllParams = new Vector();
		Enumeration e = mapParams.keys();
		while (e.hasMoreElements()) {
			Object s = e.nextElement();
			if (!mapAllKindsOfResource.contains(s))
				vAllParams.add(s);
		}
		// The result holds three entries: PARAMETER maps to a Vector of names, while DBFIELD and
		// FORMULA hold whatever the parser returns for db field and formula names.
		mapAllKindsOfResource.put(PARAMETER, vAllParams);
		mapAllKindsOfResource.put(DBFIELD, p.getHtDbFieldNames());
		mapAllKindsOfResource.put(FORMULA, p.getFmlNames());

		return mapAllKindsOfResource;
	}

	public static Hashtable classfyFmlNames(JetUUniverse universe, String schemeName, String queryName, boolean boolQuery,
			Vector fmlNames) {
		int kind = 0;
		if (boolQuery)
			kind = 1;
		return classfyFmlNames(universe, schemeName, queryName, kind, fmlNames);
	}

	public static Hashtable classfyFmlNames(JetUUniverse universe, String schemeName, String queryName, int kind,
			Vector fmlNames) {
		Hashtable classify = new Hashtable();
		// classify,key-FORMULA_TYPEs,value-Vector(formulaNames);

		for (int i = 0; i < fmlNames.size(); i++) {
			// Elements are cast to String, so a vector holding any other type throws
			// ClassCastException here.
			String strFmlName = (String) fmlNames.elementAt(i);
			String strFmlName_Origin = "";
			switch (kind) {
			case 0:
				strFmlName_Origin = strFmlName;
				break;
			case 1:
			// In a logic layer the given name is first mapped to its referenced resource name;
			// names that do not resolve to a DataElementInfo are skipped.
			case 2: {
				BLNode blNode = getLogicNode(universe, schemeName, queryName, kind, strFmlName);

				if (blNode != null && (blNode instanceof DataElementInfo))
					strFmlName_Origin = ((DataElementInfo) blNode).getRefMappingName();
				else
					continue;

				break;
			}
			// A kind other than 0, 1 or 2 returns on the first element, so the map comes back
			// empty.
			default:
				return classify;
			}
			JetUResourceEntity fammula = null;
			fammula = universe.getResourceByName(schemeName, queryName, strFmlName_Origin);

			// Resources that are missing (null) or are not formulas are skipped, so only real
			// formulas are classified.
			if (!(fammula instanceof JetUFormula))
				continue;
			int nFormulaType = ReportTools.getFormulaType(universe,schemeName, (JetUFormula) fammula);
			Integer type = new Integer(nFormulaType);
			Vector vFormula = (Vector) classify.get(type);
			if (vFormula == null) {
				vFormula = new Vector();
				classify.put(type, vFormula);
			}

			// The name stored is the caller's name, not the mapped one; for example, layer name
			// "A" mapping to formula "F" of type 103 puts "A" under key 103, once only.
			if (!vFormula.contains(strFmlName))
				vFormula.add(strFmlName);
		}
		return classify;
	}

	private static BLNode getLogicNode(JetUUniverse universe, String schemeName, String queryName, int kind, String nodeName) {
		BLNode node = null;
		// Only kinds 1 and 2 are resolved; any other kind returns null, as does a missing business
		// logic or view.
		switch (kind) {
		case 1: {
			JetUQueriable query = universe.getQueriableByResourceName(schemeName, queryName);
			JBusinessLogic businessLogic = ObjectLogicFactory.getDataSetLogic()
					.getBusinessLogic(query);
			if (businessLogic != null) {
				node = businessLogic.get(nodeName);
			} else
				return null;
			break;
		}
		case 2: {
			JBusinessView jBusinessView = ObjectLogicFactory.getDataSetLogic()
					.getBusinessView(universe, schemeName, queryName);
			if (jBusinessView != null) {
				node = jBusinessView.get(nodeName);
			} else
				return null;
			break;
		}
		}
		return node;
	}

	/**
	 * 获取 Query 中的参数名
	 * 
	 * @param schemeName
	 * @param queryName
	 * @return
	 */
	public static String[] getQueryParamNames(JetUUniverse universe, String schemeName, String queryName) {
		// Null scheme or query names, and a parser factory failure below, both yield null rather
		// than an empty array.
		if (schemeName == null || queryName == null)
			return null;

		// whereWords, whereName and strWhereOperation stay null in this method, so the SQL branch
		// always takes the ByWherePortionString call with null arguments.
		String whereWords = null, whereName = null, strWhereOperation = null;
		String[] nameInSqlQuery = null;

		IParseParametersForQuery parseSql = null;

		try {
			parseSql = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe, 
					schemeName, queryName);
		} catch (DSException exception) {

			JRLog.error(3, 3215001, exception);

			return null;
		}

		// SQL语句中所涉及参数名
		if (parseSql.isSQLQuery()) {

			try {

				// parse the sql query to get name of parameters
				if (whereName != null) {
					nameInSqlQuery = parseSql.getParameterNamesInSqlQueryByWherePortionName(whereName, strWhereOperation);
				} else {
					nameInSqlQuery = parseSql.getParameterNamesInSqlQueryByWherePortionString(whereWords,
							strWhereOperation);
				}

			} catch (DSException exception) {
				// Parse failures in any branch are only logged, which leaves nameInSqlQuery null
				// and produces an empty name vector below.
				JRLog.error(3, 3215002, exception);
			}

		} else if (parseSql.isProcedureQuery()) {

			// 存储过程入口参数名
			nameInSqlQuery = parseSql.getParameterNamesInProcedureQuery();

		} else if (parseSql.isUDSQuery()) {

			try {
				nameInSqlQuery = parseSql.getParameterNamesInUDSQuery();
			} catch (DSException ex) {
				JRLog.error(3, 3215007, ex);
			}

		} else if (parseSql.isHDSQuery()) {

			try {
				nameInSqlQuery = parseSql.getParameterNamesInHDSQuery();
			} catch (DSException ex) {
				JRLog.error(3, 3215007, ex);
			}
		}
		Vector vResourceNames = new Vector();
		if (nameInSqlQuery != null) {
			for (int i = 0; i < nameInSqlQuery.length; i++) {
				vResourceNames.add(nameInSqlQuery[i]);
			}
		}
		// The names found in the query text are parsed again as plain resources (kind 0) so that
		// the result uses the same parameter map as the other lookups.
		ParseResource p = CreateParseParametersForQuery(universe, schemeName, queryName,
				0, vResourceNames);
		p.initialize();

		// Only the parameter map's keys are returned, in unspecified order; an empty map gives a
		// zero-length array, not null.
		return (String[]) p.getParamsBuff().keySet().toArray(new String[0]);
	}

	/**
	 * 获取业务逻辑层内的资源名称。
	 * 
	 * @see #getBusinessLogicResorceNames(JetUUniverse, String, String, int)
	 */
	public static Vector getBusinessLogicResorceNames(JetUUniverse universe, String schemeName,
			String queryName) {
		return getBusinessLogicResorceNames(universe, schemeName, queryName,
				1);
	}

	/**
	 * 获取逻辑层内资源名称
	 * 
	 * @param universe
	 * @param schemeName
	 * @param queryName
	 * @param kind
	 *            逻辑层类型：1 业务逻辑，2 业务视图
	 * @return
	 */
	public static Vector getBusinessLogicResorceNames(JetUUniverse universe, String schemeName,
			String queryName, int kind) {
		Vector v = new Vector();
		BLNode[] children = null;
		// A kind other than 1 or 2, or a missing logic or view, leaves children null and returns
		// an empty vector.
		switch (kind) {
		case 1: {
			JetUQueriable query = universe.getQueriableByResourceName(schemeName, queryName);
			JBusinessLogic businessLogic = ObjectLogicFactory.getDataSetLogic()
					.getBusinessLogic(query);
			if (businessLogic != null) {
				children = businessLogic.getBLChildren();
			}
			break;
		}
		case 2: {
			JBusinessView jBusinessView = ObjectLogicFactory.getDataSetLogic()
					.getBusinessView(universe, schemeName, queryName);
			if (jBusinessView != null) {
				children = jBusinessView.getBLChildren();
			}
			break;
		}
		default:
			break;
		}
		// All resource names in logic model through TreeIterater class
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				BLNode blNode = children[i];
				// Each top-level child is walked as its own tree, and every BLNode visited adds
				// its name; names are not deduplicated, so a name present in two subtrees appears
				// twice.
				TreeIterater ti = new TreeIterater(blNode, false);
				Object child = null;
				while ((child = ti.next()) != null) {
					if (!(child instanceof BLNode))
						continue;
					v.add(((BLNode) child).getName());
				}
			}
		}
		return v;
	}

	/**
	 * 通过资源名称获得对应的引用映射名称（业务逻辑）
	 * 
	 * @param universe
	 * @param schemeName
	 * @param queryName
	 * @param resourceName
	 * @return
	 * @see #getRefMappingName(JetUUniverse, String, String, int, String)
	 */

	public static String getRefMappingName(JetUUniverse universe, String schemeName, String queryName,
			String resourceName) {
		return getRefMappingName(universe, schemeName, queryName, 1,
				resourceName);
	}

	/**
	 * 根据资源名称获取对应的数据源对象名称
	 * 
	 * @param schemeName
	 * @param queryName
	 * @param kind
	 * @param resourceName
	 * @return
	 */
	public static String getRefMappingName(JetUUniverse universe, String schemeName, String queryName, int kind,
			String resourceName) {
		String name = null;
		BLNode blNode = getLogicNode(universe, schemeName, queryName, kind, resourceName);
		// A name not found in the layer is logged with the resource name and gives null; a node
		// that is found but is not a DataElementInfo also gives null, without logging.
		if (blNode == null) {
			JRLog.error(2, 3215006,
					new String[] { resourceName });
			return name;
		}
		if (blNode instanceof DataElementInfo) {
			name = ((DataElementInfo) blNode).getRefMappingName();
		}
		return name;
	}

}
