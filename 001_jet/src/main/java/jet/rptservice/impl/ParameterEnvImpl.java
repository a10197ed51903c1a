/*
 * Holds a report's parameters in a buffer keyed by upper-case name and works out which dependent
 * parameters need fresh value lists when one parameter's value changes. Subclasses fill the buffer
 * and supply init, getAllParameters and the handling of PARAMETERS-type parameters. A value change
 * sets the new value, gathers the parameters that refer to the changed one, orders them with
 * ParameterTools, and gives each a value-list fetcher. Each fetcher's context is built from
 * runtimeEnv, the universe, the data service, the catalog key and optional dynamic connection
 * details. The field paramBuff is shared by every method and is released by clear, together with
 * runtimeEnv.
 */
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
import jet.rptservice.api.IDynamicQueryInfo;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterEnv;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ParameterTools;
import jet.rptservice.util.Tools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUConnection;
import jet.universe.JetUUniverse;
import jet.util.ValueListFetcherContextImpl;

public abstract class ParameterEnvImpl implements ParameterEnv
{

    /**
     * Sentinel that getChangedReportParams accepts as the only value of an allow-all parameter to
     * mean "select all" instead of a literal value.
     */
    public static final String PARAM_ALL_VALUE = "\007";
    /**
     * Maps upper-case parameter names to ParamDesc objects; every lookup in this class upper-cases
     * the name first, so keys must be stored upper-case for lookups to hit.
     */
    protected Hashtable paramBuff;
    protected RuntimeEnv runtimeEnv;
    protected JDataService ds;
    protected CatalogKey catalogKey;
    protected JetUUniverse unv;
    protected ParameterEnvInfo info;
    /**
     * When non-empty, this list replaces whatever the value-change methods computed, and its
     * contents are returned in its own order.
     */
    protected Vector curParams;

    public ParameterEnvImpl()
    {
    }

    protected abstract void init()
        throws JRScheduleException;

