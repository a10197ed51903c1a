package jet.rptengine;

import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DSException;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.expression.ConditionException;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.util.ActionRelationInfo;
import jet.rptservice.util.ReportTools;
import jet.server.api.SecurityContext;
import jet.util.ExportEngineInfo;
import jet.util.ReportEngineInfo;
import jet.util.StreamEngineInfo;
import jet.util.nls.NLSApplyParam;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {
    /**
     * <p>
     * Stream engine.
     * </p>
     */
    public StreamEngine streamEngine;
    /**
     * Data communication with outer export engine.
     */
    public JCommunicator communicator;
    /**
     * Threads of this engine.
     */
    protected ArrayList threadGroup;
    protected GTAccessor
            gtAccessor =
            null;
    protected boolean canUsed = true;
    boolean canGetQuery = false;

    private boolean
            checkDAG1 =
            false;

    private boolean
            checkDataContainer =
            false;


    /**
     * Collects the threads of this engine's thread group, of its stream engine and of every
     * subreport engine. A null thread array counts as empty and null subreport entries are
     * skipped, so the result is never null but may be empty.
     */
    public Thread[] getAllThreads() {
        java.util.List list = new ArrayList();
        if (threadGroup != null) {
            for (int i = 0; i < threadGroup.size(); i++) {
                list.add(threadGroup.get(i));
            }
        }

        if (streamEngine != null) {
            Thread[] threads = streamEngine.getAllThreads();
            int len = threads == null ? 0 : threads.length;
            for (int i = 0; i < len; i++) {
                list.add((Thread) threads[i]);
            }
        }

        if (rptViewCenter != null) {
            JSubReportEngine[] sre = rptViewCenter.getAllSubReportEngine();
            int sreLen = sre == null ? 0 : sre.length;
            Thread[] threads;
            int tLen;
            for (int i = 0; i < sreLen; i++) {
                if (sre[i] != null) {
                    threads = sre[i].getAllThreads();
                    tLen = threads == null ? 0 : threads.length;
                    for (int j = 0; j < tLen; j++) {
                        list.add((Thread) threads[j]);
                    }
                }
            }
        }

        Object[] threadObject = list.toArray();
        Thread[] tTT = new Thread[threadObject.length];
        for (int j = 0; j < tTT.length; j++) {
            tTT[j] = (Thread) threadObject[j];
        }
        return tTT;
    }


    public void getReportEngineInfo(ReportEngineInfo info) {
        if (threadGroup != null) {
            Object[] threads = threadGroup.toArray();
            Thread[] T = new Thread[threads.length];
            for (int j = 0; j < T.length; j++) {
                T[j] = (Thread) threads[j];
            }
            info.setAllThreads(T);
        }
        info.setEngineID(this.id);
        info.setEngineName(getRptViewName());
        if (streamEngine != null) {
            StreamEngineInfo streamEngineInfo = new StreamEngineInfo();
            streamEngine.getStreamEngineInfo(streamEngineInfo);
            info.setStreamEngineInfo(streamEngineInfo);
        }
        if (communicator != null) {
            ExportEngineInfo exportEngineInfo = new ExportEngineInfo();
            communicator.getExportEngineInfo(exportEngineInfo);
            info.setExportEngineInfo(exportEngineInfo);
        }
    }

    public int getLimitedRecNum() {
        return getRptSetEngine().getLimitedRecNum();
    }

    public int getType() {
        return getRptSetEngine().getType();
    }

    /**
     * get the main report engine
     */
    public JReportEngine getMainReportEngine() {
        // A main engine returns itself. A subreport engine follows getMainEngine through any depth
        // of nested subreport engines until it reaches an engine that is not a JSubReportEngine.
        if (!(this instanceof JSubReportEngine)) {
            return this;
        }

        JReportEngine engine = this;
        while (engine instanceof JSubReportEngine) {
            engine = ((JSubReportEngine) engine).getMainEngine();
        }
        return engine;
    }

    /**
     * Only section objects and new tables are looked at. The result is null, not an empty array,
     * for other container types, when no data container or parse engine is found, when there are
     * no parameters, or after a logged schedule error.
     */
    public String[] getParamNameList(JetRptDataContainer container) {
        String[] paramNames = null;
        if (container instanceof JetRptSectionObject || container instanceof JetRptNewTable) {
            try {
                JetRptDataContainer rptDC = checkDataContainer(container);

                if (rptDC != null) {
                    MappingFldsParseTool prepareData_parseEngine = getContainerInfo(rptDC.getInstName()).getParseEngine();

                    if (prepareData_parseEngine != null) {
                        Set tempSet = prepareData_parseEngine.getParamsBuff().keySet();
                        if (tempSet != null && tempSet.size() > 0) {
                            paramNames = (String[]) tempSet.toArray(new String[0]);
                        }
                    }
                }
            } catch (JRScheduleException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
        }
        return paramNames;
    }

    /**
     * @return int
     * @see EngineInfo#getSortMemorySize()
     */
    public int getSortMemorySize() {
        return getRptSetEngine().getSortMemorySize();
    }

    /*
     * when process to generate report,whether can generate container dataquery.
     */
    private boolean canGetQuery(ContainerInfo container, int type) {
        // A query can be reused only for a cache template. A container with data set parameters
        // that does not inherit real data also needs gtAccessor to report caching for this type,
        // so gtAccessor must be set in that case.
        boolean result = container.isCacheTempl();
        if (result) {
            boolean ifRealDataInherit = ReportTools.isRealDataInherit(container.getContainer());
            boolean containerHasParam = false;
            Vector containerParam = container.getDataSetP();
            if (containerParam != null && containerParam.size() > 0) {
                containerHasParam = true;
            }
            if (!ifRealDataInherit && containerHasParam) {
                result = !gtAccessor.isNoCachedByPValue(type);
            }
        }
        return result;
    }

    /**
     * The template is replaced only when a different object is passed; the same object leaves the
     * state unchanged.
     */
    public synchronized void updateRptTemplateAbso(JetRptReport rptReport) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + " *** updateRptTemplateAbso in report enigne ( " + rptReport + " )");
        }
        if (this.rptReport != rptReport) {
            this.rptReport = rptReport;
        }

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + " *** the current report template in report enigne after updateRptTemplateAbso is: " + " rptReport = " + this.rptReport + ", rptReport_Run = " + checkToken);
        }
    }

    /**
     * Each incoming relation is expanded by parseContainer into one shared vector, so output
     * follows input order and duplicates are kept. An empty array gives an empty result.
     */
    public ActionRelationInfo[] doActionInfo(ActionRelationInfo[] actionRelation_controller) throws JRScheduleException, JRStopEngineException {
        Vector vec = new Vector();
        for (int m = 0; m < actionRelation_controller.length; m++) {
            ActionRelationInfo tempInfo = actionRelation_controller[m];
            JetRptDataContainer currDC = tempInfo.getContainer();
            int dataLevel = tempInfo.getDataLevel();
            parseContainer(currDC, dataLevel, vec);
        }
        return (ActionRelationInfo[]) vec.toArray(new ActionRelationInfo[0]);
    }

    /**
     * Collects the action relations of a data container, its real data inheritors and its parent container.
     */
    public Vector parseTemplate(JetRptDataContainer currDC, JetRptDataContainer rootContainer) throws JRScheduleException, JRStopEngineException {
        // Each container gets two entries, R1 then R2. The order is currDC, then each real data
        // inheritor, then the parent when one is found.
        Vector relations = new Vector();

        String currDCName = currDC.getInstName();

        rootContainer.getInstName();

        String[] allDataContainers = getAllDataContainerNodes();

        String parentDataContainerName = null;
        // Same lookup as in parseContainer: currDC's own parent when it is a listed container, or
        // the container whose includingDC holds it. A listed name without ContainerInfo throws
        // error 225005.
        for (int i = 0; i < allDataContainers.length; i++) {
            String dataContainerName = allDataContainers[i];
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dataContainerName);

            if (containerInfo == null) {
                throw new JRScheduleException(225005, new String[]{dataContainerName}, null);
            }

            JetRptDataContainer dataContainer = containerInfo.getContainer();

            String dataContainerName2 = dataContainer.getInstName(); // for data container
            if (dataContainerName2.equals(currDCName)) {
                JetRptDataContainer parentContainer = containerInfo.getParentContainer();
                if (parentContainer != null) {
                    parentDataContainerName = parentContainer.getInstName();
                }
                break;
            } else if (containerInfo.includingDC.contains(currDCName)) {
                parentDataContainerName = dataContainerName2;
                break;
            }
        }

        relations.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R1));

        relations.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R2));

        String[] realDataInheritor = rptViewCenter.getDescendant(currDCName);

        for (int i = 0; i < realDataInheritor.length; i++) {
            JetRptDataContainer dcIR = (JetRptDataContainer) currDC.nameToObject(realDataInheritor[i]);
            relations.addElement(new ActionRelationInfo(dcIR, ActionRelationInfo.DataLevel_R1));
            relations.addElement(new ActionRelationInfo(dcIR, ActionRelationInfo.DataLevel_R2));
        }

        JetRptDataContainer parentDataContainer = null;
        if (parentDataContainerName != null) {
            parentDataContainer = (JetRptDataContainer) rptReport.nameToObject(parentDataContainerName);
            relations.addElement(new ActionRelationInfo(parentDataContainer, ActionRelationInfo.DataLevel_R1));
            relations.addElement(new ActionRelationInfo(parentDataContainer, ActionRelationInfo.DataLevel_R2));
            JetRptDataContainer grandfather = rptViewCenter.getContainerInfo(parentDataContainerName).getParentContainer();
            I(grandfather, parentDataContainer, true);
        }

        return relations;
    }

    /**
     * @param currDC JetRptDataContainer
     * @param vec Vector
     */
    public void parseContainer(JetRptDataContainer currDC, int dataLevel, Vector vec) throws JRScheduleException, JRStopEngineException {
        String currDCName = currDC.getInstName();

        String realEditName = null;

        boolean containedDC = false;
        ContainerInfo containerInfo;

        String[] allDataContainers = getAllDataContainerNodes();

        boolean canGetDC_edit = false;

        // The first container that matches wins. Either currDC is itself a listed container, so
        // its parent (if any) is the edit target, or currDC is in some container's includingDC, so
        // that container is the target. A listed name without ContainerInfo aborts with error
        // 225005.
        for (int m = 0; m < allDataContainers.length; m++) {
            String dataContainerName = allDataContainers[m];
            containerInfo = rptViewCenter.getContainerInfo(dataContainerName);

            if (containerInfo == null) {
                throw new JRScheduleException(225005, new String[]{dataContainerName}, null);
            }

            JetRptDataContainer dataContainer = containerInfo.getContainer();

            String dataContainerName2 = dataContainer.getInstName(); // for data container
            if (dataContainerName2.equals(currDCName)) {
                containedDC = false;
                JetRptDataContainer parentContainer = containerInfo.getParentContainer();

                if (parentContainer != null) {
                    realEditName = parentContainer.getInstName();
                }

                canGetDC_edit = true;
                break;
            } else if (containerInfo.includingDC.contains(currDCName)) {
                containedDC = true;
                realEditName = containerInfo.getContainer().getInstName();
                canGetDC_edit = true;
                break;
            }
        }

        // containedDC : false means the dc passed in is a main dc; true means it is a contained dc

        // For report template edit,data inherit
        boolean canGetDC_templ = false;
        boolean updateParent = false;
        JetRptDataContainer rptDC = null;
        // The template part applies only when the report template resolves the name; updateParent
        // can be true only in that case.
        if (rptReport.nameToObject(currDCName) != null) {
            canGetDC_templ = true;
        }

        if (canGetDC_templ) {
            updateParent = !I(currDC, true, true);
        }
        if (realEditName != null) {
            rptDC = (JetRptDataContainer) rptReport.nameToObject(realEditName);
        } else {
            // A container the engine does not list but the template holds takes its edit target
            // from the data container logic, passed through checkDataContainer.
            if (canGetDC_templ && !canGetDC_edit) {
                rptDC = ObjectLogicFactory.getDataContainerLogic().getDataContainer(currDC, true);
                rptDC = checkDataContainer(rptDC);
            }
        }
        // Main dc found in the engine and template: on R1 or R2 with updateParent, add currDC at
        // R2 plus the target at R1; otherwise add currDC at the requested level. A contained dc
        // adds the target at R1, except on R1 when updateParent is false. Other data levels add
        // nothing.
        if (canGetDC_edit) {
            if (canGetDC_templ) {
                if (dataLevel == ActionRelationInfo.DataLevel_R1) {
                    if (!containedDC) {
                        if (updateParent) {
                            vec.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R2));
                            vec.addElement(new ActionRelationInfo(rptDC, ActionRelationInfo.DataLevel_R1));
                        } else {
                            vec.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R1));
                        }
                    } else if (!updateParent) {
                        vec.addElement(new ActionRelationInfo(rptDC, ActionRelationInfo.DataLevel_R1));
                    }
                } else if (dataLevel == ActionRelationInfo.DataLevel_R2) {
                    if (!containedDC) {
                        if (updateParent) {
                            vec.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R2));
                            vec.addElement(new ActionRelationInfo(rptDC, ActionRelationInfo.DataLevel_R1));
                        } else {
                            vec.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R2));
                        }
                    } else {
                        vec.addElement(new ActionRelationInfo(rptDC, ActionRelationInfo.DataLevel_R1));
                    }
                }
            } else {
                if (!containedDC) {
                    vec.addElement(new ActionRelationInfo(currDC, ActionRelationInfo.DataLevel_R2));
                }
            }
        } else {
            if (canGetDC_templ && updateParent) {
                vec.addElement(new ActionRelationInfo(rptDC, ActionRelationInfo.DataLevel_R1));
            }
        }
    }

    /**
     * @return java.util.Hashtable
     * @param jDc JetRptDataContainer
     */
    public Hashtable getCtFormulaQueue(JetRptDataContainer jDc) {
        // Returns null when the container has no ContainerInfo or a schedule error occurs; the
        // error is logged at level 2.
        Hashtable result = null;
        try {
            JetRptDataContainer rptDC = checkDataContainer(jDc);
            ContainerInfo containerInfo = getContainerInfo(rptDC.getInstName());
            if (containerInfo != null) {
                result = containerInfo.getCTFldFmlQueue();
            }
        } catch (JRScheduleException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2, e);
            }
        }
        return result;
    }

    private JetRptReport checkToken = null;

    private Vector canUsed(String dataSetName, String dataSourceName, String queryName) throws JRScheduleException {
        Vector result = new Vector();
        JRptSetEngine setEngine = getRptSetEngine();
        if (dataSetName != null) {
            String[] shareParams = setEngine.getReportSetCenter().getDataSetParamsWithCache(dataSetName);
            if (shareParams != null) {
                result.addAll(Arrays.asList(shareParams));
            }
        }
        if (dataSourceName != null && queryName != null) {
            String[] shareParams = setEngine.getMainRptSetEngine().getReportSetCenter().getQueryParamsWithCache(dataSourceName, queryName);
            if (shareParams != null) {
                result.addAll(Arrays.asList(shareParams));
            }

        }
        return result;
    }

    public List getCurrValue(String key) {
        return rptViewCenter.getCurrValue(key);
    }

    private Hashtable clear = new Hashtable();

    /**
     * Clears the cached parameter form environments.
     */

    private void checkDAG1() {
        clear.clear();
    }

    /**
     * Removes the cached parameter form environments that use any of the given parameters.
     */
    public void removeParamFormCatch(Vector paramNames) {
        // Field names are upper-cased before the lookup, so paramNames must hold upper-case names
        // to match. Forms that target other reports are never dropped here.
        Vector usedFormName = new Vector(2);
        String str;
        {
            for (Iterator ite = (Iterator) clear.keySet().iterator(); ite.hasNext(); ) {
                str = (String) ite.next();
                JetRptParamForm paramForm = (JetRptParamForm) rptReport.nameToObject(str);
                if (!paramForm.isTargetOthers()) {
                    for (Iterator parameterFields = paramForm.getUsedRefParameterFields().iterator(); parameterFields.hasNext(); ) {
                        JetRptRefParameterField refParameterField = (JetRptRefParameterField) parameterFields.next();
                        if (paramNames.contains(refParameterField.param.get().toUpperCase())) {
                            usedFormName.add(str);
                            break;
                        }
                    }
                }
            }
        }
        // can't remove in for loop
        for (Iterator ite = usedFormName.iterator(); ite.hasNext(); ) {
            str = (String) ite.next();
            clear.remove(str);
        }
    }

    /**
     * Returns the parameter form environment of the named parameter form, creating and caching it on first use.
     */
    public ParameterFormEnv getParameterFormEnv(String name) throws JRScheduleException {
        // Returns null when the report has no parameter form by this name. Otherwise the
        // environment is built once per name and kept in clear. Later calls return the kept one
        // until removeParamFormCatch or checkDAG1 drops it.
        JetRptParamForm pf = (JetRptParamForm) getReport().nameToObject(name);
        if (pf == null) {
            return null;
        }

        // A new runtime environment is built on every call, even when a kept environment is
        // returned and this one is unused.
        RuntimeEnv runtimeEnv = closeAllCubeViewCursor();
        ParameterFormEnv result;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (!this.clear.containsKey(name)) {
            // The RSD check comes before the bursting RSD check. Only outside both does the form's
            // targeting choose between the target-report set and this report's set.
            if (rptSetEngine.isRsd()) {
                result = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getRSDInfo(),
                        getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), name,
                        clear(pf), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
            } else if (rptSetEngine.isBurstingRsd()) {
                result = ParameterFormEnvFactory.createParameterFormEnv(rptSetEngine.getBurstingRSDProvidor(),
                        getReportViewCenter().getRptCenter().getRptSetCenter().getRsdIndex(), rptReport.getInstName(), name,
                        clear(pf), runtimeEnv, rptSetEngine.getDataService(), rptSetEngine.getCatalogKey());
            } else {
                if (pf.isTargetOthers()) {
                    result = ParameterFormEnvFactory.createParameterFormEnv(universe, checkToken(pf), runtimeEnv, getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey());
                } else {
                    result = ParameterFormEnvFactory.createParameterFormEnv(
                            universe, getReport().getReportset(), runtimeEnv, clear(pf), clearForReusing(), checkDataContainer(), getRptSetEngine().getDataService(), getRptSetEngine().getCatalogKey()
                    );
                }
            }

            this.clear.put(name, result);
        }
        return (ParameterFormEnv) this.clear.get(name);
    }

    private Vector checkDataContainer() {
        return getRptSetEngine().getParameters();
    }

    /**
     * Builds a report set from the report set of each target report, taken from the provider,
     * together with their subreports.
     */
    private JetRptReportSet checkToken(JetRptParamForm pf) {
        List rptNames = pf.getTargetReports();
        Iterator ite = rptNames.iterator();
        List result = new Vector();
        ReportSetProvider reportSetProvider = getRptSetEngine().getReportSetProvider();
        while (ite.hasNext()) {
            result.add(reportSetProvider.getReportSet((String) ite.next()));
        }
        return ReportTools.createReportsetWithSubs(universe, result);
    }

    /**
     * Names of the used reference parameter fields in form order, case unchanged, duplicates kept;
     * an empty vector when the form uses none.
     */
    private Vector clear(JetRptParamForm pf) {
        Vector result = new Vector(0);
        List usedParams = pf.getUsedRefParameterFields();

        for (Iterator it = usedParams.iterator(); it.hasNext(); ) {
            JetRptRefParameterField field = (JetRptRefParameterField) it.next();
            result.add(field.param.get());
        }
        return result;
    }

    /**
     * Keeps the main engine's shareable parameter descriptions whose names appear, ignoring case,
     * among the main report's parameters. For example, report parameters "Year" and "region"
     * become YEAR and REGION, so a description named "Region" is kept and one named "Month" is
     * not.
     */
    private Vector clearForReusing() {
        Vector h = new Vector(0);
        String[] parameterNames = getRptSetEngine().getParametersInRpt(getMainReportEngine().rptReport.getInstName());
        Vector names = new Vector();
        for (String parameterName : parameterNames) {
            names.add(parameterName.toUpperCase());
        }
        for (ParamDesc paramDesc : (Collection<ParamDesc>) getMainReportEngine().canBeSharedInTempl.values()) {
            if (names.contains(paramDesc.getName().toUpperCase())) {
                h.add(paramDesc);
            }
        }
        return h;
    }

    private RuntimeEnv closeAllCubeViewCursor() {
        return new RuntimeEnvForParamFormEnv(getRptSetEngine());
    }

    /**
     * Every value is read from the set engine when asked, so the parameter form environment sees
     * the set engine's state at call time.
     */
    class RuntimeEnvForParamFormEnv implements RuntimeEnv {
        private JRptSetEngine rptSetEngine;

        public RuntimeEnvForParamFormEnv(JRptSetEngine rptSetEngine) {
            this.rptSetEngine = rptSetEngine;
        }


        @Override
        public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
            return rptSetEngine.getIDynamicQueryInfoProvider();
        }

        @Override
        public int getLimitedRecordNumber() {
            return rptSetEngine.getLimitedRecNum();
        }

        @Override
        public Locale getLocale() {
            return rptSetEngine.getLocale();
        }

        @Override
        public NLSApplyParam getNLSParam() {
            return rptSetEngine.getNLSParam();
        }

        @Override
        public SecurityContext getSecurityContext() {
            return rptSetEngine.getSecurityContext();
        }

        @Override
        public SecurityData getSecurityData() {
            return JRptSetEngine.getSecurityData();
        }

        @Override
        public String getUserName() {
            return rptSetEngine.getUserName();
        }

        @Override
        public String getWhereName(String dataSourceName, String queryName) {
            // A data source and query without their own where name fall back to the
            // report-set-wide one; the same fallback applies to the where portion below.
            String whereName = rptSetEngine.getReportSetCenter().getWhereName(dataSourceName, queryName);
            if (whereName == null) {
                whereName = rptSetEngine.getReportSetCenter().getWhereName();
            }
            return whereName;
        }

        @Override
        public String getWherePortion(String dataSourceName, String queryName) {
            String wherePortion = rptSetEngine.getReportSetCenter().getWherePortion(dataSourceName, queryName);
            if (wherePortion == null) {
                wherePortion = rptSetEngine.getReportSetCenter().getWherePortion();
            }
            return wherePortion;
        }
    }


    public void continueRunForFilterControl(String actionType) throws JRStopEngineException {
        // The main engine is always passed, so a call on a subreport engine continues the run for
        // the main report. streamEngine must be set.
        streamEngine.continueRunForFilterControl(getMainReportEngine(), actionType);
    }

    public List getShouldClearFCs(JetRptFilterControl fc, List dcs) throws ConditionException, DSException {
        // Both managers are created on first use by either this method or getValueList and are
        // reused after that.
        if (dataChannelManager == null)
            dataChannelManager = new DataChannelManager(dataService, gtAccessor);
        if (fcWithDcManager == null)
            fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
        return OnScreenFilterTool.getShouldClearFCs(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, fc, dcs);
    }

    public synchronized JDbBufferData getValueList(JetRptFilterControl fc, String fieldNameForSub, boolean needFilter) throws JRScheduleException, JRStopEngineException, ConditionException, DSException {
        if (dataChannelManager == null)
            dataChannelManager = new DataChannelManager(dataService, gtAccessor);
        if (fcWithDcManager == null)
            fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
        return OnScreenFilterTool.getValueList(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, fc, fieldNameForSub, needFilter);
    }

    public String getFilterControlDisplayName(JetRptFilterControl fc) {
        // Data resource type 0 shows the plain column name. Any other type looks up the display
        // name of the business logic column.
        if (fc.getDataResourceType() == 0) {
            return fc.getColumnName();
        } else {
            return getBusinessLogic(fc.getDataSourceName(), fc.getQueryName(), fc.getDataResourceType()).get(fc.getBLColumnName()).getDisplayName();
        }
    }


    public List getUsedMappingNamesInDataContainer(String dataContainerName) {
        // The list returned is a separate copy, empty when the container has no ContainerInfo, so
        // changing it leaves the container's mapping fields untouched.
        List list = new Vector();
        ContainerInfo dataContainerInfo = getContainerInfo(dataContainerName);
        if (dataContainerInfo != null) {
            Vector usedMappingNames = dataContainerInfo.mappingFlds;
            for (int i = 0; i < usedMappingNames.size(); i++) {
                list.add((String) usedMappingNames.get(i));
            }
        }

        return list;
    }

}
