/*
 * Turns a parsed SQL query tree into the PsqlQuery model. FROM entries are resolved to catalog
 * tables through the database connection and collected with their join conditions. SELECT entries
 * become selected columns in a map keyed by upper-case mapping name. A DISTINCT quantifier sets a
 * flag, and the WHERE condition is handed to further passes. The FROM clause must be handled
 * first, because select-list resolution searches only the tables it collected, duplicate-column
 * expressions read its name map, and table lookup needs the connection it caches. Unsupported
 * constructs, such as local references, cross joins, named-column joins and the ALL quantifier,
 * raise ReloadQueryException.
 */
package jet.universe.psql;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JResource;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFormulaInterface;
import jet.universe.JetUTableView;
import jet.util.HashVector;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.QueryIntf;
import toolkit.db.ReloadQueryException;
import toolkit.db.query.parser.ASTAllColumnsOfOneTable;
import toolkit.db.query.parser.ASTAsterisk;
import toolkit.db.query.parser.ASTColumnReference;
import toolkit.db.query.parser.ASTColumnReferenceAbstract;
import toolkit.db.query.parser.ASTCrossJoinClause;
import toolkit.db.query.parser.ASTDerivedColumn;
import toolkit.db.query.parser.ASTFromClause;
import toolkit.db.query.parser.ASTJRColumnReference;
import toolkit.db.query.parser.ASTJoinPredicate;
import toolkit.db.query.parser.ASTLocalColumnReference;
import toolkit.db.query.parser.ASTLocalTableReference;
import toolkit.db.query.parser.ASTNamedColumnsJoin;
import toolkit.db.query.parser.ASTQualifiedJoinClause;
import toolkit.db.query.parser.ASTSearchCondition;
import toolkit.db.query.parser.ASTSelectList;
import toolkit.db.query.parser.ASTSetQuantifier;
import toolkit.db.query.parser.ASTTableReference;
import toolkit.db.query.parser.ASTWhereClause;
import toolkit.db.query.parser.Node;
import toolkit.db.query.parser.QueryParser;

/**
 * Per-query results live in transient fields that start null or empty and are filled by the clause
 * handlers below. The table list, join list, output list and the name and counter maps must be
 * created before any handler runs.
 */
public class RptPsqlQuery extends PsqlQuery implements QueryIntf {

    private final int V_POS = 2;

    private transient String ResolvedQueryScopeMappingName = "";

    private transient boolean UTableToPsqlTable = false;
    private transient boolean __sys__USERNAME = false;
    private transient boolean _getLogic = false;
    private transient boolean _makeAndLine = false;
    private transient boolean addAll = false;
    private transient Vector addElement = new Vector(2);

