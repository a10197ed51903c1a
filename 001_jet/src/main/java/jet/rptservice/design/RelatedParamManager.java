package jet.rptservice.design;

import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import jet.cs.jacl.SecurityData;
import jet.exception.InvalidParameterException;
import jet.formula.ParamDesc;
import jet.jetc.ReadFailureException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.ExtParameterChangedListener;

/**
 * Provides utilities about relation of the parameters.<br>
 * The class is a mediator between the engine and up layer.
 * <p>
 * The class manages a list of current parameters internally which depends on the latest parameter which value has just
 * changed(see <code>paramValueChanged</code>). The ways to get current parameters by an engine and by the design service
 * manager are different. For engine, it ask for parameter at any time, so it's method(<code>paramValueChanged()</code>)
 * immediately returns the parameter. But for design service, it queries the paramters only when it's necessory(by calling
 *  <code>setChoiceValues</code>.)<br>
 * So the class caches all the parameters.
 * </p>
 *
 */
public class RelatedParamManager implements ExtParameterChangedListener {
	private Hashtable /* #ParamDesc */ paramsByName;
	private Hashtable /* #ParamDesc */ currentParams;
	private JetUUniverse universe;
	private JetUUniverse engineUniverse;

	private final boolean dynamic;
	private final Context context;

	public RelatedParamManager(JRptSetEngine engine) {
		paramsByName = new Hashtable();
		paramsByName.putAll(engine.getParamsBuffer());
		engineUniverse = engine.getUniverse();
		dynamic = true;

		final Hashtable dynamicQueryInfos = buildDynamicQueryInfos(paramsByName, engine);
		this.context = new Context(
				engine.getLocale(),
				dynamicQueryInfos,
				engine.getUserName(),
				engine.getSecurityContext(),
				JRptSetEngine.getSecurityData());
	}

	public RelatedParamManager(JRptSetEngine engine, Hashtable paramDescs,
			Hashtable curParamDescs) {
		paramsByName = new Hashtable();
		paramsByName.putAll(engine.getParamsBuffer());
		if (paramDescs != null) {
			for (Object name : paramDescs.keySet()) {
				if (!paramsByName.containsKey(name))
					paramsByName.put(name, paramDescs.get(name));
			}
		}
		currentParams = curParamDescs;

		engineUniverse = engine.getUniverse();
		dynamic = false;

		final Hashtable dynamicQueryInfos = buildDynamicQueryInfos(paramDescs != null ? paramDescs : new Hashtable(), engine);
		this.context = new Context(
				engine.getLocale(),
				dynamicQueryInfos,
				engine.getUserName(),
				engine.getSecurityContext(),
				JRptSetEngine.getSecurityData());
	}

	public RelatedParamManager(ParamDesc[] paramDesc,
			String universePath, final Locale locale) throws ReadFailureException, UniverseFileException {
		if (paramDesc == null) {
			throw new NullPointerException();
		}
		paramsByName = new Hashtable();
		for (int i = 0; i < paramDesc.length; ++i) {
			paramsByName.put(paramDesc[i].getName().toUpperCase(), paramDesc[i]);
		}

		currentParams = new Hashtable();
		currentParams.putAll(paramsByName);

		universe = ReportTools.loadUniverse(universePath);

		dynamic = false;
		context = new Context(locale, null, null, null, null);
	}

	private Hashtable buildDynamicQueryInfos(final Hashtable paramDescs, final JRptSetEngine engine) {
		final Hashtable dynamicQueryInfos = new Hashtable();
		for (Object obj : paramDescs.values()) {
			final ParamDesc desc = (ParamDesc)obj;
			final String paramName = desc.getDataSource();
			if (!dynamicQueryInfos.containsKey(paramName)) {
				final DynamicQueryInfo dynamicInfo = engine.getUsedDynamicQueryInfo(paramName);
				if (dynamicInfo != null) {
					dynamicQueryInfos.put(paramName, dynamicInfo);
				}
			}
		}
		return dynamicQueryInfos;
	}

	/**
	 * Determines if exists at least one parameter depending on another param.
	 *
	 * @param paramDescs The params to consider.
	 * @return <code>true</code> if there is at least one depending on
	 * 		   another, <code>false</code> otherwise.
	 *
	 * @see #getReferredParams(ParamDesc)
	 *
	 *
	 */
	public static boolean hasCascadeParameter(final ParamDesc[] paramDescs) {
		if (paramDescs == null) {
			throw new NullPointerException();
		}
		for (int i = 0; i < paramDescs.length; i++){
			ParamDesc current = paramDescs[i];
			if (current.isReferOther()) {
				Vector vImportParams = current.getImportParams();

				for (int j = 0; j < vImportParams.size(); j++) {
					String importParamName = (String)vImportParams.elementAt(j);

					for (int k = 0; k < paramDescs.length; k++) {
						 if (importParamName.equalsIgnoreCase(paramDescs[k].getName())) {
							return true;
						 }
					}

				}
			}
		}

		return false;
	}

