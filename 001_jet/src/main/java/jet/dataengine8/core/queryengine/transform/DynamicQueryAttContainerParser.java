/*
 * Builds an AttributeContainer listing the fields, formulas and parameters that a dynamic query
 * needs, and picks the path from the description's type code. Catalog type codes go through
 * createRdbDataField, which resolves every mapping name in the catalog. Result-set, connection and
 * driver type codes go through buildDbContainer, which reads column metadata from a live result
 * set and binds columns by index. The constant type code only wraps constant formulas and
 * parameters. Both the catalog and the database paths then add parameter mappings, catalog
 * formulas and report formulas, and finishContainer adds the extra formulas found by
 * FormulaEnvTools.
 */
package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.relational.datasource.Formula;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.NormalParameter;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

import jet.dataengine.api.DSException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.universe.JetUFormula;
import jet.universe.JetUQueriable;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;

import toolkit.db.gui.MappingSQLType;

class DynamicQueryAttContainerParser {
    // Statement and connection opened by getResultSetMetaData, closed once the bind fields are read.
    private Statement openedStatement;
    /**
     * Stays null on the result-set path. On the connection path it also stays null, because that
     * connection comes from the description and is not recorded here.
     */
    private Connection openedConnection;

    /**
     * Dispatches on the description's type code. Type 2818 gets an empty container, type 1 ends in
     * UnsupportedOperationException, and any code not listed here throws IllegalArgumentException
     * with that code in the message.
     */
    public AttributeContainer parseDynamicContainer(JDynamicQuery rawDataQuery) throws DSException {
        DataDescription dataDescription = rawDataQuery.getDataDescription();
        if (dataDescription.getType() == 2818) {
            // This early return leaves the container without display mapping names.
            return new AttributeContainer();
        }
        if (dataDescription.getType() == 1840903 || dataDescription.getType() == 1959688 || dataDescription.getType() == 3933963 || dataDescription.getType() == 1797) {
            return createRdbDataField(rawDataQuery.getMappingNames(), rawDataQuery, dataDescription);
        } else if (dataDescription.getType() == 132864 || dataDescription.getType() == 139011 || dataDescription.getType() == 257796 || dataDescription.getType() == 2232076) {
            String dssname = rawDataQuery.getDataDescription().getDataSourceName();
            // Looks up the catalog queriable by data source name and query name; it is used later
            // when parameter mappings are built.
            JetUQueriable query = rawDataQuery.getDataDescription().getCatalog().getQueriableByResourceName(dssname, rawDataQuery.getDataDescription().getQueryName());
            return buildDbContainer(rawDataQuery.getMappingNames(), rawDataQuery, query, dataDescription);
        } else if (dataDescription.getType() == 6) {
            // The constant path does no catalog lookup and opens no JDBC resources.
            return createConstantContainer(rawDataQuery.getMappingNames(), dataDescription.getConstantFormulas(), rawDataQuery.getParameterValues());
        } else if (dataDescription.getType() == 1) {
            return parseUnsupported(rawDataQuery, dataDescription);
        } else {
            throw new IllegalArgumentException("dynamic query type error in DataDescription: " + dataDescription.getType());
        }
    }

    /**
     * Always throws UnsupportedOperationException, so type 1 never produces a container.
     */
    private AttributeContainer parseUnsupported(JDynamicQuery rawDataQuery, DataDescription dataDescription) {
        throw new UnsupportedOperationException();
    }

