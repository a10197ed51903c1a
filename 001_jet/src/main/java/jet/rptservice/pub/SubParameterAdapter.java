/*
 * Handles parameters for sub-report views while sharing state with an enclosing ParameterAdapter.
 * Buffers, universe, user, security, locale, data service, catalog key, dynamic query info and
 * external parameters are all forwarded to that delegate, and only the report views come from this
 * adapter's own constructor. importParamValues finds the parameters the views use but the import
 * list lacks, builds an init radicle for each used parameter, and initializes each missing one
 * into the delegate's parameter buffer.
 */
package jet.rptservice.pub;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.formula.ParamDesc;
import jet.reportLogic.objectInfo.SubRptParamInfo;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

public class SubParameterAdapter extends ParameterAdapter{
	private ParameterAdapter delegate = null;
	/**
	 * inAdapter must not be null, because every overridden getter dereferences it.
	 */
	public SubParameterAdapter(KeyReportView[] views,ParameterAdapter inAdapter){
		super(views);
		delegate = inAdapter;
	}
	@Override
	public Hashtable getOriBuff() {
		return delegate.getOriBuff();
	}

	@Override
	public Hashtable getParamBuff() {
		return delegate.getParamBuff();
	}
	@Override
	public JetUUniverse getUniverse() {
		return delegate.getUniverse();
	}
	@Override
	public String getUserName() {
		return delegate.getUserName();
	}
	@Override
	public SecurityContext getSecurityContext() {
		return delegate.getSecurityContext();
	}
	@Override
	public SecurityData getSecurityData() {
		return delegate.getSecurityData();
	}
	@Override
	public int getLimitedRecNum() {
		return delegate.getLimitedRecNum();
	}
	@Override
	public Locale getLocale() {
		return delegate.getLocale();
	}
	@Override
	public JDataService getDataService() {
		return delegate.getDataService();
	}
	@Override
	public CatalogKey getCatalogKey() {
		return delegate.getCatalogKey();
	}
	@Override
	public DynamicQueryInfo getUsedDynamicQueryInfo(String reportName) {
		return delegate.getUsedDynamicQueryInfo(reportName);
	}
	@Override
	protected HashMap getExtParams(){
		return delegate.getExtParams();
	}
	
	/**
	 * Used names minus imported names; for example, used [A, B, C] with [B] imported gives [A, C].
	 * The result is null, not an empty array, when nothing is missing.
	 */
	private String[] getMissedParamNames(List importParamList){
		List paramNames = getAllUsedParamNames(getAllReportViews());
		if(paramNames != null && !paramNames.isEmpty()){
			paramNames.removeAll(importParamList);
		}
		return paramNames ==  null || paramNames.isEmpty() ? null : (String[])paramNames.toArray(new String[0]);
	}
	
	/**
	 * Builds one radicle per used parameter name, keyed by the radicle's own name. Each descriptor
	 * is read from the original buffer rather than the working one. The map is empty when the
	 * views use no parameters.
	 */
	private HashMap buildParamRadicles(){
		KeyReportView[] reportViews = getAllReportViews();
		List paramNames = getAllUsedParamNames(reportViews);
		HashMap<String, ParamInitRadicle> HashMap = new HashMap<String, ParamInitRadicle>();
		if(paramNames != null && !paramNames.isEmpty()){
			Map<String,List<ParamDesc>> groupParams = getGroupParamQueries(reportViews);
			SubRptParamInfo paramInfo = getSubRptParamInfo(reportViews);
			Hashtable cloneParamTable = getOriBuff();
			for(String name : (List<String>)paramNames){
				ParamDesc desc = (ParamDesc)cloneParamTable.get(name);
				ParamInitRadicle radicle = new ParamInitRadicle();
				radicle.init(desc,groupParams,paramInfo,isParamListAuto(),getImportParamValuesClass());
				HashMap.put(radicle.getParamName(), radicle);
			}
		}
		return HashMap;
	}
	
	/**
	 * Always returns true, and its effect is to change the shared buffer and importParamList.
	 */
	protected boolean importParamValues(List importParamList)throws JRScheduleException{
		//You should append the importing parameters to importParamList if you changed any param 
		KeyReportView[] reportViews = getAllReportViews();
		Hashtable paramBuff = getParamBuff();
		String[] missedParamNames = getMissedParamNames(importParamList);
		if(missedParamNames != null && missedParamNames.length > 0){
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "missed parameter names: " + Tools.toString(missedParamNames));
			}
			HashMap pirs = buildParamRadicles();
			ParamInitRadicle[] tmpPirs = (ParamInitRadicle[])pirs.values().toArray(new ParamInitRadicle[0]);
			SubRptParamInfo paramInfo = getSubRptParamInfo(reportViews);
			for(int i = 0; i < missedParamNames.length; i++){
				String paramName = missedParamNames[i];
				ParamInitRadicle pir = (ParamInitRadicle)pirs.get(paramName);
				ParamDesc objParamDesc = (ParamDesc)paramBuff.get(paramName);
				// Every radicle is passed along with the one for this parameter, and a fresh map
				// is passed on each call.
				ParamDesc newPd = initParameter(pir,tmpPirs,new HashMap(),paramInfo);
				// This is a reference comparison, so the buffer is written only when a different
				// descriptor object comes back. Because the buffer belongs to the delegate, the
				// parent adapter sees the change.
				if(newPd != objParamDesc){
					paramBuff.put(paramName,newPd);
				}
				// The name is recorded even when the descriptor did not change, so it no longer
				// counts as missed.
				importParamList.add(paramName);
			}
		}
		return true;
	}
}
