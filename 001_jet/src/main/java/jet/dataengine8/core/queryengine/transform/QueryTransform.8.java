package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import jet.connect.DbBigInt;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbDouble;
import jet.connect.DbInteger;
import jet.connect.DbReal;
import jet.connect.DbSmallInt;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.dataengine8.core.queryengine.sqltoolkit.ParseParametersForQuery;
import jet.dataengine8.util.SFT;
import jet.formula.ParamDesc;
import jet.universe.JetUConnection;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.UMapTable;
import jet.universe.psql.RptPsqlQuery;

public class QueryTransform {

    private JDSConnection QOIV = null;
    private JetUUniverse addPsqlJoin = null;
    private String containNullValueParameter = null;
    private String addAliasRelationModelFromParse = null;
    private String buildAndExpression = null;
    private ParameterValueList charAt = null;

    private static String createNewJetRptFmlInstance(JetUUniverse universe,
                                                    String qualifier,
                                                    RdbConnection dsConnection,
                                                    String expression) throws DSException {
        String expr = expression;
        String heedReplace = null;
        int curPos = 0;
        StringBuffer referenceName = new StringBuffer();
        curPos = StringTools.getReferenceIndex(expr, curPos, referenceName);
        String refName = referenceName.toString();
        while (!StringTools.isEmptyStringWithTrim(refName)) {
            JetUResourceEntity reference = universe.getResourceByName(qualifier, "", refName);
            if (!(reference instanceof JetUField)) {
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
                continue;
            } else {
                String[] dsNames = new String[4];
                RdbDataField dsField = createRdbDataFiledWithoutRebRelationModel(reference, dsNames);
                heedReplace = NamingTools.getDSName(dsConnection, dsNames[2], dsNames[3], dsNames[0], dsField.getName());
                if (StringTools.isEmptyStringWithTrim(heedReplace)) {
                    referenceName.setLength(0);
                    curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                    refName = referenceName.toString();
                    continue;
                } else {
                    expr = StringTools.replace(StringTools.replace(expr,
                                                                   "@" + referenceName,
                                                                   heedReplace,
                                                                   curPos - 1),
                                               "@\"" + referenceName + "\"",
                                               heedReplace,
                                               curPos - 1);
                    referenceName.setLength(0);
                    curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                    refName = referenceName.toString();
                }
            }
        }
        return expr;
    }


    /*
     * Replaces the parameter references (@name and :name) in the expression
     * with the values of the matching parameter mappings.
     */
    private static String createParameterMapping(RdbConnection dsConnection,
                                                 JetUConnection connection,
                                                 String expression,
                                                 ParameterMapping[] parameterMappings) throws DSException {
        String expr = expression;
        String parameterName = null;
        int dataType = Integer.MAX_VALUE;

        int curPos = 0;
        StringBuffer referenceName = new StringBuffer();
        curPos = StringTools.getReferenceIndex(expr, curPos, referenceName);
        String refName = referenceName.toString();
        while (!StringTools.isEmptyStringWithTrim(refName)) {
            String value = createRdbDataField(dsConnection, connection, refName, parameterMappings);
            if (value == null) {
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
                continue;
            } else {
                int i = 0;
                int len = parameterMappings.length;
                while (i < len) {
                    if (refName.equalsIgnoreCase(parameterMappings[i].getAliasName())) {
                        dataType = parameterMappings[i].getDataType();
                        break;
                    }
                    ++i;
                }
                if (dataType != 12) {
                    expr = StringTools.replace(StringTools.replace(StringTools.replace(StringTools.replace(expr,
                                                                                                           "@" +
                                                                                                           ParseParametersForQuery.quatoWhenNeeded(refName),
                                                                                                           value,
                                                                                                           curPos -
                                                                                                           1),
                                                                                       "@\"" + refName + "\"",
                                                                                       value,
                                                                                       curPos -
                                                                                       1),
                                                                   ":" + ParseParametersForQuery.quatoWhenNeeded(refName),
                                                                   StringTools.removeChar4BeginAndEnd(value,
                                                                                                      '\''),
                                                                   curPos -
                                                                   1),
                                               ":\"" + refName + "\"",
                                               StringTools.removeChar4BeginAndEnd(value,
                                                                                  '\''),
                                               curPos - 1);
                } else {
                    expr = StringTools.replace(StringTools.replace(StringTools.replace(StringTools.replace(expr,
                                                                                                           "@" +
                                                                                                           ParseParametersForQuery.quatoWhenNeeded(refName),
                                                                                                           StringTools.getSQLString(value),
                                                                                                           curPos -
                                                                                                           1),
                                                                                       "@\"" + refName + "\"",
                                                                                       StringTools.getSQLString(value),
                                                                                       curPos -
                                                                                       1),
                                                                   ":" + ParseParametersForQuery.quatoWhenNeeded(refName),
                                                                   StringTools.removeChar4BeginAndEnd(value,
                                                                                                      '\''),
                                                                   curPos -
                                                                   1),
                                               ":\"" + refName + "\"",
                                               StringTools.removeChar4BeginAndEnd(value,
                                                                                  '\''),
                                               curPos - 1);
                }
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
            }

        }
        return expr;
    }


