package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.relational.SqlBuilder;
import com.mirevo.dataservice.schema.relational.RelationModel;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.DbTools;

public class QueryTransform {


  private DSLog log = DSLog.getDSLog(getClass().getName());
  private JDSConnection dataSourceConnection;
  private ResourceContainer resourceContainer;
  private String relationModelAlias;
  private AttributeContainer attributeContainer;
  private String[] columns;
  private IExpression contentElement;
  private IExpression element;
  private JavaFormula javaFormula;
  private JFunction[] functions;
  private JetUUniverse universe;
  private SecurityContext securityContext;
  private QueryOption queryOption;
  private boolean fromParse;
  private SpecialFields specialFields;
  private int table;
  private RelationModel[] usedRelationModels;
  private String sql;
  private String column;
  private ParameterMapping[] parameterMappings;
  private String andExpression;
  private JetUConnection joinPathConnection;
  private DbValue[] constantValues;
  private JRawDataQuery rawQuery;
  private FetchMessage fetchMessage;

  private static String replaceFormulaReferences(JetUUniverse sourceModel, String packagePath, String name, ParamDesc[] paramMappings, JetUConnection connection, String sql)
      throws DSException {
    JetUFormula[] formulas = findFormulas(sourceModel, packagePath, sql);
    Hashtable map = new Hashtable();
    for (int i = 0; i < paramMappings.length; i++) {
      // Keys are upper-cased so that formula SQL can look up parameters regardless of case.
      map.put(paramMappings[i].getName().toUpperCase(), paramMappings[i]);
    }
    JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(sourceModel, packagePath, name);
    for (int i = 0, limit = formulas.length; i < limit; i++) {
      // Constant formulas are left in place; only non-constant ones are inlined as SQL.
      if (!formulas[i].isConstant()) {
        String formulaString = null;
        // Only a JetUQuery gets an SQL rendering. This branch needs connection to be a JDBC
        // connection with JDBC support info, or the casts fail.
        if (jetUQueriable instanceof JetUQuery) {
          formulaString = RptPsqlQuery.getSqlStringOfFormula(formulas[i], map, sourceModel, (JetUJDBCConnection) connection, (JetUJdbcSupportInfo) connection.getSupportInfo());
        }
        // Both the quoted form @"name" and the bare form @name are replaced, ignoring case.
        sql = StringTools.replaceAllIngnoreCase(StringTools.replaceAllIngnoreCase(sql, "@\"" + formulas[i].getResourceName() + '\"', formulaString),
            '@' + formulas[i].getResourceName(), formulaString);
      }
    }

    return sql;
  }

  /**
   * Collects the distinct formulas referenced in sql. Names that resolve to other resource kinds
   * are ignored. The order of the array follows the set, not the order of the references in sql.
   */
  private static JetUFormula[] findFormulas(JetUUniverse sourceModel, String packagePath, String sql)
      throws DSException {
    List formulas = new ArrayList();
    int p = 0;
    StringBuffer resultName = new StringBuffer();
    p = StringTools.getReferenceIndex(sql, p, resultName);
    String name = resultName.toString();

    //loop over the list of references to resources
    while (!StringTools.isEmptyStringWithTrim(name)) {
      formulas.add(StringTools.getAliasName(name));
      resultName.setLength(0);
      // Resumes scanning past the name just found, so the same reference is not found again. A
      // blank name ends the loop.
      p = StringTools.getReferenceIndex(sql, p + name.length(), resultName);
      name = resultName.toString();
    }

    // A formula referenced several times is kept once.
    Set formulaSet = new HashSet();
    for (int i = 0, limit = formulas.size(); i < limit; i++) {
      JetUFormula formula = null;
      JetUResourceEntity uparam = null;

      if ((uparam = sourceModel.getResourceByName(packagePath, null, ((String) formulas.get(i)).toUpperCase())) instanceof JetUFormula) {
        formula = (JetUFormula) uparam;
        formulaSet.add(formula);
      }
    }

    JetUFormula[] formulaArray = new JetUFormula[formulaSet.size()];
    int n = 0;
    for (Iterator iterator = formulaSet.iterator(); iterator.hasNext(); ) {
      formulaArray[n++] = (JetUFormula) iterator.next();
    }
    return formulaArray;
  }

