package jet.dataengine8.core.queryengine.transform;
import com.mirevo.dataservice.api.schema.relational.JAttribute;
import com.mirevo.dataservice.api.schema.relational.datasource.JTransformRelationSchema;
import com.mirevo.dataservice.expression.tuple.BinaryConditionExpressionImpl;
import com.mirevo.dataservice.expression.tuple.op.EqualsImpl;
import com.mirevo.dataservice.expression.variable.ConstantImpl;
import com.mirevo.dataservice.expression.variable.FormulaImpl;
import com.mirevo.dataservice.relational.datasource.FormulaMapping;
import com.mirevo.dataservice.relational.datasource.ParameterMapping;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.datasource.relational.RdbConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.variable.IConstant;
import jet.dataengine.api.query.DataDescription;
import jet.dataengine.api.query.JDataSourceQuery;
import jet.dataengine.api.query.JDemandQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataengine.api.query.ParameterValueList;
import jet.dataengine.api.query.SpecialFields;
import jet.dataengine8.core.queryengine.FetchMessage;
import jet.dataengine8.core.queryengine.RawDataQueryTools;
import jet.dataengine8.core.queryengine.atapter.QueryOption;
import jet.dataengine8.query.DataSourceQuery;
import jet.dataengine8.query.DynamicQuery;
import jet.dataengine8.util.SFT;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.server.api.SecurityContext;
import jet.universe.JetUConnection;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUField;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFormula;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.BLException;

public class QueryTransform {
    private AttributeContainer addAnd;
    private String[] addColumn;
	private IExpression addContentElement;
	private IExpression addElement;
	private JavaFormula addJoin;
	private SecurityContext addPsqlTable;
	private QueryOption addQbeCriterion;
    private boolean addRelationModelFromParse;
    private SpecialFields addRelationModelFromQuery;
	private int addTable;
    private DataDescription changeParam2Constant;
	private DbValue[] computeConstantFormulas;
	private FetchMessage containsIgnoreCase;

	/**
	 * Collects the table keys needed to serve the given fields. Only demand queries produce names;
	 * every other queriable yields an empty array.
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
					// The else below pairs with this instanceof check, not with the try. Entities
					// that are neither fields nor formulas are skipped.
					if (entity instanceof JetUField)
						try {
							createRdbDataField(entity,tableMap);

						} catch (DSException e) {
							// Error 2132 names a field requested directly; 2133 below names a
							// field pulled in through a formula.
							throw new BLException(2132,
									new String[] { fields[i] });
						}else if(entity instanceof JetUFormula){
							formulaNameList.add(fields[i]);
						}

				}
				
				// Formulas add no tables themselves. The database fields they depend on are
				// resolved so that their tables are counted too.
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

				// Keys come from a Hashtable, so each table appears once and the order is
				// unspecified.
				Enumeration s_enum = tableMap.keys();
				while (s_enum.hasMoreElements()) {
					tableAlias.add((String)s_enum.nextElement());
				}
				return (String[])tableAlias.toArray(SFT.ZERO_STRING_ARRAY);
			}
			return SFT.ZERO_STRING_ARRAY;
	}
	
	/**
	 * Rewrites a hand-written SQL statement against the query's connection. Only DataSourceQuery
	 * and DynamicQuery are rewritten; any other query type, or a queriable without a connection,
	 * gets manualSqlStmt back unchanged.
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
        	// The connection is cast to RdbConnection, so this path assumes parseConnection yields
        	// a relational connection for any queriable that has one.
        	RdbConnection conn=(RdbConnection)parseConnection(jetC);
        	// The steps run in a fixed chain: each takes the SQL produced by the previous one.
        	// Reordering them changes which text each rewrite sees.
        	String rpt_pass=debug(conn, jetC, manualSqlStmt, dsQuery.getSpecialFields());
		    String sqlContent=addContentElement(dsQuery.getCatalog(), dsQuery.getDataSourceName(), dsQuery.getQueryName(),dsQuery.getParameterValues().getParameterDescriptions(),jetC, rpt_pass);		
            String sqlDebugFormulas=addColumn(dsQuery.getCatalog(), dsQuery.getDataSourceName(), dsQuery.getJavaFormula(), dsQuery.getSpecialFields(), dsQuery.getParameterValues(),conn, jetC,container,sqlContent);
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
			// Same chain as the DataSourceQuery branch, with catalog, data source and query names
			// taken from the DataDescription.
			RdbConnection conn=(RdbConnection)parseConnection(jetC);
	        String rpt_pass=debug(conn, jetC, manualSqlStmt, dynamicQuery.getSpecialFields());
            String sqlContent=addContentElement(description.getCatalog(), description.getDataSourceName(), description.getQueryName(), dynamicQuery.getParameterValues().getParameterDescriptions(), jetC,rpt_pass );		         
            String sqlDebugFormulas=addColumn(description.getCatalog(), description.getDataSourceName(), dynamicQuery.getJavaFormula(), dynamicQuery.getSpecialFields(), dynamicQuery.getParameterValues(),conn, jetC,container,sqlContent);
	        sqlDebugFormulas=createNewJetRptFmlInstance(description.getCatalog(), description.getDataSourceName(), conn, sqlDebugFormulas);	        
	        resultSql=createParameterMapping(conn, jetC, sqlDebugFormulas, container.getAllParameters());			        

         } 
		return resultSql;
	}
	
	/**
	 * Returns an empty string whatever the arguments are.
	 */
	public static String solveSQL(JRawDataQuery rawQuery,AttributeContainer container,String manualSqlStmt,boolean updateStmt) throws DSException {
		String resultSql="";
		RawDataQueryTools.getJetUQueriable(rawQuery);
		return resultSql;
	}
    