	public void release() {
		if (universe != null) {
			universe.free();
			universe = null;
		}
		engineUniverse = null;
	}

	/**
	 * <p>Looks for and "completes" parameters which some other parameters depend on.</p>
	 * <p>If a ParamDesc depends on other ParamDesc which isn't stored in parameter
	 *     buffer list of the ParamDesc's owner Report Set, the method does the job
	 *     of looking for and get correct params</p>
	 */
	private void resolveReferParams(Hashtable ht){
		if (ht == null) {
			return;
		}

		Vector vsortParams = new Vector();
		Enumeration e = ht.elements();
		ParamDesc current = null;
		while (e.hasMoreElements()){
			current = (ParamDesc)e.nextElement();
			if (current.getImportParams().size() != 0){
				current.addReferParamToVsortParams(paramsByName, ht, vsortParams);
			}
		}

		for(int i = 0; i < vsortParams.size(); i++){
			if(ht.get(((String)vsortParams.get(i)).toUpperCase()) == null) {
			    ht.put(((String)vsortParams.get(i)).toUpperCase(), vsortParams.get(i));
			}
		}
	}

	private Vector /* #ParamDesc */ getReferredParams(ParamDesc curParam) {
		Vector vParams = new Vector();

		Hashtable htSortReferParams = new Hashtable();

		// current param has not referedBy(other parameter which depends on this one) parameter.
		if (!curParam.isReferedBy()) {
			return vParams;
		}

		this.collectReferredBy(htSortReferParams, curParam, paramsByName);
		this.sortReferParams(vParams, htSortReferParams, curParam);

		// ///////////////////////////////////////////////////////////////////
		// remove current parameter from the list.
		for (int i=0; i<vParams.size(); i++){
			ParamDesc pd = (ParamDesc)vParams.get(i);
			String strName = pd.getName().toUpperCase();
			if (strName.equals(curParam.getName().toUpperCase())){
				vParams.remove(i);
				break;
			}
		}

		for (int i=0; i<vParams.size(); i++){
			Vector vImportParams = ((ParamDesc)vParams.get(i)).getImportParams();

			// do a null pointer check and avoid exception
			if (vImportParams == null || vImportParams.isEmpty()) {
				vParams.remove(i--);
			}
		}

		return vParams;
	}
	/**
	 * Collects all the parameters which are indirectly referred by the given parameter, recursively.
	 * <p>For example, if there is a relation like:<br>
	 * P0 is refered by only P1; P1 is refered by only P3 and P7; P2 is refered by only P5...
	 * <br><br>
	 * <code>collectReferredBy(htSortReferParams, P2[5], ...)</code> may result that <br>
	 * <code>htSortedReferParams</code>: {P2[5] : Hashtable()}<br><br>
	 *
	 * <code>collectReferredBy(htSortReferParams, P1[3,7], ...)</code> may result that <br>
	 * <code>htSortedReferParams</code>: {Pi : Hashtable(), ..., Pj : Hashtable(), P1[3,7] : Hashtable()}<br>
	 * NOTE: hashtable value is not of importance in this situation!

	 *
	 *
	 * @param htSortedParams Collects the target parameters.
	 * @param curParam basic parameter.
	 * @param allParams All the possible parameters which maybe referred by the basic one.
	 */
	private void collectReferredBy(Hashtable htSortedParams, ParamDesc curParam, Hashtable allParams){
		ParamDesc pdTemp = null;
		Vector vTemp = (Vector)curParam.getReferedBy().clone();

		if(!htSortedParams.containsKey(curParam)){
			htSortedParams.put(curParam, vTemp);
		}

		// add all the direct referred by param of the current param into the list.
		for(int i = 0; i < vTemp.size(); i++){
			pdTemp = (ParamDesc)vTemp.get(i);
			Vector vVsortParams = pdTemp.getReferedBy() == null ? new Vector() : (Vector)pdTemp.getReferedBy().clone();
			if(allParams.containsKey(pdTemp.getName().toUpperCase())) {
				if(pdTemp.isReferedBy()){
					collectReferredBy(htSortedParams, pdTemp, allParams);
				}
				if(!htSortedParams.containsKey(pdTemp)){
					htSortedParams.put(pdTemp, vVsortParams);
				}
			}
		}
	}
	private void sortReferParams(Vector vParams, Hashtable htSortReferParams, ParamDesc curParam){
		Enumeration e = null;
		ParamDesc pdTemp = null;
		Vector vTemp = null;
		String strName = "";
		boolean bSorted = true;

		//adjust level of the parameter.
		e = htSortReferParams.keys();
		while(e.hasMoreElements()){
			pdTemp = (ParamDesc)e.nextElement();
			vTemp = (Vector)htSortReferParams.get(pdTemp);
			if(vTemp == null || vTemp.isEmpty()){
				htSortReferParams.remove(pdTemp);
				vParams.add(0, pdTemp);
				bSorted = false;
				break;
			}
		}

		if(htSortReferParams.size() > 0){
			if(bSorted){
				e = htSortReferParams.keys();
				while(e.hasMoreElements()){
					pdTemp = (ParamDesc)e.nextElement();
					vTemp = (Vector)htSortReferParams.get(pdTemp);
					if(vTemp != null && !vTemp.isEmpty()){
						for(int i=0; i<vTemp.size(); i++){
							strName = ((ParamDesc)vTemp.get(i)).getName().toUpperCase();
							if(curParam.getName().toUpperCase().equals(strName)){
								vTemp.remove(i);
							}
						}
					}
				}
				sortReferParams(vParams, htSortReferParams, curParam);
				return;
			}

			e = htSortReferParams.keys();
			while(e.hasMoreElements()){
				vTemp = (Vector)htSortReferParams.get((ParamDesc)e.nextElement());
				if(vTemp != null && !vTemp.isEmpty()){
					for(int i=0; i<vTemp.size(); i++){
						strName = ((ParamDesc)vTemp.get(i)).getName().toUpperCase();
						if(pdTemp.getName().toUpperCase().equals(strName)){
							vTemp.remove(i);
						}
					}
				}
			}
			sortReferParams(vParams, htSortReferParams, pdTemp);
		}
	}