    private static String createRdbDataField(RdbConnection curConnection,
                                             JetUConnection jetConnection,  String field,
                                             ParameterMapping[] mappings) throws DSException {
        int index = -1;
        int i = 0;
        int len = mappings.length;
        while (i < len) {
            if (field.equalsIgnoreCase(mappings[i].getAliasName())) {
                index = i;
            }
            ++i;
        }

        ParameterMapping mapping = mappings[index];
        return RptPsqlQuery.getValueOfRptParameter(mapping.getParameter().getParamDesc().type,
                                                   mapping.getDbValue(), jetConnection.getUniverse(),
                                                   jetConnection, false,jetConnection.getSupportInfo());
    }

    private static String createRdbDataFiledWithoutRebRelationModel(RdbConnection curConnection,
                                                                    JetUConnection jetConnection,
                                                                    String expression,
                                                                    Hashtable values) throws DSException {
        String expr = expression;
        String parameterName = null;

        int curPos = 0;
        StringBuffer referenceName = new StringBuffer();
        curPos = StringTools.getReferenceIndex(expr, curPos, referenceName);
        String refName = referenceName.toString();
        while (!StringTools.isEmptyStringWithTrim(refName)) {
            String value = createSQLStmtCreator(curConnection, jetConnection, refName, values);
            if (value == null) {
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
                continue;
            } else {
                expr = StringTools.replace(StringTools.replace(expr,
                                                               "@" + ParseParametersForQuery.quatoWhenNeeded(refName),
                                                               value, curPos - 1),
                                           "@\"" + refName + "\"", value, curPos - 1);

                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
            }

        }
        return expr;
    }

    private static String createSQLStmtCreator(RdbConnection curConnection,
                                               JetUConnection jetConnection,
                                               String parameterName,
                                               Hashtable values) throws DSException {
        Set set = values.keySet();
        String value = null;
        String quoteChar = curConnection.getQuoteChar();
        for (String curValue : (Set<String>) set) {
            if (curValue.equalsIgnoreCase(parameterName)) {
                DbValue dbValue = (DbValue) values.get(curValue);
                if (dbValue.getColDesc().isArray()) {
                    throw new DSException(2134);
                }
                int dataType = Types.sqlTypeToType(dbValue.getSqlType());
                switch (dataType) {
                case -7:
                case -6:
                    value = String.valueOf(((DbBit)dbValue).value);
                break;
                case -5:
                    value = String.valueOf(((DbBigInt)dbValue).longValue());
                break;
                case -2:
                case 2003:
                case 2004:
                case 2005:
                    assert (false) : "data type : " + Types.getDataTypeName(dataType);
                    break;
                case 3:
                    break;
                case 4:
                    value = String.valueOf(((DbInteger)dbValue).intValue());
                break;
                case 5:
                    value = String.valueOf(((DbSmallInt)dbValue).shortValue());
                break;
                case 6:
                    value = String.valueOf(((DbReal)dbValue).floatValue());
                break;
                case 8:
                    value = String.valueOf(((DbDouble)dbValue).doubleValue());
                break;
                case 12:
                    DbChar c = (DbChar)dbValue;
                    value = quoteLiteral(c.value, quoteChar);
                break;
                case 91:
                    value = convertDateString(((DbDate)dbValue).toFormatString(curConnection.getDateFormatString()),
                                              ((JetUJDBCConnection)jetConnection).getSupportInfo(),
                                                                  dataType);
                break;
                case 92:
                    value = convertDateString(((DbTime)dbValue).toFormatString(curConnection.getTimeFormatString()),
                                              ((JetUJDBCConnection)jetConnection).getSupportInfo(),
                                              dataType);
                break;
                case 93:
                    value = convertDateString(((DbTimestamp)dbValue).toFormatString(curConnection.getTimeStampFormatString()),
                                              ((JetUJDBCConnection)jetConnection).getSupportInfo(),
                                              dataType);
                break;
                default:
                    assert (false) : "Unknow data type : " + dataType;
                }
            }
        }
        return value;
    }


