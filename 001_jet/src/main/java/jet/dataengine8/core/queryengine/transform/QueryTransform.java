package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.datasource.relational.RDBJoin;
import com.mirevo.dataservice.relational.formulatool.FormulaExecutorFactory;
import com.mirevo.dataservice.schema.relational.RelationModel;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.set.ISortExpression;
import jet.dataengine.api.expression.tuple.ITupleExpression;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.DSLog;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.core.queryengine.atapter.QueryOptionAtapter;
import jet.dataengine8.core.queryengine.sqltoolkit.ResourceContainer;
import jet.dataengine8.util.SFT;
import jet.formula.JavaFormula;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUHDSTable;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUJoinPath;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.BLException;
import jet.universe.businesslogic.joinpathtools.JoinPathFinderFactory;
import jet.universe.businesslogic.joinpathtools.JoinPathSetAPI;
import toolkit.db.PsqlJoin;

/**
 * Turns a raw query into an AQueryInfo. Each getQueryInfo call overwrites the instance fields, so
 * they only ever describe the most recent call.
 */
public class QueryTransform {

  private DSLog logger = DSLog.getDSLog(getClass().getName());

  private JDSConnection dsConnection;
  private ResourceContainer resourceContainer;
  private String stringValue;
  private JetUQueriable queriable;

  /**
   * 处理的数据源
   */
  private String dataSourceName;

  private AttributeContainer attributeContainer;

  private String[] columnNames;

  /**
   * Condition表达式
   */
  private IExpression filter;

  /**
   * Sort表达式
   */
  private IExpression sortElement;

  private JavaFormula javaFormula;

  private JFunction[] dateFunctions;

  /**
   * 处理的universe
   */
  private JetUUniverse universe;

  private SecurityContext securityContext;
  private QueryOption queryOption;
  private boolean batchRun;
  private SpecialFields specialFields;

  private int rawDataId;

  private RelationModel[] relationModels;

  private String appendSql;

  /**
   * where子句
   */
  private String whereClause;

  /**
   * 参数映射
   */
  private ParameterMapping[] parameterMappings;

  /**
   * 查询对象名
   */
  private String queryName;

  /**
   * 数据描述对象
   */
  private DataDescription dataDescription;

  /**
   * 参数列表
   */
  private ParameterValueList parameterValues;

  /**
   * 取数时需要取出字段列表
   */
  private String[] mappingNames;

  /**
   * 数据源连接对象
   */
  private JetUConnection connection;

  /**
   * 子句
   */
  private String clause;

  /**
   * constantformula对应的值
   */
  private DbValue[] constantValues;

  private String nullParameterName;
  private String sqlStatement;
  private JRawDataQuery rawQuery;
  private FetchMessage fetchMessage;

  public AQueryInfo getQueryInfo(JRawDataQuery rawQuery,
                                 ITupleExpression filter, ISortExpression sortExpression,
                                 FetchMessage fetchMessage) throws DSException {
    // These fields are set before buildQueryInfo runs because it reads them (rawQuery, filter,
    // specialFields, javaFormula, queryOption) instead of taking parameters.
    this.rawQuery = rawQuery;
    rawDataId = rawQuery.getRawDataId();
    this.fetchMessage = fetchMessage;
    specialFields = rawQuery.getSpecialFields();
    securityContext = rawQuery.getSecurityContext();
    // this.filter holds the raw query's own filter, and the filter parameter holds the caller's;
    // buildQueryInfo merges the two.
    this.filter = rawQuery.getFilters();
    sortElement = sortExpression;
    queryOption = QueryOptionAtapter.getOption(rawQuery.getOption());
    batchRun = rawQuery.isBatchRun();
    javaFormula = rawQuery.getJavaFormula();

    //attributeContainer会在buildQueryInfo中填充
    AQueryInfo queryInfo = buildQueryInfo(filter, sortExpression);
    // The JDBC drivers config is copied from the raw query option after the build, whatever branch
    // produced the info.
    queryInfo.setJdbcDriversConfig(this.rawQuery.getOption().getjdbcDriversConfig());
    return queryInfo;
  }