	private static Vector toVector(Hashtable hashtable) {
		final Vector r = new Vector();
		for (Object value : hashtable.values()) {
			r.add(value);
		}
		return r;
	}



	/**
	 * Resolves the parameters referred by others and returns all the parameters.
	 *
	 * @param jdc		JdbcDriversConfig, not used.
	 * @return All the parameters.
	 * @throws InvalidParameterException
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	public ParamDesc[] setChoiceValues(final JdbcDriversConfig jdc) throws SQLException, ClassNotFoundException, InvalidParameterException {
		// resolve refer parameters
		this.resolveReferParams(dynamic ? ((Hashtable) paramsByName.clone()) : ( (Hashtable) currentParams.clone()));
		return toDescArray(paramsByName);
	}

	/**
	 * sorts the ParamDesc[] according to the order given by Namelist
	 *
	 */
	public ParamDesc[] sortParamDescs(ParamDesc[] paramdescs, List pnlist) {
		if (paramdescs == null || paramdescs.length == 0 || pnlist == null || pnlist.isEmpty()) {
			return paramdescs;
		}
		HashMap hm = new HashMap();

		for (int i = 0; i < paramdescs.length; i++) {
			hm.put(paramdescs[i].getName().toUpperCase(), paramdescs[i]);
		}

		Vector result = new Vector();

		ParamDesc curr;
		for (int i = 0; i < pnlist.size(); i++) {
			if ((curr = (ParamDesc)hm.remove(((String)pnlist.get(i)).toUpperCase())) != null) {
				result.addElement(curr);
			}
		}

		if (!hm.isEmpty()) {
			for (Object o: hm.values()) {
				result.addElement(o);
			}
		}

		return (ParamDesc[])result.toArray(new ParamDesc[result.size()]);
	}


	private void updateCurrentParams(Hashtable newParams){
		Enumeration enu = newParams.keys();
		while(enu.hasMoreElements()){
			Object key = enu.nextElement();
			if(currentParams.containsKey(key)){
				currentParams.put(key, newParams.get(key));
			}
		}
	}

    private ParamDesc[] toDescArray(final Hashtable hashtable) {
        final ParamDesc[] descs = new ParamDesc[hashtable.size()];
        int i = 0;
        for (Object o : hashtable.values()) {
            descs[i++] = (ParamDesc)o;
        }
        return descs;
    }

