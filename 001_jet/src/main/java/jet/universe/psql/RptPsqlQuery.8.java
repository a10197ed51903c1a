/*
 * Builds and maintains a report query on top of PsqlQuery: it turns formula expression trees
 * (SqlwNode) into SQL text and keeps the table, selected-column and join lists consistent as
 * tables are removed. Constant formulas are run through a JavaFormula loaded from the universe,
 * with the user name and parameter values set, and getValueOfRptParameter renders the result as
 * SQL text. Other trees are walked recursively, and each name becomes a quoted table.field, a
 * parameter value or a nested formula's SQL. The table-removal methods edit vTables and vSelCols
 * first and then call pruneJoins, which drops joins whose tables are gone and refreshes the stored
 * indexes of the rest.
 */
package jet.universe.psql;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import jet.connect.DbValue;
import jet.formula.DataTypeDef;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.SqlwNode;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUParameter;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.QueryIntf;

public class RptPsqlQuery extends PsqlQuery implements QueryIntf {

	private static JRLogger logger = JRLogger.getLogger(RptPsqlQuery.class.getName());

	private transient JetUUniverse universe = null;

	private transient JetUConnection connection = null;

	private transient boolean modified = false;
	/**
	 * Both flags are cleared together by setReparse.
	 */
	private transient boolean userNameLoaded = false;
	private transient boolean logicLoaded = false;

	/**
	 * Only its size is read and it is emptied here, so isMergedQueries reports whether any entry
	 * was added elsewhere.
	 */
	private transient Vector mergedQueries = new Vector(2);

	/**
	 * Values that are ParamDesc feed constant-formula evaluation by upper-cased name, while
	 * parameter nodes look up entries using the JetUParameter object itself as the key.
	 */
	private transient Hashtable paramValues = new Hashtable(5);

	private transient Vector unionAllTables = null;

	private transient Vector joinsCache = null;

	/**
	 * These defaults come from DbTools and are replaced from the support info on every
	 * sqlForUnqualifiedNode call that finds a connection, so quoting follows the current
	 * connection.
	 */
	private String strExtraNameChar = DbTools.sExtraNameChar;
	private String strQuoteChar = DbTools.sQuoteChar;
	private String strExtraKeywords = DbTools.strExtraKeywords;

	String dataSourceName = "";

	private String rptUserName;

