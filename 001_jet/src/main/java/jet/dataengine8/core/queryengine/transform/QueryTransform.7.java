package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.relational.datasource.Formula;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.relational.RDBJoin;
import com.mirevo.dataservice.relational.datasource.relational.SqlBuilder;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.pushdown.ExpPushDownParser;
import jet.dataengine8.core.queryengine.querybuilder.info.SQLBuilderInfo;
import jet.dataengine8.core.queryengine.sqltoolkit.DataEngineV8NameFinder;
import jet.dataengine8.core.queryengine.sqltoolkit.IExpressionBuilder4WhereString;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.query.DataSourceQuery;
import jet.formula.FormulaInfo;
import jet.formula.ParamDesc;
import jet.universe.JetUConnection;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.psql.FileQuery;
import jet.universe.psql.JoinsImpl;
import jet.universe.psql.PointEx;
import jet.universe.psql.RptPsqlNameFinder;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.api.QueryInfo;
import toolkit.db.api.SQLStmtCreator;

public class QueryTransform
{
	private DSLog GetQueryByResourceName = DSLog.getDSLog(this.getClass().getName());
	private JDSConnection QOIV;
	private ResourceContainer ZERO_RDBJOIN_ARRAY;
	private String addAliasRelationModelFromParse;
	private AttributeContainer addAnd;
	
	//the expression in query, not the expression after push down
	private IExpression addContentElement;
	private IExpression addElement;
	
	private JetUUniverse addPsqlJoin;
	
	//generate sql
	private String append;
	
	private ParameterMapping[] appendFormulas;
	
	private String buildAndExpression;
	
	private ParameterValueList charAt;
	
	private JetUConnection chkJoinPath;
	
	private DbValue[] computeConstantFormulas;
	
	private String containNullValueParameter;
	
	private String contains;
	
	private JRawDataQuery containsAliasRelationModelInParse;
	
	/**
	 * Collects the pass-1 formulas the universe knows, then the report formulas that are constant
	 * or pass-1, in that order.
	 */
	private JFunction[] convertDateString(JDataSourceQuery query) throws DSException {
    	List<JFunction> formula = new ArrayList<JFunction>();
        int length = 0;
        JetUFormula f = null;
        length = query.getPass1Formulas().length;
        for (int i = 0; i < length; i++) {
            f = (JetUFormula)addPsqlJoin.getMaterialByName(addAliasRelationModelFromParse, query.getPass1Formulas()[i].getName());
            // formulas that the universe does not know are skipped
            if (f != null)
            {
                formula.add(new Formula(query.getPass1Formulas()[i].getName(), f));
            }
        }
        Iterator it = query.getReportFormulas().values().iterator();
        while (it.hasNext()) {
            f = (JetUFormula)it.next();
            if (isConstantFormula(f) || 
            		isPass1Formula(f)) {
                formula.add(new Formula(f.getResourceName(), f));
            }
        }
        return (JFunction[])formula.toArray(new JFunction[0]);
    }
	
	  /**
	   * A formula is pass 1 only if it uses no group-by, page variables, next/prev access or
	   * no-record calls.
	   */
	  public static boolean isPass1Formula(JetUFormula f)
	  {
	    FormulaInfo fi = f.getFormulaInfo();
	    if ((fi.refDBfield.size() >= 0) && (!fi.isGroupby) && (!fi.isUsePageVar()) && (!fi.isNextPrev()) && (!fi.isNoRecordCalled())) {
	      return true;
	    }
	    return false;
	  }
	
	public static boolean isConstantFormula(JetUFormula f) {
        return f.isConstant();
    }
	
	/**
	 * Builds one RDBJoin per psql join, in the vector's order. Each join also registers both of
	 * its tables in addAnd.
	 */
	private RDBJoin[] correlationName(JetUQuery query) throws DSException{
		RDBJoin[] joins = null;
		List vector = query.getPsqlQuery().getPsqlJoinsVector();
		PsqlJoin join = null;
		int length = vector.size();
		joins = new RDBJoin[length];
		for(int i=0;i<length;i++){
			join = (PsqlJoin)vector.get(i);
			joins[i] = createDynamicQueryInfo(join);
		}
		return joins;
	}
	