    private transient Hashtable addPsqlColumn = new Hashtable(5);
    private transient Hashtable addPsqlJoin = new Hashtable(5);
    private transient Hashtable addUFieldEntity = new Hashtable(5);
    private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);
    private transient Hashtable addUFmlQueryFieldEntity = new Hashtable(5);
    private transient Hashtable addUFormula = null;
    private transient Hashtable addUFormulaByName = null;
    private transient Hashtable addUFormulaEntity = null;
    private transient Hashtable allSpaces = null;
    private transient Hashtable append = null;
    private boolean bGotSTW = false;

    // Tables of the FROM clause.
    private transient Vector defaultValue = null;
    // Output columns of the SELECT clause.
    private transient Vector deleteCharAt = null;
    // Joins of the FROM clause.
    private transient Vector desiredAssertionStatus = null;
    // Set when the DISTINCT quantifier is used.
    private transient boolean elementAt = false;
    // Upper-case table mapping name to qualified table name.
    private transient Hashtable elements = null;
    // Upper-case column mapping name to selected column.
    private transient HashVector end = null;
    // Upper-case column name to count of duplicated uses.
    private transient Hashtable endsWith = null;
    // Counter for generated field names.
    private transient int equals = 0;
    // Connection of the database.
    private transient JetUConnection equalsIgnoreCase = null;

    /**
     * Walks the FROM children left to right. A plain table reference is resolved, appended to the
     * table list and recorded in the table name map. A qualified join clause resolves its own
     * table as table1 and builds one PsqlJoin against table0, which is the last plain table
     * reference seen, not the right side of an earlier join. Any other child kind throws, so one
     * unsupported entry fails the whole clause.
     */
    private final void ResolvedQueryScopeMappingName(ASTFromClause fromClause)
    throws ReloadQueryException 
    { 
        // The connection is cached here because _makeAndLine reads it, so table resolution works
        // only once this line has run.
        equalsIgnoreCase = getDatabase().getConnection();
        int nc = fromClause.jjtGetNumChildren();
        Node child = null, gc = null;
        ASTTableReference tableReference;
        ASTQualifiedJoinClause qualifiedJoinClause;
        ASTJoinPredicate joinPredicate;
        PsqlTable table0 = null, table1 = null;
        PsqlColumn column0 = null, column1 = null;
        String op = null;
        int jtyp;
        for (int i = 0; i < nc; ++i) 
        {
            child = fromClause.jjtGetChild(i);
            if (child instanceof ASTTableReference) {
                tableReference = (ASTTableReference)child;
                table0 = _makeAndLine(tableReference);
                defaultValue.addElement(table0);
                // A later table with the same upper-case mapping name replaces this entry.
                elements.put(table0.getMappingName().toUpperCase(), 
                    tableReference.getQualifiedName());
            }
            else if (child instanceof ASTLocalTableReference)
                throw new ReloadQueryException("Do not support local table reference!");
            else if (child instanceof ASTQualifiedJoinClause) {
                // Child 0 of a join clause is the joined table and child 1 its join specification.
                // The table is resolved and registered first so that the right-hand column of the
                // condition can be looked up in it.
                gc = child.jjtGetChild(0);
                if (gc instanceof ASTTableReference) {
                    tableReference = (ASTTableReference)gc;
                    table1 = _makeAndLine(tableReference);
                    defaultValue.addElement(table1);
                    elements.put(table1.getMappingName().toUpperCase(), 
                        tableReference.getQualifiedName());
                }
                else if (gc instanceof ASTLocalTableReference)
                    throw new ReloadQueryException("Do not support local table reference!");
                else 
                    throw new ReloadQueryException("Unexpected node: '" + 
                        gc.getClass().getName() + "' in FROM clause! '");
                qualifiedJoinClause = (ASTQualifiedJoinClause)child;
                jtyp = qualifiedJoinClause.getJoinType();
                gc = child.jjtGetChild(1);
                if (gc instanceof ASTJoinPredicate) {
                    joinPredicate = (ASTJoinPredicate)gc;
                    ASTColumnReferenceAbstract acr = joinPredicate.getColumnFrom();
                    if (acr instanceof ASTColumnReference) {
                        // Only the column name of each side is used: the left column is always
                        // searched in table0 and the right column in table1, whatever table prefix
                        // was written in the condition.
                        column0 = allSpaces(table0, (ASTColumnReference)acr);
                    }
                    else if (acr instanceof ASTLocalColumnReference) {
                        throw new ReloadQueryException("Do not support local column reference!");
                    }
                    else {
                        throw new ReloadQueryException("Unexpected node: '" + 
                            acr.getClass().getName() + "' in join condition! ");
                    }
                    op = joinPredicate.getOperator();
                    acr = joinPredicate.getColumnTo();
                    if (acr instanceof ASTColumnReference) {
                        column1 = allSpaces(table1, (ASTColumnReference)acr);
                    }
                    else if (acr instanceof ASTLocalColumnReference) {
                        throw new ReloadQueryException("Do not support local column reference!");
                    }
                    else {
                        throw new ReloadQueryException("Unexpected node: '" + 
                            acr.getClass().getName() + "' in join condition! ");
                    }
                    // Besides both tables and columns, the join also receives the whole table list
                    // collected so far.
                    PsqlJoin join = new PsqlJoin(defaultValue, table0, table1, 
                        column0, column1, op);
                    join.setOuterJoin(jtyp);
                    desiredAssertionStatus.addElement(join);
                }
                else if (gc instanceof ASTNamedColumnsJoin)
                    throw new ReloadQueryException("Do not support named columns join specification!");
                else 
                    throw new ReloadQueryException("Unexpected node: '" + 
                        gc.getClass().getName() + "' in join specification! ");
            }
            else if (child instanceof ASTCrossJoinClause)
                throw new ReloadQueryException("Do not support cross join specification!");
            else 
                throw new ReloadQueryException("Unexpected node: '" + 
                    child.getClass().getName() + "' in FROM clause! '");
        }
    }

    /**
     * Only DISTINCT is accepted, compared without regard to case, and it sets the distinct flag.
     * An explicit ALL or any other word aborts the reload.
     */
    private final void UTableToPsqlTable(ASTSetQuantifier setQuantifier)
    throws ReloadQueryException {
        String q = setQuantifier.getQuantifier();
        if (q.equalsIgnoreCase("DISTINCT"))
            elementAt = true;
        else if (q.equalsIgnoreCase("ALL"))
            throw new ReloadQueryException("Do not support ALL quantifier!");
        else 
            throw new ReloadQueryException("Unexpected specifier '"+q+
                "' in SET QUANTIFIER clause!");
    }

    /**
     * Lenient select-list handler. An asterisk expands to every column of every FROM table in FROM
     * order, t.* expands to the columns of the one FROM table its prefix names, and a derived
     * column goes through addPsqlJoin. Everything accumulates in the selected-column map first, so
     * the output list reflects names after all duplicate numbering.
     */
    private void V_POS(ASTSelectList selectList)
    throws ReloadQueryException {
        
        ASTDerivedColumn derivedColumn;
        ASTTableReference tableReference;
        PsqlTable table = null;
        Node child, gc;
        int n = selectList.jjtGetNumChildren();
        for (int i = 0; i < n; ++i) {
            child = selectList.jjtGetChild(i);
            if (child instanceof ASTAsterisk)
                addElement(defaultValue);
            else if (child instanceof ASTAllColumnsOfOneTable) {
                gc = child.jjtGetChild(0);
                if (gc instanceof ASTTableReference) {
                    tableReference = (ASTTableReference)gc;
                    // addAll throws unless exactly one FROM table matches the prefix, so a
                    // non-null table always reaches addPsqlColumn.
                    table = addAll(defaultValue, tableReference);
                    addPsqlColumn(table);
                }
                else if (gc instanceof ASTLocalTableReference) {
                    throw new ReloadQueryException("Do not support local table reference!");
                }
                else {
                    throw new ReloadQueryException("Unexpected node '"+
                        child.getClass().getName()+ "' in SELECT clause!");
                }
            }
            else if (child instanceof ASTDerivedColumn) {
                derivedColumn = (ASTDerivedColumn)child;
                addPsqlJoin(derivedColumn);
            }
            else {
                throw new ReloadQueryException("Unexpected node '"+
                    child.getClass().getName()+ "' in SELECT clause!");
            }
        }
        // Collect the resolved columns as output columns.
        Enumeration keys = end.elements();
        while (keys.hasMoreElements()) {
            Object aKey = keys.nextElement();
            deleteCharAt.addElement(end.get(aKey));
        }
    }

    /**
     * Strict version of the select list, which does not allow
     * 1. t.* select
     * 2. * select
     */
    private void __sys__USERNAME(ASTSelectList selectList)
    throws ReloadQueryException {
        
        ASTDerivedColumn derivedColumn;
        ASTTableReference tableReference;
        Node child, gc;
        int n = selectList.jjtGetNumChildren();
        for (int i = 0; i < n; ++i) {
            child = selectList.jjtGetChild(i);
            // Any asterisk entry aborts the reload at once, so with this handler only derived
            // columns ever reach the selected-column map.
            if (child instanceof ASTAsterisk)
                throw new ReloadQueryException("Do not support select tasterisk for new Customized SQL Model!");
            else if (child instanceof ASTAllColumnsOfOneTable) {
                gc = child.jjtGetChild(0);
                if (gc instanceof ASTTableReference) {
                    tableReference = (ASTTableReference)gc;
                    // The prefix is resolved before the unsupported-select error. An unknown or
                    // ambiguous table prefix therefore reports that problem instead.
                    addAll(defaultValue, tableReference);
                    throw new ReloadQueryException("Do not support select tasterisk from special table for new Customized SQL Model!");
                }
                else if (gc instanceof ASTLocalTableReference) {
                    throw new ReloadQueryException("Do not support local table reference!");
                }
                else {
                    throw new ReloadQueryException("Unexpected node '"+
                        child.getClass().getName()+ "' in SELECT clause!");
                }
            }
            else if (child instanceof ASTDerivedColumn) {
                derivedColumn = (ASTDerivedColumn)child;
                addPsqlJoin(derivedColumn);
            }
            else {
                throw new ReloadQueryException("Unexpected node '"+
                    child.getClass().getName()+ "' in SELECT clause!");
            }
        }
        // Collect the resolved columns as output columns.
        Enumeration keys = end.elements();
        while (keys.hasMoreElements()) {
            Object aKey = keys.nextElement();
            deleteCharAt.addElement(end.get(aKey));
        }
    }

    /**
     * The search condition must be the first child of the WHERE node and is processed by
     * altWhereClause. The child count is checked only afterwards: a WHERE node left with no
     * children by that step is detached from its parent, and otherwise the same condition object
     * goes on to bGotSTW.
     */
    private final void _getLogic(ASTWhereClause whereClause)
    throws ReloadQueryException {
        ASTSearchCondition searchCondition = 
        (ASTSearchCondition)whereClause.jjtGetChild(0);
        altWhereClause(searchCondition);
        if (whereClause.jjtGetNumChildren() == 0) 
             whereClause.jjtGetParent().jjtRemoveChild(whereClause);
        else 
             bGotSTW(searchCondition);
    }

    /**
     * Resolves a table reference against the connection catalog. When the name as written finds
     * nothing, the lookup is repeated with catalog and schema swapped, so a two-part prefix can
     * match either way. Exactly one table or view must result: none raises the CAT_PSQL_3 resource
     * message and several raise an ambiguity error. An alias becomes the correlation name, on
     * which later prefix matching and column naming depend.
     */
    private final PsqlTable _makeAndLine(ASTTableReference tableReference)
    throws ReloadQueryException {
        PsqlTable table = null;
        Vector tv = equalsIgnoreCase.getTableViewsBy3PartName
            (tableReference.getCatalogName(), tableReference.getSchemaName(), 
            tableReference.getTableName(), 15);
        if (tv.size() == 0)
            tv.addAll(equalsIgnoreCase.getTableViewsBy3PartName
                (tableReference.getSchemaName(), tableReference.getCatalogName(), 
                tableReference.getTableName(), 15));
        if (tv.size() == 0)
            throw new ReloadQueryException(JResource.getMessage("CAT_PSQL_3", 
                new String[] {tableReference.getQualifiedName()}));
        else if (tv.size() > 1)
            throw new ReloadQueryException("Ambiguous table defined: '"
                + tableReference.getQualifiedName() + "'!");
        JetUTableView utv = (JetUTableView)tv.elementAt(0);
        table = RptPsqlTools.UTableToPsqlTable(utv, bShowMappingName);
        if (tableReference.getAliasName() != null) {
            table.setCorrelationName(tableReference.getAliasName());
        }
        return table;
    }

    /**
     * Picks the single FROM table that a t.* prefix names, using the matching rules of
     * addUFormulaEntity. Zero or several matches throw.
     */
    private static final PsqlTable addAll(
        Vector tables, ASTTableReference tableRef)
    throws ReloadQueryException {
        PsqlTable table = null;
        Vector tbs = addUFormulaEntity(tables, tableRef.getCatalogName(), 
            tableRef.getSchemaName(), tableRef.getTableName());
        if (tbs.size() == 0) // No matched table
            throw new ReloadQueryException("The table of '"+
                tableRef.getQualifiedName()+ 
                "' does not match with a table name or alias name used in the query.");
        else if (tbs.size() > 1) // More than one table define, ambiguious
            throw new ReloadQueryException("Ambiguous table defined: '"+
                tableRef.getQualifiedName()+"'!");
        else
            table = (PsqlTable)tbs.elementAt(0);
        return table;
    }

    /**
     * Adds the columns of each table in list order. On a name clash between tables the earlier
     * table keeps the plain name: with two unaliased tables both holding ID, the first gives ID
     * and the second ID_0.
     */
    private final void addElement(Vector tbs)
    throws ReloadQueryException {
        int n = tbs.size();
        for (int i = 0; i < n; ++i) {
            PsqlTable psqlTable = (PsqlTable)tbs.elementAt(i);
            addPsqlColumn(psqlTable);
        }
    }

    /**
     * Each column gets its select column from addUFormula and is stored under its upper-case
     * mapping name. A name already present receives a numbered suffix there instead of replacing
     * the earlier entry.
     */
    private final void addPsqlColumn(PsqlTable psqlTable) throws ReloadQueryException {
        Vector columns = psqlTable.getColumns();
        int nc = columns.size();
        PsqlColumn column = null;
        PsqlSelColumn selColumn = null;
        for (int i = 0; i < nc; ++i) {
            column = (PsqlColumn)columns.elementAt(i);
            selColumn = addUFormula(psqlTable, column);
            end.put(selColumn.getMappingName().toUpperCase(), selColumn);
        }
    }

    /**
     * Chooses the representation of a select-list entry by trying to parse its expression as a
     * single column reference. A plain column goes to addUFieldEntity and a JR column reference to
     * addUFldQueryFieldEntity. Text that does not parse as a column, such as a constant or
     * formula, becomes an expression column. The alias may be null and is passed along as is.
     */
    private final void addPsqlJoin(ASTDerivedColumn derivedColumn)
    throws ReloadQueryException
    {
        String theExpression = derivedColumn.getExpression();
        String superField = derivedColumn.getAliasName();

        ASTColumnReferenceAbstract columnRef = 
            QueryParser.parseColumn(theExpression);
        if (columnRef != null){
            if (columnRef instanceof ASTColumnReference)
                addUFieldEntity((ASTColumnReference)columnRef, superField);
            else if (columnRef instanceof ASTLocalColumnReference)
                throw new ReloadQueryException
                    ("Do not support local column reference!");
            else if (columnRef instanceof ASTJRColumnReference) {
                addUFldQueryFieldEntity(derivedColumn, 
                    (ASTJRColumnReference)columnRef, superField);
            }
            else              
                throw new ReloadQueryException("Unexpected node: '" + 
                    columnRef.getClass().getName() + "'! ");
        }
        else // Constant value or a Formula.
            addUFmlQueryFieldEntity(derivedColumn);
    }

    /**
     * Finds the one table column that a select-list column reference names. Candidate tables come
     * from the written prefix. Every column of every candidate is then compared by name, ignoring
     * case. A second hit anywhere throws an ambiguity error, so an unprefixed ID present in two
     * unaliased tables fails. No hit throws a not-found error.
     */
    private final void addUFieldEntity(ASTColumnReference columnRef, String superField)
    throws ReloadQueryException {
        String catalog = columnRef.getCatalogName();
        String schema = columnRef.getSchemaName();
        String tableName = columnRef.getTableName();
        Vector tbs = addUFormulaEntity(defaultValue, catalog, schema, tableName);
        if (tbs.size() == 0) // retry with catalog and schema swapped
            tbs.addAll(addUFormulaEntity(defaultValue, schema, catalog, tableName));
        PsqlTable t = null;
        PsqlColumn c = null;
        String columnName = columnRef.getColumnName();
        for (int i = 0; i < tbs.size(); ++i) {
            PsqlTable tt = (PsqlTable)tbs.elementAt(i);
            Vector columns = tt.getColumns();
            for (int j = 0; j < columns.size(); ++j) {
                PsqlColumn cc = (PsqlColumn)columns.elementAt(j);
                if (columnName.equalsIgnoreCase(cc.getName())) {
                    if (c != null)
                        throw new ReloadQueryException("Ambiguous column defined: '"
                            + columnRef.getQualifiedName() + "' in SELECT clause!");
                    else {
                        t = tt;
                        c = cc;
                    }
                }
            }
        }
        if (c == null)
            throw new ReloadQueryException("Cannot find column '"
                +columnRef.getQualifiedName()+"' in any table!");
       
        PsqlSelColumn selColumn = null;
        // With an alias the column is not bound to its table. It becomes a computed column named
        // by the alias, whose expression is the reference exactly as written in the query.
        if (superField != null) {
            selColumn = new PsqlSelColumn();
            selColumn.setName(superField);
            selColumn.setMappingName(superField);
            selColumn.setCompCol(true);
            selColumn.setExpressionOfCompCol(columnRef.getQualifiedName());
            selColumn.setShowMappingName(t.isShowMappingName());
        }
        else{
            // Without an alias, addUFormula builds the table-bound column and numbers its name if
            // that name is already selected.
            selColumn = addUFormula(t, c);
        }
        // Because the map is keyed by upper-case mapping name, an alias equal to a name already
        // selected replaces that entry.
        end.put(selColumn.getMappingName().toUpperCase(), selColumn);
    }

    private final void addUFldQueryFieldEntity(ASTDerivedColumn theCol,
        ASTJRColumnReference cr, String superName) {
        // Without an alias, a referenced formula becomes a formula column;
        // anything else is handled as an expression column.
        String referencedName = cr.getColumnName();
       	
        // The resource is looked up by the referenced name within this query's mappingName scope.
        // Any alias forces the expression-column path, even when the reference names a formula.
        if (superName == null
            && getDatabase().getResourceByName(mappingName, referencedName) instanceof JetUFormulaInterface) {
            // The formula column uses the referenced name as both name and mapping name, so its
            // map key is that name in upper case.
            RptPsqlFormulaColumn recpc = new RptPsqlFormulaColumn();
            // 1.(1). Set the name of the column.
            recpc.setName(referencedName);
            // 1.(2). Set the mapping name of the column.
            recpc.setMappingName(referencedName);
            // 1.(3). No need to set the expressionOfCompCol.
            // 1.(4). Transfer case. (the expression is a column name)
            recpc.setCompCol(true);
            // 2. Put the column to the selected columns.
            end.put(recpc.getMappingName().toUpperCase(), recpc);
        }
        else {
            // The whole derived column is passed on, so the expression column keeps the full
            // original expression text, not just the referenced name.
            addUFmlQueryFieldEntity(theCol);
        }
    }

    /**
     * Adds a computed select column for an expression that is not a plain column, with the
     * aggregate flag derived from the expression text. An alias is used as the name without
     * checking it against names already selected.
     */
    private final void addUFmlQueryFieldEntity(ASTDerivedColumn column) {
        PsqlSelColumn recpc = new PsqlSelColumn();
        // 1.(1). Set the name of the column.
        String colName = column.getAliasName();
        if (colName == null) {
            // Generated names come from a counter shared across the query that advances on every
            // try. With the counter at 0 and FIELD0 already selected, Field0 is skipped, Field1 is
            // used and the counter ends at 2. The clash test uses the upper-case form.
            colName = "Field" + equals++;
            while (end.get(colName.toUpperCase()) != null)
                colName = "Field" + equals++;
        }
        recpc.setName(colName);
        // 1.(2). Set the mapping name of the column.
        recpc.setMappingName(colName);
        // 1.(3). Set the expression column name.
        recpc.setExpressionOfCompCol(column.getExpression());
        // 1.(4). Calculation case. (the expression is an expression)
        recpc.setCompCol(true);
        // 1.(5). Set aggregate function used or not.
        recpc.setAggregateColumn
            (PsqlSelColumn.isAggrExpression(recpc.getExpressionOfCompCol()));
        // 2. Put the column to the selected columns.
        end.put(recpc.getMappingName().toUpperCase(), recpc);
    }

    // Creates the select column for a table column. A name that is already
    // selected gets a numbered computed column instead.
    private final PsqlSelColumn addUFormula(PsqlTable psqlTable, PsqlColumn column) 
    throws ReloadQueryException {
        int iCounter = 0;
        String lfts = "";
        PsqlSelColumn recpc = null;
        // An aliased table prefixes its column names with the alias and an underscore: column ID
        // of a table aliased o becomes o_ID. An unaliased table uses the column mapping name
        // alone.
        lfts = psqlTable.getCorrelationName() == null ? "" :
            psqlTable.getCorrelationName()+"_";

        String colName = lfts + column.getMappingName();
        String upperC = colName.toUpperCase();
        // The clash check is against all columns selected so far, including aliased and expression
        // columns, and compares in upper case.
        if (!end.containsKey(upperC)) {
            recpc = new PsqlSelColumn(psqlTable, column);
            // Set PsqlColumn superMappingName.
            recpc.setSuperMappingName(column.getMappingName());
            // Set PsqlColumn mapping name.
            recpc.setMappingName(colName);
            recpc.setShowMappingName(psqlTable.isShowMappingName());
        }
        else {
            // Duplicates of one name are numbered from 0. With ID already selected, the next ID
            // becomes ID_0 and stores 1, and the one after becomes ID_1 and stores 2.
            Integer counter = (Integer)endsWith.get(upperC);
            if (counter == null) {
                iCounter = 0;
                endsWith.put(upperC, new Integer(1));
            }
            else {
                iCounter = counter.intValue();
                endsWith.put(upperC, new Integer(iCounter+1));
            }
            // A numbered duplicate is not bound to its table. Its expression is the table's
            // qualified name as written in FROM, read from the table name map, followed by a dot
            // and the column name, so FROM must already have been processed.
            recpc = new PsqlSelColumn();
            // 1.(1). Set the name of the column.
            recpc.setName(colName + "_" + iCounter);
            // 1.(2). Set the mapping name of the column.
            recpc.setMappingName(colName + "_" + iCounter);
            // 1.(3). Calculation case. (the expression is an expression)
            recpc.setCompCol(true);
            // 1.(4). Set the expression column name.
            recpc.setExpressionOfCompCol
                (elements.get(psqlTable.getMappingName().toUpperCase()) 
                + "." + column.getName(null));
            recpc.setShowMappingName(psqlTable.isShowMappingName());
        }
        return recpc;
    }

    /**
     * Returns the single FROM table that a column reference's prefix names, under the matching
     * rules of addUFormulaEntity. No match or several matches throw, with messages worded for a
     * column prefix.
     */
    private static final PsqlTable addUFormulaByName(Vector tables, 
        ASTColumnReference columnRef)
    throws ReloadQueryException {
        PsqlTable table = null;
        Vector t = addUFormulaEntity(tables, columnRef.getCatalogName(), 
            columnRef.getSchemaName(), columnRef.getTableName());
        if (t.size() == 0) // No matched table.
            throw new ReloadQueryException("The column prefix of '" +
                columnRef.getQualifiedName() + 
                "' does not match with a table name or alias name used in the query.");
        else if (t.size() > 1)  // More than one table define, ambiguious
            throw new ReloadQueryException("Ambiguous column defined: '" +
                columnRef.getQualifiedName() + "'!");
        else
            table = (PsqlTable)t.elementAt(0);
        return table;
    }

    /**
     * Collects every listed table that a written catalog, schema and table name could denote,
     * comparing without regard to case. An aliased table matches only by its alias and only when
     * no catalog or schema is written, so its real name no longer matches and an unprefixed
     * reference never selects it. An unaliased table matches any reference without a table name.
     * It also matches one whose table name equals its own, provided a given schema equals its
     * owner and, when both are written, a given catalog equals its qualifier. Callers decide what
     * zero or several matches mean.
     */
    private static final Vector addUFormulaEntity(Vector tables, String catalog, 
        String schema, String table) 
    {
        Vector vt = new Vector();
        PsqlTable t = null;
        for (int i = 0; i < tables.size(); ++i) {
            // If there is an alias name used in the query.
            t = (PsqlTable)tables.elementAt(i);
            if (t.getCorrelationName() != null) {
                // If there is a prefix and the prefix matches alias name.
                if (catalog == null && schema == null &&
                    t.getCorrelationName().equalsIgnoreCase(table))
                    vt.addElement(t);
            }
            else {
                if (table == null) {
                    // 1. No alias or table name specified in the query. such as
                    //     "select column1, column2 from table1".
                    vt.addElement(t);
                }
                else if (table.equalsIgnoreCase(t.getName())) {
                    if (schema == null)
                        // 2. Table name is matched.
                        vt.addElement(t);
                    else if (schema.equalsIgnoreCase(t.getOwner()) &&
                        (catalog == null || catalog.equalsIgnoreCase(t.getQualifier())))
                        // 3. Owner is matched. Qualifier matched 
                        //     or not specified. Table name is matched.
                        vt.addElement(t);
                }
            }
        }
        return vt;
    }

    // For:
    //   ASTColumnReference
    //   ASTJRColumnReference
    private final PsqlColumn allSpaces(PsqlTable table, ASTColumnReferenceAbstract colRefer)
    throws ReloadQueryException
    {
        // Returns the column of the given table that a join-condition reference names, comparing
        // getName(null) without regard to case and taking the first match. The written prefix is
        // never consulted. For a JR reference the name comes from the field resource it refers to
        // in this query's scope. A missing column throws and names the column as it appears in the
        // reference.
        String columnName = null;
        if (colRefer instanceof ASTColumnReference)
            columnName = colRefer.getColumnName();
        else if (colRefer instanceof ASTJRColumnReference) {
            JetUField field = null;
            String referencedName = ((ASTJRColumnReference)colRefer).getColumnName();
            field = (JetUField)getDatabase().getResourceByName(mappingName, referencedName);
            columnName = field.getFldName();
        }
        else if (colRefer instanceof ASTLocalColumnReference) 
            throw new ReloadQueryException
                ("Do not support local column reference!");
        else
            throw new ReloadQueryException("Unexpected node: '" + 
                colRefer.getClass().getName() + "'! ");
            Vector columns = table.getColumns();
            int n = columns.size();
            PsqlColumn column = null;
            PsqlColumn c = null;
        for (int i = 0; i < n; ++i) {
            c = (PsqlColumn)columns.elementAt(i);
            String colName = c.getName(null);
            if (colName.equalsIgnoreCase(columnName)) {
                column = c;
                break;
            }
        }
        if (column == null)
            throw new ReloadQueryException("Can not find column '" +
                colRefer.getColumnName() + "' in table '"+ 
                table.getName() + "'!");
        else
            return column;
    }
    
    /**
     * Runs append and then bDistinct over the same search condition. _getLogic inspects the WHERE
     * node's children only after both have run.
     */
    private final void altWhereClause(ASTSearchCondition searchCondition)
    throws ReloadQueryException {
        append(searchCondition);
        bDistinct(searchCondition);   	
    }
}
