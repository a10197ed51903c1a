/*
 * Builds a report query on top of PsqlQuery by adding universe fields, formulas and query fields
 * to its select list and table list. Adding a formula pulls in every table it reads, then walks
 * its references: plain fields become columns, query fields merge their whole query, and nested
 * formulas are added recursively. replaceTabName and replaceFldName rename mapping names across
 * tables, expressions, conditions and select columns, and report whether anything changed. getCopy
 * duplicates the query, copying tables before columns so the copied columns can be bound to the
 * copied tables. A scanner rewrites @-marked mapping names in join text into quoted table.column
 * text, using the name and quote characters of the connection it finds.
 */
package jet.universe.psql;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.UniverseUtil;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.QueryIntf;
import toolkit.db.sql.SqlTools;

/**
 * Most of the state used here (vSelCols, vTables, the where, and and having strings and vectors)
 * comes from PsqlQuery; this class adds the universe handles and the transient pair tables
 * declared at the end.
 */
public class RptPsqlQuery extends PsqlQuery implements QueryIntf {

    private static JRLogger log = JRLogger.getLogger(RptPsqlQuery.class.getName());

    private final int PO_PAIRS = 1;

	/**
	 * Adds a select column built from the given table column.
	 */
	public PsqlSelColumn addUFieldEntity(PsqlTable t, PsqlColumn u) {
		// The column takes its name, type, scale, nullability and array flag from u, and u's
		// precision is passed twice; it is bound to t both through the constructor and by the
		// direct assignment below.
		PsqlSelColumn c = new PsqlSelColumn(t, u.getName(), u.getType(), null,
				u.getPrecision(), u.getPrecision(), u.getScale(), 10, u.getNullable(),
				null, u.getArray());
		c.setSuperMappingName(u.getMappingName());
		c.table = t;
		vSelCols.addElement(c);
		// Records that the select list now holds columns taken from universe entities;
		// addUFormulaEntity sets the same flag when it finishes.
		UTableToPsqlTable = true;
		return c;
	}
	/**
	 * Returns null both for a null formula and for a formula that already has a column, so a null
	 * result does not tell the caller which case happened; otherwise it delegates to
	 * addUFormulaEntity.
	 */
	public RptPsqlFormulaColumn addUFormula(JetUFormula formula) {
		if (formula == null) {
			return null;
		}
		JetUFormula formula2 = formula;
    	if(formula2 != null){
    		// The lookup in vSelCols keeps at most one column per formula through this entry
    		// point; a hit means nothing is added.
    		PsqlSelColumn oCol = RptPsqlTools.getPsqlFmlCol((Vector)vSelCols, formula2);
    		if(oCol != null){
    			return null;
    		}
    		else{
    			return addUFormulaEntity(formula);
    		}
    	}
    	else{
    		return null;
    	}	
	}

