/*
 * Builds and maintains the parameter set of a report set: for each selected report it gathers
 * parameters from data containers, query references, parsed query text and data-set mappings into
 * one shared buffer keyed by upper-cased name (paramBuff) and a per-report list (reportParams),
 * while paramReports records which reports use each name. init resolves the report set info, then
 * initParamBuff runs initParameters (collection, binding and import closure, group and bind-column
 * marking, query names), importParamValues (external values, group column values, runtime values)
 * and finally per-report nesting and sorting. Each step reads fields filled by the ones before it,
 * so that order matters. update builds a second instance and merges its results into this one;
 * clear releases the state.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ReportSetParameterEnv;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.api.RptSetFullInfo;
import jet.rptservice.api.RptSetInfoFactory;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.exception.JRTemplateParseException;
import jet.rptservice.pub.DataContainerFullInfo;
import jet.rptservice.pub.DataSetFullInfo;
import jet.rptservice.pub.KeyDataSourceQuery;
import jet.rptservice.pub.ReportDirectInfo;
import jet.rptservice.pub.ReportFullInfo;
import jet.rptservice.util.ParameterSortor;
import jet.rptservice.util.Tools;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.tools.IParseParametersForQuery;
import jet.universe.tools.ParseParametersForQueryFactory;
import jet.universe.tools.UniverseTools;
import jet.util.ImportParamValues;

/**
 * This class is the implementation of ReportSetParameterEnv interface. 
 */


public class ReportSetParameterEnvImpl extends ParameterEnvImpl implements ReportSetParameterEnv{
    /**
     * The two values given to a sort-order parameter by initSortOrderParameter; index 0 is the one
     * applied as default.
     */
    private static	String[] SORT_ORDERS = new String[] { "ASCENDING", "DESCENDING" };

    //allParams   report name --> parameters Vector
    private Hashtable reportParams = new Hashtable();

    //parameter name --> report name
    private Hashtable paramReports = new Hashtable();

    //all group parameters name of this report set
    private Vector allGroupParams;
    /**
     * Keys of paramBuff in the order ParameterSortor returns; rebuilt by sortParameters and walked
     * by getShowValues.
     */
    private Vector sortedParamNames = new Vector();
    /**
     * Sort parameters of the report set, fetched in init and passed to sortParams whenever a
     * report's list is reordered.
     */
    private Vector sortParams;
    /**
     * Parameter name to the query names of the containers whose group parameters include it;
     * filled once per name by collectQueryNames and read by importParamValues through
     * getGroupFields.
     */
    private java.util.HashMap paramQueryNames = new java.util.HashMap();
    private JetRptReportSet reportSet;
    private RptSetFullInfo rptSetFullInfo;
    private RptSetDirectInfo rptSetDirInfo;
    private String[] reportNames;
    private boolean initFlag;

    /**
     * Public construction runs the full build, so every buffer is filled before the object is
     * returned.
     */
    public ReportSetParameterEnvImpl(ParameterEnvInfo info)
        throws JRScheduleException {
        this.info = info;
        init(true);
    }

    /**
     * Used by update to build a second instance from fresh info; its buffers are then merged into
     * the calling instance.
     */
    ReportSetParameterEnvImpl(ParameterEnvInfo info,boolean initFlag)
        throws JRScheduleException {
        this.info = info;
        init(initFlag);
    }

    /**
     * Lets getAllParameters(true) re-run the whole build.
     */
    protected void init() throws JRScheduleException {
        init(true);
    }