	/**
	 * Callback method which is called by the engine when parameter value changed.
	 *
	 * @return current paramters.
	 */
	@Override
	public Vector paramValueChanged(final String name, final String value) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "RelatedParamManager.paramValueChanged()..., paramName: " + name +
					" paramValue: " + value);
		}

		// if the parameters are updated dynamically.
		if(this.dynamic){
			JRLog.trace(6, "dynamic current param.");
			final ParamDesc curParam = (ParamDesc)paramsByName.get(name.toUpperCase());

			final Vector vCurParamDesc = this.getReferredParams(curParam);
			vCurParamDesc.insertElementAt(curParam, 0);

			currentParams = new Hashtable();
			if(vCurParamDesc != null){
				for(int i=0; i<vCurParamDesc.size(); i++){
					final ParamDesc param = (ParamDesc)vCurParamDesc.get(i);
					currentParams.put(param.getName().toUpperCase(), param);
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "htCurParamDesc: " + currentParams);
		}

		final Hashtable cloned = (Hashtable)currentParams.clone();
		final ParamDesc pd = (ParamDesc)cloned.get(name.toUpperCase());
		if (pd != null) {
			try {
				setValue(pd, value);
			} catch (Exception ex) {
				JRLog.error(2, ex.getMessage(), ex);
				return null;
			}
		}

		this.updateCurrentParams(cloned);
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "current parameters: " + currentParams);
		}
		final Vector r = toVector(currentParams);
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of RelatedParamManager.paramValueChanged(), return: " + r);
		}
		return r;
	}

	/**
	 * Callback method which is called by the engine when parameter value changed.
	 *
	 * @return current paramters.
	 */
	@Override
	public Vector paramValueChanged(final String name, final String[] values) throws InvalidParameterException {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "RelatedParamManager.paramValueChanged()..., paramName: " + name +
					" paramValues: " + Tools.toString(values));
		}

		// if the parameters are updated dynamically.
		if(this.dynamic){
			JRLog.trace(6, "dynamic current param.");
			final ParamDesc curParam = (ParamDesc)paramsByName.get(name.toUpperCase());

			final Vector vCurParamDesc = this.getReferredParams(curParam);
			vCurParamDesc.insertElementAt(curParam, 0);

			currentParams = new Hashtable();
			if(vCurParamDesc != null){
				for(int i=0; i<vCurParamDesc.size(); i++){
					final ParamDesc param = (ParamDesc)vCurParamDesc.get(i);
					currentParams.put(param.getName().toUpperCase(), param);
				}
			}
		}

		if(JRLog.isTrace(6)){
			JRLog.trace(6, "htCurParamDesc: " + currentParams);
		}

		final Hashtable cloned = (Hashtable)currentParams.clone();
		final ParamDesc pd = (ParamDesc)cloned.get(name.toUpperCase());
		if (pd != null) {
			if (!pd.isMultipleValue()) {
				throw new InvalidParameterException("single value parameter, don't support multi values.");
			}
			try {
				pd.setValue(values, context.locale);
			} catch (Exception ex) {
				JRLog.trace(5, ex);
				JRLog.error(2, ex.getMessage(), ex);
				return null;
			}
		}

		this.updateCurrentParams(cloned);
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "current parameters: " + currentParams);
		}
		final Vector r = toVector(currentParams);
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "End of RelatedParamManager.paramValueChanged(), return: " + r);
		}
		return r;
	}

	private void setValue(final ParamDesc pd, final String value) throws InvalidParameterException {
		if(JRLog.isTrace(6)){
			JRLog.trace(6, "RelatedParamManager.setValue()..., pd: " + pd + " value: " + value);
		}
		if(pd.isMultipleValue()){
			JRLog.trace(6, "multiple value parameter.");

			if(pd.isAllowAll() && "\u0007".equals(value)){
				JRLog.trace(6, "all value.");
				pd.setAllSelected(true);
			}
			else{
				JRLog.trace(6, "real value.");
				pd.setValue(new String[]{ value }, context.locale);
				pd.setAllSelected(false);
			}
		}
		else{
			JRLog.trace(6, "single value parameter.");
			pd.setValue(value, context.locale);
		}
		JRLog.trace(6, "End of RelatedParamManager.setValue().");
	}


	private class Context {
		private final Locale locale;
		private final Hashtable dynamicQueryInfos;
		private final String userName;
		private final SecurityContext securityContext;
		private final SecurityData securityData;

		private Context(final Locale locale, final Hashtable dynamicQueryInfos, final String userName,
				final SecurityContext securityContext, final SecurityData securityData) {
			this.locale = locale;
			this.dynamicQueryInfos = dynamicQueryInfos;
			this.userName = userName;
			this.securityContext = securityContext;
			this.securityData = securityData;
		}
	}
}
