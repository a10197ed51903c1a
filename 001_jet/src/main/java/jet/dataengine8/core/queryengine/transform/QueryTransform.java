/*
 * Turns a raw data query (demand, dynamic or data source) into an AQueryInfo, choosing the
 * concrete info class from the query kind and the connection behind it. getQueryInfo records the
 * query's settings in fields and copies them into a second set of fields; buildQueryInfo then
 * finds the universe resource, builds an AttributeContainer of fields, parameters and formulas,
 * and evaluates constant formulas. Demand queries go to addTable; data source queries go to append
 * or the import, procedure and user data source builders. shareQueryState must run before addTable
 * or append, which, like the getters, read only the copies. Static helpers build relational
 * connections and fields and rewrite SQL text.
 */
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
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.RelationMetaData;
import com.mirevo.dataservice.relational.datasource.relational.SqlBuilder;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.Iterator;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.RecordImpl;
import jet.dataengine8.dbbuffer.RecordModel;
import jet.formula.ParamDesc;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.DbTools;
import com.mirevo.dataservice.api.expression.relational.IRelationExpression;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.relational.datasource.AliasFieldMapping;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;
import com.mirevo.dataservice.schema.relational.datasource.DSDataField;
import java.util.Map;
import java.util.Properties;
import javax.xml.parsers.ParserConfigurationException;
import jet.JRException;
import jet.connect.DbRecordModel;
import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.dataengine.api.datasource.xml.InstanceStreamInfo;
import jet.dataengine.api.datasource.xml.XMLInstanceSource;
import jet.dataengine8.core.queryengine.querybuilder.info.NamingTools;
import jet.formula.JetRptFormula;
import jet.universe.JetUWSOperationConnection;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.psql.JoinsImpl;
import jet.universe.webservice.JetUWSElement;
import org.w3c.dom.Element;
import toolkit.db.PsqlTable;
import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import jet.connect.Db;
import jet.connect.DbColumnLink;
import jet.connect.DbTableLink;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlSelColumn;
import toolkit.db.api.QueryInfo;
import com.mirevo.dataservice.relational.datasource.Formula;
import jet.dataengine.api.expression.set.ISetExpression;
import jet.dataengine8.core.pushdown.ExpPushDownParser;
import jet.dataengine8.core.queryengine.querybuilder.info.SQLBuilderInfo;
import jet.dataengine8.core.queryengine.sqltoolkit.DataEngineV8NameFinder;
import jet.dataengine8.core.queryengine.sqltoolkit.IExpressionBuilder4WhereString;
import jet.dataengine8.query.DataSourceQuery;
import jet.formula.FormulaInfo;
import jet.universe.JetUParameter;
import jet.universe.psql.FileQuery;
import jet.universe.psql.PointEx;
import jet.universe.psql.RptPsqlNameFinder;
import toolkit.db.PsqlUnion;
import toolkit.db.api.SQLStmtCreator;
import java.util.Enumeration;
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
import jet.dataengine8.core.queryengine.sqltoolkit.ParseParametersForQuery;
import jet.universe.JetUField;
import jet.universe.JetUFldQueryField;
import jet.universe.UMapTable;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.relational.datasource.AParameter;
import com.mirevo.dataservice.relational.datasource.NormalParameter;
import com.mirevo.dataservice.relational.datasource.ProcedureParameter;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import jet.connect.DbColDesc;
import jet.dataengine.api.expression.variable.IConstant;
import jet.universe.JetUCompColQueryField;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUProcField;
import jet.universe.JetUProcParameter;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUUDSField;
import toolkit.db.gui.MappingSQLType;
import java.util.TimeZone;
import jet.dataengine8.query.DynamicQuery;

/**
 * All per-call state lives in instance fields that getQueryInfo and the builders overwrite, so one
 * instance serves one query at a time, and the getters report what the last getQueryInfo call left
 * behind.
 */
public class QueryTransform {

  /**
   * Debug logger used by buildQueryInfo for the input stream failure, the ResourceContainer build
   * time and the non-cut-data update.
   */
  private DSLog logger = DSLog.getDSLog(getClass().getName());

  private JDSConnection dsConnection;
  /**
   * Built for demand and data source queries from the universe, data source, parameter values and
   * report formulas; resolveParameters asks it whether a name is a parameter, and shareQueryState
   * copies it to ZERO_RDBJOIN_ARRAY.
   */
  private ResourceContainer resourceContainer;
  private String stringValue;
  /**
   * Universe resource found by data source and query name; its runtime type picks the builder in
   * the data source branch, and it supplies the row and duration limits.
   */
  private JetUQueriable queriable;

  /**
   * 处理的数据源
   */
  private String dataSourceName;

  /**
   * Fields, parameters and formulas the query needs, built by parseContainer in buildQueryInfo;
   * shareQueryState copies it to addAnd, which addTable and append may later replace with a
   * rebuilt container.
   */
  private AttributeContainer attributeContainer;

  /**
   * Mapping names of a dynamic or data source query; in the data source branch they are copied to
   * addColumn just before append runs.
   */
  private String[] columnNames;

  /**
   * Condition表达式
   */
  private IExpression filter;

  /**
   * Sort表达式
   */
  private IExpression sortElement;

  /**
   * Formula runtime taken from the raw query; constant formula execution needs it, and when it is
   * null constantValueTable returns an empty table.
   */
  private JavaFormula javaFormula;

  /**
   * Pass-1 and constant formulas gathered by convertDateString(JDataSourceQuery); copied to
   * addParameter, which NormalQueryInfo receives.
   */
  private JFunction[] dateFunctions;

  /**
   * 处理的universe
   */
  private JetUUniverse universe;

  /**
   * Taken from the raw query and copied to addPsqlTable, which getSecurityContext returns and
   * NormalQueryInfo receives.
   */
  private SecurityContext securityContext;
  /**
   * Option adapted from the raw query; buildQueryInfo writes the row and duration limits into this
   * same object, so the builders that receive its copy see those limits.
   */
  private QueryOption queryOption;
  /**
   * Batch-run flag of the raw query, exposed through isBatchRun by way of
   * addRelationModelFromParse.
   */
  private boolean batchRun;
  private SpecialFields specialFields;

  /**
   * Id of the raw data query, copied to addTable; getRawDataId returns it and the XML, web
   * service, OOJDBC, demand and normal query infos receive it.
   */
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
  /**
   * Query being transformed; buildQueryInfo branches on its concrete type and reads mapping names,
   * filters, parameters and options from it.
   */
  private JRawDataQuery rawQuery;
  /**
   * Passed to the procedure, import and user data source infos, and copied to containsIgnoreCase
   * for the infos built by addTable and append.
   */
  private FetchMessage fetchMessage;

  /**
   * Public entry point. It stores the query's id, special fields, security context, filters,
   * option, batch flag and formula runtime, copies them into the fields that addTable, append and
   * the getters read, then builds the info. The filter argument is ANDed with the query's own
   * filters inside buildQueryInfo, and the sort expression is handed through unchanged. Any
   * DSException from building propagates to the caller.
   */
  public AQueryInfo getQueryInfo(JRawDataQuery rawQuery,
                                 ITupleExpression filter, ISortExpression sortExpression,
                                 FetchMessage fetchMessage) throws DSException {
    this.rawQuery = rawQuery;
    rawDataId = rawQuery.getRawDataId();
    this.fetchMessage = fetchMessage;
    specialFields = rawQuery.getSpecialFields();
    securityContext = rawQuery.getSecurityContext();
    this.filter = rawQuery.getFilters();
    sortElement = sortExpression;
    // getOption adapts the raw option into a QueryOption; buildQueryInfo later sets limits on this
    // same object, and it is copied to addQbeCriterion for the builders.
    queryOption = QueryOptionAtapter.getOption(rawQuery.getOption());
    batchRun = rawQuery.isBatchRun();
    javaFormula = rawQuery.getJavaFormula();
    // addTable, append and the getters read these values under their own names.
    containsAliasRelationModelInParse = rawQuery;
    addTable = rawDataId;
    containsIgnoreCase = fetchMessage;
    addRelationModelFromQuery = specialFields;
    addPsqlTable = securityContext;
    addQbeCriterion = queryOption;
    addRelationModelFromParse = batchRun;
    addJoin = javaFormula;

    //attributeContainer会在buildQueryInfo中填充
    AQueryInfo queryInfo = buildQueryInfo(filter, sortExpression);
    // The JDBC drivers configuration is read straight from the raw option and set on whichever
    // info class the builders returned.
    queryInfo.setJdbcDriversConfig(this.rawQuery.getOption().getjdbcDriversConfig());
    return queryInfo;
  }

  /**
   * Dispatches on the concrete type of the raw query. Demand queries return directly from
   * addTable; dynamic and data source queries fall through to the cut-data step at the end. Any
   * other query type throws IllegalArgumentException naming its class.
   */
  private AQueryInfo buildQueryInfo(ITupleExpression filter,
                                    ISortExpression sortExpression) throws DSException {

    String qualifiedQueryName = null;
    // The mapping names also seed checkRelationModels, which the XML and web service paths extend
    // with the names used by join expressions.
    mappingNames = rawQuery.getMappingNames();
    checkRelationModels = mappingNames;
    AQueryInfo queryInfo = null;
    if (rawQuery instanceof JDemandQuery) {
      final JDemandQuery jDemandQuery = (JDemandQuery) rawQuery;
      universe = jDemandQuery.getCatalog();
        dataSourceName = jDemandQuery.getDataSourceName();
        // 使用input stream factory 进行取数
        if (!dump(universe, dataSourceName, jDemandQuery)) {
          logger.debug("***error occur when use input stream"
            + " factory parse data.The connecttion is not" + " JetUXMLConnection.");
          // Reached when dump returns false, which happens only when the query carries an input
          // stream factory but the data source's connection is not an XML connection.
          throw new DSException(
            2145,
            new String[]{"An Erro occurd when use input stream"
              + " factory parse data.The connection is not"
              + " xml datasource connection"}
          );
        }

      queryName = jDemandQuery.getQueryName();
      parameterValues = jDemandQuery.getParameterValues();

      // queriable is read below for its limits and cast to JetUDemandQuery before addTable, so the
      // data source and query name must resolve to a demand query.
      queriable =
        universe.getQueriableByResourceName(dataSourceName,
          queryName);

      // No transform schema is given, so the container is built from the universe's own fields;
      // addTable rebuilds it against a schema for XML and web service connections.
      attributeContainer = parseContainer(universe, rawQuery, null);
      // Constant formulas are evaluated here so shareQueryState can copy the values; addTable
      // recomputes them after rebuilding the container for XML and web service connections.
      constantValues = computeConstantFormulas(attributeContainer,
        specialFields, javaFormula);

      // A limit below 1 means none and is stored as -1: a max rows of 0 becomes -1 while 500 stays
      // 500. The max duration follows the same rule.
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
        // The caller's filter and the query's own filters are ANDed when both exist, otherwise the
        // one present is used. this.filter is cleared afterwards, so from here on the merged
        // condition travels only in the local variable.
        if (filter != null) {
          try {
            filter = ExpressionToolKit.buildAndExpression(filter,
              this.filter);
          } catch (ConditionException e) {
            // A pair of conditions that cannot be combined is rethrown as DSException 0 with the
            // ConditionException as cause.
            throw new DSException(0,
              e);
          }
        } else {
          filter = (ITupleExpression) this.filter;
        }

        this.filter = null;
      }

      // 取数JoinList
      String[] joinList = new String[0];
      // resolveJoinList recomputes the joins from the fields and filter. On any failure the join
      // path Path1 of a JetUDemandQuery is used when present, else the query's own join list; for
      // any other queriable type the list stays empty.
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

      // Parameters in the merged filter go through changeParam2Constant with the query's parameter
      // descriptions before addTable builds the condition from it.
      ITupleExpression constantFilter = (ITupleExpression) ExpressionToolKit.changeParam2Constant(filter, parameterValues.getParameterDescriptions());
      // Must precede addTable, which reads the universe, data source, query name, parameters,
      // container, resource container and constant values only through the copies this sets.
      shareQueryState();
      return addTable(jDemandQuery, (JetUDemandQuery) queriable, joinList,
        constantFilter, sortExpression);

    } else if (rawQuery instanceof JDynamicQuery) {
      JDynamicQuery dynamicQuery = (JDynamicQuery) rawQuery;
      parameterValues = dynamicQuery.getParameterValues();
      columnNames = dynamicQuery.getMappingNames();
      dataDescription = dynamicQuery.getDataDescription();

      // Description type 6 builds the container from the dynamic query alone and leaves the
      // universe and data source fields as they were; every other type takes them from the
      // description, merges the filters and appends the formulas the filter uses.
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
        // Unlike the demand branch, the merged filter is kept in this.filter.
        this.filter = filter;
        // Formula names are read from the filter after parameter substitution and appended to the
        // container, so every formula the filter refers to is part of the fetch.
        String[] referedForms = ExpressionToolKit.getDependentForNames((ITupleExpression) ExpressionToolKit.changeParam2Constant(filter, parameterValues.getParameterDescriptions()));
        DynamicQueryAttContainerParser.appendFormulas(universe, dataSourceName, referedForms, attributeContainer);
      }

      constantValues = computeConstantFormulas(attributeContainer,
        specialFields, javaFormula);

      // The toolkit sets the row limit, marks user-defined SQL in the container and builds the
      // dynamic query info; it also receives this transform instance.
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
        // Same input stream check as for demand queries, reported under error key 2146.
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
      // A null, empty or whitespace-only where portion is normalised to an empty string.
      whereClause = query.getWherePortion();

      if (StringTools.isEmptyStringWithTrim(whereClause)) {
        whereClause = "";
      }

      // The clock is read only when debug logging is on; otherwise pTime stays 0 and nothing is
      // logged.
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

      // The shared copies and the two fields below must be in place before the builders run:
      // append and NormalQueryInfo read addColumn and addParameter, and every builder reads the
      // copies.
      shareQueryState();
      addColumn = columnNames;
      addParameter = dateFunctions;

