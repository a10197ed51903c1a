/*
 * Extends the base SQL query model with report-side preparation of the where clause. Condition
 * text is gathered from several sources and each piece is parsed with WhereClauseParser. When that
 * parser returns no node, FileQuery.parseStatement is used and its parameter pairs and positions
 * are kept instead. prepareWhereClauseString is the entry point: it picks the sources in a fixed
 * priority, merges parameter pairs from union queries, and lays caller-supplied values over the
 * stored pairs. logicPrepared makes repeated calls return early unless a reparse for null
 * parameters is pending.
 */
package jet.universe.psql;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.util.StringTools;

import toolkit.db.DbTools;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.PsqlUnion;
import toolkit.db.QueryIntf;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.MappingName;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUJDBCConnection;
import toolkit.db.PsqlJoin;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.sql.ColumnReference;
import toolkit.db.sql.SqlTools;
import jet.JResource;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.universe.JetUFormula;
import jet.universe.JetUTableView;
import jet.universe.businesslogic.filter.UFilterExpression;
import jet.universe.businesslogic.filter.convert.Jet2IExpression;
import jet.util.HashVector;
import toolkit.db.PsqlColumn;
import toolkit.db.ReloadQueryException;
import toolkit.db.query.parser.ASTFromClause;
import toolkit.db.query.parser.ASTGroupByClause;
import toolkit.db.query.parser.ASTHavingClause;
import toolkit.db.query.parser.ASTOrderByClause;
import toolkit.db.query.parser.ASTQueryStatement;
import toolkit.db.query.parser.ASTSelectList;
import toolkit.db.query.parser.ASTSetQuantifier;
import toolkit.db.query.parser.ASTWhereClause;
import toolkit.db.query.parser.Node;
import jet.universe.JetUFormulaInterface;
import toolkit.db.query.parser.ASTAllColumnsOfOneTable;
import toolkit.db.query.parser.ASTAsterisk;
import toolkit.db.query.parser.ASTColumnReference;
import toolkit.db.query.parser.ASTColumnReferenceAbstract;
import toolkit.db.query.parser.ASTCrossJoinClause;
import toolkit.db.query.parser.ASTDerivedColumn;
import toolkit.db.query.parser.ASTJRColumnReference;
import toolkit.db.query.parser.ASTJoinPredicate;
import toolkit.db.query.parser.ASTLocalColumnReference;
import toolkit.db.query.parser.ASTLocalTableReference;
import toolkit.db.query.parser.ASTNamedColumnsJoin;
import toolkit.db.query.parser.ASTQualifiedJoinClause;
import toolkit.db.query.parser.ASTSearchCondition;
import toolkit.db.query.parser.ASTTableReference;
import toolkit.db.query.parser.QueryParser;
import java.io.ByteArrayInputStream;
import jet.universe.JetUDatabase;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUQueryField;
import jet.universe.JetUResourceEntity;
import toolkit.db.query.parser.ASTBooleanFactor;
import toolkit.db.query.parser.ASTBooleanTerm;
import toolkit.db.query.parser.ASTExplicitBoolean;
import toolkit.db.query.parser.ASTPredicate;
import toolkit.db.sql.SQLSearchConditionParser;
import jet.universe.UniverseUtil;
import com.mirevo.api.datatypes.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import jet.connect.DbDateTime;
import jet.connect.DbValue;
import jet.formula.SqlwNode;
import jet.formula.fArray;
import jet.universe.JetUSupportInfo;
import jet.util.CharBinaryFormat;
import toolkit.db.sql.ValueExpressionPrimary;
import java.util.Iterator;
import jet.formula.DataTypeDef;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.dataengine8.core.queryengine.transform.QueryTransform;
import jet.universe.JetUXMLConnection;
import com.mirevo.jdbc.model.ParameterDesc;
import com.mirevo.jdbc.obj.ObjectConnection;
import jet.connect.DbChar;
import jet.connect.DbTableLink;
import jet.universe.JetUQueriable;
import jet.util.SQLTraveler;
import toolkit.db.query.parser.ASTSelectListContainer;

/**
 * Almost every field is transient, so parse results, pair tables and the connection do not survive
 * serialization; only the naming and quoting strings, bGotSTW, dataSourceName, userSupportInfo and
 * rptUserName do.
 */
public class RptPsqlQuery extends PsqlQuery implements QueryIntf
{
    private transient boolean extraState = false;

    private static JRLogger LOG = JRLogger.getLogger(RptPsqlQuery.class.getName());

    // indexes into the vector returned by parseCondition
    private final int NODE = 0;
    private final int PO_PAIRS = 1;
    private final int V_POS = 2;

    /**
     * Every constructor that chains to the no-argument one sets this to true; the JetRptPsqlQuery
     * constructor does not chain.
     */
    private transient boolean resolved = false;
	
	/**
	 * Passed to every JoinsImpl and used to look up union queries by resource name, so it must be
	 * set before any builder that meets a union.
	 */
	private transient JetUUniverse universe = null;

    /**
     * buildConditionString refreshes this from getUConnection() on each call, and it is also
     * passed to FileQuery.parseStatement.
     */
    private transient JetUConnection uConnection = null;

    private transient String auxResourceName = null;

    private transient String auxText = "";

    private transient String auxMappingText = "";

    private transient boolean optionFlagA = false;

    private transient boolean optionFlagB = false;

    private transient boolean logicPrepared = false;

    private transient boolean repreparedFlag = false;

    private transient boolean nullParamReparse = false;

    private transient Vector elementList = new Vector(2);

    /**
     * Keyed by parameter objects; union queries' value pairs are merged in, caller values may
     * replace entries, and parseCondition empties it at the start of a null-parameter reparse.
     */
    private transient Hashtable psqlColumnPairs = new Hashtable(5);
    /**
     * Receives union queries' parameter-object pairs keyed by MappingName arrays, and is emptied
     * together with psqlColumnPairs on a reparse.
     */
    private transient Hashtable psqlJoinPairs = new Hashtable(5);
    private transient Hashtable fieldEntities = new Hashtable(5);
    private transient Hashtable fldQueryFieldEntities = new Hashtable(5);
    private transient Hashtable fmlQueryFieldEntities = new Hashtable(5);

    /**
     * Each where source has a node, a pairs table and a positions vector; the pairs and positions
     * are filled only when parsing left the node null.
     */
    private transient Hashtable andExpressionPairs = null;
    private transient Hashtable columnConditionPairs = null;
    private transient Hashtable searchGroupPairs = null;

    private transient Hashtable extWherePairs = null;
    private transient Hashtable replWherePairs = null;
    private transient Hashtable altWherePairs = null;
    private transient Hashtable extraPairs = null;

    private transient Vector andExpressionPositions = null;
    private transient Vector columnConditionPositions = null;
    private transient Vector searchGroupPositions = null;
    private transient Vector extWherePositions = null;
    private transient Vector replWhereList = null;
    private transient Vector altWherePositions = null;
    private transient Vector extraPositions = null;

    private transient CritNode andExpressionNode = null;
    private transient CritNode columnConditionNode = null;
    private transient CritNode searchGroupNode = null;
    private transient CritNode extWhereNode = null;
    private transient CritNode replWhereNode = null;
    private transient CritNode altWhereNode = null;
    private transient CritNode extraNode = null;

    private transient String searchGroupsString = null;
    private transient String columnConditionsString = null;
    private transient String parseErrors = null;

    /**
     * Passed to getStringOfSearchConditionGroups and buildConditionString so that predicates using
     * these parameters can be dropped on a reparse.
     */
    private transient Vector nullValueParams = null;

    private transient JetRptPsqlQuery jetQuery = null;

	/**
	 * These defaults come from DbTools and are replaced from the support info on every
	 * sqlForUnqualifiedNode call that finds a connection, so quoting follows the current
	 * connection.
	 */
	private String strExtraNameChar = DbTools.sExtraNameChar;

	/**
	 * Used for quotation purposes.
	 */
	private String strQuoteChar = DbTools.sQuoteChar;

	/**
	 * Extra keywords, used for quotation purposes.
	 */
	private String strExtraKeywords = DbTools.strExtraKeywords;

    private transient Hashtable jetRptFormulas = new Hashtable();
    private transient Hashtable statements = new Hashtable();

    /**
     * The only working field that is not transient, so Java serialization writes it along with the
     * PsqlQuery state.
     */
    private boolean bGotSTW = false;
	
	/**
	 * Empty by default; passed to JoinsImpl, to union lookups and to every FileQuery call as the
	 * data source scope.
	 */
	String dataSourceName = "";

    private transient String debugInfo = "";

    protected JetUJdbcSupportInfo userSupportInfo = null;

	/**
	 * Unlike the transient fields around it, this is serialized state, and getCopy copies it.
	 */
	private String rptUserName;

    public RptPsqlQuery()
    {
        resolved = true;
    }

    public RptPsqlQuery(JetUUniverse jetuuniverse)
    {
        this();
        universe = jetuuniverse;
    }

    public RptPsqlQuery(String s)
    {
        this();
        mappingName = s;
    }

    /**
     * This does not chain to this(), so resolved keeps its field default of false unless
     * getFromJetObject changes it.
     */
    public RptPsqlQuery(JetRptPsqlQuery jetrptpsqlquery)
    {
        getFromJetObject(jetrptpsqlquery);
    }

    public JetUUniverse getUniverse()
    {
        return universe;
    }

    public void setUniverse(JetUUniverse jetuuniverse)
    {
        universe = jetuuniverse;
        // Unlike the two-argument overload, this leaves dataSourceName unchanged and reads the
        // connection straight from the universe's database.
        uConnection = jetuuniverse != null ? jetuuniverse.getDatabase().getConnection() : null;
    }

    public void setUniverse(JetUUniverse jetuuniverse, String s)
    {
        universe = jetuuniverse;
        // The data source name is later used to look up union queries and is also passed to
        // FileQuery.parseStatement.
        dataSourceName = s;
        if(jetuuniverse != null)
            uConnection = getDatabase().getConnection();
        else
            uConnection = null;
    }

    public void setUConnection(JetUConnection jetuconnection)
    {
        uConnection = jetuconnection;
    }

    public boolean isResolved()
    {
        return resolved;
    }

    public void setResolved(boolean flag)
    {
        resolved = flag;
    }

    public void setRptUserName(String rptUserNameString)
    {
        // The user name is passed to FileQuery.parseStatement by parseCondition, but not when a
        // user-defined statement is parsed.
        rptUserName = rptUserNameString;
    }

    public String getRptUserName()
    {
        return rptUserName;
    }