    protected void init(boolean initFlag) throws JRScheduleException {

        // The info object must be a ReportSetParameterEnvInfo, otherwise the casts below fail with
        // ClassCastException.
        unv = info.getUnv();
        rptSetDirInfo = ((ReportSetParameterEnvInfo) info).getRptSetDirInfo();
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"rptSetDirInfo:" + rptSetDirInfo);
        }
        
        rptSetFullInfo = ((ReportSetParameterEnvInfo) info).getRptSetInfo();
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"rptSetInfo:" + rptSetFullInfo);
        }
        
        runtimeEnv = info.getRuntimeEnv();
        ds = info.getDs();
        catalogKey = info.getCatalogKey();

        // The report list given by the caller limits which reports are collected.
        reportNames = ((ReportSetParameterEnvInfo) info).getRpts();
        
        this.initFlag = initFlag;
        // When direct report-set info is present, the full info is rebuilt from it and the
        // universe, replacing the full info read from the info object.
        if (rptSetDirInfo != null) { 
            rptSetFullInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);
            if(JRLog.isTrace(6)){
            	JRLog.trace(6,"ParameterEnv init(), end of createRptSetFullInfo:" + rptSetFullInfo);
            }
        }
        reportSet = rptSetFullInfo.getReportSet();
        // A null or empty report list falls back to the report names of the full info.
        if(reportNames == null || reportNames.length == 0){
        	reportNames = rptSetFullInfo.getReportNames();
        }

        // Sort parameters are fetched before initParamBuff, which uses them to order each report's
        // list.
        sortParams = (Vector) ObjectLogicFactory.getReportSetLogic().getSortParameters(reportSet, null);
        initParamBuff(reportNames);
    }

    /**
     * Unions the group parameter lists of the given reports into a fresh vector, dropping
     * duplicates; for example [A,B] and [B,C] give [A,B,C]. resolveBindings tests names against
     * this vector, so it must be built first.
     */
    private void initAllGroupParams(String[] reportNames) {
        allGroupParams = new Vector();

        for (int j = 0; j < reportNames.length; j++) {
            String name = reportNames[j];
            Vector paramTemp = rptSetFullInfo.getReportFullInfo(name).getAllGroupParams();
            if(paramTemp != null){
	            for (int i = 0; i < paramTemp.size(); i++) {
	                if (!allGroupParams.contains(paramTemp.get(i))) {
	                    allGroupParams.add(paramTemp.get(i));
	                }
	            }
            }
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.initAllGroupParams(): " + allGroupParams);
        }
    }


    /**
     * Records that report rpt uses parameter param, creating the list on first use and ignoring a
     * repeated pair. putParameter reads these lists to add bound and imported parameters to the
     * same reports.
     */
    private void addParamReport(String param, String rpt){
        java.util.Vector rpts = (java.util.Vector)paramReports.get(param);
        if (rpts==null){
            rpts = new java.util.Vector();
            paramReports.put(param, rpts);
        }
        if (!rpts.contains(rpt)){
            rpts.add(rpt);
        }
    }

    /**
     * Maps each parameter name declared by the report's data containers to its data source name;
     * when several containers declare the same name, the first one met keeps its data source.
     * Returns null without direct info and an empty table when there are no container names.
     */
    private Hashtable getTemplateParameters(ReportDirectInfo rptDirInfo, ReportFullInfo rptFullInfo) {
        if (rptDirInfo == null) {
        	return null;
        }

        String[] dataMappingNames = rptDirInfo.getAllDataContainerName();
        Hashtable params = new Hashtable();
        DataContainerFullInfo dataMapFullInfo = null;
        
        if(dataMappingNames != null){
	        for (int i = 0; i < dataMappingNames.length; i++) {
	            dataMapFullInfo = rptFullInfo.getContainerFullInfo(dataMappingNames[i]);
	            
	            Hashtable dataMapParams = dataMapFullInfo.getParamBuff();
	            
	            
	            if (dataMapParams != null) {
	                Iterator iterator = dataMapParams.keySet().iterator();
	                while (iterator.hasNext()) {
	                    String paramName = (String) iterator.next();
	                    // Names are kept as written here; collectReportParams upper-cases them.
	                    if (params.get(paramName) == null) {
	                        params.put(paramName, ((ParamDesc) dataMapParams.get(paramName)).getDataSource());
	                    }
	                }
	            }
	        }
        }

        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.getTemplateParameters(): " + params);
        }

        return params;
    }

    /**
     * Initialize parameter buffer: the hashtable parameter used by this report set.
     * 
     * @param reportNames the reports of the report set
     */

    protected void initParamBuff(String[] reportNames)
        throws JRScheduleException {
    	// Per-report lists are cleared and paramBuff is reused or created, so a rebuild starts
    	// from empty buffers; paramReports and paramQueryNames keep entries from any earlier run.
    	reportParams.clear();

    	if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.initPramBuff("+Tools.toString(reportNames)+")");
        }
        
        if (paramBuff == null)
        	paramBuff = new Hashtable();
        else
        	paramBuff.clear();

        // Collection comes first because importParamValues walks paramBuff and uses the query
        // names initParameters stores.
        initParameters(reportNames);
        importParamValues(true);
        for (int k = 0; k < reportNames.length; k++) {
        	Vector params = (Vector) reportParams.get(reportNames[k]);
        	// Each report's list, possibly null, is expanded by getNestedParams and then ordered
        	// by the set's sort parameters before being stored back.
        	params = sortParams(getNestedParams(params, null, null), sortParams);
          	reportParams.put(reportNames[k], params);
       
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.initPramBuff("+Tools.toString(reportNames)+"): " + reportParams);
        	JRLog.trace(6,"End of ParameterEnv.initPramBuff(), all param: " + paramBuff);
        }
    }


    /**
     * Get the hashtable of report name --> parameters Vector
     * 
     * @return Hashtable
     * 
     */

    public Hashtable getReportParameters() throws JRScheduleException {
        // Returns a new table keyed by the current report names, but the vectors in it are the
        // same objects held in reportParams, so changing them changes this instance.
        Hashtable rptbuff = new Hashtable();

        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.getReportParameters("+Tools.toString(reportNames)+")");
        }
        
        if(reportNames != null){
	        for (int i = 0; i < reportNames.length; i++) {
	            rptbuff.put(reportNames[i], reportParams.get(reportNames[i]));
	        }
        }
        
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.getReportParameters("+Tools.toString(reportNames)+"): " + rptbuff);
        }
        
        return rptbuff;
    }


    /**
     * Adds one report's parameters from four sources, container parameters, names referenced by
     * each used data set's query, names parsed from the query text, and data-set mapping names, to
     * paramBuff and the report's list. A name already buffered reuses its existing descriptor, so
     * reports sharing a parameter share one object, and a report lists each descriptor at most
     * once.
     */
    private void collectReportParams(String rptname) throws JRScheduleException {
        //collect template params into report param and param buff        
        Hashtable tempParams = getTemplateParameters(rptSetFullInfo.getReportDirectInfo(rptname), rptSetFullInfo.getReportFullInfo(rptname));

        String paramName;
        ParamDesc pd;
        if (tempParams != null && !tempParams.isEmpty()) {
	        Vector paramsUsed = (Vector) reportParams.get(rptname);
	        if (paramsUsed == null) {
	            paramsUsed = new Vector();
	            reportParams.put(rptname, paramsUsed);
	        }
	
	        for (Enumeration enu = tempParams.keys(); enu.hasMoreElements();) {
	            String tempKey = (String) enu.nextElement();
	            // Container names are upper-cased to match buffer keys; referenced-query and
	            // mapping names below are used as given, and SQL names are upper-cased too.
	            paramName = tempKey.toUpperCase();
	            addParamReport(paramName, rptname);
	            //update param buff
	            if (!paramBuff.containsKey(paramName)) {
	                // The descriptor is looked up in the universe with the container's data source
	                // as scope.
	                pd = UniverseTools.getParamDesc(paramName, unv, (String) tempParams.get(tempKey));
	                if(JRLog.isTrace(6)){
	                	JRLog.trace(6,"put parameter into parameter buffer: " + pd);
	                }
	                paramBuff.put(paramName, pd);
	                //update params for a report
	                paramsUsed.add(pd);
	            } else {
	                if (!paramsUsed.contains(paramBuff.get(paramName)))
	                    paramsUsed.add(paramBuff.get(paramName));
	            }
	        }
        
        }
        String s;
        
        String[] dataSetNames = null;
        String[] refQueryParams = null;
        String[] sqlParams = null;
        String[] mappingNames = null;
        DataSetFullInfo dataSetInfo = null;
        
        JetUQueriable uq = null;
        // Only data sets used by this report are visited; a name without data set info is skipped.
        dataSetNames = rptSetFullInfo.getUsedDataSetNames(new String[]{rptname});
        for(int i = 0; i < dataSetNames.length; i ++){
        	dataSetInfo = (DataSetFullInfo) rptSetFullInfo.getDataSetInfo(dataSetNames[i]);
        	if(dataSetInfo == null){
        		continue;
        	}
	    
            refQueryParams = rptSetFullInfo.getQueryParamNames(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
            sqlParams = null;

            // A parser is created only when the universe resolves the data source and query to a
            // queriable; otherwise only referenced and mapping names are collected for this data
            // set.
            uq = (JetUQueriable) unv.getQueriableByResourceName(dataSetInfo.getDataSourceName(), dataSetInfo.getQueryName());
			if(uq != null){
				IParseParametersForQuery parser = null;
				try{
					parser = ParseParametersForQueryFactory.CreateParseParametersForQuery(unv, dataSetInfo.getDataSourceName(),dataSetInfo.getQueryName());
				}catch(Exception ex){
					// Parser failures are wrapped with the query name so the caller can tell which
					// query failed.
					throw new JRScheduleException(220018,new String[]{dataSetInfo.getQueryName()},ex);
				}
				if (parser != null) {
					JRLog.trace(6, "sql query.");
					// For a JetUQuery the runtime environment can supply the where clause: a named
					// where portion is preferred, else the where string, which may be null, is
					// used; other queriables list their parameters directly.
					String wherePortion = runtimeEnv.getWherePortion(dataSetInfo.getDataSourceName(),
							dataSetInfo.getQueryName());
					String whereName = runtimeEnv.getWhereName(dataSetInfo.getDataSourceName(),
							dataSetInfo.getQueryName());
					try{
						if(uq instanceof JetUQuery){
							if(whereName != null){
								sqlParams = parser.getParameterNamesInSqlQueryByWherePortionName(whereName, null);
							}else{
								sqlParams = parser.getParameterNamesInSqlQueryByWherePortionString(wherePortion, null);
							}
						}else{
							sqlParams = parser.getParameterNamesInQuery();
						}
					}catch(Exception ex){
						throw new JRScheduleException(220018,new String[]{dataSetInfo.getQueryName()},ex);
					}
				}
	        }

            // The list can still be missing when the report had no container parameters, so it is
            // created here.
            Vector paramsUsed = (Vector) reportParams.get(rptname);
            if (paramsUsed == null) {
                paramsUsed = new Vector();
                reportParams.put(rptname, paramsUsed);
            }
            if(refQueryParams != null){
	            for (int j = 0; j < refQueryParams.length; j++) {
	                addParamReport(refQueryParams[j], rptname);
	                if (!paramBuff.containsKey(refQueryParams[j])) {
	                    pd = UniverseTools.getParamDesc(refQueryParams[j], unv, dataSetInfo.getDataSourceName());
	                    // A name the universe cannot resolve is still recorded in paramReports but
	                    // stays out of paramBuff and the report list.
	                    if (pd != null) {
	                        paramBuff.put(refQueryParams[j], pd);
	                        paramsUsed.add(pd);
	                    }
	                } else {
	                    if (!paramsUsed.contains(paramBuff.get(refQueryParams[j])))
	                        paramsUsed.add(paramBuff.get(refQueryParams[j]));
	                }
	            }
            }

            if (sqlParams != null) {
                for (int j = 0; j < sqlParams.length; j++) {
                    s = sqlParams[j].toUpperCase();
                    addParamReport(s, rptname);
                    if (!paramBuff.containsKey(s)) {
                        pd = UniverseTools.getParamDesc(s, unv, dataSetInfo.getDataSourceName());
                        if (pd != null) {
                            paramBuff.put(s, pd);
                            paramsUsed.add(pd);
                        }
                    } else {
                        if (!paramsUsed.contains(paramBuff.get(s)))
                            paramsUsed.add(paramBuff.get(s));
                    }
                }
            }
            
            // Mapping names obtained with argument 1 are collected the same way, as given without
            // upper-casing.
            mappingNames = dataSetInfo.getMappingNames(1);
            if(mappingNames != null){
            	for(int j = 0; j < mappingNames.length; j ++){
		    		addParamReport(mappingNames[j], rptname);
	                if (!paramBuff.containsKey(mappingNames[j])) {
	                    pd = UniverseTools.getParamDesc(mappingNames[j], unv, dataSetInfo.getDataSourceName());
	                    paramBuff.put(mappingNames[j], pd);
	                    paramsUsed.add(pd);
	                } else {
	                    if (!paramsUsed.contains(paramBuff.get(mappingNames[j])))
	                        paramsUsed.add(paramBuff.get(mappingNames[j]));
	                }
            	}
            }
        }

    }

    /**
     * Marks each merged parameter: a name listed in allGroupParams gets beColumn 1, and if it is
     * bound to a name outside that list, the bound descriptor in paramBuff gets 5 and receives the
     * sort-order values. A parameter still at 0 afterwards gets 4 when isBindColumn accepts it.
     */
    private void resolveBindings(Hashtable params) throws JRScheduleException {
        java.util.Iterator it = params.keySet().iterator();
        String paramName;
        String bindName;
        ParamDesc pd, pdr;

        while (it.hasNext()) {
            paramName = (String) it.next();
            pd = (ParamDesc) params.get(paramName);
            if (allGroupParams.contains(paramName)) {
                pd.setBeColumn(1);
                bindName = pd.getBinding();
                if (bindName != null && bindName.length()>0) {
                    bindName = bindName.toUpperCase();
                    if (!allGroupParams.contains(bindName)) {
                        // The bound descriptor is looked up in paramBuff, where putParameter
                        // placed binding targets during initParameters.
                        pdr = (ParamDesc) paramBuff.get(bindName);
                        pdr.setBeColumn(5);

                        try {
                            initSortOrderParameter(pdr,this.runtimeEnv.getLocale());
                        }catch(InvalidParameterException ex){
                            // A failure to set the order values is reported with the binding name.
                            throw  new JRScheduleException(220057,new String[]{bindName},ex);
                        }
                    }
                }
            }
            if(pd.getBeColumn() == 0)
            {
            	if(isBindColumn(pd)){
            		pd.setBeColumn(4);
            	}
            }
        }
    }

    /**
     * Computes query names only for parameters not yet mapped, so each name is resolved once per
     * instance; a parameter used by no container group gets no entry.
     */
    private void collectQueryNames(String[] reportNames, Hashtable params){
    	Iterator iterator = params.keySet().iterator();
        String[] query;
        while(iterator.hasNext()) {
            String paramName = (String)iterator.next();

            if (!paramQueryNames.containsKey(paramName)) {
                query = getQueryNames(reportNames, paramName);
                if (query!=null)
                    paramQueryNames.put(paramName, query);
            }
        }
    }

    public void initParameters(String[] reportNames) throws JRScheduleException {
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.initParameters("+Tools.toString(reportNames)+") ");
        }
        
        for (int i = 0; i < reportNames.length; i++) {
            collectReportParams(reportNames[i]);
        }

        // The buffer is both destination and source; putReferencedParameters walks a copy, so
        // descriptors added while following bindings and imports do not disturb that walk.
        Hashtable referencedParams = paramBuff;
        putReferencedParameters(paramBuff, referencedParams);

        // Group parameters and the merged table are built after the closure so bound and imported
        // parameters added to report lists are included.
        initAllGroupParams(reportNames);
		Hashtable params = getParameters();
        resolveBindings(params);
        collectQueryNames(reportNames, params);

        
        // Prompts are localised in place on paramBuff only when the runtime environment carries
        // NLS settings.
        if(this.runtimeEnv.getNLSParam() != null){
        	ObjectLogicFactory.getNLSLogic().doParameterPromptNLS(runtimeEnv.getNLSParam(), paramBuff, new Hashtable());
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.initParameters(): " + reportParams);
        	JRLog.trace(6,"End of ParameterEnv.initParameters(), all param: " + paramBuff);
        }
    }

    /**
     * Scans each report's containers and collects, without duplicates, the query names of
     * containers whose group parameters contain paramName; reports whose template fails to parse
     * are skipped. For example, a parameter grouped in containers over Q1, Q1 and Q2 yields [Q1,
     * Q2].
     */
    private String[] getQueryNames(String[] reportNames, String paramName) {
        Vector qnames = new Vector();
        String queryName;
        String[] DataMappingNames = null;
        ReportFullInfo rptFullInfo;
        DataContainerFullInfo dataMapFullInfo;
        // This local hides the field of the same name and holds one container's group list at a
        // time.
        Vector allGroupParams = null;
        ReportDirectInfo rptDirInfo = null;
        
        for(int i = 0; i < reportNames.length; i ++){
        	try{
        		rptDirInfo = rptSetFullInfo.getReportDirectInfo(reportNames[i]);
        	}catch(JRTemplateParseException ex){
        		rptDirInfo = null;
        	}
        	rptFullInfo = rptSetFullInfo.getReportFullInfo(reportNames[i]);
        
	        if (rptDirInfo != null) {
	            DataMappingNames = rptDirInfo.getAllDataContainerName();
	            if(DataMappingNames != null){
	            	for (int j = 0; j < DataMappingNames.length; j++) { 
		                dataMapFullInfo = rptFullInfo.getContainerFullInfo(DataMappingNames[j]);
		                if (dataMapFullInfo != null) {
		                	allGroupParams = dataMapFullInfo.getGroupParams();
		                    if (allGroupParams != null) {
				                if (allGroupParams.contains(paramName)) {
				                    queryName = rptDirInfo.getContainerDirectInfo(dataMapFullInfo.getInstName()).getQueryName();
				                    if (!qnames.contains(queryName)) {
				                        qnames.addElement(queryName);
				                    }
				                }	                	
		                    }
		                }
		            }
	            }
	        }
        }

        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.getQueryNames(): paramName=" + paramName + ", " + qnames);
        }

        // An empty result becomes null, which collectQueryNames uses to store nothing for the
        // name.
        return qnames.isEmpty()?null:((String []) qnames.toArray(new String[qnames.size()]));
    }

    /**
     * Rebuilds sortedParamNames from the current paramBuff keys; a null or empty buffer leaves it
     * empty.
     */
    private void sortParameters() {
    	sortedParamNames.clear();
        if (paramBuff == null || paramBuff.isEmpty())
            return;
        int i = 0;
        String[] names = new String[paramBuff.size()];

        for (Iterator iter = paramBuff.keySet().iterator(); iter.hasNext(); ) {
            names[i++] = (String) iter.next();
        }

        names = new ParameterSortor(names, paramBuff).sort();
        for(int j = 0; j < names.length; j ++)
            sortedParamNames.addElement(names[j]);
        if(JRLog.isTrace(6)){        	
        	JRLog.trace(6,"ParameterEnv.sortParameters(), result: " 
        			 + Tools.toString(sortedParamNames));
        }        
    }

    /**
     * Changes only a descriptor marked 5: its values become ASCENDING and DESCENDING and index 0
     * is applied as default, returning true; any other descriptor is left untouched and false is
     * returned. resolveBindings sets the mark just before calling.
     */
    private boolean initSortOrderParameter(ParamDesc pd, Locale locale) throws InvalidParameterException{
        int defaultIndex = 0;
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.initSortOrderParameter()..., pd: " + pd);
        }
        
        if (pd.getBeColumn() != 5){
        	if(JRLog.isTrace(6)){
            	JRLog.trace(6,"pd.getBeColumn(): " + pd.getBeColumn());
            	JRLog.trace(6,"End of ParameterEnv.initSortOrderParameter(), not sort order parameter, return false!");
            }
            return false;
        }

        java.util.Vector orders = new java.util.Vector();
        for (int k = 0; k < SORT_ORDERS.length; k++)
            orders.addElement(SORT_ORDERS[k]);

        pd.setValues(orders, locale);

        applyDefaultIndex(pd, defaultIndex);
        return true;

    }

    /**
     * Sets the default index unless the parameter is multi-valued with all values selected, so an
     * all-selected choice is not narrowed to one item.
     */
    private void applyDefaultIndex(ParamDesc param, int defaultIndex) {
        if (!param.isMultipleValue() || !param.isAllSelected()) {
            param.setDefaultIndex(defaultIndex);
		}
    }


    /**
     * Runs putParameter for each descriptor in a snapshot of parameters and returns false if any
     * binding or import target was not found. putParameter is evaluated before the running result,
     * so every descriptor is processed even after a failure.
     */
    private boolean putReferencedParameters(Hashtable referenced, Hashtable parameters) {
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.putReferencedParameters()..., dest: " + referenced + " src: " + parameters);
        }
        
        boolean result = true;

        if (parameters != null && !parameters.isEmpty()) {
            Iterator iter = new Hashtable(parameters).values().iterator();

            while (iter.hasNext()) {
                ParamDesc pd = (ParamDesc) iter.next();
                result = putParameter(referenced, pd) && result;
            }
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.putReferencedParameters()..., return: " + result);
        }
        
        return result;
    }

    /**
     * Adds pd under its upper-cased name when absent, then pulls in its binding target and import
     * parameters, looking each up in pd's data source first and then anywhere in the universe. New
     * targets are appended to the lists of every report that uses pd according to paramReports.
     * Imports are also registered in paramReports and expanded recursively, so import chains are
     * followed; binding targets are not expanded further. Returns false when a target is unknown.
     */
    private boolean putParameter(Hashtable dest, ParamDesc pd) {
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.putParameter()..., dest: " + dest + " pd: " + pd);
        }
        
        String paramName = pd.getName().toUpperCase();

        if (!dest.containsKey(paramName)) {
            if(JRLog.isTrace(6)){
            	JRLog.trace(6,"put referenced parameter: " + pd);
            }
            dest.put(paramName, pd);
        }
               
        String dataSource = pd.getDataSource();
        boolean result = true;
        
        String bindName = pd.getBinding();

        if (bindName != null && !bindName.equals("")) {
            bindName = bindName.toUpperCase();
            ParamDesc pdr;

            // A binding target already in dest is left as is and is not added to report lists
            // again.
            if (!dest.containsKey(bindName)) {
                pdr = UniverseTools.getParamDesc(bindName, unv, dataSource);
                if (pdr == null){
                	pdr = UniverseTools.getParamDesc(bindName, unv);
                }
                if (pdr == null) {
                    result = false;
                    if (JRLog.isTrace(5)){
                    	JRLog.trace(5,"parameter: " + bindName + " don't exist!");
                    }
                }else{
                    dest.put(bindName, pdr);
                    // The reports come from paramReports under pd's upper-cased name, filled
                    // during collectReportParams or for earlier imports.
                    Vector reports = (Vector) paramReports.get(paramName);
                    for(int i = 0; i < reports.size(); i ++){
                    	((Vector) reportParams.get(reports.get(i))).add(pdr);
                    }                    
                }
            }
        }
        
        Vector importParams = pd.getImportParams();
	 	if(importParams != null && !importParams.isEmpty())
	 	{
	 		for(int i = 0; i < importParams.size(); i ++){
	 			String importParam = (String) importParams.elementAt(i);
	 			importParam = importParam.toUpperCase();
	 			// Only names not yet in dest are looked up, and pd itself is added before its
	 			// imports are visited, so a cycle such as A importing B importing A stops.
	 			if (!dest.containsKey(importParam)) {
	 				ParamDesc pdr = UniverseTools.getParamDesc(importParam, unv, dataSource);
	 	            if (pdr == null){
	 	            	pdr = UniverseTools.getParamDesc(importParam, unv);
	 	            }
	 	            
	 	            if (pdr == null) {
	 	                result = false;
	 	                if (JRLog.isTrace(5)){
	 	                	JRLog.trace(5,"parameter: " + importParam + " don't exist!");
	 	                }
	 	            }else{
	 	            	Vector reports = (Vector) paramReports.get(paramName);
	 	            	for(int j = 0; j < reports.size(); j ++){
	 	            		((Vector) reportParams.get(reports.get(j))).add(pdr);
	 	            		// The import is registered for the same reports before the recursive
	 	            		// call, so its own targets reach those report lists too.
	 	            		addParamReport(importParam, (String) reports.get(j));
	 	            	}	 	            	
	 	            	result = putParameter(dest, pdr) && result;
	 	            }
	 			}
	 		}
	 	}
            
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.putParameter()..., return: " + result);
        }
        return result;
    }

    /**
     * Get all parameters used by the report set without re-initializing
     * the parameter runtime information.
     * 
     * @return Hashtable
     */

    public Hashtable getAllParameters() throws JRScheduleException {
        // Returns the buffer as it stands, without rebuilding.
        return getAllParameters(false);
    }

    /**
     * Get all parameters used by the report set.
     * 
     * @param isFull re-initialize the parameter runtime information
     * if this argument is true
     * 
     * @return Hashtable
     */

    public Hashtable getAllParameters(boolean isFull)
        throws JRScheduleException {
        // With isFull true the whole build is redone first. The returned table is paramBuff
        // itself, so caller changes affect this instance.
        if (isFull) {
            init();
        }
        return paramBuff;
    }

    /**
     * Get parameters used by the reports of the report set. 
     * 
     * @return Hashtable
     */

    public Hashtable getParameters() throws JRScheduleException {
        // Merges the lists of the current reports into a new table keyed by upper-cased name; a
        // descriptor shared by several reports appears once and reports without a list are
        // skipped.
        Hashtable params = new Hashtable();
        Vector ps = null;
        ParamDesc pd;
        for (int i = 0; i < reportNames.length; i++) {
            ps = (Vector) reportParams.get(reportNames[i]);
            if(ps != null){
	            for (int j = 0; j < ps.size(); j++) {
	                pd = (ParamDesc) ps.get(j);
	                params.put(pd.getName().toUpperCase(), pd);
	            }
            }
        }
        return params;
    }

    /**
     * Imports external values when the report set asks for it, fills group parameters with the
     * fields their queries provide, then optionally initialises runtime values. Checked failures
     * are wrapped as JRScheduleException; it returns true whenever it returns normally.
     */
    private boolean importParamValues(boolean showValues) throws JRScheduleException {
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.importParamValues()..., getShowValues: " + showValues);
        }
        
        // Buffer keys are copied into an array before values change; the later loops walk this
        // array.
        int i = 0;
        String[] params = new String[paramBuff.size()];

        for (Enumeration k = paramBuff.keys(); k.hasMoreElements(); ) {
            params[i++] = (String) k.nextElement();
        }
        sortParameters();
        // External import runs only when the report set's automatic parameter list flag is off;
        // the importer class name comes from the report set.
        if (!reportSet.paraListAuto.get()) {
	        if(JRLog.isTrace(6)){
	        	JRLog.trace(6,"import values from user interface importParamValues.");
	        }	        	
        	try{
        		importValues(reportSet.importParamValues.get(), params);
        	}catch(InvalidParameterException ex){
        		throw new JRScheduleException(220014,ex);
        	}catch(ClassNotFoundException ex){
        		throw new JRScheduleException(220014,ex);        	
        	}catch(InstantiationException ex){
        		throw new JRScheduleException(220014,ex);
        	}catch(IllegalAccessException ex){
        		throw new JRScheduleException(220014,ex);
        	}
        }

        //set paramDesc column name.
        java.util.Vector fields = null;

        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"set col names from list in main report...");
        }
        
        try{
	        for (int j = 0; j < params.length; j++) {
	        	// For each parameter, the group fields shared by all of its queries become its
	        	// value list; a parameter without query names gets null and setColumnValues leaves
	        	// it unchanged.
	        	fields=getGroupFields(params[j], (String[])paramQueryNames.get(params[j]));
				if(JRLog.isTrace(6)){
					JRLog.trace(6,"set col names from list in query. values: " + fields);
				}				
	        	setColumnValues(fields, new String[] { params[j] });	
	        }
        }catch(InvalidParameterException ex){
        	throw new JRScheduleException(220014,ex); 
        }
        
        if(showValues) {
	        try {
	        	if(JRLog.isTrace(6)){
	        		JRLog.trace(6,"get show value...");
	        	}
	        	// Runtime values are computed after imports and column values are applied.
	        	getShowValues();
	        }catch(java.sql.SQLException sqlEx){
	        	JRLog.trace(6,sqlEx);
	        	throw new JRScheduleException(220052,new String[]{sqlEx.getMessage()},sqlEx);
	        }catch (ClassNotFoundException ex) {
	        	JRLog.trace(6, ex);
	            throw new JRScheduleException(220014, ex);
	        }catch (InvalidParameterException ex) {
	        	JRLog.trace(6, ex);
	            throw new JRScheduleException(220014, ex);
	        }
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.importParamValues(): " + reportParams);
        	JRLog.trace(6,"End of ParameterEnv.importParamValues(), all param: " + paramBuff);
        }
        return true;
    }


    /**
     * Walks parameters in sorted order and runs initParamRuntime only on those marked 4 by
     * resolveBindings; a sorted name no longer in the buffer is skipped.
     */
    private void getShowValues() throws java.sql.SQLException, ClassNotFoundException, InvalidParameterException {
        Hashtable paramBuff = this.paramBuff;
        ParamDesc pd = null;
        for (int i = 0; i < sortedParamNames.size(); i++) {
            pd = (ParamDesc) paramBuff.get(sortedParamNames.elementAt(i));
            if(pd == null){
            	continue;
            }
            
            if(JRLog.isTrace(6)){
            	JRLog.trace(6,"for parameter + " + pd.getName());
            }
                       
            if(pd.getBeColumn() == 4)
            {
            	JRLog.trace(6,"PSEUDO");
                initParamRuntime(pd);
            }
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.initParamValue().");
        }
    }

    /**
     * For each named parameter still marked 1, replaces its values with the field names, keeps the
     * old default when it is among them and otherwise uses index 0, then moves the mark to 2. For
     * example, default REGION with fields [CITY, REGION] gives index 1, default ZIP gives 0. A
     * null field list changes nothing.
     */
    private void setColumnValues(Vector fnames, String[] pnames) throws InvalidParameterException {
        ParamDesc pd = null;

        if (fnames != null) {
            for (int i = pnames.length; i-- > 0; ) {
                pd = (ParamDesc) paramBuff.get(pnames[i]);
                if(pd != null){
	                if (pd.getBeColumn() == 1) {
	                	try{
		                    String def = pd.getDefaultValue();
		
		                    pd.setValues(fnames, null);
		
		                    int j = fnames.indexOf(def);
		                    j = (j == -1) ? 0 : j;
		
		                    pd.setDefaultIndex(j);
		                    pd.setBeColumn(2);
	                	}catch(InvalidParameterException ex){
	                		throw ex;
	                	}
	                }
                }
            }
        }
    }

    /**
     * Intersects the group fields available in each named query under the parameter's data source;
     * null is returned when there are no query names or no descriptor. For example, [A,B,C] from
     * Q1 and [B,C,D] from Q2 give [B,C].
     */
    private Vector getGroupFields(String paramName, String[] qNames) {
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.getGroupFields()..., paramName: " + paramName + " queryNames: " + Tools.toVector(qNames));
        }
        
        Vector fields = null;
        if (qNames == null){
            return null;
        }

        ParamDesc pd = (ParamDesc) paramBuff.get(paramName);
        if(pd == null){
        	if(JRLog.isTrace(6)){
        		JRLog.trace(6,"End of ParameterEnv.getGroupFields(), return null.");
        	}
        	return null;
        }
        
        Vector fs = null;
        for (int i = 0; i < qNames.length; i++) {
            if (qNames[i] != null) {
                fs = getAvlGroupFields(pd.getDataSource(), qNames[i]);
                // A null list from a query is ignored; if the first lists are null, the next
                // non-null one starts the intersection.
                if (fields == null) {
                    // copy so that intersecting does not change the cached vector
                    fields = (fs == null) ? null : new Vector(fs);
                } else if (fs != null) {
                    // The loop stops once the intersection has shrunk to nothing, since later
                    // queries cannot add fields back.
                    if (fields.retainAll(fs) && fields.isEmpty()) {
                        break;
                    }
                }
            }
        }
        
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.getGroupFields(), return: " + fields);
        }
        
        return fields;
    }

    /**
     * Available group fields per data source and query, created on first use and kept for the life
     * of the instance, so parameters sharing a query hit the universe once.
     */
    private Hashtable groupFieldCache = null;

    private Vector getAvlGroupFields(String dataSource, String queryName) {
        Vector values = null;
        if(this.groupFieldCache == null){
        	groupFieldCache = new Hashtable();
        }
        
        KeyDataSourceQuery key = new KeyDataSourceQuery(dataSource, queryName);
		values = (Vector) groupFieldCache.get((Object)key);
		if(values == null){
			values = UniverseTools.getAvlGroupFields(unv, dataSource, queryName);
			//put it to Hashtable
			groupFieldCache.put((Object)key, (Object)values);				
		}
		
        return values;
    }

    //paramNames are all params
    private void importValues(String clazz, String[] paramNames)
        throws InvalidParameterException, ClassNotFoundException, InstantiationException, IllegalAccessException{
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"ParameterEnv.importValues()..., clazz: " + clazz + " paramName: " 
        		 + Tools.toString(paramNames));
        }
        
        // The importer class is loaded by name and created through its no-argument constructor,
        // then asked for values of all buffered names; nothing happens with no class name or no
        // parameters.
        if (clazz != null && clazz.length() != 0 &&
                paramNames != null && paramNames.length > 0) {

            ImportParamValues imp = (ImportParamValues) Class.forName(clazz).newInstance();
            Hashtable values = imp.promptValues(paramNames);

            if(JRLog.isTrace(6)){
            	JRLog.trace(6,"get values: " + values);
            }
            
            if(values != null) {
                boolean b = false;
                String key;
                Vector vs = null;
                ParamDesc pd;
                // Each returned key is looked up in paramBuff and its value is read as a Vector.
                for (Enumeration en = values.keys(); en.hasMoreElements(); ) {
                	Vector showvalues = null;
                    key = (String) en.nextElement();

                    vs = (Vector) values.get(key);
                    
                    pd = (ParamDesc) paramBuff.get(key);

                    // Parameters marked 5 or set to use the current date keep their own values.
                    if (pd.getBeColumn() == 5 || pd.isUseCurrentDate() || pd.isUseCurrentDateWhenBlank()) {
                        continue;
                    }
                    b = vs.isEmpty();
                    // An empty imported list is applied only to non-column parameters; a column
                    // parameter keeps its values when nothing is imported.
                    if (!pd.isColumn() || (pd.isColumn() && !b)) {
                    	
                    	// For parameters marked 4, the imported vector holds the values at index 0
                    	// and optional display names at index 1; names are shown only when their
                    	// count matches the values. For example, values [1,2] with names
                    	// [North,South] show North and South; with one name the values themselves
                    	// are shown.
                    	if(pd.getBeColumn() == 4 && !b)
                    	{
                    		try{
                    			Vector names = null;
	                    		Vector tempvalues = (Vector) vs.elementAt(0);
	                    		if(vs.size() > 1){
		                    		names = (Vector) vs.elementAt(1);
	                    		}
	                    		pd.setValues(tempvalues, null);
	                    		applyDefaultIndex(pd, 0);
                            	showvalues = (names != null && tempvalues.size() == names.size()) ? names : tempvalues;
                            	
                            	pd.setShowValues(showvalues);
                    		}catch(ClassCastException ex){
                    			// A differently shaped import is logged and the parameter keeps
                    			// its previous values.
                    			JRLog.error(1,ex);
                    		}
                    	}else{
	                        pd.setValues(vs, null);
	                        applyDefaultIndex(pd, 0);
	                        // A group parameter given imported values moves from 1 to 3, so
	                        // setColumnValues, which acts only on 1, does not overwrite them
	                        // afterwards.
	                        if (pd.getBeColumn() == 1) {
	                            pd.setBeColumn(3);
	                        }
                    	}
                    }
                    if (!b)
                        applyDefaultIndex(pd, 0);
                }
            }
        }
        if(JRLog.isTrace(6)){
        	JRLog.trace(6,"End of ParameterEnv.importValues().");
        }
    }

    /**
     * Re-expands and re-sorts the list of every report that uses paramName through getNestedParams
     * with the given key type, stores each result back, and returns the last report's list as an
     * array.
     */
    protected ParamDesc[] processParametersTypeParams(String paramName, String keyType){
    	Vector result = null; //assume the paramName is the one whose values will be changed.
    	// The name is upper-cased to match the keys of paramReports.
    	Vector reportNames = (Vector)paramReports.get(paramName.toUpperCase()); 
    	if(reportNames != null){
	    	for(int i = 0; i < reportNames.size(); i ++){
	    		result = (Vector) reportParams.get(reportNames.get(i));
	            result = sortParams(getNestedParams(result, paramName, keyType), sortParams);
	            reportParams.put(reportNames.get(i), result);
	            if(JRLog.isTrace(6)){
	            	JRLog.trace(6,"ReportSetParamEnvImpl.processParametersTypeParams():" +
	            			"report is " + reportNames.get(i) + ",params: " + result);
	            }
	    	}
    	}
        return (ParamDesc[]) (result.toArray(new ParamDesc[0]));
    }

    public void clear(){
    	if(JRLog.isTrace(6)){
    		JRLog.trace(6,"ParameterEnv.clear()");
    	}	
    	// paramBuff is cleared before being dropped, so a caller holding the table from
    	// getAllParameters sees it empty too.
    	this.paramBuff.clear();
    	paramBuff = null;
    	reportParams.clear();
    	paramReports.clear();
    	allGroupParams = null;
    	sortedParamNames = null;
    	sortParams = null;
    	paramQueryNames.clear();
    	unv = null;
        reportSet = null;
        rptSetFullInfo = null;
        rptSetDirInfo = null;
        runtimeEnv = null;
    }

    /**
     * Rebuilds the parameters in a second instance over the same universe, reports, runtime
     * environment, data source and catalog key, then merges the result so descriptors whose mark
     * did not change keep their current values. Returns true when it returns normally.
     */
    public boolean update()	throws JRScheduleException{
        boolean result = true;
                
        if (rptSetDirInfo != null) { 
            rptSetFullInfo = RptSetInfoFactory.createRptSetFullInfo(rptSetDirInfo, unv);
            if(JRLog.isTrace(6)){
            	JRLog.trace(6,"ParameterEnv: update(), end of createRptSetFullInfo:" + rptSetFullInfo);
            }
        }
        // The new info carries the full info built above together with this instance's report
        // names and environment.
        ReportSetParameterEnvInfo newInfo = new ReportSetParameterEnvInfo
		(unv,rptSetFullInfo,null,this.reportNames,runtimeEnv,ds,this.catalogKey);
			   
		//to copy from newParaEnv to this.paramBuff,and this.reportParams.
		ReportSetParameterEnvImpl newParamEnv = new ReportSetParameterEnvImpl(newInfo,false);
		Hashtable newParamBuff = newParamEnv.getAllParameters();
		Hashtable newReportParms = newParamEnv.getReportParameters();
		if (JRLog.isTrace(6)) {
	        JRLog.trace(6,"ReportSetParamEnvImpl.update():newParamBuff= "
        			      + newParamBuff + ",newRptParams= " + newReportParms);
			  }
		this.syncParamBuff(newParamBuff, newReportParms);
		if (JRLog.isTrace(6)) {
	        JRLog.trace(6,"ReportSetParamEnvImpl.updated():updated paramBuff=" 
        			    + this.paramBuff + ",rptParams= " + this.reportParams);
		}
        return result;
	}
    
    
    /**
     * Keeps old descriptors whose name still exists, replacing those whose beColumn changed, drops
     * names that disappeared, adds new names, then rebuilds each report's list by name from the
     * merged buffer so lists point at the kept descriptors. For example, old {A,B} and new {B,C}
     * give A dropped, B kept or replaced and C added. Matched keys are removed from newParamBuff
     * as a side effect.
     */
    private void syncParamBuff(Hashtable newParamBuff, Hashtable newReportParms){
		Enumeration enu = this.paramBuff.keys();
		while(enu.hasMoreElements()){
		   String key = (String)enu.nextElement();
		   ParamDesc checkPD = (ParamDesc)newParamBuff.get(key);
		   if(checkPD != null){
			   this.updateParamDesc(checkPD,newParamBuff);
			   newParamBuff.remove(key);
		   }else{
			  this.paramBuff.remove(key);
		   }
		}
		enu = newParamBuff.keys();
		while(enu.hasMoreElements()){
          String key = (String)enu.nextElement();
          ParamDesc pd = (ParamDesc)newParamBuff.get(key);
          // Only names unmatched in the first pass remain, so each is new to this buffer.
          paramBuff.put(key.toUpperCase(), pd);
		}
				
		Enumeration enurp = newReportParms.keys();
		this.reportParams.clear();
		Object rpt;
		while(enurp.hasMoreElements()){
             rpt = enurp.nextElement();
             Vector oldParams = (Vector)newReportParms.get(rpt);	         
	     	 // replace the new value for the param which may have been replaced
			 Vector newParams = new Vector();
			 for(int i = 0; i < oldParams.size(); i ++){
				 newParams.add(this.paramBuff.get(((ParamDesc)oldParams.get(i)).getName().toUpperCase()));
			 }
			 reportParams.put(rpt,newParams);
		}
	}
	
	//replace the buffered parameter when its beColumn differs from the new one.
	private void updateParamDesc(ParamDesc newPd,Hashtable newParamBuff){
		// Called only for names enumerated from paramBuff; when the marks are equal the old
		// descriptor and its current values stay in place.
		String key = newPd.getName().toUpperCase();
		ParamDesc oldPd = (ParamDesc)paramBuff.get(key);
		if(oldPd.getBeColumn() != newPd.getBeColumn()){	
			paramBuff.put(key,newPd);
		}
	}
}