	/**
	 * Columns are looked up in the universe by their mapping name and bound to the relation model
	 * of their own side. A null join throws a RuntimeException instead of returning null.
	 */
	private RDBJoin createDynamicQueryInfo(PsqlJoin join) throws DSException {
		if (join != null) {
			RdbDataField left, right;
			
			//left
			RdbRelationModel model1 = createFormulaMapping(join.getTableFrom());
			addAnd.addUsedRelationModel(model1.getAliasName(), model1);
			left = (RdbDataField) QueryTransform
					.createRdbDataField(addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null,
							((PsqlColumn) join.getColumnFrom()).mappingName), model1);

			//right
			RdbRelationModel model2 = createFormulaMapping(join.getTableTo());
			addAnd.addUsedRelationModel(model2.getAliasName(), model2);
			right = (RdbDataField) QueryTransform
					.createRdbDataField(addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null,
							((PsqlColumn) join.getColumnTo()).mappingName), model2);

			return new RDBJoin("", "", "", join.getOperator(), left, right, join.getOuterJoin(),
					join.isSelfJoin(), join.isSql92(), join.getJoinCondition());
		} else {
			throw new RuntimeException(
					"PSqlJion is null in QueryTransfrom::createRDBJoin() "); //$NON-NLS-1$
		}
	}
	
	/**
	 * Creates the relation model for a table of the query.
	 * 
	 * @param table
	 * @throws DSException
	 */
	private RdbRelationModel createFormulaMapping(PsqlTable table)
			throws DSException {
		assert table != null;
		RdbRelationModel map = null;
		String tn = table.name;
		String schema = table.getOwner();
		String catalog = table.getQualifier();
		String descp = null;
		// A blank table name falls back to getName().
		if (!StringTools.isEmptyStringWithTrim(tn)) {
			map = new RdbRelationModel(tn);
		} else {
			map = new RdbRelationModel(table.getName());
		}
		descp = table.correlationName;
		// A correlation name marks the model as aliased. Otherwise the mapping name serves as
		// alias and the alias flag is left unset.
		if (!StringTools.isEmptyStringWithTrim(descp)) {
			map.setAliasName(descp);
			map.setAlias(true);
		} else {
			map.setAliasName(table.getMappingName());
		}
		// Schema and catalog are set only when they are not blank, so the generated SQL qualifies
		// a table only by the parts it has.
		if (!StringTools.isEmptyStringWithTrim(schema)) {
			map.setSchemaName(schema);
		}
		if (!StringTools.isEmptyStringWithTrim(catalog)) {
			map.setCatalogName(catalog);
		}

		return map;
	}
	
	/**
	 * Produces the SQL for the named query. The result comes from one of three sources: the
	 * user-defined statement with parameters resolved, an SQLStmtCreator, or SQL built from
	 * tables, joins, conditions and unions. As a side effect, it updates addContentElement,
	 * addElement, contains and append.
	 */
	private String createJoinPathFinder(JetUUniverse universe,
			AttributeContainer attributes, String query,
			String connectionString, String w3cexpression,
			IExpression contentexp2, IExpression elementexp2,
			String fromString, boolean b, boolean bool2, RDBJoin[] joins,SpecialFields fields)
			throws DSException {
		SQLBuilderInfo bi;
		StringBuffer fromclause;
		JetUQueriable qe = universe.getQueriableByResourceName(query, connectionString);
		// condition and set expressions that stay local after push down
		IExpression localCondition = null;
		IExpression localSet = null;
		boolean distinct = false;
		String w3ccondition = w3cexpression;
		if (qe instanceof JetUQuery) {
			JetUQuery rptquery = (JetUQuery) qe;
			RptPsqlQuery psqlquery = rptquery.getPsqlQuery();
			String strUserDefinedQueryStmt = psqlquery
					.getUserDefinedQueryStmt();
			if (!StringTools.isEmptyStringWithTrim(strUserDefinedQueryStmt)) {
				String strSQL1 = FileQuery.removeString(strUserDefinedQueryStmt);
				Hashtable tableToParamMap = new Hashtable(5);
				Hashtable paramToDataTypeMap = new Hashtable(5);
				Hashtable paramToReplMap = new Hashtable(5);
				Hashtable valueToValueStringMap = new Hashtable();
				Vector indexVector = new Vector(2);
				// Only the first connection of the universe database is used. An empty connection
				// Vector makes elementAt throw.
				JetUJDBCConnection con = (JetUJDBCConnection) universe
						.getDatabase().getConnections().elementAt(0);
				JetUJdbcSupportInfo supinfo = (JetUJdbcSupportInfo) con
						.getSupportInfo();
				boolean hasReplacements = FileQuery.parseStatement(
						strSQL1, tableToParamMap, paramToDataTypeMap,
						paramToReplMap, valueToValueStringMap, indexVector,
						universe, addAliasRelationModelFromParse, con, supinfo, null, connectionString);

				// Only placeholders whose mapped value is a JetUParameter get a resolved value,
				// looked up by resource name in charAt.
				if (hasReplacements) {
					int iItemCount = indexVector.size();
					for (int i = 0; i < iItemCount; i++) {
						PointEx point = (PointEx) indexVector.elementAt(i);

						Object obj = paramToDataTypeMap.get(point);
						if (obj instanceof JetUParameter) {
							JetUParameter param = (JetUParameter) obj;
							ParamDesc p = charAt
									.getParameterDescription(param.getResourceName());
							tableToParamMap
									.put(
											obj,
											RptPsqlQuery
													.getValueOfRptParameter(p.type,
															p.getValue(), universe,
															con, point.isRawReplce(),
															supinfo));
						}
					}
					append = FileQuery.getResolvedStatement(strSQL1,
							tableToParamMap, paramToDataTypeMap, paramToReplMap,
							valueToValueStringMap, indexVector, universe,
							addAliasRelationModelFromParse, con, supinfo, null);
				}else{
					append = strSQL1;
				}
				addAnd.setUserDefineSQLStatement(true);
				// The SQL text is user-given, so when b is false the content and set expressions
				// are kept whole to be applied locally.
				if (!b) {
					this.addContentElement = contentexp2;
					this.addElement = elementexp2;
				}
			} else if (rptquery.enableSQLStmtCreator.get()) {
				appendFormulas = addAnd.getAllParameters();
				SQLStmtCreator creator = universe
						.createSQLStmtCreator(addAliasRelationModelFromParse);
				QueryInfo qInfo = appendFormulas(rptquery);
				// The parameters and query info are gathered before the creator is checked. A
				// missing creator fails with a RuntimeException.
				if (creator == null) {
					throw new RuntimeException(
							"Can not found the sqlStmtCreator class for Query -- "//$NON-NLS-1$
									+ addAliasRelationModelFromParse + "!");//$NON-NLS-1$
				}
				if (!b) {
					this.addContentElement = contentexp2;
					this.addElement = elementexp2;
				}
				append = creator.getSQLStmt(qInfo);
			} else {
				Vector union = psqlquery.getUnionVector();
				int unionSize = union.size();
				boolean hasUnion = false;
				// A union keeps the caller's content and set expressions whole below, so they are
				// not pushed into this query's SQL. When b is true, hasUnion stays false even if
				// unions exist.
				if (unionSize > 0 && !b) {
					hasUnion = true;
				}
				fromclause = new StringBuffer();
				if (!StringTools.isEmptyStringWithTrim(fromString)) {
					fromclause.append(fromString);
				} else {
					JoinsImpl joins2 = new JoinsImpl(addPsqlJoin, addAliasRelationModelFromParse, connectionString);
					joins2.setDbQuery(psqlquery);
					joins2.setSupportInfo(((RdbConnection) QOIV).getExtraNameChar()
							, ((RdbConnection) QOIV).getQuoteChar(), ((RdbConnection) QOIV).getExtraKeyWords());
					Vector vtJoins = psqlquery.getPsqlJoinsVector();

					int iJoins = vtJoins.size();
					for (int i = 0; i < iJoins; i++) {
						joins2.addPsqlJoin((PsqlJoin) vtJoins.elementAt(i));
					}
					String str_nonjoinedtables = null;
					String str_joinedtables = null;
					str_joinedtables = joins2.getJoinedTables();
					str_nonjoinedtables = joins2.getNon_JoinedTables();
					fromclause.append(str_nonjoinedtables);
					if (str_joinedtables.length() > 0) {
						if (str_nonjoinedtables.length() > 0) {
							fromclause.append(",");//$NON-NLS-1$
						}
						fromclause.append(str_joinedtables);
					}
				}
				List allfromtables = psqlquery.getPsqlTables();
				String[] strtables = new String[allfromtables.size()];
				int ic = 0;
				PsqlTable tb = null;
				Object obj = null;
				ic = allfromtables.size();
				for (int i = 0; i < ic; i++) {
					obj = allfromtables.get(i);
					if (obj instanceof PsqlTable) {
						tb = (PsqlTable) obj;
						strtables[i] = tb.getName();
					}
				}
				RptPsqlNameFinder rf = new RptPsqlNameFinder(psqlquery);
				DataEngineV8NameFinder namefinder = new DataEngineV8NameFinder(rf);
				IExpressionBuilder4WhereString parser = new IExpressionBuilder4WhereString(
						ZERO_RDBJOIN_ARRAY);

				RDBJoin[] dynamicJoins = correlationName(rptquery);
				distinct = isDistinct(rptquery);
				IExpression own = null;
				String w3ccondition2 = "";
				// A condition passed in is used as SQL text without parsing. Otherwise the query's
				// own condition is parsed and split into a part pushed into SQL and a local part.
				if (!StringTools
						.isEmptyStringWithTrim(w3cexpression)) {
					w3ccondition2 = w3cexpression;
					w3ccondition = w3ccondition2;
				} else {
					w3ccondition2 = createW3CElement(qe);
						try {
							parser.parser(namefinder, w3ccondition2);
							IExpressionBuilder4WhereString dummy = parser;
							w3ccondition2 = dummy.getPushDownExpString();
							own = parser.getLocalExpression();
							if (localCondition != null && own != null) {
								try {
									localCondition = ExpressionToolKit.buildAndExpression(localCondition, own);
								} catch (ConditionException e) {
									throw new DSException(2056, e);
								}
							} else if (own != null) {
								// With no local condition gathered yet, the local part of the
								// query's own condition becomes the content expression pushed down
								// below.
								this.addContentElement = own;
							}
							if (!StringTools.isEmptyStringWithTrim(w3ccondition2)) {
								w3ccondition = w3ccondition2;
							} else {
								w3ccondition = "";
							}
						} catch (Throwable th) {
							if (GetQueryByResourceName.isDebugEnabled()) {
								GetQueryByResourceName
										.debug("Parser condition string error! : " + w3ccondition2);//$NON-NLS-1$
							}
							containNullValueParameter = th.getMessage();
							w3ccondition = w3ccondition2;
						}
				}
				
				// The pushed-down part of addContentElement is ANDed onto the SQL condition, and
				// the part that must stay local is collected in localCondition.
				if (this.addContentElement != null) {
					PrepareInfoTools.setSpecialFieldsValue(this.addContentElement, fields);
					ExpPushDownParser exp = ExpPushDownParser.getInstance(this.addContentElement, ZERO_RDBJOIN_ARRAY, QOIV,
							chkJoinPath.getSupportInfo(), computeConstantFormulas);
					IExpression stay = exp.getLocalConditionExpression();
					if (stay != null) {
						if (localCondition != null) {
							try {
								localCondition = ExpressionToolKit.buildAndExpression(localCondition, stay);
							} catch (ConditionException e) {
								throw new DSException(2057, e);
							}
						} else {
							localCondition = stay;
						}
					}
					String constditionstring = exp.getSQLConditionString();
					if (!StringTools.isEmptyStringWithTrim(constditionstring)) {
						// For example, "a>1" and "b<2" combine to "(a>1) AND (b<2)". An empty
						// existing condition gives just "(b<2)".
						if (!StringTools.isEmptyStringWithTrim(w3ccondition)) {
							w3ccondition = "(" + w3ccondition + ") AND (" + constditionstring //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ ")";//$NON-NLS-1$
						} else {
							w3ccondition = "(" + constditionstring + ")";//$NON-NLS-1$//$NON-NLS-2$
						}
					}
					contains = exp.getSQLSortString();
					localSet = exp.getLocalSetExpression();
				}

				if (contentexp2 != null) {
					PrepareInfoTools.setSpecialFieldsValue(contentexp2, fields);
					if (hasUnion) {// with a union the expression is kept as it is
						this.addContentElement = contentexp2;
					} else {
						ExpPushDownParser exp = ExpPushDownParser.getInstance(contentexp2, ZERO_RDBJOIN_ARRAY, QOIV,
								chkJoinPath.getSupportInfo(), computeConstantFormulas);
						IExpression stayonreport = exp.getLocalConditionExpression();
						if (stayonreport != null) {
							if (localCondition != null) {
								try {
									localCondition = ExpressionToolKit
											.buildAndExpression(localCondition, stayonreport);
								} catch (ConditionException e) {
									throw new DSException(2057, e);
								}
							} else {
								localCondition = stayonreport;
							}
						}
						String constditionstring = exp
								.getSQLConditionString();
						if (!StringTools
								.isEmptyStringWithTrim(constditionstring)) {
							if (!StringTools
									.isEmptyStringWithTrim(w3ccondition)) {
								w3ccondition = "(" + w3ccondition + ") AND (" + constditionstring //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										+ ")";//$NON-NLS-1$
							} else {
								w3ccondition = "(" + constditionstring + ")";//$NON-NLS-1$//$NON-NLS-2$
							}
						}
					}
				}

				if (elementexp2 != null) {
					if (hasUnion) {// with a union the expression is kept as it is
						this.addElement = elementexp2;
					} else {
						ExpPushDownParser exp = ExpPushDownParser.getInstance(elementexp2,
								ZERO_RDBJOIN_ARRAY, QOIV, chkJoinPath
										.getSupportInfo());
						this.addElement = exp.getLocalSetExpression();
						if (this.addElement != null) {
							if (localSet != null) {
								try {
									((ISetExpression) localSet)
											.setExpression(this.addElement);
								} catch (ConditionException de) {
									throw new DSException(
											2057, de);
								}
							} else {
								localSet = this.addElement;
							}
						}
						// A sort string from the set expression replaces the one taken from
						// addContentElement above.
						String sortstr = exp.getSQLSortString();
						if (!StringTools
								.isEmptyStringWithTrim(sortstr)) {
							contains = sortstr;
						}
						// After push down, only the parts that could not be expressed in SQL
						// remain in addContentElement and addElement, and either may become null.
						this.addContentElement = localCondition;
						this.addElement = localSet;
					}
				}

				if (containsAliasRelationModelInParse instanceof DataSourceQuery) {
					DataSourceQuery dataquery = (DataSourceQuery) containsAliasRelationModelInParse;
					String permession = dataquery.getPolicy();
					if (!StringTools.isEmptyStringWithTrim(permession)) {
						try {
							// A policy that fails to parse only records the message. The code
							// below still reads whatever expressions the parser holds.
							parser.parser(namefinder,permession);
						} catch (Exception e) {
							if (GetQueryByResourceName.isDebugEnabled()) {
								GetQueryByResourceName
										.debug("Parser where portion string error! : " + w3ccondition);//$NON-NLS-1$
							}
							containNullValueParameter = e.getMessage();
						}
						IExpression wherepermession = parser.getLocalExpression();

						IExpression contentexpression = parser.getPushDownExpression();
						// The special fields come from the data source query, not from the fields
						// argument.
						PrepareInfoTools.setSpecialFieldsValue(contentexpression,
								dataquery.getSpecialFields());
						String permessionstring = ExpPushDownParser.getInstance(contentexpression,
								ZERO_RDBJOIN_ARRAY, QOIV, chkJoinPath.getSupportInfo()).getSQLConditionString();
						if (!StringTools
								.isEmptyStringWithTrim(permessionstring)) {
							if (!StringTools
									.isEmptyStringWithTrim(w3ccondition)) {
								w3ccondition = "( " + w3ccondition //$NON-NLS-1$
										+ " ) AND (" //$NON-NLS-1$
										+ permessionstring + " )";//$NON-NLS-1$
							} else {
								w3ccondition = permessionstring;
							}
						}
						// The local part of the policy is ANDed onto the content expression so it
						// is still applied after the rows are fetched.
						if (wherepermession != null) {
							if (this.addContentElement != null) {
								try {
									this.addContentElement = ExpressionToolKit
											.buildAndExpression(this.addContentElement,
													wherepermession);
								} catch (ConditionException de) {
									throw new DSException(
											2058, de);
								}
							} else {
								this.addContentElement = wherepermession;
							}
						}
					}
				}
				
				// Local conditions gathered from push down replace the content expression.
				if (localCondition != null) {
					this.addContentElement = localCondition;
				}
				
				String[] unionstr = new String[unionSize];
				
				Vector unions = union;
				PsqlUnion un = null;
				String querystr = null;
				// Each union entry names another query, which is resolved in the same universe.
				// Its SQL is collected in union order.
				for (int i = 0; i < unionSize; i++) {
					un = (PsqlUnion) unions.elementAt(i);
					String unionquery = un.getUnionQuery();
					querystr = universe.GetQueryByResourceName(addAliasRelationModelFromParse,
							unionquery).getSQLString();
					unionstr[i] = querystr;
				}
				String allcondition = w3ccondition;

				// When bool2 is true, the joins rebuilt from the psql query are used instead of
				// the joins passed in.
				if(bool2){
					bi = new SQLBuilderInfo((RdbConnection) QOIV, ZERO_RDBJOIN_ARRAY,
							addAnd.getAllDBFields(), addAnd
									.getAllRelationModelsFromParse(),
							allcondition, own, dynamicJoins, (RdbDataField[]) null
									, contains, unionstr,
									distinct, addAnd.useAsName(), fromclause
											.toString(), addPsqlJoin, addAliasRelationModelFromParse, buildAndExpression);
				}else{
					bi = new SQLBuilderInfo((RdbConnection) QOIV, ZERO_RDBJOIN_ARRAY,
							addAnd.getAllDBFields(), addAnd
									.getAllRelationModelsFromParse(),
							allcondition, own, joins, (RdbDataField[]) null
									, contains, unionstr,
									distinct, addAnd.useAsName(), fromclause
											.toString(), addPsqlJoin, addAliasRelationModelFromParse, buildAndExpression);
				}

				SqlBuilder builder = new SqlBuilder(bi);
				append = builder.getSqlStatement();
			}
		}
		// Every branch's statement goes through solveSQL. When qe is not a JetUQuery, append keeps
		// whatever value it already held.
		append = solveSQL(containsAliasRelationModelInParse,addAnd,append);
		return append;
	}
}
