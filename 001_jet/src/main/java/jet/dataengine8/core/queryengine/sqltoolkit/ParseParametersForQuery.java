/*
 * Works out which parameters a query resource depends on and rewrites query text by replacing '@'
 * and ':' mapping names with the values of the resources they name. init, or the three-argument
 * constructor, looks up the queriable, sets one type flag for it and, for a JetUQuery, stores its
 * SQL already expanded by getFullString. getAllUsedParameters finds mapping names with
 * getReferenceName and follows them through the ResourceContainer. It then adds names from the
 * query's connection, from a hierarchical source's URI and from business-logic filters. The
 * resolve methods replace names with values, recurse into nested values, and set hasSubQuery when
 * a query is inlined. Methods that read universe need init or the three-argument constructor;
 * after containsIgnoreCase, the code reads getStringValue and the was* checks to learn what
 * matched.
 */
package jet.dataengine8.core.queryengine.sqltoolkit;

import com.mirevo.jdbc.model.ParameterDesc;
import com.mirevo.jdbc.obj.ObjectConnection;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jet.controls.JetString;
import jet.dataengine.api.DSException;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.IParseParametersForQuery;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.transform.PrepareInfoTools;
import jet.dataengine8.core.queryengine.transform.WSElementToolkit;
import jet.dataengine8.util.SFT;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUTableView;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.FilterInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.psql.FileQuery;
import jet.util.URIParameterResolver;

/**
 *
 * This is a toolkit to replace the formula and query mapping names
 * and handle the parameter's parsing.
 * For parameters
 * substitutiing,it can near handle a mapping name,for formulae/queries
 * substituiting,it can genearlly hanle the nest mappings' replacement.
 */
public class ParseParametersForQuery implements IParseParametersForQuery {
    DSLog log = DSLog.getDSLog(this.getClass().getName());
    private JetUUniverse universe;
    /**
     * Lookup helper for mapping names. Each containsIgnoreCase call is followed at once by
     * getStringValue and the was* checks, so the code relies on the container describing the name
     * it last matched.
     */
    private ResourceContainer resourceContainer = null;

    private boolean sqlQuery = false;
    private boolean fileQuery = false;
    private boolean procedureQuery = false;
    private boolean udsQuery = false; //UserDataSource

    private JetUQueriable queriable;
    private String dataSourceName;
    private String resourceName;
    /**
     * Holds the query SQL, already expanded for a JetUQuery. It stays "" for procedures, user data
     * sources and tables, so the where-portion methods then scan only the filter or criteria text.
     */
    private String sqlText = ""; //used and should only used for sql/filequery

    /**
     * Set to true whenever a query mapping is inlined during resolution and never set back to
     * false, so it covers every resolution call on this instance, including the one made during
     * init.
     */
    private boolean hasSubQuery;
    private boolean hierarchical;
    /**
     * Filled only by init for a JetUFileQuery. getAllUsedParameters reads it whenever fileQuery is
     * true, which only init sets, so the two stay in step.
     */
    private String[] fileParameterNames;

    /**
     * Binds this parser to one resource of a data source and classifies it. The branch order
     * decides the type: a JetUQuery is tested first, so an object that matches several types takes
     * the first branch that matches.
     */
    @Override
    public void init(JetUUniverse universe, String dataSourceName, String resourceName) throws DSException {
        if (log.isDebugEnabled()) {
            log.debug("Universe's hashCode :" + String.valueOf(universe.hashCode()));
            log.debug("Data Source Name :" + dataSourceName);
            log.debug("QueryName :" + resourceName);
        }
        this.universe = universe;
        this.dataSourceName = dataSourceName;
        this.resourceName = resourceName;
        // Created before getFullString runs below, because resolution looks names up through this
        // container and the universe.
        this.resourceContainer = new ResourceContainer(universe, dataSourceName, null);

        // An unknown resource name fails here with DSException 2138 before any flag is set.
        this.queriable = this.universe.getQueriableByResourceName(dataSourceName, resourceName);
        if (queriable == null) {
            throw new DSException(2138, new Object[]{resourceName});
        }

        if (queriable instanceof JetUQuery) {
            this.sqlText = ((JetUQuery) queriable).getSQLString();
            // The stored text is expanded, so later parameter scans see the names inside nested
            // formulas, queries and where portions, not just the top-level references.
            sqlText = getFullString(sqlText);
            sqlQuery = true;
        } else if (queriable instanceof JetUHDSTable) {
            // Only a table that is also a JetUHierDataSource sets hierarchical; any other
            // JetUHDSTable leaves every type flag false.
            if (queriable instanceof JetUHierDataSource) {
                hierarchical = true;
            }
        } else if (queriable instanceof JetUProcedure) {
            //check if the query is sql procedure query.
            this.procedureQuery = true;
        } else if (queriable instanceof JetUFileQuery) {
            this.sqlText = ((JetUFileQuery) this.queriable).getSQLString();
            this.sqlQuery = true;
            this.fileQuery = true;
            Hashtable rightParams = new Hashtable();
            // parseStatement fills rightParams with JetUParameter keys; the other hashtables and
            // the vector are fresh and discarded, so only the parameter set is kept.
            FileQuery.parseStatement(sqlText,
                    rightParams,
                    new Hashtable(),
                    new Hashtable(),
                    new Hashtable(),
                    new Vector(),
                    this.universe,
                    this.dataSourceName,
                    this.queriable.getDatabase().getConnection(),
                    this.queriable.getDatabase().getConnection().getSupportInfo(), null, "");
            // Turns the parameter keys into their resource names. These become the fixed answer of
            // getAllUsedParameters for a file query, whatever text is passed in.
            List pars = new ArrayList();
            Enumeration ps = rightParams.keys();
            while (ps.hasMoreElements()) {
                JetUParameter p = (JetUParameter) ps.nextElement();
                pars.add(p.getResourceName());
            }
            this.fileParameterNames = (String[]) pars.toArray(SFT.ZERO_STRING_ARRAY);
        } else if (queriable instanceof JetUUserDataSource) {
            this.udsQuery = true;
        } else {
            throw new RuntimeException("Unknow the query type or the query is null :" +
                    (this.queriable == null ? resourceName : this.queriable.getClass().getName()));
        }
    }