      // The queriable's runtime type picks the builder. Hierarchical data source tables and
      // hierarchical data sources are rejected with a RuntimeException, and any other type also
      // ends in a RuntimeException.
      if (queriable instanceof JetUQuery) {
        queryInfo = append((JetUQuery) queriable, filter, sortExpression);
      } else if (queriable instanceof JetUFileQuery) {
        queryInfo = createImportSqlQueryInfo((JetUFileQuery) queriable);
      } else if (queriable instanceof JetUProcedure) {
        queryInfo = createProcedureQueryInfo((JetUProcedure) queriable);
      } else if (queriable instanceof JetUUserDataSource) {
        queryInfo = createUserDataSourceQueryInfo((JetUUserDataSource) queriable);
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
        assert false : "Unknow Query Type: "
          + queriable.getClass().getName();
        throw new RuntimeException();
      }
    } else {
      throw new IllegalArgumentException("Unknow RawQuery!"
        + rawQuery.getClass().getName());
    }

    // Demand queries have already returned, so this step applies only to dynamic and data source
    // queries: when an option exists and does not ask to cut data, the container's column
    // descriptions are updated for uncut data.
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

  // addTable and append read the query's state under these names.
  private void shareQueryState() {
    // The copies take the references held at this moment, so a later reassignment of universe or
    // attributeContainer does not reach them. The resource container lands in ZERO_RDBJOIN_ARRAY
    // and the constant values in computeConstantFormulas.
    addPsqlJoin = universe;
    addAliasRelationModelFromParse = dataSourceName;
    buildAndExpression = queryName;
    charAt = parameterValues;
    addAnd = attributeContainer;
    ZERO_RDBJOIN_ARRAY = resourceContainer;
    computeConstantFormulas = constantValues;
  }

  /**
   * Asks a join path finder built for the universe, data source and query for candidate join paths
   * by qualified name, given the joins chosen so far (conditions) and the fields to fetch.
   * resolveJoinList calls it once per round.
   */
  public static String[] getCandidateJoinPaths(JetUUniverse universe,
                                               String datasourceName, String queryName, String[] conditions,
                                               String[] fetches) throws BLException {
    return JoinPathFinderFactory.createJoinPathFinder(
      universe, datasourceName, queryName).getCandidateJoinPathsQualifyName(conditions,
      fetches);
  }

  /**
   * Asks the join path finder for the chosen join path sets and flattens the join names of all
   * sections into one array. Note the argument order: fetches come before conditions here, the
   * reverse of getCandidateJoinPaths.
   */
  public static String[] getJoins(JetUUniverse universe,
                                  String datasourceName, String queryName, String[] fetches,
                                  String[] conditions) throws BLException {

    JoinPathSetAPI selectedJoinPaths = JoinPathFinderFactory.createJoinPathFinder(
      universe, datasourceName, queryName).findJoinPaths(conditions, fetches);

    int sectionCount = selectedJoinPaths.getSectionCount();
    ArrayList joinLists = new ArrayList();

    // Sections are numbered from 1 to sectionCount inclusive and their join names are concatenated
    // in that order, e.g. sections [J1, J2] and [J3] give [J1, J2, J3].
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
   * Works out the joins a demand query needs. It collects the target fields, grows the join set
   * one candidate per round until the finder offers none, resolves the full list through getJoins,
   * and then decides whether the query's existing join list should be kept.
   */
  private static String[] resolveJoinList(JDemandQuery demandQuery,
                                          ITupleExpression filter) throws DSException, BLException {
    Set fieldNames = new HashSet();
    JetUUniverse universe = demandQuery.getCatalog();
    String dataSourceName = demandQuery.getDataSourceName();

    String queryName = demandQuery.getQueryName();

    // Targets start with the fetched mapping names; the set keeps each name once.
    final String[] fieldList = demandQuery.getMappingNames();
    addAllTo(fieldNames, fieldList);

    // With a filter, the targets also take the fields and formulas it references and the database
    // fields those formulas read, so the join path reaches condition columns too.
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
    // Each round passes the joins chosen so far as conditions and keeps only the first candidate.
    // The loop ends only when the finder returns null or an empty array; rounds yielding J1, then
    // J2, then nothing leave jets as [J1, J2].
    while (true) {
      String[] conditions = jets;

      String[] nextJoin = getCandidateJoinPaths(universe,
        dataSourceName, queryName, conditions, targetFields);

      if ((nextJoin == null) || (nextJoin.length <= 0))
        break;

      jets = appendToArray(jets, nextJoin[0]);
    }
    // jets become the conditions and targetFields the fetches of getJoins.
    String[] joins = getJoins(universe, dataSourceName, queryName, targetFields,
      jets);

    // 保护已经存在的Join以免重新计算会有问题.
    String[] alreadyExistsJoins = demandQuery.getJoinList();
    // An existing list holding the same names in any order is kept, e.g. existing [B, A] against
    // computed [A, B]; a longer existing list is kept as well. Otherwise the computed joins are
    // returned.
    if (sameElements(alreadyExistsJoins, joins))
      return alreadyExistsJoins;
    if (alreadyExistsJoins.length > joins.length)
      return alreadyExistsJoins;
    else
      return joins;
  }

  /**
   * Null matches only null, and the lengths must agree. Both arrays are then sorted in place and
   * compared position by position, so order does not matter but repeats do: [A, A, B] against [A,
   * B, B] gives false. The arrays passed in are left sorted.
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
   * Returns a new array one element longer with nextJoin at the end; the input array is not
   * changed.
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
   * Gathers the database field names read by the given formulas. A null array gives an empty
   * result; the set keeps a field once even when several formulas read it, and the returned order
   * follows the HashSet.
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
      // Every condition field must resolve to a formula in the data source; anything else throws a
      // RuntimeException naming the field.
      if (!(e instanceof JetUFormula))
        throw new RuntimeException("Coding error! , "
          + conditionFields[i] + " id not a formula");

      JetUFormula j = (JetUFormula) e;
      Vector refDb = j.getRefDbFld();
      for (int p = 0; p < refDb.size(); p++) {
        refDbFields.add(refDb.get(p));
      }

    }
    return (String[]) refDbFields.toArray(SFT.ZERO_STRING_ARRAY);
  }


  /**
   * Adds each string to the set and returns the same set; a null array adds nothing.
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
   * Turns qualified join names into RDBJoin objects for a demand query, in the order given. Each
   * conversion also registers both join tables on addAnd as used relation models, and a name for
   * which getJoin yields null makes createDynamicQueryInfo throw a RuntimeException.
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
      // Queriables that are not demand queries yield a zero-length join array.
      joins = SFT.ZERO_RDBJOIN_ARRAY;
    }
    return joins;
  }

  /**
   * Maps the alias name of each constant formula to its computed value. Nothing is evaluated
   * unless the formula runtime, container and special fields are all present and the container has
   * constant formulas; otherwise the table is empty. Null values are left out, so a constant
   * formula that evaluates to null has no entry.
   */
  private static Hashtable constantValueTable(JavaFormula javaFormula, AttributeContainer container, SpecialFields sFields, ParameterValueList parameterValueList) throws DSException {
    Hashtable hashtable = new Hashtable();
    if ((javaFormula != null)
      && (container != null)
      && (sFields != null)
      && (container.getConstantFormula().length > 0)) {

      Record r = createRecord(container);
      FormulaExecutorFactory.getConstantFormulaExecutor(javaFormula, container, r, sFields).exec();

      String aliasName = null;
      DbValue value = null;

      FormulaMapping[] constantFormulas = container.getConstantFormula();
      for (int i = 0; i < constantFormulas.length; i++) {
        aliasName = constantFormulas[i].getAliasName();
        // Cell i of the record holds the value of constant formula i, since createRecord builds
        // one column per constant formula in the same order.
        value = r.getCell(i);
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
    // The queryName parameter carries the SQL text here (solveSQL passes its partly resolved
    // statement), and only constant formulas referenced in that text become mappings.
    FormulaMapping[] formulaMappings = createConstantMappings(universe, dataSourceName, queryName);
    int fieldCount = formulaMappings.length;
    String[] fieldNames = new String[fieldCount];
    // The mappings are added before evaluation so the constant formula executor computes them and
    // constantValueTable finds their values by alias.
    for (int i = 0; i < fieldCount; i++) {
      container.add(formulaMappings[i]);
      fieldNames[i] = formulaMappings[i].getAliasName();
    }

    // 考虑常量字段.
    FormulaMapping[] constantFormulas = container.getConstantFormula();
    DbValue[] constantValuesAtTransform = new DbValue[constantFormulas.length];
    if (constantFormulas.length > 0) {
      Record r = createRecord(container);
      FormulaExecutorFactory
        .getConstantFormulaExecutor(javaFormula, container, r, sFields).exec();
      for (int i = 0; i < r.size(); i++) {
        constantValuesAtTransform[i] = r.getCell(i);
      }
    }

    // Each @name or @"name" that matches a computed constant is replaced by a literal built from
    // the value's type.
    return createRdbDataFiledWithoutRebRelationModel(rdbConnection, jetConnection, queryName, constantValueTable(javaFormula, container, sFields, parameterValueList));
  }


  private DSLog log = DSLog.getDSLog(getClass().getName());
  /**
   * Relational connection built by createProcedureQueryInfo or createImportSqlQueryInfo; when not
   * null its data source time zone is copied onto the info.
   */
  private JDSConnection dataSourceConnection;
  private String relationModelAlias;
  private String[] columns;
  private IExpression contentElement;
  private IExpression element;
  private JFunction[] functions;
  private boolean fromParse;
  private int table;
  private RelationModel[] usedRelationModels;
  /**
   * Statement built by SqlBuilder for procedures and by solveSQL for imported SQL.
   */
  private String sql;
  private String column;
  private String andExpression;
  /**
   * Connection of an imported SQL query, set by createImportSqlQueryInfo and passed to
   * getTimeZone.
   */
  private JetUConnection joinPathConnection;

  /**
   * Replaces references to non-constant formulas in SQL text with the SQL each formula stands for.
   * The formula SQL is produced by RptPsqlQuery.getSqlStringOfFormula when the queriable is a
   * JetUQuery, using the parameter descriptions and the JDBC connection's support info.
   */
  private static String replaceFormulaReferences(JetUUniverse sourceModel, String packagePath, String name, ParamDesc[] paramMappings, JetUConnection connection, String sql)
      throws DSException {
    JetUFormula[] formulas = findFormulas(sourceModel, packagePath, sql);
    Hashtable map = new Hashtable();
    for (int i = 0; i < paramMappings.length; i++) {
      // Parameter descriptions are keyed by upper-case name for getSqlStringOfFormula.
      map.put(paramMappings[i].getName().toUpperCase(), paramMappings[i]);
    }
    JetUQueriable jetUQueriable = RawDataQueryTools.getJetUQueriable(sourceModel, packagePath, name);
    for (int i = 0, limit = formulas.length; i < limit; i++) {
      // Constant formulas are skipped here; buildRdbDataField later replaces them with their
      // values in solveSQL.
      if (!formulas[i].isConstant()) {
        String formulaString = null;
        if (jetUQueriable instanceof JetUQuery) {
          formulaString = RptPsqlQuery.getSqlStringOfFormula(formulas[i], map, sourceModel, (JetUJDBCConnection) connection, (JetUJdbcSupportInfo) connection.getSupportInfo());
        }
        // Both the @"Name" and @Name forms are replaced without regard to case, e.g. "x > @Total"
        // with a formula whose SQL is a+b becomes "x > a+b".
        sql = StringTools.replaceAllIngnoreCase(StringTools.replaceAllIngnoreCase(sql, "@\"" + formulas[i].getResourceName() + '\"', formulaString),
            '@' + formulas[i].getResourceName(), formulaString);
      }
    }

    return sql;
  }

  /**
   * Finds the formulas referenced in SQL text. It scans reference names with
   * StringTools.getReferenceIndex, looks each one up upper-cased in the data source, and keeps the
   * formulas only, each once; the returned order follows the HashSet.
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
      // The scan resumes after the current reference by adding the name's length to the returned
      // position, so the same reference is not found again and the loop ends once no name is left.
      p = StringTools.getReferenceIndex(sql, p + name.length(), resultName);
      name = resultName.toString();
    }

    Set formulaSet = new HashSet();
    for (int i = 0, limit = formulas.size(); i < limit; i++) {
      JetUFormula formula = null;
      JetUResourceEntity uparam = null;

      // Names are looked up upper-cased; resources that are not formulas are dropped.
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
   * Same reference scan as findFormulas, but keeps only constant formulas and wraps each in a
   * FormulaMapping, so buildRdbDataField can add them to the container.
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
      formulaArray[n++] = createFormulaMapping((JetUFormula) iterator.next());
    }
    return formulaArray;
  }

  /**
   * Builds an empty record with one column per constant formula of the container, in the same
   * order, for the constant formula executor to fill.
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
    // Builds the info for a user-defined data source: the parameter string has its parameter and
    // special-field references resolved, and the result goes into UserDefineDataSourceQueryInfo
    // with the data source's class name.
    String para = uQueriable.getParameter();
    // parameterMappings must be set before resolveParameters, since lookupParameterValue reads it.
    parameterMappings = attributeContainer.getAllParameters();
    String resolvedparams = resolveParameters(para);
    String className = uQueriable.getUDSClassName();

    AQueryInfo aqi = new UserDefineDataSourceQueryInfo(table, specialFields, attributeContainer,
        securityContext, contentElement, element, queryOption, constantValues, fromParse,
        (JRdbConnection) dataSourceConnection, relationModelAlias, functions, javaFormula, columns, andExpression,
        (RdbRelationModel[]) usedRelationModels, sql, universe, column, resourceContainer,
        className, resolvedparams, getTimeZone(joinPathConnection), fetchMessage);
    // The data source time zone is copied only when a connection has been set on this instance.
    if (dataSourceConnection != null) {
      aqi.setDataSourceTimeZone(dataSourceConnection.getDataSourceTimeZone());
    }
    return aqi;
  }

  /**
   * Rebuilds a parameter string with parameter names replaced by values. For each name DbTools
   * finds, a parameter known to the resource container contributes the pending text in unmatched
   * and then its value; special field 0 contributes the pending text and the user name. The
   * pending text after the last name is appended at the end.
   */
  private String resolveParameters(String in) throws DSException {
    StringBuffer sb = new StringBuffer(in);
    StringBuffer unmatched = new StringBuffer();
    String tmp = null;
    StringBuffer result = new StringBuffer("");
    while ((tmp = DbTools.getFirstParameterNameInString(sb, unmatched)) != null) {
      if (resourceContainer.containsIgnoreCase(tmp)) {
        // wasParameter is read right after getStringValue, so the two calls keep this order.
        resourceContainer.getStringValue();
        if (resourceContainer.wasParameter()) {
          result.append(unmatched);
          String p = lookupParameterValue(tmp);
          result.append(p);
        }
      } else if (DbTools.isSpecialField(tmp) == 0) {
        // The user name replaces the name, or nothing when the user name is null.
        result.append(unmatched);
        String userName = specialFields.getUserName().get();
        result.append(userName == null ? "" : userName);
      }
    }
    result.append(unmatched);
    return result.toString();
  }

  /**
   * create a procedure QueryInfo
   */
  private AQueryInfo createProcedureQueryInfo(JetUProcedure procedure)
      throws DSException {
    // Builds the info for a stored procedure: the connection is parsed with the procedure's
    // qualifier as its current catalog, and SqlBuilder writes the call statement from the
    // procedure name, owner, qualifier and all parameter mappings of the container.
    dataSourceConnection = parseConnection4Procedure(procedure);
    if (log.isDebugEnabled()) {
      // The connection is dumped only when debug logging is on.
      dataSourceConnection.dump();
    }
    String procedureName = procedure.getProcedureName();

    parameterMappings = attributeContainer.getAllParameters();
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
   * Returns the value text of the first parameter mapping whose alias matches without regard to
   * case, e.g. p1 matches alias P1; no match gives an empty string.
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
    // Builds the info for an imported SQL file query; the connection comes from the file query
    // itself.
    dataSourceConnection = parseConnection(importQuery.getConnection());
    joinPathConnection = importQuery.getConnection();
    if (log.isDebugEnabled()) {
      dataSourceConnection.dump();
    }
    String sqlStmt = importQuery.getFileQuery().getStatement();
    parameterMappings = attributeContainer.getAllParameters();
    // The file's statement goes through solveSQL, which replaces special fields and formula, field
    // and parameter references.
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
	/**
	 * Debug logger for addTable, append and createJoinPathFinder.
	 */
	private DSLog GetQueryByResourceName = DSLog.getDSLog(getClass().getName());
	/**
	 * Relational connection parsed by addTable from the data source's connection; the relational
	 * branch of addTable uses it for names, quoting and the info.
	 */
	private JDSConnection dataConnection;
	/**
	 * Holds the ResourceContainer copied by shareQueryState; it is passed to
	 * getRelationExpression, IExpressionBuilder4WhereString and ExpPushDownParser.
	 */
	private ResourceContainer ZERO_RDBJOIN_ARRAY;
    /**
     * Data source name copied by shareQueryState; universe lookups use it as the container name.
     */
    private String addAliasRelationModelFromParse = null;
	/**
	 * Attribute container copied by shareQueryState; addTable and append may replace it with a
	 * container built against transform schemas, and getAttributeContainer returns it.
	 */
	private AttributeContainer addAnd;
	/**
	 * Mapping names to fetch; the data source branch copies them from columnNames, and the OOJDBC
	 * branch of addTable sets them from the container's display names.
	 */
	private String[] addColumn;
	
	//the expression in query, not the expression after push down
	private IExpression addContentElement;
	/**
	 * Sort or set expression left to evaluate locally; createJoinPathFinder sets it from push down
	 * and getLocalSortExp returns it.
	 */
	private IExpression addElement;
	/**
	 * Formula runtime copied in getQueryInfo; getJavaFormula returns it and the constant formula
	 * evaluation uses it.
	 */
	private JavaFormula addJoin;
    /**
     * Universe copied by shareQueryState.
     */
    private JetUUniverse addPsqlJoin = null;
	/**
	 * Query option copied in getQueryInfo, limits included; getQueryOption returns it.
	 */
	private QueryOption addQbeCriterion;
	/**
	 * Batch-run flag copied in getQueryInfo; isBatchRun returns it.
	 */
	private boolean addRelationModelFromParse;
	/**
	 * Special fields copied in getQueryInfo; getSpecialFields returns it.
	 */
	private SpecialFields addRelationModelFromQuery;
	/**
	 * Raw data id copied in getQueryInfo; getRawDataId returns it.
	 */
	private int addTable;


	
	// Array of used relation models
	private RelationModel[] addUsedRelationModel;
	
	//generate sql
	private String append;
	/**
	 * Parameter mappings of addAnd; charAt turns them into QueryInfo parameters.
	 */
	private ParameterMapping[] appendFormulas;
    /**
     * Query name copied by shareQueryState.
     */
    private String buildAndExpression = null;
    /**
     * Parameter values copied by shareQueryState; filters and parameter rendering read their
     * descriptions.
     */
    private ParameterValueList charAt = null;
	/**
	 * Mapping names to resolve: the query's own names, extended in the XML and web service paths
	 * with the names join expressions use.
	 */
	private String[] checkRelationModels;
    /**
     * Universe connection of the current data source, set at the start of addTable and append.
     */
    private JetUConnection chkJoinPath;
	/**
	 * Constant formula values, copied by shareQueryState and recomputed after a container is
	 * rebuilt.
	 */
	private DbValue[] computeConstantFormulas;
	/**
	 * SQL sort string produced by push down in createJoinPathFinder.
	 */
	private String contains;
	/**
	 * The raw query, copied in getQueryInfo.
	 */
	private JRawDataQuery containsAliasRelationModelInParse;
	/**
	 * Fetch message copied in getQueryInfo; getFetchMessage returns it.
	 */
	private FetchMessage containsIgnoreCase;
	
	// Builds the query info for the connection's data source: XML, web service, OOJDBC or relational.
	private  AQueryInfo addTable(
			JDemandQuery demandQuery,
			JetUDemandQuery jetDemandQuery,
			String[] andExpression,
			ITupleExpression content,
			ISortExpression sort)throws DSException{

        // The connection belongs to the data source's database; parseConnection turns JDBC, XML
        // and web service connections into an RdbConnection and throws a RuntimeException for
        // anything else.
        chkJoinPath = addPsqlJoin.getDatabase(addAliasRelationModelFromParse).getConnection();
		dataConnection = parseConnection(chkJoinPath);
		DataDescription con = demandQuery.getDataDescription();
        
		// A DataDescription overrides the relational connection's settings: type 4106 supplies a
		// user connection, 122889 a URL, driver, user and password, and 2097165 JNDI properties.
		// Any other type throws, e.g. 7 gives "DataDescription type error for JDemandQuery[7]".
		if(con!=null && dataConnection instanceof RdbConnection){
			RdbConnection rconn  = (RdbConnection)dataConnection;
			int contype = con.getType();
			if(contype == 4106){
				rconn.setUserConnection(con.getConnection());
			}else if(contype == 122889){
				rconn.setUrl(con.getURL());
				rconn.setDriver(con.getDriver());
				rconn.setUser(con.getUsername());
				rconn.setPassword(con.getPassword());
			}else if(contype == 2097165){
				Properties properties = con.getJNDI();
				// jrs.catalog_connection_type selects JDBC settings or a JNDI name, compared
				// without case; any other value leaves the connection as parsed.
				if(properties.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")){
					rconn.setUrl( (String)properties.get("jrs.jdbc_url"));
					rconn.setDriver( (String)properties.get("jrs.jdbc_driver"));
					rconn.setUser( (String)properties.get("jrs.ds_user"));
					rconn.setPassword( (String)properties.get("jrs.ds_pswd"));
				}else if(properties.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")){
					rconn.setJNDIName( (String)properties.get("jrs.jndi_datasource"));
					rconn.setUser( (String)properties.get("jrs.ds_user"));
					rconn.setPassword( (String)properties.get("jrs.ds_pswd"));
				}
			}else{
				throw new IllegalArgumentException("DataDescription type error for JDemandQuery[" + contype + "]");
			}
		}
		
		RptPsqlQuery query = jetDemandQuery.getPsqlQuery();

		JoinObject[] joins = null;
		// Collects the chosen joins for the relational branch, which then asks it for the joined
		// and non-joined table text.
		JoinsImpl joinsDeal = new JoinsImpl(addPsqlJoin,addAliasRelationModelFromParse,this.buildAndExpression);
		
		// Copy of the query without joins and tables; the used ones are added back for the relational case
		RptPsqlQuery mdxQuery=query.getCopy();
		// The copy starts with no joins and tables; the relational branch adds back only the
		// tables of parsed relation models and the chosen joins.
		mdxQuery.removeJoins();
		mdxQuery.vTables.clear();
		if(chkJoinPath instanceof JetUXMLConnection){
			JetUXMLConnection xmlConnection = (JetUXMLConnection)chkJoinPath;
			
			// Validation errors are chained: the first is kept, then each later one becomes the
			// cause of a new DSException carrying the first error's key. Errors E1, E2, E3 end as
			// a DSException with E1's key and E3 as cause.
			List errors = RawDataQueryTools.queryValidata(containsAliasRelationModelInParse,
					xmlConnection.getXMLMetadata());
			
			if(errors.size() > 0){
				DSException exception =null;
				int errSize = errors.size();

				for (int e = 0; e < errSize; e++) {
					if(exception!=null)
						exception = new DSException(exception.getErrorKey(), (DSException)errors.get(e));
					else
						exception = (DSException)errors.get(e);
				}
				
				throw exception;
			}
			
			
			try {
				// Only the joins chosen in buildQueryInfo are parsed; a ConditionException becomes
				// DSException 11411.
				joins = RawDataQueryTools.parseJoins(jetDemandQuery, andExpression);
			} catch (ConditionException e) {
				throw new DSException(11411, e);
			}
			
			// Names used by join expressions are added unless already present without regard to
			// case, e.g. [Cust.Name] with references [cust.name, Ord.Id] gives [Cust.Name,
			// Ord.Id].
			List fullRelationModelNames = new ArrayList();
			int relModNameLen = checkRelationModels.length;
			for (int i = 0; i < relModNameLen; i++) {
				fullRelationModelNames.add(checkRelationModels[i]);
			}
			
			Map namingMap = null;
			int length = joins.length;
			for (int i = 0; i < length; i++) {
				String[] relationName = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				
				if(relationName!=null){
    				for (int j = 0; j < relationName.length; j++) {
    					boolean flag = false;
    					int fullModelNum = fullRelationModelNames.size();
    
    					for (int k = 0; k < fullModelNum; k++) {
    						if(relationName[j].equalsIgnoreCase((String)fullRelationModelNames.get(k))){
    							flag= true;
    							break;
    						}
    					}
    					if(!flag)
    						fullRelationModelNames.add(relationName[j]);
    				}
				}
			}
			checkRelationModels = (String[])fullRelationModelNames.toArray(SFT.ZERO_STRING_ARRAY);
			TransformRelationSchema trs = null;
			try {
				// A JRException while reading the schema becomes DSException 11410.
				trs=xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410,e);
			}
			// The container is rebuilt against the XML transform schema, replacing the one
			// shareQueryState copied.
			addAnd = parseContainer(this.addPsqlJoin,trs,this.containsAliasRelationModelInParse);
			try {
				
				// Each name still missing from the container is fetched from the schema; its
				// relation model, plain or aliased, is registered once, then the field is added.
				// Any exception inside the loop becomes DSException 0.
				int modelCount = this.checkRelationModels.length;
				for (int i = 0; i < modelCount; i++) {
					if (addAnd.getElementByAliasName(this.checkRelationModels[i]) == null) {
					   JAttribute field=
						   RawDataQueryTools.getDataField(trs,this.addPsqlJoin,this.addAliasRelationModelFromParse,this.checkRelationModels[i],null);
					   if(field instanceof DSDataField){
						   RelationModel rm =((DSDataField)field).getRelationModel();
						   if (!addAnd.containsRelationModelInParse(rm)){
							   addAnd.addRelationModelFromParse(rm.getName(),rm);
						   }
					   }else if(field instanceof AliasFieldMapping){
						   AliasFieldMapping aliasFileMapping=(AliasFieldMapping)field;
						   RelationModel alias =((DSDataField)aliasFileMapping.getDataField()).getRelationModel();
						   if (!addAnd.containsAliasRelationModelInParse(aliasFileMapping.getRelationModelName())){
							   addAnd.addAliasRelationModelFromParse(aliasFileMapping.getRelationModelName(), alias);
						   }
					   }
					   
					   addAnd.add(field);
				    }
				}
			} catch (Exception e1)
			{
				throw new DSException(0, e1);
			}
			TransformRelationSchema transforRelationSchema = null;
			try {
				transforRelationSchema=xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410,e);
			}
			
			// Parameters and query tables must be registered before getAllRelationModelsFromQuery
			// is read below.
			this.appendFormulas = this.addAnd.getAllParameters();
			containsIgnoreCase(jetDemandQuery.getPsqlQuery());
			
			
			this.addUsedRelationModel = this.addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression relationExpression = null;
			
			try {
				// The query's filters are ANDed into the condition passed in, or used alone when
				// none was passed; the result then goes through changeParam2Constant.
				if(this.containsAliasRelationModelInParse.getFilters()!=null){
					if(content!=null){
						content = (ITupleExpression)ExpressionToolKit.buildAndExpression(content, this.containsAliasRelationModelInParse.getFilters());	
					}else{
						content = (ITupleExpression) this.containsAliasRelationModelInParse.getFilters();
					}
				}
				
				ITupleExpression ite = (ITupleExpression)ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
				
				relationExpression = RawDataQueryTools.getRelationExpression(
		        		transforRelationSchema, jetDemandQuery, this.addAnd, this.ZERO_RDBJOIN_ARRAY, ite, sort, this.charAt, this.buildAndExpression, this.addAliasRelationModelFromParse, this.addPsqlJoin,"", true,andExpression,this.addRelationModelFromQuery);
			} catch (ConditionException e) {
				throw new DSException(11411,e);
			}
			
	
	        // The instance source receives the parameter values and, when the query has one, its
	        // input stream factory.
	        XMLInstanceSource xMLInstanceSource = xmlConnection.getXMLMetadata().getInstSource();               
	        xMLInstanceSource.setParamValueList(charAt);
	        if(((JDemandQuery)containsAliasRelationModelInParse).hasInputStreamFactory()){
	        	xMLInstanceSource.setStreamInfo(new InstanceStreamInfo(((JDemandQuery)containsAliasRelationModelInParse).getInputStremFactory()));
	        }
			
			// Constant values are recomputed because the container was rebuilt.
			computeConstantFormulas = computeConstantFormulas(addAnd,this.addRelationModelFromQuery,this.addJoin);
			
			return new XMLDataSourceQueryInfo(addTable,transforRelationSchema,relationExpression,this.addJoin,
					this.addRelationModelFromQuery,
					this.addAnd,addQbeCriterion,computeConstantFormulas,addRelationModelFromParse,
					xMLInstanceSource,getTimeZone(chkJoinPath),addPsqlJoin,addAliasRelationModelFromParse, buildAndExpression,this.containsIgnoreCase);
		}else if(chkJoinPath instanceof JetUWebServiceConnection){
			// Web service connection: joins and names are merged as for XML, then the operation
			// connections whose schemas hold the parsed relation models are gathered, each with
			// its own instance source and W3C element.
			JetUWebServiceConnection jetWSConn = (JetUWebServiceConnection) chkJoinPath;
			
			try {
				joins = RawDataQueryTools.parseJoins(jetDemandQuery,andExpression);
			} catch (ConditionException e) {
				throw new DSException(11411, e);
			}
			
			List fullRelationModelNames = new ArrayList();
			int relModNameLen = checkRelationModels.length;
			for (int i = 0; i < relModNameLen; i++) {
				fullRelationModelNames.add(checkRelationModels[i]);
			}
			
			Map namingMap = null;
			int length = joins.length;
			for (int i = 0; i < length; i++) {
				String[] relationName = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				
				if(relationName!=null){
    				for (int j = 0; j < relationName.length; j++) {
    					boolean flag = false;
    					int fullModelNum = fullRelationModelNames.size();
    					
    					for (int k = 0; k < fullModelNum; k++) {
    						if(relationName[j].equalsIgnoreCase((String)fullRelationModelNames.get(k))){
    							flag= true;
    							break;
    						}
    					}
    					if(!flag)
    						fullRelationModelNames.add(relationName[j]);
    				}
				}
			}
			checkRelationModels = (String[])fullRelationModelNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			// Collect the operation connections (and their schemas) that hold the parsed relation models
			RelationModel[] parsedRelationModels = this.addAnd.getAllRelationModelsFromParse();
			JTransformRelationSchema[] trss = null;
			JetUWSOperationConnection[] wsConns = null;
			int connLen = 0;
			try {
				List conns = new ArrayList();
				List tools = new ArrayList();
				// For each parsed relation model the first operation connection whose schema has
				// it is kept once, and trss and wsConns stay index-aligned. Models [A, B, C] with
				// A and C in op1 and B in op2 give [op1, op2].
				JetUWSOperationConnection[] jecs = jetWSConn.getWSOperationConnections();
				JTransformRelationSchema[] weboptrss = new JTransformRelationSchema[jecs.length]; 
				String relatonModelName = null;
				String currentConnName = null;
					
				for (int i = 0; i < parsedRelationModels.length; i++) {
					relatonModelName = parsedRelationModels[i].getName();
					
					for (int j = 0; j < jecs.length; j++) {
						weboptrss[j] = jecs[j].getTransformRelationSchema().getTransformRelationSchema();
						if (weboptrss[j].getRelationModel(relatonModelName) != null){
							if(!conns.contains(jecs[j])){
								conns.add(jecs[j]);				
								tools.add(weboptrss[j]);
							}
							break;
						}
					}				
				}
	
				connLen = conns.size();
				trss = (JTransformRelationSchema[]) 
					tools.toArray(new JTransformRelationSchema[connLen]);
				
				wsConns = 
					(JetUWSOperationConnection[]) 
					conns.toArray(new JetUWSOperationConnection[connLen]);
			} catch (JRException e) {
				// A JRException while reading an operation schema becomes DSException 11410.
				throw new DSException(11410,e);
			}
		
			
			/**
			 * 解析webserice中的dependentRefName
			 */
			Vector vResultField = new Vector();
			XMLInstanceSource[] xMLInstanceSources = new XMLInstanceSource[connLen];
			JetUWSElement[] wsElements = new JetUWSElement[connLen];
			// Formula names used by each element are collected into vResultField; a failure to set
			// parameter values is only logged at debug level.
			for (int j = 0; j < xMLInstanceSources.length; j++) {
				xMLInstanceSources[j] = wsConns[j].getXMLMetadata().getInstSource();
				wsElements[j] = xMLInstanceSources[j].getWSElement(); 
				WSElementToolkit.getDependentRefFormulaNames(wsElements[j], vResultField);
				try {
					xMLInstanceSources[j].setParamValueList(this.charAt);
				} catch (DSException e) {
                    if (GetQueryByResourceName.isDebugEnabled()) {
                        GetQueryByResourceName.debug(e.getMessage(), e);
                    }
				}
		        if(((JDemandQuery)containsAliasRelationModelInParse).hasInputStreamFactory()){
		        	xMLInstanceSources[j].setStreamInfo(new InstanceStreamInfo(((JDemandQuery)containsAliasRelationModelInParse).getInputStremFactory()));
		        }
			}
		
			/**
			 * 解析公共的属性值
			 */
			JetString jetSecurityUser = jetWSConn.securityUser;
			// A security setting changed by another resource holds a formula reference; its real
			// formula name is added to vResultField so the container computes that formula.
			JetString jetSecurityPassword = jetWSConn.securityPassword;
			JetString jetSignatureAliasName = jetWSConn.signatureAliasName;
			JetString jetSignatureAliasPassword = jetWSConn.signatureAliasPassword;
			JetString jetServerKeyAliasName = jetWSConn.serverKeyAliasName;
			JetString jetServerKeyAliasPassword = jetWSConn.serverKeyAliasPassword;
			JetNumber jetKeyStoreType = jetWSConn.keyStoreType;
			JetString jetKeyStorePassword = jetWSConn.keyStorePassword;
			JetString jetKeyStoreFile = jetWSConn.keyStoreFile;
		
			//为解析formulaName准备
			if(jetSecurityUser.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSecurityUser.get()));	
			if(jetSecurityPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSecurityPassword.get()));
			if(jetSignatureAliasName.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSignatureAliasName.get()));
			if(jetSignatureAliasPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetSignatureAliasPassword.get()));
			if(jetServerKeyAliasName.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetServerKeyAliasName.get()));
			if(jetServerKeyAliasPassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetServerKeyAliasPassword.get()));
			if(jetKeyStorePassword.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetKeyStorePassword.get()));
			if(jetKeyStoreFile.isChangeByOther())
				PrepareInfoTools.addElement(vResultField,PrepareInfoTools.getRealFormulaName(jetKeyStoreFile.get()));
			
			// The container is built from the operation schemas and the formula names collected
			// above.
			addAnd = 
				parseContainer(this.addPsqlJoin,trss,(JDataSourceQuery)this.containsAliasRelationModelInParse,vResultField);
			addAnd = 
				parseContainer(this.addPsqlJoin,trss, this.containsAliasRelationModelInParse, vResultField);
        // Names still missing are resolved against the operation schemas as in the XML branch; any
        // exception becomes DSException 0.
        try {
	        int modelCount = this.checkRelationModels.length;
	        for (int i = 0; i < modelCount; i++) {
	            if (addAnd.getElementByAliasName(this.checkRelationModels[i]) == null) {
	               JAttribute field = RawDataQueryTools.getDataField(trss, this.addPsqlJoin, this.addAliasRelationModelFromParse, this.checkRelationModels[i], null);
	               if(field instanceof DSDataField){
	            	   RelationModel rm =((DSDataField)field).getRelationModel();
	            	   if (!addAnd.containsRelationModelInParse(rm)){
	            		   addAnd.addRelationModelFromParse(rm.getName(),rm);
	            	   }
	               }else if(field instanceof AliasFieldMapping){
	            	   AliasFieldMapping aliasFileMapping=(AliasFieldMapping)field;
	            	   RelationModel alias =((DSDataField)aliasFileMapping.getDataField()).getRelationModel();
	            	   if (!addAnd.containsAliasRelationModelInParse(aliasFileMapping.getRelationModelName())){
	            		   addAnd.addAliasRelationModelFromParse(aliasFileMapping.getRelationModelName(), alias);
	            	   }
	            	   
	               }
	               addAnd.add(field);
	            }
	        }
        } catch (Exception e) { 
        	throw new DSException(0, e);
        }
		
		this.appendFormulas = this.addAnd.getAllParameters();
		
		// Query tables are registered before the used relation models are read below.
		containsIgnoreCase(jetDemandQuery.getPsqlQuery());
		
		this.addUsedRelationModel = this.addAnd.getAllRelationModelsFromQuery();
		
		IRelationExpression relationExpression = null;
		//relationExpression
		try {
			if(this.containsAliasRelationModelInParse.getFilters()!=null){
				if(content!=null){
					content = (ITupleExpression)ExpressionToolKit.buildAndExpression(content, this.containsAliasRelationModelInParse.getFilters());	
				}else{
					content = (ITupleExpression) this.containsAliasRelationModelInParse.getFilters();
				}
				
			}
			
			ITupleExpression ite = (ITupleExpression)ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
			
			relationExpression = RawDataQueryTools.getRelationExpression(
	        		trss, jetDemandQuery, this.addAnd, this.ZERO_RDBJOIN_ARRAY, ite, sort, this.charAt, this.buildAndExpression, this.addAliasRelationModelFromParse, this.addPsqlJoin,"", true,andExpression,this.addRelationModelFromQuery);
		} catch (ConditionException e) {
			throw new DSException(11411,e);
		}
		
		// Constant values are recomputed for the rebuilt container; the web service elements and
		// security settings take their formula values from them.
		computeConstantFormulas = computeConstantFormulas(addAnd,this.addRelationModelFromQuery,this.addJoin);
		
		// constant formulas keyed by upper-case column name
		Hashtable constantForms = new Hashtable();
		// Keys are upper-cased column names, matching the upper-casing of the lookup in
		// encodingPattern.
		for (int i = 0; i < computeConstantFormulas.length; i++) {
			constantForms.put(computeConstantFormulas[i].getColDesc().getColName().toUpperCase(),computeConstantFormulas[i]);
		}
		
		Element[] elments = new Element[connLen];
		WSElementToolkit wsToolKit = new WSElementToolkit(constantForms,charAt,chkJoinPath);
		for (int m = 0; m < elments.length; m++) {
			// An element that fails to convert leaves a null slot and is logged at debug level.
			try {
				elments[m] = wsToolKit.createW3CElement(wsElements[m]);
			} catch (ParserConfigurationException e1) {
                if (GetQueryByResourceName.isDebugEnabled()) {
                    GetQueryByResourceName.debug(e1.getMessage(), e1);
                }
			}
		}
	
		// Each security property takes the constant value of its formula when the setting is
		// changed by another resource, and its literal text otherwise; the keystore type is always
		// converted by getStrKeyStoreType.
		Hashtable ht = new Hashtable();

		if(jetSecurityUser.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSecurityUser.get());
			ht.put("authUser",encodingPattern(constantForms, formName));
		}else
			ht.put("authUser",jetSecurityUser.get());
		if(jetSecurityPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSecurityPassword.get());
			ht.put("authPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("authPaswd",jetSecurityPassword.get());
		if(jetSignatureAliasName.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSignatureAliasName.get());
			ht.put("signUser",encodingPattern(constantForms, formName));
		}else
			ht.put("signUser",jetSignatureAliasName.get());
		if(jetSignatureAliasPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetSignatureAliasPassword.get());
			ht.put("signPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("signPaswd",jetSignatureAliasPassword.get());
		if(jetServerKeyAliasName.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetServerKeyAliasName.get());
			ht.put("encyptUser",encodingPattern(constantForms, formName));
		}else
			ht.put("encyptUser",jetServerKeyAliasName.get());
		if(jetServerKeyAliasPassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetServerKeyAliasPassword.get());
			ht.put("encyptPaswd",encodingPattern(constantForms, formName));
		}else
			ht.put("encyptPaswd",jetServerKeyAliasPassword.get());	
		ht.put("org.apache.ws.security.crypto.merlin.keystore.type",JetUWebServiceConnection.getStrKeyStoreType(jetKeyStoreType.get()));	
		if(jetKeyStorePassword.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetKeyStorePassword.get());
			ht.put("org.apache.ws.security.crypto.merlin.keystore.password",encodingPattern(constantForms, formName));
		}else
			ht.put("org.apache.ws.security.crypto.merlin.keystore.password",jetKeyStorePassword.get());
		if(jetKeyStoreFile.isChangeByOther()){
			String formName = PrepareInfoTools.getRealFormulaName(jetKeyStoreFile.get());
			ht.put("org.apache.ws.security.crypto.merlin.file",encodingPattern(constantForms, formName));
		}else
			ht.put("org.apache.ws.security.crypto.merlin.file",jetKeyStoreFile.get());

		return new WebServiceDataSourceQueryInfo(addTable, trss, relationExpression,this.addJoin,
		           this.addRelationModelFromQuery,
					this.addAnd,addQbeCriterion,computeConstantFormulas,
		    		addRelationModelFromParse,xMLInstanceSources,getTimeZone(chkJoinPath),this.addPsqlJoin,addAliasRelationModelFromParse,
		    		buildAndExpression,this.containsIgnoreCase,elments,ht);
	}else{
		// The object driver takes the OOJDBC path; other drivers get generated SQL below.
		if (((JRdbConnection)dataConnection).getDriver().
				equals("com.mirevo.jdbc.obj.ObjectDriver"))
		{
			// The returned joins are not kept here; the call registers the join tables on addAnd
			// as used relation models.
			createJoins(andExpression);
			addColumn = addAnd.getDisplayMappingNames();
			//OOJDBC处理函数
			Vector myobjfields = contains(query);
			// The container is marked as OOJDBC before it goes into the info.
			addAnd.setIsOOJDBC(true);
			AQueryInfo ooJDBCQueryInfo = new OOJDBCQueryInfo(addTable,this.addRelationModelFromQuery,
					buildAndExpression,
					(JRdbConnection) dataConnection, addQbeCriterion, this.addAnd,
					this.addJoin,(int[])null,	
		    		query.getObjDrvParams(),
		    		query.getSimpleTableWhere(),
		    		(JetRptFormula)null,
		    		(DbRecordModel)null,
		    		query.getPsqlJoinsVector(),
		    		myobjfields,
					computeConstantFormulas,addRelationModelFromParse,getTimeZone(chkJoinPath),this.containsIgnoreCase);
			if(dataConnection != null){
				ooJDBCQueryInfo.setDataSourceTimeZone(dataConnection.getDataSourceTimeZone());
			}
			
			return ooJDBCQueryInfo;
		}
			
		// The RDBJoins are built before the FROM text, which also registers the join tables on
		// addAnd.
		RDBJoin[] rdbJoins = createJoins(andExpression);
		
	    Vector vAllJoins = (Vector) null;
		// Each parsed relation model brings back the query table whose mapping name equals its
		// alias, ignoring case; a model with no such table adds nothing.
		RelationModel[] attrContainerModels = addAnd.getAllRelationModelsFromParse();
		
		Vector vMysqlTables = jetDemandQuery.getTables();
		
		for (int i = 0; i < attrContainerModels.length; i++) {
			PsqlTable xList = addUsedRelationModel(attrContainerModels[i].getAliasName(),vMysqlTables);
			if(xList!=null){
				mdxQuery.addPsqlTable(xList);
			}
		}
		
		// Every chosen join goes both to the JoinsImpl and to the copied query, which the
		// JoinsImpl then reads.
		int len = andExpression.length;
		for (int i = 0; i < len; i++) {
			PsqlJoin xJoin = jetDemandQuery.getJoin(andExpression[i]);
			
			joinsDeal.addPsqlJoin(xJoin);
			mdxQuery.vPsqlJoin.add(xJoin);
		}
		 // The FROM text is the non-joined tables, a comma, then the joined tables, e.g. T3 and
		 // "T1 JOIN T2 ON ..." give "T3,T1 JOIN T2 ON ..."; the comma is left out when either side
		 // is empty.
		 joinsDeal.setDbQuery(mdxQuery);
		 joinsDeal.setSupportInfo(((RdbConnection)dataConnection).getExtraNameChar(),
			 					  ((RdbConnection)dataConnection).getQuoteChar(),
				 				  ((RdbConnection)dataConnection).getExtraKeyWords());
		 String sJoinedTables = joinsDeal.getJoinedTables();
		 String sNON_JoinedTables = joinsDeal.getNon_JoinedTables();
		 StringBuffer sb = new StringBuffer();
		 sb.append(sNON_JoinedTables);
		 
		 if(!StringTools.isEmptyStringWithTrim(sJoinedTables))
		 {
	    	    if(sNON_JoinedTables.length()>0){
	    	    	sb.append(",");
	    	    }
			 sb.append(sJoinedTables);
		 }
		 String sTablestring =sb.toString();


		// Relation models whose names do not occur in the FROM text are appended by their
		// qualified names. The test is a case-insensitive substring search, so a name contained in
		// another table's name counts as present.
		for (int i = 0; i<attrContainerModels.length; i++) {
			if(StringTools.indexOf4IngnoreCase(sTablestring, attrContainerModels[i].getName()) == -1){
				//在sTablestring中没有attrContainerModels中的值
				if( !StringTools.isEmptyStringWithTrim(sTablestring) )
				{
					sTablestring = sTablestring + "," + NamingTools.getDSName((RdbConnection)dataConnection, attrContainerModels[i]);
				}
				else
				{
					sTablestring = NamingTools.getDSName((RdbConnection)dataConnection, attrContainerModels[i]);
				}
			}
		}
		
		ITupleExpression ite = (ITupleExpression)
		ExpressionToolKit.changeParam2Constant(content, charAt.getParameterDescriptions());
		// The data source and query name fill createJoinPathFinder's query and connectionString
		// slots; the WHERE text is null so it is built from the query, and rebuildJoins false
		// keeps rdbJoins.
		String sqlWhere = createJoinPathFinder(
				this.addPsqlJoin,this.addAnd,
				addAliasRelationModelFromParse,buildAndExpression,
				null,ite,sort,sTablestring,false, false,rdbJoins,containsAliasRelationModelInParse.getSpecialFields());
		
		// The statement createJoinPathFinder returned, which it already passed through solveSQL,
		// goes through solveSQL again.
		this.append = solveSQL(containsAliasRelationModelInParse, addAnd, sqlWhere);
		// The local condition left by push down has its parameters turned into constants and its
		// special field values filled before it goes into the info.
		addContentElement = (ITupleExpression)ExpressionToolKit.changeParam2Constant(addContentElement, charAt.getParameterDescriptions());
		PrepareInfoTools.setSpecialFieldsValue(addContentElement,containsAliasRelationModelInParse.getSpecialFields());
		
		AQueryInfo info = new DemandQueryInfo(addTable,(JRdbConnection)dataConnection ,this.addJoin,
		           this.addRelationModelFromQuery,
					this.addAnd, addContentElement,
					addElement, addQbeCriterion,computeConstantFormulas, addRelationModelFromParse,
					append,getTimeZone(chkJoinPath),this.containsIgnoreCase);
					
		if(dataConnection != null){
		
			info.setDataSourceTimeZone(dataConnection.getDataSourceTimeZone());
		}
		return info;
	}
	}

	/**
	 * Returns the first PsqlTable in the vector whose mapping name equals the given name without
	 * regard to case; other element types are skipped, and no match gives null.
	 */
	private PsqlTable addUsedRelationModel (String mappingName, Vector tables) {
		Object object = null;
		for (int i=0, n=tables.size(); i < n; i++) {
			object = tables.get(i);
			if ((object instanceof PsqlTable) && ((PsqlTable)object).getMappingName().equalsIgnoreCase(mappingName)) {
				return (PsqlTable) object;
			}
		}
		return null;
	}

    /**
     * Relational connection parsed in append's relational branch; createJoinPathFinder, contains
     * and currentTimeMillis read it for quoting and names.
     */
    private JDSConnection QOIV = null;
	private String ZERO_STRING_ARRAY;
	/**
	 * Date functions copied from dateFunctions; NormalQueryInfo receives them.
	 */
	private JFunction[] addParameter;
	/**
	 * Security context copied in getQueryInfo; NormalQueryInfo receives it and getSecurityContext
	 * returns it.
	 */
	private SecurityContext addPsqlTable;
	private String appendColumn;
	
	/**
	 * Builds the info for a JetUQuery of a data source query. XML and web service connections get
	 * a container rebuilt against their schemas and a relation expression; relational connections
	 * get JreportDynamicQueryInfo when the SQL statement creator is enabled, OOJDBCQueryInfo for
	 * the object driver, and NormalQueryInfo otherwise.
	 */
	private AQueryInfo append(JetUQuery query, ITupleExpression contentCondition, ISortExpression sortExpression) throws DSException {
		chkJoinPath = addPsqlJoin.getDatabase(addAliasRelationModelFromParse).getConnection();
		AQueryInfo info = null;
		if ( chkJoinPath instanceof JetUXMLConnection) {
			JetUXMLConnection xmlConnection = ( (JetUXMLConnection)chkJoinPath );
			// Validation errors are chained as in addTable: the first error's key, the last error
			// as cause.
			List vd = RawDataQueryTools.queryValidata(containsAliasRelationModelInParse, xmlConnection.getXMLMetadata());
			if (vd.size() > 0) {
				DSException e = null;
				for ( int i = 0, n = vd.size(); i < n; i++ ) {
					if ( e != null )
						e = new DSException(e.getErrorKey()
								, (DSException)vd.get(i) );
					else
						e = (DSException)vd.get(i);
				}
				throw e;
			}
			
			JoinObject[] joins = null;
			try {
				// All joins of the query are parsed, since no join list is passed.
				joins = RawDataQueryTools.parseJoins(query, null);
			} catch (ConditionException e1) {
				throw new DSException(11411, e1);
			}
			List refNames = new ArrayList();
			for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
				refNames.add(checkRelationModels[i]);
			}
			
			// add the names referenced by the joins that are not listed yet
			JoinObject[] JoinAliasModels = null;
			for ( int i = 0, n = joins.length; i < n; i++ ) {
				String[] refs = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				if ( refs != null ) {
					for ( int j = 0; j < refs.length; j++ ) {
						boolean flag = false;
						for ( int k = 0, n1 = refNames.size(); k < n1; k++ ) {
							if ( refs[j].equalsIgnoreCase((String)refNames.get(k)) ) {
								flag = true;
								break;
							}
						}
						if ( !flag ) {
							refNames.add(refs[j]);
						}
					}
				}
			}
			
			
			checkRelationModels = (String[])refNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			
			
			TransformRelationSchema _transformSchema = null;
			try {
				_transformSchema = xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			// The cast holds because buildQueryInfo reaches append only for data source queries.
			addAnd = parseContainer(addPsqlJoin, _transformSchema, (JDataSourceQuery)containsAliasRelationModelInParse);
			
			
			// One try covers the whole loop, so an exception on any name fails the query with
			// DSException 0.
			try {
				for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
					if ( addAnd.getElementByAliasName(checkRelationModels[i]) == null ) {
						JAttribute attribute = RawDataQueryTools.getDataField(_transformSchema
							, addPsqlJoin, addAliasRelationModelFromParse, checkRelationModels[i], null);
						
						RelationModel rela_model = null;
						if ( attribute instanceof DSDataField ) {
							rela_model = ((DSDataField)attribute).getRelationModel();
							
							if (!addAnd.containsRelationModelInParse(rela_model)) {
								addAnd.addRelationModelFromParse(rela_model.getName(),rela_model);
							}
						}
						else if ( attribute instanceof AliasFieldMapping ) {
			        		AliasFieldMapping afm = (AliasFieldMapping)attribute;
			        		rela_model=((DSDataField)afm.getDataField()).getRelationModel();
			        		if (!addAnd.containsAliasRelationModelInParse(afm.getRelationModelName())) {
			        			addAnd.addAliasRelationModelFromParse(afm.getRelationModelName(),rela_model);
			        		}
						}
						
						// A name the schema does not resolve is skipped.
						if ( attribute != null )
							addAnd.add(attribute);
					}
				}
			} catch ( Exception e ) {
				throw new DSException(0, e);
			}
			
			TransformRelationSchema transformSchema = null;
			try {
				transformSchema = xmlConnection.getTransformRelationSchema().getTransformRelationSchema();
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			appendFormulas = addAnd.getAllParameters();
			containsIgnoreCase( query.getPsqlQuery() );
			
			addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression expression = null;
			try {
				if (containsAliasRelationModelInParse.getFilters() != null) {
					if (contentCondition != null)
						contentCondition = ExpressionToolKit.buildAndExpression(contentCondition,containsAliasRelationModelInParse.getFilters());
					else
						contentCondition = (ITupleExpression)containsAliasRelationModelInParse.getFilters();
				}
				
				contentCondition = (ITupleExpression)ExpressionToolKit.changeParam2Constant(contentCondition, charAt.getParameterDescriptions());
				
				// The data source query's policy text is passed where addTable passes an empty
				// string.
				expression = RawDataQueryTools.getRelationExpression(transformSchema, query
						, this.addAnd, ZERO_RDBJOIN_ARRAY, contentCondition, sortExpression
						, charAt, buildAndExpression, addAliasRelationModelFromParse
						, addPsqlJoin, ( (JDataSourceQuery) containsAliasRelationModelInParse ).getPolicy()
						, false, null, addRelationModelFromQuery);
			} catch (ConditionException e) {
				throw new DSException(11411, e);
			}
			
			XMLInstanceSource instSource = xmlConnection.getXMLMetadata().getInstSource();
			
			// A failure to set parameter values is only logged at debug level, and the build goes
			// on.
			try {
				instSource.setParamValueList(charAt);
			}
			catch ( DSException e ) {
				if ( GetQueryByResourceName.isDebugEnabled() )
					GetQueryByResourceName.debug(e.getMessage(),e);
			}
			
			if ( ((JDataSourceQuery)containsAliasRelationModelInParse).hasInputStreamFactory() ) {
				instSource.setStreamInfo(new InstanceStreamInfo(((JDataSourceQuery)containsAliasRelationModelInParse).getInputStremFactory()));
			}
			
			// appendColumn checks that each database field still matches the universe column type
			// before the info is built.
			appendColumn(addAnd);
			computeConstantFormulas = computeConstantFormulas(addAnd, addRelationModelFromQuery, addJoin);
			info = new XMLDataSourceQueryInfo(addTable, transformSchema,
	                expression,
	                addJoin, addRelationModelFromQuery, this.addAnd, this.addQbeCriterion,
	                computeConstantFormulas,
	                this.addRelationModelFromParse,
	                instSource,
	                this.getTimeZone(this.chkJoinPath),
	                this.addPsqlJoin, this.addAliasRelationModelFromParse,this.buildAndExpression, this.containsIgnoreCase);
		}
		else if ( chkJoinPath instanceof JetUWebServiceConnection ) {
			// Web service data source: the same steps as the XML branch, but over the operation
			// connections that hold the parsed relation models, plus W3C elements and security
			// properties.
			JetUWebServiceConnection wsConn = (JetUWebServiceConnection) chkJoinPath;
			
			JoinObject[] joins = null;
			try {
				joins = RawDataQueryTools.parseJoins(query, null);
			} catch (ConditionException e1) {
				throw new DSException(11411, e1);
			}
			List refNames = new ArrayList();
			for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
				refNames.add(checkRelationModels[i]);
			}
			
			// add the names referenced by the joins that are not listed yet
			JoinObject[] JoinAliasModels = null;
			for ( int i = 0, n = joins.length; i < n; i++ ) {
				String[] refs = ExpressionToolKit.getDependentRefNames(joins[i].getJoinExp());
				if ( refs != null ) {
					for ( int j = 0; j < refs.length; j++ ) {
						boolean flag = false;
						for ( int k = 0, n1 = refNames.size(); k < n1; k++ ) {
							if ( refs[j].equalsIgnoreCase((String)refNames.get(k)) ) {
								flag = true;
								break;
							}
						}
						if ( !flag ) {
							refNames.add(refs[j]);
						}
					}
				}
			}
			
			
			checkRelationModels = (String[])refNames.toArray(SFT.ZERO_STRING_ARRAY);
			
			JTransformRelationSchema[] schemas = null;
			JetUWSOperationConnection[] conns = null;
			
			try {
				JetUWSOperationConnection[] refs = wsConn.getWSOperationConnections();
				JTransformRelationSchema[] schemas_refs = new JTransformRelationSchema[refs.length];
				List tempConns = null;
				List tempSchemas = null;
				
				// Relation models are read from the container copied by shareQueryState, before it
				// is rebuilt below.
				RelationModel[] models = addAnd.getAllRelationModelsFromParse();
				
				// keep only the operation connections whose schema holds a parsed relation model
				tempConns = new ArrayList();
				tempSchemas = new ArrayList();
				for ( int i = 0; i < models.length; i++ ) {
					String mname = models[i].getName();
					for ( int j = 0; j < refs.length; j++ ) {
						schemas_refs[j] = refs[j].getTransformRelationSchema().getTransformRelationSchema();
						if ( schemas_refs[j].getRelationModel(mname) != null ) {
							if ( !tempConns.contains(refs[j]) ) {
								tempConns.add(refs[j]);
								tempSchemas.add(schemas_refs[j]);
							}
							break;
						}
					}
				}
				
				
				
				// schemas and conns stay index-aligned, one schema per kept operation connection.
				schemas = (JTransformRelationSchema[]) tempSchemas.toArray(new JTransformRelationSchema[tempConns.size()]);
				conns = (JetUWSOperationConnection[]) tempConns.toArray(new JetUWSOperationConnection[tempConns.size()]);
				
			} catch (JRException e) {
				throw new DSException(11410, e);
			}
			
			
			Vector fname = new Vector();
			XMLInstanceSource[] instSource = new XMLInstanceSource[conns.length];
			JetUWSElement[] elements = new JetUWSElement[instSource.length];
			for ( int i = 0; i < instSource.length; i++ ) {
				instSource[i] = conns[i].getXMLMetadata().getInstSource();
				elements[i] = instSource[i].getWSElement();
				
				
				
				// Formula names used by each element are collected into fname so the rebuilt
				// container includes them.
				WSElementToolkit.getDependentRefFormulaNames(elements[i], fname);
				
				try {
					instSource[i].setParamValueList(charAt);
				}
				catch ( DSException e ) {
					if ( GetQueryByResourceName.isDebugEnabled() )
						GetQueryByResourceName.debug(e.getMessage(),e);
				}
				
				if ( ((JDataSourceQuery)containsAliasRelationModelInParse).hasInputStreamFactory() ) {
					instSource[i].setStreamInfo(new InstanceStreamInfo(((JDataSourceQuery)containsAliasRelationModelInParse).getInputStremFactory()));
				}
			}
			
			
			JetString authUser = wsConn.securityUser;
			JetString authPaswd = wsConn.securityPassword;
			JetString signUser = wsConn.signatureAliasName;
			JetString signPaswd = wsConn.signatureAliasPassword;
			JetString encyptUser = wsConn.serverKeyAliasName;
			JetString encyptPaswd = wsConn.serverKeyAliasPassword;
			JetNumber keytype = wsConn.keyStoreType;
			JetString keypasswd = wsConn.keyStorePassword;
			JetString keyfile = wsConn.keyStoreFile;
			 
			String value = null;
			// Settings changed by another resource name formulas; their real names are added to
			// fname as well.
			if ( authUser.isChangeByOther() ) {
				value = authUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( authPaswd.isChangeByOther() ) {
				value = authPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( signUser.isChangeByOther() ) {
				value = signUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( signPaswd.isChangeByOther() ) {
				value = signPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( encyptUser.isChangeByOther() ) {
				value = encyptUser.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( encyptPaswd.isChangeByOther() ) {
				value = encyptPaswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( keypasswd.isChangeByOther() ) {
				value = keypasswd.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			if ( keyfile.isChangeByOther() ) {
				value = keyfile.get();
				PrepareInfoTools.addElement(fname, PrepareInfoTools.getRealFormulaName(value));
			}
			
			addAnd = parseContainer(addPsqlJoin, schemas, (JDataSourceQuery)containsAliasRelationModelInParse, fname);
			
			try {
				for ( int i = 0, n = checkRelationModels.length; i < n; i++ ) {
					if ( addAnd.getElementByAliasName(checkRelationModels[i]) == null ) {
						JAttribute attribute = RawDataQueryTools.getDataField(schemas
							, addPsqlJoin, addAliasRelationModelFromParse, checkRelationModels[i], null);
						
						RelationModel rela_model = null;
						if ( attribute instanceof DSDataField ) {
							rela_model = ((DSDataField)attribute).getRelationModel();
							
							if (!addAnd.containsRelationModelInParse(rela_model)) {
								addAnd.addRelationModelFromParse(rela_model.getName(),rela_model);
							}
						}
						else if ( attribute instanceof AliasFieldMapping ) {
			        		AliasFieldMapping afm = (AliasFieldMapping)attribute;
			        		rela_model=((DSDataField)afm.getDataField()).getRelationModel();
			        		if (!addAnd.containsAliasRelationModelInParse(afm.getRelationModelName())) {
			        			addAnd.addAliasRelationModelFromParse(afm.getRelationModelName(),rela_model);
			        		}
						}
						
						if ( attribute != null )
							addAnd.add(attribute);
					}
				}
			} catch ( Exception e ) {
				throw new DSException(0, e);
			}
			
			
			appendFormulas = addAnd.getAllParameters();
			containsIgnoreCase( query.getPsqlQuery() );
			
			addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
			
			IRelationExpression expression = null;
			try {
				if (containsAliasRelationModelInParse.getFilters() != null) {
					if (contentCondition != null)
						contentCondition = ExpressionToolKit.buildAndExpression(contentCondition,containsAliasRelationModelInParse.getFilters());
					else
						contentCondition = (ITupleExpression)containsAliasRelationModelInParse.getFilters();
				}
				
				contentCondition = (ITupleExpression)ExpressionToolKit.changeParam2Constant(contentCondition, charAt.getParameterDescriptions());
				
				expression = RawDataQueryTools.getRelationExpression(schemas, query
						, this.addAnd, ZERO_RDBJOIN_ARRAY, contentCondition, sortExpression
						, charAt, buildAndExpression, addAliasRelationModelFromParse
						, addPsqlJoin, ( (JDataSourceQuery) containsAliasRelationModelInParse ).getPolicy()
						, false, null, addRelationModelFromQuery);
			} catch (ConditionException e) {
				throw new DSException(11411, e);
			}
			
			// Types are checked, then constant values recomputed for the rebuilt container.
			appendColumn(addAnd);
			computeConstantFormulas = computeConstantFormulas(addAnd, addRelationModelFromQuery, addJoin);
			
			// Keys are upper-cased column names, as encodingPattern looks them up.
			Hashtable formulas = new Hashtable();
			for ( int i = 0; i < computeConstantFormulas.length; i++ ) {
				formulas.put(computeConstantFormulas[i].getColDesc().getColName().toUpperCase(), computeConstantFormulas[i]);
			}
			
			
			Element[] envs = new Element[instSource.length];
			WSElementToolkit way = new WSElementToolkit(formulas, charAt, chkJoinPath);
			for ( int i = 0; i < envs.length; i++ ) {
				try {
					envs[i] = way.createW3CElement(elements[i]);
				} catch (ParserConfigurationException e) {
					if ( GetQueryByResourceName.isDebugEnabled() )
						GetQueryByResourceName.debug(e.getMessage(),e);
				}
			}
			
			
			// Each property takes the constant value of its formula when the setting is changed by
			// another resource, else its literal text.
			Hashtable props = new Hashtable();
			if ( authUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(authUser.get()));
				props.put("authUser",value);
			}
			else
			{
				props.put("authUser",authUser.get());
			}
			
			if ( authPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(authPaswd.get()));
				props.put("authPaswd",value);
			}
			else
			{
				props.put("authPaswd",authPaswd.get());
			}
			
			if ( signUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(signUser.get()));
				props.put("signUser",value);
			}
			else
			{
				props.put("signUser",signUser.get());
			}
			
			if ( signPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(signPaswd.get()));
				props.put("signPaswd",value);
			}
			else
			{
				props.put("signPaswd",signPaswd.get());
			}
			
			if ( encyptUser.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(encyptUser.get()));
				props.put("encyptUser",value);
			}
			else
			{
				props.put("encyptUser",encyptUser.get());
			}
			
			if ( encyptPaswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(encyptPaswd.get()));
				props.put("encyptPaswd",value);
			}
			else
			{
				props.put("encyptPaswd",encyptPaswd.get());
			}
			
			props.put("org.apache.ws.security.crypto.merlin.keystore.type",JetUWebServiceConnection.getStrKeyStoreType(keytype.get()));
			
			if ( keypasswd.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(keypasswd.get()));
				props.put("org.apache.ws.security.crypto.merlin.keystore.password",value);
			}
			else
			{
				props.put("org.apache.ws.security.crypto.merlin.keystore.password",keypasswd.get());
			}
			
			if ( keyfile.isChangeByOther() ) {
				value = encodingPattern(formulas, PrepareInfoTools.getRealFormulaName(keyfile.get()));
				props.put("org.apache.ws.security.crypto.merlin.file",value);
			}
			else
			{
				props.put("org.apache.ws.security.crypto.merlin.file",keyfile.get());
			}
			
			
			info = new WebServiceDataSourceQueryInfo(addTable, schemas,
	                expression,
	                addJoin, addRelationModelFromQuery, this.addAnd, this.addQbeCriterion,
	                computeConstantFormulas,
	                this.addRelationModelFromParse,
	                instSource,
	                this.getTimeZone(this.chkJoinPath),
	                this.addPsqlJoin, this.addAliasRelationModelFromParse,this.buildAndExpression, this.containsIgnoreCase,
	                envs, props);
		}
		else {	
			// Relational data source: the connection is parsed into QOIV, then the SQL statement
			// creator flag, the object driver or the normal path picks the info class.
			QOIV = parseConnection(chkJoinPath); 
			RptPsqlQuery psqlQuery = query.getPsqlQuery();
			Vector tableNames = new Vector();
			psqlQuery.getStringOfSearchConditionGroups(tableNames);
			
			if ( query.enableSQLStmtCreator.get() )  {
				info = new JreportDynamicQueryInfo(this.addTable, this.addRelationModelFromQuery,
		                this.addAliasRelationModelFromParse, this.buildAndExpression
		                , addAnd, addQbeCriterion,
		                (JRdbConnection) QOIV, addJoin, addColumn, (JFunction[]) null,
		                addContentElement, addElement, this.ZERO_RDBJOIN_ARRAY, this.addPsqlJoin,
		                append, computeConstantFormulas, this.addRelationModelFromParse,
		                getTimeZone(chkJoinPath),this.containsIgnoreCase);
				// The data source time zone is copied onto the info when the connection exists;
				// the OOJDBC and normal infos below do the same.
				if (QOIV != null)
	                info.setDataSourceTimeZone(QOIV.
	                                           getDataSourceTimeZone());
			}
			else if ( ( (JRdbConnection) QOIV).getDriver().equals(
					"com.mirevo.jdbc.obj.ObjectDriver")) {
				// contains builds the table links and numbers the fields for the object driver.
				Vector jdbcTypes = contains(psqlQuery);
				addAnd.setIsOOJDBC(true);
				
				info = new OOJDBCQueryInfo( this.addTable, this.addRelationModelFromQuery,
		                this.buildAndExpression, (JRdbConnection)
		                QOIV, addQbeCriterion,
		                this.addAnd, addJoin, (int[]) null,
		                psqlQuery.getObjDrvParams(), psqlQuery.getSimpleTableWhere(),
		                (JetRptFormula) null, (DbRecordModel) null, psqlQuery.getPsqlJoinsVector(), jdbcTypes, computeConstantFormulas,
		                addRelationModelFromParse, getTimeZone(chkJoinPath),this.containsIgnoreCase);
				if (QOIV != null)
					info.setDataSourceTimeZone(QOIV.
						getDataSourceTimeZone());
			}
			else {
				// Parameters, query tables and the relation model check come first, so the used
				// models read last include the query's tables.
				appendFormulas = this.addAnd.getAllParameters();
				containsIgnoreCase( query.getPsqlQuery() );
				addAnd.checkRelationModels();
				addUsedRelationModel = addAnd.getAllRelationModelsFromQuery();
				
				info = new NormalQueryInfo(addTable, this.addRelationModelFromQuery,
				        addAnd, addPsqlTable, addContentElement, addElement,
				        addQbeCriterion, computeConstantFormulas,
				        addRelationModelFromParse, (JRdbConnection) QOIV,
				        this.addAliasRelationModelFromParse, addParameter, addJoin, addColumn,
				        this.buildAndExpression,
				        (RdbRelationModel[]) addUsedRelationModel,
				        this.append,
				        this.addPsqlJoin, this.appendColumn,
				        ZERO_RDBJOIN_ARRAY, ZERO_STRING_ARRAY, getTimeZone(chkJoinPath),this.containsIgnoreCase);
				
				if (QOIV != null)
					info.setDataSourceTimeZone(QOIV.
						getDataSourceTimeZone());
			}
		}
		
		return info;
	}
	private DataDescription changeParam2Constant;
	private String clear;
    private String containNullValueParameter = null;

	/**
	 * Checks every database field of the container against the universe resource of the same
	 * alias. A missing resource or a differing SQL type throws DSException 2140 with the field,
	 * its relation model, the universe type and the field type; e.g. universe type 12 against
	 * field type 4 shows the 12 first, and a missing resource shows type 0.
	 */
	private void appendColumn(AttributeContainer ac)
			throws DSException {
		JDSDataField[] jdsdatafields = ac.getAllDBFields();
		for (int i = 0; i < jdsdatafields.length; i++) {
			String string = jdsdatafields[i].getAliasName();
			JetUResourceEntity resource = addPsqlJoin.getResourceByName(addAliasRelationModelFromParse,
					buildAndExpression, string);
			int actualDataType = jdsdatafields[i].getDataType();
			int dataType = resource == null ? 0 : resource.getColDesc().getSqlType();
			if (resource == null || actualDataType != dataType) {
				throw new DSException(
						2140,
						new String[] {
								string,
								jdsdatafields[i].getRelationModel().getName(),
								Db.toTypeString(dataType) + "[" + dataType
										+ "]",
								Db.toTypeString(actualDataType) + "["
										+ actualDataType + "]" });
			}
		}
	}

	/**
	 * Fills a toolkit QueryInfo for a SQL statement creator with the query name, JDBC connection
	 * settings, distinct and null-parameter flags, tables and columns, selected columns, joins,
	 * QBE criteria, search condition groups and parameters. The current connection must be a JDBC
	 * connection, and appendFormulas must be set first because charAt reads it.
	 */
	private QueryInfo appendFormulas(JetUQuery query) {
		final QueryInfo queryInfo = new QueryInfo();
		final RptPsqlQuery rptPsqlQuery = query.getPsqlQuery();
		queryInfo.setQueryName(buildAndExpression);
		setConnection(queryInfo, (JetUJDBCConnection) this.chkJoinPath);
		queryInfo.setDistinct(isDistinct(query));
		queryInfo.setIgnorePredicateIfParamIsNull(rptPsqlQuery
				.isIgnorePredicateIfParamIsNull());
		computeConstantFormulas(queryInfo, rptPsqlQuery.getPsqlTablesVector());
		containNullValueParameter(queryInfo, rptPsqlQuery.getSelColsVector(), this.addColumn);
		clear(queryInfo, rptPsqlQuery.getPsqlJoinsVector());
		chkJoinPath(queryInfo, rptPsqlQuery.getSelColsVector());
		checkRelationModels(queryInfo, rptPsqlQuery);
		buildAndExpression(queryInfo, rptPsqlQuery);
		charAt(queryInfo);
		changeParam2Constant(queryInfo);
		return queryInfo;
	}

	private void buildAndExpression(QueryInfo queryInfo, RptPsqlQuery rptPsqlQuery) {

	}

	private void changeParam2Constant(QueryInfo queryInfo) {

	}

	/**
	 * Adds each parameter mapping with its alias, data type name and value text.
	 */
	private void charAt(QueryInfo queryInfo) {
		int size = appendFormulas.length;
		for (int i = 0; i < size; i++) {
			queryInfo.addParameter(appendFormulas[i].getAliasName(),
					Types.getDataTypeName(appendFormulas[i].getDataType()),
					appendFormulas[i].getDbValue().toString());
		}
	}

	/**
	 * Adds the search condition groups: the universe's where portion when one exists for the data
	 * source, else the query's groups as quaternions. Each group is a vector of four-string
	 * arrays, and only its last entry is flagged true, e.g. a group of three gives false, false,
	 * true.
	 */
	private void checkRelationModels(QueryInfo queryInfo,
			RptPsqlQuery rptPsqlQuery) {
		Vector groups = null;
		if (addPsqlJoin.getUWherePortion(addAliasRelationModelFromParse, clear) != null) {
			groups = addPsqlJoin.getUWherePortion(addAliasRelationModelFromParse,
					clear).getGroups();
		} else {
			groups = rptPsqlQuery.getSearchConditionGroupsAsQuaternion();
		}
		if (groups != null) {

			for (int i = 0; i < groups.size(); i++) {
				Vector block = (Vector) groups.elementAt(i);
				for (int j = 0; j < block.size(); j++) {
					String expressions[] = (String[]) block.elementAt(j);
					queryInfo.addAnd(expressions[0], expressions[1],
							expressions[2], expressions[3], j == block.size()-1);
				}
			}
		}
	}

	/**
	 * Adds the QBE conditions of each selected column with their position; blank conditions are
	 * skipped but still count, so ["", "> 5"] adds index 1 with "> 5".
	 */
	private void chkJoinPath(QueryInfo queryInfo, Vector selcols) {
		for (int i = 0; i < selcols.size(); i++) {
			final PsqlSelColumn selColumn = (PsqlSelColumn) selcols.elementAt(i);
			String mappingName = selColumn.getMappingName();
			Vector conditions = selColumn.getConditionsVector();
			for (int j = 0; j < conditions.size(); j++) {
				final String condition = (String) conditions.elementAt(j);
				if (condition != null && !condition.trim().equals("")) {
					queryInfo.addQbeCriterion(mappingName, j, condition);
				}
			}
		}
	}

	/**
	 * Adds each join with its from and to column mapping names, operator, outer join kind, SQL-92
	 * flag and self-join flag.
	 */
	private static void clear(QueryInfo queryInfo, Vector joins) {
		for (int i = 0; i < joins.size(); i++) {
			PsqlJoin join = (PsqlJoin) joins.elementAt(i);
			queryInfo.addJoin(join.getColumnFrom().getMappingName(), join
					.getOperator(), join.getColumnTo().getMappingName(), join
					.getOuterJoin(), join.isSql92(), join.isSelfJoin());
		}
	}

	/**
	 * Copies the JDBC connection's driver, URL, credentials, formats and integer settings into the
	 * QueryInfo.
	 */
	private void setConnection(QueryInfo queryInfo,
			JetUJDBCConnection connection) {
		queryInfo.setConnection(connection.drv.get(), connection.url.get(),
				connection.user.get(), connection.password.get(),
				connection.dateFormat.get(), connection.timeFormat.get(),
				connection.timestampFormat.get(),
				(Integer) connection.transactionIsolation.get(),
				(Integer) connection.readOnly.get(),
				(Integer) connection.qualifiedNamePattern.get(),
				(Integer) connection.extraNamePattern.get(),
				(Integer) connection.encodingPattern.get());
	}

	/**
	 * Adds each table with its mapping name, name, correlation name, owner and qualifier, then its
	 * columns with no expression, not computed, and position Integer.MIN_VALUE.
	 */
	private void computeConstantFormulas(QueryInfo queryInfo, final Vector tables) {
		Vector tableColumns = null;
		for (int i = 0; i < tables.size(); i++) {
			PsqlTable table = (PsqlTable) tables.elementAt(i);
			queryInfo.addTable(table.getMappingName(), table.getName(), table
					.getCorrelationName(), table.getOwner(), table
					.getQualifier());
			tableColumns = table.getColumns();
			for (int j = 0; j < tableColumns.size(); j++) {
				PsqlColumn col = (PsqlColumn) tableColumns.elementAt(j);
				queryInfo
						.addColumn(col.getMappingName(), col.getName(),
								null, false, table
										.getMappingName(),Integer.MIN_VALUE);
			}
		}
	}

	/**
	 * Adds each selected column with its position in columnNames, matched without regard to case;
	 * when the name appears more than once the last match counts, e.g. columnNames [A, B] give b
	 * the position 1.
	 */
	private static void containNullValueParameter(QueryInfo queryInfo, Vector selCols,
			String[] columnNames) {
		for (int i = 0; i < selCols.size(); i++) {

			final PsqlSelColumn selColumn = (PsqlSelColumn)selCols.elementAt(i);
			final String columnMappingAliasName = selColumn.getMappingName();
			//not show in dataset, but select in sql statement
			int indexOfSelects = -2147483647;
			// A column missing from columnNames keeps -2147483647.
			for (int j = 0; j < columnNames.length; j++) {
				if(columnNames[j].equalsIgnoreCase(columnMappingAliasName))
					indexOfSelects = j;
			}
			queryInfo
					.addColumn(
							selColumn.getMappingName(),
							selColumn.getName(),
							selColumn.getExpressionOfCompCol(),
							selColumn.isCompCol(),
							selColumn.getPsqlTable() == null ? null : selColumn.getPsqlTable()
									.getMappingName(),
							indexOfSelects);
		}
	}

	/**
	 * Builds one DbTableLink per parsed relation model for the object driver. The wanted mapping
	 * names are the join columns plus addColumn; each table link lists the model's fields among
	 * them, and those fields are numbered from 1 across all tables in order, e.g. two fields in T1
	 * and one in T2 get 1, 2 and 3.
	 */
	private Vector contains(RptPsqlQuery rptPsqlQuery) throws DSException {
		rptPsqlQuery.getTableLinksVector();
		final RelationModel[] relationModels = addAnd.getAllRelationModelsFromParse();
		// relation models by alias name
		Hashtable hashtable = new Hashtable();
		for (int i = 0, j = relationModels.length; i < j; i++) {
			hashtable.put(relationModels[i].getAliasName(), relationModels[i]);
		} //for
		RdbRelationModel oneTableRelationModel = null;
		final Vector joins = rptPsqlQuery.getPsqlJoinsVector();

		// mapping names used by joins and by the selected columns
		HashSet fieldMappingHS = new HashSet();
			// Mapping names from both ends of every join and from addColumn are collected once
			// each.
			int intJoinSize = joins.size();
			for (int i = 0; i < intJoinSize; i++) {
				PsqlJoin aJoin = (PsqlJoin) joins.get(i);
				fieldMappingHS.add(((PsqlColumn) aJoin.getColumnFrom()).mappingName);
				fieldMappingHS.add(((PsqlColumn) aJoin.getColumnTo()).mappingName);
			}
			for ( int i=0,j=addColumn.length ; i<j ; i++) {
				fieldMappingHS.add( addColumn[i] );
			}
		List fieldMappingAL = new ArrayList();
		for (Iterator ite = fieldMappingHS.iterator(); ite.hasNext();) {
			final String fieldMapping = (String) ite.next();
			fieldMappingAL.add(fieldMapping);
		}
		// The list is not read afterwards; the calls add each field to the relation model found by
		// alias in hashtable, so the attribute loop below finds them.
		List fieldAL = new ArrayList();
		for (Iterator ite = fieldMappingHS.iterator(); ite.hasNext();) {
			fieldAL.add(createRdbDataField(
					addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null, (String) ite.next()),
					hashtable));
		}
		final Vector vector = new Vector();

		final String[] columns = (String[]) fieldMappingAL.toArray(SFT.ZERO_STRING_ARRAY);
		int index = 0;
		for (int i = 0, j = relationModels.length; i < j; i++) {
			if (relationModels[i] instanceof RdbRelationModel) {
				oneTableRelationModel = (RdbRelationModel) relationModels[i];
			} else {
				assert false : "This is not RDBRelationModel!";
			}

			final String aTableRelationName = oneTableRelationModel.getName();
			// Names are built with the connection's extra name characters, quote character and
			// extra keywords.
			final DbTableLink tableLink =
					new DbTableLink(
							oneTableRelationModel.getCatalogName(),
							oneTableRelationModel.getSchemaName(),
							aTableRelationName,
							oneTableRelationModel.getTableName(),
							oneTableRelationModel.getAliasName(),
							((JRdbConnection) QOIV).getExtraNameChar(),
							((JRdbConnection) QOIV).getQuoteChar(),
							((JRdbConnection) QOIV).getExtraKeyWords());

			final JAttribute[] attributes = oneTableRelationModel.getAttributes();
			RdbDataField attribute = null;
			for (int m = 0,l = attributes.length; m < l; m++) {
				if (StringTools.indexOfStringArrayIngoreCase(columns, attributes[m].getAliasName()) != -1 && attributes[m] instanceof RdbDataField) {
					attribute = (RdbDataField) attributes[m];
					tableLink.appendColumn(containsAliasRelationModelInParse(attribute));
					attribute.setFieldIndex(++index);
				}
			}
			vector.add(tableLink);

		}

		return vector;
	}

	/**
	 * Column link from the field's alias name and database name.
	 */
	private DbColumnLink containsAliasRelationModelInParse(RdbDataField attribute) {
		return new DbColumnLink(attribute.getAliasName(), attribute.getName());
	}

	/**
	 * Registers every table of the query as a relation model from the query, keyed by the model's
	 * alias.
	 */
	private void containsIgnoreCase(RptPsqlQuery rptPsqlQuery)
			throws DSException {
		List relationModels = rptPsqlQuery.getPsqlTables();
		for (int i = 0, size = relationModels.size(); i < size; i++) {
			RdbRelationModel model = createFormulaMapping((PsqlTable) relationModels.get(i));
			addAnd.addRelationModelFromQuery(model.getAliasName(),
					model);
		}
	}

	/**
	 * Builds the container for a raw query without a transform schema on the first pass. Dynamic
	 * queries are parsed by DynamicQueryAttContainerParser and returned as is. Data source and
	 * demand queries get a first container from their mapping names, then
	 * containsRelationModelInParse adds what the formulas need and rebuilds with the schema. Other
	 * types throw IllegalArgumentException.
	 */
	public static AttributeContainer parseContainer(
			JetUUniverse universe,
			JRawDataQuery query,
			JTransformRelationSchema schema) throws DSException {
		String schemaName = null;
		String[] queriedFieldMappingNames = query.getMappingNames();
		String[] displayFieldMappingNames = query.getMappingNames();
		AttributeContainer attributeContainer = null;
		if(query instanceof JDynamicQuery){
			DynamicQueryAttContainerParser parser =
					new DynamicQueryAttContainerParser();
			return parser.parseDynamicContainer((JDynamicQuery)query);
		}else if (query instanceof JDataSourceQuery) {
			JDataSourceQuery dsQueryStu = (JDataSourceQuery) query;
			schemaName = dsQueryStu.getDataSourceName();
			attributeContainer = enableSQLStmtCreator(universe,(JDataSourceQuery) query,
					queriedFieldMappingNames,null);
		} else if (query instanceof JDemandQuery) {
			JDemandQuery drQueryStu = (JDemandQuery) query;
			schemaName = drQueryStu.getDataSourceName();
			attributeContainer = enableSQLStmtCreator(universe,(JDemandQuery) query,
					queriedFieldMappingNames,null);
		} else {
			throw new IllegalArgumentException(
					"Query type error in JRawDataQuery "
							+ query.getClass().getName());
		}
		attributeContainer.setDisplayMappingNames(displayFieldMappingNames);
		
		AttributeContainer theResultContainer = 
            containsRelationModelInParse(
            		universe, schemaName, query, attributeContainer,
            		queriedFieldMappingNames,schema);
		
		// The result carries the JVM's default time zone.
		theResultContainer.setTimeZone(java.util.TimeZone.getDefault());
		return theResultContainer;
	}

	/**
	 * Same two passes as the other parseContainer, but the first container comes from
	 * buildAttributeContainer with the given schema.
	 */
	public static AttributeContainer parseContainer(
			JetUUniverse universe,
			JTransformRelationSchema schema,
			JRawDataQuery query) throws DSException {
		String schemaName = null;
		AttributeContainer attributeContainer = null;
		final String[] queriedFieldMappingNames = query
				.getMappingNames();
		final String[] displayFieldMappingNames = query.getMappingNames();
		schemaName = RawDataQueryTools.getDataSourceName(query);
		attributeContainer = buildAttributeContainer(universe,schema,
				query, queriedFieldMappingNames);
		attributeContainer.setDisplayMappingNames(displayFieldMappingNames);
		
		AttributeContainer theResultContainer = 
			containsRelationModelInParse(
					universe, schemaName, query, attributeContainer,
					queriedFieldMappingNames,schema);
        
        theResultContainer.setTimeZone(java.util.TimeZone.getDefault());
		return theResultContainer;
	}

	/**
	 * Expands the queried names with what the container's formulas need and rebuilds.
	 * FormulaEnvTools lists the database fields and parent formulas required; each is appended
	 * unless already present without regard to case. Queried [A, F1], with F1 needing a and B and
	 * parent formula F0, give [A, F1, B, F0]. The display names stay the query's own mapping
	 * names.
	 */
	private static AttributeContainer containsRelationModelInParse(
			JetUUniverse universe,
			String schemaName,
			JRawDataQuery query,
			AttributeContainer attributeContainer,
			String[] queriedFieldMappingNames,
            JTransformRelationSchema jTransformRelationSchema)
        throws DSException{
        final String[] mappingNames =
        	attributeContainer.getAllFormulaMappingNames();
        final FormulaEnvTools formulaEnvTools =
        	new FormulaEnvTools(
                    mappingNames,
                    new FormulaFetcher4Universe(
                            universe,
                            schemaName,
                            RawDataQueryTools.getReportDefineJetRptFormulas(query)));
        final String[] needFields = formulaEnvTools.getAllNeedDbFieldMappingNames();
        final String[] parentFormulaMappingNames = formulaEnvTools.getAllNeedFormulaMappingNames();
        
        final List re = new ArrayList();
        
        for (String mappingName : queriedFieldMappingNames) {
            re.add(mappingName);
        }
        
        for(int i=0,j=needFields.length;i<j;i++){
        	
        		final String fieldName = needFields[i];
        		boolean isContained = false;
        		for ( int m=0 ; m<re.size() ; m++ ) {
					if (fieldName.equalsIgnoreCase((String) re.get(m))) {
						isContained = true;
						break;
					}
				}
        		
        		if ( !isContained ) {
					re.add( needFields[i] );
				}
        	
        }
        
        for(int i=0,j=parentFormulaMappingNames.length;i<j;i++){
        		
        		final String fieldName = parentFormulaMappingNames[i];
        		boolean isContained = false;
        		
        		for ( int m=0 ; m<re.size() ; m++ ) {
        			if (fieldName.equalsIgnoreCase((String) re.get(m))) {
        				isContained = true;
						break;
        			}
        		}
        		
        		if ( !isContained ) {
					re.add( parentFormulaMappingNames[i] );
				}
        	
        }
        
        JTransformRelationSchema[] theTransformRelationSchemas = null;
        
        // The single schema, when given, is wrapped in a one-element array.
        if (jTransformRelationSchema != null) {
            theTransformRelationSchemas = new JTransformRelationSchema[1];
            theTransformRelationSchemas[0] = jTransformRelationSchema; 
        }
        
        attributeContainer = enableSQLStmtCreator(
                universe, query,
                    (String[]) re.toArray(SFT.ZERO_STRING_ARRAY),theTransformRelationSchemas);
		
		attributeContainer.setDisplayMappingNames(query.getMappingNames());
        return attributeContainer;
	}

	/**
	 * Returns one value per constant formula of the container, in getConstantFormula order: the
	 * formulas run into a record built by createRecord and cell i is copied to slot i. With no
	 * constant formulas the array is empty and nothing runs.
	 */
	public static DbValue[] computeConstantFormulas(
			AttributeContainer ac,
            SpecialFields queryEngine,
            JavaFormula jf)
        throws DSException{
        final FormulaMapping[] constantFormulas =
            ac.getConstantFormula();
        final DbValue[] dbValues = new DbValue[constantFormulas.length];
        if (constantFormulas.length > 0) {
            Record address = createRecord(ac);
            FormulaExecutorFactory.getConstantFormulaExecutor(
                    jf,
                    ac,
                    address,
                    queryEngine).exec();
            for (int i = 0; i < address.size(); i++) {
                dbValues[i] = address.getCell(i);
            }
        }
        return dbValues;
    }

    /**
     * Turns a universe connection into an RdbConnection. JDBC connections bring user, URL,
     * password and driver; JDBC, XML and web service connections all bring quote character,
     * keywords, extra name characters, database name, the three formats and a qualify name type. A
     * null or other connection throws a RuntimeException naming the class.
     */
    public static JRdbConnection parseConnection(JetUConnection jetConnection)
		throws DSException{
		
    	if (jetConnection instanceof JetUJDBCConnection) {
            final JetUJDBCConnection jetuConnection =
                (JetUJDBCConnection) jetConnection;
            RdbConnection rdbConnection =
                new RdbConnection(jetConnection.name.get());
            rdbConnection.setUser(jetuConnection.getUID());
            rdbConnection.setUrl(jetuConnection.getURL());
            rdbConnection.setPassword(jetuConnection.getPSWD());
            rdbConnection.setDriver(jetuConnection.getJdbcDriver());
            rdbConnection.setQuoteChar(
                jetuConnection.getSupportInfo().getQuoteChar());
            rdbConnection.setExtraKeyWords(
                jetuConnection.getSupportInfo().getExtraKeywords());
            rdbConnection.setExtraNameChar(
                jetuConnection.getSupportInfo().getExtraNameChar());
            rdbConnection.setDatabaseName(
                jetuConnection.getSupportInfo().getDatabaseName());
            
            rdbConnection.setTimeFormatString(jetuConnection.getTimeFormat());
            rdbConnection.setDateFormatString(jetuConnection.getDateFormat());
            rdbConnection.setTimeStampFormatString(
                jetuConnection.getTimestampFormat());

            int table_qualified_pattern = jetuConnection.getConnectionInfo().
            getQualifiedNamePattern();
            
            // The qualified name pattern maps 0 to 1, 1 to 2 and 2 to 3; any other value throws a
            // RuntimeException.
            switch (table_qualified_pattern) {
                case 0:
                    rdbConnection.setDBQualifyNameType(1);
                    break;
                case 1:
                    rdbConnection.setDBQualifyNameType(2);
                    break;
                case 2:
                    rdbConnection.setDBQualifyNameType(3);
                    break;
                default:
                	throw new RuntimeException(
                		"Unknow table qualified pattern! :"
                		+ table_qualified_pattern);
            }
	        
            // initConnection runs after every setting is in place.
            rdbConnection.initConnection();
            rdbConnection.dump();
            return rdbConnection;
        } else if (jetConnection instanceof JetUXMLConnection) {
            final JetUXMLConnection jetxmlConnection =
                (JetUXMLConnection) jetConnection;
            RdbConnection rdbConnection = new RdbConnection(jetConnection.name.get());
            rdbConnection.setQuoteChar(
                jetxmlConnection.getSupportInfo().getQuoteChar());
            rdbConnection.setExtraKeyWords(
                jetxmlConnection.getSupportInfo().getExtraKeywords());
            rdbConnection.setExtraNameChar(
                jetxmlConnection.getSupportInfo().getExtraNameChar());
            rdbConnection.setDatabaseName(
                jetxmlConnection.getSupportInfo().getDatabaseName());
           
            rdbConnection.setTimeFormatString(jetxmlConnection.getTimeFormat());
            rdbConnection.setDateFormatString(jetxmlConnection.getDateFormat());
            rdbConnection.setTimeStampFormatString(
                jetxmlConnection.getTimestampFormat());

            int table_qualified_pattern = 
            		jetxmlConnection.getQualifiedNamePattern();
            
            switch (table_qualified_pattern) {
                case 0:
                    rdbConnection.setDBQualifyNameType(1);
                    break;
                case 1:
                    rdbConnection.setDBQualifyNameType(2);
                    break;
                case 2:
                    rdbConnection.setDBQualifyNameType(3);
                    break;
                default:
                	throw new RuntimeException(
                		"Unknow table qualified pattern! :"
                		+ table_qualified_pattern);
            }
	        
            rdbConnection.initConnection();
            rdbConnection.dump();
            return rdbConnection;
        }
		else if (jetConnection instanceof JetUWebServiceConnection) {
		    final JetUWebServiceConnection jetWebServiceConnection =
		        (JetUWebServiceConnection) jetConnection;
		    RdbConnection rdbConnection = new RdbConnection(jetConnection.name.get());
		    
		    rdbConnection.setQuoteChar(
		        jetWebServiceConnection.getSupportInfo().getQuoteChar());
		    rdbConnection.setExtraKeyWords(
		        jetWebServiceConnection.getSupportInfo().getExtraKeywords());
		    rdbConnection.setExtraNameChar(
		        jetWebServiceConnection.getSupportInfo().getExtraNameChar());
		    rdbConnection.setDatabaseName(
		        jetWebServiceConnection.getSupportInfo().getDatabaseName());
		    
		    rdbConnection.setTimeFormatString(jetWebServiceConnection.getTimeFormat());
		    rdbConnection.setDateFormatString(jetWebServiceConnection.getDateFormat());
		    rdbConnection.setTimeStampFormatString(
		        jetWebServiceConnection.getTimestampFormat());
		    
		    int table_qualified_pattern = 
		    	jetWebServiceConnection.getQualifiedNamePattern();
		    
		    switch (table_qualified_pattern) {
		    case 0:
		        rdbConnection.setDBQualifyNameType(1);
		        break;
		    case 1:
		        rdbConnection.setDBQualifyNameType(2);
		        break;
		    case 2:
		        rdbConnection.setDBQualifyNameType(3);
		        break;
		    default:
		    	throw new RuntimeException(
		    		"Unknow table qualified pattern! :"
		    		+ table_qualified_pattern);
		    }
	        
		    rdbConnection.initConnection();
		    rdbConnection.dump();
		    return rdbConnection;
		}
		else {
            throw new RuntimeException("Unknow jetUConnection type or jetUConnection is null :"+(jetConnection==null?"":jetConnection.getClass().getName()));
        }

    }
	
	/**
	 * Collects pass-1 formulas known to the universe by name, then the report formulas that are
	 * constant or pass-1. It reads addPsqlJoin and addAliasRelationModelFromParse, so those copies
	 * must already hold the universe and data source.
	 */
	private JFunction[] convertDateString(JDataSourceQuery query) throws DSException {
    	List<JFunction> formula = new ArrayList<JFunction>();
        int length = 0;
        JetUFormula f = null;
        length = query.getPass1Formulas().length;
        for (int i = 0; i < length; i++) {
            f = (JetUFormula)addPsqlJoin.getMaterialByName(addAliasRelationModelFromParse, query.getPass1Formulas()[i].getName());
            // formulas that the universe does not know are skipped
            if (f != null)
            {
                formula.add(new Formula(query.getPass1Formulas()[i].getName(), f));
            }
        }
        Iterator it = query.getReportFormulas().values().iterator();
        while (it.hasNext()) {
            f = (JetUFormula)it.next();
            // Report formulas are added under their resource names, and one listed as pass-1 as
            // well may appear twice.
            if (isConstantFormula(f) || 
            		isPass1Formula(f)) {
                formula.add(new Formula(f.getResourceName(), f));
            }
        }
        return formula.toArray(new JFunction[0]);
    }
	
	  /**
	   * True when the formula is not group-by, uses no page variable, no next or previous value
	   * and is not no-record-called.
	   */
	  public static boolean isPass1Formula(JetUFormula f)
	  {
	    FormulaInfo fi = f.getFormulaInfo();
	    if ((fi.refDBfield.size() >= 0) && (!fi.isGroupby) && (!fi.isUsePageVar()) && (!fi.isNextPrev()) && (!fi.isNoRecordCalled())) {
	      return true;
	    }
	    return false;
	  }
	
	public static boolean isConstantFormula(JetUFormula f) {
        return f.isConstant();
    }
	
	/**
	 * One RDBJoin per join of the query, in query order; each conversion registers its two tables
	 * on addAnd.
	 */
	private RDBJoin[] correlationName(JetUQuery query) throws DSException{
		RDBJoin[] joins = null;
		List vector = query.getPsqlQuery().getPsqlJoinsVector();
		PsqlJoin join = null;
		int length = vector.size();
		joins = new RDBJoin[length];
		for(int i=0;i<length;i++){
			join = (PsqlJoin)vector.get(i);
			joins[i] = createDynamicQueryInfo(join);
		}
		return joins;
	}
	
	/**
	 * Builds an RDBJoin from a query join. Each side gets a relation model from its table,
	 * registered on addAnd as used, and a data field resolved from the universe by the column's
	 * mapping name and attached to that model. A null join throws a RuntimeException.
	 */
	private RDBJoin createDynamicQueryInfo(PsqlJoin join) throws DSException {
		if (join != null) {
			RdbDataField left, right;
			
			//left
			RdbRelationModel leftModel = createFormulaMapping(join.getTableFrom());
			addAnd.addUsedRelationModel(leftModel.getAliasName(), leftModel);
			left = (RdbDataField) QueryTransform
					.createRdbDataField(addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null,
							((PsqlColumn) join.getColumnFrom()).mappingName), leftModel);

			//right
			RdbRelationModel rightModel = createFormulaMapping(join.getTableTo());
			addAnd.addUsedRelationModel(rightModel.getAliasName(), rightModel);
			right = (RdbDataField) QueryTransform
					.createRdbDataField(addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null,
							((PsqlColumn) join.getColumnTo()).mappingName), rightModel);

			return new RDBJoin("", "", "", join.getOperator(), left, right, join.getOuterJoin(),
					join.isSelfJoin(), join.isSql92(), join.getJoinCondition());
		} else {
			throw new RuntimeException(
					"PSqlJion is null in QueryTransfrom::createRDBJoin() "); //$NON-NLS-1$
		}
	}
	
	/**
	 * Creates the relation model for a table of the query.
	 * 
	 * @param table
	 * @throws DSException
	 */
	private RdbRelationModel createFormulaMapping(PsqlTable table)
			throws DSException {
		// The model is named by table.name, or getName() when that is blank; its alias is the
		// correlation name with the alias flag set, else the mapping name. Schema and catalog are
		// set only when not blank, e.g. ORDERS with correlation O gives model ORDERS, alias O,
		// flagged as alias.
		assert table != null;
		RdbRelationModel map = null;
		String tn = table.name;
		String schema = table.getOwner();
		String catalog = table.getQualifier();
		String descp = null;
		if (!StringTools.isEmptyStringWithTrim(tn)) {
			map = new RdbRelationModel(tn);
		} else {
			map = new RdbRelationModel(table.getName());
		}
		descp = table.correlationName;
		if (!StringTools.isEmptyStringWithTrim(descp)) {
			map.setAliasName(descp);
			map.setAlias(true);
		} else {
			map.setAliasName(table.getMappingName());
		}
		if (!StringTools.isEmptyStringWithTrim(schema)) {
			map.setSchemaName(schema);
		}
		if (!StringTools.isEmptyStringWithTrim(catalog)) {
			map.setCatalogName(catalog);
		}

		return map;
	}
	
	/**
	 * Builds the SQL statement for a JetUQuery and leaves in addContentElement and addElement the
	 * condition and sort parts that stay local. A user-defined statement is resolved by FileQuery;
	 * an enabled SQL statement creator writes it; otherwise SqlBuilder assembles it from FROM
	 * text, QBE conditions, pushed-down filter and sort, data source policy and unions. query
	 * holds the data source name and connectionString the query name. The result always passes
	 * through solveSQL.
	 */
	private String createJoinPathFinder(JetUUniverse universe,
			AttributeContainer attributes, String query,
			String connectionString, String w3cexpression,
			IExpression contentExp, IExpression elementExp,
			String fromString, boolean b, boolean rebuildJoins, RDBJoin[] joins,SpecialFields fields)
			throws DSException {
		SQLBuilderInfo bi;
		StringBuffer fromclause;
		JetUQueriable qe = universe.getQueriableByResourceName(query, connectionString);
		// condition and set expressions that stay local after push down
		IExpression localCondition = null;
		IExpression localSet = null;
		boolean distinct = false;
		String w3ccondition = w3cexpression;
		if (qe instanceof JetUQuery) {
			JetUQuery rptquery = (JetUQuery) qe;
			RptPsqlQuery psqlquery = rptquery.getPsqlQuery();
			String strUserDefinedQueryStmt = psqlquery
					.getUserDefinedQueryStmt();
			// User-defined statements take precedence over the creator and the built SQL.
			if (!StringTools.isEmptyStringWithTrim(strUserDefinedQueryStmt)) {
				String strSQL = FileQuery.removeString(strUserDefinedQueryStmt);
				Hashtable tableToParamMap = new Hashtable(5);
				Hashtable paramToDataTypeMap = new Hashtable(5);
				Hashtable paramToReplMap = new Hashtable(5);
				Hashtable valueToValueStringMap = new Hashtable();
				Vector indexVector = new Vector(2);
				// The first connection of the universe's database is taken as the JDBC connection
				// for parameter rendering.
				JetUJDBCConnection con = (JetUJDBCConnection) universe
						.getDatabase().getConnections().elementAt(0);
				JetUJdbcSupportInfo supinfo = (JetUJdbcSupportInfo) con
						.getSupportInfo();
				boolean hasReplacements = FileQuery.parseStatement(
						strSQL, tableToParamMap, paramToDataTypeMap,
						paramToReplMap, valueToValueStringMap, indexVector,
						universe, addAliasRelationModelFromParse, con, supinfo, null, connectionString);

				// For each replacement point whose type maps to a JetUParameter, the rendered
				// parameter value is stored under that parameter; FileQuery then writes the
				// resolved statement. Without replacements the statement is used as removeString
				// left it.
				if (hasReplacements) {
					int iItemCount = indexVector.size();
					for (int i = 0; i < iItemCount; i++) {
						PointEx point = (PointEx) indexVector.elementAt(i);

						Object obj = paramToDataTypeMap.get(point);
						if (obj instanceof JetUParameter) {
							JetUParameter param = (JetUParameter) obj;
							ParamDesc p = charAt
									.getParameterDescription(param.getResourceName());
							tableToParamMap
									.put(
											obj,
											RptPsqlQuery
													.getValueOfRptParameter(p.type,
															p.getValue(), universe,
															con, point.isRawReplce(),
															supinfo));
						}
					}
					append = FileQuery.getResolvedStatement(strSQL,
							tableToParamMap, paramToDataTypeMap, paramToReplMap,
							valueToValueStringMap, indexVector, universe,
							addAliasRelationModelFromParse, con, supinfo, null);
				}else{
					append = strSQL;
				}
				addAnd.setUserDefineSQLStatement(true);
				// When b is false the whole filter and sort stay local, as they are not pushed
				// into user SQL.
				if (!b) {
					this.addContentElement = contentExp;
					this.addElement = elementExp;
				}
			} else if (rptquery.enableSQLStmtCreator.get()) {
				// appendFormulas must be set before appendFormulas(rptquery) runs, since charAt
				// reads it; a missing creator throws a RuntimeException after the QueryInfo is
				// built.
				appendFormulas = addAnd.getAllParameters();
				SQLStmtCreator creator = universe
						.createSQLStmtCreator(addAliasRelationModelFromParse);
				QueryInfo qInfo = appendFormulas(rptquery);
				if (creator == null) {
					throw new RuntimeException(
							"Can not found the sqlStmtCreator class for Query -- "//$NON-NLS-1$
									+ addAliasRelationModelFromParse + "!");//$NON-NLS-1$
				}
				if (!b) {
					this.addContentElement = contentExp;
					this.addElement = elementExp;
				}
				append = creator.getSQLStmt(qInfo);
			} else {
				Vector union = psqlquery.getUnionVector();
				int unionSize = union.size();
				boolean hasUnion = false;
				// A union is honoured only when unions exist and b is false; then the filter and
				// sort are kept whole instead of pushed down.
				if (unionSize > 0 && !b) {
					hasUnion = true;
				}
				fromclause = new StringBuffer();
				// A FROM text passed in is used as is; otherwise it is built from the query's
				// joins, non-joined tables first, with a comma only when both parts are present.
				if (!StringTools.isEmptyStringWithTrim(fromString)) {
					fromclause.append(fromString);
				} else {
					JoinsImpl joins2 = new JoinsImpl(addPsqlJoin, addAliasRelationModelFromParse, connectionString);
					joins2.setDbQuery(psqlquery);
					joins2.setSupportInfo(((RdbConnection) QOIV).getExtraNameChar()
							, ((RdbConnection) QOIV).getQuoteChar(), ((RdbConnection) QOIV).getExtraKeyWords());
					Vector vtJoins = psqlquery.getPsqlJoinsVector();

					int iJoins = vtJoins.size();
					for (int i = 0; i < iJoins; i++) {
						joins2.addPsqlJoin((PsqlJoin) vtJoins.elementAt(i));
					}
					String str_nonjoinedtables = null;
					String str_joinedtables = null;
					str_joinedtables = joins2.getJoinedTables();
					str_nonjoinedtables = joins2.getNon_JoinedTables();
					fromclause.append(str_nonjoinedtables);
					if (str_joinedtables.length() > 0) {
						if (str_nonjoinedtables.length() > 0) {
							fromclause.append(",");//$NON-NLS-1$
						}
						fromclause.append(str_joinedtables);
					}
				}
				List allfromtables = psqlquery.getPsqlTables();
				String[] strtables = new String[allfromtables.size()];
				int ic = 0;
				PsqlTable tb = null;
				Object obj = null;
				ic = allfromtables.size();
				for (int i = 0; i < ic; i++) {
					obj = allfromtables.get(i);
					if (obj instanceof PsqlTable) {
						tb = (PsqlTable) obj;
						strtables[i] = tb.getName();
					}
				}
				RptPsqlNameFinder rf = new RptPsqlNameFinder(psqlquery);
				DataEngineV8NameFinder namefinder = new DataEngineV8NameFinder(rf);
				IExpressionBuilder4WhereString parser = new IExpressionBuilder4WhereString(
						ZERO_RDBJOIN_ARRAY);

				RDBJoin[] dynamicJoins = correlationName(rptquery);
				distinct = isDistinct(rptquery);
				IExpression own = null;
				String w3ccondition2 = "";
				// A WHERE text passed in is used unparsed. Otherwise the QBE condition text is
				// parsed: its push-down part becomes the WHERE text and its local part is kept.
				// Any Throwable keeps the raw text and stores the message, which getWarning
				// returns.
				if (!StringTools
						.isEmptyStringWithTrim(w3cexpression)) {
					w3ccondition2 = w3cexpression;
					w3ccondition = w3ccondition2;
				} else {
					w3ccondition2 = createW3CElement(qe);
						try {
							parser.parser(namefinder, w3ccondition2);
							IExpressionBuilder4WhereString dummy = parser;
							w3ccondition2 = dummy.getPushDownExpString();
							own = parser.getLocalExpression();
							if (localCondition != null && own != null) {
								try {
									localCondition = ExpressionToolKit.buildAndExpression(localCondition, own);
								} catch (ConditionException e) {
									throw new DSException(2056, e);
								}
							} else if (own != null) {
								this.addContentElement = own;
							}
							if (!StringTools.isEmptyStringWithTrim(w3ccondition2)) {
								w3ccondition = w3ccondition2;
							} else {
								w3ccondition = "";
							}
						} catch (Throwable th) {
							if (GetQueryByResourceName.isDebugEnabled()) {
								GetQueryByResourceName
										.debug("Parser condition string error! : " + w3ccondition2);//$NON-NLS-1$
							}
							containNullValueParameter = th.getMessage();
							w3ccondition = w3ccondition2;
						}
				}
				
				// The local condition is pushed down: what must stay local is ANDed into
				// localCondition, and the SQL part is ANDed into the WHERE text, e.g. "A > 1" and
				// "B = 2" give "(A > 1) AND (B = 2)", or "(B = 2)" when the WHERE text is empty.
				if (this.addContentElement != null) {
					PrepareInfoTools.setSpecialFieldsValue(this.addContentElement, fields);
					ExpPushDownParser exp = ExpPushDownParser.getInstance(this.addContentElement, ZERO_RDBJOIN_ARRAY, QOIV,
							chkJoinPath.getSupportInfo(), computeConstantFormulas);
					IExpression stay = exp.getLocalConditionExpression();
					if (stay != null) {
						if (localCondition != null) {
							try {
								localCondition = ExpressionToolKit.buildAndExpression(localCondition, stay);
							} catch (ConditionException e) {
								throw new DSException(2057, e);
							}
						} else {
							localCondition = stay;
						}
					}
					String constditionstring = exp.getSQLConditionString();
					if (!StringTools.isEmptyStringWithTrim(constditionstring)) {
						if (!StringTools.isEmptyStringWithTrim(w3ccondition)) {
							w3ccondition = "(" + w3ccondition + ") AND (" + constditionstring //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							+ ")";//$NON-NLS-1$
						} else {
							w3ccondition = "(" + constditionstring + ")";//$NON-NLS-1$//$NON-NLS-2$
						}
					}
					contains = exp.getSQLSortString();
					localSet = exp.getLocalSetExpression();
				}

				// The content filter is pushed down the same way, unless a union keeps it whole.
				if (contentExp != null) {
					PrepareInfoTools.setSpecialFieldsValue(contentExp, fields);
					if (hasUnion) {// with a union the expression is kept as it is
						this.addContentElement = contentExp;
					} else {
						ExpPushDownParser exp = ExpPushDownParser.getInstance(contentExp, ZERO_RDBJOIN_ARRAY, QOIV,
								chkJoinPath.getSupportInfo(), computeConstantFormulas);
						IExpression stayonreport = exp.getLocalConditionExpression();
						if (stayonreport != null) {
							if (localCondition != null) {
								try {
									localCondition = ExpressionToolKit
											.buildAndExpression(localCondition, stayonreport);
								} catch (ConditionException e) {
									throw new DSException(2057, e);
								}
							} else {
								localCondition = stayonreport;
							}
						}
						String constditionstring = exp
								.getSQLConditionString();
						if (!StringTools
								.isEmptyStringWithTrim(constditionstring)) {
							if (!StringTools
									.isEmptyStringWithTrim(w3ccondition)) {
								w3ccondition = "(" + w3ccondition + ") AND (" + constditionstring //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
										+ ")";//$NON-NLS-1$
							} else {
								w3ccondition = "(" + constditionstring + ")";//$NON-NLS-1$//$NON-NLS-2$
							}
						}
					}
				}

				// The sort is pushed down: a non-blank SQL sort string replaces the earlier one,
				// and the local condition and set become the fields that stay local.
				if (elementExp != null) {
					if (hasUnion) {// with a union the expression is kept as it is
						this.addElement = elementExp;
					} else {
						ExpPushDownParser exp = ExpPushDownParser.getInstance(elementExp,
								ZERO_RDBJOIN_ARRAY, QOIV, chkJoinPath
										.getSupportInfo());
						this.addElement = exp.getLocalSetExpression();
						if (this.addElement != null) {
							if (localSet != null) {
								try {
									((ISetExpression) localSet)
											.setExpression(this.addElement);
								} catch (ConditionException de) {
									throw new DSException(
											2057, de);
								}
							} else {
								localSet = this.addElement;
							}
						}
						String sortstr = exp.getSQLSortString();
						if (!StringTools
								.isEmptyStringWithTrim(sortstr)) {
							contains = sortstr;
						}
						this.addContentElement = localCondition;
						this.addElement = localSet;
					}
				}

				// A data source query's policy text is parsed: its push-down part is ANDed into
				// the WHERE text as "( w ) AND (p )", and its local part is ANDed into
				// addContentElement. A parse failure is stored as the warning.
				if (containsAliasRelationModelInParse instanceof DataSourceQuery) {
					DataSourceQuery dataquery = (DataSourceQuery) containsAliasRelationModelInParse;
					String permession = dataquery.getPolicy();
					if (!StringTools.isEmptyStringWithTrim(permession)) {
						try {
							parser.parser(namefinder,permession);
						} catch (Exception e) {
							if (GetQueryByResourceName.isDebugEnabled()) {
								GetQueryByResourceName
										.debug("Parser where portion string error! : " + w3ccondition);//$NON-NLS-1$
							}
							containNullValueParameter = e.getMessage();
						}
						IExpression wherepermession = parser.getLocalExpression();

						IExpression contentexpression = parser.getPushDownExpression();
						PrepareInfoTools.setSpecialFieldsValue(contentexpression,
								dataquery.getSpecialFields());
						String permessionstring = ExpPushDownParser.getInstance(contentexpression,
								ZERO_RDBJOIN_ARRAY, QOIV, chkJoinPath.getSupportInfo()).getSQLConditionString();
						if (!StringTools
								.isEmptyStringWithTrim(permessionstring)) {
							if (!StringTools
									.isEmptyStringWithTrim(w3ccondition)) {
								w3ccondition = "( " + w3ccondition //$NON-NLS-1$
										+ " ) AND (" //$NON-NLS-1$
										+ permessionstring + " )";//$NON-NLS-1$
							} else {
								w3ccondition = permessionstring;
							}
						}
						if (wherepermession != null) {
							if (this.addContentElement != null) {
								try {
									this.addContentElement = ExpressionToolKit
											.buildAndExpression(this.addContentElement,
													wherepermession);
								} catch (ConditionException de) {
									throw new DSException(
											2058, de);
								}
							} else {
								this.addContentElement = wherepermession;
							}
						}
					}
				}
				
				// A collected local condition wins over anything set earlier.
				if (localCondition != null) {
					this.addContentElement = localCondition;
				}
				
				String[] unionstr = new String[unionSize];
				
				Vector unions = union;
				PsqlUnion un = null;
				String querystr = null;
				// Each union contributes the SQL string of the named query in the same data
				// source.
				for (int i = 0; i < unionSize; i++) {
					un = (PsqlUnion) unions.elementAt(i);
					String unionquery = un.getUnionQuery();
					querystr = universe.GetQueryByResourceName(addAliasRelationModelFromParse,
							unionquery).getSQLString();
					unionstr[i] = querystr;
				}
				String allcondition = w3ccondition;

				// When rebuildJoins is true, the joins rebuilt from the psql query are used instead of
				// the joins passed in.
				if(rebuildJoins){
					bi = new SQLBuilderInfo((RdbConnection) QOIV, ZERO_RDBJOIN_ARRAY,
							addAnd.getAllDBFields(), addAnd
									.getAllRelationModelsFromParse(),
							allcondition, own, dynamicJoins, (RdbDataField[]) null
									, contains, unionstr,
									distinct, addAnd.useAsName(), fromclause
											.toString(), addPsqlJoin, addAliasRelationModelFromParse, buildAndExpression);
				}else{
					bi = new SQLBuilderInfo((RdbConnection) QOIV, ZERO_RDBJOIN_ARRAY,
							addAnd.getAllDBFields(), addAnd
									.getAllRelationModelsFromParse(),
							allcondition, own, joins, (RdbDataField[]) null
									, contains, unionstr,
									distinct, addAnd.useAsName(), fromclause
											.toString(), addPsqlJoin, addAliasRelationModelFromParse, buildAndExpression);
				}

				// SqlBuilder writes the statement from the fields, relation models, condition,
				// joins, sort, unions, distinct flag and FROM text.
				SqlBuilder builder = new SqlBuilder(bi);
				append = builder.getSqlStatement();
			}
		}
		append = solveSQL(containsAliasRelationModelInParse,addAnd,append);
		return append;
	}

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
                    // Replacement starts one character before the reference position, so the
                    // leading @ is matched.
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
        // Replaces parameter references in four forms, @name, @"name", :name and :"name", with the
        // rendered value of the parameter mapping of that name; names with no mapping are skipped.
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
                // For types other than 12 the rendered value goes in as is after @, while the
                // colon forms get it with surrounding single quotes removed; e.g. P of type 4 with
                // value 5 turns "x = @P" into "x = 5". Type 12 passes the @ forms through
                // StringTools.getSQLString.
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
                // The scan resumes after the current reference position in the rewritten text.
                referenceName.setLength(0);
                curPos = StringTools.getReferenceIndex(expr, curPos + refName.length(), referenceName);
                refName = referenceName.toString();
            }

        }
        return expr;
    }


    /**
     * Renders the value of the parameter mapping whose alias matches the name without regard to
     * case, the last match winning, with RptPsqlQuery.getValueOfRptParameter and the connection's
     * support info. No match returns null.
     */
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

        if (index < 0) {
            return null;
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

    /**
     * Renders the constant value whose key matches the parameter name without regard to case as a
     * SQL literal. Array values throw DSException 2134. Numbers go in as their string form, DbChar
     * text is wrapped in single quotes with inner quotes doubled, and DbDate, DbTime and
     * DbTimestamp are formatted with the connection's patterns and passed to convertDateString.
     */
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
                    value = quoteLiteral(c.value, "'");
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


    /**
     * Wraps text in the quote character and doubles any quote inside, e.g. O'Neil with ' gives
     * 'O''Neil'. With a null text, a null quote or an empty quote the three parts are simply
     * concatenated.
     */
    private static String quoteLiteral(String text, String quoteChar) {
        if (text == null || quoteChar == null || quoteChar.length() == 0) {
            return quoteChar + text + quoteChar;
        }
        return quoteChar + text.replace(quoteChar, quoteChar + quoteChar) + quoteChar;
    }

    private boolean isDistinct(JetUQuery query) {
        RptPsqlQuery psqlQuery = query.getPsqlQuery();
        return psqlQuery.isDistinct();
    }

    /**
     * Builds the QBE condition text for query-based queriables; procedures, hierarchical sources
     * and user data sources give an empty string, and a null queriable gives null.
     */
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

    /**
     * Builds WHERE text from the QBE conditions of the query's selected fields and its search
     * condition groups. Conditions of one column are ORed and columns ANDed: T.A with "> 1" and "<
     * 5" plus T.B with "= 3" give " ( ( T.A > 1 ) OR ( T.A < 5 ) ) AND ( T.B = 3 )". When the
     * query ignores predicates with null parameters, conditions naming a null or empty parameter
     * are dropped.
     */
    private String currentTimeMillis(JetUQuery query) throws DSException {
        RptPsqlQuery psqlQ = (RptPsqlQuery)(query.getPsqlQuery());
        boolean ignoreNullParam = psqlQ.isIgnorePredicateIfParamIsNull();
        String nullValueParaName = null;
        Vector nullParaNameList = new Vector();
        ParamDesc[] descs = charAt.getParameterDescriptions();
        int i = 0;
        int len = descs.length;
        // Parameters whose value is null, or an empty DbChar, are collected by upper-case name.
        while (i < len) {
            DbValue dbValue = descs[i].getValue();
            if (dbValue.isNull() ||
                (dbValue instanceof DbChar && ((DbChar)dbValue).get().length() == 0)) {
                nullParaNameList.addElement( (descs[i].getName()).toUpperCase());
            }
            ++i;
        }
        boolean ignorePredicate = ignoreNullParam;
        // Predicates are dropped only when at least one parameter is actually null.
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

                // Column names are qualified through NamingTools with the table's owner, qualifier
                // and name.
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
            int startLength = conditionBuffer.length();
            boolean moreThanOne = false;
            boolean appended = false;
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
                    appended = true;
                }

            }
            // Each entry ends in " OR ", so the last 4 characters are cut; when every condition of
            // a column was dropped the buffer goes back to where that column started, opening " (
            // " included.
            if (appended) {
                conditionBuffer = conditionBuffer.delete(conditionBuffer.length() - 4,
                                                         conditionBuffer.length());
                if (moreThanOne) {
                    conditionBuffer.append(" )");
                }
                conditionBuffer.append(" AND ");
            } else {
                conditionBuffer.setLength(startLength);
            }
        }
        // The trailing " AND " of the last column is cut when the buffer holds more than those 5
        // characters.
        if (conditionBuffer.length() > 5) {
            conditionBuffer = conditionBuffer.delete(conditionBuffer.length() - 5,
                                                     conditionBuffer.length());
        }
        String formulaCondtions = conditionBuffer.toString();
        ParseParametersForQuery tmp = new ParseParametersForQuery(addPsqlJoin,addAliasRelationModelFromParse,buildAndExpression);
        formulaCondtions = tmp.getFullString(formulaCondtions);
        conditionBuffer.setLength(0);
        conditionBuffer.append(formulaCondtions);
        // The search condition groups, built with the null parameter names, are appended in
        // parentheses, joined by AND when column conditions came first.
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
        // USERNAME becomes the user name as an SQL string; MODIFIEDDATE and MODIFIEDTIME are
        // formatted with the connection's date or time pattern and passed to convertDateString.
        // The match ignores case, and any other name gives null.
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
                                           heedReplace,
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
            // A reference name that cannot be found again in the text ends the scan with false.
            i = StringTools.indexOf4IngnoreCase(tmpValue, paramName, i);
            if (i < 0) {
                break;
            }
            i += paramName.length();
            if (i < tmpValue.length() && tmpValue.charAt(i) == '"') {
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
        // A non-blank procedure qualifier becomes the connection's current catalog.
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
        // Null entities, formulas and parameters give null. The relation model is looked up by
        // alias in jetRelations; when absent and a table name exists, a new model is made, flagged
        // as alias only for JetUFldQueryField entities, and cached under the alias.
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
        // Catalog and schema are set when not blank, even on a cached model; the field is added to
        // the model only once by name, and its relation model is set in either case.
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
        // The field is added to the given model unless one with its name is already there, and is
        // linked to the model in both cases.
        String[] dsNames = new String[4];
        RdbDataField dsField = createRdbDataFiledWithoutRebRelationModel(jetEntity, dsNames);
        if (!rdbRelation.contains(dsField.getName())) {
            rdbRelation.addContentElement(dsField);
        }
        dsField.setRelationModel(rdbRelation);
        DSLog.getDSLog("");

        return dsField;
    }

	/**
	 * Builds an RdbDataField from a universe field entity and fills relationModelTable with table
	 * name [0] and alias [1], plus qualifier [2] and owner [3] for JetUField and
	 * JetUFldQueryField. Formulas and parameters give null; other entity types fall through with a
	 * null name and -1 values.
	 */
	public static RdbDataField createRdbDataFiledWithoutRebRelationModel(JetUResourceEntity enti, String[] relationModelTable) throws DSException {
		String name = null;
		String aliasName = null;
		int index = -1;
		int type = -1;
		int nullable = -1;
		int precision = -1;
		int scale = -1;
		int length = -1;
		int fromEncoding = -1;
		int baseType = -1;

		boolean isUseExpression = false;
		String expression = null;
		int useEncodingType = 0;

		DbColDesc colDesc;

		if (enti instanceof JetUFormula || enti instanceof JetUParameter) {
			return null;
		} else if (enti instanceof JetUField) {
			JetUField fldEnti = (JetUField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			// Array columns get type 2003, and the column's own SQL type, converted, becomes the
			// base type.
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else {
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			}
			index = colDesc.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			// Length is taken from the precision, as in every branch below.
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTable().getTableName();
			// alias
			relationModelTable[1] = fldEnti.getTable().getResourceName();
			// qualifier
			relationModelTable[2] = fldEnti.getTable().getQualifier();
			// dbuser
			relationModelTable[3] = fldEnti.getTable().getOwner();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			// The encoding type is 1 when automatic encoding is off and encoding is on, 2 when
			// both are off, and 0 when automatic encoding is on.
			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUFileQueryField) {
			JetUFileQueryField fldEnti = (JetUFileQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

		} else if (enti instanceof JetUProcField) {
			JetUProcField fldEnti = (JetUProcField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUUDSField) {
			JetUUDSField fldEnti = (JetUUDSField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			index = fldEnti.getColIndex();
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getTableName();
			// alias
			relationModelTable[1] = fldEnti.getResourceName();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUFldQueryField) {
			// Query fields carry no column index, so theirs stays -1.
			JetUFldQueryField fldEnti = (JetUFldQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();

			// tablename
			relationModelTable[0] = fldEnti.getPsqlSelColumn().getPsqlTable().name;
			// alias
			relationModelTable[1] = fldEnti.getTableAlias();
			// qualifier
			relationModelTable[2] = fldEnti.getTable().getQualifier();
			// dbuser
			relationModelTable[3] = fldEnti.getTable().getOwner();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}
		} else if (enti instanceof JetUCompColQueryField) {
			JetUCompColQueryField fldEnti = (JetUCompColQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();
			expression = fldEnti.getExpression();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

			// Computed columns must carry a non-blank expression, otherwise a RuntimeException is
			// thrown; the field is then marked to use it.
			if (StringTools.isEmptyStringWithTrim(expression))
				throw new RuntimeException("jetUCompColQueryField.expression is null or \"\"!");
			isUseExpression = true;
		} else if (enti instanceof JetUFmlQueryField) {
			JetUFmlQueryField fldEnti = (JetUFmlQueryField) enti;
			colDesc = fldEnti.getColDesc();
			name = fldEnti.getFldName();
			if (colDesc.isArray()) {
				type = 2003;
				baseType = Types.sqlTypeToType(fldEnti.getSqlType());
			} else
				type = Types.sqlTypeToType(fldEnti.getSqlType());
			nullable = fldEnti.getNullable();
			precision = fldEnti.getPrecision();
			length = fldEnti.getPrecision();
			scale = fldEnti.getScale();
			aliasName = fldEnti.getResourceName();
			expression = fldEnti.getExpression();

			fromEncoding = colDesc.getFromEncoding();
			colDesc.getToEncoding();
			boolean notAutoEncode = colDesc.isNotAutoEncode();
			boolean encode = colDesc.isEncode();

			if (notAutoEncode) {
				if (encode) {
					useEncodingType = 1;
				} else {
					useEncodingType = 2;
				}
			} else {
				useEncodingType = 0;
			}

			// Formula query fields must carry a non-blank expression as well.
			if (StringTools.isEmptyStringWithTrim(expression)) {
				throw new RuntimeException("JetUFmlQueryField.expression is null or \"\"!");
			}
			isUseExpression = true;
		}

		// The field is assembled from the collected values; fields without an expression keep the
		// default expression settings.
		RdbDataField field = new RdbDataField(name);
		field.setFieldIndex(index);
		field.setDataType(type);
		field.setIsNullable(nullable);
		field.setLength(length);
		field.setPrecision(precision);
		field.setScale(scale);
		field.setAliasName(aliasName);
		field.setFromEncoding(fromEncoding);
		field.setBaseType(baseType);
		field.setUseEncodingType(useEncodingType);

		if (isUseExpression) {
			field.setUseExpression(true);
			field.setExpression(expression);
		}

		return field;
	}	

	/**
	 * Builds a container against one transform schema: schema fields for the given names, fields
	 * the filter references, parameter mappings, formulas among the names, constant and pass-1
	 * report formulas, formulas the filter uses, and the query's where formula. Relation models
	 * met while resolving fields are registered at the end, keyed by alias.
	 */
	private static AttributeContainer buildAttributeContainer(JetUUniverse universe, JTransformRelationSchema relationSchema, JRawDataQuery rawDataQuery, String[] fieldsName) throws DSException {

		Hashtable<String, TransformRelationModel> tableToRelationModel = new Hashtable<String, TransformRelationModel>();

		String[] keys = rawDataQuery.getMappingNames();
		AttributeContainer container = new AttributeContainer();
		String dataSourceName = RawDataQueryTools.getDataSourceName(rawDataQuery);
		JetUQueriable resourceEnti = universe.getQueriableByResourceName(dataSourceName, RawDataQueryTools.getQueryName(rawDataQuery));
		IExpression whereExpression = rawDataQuery.getFilters();

		// Attribute
		for (int i = 0; i < fieldsName.length; i++) {
			// Names the schema does not resolve are skipped.
			JAttribute a = RawDataQueryTools.getDataField(relationSchema, universe, dataSourceName, fieldsName[i], tableToRelationModel);
			if (a != null) {
				container.add(a);
			}
		}

		// WHERE
		if (whereExpression != null) {
			String[] whereRefName = ExpressionToolKit.getDependentRefNames(whereExpression);
			if (whereRefName != null) {
				for (int i = 0, len = whereRefName.length; i < len; i++) {
					if (!container.isContainsIgnoreCase(whereRefName[i])) {
						JAttribute a = RawDataQueryTools.getDataField(relationSchema, universe, dataSourceName, whereRefName[i], tableToRelationModel);
						if (a != null) {
							container.add(a);
						}
					}
				}
			}
		}

		// PARAMETER
		ParameterValueList valueList = rawDataQuery.getParameterValues();
		if (valueList != null && valueList.size() > 0) {
			ParamDesc[] paramDescs = valueList.getParameterDescriptions();
			for (ParamDesc paramDesc : paramDescs) {
				// Parameters the universe does not know give null and are skipped.
				ParameterMapping mapping = QueryTransform.createParameterMapping(universe, dataSourceName, resourceEnti, paramDesc);
				if (mapping != null)
					container.add(mapping);
			}
		}

		// DYNAMIC FORMULA
		for (String fieldName : fieldsName) {
			JetUResourceEntity enti = universe.getResourceByName(dataSourceName, null, fieldName);
			if (enti instanceof JetUFormula) {
				container.add(QueryTransform.createFormulaMapping((JetUFormula) enti)); // FormulaMappings
			}
		}

		// CONSTANT FORMULA & PASS I FORMULA
		for (JetUFormula formula : (Collection<JetUFormula>) rawDataQuery.getReportFormulas().values()) {
			if (isConstantFormula(formula) || isPass1Formula(formula)) {
				container.add(QueryTransform.createFormulaMapping(formula));
			}
		}

		// Formula in Filter
		if (whereExpression != null) {
			String[] formulaNames = ExpressionToolKit.getDependentForNames(whereExpression);
			for (int i = 0, len = formulaNames.length; i < len; i++) {
				if (!container.isContainsIgnoreCase(formulaNames[i])) {
					JetUResourceEntity enti = universe.getResourceByName(dataSourceName, null, formulaNames[i]);
					if (enti instanceof JetUFormula) {
						FormulaMapping formulaMapping = QueryTransform.createFormulaMapping((JetUFormula) enti);
						formulaMapping.dump();
						container.add(formulaMapping);
					}
				}
			}
		}

		// Where Formula
		if (resourceEnti instanceof JetUQuery) {
			// A where formula becomes the condition formula = "true" on the container.
			FormulaMapping formulaMapping = createFormulaMapping(((JetUQuery) resourceEnti).getWhereFormula());

			if (formulaMapping != null) {
				try {
					FormulaImpl formulaExpression = new FormulaImpl(formulaMapping.getAliasName());
					EqualsImpl equalsOperator = new EqualsImpl();
					IConstant rightValue = new ConstantImpl("");
					rightValue.setValue("true");

					BinaryConditionExpressionImpl whereFormulaExpression = new BinaryConditionExpressionImpl(equalsOperator, formulaExpression, rightValue);
					container.setWhereFormulaExpression(whereFormulaExpression);
					container.setWhereFormula(formulaMapping);
				} catch (ConditionException e) {
					assert false : "Build where formula expression error!";
				}
			}
		}

		// Relation models collected during field resolution are registered as parsed models.
		Enumeration<String> keysOfhashtable = tableToRelationModel.keys();
		while (keysOfhashtable.hasMoreElements()) {
			String keyValue = keysOfhashtable.nextElement();
			container.addRelationModelFromParse(keyValue, tableToRelationModel.get(keyValue));
		}

		container.setDisplayMappingNames(keys);

		return container;
	}

	/**
	 * Builds a parameter mapping for a query parameter. For file queries, queries and user data
	 * sources a NormalParameter is made when the universe knows the name as a parameter, else
	 * null. For procedures, a parameter the procedure lists gets a ProcedureParameter with its
	 * index, precision, scale and length, and any other gets a NormalParameter. Other queriable
	 * types give null.
	 */
	public static ParameterMapping createParameterMapping(JetUUniverse universe, String containerName, JetUQueriable queriable, ParamDesc desc) throws DSException {
		AParameter p = null;
		ParameterMapping mapping = null;

		if (queriable instanceof JetUFileQuery || queriable instanceof JetUQuery || queriable instanceof JetUUserDataSource) {
			JetUResourceEntity enti = universe.getMaterialByName(containerName, desc.getName());
			if (enti instanceof JetUParameter) {
				JetUParameter jParam = (JetUParameter) enti;
				String paramName = desc.getName();

				// The description's type is mapped with MappingSQLType and then
				// Types.sqlTypeToType.
				p = new NormalParameter(desc.getName(), desc.isReferedBy(), desc.getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(desc.getType())), desc.getFormat(), -1, -1, -1, desc);
				mapping = new ParameterMapping(p.getName(), p);
				mapping.setAliasName(paramName);
				mapping.dump();
			} else
				return null;
		} else if (queriable instanceof JetUProcedure) {
			Vector parameters = ((JetUProcedure) queriable).getParameters();
			JetUResourceEntity enti = universe.getMaterialByName(containerName, desc.getName());
			if (enti instanceof JetUParameter) {
				String paramName = desc.getName();
				JetUParameter jParam = (JetUParameter) enti;
				if (QueryTransform.containsProcParameter(parameters, paramName)) {
					JetUProcParameter jprocParameter = QueryTransform.findProcParameter(parameters, paramName);
					p = new ProcedureParameter(desc.getName(), jprocParameter.getIndex(), desc.getValue().getSqlType(), desc.getFormat(), jprocParameter.getPrecision(), jprocParameter.getScale(), jprocParameter.getLength(), desc, desc.getValue());
				} else {
					p = new NormalParameter(desc.getName(), desc.isReferedBy(), desc.getValue(), Types.sqlTypeToType(MappingSQLType.mapSQLTypeToInt(desc.getType())), desc.getFormat(), -1, -1, -1, jParam.getParamDesc());
				}
				mapping = new ParameterMapping(p.getName(), p);
				mapping.setAliasName(paramName);
				mapping.dump();
			}
		}

		return mapping;
	}

	public static FormulaMapping createFormulaMapping(JetUFormula formula) throws DSException {
		if (formula != null) {
			FormulaMapping mapping = null;
			String formulaName = formula.getResourceName();
			JetRptFormula f = null;

			// Each call creates a new formula instance, so mappings never share one; a null
			// formula gives null.
			f = formula.createNewJetRptFmlInstance();
			Formula frm = new Formula(formulaName, f);

			mapping = new FormulaMapping(frm.getName(), frm);
			mapping.setAliasName(formulaName);
			return mapping;
		} else
			return null;
	}

	/**
	 * First parameter whose resource name matches without regard to case; other element types are
	 * skipped and no match gives null.
	 */
	private static JetUProcParameter findProcParameter(List list, String paramName) {
		JetUProcParameter jpp = null;
		Object elem;
		int len = list.size();

		for (int i = 0; i < len; i++) {
			elem = list.get(i);
			if ((elem instanceof JetUProcParameter) && paramName.equalsIgnoreCase(((JetUProcParameter) elem).getResourceName())) {
				return (JetUProcParameter) elem;
			}
		}

		return jpp;
	}

	/**
	 * Same matching as findProcParameter, answering only whether a match exists.
	 */
	private static boolean containsProcParameter(List list, String paramName) {
		Object elem;
		int len = list.size();

		for (int i = 0; i < len; i++) {
			elem = list.get(i);
			if ((elem instanceof JetUProcParameter) && paramName.equalsIgnoreCase(((JetUProcParameter) elem).getResourceName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 将表示date的string转换为查询语句能接受的值
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param sqltype
	 *            录入的参数值格式类型
	 * @throws DSException
	 *             如果drv为2且sqltype为93，且字符串不符合连接的getTimestampFormat()中的format类型，报异常
	 */
	public static String convertDateString(String dateStr, JetUSupportInfo jetUSupportInfo, int sqltype) throws DSException {
		// 根据数据库类型构造不同的字符串
		String dateString = "";
		// The database kind comes from DbTools.isWhichDB on the database name, and is 0 when there
		// is no support info.
		int drv = drv(jetUSupportInfo);
		String sourcePattern = null;

		final String OLAP_TIMESTAMP_DEST_PATTERN = "MM/dd/yyyy HH:mm:ss";
		final String DB_DATE_DEST_PATTERN = "yyyy-MM-dd";
		final String ORACLE_TIME_DEST_PATTERN = "HH24:MI:SS";
		final String ORACLE_TIMESTAMP_DEST_PATTERN = "YYYY-MM-DD HH24:MI:SS.FF3";
		switch (drv) {
		case 2:
			// For drv 2 a timestamp is parsed with the connection's timestamp pattern, printed
			// again as MM/dd/yyyy HH:mm:ss and wrapped in #; a value that does not parse throws
			// DSException 11414 with the parse message.
			if (sqltype == 93) {
				// 获取时间戳格式
				sourcePattern = ((JetUConnection) jetUSupportInfo.getParent()).getTimestampFormat();
				SimpleDateFormat sourceFormat = new SimpleDateFormat(sourcePattern);
				SimpleDateFormat destFormat = new SimpleDateFormat(OLAP_TIMESTAMP_DEST_PATTERN);
				Date date = null;
				try {
					date = sourceFormat.parse(dateStr);
				} catch (ParseException e) {
					throw new DSException(11414, new String[] { e.getMessage() }, e);
				}
				// 转换为"MM/dd/yyyy HH:mm:ss"
				dateStr = destFormat.format(date);
				dateString = "#" + dateStr + "#";
			} else {
				// Other types for drv 2, and all values for drv 4, become cdate('...') with single
				// quotes doubled.
				dateString = "cdate('" + escapeQuotes(dateStr) + "')";
			}
			break;
		case 4:
			dateString = "cdate('" + escapeQuotes(dateStr) + "')";
			break;
		case 5:
			// drv 5 wraps dates in to_date with yyyy-MM-dd, times and timestamps in to_timestamp
			// with their fixed masks, and other types in single quotes.
			if (sqltype == 91) {
				dateString = "to_date('" + escapeQuotes(dateStr) + "','" + DB_DATE_DEST_PATTERN + "')";
			} else if (sqltype == 92) {
				dateString = "to_timestamp('" + escapeQuotes(dateStr) + "','" + ORACLE_TIME_DEST_PATTERN + "')";
			} else if (sqltype == 93) {
				dateString = "to_timestamp('" + escapeQuotes(dateStr) + "','" + ORACLE_TIMESTAMP_DEST_PATTERN + "')";
			} else {
				dateString = "'" + escapeQuotes(dateStr) + "'";
			}
			break;
		default:
			// Any other drv gets a plain quoted literal, e.g. O'Hara becomes 'O''Hara'.
			dateString = "'" + escapeQuotes(dateStr) + "'";
			break;
		}
		return dateString;
	}

	private static String escapeQuotes(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/**
	 * 将date按sqltype对应的格式转换为string，再转换为数据库可以识别的值
	 */
	public static String convertDateString(Date date, int sqltype, JetUSupportInfo jetUSupportInfo) throws DSException {
		// For drv 5 the patterns are fixed so the text lines up with the fixed masks the string
		// overload writes; other databases use the connection's own formats. The formatted text
		// then goes through convertDateString.
		String destPattern = null;
		int drv = drv(jetUSupportInfo);
		switch (sqltype) {
		case 91:
			destPattern = drv == 5 ? "yyyy-MM-dd" : ((JetUConnection) jetUSupportInfo.getParent()).getDateFormat();
			break;
		case 92:
			destPattern = drv == 5 ? "HH:mm:ss" : ((JetUConnection) jetUSupportInfo.getParent()).getTimeFormat();
			break;
		case 93:
			destPattern = drv == 5 ? "yyyy-MM-dd HH:mm:ss.SSS" : ((JetUConnection) jetUSupportInfo.getParent()).getTimestampFormat();
			break;
		default:
			break;
		}

		String dateStr = new SimpleDateFormat(destPattern).format(date);
		return convertDateString(dateStr, jetUSupportInfo, sqltype);
	}

	private static int drv(JetUSupportInfo jetUSupportInfo) {
		int drv = 0;
		if (jetUSupportInfo != null) {
			// DbTools.isWhichDB picks the database kind from the support info's database name.
			drv = DbTools.isWhichDB(jetUSupportInfo.getDatabaseName());
		}
		return drv;
	}

	/**
	 * Last message recorded while parsing a condition or policy in createJoinPathFinder; null when
	 * none was recorded.
	 */
	public String getWarning() {
		return containNullValueParameter;
	}

	/**
	 * Lists the table aliases a demand query's fields need: tables of fields named directly, and
	 * tables of the database fields that named formulas require. Conversion errors become
	 * BLException 2132 or 2133 with the field name. Other queriables give an empty array, and the
	 * order follows the Hashtable keys.
	 */
	public String[] getUsedTableMappingName(JetUUniverse Jetuniverse,String strClassIdentifier,String strResourceName, String[] fields) throws BLException {
		Hashtable tableMap = new Hashtable();
		JetUQueriable queriable = Jetuniverse.getQueriableByResourceName(strClassIdentifier, strResourceName);
			FormulaEnvTools formulaEnvTool=null;
			JetUResourceEntity entity;
			if (queriable instanceof JetUDemandQuery) {
				List tableAlias = new ArrayList();
				List formulaNameList=new ArrayList();
				for (int i = 0; i < fields.length; i++) {
					entity = Jetuniverse.getResourceByName(strClassIdentifier,null,fields[i]);
					if (entity instanceof JetUField)
						try {
							createRdbDataField(entity,tableMap);

						} catch (DSException e) {
							throw new BLException(2132,
									new String[] { fields[i] });
						}else if(entity instanceof JetUFormula){
							formulaNameList.add(fields[i]);
						}

				}
				
				if(!formulaNameList.isEmpty()){
					if (formulaEnvTool == null) {
						FormulaFetcher4Universe fetcher = new FormulaFetcher4Universe(
								Jetuniverse, strClassIdentifier, null);
						formulaEnvTool = new FormulaEnvTools((String[])formulaNameList.toArray(SFT.ZERO_STRING_ARRAY), fetcher);

					}

					String[] dbFieldsNeeded = formulaEnvTool.getAllNeedDbFieldMappingNames();
					for (int i = 0, size = dbFieldsNeeded.length; i < size; i++) {
						entity = Jetuniverse.getResourceByName(strClassIdentifier,null,dbFieldsNeeded[i]);
						if (entity instanceof JetUField){
							try {
								createRdbDataField(entity,tableMap);
							} catch (DSException e) {
								throw new BLException(2133,
										new String[] { dbFieldsNeeded[i] });
							}
						}
					}
				}

				Enumeration s_enum = tableMap.keys();
				while (s_enum.hasMoreElements()) {
					tableAlias.add((String)s_enum.nextElement());
				}
				return (String[])tableAlias.toArray(SFT.ZERO_STRING_ARRAY);
			}
			return SFT.ZERO_STRING_ARRAY;
	}
	
	/**
	 * Resolves references in SQL text for data source and dynamic queries, in this order: special
	 * fields, non-constant formulas, constant formulas, field references, parameters. Each stage
	 * rewrites the output of the one before. When the queriable has no connection, or the query is
	 * of another type, the statement is returned unchanged.
	 */
	public static String solveSQL(JRawDataQuery rawQuery,AttributeContainer container,String manualSqlStmt) throws DSException {
		String resultSql=manualSqlStmt;
		  
        if (rawQuery instanceof DataSourceQuery) {
        	DataSourceQuery dsQuery=(DataSourceQuery) rawQuery;
        	JetUQueriable queriable = RawDataQueryTools.getJetUQueriable(dsQuery.getCatalog(),dsQuery.getDataSourceName(),dsQuery.getQueryName());
        	JetUConnection jetC=getJetUConnection(queriable);
        	if(jetC ==null){
        		return manualSqlStmt;
        	}
        	// The connection must parse as a relational connection for the stages below.
        	RdbConnection conn=(RdbConnection)parseConnection(jetC);
        	String rpt_pass=debug(conn, jetC, manualSqlStmt, dsQuery.getSpecialFields());
		    String sqlContent=replaceFormulaReferences(dsQuery.getCatalog(), dsQuery.getDataSourceName(), dsQuery.getQueryName(),dsQuery.getParameterValues().getParameterDescriptions(),jetC, rpt_pass);		
            String sqlDebugFormulas=buildRdbDataField(dsQuery.getCatalog(), dsQuery.getDataSourceName(), dsQuery.getJavaFormula(), dsQuery.getSpecialFields(), dsQuery.getParameterValues(),conn, jetC,container,sqlContent);
		    sqlDebugFormulas=createNewJetRptFmlInstance(dsQuery.getCatalog(), dsQuery.getDataSourceName(), conn, sqlDebugFormulas);
	      	resultSql=createParameterMapping(conn, jetC, sqlDebugFormulas, container.getAllParameters());		    
        } else if (rawQuery instanceof DynamicQuery) {
        	
        	DynamicQuery dynamicQuery = (DynamicQuery) rawQuery;
        	DataDescription description = dynamicQuery.getDataDescription();

        	JetUQueriable queriable = RawDataQueryTools.getJetUQueriable(description.getCatalog(), description.getDataSourceName(),description.getQueryName());
        	JetUConnection jetC=getJetUConnection(queriable);
        	if(jetC ==null){
        		return manualSqlStmt;
        	}
			RdbConnection conn=(RdbConnection)parseConnection(jetC);
	        String rpt_pass=debug(conn, jetC, manualSqlStmt, dynamicQuery.getSpecialFields());
            String sqlContent=replaceFormulaReferences(description.getCatalog(), description.getDataSourceName(), description.getQueryName(), dynamicQuery.getParameterValues().getParameterDescriptions(), jetC,rpt_pass );		         
            String sqlDebugFormulas=buildRdbDataField(description.getCatalog(), description.getDataSourceName(), dynamicQuery.getJavaFormula(), dynamicQuery.getSpecialFields(), dynamicQuery.getParameterValues(),conn, jetC,container,sqlContent);
	        sqlDebugFormulas=createNewJetRptFmlInstance(description.getCatalog(), description.getDataSourceName(), conn, sqlDebugFormulas);	        
	        resultSql=createParameterMapping(conn, jetC, sqlDebugFormulas, container.getAllParameters());			        

         } 
		return resultSql;
	}
	
	public static String solveSQL(JRawDataQuery rawQuery,AttributeContainer container,String manualSqlStmt,boolean updateStmt) throws DSException {
		String resultSql="";
		RawDataQueryTools.getJetUQueriable(rawQuery);
		return resultSql;
	}
    
	/**
	 * Returns the connection of the queriable's database for file queries, queries, procedures and
	 * user data sources; any other type gives null.
	 */
	public static JetUConnection getJetUConnection(JetUQueriable queriable){
		JetUConnection jetC=null;
		if (queriable instanceof JetUFileQuery) {
			JetUFileQuery query = (JetUFileQuery) queriable;
			jetC = query.getDatabase().getConnection();
		}		
		else if (queriable instanceof JetUQuery) {			
			JetUQuery query = (JetUQuery) queriable;
			jetC = query.getDatabase().getConnection();
		}
		else if (queriable instanceof JetUProcedure) {
			JetUProcedure query = (JetUProcedure) queriable;			
			jetC = query.getDatabase().getConnection();
		}
        else if (queriable instanceof JetUUserDataSource) {
            JetUUserDataSource query = (JetUUserDataSource) queriable;         
            jetC = query.getDatabase().getConnection();
        } 
		return jetC;
	}
	/**
	 * Raw data id recorded by the last getQueryInfo call.
	 */
	public int getRawDataId() {
		return addTable;
	}

	public SpecialFields getSpecialFields() {
		return addRelationModelFromQuery;
	}
	
	/**
	 * The container in use, possibly rebuilt by addTable or append.
	 */
	public AttributeContainer getAttributeContainer(){
		return addAnd;
	}
	public SecurityContext getSecurityContext() {
		return addPsqlTable;
	}
	
	/**
	 * Condition left to evaluate locally after push down, or null.
	 */
	public IExpression getLocalConditionExp() {
		return addContentElement;		
	}
	
	/**
	 * Sort or set expression left to evaluate locally after push down, or null.
	 */
	public IExpression getLocalSortExp() {
		return addElement;		
	}
	
	public QueryOption getQueryOption() {
		return addQbeCriterion;		
	}

	/**
	 * Constant formula values, recomputed when a container was rebuilt.
	 */
	public DbValue[] getConstantFormulaValues() {
		return computeConstantFormulas;
	}
	
    public boolean isBatchRun()
    {
        return addRelationModelFromParse;
    }

	public JavaFormula getJavaFormula() {
		return addJoin;
	}
	public DataDescription getDataDescription(){
		return changeParam2Constant;
	}
	
	public static TimeZone getTimeZone(JetUConnection connection) {
		// Returns the fixed GMT+00:00 time zone.
		return TimeZone.getTimeZone("GMT+00:00");
	}

    /**
     * Returns false only when the query carries an input stream factory and the data source's
     * connection is not an XML connection; every other query passes.
     */
    private boolean dump(JetUUniverse universe, String className, JRawDataQuery query) {
    	JetUConnection connection = universe.getDatabase(className).getConnection();
        if (query instanceof JDemandQuery && ((JDemandQuery) query).hasInputStreamFactory()) {
            return connection instanceof JetUXMLConnection;
        }
        if (query instanceof JDataSourceQuery && ((JDataSourceQuery) query).hasInputStreamFactory()) { // DataSourceQuery
            return connection instanceof JetUXMLConnection;
        }
        return true;
    }

	/**
	 * Fetch message recorded by the last getQueryInfo call.
	 */
	public FetchMessage getFetchMessage() {
		return containsIgnoreCase;
	}
	
    /**
     * Builds a container against several schemas with no extra names.
     */
    public static AttributeContainer parseContainer(JetUUniverse universe, JTransformRelationSchema[] jtranrelschemas, JRawDataQuery rawQuery) throws DSException{
        return parseContainer(universe,jtranrelschemas,rawQuery, null);
    }

    /**
     * Builds the attribute container for the query's mapping names.
     * @param universe
     * @param jtranrelschemas
     * @param rawQuery
     * @param usedMappingNames
     * @return
     * @throws DSException
     */
    public static AttributeContainer parseContainer(JetUUniverse universe, JTransformRelationSchema[] jtranrelschemas, JRawDataQuery rawQuery, Vector usedMappingNames) throws DSException{
        // Two passes: elementAt builds a container from the query's names and usedMappingNames,
        // then elements expands the names with formula dependencies and rebuilds; the result
        // carries the JVM's default time zone.
        String[] subReportNames = null;
        String[] formulaMappingNames=rawQuery.getMappingNames(); 
        String[] displayMappingNames = rawQuery.getMappingNames();

        String className = RawDataQueryTools.getDataSourceName(rawQuery);
        AttributeContainer container = null;
        container = elementAt(universe, jtranrelschemas, rawQuery, formulaMappingNames, usedMappingNames);
        container.setDisplayMappingNames(displayMappingNames);
        AttributeContainer varContainer = elements(universe, className, rawQuery, container, formulaMappingNames, jtranrelschemas);
        varContainer.setTimeZone(TimeZone.getDefault());
        return varContainer;
    }
    
    /**
     * Builds a container against several schemas the way buildAttributeContainer does for one, and
     * also adds formulas named in usedMappingNames that are not yet present.
     */
    private static AttributeContainer elementAt(JetUUniverse universe, JTransformRelationSchema[] jtranrelschemas, JRawDataQuery rawQuery, String[] mappingNames, Vector usedMappingNames) throws DSException{

        Hashtable usedRelations = new Hashtable();
        JetUField field = null;
        String[] interLevelMappingNames = rawQuery.getMappingNames();
        AttributeContainer container = new AttributeContainer();
        String className = jet.dataengine8.core.queryengine.RawDataQueryTools.getDataSourceName(rawQuery);
        JetUQueriable queriable=universe.getQueriableByResourceName(className, jet.dataengine8.core.queryengine.RawDataQueryTools.getQueryName(rawQuery));

        IExpression filterExpression = rawQuery.getFilters();

        for (String mappingName : mappingNames) {
        	// RdbField
            JAttribute attr = RawDataQueryTools.getDataField(jtranrelschemas,universe, className, mappingName, usedRelations);
            if ( attr != null) {
                container.add(attr);
            }           
        }

        if (filterExpression != null) {

            String[] useFieldInFilterExpression = ExpressionToolKit.getDependentRefNames(filterExpression);

            if (useFieldInFilterExpression != null) {
                for (int i = 0, size = useFieldInFilterExpression.length; i < size; i++) { // Save fields used by the filter
                    if (container.isContainsIgnoreCase(useFieldInFilterExpression[i])) {
                        continue;
                    }
                   
           				// RdbField
                        JAttribute attr = RawDataQueryTools.getDataField(jtranrelschemas,universe, className, useFieldInFilterExpression[i], usedRelations);
                        if ( attr != null) {
                            container.add(attr);
                        }


                }
            }
        }
        
       
        ParameterValueList vParams = rawQuery.getParameterValues();
        if (vParams != null && vParams.size() > 0) {
        	ParamDesc[] ParamDes = vParams.getParameterDescriptions();
	        for (ParamDesc param:ParamDes) {
	        
	            ParameterMapping rdbParameter = createParameterMapping(universe, className, queriable, param);
	            if (rdbParameter != null) {
	                container.add(rdbParameter);

	            }
	        
		}
	}

        JetUResourceEntity jre = null;
        for (String mappingName : mappingNames) {
            jre = universe.getResourceByName(className, null, mappingName);
            if (jre instanceof JetUFormula) {
                JetUFormula formula = (JetUFormula) jre;
                container.add(createFormulaMapping(formula));
            }
        }

        for (JetUFormula formula : (Collection<JetUFormula>) rawQuery.getReportFormulas().values()) {
            if (isConstantFormula(formula) ||  isPass1Formula(formula))
                container.add(createFormulaMapping(formula));
        }
        if (filterExpression != null) {
            String[] useFormulaInFilterExpression = ExpressionToolKit.getDependentForNames(filterExpression);

            for (int i = 0, size = useFormulaInFilterExpression.length; i < size; i++) { // Save formulas used by the filter
                if (container.isContainsIgnoreCase(useFormulaInFilterExpression[i])) {
                    continue;
                }
                jre = universe.getResourceByName(className, null, useFormulaInFilterExpression[i]);
                if (jre instanceof JetUFormula) {
                    JetUFormula formula = (JetUFormula) jre;
                    FormulaMapping fm = createFormulaMapping(formula);
                    fm.dump();
                    container.add(fm);
                }
            }
        }
        if (queriable instanceof JetUQuery) {
            JetUQuery query = (JetUQuery) queriable;
            FormulaMapping fm = createFormulaMapping(query.getWhereFormula());
            if (fm != null) {
                try {
                    FormulaImpl formulaImpl = new FormulaImpl(fm.getAliasName());
                    EqualsImpl binaryImpl = new EqualsImpl();
                    IConstant constant = new ConstantImpl("");
                    constant.setValue("true");
                    container.setWhereFormulaExpression(new BinaryConditionExpressionImpl(binaryImpl, formulaImpl, constant));
                    container.setWhereFormula(fm);
                } catch (ConditionException e) {
                    assert false : "Build where formula expression error!";
                }
            }
        }

        // Extra names already in the container, or not formulas, are skipped.
        if (usedMappingNames != null) {
            for (int i = 0, size = usedMappingNames.size(); i < size; i++) {
            	// add used formulas that are not in the container yet
                if (container.isContainsIgnoreCase((String) usedMappingNames.elementAt(i))) {
                    continue;
                }
                jre = universe.getResourceByName(className, null, (String) usedMappingNames.elementAt(i));
                if (jre instanceof JetUFormula) {
                    JetUFormula formula = (JetUFormula) jre;
                    FormulaMapping fm = createFormulaMapping(formula);
                    fm.dump();
                    container.add(fm);
                }

            }
        }

        for (Enumeration itor = usedRelations.keys(); itor.hasMoreElements();) {
            String alias = (String) itor.nextElement();
            TransformRelationModel model = (TransformRelationModel) usedRelations.get(alias);
            container.addRelationModelFromParse(alias, model);
        }
        container.setDisplayMappingNames(interLevelMappingNames);
         return container;
    }

 /**
  * Expands the names with the database fields and parent formulas the container's formulas need,
  * skipping case-insensitive duplicates in the same way as containsRelationModelInParse, and
  * rebuilds the container with the schemas; display names stay the query's own.
  */
 private static AttributeContainer elements(JetUUniverse universe, String resName, JRawDataQuery query, AttributeContainer container, String[] mappingNames, JTransformRelationSchema[] jtranrelschemas) throws DSException {
        String[] allVariableFormulas = container.getAllFormulaMappingNames();
     
        FormulaEnvTools formulaEnvTool = null;
        FormulaFetcher4Universe fetcher = new FormulaFetcher4Universe(universe, resName, RawDataQueryTools.getReportDefineJetRptFormulas(query));
        formulaEnvTool = new FormulaEnvTools(allVariableFormulas, fetcher);
        String[] allFieldsInFormula = formulaEnvTool.getAllNeedDbFieldMappingNames();
        String[] allFormulasInFormula = formulaEnvTool.getAllNeedFormulaMappingNames();

        List allMapping = new ArrayList();
        String field = null;
        for (String aMappingName : mappingNames) {
            allMapping.add(aMappingName);
        }

        for (int i = 0, length = allFieldsInFormula.length; i < length; i++) {
            field = allFieldsInFormula[i];
            boolean isCanAdd = true;
            for (int j = 0; j < allMapping.size(); j++) {
                if (field.equalsIgnoreCase((String) allMapping.get(j))) {
                    isCanAdd = false;
                    break;
                }
            }
            if (isCanAdd)
                allMapping.add(allFieldsInFormula[i]);
        }
        for (int i = 0, length = allFormulasInFormula.length; i < length; i++) {
            field = allFormulasInFormula[i];
            boolean isCanAdd = true;
            for (int j = 0; j < allMapping.size(); j++) {
                if (field.equalsIgnoreCase((String) allMapping.get(j))) {
                    isCanAdd = false;
                    break;
                }
            }
            if (isCanAdd)
                allMapping.add(allFormulasInFormula[i]);
        }
        container = enableSQLStmtCreator(universe, query, (String[]) allMapping.toArray(SFT.ZERO_STRING_ARRAY), jtranrelschemas);
        container.setDisplayMappingNames(query.getMappingNames());
        return container;
 }

    /**
     * Collects the data fields, parameter mappings and formula mappings needed by the raw data query.
     */
    private static AttributeContainer enableSQLStmtCreator(JetUUniverse universe, JRawDataQuery query, String[] valuedExpression, JTransformRelationSchema[] transformRelationSchema)
            throws DSException
    {
        // Collects the relation models met while resolving fields, keyed by alias; all of them are
        // registered on the container at the end.
        Hashtable tableNameAlias = new Hashtable();
        String[] mappingNames = query.getMappingNames();
        AttributeContainer attrContainer = new AttributeContainer();

        IExpression f = query.getFilters();
        // Data source queries resolve fields from the universe when no schema is given and from
        // the schemas otherwise, then add filter fields, parameters, formulas, report formulas,
        // filter formulas and the where formula.
        if (query instanceof JDataSourceQuery)
        {
            String dsName = ((JDataSourceQuery) query).getDataSourceName();
            JetUQueriable queriable = universe.getQueriableByResourceName(dsName,
                    ((JDataSourceQuery) query).getQueryName());
            JAttribute dataField = null;
            // 1. data field.
            for (int i = 0, len = valuedExpression.length; i < len; i++)
            {
                // find the data field from universe.
                if (transformRelationSchema == null)
                {
                    JetUResourceEntity attr = universe.getResourceByName(dsName, null, valuedExpression[i]);
                    // Names the universe does not know are skipped.
                    if (attr == null)
                    {
                        continue;
                    }
                    else
                    {
                        dataField = createRdbDataField(attr, tableNameAlias);
                    }
                }
                else
                {
                    dataField = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, valuedExpression[i], tableNameAlias);
                }
                if (dataField != null)
                {
                    attrContainer.add(dataField);
                }
            }

            // 2. check the context filters.
            // 1) determine from filters.
            if (f != null)
            {

                String[] refNames = ExpressionToolKit.getDependentRefNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            if (transformRelationSchema == null)
                            {
                                JetUResourceEntity attr = universe.getResourceByName(dsName, null,
                                        refNames[i]);
                                dataField = attr == null ? null : createRdbDataField(attr, tableNameAlias);
                            }
                            else
                            {
                                dataField = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, refNames[i], tableNameAlias);
                            }
                            if (dataField != null)
                            {
                                attrContainer.add(dataField);
                            }
                        }
                    }
                }
            }

            // 3. parameter.
            ParameterValueList parameterValueList = query.getParameterValues();
            if (parameterValueList != null && parameterValueList.size() > 0)
            {
                ParamDesc[] descs = parameterValueList.getParameterDescriptions();
                ParameterMapping mapping;
                for (ParamDesc desc : descs)
                {
                    mapping = createParameterMapping(universe, dsName, queriable, desc);
                    if (mapping != null)
                    {
                        attrContainer.add(mapping);
                    }
                }
            }

            FormulaMapping formulaMapping;
            // 4. formula.
            JetUFormula formula = null;
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                if (attr instanceof JetUFormula)
                {
                    formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            // 5. Report formulas -- Pass formulas.
            formula = null;
            Collection collection = query.getReportFormulas().values();
            for (Iterator iter = collection.iterator(); iter.hasNext();)
            {
                formula = (JetUFormula) iter.next();


                if (isConstantFormula(formula) || isPass1Formula(formula))
                {
                    formulaMapping = createFormulaMapping(formula);
                    attrContainer.add(formulaMapping);
                }
            }

            // 6. query level filters.
            if (f != null)
            {
                String[] refNames = ExpressionToolKit.getDependentForNames(f);
                for (int i = 0, len = refNames.length; i < len; i++)
                {
                    if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                    {
                        // find the data field from universe.
                        JetUResourceEntity attr = universe.getResourceByName(dsName, null, refNames[i]);
                        if (attr instanceof JetUFormula)
                        {
                            formulaMapping = createFormulaMapping((JetUFormula) attr);
                            //debugger
                            formulaMapping.dump();
                            attrContainer.add(formulaMapping);
                        }
                    }
                }
            }

            // data source : query
            if (queriable instanceof JetUQuery)
            {
                FormulaMapping mapping = createFormulaMapping((((JetUQuery) queriable).getWhereFormula()));
                if (mapping != null)
                {
                    try
                    {
                        FormulaImpl wherefor = new FormulaImpl(mapping.getAliasName());

                        EqualsImpl equals = new EqualsImpl();
                        IConstant constant = new ConstantImpl("");
                        constant.setValue("true");
                        BinaryConditionExpressionImpl expression = new BinaryConditionExpressionImpl(equals, wherefor, constant);
                        attrContainer.setWhereFormulaExpression(expression);
                        attrContainer.setWhereFormula(mapping);
                    }
                    catch (ConditionException e)
                    {
                        assert false : "Build where formula expression error!";
                    }
                }
            }
        }

        // the demand query.
        else if (query instanceof JDemandQuery)
        {
            // Demand queries follow similar steps; filter fields are always resolved through the
            // schema lookup.
            JDemandQuery dQuery = (JDemandQuery) query;
            String dsName = dQuery.getDataSourceName();
            JetUQueriable queriable = universe.getQueriableByResourceName(dsName, dQuery.getQueryName());

            // 1. data field.
            for (int i = 0; i < valuedExpression.length; i++)
            {
                // find the data field from universe.
                JAttribute data = null;
                if (transformRelationSchema == null)
                {
                    JetUResourceEntity attr = universe.getResourceByName(dsName, null, valuedExpression[i]);
                    data = createRdbDataField(attr, tableNameAlias);
                }
                else
                {
                    data = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, valuedExpression[i], tableNameAlias);
                }
                if (data != null)
                {
                    attrContainer.add(data);
                }
            }



            // 2. check the filters.
            // 1) determine from filters.
            if (f != null)
            {
                String[] refNames = ExpressionToolKit.getDependentRefNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            JAttribute data = RawDataQueryTools.getDataField(transformRelationSchema, universe, dsName, refNames[i], tableNameAlias);
                            if (data != null)
                            {
                                attrContainer.add(data);
                            }
                        }
                    }
                }
            }

            // 3. parameter.
            ParameterValueList parameterValueList = dQuery.getParameterValues();
            if (parameterValueList != null && parameterValueList.size() > 0)
            {
                ParamDesc[] descs = parameterValueList.getParameterDescriptions();
                for (ParamDesc desc : descs)
                {
                    ParameterMapping mapping = createParameterMapping(universe, dsName, queriable, desc);
                    attrContainer.add(mapping);
                }
            }

            // 4. formula.
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                if (attr instanceof JetUFormula)
                {
                    FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            // 5. Report formulas -- Pass formulas.
            JetUFormula formula = null;
            Collection collection = dQuery.getReportFormulas().values();
            for (Iterator iter = collection.iterator(); iter.hasNext();)
            {
                formula = (JetUFormula) iter.next();
                if (isConstantFormula(formula) || isPass1Formula(formula))
                {
                    FormulaMapping formulaMapping = createFormulaMapping(formula);
                    attrContainer.add(formulaMapping);
                }
            }

            //6. formulas of the selected columns.
            for (String columnRef : valuedExpression)
            {
                // find the data field from universe.
                JetUResourceEntity attr = universe.getResourceByName(dsName, null, columnRef);
                if (attr instanceof JetUFormula)
                {
                    FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                    //debugger
                    formulaMapping.dump();
                    attrContainer.add(formulaMapping);
                }
            }

            //7. filters from model level.
            if (f != null)
            {
                String[] refNames = ExpressionToolKit.getDependentForNames(f);
                if (refNames != null)
                {
                    for (int i = 0, len = refNames.length; i < len; i++)
                    {
                        if (!attrContainer.isContainsIgnoreCase(refNames[i]))
                        {
                            // find the data field from universe.
                            JetUResourceEntity attr = universe.getResourceByName(dsName, null, refNames[i]);
                            if (attr instanceof JetUFormula)
                            {
                                FormulaMapping formulaMapping = createFormulaMapping((JetUFormula) attr);
                                //debugger
                                formulaMapping.dump();
                                attrContainer.add(formulaMapping);
                            }
                        }
                    }
                }
            }
        }

        // Every relation model collected above is registered as parsed on the container.
        for (Enumeration e = tableNameAlias.keys(); e.hasMoreElements();)
        {
            String key = (String) e.nextElement();
            RelationModel model = (RelationModel) tableNameAlias.get(key);
            attrContainer.addRelationModelFromParse(key, model);
        }

        attrContainer.setDisplayMappingNames(mappingNames);
        return attrContainer;
    }
    //=================================================================================
    // returns the string form of the value stored under the key.
    //=================================================================================
    private String encodingPattern(Hashtable inputParams, String key)
    {
        // The key is upper-cased to match the table's keys, and the value is rendered by
        // PrepareInfoTools with its SQL type name and the current connection.
        DbValue v = (DbValue) inputParams.get(key.toUpperCase());
        return PrepareInfoTools.getStringOfValue(Types.sqlTypeToString(v.getSqlType()), v,
                chkJoinPath.getUniverse(), chkJoinPath, false, chkJoinPath.getSupportInfo());
    }
}