  private AQueryInfo buildQueryInfo(ITupleExpression filter,
                                    ISortExpression sortExpression) throws DSException {

    String qualifiedQueryName = null;
    mappingNames = rawQuery.getMappingNames();
    AQueryInfo queryInfo = null;
    if (rawQuery instanceof JDemandQuery) {
      final JDemandQuery jDemandQuery = (JDemandQuery) rawQuery;
      universe = jDemandQuery.getCatalog();
        dataSourceName = jDemandQuery.getDataSourceName();
        // 使用input stream factory 进行取数
        if (!dump(universe, dataSourceName, jDemandQuery)) {
          logger.debug("***error occur when use input stream"
            + " factory parse data.The connecttion is not" + " JetUXMLConnection.");
          throw new DSException(
            2145,
            new String[]{"An Erro occurd when use input stream"
              + " factory parse data.The connection is not"
              + " xml datasource connection"}
          );
        }

      queryName = jDemandQuery.getQueryName();
      parameterValues = jDemandQuery.getParameterValues();

      queriable =
        universe.getQueriableByResourceName(dataSourceName,
          queryName);

      attributeContainer = parseContainer(universe, rawQuery, null);
      constantValues = computeConstantFormulas(attributeContainer,
        specialFields, javaFormula);

      // Any max-row or max-duration value below 1, such as 0, is stored as -1.
      queryOption
        .setMaxRows(queriable.getMaxRows() < 1 ? -1 : queriable
          .getMaxRows());
      queryOption
        .setMaxDuration(queriable.getMaxDuration() < 1 ? -1
          : queriable.getMaxDuration());

      // 加工ResourceContainer
      resourceContainer = new ResourceContainer(universe, dataSourceName,
        rawQuery.getParameterValues(), RawDataQueryTools
        .getReportDefineJetUFormulas(rawQuery));

      // 合并filter
      if (this.filter != null) {
        if (filter != null) {
          try {
            filter = ExpressionToolKit.buildAndExpression(filter,
              this.filter);
          } catch (ConditionException e) {
            throw new DSException(0,
              e);
          }
        } else {
          filter = (ITupleExpression) this.filter;
        }

        // Cleared because its condition now lives in the merged local filter that is passed on to
        // addTable.
        this.filter = null;
      }

      // 取数JoinList
      String[] joinList = new String[0];
      try {
        joinList = resolveJoinList(jDemandQuery, filter);
      } catch (Exception e) {
        if (queriable instanceof JetUDemandQuery) {
          JetUDemandQuery jetUDemandQuery = (JetUDemandQuery) queriable;
          JetUJoinPath path = jetUDemandQuery.getJoinPath("Path1");
          if (path != null) {
            PsqlJoin[] psqlJoins = path.getJoins();
            List tmp = new ArrayList();
            for (int i = 0; i < psqlJoins.length; i++) {
              tmp.add(psqlJoins[i].name);
            }
            joinList = (String[]) tmp.toArray(SFT.ZERO_STRING_ARRAY);
          } else {
            joinList = jDemandQuery.getJoinList();
          }
        }
      }

      // Parameters become constants only here, so resolveJoinList above saw the filter with its
      // parameters still in place.
      ITupleExpression filter1 = (ITupleExpression) ExpressionToolKit.changeParam2Constant(filter, parameterValues.getParameterDescriptions());
      // The demand query branch returns here, so the cut-data handling at the end of the method
      // only applies to dynamic and data source queries.
      return addTable(jDemandQuery, (JetUDemandQuery) queriable, joinList,
        filter1, sortExpression);

    } else if (rawQuery instanceof JDynamicQuery) {
      JDynamicQuery dynamicQuery = (JDynamicQuery) rawQuery;
      parameterValues = dynamicQuery.getParameterValues();
      columnNames = dynamicQuery.getMappingNames();
      dataDescription = dynamicQuery.getDataDescription();

      // For type 6, universe and dataSourceName are not read from the description, and filter
      // merging and formula appending are skipped; the fields keep whatever values they already
      // had.
      if (dataDescription.getType() == 6) {
        attributeContainer = parseContainer(universe, dynamicQuery, null);
      } else {
        universe = dataDescription.getCatalog();
        dataSourceName = dataDescription.getDataSourceName();
        attributeContainer = parseContainer(universe, dynamicQuery, null);

        if (this.filter != null) {
          if (filter != null) {
            try {
              filter = ExpressionToolKit.buildAndExpression(filter,
                this.filter);
            } catch (ConditionException e) {
              throw new DSException(0,
                e);
            }
          } else {
            filter = (ITupleExpression) this.filter;
          }
        }
        // Unlike the demand query branch, this.filter keeps the merged filter here instead of
        // being cleared.
        this.filter = filter;
        // Formula names the filter depends on, with parameters replaced by constants, are added to
        // the container so those formulas are available to the query.
        String[] referedForms1 = ExpressionToolKit.getDependentForNames((ITupleExpression) ExpressionToolKit.changeParam2Constant(filter, parameterValues.getParameterDescriptions()));
        DynamicQueryAttContainerParser.appendFormulas(universe, dataSourceName, referedForms1, attributeContainer);
      }

      constantValues = computeConstantFormulas(attributeContainer,
        specialFields, javaFormula);

      DynamicQueryInfoToolkit toolkit = new DynamicQueryInfoToolkit();
      toolkit.setMaxRows(queryOption, dynamicQuery, dataDescription);
      toolkit.setUserDefineSQLStatement(dynamicQuery, attributeContainer);
      queryInfo = toolkit.createDynamicQueryInfo(dynamicQuery, attributeContainer, this);
    } else if (rawQuery instanceof JDataSourceQuery) {
      JDataSourceQuery query = (JDataSourceQuery) rawQuery;
      universe = query.getCatalog();
      parameterValues = query.getParameterValues();
      dataSourceName = query.getDataSourceName();
      // 使用input stream factory 进行取数
      if (!dump(universe, dataSourceName, query)) {
        logger.debug("***error occur when use input stream"
          + " factory parse data.The connecttion is not"
          + " JetUXMLConnection.");
        throw new DSException(
          2146,
          new String[]{"An Erro occurd when use input stream"
            + " factory parse data.The connection is not"
            + " xml datasource connection"}
        );
      }
      queryName = query.getQueryName();
      queriable = universe.getQueriableByResourceName(dataSourceName,
          queryName);
      attributeContainer = parseContainer(universe, rawQuery, null);
      constantValues = computeConstantFormulas(attributeContainer,
        specialFields, javaFormula);
      whereClause = query.getWherePortion();

      // A blank or whitespace-only where clause is normalised to "".
      if (StringTools.isEmptyStringWithTrim(whereClause)) {
        whereClause = "";
      }

      // The clock is read only when debug is on, so timing costs nothing otherwise.
      long pTime = 0;
      if (logger.isDebugEnabled()) {
        pTime = System.currentTimeMillis();
      }
      // 加工ResourceContainer
      resourceContainer = new ResourceContainer(universe, dataSourceName,
        rawQuery.getParameterValues(), RawDataQueryTools
        .getReportDefineJetUFormulas(rawQuery));

      if (logger.isDebugEnabled()) {
        logger.debug("Create ResourceContainer time : "
          + (System.currentTimeMillis() - pTime) + " (ms)");
      }
      columnNames = query.getMappingNames();

      dateFunctions = convertDateString(query);
      queryOption
        .setMaxRows(queriable.getMaxRows() < 1 ? -1 : queriable
          .getMaxRows());

      // Dispatch is by queriable type; HDS tables and hierarchical data sources are rejected with
      // a RuntimeException.
      if (queriable instanceof JetUQuery) {
        queryInfo = append((JetUQuery) queriable, filter, sortExpression);
      } else if (queriable instanceof JetUFileQuery) {
        queryInfo = addRelationModelFromQuery((JetUFileQuery) queriable);
      } else if (queriable instanceof JetUProcedure) {
        queryInfo = addQbeCriterion((JetUProcedure) queriable);
      } else if (queriable instanceof JetUUserDataSource) {
        queryInfo = addPsqlJoin((JetUUserDataSource) queriable);
      } else if (queriable instanceof JetUHDSTable) {
        if (logger.isDebugEnabled()) {
          logger.debug("DataSourceQueryInfo -> JetUHDSTable");
        }
        throw new RuntimeException("DataSourceQueryInfo -> JetUHDSTable");
      } else if (queriable instanceof JetUHierDataSource) {
        if (logger.isDebugEnabled()) {
          logger.debug("DataSourceQueryInfo -> JetUHierDataSource");
        }
        throw new RuntimeException("DataSourceQueryInfo -> JetUHierDataSource");
      } else {
        // The throw after the assert keeps the failure when assertions are disabled.
        assert false : "Unknow Query Type: "
          + queriable.getClass().getName();
        throw new RuntimeException();
      }
    } else {
      throw new IllegalArgumentException("Unknow RawQuery!"
        + rawQuery.getClass().getName());
    }

    // Column descriptions are updated only when the query has an option and that option does not
    // ask to cut data.
    if (queryInfo.getAttributeContainer() == null || rawQuery == null
      || rawQuery.getOption() == null
      || rawQuery.getOption().isCutData()) {
      return queryInfo;
    }

    if (logger.isDebugEnabled()) {
      logger.debug("QueryTransfor: updateColDescWithNonCutData in "
        + "attributeContainer. rawQueryId = " + rawQuery);
    }
    attributeContainer.updateColDescWithNonCutData();
    return queryInfo;
  }

