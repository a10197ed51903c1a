/*
 * Exposes a query model backed by a universe connection: it maps each table's driver parameters to
 * universe parameters, turns the table list into table links and a name map, and derives the
 * selected column names from a parsed user-defined statement. Most methods first refresh
 * currentConnection from getUConnection(), and later reads such as getQlfOpt() and
 * getSupportInfo() rely on that cached value. buildParameterMapping() fills formulaParameters and
 * default entries in parameterValues, and getObjDrvParams() later reads both. Parameter values
 * keyed by JetUParameter are shared between these methods and can be replaced wholesale by
 * setParameterValuePairs().
 */
package jet.universe.psql;
import com.mirevo.jdbc.model.ParameterDesc;
import com.mirevo.jdbc.obj.ObjectConnection;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import jet.connect.DbChar;
import jet.connect.DbTableLink;
import jet.connect.DbValue;
import jet.dataengine.api.expression.IExpression;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.util.HashVector;
import jet.util.SQLTraveler;

import toolkit.db.DbTools;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlQuery;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.QueryIntf;
import toolkit.db.ReloadQueryException;
import toolkit.db.api.SQLMapInfo;
import toolkit.db.query.parser.ASTFromClause;
import toolkit.db.query.parser.ASTSelectList;
import toolkit.db.query.parser.ASTSelectListContainer;
import toolkit.db.sql.CritNode;
import toolkit.db.sql.MappingName;

public class RptPsqlQuery extends PsqlQuery implements QueryIntf {

    private static JRLogger log = JRLogger.getLogger(RptPsqlQuery.class.getName());

    /**
     * Used to look up universe queries and databases by data source name.
     */
    transient private JetUUniverse universe =null;

    /**
     * Cached connection, refreshed by isMirevoObjProtocal(), buildParameterMappingIfJdbc() and
     * getTableLinksVector(); getQlfOpt() and getSupportInfo() only read it.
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

    transient private CritNode connectNode = null;

    transient private CritNode connectionNode = null;

    transient private CritNode containsNode = null;

    transient private CritNode containsKeyNode = null;

    transient private String convertedExpression = null;

    /**
     * Upper-case names of parameters found empty by the last collectEmptyParameters() call; null
     * rather than an empty Vector when there are none.
     */
    transient private Vector emptyParameterNames = null;

    /**
     * These three start from the DbTools defaults and are overwritten from the support info
     * whenever getTableLinksVector() finds a connection.
     */
    private String strExtraNameChar = DbTools.sExtraNameChar;

    private String strQuoteChar = DbTools.sQuoteChar;

    private String strExtraKeywords = DbTools.strExtraKeywords;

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
            try {
                Connection htConn = null;
                Connection objConn = null;
                htConn = sConnection.getConnection();
                if (!sConnection.isConnecting()) {
                    sConnection.connect();
                }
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

    String dataSourceName = "";

    private transient String pathName = "";

    protected JetUJdbcSupportInfo userSupportInfo = null;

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
     * The user-set override always wins; otherwise currentConnection must already be set, since
     * its support info is read directly.
     */
    public JetUSupportInfo getSupportInfo() {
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

} // end of class
