package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbValue;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.DSTemplatible;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.ParamDesc;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MappingFieldContainer;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import jet.util.EngineErrorListener;
import jet.util.HashVector;
import jet.util.IntKeyHashtable;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {
    public JCommunicator communicator;

    protected Vector listeners;
    protected Group currentGroup;

    JetRptReportPanel addJavaFormula;
    Hashtable addMappingNames;
    protected boolean bInitRun = false;

    private LinkInfo afterInitParameter = null;

    private JSubLinkContainer afterRun = null;

    private MasterDetailInfo append = null;

    protected final Object lock = new Object();

    protected boolean canUsed = true;

    ReportViewRuntimeInfo canGetGroupQuery = null;

    boolean canGetQuery = false;

    private IntKeyHashtable addReferParamToVsortParams = new IntKeyHashtable();

    private IntKeyHashtable addReportEngine = new IntKeyHashtable();

    private boolean checkDAG1 = false;

    private boolean checkDataContainer = false;

    private JetRptReport checkToken = null;

    /**
     * Collects the upper-cased names of the report parameters referenced by the report
     * filter and the sublink filter of the given container.
     */
    private Vector addJavaFormula(ContainerInfo containerInfo) {
        Vector vector = new Vector();
        String[] mappingFieldsInfos = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_REPORT_FILTER);
        String[] sublinkFilters = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);
        Hashtable paramtable = getParameters();
        if (mappingFieldsInfos != null) {
            for (int m = 0; m < mappingFieldsInfos.length; m++) {
                String param = mappingFieldsInfos[m].toUpperCase();
                // Names are upper-cased before the lookup and the duplicate check. Only names that
                // are report parameters are kept, each once, with report filter names ahead of
                // sublink filter names.
                if (paramtable.containsKey(param) && !vector.contains(param)) {
                    vector.addElement(param);
                }
            }
        }
        if (sublinkFilters != null) {
            for (int m2 = 0; m2 < sublinkFilters.length; m2++) {
                String param2 = sublinkFilters[m2].toUpperCase();
                if (paramtable.containsKey(param2) && !vector.contains(param2)) {
                    vector.addElement(param2);
                }
            }
        }
        return vector;
    }

    public String getRptSetInstName() {
        // Returns an empty string rather than null when there is no report set engine or report
        // set, unlike the name getters below.
        String rptSetInstName = "";
        JRptSetEngine suEngine = getRptSetEngine();
        if (suEngine != null) {
            JetRptReportSet reportSet = suEngine.getReportSet();
            if (reportSet != null) {
                rptSetInstName = reportSet.getInstName();
            }
        }
        return rptSetInstName;
    }

    public String getRptSetName() {
        ReportSetCenter reportSetCenter = getReportSetCenter();
        if (reportSetCenter != null) {
            return reportSetCenter.getRptSetName();
        }
        return null;
    }

    public String getRptName() {
        ReportCenter reportCenter = getReportCenter();
        if (reportCenter != null) {
            return reportCenter.getRptName();
        }
        return null;
    }

    public String getRptViewName() {
        ReportViewCenter reportViewCenter = getReportViewCenter();
        if (reportViewCenter != null) {
            return reportViewCenter.getViewName();
        }
        return null;
    }

    public int getNewSeriaNo() {
        // Requires a report set center; there is no null check here.
        return getReportSetCenter().getSerialNo();
    }

    public void initRun() {
        synchronized (this.lock) {
            // An engine marked unusable returns here and bInitRun stays false.
            if (!this.canUsed) {
                return;
            }
            if (JRLog.isTrace(4)) {
                long beginTime = System.currentTimeMillis();
                JRLog.trace(4, name() + " initRun In JReportEngine!!! Begin at:" + new Timestamp(beginTime));
            }
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, name() + " *** the current report template in report enigne when initRun is:  rptReport = " + this.rptReport + ", rptReport_Run = " + this.checkToken);
            }
            long timeStart = 0;
            if (JRLog.isTrace(4)) {
                timeStart = System.currentTimeMillis();
            }
            try {
                add();
                addMappingNames(this.rptReport.getRptBody().getInstName(), true);
            } catch (JRScheduleException e) {
                if (JRLog.isError(1)) {
                    JRLog.error(1, e);
                }
                if (this.listeners != null) {
                    int size = this.listeners.size();
                    for (int i = 0; i < size; i++) {
                        ((EngineErrorListener) this.listeners.elementAt(i)).noteError(Thread.currentThread(), e, 1, "Failed to call initRun!");
                    }
                }
            }
            if (JRLog.isTrace(4)) {
                long endTime = System.currentTimeMillis();
                String engineName = name();
                JRLog.trace(4, 5225005, new Object[]{engineName, new Long(endTime - timeStart).toString()});
            }
            // checkDAG1 runs and bInitRun is set even after a JRScheduleException from the steps
            // above. That exception has already been logged and reported to every listener.
            checkDAG1();
            this.bInitRun = true;
        }
    }

    public void prepareRawDataQueryInfo(JetRptDataContainer container) throws JRScheduleException {
        String containerInstName = container.getInstName();
        if (this.rptViewCenter.containDataContainer(containerInstName)) {
            ContainerInfo containerInfo = this.rptViewCenter.getContainerInfo(containerInstName);
            if (containerInfo != null) {
                containerInfo.container = container;
            }
            addMappingNames(container.getInstName(), true);
        }
    }

    private void addMappingNames(String containerInstName, boolean isRecursion) throws JRScheduleException {
        if (containerInstName == null) {
            return;
        }
        if (this.rptViewCenter.containDataContainer(containerInstName)) {
            ContainerInfo mappingNames = this.rptViewCenter.getContainerInfo(containerInstName);
            if (mappingNames != null) {
                addReferParamToVsortParams(mappingNames);
            }
        }
        // Only the top call recurses. Each name returned by getDescendant is processed with
        // isRecursion false, so its own descendants are not requested again. getDescendant must
        // not return null.
        if (isRecursion) {
            String[] descendantlist = this.rptViewCenter.getDescendant(containerInstName);
            for (int i = 0; i < descendantlist.length; i++) {
                addMappingNames(descendantlist[i], false);
            }
        }
    }

    private void addReferParamToVsortParams(ContainerInfo containerInfo) throws JRScheduleException {
        JetRptDataContainer container = containerInfo.container;
        Hashtable htDbFields = null;
        HashVector frmls = null;
        Hashtable paramsBuff = null;
        FormulaQueue formulaQueue = null;
        JRLog.indent("PrepareRawDataQueryInfo");
        // Only containers with mapping fields or entries in Z, plus a parse engine, get their
        // query info prepared. Any other container only produces the trace output.
        if ((containerInfo.mappingFlds.size() > 0 || containerInfo.Z.size() > 0) && containerInfo.parseEngine != null) {
            Hashtable parameters = getParameters();
            Exception e = null;
            try {
                containerInfo.parseEngine.prepareStart(parameters);
            } catch (ParameterNotResolved e2) {
                e = e2;
            } catch (CannotFindFrmlRefFld e3) {
                e = e3;
            } catch (FormulaHasGrammarError e4) {
                e = e4;
            } catch (CannotFindEntity e5) {
                e = e5;
            } finally {
                if (e != null) {
                    throw new JRScheduleException(225015, new Object[]{container.getInstName()}, e);
                }
            }
            // parameters the parse engine resolved itself are added to the report parameters
            Hashtable engineParams = containerInfo.parseEngine.getParamsBuff();
            Enumeration keys = engineParams.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                // Keys are upper-cased before the lookup. A report parameter that already exists
                // keeps its value over the one the parse engine resolved.
                if (!parameters.containsKey(key.toUpperCase())) {
                    parameters.put(key.toUpperCase(), engineParams.get(key));
                }
            }
            MappingFieldContainer mappingFieldContainer = this.rptViewCenter.getMappingFieldContainer(container.getInstName());
            // The mapping field container is created on first use and registered under the
            // container's instance name, so later calls add to the same one.
            if (mappingFieldContainer == null) {
                mappingFieldContainer = new MappingFieldContainer();
                this.rptViewCenter.setMappingFieldContainer(container.getInstName(), mappingFieldContainer);
            }
            htDbFields = containerInfo.parseEngine.getHtDbFields();
            Enumeration dbFieldKeys = htDbFields.keys();
            while (dbFieldKeys.hasMoreElements()) {
                mappingFieldContainer.addDbField(((String) dbFieldKeys.nextElement()).toUpperCase());
            }
            formulaQueue = addReportEngine(containerInfo, containerInfo.parseEngine.getFormulaContainer());
            mappingFieldContainer.setFormulaQueue(formulaQueue);
            if (containerInfo.parseEngine.getFormulaContainer() != null) {
                frmls = containerInfo.parseEngine.getFormulaContainer().getFormulas();
            }
            paramsBuff = containerInfo.parseEngine.paramsBuff;
        }
        if (JRLog.isTrace(5)) {
            System.currentTimeMillis();
            String engineName = name();
            Hashtable frmlsbuffTable = null;
            if (frmls != null) {
                // The formulas are copied into a plain Hashtable only to print them in the trace
                // below.
                frmlsbuffTable = new Hashtable();
                for (int i = 0; i < frmls.size(); i++) {
                    Object fml = frmls.elementAt(i);
                    frmlsbuffTable.put(fml, frmls.get(fml));
                }
            }
            JRLog.trace(5, 5225017, new Object[]{engineName, container.getInstName()});
            JRLog.trace(5, "\t\thtDbFields = " + htDbFields);
            JRLog.trace(5, "\t\tparamsBuff = " + paramsBuff);
            JRLog.trace(5, "\t\tfrmlsBuff = " + frmlsbuffTable);
            if (formulaQueue != null) {
                ContainerInfo.printFormulaQueue(formulaQueue);
            }
        }
        JRLog.deIndent("PrepareRawDataQueryInfo");
    }

    private FormulaQueue addReportEngine(ContainerInfo dataContainer, RptFormulaContainer targetFormulaQueue) throws JRScheduleException {
        Vector _params = new Vector();
        // "REPORT" is the only entry passed as the params list to checkDAG1.
        _params.addElement("REPORT");
        Hashtable groupCount = new Hashtable();
        HashVector frmls = null;
        FormulaQueue formulaQueue = null;
        if (targetFormulaQueue != null) {
            frmls = targetFormulaQueue.getFormulas();
        }
        if (frmls != null) {
            Hashtable fldToBranch = dataContainer.getFldToBranch();
            if (fldToBranch != null) {
                targetFormulaQueue.setFldToBranch(fldToBranch);
            }
            if (groupCount.size() > 0) {
                targetFormulaQueue.setBranchToGroupIdx(groupCount);
            }
            Hashtable tempFmlWithoutSec = dataContainer.getFmlWithoutSec();
            if (tempFmlWithoutSec != null) {
                targetFormulaQueue.setFmlWithoutSec(tempFmlWithoutSec);
            }
            try {
                targetFormulaQueue.checkDAG1(null, dataContainer.getFormulaToSection(), _params, getParameters());
            } catch (UserException e) {
                throw new JRScheduleException(225021, new String[]{dataContainer.getContainer().getInstName()}, e);
            }
            formulaQueue = targetFormulaQueue.getFormulaQueue();
        }
        // null when the container has no formula container or no formulas.
        return formulaQueue;
    }

    /**
     * fetch and getGroup lock on this engine instance, while initRun locks on the lock field, so
     * these two paths use different monitors.
     */
    public synchronized Group fetch(JetRptDataContainer container, boolean forceRefresh, JSubLinkContainer subLink, boolean isOuter, boolean isNeedData) throws JRScheduleException, JRStopEngineException {
        return getGroup(container, forceRefresh, subLink, isOuter, isNeedData);
    }

    public synchronized Group getGroup(JetRptDataContainer container, boolean forceRefresh, JSubLinkContainer subLink, boolean isOuter, boolean isNeedData) throws JRScheduleException, JRStopEngineException {
        I(subLink);
        long fetchStart = 0;
        if (JRLog.isTrace(4)) {
            fetchStart = System.currentTimeMillis();
        }
        Group mygroup = null;
        boolean isFilter = hasFilterInfo(container) || hasFilterInfoForAction(container);
        // isFilter chooses the lookup below: filtered containers are located by group values in
        // choice, the others by group number in append.
        Group tempgroup = afterInitParameter(container, subLink, forceRefresh, isFilter);
        // When the group is not available yet, its buffers are still handed to the communicator
        // and the caller gets null instead of a group.
        if (!tempgroup.isAvail()) {
            boolean task = tempgroup.getGroupModel().isSameToBuffer();
            this.communicator.setDbBuffer(tempgroup.getDbBuffer(), task, tempgroup.getParaDbBuffer(), container, 0);
            return null;
        }
        if (isFilter) {
            mygroup = choice(container, tempgroup);
        } else {
            mygroup = append(container, tempgroup);
        }
        // Only an outer fetch pushes the found group's buffers to the communicator.
        if (mygroup != null && isOuter) {
            boolean task2 = mygroup.getGroupModel().isSameToBuffer();
            this.communicator.setDbBuffer(mygroup.getDbBuffer(), task2, mygroup.getParaDbBuffer(), container, 0);
        }
        if (JRLog.isTrace(4)) {
            name();
            long fetchFinish = System.currentTimeMillis();
            JRLog.trace(4, 4300007, new Object[]{container, new Long(fetchFinish - fetchStart)});
        }
        return mygroup;
    }

    private Group afterInitParameter(JetRptDataContainer container, JSubLinkContainer subLink, boolean forceRefresh, boolean isFilter) throws JRStopEngineException, JRScheduleException {
        Group mygroup = null;
        int currId = afterRun(container);
        int queryId;
        try {
            queryId = getQueryId(container);
        } catch (JRScheduleException e) {
            queryId = -1;
        }
        if (!isDHTML() && ReportTools.isRealDataInherit(container)) {
            if (!isFilter && queryId != -1) {
                ContainerInfo info = this.rptViewCenter.getContainerInfo(container.getInstName());
                if (info != null) {
                    boolean getedRootQuery = canGetQuery(info, queryId);
                    // reuse the existing result only while the parent query is unchanged
                    if (getedRootQuery && info.getCurrPQId() == currId && currId != -1) {
                        try {
                            mygroup = getDataService().getResult(queryId);
                        } catch (DSException e2) {
                            if (JRLog.isError(2)) {
                                JRLog.error(2, e2);
                            }
                        }
                    } else if (getedRootQuery) {
                        freeGroupResource(container, queryId);
                    }
                }
            }
        }
        if (mygroup == null) {
            mygroup = getGroupTree(container, subLink, forceRefresh);
            // Records which parent query this tree was built under, for the reuse check on the
            // next fetch. getContainerInfo must return non-null here.
            this.rptViewCenter.getContainerInfo(container.getInstName()).setCurrPQId(currId);
        }
        return mygroup;
    }

    /**
     * Returns the query id of the nearest ancestor data container the given container inherits
     * its data from, or -1 if there is none.
     */
    private int afterRun(JetRptDataContainer container) throws JRStopEngineException {
        // Walks up the parents and returns the first data container query id found. Non-container
        // parents are skipped. The walk also stops at a data container that does not inherit data,
        // returning -1. A container that does not inherit itself always gets -1.
        int outerId = -1;
        int resultId = -1;
        JetObject tempObject = (JetObject) container.getParent();
        if (!ReportTools.isRealDataInherit(container)) {
            return -1;
        }
        while (true) {
            if (tempObject == null) {
                break;
            }
            if (tempObject instanceof JetRptDataContainer) {
                try {
                    resultId = getQueryId((JetRptDataContainer) tempObject);
                } catch (JRScheduleException e) {
                    resultId = -1;
                }
                if (resultId != -1) {
                    outerId = resultId;
                    break;
                }
                if (!ReportTools.isRealDataInherit((JetRptDataContainer) tempObject)) {
                    break;
                }
            }
            tempObject = (JetObject) tempObject.getParent();
        }
        return outerId;
    }

    private Group choice(JetRptDataContainer container, Group rootgroup) throws JRStopEngineException {
        Group mygroup;
        FormulaQueue tempFormulaQueue = getFormulaQueue(container);
        // On-demand DHTML that is not pipelined, and formulas referenced by summaries, both need
        // the whole group tree built before any lookup. A stop request seen after the wait ends
        // the fetch with JRStopEngineException.
        if ((isDhtmlOnDemand() && !isDhtmlPipeLine()) || (tempFormulaQueue != null && tempFormulaQueue.hasSummaryReferncedFml())) {
            rootgroup.waitWholeReady();
            if (isStopping()) {
                throw new JRStopEngineException();
            }
        }
        if (!ReportTools.isRealDataInherit(container)) {
            return rootgroup;
        }
        Group mygroup2 = rootgroup;
        int id = -1;
        JetObject tempObject = (JetObject) container.getParent();
        boolean flag = false;
        // Climbs from the parent to the nearest section object or JetRptNewTable that the
        // communicator knows. When that holder has no sub index (-1), the climb goes on from the
        // holder's parent. Once a non-inheriting data container has been crossed, flag stays true
        // and the search ends with id -1, so the root group is returned unchanged.
        while (id == -1) {
            while (tempObject != null && !(tempObject instanceof JetRptSectionObject) && !(tempObject instanceof JetRptNewTable)) {
                if (tempObject != null && (tempObject instanceof JetRptDataContainer) && !ReportTools.isRealDataInherit((JetRptDataContainer) tempObject)) {
                    flag = true;
                }
                tempObject = (JetObject) tempObject.getParent();
            }
            if (flag || tempObject == null) {
                break;
            }
            id = this.communicator.getSubIdx((DSTemplatible) tempObject);
            if (id == -1) {
                tempObject = (JetObject) tempObject.getParent();
            }
        }
        if (id != -1) {
            Group tempGroup = this.communicator.getReportEngine(id).getCurrentGroup();
            ArrayList vectorSousrce = new ArrayList();
            while (tempGroup != null) {
                vectorSousrce.add(tempGroup);
                tempGroup = tempGroup.getParent();
            }
            // vectorSousrce runs from the current group (index 0) up to the root (last), and len
            // leaves the root out. For the chain current C, parent B, root R, len is 2 and the
            // arrays become [B, C], outermost first. With len below 1 the current group is the
            // root itself, so the whole root group is returned.
            int len = vectorSousrce.size() - 1;
            if (len < 1) {
                return rootgroup;
            }
            // group values and branch indexes from the outermost group down, without the root
            int[] idx = new int[len];
            DbValue[] dbvs = new DbValue[len];
            for (int i = len - 1; i >= 0; i--) {
                Group g = (Group) vectorSousrce.get(i);
                dbvs[(len - 1) - i] = g.getGroupValue();
                GroupModel model = g.getGroupModel();
                if (model instanceof ParaGroupModel) {
                    idx[(len - 1) - i] = ((ParaGroupModel) model).getBranchIdx();
                } else {
                    idx[(len - 1) - i] = -1;
                }
            }
            try {
                rootgroup.waitWholeReady();
                if (isStopping()) {
                    throw new JRStopEngineException();
                }
                mygroup = GroupTool.findGroupByGroupValues(idx, dbvs, rootgroup);
            } catch (DSException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
                mygroup = null;
            }
            mygroup2 = mygroup;
        }
        return mygroup2;
    }

    private Group append(JetRptDataContainer container, Group rootgroup) throws JRStopEngineException {
        FormulaQueue tempFormulaQueue = getFormulaQueue(container);
        if ((isDhtmlOnDemand() && !isDhtmlPipeLine()) || (tempFormulaQueue != null && tempFormulaQueue.hasSummaryReferncedFml())) {
            rootgroup.waitWholeReady();
            if (isStopping()) {
                throw new JRStopEngineException();
            }
        }
        Group mygroup = rootgroup;
        int id = -1;
        if (!ReportTools.isRealDataInherit(container)) {
            return rootgroup;
        }
        JetObject tempObject = (JetObject) container.getParent();
        boolean flag = false;
        // Same climb as in choice: this stops at the first section object or table with a sub
        // index, or gives up once a non-inheriting data container is crossed.
        while (id == -1) {
            while (tempObject != null && !(tempObject instanceof JetRptSectionObject) && !(tempObject instanceof JetRptNewTable)) {
                if (tempObject != null && (tempObject instanceof JetRptDataContainer) && !ReportTools.isRealDataInherit((JetRptDataContainer) tempObject)) {
                    flag = true;
                }
                tempObject = (JetObject) tempObject.getParent();
            }
            if (flag) {
                break;
            }
            if (tempObject == null) {
                break;
            }
            id = this.communicator.getSubIdx((DSTemplatible) tempObject);
            if (id == -1) {
                tempObject = (JetObject) tempObject.getParent();
            }
        }
        if (id != -1) {
            Group tempGroup = this.communicator.getReportEngine(id).getCurrentGroup();
            ArrayList vectorSousrce = new ArrayList();
            while (tempGroup != null) {
                vectorSousrce.add(tempGroup);
                tempGroup = tempGroup.getParent();
            }
            // Same chain layout as in choice: index 0 is the current group and the root is
            // excluded. A len of 0 means the current group is the root, so the root group is used
            // as is.
            int len = vectorSousrce.size() - 1;
            if (len <= 0) {
                return rootgroup;
            }
            DbValue oldgv = null;
            // idxs[0]: branch indexes, idxs[1]: group numbers
            int[][] idxs = new int[2][len];
            for (int i = len - 1; i >= 0; i--) {
                Group g = (Group) vectorSousrce.get(i);
                idxs[1][(len - 1) - i] = g.groupNumber();
                GroupModel model = g.getGroupModel();
                if (model instanceof ParaGroupModel) {
                    idxs[0][(len - 1) - i] = ((ParaGroupModel) model).getBranchIdx();
                } else {
                    idxs[0][(len - 1) - i] = -1;
                }
                // i == 0 is the current group itself, so oldgv is the value the peeked group must
                // match.
                if (i == 0) {
                    oldgv = g.getGroupValue();
                }
            }
            try {
                mygroup.waitWholeReady();
                if (isStopping()) {
                    throw new JRStopEngineException();
                }
                mygroup = mygroup.peek(idxs);
                DbValue dbvale = mygroup.getGroupValue();
                // fall back to a search by group values when the peeked group does not match
                if (oldgv != null && (dbvale == null || !oldgv.equals(dbvale))) {
                    mygroup = choice(container, rootgroup);
                }
            } catch (DSException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
            }
        }
        return mygroup;
    }

    public JetRptDataContainer getGroupRootContainer(JetRptDataContainer container) throws JRScheduleException {
        JetRptDataContainer rootContainer = null;
        JetRptDataContainer container2 = checkDataContainer(container);
        if (canGetGroupQuery(container2) && ReportTools.isRealDataInherit(container2)) {
            JetObject tempObject = (JetObject) container2.getParent();
            while (true) {
                if (tempObject == null) {
                    break;
                }
                // Returns the nearest ancestor data container, other than a section object, for
                // which canGetGroupQuery is true. The walk ends with null at the first ancestor
                // that does not inherit data. It continues from the parent of the container
                // checkDataContainer returned, not of the original one.
                if ((tempObject instanceof JetRptDataContainer) && !(tempObject instanceof JetRptSectionObject)) {
                    tempObject = checkDataContainer((JetRptDataContainer) tempObject);
                    if (canGetGroupQuery((JetRptDataContainer) tempObject)) {
                        rootContainer = (JetRptDataContainer) tempObject;
                        break;
                    }
                    if (!ReportTools.isRealDataInherit((JetRptDataContainer) tempObject)) {
                        break;
                    }
                }
                tempObject = (JetObject) tempObject.getParent();
            }
        }
        return rootContainer;
    }

    protected void prepareJavaFormula(JavaFormula formla) {
        if (formla != null) {
            Hashtable params = null;
            Hashtable params_temp = getParameters();
            if (params_temp != null && !params_temp.isEmpty()) {
                // The formula receives each parameter's value keyed by name, not the ParamDesc
                // itself. With no parameters it receives null.
                params = new Hashtable(params_temp.size());
                Enumeration en = params_temp.keys();
                while (en.hasMoreElements()) {
                    Object key = en.nextElement();
                    params.put(key, ((ParamDesc) params_temp.get(key)).getValue());
                }
            }
            ReportSetCenter rsCenter = getReportSetCenter();
            if (rsCenter != null) {
                rsCenter.prepareJavaFormula(formla);
            }
            // Parameters are set after the report set center has prepared the formula.
            formla.setParameters(params);
        }
    }
}