	/**
	 * Performs no duplicate check of its own, so calling it directly for a formula that is already
	 * present adds a second column for it.
	 */
	public RptPsqlFormulaColumn addUFormulaEntity(JetUFormula formula) {
		if (formula == null) {
			return null;
		}
		JetUDatabase database = getDatabase();  
		// The tables the formula reads are found through GetTableByResourceName, and each one not
		// yet in vTables is converted and appended, so the FROM list covers every table the
		// formula needs.
		Vector tableViewV = RptPsqlTools.getRefTablesOfFormula(GetTableByResourceName, formula);
		int size = tableViewV.size();
		for(int i = 0; i < size; i++) {
			JetUTableView tv = (JetUTableView) tableViewV.elementAt(i);
			if(tv != null) {
				String qualifier = tv.getQualifier();
				String owner = tv.getOwner();
				String tableName = tv.getTableName(); 
				// Tables match on qualifier, owner and table name together; a conversion that
				// yields null is silently skipped.
				if(PsqlTable.getTableByName(vTables, qualifier, owner, tableName, false) == null) {
					PsqlTable psqlTable = RptPsqlTools.UTableToPsqlTable(tv, isShowMappingName());
					if (psqlTable != null) {
						vTables.addElement(psqlTable);
					}		
				}
			}
		}		
		// The formula column is appended before its references are walked, so any columns added
		// for its dependencies come after it in vSelCols.
		RptPsqlFormulaColumn fmlCol = new RptPsqlFormulaColumn(formula);
		vSelCols.addElement(fmlCol);
 		// References are the formula's database field mapping names followed by its formula
 		// mapping names, and each is resolved by name in the database; names that resolve to
 		// nothing are skipped.
 		Vector ref = DbTools.concatVectors(formula.getRefDbFld(), formula.getRefFormuFld());
 		int refSize = ref.size();
 		for (int i = 0; i < refSize; i++) {
 			String mappingName = (String) ref.elementAt(i);
 			if (mappingName != null) {
 				JetUResourceEntity entity = database.getResourceByName(mappingName);
 				if (entity != null) {
 					if (entity instanceof JetUField) {
						JetUField fld = (JetUField) entity;
						// Fields are deduplicated by their database column name; for example,
						// field Total in table Orders is looked up as "Orders.Total" and is only
						// added when no such column exists yet.
						String fldName = fld.getTable().getTableName() + "." + fld.getFldName();
						PsqlSelColumn col = PsqlSelColumn.getSelColByDBColumnName(vSelCols, fldName);
 						if (col == null) {
 							addUFieldEntity(fld, fld.getResourceName(), null);
 						}
 					} else if (entity instanceof JetUQueryField) {
 						JetUQueryField queryFld = (JetUQueryField) entity;
 						// A query-valued field brings in its whole query through merge rather than
 						// a single column.
 						merge(queryFld.getQuery().getPsqlQuery());
 					} else if (entity instanceof JetUFormula) {
 						JetUFormula formulaRef = (JetUFormula) entity;
 	 		    		PsqlSelColumn oCol = RptPsqlTools.getPsqlFmlCol((Vector)vSelCols, formulaRef);
 	 		    		if(oCol == null){
 	 		    			// Nested formulas that have no column yet are added through this same
 	 		    			// method, which in turn adds their own tables and references.
 	 		    			addUFormulaEntity(formulaRef);
 	 		    		}
 					}
 				}
 			}
 		}
 		UTableToPsqlTable = true;
 		return fmlCol;
	}

	/**
	 * The mapping name is not consulted; the field's entire query is merged and the method always
	 * returns null, so callers get no column back.
	 */
	public PsqlSelColumn addUFldQueryFieldEntity(JetUFldQueryField queryField, String mappingName) {
		if (queryField == null) {
			return null;
		}
		merge(queryField.getQuery().getPsqlQuery());
		return null;
	}

	/**
	 * Same as the field variant: merges the formula query field's whole query and always returns
	 * null.
	 */
	public PsqlSelColumn addUFmlQueryFieldEntity(JetUFmlQueryField queryField, String mappingName) {
		if (queryField == null) {
			return null;
		}
		merge(queryField.getQuery().getPsqlQuery());
		return null;
	}
	
	/**
	 * Matches are case-insensitive, and every table and select column whose name matches is
	 * renamed, not just the first; returns true if at least one rename took place.
	 */
	public boolean replaceTabName(String oldName, String newName) {
		boolean result = false;
		
		Vector ptv = getPsqlTables();
		int ptvcount = (ptv == null ? 0 : ptv.size());
		for (int j = 0; j < ptvcount; ++j) {
			PsqlTable pt = (PsqlTable)ptv.elementAt(j);
			if (pt.getMappingName().equalsIgnoreCase(oldName)) {
				pt.setMappingName(newName);
				result = true;
			}
		}

		int ver = (vSelCols == null ? 0 : vSelCols.size());
		for (int i = 0; i < ver; ++i) {
			PsqlSelColumn col = (PsqlSelColumn) vSelCols.elementAt(i);
			if (col.sTableName.equalsIgnoreCase(oldName)) {
				col.sTableName = newName;
				result = true;
			}
		}

		return result;
	}