  public static String[] getCandidateJoinPaths(JetUUniverse universe,
                                               String datasourceName, String queryName, String[] conditions,
                                               String[] fetches) throws BLException {
    return JoinPathFinderFactory.createJoinPathFinder(
      universe, datasourceName, queryName).getCandidateJoinPathsQualifyName(conditions,
      fetches);
  }

  /**
   * Sections are numbered from 1 to sectionCount inclusive. Their joins are concatenated in
   * section order, and duplicates are kept.
   */
  public static String[] getJoins(JetUUniverse universe,
                                  String datasourceName, String queryName, String[] fetches,
                                  String[] conditions) throws BLException {

    JoinPathSetAPI selectedJoinPaths = JoinPathFinderFactory.createJoinPathFinder(
      universe, datasourceName, queryName).findJoinPaths(conditions, fetches);

    int sectionCount = selectedJoinPaths.getSectionCount();
    ArrayList joinLists = new ArrayList();

    for (int i = 1; i <= sectionCount; i++) {
      String[] joins =
        selectedJoinPaths.getSections(i).getJoins();

      for (String join : joins) {
        joinLists.add(join);
      }
    }
    String[] joins = new String[joinLists.size()];
    joinLists.toArray(joins);

    return joins;

  }

  /**
   * Target fields are the mapping names plus, when there is a filter, its referenced names, its
   * formula names and the database fields those formulas use. Joins are then chosen greedily: each
   * round adds the first candidate path given the ones already chosen, until no candidate is
   * returned.
   */
  private static String[] resolveJoinList(JDemandQuery demandQuery,
                                          ITupleExpression filter) throws DSException, BLException {
    Set fieldNames = new HashSet();
    JetUUniverse universe = demandQuery.getCatalog();
    String dataSourceName = demandQuery.getDataSourceName();

    String queryName = demandQuery.getQueryName();

    final String[] fieldList = demandQuery.getMappingNames();
    addAllTo(fieldNames, fieldList);

    if (filter != null) {
      addAllTo(fieldNames, ExpressionToolKit
        .getDependentRefNames(filter));
      final String[] conditionFields = ExpressionToolKit
        .getDependentForNames(filter);
      addAllTo(fieldNames, conditionFields);
      // 计算字段条件所引用的数据库字段
      String[] dbFields = collectRefDbFields(universe, dataSourceName,
        queryName, conditionFields);
      addAllTo(fieldNames, dbFields);
    }

    final String[] targetFields = (String[]) fieldNames
      .toArray(SFT.ZERO_STRING_ARRAY);

    String[] jets = new String[0];
    while (true) {
      String[] conditions = jets;

      String[] nextJoin = getCandidateJoinPaths(universe,
        dataSourceName, queryName, conditions, targetFields);

      if ((nextJoin == null) || (nextJoin.length <= 0))
        break;

      jets = appendToArray(jets, nextJoin[0]);
    }
    // The chosen paths are passed as conditions to getJoins, so the result follows the greedy
    // choices.
    String[] joins = getJoins(universe, dataSourceName, queryName, targetFields,
      jets);

    // 保护已经存在的Join以免重新计算会有问题.
    String[] alreadyExistsJoins = demandQuery.getJoinList();
    // sameElements sorts both arrays in place, so the list returned here is the existing one in
    // sorted order.
    if (sameElements(alreadyExistsJoins, joins))
      return alreadyExistsJoins;
    // A longer existing list wins. With equal lengths but different elements, the recomputed joins
    // are returned.
    if (alreadyExistsJoins.length > joins.length)
      return alreadyExistsJoins;
    else
      return joins;
  }