	/**
	 * Returns null for a null queriable or for any type not listed here, such as a demand query.
	 * Callers treat null as "no connection".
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
	public int getRawDataId() {
		return addTable;
	}

	public SpecialFields getSpecialFields() {
		return addRelationModelFromQuery;
	}
	
	public AttributeContainer getAttributeContainer(){
		return addAnd;
	}
	public SecurityContext getSecurityContext() {
		return addPsqlTable;
	}
	
	public IExpression getLocalConditionExp() {
		return addContentElement;		
	}
	
	public IExpression getLocalSortExp() {
		return addElement;		
	}
	
	public QueryOption getQueryOption() {
		return addQbeCriterion;		
	}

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
	
	/**
	 * The connection is not consulted; the zone is always a zero offset from GMT.
	 */
	public static TimeZone getTimeZone(JetUConnection connection) {
		return TimeZone.getTimeZone("GMT+00:00");
	}

    /**
     * Any query with an input stream factory is accepted only on an XML connection. Every other
     * query is accepted. The demand-query check runs first, so a query matching both interfaces is
     * settled there.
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

	public FetchMessage getFetchMessage() {
		return containsIgnoreCase;
	}
	
    /**
     * Same as the four-argument form with no extra used mapping names.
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
        // Builds the container twice: first from the query itself, then again once formula
        // dependencies are known. Only the second result is returned.
        String[] subReportNames = null;
        String[] formulaMappingNames=rawQuery.getMappingNames(); 
        String[] displayMappingNames = rawQuery.getMappingNames();

        String className = RawDataQueryTools.getDataSourceName(rawQuery);
        AttributeContainer container = null;
        container = elementAt(universe, jtranrelschemas, rawQuery, formulaMappingNames, usedMappingNames);
        container.setDisplayMappingNames(displayMappingNames);
        AttributeContainer varContainer = elements(universe, className, rawQuery, container, formulaMappingNames, jtranrelschemas);
        // The returned container uses the JVM's default time zone, not the zone of the connection.
        varContainer.setTimeZone(TimeZone.getDefault());
        return varContainer;
    }
    
    /**
     * Order of additions: fields for the mapping names, fields used by the filter, parameters,
     * formulas among the mapping names, constant and pass-1 report formulas, formulas used by the
     * filter, the where formula, then extra used formulas. Fields and formulas from the filter and
     * the extra list are skipped when a name already matches, ignoring case.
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
        // A null or empty parameter list adds no parameter mappings.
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

        // Only constant or pass-1 report formulas are added; other report formulas enter the
        // container only through names or the filter.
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
        // A query's where formula becomes the condition "formula = true", held apart from the
        // ordinary filter. A null mapping leaves both unset.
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

        // usedMappingNames may hold fields as well as formulas. Only formulas are added here.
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
        // Display names are the query's own mapping names. Entries added for filters, parameters
        // or formulas are present but not displayed.
        container.setDisplayMappingNames(interLevelMappingNames);
         return container;
    }

 /**
  * Widens the mapping list with every database field and formula that the container's formulas
  * depend on, then builds a fresh container from that list. The container passed in only supplies
  * the formula names.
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

        // Duplicates are dropped ignoring case, and the first spelling wins. For example, mappings
        // ["Amount"] plus dependencies ["amount", "Region"] give ["Amount", "Region"]. The scan is
        // linear per name, so the merge is quadratic in the list size.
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
        // Resets the display names so that dependency-only entries stay hidden.
        container.setDisplayMappingNames(query.getMappingNames());
        return container;
 }
    
}