	/**
	 * replace one field name in the and exp, having exp, 
	 * replWhereClause, groups in the selcols, and 
	 * the whole where clause
	 */
	public boolean replaceFldName(String oldName, String newFldMappingName) 
	{        
		// The query is resolved before any rewriting so that the names replaced below are those of
		// the resolved query.
		if (!GetQueryByResourceName) 
		{			
			resolveAll();			
		}

		boolean bTheAnswer = false;
		String newStr = null;
		String newStr2 = null;
		String exp = "";
		if (sExtWhere != null) 
		{
			// Each string gets two passes, names then parameter names, and the second pass runs on
			// the output of the first; a null result means that pass changed nothing, so the field
			// is kept and the flag only turns on after a real change.
			exp = UniverseUtil.replaceName(sExtWhere, oldName,newFldMappingName);
			if (exp != null) 
			{
				sExtWhere = exp;
				bTheAnswer = true;
			}
			
			exp = UniverseUtil.replaceParamName(sExtWhere, oldName,newFldMappingName);
			if (exp != null) 
			{
				sExtWhere = exp;
				bTheAnswer = true;
			}
			
		}
		if (sReplWhere != null) 
		{
			exp = UniverseUtil.replaceName(sReplWhere, oldName,newFldMappingName);
			if (exp != null) 
			{
				sReplWhere = exp;
				bTheAnswer = true;
			}
			exp = UniverseUtil.replaceParamName(sReplWhere, oldName,newFldMappingName);
			if (exp != null) 
			{
				sReplWhere = exp;
				bTheAnswer = true;
			}
		}
		/**
		 * get the tables
		 */
		int tabCount = (vTables == null ? 0 : vTables.size());
		// Table columns are renamed by a direct case-insensitive comparison of the whole mapping
		// name, not through UniverseUtil.
		for (int j = 0; j < tabCount; j++) 
		{
			Vector vcolumns = ((PsqlTable)vTables.elementAt(j)).getColumns();
			int ver = (vcolumns == null ? 0 : vcolumns.size());
			for (int i = 0; i < ver; ++i) 
			{
				PsqlColumn col = (PsqlColumn) vcolumns.elementAt(i);				
				if (col.getMappingName().equalsIgnoreCase(oldName)) 
				{				    
					col.setMappingName(newFldMappingName);
					bTheAnswer = true;
				}
			}
		}
		/**
		 * get and expression
		 */
		if (sAndExpression != null) 
		{
			exp = UniverseUtil.replaceName(sAndExpression, oldName,newFldMappingName);
			if (exp != null) 
			{
				sAndExpression = exp;
				bTheAnswer = true;
			}
		    
			exp = UniverseUtil.replaceParamName(sAndExpression, oldName,newFldMappingName);
			if (exp != null) 
			{
				sAndExpression = exp;
				bTheAnswer = true;
			}
		}
		
		int andCount = (vAndExpression == null ? 0 : vAndExpression.size());
		// A changed entry is removed and then reinserted at index n, so the vector's size stays
		// the same during the loop; the reinserted text carries both passes, or only the name pass
		// if the parameter pass found nothing.
		for (int n = andCount-1; n >= 0; n--) 
		{
			exp = (String)vAndExpression.elementAt(n);
			newStr = UniverseUtil.replaceName(exp, oldName,
					newFldMappingName);
			if (newStr != null) 
			{
				vAndExpression.removeElement(exp);
				newStr2 = UniverseUtil.replaceParamName(newStr, oldName, newFldMappingName);
				if (newStr2 != null) {
				    vAndExpression.insertElementAt(newStr2, n);
				} else {
				    vAndExpression.insertElementAt(newStr, n);
				}
				bTheAnswer = true;
			} 
			else 
			{
				// Only reached when the name pass found nothing, so this entry gets just the
				// parameter pass.
				newStr = UniverseUtil.replaceParamName(exp, oldName, newFldMappingName);
				if (newStr != null) 
				{
				    vAndExpression.removeElement(exp);
					vAndExpression.insertElementAt(newStr, n);
					bTheAnswer = true;
				}
			}
		}

		/**
		 * get having expression
		 */
		if (sHavingExpression != null) 
		{
			exp = UniverseUtil.replaceName(sHavingExpression, oldName,newFldMappingName);
			if (exp != null) 
			{
				sHavingExpression = exp;
				bTheAnswer = true;
			}
			
			exp = UniverseUtil.replaceParamName(sHavingExpression, oldName,newFldMappingName);
			if (exp != null) 
			{
				sHavingExpression = exp;
				bTheAnswer = true;
			}
		}

		andCount = (vHavingExpression == null ? 0 : vHavingExpression.size());
		// Same rewrite as for the and-list, walked forward; because each remove is paired with an
		// insert, andCount stays a valid bound.
		for (int n = 0; n < andCount ; n++) 
		{
			exp = (String)vHavingExpression.elementAt(n);
			
			newStr = UniverseUtil.replaceName(exp, oldName,
					newFldMappingName);
			if (newStr != null) 
			{
			    vHavingExpression.removeElement(exp);
			    newStr2 = UniverseUtil.replaceParamName(newStr, oldName, newFldMappingName);
			    if (newStr2 != null) {
			        vHavingExpression.insertElementAt(newStr2, n);
			    } else {
					vHavingExpression.insertElementAt(newStr, n);
			    }
				bTheAnswer = true;
			} 
			else 
			{
				newStr = UniverseUtil.replaceParamName(exp, oldName, newFldMappingName);
				if (newStr != null) 
				{
				    vHavingExpression.removeElement(exp);
					vHavingExpression.insertElementAt(newStr, n);
					bTheAnswer = true;
				}
			}
		}

		/**
		 * get select columns
		 */
		int selCount = (vSelCols == null ? 0 : vSelCols.size());
		for (int i = 0; i < selCount; ++i) {
			PsqlSelColumn col = (PsqlSelColumn) vSelCols.elementAt(i);
			if (col.getSuperMappingName() == null) {
				if (col instanceof RptPsqlFormulaColumn) {
					// Formula Defined in Rpt.
					((RptPsqlFormulaColumn)col).setUFormulaEntity((JetUFormula)GetTableOrViewByRealName.getDatabase().getResourceByName(newFldMappingName));
					col.setSuperMappingName(newFldMappingName);
					col.setName(newFldMappingName);
				} else if (col.isCompCol() // calculation column calculated from some column(s)
							&& col.getMappingName().equalsIgnoreCase(oldName)) {
					col.mappingName = newFldMappingName;
				}
			} else {
				// Columns that carry a super mapping name are renamed only when it matches
				// oldName, ignoring case.
				if (col.getSuperMappingName().equalsIgnoreCase(oldName)) {
					col.setSuperMappingName(newFldMappingName);
			        bTheAnswer = true;
				}
			}
			/**
			 * replace names in the column conditions
			 */
			Vector strTemp = col.getConditionsVector();
			int vcount = (strTemp == null ? 0 : strTemp.size());
			String test = "";
			// A condition is replaced in place only when at least one of the two passes changed
			// it; untouched entries keep their position.
			for ( int k = vcount - 1; k >= 0; k--) 
			{
			    boolean needReplace = false;
			    test = (String)strTemp.elementAt(k);
				if (test != null) {
					String newExp = UniverseUtil.replaceName(test,
							 oldName,
							 newFldMappingName);
					if (newExp != null) {
						test = newExp;
						needReplace = true;
						bTheAnswer = true;
					}
					newExp = UniverseUtil.replaceParamName(test, oldName, newFldMappingName);
					if (newExp != null) {
						test = newExp;
						needReplace = true;
						bTheAnswer = true;
				    }
				}
				if (needReplace) {
				strTemp.removeElementAt(k);
				strTemp.insertElementAt(test, k);
				}
			}
		}

		/**
		 * get select column mapping names
		 */
		int gbvCount = (vecSelColMappingNames == null ? 0 : vecSelColMappingNames.size());
		String test = "";
		// Select column mapping names are replaced by a whole-name match, ignoring case; this step
		// never changes the return value.
		for ( int k = 0; k < gbvCount; k++) 
		{
			test = (String)vecSelColMappingNames.elementAt(k);
			if (test.equalsIgnoreCase(oldName)) {
				vecSelColMappingNames.set(k, newFldMappingName);
			}
		}
		return bTheAnswer;
	}