    public boolean haveParameters()
        throws JRScheduleException
    {
        // Null and empty buffers are treated the same, so after clear() this reports false.
        boolean haveParas = paramBuff != null && paramBuff.size() > 0;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "ParameterEnvImpl.haveParameters():" + haveParas);
        }
        return haveParas;
    }

    public abstract Hashtable getAllParameters()
        throws JRScheduleException;

    public abstract Hashtable getAllParameters(boolean flag)
        throws JRScheduleException;

    // Collects the buffered parameters imported by the given parameter, keyed by upper-case name.
    private Hashtable getRelatedParameters(ParamDesc pd)
    {
        // Import names missing from paramBuff are skipped. For example, imports ["a","B"] with
        // only "A" buffered gives {A: descriptor of A}.
        Hashtable hashRelated = new Hashtable();
        Vector importParams = pd.getImportParams();
        ParamDesc ipd = null;
        if(importParams != null)
        {
            for(int i = 0; i < importParams.size(); i++)
            {
                String pname = (String)importParams.get(i);
                ipd = (ParamDesc)paramBuff.get(pname.toUpperCase());
                if(ipd != null)
                {
                    hashRelated.put(ipd.getName().toUpperCase(), ipd);
                }
            }

        }
        return hashRelated;
    }

    protected boolean isBindColumn(ParamDesc pd)
    {
        // True when the descriptor has a non-empty column name, or when its definition's bind
        // column has a non-empty query name. The definition is only consulted when the column is
        // empty, and it must then be non-null.
        boolean result = pd.getColumn() != null && pd.getColumn().length() > 0 || pd.getDefinition().getBindColumn() != null && pd.getDefinition().getBindColumn().getQueryName() != null && pd.getDefinition().getBindColumn().getQueryName().length() > 0;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "ParameterEnvImpl.isBindColumn(), param: " + pd + ", is binded column:" + result);
        }
        return result;
    }

    protected ParamDesc initParamRuntime(ParamDesc pd)
    {
        // Descriptors without a runtime are returned untouched. Otherwise the runtime gets a new
        // fetcher, so the same descriptor comes back with its runtime rebuilt.
        ParameterRuntime pRuntime = pd.getParameterRuntime();
        if(pRuntime != null)
        {
            ValueListFetcherContextImpl context = new ValueListFetcherContextImpl();
            context.setUniverse(unv);
            // The fetcher sees only the buffered parameters this one imports, so their current
            // values must already be set before this runs.
            context.setRelatedParameters(getRelatedParameters(pd));
            context.setUserName(runtimeEnv.getUserName());
            // Needs runtimeEnv to be non-null, which no longer holds after clear() has run.
            context.setSecurityContext(pd.getSecurityEntry(), runtimeEnv.getSecurityContext());
            context.setSecurityData(runtimeEnv.getSecurityData());
            // The record limit configured for the run caps how many list items the fetcher may
            // return.
            context.setMaxItemCount(runtimeEnv.getLimitedRecordNumber());
            context.setLocale(runtimeEnv.getLocale());
            // Runs before the fetcher is created so that any connection or connection properties
            // are already in the context the fetcher receives.
            setDynamicQueryInfo(pd.getDataSource(), context);
            pRuntime.createValueListFetcher(ds, catalogKey, context);
            if(JRLog.isTrace(6))
            {
                JRLog.trace(6, "ParameterEnvImpl.initParamRuntime(), param: " + pd + ", pRuntime:" + pRuntime);
            }
        }
        return pd;
    }

    protected void setDynamicQueryInfo(String dataSourceName, ValueListFetcherContextImpl context)
    {
        // Without a provider, or without info for this data source, the context is left unchanged
        // and the fetcher works with whatever connection setup the context already has.
        IDynamicQueryInfoProvider dynamicQueryInfoProvider = runtimeEnv.getDynamicQueryInfoProvider();
        IDynamicQueryInfo dynamicQueryInfo = null;
        if(dynamicQueryInfoProvider != null)
        {
            dynamicQueryInfo = dynamicQueryInfoProvider.getDynamicQueryInfo(dataSourceName);
            if(dynamicQueryInfo != null)
            {
                int queryType = dynamicQueryInfo.getQueryType();
                // Starts empty, so any branch that fails to fill it still hands the fetcher an
                // empty property set instead of null.
                Properties connectionInfo = new Properties();
                switch(queryType)
                {
                // The branch traced as a connection query type passes the supplied connection
                // object straight to the context, and no properties are set.
                case 3: // '\003'
                    if(JRLog.isTrace(6))
                    {
                        JRLog.trace(6, "QUERY_TYPE_CONNECTION, connection: " + dynamicQueryInfo.getConnection());
                    }
                    context.setConnection(dynamicQueryInfo.getConnection());
                    if(JRLog.isTrace(6))
                    {
                        JRLog.trace(6, "ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: " + dataSourceName + ", IDynamicQueryInfoProvider=" + dynamicQueryInfoProvider + ",IDynamicQueryInfo=" + dynamicQueryInfo + ",Connection=" + dynamicQueryInfo.getConnection());
                    }
                    break;

                case 4: // '\004'
                    if(JRLog.isTrace(6))
                    {
                        JRLog.trace(6, "QUERY_TYPE_DRIVER_URL," + (new StringBuffer()).append(" jdbcDriver: " + dynamicQueryInfo.getJdbcDriver()).append(" url: " + dynamicQueryInfo.getUrl()).append(" userId: " + dynamicQueryInfo.getUserId()).append(" passwd: ******"));
                    }
                    // In the branch traced as driver/URL, JDBC properties are built one by one,
                    // and any null driver, URL, user or password is left out instead of being
                    // stored.
                    connectionInfo.put("jrs.catalog_connection_type", "JDBC");
                    if(dynamicQueryInfo.getJdbcDriver() != null)
                    {
                        connectionInfo.put("jrs.jdbc_driver", dynamicQueryInfo.getJdbcDriver());
                    }
                    if(dynamicQueryInfo.getUrl() != null)
                    {
                        connectionInfo.put("jrs.jdbc_url", dynamicQueryInfo.getUrl());
                    }
                    if(dynamicQueryInfo.getUserId() != null)
                    {
                        connectionInfo.put("jrs.ds_user", dynamicQueryInfo.getUserId());
                    }
                    if(dynamicQueryInfo.getPassword() != null)
                    {
                        connectionInfo.put("jrs.ds_pswd", dynamicQueryInfo.getPassword());
                    }
                    context.setConnectionInfo(connectionInfo);
                    if(JRLog.isTrace(6))
                    {
                        // the password is masked in the logged copy
                        Properties loggedInfo = (Properties)connectionInfo.clone();
                        if(loggedInfo.containsKey("jrs.ds_pswd"))
                        {
                            loggedInfo.put("jrs.ds_pswd", "******");
                        }
                        JRLog.trace(6, "ParameterEnvImpl.setDynamicQueryInfo(), dataSourceName: " + dataSourceName + ", IDynamicQueryInfoProvider=" + dynamicQueryInfoProvider + ",IDynamicQueryInfo=" + dynamicQueryInfo + ",ConnectionInfo=" + loggedInfo);
                    }
                    break;

                case 5: // '\005'
                    // Asks the info's provider for connection properties using the resource name
                    // of the universe connection of this data source.
                    ConnectionInfoProvider connectionInfoProvider = dynamicQueryInfo.getConnectionInfoProvider();
                    if(connectionInfoProvider != null && unv != null)
                    {
                        // Assumes the universe has a database entry for dataSourceName, since
                        // getDatabase's result is dereferenced without a check.
                        JetUConnection jetUConnection = unv.getDatabase(dataSourceName).getConnection();
                        if(jetUConnection != null)
                        {
                            String dataSourceId = jetUConnection.getResourceName();
                            try
                            {
                                connectionInfo = connectionInfoProvider.getConnectionInfo(dataSourceId);
                            }
                            catch(RemoteException e)
                            {
                                // A remote failure is only logged, and the empty properties
                                // created above are still set on the context.
                                JRLog.error(5, e);
                            }
                        }
                    }
                    // Runs even when the provider or universe was missing, so the context always
                    // ends up with some properties object in this branch.
                    context.setConnectionInfo(connectionInfo);
                    break;
                }
            }
        }
    }

    protected void addReferedParameters(Hashtable allParams, Hashtable paramHash)
    {
        // A null hash means there is nothing to extend. allParams is only handed on to each
        // descriptor and is never changed here.
        if(paramHash == null)
        {
            return;
        }
        Vector referedParams = new Vector();
        ParamDesc pd = null;
        for(Enumeration e = paramHash.elements(); e.hasMoreElements();)
        {
            pd = (ParamDesc)e.nextElement();
            // Only parameters that import others can add referenced parameters to the collected
            // list.
            if(pd.getImportParams().size() != 0)
            {
                pd.addReferParamToVsortParams(allParams, paramHash, referedParams);
            }
        }

        for(int i = 0; i < referedParams.size(); i++)
        {
            // Each collected name is added under its upper-case form only when no entry exists
            // yet, so existing descriptors are never replaced.
            if(paramHash.get(((String)referedParams.get(i)).toUpperCase()) == null)
            {
                paramHash.put(((String)referedParams.get(i)).toUpperCase(), referedParams.get(i));
            }
        }

    }

    /**
     * Returns the parameters to show after paramName takes paramValue. Without nesting, the input
     * vector itself is returned, not a copy.
     */
    Vector getNestedParams(Vector allParams, String paramName, String paramValue)
    {
        Vector params = new Vector();
        if(allParams != null && allParams.size() > 0)
        {
            try
            {
                // Re-keys the given list by upper-case name. Only this hash, not paramBuff,
                // decides whether any nesting is present.
                Hashtable result = ParamDesc.changedVectorToHash(allParams);
                if(ParamDesc.hasNestedPara(result))
                {
                    Vector parameters = null;
                    ParamDesc relatedParameter = null;
                    if(paramName != null)
                    {
                        relatedParameter = (ParamDesc)result.get(paramName.toUpperCase());
                    }
                    if(relatedParameter != null)
                    {
                        // The new value is set before the dependent lookup, because
                        // getFirstLevelRelatedParamByValue selects dependents by that value.
                        relatedParameter.setValue(paramValue, runtimeEnv.getLocale());
                        parameters = ParamDesc.getFirstLevelRelatedParamByValue(paramBuff, relatedParameter, paramValue);
                        // Pulls in the previous cascading level of each dependent, so a chain is
                        // shown together with its parent.
                        addPreviousLevelParams(parameters, paramBuff);
                    }
                    // Passing false lets single-valued top-level parameters bring in the first
                    // parameters shown for their current value.
                    Hashtable refParams = collectReferedParams(result, false);
                    // Swaps the collected descriptors into paramBuff, and then any names they
                    // refer to are added to it.
                    addReferParamToVsortParams(paramBuff, refParams);
                    addReferedParameters(paramBuff, refParams);
                    // Result order: the referenced parameters come first, in Hashtable order,
                    // followed by the first-level dependents of paramName.
                    for(Enumeration e = refParams.elements(); e.hasMoreElements(); params.addElement(e.nextElement()));
                    if(parameters != null)
                    {
                        for(int j = 0; j < parameters.size(); j++)
                        {
                            params.addElement(parameters.elementAt(j));
                        }

                    }
                } else
                {
                    params = allParams;
                }
            }
            catch(Exception e)
            {
                // Any failure is logged, and whatever had been collected up to that point is still
                // returned.
                JRLog.error(1, e);
            }
        }
        return params;
    }

    // Appends the previous level of each cascading parameter found in the buffer.
    private void addPreviousLevelParams(Vector parameters, Hashtable paramBuff)
    {
        ParamDesc param = null;
        // Appended items are also visited by this loop because the size is re-read on each pass,
        // so a chain A→B→C adds each level in turn. The contains check stops duplicates.
        for(int i = 0; parameters != null && i < parameters.size(); i++)
        {
            param = (ParamDesc)parameters.get(i);
            if(param.isCascading() && paramBuff.containsKey(param.getPreviousLevel().toUpperCase()) && !parameters.contains(paramBuff.get(param.getPreviousLevel().toUpperCase())))
            {
                parameters.add(paramBuff.get(param.getPreviousLevel().toUpperCase()));
            }
        }

    }

    private Hashtable collectReferedParams(Hashtable paramBuff, boolean isReportPrompt)
    {
        Hashtable refParams = new Hashtable();
        // A copy, so removing referenced names leaves the caller's hash intact. What remains are
        // the parameters no other parameter refers to.
        Hashtable trueLeft = (Hashtable)paramBuff.clone();
        Vector referedParams = ParamDesc.getReferPara(paramBuff);
        // Previous levels of referred parameters are dropped from the top-level set too, so a
        // cascade parent counts as referenced.
        addPreviousLevelParams(referedParams, paramBuff);
        ParamDesc pdRefered = null;
        for(int i = 0; i < referedParams.size(); i++)
        {
            pdRefered = (ParamDesc)referedParams.get(i);
            if(trueLeft.containsKey(pdRefered.getName().toUpperCase()))
            {
                trueLeft.remove(pdRefered.getName().toUpperCase());
            }
        }

        for(Enumeration e = trueLeft.keys(); e.hasMoreElements();)
        {
            ParamDesc pd = (ParamDesc)paramBuff.get(e.nextElement());
            refParams.put(pd.getName().toUpperCase(), pd);
            // Multi-valued parameters, and every parameter when isReportPrompt is true, contribute
            // only themselves. The others also bring in the parameters first shown for their
            // current string value.
            if(!isReportPrompt && !pd.isMultipleValue())
            {
                Vector relatedParams = new Vector();
                ParamDesc.getFirstShowParamDescs(paramBuff, relatedParams, pd, pd.getStrValue());
                for(int j = 0; j < relatedParams.size(); j++)
                {
                    pdRefered = (ParamDesc)relatedParams.get(j);
                    refParams.put(pdRefered.getName().toUpperCase(), pdRefered);
                }

            }
        }

        return refParams;
    }

    private void addReferParamToVsortParams(Hashtable paramswapBuff, Hashtable refParams)
    {
        for(Enumeration e = refParams.keys(); e.hasMoreElements();)
        {
            String pKey = (String)e.nextElement();
            // Replaces entries that already exist and never adds new keys, so paramswapBuff keeps
            // its set of names.
            if(paramswapBuff.get(pKey.toUpperCase()) != null)
            {
                paramswapBuff.put(pKey.toUpperCase(), refParams.get(pKey));
            }
        }

    }

    // Orders the parameters by the given names first, followed by the remaining ones.
    Vector sortParams(Vector allParams, List paramNames)
    {
        Vector params = new Vector();
        int nameCount = 0;
        ParamDesc pd = null;
        if(allParams != null && allParams.size() > 0)
        {
            try
            {
                // Works on a re-keyed copy, so removals do not touch allParams. For example, names
                // ["b","a"] with parameters A, B, C gives [B, A, C].
                Hashtable paramswapBuff = ParamDesc.changedVectorToHash(allParams);
                if(paramNames != null)
                {
                    nameCount = paramNames.size();
                    for(int i = 0; i < nameCount; i++)
                    {
                        String pName = ((String)paramNames.get(i)).toUpperCase();
                        pd = (ParamDesc)paramswapBuff.get(pName);
                        // Names with no matching parameter are ignored, and because matched names
                        // are removed, a repeated name adds its parameter only once.
                        if(pd != null)
                        {
                            params.add(pd);
                            paramswapBuff.remove(pName);
                        }
                    }

                }
                // Leftover parameters follow Hashtable enumeration order, which is not the order
                // of allParams.
                for(Enumeration e = paramswapBuff.keys(); e.hasMoreElements(); params.add((ParamDesc)paramswapBuff.get((String)e.nextElement())));
            }
            catch(Exception ex) { }
        }
        return params;
    }

    protected abstract ParamDesc[] processParametersTypeParams(String s, String s1);

    public ParamDesc[] paramValueChanged(String paramName, String paramValue)
        throws InvalidParameterException
    {
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "paramValueChanged() :" + paramName + "," + paramValue);
        }
        ParamDesc sortedParams[] = (ParamDesc[])null;
        if(paramBuff == null || paramName == null)
        {
            // Null is returned for a cleared environment, a null name or an unknown name, and also
            // when no parameter refers to this one.
            return null;
        }
        ParamDesc curParam = (ParamDesc)paramBuff.get(paramName.toUpperCase());
        if(curParam == null)
        {
            return null;
        }
        if(paramValue == null)
        {
            // A null value falls back to the parameter's default before it is applied.
            paramValue = curParam.getDefaultValue();
        }
        if(curParam != null && curParam.IsParameters())
        {
            // PARAMETERS-type parameters are handled entirely by the subclass, and none of the
            // steps below run for them.
            return processParametersTypeParams(paramName, paramValue);
        } else
        {
            // Brings the buffer's referenced names up to date before getReferedBy is read, so the
            // dependency list reflects any new references.
            addReferedParameters(paramBuff, paramBuff);
            Vector relatedPara = curParam.getReferedBy();
            if(JRLog.isTrace(6))
            {
                JRLog.trace(6, "paramValueChanged(),relatedPara:" + relatedPara);
            }
            try
            {
                // A value that fails to parse is logged and ignored, and the dependents are still
                // rebuilt using whatever value the parameter keeps.
                curParam.setValue(paramValue, runtimeEnv.getLocale());
            }
            catch(Exception e)
            {
                if(JRLog.isError(1))
                {
                    JRLog.error(1, e);
                }
            }
            if(relatedPara == null || relatedPara.isEmpty())
            {
                sortedParams = (ParamDesc[])null;
            } else
            {
                ParamDesc allParams[] = new ParamDesc[relatedPara.size()];
                for(int i = 0; i < relatedPara.size(); i++)
                {
                    // Each dependent is resolved by name from paramBuff, so the buffered
                    // descriptor is used, not the instance held in the dependency list.
                    allParams[i] = (ParamDesc)paramBuff.get(((ParamDesc)relatedPara.get(i)).getName().toUpperCase());
                }

                // Sorted before the runtimes are set up, so each parameter's fetcher is created
                // after those sorted before it.
                sortedParams = ParameterTools.getInstance().sort(allParams);
                for(int al = 0; al < sortedParams.length; al++)
                {
                    sortedParams[al] = initParamRuntime(sortedParams[al]);
                }

                if(JRLog.isTrace(6))
                {
                    JRLog.trace(6, "paramValueChanged(),sortedParams:" + sortedParams);
                }
            }
            if(curParams != null && !curParams.isEmpty())
            {
                sortedParams = new ParamDesc[curParams.size()];
                curParams.copyInto(sortedParams);
            }
            if(JRLog.isTrace(6))
            {
                JRLog.trace(6, "paramValueChanged(),return:" + sortedParams);
            }
            return sortedParams;
        }
    }

    public ParamDesc[] paramValueChanged(String paramName, String paramValues[])
        throws InvalidParameterException
    {
        // Rejected up front, before any other check. Beyond that, every exception raised below is
        // logged and turns into a null result.
        if(paramValues == null || paramValues.length == 0)
        {
            throw new InvalidParameterException("Multiple value parameter can't be null or empty.");
        } else
        {
            ParamDesc reportParams[] = (ParamDesc[])null;
            try
            {
                if(JRLog.isTrace(6))
                {
                    JRLog.trace(6, "paramValueChanged() :" + paramName + "," + Tools.toString(paramValues));
                }
                reportParams = getChangedReportParams(paramName, paramValues);
            }
            catch(Exception e)
            {
                if(JRLog.isError(1))
                {
                    JRLog.error(1, e);
                }
            }
            return reportParams;
        }
    }

    protected ParamDesc[] getChangedReportParams(String paramName, String paramValues[])
        throws Exception
    {
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "getChangedReportParams(" + paramName + "," + Tools.toString(paramValues));
        }
        ParamDesc sortedParams[] = (ParamDesc[])null;
        if(paramName == null || paramValues == null)
        {
            return null;
        }
        ParamDesc curParam = (ParamDesc)paramBuff.get(paramName.toUpperCase());
        if(curParam == null)
        {
            return null;
        }
        if(!curParam.isMultipleValue())
        {
            if(JRLog.isTrace(6))
            {
                JRLog.trace(6, "getChangedReportParams(" + paramName + "," + Tools.toString(paramValues) + " Error: the parameter did not support multi-value");
            }
            return null;
        }
        if(curParam.IsParameters())
        {
            throw new InvalidParameterException("Void parameter type:PARAMETERS");
        }
        // Only a single-element array holding PARAM_ALL_VALUE on an allow-all parameter counts as
        // "all". For example, two values, or the sentinel on a parameter without allow-all, are
        // set as literal values.
        if(paramValues.length == 1 && curParam.isAllowAll() && paramValues[0].equals("\007"))
        {
            curParam.setAllSelected(true);
        } else
        {
            // Unlike the single-value path, no locale is passed when setting the values.
            curParam.setValue(paramValues, null);
        }
        addReferedParameters(paramBuff, paramBuff);
        // Returns null when nothing refers to this parameter, so in that case curParams is not
        // consulted at all.
        if(!curParam.isReferedBy())
        {
            return null;
        }
        Vector relatedPara = curParam.getReferedBy();
        if(relatedPara == null || relatedPara.isEmpty())
        {
            sortedParams = (ParamDesc[])null;
        } else
        {
            ParamDesc allParams[] = new ParamDesc[relatedPara.size()];
            for(int i = 0; i < relatedPara.size(); i++)
            {
                allParams[i] = (ParamDesc)paramBuff.get(((ParamDesc)relatedPara.get(i)).getName().toUpperCase());
            }

            // Dependents are ordered and their runtimes prepared here exactly as in the
            // single-value paramValueChanged.
            sortedParams = ParameterTools.getInstance().sort(allParams);
            for(int al = 0; al < sortedParams.length; al++)
            {
                sortedParams[al] = initParamRuntime(sortedParams[al]);
            }

        }
        if(curParams != null && !curParams.isEmpty())
        {
            sortedParams = new ParamDesc[curParams.size()];
            curParams.copyInto(sortedParams);
        }
        return sortedParams;
    }

    public void clear()
    {
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "ParameterEnvImpl.clear()");
        }
        // The map is emptied as well as dropped, so any other holder of the same table also sees
        // it empty. After this, most methods here return null or fail until the fields are set
        // again.
        if(paramBuff != null) paramBuff.clear();
        paramBuff = null;
        runtimeEnv = null;
    }
}
