package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.report.JetRptDataContainer;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.util.CPUToken;
import jet.util.IntVector;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer
        implements ReportEngine, Runnable, EngineInfo, tokenChecker {

    public StreamEngine streamEngine;
    public JCommunicator communicator;

    protected JRecord currentRecord;

    protected Group currentGroup;

    protected Thread groupEngine;

    int DATASET_UNKNOWN;

    ThreadGroup D;

    private CPUToken TYPE_CONTAINER_FILTER_BROWSER;

    protected GTAccessor gtAccessor = null;

    protected CubeCursorAccessor cursorAccessor = null;

    /**
     * Held by clear and clearMem so the two never release resources at the same time.
     */
    protected final Object lock = new Object();

    /**
     * Becomes false once clearMem has run.
     */
    protected boolean canUsed = true;

    private Hashtable buildJavaFormula = new Hashtable();

    /**
     * Returns the value list of the given field for the queries of the data container.
     * With hasRange the component queries are used and the original values are returned.
     */
    public JDbBufferData getValueList(JetRptDataContainer rptDataContainer, String fldName,
                                      boolean hasRange, boolean isLevel) throws JRScheduleException, JRStopEngineException {
        JDbBufferData obj = null;
        try {
            JetRptDataContainer dataContainer = checkDataContainer(rptDataContainer);
            // Returns null when checkDataContainer yields no container.
            if (dataContainer == null) return obj;
            ContainerInfo containerInfo = getContainerInfo(dataContainer.getInstName());
            List queryIds = null;
            if (!hasRange)
                queryIds = getCurQueryIds(rptDataContainer);
            else
                queryIds = canCachedParamValue(rptDataContainer);

            // A null or empty id list falls through to return null.
            if (queryIds != null && queryIds.size() > 0) {
                String branchName = "";
                if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                    String dataSetName = ReportTools.getAvailableBranch(fldName, containerInfo.getFldToBranch(), containerInfo.getFmlToBranch());
                    Vector branches = containerInfo.getBranchNames();
                    if (branches != null) {
                        for (int i = 0; i < branches.size(); i++) {
                            branchName = (String) branches.elementAt(i);
                            // The loop stops at the first branch that is the data set itself, lies
                            // under it (starts with "dataSetName."), or where either name is
                            // blank. If nothing matches, branchName is left as the last branch in
                            // the vector. It stays "" when branches is null or the set is not HDS.
                            if (branchName.startsWith(dataSetName + ".") || branchName.equals(dataSetName) || branchName.trim().isEmpty() || dataSetName.trim().isEmpty())
                                break;
                        }
                    }
                }
                // Only non-HDS containers with a range go straight to the data service by query
                // id. HDS containers and the no-range case build per-query results and leaf
                // models.
                if (containerInfo.dataSetType != ContainerInfo.DATASET_HDS && hasRange) {
                    int[] id = new int[queryIds.size()];
                    for (int i = 0; i < id.length; i++)
                        id[i] = ((Integer) queryIds.get(i)).intValue();
                    return getDataService().getValueList(id, fldName, isLevel);
                } else {
                    int size = queryIds.size();
                    Group result[] = new Group[size];
                    GroupModel models[] = new GroupModel[size];
                    int id;
                    JQuery query;
                    GroupModel groupModel;
                    for (int i = 0; i < size; i++) {
                        id = ((Integer) queryIds.get(i)).intValue();
                        query = getDataService().getQuery(id);
                        result[i] = getDataService().getResult(id);
                        // Stopping is checked after each wait. A stop requested while a result was
                        // loading ends the call with JRStopEngineException before that result's
                        // group model is used.
                        result[i].waitWholeReady();
                        if (isStopping()) {
                            if (JRLog.isTrace(5)) {
                                JRLog.trace(5, name() + " STOP In JReportEngine.getValueList.");
                            }
                            throw new JRStopEngineException(225026, new String[]{"engine is stopped when getting value list."}, null);
                        }
                        groupModel = result[i].getGroupModel();
                        if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                            // For HDS the leaf model of the branch chosen above is used. When the
                            // record model holds no groupable under that name, the group model's
                            // own leaf is used instead.
                            LeafGroupList list = (LeafGroupList) ((JHDSQuery) query).getRecordModel().getGroupables().get(branchName);
                            if (list != null) models[i] = list.getLeafModel();
                            else
                                models[i] = groupModel.getLeaf();
                        } else models[i] = groupModel.getLeaf();
                    }
                    // result and models are index-aligned, one entry per query id. With a range
                    // the original values are collected, otherwise the plain value list.
                    if (hasRange)
                        return GroupTool.getOriginalValueList(result, models, fldName, isLevel);
                    else
                        return GroupTool.getValueList(result, models, fldName, isLevel);
                }
            }
        } catch (DSException oops) {
            // Only DSException is wrapped; JRStopEngineException propagates unchanged.
            throw new JRScheduleException(225001, new String[]{" DataContainer [" + rptDataContainer.getInstName() + "]"}, oops);
        }
        return null;
    }

    /**
     * Supplies the component query ids used when a range is requested.
     */
    private List canCachedParamValue(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        rptDataContainer = checkDataContainer(rptDataContainer);
        return gtAccessor.getComponentQueryIds(rptDataContainer);
    }

    public List getCurQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        rptDataContainer = checkDataContainer(rptDataContainer);
        return gtAccessor.getCurQueryIds(rptDataContainer);
    }

    /**
     * Returns null when there is no group accessor. A range selects component query ids, otherwise
     * group query ids.
     */
    public List getQueryIds(JetRptDataContainer rptDataContainer, boolean hasRange) throws JRScheduleException {
        if (gtAccessor == null) return null;
        rptDataContainer = checkDataContainer(rptDataContainer);
        if (hasRange)
            return gtAccessor.getComponentQueryIds(rptDataContainer);
        else
            return gtAccessor.getGroupQueryIds(rptDataContainer);
    }

    /**
     * The cube view cursor is closed only on the no-range path. Component queries are closed for a
     * range, group queries otherwise.
     */
    public void closeQuerysForSelf(String rptDataContainerInstName, boolean hasRange) throws JRScheduleException {
        if (cursorAccessor != null && !hasRange) cursorAccessor.closeCubeViewCursor(rptDataContainerInstName);
        if (gtAccessor != null) {
            if (hasRange)
                gtAccessor.closeComponentQuery(rptDataContainerInstName);
            else
                gtAccessor.closeGroupQuery(rptDataContainerInstName);
        }
    }

    public void closeAllGroups() {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "closeAllGroups() begin at:" + new Timestamp(System.currentTimeMillis()));
        }
        if (gtAccessor != null)
            gtAccessor.closeAllGroups();
    }

    public void freeCurrentGroupResource(JetRptDataContainer rptDataContainer) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freeCurrentGroupResource...begin at: " + new Timestamp(System.currentTimeMillis()) + " , rptDataContainer =  " + rptDataContainer.getInstName());
        }
        int qid = -1;
        try {
            // Nothing is freed in DHTML mode or without a group accessor.
            if ((gtAccessor != null) && !isDHTML()) {
                JetRptDataContainer dataContainer = checkDataContainer(rptDataContainer);
                if (dataContainer != null) {
                    qid = gtAccessor.getCurrQueryId(dataContainer);
                    if (qid != -1) {
                        int rqid = -1;
                        int ctid = -1;
                        ContainerInfo containerInfo = getContainerInfo(dataContainer.getInstName());
                        boolean canGetQuery = canGetQuery(containerInfo, qid);
                        // Buffers are released only when the container does not really inherit
                        // data, carries filter info of its own or for an action, or canGetQuery is
                        // false. Otherwise the current group is left open.
                        if (!ReportTools.isRealDataInherit(dataContainer) || hasFilterInfo(dataContainer) || hasFilterInfoForAction(dataContainer) || !canGetQuery) {
                            JQuery query = getDataService().getQuery(qid);
                            // The root raw query is reached in two steps: the group query's
                            // original base is cast to JComponentFilterQuery, and that query's own
                            // base leads to the root raw query. rqid stays -1 for any other query
                            // type.
                            if (query instanceof JGroupQuery) {
                                int baseId = ((JGroupQuery) query).getOriginalBaseId();
                                rqid = ReportTools.getRootRawQuery(((JComponentFilterQuery) getDataService().getQuery(baseId)).getBaseId(), getDataService()).getQueryId();
                            }
                            int msize = containerInfo.getMaxGSize();
                            DataCacheInfo dataCacheInfo = getDataService().getDataCacheInfo(qid);
                            int size = 0;
                            if (dataCacheInfo != null) size = dataCacheInfo.getUsedMemory();
                            // The recorded maximum only grows. With 4096 stored, a used size of
                            // 8192 replaces it, while 2048 leaves it unchanged.
                            if (size > msize) containerInfo.setMaxGSize(size);
                            // closeDataBuffer returns the ids of other group queries that still
                            // share raw query rqid. Those held by child containers are closed
                            // through canGetCubeCursor before the raw query itself is closed
                            // below.
                            IntVector gIdsWithSameRid = gtAccessor.closeDataBuffer(rptDataContainer.getInstName(), qid, rqid);
                            // Marks the container as having no current query once its buffer is
                            // closed.
                            containerInfo.setCurrQid(-1);
                            // The raw query is closed only when one was resolved and canGetQuery
                            // is false.
                            if (rqid != -1 && !canGetQuery) {
                                int m_size = containerInfo.getMaxRSize();

                                size = getDataService().getDataCacheInfo(rqid).getUsedMemory();
                                if (size > m_size) containerInfo.setMaxGSize(size);

                                if (gIdsWithSameRid != null && gIdsWithSameRid.size() > 0) {
                                    canGetCubeCursor(rptDataContainer, gIdsWithSameRid, rqid);
                                }
                                gtAccessor.closeLocalRQueryByRawId(rqid);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure is logged and swallowed, so freeing is best effort and the end trace
            // still runs.
            if (JRLog.isError(2)) {
                JRLog.error(2, "Free Current Group Resource error! for dataContainer[ " + rptDataContainer.getInstName() + "]", e);
            }
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freeCurrentGroupResource end at: " + new Timestamp(System.currentTimeMillis()) + " , rptDataContainer =  " + rptDataContainer.getInstName() + ", currQid = " + qid);
        }
    }

    /**
     * Walks the child containers of the given container. For each child that really inherits data
     * and caches templates, it closes every current query id found in the shared list. Each close
     * returns the updated list, and the walk ends early once that list is empty.
     */
    private void canGetCubeCursor(JetRptDataContainer superRootDataContainer, IntVector gIdsWithSameRid, int rid) {
        String superRootInstName = superRootDataContainer.getInstName();
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freePosterityGroupResourceBy begin at: " + new Timestamp(System.currentTimeMillis()) + " , root rptDataContainer =  " + superRootInstName + ", gIdsWithSameRid = " + gIdsWithSameRid + ", rid = " + rid);
        }
        String names[] = rptViewCenter.getChildrenDataContainerNames(superRootInstName);
        ContainerInfo containerInfo = null;
        JetRptDataContainer rptDataContainer = null;
        for (int i = 0; i < names.length; i++) {
            containerInfo = getContainerInfo(names[i]);
            rptDataContainer = null;
            if (containerInfo != null) {
                rptDataContainer = containerInfo.getContainer();
            } else continue;
            if (ReportTools.isRealDataInherit(rptDataContainer) && containerInfo.isCacheTempl()) {
                List ids = gtAccessor.getCurQueryIds(rptDataContainer);
                if (ids != null)
                    for (int j = 0; j < ids.size(); j++) {
                        int qid = ((Integer) ids.get(j)).intValue();
                        if (gIdsWithSameRid.contains(qid)) {
                            gIdsWithSameRid = gtAccessor.closeDataBuffer(rptDataContainer.getInstName(), qid, rid);
                            if (gIdsWithSameRid.size() == 0) {
                                return;
                            }
                        }
                    }
            }
        }
    }

    /**
     * Frees the given query the same way, but without the inheritance and filter test and without
     * closing child buffers that share the raw query.
     */
    public void freeGroupResource(JetRptDataContainer rptDataContainer, int qid) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freeGroupResource..." + " , rptDataContainer =  " + rptDataContainer.getInstName() + ", queryId = " + qid);
        }
        try {
            if ((gtAccessor != null) && !isDHTML()) {
                int rqid = -1;
                ContainerInfo containerInfo = getContainerInfo(rptDataContainer.getInstName());
                JQuery query = getDataService().getQuery(qid);
                if (query instanceof JGroupQuery) {
                    int baseId = ((JGroupQuery) query).getOriginalBaseId();
                    rqid = ReportTools.getRootRawQuery(((JComponentFilterQuery) getDataService().getQuery(baseId)).getBaseId(), getDataService()).getQueryId();
                }
                int msize = containerInfo.getMaxGSize();
                int size = getDataService().getDataCacheInfo(qid).getUsedMemory();
                if (size > msize) containerInfo.setMaxGSize(size);
                gtAccessor.closeDataBuffer(rptDataContainer.getInstName(), qid, rqid);
                if (rqid != -1 && !canGetQuery(containerInfo, qid)) {
                    int m_size = containerInfo.getMaxRSize();
                    size = getDataService().getDataCacheInfo(rqid).getUsedMemory();
                    if (size > m_size) containerInfo.setMaxGSize(size);
                    gtAccessor.closeLocalRQueryByRawId(rqid);
                }
            }
        }
        catch (Exception err) {
            if (JRLog.isError(2)) {
                JRLog.error(2, "Free Group Resource error! for dataContainer[ " + rptDataContainer.getInstName() + "]", err);
            }
        }
    }

    /**
     * The group argument is not used; the container's current group is freed.
     */
    public void freeGroupResource(JetRptDataContainer rptDataContainer, Group group) {
        freeCurrentGroupResource(rptDataContainer);
    }

    /**
     * Stop engine.
     */
    @Override
    public void stop() {
        DATASET_UNKNOWN();
        long t1 = 0, t2 = 0;
        if (JRLog.isTrace(5)) {
            t1 = System.currentTimeMillis();
            JRLog.trace(5, name() + " Stop In JReportEngine!!! Begin at:" + new Timestamp(t1));
        }

        // Only a non-sub engine marks the communicator as stopping.
        if (!(this instanceof JSubReportEngine) && communicator != null) {
            communicator.setBeStopping(true);
        }
        if (streamEngine != null) {
            streamEngine.stop();
        }

        // Stopping cascades to shared sub engines first, then exclusive ones; null entries are
        // skipped.
        if (rptViewCenter != null) {
            JSubRptSetEngine[] sharedEngines = rptViewCenter.getSharedSubEngines();
            int count = (sharedEngines != null) ? sharedEngines.length : 0;
            for (int i = 0; i < count; i++) {
                if (sharedEngines[i] != null) {
                    sharedEngines[i].stop();
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, name() + " Stop share SubRptSetEngines: " + sharedEngines[i] + ", in JReportEngine!!! Begin at:" + new Timestamp(System.currentTimeMillis()));
                    }
                }
            }

            JSubReportEngine[] exclusiveEngines = rptViewCenter.getExclusiveSubEngines();
            count = (exclusiveEngines != null) ? exclusiveEngines.length : 0;
            for (int i = 0; i < count; i++) {
                if (exclusiveEngines[i] != null) {
                    exclusiveEngines[i].stop();
                }
            }
        }
        if (gtAccessor != null) {
            gtAccessor.stopRunning();
        }
        // The group thread is only interrupted here. If that is refused with a SecurityException,
        // the reference is dropped instead.
        if (groupEngine != null)
            try {
                groupEngine.interrupt();
            } catch (SecurityException e) {
                if (JRLog.isTrace(2))
                    JRLog.trace(2, "can not stop groupEngine started by JReportEngine");
                groupEngine = null;
            }
        if (JRLog.isTrace(5)) {
            t2 = System.currentTimeMillis();
            String tName = name();
            JRLog.trace(5, 5225010, new Object[]{tName, new Long(t2 - t1).toString()});
            JRLog.trace(5, name() + "Stop In JReportEngine!!! End at:" + new Timestamp(System.currentTimeMillis()));
        }
    }

    /**
     * Stops only the stream engine; sub engines, accessors and the group thread keep running.
     */
    public void stopLayoutOnly() {
        if (JRLog.isTrace(5)) {
            String tName = name();
            JRLog.trace(5, tName + "\t... stopLayoutOnly() begin at:" + new Timestamp(System.currentTimeMillis()));
        }
        if (streamEngine != null) {
            streamEngine.stop();
        }
    }

    /**
     * Clear all resource of engine.
     */
    public void clear() {
        synchronized (lock) {
            long t1 = 0, t2 = 0;
            if (JRLog.isTrace(5)) {
                t1 = System.currentTimeMillis();
                JRLog.trace(5, name() + " Clear In JReportEngine!!! Begin at:" + new Timestamp(t1));
            }
            if (rptViewCenter != null) {
                JSubRptSetEngine[] sharedEngines = rptViewCenter.getSharedSubEngines();
                int count = (sharedEngines != null) ? sharedEngines.length : 0;
                for (int i = 0; i < count; i++) {
                    if (sharedEngines[i] != null) {
                        sharedEngines[i].clear();
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, name() + " Clear share SubRptSetEngines: " + sharedEngines[i] + ", in JReportEngine!!! Begin at:" + new Timestamp(System.currentTimeMillis()));
                        }
                    }
                }

                JSubReportEngine[] exclusiveEngines = rptViewCenter.getExclusiveSubEngines();
                count = (exclusiveEngines != null) ? exclusiveEngines.length : 0;
                for (int i = 0; i < count; i++) {
                    if (exclusiveEngines[i] != null) {
                        exclusiveEngines[i].clear();
                    }
                }
            }
            if (gtAccessor != null) {
                gtAccessor.clearMem();
                // With the accessors nulled, the methods that test for null (stop,
                // closeQuerysForSelf, getQueryIds and the free methods) skip their accessor work.
                gtAccessor = null;
            }
            if (cursorAccessor != null) {
                cursorAccessor.closeAllCubeViewCursor();
                cursorAccessor = null;
            }
            if (groupEngine != null) {
                if (groupEngine.isAlive()) groupEngine.stop();
            }
            setErrorFlag();
            // The stop flag is cleared only after all resources are released, so waiters resume
            // against a cleared engine.
            canGetGroupQuery();

            if (JRLog.isTrace(5)) {
                JRLog.trace(5, name() + " Clear In JReportEngine!!! End at:" + new Timestamp(System.currentTimeMillis()));
            }

            if (JRLog.isTrace(5)) {
                t2 = System.currentTimeMillis();
                String tName = name();
                JRLog.trace(5, 5225009, new Object[]{tName, new Long(t2 - t1).toString()});
            }
        }
    }

    /**
     * Clear all of memory of engine.
     */
    @Override
    public void clearMem() {
        // clearMem runs at most once. canUsed is cleared in the finally block even when clearing
        // throws, so later calls return here.
        if (!canUsed) return;
        long t1 = 0, t2 = 0;
        if (JRLog.isTrace(5)) {
            t1 = System.currentTimeMillis();
            JRLog.trace(5, name() + " ClearMem In JReportEngine!!! Begin at:" + new Timestamp(System.currentTimeMillis()));
        }
        try {
            synchronized (lock) {
                if (dataChannelManager != null) {
                    dataChannelManager.closeAllDataChannels();
                }
                if (subLink != null) {
                    subLink.clear();
                }
                currentRecord = null;
                currentGroup = null;
                vecSubReports.clear();
                javaFormula = null;
                rptReport = null;
                checkToken = null;
                universe = null;

                // Sub-report engines leave the communicator, stream engine and formula table
                // untouched. Only a non-sub engine clears them.
                if (!(this instanceof JSubReportEngine)) {
                    if (communicator != null) {
                        if (JRLog.isTrace(5)) {
                            t2 = System.currentTimeMillis();
                            JRLog.trace(5, name() + " call communicator.clearMem()!!! In JReportEngine.clearMem() Begin at:" + new Timestamp(t2) + ", communicator is: " + communicator);
                        }
                        communicator.clearMem();
                        communicator = null;
                    }
                    if (streamEngine != null) {
                        if (JRLog.isTrace(5)) {
                            t2 = System.currentTimeMillis();
                            JRLog.trace(5, name() + " call streamEngine.clearMem()!!! In JReportEngine.clearMem() Begin at:" + new Timestamp(t2) + ", streamEngine is: " + streamEngine);
                        }
                        streamEngine.clearMem();
                        streamEngine = null;
                    }
                    if (buildJavaFormula != null) buildJavaFormula.clear();
                }
                if (gtAccessor != null) {
                    gtAccessor.clearMem();
                    gtAccessor = null;
                }
                if (cursorAccessor != null) {
                    cursorAccessor.closeAllCubeViewCursor();
                    cursorAccessor = null;
                }
                // The thread group is destroyed only when it has no active threads, but the
                // reference is dropped either way.
                if (D != null) {
                    if (!D.isDestroyed() && D.activeCount() == 0)
                        D.destroy();
                    D = null;
                }
                // The reference is dropped only when a live thread was stopped. A finished thread
                // stays referenced.
                if (groupEngine != null)
                    if (groupEngine.isAlive()) {
                        groupEngine.stop();
                        groupEngine = null;
                    }
            }
        }
        catch (Throwable t) {
            if (JRLog.isError(2)) {
                JRLog.error(2, t);
            }
        } finally {
            // The CPU token is released in finally so it is given back even if clearing fails.
            if (TYPE_CONTAINER_FILTER_BROWSER != null) TYPE_CONTAINER_FILTER_BROWSER.release(this);
            canUsed = false;

            if (JRLog.isTrace(5)) {
                t2 = System.currentTimeMillis();
                String tName = name();
                JRLog.trace(5, 5225008, new Object[]{tName, new Long(t2 - t1).toString()});
                JRLog.trace(5, tName + " ClearMem In JReportEngine!!! End at:" + new Timestamp(t2));
            }

        }
    }

    /**
     * Guards isStopping; waiters on this lock are notified when the flag is cleared.
     */
    protected final Object waitFinishLock = new Object();

    /**
     * Resets isStopping and wakes every thread waiting on waitFinishLock, so waiters see the
     * engine as no longer stopping.
     */
    private void canGetGroupQuery() {
        synchronized (waitFinishLock) {
            isStopping = false;
            if (JRLog.isTrace(5)) {
                String tName = name();
                JRLog.trace(5, tName + " clearStopFlag() In JReportEngine!!!, isStopping is " + isStopping);
            }
            waitFinishLock.notifyAll();
        }
    }

    ReportViewRuntimeInfo canGetGroupQuery = null;
    private boolean checkDataContainer = false;

    boolean canGetQuery = false;

    private boolean canCachedParamValue = false;

    private Hashtable canGetCubeCursor = new Hashtable();

    private JetRptReport checkToken = null;

    private Hashtable clear = new Hashtable();

}