	/**
	 * Strings and flags are assigned directly, the and and having vectors are cloned one level
	 * deep, and tables, select columns, joins and unions are copied element by element.
	 */
	public RptPsqlQuery getCopy() {
		RptPsqlQuery copy = new RptPsqlQuery();		
	
		if (!GetQueryByResourceName) 
		{			
			resolveAll();			
		}	
		
		// Copy Primitive data members.
		copy.ver = ver;
		copy.convertToAndExpressionString = convertToAndExpressionString;
		copy.GetTableByResourceName = GetTableByResourceName;
		copy.dataSourceName = dataSourceName;
		copy.mappingName = mappingName;
		copy.sExtWhere = sExtWhere;
		copy.sReplWhere = sReplWhere;
		copy.altWhereClause = altWhereClause;
		copy.bDistinct = bDistinct;
		copy.bIgnorePredicateIfParamIsNull = bIgnorePredicateIfParamIsNull;
		copy.rptUserName = rptUserName;
        copy.username = username;
        copy.password = password;
		copy.share = share;

		// Copy object members.
		// copy table list.
		int vTables_size = vTables.size();
		// Tables are copied first because each select column is copied against copy.vTables
		// further down.
		copy.vTables = new Vector(vTables_size);
		for (int i = 0; i < vTables_size; i++) {
			PsqlTable table = (PsqlTable) vTables.elementAt(i);
			copy.vTables.addElement(table.getCopy());
		}
		
		// If cloning the search condition throws ConditionException, the exception is swallowed
		// and the copy keeps its own initial searchConditionExpression.
		try {
            copy.searchConditionExpression = ExpressionToolKit.cloneExpression(this.searchConditionExpression);
        } catch (ConditionException e) {
        }
		
		copy.sAndExpression = sAndExpression;
		copy.vAndExpression = (vAndExpression == null ? null : (Vector)vAndExpression.clone());
		copy.sHavingExpression = sHavingExpression;
		copy.vHavingExpression = (vHavingExpression == null ? null : (Vector)vHavingExpression.clone());

		copy.userDefinedQueryStmt = userDefinedQueryStmt;
		
		// Null entries are dropped, so positions can shift: [A, null, B] in this query becomes [A,
		// B] in the copy.
		int vecSelColMappingNames_size = vecSelColMappingNames.size();
		for (int i = 0; i < vecSelColMappingNames_size; i++) {
			String selColMappingName = (String) vecSelColMappingNames.elementAt(i);
			if (selColMappingName != null) {
				copy.vecSelColMappingNames.addElement(selColMappingName);
			}
		}

		copy.bStateOfUnqualifiedName = bStateOfUnqualifiedName;
		copy.bStateOfJoinOnForeignKeys = bStateOfJoinOnForeignKeys;
		copy.bStateOfJoinOnPrimaryKey = bStateOfJoinOnPrimaryKey;
		copy.bStateOfJoinOnLikeName = bStateOfJoinOnLikeName;
		copy.bStateOfProhibitCartesianProducts = bStateOfProhibitCartesianProducts;
		copy.bStateOfShowTableNames = bStateOfShowTableNames;
		copy.bShowMappingName = bShowMappingName;

		copy.objConnectInfo = objConnectInfo;
		copy.GetTableOrViewByRealName = GetTableOrViewByRealName;
		copy.GetTableOrViewByResourceName = GetTableOrViewByResourceName;
		// The copy's vector holds this query's entries followed by this query itself, so each copy
		// grows the vector by one.
		copy.addElement = (Vector) addElement.clone();
		copy.addElement.addElement(this);

		// copy Column list.
		int vSelCols_size = vSelCols.size();
		for (int i = 0; i < vSelCols_size; i++) {
			PsqlSelColumn col = (PsqlSelColumn) vSelCols.elementAt(i);
			if (col != null) {
				copy.vSelCols.addElement(col.getCopy(copy.vTables));
			}
		}

		// copy Join list.
		int vPsqlJoin_size = vPsqlJoin.size();
		for (int i = 0; i < vPsqlJoin_size; i++) {
			PsqlJoin join = (PsqlJoin) vPsqlJoin.elementAt(i);
			// Joins that are not resolved are dropped, so the copy may hold fewer joins than this
			// query.
			if (join != null && !join.isNotResolved()) { //copy only resolved joins
				copy.vPsqlJoin.addElement(join.getCopy());
			}
		}
		copy.GetTableOrViewByResourceName();
		copy.PO_PAIRS();
		
		// copy Union list.
		int vUnion_size = vUnion.size();
		copy.vUnion = new Vector(vUnion_size);
		for (int i = 0; i < vUnion_size; i++) {
			copy.vUnion.addElement(((PsqlUnion)vUnion.elementAt(i)).getCopy());
		}
		copy.debug = debug;
		return copy;
	}
	private transient String debug = "";