    private static String quoteLiteral(String text, String quoteChar) {
        if (text == null || quoteChar == null || quoteChar.length() == 0) {
            return quoteChar + text + quoteChar;
        }
        return quoteChar + text.replace(quoteChar, quoteChar + quoteChar) + quoteChar;
    }

    private boolean isDistinct(JetUQuery query) {
        JetUQuery _query = (JetUQuery)query;
        RptPsqlQuery psqlQuery = _query.getPsqlQuery();
        return psqlQuery.isDistinct();
    }

    private String createW3CElement(JetUQueriable queriable) throws DSException {
        if (null == queriable) {
            return null;
        }
        String queriableString = "";
        if (queriable instanceof JetUFileQuery) {
            queriableString = queriableString + currentTimeMillis((JetUQuery)queriable);
        } else if (queriable instanceof JetUHDSTable || queriable instanceof JetUHierDataSource ||
                   queriable instanceof JetUProcedure) {
            ;
        } else if (queriable instanceof JetUQuery) {
            queriableString = currentTimeMillis((JetUQuery)queriable);
        } else if (queriable instanceof JetUUserDataSource) {
        }
        return queriableString.toString();
    }

    private String currentTimeMillis(JetUQuery query) throws DSException {
        RptPsqlQuery psqlQ = (RptPsqlQuery)(query.getPsqlQuery());
        boolean ignoreNullParam = psqlQ.isIgnorePredicateIfParamIsNull();
        String nullValueParaName = null;
        Vector nullParaNameList = new Vector();
        ParamDesc[] descs = charAt.getParameterDescriptions();
        int i = 0;
        int len = descs.length;
        while (i < len) {
            DbValue dbValue = descs[i].getValue();
            if (dbValue.isNull() ||
                (dbValue instanceof DbChar && ((DbChar)dbValue).get().length() == 0)) {
                nullParaNameList.addElement( (descs[i].getName()).toUpperCase());
            }
            ++i;
        }
        boolean ignorePredicate = ignoreNullParam;
        if (ignoreNullParam && nullParaNameList.size() == 0) {
            ignorePredicate = false;
        }

        StringBuffer conditionBuffer = new StringBuffer();

        UMapTable mapTable = query.getMapTable();
        List conditions = new ArrayList();
        int j = 0;
        String tmpKey = null;

        Object entity;
        Enumeration enu = mapTable.elements();
        while (enu.hasMoreElements()) {
            entity = enu.nextElement();

            if (entity instanceof JetUFldQueryField) {
                JetUFldQueryField selectColumn = (JetUFldQueryField)entity;

                if (QOIV instanceof JRdbConnection) {
                    tmpKey = NamingTools.getDSName( (RdbConnection)QOIV,
                                                   selectColumn.getTable().getOwner(),
                                                   selectColumn.getTable().getQualifier(),
                                                   selectColumn.getTable().getTableName(),
                                                   selectColumn.getFldName());
                }
                List valueList = selectColumn.getPsqlSelColumn().getConditionsVector();
                List tmpList = new ArrayList();
                j = 0;
                for (int size = valueList.size(); j < size; ++j) {
                    String tmpValue = (String)valueList.get(j);
                    if (!StringTools.isEmptyStringWithTrim(tmpValue)) {
                        tmpList.add(tmpValue);
                    }
                }
                if (!tmpList.isEmpty()) {
                    String[] tmpStringArray = (String[])tmpList.toArray(SFT.ZERO_STRING_ARRAY);
                    conditions.add(new String[][] {{tmpKey}, tmpStringArray});
                }
            }
        }
        i = 0;
        for (int size = conditions.size(); i < size; ++i) {
            String[][] tmpStrArray = (String[][])conditions.get(i);
            tmpKey = tmpStrArray[0][0];
            int tmpSize = tmpStrArray[1].length;
            boolean moreThanOne = false;
            if (tmpSize > 1) {
                moreThanOne = true;
                conditionBuffer.append(" ( ");
            }
            int j0 = 0;
            for (int len0 = tmpStrArray[1].length; j0 < len0; ++j0) {
                if (ignorePredicate &&
                    containNullValueParameter(tmpStrArray[1][j0], nullParaNameList)) {
                    ;
                } else {
                    conditionBuffer.append("( " + tmpKey + " " + tmpStrArray[1][j0] + " ) OR ");
                }

            }
            if (conditionBuffer.length() > 0) {
                conditionBuffer = conditionBuffer.delete(conditionBuffer.length() - 4,
                                                         conditionBuffer.length());
                if (moreThanOne) {
                    conditionBuffer.append(" )");
                }
                conditionBuffer.append(" AND ");
            }
        }
        if (conditionBuffer.length() > 5) {
            conditionBuffer = conditionBuffer.delete(conditionBuffer.length() - 5,
                                                     conditionBuffer.length());
        }
        String formulaCondtions = conditionBuffer.toString();
        ParseParametersForQuery tmp = new ParseParametersForQuery(addPsqlJoin,addAliasRelationModelFromParse,buildAndExpression);
        formulaCondtions = tmp.getFullString(formulaCondtions);
        conditionBuffer.setLength(0);
        conditionBuffer.append(formulaCondtions);
        formulaCondtions = psqlQ.getStringOfSearchConditionGroups(nullParaNameList);
        formulaCondtions = tmp.getFullStringExceptFormula(formulaCondtions);
        if (!StringTools.isEmptyStringWithTrim(formulaCondtions)) {
            if (conditionBuffer.length() > 0) {
                conditionBuffer.append(" AND (");
            } else {
                conditionBuffer.append("(");
            }
            conditionBuffer.append(formulaCondtions);
            conditionBuffer.append(" )");
        }

        return conditionBuffer.toString();
    }

