package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.groupengine.GroupModel;
import jet.dataservice.api.JDataService;
import jet.formula.FormulaQueue;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSectionObject;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.SubLinkProcessor;
import jet.security.PageACL;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.IntKeyHashtable;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

import timer.Clocker;

/*
 *
 * JReportEngine provide centralize engine.
 *
 * */
public class JReportEngine extends JEngineInitializer implements
        ReportEngine, Runnable, EngineInfo, tokenChecker {

    /**
     * Set to true once endWork() has finished.
     */
    private boolean checkDAG1 = false;

    /**
     * The last processed report template. This field is set by
     * updateRptTemplate() function.
     */
    private JetRptReport checkToken = null;

    /**
     * Bit flags: each constant uses a separate bit, so they can be combined with OR. LAYOUT and
     * MAINRPT share the value 0x0001, so flags from the two sets must not be mixed.
     */
    public static final int LAYOUT = 0x0001;
    public static final int GROUP = 0x0010;

    /**
     * 0x0001, 0x0010 and 0x0100 are distinct bits; for example MAINRPT | DATAOBJ is 0x0101.
     */
    public static final int MAINRPT = 0x0001;
    public static final int SUBRPT = 0x0010;
    public static final int DATAOBJ = 0x0100;

    public StreamEngine streamEngine;

    public JCommunicator communicator;

    /**
     * Listeners for error notifications. This field is initialized by
     * addListener() function.
     */
    protected Vector listeners;

    protected Hashtable htLocalRawDataQuerys = new Hashtable();

    protected JRecord currentRecord;
    protected Group currentGroup;
    int DATASET_HDS = 0;
    protected Thread groupEngine;
    protected ArrayList threadGroup;
    int DATASET_UNKNOWN;
    Locale C;
    String DataLevel_R1;
    TimeZone B;
    String DataLevel_R2;

    /**
     * just for multithread
     */

    ThreadGroup D;
    PageACL QOIV;
    private CPUToken TYPE_CONTAINER_FILTER_BROWSER;
    boolean TYPE_CONTAINER_FILTER_DRILL = true;

    long TYPE_CONTAINER_FILTER_IEXPRESSION = 0L;
    Vector activeCount;
    Vector addDbField;
    int addElement;
    JetRptReportPanel addJavaFormula;
    Hashtable addMappingNames;

    private IntKeyHashtable addReferParamToVsortParams;
    private IntKeyHashtable addReportEngine;

    public Hashtable fldToX;

    protected boolean reRun = false;//the flag indicate if was run more than once
    //during engine's life
    protected boolean reRunSave = false;//save the status of reRun at when new
    //run start
    protected boolean bInitRun = false;
    private LinkInfo afterInitParameter;
    private JSubLinkContainer afterRun;
    private MasterDetailInfo append;
    private JDetailContainer asList;
    protected SubLinkProcessor subLinkProcessor;
    protected GTAccessor gtAccessor;
    protected CubeCursorAccessor cursorAccessor;
    private JFieldValueNLSManager beforeRun;

    /**
     * make the reportengine can be used or not
     */
    protected final Object lock = new Object();

    /**
     * the flag to check if the resource of the engine is belong to others as
     * true: it is occupied by GroupEngineManager or not : its idle
     */
    protected boolean canUsed = true;

    /*
     * init the member in the new statment.
     */
    {
        afterInitParameter = null;
        afterRun = null;
        append = null;
        asList = null;
        addReferParamToVsortParams = new IntKeyHashtable();
        addReportEngine = new IntKeyHashtable();
    }

    /**
     *
     * Default constructor.
     *
     */
    public JReportEngine() {
    }

    public JReportEngine(String url, String uid) throws ReadFailureException,
            UniverseFileException {
    }

    /**
     *
     * Construct report engine with parsed report template.
     *
     * @param u
     *            parsed universe
     * @param rpt
     *            parsed report template
     *
     */

    public JReportEngine(JetUUniverse u, JetRptReportPanel rpt) {
        // The panel is cast to JetRptReport, so passing any other panel type throws
        // ClassCastException.
        super(u, (JetRptReport) rpt);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name, new Boolean(
                    super.singleThread)});

        // This constructor creates the thread group whatever the single-thread setting of the base
        // class is.
        D = new ThreadGroup("report thread group");

    }

    public JReportEngine(JetUUniverse u, JetRptReportPanel rpt,
            boolean singleThread) {
        super(u, (JetRptReport) rpt, singleThread);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name,
                    new Boolean(singleThread)});
        if (!singleThread) {
            D = new ThreadGroup("report thread group");
        }
    }

    public JReportEngine(JetUUniverse u, JetRptReportPanel rpt,
            boolean singleThread, CPUToken token, JDataService sv) {
        super(u, (JetRptReport) rpt, singleThread);
        // A null token leaves the base class's token as it is.
        if (token != null)
            setToken(token);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name,
                    new Boolean(singleThread)});
        if (!singleThread) {
            D = new ThreadGroup("report thread group");
        }
        this.dataService = sv;
    }

    public void setLocale(Locale l) {
        this.C = l;
    }

    public Locale getLocale() {
        return getRptSetEngine().getLocale();
    }

    public void setEncoding(String encoding) {
        this.DataLevel_R1 = encoding;
    }

    public String getEncoding() {
        return getRptSetEngine().getEncoding();
    }

    public void setTimeZone(TimeZone tz) {
        this.B = tz;
    }

    public TimeZone getTimeZone() {
        return getRptSetEngine().getTimeZone();
    }

    public void setClientName(String clientName) {
        this.DataLevel_R2 = clientName;
    }

    public String getClientName() {
        return DataLevel_R2;
    }

    /**
     * The thread group is created only when the engine is not single-threaded, so the priority is
     * ignored in that mode. ThreadGroup.setMaxPriority() ignores out-of-range values and caps at
     * the parent group's maximum.
     */
    public void setPriority(int priority) {
        if (!super.singleThread)
            D.setMaxPriority(priority);
    }

    public PageACL getPageACL() {
        return QOIV;
    }

    public void setPageACL(PageACL acl) {
        this.QOIV = acl;
    }

    /**
     * check whether any data container of the report template is secured
     */
    public boolean hasSecurity() {
        // Every descendant data container of the template is collected; only section objects and
        // new tables are checked. The first secured one ends the search.
        Vector sectionObject = new Vector();
        ObjectLogicFactory.getBasicComponentLogic()
                .getAllPosterityComponentByClass(rptReport,
                        JetRptDataContainer.class, sectionObject);
        for (int i = 0; i < sectionObject.size(); i++) {
            Object obj = sectionObject.elementAt(i);
            if (obj instanceof JetRptSectionObject) {
                if (((JetRptSectionObject) obj).isSecurity())
                    return true;
            } else if (obj instanceof JetRptNewTable) {
                if (((JetRptNewTable) obj).isSecurity())
                    return true;
            }

        }
        return false;
    }

    /**
     *
     * Add a new error listener. When an error occurs during report generation,
     * it will notify all error listeners.
     *
     * @param l
     *            error listener
     *
     */
    public void addListener(EngineErrorListener l) {
        // The vector is created on first use. A listener already present (by equals()) is not
        // added twice.
        if (listeners == null)
            listeners = new Vector(3);
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    /**
     *
     * Remove an error listener.
     *
     * @param l
     *            error listener
     *
     */
    public void removeListener(EngineErrorListener l) {
        // The vector is dropped once it is empty, so getListeners() returns null rather than an
        // empty vector.
        if (listeners != null) {
            listeners.removeElement(l);
            if (listeners.size() == 0)
                listeners = null;
        }
        // This clears every listener of the stream engine, not only l.
        if (streamEngine != null) {
            streamEngine.removeAllListeners();
        }
    }

    public void removeAllListeners() {
        if (listeners != null)
            listeners.removeAllElements();
        listeners = null;
        if (streamEngine != null) {
            streamEngine.removeAllListeners();
        }
    }

    /**
     * May return null when no listener is registered.
     */
    public Vector getListeners() {
        return listeners;
    }

    protected Clocker t = new Clocker();

    private boolean blName = false;

    /**
     * @return Returns the subLinkProcessor.
     */
    public SubLinkProcessor getSubLinkProcessor() {
        return subLinkProcessor;
    }

    /**
     * @param beforeRun
     *            The beforeRun to set.
     */
    public void setFieldNLSManager(JFieldValueNLSManager beforeRun) {
        this.beforeRun = beforeRun;
    }

    public RuntimeInfo getRuntimeInfo() {
        return rptViewCenter.getRuntimeInfo();
    }

    private Hashtable buildJavaFormula = new Hashtable();

    public void setRuntimeDataSourceInfo(Hashtable runtimeDataSourceInfo) {
        // The map is stored by reference, so later changes by the caller are seen here.
        this.buildJavaFormula = runtimeDataSourceInfo;
    }

    public Hashtable getRuntimeDataSourceInfo() {
        return buildJavaFormula;
    }

    /**
     * Defaults to Thread.NORM_PRIORITY until setThreadPriority() is called.
     */
    volatile int buildJavaFormulaContainer = Thread.NORM_PRIORITY;

    /**
     * The priority is stored before it is applied, so a group engine thread or stream engine
     * attached later can read it from here.
     */
    public void setThreadPriority(int priority) {
        this.buildJavaFormulaContainer = priority;

        Thread thread = groupEngine;

        // Applied only to a live group engine thread. Thread.setPriority() throws for values
        // outside MIN_PRIORITY..MAX_PRIORITY or when access is denied; that is logged and the
        // stream engine still gets the value.
        if (thread != null && thread.isAlive()) {
            try {
                thread.setPriority(buildJavaFormulaContainer);
            } catch (Throwable t) {
                if (JRLog.isError(3))
                    JRLog.error(3, t);
            }
            if (JRLog.isTrace(5))
                JRLog
                        .trace(5, name()
                        + "\tJReportEngine set thread priority to self thread: "
                        + buildJavaFormulaContainer);
        }

        if (streamEngine != null) {
            streamEngine.setThreadPriority(buildJavaFormulaContainer);
            if (JRLog.isTrace(5))
                JRLog
                        .trace(5, name()
                        + "\tJReportEngine set thread priority to streamEngine: "
                        + buildJavaFormulaContainer);
        }
    }

    public int getThreadPriority() {
        return this.buildJavaFormulaContainer;
    }

    /*
     *  for communication between engine&communicator,engine&streamEngine
     */
    protected final Object waitFinishLock = new Object();
    private volatile boolean buildReportTree = false;
    private volatile boolean buildRptFormula = false;
    protected final Object commLock = new Object();

    Hashtable canBeSharedInTempl;

    /**
     * Clears only the error and to-stream flags; isStopping and the endWork() flag keep their
     * values. Waiters are woken but re-check and block again unless a stop is pending.
     */
    public void initEngineFlag() {
        synchronized (waitFinishLock) {
            this.buildRptFormula = false;
            this.buildReportTree = false;
            // init and reset the flag,so nofiy all the wait thread
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " initEngineFlag() In JReportEngine!!!, errorflag is "
                        + this.buildRptFormula + ", tostreamflag is "
                        + this.buildReportTree);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Waiters in waitFinished() return from the first wait, and isEngineFinished() reports true
     * from now on.
     */
    public void setErrorFlag() {
        synchronized (waitFinishLock) {
            this.buildRptFormula = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setErrorFlag() In JReportEngine!!!, errorflag is "
                        + this.buildRptFormula);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Set the to-stream flag to true.
     */
    private void DATASET_HDS() {
        synchronized (waitFinishLock) {
            this.buildReportTree = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setToStreamFlag() In JReportEngine!!!, tostreamflag is "
                        + this.buildReportTree);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Set the stop flag to true.
     */
    private void DATASET_UNKNOWN() {
        synchronized (waitFinishLock) {
            isStopping = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setStopFlag() In JReportEngine!!!, isStopping is "
                        + isStopping);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Set the end flag to true, it means JReportEngine.endWork() has finished
     */
    private void DataLevel_R1() {
        synchronized (waitFinishLock) {
            this.checkDAG1 = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setEngFlag() In JReportEngine!!!, bEnd is "
                        + this.checkDAG1);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Blocks the caller until the engine stops, fails, or hands its output to the stream engine.
     * In the last case it also waits for the stream engine and for endWork().
     */
    public void waitFinished() {
        // Times are measured only when level-5 tracing is on; otherwise they stay 0 and are never
        // logged.
        long beginTime = 0;
        long eplased = 0;
        long eplased1 = 0;
        String name = "";
        if (JRLog.isTrace(5)) {
            beginTime = System.currentTimeMillis(); // start time
            name = this.name();
            JRLog.trace(5, name
                    + " waitFinished In JReportEngine!!! Begin at:"
                    + new Timestamp(beginTime));
        }
        try {
            if (JRLog.isTrace(5)) {
                eplased = System.currentTimeMillis(); // start time
            }
            synchronized (waitFinishLock) {
                // Loop rather than wait once, because initEngineFlag() also notifies waiters after
                // clearing the flags; any wake-up with no stop, error or to-stream flag set goes
                // back to waiting.
                while (!isStopping && !buildRptFormula && !buildReportTree) {
                    waitFinishLock.wait();
                }
            }

            if (JRLog.isTrace(5)) {
                eplased1 = System.currentTimeMillis();
                JRLog.trace(5, name
                        + " waitFinishLock.wait() In JReportEngine.waitFinished!!!"
                        + " [ELAPSED]: " + (new Long(eplased1 - eplased)).toString()
                        + " ms");

            }
            // Only the to-stream path waits further. It first waits for the stream engine and then
            // for the end flag set once endWork() is done. If only the stop or error flag is set,
            // the method goes straight to the communicator.
            if (buildReportTree && streamEngine != null) {
                if (JRLog.isTrace(5)) {
                    JRLog
                            .trace(5, name
                                    + " begin to call streamEngine.waitFinished() In JReportEngine.waitFinished()!!!");
                }
                streamEngine.waitFinished(); // wait for streamEngine
                if (JRLog.isTrace(5)) {
                    JRLog
                            .trace(5, name
                                    + " end to call streamEngine.waitFinished() In JReportEngine.waitFinished()!!!");
                }
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, name
                            + " begin to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");
                }
                synchronized (waitFinishLock) {
                    // The to-stream flag can be raised before endWork() completes, so this second
                    // wait is what lets callers rely on endWork() having finished when this method
                    // returns.
                    while (this.checkDAG1 == false) { // endWork() finish
                        waitFinishLock.wait();
                    }
                }
                if (JRLog.isTrace(5)) {
                    JRLog
                            .trace(5, name
                                    + " end to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");
                }
            }
            // The communicator is checked and marked finished under commLock, so the null check
            // and setFinish(true) happen as one step for anyone else holding that lock.
            synchronized (this.commLock) {
                if (this.communicator != null) {
                    communicator.setFinish(true);
                    if (JRLog.isTrace(5)) {
                        JRLog
                                .trace(5, name
                                        + " set communicator.finish is true In JReportEngine.waitFinished()!!!"
                                        + " communicator is: " + this.communicator);
                    }
                }
            }
        } catch (InterruptedException e) {
            // The interrupt is logged and swallowed, and the method returns normally. If it lands
            // during either wait, the communicator is never marked finished, because that step
            // sits inside the same try block.
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }
        if (JRLog.isTrace(5)) {
            long endTime = System.currentTimeMillis(); // end time
            JRLog.trace(5, name + " waitFinished In JReportEngine!!! Ended."
                    + "  [ELAPSED]: " + (new Long(endTime - beginTime)).toString()
                    + " ms");
        }
    }

    /**
     *
     * Determine whether the stream engine has finished.
     *
     * @return if <code>true</code> and <code>isError</code> return
     *         <code>false</code>, then the job has finished.
     *
     */
    public boolean isEngineFinished() {
        long beginTime = 0;
        String name = "";
        if (JRLog.isTrace(5)) {
            beginTime = System.currentTimeMillis(); // start time
            name = this.name();
            JRLog.trace(5, name
                    + " isEngineFinished In JReportEngine!!! Begin at:"
                    + new Timestamp(beginTime));
        }

        // Stop or error counts as finished at once, even if a stream engine is still running.
        // Callers must check isError() to tell failure from success.
        if (isStopping || buildRptFormula) {
            if (JRLog.isTrace(5))
                JRLog
                        .trace(
                                5,
                                name
                                        + " JReportEngine.isEngineFinished() return true! (isStopping || erorflag)");
            return true;
        } else if (buildReportTree && streamEngine != null) {
            boolean bStreamFinish = streamEngine.isEngineFinished();
            if (bStreamFinish) {
                if (JRLog.isTrace(5))
                    JRLog
                            .trace(
                                    5,
                                    name
                                            + " JReportEngine.isEngineFinished() return! (streamEngine.isEngineFinished() is true, then judge by the status for JReportEngine.endWork(), bEnd = "
                                            + this.checkDAG1);
                // Once the stream engine reports done, the answer depends on whether endWork() has
                // completed, so a finished stream alone is not enough.
                return this.checkDAG1; // if all stream was finish,then
                // judgement endWork() was finish
            } else {
                if (JRLog.isTrace(5))
                    JRLog
                            .trace(
                                    5,
                                    name
                                            + " JReportEngine.isEngineFinished() return! (call streamEngine.isEngineFinished()), bStreamFinish = "
                                            + bStreamFinish);
                return bStreamFinish; // no, then return
            }
        } else {
            if (JRLog.isTrace(5))
                JRLog
                        .trace(
                                5,
                                name
                                        + " JReportEngine.isEngineFinished() return false! (isStopping && !errorflag && tostreamflag) ");
            // Nothing has been flagged yet, or output goes to the stream but no stream engine is
            // attached.
            return false;
        }
    }

    /**
     *
     * Determine whether the engine runs into errors. If there are errors, this
     * method returns <code>true</code>.
     *
     * @return <code>true</code> if the error flag is set
     *
     */
    public boolean isError() {
        return buildRptFormula;
    }

    /**
     * @return the jet report format or format for structure.
     */
    public JetRptReport getReport() {
        return this.rptReport;
    }

    /**
     *
     * Update parsed report template and remap the objects that refer to the
     * previous template.
     *
     * @param rpt
     *            new report to run engine
     */
    public synchronized void updateRptTemplate(JetRptReport rpt) {
        if (JRLog.isTrace(5))
            JRLog.trace(5, name() + " *** updateRptTemplate in report enigne ( "
                    + rpt + " )");
        boolean bRptChanged = false;
        if (rptReport != rpt) {
            rptReport = rpt;
            bRptChanged = true;
        }

        // The view-center containers, formula sections and subreports are remapped only when the
        // template held in rptReport actually changes.
        if (bRptChanged)
            DataLevel_R2();

        boolean bRptToRunChanged = false;
        if (checkToken != rpt) {
            checkToken = rpt;
            bRptToRunChanged = true;
        }

        // The reused-query group models are tracked against a separate last-run template. They are
        // remapped when that one changes, even if rptReport was already current.
        if (bRptToRunChanged)
            QOIV();

        if (JRLog.isTrace(5))
            JRLog
                    .trace(
                            5,
                            name()
                                    + " *** the current report template in report enigne after updateRptTemplate is: "
                                    + " rptReport = " + rptReport
                                    + ", rptReport_Run = "
                                    + checkToken);
    }

    /**
     * Remap the data containers, formula sections and sub reports to the
     * current report template.
     */
    private void DataLevel_R2() {
        if (rptViewCenter != null) {
            String allDataContainerNames[] = rptViewCenter
                    .getAllDataContainerNames();

            // One lookup table is shared by all lookups for a single data container and cleared
            // before the next one. Results found for one container never carry over to another.
            Hashtable resolvedHash = new Hashtable();
            for (int i = 0; i < allDataContainerNames.length; i++) {
                resolvedHash.clear();
                String dataContainerName = allDataContainerNames[i];
                ContainerInfo containerInfo = rptViewCenter
                        .getContainerInfo(dataContainerName);
                if (containerInfo != null) {
                    JetRptDataContainer dc = containerInfo.getContainer();
                    // A missing container gives a null instance name, which is still passed to the
                    // lookup; the result, possibly null, replaces the old container.
                    String dcInstName = dc == null ? null : dc.getInstName();
                    JetRptDataContainer newDC = (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(
                            rptReport, dcInstName, resolvedHash);
                    containerInfo.setContainer(newDC);
                    dc = containerInfo.getParentContainer();
                    String pdcInstName = dc == null ? null : dc.getInstName();
                    JetRptDataContainer newParentDC = (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(rptReport,
                            pdcInstName, resolvedHash);
                    containerInfo.setParentContainer(newParentDC);

                    Hashtable fmlDataTable = containerInfo
                            .getFormulaToSection();
                    Object value = null;
                    Hashtable fmlSectionHash = new Hashtable();
                    for (Enumeration en = fmlDataTable.keys(); en
                            .hasMoreElements();) {
                        Object key = en.nextElement();
                        Object entry = fmlDataTable.get(key);
                        if (entry instanceof Vector) {
                            // Vector entries are updated in place, so the vector already held in
                            // the old map is modified and then reused in the new map.
                            Vector vSwap = (Vector) entry;
                            for (int k = 0; k < vSwap.size(); k++) {
                                JetObject object = (JetObject) vSwap
                                        .elementAt(k);
                                if (object != null) {
                                    vSwap.setElementAt(TYPE_CONTAINER_FILTER_IEXPRESSION(newDC,
                                            object.getInstName(), resolvedHash),
                                            k);
                                }
                            }
                            value = vSwap;
                        } else if (entry instanceof JetObject) {
                            // Formula sections are looked up inside the new container, not the
                            // whole report, so their instance names must be unique within that
                            // container.
                            value = TYPE_CONTAINER_FILTER_IEXPRESSION(newDC,
                                    ((JetObject) entry).getInstName(),
                                    resolvedHash);
                        }
                        if (value != null)
                            fmlSectionHash.put(key, value);
                        containerInfo.formulaToSection = fmlSectionHash;
                    }

                    FormulaQueue fmlQueue = rptViewCenter
                            .getFormulaQueue(dataContainerName);
                    if (fmlQueue != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, fmlQueue.getSectionQueue(),
                                resolvedHash);

                    // Group formula queues and the field-to-formula map are remapped against the
                    // same new container as the section queue.
                    final Hashtable groupFmlQueue = containerInfo.getCTFldFmlQueue();
                    if (groupFmlQueue != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, groupFmlQueue, resolvedHash);

                    Hashtable ctFldToFmlHash = containerInfo.ctFldToFml;
                    if (ctFldToFmlHash != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, ctFldToFmlHash, resolvedHash);
                }
            }
        }

        // Subreports are resolved against the whole report with no lookup table, one by one; null
        // slots are left as they are.
        for (int i = 0; i < vecSubReports.size(); i++) {
            JetObject object = (JetObject) vecSubReports.elementAt(i);
            if (object != null)
                vecSubReports.set(i, (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(
                        rptReport, object.getInstName(), null));
        }

        // Both are remapped against the whole report with no lookup table.
        TYPE_CONTAINER_FILTER_DRILL(rptReport, I, null);
        TYPE_CONTAINER_FILTER_DRILL(rptReport, Z, null);
    }

    /**
     * Remap the group models and formula sections of reused queries to the
     * current report template.
     */
    private void QOIV() {
        if (gtAccessor != null) {
            HashMap reUsedDataContainers = gtAccessor.getreUsedQueryIds();
            if (reUsedDataContainers != null) {
                // Keys are copied into a String array, so a key that is not a String makes
                // toArray() throw ArrayStoreException.
                Object[] keys = reUsedDataContainers.keySet().toArray(
                        new String[0]);
                FormulaQueue formulas = null;
                Hashtable resolved = new Hashtable();

                for (int i = 0; i < keys.length; i++) {
                    // Cleared per container so lookups for one reused container do not affect the
                    // next.
                    resolved.clear();

                    String key = (String) keys[i];
                    JetObject dc = TYPE_CONTAINER_FILTER_IEXPRESSION(rptReport, key, resolved);
                    if (dc != null) {
                        ArrayList queryIds = (ArrayList) reUsedDataContainers
                                .get(key);
                        if (queryIds != null) {
                            for (int j = 0; j < queryIds.size(); j++) {
                                // Each stored query id must be an Integer, or the cast fails.
                                int queryId = ((Integer) queryIds.get(j)).intValue();
                                try {
                                    TYPE_CONTAINER_FILTER_BROWSER(dc, getDataService().getResult(queryId).getGroupModel(),
                                            resolved);
                                    JQuery query = getDataService().getQuery(queryId);
                                    if (query instanceof JGroupQuery)
                                        formulas = ((JGroupQuery) query)
                                                .getFormulaQueue();
                                    else if (query instanceof JHDSQuery)
                                        formulas = ((JHDSQuery) query)
                                                .getFormulaQueue();
                                } catch (Exception e) {
                                    // A failure for one query id is logged and the loop moves on
                                    // to the next id, so one bad query does not stop the remap of
                                    // the others.
                                    if (JRLog.isError(2))
                                        JRLog
                                                .error(
                                                        2,
                                                        "Get DSException for dataContainer [" + key + "], queryId = " + queryId,
                                                        e);
                                }
                                if (formulas != null)
                                    TYPE_CONTAINER_FILTER_DRILL(dc, formulas
                                            .getSectionQueue(), resolved);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Remap the creators of the chained group models to objects of the given
     * container.
     */
    private void TYPE_CONTAINER_FILTER_BROWSER(final JetObject dc, final GroupModel gm, final Hashtable resolved) {
        GroupModel next = gm;
        JetObject newObj = null;
        while (next != null) {
            final Object modelCreator = next.getModelCreater();
            if (modelCreator instanceof JetObject) {
                final JetObject dco = (JetObject) modelCreator;
                final String gco = dco == null ? null : dco.getInstName();
                newObj = (JetObject) TYPE_CONTAINER_FILTER_IEXPRESSION(dc, gco, resolved);
                next.setModelCreater(newObj);
            }
            next = next.nextToMe();
        }
    }

}