	/**
	 * Looks for a connection in this order: the cached GetTableOrViewByRealName; then the tables
	 * from last to first, taking the first whose universe table or view has a connection; then the
	 * database connection when a universe is set. If the loop does not return, conn is still null,
	 * so the result is null when no universe is set.
	 */
	public JetUConnection getUConnection() {
		if (GetTableOrViewByRealName != null) {
			return (JetUConnection) GetTableOrViewByRealName;
		}

		int vTables_size = vTables.size();
		JetUConnection conn = null;
		for (int i = vTables_size - 1; i >= 0; i--) {
			PsqlTable table = (PsqlTable) vTables.elementAt(i);
			if (table != null) {
				JetUTableView tableOrView = getDatabase().GetTableOrViewByRealName(table.getConnection(), table.getName());
				if (tableOrView != null) {
					conn = (JetUConnection) tableOrView.getConnection();
					if (conn != null) {
						return conn;
					}
				}
			}
		}

		if (GetTableByResourceName == null) {
			return conn;
		  } else { 
			return (JetUConnection) getDatabase().getConnection();}
	}

	/**
	 * Returns the stored GetTableOrViewByResourceName string, not a name taken from the
	 * connection.
	 */
	public String getConnectionName() {
		return GetTableOrViewByResourceName;
	}