  /**
   * Compares the arrays as multisets: ["b","a"] matches ["a","b"]. Both null counts as equal.
   * Elements must be non-null, and both arrays are reordered.
   */
  private static boolean sameElements(final String[] alreadyExistsJoins, String[] joins) {
    if (alreadyExistsJoins == null) return joins == null;
    if (joins == null) return false;
    if (alreadyExistsJoins.length != joins.length) return false;
    Arrays.sort(alreadyExistsJoins);
    Arrays.sort(joins);
    for (int i = 0; i < alreadyExistsJoins.length; i++) {
      if (!alreadyExistsJoins[i].equals(joins[i])) return false;
    }
    return true;
  }

  /**
   * Returns a new array one longer than jets; jets itself is left unchanged.
   */
  private static String[] appendToArray(String[] jets, String nextJoin) {
    List list = new ArrayList();
    for (int i = 0; i < jets.length; i++) {
      list.add(jets[i]);
    }
    list.add(nextJoin);
    return (String[]) list.toArray(SFT.ZERO_STRING_ARRAY);
  }

  /**
   * Every condition field must resolve to a JetUFormula, or a RuntimeException is thrown. Database
   * fields shared by several formulas appear once, and a null input gives an empty array.
   */
  private static String[] collectRefDbFields(JetUUniverse universe,
                                             String dataSourceName, String queryName, String[] conditionFields) {
    if (conditionFields == null)
      return SFT.ZERO_STRING_ARRAY;
    Set refDbFields = new HashSet();
    JetUResourceEntity e = null;
    for (int i = 0; i < conditionFields.length; i++) {
      e = universe.getResourceByName(dataSourceName, null,
        conditionFields[i]);
      if (!(e instanceof JetUFormula))
        throw new RuntimeException("Coding error! , "
          + conditionFields[i] + " id not a formula");

      JetUFormula j = (JetUFormula) e;
      Vector refDb = j.getRefDbFld();
      for (int p = 0; p < refDb.size(); p++) {
        refDbFields.add(refDb.get(p));
      }

    }
    String[] result = (String[]) refDbFields.toArray(SFT.ZERO_STRING_ARRAY);
    return result;
  }


