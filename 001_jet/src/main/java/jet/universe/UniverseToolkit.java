/*
 * Applies bulk edits and lookups over a universe's catalog. It rewrites qualifier or owner names
 * on a database connection's resources and on its queries' select columns, lists field resource
 * names, parameter descriptors and groupable fields, decides whether queries and parameters may be
 * published as CRD, and collects business logic and business view names. All members are static,
 * and the only shared state is the logger. Most public methods first resolve a JetUDatabase or
 * queriable by name through the JetUUniverse and return early (nothing, null, false or an empty
 * vector) when it is absent. The two change methods take a target type built by OR-ing the
 * QUALIFIERTYPE constants, which four private mask tests decode.
 */
package jet.universe;

import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.util.DSLog;
import jet.dataengine8.util.ArrayToolkit;
import jet.formula.ParamDesc;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.tools.ParseParametersForQueryFactory;

import toolkit.db.DbTools;
import toolkit.db.PsqlSelColumn;
import toolkit.db.StmtSelCol;

/**
 * Some utility methods for the universe classes. 
 */

public class UniverseToolkit {

	/**
	 * Qualifier types, combinable as bit flags.
	 */
	public static int QUALIFIERTYPE_SQLS = 1;

	public static int QUALIFIERTYPE_PROCEDURES = 2;

	public static int QUALIFIERTYPE_TABLES = 4;

	public static int QUALIFIERTYPE_VIEWS = 8;
	
	/**
	 * Written only by the CRD validity checks, at debug level, to record why a query or parameter
	 * was rejected.
	 */
	private static DSLog LOG = DSLog.getDSLog(UniverseToolkit.class.getName());

	/**
	 * Change all sqls, procedures, tables or views <code>qualifier</code> setting to
	 * the given value.
	 */
	public static void changeQualifierName(JetUUniverse universe, String databaseName,
			String qualifierName, int targetType) {

		// A missing database or connection makes the whole call a no-op, so neither the resources
		// nor the query columns are touched.
		JetUDatabase database = universe.getDatabase(databaseName);
		if (database == null) {
			return;
		}
		JetUConnection connection = database.getConnection();
		if (connection == null) {
			return;
		}

		List resources = connection.getChildren();
		JetObject resource = null;
		for (int i = 0; i < resources.size(); i++) {

			resource = (JetObject) resources.get(i);
			// Each child is matched against one branch only, taken in this order; a branch whose
			// flag is absent from targetType falls through to the next test. For example,
			// targetType 5 (SQLS|TABLES) renames tables, table-type JetUTableViews and file
			// queries, but leaves procedures and views unchanged.
			if (resource instanceof JetUProcedure && hasProcedures(targetType)) {
				((JetUProcedure) resource).setQualifier(qualifierName);
			} else if ((resource instanceof JetUTable) && hasTables(targetType)) {
				((JetUTable) resource).setQualifier(qualifierName);
			} else if ((resource instanceof JetUView) && isViews(targetType)) {
				((JetUView) resource).setQualifier(qualifierName);
			} else if (resource instanceof JetUTableView) {
				JetUTableView tableView = (JetUTableView) resource;
				// table type 1 is a table, 2 is a view
				if (hasTables(targetType)
						&& tableView.getTableType() == 1) {
					tableView.setQualifier(qualifierName);
				}
				if (isViews(targetType)
						&& tableView.getTableType() == 2) {
					tableView.setQualifier(qualifierName);
				}

			} else if ((resource instanceof JetUFileQuery)
					&& hasSqls(targetType)) {
				((JetUFileQuery) resource).setQualifier(qualifierName);
			}
		}

		// Query columns are rewritten whenever the tables, views or sqls bit is set, and every
		// column gets the new value regardless of which bit caused it. A procedures-only target
		// (2) skips this block entirely.
		if ((hasTables(targetType)) || (isViews(targetType))
				|| (hasSqls(targetType))) {
			List queriables = universe.getQueriables(databaseName);
			JetUQueriable queriable = null;
			List columns = null;
			for (int i = 0; i < queriables.size(); i++) {
				queriable = (JetUQueriable) queriables.get(i);
				// 1. modify the PsqlQuery in JetUQuery
				if (queriable instanceof JetUQuery) {
					// Only PsqlSelColumn entries of the select list are changed; any other element
					// type is skipped by the continue below.
					columns = ((JetUQuery) queriable).getPsqlQuery()
							.getSelColsVector();
					Object column = null;
					for (int j = 0; j < columns.size(); j++) {
						column = columns.get(j);
						if (!(column instanceof PsqlSelColumn)) {
							continue;
						} else {
							((PsqlSelColumn) column).qualifier = qualifierName;
						}
					}
				}
				if (queriable instanceof JetUFileQuery) {
					// File queries keep their columns as StmtSelCol objects, so they are matched
					// separately from the Psql columns above.
					columns = ((JetUFileQuery) queriable).getFileQuery()
							.getColumns();
					Object column = null;
					for (int j = 0; j < columns.size(); j++) {
						column = columns.get(j);
						if (!(column instanceof StmtSelCol)) {
							continue;
						} else {
							((StmtSelCol) column).qualifier = qualifierName;
						}
					}
				}

			}
		}

	}

