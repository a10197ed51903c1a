package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.dataservice.api.JDataService;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUUniverse;
import jet.universe.tools.UniverseTools;
import jet.util.ValueListFetcherContextImpl;

public abstract class ParameterFormEnvImpl implements ParameterFormEnv {
	Vector parameters;
	Hashtable paramTable;

	protected JetUUniverse unv;
	protected JetRptReportSet rptset;
	protected RuntimeEnv runenv;
	protected JDataService ds;
	protected CatalogKey catalogKey;

	Vector dataSourceNames;

	/**
	 * return all defined parameters
	 * 
	 * @return ParamDesc[]
	 * @exception jet.rptservice.api.exception.JRScheduleException
	 */
	@Override
	public ParamDesc[] getAllParameters()
			throws JRScheduleException {
		int size = (parameters == null) ? 0 : parameters.size();
		ParamDesc[] params = new ParamDesc[size];
		for (int i = 0; i < size; i++)
			params[i] = (ParamDesc) parameters.get(i);
		return params;
	}

	/**
	 * this function will be called when a parameters value changes. and return
	 * all parameters which need to be update according to current value
	 * since these params may has this param in their condition/value list
	 * 
	 * @param uRIParamid -
	 *            parameterid or the argument of JRURL option
	 * @param value -
	 *            for single value parameter, it is value
	 * @return ParamDesc[] - the parameters referring to that parameter, sorted.
	 * @exception jet.exception.InvalidParameterException
	 */
	@Override
	public ParamDesc[] paramValueChanged(String uRIParamid, String value)
			throws InvalidParameterException {
		ParamDesc param = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "paramValueChanged() :"	+ uRIParamid + "," + value + "," + paramTable);
		if (paramTable == null || uRIParamid == null)
			return null;
		ParamDesc curParam = (ParamDesc) paramTable.get(uRIParamid.toUpperCase());
		if (JRLog.isTrace(6))
			JRLog.trace(6, "paramValueChanged() curParam:"	+ curParam);
		if (curParam == null)
			return null;
		if (value == null)
			value = curParam.getDefaultValue();

		if (curParam.IsParameters())
			return processParametersTypeParams(uRIParamid, value);

		addReferedParameters(paramTable, paramTable);
		Vector relatedPara = curParam.getReferedBy();

		if(JRLog.isTrace(6))
			JRLog.trace(6,"paramValueChanged(),relatedPara:" + relatedPara);
		try {
			curParam.setValue(value, runenv.getLocale());
		} catch (Exception e) {
			if(JRLog.isError(1))
				JRLog.error(1, e);
		}
		
		if (relatedPara == null || relatedPara.isEmpty())
			return null;

		ParamDesc[] readyForsortparamDesc = new ParamDesc[relatedPara.size()];
		for (int i = 0; i < relatedPara.size(); i++) {
			param = (ParamDesc) paramTable.get(((ParamDesc) relatedPara.get(i)).getName().toUpperCase());
			readyForsortparamDesc[i] = param;
		}

		ParamDesc[] sortedParams =	ParameterTools.getInstance().sort(readyForsortparamDesc);

		for (int i = 0; i < sortedParams.length; i++)
			sortedParams[i] = initParamRuntime(sortedParams[i]);
		