	/**
	 * Instance form of the static getSqlStringOfNode that reads universe, paramValues, rptUserName
	 * and dataSourceName from this query; it returns null when the tree cannot be expressed in
	 * SQL.
	 */
	private String sqlForUnqualifiedNode(JetUFormula jetUFormula, SqlwNode unqualifiedNode) {
		connection = getUConnection();
		if (connection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}

		// A constant formula is evaluated up front and its value is emitted as SQL text, so its
		// tree is never walked.
		if (jetUFormula != null && jetUFormula.isConstant()) {

			JetRptFormula jetRptFormula = jetUFormula.createJetRptFormula();

			try {
				JavaFormula javaFormula;
				javaFormula = universe.loadJavaFormula(dataSourceName);
				javaFormula.__sys__USERNAME().set(rptUserName);
				// Only ParamDesc values are copied, keyed by upper-cased name; other values in
				// paramValues are ignored for evaluation.
				Hashtable hashtable = new Hashtable(paramValues.size());
				Iterator iter = paramValues.values().iterator();
				while (iter.hasNext()) {
					Object object = iter.next();
					if (object instanceof ParamDesc) {
						ParamDesc paramDesc = (ParamDesc) object;
						hashtable.put(paramDesc.getName().toUpperCase(), paramDesc.getValue());
					}
				}
				javaFormula.setParameters(hashtable);

				DbValue dbValue = null;
				try {
					dbValue = jetRptFormula.execConstFML(javaFormula);
				} catch (Exception ex) {
					// A failed evaluation returns an empty string rather than null, so the caller
					// gets empty SQL text instead of falling back to the tree walk.
					return "";
				}

				// Surrounding single quotes are stripped one side at a time, so a type name
				// written as 'T' becomes T before it is passed to getValueOfRptParameter.
				String paramType = DataTypeDef.toString(jetRptFormula.formulainfo.formulatype.getDataType());
				if (paramType.startsWith("'")) {
					paramType = paramType.substring(1, paramType.length());
				}

				if (paramType.endsWith("'")) {
					paramType = paramType.substring(0, paramType.length() - 1);
				}

				return getValueOfRptParameter(paramType, dbValue,
						universe, connection, false, getSupportInfo());
			} catch (Throwable tb) {
				// Any other failure is only logged, and control falls through to the tree walk
				// below.
				if (logger.isErrorEnabled()) {
					logger.error("", tb);
				}
			}
		}

		if (unqualifiedNode == null || universe == null) {
			return null;
		}

		int attrValue = jetUFormula.formulainfo.formulatype.getDataType();
		String operator = null;

		// Operator cases only pick the operator text and break to combine both children below;
		// every other case returns directly.
		switch (unqualifiedNode.getAttr()) {
			case 0:
				// 字符串相加时使用数据库的连接运算符
				if (attrValue == 5) {
					// For data type 5 the operator comes from the support info rather than a fixed
					// " + ".
					operator = getConcatOP(getSupportInfo());
				} else {
					operator = " + ";
				}
				break;
			case 1:
				operator = " - ";
				break;
			case 2:
				operator = " * ";
				break;
			case 3:
				operator = " / ";
				break;
			case 6:
				operator = " < ";
				break;
			case 7:
				operator = " > ";
				break;
			case 8:
				operator = " = ";
				break;
			case 9:
				operator = " <= ";
				break;
			case 10:
				operator = " >= ";
				break;
			case 11:
				operator = " <> ";
				break;
			case 12:
				operator = " AND ";
				break;
			case 13:
				operator = " OR ";
				break;
			case 14: { // NOT
				// NOT uses only the right child, and a null inner result stays null.
				String notStr = sqlForUnqualifiedNode(jetUFormula, unqualifiedNode.getRchild());
				if (notStr != null) {
					notStr = "( NOT (" + notStr + "))";
				}
				return notStr;
			}
			case 20: // 直接返回节点值
				return unqualifiedNode.getValue();
			case 21: { // 字段、参数或公式名
				String table = null;
				String field = null;
				// The name is resolved in the order query field, plain field, parameter, formula;
				// an unknown name gives null.
				JetUResourceEntity restrsr = getDatabase().getResourceByName(
						unqualifiedNode.getValue());
				if (restrsr == null) {
					return null;
				} else if (restrsr instanceof JetUFldQueryField) {
					JetUFldQueryField queryField = (JetUFldQueryField) restrsr;
					table = queryField.getTable().getTableName();
					field = queryField.getFldName();
				} else if (restrsr instanceof JetUField) {
					JetUField fieldRes = (JetUField) restrsr;
					table = fieldRes.getTable().getTableName();
					field = fieldRes.getFldName();
				} else if (restrsr instanceof JetUParameter) {
					JetUParameter parameter = (JetUParameter) restrsr;
					String strName = parameter.getResourceName();
					if (strName != null) {
						// A ParamDesc stored for this parameter object overrides the parameter's
						// own type and value.
						Object objValue = paramValues.get(parameter);
						if (objValue instanceof ParamDesc) {
							ParamDesc paramDesc = (ParamDesc) objValue;
							return getValueOfRptParameter(paramDesc.type, paramDesc.getValue(),
									universe, connection, false, getSupportInfo());
						} else {
							return getValueOfRptParameter(parameter.type.get(),
									parameter.getValue(), universe, connection, false, getSupportInfo());
						}
					} else {
						return ("@" + DbTools.quotedWhenNeed(strName, strExtraNameChar, strQuoteChar, strExtraKeywords));
					}
				} else if (restrsr instanceof JetUFormula) {
					JetUFormula formulaRes = (JetUFormula) restrsr;
					SqlwNode node = null;
					try {
						node = formulaRes.getSqlWhere();
					} catch (Exception e) {
						return null;
					}
					// Recursing with the referenced formula means its own data type and constant
					// status apply to its subtree.
					return sqlForUnqualifiedNode(formulaRes, node);
				}

				if (table == null || field == null) {
					return null;
				}
				table = DbTools.quotedWhenNeed(table, strExtraNameChar, strQuoteChar, strExtraKeywords);
				field = DbTools.quotedWhenNeed(field, strExtraNameChar, strQuoteChar, strExtraKeywords);
				return table + "." + field;
			}
			default:
				return null;
		}

		// A null from either side nulls the whole expression, so one unresolved name drops the
		// whole condition. Example: operator " - " with right child resolving to a.x and left
		// child "1" yields "(a.x - 1)".
		String leftSQL = sqlForUnqualifiedNode(jetUFormula, unqualifiedNode.getLchild());
		String rightSQL = sqlForUnqualifiedNode(jetUFormula, unqualifiedNode.getRchild());
		if (leftSQL == null || rightSQL == null) {
			return null;
		}
		// 右子节点写在运算符之前
		return "(" + rightSQL + operator + leftSQL + ")";
	}