	/**
	 * These handles are transient, so they are not part of serialized state; getCopy carries
	 * GetTableByResourceName, GetTableOrViewByRealName and GetTableOrViewByResourceName over to
	 * the copy.
	 */
	private transient boolean GetQueryByResourceName = false;

	private transient JetUUniverse GetTableByResourceName = null;
	private transient JetUConnection GetTableOrViewByRealName = null;
	private transient String GetTableOrViewByResourceName = null;

	private transient boolean UTableToPsqlTable = false;

	// Extra char pairs for each database brand.
	private String strExtraNameChar = DbTools.sExtraNameChar;
	private String strQuoteChar = DbTools.sQuoteChar;
	private String strExtraKeywords = DbTools.strExtraKeywords;
	String dataSourceName = "";
	private String bStateOfJoinOnLikeName (String joinExpression) {
		// Replace entity mapping names marked with '@' by resource names in the join expression.

		if (StringTools.nullOrAllSpaces(joinExpression) || isMirevoObjProtocal()) {
			return joinExpression;
		}
		// Eg. @"Table1" and table1.@Field are both handled.
		int nScanMode = 0; // 0 - Normal, 1 - Name, 2 - Quote
		StringBuffer sbReplaced = new StringBuffer();
		StringBuffer sbName = new StringBuffer();
		// The '@' itself is never kept in sbName; the replacement method adds it back when a name
		// cannot be resolved.
		for (int i = 0, nLen = joinExpression.length(); i < nLen; i++) {
			char c = joinExpression.charAt(i);
			switch (nScanMode) {
			case 0: // Scan mode
				if (c == '@') {
					sbName.setLength(0);
					nScanMode = 1;
				} else {
					sbReplaced.append(c);
				}
				break;

			case 1: // Name mode
				if (c == '"') {
					sbName.append(c);
					nScanMode = 2;
				} else if (Character.isLetterOrDigit(c) || c == '_') {
					sbName.append(c);
				} else {
					sbReplaced.append(this.bStateOfJoinOnPrimaryKey(sbName.toString()));
					sbName.setLength(0);
					nScanMode = 0;
					// Re-read this character in normal mode.
					i--;
				}
				break;

			case 2: // Quote mode
				sbName.append(c);
				if (c == '"') {
					sbReplaced.append(this.bStateOfJoinOnPrimaryKey(sbName.toString()));
					sbName.setLength(0);
					nScanMode = 0;
				}
				break;

			default:
				break;
			}
		}

		// A name still open at the end of the text, such as a trailing "@Total" or an unclosed
		// quote, is flushed through the same replacement.
		if (nScanMode != 0) {
			sbReplaced.append(this.bStateOfJoinOnPrimaryKey(sbName.toString()));
		}

		return sbReplaced.toString();
	}

