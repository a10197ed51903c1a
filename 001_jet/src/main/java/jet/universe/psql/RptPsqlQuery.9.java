/*
 * Builds SQL text for a query whose selected columns, joins, tables and unions are held by
 * PsqlQuery. Each builder makes the SELECT list from vSelCols and the FROM text from a JoinsImpl
 * fed with every PsqlJoin. The WHERE text is either the raw criteria, a caller-supplied string or
 * the server-side condition. Union queries are looked up in the universe by data source name and
 * appended. Quoting settings are refreshed from getSupportInfo whenever a connection is known and
 * kept in fields shared by all builders. buildCompColsTypes runs a probe statement over JDBC to
 * learn the types of computed columns, and clearMem drops every reference and cache.
 */
package jet.universe.psql;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUXMLConnection;

import toolkit.db.DbTools;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.QueryIntf;
import toolkit.db.sql.CritNode;

/**
 * RptPsqlQuery.java : This class extends PsqlQuery and implements additional
 * methods.
 */

public class RptPsqlQuery extends PsqlQuery implements QueryIntf {	
	
	/**
	 * Passed to every JoinsImpl and used to look up union queries by resource name, so it must be
	 * set before any builder that meets a union.
	 */
	private transient JetUUniverse universe = null;

	/**
	 * Reassigned from getUConnection by getSelectList, setCompColsType and getResolvedStatement;
	 * other methods read whatever value was stored last.
	 */
	private transient JetUConnection jetConnection = null;
	private transient String resolvedScopeMappingName = "";
	/**
	 * Set back to false by buildCompColsTypes right after it reads the server-side condition,
	 * together with getLogicFlag.
	 */
	private transient boolean sysUsername = false;
	
	private transient boolean getLogicFlag = false;

	private transient Vector addedElements = new Vector(2);

	/**
	 * The HashTable where PsqlColumns are kept for parsing purpose.
	 */
	private transient Hashtable addPsqlColumn = new Hashtable(5);

	private transient Hashtable addPsqlJoin = new Hashtable(5);

	private transient Hashtable addUFieldEntity = new Hashtable(5);

