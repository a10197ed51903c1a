/*
 * Builds the parameter environment of a report set from a ParameterAdapter. init reads the
 * environment from a ReportSetParameterEnvInfo and gets the report set's sort order. It then asks
 * the adapter for each report's parameters, keeping the lists per report in rptParamBuff and every
 * parameter by upper-cased name in paramBuff. getReportParameters asks the adapter about chosen
 * reports, expands the result with getNestedParams, sorts it, stores it as curParams and adds it
 * to paramBuff. clear releases the base state, the adapter's memory and the per-report table.
 */
package jet.rptservice.impl;

import com.mirevo.util.JRLog;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.formula.ParamDesc;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.ParameterEnvAdapter;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.ParameterAdapter;

public class ParameterEnvAdapterImpl extends ParameterEnvImpl implements ParameterEnvAdapter {

	private String[] rpts;

	private ParameterAdapter adapter;
	
	private Hashtable rptParamBuff;
	
	private ParameterEnvInfo envInfo;
	
	private JetRptReportSet reportSet;
	
	private Vector sortParameters;

	/**
	 * All three fields are set before init, which reads each of them.
	 */
	public ParameterEnvAdapterImpl(JetRptReportSet reportSet, ParameterEnvInfo envInfo, ParameterAdapter adapter)  throws JRScheduleException {
		this.envInfo = envInfo;
		this.adapter = adapter;
		this.reportSet = reportSet;
		init();
	}

	protected void init() throws JRScheduleException { 
		rptParamBuff = new Hashtable();
		paramBuff = new Hashtable();
		unv = envInfo.getUnv();
		runtimeEnv = envInfo.getRuntimeEnv();
		ds = envInfo.getDs();
		catalogKey = envInfo.getCatalogKey();
		// This cast requires a ReportSetParameterEnvInfo.
		rpts = ((ReportSetParameterEnvInfo)envInfo).getRpts();
		sortParameters = (Vector)ObjectLogicFactory.getReportSetLogic().getSortParameters(reportSet, null);
		for (int i = 0; i < rpts.length; i++) {
			
			// The adapter is called once per report. A report whose list is null gets no entry in
			// rptParamBuff. If two reports share an upper-cased name, the later report's ParamDesc
			// replaces the earlier one in paramBuff.
			List params = adapter.getReportParameters(new String[] {rpts[i]});
			if (params != null) {
				rptParamBuff.put(rpts[i], params);
				for (int j = 0; j < params.size(); j++) {
					ParamDesc pd = (ParamDesc) params.get(j);
					paramBuff.put(pd.getName().toUpperCase(), pd);
				}
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnvAdapterImpl.init():paramBuff=" + paramBuff + ",rptParamBuff =" + rptParamBuff);
		}
	}

	public Hashtable getAllParameters() throws JRScheduleException {
		return getAllParameters(false);
	}

	public Hashtable getAllParameters(boolean flush) throws JRScheduleException {
		if (flush) {
			init();
		}
		return paramBuff;
	}

	/**
	 * A null rpts gives an empty Vector and leaves curParams unchanged. Parameters added to
	 * paramBuff here are never removed by later calls.
	 */
	public List getReportParameters(String[] rpts) throws JRScheduleException {
		Vector params = new Vector();
		if (rpts != null) {
			List temp = this.adapter.getReportParameters(rpts);
			if (temp != null) {
				params.addAll(temp);
			}
			params = getNestedParams(params, null, null);
			// Orders the expanded list by the report set's sort order fetched in init.
			params = sortParams(params, sortParameters);
			curParams = params;
			ParamDesc pd = null;
			for (int j = 0; j < curParams.size(); j++) {
				pd = (ParamDesc)curParams.get(j);
				paramBuff.put(pd.getName().toUpperCase(), pd);
			}
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnvAdapterImpl.getReportParameters():params=" + params);
		}
		return params;
	}
	
	public boolean hasBindColumnParam() {
		boolean flag = false;
		if (rpts != null) {
			flag = adapter.hasBindColumnParam();
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "ParameterEnvAdapterImpl.hasBindColumnParam():" + flag);
		}
		return flag;
	}

	protected ParamDesc[] processParametersTypeParams(String name, String text) {
		
		// Returns null, not an empty array.
		return null;

	}

	

	public void clear() {
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "ParameterEnvAdapterImpl.clear():");
		// rptParamBuff is set to null, so the next use needs init, for example through
		// getAllParameters(true), which recreates both tables.
		super.clear();
		adapter.clearMem();
		if (rptParamBuff != null) {
			rptParamBuff.clear();
		}
		rptParamBuff = null;
	}

}