    /**
     * Each constant formula must match some mapping name, compared case-insensitively. For
     * example, a formula named "Total" matches the mapping name "TOTAL": the mapping takes the
     * mapping-name spelling and the Formula keeps "Total". A mapping name with no formula is
     * allowed, but a formula with no mapping name throws a RuntimeException.
     */
    private AttributeContainer createConstantContainer(String[] mappingNames, JetRptFormula[] constantFormulas, ParameterValueList parameterValues) throws DSException {
        assert constantFormulas != null && mappingNames != null;
        AttributeContainer container = new AttributeContainer();
        boolean found = false;
        for(int i = 0; i < constantFormulas.length; i++){
            // Reset for each formula so that a match on an earlier formula cannot hide a miss on
            // this one.
            found = false;
            for(int j = 0; j < mappingNames.length; j++){
                if( constantFormulas[i].getName().equalsIgnoreCase(mappingNames[j]) ){
                    container.add(new FormulaMapping(mappingNames[j], new Formula(constantFormulas[i].getName(), constantFormulas[i])));
                    found = true;
                    break;
                }
            }
            if( !found ) throw new RuntimeException("can not found constant formula in mapping names : " + constantFormulas[i].getName());
        }
        // As in getAllNeedDbFieldMappingNames, null parameterValues adds no parameter mappings.
        ParamDesc[] paramDescArray = parameterValues == null ? new ParamDesc[0] : parameterValues.getParameterDescriptions();
        for(int i = 0; i < paramDescArray.length; i++){
            // The SQL type name is turned into an int by MappingSQLType and then into an engine
            // type by Types.sqlTypeToType. The three -1 arguments are passed to NormalParameter
            // unchanged.
            container.add(new ParameterMapping(paramDescArray[i].getName(), new NormalParameter(paramDescArray[i].getName(), paramDescArray[i].isReferedBy(),
                    paramDescArray[i].getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(paramDescArray[i].getType())), paramDescArray[i].getFormat(), -1, -1, -1, paramDescArray[i])));
        }
        // Every mapping name is displayed, including names that matched no constant formula.
        container.setDisplayMappingNames(mappingNames);
        return container;
    }

    private AttributeContainer buildDbContainer(String[] mappingNames, JDynamicQuery rawDataQuery, JetUQueriable query, DataDescription dataDescription) throws DSException {
        MappingNameBindInfo[] mappingNameBindInfos = rawDataQuery.getDataDescription().getMappingNameBindInfos();
        // A null array is rejected with code 5031. An empty array passes and produces no bind
        // fields.
        if( mappingNameBindInfos == null ) throw new DSException(5031, new Object[]{"MappingNameBindInfo was empty"});
        AttributeContainer container = new AttributeContainer();
        try{
            // The metadata must be read before closeOpened runs, because closing a JDBC statement
            // also closes its result set.
            ResultSetMetaData rsmd = getResultSetMetaData(rawDataQuery, dataDescription);
            this.appendBindFields(mappingNameBindInfos, rsmd, container);
        }finally{
            // Runs even when reading a bind field fails, so a statement or connection opened for
            // the metadata is always released.
            closeOpened();
        }
        this.getAllNeedDbFieldMappingNames(rawDataQuery, query, container);
        appendFormulas(rawDataQuery.getDataDescription().getCatalog(), rawDataQuery.getDataDescription().getDataSourceName(), mappingNames, container);
        addReportFormulaMappings(rawDataQuery, container);
        container.setDisplayMappingNames(mappingNames);
        // The bind infos are passed on so that checkDbFieldNames can require every db field a
        // formula depends on to be bound.
        return finishContainer(rawDataQuery.getDataDescription().getCatalog(), rawDataQuery.getDataDescription().getDataSourceName(), container, mappingNames, mappingNameBindInfos, rawDataQuery);
    }

    /**
     * Fields are added in bind-info order. The first bad index stops the loop with a DSException,
     * and fields added before it stay in the container.
     */
    private void appendBindFields(MappingNameBindInfo[] mappingNameBindInfos, ResultSetMetaData rsmd, AttributeContainer container) throws DSException {
        for(int i = 0; i < mappingNameBindInfos.length; i++){
            int fieldIndex = mappingNameBindInfos[i].getFieldIndex();
            checkColumnIndex(fieldIndex, rsmd);
            container.add(createBindField(mappingNameBindInfos[i], rsmd, fieldIndex, i));
        }
    }

    /**
     * The column name becomes the field name, the mapping name becomes its alias, and the JDBC
     * type is turned into an engine type by Types.sqlTypeToType. Any SQLException while reading
     * the metadata is rethrown as DSException 5033.
     */
    private RdbDataField createBindField(MappingNameBindInfo mappingNameBindInfo, ResultSetMetaData rsmd, int fieldIndex, int index) throws DSException {
        RdbDataField dbfield = null;
        try{
            String columnName = rsmd.getColumnName(fieldIndex);
            String alias = mappingNameBindInfo.getMappingName();
            int dataType = rsmd.getColumnType(fieldIndex);
            int isNullable = rsmd.isNullable(fieldIndex);
            int length = rsmd.getPrecision(fieldIndex);
            int precision = rsmd.getPrecision(fieldIndex);
            int scale = rsmd.getScale(fieldIndex);
            dbfield = new RdbDataField(columnName);
            dbfield.setAliasName(alias);
            dbfield.setFieldIndex(fieldIndex);
            dbfield.setDataType(Types.sqlTypeToType(dataType));
            dbfield.setIsNullable(isNullable);
            dbfield.setLength(length);
            dbfield.setPrecision(precision);
            dbfield.setScale(scale);
            dbfield.setFieldIndex(mappingNameBindInfo.getFieldIndex());
            return dbfield;
        }catch(SQLException e){
            throw new DSException(5033, new Object[]{"can not found collum : " + e.getMessage()}, e);
        }
    }

    /**
     * JDBC columns are numbered from 1. With 3 columns, index 0 or 4 throws 5035 and indexes 1 to
     * 3 pass. The 5035 exception is not an SQLException, so it escapes the catch unchanged. A
     * failure of getColumnCount becomes 5036, without the cause attached.
     */
    private void checkColumnIndex(int index, ResultSetMetaData rsmd) throws DSException {
        try{
            if( index < 1 || index > rsmd.getColumnCount() ){
                throw new DSException(5035, new Object[]{"col index out of bounds : " +  index});
            }
        }catch(SQLException e){
            throw new DSException(5036, new Object[]{"can't get column count"});
        }
    }

    private ResultSetMetaData getResultSetMetaData(JDynamicQuery rawDataQuery, DataDescription dataDescription) throws DSException {
        ResultSet rs = null;
        ResultSetMetaData rsmd = null;
        try{
            // Only three type codes open a result set here; any other code returns null metadata.
            if( dataDescription.getType() == 132864 ){
                // The result set comes ready from the description and nothing is opened, so
                // closeOpened has nothing to close.
                rs = rawDataQuery.getDataDescription().getResultSet();
                rsmd = rs.getMetaData();
            }else if( dataDescription.getType() == 139011 ){
                if( dataDescription.getConnection() == null )
                    throw new IllegalArgumentException("DataDescription getConnection was null");
                if( dataDescription.getSql() == null )
                    throw new IllegalArgumentException("DataDescription getSql was null");
                // Only the statement is recorded, so closeOpened closes it but leaves the
                // description's connection open.
                openedStatement = dataDescription.getConnection().createStatement();
                rs = openedStatement.executeQuery(dataDescription.getSql());
                rsmd = rs.getMetaData();
            }else if( dataDescription.getType() == 257796 ){
                if( dataDescription.getDriver() == null )
                    throw new IllegalArgumentException("DataDescription getDriver was null");
                if( dataDescription.getURL() == null )
                    throw new IllegalArgumentException("DataDescription getURL was null");
                if( dataDescription.getUsername() == null )
                    throw new IllegalArgumentException("DataDescription getUsername was null");
                if( dataDescription.getPassword() == null )
                    throw new IllegalArgumentException("DataDescription getPassword was null");
                if( dataDescription.getSql() == null )
                    throw new IllegalArgumentException("DataDescription getSql was null");
                // Loading and instantiating the driver class lets DriverManager find a driver for
                // the URL.
                Class.forName(dataDescription.getDriver()).newInstance();
                Connection cnn = DriverManager.getConnection(dataDescription.getURL(), dataDescription.getUsername(), dataDescription.getPassword());
                // The connection is recorded before createStatement, so it is still closed if
                // creating the statement or running the query fails.
                openedConnection = cnn;
                openedStatement = cnn.createStatement();
                rs = openedStatement.executeQuery(dataDescription.getSql());
                rsmd = rs.getMetaData();
            }
            return rsmd;
        }catch(DSException ne){
            throw ne;
        }catch(Exception e){
            throw new DSException(5030, new Object[]{"SQLException : " + e.getMessage()}, e);
        }
    }


    /**
     * Catalog path. Mapping names are first resolved to data fields, then parameters, catalog
     * formulas and report formulas are added. finishContainer gets null bind infos, so no
     * dependency check is made.
     */
    private AttributeContainer createRdbDataField(String[] mappingNames, JDynamicQuery rawDataQuery, DataDescription dataDescription) throws DSException {
        String binding = rawDataQuery.getDataDescription().getDataSourceName();
        JetUUniverse catalog = rawDataQuery.getDataDescription().getCatalog();
        JetUQueriable query = catalog.getQueriableByResourceName(binding, rawDataQuery.getDataDescription().getQueryName());

        AttributeContainer container = new AttributeContainer();
        // An unknown mapping name stops the whole parse with IllegalArgumentException.
        this.getAllNeedFormulaMappingNames(mappingNames, binding, catalog, container);
        this.getAllNeedDbFieldMappingNames(rawDataQuery, query, container);
        appendFormulas(rawDataQuery.getDataDescription().getCatalog(), rawDataQuery.getDataDescription().getDataSourceName(), mappingNames, container);
        addReportFormulaMappings(rawDataQuery, container);
        prepareQuery(container);
        container.setDisplayMappingNames(mappingNames);
        return finishContainer(rawDataQuery.getDataDescription().getCatalog(), rawDataQuery.getDataDescription().getDataSourceName(), container, mappingNames, null, rawDataQuery);

    }

    private AttributeContainer finishContainer(JetUUniverse catalog, String binding,
                                               AttributeContainer container,
                                               String[] mappingNames,
                                               MappingNameBindInfo[] mappingNameBindInfos, JDynamicQuery rawDataQuery) throws DSException {
        // FormulaEnvTools works from the container's output function mapping names and a fetcher
        // over the catalog plus the report-defined formulas. From these it reports which db fields
        // and which formulas are still needed.
        FormulaEnvTools fasa = new FormulaEnvTools(
                container.getOutputFunctionMappingNames(),
                new FormulaFetcher4Universe(catalog, binding, RawDataQueryTools.getReportDefineJetRptFormulas(rawDataQuery)));

        // Runs before formulas are added, so a missing bound field fails the parse before the
        // container is extended.
        this.checkDbFieldNames(mappingNameBindInfos, fasa);

        addFormulaMappings(catalog, binding, container, fasa);

        return container;
    }

    private void addFormulaMappings(JetUUniverse catalog, String binding,
                                    AttributeContainer container, FormulaEnvTools fasa) throws DSException {
        // Names that resolve to nothing, or to anything other than a JetUFormula, are skipped
        // without error.
        String[] formulaMappings = fasa.getAllNeedFormulaMappingNames();
        JetUResourceEntity re = null;
        for(int i = 0; i < formulaMappings.length; i++){
            re = catalog.getResourceByName(binding, null, formulaMappings[i]);
            if( re instanceof JetUFormula ){
                FormulaMapping formulaMapping = QueryTransform.createFormulaMapping((JetUFormula) re);
                formulaMapping.dump();
                container.add(formulaMapping);
            }
        }
    }

    /**
     * With null bind infos, as on the catalog path, nothing is checked. Names are compared
     * case-insensitively.
     */
    private void checkDbFieldNames(MappingNameBindInfo[] mappingNameBindInfos, FormulaEnvTools fasa) {
        String[] dbFieldNames = fasa.getAllNeedDbFieldMappingNames();
        if( mappingNameBindInfos != null ){
            for(int i = 0; i < dbFieldNames.length; i++){
                if( !containsMappingName(mappingNameBindInfos, dbFieldNames[i]) )
                    throw new IllegalArgumentException("dependent db field not contained in mapping names : " + dbFieldNames[i]);
            }
        }
    }

    private boolean containsMappingName(MappingNameBindInfo[] infolist, String name){
        for(int i = 0; i < infolist.length; i++){
            if( infolist[i].getMappingName().equalsIgnoreCase(name) ) return true;
        }
        return false;
    }

    private void prepareQuery(AttributeContainer container) {
    }

    /**
     * Both fields are cleared before closing, so a later call cannot close the same objects again.
     * The statement is closed before its connection, and a failure to close the statement still
     * lets the connection close.
     */
    private void closeOpened() {
        Statement st = openedStatement;
        Connection cnn = openedConnection;
        openedStatement = null;
        openedConnection = null;
        try{
            if( st != null ) st.close();
        }catch(SQLException e){
        }
        try{
            if( cnn != null ) cnn.close();
        }catch(SQLException e){
        }
    }

    /**
     * Mapping names that resolve to nothing, or to anything other than a JetUFormula, are ignored.
     * Each formula mapping is dumped before it is added.
     */
    public static void appendFormulas(JetUUniverse universe, String dbname, String[] mappingNames, AttributeContainer container) throws DSException {
        JetUResourceEntity re = null;
        for(String mappingName : mappingNames){
            re = universe.getResourceByName(dbname, null, mappingName);
            if( re instanceof JetUFormula ){
                FormulaMapping formulaMapping = QueryTransform.createFormulaMapping((JetUFormula) re);
                formulaMapping.dump();
                container.add(formulaMapping);
            }
        }
    }

    private void addReportFormulaMappings(JRawDataQuery rawDataQuery, AttributeContainer container) throws DSException {
        JetUFormula formula = null;
        Collection formulas = rawDataQuery.getReportFormulas().values();
        // Each report formula value is cast to JetUFormula, so any other value type throws
        // ClassCastException.
        for(Iterator it = formulas.iterator(); it.hasNext();){
            formula = (JetUFormula) it.next();
            // Only constant or pass-1 report formulas are added; all others are left out of the
            // container.
            if( QueryTransform.isConstantFormula(formula) || QueryTransform.isPass1Formula(formula) ){
                container.add(QueryTransform.createFormulaMapping(formula));
            }
        }
    }

    /**
     * Adds one parameter mapping for each parameter description; a null or empty parameter list
     * adds nothing.
     */
    private void getAllNeedDbFieldMappingNames(JDynamicQuery rawDataQuery, JetUQueriable query, AttributeContainer container) throws DSException {
        ParameterValueList pdl = rawDataQuery.getParameterValues();
        if( pdl != null && pdl.size() > 0 ){
            ParamDesc[] pda = pdl.getParameterDescriptions();
            for(int i = 0, n = pda.length; i < n; i++){
                container.add(QueryTransform.createParameterMapping(rawDataQuery.getDataDescription().getCatalog(), rawDataQuery.getDataDescription().getDataSourceName(), query, pda[i]));
            }
        }
    }

    /**
     * Each mapping name must resolve in the catalog, or an IllegalArgumentException is thrown. A
     * resource for which QueryTransform returns no data field is skipped. Each call gets a fresh
     * Hashtable.
     */
    private void getAllNeedFormulaMappingNames(String[] mappingNames, String binding, JetUUniverse catalog, AttributeContainer container) throws DSException {
        JetUResourceEntity re = null;
        for(int i = 0; i < mappingNames.length; i++){
            re = catalog.getResourceByName(binding, null, mappingNames[i]);
            if( re == null ) throw new IllegalArgumentException("can not found resource entity : [" + mappingNames[i] + "] in database: [" + binding + "]");
            DSDataField df = QueryTransform.createRdbDataField(re, new Hashtable());
            if( df != null ) container.add(df);
        }
    }


}