	/**
	 * GetTableOrViewByRealName is refreshed here, and since getUConnection returns that field
	 * whenever it is set, later calls keep reusing the first connection found. Quoted names such
	 * as "\"Table1\"" have their quotes removed before lookup. A plain field gives its table name,
	 * taken through sqlMapInfo's map keyed by the upper-cased table resource name when a map is
	 * set, joined with a dot to its field name, and each part is quoted only when DbTools finds it
	 * necessary. Query fields always use their own table name. Anything else, including the case
	 * with no universe, comes back as "@" plus the name, so the text survives unchanged.
	 */
	private String bStateOfJoinOnPrimaryKey(String mappingName) {
		// if mappingName cannot be found in table data,
		// return original string like @MAPPINGNAME
		GetTableOrViewByRealName = getUConnection();
		if (GetTableOrViewByRealName != null) {
			strExtraNameChar = getSupportInfo().getExtraNameChar();
			strQuoteChar = getSupportInfo().getQuoteChar();
			strExtraKeywords = getSupportInfo().getExtraKeywords();
		}

		if(GetTableByResourceName == null){
			return "@" + mappingName;
		}
		JetUResourceEntity resEntity = getDatabase().getResourceByName(SqlTools.removeQuotes(mappingName));
		if (resEntity != null) {
			if (resEntity instanceof JetUField) {
				// Field
				JetUField fld = (JetUField) resEntity;
				
				String tblName;
				if (sqlMapInfo == null) {
				  tblName = fld.getTable().getTableName();
				} else {
				  tblName = (String)sqlMapInfo.getTabMap().get(fld.getTable().getResourceName().toUpperCase());
				}
				
				return DbTools.quotedWhenNeed(tblName, strExtraNameChar, strQuoteChar, strExtraKeywords)
						 + "." + DbTools.quotedWhenNeed(fld.getFldName(), strExtraNameChar, strQuoteChar, strExtraKeywords);
			} else if (resEntity instanceof JetUFldQueryField) {
				JetUFldQueryField queryFld = (JetUFldQueryField) resEntity;
				return DbTools.quotedWhenNeed(queryFld.getTable().getTableName(),
						strExtraNameChar, strQuoteChar, strExtraKeywords) 
						+ "." + DbTools.quotedWhenNeed(queryFld.getFldName(), strExtraNameChar, strQuoteChar, strExtraKeywords);
			}
		}
		return "@" + mappingName;
	}

	/**
	 * These getters return the live tables, so changes made by callers affect this query; getCopy
	 * does not carry them over, and a copy starts with new empty tables.
	 */
	public Hashtable getParameterValuePairs() {
		return addPsqlColumn;
	}

	public Hashtable getParameterObjectPairs() {
		return addPsqlJoin;
	}

	public Hashtable getFormulaValuePairs() {
		return addUFieldEntity;
	}

	public Hashtable getMappingNameFormulaPairs() {
		return addUFldQueryFieldEntity;
	}

	private transient Vector addElement = new Vector(2);
	private transient Hashtable addPsqlColumn = new Hashtable(5);
	private transient Hashtable addPsqlJoin = new Hashtable(5);
	private transient Hashtable addUFieldEntity = new Hashtable(5);
	private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);
	private transient Hashtable addUFmlQueryFieldEntity = new Hashtable(5);
	private transient Hashtable addUFormula = null;
	private transient Hashtable addUFormulaEntity = null;
	private transient Vector charAt = null;
	private transient Vector clone = null;
	private transient Vector cloneExpression = null;
	private transient JetRptPsqlQuery convertToAndExpressionString = null;

	/**
	 * Unlike the transient fields around it, this is serialized state, and getCopy copies it.
	 */
	private String rptUserName;
	private transient boolean elementAt = false;

}