	private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);

	
	private transient Vector clearedElements = null;
	private transient Vector clonedColumns = null;
	private transient Vector clonedExpressions = null;


	/**
	 * These CritNode references and convertedToAndQuery are released by clearMem.
	 */
	private transient CritNode compressExpressionNode = null;

	private transient CritNode concatVectorsNode = null;
	
	private transient CritNode connectNode = null;

	private transient CritNode connectionNode = null;

	private transient CritNode containsNode = null;


	private transient JetRptPsqlQuery convertedToAndQuery = null;
	
	/** Caches the extra name char, used for quotation purposes. */
	private String strExtraNameChar = DbTools.sExtraNameChar;

	/**
	 * Used for quotation purposes.
	 */
	private String strQuoteChar = DbTools.sQuoteChar;

	/**
	 * Extra keywords, used for quotation purposes.
	 */
	private String strExtraKeywords = DbTools.strExtraKeywords;
	
	/**
	 * Both caches are cleared and set to null by clearMem, so any use after that call meets null.
	 */
	private transient Hashtable jetRptFormulaCache = new Hashtable();

	private transient Hashtable statementCache = new Hashtable();
	
	/**
	 * Empty by default; passed to JoinsImpl, to union lookups and to every FileQuery call as the
	 * data source scope.
	 */
	String dataSourceName = "";
	/**
	 * Passed to FileQuery.parseStatement when computed-column expressions are parsed.
	 */
	private String rptUserName;



		/**
		 * This api gets the Sql Expression for the psql query statement, with the
		 * raw where clause and the union queries.
		 * 	 
		 * @return String Sql Expression for the psql query
		 */
	
	public String getRawQueryString(boolean isStartNewLine) {
		// A user-defined statement is returned as it stands, so joins, criteria and unions are not
		// rendered for it.
		if (userDefinedQueryStmt != "")
			return userDefinedQueryStmt;
		
		// Quote characters and keywords depend on the connection; without one, the defaults taken
		// from DbTools stay in effect.
		if (jetConnection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}
		// vector cloned
		Vector copyVTables = (Vector) vTables.clone();
		
		StringBuffer buf = new StringBuffer("SELECT ");

		if (isDistinct())
			buf.append("DISTINCT ");

		// JoinsImpl receives every PsqlJoin and splits the query's tables into joined text and
		// comma-listed non-joined text.
		JoinsImpl final_JoinNode = new JoinsImpl(universe, dataSourceName, mappingName);

		final_JoinNode.setDbQuery(this);
		final_JoinNode.setSupportInfo(strExtraNameChar, strQuoteChar,
				strExtraKeywords);
		
		Vector pv = getPsqlJoinsVector();
		int nsize = pv.size();
		for (int i = 0; i < nsize; i++) {
			final_JoinNode.addPsqlJoin((PsqlJoin) pv.elementAt(i));
		}
		
		String tabs_in_join = final_JoinNode.getJoinedTables();
		String tabs_not_in_join = final_JoinNode.getNon_JoinedTables();

		// Passing true makes table-less formula columns render as @name references instead of
		// expressions; the call also refreshes jetConnection.
		buf.append(getSelectList(true));
		if (isStartNewLine)
			buf.append("\n");
		else
			buf.append(" ");

		// Non-joined tables come first, then a comma only if both parts exist. For example, "A"
		// and "B INNER JOIN C ON ..." give "FROM A,B INNER JOIN C ON ...", while an empty first
		// part gives no leading comma.
		buf.append("FROM ");
		buf.append(tabs_not_in_join);
		if (tabs_in_join.length() > 0) {
			if (tabs_not_in_join.length() > 0)
				buf.append(",");
			buf.append(tabs_in_join);
		}
		
		// The raw criteria are used here, not the server-side condition, so mapping references are
		// left unresolved.
		String criteria = getRawWhereClauseString(isStartNewLine);

		if (criteria.length() > 0) {
			if (isStartNewLine)
				buf.append("\n");
			else
				buf.append(" ");

			buf.append("WHERE ");
			buf.append(criteria);
		}

		// A union whose query is not found in the universe is skipped silently. Each found query
		// is rendered by its own getRawQueryString(true), so nested text always uses newlines.
		// With isStartNewLine true the join is "\n UNION ALL \nSELECT ..."; with false it is "
		// UNION SELECT ...".
		int ncount = vUnion.size();
		if (ncount > 0) {
			PsqlUnion union = null;
			JetUQuery unionUQuery = null;
			String raw_unionQueryStr = null;
			for (int i = 0; i < ncount; i++) {
				union = (PsqlUnion) vUnion.elementAt(i);
				unionUQuery = universe.GetQueryByResourceName(dataSourceName, union.getUnionQuery());

				if (unionUQuery != null) {
					raw_unionQueryStr = unionUQuery.getPsqlQuery().getRawQueryString(true);
					buf.append(isStartNewLine ? "\n" : "")
					.append(" UNION ").append(union.isUnionAll() ? "ALL " : "")
					.append(isStartNewLine ? "\n" : "").append(raw_unionQueryStr);
				}
			}
		}
		return buf.toString();
	} 
	
	/**
	 * Uses the same SELECT and FROM logic as getRawQueryString, but the WHERE text comes from the
	 * caller. There is no user-defined shortcut and no union step, and criteria must be non-null
	 * because its length is read.
	 */
	public String getUnionQueryString(boolean isStartNewLine, String criteria ) {
		if (jetConnection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}
		
		// vector cloned
		Vector copyVTables = (Vector) vTables.clone();

		StringBuffer buf = new StringBuffer("SELECT ");

		if (isDistinct())
			buf.append("DISTINCT ");

		JoinsImpl final_JoinNode = new JoinsImpl(universe, dataSourceName, mappingName);

		final_JoinNode.setDbQuery(this);
		final_JoinNode.setSupportInfo(strExtraNameChar, strQuoteChar,
				strExtraKeywords);
		
		Vector pv = getPsqlJoinsVector();
		int nsize = pv.size();
		for (int i = 0; i < nsize; i++) {
			final_JoinNode.addPsqlJoin((PsqlJoin) pv.elementAt(i));
		}
		
		String tabs_in_join = final_JoinNode.getJoinedTables();
		String tabs_not_in_join = final_JoinNode.getNon_JoinedTables();

		buf.append(getSelectList(true));
		if (isStartNewLine)
			buf.append("\n");
		else
			buf.append(" ");

		buf.append("FROM ");
		buf.append(tabs_not_in_join);
		if (tabs_in_join.length() > 0) {
			if (tabs_not_in_join.length() > 0)
				buf.append(",");
			buf.append(tabs_in_join);
		}

		if (criteria.length() > 0) {
			if (isStartNewLine)
				buf.append("\n");
			else
				buf.append(" ");

			buf.append("WHERE ");
			buf.append(criteria);
		}
		
		return buf.toString();
	}
	
	
	/**
	 * This api gets the SelectList Expression.
	 * 
	 * @return String Sql Expression for the selectlist for the psql query
	 */
	public String getSelectList(boolean isStartNewLine) {
		// The connection stored here is what later builders and ResolvedQueryScopeMappingName
		// read.
		jetConnection = getUConnection();
		if (jetConnection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}

		StringBuffer buf = new StringBuffer();
		PsqlSelColumn selColumn = null;
		PsqlTable pTable = null;
		int nsize = vSelCols.size();
		// Stays 0 when there is no connection; it selects how each table's qualified name is
		// rendered.
		int qualifiedNamePattern = 0;
		String mappingName = null;		

		if (jetConnection != null)
			qualifiedNamePattern = jetConnection.getQualifiedNamePattern();

		for (int i = 0; i < nsize; i++) {
			selColumn = (PsqlSelColumn) vSelCols.elementAt(i);
			pTable = selColumn.getPsqlTable();
			if (buf.length() > 0)
				buf.append(", ");

			// Table-less columns take one of two paths: formula columns when isStartNewLine is
			// true, otherwise the computed-column path.
			if (pTable == null) {
				if(isStartNewLine && selColumn instanceof RptPsqlFormulaColumn) {
					mappingName = null;
					
					// Fallback order: the column's mapping name, then its super mapping name, then
					// its formula entity's resource name, then the column name. For example, a
					// null mapping name with super name "Sales" renders as "@Sales", quoted when
					// needed.
					if (selColumn.getMappingName() != null)
						mappingName = selColumn.getMappingName();
					else if (selColumn.getSuperMappingName() != null)
						mappingName = selColumn.getSuperMappingName();
					else if(((RptPsqlFormulaColumn)selColumn).getUFormulaEntity() != null) {
						mappingName = ((RptPsqlFormulaColumn)selColumn).getUFormulaEntity().getResourceName();
					}
					else {
						mappingName = selColumn.getName();
					}
					
					if (mappingName  != null) {
						buf.append("@").append(
								DbTools.quotedWhenNeed(mappingName,
										strExtraNameChar, strQuoteChar,
										strExtraKeywords));
					}
				}
				else if (selColumn.isCompCol()) {
						// The computed expression is emitted verbatim and aliased only when the
						// column has a non-empty name.
						buf.append(selColumn.getExpressionOfCompCol());
						if (selColumn.getName() != null
								&& selColumn.getName().length() != 0)
							buf.append(" AS ").append(
									DbTools.quotedWhenNeed(selColumn.getName(),
											strExtraNameChar, strQuoteChar,
											strExtraKeywords));
					}
			}
			else {
				// Table columns render as the table's qualified correlation name, a dot, then the
				// column name quoted when needed.
				buf.append(pTable.getQaulifiedNameCorr(qualifiedNamePattern,	strExtraNameChar, strQuoteChar, strExtraKeywords, null));
				buf.append(".").append(
						DbTools.quotedWhenNeed(selColumn.getName(),
								strExtraNameChar, strQuoteChar, strExtraKeywords));	
			}
		}
		return buf.toString();
	}
	/**
	 * Only JDBC connections get types filled in; XML connections return null without touching any
	 * column. The result is an error message or null.
	 */
	public String setCompColsType() {
		jetConnection = getUConnection();
		String error = null;
		if (jetConnection instanceof JetUJDBCConnection) {
			error = buildCompColsTypes();
		}
		else if (jetConnection instanceof JetUXMLConnection) {
			error = null;
		}
		else
			assert (false);
		
		return error;
		
	}
	
	
	private String buildCompColsTypes() {
		
		/*
		 * Builds a select list of the computed columns whose type is not set
		 * yet, executes it and takes the type, length, precision and nullable
		 * of each column from the result set metadata. Only for JDBC
		 * connections.
		 */


		JetUJDBCConnection uJDBCConnection = (JetUJDBCConnection) getUConnection();

		if (uJDBCConnection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}

		String error = null;
		Vector compColsTypes = new Vector();

		StringBuffer buf = new StringBuffer();
		PsqlSelColumn selColumn = null;
		PsqlTable pTable = null;		
		int nsize = vSelCols.size();

		for (int i = 0; i < nsize; i++) {
			selColumn = (PsqlSelColumn) vSelCols.elementAt(i);
			pTable = selColumn.getPsqlTable();
			if (pTable == null) {
				// Only computed, non-formula columns whose type is still unset are probed. Each
				// expression is resolved by FileQuery, and its @references are then rewritten to
				// data-source names.
				if (selColumn.isCompCol() && !(selColumn instanceof RptPsqlFormulaColumn)) {
					if (!selColumn.isTypeSet) {
						if (buf.length() > 0)
							buf.append(",");
						buf.append(ResolvedQueryScopeMappingName(FileQuery.getResolvedStatement(
				selColumn.getExpressionOfCompCol(),
				null, universe, dataSourceName, uJDBCConnection, getSupportInfo(), sqlMapInfo)));

						if (selColumn.getName() != null
								&& selColumn.getName().length() != 0)
							buf.append(" AS ").append(
									DbTools.quotedWhenNeed(selColumn.getName(),
											strExtraNameChar, strQuoteChar,
											strExtraKeywords));
						// The order of compColsTypes matches the probe select list, so result
						// column i+1 maps back to element i.
						compColsTypes.addElement(selColumn);
					}
				}
			}
		}

		// When every computed column already has a type, no statement is built or run, and null is
		// returned.
		if (compColsTypes.size() > 0) {
			/* Build a select statement and execute	*/
			JoinsImpl final_JoinNode = new JoinsImpl(universe, dataSourceName, mappingName);

			final_JoinNode.setDbQuery(this);
			final_JoinNode.setSupportInfo(strExtraNameChar, strQuoteChar,
					strExtraKeywords);
			
			Vector pv = getPsqlJoinsVector();
			int nsize1 = pv.size();
			for (int i = 0; i < nsize1; i++) {
				final_JoinNode.addPsqlJoin((PsqlJoin) pv.elementAt(i));
			}
			
			String tabs_in_join = final_JoinNode.getJoinedTables();
			String tabs_not_in_join = final_JoinNode.getNon_JoinedTables();

			StringBuffer buf_stmt = new StringBuffer("SELECT ");

			if (isDistinct())
				buf_stmt.append("DISTINCT ");

			// These three preparation calls run in this order before getServerSideCondition
			// supplies the WHERE text of the probe.
			prepareWhereClauseString(false);
			bStateOfProhibitCartesianProducts();			
			resolveFormulaWhere();
			String criteria = getServerSideCondition();
			
			getLogicFlag = false;
			sysUsername = false;
			
			buf_stmt.append(buf.toString());
			buf_stmt.append(" FROM ");
			buf_stmt.append(tabs_not_in_join);
			if (tabs_in_join.length() > 0) {
				if (tabs_not_in_join.length() > 0)
					buf_stmt.append(",");
				buf_stmt.append(tabs_in_join);
			}
			
			if (criteria != null && criteria.length() > 0) {
				buf_stmt.append(" WHERE ");
				buf_stmt.append(criteria);
			}

			try {
				uJDBCConnection.connect();
				Connection con = uJDBCConnection.getConnection();

				DatabaseMetaData mtInfo = con.getMetaData();
				int precision = 0, scale = 0, type = 0, columnDisplaySize = 0;
				String type_name = null;
				Statement smt = con.createStatement();
				// Only the result set metadata is read; no rows are fetched.
				ResultSet rSet = smt.executeQuery(buf_stmt.toString());
				ResultSetMetaData metaData = rSet.getMetaData();
				int numOfColumns = metaData.getColumnCount();

				for (int i = 0; i < numOfColumns; i++) {
					PsqlSelColumn column = (PsqlSelColumn) compColsTypes
							.elementAt(i);

					if (column != null) {
						// If the driver cannot report catalog, schema or table for a column, all
						// three become null instead of failing the whole probe.
						try {
							column.qualifier = metaData.getCatalogName(i + 1);
							column.owner = metaData.getSchemaName(i + 1);
							column.sTableName = metaData.getTableName(i + 1);
						} catch (Exception e) {
							column.qualifier = null;
							column.owner = null;
							column.sTableName = null;
						}
						columnDisplaySize = metaData.getColumnDisplaySize(i + 1);
						precision = metaData.getPrecision(i + 1);
						scale = metaData.getScale(i + 1);
						type = metaData.getColumnType(i + 1);
						type_name = metaData.getColumnTypeName(i + 1);
						// For the HSQLDB driver, a VARCHAR reported with precision 0 is given
						// precision 255.
						if( (uJDBCConnection.getJdbcDriver().toLowerCase().equals("org.hsqldb.jdbcdriver")) &&
							precision == 0 && type == java.sql.Types.VARCHAR) {
							precision = 255;
						}
						// Oracle NUMERIC mapping: scale -127 becomes DOUBLE with scale 0; scale 0
						// with precision 0 becomes DOUBLE with precision 126; any other case
						// becomes DECIMAL. For example, NUMBER(10,2) reported as precision 10,
						// scale 2 becomes DECIMAL.
						if(mtInfo.getDatabaseProductName().toUpperCase().indexOf("ORACLE")!=-1) {
							if(type == java.sql.Types.NUMERIC) {
									if(scale == -127) {
										type = java.sql.Types.DOUBLE;
										type_name="DOUBLE";
										scale = 0;
									}
								else if(scale == 0) {
										if(precision == 0) {
										type = java.sql.Types.DOUBLE;
										type_name="DOUBLE";
										precision = 126;
										}
										else {
											type = java.sql.Types.DECIMAL;
											type_name="DECIMAL";
										}
									}
									else  {
										type = java.sql.Types.DECIMAL;
										type_name="DECIMAL";
									}
								}
							}
						// A non-positive precision falls back to the display size, and a negative
						// scale is clamped to 0. For example, precision 0 with display size 20
						// gives precision 20 and length 21.
						if (precision <= 0) {
							if (columnDisplaySize > 0 )
								precision = columnDisplaySize;
							}
							if (scale < 0) {
							scale = 0;
							}
						column.precision = precision;

						column.scale = scale;
						column.name      = metaData.getColumnName(i + 1);
						column.type      = type;
						column.type_name = type_name;
						column.length    = precision + 1;
						column.nullable  = metaData.isNullable(i + 1);
						column.isTypeSet = true;
						if (type == java.sql.Types.ARRAY) {
							column.array = true;
						}
					}
				}

				rSet.close();
				smt.close();
				uJDBCConnection.disconnect();
			} catch (Exception ex) {
				// Any failure ends the probe and returns the exception message; columns not
				// reached keep isTypeSet false.
				error = ex.getMessage();
			}
		}

		return error;
	}
	public String ResolvedQueryScopeMappingName(String expression) {
		// replace mappingNames with dataserviceName
		RdbConnection con = null;
		try {
			con = (RdbConnection) QueryTransform.parseConnection(jetConnection);
		} catch (DSException e) {
			return expression;
		}
		String retVal = expression;
		PsqlSelColumn col = null;
		StringBuffer buf = new StringBuffer();
		String ds = null;
		String tempDS = null;
		
		int start = jet.dataengine.util.StringTools.getReferenceIndex(retVal,
				0, buf);
		String reference = buf.toString();
		while (!jet.dataengine.util.StringTools.isEmptyStringWithTrim(reference)) {
						
			col = findColumnByMappingName(reference);
			// References with no matching column, or with a blank data-source name, are left in
			// place and the scan moves past them.
			if (col == null) {
				buf = new StringBuffer();
				start = jet.dataengine.util.StringTools.getReferenceIndex(
						retVal, start + reference.length(), buf);
				reference = buf.toString();
				continue;
			}

			ds = NamingTools.getDSName(con, col);
			
			if (jet.dataengine.util.StringTools.isEmptyStringWithTrim(ds)) {
				buf = new StringBuffer();
				start = jet.dataengine.util.StringTools.getReferenceIndex(
						retVal, start + reference.length(), buf);
				reference = buf.toString();
				continue;
			}
			
			// Both replacements begin searching one position before the index returned for the
			// reference.
			tempDS = jet.dataengine.util.StringTools
					.replace(retVal, "@" + buf, ds, start - 1);
			tempDS = jet.dataengine.util.StringTools.replace(tempDS,
					"@\"" + buf + "\"", ds, start - 1);
			retVal = tempDS;
			buf = new StringBuffer();
			// The scan resumes in the rewritten text, just past the reference that was handled.
			start = jet.dataengine.util.StringTools.getReferenceIndex(retVal,
					start + reference.length(), buf);
			reference = buf.toString();
		}
				
		return retVal;
	}
	/**
	 * Returns the first select column whose mapping name equals the argument ignoring case, or
	 * null when none does.
	 */
	private PsqlSelColumn findColumnByMappingName(String mappingName) {
		PsqlSelColumn col = null;
		int size = vSelCols.size();
		for (int i = 0; i < size; i++) {
			col = (PsqlSelColumn) vSelCols.elementAt(i);
			if (col.getMappingName().equalsIgnoreCase(mappingName))
				return col;
		}

		return null;
	}

	/**
	 * This api parses all the compcolumn's expressions with FileQuery,
	 * collecting the referenced columns in addPsqlColumn.
	 */	
	private void parseCompColExpressions() {
		int ncolcount = vSelCols.size();

		PsqlSelColumn selcol = null;
		PsqlTable pt = null;
		for (int i = 0; i < ncolcount; i++) {
			selcol = (PsqlSelColumn) vSelCols.elementAt(i);
			pt = selcol.getPsqlTable();
			if (pt == null) {
				// Covers the same set of columns that buildCompColsTypes probes. Only
				// addPsqlColumn keeps what the parse collects; the other collections are created
				// fresh and dropped.
				if (selcol.isCompCol() && !(selcol instanceof RptPsqlFormulaColumn))	{
					FileQuery.parseStatement(selcol
							.getExpressionOfCompCol(),
							addPsqlColumn, new Hashtable(3), new Hashtable(3), new Vector(3),
							universe, dataSourceName, jetConnection, getSupportInfo(), sqlMapInfo, rptUserName);
				}
			}
		}						
	}

	/**
	 * This api gets the Sql Expression for the psql query statement, with the
	 * server side condition as where clause.
	 * 
	 * @return String Sql Expression for the psql query
	 */
	public String getResolvedStatement() {
		// Builds a single-line statement: the select list uses false, so table-less columns take
		// the computed-column path and no @ references appear. The WHERE text is the server-side
		// condition, and there is no user-defined shortcut and no union step.
		jetConnection = getUConnection();
		if (jetConnection != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}

		// A null or empty condition leaves out the WHERE keyword.
		String criteria = getServerSideCondition();

		JoinsImpl final_JoinNode = new JoinsImpl(universe, dataSourceName, mappingName);

		final_JoinNode.setDbQuery(this);
		final_JoinNode.setSupportInfo(strExtraNameChar, strQuoteChar,
				strExtraKeywords);
		
		Vector pv = getPsqlJoinsVector();
		int nsize1 = pv.size();
		for (int i = 0; i < nsize1; i++) {
			final_JoinNode.addPsqlJoin((PsqlJoin) pv.elementAt(i));
		}

		String tabs_in_join = final_JoinNode.getJoinedTables();
		String tabs_not_in_join = final_JoinNode.getNon_JoinedTables();

		StringBuffer buf = new StringBuffer("SELECT ");

		if (isDistinct())
			buf.append("DISTINCT ");

		buf.append(getSelectList(false));

		buf.append(" FROM ");
		buf.append(tabs_not_in_join);
		if (tabs_in_join.length() > 0) {
			if (tabs_not_in_join.length() > 0)
				buf.append(",");
			buf.append(tabs_in_join);
		}

		if (criteria != null && criteria.length() > 0) {
			buf.append(" WHERE ");
			buf.append(criteria);
		}

		return buf.toString();
	} 

	/**
	 * Each union query contributes its own getResolvedStatement, so unions declared inside a union
	 * query are not appended. Unknown union names are skipped.
	 */
	public String getSQL() {
		StringBuffer buf = new StringBuffer(getResolvedStatement());
		int ncount = vUnion.size();
		if (ncount > 0) {
			PsqlUnion union = null;
			JetUQuery unionUQuery = null;
			String raw_unionQueryStr = null;
			for (int i = 0; i < ncount; i++) {				
				union = (PsqlUnion) vUnion.elementAt(i);
				unionUQuery = universe.GetQueryByResourceName(dataSourceName, union.getUnionQuery());

				if (unionUQuery != null) {
					raw_unionQueryStr = unionUQuery.getPsqlQuery().getResolvedStatement();
					buf.append(" UNION ").append(union.isUnionAll() ? "ALL " : "")
					.append(raw_unionQueryStr);
				}
			}
		}
		return buf.toString();
	} 
	
	/**
	 * This api resolves the column mapping names and replaces with the relavent
	 * sql names.
	 * 
	 * @param expression
	 *            String: expression to be parsed
	 * 
	 * @return String : Parsed expression
	 */
	public String resolveMappingNames(String expression) {
		// Resolves against the columns collected in addPsqlColumn, using whatever connection was
		// stored last.
		return FileQuery.getResolvedStatement(expression,addPsqlColumn, universe,
				dataSourceName, jetConnection, getSupportInfo(), sqlMapInfo);
	}
	
	
	/**
	 * This api clears all the variables and kills the references thr.
	 * 
	 */
	public void clearMem() {
		// After this call universe is null, so no builder that creates a JoinsImpl or looks up
		// unions can run.
		universe           = null;
		jetConnection      = null;
		convertedToAndQuery          = null;
		compressExpressionNode     = null;
		concatVectorsNode  = null;
		connectNode        = null;
		connectionNode     = null;
		containsNode       = null;
		if (addedElements != null) {
			addedElements.removeAllElements();
			addedElements = null;
		}
		if (addPsqlColumn != null) {
			addPsqlColumn.clear();
			addPsqlColumn = null;
		}
		if (addPsqlJoin != null) {
			addPsqlJoin.clear();
			addPsqlJoin = null;
		}
		if (addUFieldEntity != null) {
			addUFieldEntity.clear();
			addUFieldEntity = null;
		}
		if (addUFldQueryFieldEntity != null) {
			addUFldQueryFieldEntity.clear();
			addUFldQueryFieldEntity = null;
		}
		if (jetRptFormulaCache != null) {
			jetRptFormulaCache.clear();
			jetRptFormulaCache = null;
		}

		if (statementCache != null) {
			statementCache.clear();
			statementCache = null;
		}
		
	}

	
}