    /**
     * Leaves every field unset, so init must run before any other instance method.
     */
    public ParseParametersForQuery() {
    }

    /**
     * Same lookup as init, with two differences: an unknown name fails with DSException 2051, and
     * a JetUFileQuery sets only sqlQuery. Its raw SQL is then scanned like an ordinary query, and
     * fileParameterNames stays null.
     */
    public ParseParametersForQuery(JetUUniverse universe, String dataSourceName, String resourceName) throws DSException {
        if (log.isDebugEnabled()) {
            log.debug("Universe's hashCode :" + String.valueOf(universe.hashCode()));
            log.debug("Data Source Name :" + dataSourceName);
            log.debug("QueryName :" + resourceName);
        }
        this.universe = universe;
        this.dataSourceName = dataSourceName;
        this.resourceName = resourceName;
        this.resourceContainer = new ResourceContainer(universe, dataSourceName, null);

        this.queriable = this.universe.getQueriableByResourceName(dataSourceName, resourceName);
        if (queriable == null) {
            throw new DSException(2051, new String[]{resourceName});
        }

        if (queriable instanceof JetUQuery) {
            this.sqlText = ((JetUQuery) queriable).getSQLString();
            sqlText = getFullString(sqlText);
            sqlQuery = true;
        } else if (queriable instanceof JetUHDSTable) {
            if (queriable instanceof JetUHierDataSource) {
                hierarchical = true;
            }
        } else if (queriable instanceof JetUProcedure) {
            //check if the query is sql procedure query.
            this.procedureQuery = true;
        } else if (queriable instanceof JetUFileQuery) {
            this.sqlText = ((JetUFileQuery) this.queriable).getSQLString();
            sqlQuery = true;
        } else if (queriable instanceof JetUUserDataSource) {
            this.udsQuery = true;
        } else {
            throw new RuntimeException("Unknow the query type or the query is null :" +
                    (this.queriable == null ? resourceName : this.queriable.getClass().getName()));
        }
    }

    /**
     * Creates a parser backed only by the given resource container; no universe is set.
     */
    public ParseParametersForQuery(ResourceContainer rc) {
        // Methods that reach universe (parameter collection, resolution, where-portion lookup)
        // need init or the three-argument constructor instead.
        this.resourceContainer = rc;
        this.universe = null;
    }

    /**
     * Get all the used or dependent parameters of the current data source
     */
    @Override
    public String[] getParameterNamesInSqlQueryByWherePortionName(String filterExpName, String searchCriteriaExpName) throws DSException {
        // With an empty filter name, null is passed on, so the search criteria (or sqlText alone)
        // decide the scan text.
        String wherePortion = null;
        if (!StringTools.isEmptyString(filterExpName)) {
            wherePortion = this.universe.getWherePortion(filterExpName);
        }
        return getParameterNamesInSqlQueryByWherePortionString(wherePortion, searchCriteriaExpName);
    }

    /**
     *
     * @param filterExp String
     * @param searchCriteriaExp String
     * @return String[]
     * @throws DSException
     */
    @Override
    public String[] getParameterNamesInSqlQueryByWherePortionString(String filterExp, String searchCriteriaExp)
            throws DSException {
        // The result is used only as text to scan for names, not as runnable SQL. For example,
        // filterExp "a=@p" with sqlText "select x" gives "a=@p and select x".
        String whereString = "";

        // The filter takes precedence: when both are given, the search criteria are ignored
        // entirely.
        if (!StringTools.isEmptyString(filterExp)) { //it has preference to filterExp
            whereString = filterExp;
            if (!StringTools.isEmptyStringWithTrim(sqlText)) {
                //add and operator to filter and query sql clause
                whereString = whereString + " and " + sqlText;
            }
        } else if (!StringTools.isEmptyString(searchCriteriaExp)) {

            whereString = searchCriteriaExp;
            if (!StringTools.isEmptyStringWithTrim(sqlText)) {
                //add and operator to filter and query sql clause
                whereString = whereString + " and " + sqlText;
            }
        } else if (!StringTools.isEmptyStringWithTrim(sqlText)) {
            // With neither expression given, only sqlText is scanned. If that is blank too, "" is
            // scanned and only the non-text sources in getAllUsedParameters can add names.
            whereString = whereString + sqlText;
        }
        return getAllUsedParameters(whereString);
    }