    // Builds the condition string from the selected columns' conditions:
    // conditions with the same index are ANDed, the groups are ORed.
    private String buildConditionString(Vector vector, boolean newline)
    {
        // The connection is refreshed first so that, when one exists, its quoting rules shape the
        // names written below.
        uConnection = getUConnection();
        if(uConnection != null)
        {
            strExtraNameChar = getSupportInfo().getExtraNameChar();
            strQuoteChar = getSupportInfo().getQuoteChar();
            strExtraKeywords = getSupportInfo().getExtraKeywords();
        }
        StringBuffer stringbuffer = new StringBuffer("");
        StringBuffer groupBuffer = new StringBuffer("");
        int i = 0;
        int j = 0;
        int k = vSelCols.size();
        boolean flag1 = false;
        // Predicates are filtered by null-valued parameters only on a reparse: logic already
        // prepared, ignore-if-null enabled, a reparse requested, and a non-empty vector.
        boolean skipNullParamPredicates = logicPrepared && bIgnorePredicateIfParamIsNull && nullParamReparse && vector != null && vector.size() != 0;
        boolean firstGroup = true;
        boolean flag4 = true;
        boolean flag5 = false;
        // With no selected columns this returns an empty string, which the caller treats as having
        // no column conditions.
        if(k <= 0)
            return "";
        boolean flag6 = false;
        // l is the condition index, and only indexes 0 through 29 are read. Example: column A with
        // conditions "> 1" and "< 9" and column B with "= 2" give (T.A > 1) AND (T.B = 2) OR (T.A
        // < 9).
        for(int l = 0; l < 30; l++)
        {
            groupBuffer.setLength(0);
            boolean firstTermInGroup = true;
            boolean flag8 = false;
            for(int colIndex = 0; colIndex < k; colIndex++)
            {
                PsqlSelColumn psqlselcolumn = (PsqlSelColumn)vSelCols.elementAt(colIndex);
                Vector conditions = psqlselcolumn.getConditionsVector();
                // A column with fewer than l+1 conditions, or a blank condition at index l, adds
                // nothing to this group.
                if(conditions == null || conditions.size() <= l)
                    continue;
                String s = (String)conditions.elementAt(l);
                if(StringTools.nullOrAllSpaces(s))
                    continue;
                if(skipNullParamPredicates && hasNullValueParamInThisPredicate(new String[] {
                        s
                }, vector))
                    continue;
                // firstTermInGroup marks the first term of the group, so AND goes only between terms; a
                // line break is added before it only when newline is set.
                if(!firstTermInGroup)
                {
                    byte byte0 = 1;
                    if(newline)
                        groupBuffer.append("\n");
                    groupBuffer.append(" AND ");
                } else
                {
                    firstTermInGroup = false;
                }
                groupBuffer.append("(");
                PsqlTable psqltable = psqlselcolumn.getPsqlTable();
                // The qualifier is written only when both a table and a connection exist, because
                // the connection supplies the qualified-name pattern.
                if(psqltable != null && uConnection != null)
                {
                    groupBuffer.append(psqltable.getQaulifiedNameCorr(uConnection.getQualifiedNamePattern(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo));
                    groupBuffer.append(".");
                }
                // Formula columns get an @ prefix, computed columns use their expression with
                // mapping names resolved, and plain columns use their mapped name, quoted when
                // needed.
                if(psqlselcolumn instanceof RptPsqlFormulaColumn)
                    groupBuffer.append("@" + DbTools.quotedWhenNeed(psqlselcolumn.getName(), strExtraNameChar, strQuoteChar, strExtraKeywords) + " ");
                else
                if(psqlselcolumn.getExpressionOfCompCol() == null)
                {
                    groupBuffer.append(DbTools.quotedWhenNeed(psqlselcolumn.getName(sqlMapInfo), strExtraNameChar, strQuoteChar, strExtraKeywords) + " ");
                } else
                {
                    String compExpression = psqlselcolumn.getExpressionOfCompCol();
                    groupBuffer.append(resolveMappingNames(compExpression) + " ");
                }
                // The condition is appended as-is after the column and a space, so "> 5" becomes
                // (T.COL > 5).
                groupBuffer.append(s);
                groupBuffer.append(")");
            }

            // Empty groups are skipped, so OR appears only between non-empty groups; firstGroup keeps
            // it off the first group.
            if(groupBuffer.length() != 0)
            {
                if(firstGroup)
                {
                    firstGroup = false;
                } else
                {
                    if(newline)
                        stringbuffer.append("\n");
                    stringbuffer.append(" OR ");
                }
                stringbuffer.append(groupBuffer.toString());
            }
        }

        return stringbuffer.toString();
    }

    public void prepareWhereClauseString(boolean newline)
    {
        // With no caller values, the final step that overrides parameter values is skipped.
        prepareWhereClauseString(null, newline);
    }

    public void prepareWhereClauseString(Hashtable hashtable, boolean newline)
    {
        // Parameters are connected on every call, even when the check below returns before any
        // parsing.
        connectWithParameters(hashtable);
        // Once prepared, parsing is redone only when predicates on null parameters are to be
        // ignored and a reparse has been requested.
        if(logicPrepared && (!bIgnorePredicateIfParamIsNull || !nullParamReparse))
            return;
        // Errors from earlier passes are dropped; parseCondition appends new ones, separated by
        // newlines.
        parseErrors = null;
        // The sources are exclusive: a user-defined statement comes first, then a non-null
        // alternate clause, then a replacement clause, and only if none of these is set are the
        // four standard parts parsed. A non-null but blank alternate or replacement clause still
        // blocks the later sources and parses nothing.
        if(!StringTools.nullOrAllSpaces(userDefinedQueryStmt))
        {
            Hashtable stmtPairs = new Hashtable(5);
            Vector vector = new Vector(5);
            // The statement goes straight to FileQuery.parseStatement without trying
            // WhereClauseParser, and its results are kept only when that call returns true.
            if(FileQuery.parseStatement(userDefinedQueryStmt, psqlColumnPairs, stmtPairs, fmlQueryFieldEntities, vector, universe, dataSourceName, uConnection, getSupportInfo(), sqlMapInfo))
            {
                altWherePairs = stmtPairs;
                altWherePositions = vector;
            }
        } else
        if(altWhereClause != null)
        {
            if(!StringTools.allSpaces(altWhereClause))
            {
                Vector parsed = parseCondition(altWhereClause, newline);
                // Slot 0 holds the node; slots 1 and 2 are read only when no node was produced.
                altWhereNode = (CritNode)parsed.elementAt(0);
                if(altWhereNode == null)
                {
                    altWherePairs = (Hashtable)parsed.elementAt(1);
                    altWherePositions = (Vector)parsed.elementAt(2);
                }
            }
        } else
        if(sReplWhere != null)
        {
            if(!StringTools.allSpaces(sReplWhere))
            {
                Vector parsed = parseCondition(sReplWhere, newline);
                replWhereNode = (CritNode)parsed.elementAt(0);
                if(replWhereNode == null)
                {
                    replWherePairs = (Hashtable)parsed.elementAt(1);
                    replWhereList = (Vector)parsed.elementAt(2);
                }
            }
        } else
        {
            if(!StringTools.nullOrAllSpaces(sAndExpression))
            {
                Vector parsed = parseCondition(sAndExpression, newline);
                andExpressionNode = (CritNode)parsed.elementAt(0);
                if(andExpressionNode == null)
                {
                    andExpressionPairs = (Hashtable)parsed.elementAt(1);
                    andExpressionPositions = (Vector)parsed.elementAt(2);
                }
            }
            // Search groups and column conditions are rebuilt from the current nullValueParams, so
            // a reparse can leave out predicates the first pass kept.
            searchGroupsString = getStringOfSearchConditionGroups(nullValueParams);
            if(!StringTools.nullOrAllSpaces(searchGroupsString))
            {
                Vector parsed = parseCondition(searchGroupsString, newline);
                searchGroupNode = (CritNode)parsed.elementAt(0);
                if(searchGroupNode == null)
                {
                    searchGroupPairs = (Hashtable)parsed.elementAt(1);
                    searchGroupPositions = (Vector)parsed.elementAt(2);
                }
            }
            columnConditionsString = buildConditionString(nullValueParams, newline);
            if(!StringTools.nullOrAllSpaces(columnConditionsString))
            {
                Vector parsed = parseCondition(columnConditionsString, newline);
                columnConditionNode = (CritNode)parsed.elementAt(0);
                if(columnConditionNode == null)
                {
                    columnConditionPairs = (Hashtable)parsed.elementAt(1);
                    columnConditionPositions = (Vector)parsed.elementAt(2);
                }
            }
            if(!StringTools.nullOrAllSpaces(sExtWhere))
            {
                Vector parsed = parseCondition(sExtWhere, newline);
                extWhereNode = (CritNode)parsed.elementAt(0);
                if(extWhereNode == null)
                {
                    extWherePairs = (Hashtable)parsed.elementAt(1);
                    extWherePositions = (Vector)parsed.elementAt(2);
                }
            }
        }
        copyExpressions();
        if(isMirevoObjProtocal())
            closeConnection();
        // This is set before the union step, so a union query that resolves to this same object
        // returns at the early check instead of parsing again, unless a reparse is pending.
        logicPrepared = true;
        if(hasUnion())
        {
            // Each union member is looked up by resource name in this data source and prepared
            // with the same caller values but without newlines. Its value pairs and
            // parameter-object pairs are copied into this query's tables, overwriting equal keys,
            // and members that are not found are skipped. universe must be non-null here.
            int k = vUnion.size();
            if(k > 0)
            {
                Object obj = null;
                Object valueKey = null;
                Object objectKey = null;
                Object obj3 = null;
                for(int l = 0; l < k; l++)
                {
                    PsqlUnion psqlunion = (PsqlUnion)vUnion.elementAt(l);
                    JetUQuery jetuquery = universe.GetQueryByResourceName(dataSourceName, psqlunion.getUnionQuery());
                    if(jetuquery != null)
                    {
                        RptPsqlQuery jetrptpsqlquery = jetuquery.getPsqlQuery();
                        jetrptpsqlquery.prepareWhereClauseString(hashtable, false);
                        Hashtable valuePairs = jetrptpsqlquery.getParameterValuePairs();
                        Enumeration valueKeys = valuePairs.keys();
                        for(; valueKeys.hasMoreElements(); psqlColumnPairs.put(valueKey, valuePairs.get(valueKey)))
                            valueKey = valueKeys.nextElement();

                        Hashtable objectPairs = jetrptpsqlquery.getParameterObjectPairs();
                        Enumeration objectKeys = objectPairs.keys();
                        for(; objectKeys.hasMoreElements(); psqlJoinPairs.put((MappingName[])objectKey, (JetUParameter)objectPairs.get(objectKey)))
                            objectKey = objectKeys.nextElement();

                    }
                }

            }
        }
        // This is set only when preparation runs to the end; the early return leaves it as it was.
        repreparedFlag = true;
        // For each JetUParameter key, the caller's value stored under the key's
        // getResourceNameInUpperCase() replaces the current entry, unless that entry is a
        // ParamDesc or the caller has no value. Example: a caller table that maps that name to 7
        // makes the key's entry 7.
        if(hashtable != null)
        {
            Enumeration keys = psqlColumnPairs.keys();
            while(keys.hasMoreElements()) 
            {
                Object key = keys.nextElement();
                if(key instanceof JetUParameter)
                {
                    Object current = psqlColumnPairs.get(key);
                    Object callerValue = hashtable.get(((JetUParameter)key).getResourceNameInUpperCase());
                    if(!(current instanceof ParamDesc) && callerValue != null)
                        psqlColumnPairs.put(key, callerValue);
                }
            }
        }
    }

    public boolean getRepreparedStatus()
    {
        return repreparedFlag;
    }

    // Returns {node, pairs, positions}: the parsed node, or, if parsing failed,
    // the parameter pairs and positions from the statement parser.
    private Vector parseCondition(String s, boolean newline)
    {
        Vector vector = new Vector(3);
        // During a null-parameter reparse, the entity and pair tables are emptied at the start of
        // every call, so afterwards they hold only what later parses and merges add.
        if(logicPrepared && bIgnorePredicateIfParamIsNull && nullParamReparse)
        {
            fieldEntities.clear();
            fldQueryFieldEntities.clear();
            psqlColumnPairs.clear();
            psqlJoinPairs.clear();
        }
        // The parser gets 0 in single-thread mode and 10000 otherwise; universe is dereferenced,
        // so it must be set.
        WhereClauseParser whereclauseparser = new WhereClauseParser(universe.getSingleThread() ? 0 : 10000);
        CritNode critnode = whereclauseparser.parse(this, s);
        String newErrors = whereclauseparser.getErrors();
        if(newErrors != null)
            parseErrors = parseErrors != null ? parseErrors + "\n" + newErrors : newErrors;
        // A parsed node leaves both other slots null. Otherwise the text goes to
        // FileQuery.parseStatement, and its pairs and positions are returned only when it
        // succeeds; if not, all three slots are null.
        if(critnode != null)
        {
            vector.addElement(critnode);
            vector.addElement(null);
            vector.addElement(null);
        } else
        {
            vector.addElement(null);
            Hashtable pairs = new Hashtable(5);
            Vector positions = new Vector(5);
            if(FileQuery.parseStatement(s, psqlColumnPairs, pairs, fmlQueryFieldEntities, positions, universe, dataSourceName, uConnection, getSupportInfo(), sqlMapInfo, rptUserName))
            {
                vector.addElement(pairs);
                vector.addElement(positions);
            } else
            {
                vector.addElement(null);
                vector.addElement(null);
            }
        }
        return vector;
    }
	/**
	 * Logger that mirrors some of the messages appended to errors when error logging is enabled.
	 */
	private static JRLogger C = JRLogger.getLogger(RptPsqlQuery.class.getName());

	/**
	 * True only when the most recent pass ended with getResolveErrors() null; resolveAll returns
	 * at once while this is true and checkId is false, so an already resolved query is not
	 * resolved again.
	 */
	private transient boolean GetQueryByResourceName = false;

    /**
     * Universe handed to FileQuery.getResolvedStatement and to ExpressionToolKit.getJoinCondition
     * whenever condition text is resolved.
     */
    private transient JetUUniverse GetTableByResourceName = null;

    /**
     * Reassigned from getUConnection() at the start of every where-clause build; when null, the
     * qualified name pattern is 0 and the DbTools quoting defaults stay in force.
     */
    private transient JetUConnection GetTableOrViewByRealName = null;

    // formula part of the selection, evaluated locally
    private transient String localFormula = "";
    // cached server side where clause
    private transient String cachedWhereClause = "";

    /**
     * Set to true after every successful merge or field addition; nothing shown here resets it.
     */
    private transient boolean queryChanged = false;
    // set once the where clause has been built and cached
    private transient boolean whereClauseCached = false;
    private transient boolean _makeAndLine = false;

    /**
     * A null check on this table, together with the Hashtable/Vector pair of the condition,
     * decides whether FileQuery resolution or bStateOfJoinOnLikeName produces the SQL.
     */
    private transient Hashtable addPsqlColumn = new Hashtable(5);
    private transient Hashtable addUFmlQueryFieldEntity = new Hashtable(5);

    /**
     * Resolution maps, one per condition: array for altWhereClause, addUFormula for
     * sAndExpression, addUFormulaEntity and addUFormulaByName for the two extra condition strings,
     * allSpaces for sExtWhere and append for sReplWhere.
     */
    private transient Hashtable addUFormula = null;
    private transient Hashtable addUFormulaByName = null;
    private transient Hashtable addUFormulaEntity = null;
    private transient Hashtable allSpaces = null;
    private transient Hashtable append = null;
    private transient Hashtable array = null;

    /**
     * Vectors that pair with the maps above in the same order: close, bUnionAll, clear, charAt,
     * clone and cloneExpression.
     */
    private transient Vector bUnionAll = null;
    private transient Vector charAt = null;
    private transient Vector clear = null;
    private transient Vector clone = null;
    private transient Vector cloneExpression = null;
    private transient Vector close = null;

    /**
     * When one of these is non-null, its condition is split into a server node (SQL) and a local
     * node (formula). Pairs: compressExpression with sAndExpression, connect and concatVectors
     * with the two extra strings, connectionNode with sExtWhere, contains with sReplWhere, containsKey
     * with altWhereClause.
     */
    private transient CritNode compressExpression = null;
    private transient CritNode concatVectors = null;
    private transient CritNode connect = null;
    private transient CritNode contains = null;
    private transient CritNode containsKey = null;

    /**
     * Two extra condition strings that are ANDed in after sAndExpression, and only when sReplWhere
     * is null.
     */
    private transient String convertASTSearchCondition2Vector = null;

    /**
     * Cleared by bIgnorePredicateIfParamIsNull along with the other clauses.
     */
    private transient String convertDateString = null;
    private transient String convertExpression2Vector = null; //parse error
    /**
     * While GetQueryByResourceName runs, this maps a table name to a Vector; at the end it is
     * replaced by a map from table name to SimpleTableWhereImpl[].
     */
    private transient Hashtable createStatement = new Hashtable(); //SimpleTableWhereImpl

    /**
     * Builds the server SQL into cachedWhereClause and the local formula into localFormula.
     * Precedence: a non-null altWhereClause replaces everything, including the joins. Otherwise
     * the joins come first, and then either sReplWhere or the chain sAndExpression, the two extra
     * strings and sExtWhere, all joined with AND. A cached result is returned unchanged even when
     * newline differs from the call that built it.
     */
    public String getWhereClauseString(boolean newline) {
      GetTableOrViewByRealName = getUConnection();
      if (GetTableOrViewByRealName != null) {
        strExtraNameChar = getSupportInfo().getExtraNameChar();
        strQuoteChar = getSupportInfo().getQuoteChar();
        strExtraKeywords = getSupportInfo().getExtraKeywords();
      }
      // The quoting refresh above still runs on a cache hit, because it comes before this check.
      if (!queryChanged && whereClauseCached) {
        return this.cachedWhereClause;
      }
      this.bGotSTW = false;
      bStateOfProhibitCartesianProducts();
      resolveFormulaWhere();

      String conditionText = null;
      StringBuffer where = new StringBuffer();
      boolean doneWhere = false;
      boolean isObjProtocol = isMirevoObjProtocal();
      // With no connection the pattern is 0.
      int qualifiedNamePattern = GetTableOrViewByRealName == null ? 0 : GetTableOrViewByRealName.
          getQualifiedNamePattern();
      // Under the object protocol the join text becomes the start of the local formula instead of
      // SQL.
      String strJoinString = this.getJoinString(newline, qualifiedNamePattern,
                                                strExtraNameChar, strQuoteChar,
                                                strExtraKeywords,
                                                isObjProtocol
                                                , sqlMapInfo);

      // Both outputs are reset here because the branches below add to localFormula with +=; a leftover
      // value would be duplicated.
      localFormula = "";
      cachedWhereClause = "";

      // The alternate clause wins outright; strJoinString is not used on this path.
      if (this.altWhereClause != null) {
        if (this.containsKey == null) {
          // Under the object protocol the whole alternate clause is evaluated locally and no SQL
          // is produced.
          if (isObjProtocol) {
            localFormula = this.altWhereClause;
          }
          else {
            // Full resolution needs the column table and both of this clause's collections; if any
            // is missing, the fallback conversion is used.
            if (addPsqlColumn != null && this.array != null &&
                close != null) {
              conditionText = FileQuery.getResolvedStatement(this.altWhereClause,
                  addPsqlColumn, this.array, this.addUFmlQueryFieldEntity,
                  this.close, GetTableByResourceName, this.dataSourceName,
                  GetTableOrViewByRealName,
                  this.getSupportInfo()
                  , this.sqlMapInfo);
            }
            else {
              conditionText = bStateOfJoinOnLikeName(altWhereClause);
            }
          }
        }
        else {
          // Split case: the server node gives the SQL and the local node gives the formula, which
          // replaces localFormula.
          CritNode cr = this.containsKey.getServerNode();
          localFormula = containsKey.getLocalNode().getFormulaString();
          conditionText = cr.getConditionString();
        }
        if (!StringTools.nullOrAllSpaces(conditionText)) {
          where.append(conditionText);
        }
      }
      else {
        if (!StringTools.nullOrAllSpaces(strJoinString)) {
          if (isObjProtocol) {
            localFormula = strJoinString;
          }
          else {
            // doneWhere set here means every later condition is prefixed with AND.
            doneWhere = true;
            where.append(strJoinString);
          }
        }
        // A null sReplWhere builds from the separate pieces; a non-null but blank one adds nothing
        // beyond the joins.
        if (this.sReplWhere == null) {
          if (!StringTools.nullOrAllSpaces(this.sAndExpression)) {
            if (this.compressExpression == null) {
              if (addPsqlColumn != null && this.addUFormula != null &&
                  bUnionAll != null) {
                conditionText = FileQuery.getResolvedStatement(this.sAndExpression,
                    addPsqlColumn, this.addUFormula, this.addUFmlQueryFieldEntity,
                    this.bUnionAll, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName, this.getSupportInfo(), sqlMapInfo);
              }
              else {
                conditionText = bStateOfJoinOnLikeName(sAndExpression);
              }
            }
            else {
              CritNode webNode = this.compressExpression.getServerNode();
              String formula = this.compressExpression.getLocalNode().getFormulaString();
              // Formulas are chained with &&. With localFormula "(a)" and formula "b", localFormula becomes "(a)
              // && (b)"; with newline true a "\n" goes before the &&.
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(localFormula)) {
                  if (newline) {
                    localFormula += "\n";
                  }
                  localFormula += " && (" + formula + ")";
                }
                else {
                  localFormula = "(" + formula + ")";
                }
              }
              conditionText = webNode.getConditionString();
            }

            // Each server piece is wrapped in parentheses. With where "(j1) AND (j2)" and
            // statement "x=1", the result is "(j1) AND (j2) AND (x=1)".
            if (!StringTools.allSpaces(conditionText)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(conditionText);
              where.append(")");
            }
          }
          if (!StringTools.nullOrAllSpaces(this.convertASTSearchCondition2Vector)) {
            if (this.connect == null) {
              if (addPsqlColumn != null && this.addUFormulaEntity != null &&
                  clear != null) {
                conditionText = FileQuery.getResolvedStatement(this.convertASTSearchCondition2Vector,
                    addPsqlColumn, this.addUFormulaEntity, this.addUFmlQueryFieldEntity,
                    this.clear, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                conditionText = bStateOfJoinOnLikeName(convertASTSearchCondition2Vector);
              }
              // Under the object protocol the resolved text is moved into the local formula and
              // conditionText is emptied, so nothing is added to the SQL.
              if (isObjProtocol) {
                if (!StringTools.allSpaces(localFormula)) {
                  if (newline) {
                    localFormula += "\n";
                  }
                  localFormula += " && (" + conditionText + ")";
                }
                else {
                  localFormula = "(" + conditionText + ")";
                }
                conditionText = "";
              }
            }
            else {
              CritNode webNode = this.connect.getServerNode();
              String formula = this.connect.getLocalNode().getFormulaString();
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(localFormula)) {
                  if (newline) {
                    localFormula += "\n";
                  }
                  localFormula += " && (" + formula + ")";
                }
                else {
                  localFormula = "(" + formula + ")";
                }
              }
              conditionText = webNode.getConditionString();
            }
            if (!StringTools.allSpaces(conditionText)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(conditionText);
              where.append(")");
            }
          }
          if (!StringTools.nullOrAllSpaces(this.convertDateString)) {
            if (this.concatVectors == null) {
              if (addPsqlColumn != null && this.addUFormulaByName != null &&
                  this.charAt != null) {
                conditionText = FileQuery.getResolvedStatement(this.convertDateString,
                    addPsqlColumn, this.addUFormulaByName, this.addUFmlQueryFieldEntity,
                    this.charAt, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                conditionText = bStateOfJoinOnLikeName(this.convertDateString);
              }
              if (isObjProtocol) {
                if (!StringTools.allSpaces(localFormula)) {
                  if (newline) {
                    localFormula += "\n";
                  }
                  localFormula += " && (" + conditionText + ")";
                }
                else {
                  localFormula = "(" + conditionText + ")";
                }
                conditionText = "";
              }
            }
            else {
              CritNode webNode = this.concatVectors.getServerNode();
              String formula = this.concatVectors.getLocalNode().getFormulaString();
              if (!StringTools.allSpaces(formula)) {
                if (!StringTools.allSpaces(localFormula)) {
                  if (newline) {
                    localFormula += "\n";
                  }
                  localFormula += " && (" + formula + ")";
                }
                else {
                  localFormula = "(" + formula + ")";
                }
              }
              conditionText = webNode.getConditionString();
            }
            if (!StringTools.allSpaces(conditionText)) {
              if (doneWhere) {
                if (newline) {
                  where.append("\n");
                }
                where.append(" AND ");
              }
              doneWhere = true;
              where.append("(");
              where.append(conditionText);
              where.append(")");
            }
          }
          // sExtWhere is handled by the shared helper; it is the last piece, so the helper's
          // return value is not needed to update doneWhere.
          if (!StringTools.nullOrAllSpaces(this.sExtWhere)) {
            GetTableByResourceName(where, connectionNode, this.sExtWhere,
                                   doneWhere, newline, allSpaces,
                                   clone);
          }
        }
        else if (!StringTools.allSpaces(this.sReplWhere)) {
          if (this.contains == null) {
            if (isObjProtocol) {
              if (!StringTools.allSpaces(localFormula)) {
                if (newline) {
                  localFormula += "\n";
                }
                localFormula += " && (" + this.sReplWhere + ")";
              }
              else {
                localFormula = "(" + this.sReplWhere + ")";
              }
            }
            else {
              if (addPsqlColumn != null && this.append != null &&
                  this.cloneExpression != null) {
                conditionText = FileQuery.getResolvedStatement(this.sReplWhere,
                    addPsqlColumn, this.append, this.addUFmlQueryFieldEntity,
                    this.cloneExpression, GetTableByResourceName, this.dataSourceName,
                    GetTableOrViewByRealName,
                    this.getSupportInfo(), this.sqlMapInfo);
              }
              else {
                conditionText = bStateOfJoinOnLikeName(sReplWhere);
              }
            }
          }
          else {
            // Unlike the other split branches, the local formula is added here without a blank
            // check.
            CritNode webNode = this.contains.getServerNode();
            CritNode clientNode = this.contains.getLocalNode();
            if (!StringTools.allSpaces(localFormula)) {
              if (newline) {
                localFormula += "\n";
              }
              localFormula += " && (" + clientNode.getFormulaString() + ")";
            }
            else {
              localFormula = "(" + clientNode.getFormulaString() + ")";
            }
            conditionText = webNode.getConditionString();
          }
          if (!StringTools.allSpaces(conditionText)) {
            if (doneWhere) {
              if (newline) {
                where.append("\n");
              }
              where.append(" AND ");
            }
            doneWhere = true;
            where.append("(");
            where.append(conditionText);
            where.append(")");
          }
        }
      }
      // Stores the result and marks the cache valid; it stays valid until a where setter runs.
      this.cachedWhereClause = where.toString();
      whereClauseCached = true;
      _makeAndLine = false;
      return cachedWhereClause;
    }

    /**
     * Concatenates the join conditions of vPsqlJoin, each in parentheses, joined by "AND " or,
     * under the object protocol, "&& ". With newline false, two joins give "(a) AND (b)"; with
     * newline true they give "(a)\n  AND (b)". No joins give an empty string.
     */
    public String getJoinString(boolean newline, int qualifiedNamePattern,
                                String strExtraNameChar,
                                String strQuoteChar, String strExtraKeywords,
                                boolean isObjProtocol, SQLMapInfo SQLMapInfo) {
      StringBuffer where = new StringBuffer("");
      boolean doneWhere = false;
      PsqlJoin psqlJoin;
      String expressionString,
          applicableString;
      // Stays -1 for a connection that is not JDBC, so inner joins are kept there.
      int innerType = -1;
      JetUConnection conn = getDatabase().getConnection();
      if (conn instanceof JetUJDBCConnection) {
        innerType = ( (JetUJDBCConnection) conn).getInnerJoinSpellType();
      }
      int count = vPsqlJoin.size();
      for (int i = 0; i < count; i++) {
        psqlJoin = (PsqlJoin) vPsqlJoin.elementAt(i);
        // Outer joins marked SQL-92 are not written into this condition list.
        if (psqlJoin.isOuterJoin() && psqlJoin.isSql92()) {
          continue;
        }
        // When the connection's inner-join spell type is 2, inner joins are left out of this
        // string as well.
        if (!psqlJoin.isOuterJoin() && innerType == 2) {
          continue;
        }
        if (doneWhere) {
          if (newline) {
            where.append("\n  ");
          }
          else {
            where.append(" ");
          }
          where.append(isObjProtocol ? "&& " : "AND ");
        }
        else {
          doneWhere = true;
        }
        psqlJoin.getOperatorString(isMirevoObjProtocal());
        // The condition text comes from ExpressionToolKit, built from the join's unchecked
        // expression with the universe, the data source name and the mapping name.
        applicableString = ExpressionToolKit.getJoinCondition(psqlJoin,
            (IUnCheckedExpression)psqlJoin.getJoinCondition(), GetTableByResourceName, dataSourceName, this.getMappingName());
        expressionString = applicableString;
        where.append("(").append(expressionString).append(")");
      }
      return where.toString();
    }

    /**
     * Rebuilds with newline false only when the cache is stale or was never built; otherwise
     * returns the cached SQL, whatever newline built it.
     */
    public String getServerSideCondition() {
      if (queryChanged || !whereClauseCached) {
        getWhereClauseString(false);
      }

      return (this.cachedWhereClause);
    }

    /**
     * Each where setter invalidates the cache by setting queryChanged and clearing
     * whereClauseCached before it stores the new text.
     */
    public void setExtendedWhere(String where) {
      this.queryChanged = true;
      this.whereClauseCached = false;
      super.setExtendedWhere(where);
    }

    public void setReplacedWhere(String where) {
      this.queryChanged = true;
      this.whereClauseCached = false;
      super.setReplacedWhere(where);
    }

    public void setAltWhereClause(String where) {
      this.queryChanged = true;
      this.whereClauseCached = false;
      super.setAltWhereClause(where);
    }

    /**
     * Returns the local formula; it is rebuilt together with the SQL, because one build produces
     * both.
     */
    public String getFormulaSelectionString() {
      if (queryChanged || !whereClauseCached) {
        getWhereClauseString(false);
      }
      return this.localFormula;
    }

    /**
     * Built at most once per where-clause build; a later getWhereClauseString clears bGotSTW and
     * forces a rebuild.
     */
    public Hashtable getSimpleTableWhere() {
      if (!bGotSTW) {
        GetQueryByResourceName();
      }
      return this.createStatement;
    }

    /**
     * Collects simple column conditions from the CritNodes, in the same precedence as
     * getWhereClauseString. Each collected entry is an Object[] of a MappingName and two strings.
     * The table and column come from a ColumnReference (with quotes removed), a JetUField, or the
     * PsqlSelColumn of a JetUFldQueryField.
     */
    private void GetQueryByResourceName() {
      bGotSTW = true;
      Vector stw = new Vector();
      // After an earlier run this holds the array form, so it is cleared before the Vectors are
      // added again.
      createStatement.clear();
      if (altWhereClause != null) {
        if (containsKey != null) {
          containsKey.getSTW(stw);
        }
      }
      else {
        if (sReplWhere == null) {
          if (compressExpression != null) {
            compressExpression.getSTW(stw);
          }
          if (connect != null) {
            connect.getSTW(stw);
          }
          if (concatVectors != null) {
            concatVectors.getSTW(stw);
          }
        }
        else {
          if (contains != null) {
            contains.getSTW(stw);
          }
        }
      }
      int i, cnt = stw.size();
      Object[] objs;
      String tab, col;
      MappingName mn;
      for (i = 0; i < cnt; i++) {
        objs = (Object[]) stw.elementAt(i);
        mn = (MappingName) objs[0];
        tab = null;
        col = null;
        if (mn instanceof ColumnReference) {
          tab = SqlTools.removeQuotes(( (ColumnReference) mn).tab);
          col = SqlTools.removeQuotes(( (ColumnReference) mn).col);
        }
        else if (mn.obj != null) {
          if (mn.obj instanceof JetUField) {
            tab = ( (JetUField) mn.obj).getTableName();
            col = ( (JetUField) mn.obj).getFldName();
          }
          else if (mn.obj instanceof JetUFldQueryField) {
            PsqlSelColumn sel = ( (JetUFldQueryField) mn.obj).
                getPsqlSelColumn();
            if (sel != null) {
              tab = sel.getTableName();
              col = sel.getName();
            }
          }
        }
        // Entries whose table or column cannot be found are dropped.
        if (tab == null || col == null) {
          continue;
        }
        Vector tabs = (Vector) createStatement.get(tab);
        if (tabs == null) {
          tabs = new Vector();
          createStatement.put(tab, tabs);
        }
        tabs.addElement(new SimpleTableWhereImpl(col, (String) objs[1],
            (String) objs[2]));
      }
      // Converts each per-table Vector into an array. For example, two conditions on table T end
      // as key "T" mapped to a two-element SimpleTableWhereImpl[].
      Hashtable newTabs = new Hashtable();
      Object key, value;
      int len;
      SimpleTableWhereImpl[] list;
      Enumeration enums = createStatement.keys();
      while (enums.hasMoreElements()) {
        key = enums.nextElement();
        value = createStatement.get(key);
        len = ( (Vector) value).size();
        list = new SimpleTableWhereImpl[len];
        for (i = 0; i < len; i++) {
          list[i] = (SimpleTableWhereImpl) ( (Vector) value).elementAt(i);
        }
        newTabs.put(key, list);
      }
      createStatement = newTabs;
    }

    /**
     * Returns the text held in convertExpression2Vector.
     */
    public String getParseErrors() {
      return convertExpression2Vector;
    }

    /**
     * Shared form of the inline steps in getWhereClauseString for one condition: resolve it, or
     * split it through xnode and add the local formula to localFormula. It appends "(statement)" to where,
     * with a leading AND when doneWhere is set, and returns true only when something was appended.
     */
    private boolean GetTableByResourceName(StringBuffer where, CritNode xnode,
                                     String whereStr, boolean doneWhere,
                                     boolean newline,
                                     Hashtable tab, Vector vec) {
      boolean success = false;
      if (!StringTools.nullOrAllSpaces(whereStr)) {
        String statement, statement3 = null;
        if (xnode == null) {
          if (addPsqlColumn != null && tab != null && vec != null) {
            statement = FileQuery.getResolvedStatement(whereStr, addPsqlColumn,
                tab, this.addUFmlQueryFieldEntity,
                vec, GetTableByResourceName, this.dataSourceName,
                GetTableOrViewByRealName,
                this.getSupportInfo(), this.sqlMapInfo);
          }
          else {
            statement = bStateOfJoinOnLikeName(whereStr);
          }
        }
        else {
          CritNode webNode = xnode.getServerNode();
          String formula = xnode.getLocalNode().getFormulaString();
          if (!StringTools.allSpaces(formula)) {
            if (!StringTools.allSpaces(localFormula)) {
              if (newline) {
                localFormula += "\n";
              }
              localFormula += " && (" + formula + ")";
            }
            else {
              localFormula = "(" + formula + ")";
            }
          }
          statement = webNode.getConditionString();
        }
        if (!StringTools.allSpaces(statement)) {
          if (doneWhere) {
            if (newline) {
              where.append("\n");
            }
            where.append(" AND ");
          }
          success = true;
          where.append("(");
          statement3 = statement;
          where.append(statement3);
          where.append(")");
        }
      }
      return success;
    }

    public String getRawWhereClauseString(boolean newline) {
      return getRawWhereClauseString(newline, false);
    }
    /**
     * Both are set by getRawWhereClauseString on every call; getInnerJoinCnd reads joinCnd.
     */
    private String joinCnd = null;

	/**
	 * Lazily filled; getWhereCnd calls getRawWhereClauseString(true, true) while this is null.
	 */
	private String whereCnd = null;
    /**
     * Produces the where text without resolution or CritNode splitting and without touching the
     * cache flags; getJoinString gets a null SQLMapInfo here. The join part is wrapped in another
     * pair of parentheses. The where part ANDs sAndExpression, the search-condition groups and the
     * result of $assertionsDisabled(null, newline). For example, join "(a)" and where "(x>1)" give
     * "((a)) AND (x>1)".
     */
    public String getRawWhereClauseString(boolean newline, boolean split) {
      GetTableOrViewByRealName = getUConnection();
      if (GetTableOrViewByRealName != null) {
        strExtraNameChar = getSupportInfo().getExtraNameChar();
        strQuoteChar = getSupportInfo().getQuoteChar();
        strExtraKeywords = getSupportInfo().getExtraKeywords();
      }

      StringBuffer where = new StringBuffer("");
      where.setLength(0);
      boolean doneWhere = false;
      boolean isObjProtocol = isMirevoObjProtocal();
      int qualifiedNamePattern = GetTableOrViewByRealName == null ? 0 : GetTableOrViewByRealName.
          getQualifiedNamePattern();
      String strJoinString = this.getJoinString(newline, qualifiedNamePattern,
                                                strExtraNameChar, strQuoteChar,
                                                strExtraKeywords,
                                                isObjProtocol
                                                , null);
      if (!StringTools.nullOrAllSpaces(strJoinString)) {
        where.append("(");
        where.append(strJoinString);
        where.append(")");
      }
      joinCnd = where.toString().trim();
      where.setLength(0);
      // Reset so that the first where piece gets no AND prefix, since the join part is kept
      // separately.
      doneWhere = false;
      if (!StringTools.nullOrAllSpaces(sAndExpression)) {
        if (doneWhere) {
          if (newline) {
            where.append("\n");
          }
          where.append(" AND ");
        }
        doneWhere = true;
        where.append("(");
        where.append(sAndExpression);
        where.append(")");
      }
      if (this.searchConditionExpression != null) {
        String strTmp = getStringOfSearchConditionGroups();
        if (!StringTools.nullOrAllSpaces(strTmp)) {
          if (doneWhere) {
            if (newline) {
              where.append("\n");
            }
            where.append(" AND ");
          }
          doneWhere = true;
          where.append("(");
          where.append(strTmp);
          where.append(")");
        }
      }
      // This is the last piece, so doneWhere is not updated after it.
      String tmp = this.buildConditionString(null,newline);
      if (!StringTools.nullOrAllSpaces(tmp)) {
        if (doneWhere) {
          if (newline) {
            where.append("\n");
          }
          where.append(" AND ");
        }
        where.append("(");
        where.append(tmp);
        where.append(")");
      }
      whereCnd = where.toString().trim();
      // With split set, the non-empty where text is passed through compressExpression(String,
      // boolean) before it is combined.
      if (split && whereCnd.length() > 0) {
          whereCnd = compressExpression(whereCnd,newline);
      }
      // When one part is empty, the other is returned alone, with no dangling AND.
      if (joinCnd.length() == 0) {
          return whereCnd;
      }
      if (whereCnd.length() == 0) {
          return joinCnd;
      }
      return joinCnd+(newline?"\n":"")+" AND "+whereCnd;
    }

    /**
     * Computes the join part once, with newline and split both true. Afterwards it returns
     * whatever the latest getRawWhereClauseString call stored, whatever arguments that call used.
     */
    public String getInnerJoinCnd() {
        if (joinCnd == null) {
            getRawWhereClauseString(true,true);
        }
        return joinCnd;
    }
	/**
	 * Resource name of the connection, read from the saved object's connection property and
	 * written back by createJetObject, so a reload finds the same connection.
	 */
	private transient String GetTableOrViewByResourceName = null;
	private transient boolean _getLogic = false;

	/**
	 * The saved object last loaded by getFromJetObject; createJetObject returns it unchanged when
	 * resolution fails, so unresolved saved content is kept.
	 */
	private transient JetRptPsqlQuery convertToAndExpressionString = null;

	/**
	 * Returns whatever whereCnd holds after the lazy call, so the result can still be null.
	 */
	public String getWhereCnd()
	{
		if (whereCnd == null)
		{
			getRawWhereClauseString(true, true);
		}

		return whereCnd;
	}

	/**
	 * Runs the same four passes as resolveAll in the same order, but with checkId set, so failing
	 * items are only flagged with setNotResolved and reported, never removed. It reuses the stored
	 * universe and connection and does not pick a connection again; it returns getResolveErrors().
	 */
	public String check()
	{
		checkId = true;
		// Cleared so the returned errors describe only this check.
		errors = "";

		// GetTableOrViewByRealName ////////////////////////////////////
		GetTableOrViewByRealName(GetTableByResourceName);

		// GetTableOrViewByResourceName ////////////////////////////////
		GetTableOrViewByResourceName();

		// PO_PAIRS ////////////////////////////////////////////////////
		PO_PAIRS();

		// Runs last so that formula columns created during the selected-column pass are checked as
		// well.
		NODE();

		checkId = false;
		return getResolveErrors();
	}

	public void resolveAll()
	{
		resolveAll(GetTableByResourceName);
	}

	/**
	 * Connection choice: with no stored resource name, getUConnection() is used and its resource
	 * name adopted; otherwise the name is looked up in the universe database for dataSourceName. A
	 * null result falls back to getUConnection().
	 */
	public void resolveAll(JetUUniverse parentUniverse)
	{
		// Skips re-resolving an already resolved query unless a check is running.
		if (GetQueryByResourceName == true && !checkId)
			return;

		if (parentUniverse == null)
			return;

		// Remembered for the no-argument resolveAll and for check.
		GetTableByResourceName = parentUniverse;

		if (StringTools.nullOrAllSpaces(GetTableOrViewByResourceName))
		{
			GetTableOrViewByRealName = getUConnection();

			if (GetTableOrViewByRealName != null)
			{
				GetTableOrViewByResourceName = GetTableOrViewByRealName.getResourceName();
			}
		}
		else
		{
			// The stored resource name selects the connection within the database of this query's
			// data source.
			GetTableOrViewByRealName = parentUniverse.getDatabase(dataSourceName)
					.getConnectionByResourceName(GetTableOrViewByResourceName);
		}

		/**
		 * ***** if connections from parentUniverse are not found then, look for
		 * connections from the datamodel.
		 */
		if (GetTableOrViewByRealName == null)
		{
			// Fallback when the universe has no connection with the stored name.
			GetTableOrViewByRealName = getUConnection();
		}

		// connection found
		if (GetTableOrViewByRealName != null)
		{
			/** clean all errors to start resolving the query. */
			errors = "";
			// GetTableOrViewByRealName ////////////////////////////////////
			GetTableOrViewByRealName(parentUniverse);

			// GetTableOrViewByResourceName ////////////////////////////////
			GetTableOrViewByResourceName();

			// PO_PAIRS ////////////////////////////////////////////////////
			PO_PAIRS();

			// NODE ////////////////////////////////////////////////////////
			NODE();
		}
		else
		{
			// With no connection, none of the passes run, so tables and columns keep their
			// previous state and only this message is added.
			errors += JResource.getMessage("CAT_PSQL_1", GetTableOrViewByResourceName) + "\n";
			if (C.isErrorEnabled())
			{
				C.error(JResource.getMessage("CAT_PSQL_1", GetTableOrViewByResourceName));
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			// Final flag comes from all errors collected across the passes, including a missing
			// connection.
			GetQueryByResourceName = false;

			if (C.isErrorEnabled())
			{
				C.error("Resolve PSQL\n" + errors);
			}
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * If table does not exists skips this table and columns based on it.
	 */
	private void GetTableOrViewByRealName(JetUUniverse parentUniverse)
	{
		// Walks tables from the end, so removing entry i never shifts an entry still to be
		// visited. Each table is matched by its mapping name in the chosen connection; on success
		// its real name, qualifier, owner and connection are copied, and its column list is
		// rebuilt from the universe fields.
		if (parentUniverse == null)
			return;

		// Is there any connections?
		Vector connections = getDatabase().getConnections();
		// With no connections nothing is resolved and GetQueryByResourceName is left unchanged.
		if (connections == null)
			return;

		int connections_size = connections.size();

		// Is there any connections?
		if (connections_size <= 0)
			return;

		/**
		 * resolve each table by its mapping name.
		 */
		for (int i = vTables.size() - 1; i >= 0; i--)
		{
			// A null slot is reported with its index and the query mapping name.
			PsqlTable tbl = (PsqlTable) vTables.elementAt(i);

			if (tbl == null)
			{
				errors += JResource.getMessage("CAT_PSQL_2", new Object[]
				{ String.valueOf(i), getMappingName() }) + "\n";
				// Only in resolve mode is the entry removed; QOIV then renumbers the selected
				// columns, e.g. removing table 1 of 3 turns a tableIndex of 2 into 1.
				if (!checkId)
				{
					vTables.removeElementAt(i);
					QOIV(i, null);
				}

				if (C.isErrorEnabled())
				{
					C.error(JResource.getMessage("CAT_PSQL_2", new Object[]
					{ String.valueOf(i), getMappingName() }));
				}

				continue;
			}

			// Make some resolution
			JetUTableView utv = GetTableOrViewByRealName
					.GetTableOrViewByResourceName(tbl.getMappingName());

			// If tables does not exists skips this table and columns based on
			// it.
			if (utv == null)
			{
				// The table is no longer in the connection; columns based on it are flagged
				// through QOIV when it is removed.
				errors += JResource.getMessage("CAT_PSQL_3", tbl.getMappingName()) + "\n";
				if (!checkId)
				{
					vTables.removeElementAt(i);
					QOIV(i, tbl.getMappingName());
				}

				// Flagged in both modes, so check reports it without changing the list.
				tbl.setNotResolved();

				if (C.isErrorEnabled())
				{
					C.error(JResource.getMessage("CAT_PSQL_3", tbl.getMappingName()));
				}
			}
			else
			{
				// Resolve table and it`s columns
				tbl.setName(utv.getTableName());
				// Copies the universe's physical identity onto the query table; the mapping name
				// is left as it was.
				tbl.qualifier = utv.getQualifier();
				tbl.owner = utv.getOwner();
				tbl.setShowMappingName(this.isShowMappingName());
				tbl.setDataObj(utv.getConnection());

				// With no field list the table keeps its old columns, because the continue comes
				// before the columns are cleared.
				Vector cols = utv.getFields();
				if (cols == null)
					continue;

				int cols_size = cols.size();

				// remove all PsqlColumn in the PsqlTable.
				tbl.getColumns().removeAllElements();

				// Rebuilds every column from the universe field, so stale columns vanish and new
				// fields appear.
				for (int j = 0; j < cols_size; j++)
				{
					JetUField fld = (JetUField) cols.elementAt(j);

					// The field's precision is given for two arguments; the type, scale,
					// nullability and array flag come from the field as well.
					PsqlColumn pc = new PsqlColumn(
							fld.getFldName(),
							fld.getSqlType(),
							null,
							fld.getPrecision(),
							fld.getPrecision(),
							fld.getScale(),
							10,
							fld.getNullable(),
							null,
							fld.getArray()
					);
					// The field's resource name becomes the mapping name, which the
					// selected-column pass matches when ver > 0.
					pc.setMappingName(fld.getResourceName());
					pc.setShowMappingName(this.isShowMappingName());

					tbl.addPsqlColumn(pc);
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			// Flag reflects all errors so far, not only this pass.
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/** validate the PsqlSelColumn*/
	private void GetTableOrViewByResourceName()
	{
		// Walks selected columns backwards so removals do not shift unvisited entries. Plain
		// columns are tied to a table and then a column, whose type data is copied; formula
		// columns without an expression are tied to a universe formula by name.
		int columns_size = vSelCols.size();

		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			// NOT formula columns
			if (!psc.isCompCol())
			{
				if (psc.table == null)
				{
					// Tries the stored position first, guarded against an index past the end after
					// tables were removed.
					if (psc.tableIndex < vTables.size())
					{
						psc.table = (PsqlTable) vTables.elementAt(psc.tableIndex);

						// ver 1 or higher compares the table's mapping name, ver 0 its real name,
						// with the table name stored on the column.
						String tblName = ((ver >= 1) ? psc.table.getMappingName() : psc.table.getName());

						// A name mismatch discards the guess made by position.
						if (!tblName.equals(psc.getTableName()))
							psc.table = null;
					}

					// Only ver 0 falls back to a search by qualifier, owner, name and correlation
					// name; for later versions a mismatch leaves the column unresolved.
					if (ver == 0 && psc.table == null)
					{
						psc.table = PsqlTable.getTableByName(vTables, psc.getQualifier(), psc.getOwner(), psc
								.getTableName(), psc.getTableCorrName(), false);
					}
				}
				else if (vTables.indexOf(psc.table) < 0)
				{
					// The referenced table object is no longer in vTables, so an equal table is
					// searched by the old table's identity.
					psc.table = PsqlTable.getTableByName(vTables, psc.table.getQualifier(), psc.table.getOwner(),
							psc.table.getName(), psc.table.getCorrelationName(), false);
				}

				if (psc.table == null)
				{
					// The message names the correlation name when one is set, else the table name.
					errors += JResource.getMessage("CAT_PSQL_5", new Object[]
					{ (psc.getTableCorrName() == null) ? psc.getTableName() : psc.getTableCorrName(), psc.getName() }) + "\n";

					if (!checkId)
						vSelCols.removeElementAt(i);

					psc.setNotResolved();

					String tblCorrName = psc.getTableCorrName();

					if (tblCorrName == null || tblCorrName.length() == 0)
						tblCorrName = psc.getTableName();
				}
				else
				{
					PsqlColumn pc;
					// ver > 0 matches by mapping name, ver 0 by real column name.
					if (ver > 0)
					{
						pc = psc.table.getColumnByMappingName(psc.getSuperMappingName());
					}
					else
					{
						pc = psc.table.getColumnByName(psc.getName());
					}

					// check if there`s no such column error
					if (pc != null)
					{
						// resolve PsqlSelColumn
						if (ver > 0)
							psc.setName(pc.getName());

						// Copies type metadata so the column reflects the current universe field.
						psc.type = pc.type;
						psc.precision = pc.precision;
						psc.length = pc.length;
						psc.scale = pc.scale;
						psc.nullable = pc.nullable;
						psc.array = pc.array;
						psc.setShowMappingName(psc.table.isShowMappingName());
						// Stores the column's mapping name back, keeping the two names in step.
						psc.setSuperMappingName(pc.getMappingName());
					}
					else
					{
						// In check mode there is no second lookup; the column is flagged only.
						if (checkId)
						{
							errors += JResource.getMessage("CAT_PSQL_6", new Object[]
							{ psc.getMappingName(),
									(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
											.getMappingName() }) + "\n";

							psc.setNotResolved();
						}
						else if (ver > 0)
						{
							// fall back to the lookup by the real column name
							pc = psc.table.getColumnByName(psc.getName());

							// A second match by real column name handles a changed mapping name
							// where the physical column stayed the same.
							if (pc != null)
							{
								// resolve PsqlSelColumn
								if (ver > 0)
									psc.setName(pc.getName());

								psc.type = pc.type;
								psc.precision = pc.precision;
								psc.length = pc.length;
								psc.scale = pc.scale;
								psc.nullable = pc.nullable;
								psc.array = pc.array;
								psc.setShowMappingName(psc.table.isShowMappingName());
								psc.setSuperMappingName(pc.getMappingName());
							}
							else
							{
								errors += JResource.getMessage("CAT_PSQL_6", new Object[]
								{ psc.getMappingName(),
										(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
												.getMappingName() }) + "\n";

								// Removed only when both lookups fail.
								vSelCols.removeElementAt(i);
								psc.setNotResolved();

								if (C.isErrorEnabled())
								{
									C.error(JResource.getMessage("CAT_PSQL_6", new Object[]
									{ psc.getMappingName(),
											(psc.table.getMappingName() == null) ? psc.table.getName() : psc.table
													.getMappingName() }));
								}
							}
						}
					}
				}
			}
			else if (psc.getExpressionOfCompCol() == null)
			{
				// formula columns
				JetUFormula formulaEntity = getDatabase().getFormulaByResourceName(psc.getName());

				// Formula exists in the universe database under the column's name.
				if (formulaEntity != null)
				{
					// An existing formula column only gets its entity refreshed; another computed
					// column is replaced at the same index, keeping its mapping name and
					// vConditions, so the backward walk is not disturbed.
					if (psc instanceof RptPsqlFormulaColumn)
					{
						((RptPsqlFormulaColumn) psc).setUFormulaEntity(formulaEntity);
					}
					else
					{
						// replace the column by a formula column
						RptPsqlFormulaColumn formulaColumn = new RptPsqlFormulaColumn(formulaEntity);
						formulaColumn.setMappingName(psc.getMappingName());
						formulaColumn.vConditions = psc.vConditions;
						vSelCols.setElementAt(formulaColumn, i);
					}
				}
				else
				{
					// Missing formula: reported, flagged and removed in resolve mode only.
					errors += JResource.getMessage("CAT_PSQL_4", psc.getName()) + "\n";
					if (!checkId)
					{
						vSelCols.removeElementAt(i);
					}
					psc.setNotResolved();

					if (C.isErrorEnabled())
					{
						C.error(JResource.getMessage("CAT_PSQL_4", psc.getName()));
					}
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * remove the column with formula not existed in the universe.
	 */
	private void NODE()
	{
		// Re-checks only RptPsqlFormulaColumn entries against the universe formulas; the empty
		// branches leave all other columns as they are.
		int columns_size = vSelCols.size();

		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			if (!psc.isCompCol())
			{
			}
			else if (!(psc instanceof RptPsqlFormulaColumn))
			{
			}
			else
			{
				// Refreshes the entity so the column uses the current formula definition.
				JetUFormula formulaEntity = getDatabase().getFormulaByResourceName(psc.getName());

				// Contains selected formula
				if (formulaEntity != null)
				{
					((RptPsqlFormulaColumn) psc).setUFormulaEntity(formulaEntity);
				}
				else
				{
					errors += JResource.getMessage("CAT_PSQL_4", psc.getName()) + "\n";
					// In check mode the column stays in the list and is only flagged.
					if (!checkId)
					{
						vSelCols.removeElementAt(i);
					}
					psc.setNotResolved();
				}
			}
		}

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * Updates joins through the superclass; both callers run it after the table and
	 * selected-column passes.
	 */
	private void PO_PAIRS()
	{
		super.updatePsqlJoins();

		// check resolve errors
		if (getResolveErrors() != null)
		{
			GetQueryByResourceName = false;
		}
		else
		{
			GetQueryByResourceName = true;
		}
	}

	/**
	 * Decrement the PsqlSelColumn`s index one by one.
	 */
	private void QOIV(int deletedTableIndex, String deletedTableResourceName)
	{
		// Keeps each column's tableIndex in step after a table removal. Columns above the removed
		// index move down one, e.g. deleting index 2 turns 4 into 3; columns on the removed table
		// are reported and removed or flagged.
		int columns_size = vSelCols.size();

		/**
		 * Need to remove or change selected columns that this table is parent
		 * of.
		 */
		for (int i = columns_size - 1; i >= 0; i--)
		{
			PsqlSelColumn psc = (PsqlSelColumn) vSelCols.elementAt(i);

			if (psc == null)
				continue;

			if (psc.tableIndex > deletedTableIndex)
			{
				psc.tableIndex--;
			}
			else if (psc.tableIndex == deletedTableIndex)
			{
				// The removed table's resource name is reported, which is null when the removed
				// entry itself was a null slot.
				errors += JResource.getMessage("CAT_PSQL_5", new Object[]
				{ deletedTableResourceName, psc.getMappingName() }) + "\n";
				if (!checkId)
				{
					vSelCols.removeElementAt(i);
				}
				psc.setNotResolved();
			}
		}
	}

	// Convert JetRptPsqlQuery --> PsqlQuery. The opposite operation performed by
	// createJetObject()
	public void getFromJetObject(JetObject obj)
	{
		// The object is required; otherwise nothing is loaded. A connection chosen beforehand only
		// decides object-driver handling. Children are appended to the current lists.
		if (obj == null)
			return;

		if (obj instanceof JetRptPsqlQuery)
		{
			// Cleared so the next resolveAll resolves the newly loaded content.
			GetQueryByResourceName = false;

			JetRptPsqlQuery jpq = (JetRptPsqlQuery) obj;
			// Kept as the fallback result of createJetObject.
			convertToAndExpressionString = jpq;

			ver = jpq.ver.get();
			mappingName = jpq.mappingName.get();
			bDistinct = jpq.bDistinct.get();
			bIgnorePredicateIfParamIsNull = jpq.bIgnorePredicateIfParamIsNull.get();
			bStateOfUnqualifiedName = jpq.bStateOfUnqualifiedName.get();
			bStateOfJoinOnForeignKeys = jpq.bStateOfJoinOnForeignKeys.get();
			bStateOfJoinOnPrimaryKey = jpq.bStateOfJoinOnPrimaryKey.get();
			bStateOfJoinOnLikeName = jpq.bStateOfJoinOnLikeName.get();
			bStateOfProhibitCartesianProducts = jpq.bStateOfProhibitCartesianProducts.get();
			bStateOfShowTableNames = jpq.bStateOfShowTableNames.get();
			bShowMappingName = jpq.bShowMappingName.get();

			// This name drives the connection lookup on the next resolveAll.
			GetTableOrViewByResourceName = jpq.connection.get();

			sExtWhere = jpq.extWhere.get();
			// Blank extra or replacement WHERE text is stored as null.
			if (StringTools.nullOrAllSpaces(sExtWhere))
				sExtWhere = null;

			sReplWhere = jpq.replWhere.get();
			if (StringTools.nullOrAllSpaces(sReplWhere))
				sReplWhere = null;
			username = jpq.username.get();
			password = jpq.password.get();
			share = jpq.share.get();

			// Handle Object Driver.
			boolean isObjectDriver = false;
			// For a JDBC connection whose driver class name equals the given string, every table
			// and column gets fixed qualifier and owner values before conversion.
			if (GetTableOrViewByRealName instanceof JetUJDBCConnection)
			{
				isObjectDriver = ((JetUJDBCConnection) GetTableOrViewByRealName).getJdbcDriver().equals(
						"com.mirevo.jdbc.obj.ObjectDriver");
			}

			Vector v = jpq.getChildren();

			int v_size = v.size();

			boolean findExistingSCGroup = false;

			// Dispatches on the child's type; children of any other type are ignored.
			for (int i = 0; i < v_size; i++)
			{
				JetObject o = (JetObject) v.elementAt(i);

				if (o instanceof JetPsqlTable)
				{
					if (isObjectDriver)
					{
						((JetPsqlTable) o).qlf.set("mirevo");
						((JetPsqlTable) o).owner.set("object");
					}

					PsqlTable pt = ((JetPsqlTable) o).makePsqlTable(ver);
					vTables.addElement(pt);
				}
				else if (o instanceof JetPsqlSelColumn)
				{
					if (isObjectDriver)
					{
						((JetPsqlSelColumn) o).qlf.set("mirevo");
						((JetPsqlSelColumn) o).owner.set("object");
					}

					PsqlSelColumn oc = ((JetPsqlSelColumn) o).makePsqlSelColumn(ver);
					vSelCols.addElement(oc);
				}
				else if (o instanceof JetStmtSelCol)
				{
					if (isObjectDriver)
					{
						((JetStmtSelCol) o).qlf.set("mirevo");
						((JetStmtSelCol) o).owner.set("object");
					}

					PsqlSelColumn psc = ((JetStmtSelCol) o).makeCompCol();
					vSelCols.addElement(psc);
				}
				else if (o instanceof JetPsqlJoin)
				{
					PsqlJoin pj = ((JetPsqlJoin) o).makePsqlJoin(ver);
					vPsqlJoin.addElement(pj);
				}
				else if (o instanceof JetPsqlAndCondition)
				{
					// Each condition adds four entries in the order logic, left, operator, right;
					// that flat list becomes sAndExpression below.
					vAndExpression.addElement(((JetPsqlAndCondition) o).logic.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).left.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).operator.get());
					vAndExpression.addElement(((JetPsqlAndCondition) o).right.get());
				}
				else if (o instanceof UFilterExpression)
				{
					Jet2IExpression v2i = new Jet2IExpression();
					IExpression expr = null;

					try
					{
						// A ConditionException is swallowed, leaving expr null, so the search
						// condition is then null.
						expr = v2i.convert((UFilterExpression) o, null, null, null);
					}
					catch (ConditionException e)
					{
					}

					searchConditionExpression = expr;
				}
				else if (o instanceof JetSCGroup)
				{
					// Old search-condition groups are gathered so they can be converted after the
					// loop.
					findExistingSCGroup = true;

					Vector v_disconnect = ((JetSCGroup) o).getGroup();

					if (v_disconnect != null)
					{
						if (disconnect == null)
							disconnect = new Vector();
						disconnect.addElement(v_disconnect);
					}
				}
				else if (o instanceof JetPsqlUnion)
				{
					JetPsqlUnion ju = (JetPsqlUnion) o;
					vUnion.addElement(new PsqlUnion(ju.unionQueryName.get(), ju.bUnionAll.get()));
				}
			} // for

			// Convert PsqlSearchConditionGroup to Expression
			if (findExistingSCGroup)
			{
				// When old groups exist, their conversion replaces any expression set from a
				// UFilterExpression child.
				searchConditionExpression = scGroup2scExpression(disconnect);
				convertFromOldSCGroup = true;
			}

			sAndExpression = DbTools.convertToAndExpressionString(vAndExpression);

			userDefinedQueryStmt = jpq.getUserDefinedQueryStmt();

			vecSelColMappingNames = jpq.getParsedMappingNames();

		}

	}

	/**
	 * @return the JetRptPsqlQuery object for this query.
	 */
	public JetObject createJetObject()
	{
		// validation before save
		this.resolveAll();

		// can`t convert query to JetObject format - return unresolved JetObject
		if (!GetQueryByResourceName && convertToAndExpressionString != null)
			return convertToAndExpressionString;

		// Reached when resolution succeeded or nothing was loaded; the connection's resource name
		// is saved only when a connection was found.
		JetRptPsqlQuery jpq = new JetRptPsqlQuery();

		jpq.mappingName.set(mappingName);
		if (GetTableOrViewByRealName != null)
		{
			jpq.connection.set(GetTableOrViewByRealName.getResourceName());
		}

		// add jet photo entities.
		jpq.initFromPsqlQuery(this);

		return jpq;
	}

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
	 * Reads FROM clauses in a first pass so tables are known before the select list and WHERE
	 * clause are processed. The second pass handles the quantifier, select list and WHERE; GROUP
	 * BY, HAVING, ORDER BY and any unknown node raise ReloadQueryException.
	 */
	@Override
	public void reloadFromQueryTree(ASTQueryStatement queryTbl) throws ReloadQueryException
	{
		// memory allocation
		defaultValue = new Vector();
		deleteCharAt = new Vector();
		desiredAssertionStatus = new Vector();
		disconnect = new Vector();
		elements = new Hashtable();
		end = new HashVector();
		endsWith = new Hashtable();

		Node child = null; // child node

		// process the FROM clauses first
		int queryTblChildren = queryTbl.jjtGetNumChildren();
		// FROM first, wherever it appears among the children.
		for (int index = 0; index < queryTblChildren; index++)
		{
			if ((child = queryTbl.jjtGetChild(index)) instanceof ASTFromClause)
			{
				ResolvedQueryScopeMappingName((ASTFromClause ) child);
			}
		}

		queryTblChildren = queryTbl.jjtGetNumChildren();
		for (int childIndex = 0; childIndex < queryTblChildren; childIndex++)
		{
			child = queryTbl.jjtGetChild(childIndex);

			if (child instanceof ASTSetQuantifier)
			{
				UTableToPsqlTable((ASTSetQuantifier ) child);
			}
			else if (child instanceof ASTSelectList)
			{
				V_POS((ASTSelectList ) child);
			}
			else if (child instanceof ASTFromClause)
			{
			}
			else if (child instanceof ASTWhereClause)
			{
				// When the WHERE node has no children, the count and index both drop by one, so
				// the same position is read again and the loop ends one child earlier.
				_getLogic((ASTWhereClause ) child);

				if (child.jjtGetNumChildren() == 0)
				{
					queryTblChildren--;
					childIndex--;
				}
			}
			else if (child instanceof ASTGroupByClause)
			{
				// Grouping, HAVING and ordering cannot be reloaded, so the whole reload is
				// rejected.
				throw new ReloadQueryException("Do not support GROUP specification!");
			}
			else if (child instanceof ASTHavingClause)
			{
				throw new ReloadQueryException("Do not support HAVING specification!");
			}
			else if (child instanceof ASTOrderByClause)
			{
				throw new ReloadQueryException("Do not support ORDER specification!");
			}
			else
			{
				// if this part is reached then there`s unknown QueryTree structure
				throw new ReloadQueryException("Unexpected node: '" + child.getClass().getName()
						+ "' in query statement!");
			}
		} // for()

		// Runs once every clause has been read; the working state is then released. An exception
		// above skips this release, but the next call allocates it afresh.
		bIgnorePredicateIfParamIsNull();
		defaultValue.removeAllElements();
		defaultValue = null;
		deleteCharAt.removeAllElements();
		deleteCharAt = null;
		desiredAssertionStatus.removeAllElements();
		desiredAssertionStatus = null;
		elementAt = false;
		elements.clear();
		elements = null;
		end.clear();
		end = null;
		endsWith.clear();
		endsWith = null;
		equals = 0;
		equalsIgnoreCase = null;

	}
    private transient boolean addAll = false;

    /**
     * Queries already merged in; bStateOfJoinOnForeignKeys matches against it by identity or by
     * mapping name.
     */
    private transient Vector addElement = new Vector(2);
    private transient Hashtable addPsqlJoin = new Hashtable(5);
    private transient Hashtable addUFieldEntity = new Hashtable(5);
    private transient Hashtable addUFldQueryFieldEntity = new Hashtable(5);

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

    private transient Hashtable bNull = null;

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

        int termCount = condition.jjtGetNumChildren();

        for (int termIndex = 0; termIndex < termCount; termIndex++) {

            ASTBooleanTerm term = (ASTBooleanTerm) condition.jjtGetChild(termIndex);
            int factorCount = term.jjtGetNumChildren();

            for (int factorIndex = 0; factorIndex < factorCount; factorIndex++) {
                ASTBooleanFactor factor = (ASTBooleanFactor) term.jjtGetChild(factorIndex);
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
                if (factorIndex < factorCount - 1) buffer.append(" AND ");
            }

            if (termIndex < termCount - 1) buffer.append(" OR ");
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

            Node termNode = node.jjtGetChild(0);
            if (termNode.jjtGetNumChildren() > 1) break;
            if (termNode.jjtGetNumChildren() == 0) throw new ReloadQueryException("No child in boolean term node!");

            // descend through single nested conditions
            node = termNode.jjtGetChild(0).jjtGetChild(0);

            if (node instanceof ASTSearchCondition) condition = (ASTSearchCondition) node;

            else break;

        }

        ASTSearchCondition condition1 = condition;

        // Each OR-ed term starts a new group.
        for (int i = 0; i < condition1.jjtGetNumChildren(); i++) {
            Vector group = new Vector();

            disconnect.addElement(group);

            ASTBooleanTerm term = (ASTBooleanTerm) condition1.jjtGetChild(i);

            for (int factorIndex = 0; factorIndex < term.jjtGetNumChildren(); factorIndex++) {
                ASTBooleanFactor factor = (ASTBooleanFactor) term.jjtGetChild(factorIndex);
                Node content = factor.jjtGetChild(0);

                // Predicates, explicit booleans and parenthesised conditions followed by postfix
                // text each become one line of the current group, at level 1.
                if (content instanceof ASTExplicitBoolean || content instanceof ASTPredicate
                        || (content instanceof ASTSearchCondition && factor.getPostfix() != null))
                group.addElement(_makeAndLine(factor, content, _getLogic(factor, 1)));

                else if (content instanceof ASTSearchCondition) {
                    Vector nestedGroup = new Vector();

                    disconnect.addElement(nestedGroup);

                    ASTSearchCondition nestedCondition = (ASTSearchCondition) content;

                    for (int nestedTermIndex = 0; nestedTermIndex < nestedCondition.jjtGetNumChildren(); nestedTermIndex++) {
                        ASTBooleanTerm nestedTerm = (ASTBooleanTerm) nestedCondition.jjtGetChild(nestedTermIndex);
                        for (int nestedFactorIndex = 0; nestedFactorIndex < nestedTerm.jjtGetNumChildren(); nestedFactorIndex++) {
                            ASTBooleanFactor nestedFactor = (ASTBooleanFactor) nestedTerm.jjtGetChild(nestedFactorIndex);

                            nestedGroup.addElement(_makeAndLine(nestedFactor, nestedFactor.jjtGetChild(0), _getLogic(nestedFactor, 2)));
                        }
                    }

                    // When the nested condition is the last factor, this fresh group stays empty
                    // and is pruned below.
                    group = new Vector();

                    disconnect.addElement(group);
                }

                else
                {
                    String s = "Unexpected node '" + content.getClass().getName() + "' in search condition!";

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

    private void bNull(Vector target, Vector source) {
        int i, size;
        // When the target is null, the elements go into a local Vector that the caller never sees.
        // The source must be non-null.
        if (target != null) target.removeAllElements();
        else target = new Vector();

        for (i = 0, size = source.size(); i < size; i++)
            target.addElement(source.elementAt(i));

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
        int i, size, tableIndex;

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
            tableIndex = vTables.indexOf(table);
            if (tableIndex >= 0) psqlJoin.setIndexOfTableFrom(tableIndex);
            psqlJoin.setTableFrom(table);
            psqlJoin.setColumnFrom(table.getColumnByName(psqlJoin.getColumnFrom().getName()));
            table = PsqlTable.getTableByTable(vTables, psqlJoin.getTableTo());
            tableIndex = vTables.indexOf(table);
            if (tableIndex >= 0) psqlJoin.setIndexOfTableTo(tableIndex);
            psqlJoin.setTableTo(table);
            psqlJoin.setColumnTo(table.getColumnByName(psqlJoin.getColumnTo().getName()));
        }

        Vector andExpressionVector = psqlQuery.getAndExpressionVector();
        size = andExpressionVector.size();
        String s = null, firstAndExpression = null;

        if (vAndExpression.size() > 0 && size > 0) {
            firstAndExpression = (String) andExpressionVector.elementAt(0);
            if (firstAndExpression != null) if (firstAndExpression.length() == 0) s = "and";
            else s = "and " + firstAndExpression;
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

        queryChanged = true;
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
        queryChanged = true;
        return selectedColumn;
    }

    private static JRLogger log = JRLogger.getLogger(RptPsqlQuery.class.getName());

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
		queryChanged = true;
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
 		queryChanged = true;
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
		String paramReplaced = null;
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
				vAndExpression.removeElementAt(n);
				paramReplaced = UniverseUtil.replaceParamName(newStr, oldName, newFldMappingName);
				if (paramReplaced != null) {
				    vAndExpression.insertElementAt(paramReplaced, n);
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
				    vAndExpression.removeElementAt(n);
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
			    paramReplaced = UniverseUtil.replaceParamName(newStr, oldName, newFldMappingName);
			    if (paramReplaced != null) {
			        vHavingExpression.insertElementAt(paramReplaced, n);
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
					if (oldName.equalsIgnoreCase(col.getName())) {
						((RptPsqlFormulaColumn)col).setUFormulaEntity((JetUFormula)GetTableOrViewByRealName.getDatabase().getResourceByName(newFldMappingName));
						col.setSuperMappingName(newFldMappingName);
						col.setName(newFldMappingName);
					}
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
			return GetTableOrViewByRealName;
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
    private transient Vector convertStringString = null;

    private void bStateOfProhibitCartesianProducts()
    {
        JetUQuery uquery = null;
        Enumeration keys = addPsqlJoin.keys();
        while(keys.hasMoreElements())
        {
            Object mappingName = keys.nextElement();
            Object jUParameter = addPsqlJoin.get(mappingName);
            if( jUParameter != null && jUParameter instanceof JetUParameter)
            {
                Object object = addPsqlColumn.get(jUParameter);
                bStateOfShowTableNames(((MappingName[])mappingName)[0], object, (JetUParameter)jUParameter);
            }
        }

        PsqlUnion union = null;
        String qryName = null;
        Object mappingName = null;
        Object xl= null;
        int size = vUnion.size();
        for(int i=0; i< size ; i++)
        {
            union = (PsqlUnion)vUnion.elementAt(i);
            qryName = union.getUnionQuery();
            uquery = GetTableByResourceName.GetQueryByResourceName(dataSourceName, qryName);
            if(uquery != null)
            {
                RptPsqlQuery psqlQuery = uquery.getPsqlQuery();
                keys = psqlQuery.addPsqlJoin.keys();
                while(keys.hasMoreElements())
                {
                    mappingName = keys.nextElement();
                    xl = contains(this.addPsqlJoin, (MappingName[])mappingName);
                    psqlQuery.addPsqlJoin.put( (MappingName[])mappingName, (JetUParameter)xl);
                }

                keys = psqlQuery.addPsqlColumn.keys();
                while(keys.hasMoreElements())
                {
                    mappingName = keys.nextElement();
                    xl= addPsqlColumn.get(mappingName);
                    psqlQuery.addPsqlColumn.put( mappingName, xl);
                }
                psqlQuery.bStateOfProhibitCartesianProducts();
            }
        }
    }

    private void bStateOfShowTableNames(Object target, Object paramObject, JetUParameter parameter)
    {
        if(target != null)
        {
            if(target instanceof MappingName)
            {
                ParamDesc paramDesc = null;
                DbValue value = null;
                if( paramObject != null && paramObject instanceof ParamDesc)
                {
                    // deal with the parameters of formula column
                    paramDesc = (ParamDesc)paramObject;
                    value = paramDesc.getValue();
                }
                else
                {
                    value = parameter.getValue();
                }

                if(value instanceof fArray && ((fArray)value).isAll() )
                    ((MappingName)target).isAll4Parm = true;
                else
                {
                    ((MappingName)target).paramVal = getValueOfRptParameter(parameter.type.get(),
                                                                       value,
                                                                       GetTableByResourceName,
                                                                       GetTableOrViewByRealName,
                                                                       ((MappingName)target).isSqlParam,
                                                                       getSupportInfo());
                    ((MappingName)target).isAll4Parm = false;
                }

                //如果有值，则置为false；
                if(((MappingName)target).paramVal != null)
                    ((MappingName)target).localId = false ;
            }
            else if(target instanceof ValueExpressionPrimary)
            {
                if( paramObject != null && paramObject instanceof ParamDesc)
                {
                    ParamDesc paramDesc = (ParamDesc)paramObject;
                    ValueExpressionPrimary vep = (ValueExpressionPrimary)target;
                    DbValue val = paramDesc.getValue();
                    vep.paramValue = getValueOfRptParameter(paramDesc.type,
                                                            val,
                                                            GetTableByResourceName,
                                                            GetTableOrViewByRealName,
                                                            ((MappingName)target).isSqlParam,
                                                            getSupportInfo());
                }
            }
        }
    }

    //后台创建sql语句
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connect,
                                               JetUJdbcSupportInfo jsi)
    {
        return getSqlStringOfFormula(formula, addUFieldEntity, universe, connect, false, jsi);
    }

    //后台创建sql语句
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connect,
                                               boolean isGetAliasName,
                                               JetUJdbcSupportInfo jsi)
    {
        return getSqlStringOfFormula(formula, addUFieldEntity, universe, connect, isGetAliasName, jsi, "");
    }

    //创建sql语句，增加用户参数
    public static String getSqlStringOfFormula(JetUFormula formula,
                                               Hashtable addUFieldEntity,
                                               JetUUniverse universe,
                                               JetUConnection connection,
                                               boolean isGetAliasName,
                                               JetUJdbcSupportInfo jsi,
                                               String curUser)
    {
        SqlwNode node = null;
        String where = null;
        if( formula.isConstant() )
        {
            where = getSqlStringOfNode(formula, node, addUFieldEntity, universe, connection, isGetAliasName, jsi, curUser);
        }
        else
        {
            try
            {
                node = formula.getSqlWhere();
            }
            catch(Exception e)
            {
                if(C.isErrorEnabled())
                    C.error("", e);
            }

            where = getSqlStringOfNode(formula, node, addUFieldEntity, universe, connection, jsi);
        }
        if(where == null) where = "@" + formula.getResourceName();
        return where;
    }

    public void getSqlWhereOfFormula(Hashtable addUFieldEntity)
    {
        String where = null;
        SqlwNode node = null;

        JetUFormula aFormula= null;
        Enumeration keys = this.addUFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aFormula = (JetUFormula)keys.nextElement();
            if(aFormula == null) continue;
            if( aFormula.isConstant() )
            {
                where = getSqlStringOfNode(aFormula, node, addUFieldEntity, GetTableByResourceName, GetTableOrViewByRealName, (JetUJdbcSupportInfo)getSupportInfo(), this.rptUserName);
                this.addUFieldEntity.put(aFormula, where == null ? "" : where);
            }
            else
            {
                try
                {
                    node = aFormula.getSqlWhere();
                }
                catch(Exception e)
                {
                    if(C.isErrorEnabled())
                        C.error("", e);
                    continue;
                }

                where = getSqlStringOfNode(aFormula, node, addUFieldEntity, GetTableByResourceName, GetTableOrViewByRealName, (JetUJdbcSupportInfo)getSupportInfo(), this.rptUserName);
                this.addUFieldEntity.put(aFormula, where == null ? "" : where);
            }
        }// of while(keys.hasMoreElements())
    }

    public void getSqlWhereOfFormula()
    {
        String where = null;
        SqlwNode node = null;

        JetUFormula aFormula= null;
        Enumeration keys = this.addUFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            //清除上次的where值
            where = null;

            aFormula = (JetUFormula)keys.nextElement();
            if(aFormula == null) continue;

            try
            {
              node = aFormula.getSqlWhere();
            }
            catch(Exception e)
            {
              if(C.isErrorEnabled())
                  C.error("", e);
              continue;
            }

            where = bStateOfUnqualifiedName(aFormula, node);
            this.addUFieldEntity.put(aFormula, where == null ? "" : where);
        }// of while(keys.hasMoreElements())
    }

    /**
     * resolve sql where of formula
     */
    public void resolveFormulaWhere()
    {
        getSqlWhereOfFormula();

        MappingName aMn = null;
        JetUFormula aFormula = null;
        String where = null;

        Enumeration keys = this.addUFldQueryFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aMn = (MappingName)keys.nextElement();
            aFormula = (JetUFormula)this.addUFldQueryFieldEntity.get(aMn);
            if(aFormula == null || aMn == null) continue;
            where = (String)this.addUFieldEntity.get(aFormula);
            if(where != null && where.length() > 0 )
            {
              aMn.paramVal = where;
              aMn.localId = false;
            }
            else
              aMn.localId = true;
        }
    }

    public void resolveFormulaWhere(Hashtable addUFieldEntity)
    {
        getSqlWhereOfFormula(addUFieldEntity);

        MappingName aMn = null;
        JetUFormula aFormula = null;
        String where = null;
        Enumeration keys = this.addUFldQueryFieldEntity.keys();
        while(keys.hasMoreElements())
        {
            aMn = (MappingName)keys.nextElement();
            aFormula = (JetUFormula)this.addUFldQueryFieldEntity.get(aMn);
            if(aFormula == null || aMn == null) continue;
            where = (String)this.addUFieldEntity.get(aFormula);
            if(where != null && where.length() > 0 )
            {
              if(where == "ALLVALUE")
                   aMn.isAll4Parm = true;
              else
              {
                aMn.paramVal = where;
                aMn.isAll4Parm = false;
              }
              aMn.localId = false;
            }
            else
              aMn.localId = true;
        }
    }

    public String getFormulaString()
    {
        return this.strFormula;
    }

    public boolean getLocalId(JetUFormula formula)
    {
        if(isMirevoObjProtocal())
            return true;
        boolean localId = false;
        SqlwNode node = null;

        if(formula != null)
        {
            if( formula.isConstant() )
            {
                Vector refParamFld = formula.getRefParamFld();
                String fldId = null;
                for(int i = 0; i<refParamFld.size(); i++)
                {
                    fldId = (String)refParamFld.elementAt(i);
                    addPsqlColumn.put(GetTableByResourceName.getResourceByName(dataSourceName, mappingName, fldId), "");
                }
                return false;
            }

            try
            {
                node = formula.getSqlWhere();

            }
            catch(Exception e)
            {
                return true;
            }

            strFormula = getSqlStringOfNode(formula, node, null, GetTableByResourceName, GetTableOrViewByRealName, getSupportInfo(), rptUserName);

            if(strFormula == null)
            {
                localId = true;
            }
        }

        return localId;
    }

    public static String getValueOfRptParameter(String paramType,
                                                DbValue value,
                                                JetUUniverse universe,
                                                JetUConnection connection,
                                                boolean isSqlParam,
                                                JetUSupportInfo jsi)
    {
        String ret = "";

        if(value.bNull)
        {
            if(value instanceof fArray)
            {
                fArray fA = (fArray)value;
                int sqlType = fA.getSqlType();
                ret = getMutiValueParameterNullStringValue(connection, sqlType, universe, jsi);
            }
            else
                ret = value.toString();
        }
        else
        {
            if (paramType.equalsIgnoreCase("string"))
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        list.append(convertStringString(new CharBinaryFormat("XX").format(xvs[i])));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String v = new CharBinaryFormat("XX").format(value);
                    if (isSqlParam)
                        return v;
                    v = convertStringString(v);
                    return v;
                }
            }
            else if( paramType.equalsIgnoreCase("date") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String dvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getDateFormat());
                        list.append(convertDateString(dvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String formatted = ((DbDateTime)value).toFormatString(connection.getDateFormat());
                    return convertDateString(formatted, universe, connection, jsi);
                }
            }
            else if( paramType.equalsIgnoreCase("time") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String tvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getTimeFormat());
                        list.append(convertDateString(tvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String formatted = ((DbDateTime)value).toFormatString(connection.getTimeFormat());
                    return convertDateString(formatted, universe, connection, jsi);
                }
            }
            else if( paramType.equalsIgnoreCase("datetime") )
            {
                if(value instanceof fArray)
                {
                    DbValue[] xvs = ((fArray)value).value;
                    StringBuffer list = new StringBuffer();
                    list.append("( ");
                    for(int i=0; i<xvs.length; i++)
                    {
                        String tvalue = ((DbDateTime)xvs[i]).toFormatString(connection.getTimestampFormat());
                        list.append(convertDateString(tvalue, universe, connection, jsi));
                        list.append(",");
                    }
                    list.deleteCharAt(list.length()-1);
                    list.append(")");
                    return list.toString();
                }
                else
                {
                    String formatted = ((DbDateTime)value).toFormatString(connection.getTimestampFormat());
                    return convertDateString(formatted, universe, connection, jsi);
                }
            }
            else
            {
                if(value instanceof fArray)
                {
                    if(((fArray)value).isAll())
                    {
                        return "ALLVALUE";
                    }
                    else
                    {
                        DbValue[] xvs = ((fArray)value).value;
                        StringBuffer list = new StringBuffer();
                        list.append("( ");
                        for(int i=0; i<xvs.length; i++)
                        {
                            list.append(xvs[i].toString());
                            list.append(",");
                        }
                        list.deleteCharAt(list.length()-1);
                        list.append(")");
                        return list.toString();
                    }
                }
                return value.toString();
            }
        }

        return ret;
    }

    public static String getMutiValueParameterNullStringValue(JetUConnection connection,
                                                              int sqlType,
                                                              JetUUniverse universe,
                                                              JetUSupportInfo jsi)
    {
        String ret = "";
        if(Types.isNumeric(sqlType) )
        {
            ret = "(1)";
        }
        else if( Types.isStringType(sqlType) )
        {
            ret = "('')";
        }
        else if( Types.isTimeType(sqlType) )
        {
            DateFormat df = null;
            String format = null;
            if(Types.isDate(sqlType))
                format = connection.getDateFormat();
            else if(Types.isTime(sqlType))
                format =connection.getTimeFormat();
            else if(Types.isTimestamp(sqlType))
                format =connection.getTimestampFormat();
            df = new SimpleDateFormat(format);
            String str = df.format(new Date());
            ret = "(" + convertDateString(str, universe, connection, jsi) + ")";
        }
        else if(Types.isBoolean(sqlType))
        {
            ret = "(1)";
        }
        return ret;
    }

    public static String convertDateString(String dateString,
                                           JetUUniverse universe,
                                           JetUConnection connection,
                                           JetUSupportInfo jsi)
    {
        String dbConvertString = null;
        int whichDataBase = isWhichDB(jsi) ;
        switch(whichDataBase)
        {
        case 1:
            dbConvertString = "'" + dateString + "'";
            break;
        case 2:
            dbConvertString = "cdate('" + dateString + "')";
            break;
        case 3:
        case 6:
        case 7:
        case 8:
        case 9:
            dbConvertString = "'" + dateString + "'";
            break;
        case 4:
            dbConvertString = "cdate('" + dateString + "')";
            break;
        default:
            dbConvertString = "'" + dateString + "'";
            break;
        }

        return dbConvertString;
    }

    public static String getConcatOP(JetUSupportInfo jsi)
    {
         int whichDataBase = isWhichDB(jsi);

         String dbConvertString = " || ";
         switch (whichDataBase)
         {
             case 2:
             case 1:
                 dbConvertString = " + ";
                 break;
             case 3:
             case 6:
             case 7:
             case 8:
             case 9:
             case 4:
             default:
                 dbConvertString = " || ";
                 break;
       }

       return dbConvertString;
  }


    public String convertDateString(String dateString)
    {
        return convertDateString(dateString, GetTableByResourceName, GetTableOrViewByRealName, getSupportInfo());
    }

    public  static String convertStringString(String string)
    {
        return DbTools.makeSqlString(string);
    }

	private static JRLogger logger = JRLogger.getLogger(RptPsqlQuery.class.getName());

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
	
	/**
	 * Both caches are cleared and set to null by clearMem, so any use after that call meets null.
	 */
	private transient Hashtable jetRptFormulaCache = new Hashtable();

	private transient Hashtable statementCache = new Hashtable();



		/**
		 * This api gets the Sql Expression for the psql query statement, with the
		 * raw where clause and the union queries.
		 * 	 
		 * @return String Sql Expression for the psql query
		 */
	
	public String getRawQueryString(boolean isStartNewLine) {
		// A user-defined statement is returned as it stands, so joins, criteria and unions are not
		// rendered for it.
		if (userDefinedQueryStmt != null && userDefinedQueryStmt.length() > 0)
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
			int joinCount = pv.size();
			for (int i = 0; i < joinCount; i++) {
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

			Statement smt = null;
			ResultSet rSet = null;
			try {
				uJDBCConnection.connect();
				Connection con = uJDBCConnection.getConnection();

				DatabaseMetaData mtInfo = con.getMetaData();
				int precision = 0, scale = 0, type = 0, columnDisplaySize = 0;
				String type_name = null;
				smt = con.createStatement();
				// Only the result set metadata is read; no rows are fetched.
				rSet = smt.executeQuery(buf_stmt.toString());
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
				releaseProbe(rSet, smt, uJDBCConnection);
			}
		}

		return error;
	}

	private static void releaseProbe(ResultSet rSet, Statement smt, JetUJDBCConnection conn) {
		try { if (rSet != null) rSet.close(); } catch (Exception e) { }
		try { if (smt != null) smt.close(); } catch (Exception e) { }
		try { conn.disconnect(); } catch (Exception e) { }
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
		int joinCount = pv.size();
		for (int i = 0; i < joinCount; i++) {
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

    /**
     * Cached connection, refreshed by isMirevoObjProtocal(), buildParameterMappingIfJdbc() and
     * getTableLinksVector(), and filled by getSupportInfo() when still unset; getQlfOpt() only
     * reads it.
     */
    transient private JetUConnection currentConnection = null;

    transient private String scopeMappingName = "";

    transient private boolean userSupportInfoSet = false;

    transient private boolean selectListChecked = false;

    /**
     * Set by collectEmptyParameters() to true when the set of empty parameter names differs from
     * the set seen on the previous call, and false when it is unchanged.
     */
    transient private boolean allEmpty = false;

    /**
     * Keyed by JetUParameter; buildParameterMapping() adds String defaults only for keys that have
     * no value yet, while getObjDrvParams() uses only values that are ParamDesc.
     */
    transient private java.util.Hashtable parameterValues = new Hashtable(5);

    transient private Vector closeItems = null;

    transient private Vector colItems = null;

    transient private CritNode compressNode = null;

    transient private CritNode concatNode = null;

    transient private CritNode containsKeyNode = null;

    transient private String convertedExpression = null;

    /**
     * Upper-case names of parameters found empty by the last collectEmptyParameters() call; null
     * rather than an empty Vector when there are none.
     */
    transient private Vector emptyParameterNames = null;

    /**
     * Maps a table name to an Object[] whose entries are Object[]{JetUParameter, driver parameter
     * name}; rebuilt from scratch by each buildParameterMapping() call.
     */
    private transient Hashtable formulaParameters = new Hashtable();

    /**
     * Returns true only when the refreshed connection is a JDBC connection whose URL DbTools
     * accepts; a null or non-JDBC connection gives false.
     */
    public boolean isMirevoObjProtocal() {
        String strURL;
        this.currentConnection = this.getUConnection();
        if (this.currentConnection != null
                && this.currentConnection instanceof JetUJDBCConnection) {
            strURL = ((JetUJDBCConnection) this.currentConnection).getURL();
            if (!DbTools.isMirevoObjProtocal(strURL)) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void buildParameterMappingIfJdbc() {
        this.currentConnection = this.getUConnection();
        if (this.currentConnection instanceof JetUJDBCConnection) {
            this.buildParameterMapping();
        } else {
            assert false;
        }
    }

    // Maps each table's driver parameters to universe parameters and records their default values.
    private void buildParameterMapping() {
        // An existing connection is noted in htConn before connecting so that only a connection
        // opened here is closed again at the end.
        JetUJDBCConnection sConnection = (JetUJDBCConnection) getUConnection();
        if (sConnection != null) {
            boolean openedHere = false;
            try {
                Connection htConn = null;
                Connection objConn = null;
                htConn = sConnection.getConnection();
                if (!sConnection.isConnecting()) {
                    sConnection.connect();
                }
                openedHere = htConn == null;
                objConn = sConnection.getConnection();
                Vector v = sConnection.getDatabase().getParameters();
                Vector tableParams = null;
                Hashtable globalParams = new Hashtable();
                int pCount = v.size();
                int tableCount = 0;
                for (int i = 0; i < pCount; i++) {
                    JetUParameter param = (JetUParameter) v.elementAt(i);
                    String tableName = param.objName.get();
                    String paramName = param.objParamName.get();
                    // Database parameters are indexed as "table.param", for example
                    // "ORDERS.REGION", and entries with an empty table or parameter name are left
                    // out.
                    if (tableName != null && tableName.length() > 0 && paramName != null && paramName.length() > 0) {
                        globalParams.put(tableName + "." + paramName, param);
                    }
                }
                tableCount = vTables.size();
                formulaParameters.clear();
                Vector vParams = new Vector();
                for (int i = 0; i < tableCount; i++) {
                    PsqlTable sTable = (PsqlTable) vTables.elementAt(i);
                    JetUTableView sTableV = sConnection.GetTableByResourceName(sTable.getMappingName());
                    // The driver's parameter list for each table comes from the object connection;
                    // a null list counts as zero parameters.
                    tableParams = ((ObjectConnection) objConn).getTableParameters(sTable.getName());
                    JetUParameter sParam = null;
                    int pSize = tableParams == null ? 0 : tableParams.size();
                    for (int j = 0; j < pSize; j++) {
                        ParameterDesc pDesc = (ParameterDesc) tableParams.elementAt(j);
                        // A table view without links resolves parameters through the "table.param"
                        // index built above; otherwise the view's own bind parameter for that name
                        // is used.
                        if (sTableV.isEmptyLinks()) {
                            sParam = (JetUParameter) globalParams.get(sTable.getName() + "." + pDesc.name);
                        } else {
                            sParam = sTableV.getBindParameter(pDesc.name);
                        }
                        // A default is stored only when the parameter has no value yet, so values
                        // supplied earlier through setParameterValuePairs() are kept.
                        if (sParam != null && parameterValues.get(sParam) == null) {
                            String defaultText = pDesc.defaultValue == null ? "" : pDesc.defaultValue.toString();
                            if (defaultText == null) {
                                defaultText = "";
                            }
                            parameterValues.put(sParam, defaultText);
                        }
                        if (sParam != null) {
                            vParams.addElement(new Object[]{sParam, pDesc.name});
                        }
                    }
                    // The pairs are copied into an array before vParams is cleared, because the
                    // same Vector is reused for the next table.
                    formulaParameters.put(sTable.getName(), toArray(vParams));
                    vParams.removeAllElements();
                }
                // Any Throwable from connecting or lookups is logged and swallowed, leaving
                // formulaParameters partly filled for the tables handled so far.
                if (htConn == null) {
                    sConnection.disconnect();
                }
            } catch (Throwable t) {
                if (log.isErrorEnabled()) {
                    log.error("", t);
                }
                if (openedHere) {
                    try {
                        sConnection.disconnect();
                    } catch (Throwable t2) {
                    }
                }
            }
        }
    }

    /**
     * Copies the Vector into a new array of the same size, in the same order.
     */
    private static Object[] toArray(Vector v) {
        int size = v.size();
        Object[] rtn = new Object[size];
        for (int i = 0; i < size; i++) {
            rtn[i] = v.elementAt(i);
        }
        return rtn;
    }

    /**
     * Builds, per table name, a Vector of ParameterDesc(driver name, -1, value) from
     * formulaParameters, using only parameters whose current value is a ParamDesc. For example, if
     * ORDERS maps REGION and YEAR but only REGION holds a ParamDesc, ORDERS gets one entry; a
     * table with no such values is left out of the result.
     */
    public java.util.Hashtable getObjDrvParams() {
        Hashtable rtn = new Hashtable();
        Enumeration colEnum = null;
        JetUParameter param = null;
        Object value = null;
        colEnum = formulaParameters.keys();
        while (colEnum.hasMoreElements()) {
            String tableName = (String) colEnum.nextElement();
            Object[] objs = (Object[]) formulaParameters.get(tableName);
            Vector tableParamValues = new Vector(3);
            for (int i = 0; i < objs.length; i++) {
                param = (JetUParameter) (((Object[]) objs[i])[0]);
                value = parameterValues.get(param);
                if (value instanceof ParamDesc) {
                    tableParamValues.addElement(new ParameterDesc((String) ((Object[]) objs[i])[1], -1, ((ParamDesc) value).getValue()));
                }
            }
            if (tableParamValues.size() > 0) {
                rtn.put(tableName, tableParamValues);
            }
        }
        return rtn;
    }

    @Override
    public int getQlfOpt() {
        // Reads the cached connection without refreshing it, so it returns 0 until some other
        // method has set currentConnection.
        return currentConnection == null ? 0 : currentConnection.getQualifiedNamePattern();
    }

    @Override
    public Vector getTableLinksVector() {
        Vector rtn = null;
        Vector vPsqlTables = getPsqlTablesVector();
        int tSize = vPsqlTables.size();
        rtn = new Vector();
        currentConnection = getUConnection();
        // Without a connection the quoting settings keep their last values, which are the DbTools
        // defaults if no connection was ever found.
        if (currentConnection != null) {
            strExtraNameChar = getSupportInfo().getExtraNameChar();
            strQuoteChar = getSupportInfo().getQuoteChar();
            strExtraKeywords = getSupportInfo().getExtraKeywords();
        }
        for (int i = 0; i < tSize; i++) {
            PsqlTable psqlTable = (PsqlTable) vPsqlTables.elementAt(i);
            rtn.addElement(new DbTableLink(psqlTable.getQualifier(), psqlTable.getOwner(), psqlTable.getName(),
                    psqlTable.getCorrelationName(), psqlTable.getMappingName(),
                    strExtraNameChar, strQuoteChar, strExtraKeywords));
        }
        return rtn;
    }

    private transient Vector defaultValues = null;

    private transient Vector selColumns = null;

    private transient Vector scratchList = null;

    private transient Vector searchGroups = null;

    private transient boolean analysisDone = false;

    private transient Hashtable scratchMap = null;

    private transient HashVector scratchHashVector = null;

    private transient java.util.Hashtable scratchHashtable = null;

    private transient int analysisCount = 0;

    private transient JetUConnection analysisConnection = null;

    private transient String pathName = "";

    /**
     * Setting an override clears selectListChecked so the select list is checked again under the
     * new support info.
     */
    public void setUserSupportInfo(JetUJdbcSupportInfo supportinfo) {
        this.userSupportInfo = supportinfo;
        userSupportInfoSet = true;
        selectListChecked = false;
    }

    /**
     * The user-set override always wins; otherwise the support info of currentConnection is read,
     * which is looked up first when still unset.
     */
    public JetUSupportInfo getSupportInfo() {
        if (userSupportInfo == null && this.currentConnection == null) {
            this.currentConnection = this.getUConnection();
        }
        return userSupportInfo == null ? this.currentConnection.getSupportInfo() : userSupportInfo;
    }

    // Replaces references to universe queries with their SQL text in parentheses.
    private String expandQueryReferences(String strSQL, boolean removeSelfRelated) {
        Enumeration iter = SQLTraveler.find(strSQL).elements();
        while (iter.hasMoreElements()) {
            SQLTraveler.Position rs = (SQLTraveler.Position) iter.nextElement();
            String s = strSQL.substring(rs.start, rs.end);
            JetUQueriable sQueriable = universe.getQueriableByResourceName(this.dataSourceName, s);
            if (sQueriable != null) {
                if (sQueriable instanceof JetUQuery) {
                    String sql = ((JetUQuery) sQueriable).getSQLString();
                    int start = strSQL.lastIndexOf(rs.leader, rs.start);
                    int end = strSQL.charAt(rs.end) == '\"' ? rs.end + 1 : rs.end;
                    strSQL = replaceRange(strSQL, start, end, sql);
                }
            }
        }
        return strSQL;
    }

    /**
     * Wraps the replacement in "( … )". For example, "SELECT * FROM q1 x" with start 14, end 16
     * and "SELECT a FROM t" gives "SELECT * FROM ( SELECT a FROM t ) x".
     */
    private String replaceRange(String strSQL, int start, int end, String repl) {
        StringBuffer sb = new StringBuffer();
        sb.append(strSQL.substring(0, start));
        sb.append("( " + repl + " )");
        sb.append(strSQL.substring(end));
        return sb.toString();
    }

    /**
     * Both maps are used as sets of upper-cased mapping names, with an empty string as every
     * value, so duplicate names collapse into one key. The column set holds the PsqlSelColumn
     * entries of the select list plus both end columns of every join.
     */
    public SQLMapInfo createSQLMapInfo() {
        SQLMapInfo rtn = new SQLMapInfo();

        rtn.setQlfOpt(getQlfOpt());
        Hashtable htTmp = rtn.getTabMap();

        PsqlTable sPsqlTable;
        Enumeration iter = vTables.elements();
        while (iter.hasMoreElements()) {
            sPsqlTable = (PsqlTable) iter.nextElement();

            htTmp.put(sPsqlTable.getMappingName().toUpperCase(), "");

        }

        htTmp = rtn.getColMap();

        PsqlColumn sPsqlColumn = null;
        iter = vSelCols.elements();
        while (iter.hasMoreElements()) {
            Object objCol = iter.nextElement();
            if (objCol instanceof PsqlSelColumn) {
                sPsqlColumn = (PsqlColumn) objCol;

                htTmp.put(sPsqlColumn.getMappingName().toUpperCase(), "");
            }
        }

        PsqlJoin sPsqlJoin = null;
        iter = vPsqlJoin.elements();
        while (iter.hasMoreElements()) {
            sPsqlJoin = (PsqlJoin) iter.nextElement();

            htTmp.put(sPsqlJoin.getColumnFrom().getMappingName().toUpperCase(), "");
            htTmp.put(sPsqlJoin.getColumnTo().getMappingName().toUpperCase(), "");
        }

        return rtn;
    }

    // Collects the names of parameters whose value is null or an empty string.
    private final void collectEmptyParameters(Hashtable parameterValuePairs) {
        if (parameterValuePairs == null || parameterValuePairs.size() == 0) {
            return;
        }
        Vector emptyParameterNames = new Vector(5);
        Enumeration iter = parameterValues.keys();
        while (iter.hasMoreElements()) {
            JetUParameter crt = (JetUParameter) iter.nextElement();
            String name = crt.getResourceNameInUpperCase();
            ParamDesc pValue = (ParamDesc) parameterValuePairs.get(name);
            if (pValue != null) {
                DbValue dbv = pValue.getValue();
                if (dbv.isNull() || (dbv instanceof DbChar && ((DbChar) dbv).get().length() == 0)) {
                    emptyParameterNames.addElement(name);
                }
            }
        }
        // The field still holds the previous call's list at this point; the local list shadows it
        // until the assignment below.
        allEmpty = (sameElements(this.emptyParameterNames, emptyParameterNames) ? false : true);
        this.emptyParameterNames = (emptyParameterNames.size() == 0 ? null : emptyParameterNames);
    }

    /**
     * Compares the two Vectors as sets, ignoring order and repeats, and treats null the same as
     * empty. For example, [A, B] and [B, A, A] match, while [A] and [A, C] do not.
     */
    private final boolean sameElements(Vector v1, Vector v2) {
        if (v1 == null || v1.size() == 0) {
            return v2 == null || v2.size() == 0 ? true : false;
        }
        if (v2 == null || v2.size() == 0) {
            return false;
        }
        Enumeration iter = v2.elements();
        while (iter.hasMoreElements()) {
            if (!v1.contains(iter.nextElement())) {
                return false;
            }
        }
        iter = v1.elements();
        while (iter.hasMoreElements()) {
            if (!v2.contains(iter.nextElement())) {
                return false;
            }
        }
        return true;
    }

    public JetUDatabase getDatabase() {
        // Only a null name falls back to universe.getDatabase(); the empty string that
        // dataSourceName starts with still goes to the named lookup.
        return dataSourceName == null ? universe.getDatabase() : universe.getDatabase(dataSourceName);
    }

    public String getDataSourceName() {
        return this.dataSourceName;
    }

    public void setPathName(String path) {
        this.pathName = path;
    }

    public String getPathName() {
        return this.pathName;
    }

    public Vector getSearchConditionGroupsAsQuaternion() {
        // Null until analyzeSelectColumns() first runs; that method creates a new Vector each time
        // and, unlike the other scratch fields, does not release it afterwards.
        return searchGroups;
    }

    @Override
    public void setSearchConditionGroups(IExpression expression) {
        // A failed conversion stores its message in errors instead of throwing, and the superclass
        // setter runs in either case.
        convertFromOldSCGroup = false;
        try {
            this.vSCGrps = convertExpression2Vector(expression);
        } catch (Throwable t) {
            this.errors = t.getMessage();
        }
        super.setSearchConditionGroups(expression);
    }

    public boolean isConvertFromOldSCGroup() {
        return convertFromOldSCGroup;
    }

    public void setParameterValuePairs(Hashtable htParameters) {
        // The given table replaces the current one by reference, so defaults that
        // buildParameterMapping() adds later are written into the caller's table.
        this.parameterValues = htParameters;
    }

    /**
     * Matches only when a single mapping name is given and a key array holds exactly one equal
     * name; if several keys match, the one enumerated last wins. In every other case it returns
     * null.
     */
    private Object findByNames(Hashtable htKeyValues, MappingName[] mappingNames) {
        // if only one item exists and without column pattern
        Object rtn = null;
        if (htKeyValues != null && mappingNames.length == 1) {
            MappingName[] keys;
            Enumeration iter = htKeyValues.keys();
            while (iter.hasMoreElements()) {
                keys = (MappingName[]) iter.nextElement();
                if (keys.length == 1 && keys[0].equals(mappingNames[0])) {
                    rtn = (htKeyValues.get(keys));
                }
            }
        }
        return rtn;
    }

    private void analyzeSelectColumns(ASTFromClause fromClause, ASTSelectList selectList) throws ReloadQueryException {
        // The scratch collections are created fresh before the two calls below and released once
        // the mapping names have been collected.
        defaultValues = new Vector();
        selColumns = new Vector();
        scratchList = new Vector();
        searchGroups = new Vector();
        scratchMap = new Hashtable();
        scratchHashVector = new HashVector();
        scratchHashtable = new Hashtable();
        ResolvedQueryScopeMappingName(fromClause);
        __sys__USERNAME(selectList);
        PsqlSelColumn sPsqlSelColumn = null;
        sPsqlSelColumn = null;
        // selColumns starts empty here, so whatever it holds at this loop was added during the two
        // calls above; each entry adds its upper-cased mapping name.
        for (int i = 0; i < this.selColumns.size(); i++) {
            sPsqlSelColumn = (PsqlSelColumn) this.selColumns.elementAt(i);

            vecSelColMappingNames.addElement(sPsqlSelColumn.getMappingName().toUpperCase());
        }
        // searchGroups is the only collection not released here, which lets
        // getSearchConditionGroupsAsQuaternion() return it after analysis.
        defaultValues.removeAllElements();
        defaultValues = null;
        selColumns.removeAllElements();
        selColumns = null;
        scratchList.removeAllElements();
        scratchList = null;
        this.analysisDone = false;
        scratchMap.clear();
        scratchMap = null;
        scratchHashVector.clear();
        scratchHashVector = null;
        scratchHashtable.clear();
        scratchHashtable = null;
        this.analysisCount = 0;
        analysisConnection = null;
    }

    @Override
    public void setUserDefinedQueryStmt(String aStrUserDefinedQueryStmt, ASTSelectListContainer aASTSelectListContainer) {
        if (log.isDebugEnabled())
            log.debug(this.toName() + " SetUserDefinedQueryStmt...begin.  aSTSelectListContainer = " + aASTSelectListContainer + " , the userDefinedQueryStmt is: " + aStrUserDefinedQueryStmt);
        // The selected mapping names are emptied first, so a missing container or a failed
        // analysis leaves them empty or only partly filled, never holding names from the previous
        // statement.
        this.setUserDefinedQueryStmt(aStrUserDefinedQueryStmt);
        if (vecSelColMappingNames != null) {
            vecSelColMappingNames.removeAllElements();
        } else {
            vecSelColMappingNames = new Vector();
        }
        if (aASTSelectListContainer != null) {
            ASTFromClause tmpASTFromClause = aASTSelectListContainer.getFromClause();
            ASTSelectList tmpASTSelectList = aASTSelectListContainer.getSelectList();
            // Analysis needs both the FROM clause and the select list; any failure in it is logged
            // as a warning and not thrown to the caller.
            if (tmpASTSelectList != null && tmpASTFromClause != null) {
                try {
                    analyzeSelectColumns(tmpASTFromClause, tmpASTSelectList);
                } catch (Throwable e) {
                    if (log.isWarnEnabled())
                        log.warn(this.toName() + " SetUserDefinedQueryStmt... Can not analysis the Select columns "
                                + "because has exception when getting Select sentence and From sentence.", e);
                }
            } else {
                if (log.isDebugEnabled())
                    log.debug(this.toName() + " SetUserDefinedQueryStmt... Can not analysis the Select columns "
                            + "because can not get Select List sentence and From Clause from parser."
                            + " aSTFromClause = " + tmpASTFromClause
                            + ", aSTSelectList = " + tmpASTSelectList);
            }

        }
        if (log.isDebugEnabled())
            log.debug(this.toName() + " SetUserDefinedQueryStmt...end.   vecSelColMappingNames = " + vecSelColMappingNames);
    }

    @Override
    public String toName() {
        // Label put in front of the log messages, giving the data source and mapping name.
        return "RptPsqlQuery(dataSourceName:" + dataSourceName + "/mappingName:" + mappingName + "):";
    }

}