	/**
	 * Change all procedures, tables or views <code>owner</code> setting to
	 * the given value.
	 */

	public static void changeSchemaName(JetUUniverse universe, String databaseName,
			String schemaName, int targetType) {

		// Mirrors changeQualifierName but writes the owner instead of the qualifier. JetUFileQuery
		// children are not matched in this first loop, so file queries only get the new owner on
		// their columns further down.
		JetUDatabase database =
			universe.getDatabase(databaseName);
		if (database == null){
			return;
		}
		JetUConnection connection = database.getConnection();
		if (connection == null){
			return;
		}
		List resources = connection.getChildren();
		JetObject resource = null;
		for (int i = 0; i < resources.size(); i++) {
			resource = (JetObject) resources.get(i);
			if (resource instanceof JetUProcedure && hasProcedures(targetType)) {
				((JetUProcedure) resource).setOwner(schemaName);
			} else if ((resource instanceof JetUTable) && hasTables(targetType)) {
				((JetUTable) resource).setOwner(schemaName);
			} else if ((resource instanceof JetUView)&& isViews(targetType)) {
				((JetUView) resource).setOwner(schemaName);
			} else if (resource instanceof JetUTableView){
				JetUTableView tableView = (JetUTableView)resource;
				if (hasTables(targetType)&& tableView.getTableType()==1){
					tableView.setOwner(schemaName);
				}
				if (isViews(targetType)&& tableView.getTableType()==2){
					tableView.setOwner(schemaName);
					
				}
				
			}
		}
		
		// This runs under the same flag condition as the qualifier version, so the owner is
		// written onto every Psql and Stmt select column of the database's JetUQuery and
		// JetUFileQuery queriables.
		if ((hasTables(targetType)) || (isViews(targetType))
				|| (hasSqls(targetType))) {
			 List queriables = universe.getQueriables(databaseName);
			 JetUQueriable queriable = null;
		        List columns;
			for (int i = 0; i < queriables.size(); i++) {
				queriable = (JetUQueriable) queriables.get(i);
				// 1. modify the PsqlQuery in JetUQuery
				if (queriable instanceof JetUQuery) {
					columns =
						((JetUQuery) queriable).getPsqlQuery().getSelColsVector();
					Object column = null;
					for (int j = 0; j < columns.size(); j++) {
						column = columns.get(j);
						if (!(column instanceof PsqlSelColumn)) {
							continue;
						} else {
							((PsqlSelColumn) column).owner = schemaName;
						}
					}
				}
				if (queriable instanceof JetUFileQuery) {
					columns =
						((JetUFileQuery) queriable).getFileQuery().getColumns();
					Object column = null;
					for (int j = 0; j < columns.size(); j++) {
						column = columns.get(j);
						if (!(column instanceof StmtSelCol)) {
							continue;
						} else {
							((StmtSelCol) column).owner = schemaName;
						}
					}
				}

			}
		}
	}