    /**
     * return the parameter's name , if can not find return null
     * @param whereString the string to be examined to find out parameter usage
     * @param startIndex the position to start to sacn
     * @return the parameter name
     */
    public static String getReferenceName(String whereString, int startIndex) {
        // A start past the end returns "" but a start equal to the length returns null.
        // collectReferenceNames stops on both, while the resolve loops stop only on null.
        int iLen = whereString.length();
        if (iLen < startIndex) {
            return "";
        }
        // Toggled by each double quote seen outside a mapping name, so a marker inside a quoted
        // constant such as "x@y" is not read as a reference.
        boolean isInConstant = false; //if in a constant
        char ch; //the scanned character
        StringBuffer referencName = new StringBuffer();

        for (int j = startIndex; j < iLen; j++) {
            ch = whereString.charAt(j);
            switch (ch) {
                case '"':
                    isInConstant = isInConstant ? false : true;
                    break;
                case ':':
                case '@':
                    if (isInConstant) {
                        break; //we only care the mapping name reference
                    }
                    // Marks a name start. For example, scanning "a=:para1.field" returns "para1",
                    // stopping at '.', and scanning "@\"with space\"" returns "with space".
                    j++; //move to next
                    if (j >= iLen) {
                        break;
                    }
                    char nextCh = whereString.charAt(j);
                    //check whether the mapping name is quoted
                    referencName.setLength(0);
                    // A quoted name runs up to the next double quote. If no closing quote follows,
                    // the loop reaches the end and the method returns null.
                    if (nextCh == '"') {
                        j++;
                        for (; j < iLen; j++) {
                            ch = whereString.charAt(j);
                            if (ch == '"') {
                                return referencName.toString();
                            }
                            referencName.append(ch);
                        }
                    } else {
                        int startPos = j; //the pointer to record the mapping name start position
                        for (; j < iLen; j++) { //an unquoted mapping name only holds ASCII letters, digits and '_'
                            ch = whereString.charAt(j);
                            // A name that starts with a digit, such as ":1", ends empty. The
                            // character that stopped an empty name is then skipped by the outer
                            // loop's increment, so "@@p" yields null rather than "p".
                            if (j == startPos && ch >= '0' && ch <= '9') {
                                break; //a mapping name can not start with a digit
                            }
                            // Only ASCII letters, digits and '_' continue an unquoted name, so any
                            // other character (including a non-ASCII letter) ends it.
                            if (!((ch >= 'a' && ch <= 'z') ||
                                    (ch >= 'A' && ch <= 'Z') ||
                                    ch == '_' ||
                                    (ch >= '0' && ch <= '9'))) {
                                break;
                            }
                            referencName.append(ch);
                        }
                        if (referencName.length() > 0) {
                            return referencName.toString();
                        }
                    }
                    // An empty name falls through to keep scanning for the next marker rather than
                    // returning.
                    break; //breaks out when we encounter an "@" or ":".
                default: //skip all others that are not part of a mapping name
                    break;
            }
        }
        //we have not find a mapping name.
        return null;
    }

    /**
     * get the business logic of the queriable
      * @param queriable
     * @return
     */
    private JBusinessLogic getBusinessLogic(JetUQueriable queriable) {
        // Only the four resource kinds below carry business logic; a hierarchical table or any
        // other queriable gets null, and its filter adds nothing.
        if (queriable == null) {
            return null;
        }
        if (queriable instanceof JetUQuery) {
            return ((JetUQuery) queriable).getBL();
        } else if (queriable instanceof JetUProcedure) {
            return ((JetUProcedure) queriable).getBL();
        } else if (queriable instanceof JetUFileQuery) {
            return ((JetUFileQuery) queriable).getBL();
        } else if (queriable instanceof JetUUserDataSource) {
            return ((JetUUserDataSource) queriable).getBL();
        }
        return null;
    }

    /**
     * collect business logic parameters
     * @param names
     * @throws DSException
     */
    private void collectBusinessLogicParameters(JetUDemandQuery queriable, Set names) throws DSException {
        // Adds the parameters the business-logic filter names directly, plus every referenced
        // parameter field of each formula the filter depends on; names keep the case the toolkit
        // returns.
        JBusinessLogic bl = getBusinessLogic(queriable);
        if (bl != null) {
            FilterInfo fi = bl.getBCFilterInfo();
            if (fi != null) {
                try {
                    IExpression exp = fi.getFilter();
                    String[] filterParameterNames = ExpressionToolKit.getDependentParNames(exp);
                    if (filterParameterNames != null) {
                        for (int i = 0; i < filterParameterNames.length; i++) {
                            names.add(filterParameterNames[i]);
                        }
                    }
                    String[] filterFormulaNames = ExpressionToolKit.getDependentForNames(exp);
                    if (filterFormulaNames != null) {
                        for (int i = 0; i < filterFormulaNames.length; i++) {
                            JetUResourceEntity resource = universe.getResourceByName(filterFormulaNames[i]);
                            if (resource instanceof JetUFormula) {
                                Vector fieldParms = ((JetUFormula) resource).getRefParamFld();
                                if (fieldParms != null && fieldParms.size() > 0) {
                                    names.addAll(fieldParms);
                                }
                            }
                        }
                    }
                } catch (ConditionException e) {
                    // The ConditionException is rewrapped with its message only.
                    throw new DSException(e.getMessage());
                }
            }
        }
    }