    /*
     * execute the parameter of builtin formula(USERNAME, MODIFIEDDATE, MODIFIEDTIME)
     */

    private static String dateFormat(RdbConnection dsConnection, JetUConnection connection,
                                     String value,
                                     SpecialFields valueTable) throws DSException {
        String rtnValue = null;
        if (value.equalsIgnoreCase("USERNAME")) {
            rtnValue = StringTools.getSQLString( (valueTable.getUserName()).value);
        } else if (value.equalsIgnoreCase("MODIFIEDDATE")) {
            rtnValue = convertDateString(valueTable.getModifiedDate().toFormatString(dsConnection.getDateFormatString()),
                                         connection.getSupportInfo(), 91);
        } else if (value.equalsIgnoreCase("MODIFIEDTIME")) {
            rtnValue = convertDateString(valueTable.getModifiedTime().toFormatString(dsConnection.getTimeFormatString()),
                                         connection.getSupportInfo(), 92);
        }
        return rtnValue;
    }

    private static String debug(RdbConnection curConnection,
                                JetUConnection jetConnection, String expression,
                                SpecialFields valueTable) throws DSException {
        String expr = expression;
        int curPos = 0;
        StringBuffer referenceName = new StringBuffer();
        curPos = StringTools.getReferenceIndex(expr, curPos, referenceName);
        String heedReplace = null;
        String refName = referenceName.toString();
        while (!StringTools.isEmptyStringWithTrim(refName)) {
            heedReplace = dateFormat(curConnection, jetConnection, refName, valueTable);
            if (StringTools.isEmptyStringWithTrim(heedReplace)) {
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr,
                                                       curPos + refName.length(),
                                                       referenceName);
                refName = referenceName.toString();
                continue;
            } else {
                expr = StringTools.replace(expr,
                                           "@" + ParseParametersForQuery.quatoWhenNeeded(refName),
                                           StringTools.getSQLString(heedReplace),
                                           curPos - 1);
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr,
                                                       curPos + refName.length(),
                                                       referenceName);
                refName = referenceName.toString();
            }
        }
        return expr;
    }

    public static boolean containNullValueParameter(String value, List list) {
        String tmpValue = value;
        String paramName = null;
        int i = 0;
        while ((paramName = ParseParametersForQuery.getReferenceName(tmpValue,
                                                                     i)) != null) {
            if (list.contains(paramName)) {
                return true;
            }
            i = StringTools.indexOf4IngnoreCase(tmpValue, paramName, 0);
            char tmp = tmpValue.charAt(i + 1);
            while (tmp != ' ' || tmp != '"' || tmp != '\'') {
                i = StringTools.indexOf4IngnoreCase(tmpValue, paramName, i);
                tmp = tmpValue.charAt(i + 1);
                ++i;
            }

        }
        return false;
    }

    /**
     * parseConnection4Procedure.
     *
     * for procedure, the catalog for connection could be changed.
     * @param procedure JetUProcedure
     * @return JRdbConnection
     * @throws DSException
     */
    public static JRdbConnection parseConnection4Procedure(JetUProcedure procedure) throws DSException {
        JRdbConnection rdbConnection = parseConnection(procedure.getConnection());
        if (!StringTools.isEmptyStringWithTrim(procedure.getQualifier())) {
            rdbConnection.setCurrentCatalog(procedure.getQualifier());
        }
        return rdbConnection;
    }

    /**
     * createRdbDataField.
     *
     * @param jetEntity JetUResourceEntity
     * @param jetRelations Hashtable
     * @return DSDataField
     * @throws DSException
     */
    public static DSDataField createRdbDataField(JetUResourceEntity jetEntity,
                                                 Hashtable jetRelations) throws DSException {
        if (jetEntity == null) {
            return null;
        }
        String[] dsNames = new String[4];
        RdbDataField dsField = createRdbDataFiledWithoutRebRelationModel(jetEntity, dsNames);
        if (dsField == null) {
            return null;
        }
        RdbRelationModel rdbRelation = null;

        if (!StringTools.isEmptyStringWithTrim(dsNames[1]) &&
            jetRelations.get(dsNames[1]) != null) {
            rdbRelation = (RdbRelationModel)jetRelations.get(dsNames[1]);
        } else if (!StringTools.isEmptyStringWithTrim(dsNames[0])) {
            rdbRelation = new RdbRelationModel(dsNames[0]);
            rdbRelation.setAliasName(dsNames[1]);
            if (jetEntity instanceof JetUFldQueryField) {
                rdbRelation.setAlias(true);
            } else {
                rdbRelation.setAlias(false);
            }
            jetRelations.put(dsNames[1], rdbRelation);
        }
        if (rdbRelation != null) {
            if (!StringTools.isEmptyStringWithTrim(dsNames[2])) {
                rdbRelation.setCatalogName(dsNames[2]);
            }
            if (!StringTools.isEmptyStringWithTrim(dsNames[3])) {
                rdbRelation.setSchemaName(dsNames[3]);
            }
            if (!rdbRelation.contains(dsField.getName())) {
                rdbRelation.addContentElement(dsField);
                dsField.setRelationModel(rdbRelation);
            } else {
                if (rdbRelation.contains(dsField.getName())) {
                    dsField.setRelationModel(rdbRelation);
                }
            }
        }
        return dsField;
    }

    /**
     * createRdbDataField.
     *
     * @param jetEntity JetUResourceEntity
     * @param rdbRelation RdbRelationModel
     * @return DSDataField
     * @throws DSException
     */
    public static DSDataField createRdbDataField(JetUResourceEntity jetEntity, RdbRelationModel rdbRelation) throws
            DSException {
        String[] dsNames = new String[4];
        RdbDataField dsField = createRdbDataFiledWithoutRebRelationModel(jetEntity, dsNames);
        if (!rdbRelation.contains(dsField.getName())) {
            rdbRelation.addContentElement(dsField);
        }
        dsField.setRelationModel(rdbRelation);
        DSLog.getDSLog("");

        return dsField;
    }

}
