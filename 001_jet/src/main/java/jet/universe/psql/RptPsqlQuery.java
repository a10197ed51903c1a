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
     * These are the defaults from DbTools; buildConditionString replaces them with the
     * connection's support info whenever a connection exists.
     */
    private String strExtraNameChar = DbTools.sExtraNameChar;
    private String strQuoteChar = DbTools.sQuoteChar;
    private String strExtraKeywords = DbTools.strExtraKeywords;

    private transient Hashtable jetRptFormulas = new Hashtable();
    private transient Hashtable statements = new Hashtable();

    private boolean bGotSTW = false;

    String dataSourceName = "";

    private transient String debugInfo = "";

    protected JetUJdbcSupportInfo userSupportInfo = null;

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
    private String buildConditionString(Vector vector, boolean flag)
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
        StringBuffer stringbuffer1 = new StringBuffer("");
        int i = 0;
        int j = 0;
        int k = vSelCols.size();
        boolean flag1 = false;
        // Predicates are filtered by null-valued parameters only on a reparse: logic already
        // prepared, ignore-if-null enabled, a reparse requested, and a non-empty vector.
        boolean flag2 = logicPrepared && bIgnorePredicateIfParamIsNull && nullParamReparse && vector != null && vector.size() != 0;
        boolean flag3 = true;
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
            stringbuffer1.setLength(0);
            boolean flag7 = true;
            boolean flag8 = false;
            for(int i1 = 0; i1 < k; i1++)
            {
                PsqlSelColumn psqlselcolumn = (PsqlSelColumn)vSelCols.elementAt(i1);
                Vector vector1 = psqlselcolumn.getConditionsVector();
                // A column with fewer than l+1 conditions, or a blank condition at index l, adds
                // nothing to this group.
                if(vector1 == null || vector1.size() <= l)
                    continue;
                String s = (String)vector1.elementAt(l);
                if(StringTools.nullOrAllSpaces(s))
                    continue;
                if(flag2 && hasNullValueParamInThisPredicate(new String[] {
                        s
                }, vector))
                    continue;
                // flag7 marks the first term of the group, so AND goes only between terms; a
                // newline is added before it only when flag is set.
                if(!flag7)
                {
                    byte byte0 = 1;
                    if(flag)
                        stringbuffer1.append("\n");
                    stringbuffer1.append(" AND ");
                } else
                {
                    flag7 = false;
                }
                stringbuffer1.append("(");
                PsqlTable psqltable = psqlselcolumn.getPsqlTable();
                // The qualifier is written only when both a table and a connection exist, because
                // the connection supplies the qualified-name pattern.
                if(psqltable != null && uConnection != null)
                {
                    stringbuffer1.append(psqltable.getQaulifiedNameCorr(uConnection.getQualifiedNamePattern(), strExtraNameChar, strQuoteChar, strExtraKeywords, sqlMapInfo));
                    stringbuffer1.append(".");
                }
                // Formula columns get an @ prefix, computed columns use their expression with
                // mapping names resolved, and plain columns use their mapped name, quoted when
                // needed.
                if(psqlselcolumn instanceof RptPsqlFormulaColumn)
                    stringbuffer1.append("@" + DbTools.quotedWhenNeed(psqlselcolumn.getName(), strExtraNameChar, strQuoteChar, strExtraKeywords) + " ");
                else
                if(psqlselcolumn.getExpressionOfCompCol() == null)
                {
                    stringbuffer1.append(DbTools.quotedWhenNeed(psqlselcolumn.getName(sqlMapInfo), strExtraNameChar, strQuoteChar, strExtraKeywords) + " ");
                } else
                {
                    String s1 = psqlselcolumn.getExpressionOfCompCol();
                    stringbuffer1.append(resolveMappingNames(s1) + " ");
                }
                // The condition is appended as-is after the column and a space, so "> 5" becomes
                // (T.COL > 5).
                stringbuffer1.append(s);
                stringbuffer1.append(")");
            }

            // Empty groups are skipped, so OR appears only between non-empty groups; flag3 keeps
            // it off the first group.
            if(stringbuffer1.length() != 0)
            {
                if(flag3)
                {
                    flag3 = false;
                } else
                {
                    if(flag)
                        stringbuffer.append("\n");
                    stringbuffer.append(" OR ");
                }
                stringbuffer.append(stringbuffer1.toString());
            }
        }

        return stringbuffer.toString();
    }

    public void prepareWhereClauseString(boolean flag)
    {
        // With no caller values, the final step that overrides parameter values is skipped.
        prepareWhereClauseString(null, flag);
    }

    public void prepareWhereClauseString(Hashtable hashtable, boolean flag)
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
            Hashtable hashtable1 = new Hashtable(5);
            Vector vector = new Vector(5);
            // The statement goes straight to FileQuery.parseStatement without trying
            // WhereClauseParser, and its results are kept only when that call returns true.
            if(FileQuery.parseStatement(userDefinedQueryStmt, psqlColumnPairs, hashtable1, fmlQueryFieldEntities, vector, universe, dataSourceName, uConnection, getSupportInfo(), sqlMapInfo))
            {
                altWherePairs = hashtable1;
                altWherePositions = vector;
            }
        } else
        if(altWhereClause != null)
        {
            if(!StringTools.allSpaces(altWhereClause))
            {
                Vector vector1 = parseCondition(altWhereClause, flag);
                // Slot 0 holds the node; slots 1 and 2 are read only when no node was produced.
                altWhereNode = (CritNode)vector1.elementAt(0);
                if(altWhereNode == null)
                {
                    altWherePairs = (Hashtable)vector1.elementAt(1);
                    altWherePositions = (Vector)vector1.elementAt(2);
                }
            }
        } else
        if(sReplWhere != null)
        {
            if(!StringTools.allSpaces(sReplWhere))
            {
                Vector vector2 = parseCondition(sReplWhere, flag);
                replWhereNode = (CritNode)vector2.elementAt(0);
                if(replWhereNode == null)
                {
                    replWherePairs = (Hashtable)vector2.elementAt(1);
                    replWhereList = (Vector)vector2.elementAt(2);
                }
            }
        } else
        {
            if(!StringTools.nullOrAllSpaces(sAndExpression))
            {
                Vector vector3 = parseCondition(sAndExpression, flag);
                andExpressionNode = (CritNode)vector3.elementAt(0);
                if(andExpressionNode == null)
                {
                    andExpressionPairs = (Hashtable)vector3.elementAt(1);
                    andExpressionPositions = (Vector)vector3.elementAt(2);
                }
            }
            // Search groups and column conditions are rebuilt from the current nullValueParams, so
            // a reparse can leave out predicates the first pass kept.
            searchGroupsString = getStringOfSearchConditionGroups(nullValueParams);
            if(!StringTools.nullOrAllSpaces(searchGroupsString))
            {
                Vector vector4 = parseCondition(searchGroupsString, flag);
                searchGroupNode = (CritNode)vector4.elementAt(0);
                if(searchGroupNode == null)
                {
                    searchGroupPairs = (Hashtable)vector4.elementAt(1);
                    searchGroupPositions = (Vector)vector4.elementAt(2);
                }
            }
            columnConditionsString = buildConditionString(nullValueParams, flag);
            if(!StringTools.nullOrAllSpaces(columnConditionsString))
            {
                Vector vector5 = parseCondition(columnConditionsString, flag);
                columnConditionNode = (CritNode)vector5.elementAt(0);
                if(columnConditionNode == null)
                {
                    columnConditionPairs = (Hashtable)vector5.elementAt(1);
                    columnConditionPositions = (Vector)vector5.elementAt(2);
                }
            }
            if(!StringTools.nullOrAllSpaces(sExtWhere))
            {
                Vector vector6 = parseCondition(sExtWhere, flag);
                extWhereNode = (CritNode)vector6.elementAt(0);
                if(extWhereNode == null)
                {
                    extWherePairs = (Hashtable)vector6.elementAt(1);
                    extWherePositions = (Vector)vector6.elementAt(2);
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
                Object obj1 = null;
                Object obj2 = null;
                Object obj3 = null;
                for(int l = 0; l < k; l++)
                {
                    PsqlUnion psqlunion = (PsqlUnion)vUnion.elementAt(l);
                    JetUQuery jetuquery = universe.GetQueryByResourceName(dataSourceName, psqlunion.getUnionQuery());
                    if(jetuquery != null)
                    {
                        RptPsqlQuery jetrptpsqlquery = jetuquery.getPsqlQuery();
                        jetrptpsqlquery.prepareWhereClauseString(hashtable, false);
                        Hashtable hashtable2 = jetrptpsqlquery.getParameterValuePairs();
                        Enumeration enumeration = hashtable2.keys();
                        for(; enumeration.hasMoreElements(); psqlColumnPairs.put(obj1, hashtable2.get(obj1)))
                            obj1 = enumeration.nextElement();

                        Hashtable hashtable3 = jetrptpsqlquery.getParameterObjectPairs();
                        Enumeration enumeration1 = hashtable3.keys();
                        for(; enumeration1.hasMoreElements(); psqlJoinPairs.put((MappingName[])obj2, (JetUParameter)hashtable3.get(obj2)))
                            obj2 = enumeration1.nextElement();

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
            Enumeration enumeration2 = psqlColumnPairs.keys();
            while(enumeration2.hasMoreElements()) 
            {
                Object obj4 = enumeration2.nextElement();
                if(obj4 instanceof JetUParameter)
                {
                    Object obj5 = psqlColumnPairs.get(obj4);
                    Object obj6 = hashtable.get(((JetUParameter)obj4).getResourceNameInUpperCase());
                    if(!(obj5 instanceof ParamDesc) && obj6 != null)
                        psqlColumnPairs.put(obj4, obj6);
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
    private Vector parseCondition(String s, boolean flag)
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
        String s1 = whereclauseparser.getErrors();
        if(s1 != null)
            parseErrors = parseErrors != null ? parseErrors + "\n" + s1 : s1;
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
            Hashtable hashtable = new Hashtable(5);
            Vector vector1 = new Vector(5);
            if(FileQuery.parseStatement(s, psqlColumnPairs, hashtable, fmlQueryFieldEntities, vector1, universe, dataSourceName, uConnection, getSupportInfo(), sqlMapInfo, rptUserName))
            {
                vector.addElement(hashtable);
                vector.addElement(vector1);
            } else
            {
                vector.addElement(null);
                vector.addElement(null);
            }
        }
        return vector;
    }

}