  /**
   * A null array adds nothing; the same set is returned for chaining.
   */
  private static Set addAllTo(Set s, String[] strs) {
    if (strs == null)
      return s;
    for (int i = 0; i < strs.length; i++) {
      s.add(strs[i]);
    }
    return s;
  }

  /**
   * joins[i] corresponds to joinList[i]. A queriable that is not a JetUDemandQuery yields an empty
   * array whatever the length of joinList.
   */
  private RDBJoin[] createJoins(String[] joinList) throws DSException {
    RDBJoin[] joins = new RDBJoin[joinList.length];
    if (queriable instanceof JetUDemandQuery) {
      JetUDemandQuery q = (JetUDemandQuery) queriable;
      JetUJoinPath jetUJoinPath = null;
      for (int i = 0, len = joinList.length; i < len; ++i) {
        String qualifiedName = joinList[i];
        PsqlJoin j = q.getJoin(qualifiedName);
        joins[i] = createDynamicQueryInfo(j);
      }
    } else {
      joins = SFT.ZERO_RDBJOIN_ARRAY;
    }
    return joins;
  }

  /**
   * Returns an empty table unless all inputs are non-null and at least one constant formula
   * exists. Cell i of the record holds the value of constant formula i.
   */
  private static Hashtable constantValueTable(JavaFormula javaFormula, AttributeContainer container, SpecialFields sFields, ParameterValueList parameterValueList) throws DSException {
    Hashtable hashtable = new Hashtable();
    if ((javaFormula != null)
      && (container != null)
      && (sFields != null)
      && (container.getConstantFormula().length > 0)) {

      Record r = addParameter(container);
      FormulaExecutorFactory.getConstantFormulaExecutor(javaFormula, container, r, sFields).exec();

      String aliasName = null;
      DbValue value = null;

      FormulaMapping[] constantFormulas = container.getConstantFormula();
      for (int i = 0; i < constantFormulas.length; i++) {
        aliasName = constantFormulas[i].getAliasName();
        value = r.getCell(i);
        // Hashtable rejects null values, so constants that evaluated to null are left out; an
        // absent alias therefore means a null value.
        if (value != null) {
          hashtable.put(aliasName, value);
        }
      }
    }
    return hashtable;
  }