	/**
	 * Same as the full form, with an empty user name and parameter trimming off.
	 */
	public static String getSqlStringOfNode(JetUFormula jetUFormula, SqlwNode sqlNode, Hashtable tblDispValue, JetUUniverse universe, JetUConnection connection, JetUSupportInfo supportInfo) {
		return getSqlStringOfNode(jetUFormula, sqlNode, tblDispValue, universe, connection, supportInfo, "");
	}

	public static String getSqlStringOfNode(JetUFormula jetUFormula, SqlwNode sqlNode, Hashtable tblDispValue, JetUUniverse universe, JetUConnection connection, JetUSupportInfo supportInfo, String userName) {
		return RptPsqlQuery.getSqlStringOfNode(jetUFormula, sqlNode, tblDispValue, universe, connection, false, supportInfo, userName);
	}

	/**
	 * Static walk that takes every context value as an argument instead of reading instance
	 * fields; without support info, names are quoted with a double quote and no extra name
	 * characters or keywords.
	 */
	public static String getSqlStringOfNode(JetUFormula jetUFormula, SqlwNode sqlNode, Hashtable tblDispValue, JetUUniverse universe, JetUConnection connection, boolean isParamterTrim, JetUSupportInfo supportInfo, String userName) {
		String op = null; //运算符
		String table = null;
		String field = null;
		String strExtraNameChar = "";
		String strQuoteChar = "\"";
		String strExtraKeywords = "";

		if (supportInfo != null) {
			strExtraNameChar = supportInfo.getExtraNameChar();
			strQuoteChar = supportInfo.getQuoteChar();
			strExtraKeywords = supportInfo.getExtraKeywords();
		}

		if (jetUFormula != null && jetUFormula.isConstant()) {
			JetRptFormula jetRptFormula = jetUFormula.createJetRptFormula();

			try {
				JavaFormula javaFormula;
				javaFormula = universe.loadJavaFormula(jetUFormula.getDatabase().getResourceName());
				javaFormula.__sys__USERNAME().set(userName);
				// Keys may be JetUParameter objects, turned into upper-cased resource names, or
				// already names; a ParamDesc value is unwrapped, a bare parameter key falls back
				// to its own ParamDesc, and anything else is stored as its toString.
				Hashtable hashtable = new Hashtable(tblDispValue.size());
				ParamDesc paramDesc = null;
				Enumeration enu = tblDispValue.keys();
				Object key = null;
				while (enu.hasMoreElements()) {
					key = enu.nextElement();
					Object keyName = key;
					if (key instanceof JetUParameter) {
						keyName = ((JetUParameter) key).getResourceName().toUpperCase();
					}
					Object paramValue = tblDispValue.get(key);
					if (paramValue instanceof ParamDesc) {
						paramDesc = (ParamDesc) paramValue;
						hashtable.put(keyName, paramDesc.getValue());
					} else if (key instanceof JetUParameter) {
						hashtable.put(keyName, ((JetUParameter) key).getParamDesc().getValue());
					} else {
						hashtable.put(keyName, paramValue.toString());
					}
				}
				javaFormula.setParameters(hashtable);
				// The formula being executed is registered on the JavaFormula before execConstFML
				// runs.
				javaFormula.setCurrentExecutingFormula(jetRptFormula);
				DbValue dbValue = jetRptFormula.execConstFML(javaFormula);
				String paramType = DataTypeDef.toString(jetRptFormula.formulainfo.formulatype.getDataType());
				if (paramType.startsWith("'")) {
					paramType = paramType.substring(1, paramType.length());
				}

				if (paramType.endsWith("'")) {
					paramType = paramType.substring(0, paramType.length() - 1);
				}

				String returnVal = getValueOfRptParameter(paramType, dbValue, universe, connection, isParamterTrim, supportInfo);
				JRLogger lggr = RptPsqlQuery.logger;

				return returnVal;
			} catch (Throwable tb) {
				if (logger.isErrorEnabled()) {
					logger.error("", tb);
				}
			}
		}
		// Reached for non-constant formulas or when constant evaluation threw; a null tree or
		// universe yields null.
		if (sqlNode == null || universe == null) {
			return null;
		}

		int dataType = jetUFormula.formulainfo.formulatype.getDataType();

		switch (sqlNode.getAttr()) {
			case 0:
				// 字符串相加时使用数据库的连接运算符
				op = (dataType == 5) ? getConcatOP(supportInfo)
						: " + ";
				break;
			case 1:
				op = " - ";
				break;
			case 2:
				op = " * ";
				break;
			case 3:
				op = " / ";
				break;
			case 6:
				op = " < ";
				break;
			case 7:
				op = " > ";
				break;
			case 8:
				op = " = ";
				break;
			case 9:
				op = " <= ";
				break;
			case 10:
				op = " >= ";
				break;
			case 11:
				op = " <> ";
				break;
			case 12:
				op = " AND ";
				break;
			case 13:
				op = " OR ";
				break;
			case 14: { // NOT
				// The NOT child and every other recursive call in this method go through the
				// six-argument overload, so nested nodes are rendered with an empty user name and
				// trimming off.
				String notStr = getSqlStringOfNode(jetUFormula, sqlNode.getRchild(), tblDispValue, universe, connection, supportInfo);
				if (notStr != null) {
					notStr = "( NOT (" + notStr + "))";
				}
				return notStr;
			}
			case 20: { // 直接返回节点值
				return sqlNode.getValue();
			}
			case 21: { // 字段、参数或公式名
				// Names resolve through connection.getDatabase(), so a non-null connection is
				// required once the walk reaches a name node.
				JetUResourceEntity restrsr = connection.getDatabase()
						.getResourceByName(sqlNode.getValue());
				if (restrsr == null) {
					return null;
				} else if (restrsr instanceof JetUFldQueryField) {
					JetUFldQueryField queryField = (JetUFldQueryField) restrsr;
					table = queryField.getTable().getTableName();
					field = queryField.getFldName();
				} else if (restrsr instanceof JetUField) {
					JetUField fieldRes = (JetUField) restrsr;
					table = fieldRes.getTable().getTableName();
					field = fieldRes.getFldName();
				} else if (restrsr instanceof JetUParameter) {
					JetUParameter parameter = (JetUParameter) restrsr;
					String strName = parameter.getResourceName();
					// The parameter is found in tblDispValue by its upper-cased name; if no
					// ParamDesc is stored there, table and field stay null and the method returns
					// null below.
					if (strName != null && tblDispValue != null) {
						Object objValue = tblDispValue.get(strName.toUpperCase());
						if (objValue instanceof ParamDesc) {
							ParamDesc paramDesc = (ParamDesc) objValue;

							return getValueOfRptParameter(paramDesc.type, paramDesc.getValue(),
									universe, connection, false, supportInfo);
						}
					} else {
						return ("@" + DbTools.quotedWhenNeed(strName, strExtraNameChar, strQuoteChar, strExtraKeywords));
					}
				} else if (restrsr instanceof JetUFormula) {
					JetUFormula formulaRes = (JetUFormula) restrsr;
					SqlwNode node = null;
					try {
						node = formulaRes.getSqlWhere();
					} catch (Exception e) {
						return null;
					}
					// The referenced formula's own tree and data type drive the nested rendering.
					return getSqlStringOfNode(formulaRes, node, tblDispValue, universe, connection, supportInfo);
				}

				if (table == null || field == null) {
					return null;
				}
				table = DbTools.quotedWhenNeed(table, strExtraNameChar, strQuoteChar, strExtraKeywords);
				field = DbTools.quotedWhenNeed(field, strExtraNameChar, strQuoteChar, strExtraKeywords);
				return table + "." + field;
			}
			default:
				return null;
		}

		// A null from either side nulls the whole expression; the right child is written first, so
		// right "t.a", operator " >= " and left "5" give "(t.a >= 5)".
		String leftSQL = getSqlStringOfNode(jetUFormula, sqlNode.getLchild(), tblDispValue, universe, connection, supportInfo);
		String rightSQL = getSqlStringOfNode(jetUFormula, sqlNode.getRchild(), tblDispValue, universe, connection, supportInfo);
		if (leftSQL == null || rightSQL == null) {
			return null;
		}
		// 右子节点写在运算符之前
		return "(" + rightSQL + op + leftSQL + ")";
	}