  /**
   * Same scan as findFormulas, but keeps only constant formulas and returns a mapping for each.
   */
  private static FormulaMapping[] createConstantMappings(JetUUniverse sourceModel, String packagePath, String sql)
      throws DSException {
    List formulas = new ArrayList();
    int p = 0;
    StringBuffer resultName = new StringBuffer();
    p = StringTools.getReferenceIndex(sql, p, resultName);
    String name = resultName.toString();

    //loop over the list of references to resources
    while (!StringTools.isEmptyStringWithTrim(name)) {
      formulas.add(StringTools.getAliasName(name));
      resultName.setLength(0);
      p = StringTools.getReferenceIndex(sql, p + name.length(), resultName);
      name = resultName.toString();
    }

    Set formulaSet = new HashSet();
    for (int i = 0, limit = formulas.size(); i < limit; i++) {
      JetUFormula formula = null;
      JetUResourceEntity uparam = null;

      if ((uparam = sourceModel.getResourceByName(packagePath, null, ((String) formulas.get(i)).toUpperCase())) instanceof JetUFormula) {
        formula = (JetUFormula) uparam;
        if (formula.isConstant()) {
          formulaSet.add(formula);
        }
      }
    }

    FormulaMapping[] formulaArray = new FormulaMapping[formulaSet.size()];
    int n = 0;
    for (Iterator iterator = formulaSet.iterator(); iterator.hasNext(); ) {
      formulaArray[n++] = (FormulaMapping) createFormulaMapping((JetUFormula) iterator.next());
    }
    return formulaArray;
  }

  /**
   * Builds an empty record with one column per constant formula mapping of the container.
   */
  private static Record createRecord(AttributeContainer attrContainer) throws DSException {
    FormulaMapping[] forms = attrContainer.getConstantFormula();

    return new RecordImpl(new RecordModel(MetaDataTool.getCols(new RelationMetaData(forms))));
  }

  /**
   * create a UserDefineDataSource QueryInfo
   */
  private AQueryInfo createUserDataSourceQueryInfo(JetUUserDataSource uQueriable)
      throws DSException {
    String para = uQueriable.getParameter();
    // Must be assigned before resolveParameters, because lookupParameterValue reads this field.
    parameterMappings = attributeContainer.getAllParameters();
    String resolvedparams = resolveParameters(para);
    String className = uQueriable.getUDSClassName();

    AQueryInfo aqi = new UserDefineDataSourceQueryInfo(table, specialFields, attributeContainer,
        securityContext, contentElement, element, queryOption, constantValues, fromParse,
        (JRdbConnection) dataSourceConnection, relationModelAlias, functions, javaFormula, columns, andExpression,
        (RdbRelationModel[]) usedRelationModels, sql, universe, column, resourceContainer,
        className, resolvedparams, getTimeZone(joinPathConnection), fetchMessage);
    // The data source time zone is set only when a connection exists. Otherwise the query info
    // keeps whatever default its constructor gives.
    if (dataSourceConnection != null) {
      aqi.setDataSourceTimeZone(dataSourceConnection.getDataSourceTimeZone());
    }
    return aqi;
  }