  private static String buildRdbDataField(JetUUniverse universe,
                                          String dataSourceName,
                                          JavaFormula javaFormula, SpecialFields sFields,
                                          ParameterValueList parameterValueList, RdbConnection rdbConnection, JetUConnection jetConnection, AttributeContainer container, String queryName) throws DSException {
    // Each mapping is added to the container before the constants are evaluated, so the formula
    // executor sees the complete container.
    FormulaMapping[] formulaMappings = addJoin(universe, dataSourceName, queryName);
    int fieldCount = formulaMappings.length;
    String[] fieldNames = new String[fieldCount];
    for (int i = 0; i < fieldCount; i++) {
      container.add(formulaMappings[i]);
      fieldNames[i] = formulaMappings[i].getAliasName();
    }

    // 考虑常量字段.
    FormulaMapping[] constantFormulas = container.getConstantFormula();
    DbValue[] constantValuesAtTransform = new DbValue[constantFormulas.length];
    if (constantFormulas.length > 0) {
      Record r = addParameter(container);
      FormulaExecutorFactory
        .getConstantFormulaExecutor(javaFormula, container, r, sFields).exec();
      for (int i = 0; i < r.size(); i++) {
        constantValuesAtTransform[i] = r.getCell(i);
      }
    }

    return createRdbDataFiledWithoutRebRelationModel(rdbConnection, jetConnection, queryName, constantValueTable(javaFormula, container, sFields, parameterValueList));
  }
}