	public static int isWhichDB(JetUSupportInfo supportInfo) {
		// Without support info the result is 0.
		return (supportInfo != null) ? DbTools.isWhichDB(supportInfo.getDatabaseName()) : 0;
	}

	public void setModified() {
		modified = true;
	}

	/**
	 * 重新分析参数及逻辑
	 */
	public void setReparse() {
		userNameLoaded = false;
		logicLoaded = false;
	}

	/**
	 * 根据select column删掉不选中的table
	 * @return boolean true:有table被删除, false:无table被删除
	 */
	public boolean removeUnselectedTables() {
		boolean not_selected = false;
		// Scanning from the end keeps removals from shifting tables not yet visited.
		for (int m = vTables.size() - 1; m >= 0; m--) {
			PsqlTable psqlTable = (PsqlTable) vTables.elementAt(m);
			int n = 0;
			for (; n != vSelCols.size(); n++) {
				// Matching is by object identity, not by table name.
				if (((PsqlSelColumn) vSelCols.elementAt(n)).getPsqlTable() == psqlTable) {
					break;
				}
			}
			//该表不被任何select column引用
			if (n == vSelCols.size()) {
				not_selected = true;
				//删除该表
				vTables.removeElement(psqlTable);
			}
		}

		// Removing tables shifts the positions stored in joins, so the joins must be pruned and
		// reindexed.
		if (not_selected) {
			pruneJoins();
		}
		return not_selected;
	}

