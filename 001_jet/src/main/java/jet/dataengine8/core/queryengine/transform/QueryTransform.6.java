package jet.dataengine8.core.queryengine.transform;

import com.mirevo.api.datatypes.Types;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.JFunction;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSConnection;
import com.mirevo.dataservice.api.schema.relational.datasource.JDSDataField;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.api.schema.relational.datasource.relational.JRdbConnection;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.relational.formulatool.FormulaExecutorFactory;
import com.mirevo.dataservice.schema.relational.RelationModel;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbDataField;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbRelationModel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import jet.connect.Db;
import jet.connect.DbColumnLink;
import jet.connect.DbTableLink;
import jet.connect.DbValue;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JDynamicQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine.util.StringTools;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.util.SFT;
import jet.formula.JavaFormula;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUWebServiceConnection;
import jet.universe.JetUXMLConnection;
import jet.universe.psql.RptPsqlQuery;
import toolkit.db.PsqlColumn;
import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlTable;
import toolkit.db.api.QueryInfo;

/**
 * Turns universe queries (psql tables, joins, columns and conditions) into QueryInfo and
 * AttributeContainer objects, and universe connections into JRdbConnection objects.
 */
public class QueryTransform {

	private JDSConnection QOIV;
	private String addAliasRelationModelFromParse;
	private AttributeContainer addAnd;
	private String[] addColumn;
	private JFunction[] addParameter;
	private JetUUniverse addPsqlJoin;
	private String appendColumn;
	private ParameterMapping[] appendFormulas;
	private String buildAndExpression;
	private DataDescription changeParam2Constant;
	private ParameterValueList charAt;
	private String[] checkRelationModels;
	private JetUConnection chkJoinPath;
	private String clear;
	private DbValue[] computeConstantFormulas;
	private String containNullValueParameter;
	private String contains;
	private JRawDataQuery containsAliasRelationModelInParse;
	private FetchMessage containsIgnoreCase;