	/**
	 * Each test masks one bit and compares it with the constant. For example, targetType 12
	 * (TABLES|VIEWS) gives 12 & 8 = 8, so isViews is true, while 12 & 1 = 0, so hasSqls is false.
	 */
	private static boolean isViews(int targetType) {
		return (targetType & QUALIFIERTYPE_VIEWS) == QUALIFIERTYPE_VIEWS;
	}

	private static boolean hasTables(int targetType) {
		return (targetType & QUALIFIERTYPE_TABLES) == QUALIFIERTYPE_TABLES;

	}

	private static boolean hasProcedures(int targetType) {
		return (targetType & QUALIFIERTYPE_PROCEDURES) == QUALIFIERTYPE_PROCEDURES;
	}

	private static boolean hasSqls(int targetType) {
		return (targetType & QUALIFIERTYPE_SQLS) == QUALIFIERTYPE_SQLS;
	}
	/**
	 * Return formulas which contain only JetUField as referenced fields.
	 */
	public static Vector validFormulaForBC(JetUUniverse universe, String databaseName ) {
		// A formula qualifies only if every name in its referenced-field list resolves in this
		// database to a JetUField. A name that resolves to null or to any other entity type
		// rejects the formula. A formula whose list is empty is kept.
		Vector validFormulas = new Vector();
		JetUDatabase database =
			universe.getDatabase(databaseName);
		if (database == null){
			return new Vector();
		}
		Vector formulas = database.getFormulas();

		JetUFormula formula;
		Vector refDbFields;
		JetUResourceEntity field;
		boolean outerJetUDbFileds ;

		for (int i = 0; i < formulas.size(); i++) {
			outerJetUDbFileds = true;

			formula = (JetUFormula) formulas.get(i);
			refDbFields = formula.getRefDbFld();
			for (int j = 0; j < refDbFields.size(); j++) {
				// Each referenced field is stored by name, so it is looked up again through the
				// database to learn its concrete type.
				field = database.getResourceByName(refDbFields.get(j).toString());
				if (!(field instanceof JetUField)) {
					outerJetUDbFileds = false;
					break;
				}
			}
			if (outerJetUDbFileds) {
				validFormulas.add(formula);
			}
		}

		return validFormulas;
	}

	/**
	 * Get resource names of fields in a query. Only returns resource names in UpperCase.
	 * <p>
	 * Process JetUFileQuery,JetUProcedure, JetUQuery, JetUUserDataSource specially, and not deal with other queriables.
	 * 
	 * @return resource name list, null if not match any type.
	 *
	 */
	public static Vector getFieldResourceNames(JetUUniverse universe,
			String databaseName, String queryResourceName) {
		// The lookup result goes through the type checks in order, and JetUHierDataSource is
		// tested before the other types. A hierarchical source therefore returns null even if it
		// also matches a later type. A null result or an unlisted type prints a message and also
		// returns null.
		JetUQueriable query = universe.getQueriableByResourceName(
				databaseName,queryResourceName);
		Vector resourceNames = null;

		if (query instanceof JetUFileQuery) {
			resourceNames = fileQueryResourceNames((JetUFileQuery) query);
		} else if (query instanceof JetUHierDataSource) {
			return null;
		} else if (query instanceof JetUProcedure) {
			resourceNames = procedureResourceNames((JetUProcedure) query);
		} else if (query instanceof JetUQuery) {
			resourceNames = queryResourceNames((JetUQuery) query);
		} else if (query instanceof JetUUserDataSource) {
			resourceNames = userDataSourceResourceNames((JetUUserDataSource) query);
		} else {
			System.out.println("Invalid query class: " + query);
		}
		return resourceNames;
	}