	/**
	 * 删除指定的表及引用它的select column
	 * @param psqlTable PsqlTable 需删除的表
	 * @return boolean false:表为null, true:已删除
	 */
	public boolean removePsqlTable(PsqlTable psqlTable) {
		if (psqlTable == null) {
			return false;
		}
		// Columns are removed before the table, and joins are pruned last, once vTables reflects
		// the removal.
		for (int m = vSelCols.size() - 1; m >= 0; m--) {
			PsqlSelColumn psqlSelColumn = (PsqlSelColumn) vSelCols.elementAt(m);
			if (psqlSelColumn.getPsqlTable() == psqlTable) {
				vSelCols.removeElement(psqlSelColumn);
			}
		}
		vTables.removeElement(psqlTable);

		pruneJoins();
		return true;
	}

	/**
	 * 删除既不被select column引用又不在连接中的table
	 * @return boolean true:有table被删除, false:无table被删除
	 */
	public boolean removeUnusedTables() {
		boolean not_used = false;
		Vector splitedTables = null;
		PsqlTable psqlTable = null;

		// Tables named by a join are kept even if no column selects them.
		Vector vTmpTable = getRefTablesVectorOfJoins();
		for (int m = 0; m < vTmpTable.size(); m++) {
			psqlTable = (PsqlTable) vTmpTable.elementAt(m);
		}

		// Each table no selected column refers to is dropped unless a join uses it; if any is
		// dropped, joins are pruned.
		splitedTables = splitTablesByColumns(true);
		for (int m = 0, size = splitedTables.size(); m < size; m++) {
			psqlTable = (PsqlTable) splitedTables.elementAt(m);
			if (!vTmpTable.contains(psqlTable)) {
				vTables.removeElement(psqlTable);
				not_used = true;
			}
		}

		if (not_used) {
			pruneJoins();
		}
		return not_used;
	}

