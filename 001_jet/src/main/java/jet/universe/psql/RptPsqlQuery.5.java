/*
 * Rebuilds a PsqlQuery from a parsed where clause and from universe resources. The where-clause
 * pass first moves column-to-column predicates into the join list (append, using array), then
 * groups the remaining factors into line groups (bGotSTW). bIgnorePredicateIfParamIsNull then
 * copies the collected tables, columns and joins into the query and clears every other clause.
 * Separately, other queries can be merged in (bShowMappingName, with merged queries tracked in
 * addElement), and universe fields and formulas found by resource name become selected columns,
 * creating tables as needed. Most working fields are transient, and the collecting vectors start
 * null, so they must be assigned before the where-clause pass.
 */
package jet.universe.psql;

import java.io.ByteArrayInputStream;
import java.util.Hashtable;
import java.util.Vector;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUQuery;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.QueryIntf;
import toolkit.db.ReloadQueryException;
import toolkit.db.query.parser.ASTBooleanFactor;
import toolkit.db.query.parser.ASTBooleanTerm;
import toolkit.db.query.parser.ASTColumnReference;
import toolkit.db.query.parser.ASTColumnReferenceAbstract;
import toolkit.db.query.parser.ASTExplicitBoolean;
import toolkit.db.query.parser.ASTPredicate;
import toolkit.db.query.parser.ASTSearchCondition;
import toolkit.db.query.parser.ASTWhereClause;
import toolkit.db.query.parser.Node;
import toolkit.db.query.parser.QueryParser;
import toolkit.db.sql.SQLSearchConditionParser;

public class RptPsqlQuery extends PsqlQuery implements QueryIntf {
    /**
     * When false, bShowMappingName calls resolveAll() before merging.
     */
    private transient boolean GetQueryByResourceName = false;

    /**
     * Every lookup by resource name returns null or false while this is null.
     */
    private transient JetUUniverse GetTableByResourceName = null;

    /**
     * Connection of the most recent field added, or of the first merged query when no connection
     * name was set yet.
     */
    private transient JetUConnection GetTableOrViewByRealName = null;

    /**
     * Resource name of that connection; a merge only fills it when it is null or empty.
     */
    private transient String GetTableOrViewByResourceName = null;

    /**
     * Set to true after every successful merge or field addition; nothing shown here resets it.
     */
    private transient boolean UTableToPsqlTable = false;

    private transient boolean _getLogic = false;

    private transient boolean _makeAndLine = false;

    /**
     * Queries already merged in; bStateOfJoinOnForeignKeys matches against it by identity or by
     * mapping name.
     */
    private transient Vector addElement = new Vector(2);

    private transient Hashtable addUFieldEntity = new Hashtable(5);