	/**
	 * Each helper casts every field to the matching field class and collects its upper-case
	 * resource name. When the field vector is null, it returns an empty vector rather than null.
	 */
	private static Vector fileQueryResourceNames(JetUFileQuery query) {
		Vector fields = query.getFields();

		Vector names = new Vector();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				names
						.addElement(((JetUFileQueryField) fields.elementAt(i))
								.getResourceNameInUpperCase());
			}
		}
		return names;
	}

	private static Vector procedureResourceNames(JetUProcedure query) {
		Vector fields = query.getFields();
		Vector names = new Vector();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				names.addElement(((JetUProcField) fields.elementAt(i))
						.getResourceNameInUpperCase());
			}
		}
		return names;
	}

	private static Vector queryResourceNames(JetUQuery query) {
		Vector fields = query.getDBFields();
		Vector names = new Vector();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				names.addElement(((JetUQueryField) fields.elementAt(i))
						.getResourceNameInUpperCase());
			}
		}
		return names;
	}

	private static Vector userDataSourceResourceNames(JetUUserDataSource query) {
		Vector fields = query.getFields();
		Vector names = new Vector();
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				Object field = fields.elementAt(i);
				names.addElement(((JetUUDSField) fields.elementAt(i))
						.getResourceNameInUpperCase());
			}
		}
		return names;
	}

	public static ParamDesc getParamDesc(String paramResourceName,
			JetUUniverse universe) {
		// This overload searches all resources in the universe, not a single database. Any entity
		// that is not a JetUParameter yields null.
		JetUResourceEntity entity = universe.getAnyResourceByName(paramResourceName);
		
		if (entity != null && entity instanceof JetUParameter) {
			ParamDesc desc = ((JetUParameter) entity).getParamDesc();
			markColumnParam(desc);
			return desc;
		}
		return null;
	}
	public static ParamDesc getParamDesc(String paramResourceName,
			JetUUniverse universe,String databaseName) {
	JetUDatabase database =
		universe.getDatabase(databaseName);
	if (database == null){
		return null;
	}
		
		// This overload resolves the parameter inside one named database and returns null when
		// that database is missing.
		JetUParameter parameter = database.getParameterByResourceName(paramResourceName);
		if (parameter != null && parameter instanceof JetUParameter) {
			ParamDesc desc = parameter.getParamDesc();
			markColumnParam(desc);
			return desc;
		}
		return null;
	}
	/**
	 * Set beColumn for the value parameter is column emulator.
	 */
	private static void markColumnParam(ParamDesc desc) {
		// Only a descriptor with a non-empty column name is flagged. A null descriptor or an empty
		// column leaves it as is.
		if (desc != null) {
			String col = desc.getColumn();
			if (col != null && col.length() > 0) {
				desc.setBeColumn(4);
			}
		}
	}
	/**
	 * Get all resource names of fields that can be grouped in a database of a universe.
	 * <p>
	 * Field types listed below are considered:
	 * 
	 * <ul>
	 * <li> JetUDBField
	 * <li> JetUFmlQueryField
	 * <li> JetUFormula
	 * </ul>
	 * 
	 * @return field resource name array.
	 *
	 */

	public static Vector getAvlGroupFields(
			JetUUniverse universe, String databaseName){
		// Gathers the groupable names query by query, then merges each per-query result into one
		// vector through ArrayToolkit.merge.
		Vector results = new Vector();
		
		JetUDatabase database =
			universe.getDatabase(databaseName);
		if (database == null){
			return results;
		}		
		Vector queries = database.getQueriables();		
		
		if (queries != null) {
			JetUQueriable query = null;
			int size = queries.size();
			Vector fields = null;
			for (int i = 0; i < size; i++) {
				query = (JetUQueriable) queries.elementAt(i);
				fields = getAvlGroupFields(universe, databaseName,query.getResourceName());
				if (fields != null) {
					ArrayToolkit.merge(results, fields);
				}
			}
		}

		return results;
	}

	private static Vector getAvlGroupFields(JetUUniverse universe,
			String databaseName, String queryResourceName) {

		// Of the resources available to the query, database fields and formula query fields are
		// always included. A JetUFormula is included only when canSummary() allows it, and all
		// other entity types are left out.
		Vector avalFields = new Vector();

		Vector queryResources = universe.getAvailableResourceEntitys(
				databaseName, queryResourceName);
		int size = queryResources.size();
		JetUResourceEntity resource = null;
		for (int i = 0; i < size; i++) {
			resource = (JetUResourceEntity) queryResources.elementAt(i);
			if (resource instanceof JetUDBField)
				avalFields.addElement(resource.getResourceName());
			else if (resource instanceof JetUFmlQueryField) {
				avalFields.addElement(resource.getResourceName());
			} else if (resource instanceof JetUFormula
					&& ((JetUFormula) resource).canSummary()) {

				avalFields.addElement(resource.getResourceName());
			}
		}

		return avalFields;
	}

	/**
	 * The function tells wether the given query can be used to publish as CRD. 
	 * Only querys and parameters whose return value is true can list in the   
	 * Related querys or parameters list. 
	 * <p>
	 * Following queries are unvalid.
	 * <li>Hierarchical data source.
	 * <li>File query contains @UserName in its sql text.
	 * <li>JetUQuery with the SQL statement creator enabled.
	 * <li>JetUQuery with special fields in its search conditions.
	 * <li>User data source whose parameter string refers to a special field of type 0.
	 * <li>Query using a parameter that is missing or not valid for CRD.
	 * @param queryResName  The resource name of a query.
	 * @return boolean  true if can be published as CRD.
	 *
	 */
	public static boolean validQueryForCRD(JetUUniverse universe, 
	        	String databaseName, String queryResName){
		JetUDatabase database =
			universe.getDatabase(databaseName);
		if (database == null){
			return false;
		}		
		
		// The checks run in order, and the first failing one returns false. Type-specific rules on
		// the query come first; then every parameter the query uses must exist in the database and
		// pass validParamForCRD.
		JetUQueriable query = universe.getQueriableByResourceName(
				databaseName,queryResName);
		if(query == null) return false;
		if( query instanceof JetUHierDataSource ){
			return false;
			
		}else if( query instanceof JetUFileQuery ){
			// Any occurrence of the literal @UserName in the file query's SQL text rejects it.
			if( ((JetUFileQuery)query).getSQLString().indexOf("@UserName") != -1 ) 
				return false;
				
		}else if( query instanceof JetUQuery ){
			JetUQuery queryTmp = (JetUQuery)query; 
 		 		// A JetUQuery fails if its SQL statement creator flag is on, or if
 		 		// ExpressionToolKit finds a special field in its search condition groups.
 		 		if( queryTmp.enableSQLStmtCreator.get())
 		 			return false;
			if( ExpressionToolKit.checkSPFieldInExp(queryTmp.getPsqlQuery().getSearchConditionGroups()) )
 				return false;	
	
		}else if( query instanceof JetUUserDataSource ){
    		JetUUserDataSource dataSource = (JetUUserDataSource)query;
    		
			StringBuffer exp = new StringBuffer();
			StringBuffer mvStr = new StringBuffer(dataSource.getParameter());
			String field = null;

			// The parameter names in the user data source's parameter string are pulled out one at
			// a time. The first name for which DbTools.isSpecialField returns 0 rejects the query;
			// any other result keeps the scan going.
			while ((field = DbTools.getFirstParameterNameInString(mvStr, exp)) != null) {
                switch( DbTools.isSpecialField(field) ){
                case 0 :
    				return false;
                default: 
    				break;
                }

			}
		}
		// A DSException while listing the query's parameters is logged at debug level and the
		// method returns false, because the parameter checks cannot be completed.
		try{

		    // The parameter names are obtained from a parser built by the factory for this query.
		    // Each name must be found in the same database, otherwise the query is rejected.
		    String[] ppara = ParseParametersForQueryFactory.CreateParseParametersForQuery(universe,
		        		databaseName, queryResName).getParameterNamesInQuery();

		    for (int i = 0; i < ppara.length; ++i) {
		    	Object obj = database.getParameterByResourceName(ppara[i]);
		         if (obj == null) {
		             return false;
		         }
		         if(!validParamForCRD(universe, databaseName,((JetUParameter)obj).getResourceName())) return false;
		     }
		}catch( DSException exp){
			if (LOG.isDebugEnabled()) {
                LOG.debug("", exp);
            }
			return false;
		}
		return true;
	}
	
	// Returns true if the parameter can be published as CRD, else false.
	public static boolean  validParamForCRD(JetUUniverse universe, 
    	String databaseName, String resourceName ){
		JetUDatabase database =
			universe.getDatabase(databaseName);
		if (database == null){
			return false;
		}		
		// A parameter is rejected in three cases: when it is missing, when it has a non-empty
		// security entry, or when it is not cascading yet its descriptor still imports other
		// parameters. Each rejection is logged at debug level.
		JetUParameter param = database.getParameterByResourceName(resourceName);
		
		if( param == null ) {
		    LOG.debug("Parameter: " + resourceName + " can't be found.");
			return false;
		}
		    
		String securityEntryKey = param.getSecurityEntry();
		if( securityEntryKey != null && securityEntryKey.length() != 0){
	        LOG.debug("Parameter: " + resourceName + " has security entry.");
			return false;
		}
			
		if( (!param.isCascading.get())&&(param.getParamDesc().getImportParams().size() != 0) ){
		    LOG.debug("Parameter: " + resourceName + " is manual cascading parameter .");
			return false ;
		}
		return true;
	}


	/**
	 * Get all business views of all queries in a universe 
	 */
	public static Vector getBusinessViews(JetUUniverse universe){
		// A null universe returns null rather than this empty vector. Otherwise the result lists
		// the view name of every queriable, across all databases, that has a business view.
		Vector vResult = new Vector();
		if (universe == null)
			return null;
		Vector databases = universe.getAllDatabaseNames();
		for (int i = 0; i < databases.size(); i++){
			List qq = universe.getQueriables(databases.get(i).toString());
			for (int j = 0; j < qq.size(); j++){
				// getBusinessComponent is typed as JBusinessLogic, so its result is cast back to
				// JBusinessView here when views are requested.
				JBusinessView bv = (JBusinessView)getBusinessComponent((JetUQueriable)qq.get(j), false);
				if (bv != null){
					vResult.add(bv.getName());
				}
			}
		}
		return vResult;
	}
	/**
	 * Get all business logic of all queries in a universe 
	 */
	
	public static Vector getBCRCs(JetUUniverse universe){		
		// Same walk as getBusinessViews, but collects business logic names. A null universe
		// likewise returns null.
		Vector vResult = new Vector();
		if (universe == null)
			return null;
		Vector databases = universe.getAllDatabaseNames();
		for (int i = 0; i < databases.size(); i++){
			List qq = universe.getQueriables(databases.get(i).toString());
			for (int j = 0; j < qq.size(); j++){
				JBusinessLogic bl = getBusinessComponent((JetUQueriable)qq.get(j), true);
				if (bl != null){
					vResult.add(bl.getName());
				}
			}
		}
		return vResult;
	}
	
	/**
	 * Retrieve corresponding business logic(or views) for a specific
	 * queriable.
	 * 
	 * @param queriable  referenced queriable
	 * @param isLogic whether will return business logic instance or business view instance
	 */
	private static JBusinessLogic getBusinessComponent(JetUQueriable queriable,
			boolean isLogic) {
		// Only JetUQuery, JetUProcedure, JetUFileQuery and JetUUserDataSource are asked for a
		// component. Any other queriable, or a null one, yields null, and both callers skip that
		// result.
		if (queriable == null) return null;
		JBusinessLogic component = null;
			
		if( isLogic ){
			if( queriable instanceof JetUQuery )
				component = ((JetUQuery)queriable).getBL();
			else if( queriable instanceof JetUProcedure )
				component = ((JetUProcedure)queriable).getBL();
			else if( queriable instanceof JetUFileQuery )
				component = ((JetUFileQuery)queriable).getBL();
			else if( queriable instanceof JetUUserDataSource )
				component = ((JetUUserDataSource)queriable).getBL();
			else
				component = null;
			
		}else{
			// With isLogic false, the same four types are asked for their business view through
			// getBV instead of getBL.
			if( queriable instanceof JetUQuery )
				component = ((JetUQuery)queriable).getBV();
			else if( queriable instanceof JetUProcedure )
				component = ((JetUProcedure)queriable).getBV();
			else if( queriable instanceof JetUFileQuery )
				component = ((JetUFileQuery)queriable).getBV();
			else if( queriable instanceof JetUUserDataSource )
				component = ((JetUUserDataSource)queriable).getBV();
			else
				component = null;
		}
		
		return component;
	}
	
}