	/**
	 * 分折select column引用的table
	 * @param applyNotIncluded ture:构造不被引用的table的Vector;false:构造被引用的table的Vector;
	 * @return Vector
	 */
	private Vector splitTablesByColumns(boolean applyNotIncluded) {
		// Starts from a copy of vTables and removes each table a column refers to, so the copy
		// ends with the unreferenced tables and each referenced table is collected once. Example:
		// tables A, B, C, a plain column on A and a formula column using B give [C] for true and
		// [A, B] for false.
		Vector v_table = new Vector();
		Vector v_tablesOfColumn = (Vector) vTables.clone();
		Vector v_selCol = null;
		PsqlSelColumn psqlSelColumn = null;
		PsqlTable psqlTable = null;
		for (int m = 0, size = vSelCols.size(); m < size; m++) {
			psqlSelColumn = (PsqlSelColumn) vSelCols.elementAt(m);
			if (psqlSelColumn == null) {
				continue;
			}
			//选中列为公式,检测公式里是否引用到此表
			if (psqlSelColumn.isCompCol()){
				// A formula column refers to every table its formula uses, found through
				// RptPsqlTools and mapped back to this query's PsqlTable objects; tables not in
				// this query are ignored.
				JetUFormula jetUFormula = getDatabase().getFormulaByResourceName(psqlSelColumn.getName());
				if (jetUFormula != null){
					v_selCol = RptPsqlTools.getRefTablesOfFormula(universe, jetUFormula);
					JetUTableView jetUTableView = null;
					for (int k=0, v_size=v_selCol.size(); k<v_size; k++){
						jetUTableView = (JetUTableView) v_selCol.elementAt(k);
						psqlTable = getTableByUTable(jetUTableView);
						if (psqlTable != null && v_tablesOfColumn.contains(psqlTable)){
							v_tablesOfColumn.removeElement(psqlTable);
							if (!applyNotIncluded){
								v_table.addElement(psqlTable);
							}
						}
					}
				}
			}
			else {
				psqlTable = psqlSelColumn.getPsqlTable();
				if (psqlTable != null && v_tablesOfColumn.contains(psqlTable)) {
					v_tablesOfColumn.removeElement(psqlTable);
					if (!applyNotIncluded) {
						v_table.addElement(psqlTable);
					}
				}
			}
		}

		if (applyNotIncluded) {
			return v_tablesOfColumn;
		} else {
			return v_table;
		}
	}

	/**
	 * 得到连接中的所有table
	 * @return  Vector all the table in SQL join statement
	 */
	public Vector getRefTablesVectorOfJoins() {
		// Collects the distinct tables at both ends of every join, taken from the stored indexes;
		// an index at or past the table count is skipped, and when the from index is skipped the
		// to index of that join is not read.
		Vector v = new Vector();
		int tableSize = vTables.size();
		for (int m = vPsqlJoin.size() - 1; m >= 0; m--) {
			PsqlJoin psqlJoins = (PsqlJoin) vPsqlJoin.elementAt(m);
			int idx = psqlJoins.getIndexOfTableFrom();
			if (idx >= tableSize) {
				continue;
			}
			PsqlTable psqlTable = (PsqlTable) vTables.elementAt(idx);
			if (psqlTable == null) {
				continue;
			}
			if (!v.contains(psqlTable)) {
				v.addElement(psqlTable);
			}

			idx = psqlJoins.getIndexOfTableTo();
			if (idx >= tableSize) {
				continue;
			}
			psqlTable = (PsqlTable) vTables.elementAt(idx);
			if (psqlTable == null) {
				continue;
			}
			if (!v.contains(psqlTable)) {
				v.addElement(psqlTable);
			}
		}
		return v;
	}

	/**
	 * @param jetUtblView JetUTableView
	 * @return PsqlTable, null if jetUtblView is null
	 */
	public PsqlTable getTableByUTable(JetUTableView jetUtblView) {
		return jetUtblView == null ? null :
				PsqlTable.getTableByName(vTables, jetUtblView.getQualifier(), jetUtblView.getOwner(), jetUtblView.getResourceName(), true);
	}

	public boolean isMergedQueries() {
		return mergedQueries.size() > 0;
	}

	public void clearMergedQueries() {
		mergedQueries.removeAllElements();
	}

