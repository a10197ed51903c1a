/*
 * Helpers for report engines that work with universe files and query parameters. The static
 * methods load a universe themselves, either to list the business logic names of its queriables or
 * to check whether a report set is a portlet report set, and free what they load. The instance
 * methods use the JREngine passed to the constructor for its catalog. They read a query's
 * parameters through ParameterTools, push a changed parameter value down to the parameters that
 * refer to it, and report when the engine's catalog or report file was last modified.
 */
package jet.util;

import com.mirevo.common.api.JdbcDriversConfig;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.ReportEnv;
import jet.bean.JREngine;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.ReportTools;
import jet.universe.DataCollection;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.businesslogic.JBusinessLogic;

public class EngineTools {
	private JREngine engine;
	
	public EngineTools(JREngine engine){
		this.engine = engine;
	}	
	
	/**
	 * get all business logic names of a universe.
	 * Empty vector will be returned if nothing found.
	 */
	public static Vector getBVs(String universePath){
		Vector v = new Vector();
		JetUUniverse del = null;
		// The environment check comes before the universe is loaded. If loading fails, the stack
		// trace is printed and an empty vector is returned.
		ReportEnv.checkEnv(new Object(), null, 1);
		try{
			del = JetUUniverse.LoadNoCache(universePath);			
		}catch(Exception e){
			e.printStackTrace();
		}
				
		if(del != null){
					
			Vector DBNames = del.getAllDatabaseNames();
			for (int i = 0; i < DBNames.size(); i++){
				Vector queriables = new Vector();
				String dbName = (String)DBNames.elementAt(i);
				// The vector created on the line above is replaced here. The null test in the loop
				// below covers a database that has no queriables.
				queriables = del.getQueriables(dbName);
				for(int j = 0; queriables != null && j < queriables.size(); j++){
					JBusinessLogic bl = getBusinessLogic((JetUQueriable)queriables.elementAt(j));
					// Queriables of other types, and those without business logic, add no name.
					if(bl != null)
						v.add(bl.getName());
				}
			}
			// The universe is freed once all names are collected, because it was loaded without
			// the cache.
			del.free(); del = null;
		}
		return v;
	}
	
	/**
	 * Only the four queriable types tested here carry business logic; any other type gives null.
	 */
	private static JBusinessLogic getBusinessLogic(JetUQueriable q){
		if(q == null)
			return null;
		if(q instanceof JetUQuery){
			return ((JetUQuery)q).getBL();
		}else if(q instanceof JetUProcedure){
			return ((JetUProcedure)q).getBL();
		}else if(q instanceof JetUFileQuery){
			return ((JetUFileQuery)q).getBL();
		}else if(q instanceof JetUUserDataSource ){
			return ((JetUUserDataSource)q).getBL();
		}else
			return null;
	}
	
	public ParamDesc[] getQueryParams(String universePath, String queryName) throws Exception{
		return getQueryParams(universePath,queryName,null);
	}
	/*
	 * get ParamDesc[]  for specified query.
	 */
	public ParamDesc[] getQueryParams(String universePath, String queryName,JdbcDriversConfig jdbcDriversConfig) throws Exception{
		ParamDesc[] result = null;
		// With no engine there is no catalog to read, so null is returned.
		if(engine != null){
			ParameterTools pt = ParameterTools.getInstance();
			
			ParamDesc[] params = ParameterTools.getInstance().getParamsInQuery(engine.getCatalog(), universePath,queryName);
			// The parameters are sorted first; getShowValue then fills in their initial values.
			params = pt.sort(params);
			//set initial values to ParamDescs.
			pt.getShowValue(params,engine.getCatalog(),universePath, queryName ,jdbcDriversConfig);
			result = params;
		}
		return result;		
	}
	
	