    /**
     * This is an attempt to find all parameters used in the following SQL statement:
     * <p/>
     * <PRE>
     * select *
     * from table
     * where field=@para1
     * or field=:para1.field
     * and field & @para2.filed & @"with space":@"withspace".field
     * and field | @"para3"
     * or field = @"para4".para4
     *
     * @param sqlQuery the SQL statement
     * @return The parameters' names
     */
    public String[] getAllUsedParameters(String sqlQuery) throws DSException {

        // A set, so repeated names collapse; but some sources below upper-case their names and the
        // text scan does not, so "P1" and "p1" can both be returned.
        Set names = new HashSet();

        // A file query returns the names parsed by init and ignores the sqlQuery argument.
        if (this.fileQuery) {
            for (int i = 0, size = this.fileParameterNames.length; i < size; i++) {
                names.add(this.fileParameterNames[i]);
            }
        } else {
            // Walks the text and any nested values; only names that resolve to a resource of this
            // data source are followed.
            collectReferenceNames(sqlQuery, names);

            // The connection-specific steps below run only for a JetUQuery; the hierarchical URI
            // branch is its alternative.
            if (queriable instanceof JetUQuery) {

                //get SQLStatement-Creator parameters
                if (((JetUQuery) queriable).enableSQLStmtCreator.get()) {
                    assert universe != null : "JetUUniverse is null";
                    JetUParameter[] sqlStmtCreatorParams = universe.getSQLStmtCreatorParams(dataSourceName);
                    if (sqlStmtCreatorParams != null) {
                        for (JetUParameter param : sqlStmtCreatorParams) {
                            names.add(param.name.get().toUpperCase());
                        }
                    }
                }

                if (queriable instanceof JetUQuery) {
                    JetUQuery dsQuery = (JetUQuery) queriable;
                    //collect XML parameters
                    if (dsQuery.getDatabase().getConnection() instanceof JetUXMLConnection) {
                        String[] xmlParamNames = ((JetUXMLConnection) ((JetUQuery) queriable).getDatabase().getConnection()).
                                getXMLMetadata().getInstSource().getParamNames();
                        for (String paramName : xmlParamNames) {
                            names.add(paramName.toUpperCase());
                        }
                    }

                    //collect WS parameters
                    if (dsQuery.getDatabase().getConnection() instanceof JetUWebServiceConnection) {
                        // For a web service, parameters come from the WS element of each instance
                        // source that matches the query's psql tables, and are upper-cased.
                        JetUWebServiceConnection ws = (JetUWebServiceConnection) ((JetUQuery) queriable).getDatabase().getConnection();
                        Vector relatePTables = ((JetUQuery) queriable).getPsqlQuery().getPsqlTables();
                        XMLInstanceSource[] sources = RawDataQueryTools.getCorrInstanceSources(relatePTables, ws);
                        Vector wsParams = new Vector();
                        for (int i = 0; i < sources.length; i++) {
                            WSElementToolkit.getParameters(sources[i].getWSElement(), wsParams, universe, this.dataSourceName);
                        }
                        for (int j = 0, size = wsParams.size(); j < size; j++) {
                            names.add(((String) wsParams.elementAt(j)).toUpperCase());
                        }
                        JetString securityUser = ws.securityUser;
                        JetString securityPassword = ws.securityPassword;
                        JetString signatureAliasName = ws.signatureAliasName;
                        JetString signatureAliasPassword = ws.signatureAliasPassword;
                        JetString serverKeyAliasName = ws.serverKeyAliasName;
                        JetString serverKeyAliasPassword = ws.serverKeyAliasPassword;
                        JetString keyStorePassword = ws.keyStorePassword;
                        JetString keyStoreFile = ws.keyStoreFile;
                        Vector passparams = new Vector();
                        Vector realFormulas = new Vector();
                        // Each security setting for which isChangeByOther is true is taken as a
                        // formula reference; the parameters inside those formulas are collected
                        // and added in upper case.
                        if (securityUser.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(securityUser.get()));
                        }
                        if (securityPassword.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(securityPassword.get()));
                        }
                        if (signatureAliasName.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(signatureAliasName.get()));
                        }
                        if (signatureAliasPassword.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(signatureAliasPassword.get()));
                        }
                        if (serverKeyAliasName.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(serverKeyAliasName.get()));
                        }
                        if (serverKeyAliasPassword.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(serverKeyAliasPassword.get()));
                        }
                        if (keyStorePassword.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(keyStorePassword.get()));
                        }
                        if (keyStoreFile.isChangeByOther()) {
                            PrepareInfoTools.addElement(realFormulas, PrepareInfoTools.getRealFormulaName(keyStoreFile.get()));
                        }
                        PrepareInfoTools.getParametersInFormula(realFormulas, passparams, universe, this.dataSourceName);
                        for (int j = 0, size = passparams.size(); j < size; j++) {
                            names.add(((String) passparams.elementAt(j)).toUpperCase());
                        }
                    }

                    //collect JDBC object parameters
                    if (dsQuery.getDatabase().getConnection() instanceof JetUJDBCConnection) {
                        // Runs only when the JDBC driver class equals oddsTag. The connection is
                        // opened first if needed, because the table parameters are read from the
                        // live ObjectConnection; a connect failure is rethrown as a DSException
                        // with its message.
                        final String oddsTag = "com.mirevo.jdbc.obj.ObjectDriver";
                        JetUJDBCConnection jdbc = (JetUJDBCConnection) ((JetUQuery) queriable).getDatabase().getConnection();
                        if (jdbc.getConnectionInfo().getDriver().equals(oddsTag)) {
                            try {
                                if (!jdbc.isConnecting()) {
                                    jdbc.connect();
                                }
                            } catch (Exception e) {
                                throw new DSException(e.getMessage());
                            }
                            //1.get table ref_table name
                            List fields = dsQuery.getDBFields();
                            // Distinct table resource names of the query's fields, in first-seen
                            // order.
                            List tables = new ArrayList();
                            for (int i = 0; i < fields.size(); i++) {
                                JetUFldQueryField field = (JetUFldQueryField) fields.get(i);
                                if (!tables.contains(field.getTable().getResourceName())) {
                                    tables.add(field.getTable().getResourceName());
                                }
                            }
                            //2.get table parameters
                            Vector allParas = universe.getDatabase(dataSourceName).getParameters();
                            JetUParameter[] realParas = null;
                            Hashtable paramNamesTable = new Hashtable();
                            int num = allParas.size();
                            // Keys each data-source parameter by "objName.objParamName", for
                            // example "ORDERS.ID"; a parameter with a blank object or parameter
                            // name is skipped, and a later parameter with the same key replaces an
                            // earlier one.
                            for (int i = 0; i < num; i++) {
                                JetUParameter param = (JetUParameter) allParas.elementAt(i);
                                String tName = param.objName.get();
                                String pName = param.objParamName.get();
                                if (tName == null || tName.length() <= 0) {
                                    continue;
                                }
                                if (pName == null || pName.length() <= 0) {
                                    continue;
                                }
                                paramNamesTable.put(tName + "." + pName, param);
                            }
                            for (int r = 0, size = tables.size(); r < size; r++) {
                                String tName = (String) tables.get(r);
                                JetUTableView table = jdbc.GetTableByResourceName(tName);
                                Vector parameters = ((ObjectConnection) jdbc.getConnection()).getTableParameters(tName);
                                ParameterDesc[] objParams = null;
                                if (parameters == null) {
                                    objParams = (ParameterDesc[]) null;
                                } else {
                                    objParams = new ParameterDesc[parameters.size()];
                                    for (int i = 0, size2 = parameters.size(); i < size2; i++) {
                                        ParameterDesc para = objParams[i] = (ParameterDesc) parameters.elementAt(i);
                                        JetUParameter p_j = null;
                                        // A table without links matches each of its parameters by
                                        // the "table.name" key built above; a linked table asks
                                        // its own bound parameter. A parameter matched neither way
                                        // adds nothing.
                                        if (table.isEmptyLinks()) {
                                            p_j = (JetUParameter) paramNamesTable.get(tName + "." + para.name);
                                        } else {
                                            p_j = table.getBindParameter(para.name);
                                        }
                                        if (p_j != null) {
                                            names.add(p_j.getResourceName());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } else if (queriable instanceof JetUHierDataSource) {
                // A hierarchical source's parameters are the names found in its URI.
                JetUHierDataSource hds = (JetUHierDataSource) queriable;
                URIParameterResolver resolver = new URIParameterResolver(hds.getURI());
                Vector uriParams = resolver.getParameterNames();
                if (uriParams != null) {
                    names.addAll(uriParams);
                }
            }
        }

        // Business-logic filters are added for any JetUDemandQuery on both the file and non-file
        // paths.
        if (queriable instanceof JetUDemandQuery) {
            collectBusinessLogicParameters((JetUDemandQuery) queriable, names);
        }

        // The order of the returned names is not defined, since they come from a HashSet.
        return (String[]) names.toArray(SFT.ZERO_STRING_ARRAY);
    }

    /**
     * search and replace the parameters/formulae/queries mapping names in sqlQuery,it
     * will handle the nest replace and constant string.
     * @param fullString
     * @return
     */
    public String getFullString(String fullString) throws DSException {
        // Every top-level call starts with a fresh duplicate set, so formulas resolved in one call
        // do not affect the next.
        return resolveFully(fullString);
    }

    private String resolveFully(String sqlQuery) throws DSException {
        return resolveReferences(sqlQuery, null);
    }

    /**
     * get full string excluding formula mapping
     * @param fullExceptFormulas
     * @return String : the full sting which except formula
     */
    public String getFullStringExceptFormula(String fullExceptFormulas) throws DSException {
        // Expands parameter chains, queries, where portions and fields but leaves formula names in
        // place, except where a nested step calls resolveFully on the whole string.
        return resolveFormulas(fullExceptFormulas);
    }

    private int referenceKind(String whereString, String referenceName) {
        String[] forms = {"@" + referenceName, "@\"" + referenceName + "\"",
                ":" + referenceName, ":\"" + referenceName + "\""};
        int kind = -1;
        int best = -1;
        for (int i = 0; i < forms.length; i++) {
            int pos = whereString.indexOf(forms[i]);
            if (pos != -1 && (best == -1 || pos < best)) {
                best = pos;
                kind = i;
            }
        }
        return kind;
    }

    /**
     * Two cursors move together: index walks the original text for getReferenceName, while
     * whereString is cut past each matched spelling so that referenceKind looks only at the
     * remaining text.
     */
    private void collectReferenceNames(String whereString, Set referenceNames) {
        String originalWhereString = whereString;
        int index = 0;
        String referenceName = getReferenceName(originalWhereString, index);
        while (!StringTools.isEmptyString(referenceName) && whereString.length() >= (whereString.indexOf(referenceName) + referenceName.length())) {
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
                collectReference(referenceName, referenceNames);
            }
            switch (referenceKind(whereString, referenceName)) {
                case 0:
                    whereString = whereString.substring(whereString.indexOf("@" + referenceName) + referenceName.length() + 1);
                    // For an unquoted name, index lands on the name's last character. For example,
                    // "a=@p1 and b=:p2" gives 2+2=4, the '1', which the next scan skips to reach
                    // ":p2". Quoted forms add 3 and land past the closing quote.
                    index = StringTools.indexOf4IngnoreCase(originalWhereString, "@" + referenceName, index) + referenceName.length();
                    break;
                case 1:
                    whereString = whereString.substring(whereString.indexOf("@\"" + referenceName + "\"") + referenceName.length() + 3);
                    index = StringTools.indexOf4IngnoreCase(originalWhereString, "@\"" + referenceName + "\"", index) + referenceName.length() + 3;
                    break;
                case 2:
                    whereString = whereString.substring(whereString.indexOf(":" + referenceName) + referenceName.length() + 1);
                    index = StringTools.indexOf4IngnoreCase(originalWhereString, ":" + referenceName, index) + referenceName.length();
                    break;
                case 3:
                    whereString = whereString.substring(whereString.indexOf(":\"" + referenceName + "\"") + referenceName.length() + 3);
                    index = StringTools.indexOf4IngnoreCase(originalWhereString, ":\"" + referenceName + "\"", index) + referenceName.length() + 3;
                    break;
                default:
                    break;
            }
            referenceName = getReferenceName(originalWhereString, index);
        }
    }

    /**
     * Example:
     * fullString is dataItem1+2;
     * parameter1 to dataItem1, formula1 to dataItem1+@parameter1, query1 to (@formula1) * 30.
     *
     * get the locations of parameter/formulae/query name mapping right string from the sqlQuery, and just replace.
     * @param sqlQuery
     * @param dupCheckSet
     * @return
     */
    private String resolveReferences(String sqlQuery, HashSet dupCheckSet) throws DSException {
        // Names are found in the unchanged input, but replacements are applied to fullString, so a
        // value inserted by one replacement is handled by the recursion in resolveMapping, not by
        // this loop.
        String fullString = sqlQuery;
        int index = 0;
        String referenceName = getReferenceName(sqlQuery, index);
        if (dupCheckSet == null) {
            dupCheckSet = new HashSet();
        }
        while (referenceName != null) {
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
                fullString = resolveMapping(fullString, referenceName, dupCheckSet);
            }
            // A name that is both a resource and a queriable goes through resolveMapping twice.
            if (universe.getQueriableByResourceName(dataSourceName, referenceName) != null) {
                fullString = resolveMapping(fullString, referenceName, dupCheckSet);
            }
            // Moves past the first occurrence of the name at or after index. For example, "x=@f1"
            // from 0 gives 0+3+2=5.
            index = index + sqlQuery.substring(index).indexOf(referenceName) + referenceName.length();
            referenceName = getReferenceName(sqlQuery, index);
        }
        return fullString;
    }

    /**
     * Scans the untouched copy sqlQueryBk for names while rewriting sqlQuery, the same two-string
     * scheme as resolveReferences but using only universe resources and the parameter-chain rules.
     */
    private String resolveFormulas(String sqlQuery) throws DSException {
        //just handled as the parameter mapping is null,process nest referenced mapping names
        //and replace mapping names by right hand.
        String sqlQueryBk = sqlQuery;
        //1.validate the reference resource name exists or not
        int index = 0;
        String referenceName = getReferenceName(sqlQueryBk, index);
        while (referenceName != null) {
            if (universe.getResourceByName(dataSourceName, null, referenceName) != null) {
                sqlQuery = resolveParameterChain(sqlQuery, referenceName);
            }
            index = index + sqlQueryBk.substring(index).indexOf(referenceName) + referenceName.length();
            referenceName = getReferenceName(sqlQueryBk, index);
        }
        return sqlQuery;
    }

    /**
     * return string that which find in whereString and replaced by str
     * @param originalStr
     * @param mappingName
     * @param str
     * @param positive whether the replacement is wrapped in parentheses
     * @return
     */
    private String replaceMapping(String originalStr, char mappingTag, String mappingName, String str, boolean positive) {
        // Replaces both the plain spelling and the quoted one, ignoring case. A plain spelling
        // whose name has a space after its first character is quoted too. With positive true, tag
        // '@', name "q1" and value "select 1", "@q1" becomes " ( select 1 ) ".
        if (positive) {
            return StringTools.replaceAllIngnoreCase(StringTools.replaceAllIngnoreCase(originalStr, mappingTag + quoteIfSpaced(mappingName), " ( " + str + " ) "),
                    mappingTag + "\"" + mappingName + "\"", " ( " + str + " ) ");
        } else {
            return StringTools.replaceAllIngnoreCase(StringTools.replaceAllIngnoreCase(originalStr, mappingTag + quoteIfSpaced(mappingName), str),
                    mappingTag + "\"" + mappingName + "\"", str);
        }
    }

    /**
     * The name loses surrounding quotes and one leading marker before lookup. A name the container
     * does not hold, such as a table.field pair, is left unchanged.
     */
    private String resolveMapping(String referencingStr, String referenceName, HashSet dupCheckSet) throws DSException {
        //1.find parameter value and dependence mapping names
        String formulaName = StringTools.removeChar4BeginAndEnd(referenceName, '"');
        if (formulaName.startsWith(String.valueOf(':')) ||
                formulaName.startsWith(String.valueOf('@'))) {
            formulaName = formulaName.substring(1);
        }
        String parentName = null;
        if (resourceContainer.containsIgnoreCase(formulaName.trim())) {
            // The value and kind are read before any recursive call below, since recursion runs
            // containsIgnoreCase again on the same container.
            String formulaValue = resourceContainer.getStringValue();

            // Parameters are left as written here; the parameter-chain path handles nested ones.
            if (resourceContainer.wasParameter()) {
                //@parameter,those parameters that are nested need to be processed before send to datasource engine.
                ;
            } else if (resourceContainer.wasQuery()) {
                //@query
                hasSubQuery = true;
                // set has nested query condition true.
                referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, true);
                //nest mapping replacement
                referencingStr = resolveReferences(referencingStr, dupCheckSet);
            } else if (resourceContainer.wasFormula()) {
                //@formula is only effect once and remember the formula name together with its position
                //when process the nest formula name

                if (dupCheckSet.contains(referenceName)) {
                    //mapping has been processed here we clear the formula value.
                    referencingStr = replaceMapping(referencingStr, '@', referenceName, "", false);
                    referencingStr = replaceMapping(referencingStr, ':', referenceName, "", false);
                    return referencingStr;
                }

                // A blank formula value is substituted as is and recorded, without recursing into
                // it.
                if (StringTools.isEmptyStringWithTrim(formulaValue)) {
                    referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                    referencingStr = replaceMapping(referencingStr, ':', referenceName, formulaValue, false);
                    dupCheckSet.add(referenceName); //we record here for dup check.
                    return referencingStr;
                }

                // The formula value is expanded with its own fresh duplicate set before
                // substitution, so nested formulas inside it resolve independently of the outer
                // string.
                formulaValue = resolveReferences(formulaValue, null); //deletege next replacement process

                referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                referencingStr = replaceMapping(referencingStr, ':', referenceName, formulaValue, false);
                dupCheckSet.add(referenceName); //record the formula name
            } else if (resourceContainer.wasWherePortion()) {
                //$where portion
                referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                referencingStr = resolveReferences(referencingStr, dupCheckSet);
            } else if (resourceContainer.wasField()) {
                //$resource.[Tablename.Fieldname]
                //clear the mapping reference, then replace any remaining one by the field value.
                referencingStr = replaceMapping(referencingStr, '@', referenceName, "", false);
                referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
            } else {
                throw new RuntimeException("Unknow the mapping name type, mapping name is :" + formulaValue.trim());
            }
        } else { //the primary table name plus field name format: :table1.field1
            //do nothing,left this not replaced.
        }
        return referencingStr;
    }

    /**
     * This would process the kind of nest formula name, the formula name or parameter has been defined with Delamination
     * ";" and nested in its declaration.
     */
    private String resolveParameterChain(String referencingStr, String referenceName) throws DSException {
        //resolve the reference string value which could reference table name or parameter's name's
        //pure reference name.
        //formula must been the last portion of a chain,others in the chain could only be formula or parameter.
        String formulaName = StringTools.removeChar4BeginAndEnd(referenceName, '"');
        // Strips the same quotes and single leading marker as resolveMapping so that the lookup
        // uses the bare name.
        if (formulaName.startsWith(String.valueOf(':')) ||
                formulaName.startsWith(String.valueOf('@'))) {
            formulaName = formulaName.substring(1);
        }
        String dependence = null;
        if (resourceContainer.containsIgnoreCase(formulaName.trim())) {
            String formulaValue = resourceContainer.getStringValue();//contains formulaName.trim()
            // A parameter's value is looked up as a name in turn, giving a chain such as parameter
            // to parameter to query. A value that names nothing leaves the reference unchanged.
            if (resourceContainer.wasParameter()) {
                //@parameter,those parameters that are nested need to be processed before send to datasource engine.
                if (resourceContainer.containsIgnoreCase(formulaValue.trim())) {
                    dependence = resourceContainer.getStringValue();
                    if (resourceContainer.wasQuery()) {
                        //@query
                        hasSubQuery = true;
                        // The reference is replaced by the parameter's value, which is the next
                        // resource's name, and the chain continues with that resource's own value
                        // as the next name.
                        referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                        referencingStr = resolveParameterChain(referencingStr, dependence);
                    } else if (resourceContainer.wasFormula()) {
                        //@formula
                        ;
                    } else if (resourceContainer.wasParameter()) {
                        //@parameter and :parameter,those parameters that are nested need to be processed before send
                        //to datasource engine; both kinds are replaced here with their parameter value.
                        referencingStr = replaceMapping(referencingStr, ':', referenceName, formulaValue, true);
                        referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, true);
                        referencingStr = resolveParameterChain(referencingStr, dependence);
                    } else if (resourceContainer.wasWherePortion()) {
                        //$where portion
                        referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                        referencingStr = resolveParameterChain(referencingStr, dependence);
                    } else if (resourceContainer.wasField()) {
                        //$resource.[Tablename.Fieldname]
                        referencingStr = replaceMapping(referencingStr, '@', referenceName, "", false);
                        referencingStr = resolveParameterChain(referencingStr, dependence);
                    } else {
                        throw new RuntimeException("Unknow the mapping name type, mapping name is :" +
                                formulaValue.trim());
                    }
                } else {
                    ;//do nothing,left this not replaced.
                }
            } else {
                // A reference that is not a parameter is replaced directly; formulas are skipped
                // both here and inside chains.
                if (resourceContainer.wasQuery()) {
                    //@query
                    hasSubQuery = true;
                    referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                    // resolveFully, which also expands formulas, then runs over the whole
                    // rewritten string.
                    referencingStr = resolveFully(referencingStr);
                } else if (resourceContainer.wasFormula()) {
                    //@formula
                    ;
                } else if (resourceContainer.wasWherePortion()) {
                    //$where portion
                    referencingStr = replaceMapping(referencingStr, '@', referenceName, formulaValue, false);
                    referencingStr = resolveFully(referencingStr);
                } else if (resourceContainer.wasField()) {
                    //$resource.[Tablename.Fieldname]
                    referencingStr = replaceMapping(referencingStr, '@', referenceName, "", false);
                    referencingStr = resolveFully(referencingStr);
                } else {
                    throw new RuntimeException("Unknow the mapping name type, mapping name is :" + formulaValue.trim());
                }
            }
        } else { //the primary table name plus field name format: :table1.field1
            //do nothing,left this not replaced.
        }
        return referencingStr;
    }

    private void collectReference(String referenceStr, Set referenceNames) {
        String formulaName = StringTools.removeChar4BeginAndEnd(referenceStr, '"');
        String parentName = null;
        if (resourceContainer.containsIgnoreCase(formulaName.trim())) {
            if (resourceContainer.wasField()) {
                ;
            } else if (resourceContainer.wasParameter()) {
                referenceNames.add(formulaName.trim());
            } else if (resourceContainer.wasQuery()) {
                collectReferenceNames(resourceContainer.getStringValue(), referenceNames);
            } else if (resourceContainer.wasFormula()) {
                collectReferenceNames(resourceContainer.getStringValue(), referenceNames);
            } else if (resourceContainer.wasWherePortion()) {
                collectReferenceNames(resourceContainer.getStringValue(), referenceNames);
            } else {
                throw new RuntimeException("Unknow the mapping name type, mapping name is :" + formulaName.trim());
            }
        }
    }

    private String quoteIfSpaced(String aName) {
        // Only a space after the first character triggers quoting, so "my name" becomes "\"my
        // name\"" while " name" stays as it is.
        if (aName.indexOf(" ") > 0) {
            return '"' + aName + '"';
        }
        return aName;
    }

    //-----------------------------Implementation of IParseParametersForQuery

    @Override
    public boolean isSQLQuery() {
        return sqlQuery;
    }

    @Override
    public boolean isProcedureQuery() {
        return procedureQuery;
    }

    @Override
    public String[] getParameterNamesInProcedureQuery() {
        // Procedure parameters come from the procedure definition through ResourceContainer, not
        // from any text scan.
        return ResourceContainer.getProcedureParameterNames(universe, dataSourceName, resourceName);
    }

    @Override
    public boolean isUDSQuery() {
        return udsQuery;
    }

    @Override
    public String[] getParameterNamesInUDSQuery() throws DSException {
        // The user data source's parameter string is scanned like query text.
        String bl = ((JetUUserDataSource) queriable).getParameter();
        return getAllUsedParameters(bl);
    }

    /**
     * The text is empty, so the scan finds nothing; names come from the hierarchical URI branch
     * and, for a JetUDemandQuery, from its business logic.
     */
    @Override
    public String[] getParameterNamesInHDSQuery() throws DSException {
        //hierarchical data source handles its parameter differently
        return getAllUsedParameters("");
    }

    @Override
    public boolean isHDSQuery() {
        return hierarchical;
    }

    /**
     * Quote the parameter name if needed
     *
     * @param parameterName , the UDM name of the parameter to be checked
     *
     * @return String
     */
    public static String quatoWhenNeeded(String parameterName) {
        // A name is quoted only when it contains ':' or '@', for example "a:b" becomes "\"a:b\"".
        // Spaces alone do not trigger quoting here, unlike quoteIfSpaced.
        if (parameterName.indexOf(':') == -1 && parameterName.indexOf('@') == -1) {
            return parameterName;
        } else {
            return '"' + parameterName + '"';
        }
    }

    /**
     * get if contains sub query
     * @return
     */
    public boolean isContainsSubQuery() {
        // Reports true once any resolution on this instance, including the expansion done in init
        // for a JetUQuery, has inlined a query.
        return this.hasSubQuery;
    }

}