	/**
	 * 删除引用已不存在的table的连接,并更新其余连接的table索引
	 */
	private void pruneJoins() {
		// Edits the join vector in place, scanning backwards so removals do not skip entries; a
		// join is dropped when either end is no longer in vTables, otherwise both stored indexes
		// are reset to current positions. Example: with tables [A, B, C] and B removed, a join A
		// to C gets to-index 1 instead of 2 and a join A to B is dropped.
		Vector v_join = getPsqlJoinsVector();
		for (int m = v_join.size() - 1; m >= 0; m--) {
			PsqlJoin psqlJoin = (PsqlJoin) v_join.elementAt(m);
			PsqlTable psqlTable = psqlJoin.getTableFrom();
			if (!vTables.contains(psqlJoin.getTableFrom())) {
				v_join.removeElementAt(m);
				continue;
			} else {
				psqlJoin.setIndexOfTableFrom(vTables.indexOf(psqlTable));
				psqlJoin.setTableFrom(psqlTable);
			}
			psqlTable = psqlJoin.getTableTo();
			if (!vTables.contains(psqlTable)) {
				v_join.removeElementAt(m);
				continue;
			} else {
				psqlJoin.setIndexOfTableTo(vTables.indexOf(psqlTable));
				psqlJoin.setTableTo(psqlTable);
			}
		}
	}

	/**
	 * 判断某个select column是否可删除而不造成此报表公式列对它的引用解除
	 * @param psqlSelColumn PsqlSelColumn
	 * @return boolean
	 */
	public boolean canRemove(PsqlSelColumn psqlSelColumn) {
		// A null column is always removable; a column any formula column refers to is not.
		if (psqlSelColumn == null) {
			return true;
		}

		Vector vSelColRefer = getRefSelColsOfFmlCols();
		if (vSelColRefer.contains(psqlSelColumn)) {
			return false;
		}
		return true;
	}

	/**
	 * 取得公式列引用的select column集合
	 * @return Vector
	 */
	public Vector getRefSelColsOfFmlCols() {
		// Only RptPsqlFormulaColumn entries contribute; a column used by two formula columns
		// appears twice in the result.
		Vector v = new Vector();
		int size = vSelCols.size();
		PsqlSelColumn psqlSelColumn = null;
		for (int m = 0; m < size; m++) {
			psqlSelColumn = (PsqlSelColumn) vSelCols.elementAt(m);
			if (psqlSelColumn instanceof RptPsqlFormulaColumn) {
				collectSelColsOfFormula(psqlSelColumn, v);
			}
		}
		return v;
	}

	/**
	 * 把公式列引用的select column加入v
	 * @param psqlSelColumn PsqlSelColumn
	 * @param v Vector
	 */
	private void collectSelColsOfFormula(PsqlSelColumn psqlSelColumn, Vector v) {
		// Names used by the formula are resolved in the database; only plain fields count, and
		// each is matched to a selected column by its "table.field" name, so parameters, nested
		// formulas and fields that are not selected are skipped.
		if (psqlSelColumn == null || v == null) {
			return;
		}
		if (psqlSelColumn instanceof RptPsqlFormulaColumn) {
			PsqlSelColumn pSC = null;
			RptPsqlFormulaColumn pFC = (RptPsqlFormulaColumn) psqlSelColumn;
			Vector v_Columns = new Vector();
			JetUResourceEntity resourceEntity = null;
			JetUField field = null;
			RptPsqlTools.getColumnsOfFormula(universe, pFC.getUFormulaEntity(), v_Columns);
			String column = null;
			for (int m = 0, size = v_Columns.size(); m < size; m++) {
				column = (String) v_Columns.elementAt(m);
				if (column == null) {
					continue;
				}
				resourceEntity = getDatabase().getResourceByName(column);
				if (resourceEntity == null || !(resourceEntity instanceof JetUField)) {
					continue;
				}
				field = (JetUField) resourceEntity;
				pSC = PsqlSelColumn.getSelColByDBColumnName
						(vSelCols, field.getTable().getTableName() + "." + field.getFldName());
				if (pSC != null) {
					v.addElement(pSC);
				}
			}
		}
	}

}