  private String resolveParameters(String in) throws DSException {
    StringBuffer sb = new StringBuffer(in);
    StringBuffer unmatched = new StringBuffer();
    String tmp = null;
    StringBuffer result = new StringBuffer("");
    // Each pass pulls the next parameter name out of sb; the loop ends once no name is left.
    while ((tmp = DbTools.getFirstParameterNameInString(sb, unmatched)) != null) {
      if (resourceContainer.containsIgnoreCase(tmp)) {
        // The returned value is discarded, but this call comes before wasParameter(), so keep the
        // two in this order.
        resourceContainer.getStringValue();
        // A name that is a resource but not a parameter is dropped from the result.
        if (resourceContainer.wasParameter()) {
          result.append(unmatched);
          String p = lookupParameterValue(tmp);
          result.append(p);
        }
      } else if (DbTools.isSpecialField(tmp) == 0) {
        result.append(unmatched);
        String userName = specialFields.getUserName().get();
        result.append(userName == null ? "" : userName);
      }
    }
    // Appends whatever text follows the last parameter reference.
    result.append(unmatched);
    return result.toString();
  }

  /**
   * create a procedure QueryInfo
   */
  private AQueryInfo createProcedureQueryInfo(JetUProcedure procedure)
      throws DSException {
    // Replaces the current connection with the one the procedure needs before building the call
    // statement.
    dataSourceConnection = parseConnection4Procedure(procedure);
    if (log.isDebugEnabled()) {
      dataSourceConnection.dump();
    }
    String procedureName = procedure.getProcedureName();

    parameterMappings = attributeContainer.getAllParameters();
    // The call statement is built from the procedure name, owner, qualifier and all parameters,
    // for the connection's database.
    sql = new SqlBuilder((RdbConnection) dataSourceConnection, procedureName, procedure.getOwner(), procedure.getQualifier(), attributeContainer.getAllParameters()).getSqlStatement();
    AQueryInfo aqi = new ProcedureQueryInfo(table, specialFields, attributeContainer,
        securityContext, contentElement, element, queryOption, constantValues, fromParse,
        dataSourceConnection, relationModelAlias, functions, javaFormula, columns, andExpression,
        (RdbRelationModel[]) usedRelationModels, sql, universe, column, resourceContainer,
        parameterMappings, getTimeZone(joinPathConnection), fetchMessage);
    if (dataSourceConnection != null) {
      aqi.setDataSourceTimeZone(dataSourceConnection.getDataSourceTimeZone());
    }
    return aqi;
  }

  /**
   * Matches the alias case-insensitively; the first match wins. An unknown name yields an empty
   * string rather than null, so the text stays joinable.
   */
  private String lookupParameterValue(String tmp) {
    for (int i = 0, n = parameterMappings.length; i < n; i++) {
      if (parameterMappings[i].getAliasName().equalsIgnoreCase(tmp)) {
        return parameterMappings[i].getDbValue().toString();
      }
    }
    return "";
  }

  private AQueryInfo createImportSqlQueryInfo(JetUFileQuery importQuery)
      throws DSException {
    dataSourceConnection = parseConnection(importQuery.getConnection());
    // Set before getTimeZone below, so the time zone comes from the import query's own connection.
    joinPathConnection = importQuery.getConnection();
    if (log.isDebugEnabled()) {
      dataSourceConnection.dump();
    }
    String sqlStmt = importQuery.getFileQuery().getStatement();
    // Assigned before solveSQL, which builds sql from this query and its parameters.
    parameterMappings = attributeContainer.getAllParameters();
    sql = solveSQL(rawQuery, attributeContainer, sqlStmt);
    AQueryInfo aqi = new ImportSqlQueryInfo(table, specialFields, attributeContainer,
        securityContext, contentElement, element, queryOption, constantValues, fromParse,
        (JRdbConnection) dataSourceConnection, relationModelAlias, functions, javaFormula, columns,
        andExpression, (RdbRelationModel[]) usedRelationModels, sql, universe, column,
        resourceContainer, getTimeZone(joinPathConnection), fetchMessage);
    if (dataSourceConnection != null) {
      aqi.setDataSourceTimeZone(dataSourceConnection.getDataSourceTimeZone());
    }
    return aqi;
  }

}