		if(JRLog.isTrace(6))
			JRLog.trace(6,"paramValueChanged(),sortedParams:" + Tools.toVector(sortedParams));
		return sortedParams;
	}

	ParamDesc findParamDesc(String name) {
		ParamDesc pd = null;
		for (int i = 0; i < dataSourceNames.size(); i++) {
			pd = UniverseTools.getParamDesc(name, unv, (String) dataSourceNames
					.get(i));
			if (pd != null)
				break;
		}
		return pd;
	}

	boolean putParameter(Hashtable dest, ParamDesc pd, Vector names) {
		if (JRLog.isTrace(6))
			JRLog.trace(6,
					"ParameterEnv.putParameter()..., dest: " + dest + " pd: "
							+ pd);
		String key = pd.getName().toUpperCase();
		if (!dest.containsKey(key)) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "put referenced parameter: "
						+ pd);
			parameters.add(pd);

			names.add(pd.getName().toUpperCase());
			dest.put(key, pd);
		}

		String datasource = pd.getDataSource();
		boolean ret = true;
		// add binding parameter
		String binding = pd.getBinding();
		if (binding != null && !binding.equals("")) {
			binding = binding.toUpperCase();
			if (!dest.containsKey(binding)) {
				ParamDesc rpd = (ParamDesc) UniverseTools.getParamDesc(binding,
						unv, datasource);
				if (rpd == null)
					rpd = findParamDesc(binding);
				if (rpd == null) {
					ret = false;
					if (JRLog.isTrace(5))
						JRLog.trace(5, "parameter: " + binding
								+ " don't exist!");
				} else {
					dest.put(binding, rpd);
					parameters.add(rpd);
					names.add(rpd.getName().toUpperCase());
					if (JRLog.isTrace(6))
						JRLog.trace(6,
								"put related referenced parameter: " + rpd);
				}
			}
		}

		Vector relatedParams = pd.getImportParams();
		if (relatedParams != null && !relatedParams.isEmpty()) {
			for (int i = 0; i < relatedParams.size(); i++) {
				String name = (String) relatedParams.elementAt(i);
				name = name.toUpperCase();
				if (dest.containsKey(name))
					continue;
				ParamDesc rpd = (ParamDesc) UniverseTools.getParamDesc(name,
						unv, datasource);
				if (rpd == null)
					rpd = findParamDesc(name);
				if (rpd == null) {
					ret = false;
					if (JRLog.isTrace(5))
						JRLog.trace(5, "parameter: " + name
								+ " don't exist!");
				} else
					ret = putParameter(dest, rpd, names) && ret;
			}
		}
		if (JRLog.isTrace(6))
			JRLog
					.trace(6,
							"End of ParameterEnv.putParameter()..., return: "
									+ ret);
		return ret;
	}

	protected ParamDesc initParamRuntime(ParamDesc pd) {
		// initialize parameter runtime
		ParameterRuntime pr = pd.getParameterRuntime();
		if (pr != null) {
			ValueListFetcherContextImpl vlf = new ValueListFetcherContextImpl();
			vlf.setUniverse(unv);
			vlf.setRelatedParameters(getRelatedParameters(pd));
			vlf.setUserName(runenv.getUserName());
			vlf.setSecurityContext(pd.getSecurityEntry(), runenv
					.getSecurityContext());
			vlf.setSecurityData(runenv.getSecurityData());
			vlf.setMaxItemCount(runenv.getLimitedRecordNumber());
			vlf.setLocale(runenv.getLocale());
			// Dynamic query
			setDynamicQueryInfo(pd.getDataSource(), vlf);
			pr.createValueListFetcher(ds, catalogKey,vlf);
			if (JRLog.isTrace(6))
				JRLog
						.trace(6,
								"ParameterEnvImpl.initParamRuntime(), param: "
										+ pd + ", pRuntime:" + pr);
		}

		return pd;

	}

	protected void setDynamicQueryInfo(String dataSourceName,
			ValueListFetcherContextImpl vlf) {
		IDynamicQueryInfoProvider infoProvider = runenv
				.getDynamicQueryInfoProvider();
		if (infoProvider != null) {
			IDynamicQueryInfo info = infoProvider
					.getDynamicQueryInfo(dataSourceName);
			if(info != null){
				int queryType = info.getQueryType();
				Properties pro = new Properties();
				switch(queryType){
					// connection object
					case 3 :
						if (JRLog.isTrace(6))
							JRLog.trace(6,"QUERY_TYPE_CONNECTION, connection: " + info.getConnection());
						vlf.setConnection(info.getConnection());
						if (JRLog.isTrace(6))
							JRLog
							.trace(6,
									"ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: "
											+ dataSourceName
											+ ", IDynamicQueryInfoProvider="
											+ infoProvider
											+ ",IDynamicQueryInfo="
											+ info
											+ ",Connection="
											+ info.getConnection());
						break;
					// JDBC driver and url
					case 4 :
						if (JRLog.isTrace(6))
							JRLog.trace(6,"QUERY_TYPE_DRIVER_URL,"
									+ " jdbcDriver: " + info.getJdbcDriver()
									+ " url: " + info.getUrl()
									+ " userId: " + info.getUserId() 
									+ " passwd: ****");
						pro.put("jrs.catalog_connection_type", "JDBC");
						if (info.getJdbcDriver() != null)
							pro.put("jrs.jdbc_driver", info.getJdbcDriver());
						if (info.getUrl() != null)
							pro.put("jrs.jdbc_url", info.getUrl());
						if (info.getUserId() != null)
							pro.put("jrs.ds_user", info.getUserId());
						if (info.getPassword() != null)
							pro.put("jrs.ds_pswd", info.getPassword());
						
						vlf.setConnectionInfo(pro);
						if (JRLog.isTrace(6)) {
							Properties logged = (Properties) pro.clone();
							if (logged.containsKey("jrs.ds_pswd"))
								logged.put("jrs.ds_pswd", "****");
							JRLog
							.trace(6,
									"ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: "
											+ dataSourceName
											+ ", IDynamicQueryInfoProvider="
											+ infoProvider
											+ ",IDynamicQueryInfo="
											+ info
											+ ",ConnectionInfo="
											+ logged);
						}
						
						break;
					// connection resource name
					case 5 :
						ConnectionInfoProvider infoProv = info.getConnectionInfoProvider();
						if (infoProv != null && unv != null){
							JetUConnection connection = unv.getDatabase(dataSourceName).getConnection();
							if (connection != null){
								String resName = connection.getResourceName();
								try {
									pro = infoProv.getConnectionInfo(resName);
								} catch (RemoteException e) {
									JRLog.error(5,e);
								}
							}
						}
						vlf.setConnectionInfo(pro);
						break;
					default :
						break;
				}
			}
			
		}
	}

	private Hashtable getRelatedParameters(ParamDesc pd) {
		Hashtable params = new Hashtable();
		Vector relatedParameters = pd.getImportParams();
		ParamDesc rpd = null;
		if (relatedParameters != null) {
			for (int i = 0; i < relatedParameters.size(); i++) {
				rpd = (ParamDesc) paramTable.get(((String) relatedParameters
						.get(i)).toUpperCase());
				if (rpd != null)
					params.put(rpd.getName().toUpperCase(), rpd);
			}
		}
		return params;
	}

	// adds the parameters referred to by the given ones that are not yet in referedParams
	protected  void addReferedParameters(Hashtable  paramTable,Hashtable referedParams)
	{
		if(referedParams == null)
			return ;	
		Vector keys = new Vector();
		for(Enumeration e = referedParams.elements();e.hasMoreElements();)
		{
			ParamDesc pd = (ParamDesc)e.nextElement();
			if(pd.getImportParams().size()!=0)
				pd.addReferParamToVsortParams(paramTable, referedParams, keys);
		}
		for(int i=0;i<keys.size();i++)
		{
			Object referedParam = paramTable.get(((String)keys.get(i)).toUpperCase());
			if(referedParams.get(((String)keys.get(i)).toUpperCase())==null && referedParam != null)
				referedParams.put(((String)keys.get(i)).toUpperCase(),referedParam);
		}
	}

	protected ParamDesc[] processParametersTypeParams(String uRIParamid,String value) {
		parameters = processNestedParameters(parameters, uRIParamid, value);
		parameters = sortParameters(parameters);
		if(JRLog.isTrace(6))
			JRLog.trace(6, "ReportSetParamEnvImpl.processParametersTypeParams():params: " + parameters);
		return (ParamDesc[]) parameters.toArray(new ParamDesc[0]);
	}


	/**
	 * sort the parameter sort mode
	 * 
	 * @param params
	 *            params
	 * @return Vector
	 */
	@SuppressWarnings("unchecked")
	Vector sortParameters(Vector params) {
		Vector sortedVector = new Vector();
		if (params == null || params.size() <= 0)
			return sortedVector;

		try {
			// Get sort of parameters from report;
			List sortParams = ObjectLogicFactory.getReportSetLogic()
					.getSortParameters(rptset, null);
			// parameter sort not exists
			if (sortParams == null)
				return params;

			int size = sortParams.size();
			Object desc = null;
			Hashtable paramVectorTable = ParamDesc.changedVectorToHash(params);
			// add the parameters in the defined order
			for (int i = 0; i < size; i++) {
				desc = paramVectorTable.get(((String) ((Vector) sortParams)
						.elementAt(i)).toUpperCase());
				if(desc!= null){
					sortedVector.addElement(desc);
					params.removeElement(desc);
				}
			}
			
			if(!params.isEmpty())
				sortedVector.addAll(params);
			
		} catch (Exception e) {
			if(JRLog.isError(1))
				JRLog.error(1, e);
			sortedVector.addAll(params);
			return sortedVector;
		}
		return sortedVector;
	}

	/**
	 * get those parameters which need to refresh value list if current
	 * parameters value changed
	 * 
	 * @param params
	 *            params
	 * @param rParamId
	 *            rParamId
	 * @param rValue
	 *            rValue
	 * @return Vector
	 */
	@SuppressWarnings("unchecked")
	Vector processNestedParameters(Vector params, String rParamId, String rValue) {
		Vector v = new Vector();
		if (params == null || params.size() <= 0)
			return v;
		try {
			Hashtable paramVectorTable = ParamDesc.changedVectorToHash(params);
			if (!ParamDesc.hasNestedPara(paramVectorTable))
				return params;

			Vector nParams = null;
			if (rParamId != null) {
				ParamDesc desc = (ParamDesc) paramVectorTable.get(rParamId
						.toUpperCase());
				if (desc != null) {
					desc.setValue(rValue, runenv.getLocale());
					// get first level related params
					nParams = ParamDesc.getFirstLevelRelatedParamByValue(
							paramTable, desc, rValue);
					//add cascading parameters who refer to those parameters
					addCascadingParams(nParams, paramTable);
				}
			}

			paramVectorTable = collectParams(paramVectorTable, false);
			
			updateParamTable(paramTable, paramVectorTable);
			//add refered parameters who do not appear in selected params 
			addReferedParameters(paramTable, paramVectorTable);
			v.addAll(paramVectorTable.values());

			if (nParams != null)
				v.addAll(nParams);
		} catch (Exception e) {
			e.printStackTrace();
			return params;
		}
		return v;
	}
	
	private void updateParamTable(Hashtable paramTable,
			Hashtable collectedTable) {
		for (Enumeration e = collectedTable.keys(); e.hasMoreElements();) {
			String name = (String)e.nextElement();
			if (paramTable.get(name.toUpperCase()) != null)
				paramTable.put(name.toUpperCase(), collectedTable.get(name));
		}
	}

	// appends the previous level of each cascading parameter in nParams, if not already there
	private void addCascadingParams(Vector nParams, Hashtable paramTable) {
		ParamDesc originalDesc = null;
		for (int i = 0; nParams != null && i < nParams.size(); i++) {
			originalDesc = (ParamDesc) nParams.get(i);
			if(originalDesc.isCascading() && paramTable.containsKey(originalDesc.getPreviousLevel().toUpperCase())){
				if(!nParams.contains(paramTable.get(originalDesc.getPreviousLevel().toUpperCase())))
				nParams.add(paramTable.get(originalDesc.getPreviousLevel().toUpperCase()));
			}
		}		
	}

	@SuppressWarnings("unchecked")
	private Hashtable collectParams(Hashtable params, boolean isMultValues) {
		Hashtable collectedParams = new Hashtable();
		Hashtable needCollectParams = (Hashtable) params.clone();
		Vector referParams = ParamDesc.getReferPara(params);
		
		addCascadingParams(referParams, params);
		for (int i = 0; i < referParams.size(); i++) {
			ParamDesc desc = (ParamDesc) referParams.get(i);
			if (needCollectParams.containsKey(desc.getName().toUpperCase()))
				needCollectParams.remove(desc.getName().toUpperCase());
		}
		for (Enumeration e = needCollectParams.keys(); e.hasMoreElements();) {
			ParamDesc rpd = (ParamDesc) params.get(e.nextElement());
			collectedParams.put(rpd.getName().toUpperCase(), rpd);
			if (!isMultValues) {
				// get first level related params
				if (!rpd.isMultipleValue()) {
					Vector relatedParams = new Vector();
					ParamDesc.getFirstShowParamDescs(params, relatedParams,
							rpd, rpd.getStrValue());
					for (int i = 0; i < relatedParams.size(); i++) {
						ParamDesc related = (ParamDesc) relatedParams.get(i);
						collectedParams.put(related.getName().toUpperCase(),
								related);
					}
				}
			}
		}
		return collectedParams;
	}

	/**
	 * return all defined parameters which value changed, and nest
	 * 
	 * @param uRIParamid -
	 *            parameterid or the argument of JRURL option
	 * @param values -
	 *            for single value parameter, it is value;for multiple vaule
	 *            parameter, it is an array of values.
	 * @return ParamDesc[] - the parameters referring to that parameter, sorted.
	 * @exception jet.exception.InvalidParameterException -
	 *                if the parameter is of type PARAMETERS.
	 */
	@Override
	public ParamDesc[] paramValueChanged(String uRIParamid, String values[])
			throws InvalidParameterException {
		ParamDesc paramDesc = null;
		if (JRLog.isTrace(6))
			JRLog.trace(6, "getChangedReportParams("
					+ uRIParamid + "," + Tools.toString(values));
		if (uRIParamid == null || values == null)
			return null;
		ParamDesc curParam = (ParamDesc) paramTable.get(uRIParamid
				.toUpperCase());
		if (curParam == null)
			return null;
		if (!curParam.isMultipleValue()) {
			if (JRLog.isTrace(6))
				JRLog.trace(6, "getChangedReportParams("
						+ uRIParamid + "," + Tools.toString(values)
						+ " Error: the parameter did not support multi-value");
			return null;
		}
		if (curParam.IsParameters()) {
			throw new InvalidParameterException(
					"Void parameter type:PARAMETERS");
		}

		if (values.length == 1
				&& curParam.isAllowAll() && values[0].equals("\u0007")) {
			curParam.setAllSelected(true);
		}else{
			curParam.setValue(values, runenv.getLocale());
		}

		addReferedParameters(paramTable, paramTable);
		if(curParam.isReferedBy()){
			Vector relatedPara = curParam.getReferedBy();

			if (relatedPara == null || relatedPara.isEmpty())
				return null;

			ParamDesc[] readyForsortparamDesc = new ParamDesc[relatedPara.size()];
			for (int i = 0; i < relatedPara.size(); i++) {
				paramDesc = (ParamDesc) paramTable.get(((ParamDesc) relatedPara.get(i)).getName().toUpperCase());
				readyForsortparamDesc[i] = paramDesc;
			}
			
			ParamDesc[] sortedParams = ParameterTools.getInstance().sort(readyForsortparamDesc);

			for (int i = 0; i < sortedParams.length; i++)
				sortedParams[i] = initParamRuntime(sortedParams[i]);
			
			return sortedParams;
		}
		
		return null;
	}

	/**
	 * releases the parameters held by this environment
	 */
	@Override
	public void clear() {
		parameters = null;
		paramTable = null;
	}

	@Override
	public String[] updateParams() {
		return null;
	}

}