	/**
	 * Every database field of the container must exist in the universe resource under the same
	 * name and have exactly the same SQL type. Otherwise error 2140 is thrown with the field
	 * alias, its relation model, the resource type and the field type.
	 */
	private void appendColumn(AttributeContainer ac)
			throws DSException {
		JDSDataField[] jdsdatafields = ac.getAllDBFields();
		for (int i = 0; i < jdsdatafields.length; i++) {
			String string = jdsdatafields[i].getAliasName();
			JetUResourceEntity resource = addPsqlJoin.getResourceByName(addAliasRelationModelFromParse,
					buildAndExpression, string);
			int actualDataType = jdsdatafields[i].getDataType();
			// A missing resource reports type 0, so the message still has two type entries.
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
	 * The cast below only works when chkJoinPath is a JetUJDBCConnection; any other connection
	 * type throws ClassCastException.
	 */
	private QueryInfo appendFormulas(JetUQuery query) {
		final QueryInfo queryInfo = new QueryInfo();
		final RptPsqlQuery rptPsqlQuery = query.getPsqlQuery();
		queryInfo.setQueryName(buildAndExpression);
		setConnection(queryInfo, (JetUJDBCConnection) this.chkJoinPath);
		queryInfo.setDistinct(isDistinct(query));
		queryInfo.setIgnorePredicateIfParamIsNull(rptPsqlQuery
				.isIgnorePredicateIfParamIsNull());
		// Tables go in first. The selected columns added next refer to their table by the same
		// mapping name that addTable registers here.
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
	 * Adds one parameter for each appendFormulas entry, in array order. Each entry must carry a
	 * DbValue, because its toString() becomes the parameter value.
	 */
	private void charAt(QueryInfo queryInfo) {
		int size = appendFormulas.length;
		for (int i = 0; i < size; i++) {
			queryInfo.addParameter(appendFormulas[i].getAliasName(),
					Types.getDataTypeName(appendFormulas[i].getDataType()),
					appendFormulas[i].getDbValue().toString());
		}
	}

	private void checkRelationModels(QueryInfo queryInfo,
			RptPsqlQuery rptPsqlQuery) {
		Vector groups = null;
		// A where portion stored in the universe for this name replaces the search conditions of
		// the query itself. The query's own groups are used only when the universe has none.
		if (addPsqlJoin.getUWherePortion(addAliasRelationModelFromParse, clear) != null) {
			groups = addPsqlJoin.getUWherePortion(addAliasRelationModelFromParse,
					clear).getGroups();
		} else {
			groups = rptPsqlQuery.getSearchConditionGroupsAsQuaternion();
		}
		// Each group is a block of four-string arrays that go to addAnd in order. The last
		// argument is true only for the last array of a block, so with blocks of 3, 1 and 2
		// entries it is set on entries 2, 0 and 1.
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

	private void chkJoinPath(QueryInfo queryInfo, Vector selcols) {
		for (int i = 0; i < selcols.size(); i++) {
			final PsqlSelColumn selColumn = (PsqlSelColumn) selcols.elementAt(i);
			String mappingName = selColumn.getMappingName();
			Vector conditions = selColumn.getConditionsVector();
			// The condition index j counts blank entries too, so a QBE criterion keeps its
			// original row position even when rows before it are empty.
			for (int j = 0; j < conditions.size(); j++) {
				final String condition = (String) conditions.elementAt(j);
				if (condition != null && !condition.trim().equals("")) {
					queryInfo.addQbeCriterion(mappingName, j, condition);
				}
			}
		}
	}

	private static void clear(QueryInfo queryInfo, Vector joins) {
		for (int i = 0; i < joins.size(); i++) {
			PsqlJoin join = (PsqlJoin) joins.elementAt(i);
			queryInfo.addJoin(join.getColumnFrom().getMappingName(), join
					.getOperator(), join.getColumnTo().getMappingName(), join
					.getOuterJoin(), join.isSql92(), join.isSelfJoin());
		}
	}

	private void setConnection(QueryInfo queryInfo,
			JetUJDBCConnection connection) {
		// The numeric connection properties are cast to Integer, so each must hold an Integer
		// value or be null.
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
				// Table columns are given index Integer.MIN_VALUE. Selected columns below use
				// Integer.MIN_VALUE + 1 instead, so the two kinds stay distinct.
				queryInfo
						.addColumn(col.getMappingName(), col.getName(),
								null, false, table
										.getMappingName(),Integer.MIN_VALUE);
			}
		}
	}

	/**
	 * Columns in columnNames get their position there as select index. The match ignores case, and
	 * when a name occurs twice the last position wins. A column not in columnNames keeps
	 * Integer.MIN_VALUE + 1.
	 */
	private static void containNullValueParameter(QueryInfo queryInfo, Vector selCols,
			String[] columnNames) {
		for (int i = 0; i < selCols.size(); i++) {

			final PsqlSelColumn selColumn = (PsqlSelColumn)selCols.elementAt(i);
			final String columnMappingAliasName = selColumn.getMappingName();
			//not show in dataset, but select in sql statement
			int indexOfSelects = -2147483647;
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
	 * Builds one DbTableLink per parsed relation model. Each link holds only the attributes whose
	 * alias is used by a join or listed in addColumn.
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
		List fieldAL = new ArrayList();
		for (Iterator ite = fieldMappingHS.iterator(); ite.hasNext();) {
			fieldAL.add(createRdbDataField(
					addPsqlJoin.getResourceByName(addAliasRelationModelFromParse, null, (String) ite.next()),
					hashtable));
		}
		final Vector vector = new Vector();

		// HashSet order is unspecified, so the order of this array is too. Only membership matters
		// for the match below.
		final String[] columns = (String[]) fieldMappingAL.toArray(SFT.ZERO_STRING_ARRAY);
		// Field indexes are 1-based and run across all tables in relation model order. Two matched
		// attributes in the first table get 1 and 2, and the first match in the next table gets 3.
		int index = 0;
		for (int i = 0, j = relationModels.length; i < j; i++) {
			if (relationModels[i] instanceof RdbRelationModel) {
				oneTableRelationModel = (RdbRelationModel) relationModels[i];
			} else {
				assert false : "This is not RDBRelationModel!";
			}

			final String aTableRelationName = oneTableRelationModel.getName();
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

	private DbColumnLink containsAliasRelationModelInParse(RdbDataField attribute) {
		return new DbColumnLink(attribute.getAliasName(), attribute.getName());
	}

	/**
	 * Registers each psql table of the query in addAnd as a relation model under its alias.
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
	 * Dynamic queries are returned straight from their own parser. They skip display names,
	 * formula field expansion and the time zone set below.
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
		// Display names are the mapping names the query asked for.
		attributeContainer.setDisplayMappingNames(displayFieldMappingNames);
		
		AttributeContainer theResultContainer = 
            containsRelationModelInParse(
            		universe, schemaName, query, attributeContainer,
            		queriedFieldMappingNames,schema);
		
		// The container gets the JVM default time zone.
		theResultContainer.setTimeZone(java.util.TimeZone.getDefault());
		return theResultContainer;
	}

	/**
	 * Same result as the other overload, but the data source name comes from RawDataQueryTools and
	 * the first container is built by delete().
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
		attributeContainer = delete(universe,schema,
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
	 * Rebuilds the container so that it also holds every database field and parent formula the
	 * queried formulas depend on. The container passed in only supplies the formula mapping names.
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
        
        // Queried names come first and keep their order. Needed fields, then parent formulas, are
        // appended only if no name equal to them, ignoring case, is already present. Queried [A,
        // B], fields [b, C], parents [D] give [A, B, C, D].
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
        
        // A null schema stays a null array, not an array holding null.
        JTransformRelationSchema[] theTransformRelationSchemas = null;
        
        if (jTransformRelationSchema != null) {
            theTransformRelationSchemas = new JTransformRelationSchema[1];
            theTransformRelationSchemas[0] = jTransformRelationSchema; 
        }
        
        attributeContainer = enableSQLStmtCreator(
                universe, query,
                    (String[]) re.toArray(SFT.ZERO_STRING_ARRAY),theTransformRelationSchemas);
		
		// Display names are reset to the query's own names, so fields added only to satisfy
		// formulas do not become visible.
		attributeContainer.setDisplayMappingNames(query.getMappingNames());
        return attributeContainer;
	}

	/**
	 * Returns one slot per constant formula, filled in record cell order. With no constant
	 * formulas the executor never runs and a zero-length array is returned. The record must not
	 * have more cells than there are constant formulas.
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
            Record address = addParameter(ac);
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
     * Only JDBC, XML and web service connections are supported. Null or any other type throws
     * RuntimeException; for null the message ends with an empty class name.
     */
    public static JRdbConnection parseConnection(JetUConnection jetConnection)
		throws DSException{
		
    	if (jetConnection instanceof JetUJDBCConnection) {
            final JetUJDBCConnection jetuConnection =
                (JetUJDBCConnection) jetConnection;
            RdbConnection rdbConnection =
                new RdbConnection(jetConnection.name.get());
            // Only the JDBC branch sets user, URL, password and driver. The XML and web service
            // branches copy just the naming and format settings.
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

            // For JDBC the pattern comes from getConnectionInfo(); the other branches read it from
            // the connection itself.
            int table_qualified_pattern = jetuConnection.getConnectionInfo().
            getQualifiedNamePattern();
            
            // Qualified name patterns 0, 1 and 2 map to qualify types 1, 2 and 3, so each is
            // shifted up by one. Any other value throws.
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
	        
            // initConnection runs only after every setter, so it sees the complete settings.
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
}