	/*
	 * simulate value changed event in GUI.
	 * when a param's value changed, a ParamDesc[] will be returned including
	 * all reffered params. And values of the params in the ParamDesc[] 
	 * will be changed accordingly. 
	 * Null will be returned if the param is not found or has no referred params.
	 */
	public ParamDesc[] ParamValueChanged(String paramName, String newValue, ParamDesc[] allParams){
		ParamDesc referred = null;
		ParamDesc[] result = null;
		if(paramName != null){
			int i = 0;
			boolean referredFound = false;
			for(i =0 ;i< allParams.length;i++){
				// The name match ignores case, and the first match wins. A null paramName leaves
				// referred null, so the check further down returns null.
				if(allParams[i].name.equalsIgnoreCase(paramName)){
					referred= allParams[i];
					referredFound = true;
					break;
				}			
			}
			if(!referredFound)
			return null;
		}		
		
		if(newValue == null && referred != null)
			newValue = referred.getDefaultValue();
		
		if(referred == null)
			return null;
		Vector refs =  referred.getReferedBy();
		// The new value is stored only when other parameters refer to this one. Otherwise null is
		// returned and the parameter keeps its old value. For example, if City refers to Country,
		// changing Country sets its value and returns an array holding City, whose list has been
		// refilled.
		if(refs != null && !refs.isEmpty() ){
			//set value
			try{
				referred.setValue(newValue,null);
			}catch(Exception e){
				e.printStackTrace();
			}
			//get refed params.
			ParamDesc[] refedArray = new ParamDesc[refs.size()];
			for( int i =0; i< refs.size();i++){
				refedArray[i] = (ParamDesc)refs.get(i);
			}
			//sort them.
			ParameterTools pt = ParameterTools.getInstance();
			ParamDesc[] sorted = pt.sort(refedArray);
			
			refreshDependents(sorted,referred,allParams);		
			result = sorted;
		}
		
		return result;
	}

	 private void refreshDependents(ParamDesc[] params, ParamDesc refedParam, ParamDesc[] allParams){
	        //refresh list values
	        Vector[] columns = null;
	        String importSql = null;
	        DataCollection dc = new DataCollection();
	        Hashtable referedParams = new Hashtable();
	        for(int i = 0; i < allParams.length; i++){
	            // Every parameter is keyed by its upper-cased name, so DataCollection can resolve
	            // any referred parameter while it runs the import SQL.
	            referedParams.put(allParams[i].getName().toUpperCase(), allParams[i]);
	        }


	        for (int i = 0; i < params.length; i++) {
	            ParamDesc param = params[i];
	            // This call site always passes a non-null refedParam, so this skip never applies
	            // here.
	            if(refedParam == null && param.isValuesNotEmpty() )
	                continue;
	            try{
	                importSql = param.getImportSql();

	                // Only column parameters with non-blank import SQL get their lists refilled.
	                if(!param.isColumn()||importSql == null || importSql.trim().length() == 0)
	                   continue;

	                Vector refed = param.getColumns();
	                String[] refedParamNames = new String[ (refed==null)?0:refed.size()];
	                for( int j = refedParamNames.length-1; j>=0;j--){
	                	refedParamNames[j] = (String)refed.elementAt(j);
	                }
	                
	                columns = dc.getResultSet(engine.getCatalog(), param, referedParams);

	                param.setValues(columns[0], Locale.getDefault());
	                // The second result column, when there is one, supplies the shown values.
	                // Otherwise the values are shown as they are.
	                param.setShowValues(columns.length>1?columns[1]:columns[0]);

	                Vector values = columns[0];
	                // An empty result clears the current value, so a choice from the old list is
	                // not kept.
	                if(values.isEmpty()){
	                    param.setValue("", Locale.getDefault());
						
	                }
	                               
	                if(columns[0] != null && !columns[0].isEmpty()){
	                    param.setDefaultIndex(0);
	                }
	            }catch(Exception e){
	            }
	        }
	    }
	 
	 public Date getModifyDate(){
		 // The catalog name is used when it is non-empty, otherwise the report name. A missing
		 // file has lastModified 0, which gives the epoch date.
		 String path = ( 
						 (engine.getCatName()) != null && engine.getCatName().length() != 0 ?
						 	engine.getCatName() : engine.getReportName()
			 		); 
				 
			 
		 File aFile = new File(path);
		 return new Date(aFile.lastModified());
	 }
	
	/**
	 * 
	 * @param path the universe path
	 * @param reportSetName the report set to load
	 * @return whether the report set is a portlet report set
	 * @throws Exception
	 */
	public static boolean isPortletReportSet(String path, String reportSetName) throws Exception{
		boolean result = false;
		JetUUniverse universe = null;
		
		// The universe is loaded before the try block. The finally block frees it even when
		// loading the report set or the check throws.
		universe = ReportTools.loadUniverse(path);
		JetRptReportSet reportSet = null;
		try{
			reportSet = ReportTools.loadReportSet(reportSetName, null, true, universe);
			reportSet.setUniverse(universe);
			
			result = ObjectLogicFactory.getReportSetLogic().isPortletReportSet(reportSet);
		}finally{
			// The universe and report set are freed after the check, also when it throws.
			universe.free();
			universe = null;
			
			if(reportSet != null)
				reportSet.free();
			reportSet = null;
		}
		
		
		return result;
	}
	
}