    private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);

    private transient Hashtable addUFmlQueryFieldEntity = new Hashtable(5);

    private transient Hashtable addUFormula = null;

    private transient Hashtable addUFormulaByName = null;

    private transient Hashtable allSpaces = null;

    private transient Hashtable append = null;

    private transient Hashtable array = null;

    private transient Hashtable bNull = null;

    private transient String convertASTSearchCondition2Vector = null;

    /**
     * Cleared by bIgnorePredicateIfParamIsNull along with the other clauses.
     */
    private transient String convertDateString = null;

    /**
     * The only working field that is not transient, so Java serialization writes it along with the
     * PsqlQuery state.
     */
    private boolean bGotSTW = false;

    /**
     * Tables collected from the where clause; join sides are looked up against it, and it replaces
     * vTables.
     */
    private transient Vector defaultValue = null;

    /**
     * Columns that replace vSelCols.
     */
    private transient Vector deleteCharAt = null;

    /**
     * Joins taken out of the where clause by append; they replace vPsqlJoin. It must be non-null
     * before append runs.
     */
    private transient Vector desiredAssertionStatus = null;

    /**
     * Groups of lines (each a Vector) built by bGotSTW; it must be non-null before that call.
     */
    private transient Vector disconnect = null;

    /**
     * Becomes the query's bDistinct flag.
     */
    private transient boolean elementAt = false;

    /**
     * Moves column-to-column join predicates out of the where clause into the join list,
     * removing ancestors left without children.
     */
    private final void append(ASTSearchCondition condition) throws ReloadQueryException {
        // A condition with more than one OR-ed term is left alone, so joins are only taken from
        // factors that are ANDed at this level.
        if (condition.jjtGetNumChildren() > 1) return;

        ASTBooleanTerm term = (ASTBooleanTerm) condition.jjtGetChild(0);

        // Walks backwards so removing factor i does not shift the indices of factors still to be
        // visited.
        for (int i = term.jjtGetNumChildren() - 1; i >= 0; i--) {
            ASTBooleanFactor factor = (ASTBooleanFactor) term.jjtGetChild(i);

            // Null means the factor is not a bare column-to-column predicate.
            PsqlJoin join = array(factor);
            if (join != null) {
                desiredAssertionStatus.addElement(join);
                // The join is recorded before its factor leaves the tree.
                term.jjtRemoveChild(i);

                // remove empty ancestors
                Node node = term, node1;

                // Climbs upward, removing each node that has become childless, and stops at the
                // where clause. For example, a parenthesised group whose only factor was a join is
                // removed together with the factor that held it.
                while (!(node instanceof ASTWhereClause) && node.jjtGetNumChildren() == 0) {
                    node1 = node;
                    node = node.jjtGetParent();
                    node.jjtRemoveChild(node1);
                }
            } else if (factor.jjtGetChild(0) instanceof ASTSearchCondition) append((ASTSearchCondition) factor.jjtGetChild(0));
        }
    }

    /**
     * Returns a join for a plain predicate of type 3 between two column references, else null.
     */
    private final PsqlJoin array(ASTBooleanFactor factor) throws ReloadQueryException {
        // A factor that carries prefix or postfix text, or wraps something other than a predicate,
        // never becomes a join.
        if (!(factor.getPrefix() == null && factor.getPostfix() == null && factor.jjtGetChild(0) instanceof ASTPredicate)) return null;

        ASTPredicate predicate = (ASTPredicate) factor.jjtGetChild(0);

        if (predicate.getType() != 3) return null;

        // Both sides must parse to a plain ASTColumnReference; other kinds of column reference are
        // rejected.
        ASTColumnReferenceAbstract astcra = QueryParser.parseColumn(predicate.getLeftExpression());

        if (astcra == null || !(astcra instanceof ASTColumnReference)) return null;

        ASTColumnReferenceAbstract astcra1 = QueryParser.parseColumn(predicate.getRightExpression());
        if (astcra1 == null || !(astcra1 instanceof ASTColumnReference)) return null;

        // Both sides are resolved the same way against the tables in defaultValue. The left side
        // becomes the first table and column of the join, and the operator text is kept unchanged.
        PsqlTable table = addUFormulaByName(defaultValue, (ASTColumnReference) astcra);

        PsqlColumn column = allSpaces(table, astcra);

        String s = predicate.getOperator();

        PsqlTable table1 = addUFormulaByName(defaultValue, (ASTColumnReference) astcra1);

        PsqlColumn column1 = allSpaces(table1, astcra1);
        return new PsqlJoin(defaultValue, table, table1, column, column1, s);
    }

    /**
     * Rebuilds the expression text of a search condition from its children and stores it in the condition.
     */
    private static final String bDistinct(ASTSearchCondition condition) throws ReloadQueryException {
        // The old expression length is only a capacity hint.
        StringBuffer buffer = new StringBuffer(condition.getExpression().length());

        int jjtGetNumChildren = condition.jjtGetNumChildren();

        for (int i3 = 0; i3 < jjtGetNumChildren; i3++) {

            ASTBooleanTerm term = (ASTBooleanTerm) condition.jjtGetChild(i3);
            int jjtGetNumChildren1 = term.jjtGetNumChildren();

            for (int i4 = 0; i4 < jjtGetNumChildren1; i4++) {
                ASTBooleanFactor factor = (ASTBooleanFactor) term.jjtGetChild(i4);
                // Terms are joined with " OR " and factors with " AND ", with prefix and postfix
                // separated by spaces. For example, terms [a=b, (c=1 OR d=2)] and [NOT e=f] give
                // "a=b AND (c=1 OR d=2) OR NOT e=f".
                if (factor.getPrefix() != null) buffer.append(factor.getPrefix()).append(' ');

                // A factor with no child contributes its stored body text.
                if (factor.jjtGetNumChildren() == 0) buffer.append(factor.getBody());
                else {
                    Node node = factor.jjtGetChild(0);
                    if (node instanceof ASTSearchCondition) {
                        // Nested conditions are rewritten first and their factor body is updated,
                        // so the tree is refreshed bottom-up.
                        String s = bDistinct((ASTSearchCondition) node);
                        factor.setBody(s);
                        buffer.append('(').append(s).append(')');
                    } else if (node instanceof ASTPredicate) buffer.append(((ASTPredicate) node).getExpression());
                    else throw new ReloadQueryException("Unexpected node '" + node.getClass().getName()
                            + "' encountered in where close while reseting expression of search condition!");
                }

                if (factor.getPostfix() != null) buffer.append(' ').append(factor.getPostfix());
                if (i4 < jjtGetNumChildren1 - 1) buffer.append(" AND ");
            }

            if (i3 < jjtGetNumChildren - 1) buffer.append(" OR ");
        }

        String s = buffer.toString();

        // An empty rebuild, such as after append removed every factor, is stored as null rather
        // than "".
        if (s.length() == 0) s = null;
        condition.setExpression(s);
        condition.initImage();

        return s;
    }

    /**
     * Collects the factors of the search condition into groups of lines; a nested condition
     * without postfix gets a group of its own.
     */
    private final void bGotSTW(ASTSearchCondition condition) throws ReloadQueryException {
        Node node = condition;
        // Unwraps redundant parentheses: while the condition has a single term holding a single
        // factor whose content is itself a condition, it descends into that condition. For
        // example, "((a=1 OR b=2))" is reduced to the inner "a=1 OR b=2". A term with several
        // factors, or a non-condition content, stops the descent.
        while (node.jjtGetNumChildren() <= 1) {
            if (node.jjtGetNumChildren() == 0) throw new ReloadQueryException("No child in search condition node!");

            Node node1 = node.jjtGetChild(0);
            if (node1.jjtGetNumChildren() > 1) break;
            if (node1.jjtGetNumChildren() == 0) throw new ReloadQueryException("No child in boolean term node!");

            // descend through single nested conditions
            node = node1.jjtGetChild(0).jjtGetChild(0);

            if (node instanceof ASTSearchCondition) condition = (ASTSearchCondition) node;

            else break;

        }

        ASTSearchCondition condition1 = condition;

        // Each OR-ed term starts a new group.
        for (int i = 0; i < condition1.jjtGetNumChildren(); i++) {
            Vector vector2 = new Vector();

            disconnect.addElement(vector2);

            ASTBooleanTerm term = (ASTBooleanTerm) condition1.jjtGetChild(i);

            for (int i1 = 0; i1 < term.jjtGetNumChildren(); i1++) {
                ASTBooleanFactor factor = (ASTBooleanFactor) term.jjtGetChild(i1);
                Node node4 = factor.jjtGetChild(0);

                // Predicates, explicit booleans and parenthesised conditions followed by postfix
                // text each become one line of the current group, at level 1.
                if (node4 instanceof ASTExplicitBoolean || node4 instanceof ASTPredicate
                        || (node4 instanceof ASTSearchCondition && factor.getPostfix() != null))
                vector2.addElement(_makeAndLine(factor, node4, _getLogic(factor, 1)));

                else if (node4 instanceof ASTSearchCondition) {
                    Vector vector3 = new Vector();

                    disconnect.addElement(vector3);

                    ASTSearchCondition condition2 = (ASTSearchCondition) node4;

                    for (int i2 = 0; i2 < condition2.jjtGetNumChildren(); i2++) {
                        ASTBooleanTerm term1 = (ASTBooleanTerm) condition2.jjtGetChild(i2);
                        for (int i3 = 0; i3 < term1.jjtGetNumChildren(); i3++) {
                            ASTBooleanFactor factor1 = (ASTBooleanFactor) term1.jjtGetChild(i3);

                            vector3.addElement(_makeAndLine(factor1, factor1.jjtGetChild(0), _getLogic(factor1, 2)));
                        }
                    }

                    // When the nested condition is the last factor, this fresh group stays empty
                    // and is pruned below.
                    vector2 = new Vector();

                    disconnect.addElement(vector2);
                }

                else
                {
                    String s = "Unexpected node '" + node4.getClass().getName() + "' in search condition!";

                    throw new ReloadQueryException(s);
                }

            }
        }

        // Backwards, so removals do not shift the groups still to be checked.
        for (int i = disconnect.size() - 1; i >= 0; i--)
            if (((Vector) disconnect.elementAt(i)).size() == 0) disconnect.removeElementAt(i);

        // Built from the unwrapped condition; bIgnorePredicateIfParamIsNull later turns it into
        // the search expression.
        mDim4 = convertASTSearchCondition2Vector(condition);
    }

    /**
     * Set by bGotSTW and read by bIgnorePredicateIfParamIsNull, so bGotSTW must run first.
     */
    private Vector mDim4 = null;

    private String strFormula;

    static {
        try {
            // load the parser classes early; the where clause parser is skipped on OS/400
            new SQLSearchConditionParser(new ByteArrayInputStream(" ".getBytes()));

            String s = System.getProperties().getProperty("os.name");
            boolean flag = true;
            if (s != null) {
                s = s.toLowerCase();
                if (s.indexOf("os400") >= 0 || s.indexOf("os 400") >= 0 || s.indexOf("os/400") >= 0 || s.indexOf("as/400") >= 0
                        || s.indexOf("as400") >= 0 || s.indexOf("os 400") >= 0) flag = false;
            }
            // The where-clause parse runs with a null query.
            if (flag) new WhereClauseParser(0).parse((RptPsqlQuery) null, "1=1");

        } catch (Throwable e) {
            // Any failure is only printed, so class initialization still completes.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the clauses of the query with the collected tables, columns, joins and search condition.
     */
    private void bIgnorePredicateIfParamIsNull() {

        // bNull empties each target and refills it with the same element references from the
        // collected vector.
        bNull(vTables, defaultValue);

        bNull(vSelCols, deleteCharAt);

        // Grouping and ordering columns are dropped, not rebuilt.
        vGroupbySelCols.removeAllElements();

        vOrderbySelCols.removeAllElements();

        bNull(vPsqlJoin, desiredAssertionStatus);

        searchConditionExpression = scGroup2scExpression(mDim4);

        // The expression built from the groups in mDim4 is then compressed.
        searchConditionExpression = ExpressionToolKit.compressExpression(searchConditionExpression);

        // AND, HAVING, UNION and the extended, replaced and alternative where parts are all
        // cleared, so the query carries only what was collected.
        sAndExpression = null;

        vAndExpression.removeAllElements();

        sHavingExpression = null;

        vHavingExpression.removeAllElements();

        vUnion.removeAllElements();

        sExtWhere = null;

        sReplWhere = null;

        altWhereClause = null;

        // The user statement becomes an empty string, not null.
        userDefinedQueryStmt = "";
        bDistinct = elementAt;

        convertDateString = null;
    }

    private void bNull(Vector vector, Vector vector1) {
        int i, size;
        // When the target is null, the elements go into a local Vector that the caller never sees.
        // The source must be non-null.
        if (vector != null) vector.removeAllElements();
        else vector = new Vector();

        for (i = 0, size = vector1.size(); i < size; i++)
            vector.addElement(vector1.elementAt(i));

    }

    public PsqlSelColumn addUFieldByName(JetUResourceEntity resourceEntity, String s) {
        // The first matching type wins. A formula is added through its name s, so it goes through
        // the lookup by name again.
        if (resourceEntity instanceof JetUFldQueryField) return addUFldQueryFieldEntity((JetUFldQueryField) resourceEntity, s);
        if (resourceEntity instanceof JetUFmlQueryField) return addUFmlQueryFieldEntity((JetUFmlQueryField) resourceEntity, s);
        if (resourceEntity instanceof JetUField) return addUFieldEntity((JetUField) resourceEntity, s, null);
        if (resourceEntity instanceof JetUFormula) return addUFormulaByName(s);
        return null;
    }

    public PsqlSelColumn addUFieldByName(String resourceName) {
        // Returns null when the name is null, no universe is set, there is no database, or the
        // name matches no resource.
        if (resourceName == null || GetTableByResourceName == null) return null;
        JetUDatabase database = getDatabase();
        if (database == null) return null;
        JetUResourceEntity resourceEntity = database.getResourceByName(resourceName);
        if (resourceEntity == null) return null;
        if (resourceEntity instanceof JetUFldQueryField) return addUFldQueryFieldEntity((JetUFldQueryField) resourceEntity, resourceName);
        if (resourceEntity instanceof JetUFmlQueryField) return addUFmlQueryFieldEntity((JetUFmlQueryField) resourceEntity, resourceName);
        if (resourceEntity instanceof JetUField) return addUFieldEntity((JetUField) resourceEntity, resourceName, null);
        if (resourceEntity instanceof JetUFormula) return addUFormulaByName(resourceName);
        return null;
    }

    public PsqlSelColumn removeQueryFieldByName(String resourceName) {
        if (resourceName == null || GetTableByResourceName == null) return null;
        JetUDatabase database = getDatabase();
        if (database == null) return null;
        JetUResourceEntity resourceEntity = database.getResourceByName(resourceName);
        if (resourceEntity == null) return null;
        // Only query fields can be removed; any other resource type gives null.
        if (resourceEntity instanceof JetUQueryField) return removeQueryField((JetUQueryField) resourceEntity);
        return null;
    }

    public PsqlSelColumn removeQueryField(PsqlSelColumn selectedColumn) {
        PsqlSelColumn selColByMappingName = null;
        if (selectedColumn != null) {
            // Matches on mapping name, and returns the removed column or null.
            selColByMappingName = PsqlSelColumn.getSelColByMappingName(vSelCols, selectedColumn.getMappingName());
            if (selColByMappingName != null) vSelCols.removeElement(selColByMappingName);
        }
        return selColByMappingName;
    }

    public PsqlSelColumn removeQueryField(JetUQueryField queryField) {
        if (queryField == null) return null;
        // Removes the select column that the query field reports for itself.
        return removeQueryField(queryField.getPsqlSelColumn());
    }

    public RptPsqlFormulaColumn addUFormulaByName(String resourceName) {
        // Same guards as addUFieldByName; the looked-up formula is handed to addUFormula as is.
        if (resourceName == null || GetTableByResourceName == null) return null;
        JetUDatabase database = getDatabase();
        if (database == null) return null;
        JetUFormula formula = database.getFormulaByResourceName(resourceName);
        return addUFormula(formula);
    }

    public boolean mergeWithUQueryByName(String resourceName) {
        if (resourceName == null || GetTableByResourceName == null) return false;
        JetUDatabase database = getDatabase();
        if (database == null) return false;
        // False at each missing link: name, universe, database, query or its psql query.
        JetUQuery query = database.GetQueryByResourceName(resourceName);
        if (query == null) return false;
        RptPsqlQuery psqlQuery = query.getPsqlQuery();
        if (psqlQuery == null) return false;
        return merge(psqlQuery);
    }

    public Vector getPsqlTables() {
        // Returns the live vector, so callers' changes affect this query.
        return vTables;
    }

    public boolean merge(RptPsqlQuery psqlQuery) {
        // Rejects a query already merged, and skips columns already selected under the same
        // table.column name.
        return bShowMappingName(psqlQuery, true, false);
    }

    public void addPsqlTable(PsqlTable psqlTable) {
        // No duplicate check, unlike the table step of a merge.
        if (psqlTable != null) vTables.addElement(psqlTable);
    }

    /**
     * Merges a copy of the tables, selected columns, joins and AND expressions of another query into this one.
     */
    private boolean bShowMappingName(RptPsqlQuery psqlQuery, boolean b, boolean skipReplaceSelectClause) {
        int i, size, i1;

        // Null and self-merges are refused.
        if (psqlQuery == null || psqlQuery == this) return false;
        if (!GetQueryByResourceName) resolveAll();

        // An already merged query is refused when b is true. Otherwise it is merged again without
        // being recorded twice.
        if (bStateOfJoinOnForeignKeys(psqlQuery)) {
            if (b) return false;
        } else

        addElement.addElement(psqlQuery);

        psqlQuery = psqlQuery.getCopy();

        Vector psqlTablesVector = psqlQuery.getPsqlTablesVector();

        PsqlTable psqlTable, table;

        for (i = 0, size = psqlTablesVector.size(); i < size; i++) {
            psqlTable = (PsqlTable) psqlTablesVector.elementAt(i);
            // A table is added only when no equivalent one is already present.
            if (PsqlTable.getTableByTable(vTables, psqlTable) == null)

            vTables.addElement(psqlTable.getCopy());
        }

        Vector selColsVector = psqlQuery.getSelColsVector();

        PsqlSelColumn selectedColumn;

        RptPsqlFormulaColumn psqlFormulaColumn;

        for (i = 0, size = selColsVector.size(); i < size; i++) {
            selectedColumn = (PsqlSelColumn) selColsVector.elementAt(i);
            // Unless skipReplaceSelectClause is true, a column whose "table.name" is already
            // selected is skipped. For example, an existing ORDERS.ID stops a second ORDERS.ID.
            if (!skipReplaceSelectClause && PsqlSelColumn.getSelColByDBColumnName(vSelCols, selectedColumn.getTableName() + "."
                    + selectedColumn.getName()) != null) continue;
            // Copies are re-pointed at the matching tables in vTables, so they reference this
            // query's tables.
            if (selectedColumn instanceof RptPsqlFormulaColumn) {
                psqlFormulaColumn = (RptPsqlFormulaColumn) selectedColumn;
                selectedColumn = psqlFormulaColumn.getFmlColumnCopy(vTables);
            } else {
                selectedColumn = ((PsqlSelColumn) selColsVector.elementAt(i)).getCopy(vTables);
                selectedColumn.table = PsqlTable.getTableByTable(vTables, selectedColumn.getPsqlTable());
            }
            // Mapping names are cleared on every column that is merged in.
            selectedColumn.setMappingName(null);
            vSelCols.addElement(selectedColumn);
        }

        Vector psqlJoinsVector = psqlQuery.getPsqlJoinsVector();

        PsqlJoin psqlJoin;

        for (i = 0, size = psqlJoinsVector.size(); i < size; i++) {
            // Each join copy is re-pointed at the matching tables in vTables, with its indices and
            // its columns re-resolved by name. This relies on the table loop having placed a match
            // for every join table.
            psqlJoin = ((PsqlJoin) psqlJoinsVector.elementAt(i)).getCopy();
            vPsqlJoin.addElement(psqlJoin);
            table = PsqlTable.getTableByTable(vTables, psqlJoin.getTableFrom());
            i1 = vTables.indexOf(table);
            if (i1 >= 0) psqlJoin.setIndexOfTableFrom(i1);
            psqlJoin.setTableFrom(table);
            psqlJoin.setColumnFrom(table.getColumnByName(psqlJoin.getColumnFrom().getName()));
            table = PsqlTable.getTableByTable(vTables, psqlJoin.getTableTo());
            i1 = vTables.indexOf(table);
            if (i1 >= 0) psqlJoin.setIndexOfTableTo(i1);
            psqlJoin.setTableTo(table);
            psqlJoin.setColumnTo(table.getColumnByName(psqlJoin.getColumnTo().getName()));
        }

        Vector andExpressionVector = psqlQuery.getAndExpressionVector();
        size = andExpressionVector.size();
        String s = null, s2 = null;

        if (vAndExpression.size() > 0 && size > 0) {
            s2 = (String) andExpressionVector.elementAt(0);
            if (s2 != null) if (s2.length() == 0) s = "and";
            else s = "and " + s2;
            else s = "and";
        }

        // Every AND expression is appended in order.
        for (i = 0; i < size; i++)
            vAndExpression.addElement(andExpressionVector.elementAt(i));
        // Only a missing connection is taken from the merged query; an existing one is kept.
        if (GetTableOrViewByResourceName == null || GetTableOrViewByResourceName.length() == 0) {
            GetTableOrViewByResourceName = psqlQuery.getConnectionName();
            GetTableOrViewByRealName = psqlQuery.getUConnection();
        }

        UTableToPsqlTable = true;
        return true;
    }

    /**
     * Tells whether the query, or one with the same mapping name, was merged already.
     */
    private boolean bStateOfJoinOnForeignKeys(RptPsqlQuery psqlQuery) {
        if (psqlQuery == null) return false;

        RptPsqlQuery p1psqlQuery;

        int i, size;

        // Stops at the first entry that is the same object or has the same mapping name.
        for (i = 0, size = addElement.size(); i < size; i++) {
            p1psqlQuery = (RptPsqlQuery) addElement.elementAt(i);
            if (p1psqlQuery == psqlQuery) return true;
            if (DbTools.isStringSame(p1psqlQuery.getMappingName(), psqlQuery.getMappingName())) return true;
        }
        return false;
    }

    public PsqlSelColumn addUFieldEntity(JetUField field, String resourceName, String correlationName) {
        if (field == null) return null;
        // The connection comes from the field's connection name and the table from the field's
        // table resource name; if either is missing, nothing is added.
        JetUConnection connection = getDatabase().getConnectionByResourceName(field.getConnectionName());
        if (connection == null) return null;
        JetUTableView tableView = connection.GetTableOrViewByResourceName(field.getTable().getResourceName());
        if (tableView == null) return null;
        // Overwrites the current connection, including one taken from a merge.
        GetTableOrViewByResourceName = connection.getResourceName();
        GetTableOrViewByRealName = connection;
        PsqlTable psqlTable;
        String qualifier = tableView.getQualifier();
        String owner = tableView.getOwner();
        String name = tableView.getResourceName();

        // Reuses a table already present with the same qualifier, owner, name and correlation
        // name.
        psqlTable = PsqlTable.getTableByName(vTables, qualifier, owner, name, correlationName, true);

        if (psqlTable == null) {
            // Otherwise a table is built from the table view and added, with the correlation name
            // applied when given.
            psqlTable = RptPsqlTools.UTableToPsqlTable(tableView, isShowMappingName());

            if (psqlTable != null) {
                if (correlationName != null) psqlTable.setCorrelationName(correlationName);
                vTables.addElement(psqlTable);
            }
        }

        // If no table could be built, the column is still created and added with a null table.
        PsqlSelColumn selectedColumn = new PsqlSelColumn(psqlTable, field.getFldName(), field.getSqlType(), null,
                field.getPrecision(), field.getPrecision(), field.getScale(), 10, field.getNullable(), null,
                field.getArray());
        selectedColumn.table = psqlTable;
        // The super mapping name comes from the field's own resource name, not from the
        // resourceName argument.
        selectedColumn.setSuperMappingName(field.getResourceName());

        vSelCols.addElement(selectedColumn);
        UTableToPsqlTable = true;
        return selectedColumn;
    }
}
