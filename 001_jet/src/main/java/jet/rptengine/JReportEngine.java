/*
 * Runs one report view: it owns the communicator and stream engine that turn data into output, and
 * it prepares the queries, filters and Java formula containers that each data container of the
 * template needs. The group-tree accessor and an optional cube cursor accessor do the query work.
 * A run goes through start() or restart(), which build the communicator and stream engine and then
 * call runReport(). runReport prepares formulas, parameters and per-container queries, then calls
 * run() inline or on a new thread, and run() starts the stream engine. waitFinished() and
 * isEngineFinished() coordinate with endWork() through waitFinishLock and the error, to-stream,
 * stop and end flags, while clearMem() frees everything and leaves the engine unusable.
 */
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
import java.util.List;
import jet.JRStopEngineException;
import jet.connect.DbBuffer;
import jet.dataengine.api.query.JRawDataQuery;
import jet.datastream.Communicator;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.util.NLSBundleInfo;
import jet.util.ValueListFetcherContextImpl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.ExecutableJavaFormula;
import jet.formula.IGlobalVariableScope;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.report.JetRptSystemVariable;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.util.HashVector;
import jet.util.IntVector;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.group.GroupTool;
import jet.dataengine.groupengine.ParaGroupModel;
import jet.datastream.DSTemplatible;
import jet.exception.UserException;
import jet.reportset.JetRptReportSet;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.pub.MappingFieldContainer;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;
import jet.universe.exception.ParameterNotResolved;
import java.sql.Time;
import java.util.Date;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.util.ContainerRunInfo;
import jet.rptservice.util.DataBufferRunInfo;
import jet.rptservice.util.DataBufferRunInfoImpl;
import jet.rptservice.util.ReportTree;
import jet.rptservice.util.RptViewEngineRunInfo;
import guitools.toolkit.Unit;
import java.awt.Dimension;
import java.util.Map;
import jet.connect.DbColDesc;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.datastream.DSSubStream;
import jet.exception.EngingPreinitException;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.fArray;
import jet.report.JetRptCTCrossTab;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.DbValueComparer;
import jet.util.EngineExecuter;
import jet.util.JURL;
import java.sql.Connection;
import java.sql.SQLException;
import jet.formula.AggDesc;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.engine.UQueryEngine;
import toolkit.db.gui.ConnectionsBroker;
import jet.dataengine.api.DataCacheInfo;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.groupengine.LeafGroupList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import jet.cs.jacl.SecurityData;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParamForm;
import jet.report.JetRptRefParameterField;
import jet.rptengine.util.DataChannelManager;
import jet.rptengine.util.FcWithDcManager;
import jet.rptengine.util.OnScreenFilterTool;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterFormEnv;
import jet.rptservice.api.ParameterFormEnvFactory;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.util.ActionRelationInfo;
import jet.server.api.SecurityContext;
import jet.util.ExportEngineInfo;
import jet.util.ReportEngineInfo;
import jet.util.StreamEngineInfo;
import jet.util.nls.NLSApplyParam;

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
    private boolean endFlag = false;

    /**
     * The last processed report template. This field is set by
     * updateRptTemplate() function.
     */
    private JetRptReport checkToken = null;

    /**
     * Bit flags: LAYOUT and GROUP occupy different bits (1 and 16), so both can be combined into
     * one mask with a bitwise or.
     */
    public static final int LAYOUT = 0x0001;
    public static final int GROUP = 0x0010;

    /**
     * MAINRPT, SUBRPT and DATAOBJ are separate bits (1, 16 and 256), so one int mask can hold any
     * mix of the three.
     */
    public static final int MAINRPT = 0x0001;
    public static final int SUBRPT = 0x0010;
    public static final int DATAOBJ = 0x0100;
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
     * Listeners for error notifications. This field is initialized by
     * addListener() function.
     */
    protected Vector listeners;

    protected Hashtable htLocalRawDataQuerys = new Hashtable();

    /**
     * Record the layout is positioned on. setCurrentRecord and peekFirstRecord also copy its
     * record index into DATASET_HDS, and getReturnValue reads cells from it when the stream id is
     * -1.
     */
    protected JRecord currentRecord;
    /**
     * Group last set by setCurrentGroup. choice and append read it from another engine, reached
     * through the communicator, to learn the group path they must match.
     */
    protected Group currentGroup;
    /**
     * Index of the current record, refreshed by setCurrentRecord and peekFirstRecord. It is a
     * separate field from the ContainerInfo.DATASET_HDS constant that prepareQuery and
     * getValueList compare data set types against.
     */
    int DATASET_HDS = 0;
    /**
     * Thread that runReport creates in multi-thread mode to execute run(). setThreadPriority,
     * stop, clear and clearMem act on it while it is alive, and runReport resets it to null at the
     * start of every run.
     */
    protected Thread groupEngine;
    /**
     * Threads of this engine.
     */
    protected ArrayList threadGroup;
    /**
     * Set to 100 by run() when it catches a failure. It is a separate field from
     * ContainerInfo.DATASET_UNKNOWN, which getSQLType compares against.
     */
    int DATASET_UNKNOWN;
    Locale C;
    String DataLevel_R1;
    TimeZone B;
    // client name handed to the JURL calls
    String DataLevel_R2;

    /**
     * just for multithread
     */

    ThreadGroup D;
    /**
     * Page access control list, kept only for callers of getPageACL and setPageACL.
     */
    PageACL QOIV;
    /**
     * CPU token installed by setToken. preinitEngine checks it in and out around the superclass
     * initialisation, run() hands it to the stream engine, and clearMem releases it. A private
     * method and an RptFilterInfoContainer constant use the same identifier but are separate
     * members.
     */
    private CPUToken TYPE_CONTAINER_FILTER_BROWSER;
    // when true, the CPU token is not checked in preinitEngine
    boolean TYPE_CONTAINER_FILTER_DRILL = true;
    // time the CPU token was taken
    long TYPE_CONTAINER_FILTER_IEXPRESSION = 0L;
    /**
     * Finished listeners gathered by addFinishedListener and handed to the communicator by addAll.
     * A private method with the same name processes parameter tables.
     */
    Vector activeCount;
    /**
     * Refresh listeners gathered by addRefreshListener and handed to the communicator by addAll as
     * its refresh listeners.
     */
    Vector addDbField;
    /**
     * DHTML level, written and read only through setDHTMLLevel and getDHTMLLevel.
     */
    int addElement;
    JetRptReportPanel addJavaFormula;
    /**
     * Sub-report panels keyed by name. setSubReportPanel(Vector) stores them under instName +
     * ".cls", while getSubReportPanel looks up the given key as written, so callers must pass the
     * suffixed key for those entries. addAll gives the table to the communicator only on reruns.
     */
    Hashtable addMappingNames;

    /**
     * Returned by getColsInRptTable. The instance initializer below replaces it with a new empty
     * table as well.
     */
    private IntKeyHashtable addReferParamToVsortParams = new IntKeyHashtable();

    /**
     * Returned by getWidthFldInTable; like the field above, it is replaced once more by the
     * instance initializer.
     */
    private IntKeyHashtable addReportEngine = new IntKeyHashtable();

    /**
     * Set through setFldToX; public, so other classes can read it directly.
     */
    public Hashtable fldToX;

    protected boolean reRun = false;//the flag indicate if was run more than once
    //during engine's life
    protected boolean reRunSave = false;//save the status of reRun at when new
    //run start
    protected boolean bInitRun = false;
    /**
     * Link information from setLinkInfo. Its target names decide, in bRestart, which containers
     * count as link targets, and asList reads the sublinks of a container from it.
     */
    private LinkInfo afterInitParameter = null;
    /**
     * Sublink container from setLinkContainer. When getType() is 1,
     * refreshParamValuesUsingRptFilter copies its values into parameters, getRptFilter builds the
     * filter expression from it, and getBranchToFilter uses it for HDS containers.
     */
    private JSubLinkContainer afterRun = null;
    /**
     * Master/detail description from setDetailInfo. Its target component names mark the detail
     * containers, and its join, columns and parameters supply the mapping names in bInitRun.
     */
    private MasterDetailInfo append = null;
    /**
     * Detail container from setDetailContainer. Together with the detail info it produces the
     * detail filter expression, and when getType() is 2 its parameter values are written into the
     * parameters.
     */
    private JDetailContainer asList = null;

    /**
     * Rebuilt by every runReport from the parameter table current at that moment.
     */
    protected SubLinkProcessor subLinkProcessor = null;
    /**
     * Group-tree accessor. prepareRun creates it lazily and it is reused across runs; query ids,
     * group trees and buffer closing all go through it, so those calls require prepareRun to have
     * run first.
     */
    protected GTAccessor gtAccessor = null;
    /**
     * Created by prepareQuery only when a cube-able container is found. runReport then initialises
     * it, submit() submits it, and clear and clearMem close all of its cube view cursors.
     */
    protected CubeCursorAccessor cursorAccessor = null;
    /**
     * Field value NLS manager from setFieldNLSManager, which addAll forwards to the communicator.
     * The methods named beforeRun are separate members.
     */
    private JFieldValueNLSManager beforeRun = null;

    /**
     * Serialises start, restart, initRun, clear, the body of clearMem and the superclass
     * preinitEngine call, so a run and a cleanup never interleave on the engine's shared state.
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
        // Field initialisers and instance initializers run in textual order, so this block runs
        // after the declarations above it and assigns the same values once more.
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
        // rpt is cast to JetRptReport, so a panel of any other type fails here with a
        // ClassCastException.
        super(u, (JetRptReport) rpt);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name, new Boolean(
                    super.singleThread)});

        // This constructor creates the thread group without checking singleThread.
        D = new ThreadGroup("report thread group");

    }

    public JReportEngine(JetUUniverse u, JetRptReportPanel rpt,
            boolean singleThread) {
        super(u, (JetRptReport) rpt, singleThread);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name,
                    new Boolean(singleThread)});
        // The thread group exists only in multi-thread mode; setPriority checks singleThread, and
        // clearMem checks for null, before using it.
        if (!singleThread) {
            D = new ThreadGroup("report thread group");
        }
    }

    public JReportEngine(JetUUniverse u, JetRptReportPanel rpt,
            boolean singleThread, CPUToken token, JDataService sv) {
        super(u, (JetRptReport) rpt, singleThread);
        // A non-null token is registered and turns CPU token checking on; see setToken.
        if (token != null)
            setToken(token);
        String name = name();
        if (JRLog.isTrace(5))
            JRLog.trace(5, 5225014, new Object[]{name,
                    new Boolean(singleThread)});
        if (!singleThread) {
            D = new ThreadGroup("report thread group");
        }
        // The data service is stored here so later query, result and cache lookups use it.
        this.dataService = sv;
    }

    public void setLocale(Locale l) {
        this.C = l;
    }

    /**
     * Read from the report set engine, which is also the source addAll uses when it fills the
     * communicator.
     */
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

    public void setPriority(int priority) {
        // In single-thread mode the thread group is skipped; the constructors that take
        // singleThread do not create one in that mode.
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
        // Collects every descendant of the template that is a JetRptDataContainer, then returns
        // true at the first section object or new table whose security flag is on. Containers of
        // other types are not checked.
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
        // Created lazily with room for three. A listener already present is not added again, so
        // each one is told of an error once.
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
        if (listeners != null) {
            // The vector is set back to null once empty, so code that tests listeners for null
            // before notifying covers both states.
            listeners.removeElement(l);
            if (listeners.size() == 0)
                listeners = null;
        }
        // Removing any one listener clears every listener of the stream engine, not only the one
        // passed in.
        if (streamEngine != null) {
            streamEngine.removeAllListeners();
        }
    }

    public void removeAllListeners() {
        if (listeners != null)
            listeners.removeAllElements();
        // The reference is dropped even when the vector was already empty.
        listeners = null;
        if (streamEngine != null) {
            streamEngine.removeAllListeners();
        }
    }

    public Vector getListeners() {
        // The live vector, not a copy; it is null before the first listener is added and after the
        // last one is removed.
        return listeners;
    }

    /**
     * Timing helper; run() prints its output under a title naming the main or the sub engine.
     */
    protected Clocker t = new Clocker();

    /**
     * Set by setLinkedRpt; when true, addAll marks the communicator as a link communicator.
     */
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
        // Requires the report view center to be set.
        return rptViewCenter.getRuntimeInfo();
    }

    /**
     * Runtime data source info keyed by data source name. prepareRun fills it with
     * RuntimeDataSourceInfo entries, runReport gives the main engine's table to every sub-report
     * engine, and addElement reads the Java formula class and shared global scope from it.
     */
    private Hashtable buildJavaFormula = new Hashtable();

    public void setRuntimeDataSourceInfo(Hashtable runtimeDataSourceInfo) {
        // Replaces the table; runReport uses this so that sub-report engines share the main
        // engine's table and its formula classes.
        this.buildJavaFormula = runtimeDataSourceInfo;
    }

    public Hashtable getRuntimeDataSourceInfo() {
        return buildJavaFormula;
    }
    /**
     * Thread priority for the group thread and the stream engine. It is volatile because
     * setThreadPriority may run on a different thread from the one that later starts those
     * threads.
     */
    volatile int buildJavaFormulaContainer = Thread.NORM_PRIORITY;

    public void setThreadPriority(int priority) {
        // Remembered so that stream engines and group threads created later by start, restart and
        // runReport get the same priority.
        this.buildJavaFormulaContainer = priority;

        // A local copy keeps the alive check and the priority call on the same thread object even
        // if groupEngine is reassigned in between.
        Thread thread = groupEngine;

        if (thread != null && thread.isAlive()) {
            // Thread.setPriority may throw, for example a SecurityException or an
            // IllegalArgumentException for an out-of-range value; the failure is only logged.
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

        // A stream engine that already exists is updated too, so both running threads follow the
        // new priority.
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

    /**
     * Monitor for the error, to-stream, stop and end flags. Every setter notifies all waiters so
     * waitFinished re-checks its loop condition.
     */
    protected final Object waitFinishLock = new Object();
    /**
     * Set by run() just before streamEngine.start(). From then on waitFinished and
     * isEngineFinished defer to the stream engine; volatile because isEngineFinished reads it
     * without the lock.
     */
    private volatile boolean toStreamFlag = false;
    /**
     * Set by setErrorFlag on failures and by clear(); volatile for the same unlocked reads.
     */
    private volatile boolean errorFlag = false;
    /**
     * Guards the replacement of the communicator in start against waitFinished marking it finished
     * at the same time.
     */
    protected final Object commLock = new Object();

    /**
     * This engine's private copy of the parameters, keyed by upper-case name. It stays null until
     * add() runs, and until then getParameters hands out the report set engine's shared buffer.
     */
    Hashtable canBeSharedInTempl;

    public void initEngineFlag() {
        // Resets only the error and to-stream flags; isStopping and endFlag are left as they are.
        // Waiters wake, re-check, and normally wait again.
        synchronized (waitFinishLock) {
            this.errorFlag = false;
            this.toStreamFlag = false;
            // init and reset the flag,so nofiy all the wait thread
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " initEngineFlag() In JReportEngine!!!, errorflag is "
                        + this.errorFlag + ", tostreamflag is "
                        + this.toStreamFlag);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    public void setErrorFlag() {
        synchronized (waitFinishLock) {
            // The notify releases waitFinished, whose loop ends once any of its three flags is
            // true.
            this.errorFlag = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setErrorFlag() In JReportEngine!!!, errorflag is "
                        + this.errorFlag);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Set the to-stream flag to true.
     */
    private void setToStreamFlag() {
        synchronized (waitFinishLock) {
            // Once this is true, waitFinished leaves its first loop and waits on the stream engine
            // and endFlag instead.
            this.toStreamFlag = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setToStreamFlag() In JReportEngine!!!, tostreamflag is "
                        + this.toStreamFlag);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    /**
     * Set the stop flag to true.
     */
    private void setStopFlag() {
        synchronized (waitFinishLock) {
            // isStopping is inherited. Writing it under the lock and notifying lets a blocked
            // waitFinished return at once.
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
    private void setEndFlag() {
        synchronized (waitFinishLock) {
            // waitFinished's second loop waits for this after the stream engine has finished.
            this.endFlag = true;
            if (JRLog.isTrace(5)) {
                String name = this.name();
                JRLog.trace(5, name
                        + " setEngFlag() In JReportEngine!!!, bEnd is "
                        + this.endFlag);
            }
            waitFinishLock.notifyAll(); // nofity even eventually no finished
        }
    }

    public void waitFinished() {
        // Blocks until the engine stops, fails or hands over to the stream engine. After a
        // hand-over it also waits for the stream engine and then for endWork to set endFlag, and
        // in every case it finally marks the communicator finished.
        long beginTime = 0;
        long eplased = 0;
        long waitEndTime = 0;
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
                // A loop, not a single wait, because wake-ups also come from initEngineFlag, which
                // leaves all three flags false, and from spurious wake-ups.
                while (!isStopping && !errorFlag && !toStreamFlag) {
                    waitFinishLock.wait();
                }
            }

            if (JRLog.isTrace(5)) {
                waitEndTime = System.currentTimeMillis();
                JRLog.trace(5, name
                        + " waitFinishLock.wait() In JReportEngine.waitFinished!!!"
                        + " [ELAPSED]: " + (new Long(waitEndTime - eplased)).toString()
                        + " ms");

            }
            // Only the to-stream path waits further; after a stop or an error the method goes
            // straight to marking the communicator.
            if (toStreamFlag && streamEngine != null) {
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
                    // start() resets endFlag for main engines, so this waits for the endWork of
                    // the current run rather than an earlier one.
                    while (this.endFlag == false) { // endWork() finish
                        waitFinishLock.wait();
                    }
                }
                if (JRLog.isTrace(5)) {
                    JRLog
                            .trace(5, name
                                    + " end to wait JReportEngine.endWork()finish In JReportEngine.waitFinished()!!!");
                }
            }
            // Holding commLock means the communicator seen here cannot be swapped out by start at
            // the same moment.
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
            // The interrupt is logged, the interrupt status is restored, and the method returns
            // normally. If it lands during either wait, the communicator is never marked finished,
            // because that step sits inside the same try block.
            if (JRLog.isError(2))
                JRLog.error(2, e);
            Thread.currentThread().interrupt();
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

        // A stop or an error counts as finished, without asking the stream engine.
        if (isStopping || errorFlag) {
            if (JRLog.isTrace(5))
                JRLog
                        .trace(
                                5,
                                name
                                        + " JReportEngine.isEngineFinished() return true! (isStopping || erorflag)");
            return true;
        } else if (toStreamFlag && streamEngine != null) {
            // Once the stream engine is done, the answer depends on endFlag. Example: the stream
            // has finished but endWork is still submitting, so the method returns false until
            // setEndFlag runs.
            boolean bStreamFinish = streamEngine.isEngineFinished();
            if (bStreamFinish) {
                if (JRLog.isTrace(5))
                    JRLog
                            .trace(
                                    5,
                                    name
                                            + " JReportEngine.isEngineFinished() return! (streamEngine.isEngineFinished() is true, then judge by the status for JReportEngine.endWork(), bEnd = "
                                            + this.endFlag);
                return this.endFlag; // if all stream was finish,then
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
            // Neither stopped nor failed, and not yet handed to the stream engine: still running.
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
        return errorFlag;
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
        // Two separate checks. A new rptReport remaps container info, formula sections and
        // sub-reports through DataLevel_R2, and a new checkToken remaps reused group models
        // through QOIV. The two can differ because runReport also assigns checkToken, while
        // updateRptTemplateAbso changes only rptReport.
        boolean bRptChanged = false;
        if (rptReport != rpt) {
            rptReport = rpt;
            bRptChanged = true;
        }

        if (bRptChanged)
            DataLevel_R2();

        boolean bRptToRunChanged = false;
        if (checkToken != rpt) {
            checkToken = rpt;
            bRptToRunChanged = true;
        }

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
        // Without a view center there is no container info to remap; only the sub-report list and
        // the two tables at the end are remapped.
        if (rptViewCenter != null) {
            String allDataContainerNames[] = rptViewCenter
                    .getAllDataContainerNames();

            // resolvedHash caches name-to-object lookups. It is cleared for each container so
            // objects found under one container are not reused for another.
            Hashtable resolvedHash = new Hashtable();
            for (int i = 0; i < allDataContainerNames.length; i++) {
                resolvedHash.clear();
                String dataContainerName = allDataContainerNames[i];
                ContainerInfo containerInfo = rptViewCenter
                        .getContainerInfo(dataContainerName);
                if (containerInfo != null) {
                    JetRptDataContainer dc = containerInfo.getContainer();
                    String dcInstName = dc == null ? null : dc.getInstName();
                    // The container is looked up again by instance name in the new template; if it
                    // is not found, the container info receives null.
                    JetRptDataContainer newDC = (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(
                            rptReport, dcInstName, resolvedHash);
                    containerInfo.setContainer(newDC);
                    dc = containerInfo.getParentContainer();
                    String pdcInstName = dc == null ? null : dc.getInstName();
                    JetRptDataContainer newParentDC = (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(rptReport,
                            pdcInstName, resolvedHash);
                    containerInfo.setParentContainer(newParentDC);

                    // Each formula-to-section value is a Vector of sections or a single object,
                    // and both are replaced by the objects of the same names under the new
                    // container. The Vector is edited in place and the rebuilt table replaces the
                    // old one.
                    Hashtable fmlDataTable = containerInfo
                            .getFormulaToSection();
                    Object value = null;
                    Hashtable fmlSectionHash = new Hashtable();
                    for (Enumeration en = fmlDataTable.keys(); en
                            .hasMoreElements();) {
                        Object key = en.nextElement();
                        Object entry = fmlDataTable.get(key);
                        if (entry instanceof Vector) {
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
                            value = TYPE_CONTAINER_FILTER_IEXPRESSION(newDC,
                                    ((JetObject) entry).getInstName(),
                                    resolvedHash);
                        }
                        if (value != null)
                            fmlSectionHash.put(key, value);
                        containerInfo.formulaToSection = fmlSectionHash;
                    }

                    // The section queue, the cross-tab field formula queue and the
                    // field-to-formula table are re-keyed by the objects of the new container;
                    // keys that no longer resolve are dropped.
                    FormulaQueue fmlQueue = rptViewCenter
                            .getFormulaQueue(dataContainerName);
                    if (fmlQueue != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, fmlQueue.getSectionQueue(),
                                resolvedHash);

                    final Hashtable groupFmlQueue = containerInfo.getCTFldFmlQueue();
                    if (groupFmlQueue != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, groupFmlQueue, resolvedHash);

                    Hashtable ctFldToFmlHash = containerInfo.ctFldToFml;
                    if (ctFldToFmlHash != null)
                        TYPE_CONTAINER_FILTER_DRILL(newDC, ctFldToFmlHash, resolvedHash);
                }
            }
        }

        // Each sub-report entry is swapped for the object of the same name in the new template. A
        // name that cannot be found leaves null in the list, which later passes skip.
        for (int i = 0; i < vecSubReports.size(); i++) {
            JetObject object = (JetObject) vecSubReports.elementAt(i);
            if (object != null)
                vecSubReports.set(i, (JetRptDataContainer) TYPE_CONTAINER_FILTER_IEXPRESSION(
                        rptReport, object.getInstName(), null));
        }

        TYPE_CONTAINER_FILTER_DRILL(rptReport, I, null);
        TYPE_CONTAINER_FILTER_DRILL(rptReport, Z, null);
    }

    /**
     * Remap the group models and formula sections of reused queries to the
     * current report template.
     */
    private void QOIV() {
        // Only group models built from reused queries need remapping; the accessor maps container
        // instance names to lists of query ids.
        if (gtAccessor != null) {
            HashMap reUsedDataContainers = gtAccessor.getreUsedQueryIds();
            if (reUsedDataContainers != null) {
                Object[] keys = reUsedDataContainers.keySet().toArray(
                        new String[0]);
                FormulaQueue formulas = null;
                Hashtable resolved = new Hashtable();

                for (int i = 0; i < keys.length; i++) {
                    resolved.clear();

                    String key = (String) keys[i];
                    // A container missing from the new template is skipped together with all its
                    // query ids.
                    JetObject dc = TYPE_CONTAINER_FILTER_IEXPRESSION(rptReport, key, resolved);
                    if (dc != null) {
                        ArrayList queryIds = (ArrayList) reUsedDataContainers
                                .get(key);
                        if (queryIds != null) {
                            for (int j = 0; j < queryIds.size(); j++) {
                                int queryId = ((Integer) queryIds.get(j)).intValue();
                                try {
                                    // For each query id the creators along the group model chain
                                    // are remapped, and the formula queue of a group or HDS query
                                    // is collected so its sections can be re-keyed.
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
                                    // A failing query id is logged with its container name, and
                                    // the loop goes on with the next id.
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
        // Walks the chain from gm through nextToMe. Each creator that is a JetObject is replaced
        // by the object of the same name under dc, which is null when the name is not found.
        GroupModel next = gm;
        JetObject newObj = null;
        while (next != null) {
            final Object modelCreator = next.getModelCreater();
            if (modelCreator instanceof JetObject) {
                final JetObject dco = (JetObject) modelCreator;
                final String gco = dco == null ? null : dco.getInstName();
                newObj = TYPE_CONTAINER_FILTER_IEXPRESSION(dc, gco, resolved);
                next.setModelCreater(newObj);
            }
            next = next.nextToMe();
        }
    }

    /**
     * Runtime buffer summary built by processRuntimeBufferInfoForMainEngine and returned by
     * getDataBufferRuntimeInfo. A private method with the same name clears the stop flag.
     */
    ReportViewRuntimeInfo canGetGroupQuery = null;
    /**
     * Run success flag. start() resets it for main engines and submit() sets it only when the
     * communicator does not report failure; hasRunSuccess returns it.
     */
    boolean canGetQuery = false;
    /**
     * Set by setLocalSort. A private method with the same name returns the report set's
     * parameters.
     */
    private boolean checkDataContainer = false;

    // re-keys the table by the objects found under the same instance names
    private void TYPE_CONTAINER_FILTER_DRILL(JetObject jobject, Hashtable hashtable,
            Hashtable resolved) {
        if (hashtable != null) {
            // Keys are gathered into a new table first and copied back after clear(), so the
            // original is never changed while its keys are being enumerated. Keys whose name no
            // longer resolves are dropped, so the table can shrink, and every key must be a
            // JetObject.
            Hashtable rekeyed = new Hashtable();
            Object obj = null;
            Enumeration enumeration = hashtable.keys();
            do {
                if (!enumeration.hasMoreElements())
                    break;
                Object key = enumeration.nextElement();
                Object value = hashtable.get(key);
                JetObject newKey = TYPE_CONTAINER_FILTER_IEXPRESSION(jobject, ((JetObject) key).getInstName(), resolved);
                if (newKey != null)
                    rekeyed.put(newKey, value);
            } while (true);
            hashtable.clear();
            Enumeration rekeyedKeys = rekeyed.keys();
            do {
                if (!rekeyedKeys.hasMoreElements())
                    break;
                Object rekeyedKey = rekeyedKeys.nextElement();
                hashtable.put(rekeyedKey, rekeyed.get(rekeyedKey));
            } while (true);
        }
    }

    /**
     * Resolves an instance name: first the cache, then the given root object, then the whole
     * report; a null name gives null. Only successful lookups are cached, so a missing name is
     * searched and logged again on every call.
     */
    private JetObject TYPE_CONTAINER_FILTER_IEXPRESSION(JetObject jobject, String s, Hashtable hashtable) {
        JetObject jetobject = null;
        if (s != null) {
            if (hashtable != null)
                jetobject = (JetObject) hashtable.get(s);
            if (jetobject == null) {
                if (jobject != null)
                    jetobject = jobject.nameToObject(s);
                if (jetobject == null)
                    jetobject = rptReport.nameToObject(s);
                if (jetobject == null) {
                    if (JRLog.isError(3))
                        JRLog.error(3, (new StringBuilder())
                                .append(s)
                                .append("Can not find object {").append(s)
                                .append("} in the JetObject {").append(jobject)
                                .append("}.").toString());
                } else if (hashtable != null)
                    hashtable.put(s, jetobject);
            }
        }
        return jetobject;
    }

	@Override
	public Hashtable getParameters() {
		// Until add() has made a private copy, callers receive the report set engine's buffer
		// itself, and any put on it, such as the one in addReferParamToVsortParams, changes the
		// shared buffer.
		if (canBeSharedInTempl == null)
			return getRptSetEngine().getParamsBuffer();
		return canBeSharedInTempl;
	}

	/**
	 * Builds the related-parameter table for one parameter. Each imported name is looked up
	 * upper-cased in the private copy and stored under its own upper-cased name; names that are
	 * not found are skipped. It reads canBeSharedInTempl directly, so add() must have created it.
	 */
	private Hashtable TYPE_CONTAINER_FILTER_SUBLINK(ParamDesc paramdesc) {
		Hashtable hashtable = new Hashtable();
		Vector vector = paramdesc.getImportParams();
		Object obj = null;
		if (vector != null)
			for (int i = 0; i < vector.size(); i++) {
				ParamDesc importedParam = (ParamDesc) canBeSharedInTempl.get(((String) vector
						.get(i)).toUpperCase());
				if (importedParam != null)
					hashtable.put(importedParam.getName().toUpperCase(), importedParam);
			}

		return hashtable;
	}

	private ParamDesc TYPE_REPORT_FILTER(ParamDesc paramdesc) {
		// Only parameters with a runtime get a value list fetcher. The fetcher knows the universe,
		// the catalog key and the parameters this one imports; other parameters are returned
		// unchanged.
		ParameterRuntime parameterruntime = paramdesc.getParameterRuntime();
		if (parameterruntime != null) {
			ValueListFetcherContextImpl valuelistfetchercontextimpl = new ValueListFetcherContextImpl();
			valuelistfetchercontextimpl.setUniverse(universe);
			valuelistfetchercontextimpl
					.setRelatedParameters(TYPE_CONTAINER_FILTER_SUBLINK(paramdesc));
			parameterruntime.createValueListFetcher(dataService, getRptSetEngine()
					.getCatalogKey(), valuelistfetchercontextimpl);
		}
		return paramdesc;
	}

	/**
	 * Nothing happens for a null second table.
	 */
	private void activeCount(Hashtable hashtable, Hashtable hashtable1) {
		if (hashtable1 == null)
			return;
		Vector vector = new Vector();
		Enumeration enumeration = hashtable1.elements();
		Object obj = null;
		do {
			if (!enumeration.hasMoreElements())
				break;
			ParamDesc paramdesc = (ParamDesc) enumeration.nextElement();
			// Parameters that import others are linked through addReferParamToVsortParams, which
			// may collect more names in the vector. Every parameter then gets its value list
			// fetcher.
			if (paramdesc.getImportParams().size() != 0)
				paramdesc.addReferParamToVsortParams(hashtable, hashtable1,
						vector);
			TYPE_REPORT_FILTER(paramdesc);
		} while (true);
		// Names gathered in the vector are added after the walk, under their upper-cased form and
		// only when no entry exists yet, so existing parameters are never replaced.
		for (int i = 0; i < vector.size(); i++)
			if (hashtable1.get(((String) vector.get(i)).toUpperCase()) == null)
				hashtable1.put(((String) vector.get(i)).toUpperCase(), vector
						.get(i));

	}

	// copies the report set's parameters into this engine's own buffer
	private void add() {
		if (JRLog.isTrace(5))
			JRLog.trace(5, (new StringBuilder()).append(name())
					.append(
							"\t***deal paramBuffer***initParameters() begin... paramsBuff = ")
					.append(canBeSharedInTempl).toString());
		// The table is cleared and kept rather than replaced, so references already returned by
		// getParameters see the new contents.
		if (canBeSharedInTempl == null) {
			canBeSharedInTempl = new Hashtable();
			if (JRLog.isTrace(5))
				JRLog.trace(5, (new StringBuilder()).append(name()).append(
						"\t***deal paramBuffer***initParameters(): new Hashtable().")
						.toString());
		} else {
			canBeSharedInTempl.clear();
			if (JRLog.isTrace(5))
				JRLog.trace(5, (new StringBuilder()).append(name()).append(
						"\t***deal paramBuffer***initParameters(): paramsBuff.clear().")
						.toString());
		}
		Hashtable hashtable = getRptSetEngine().getParamsBuffer();
		if (hashtable != null) {
			for (Enumeration enumeration = hashtable.keys(); enumeration
					.hasMoreElements();) {
				String s = (String) enumeration.nextElement();
				// Each descriptor is cloned, so this engine's table holds its own descriptor
				// objects instead of those of the report set engine's buffer.
				ParamDesc paramdesc = (ParamDesc) ((ParamDesc) hashtable.get(s))
						.clone();
				canBeSharedInTempl.put(s, paramdesc);
			}

		}
		// Passing the same table twice makes imported parameters resolve against this engine's own
		// copies.
		activeCount(canBeSharedInTempl, canBeSharedInTempl);
		if (JRLog.isTrace(5))
			JRLog.trace(5, (new StringBuilder())
					.append(name())
					.append(
							"\t***deal paramBuffer***initParameters() end. paramsBuff = ")
					.append(canBeSharedInTempl).toString());
	}

	public JRawDataQuery getShareRawDataQuery(JetRptDataContainer container)
			throws JRScheduleException 
	{
		JRawDataQuery rawdataquery = null;
		// A container without a data set has no shared raw query and gives null. In a sub-report
		// engine the sub-report is passed on, so the report set engine can look the query up for
		// it.
		DataSet dateset = ReportTools.getDataSet(container);
		if (dateset != null) {
			String s = dateset.getName();
			ReportSetCenter reportsetcenter = getReportSetCenter();
			JetRptSubReport rptsubreport = (this instanceof JSubReportEngine) ? ((JSubReportEngine) this).getRptSubReport()
					: null;
			rawdataquery = reportsetcenter.getRptSetEngine().getRawDataQuery(s, rptsubreport);
		}
		return rawdataquery;
	}

	public boolean canGetGroupQuery(JetRptDataContainer container) {
		boolean bln = false;
		try {
			// False when the container cannot be resolved or has no container info; a schedule
			// exception during resolution is logged and also gives false.
			JetRptDataContainer checked = checkDataContainer(container);
			if (checked != null) {
				ContainerInfo containerinfo = getContainerInfo(checked.getInstName());
				if (containerinfo != null) {
					bln = containerinfo.canGetQuery();
				}
			}
		} catch (JRScheduleException e) {
			if(JRLog.isError(2))
	    		JRLog.error(2, e);
		}
		return bln;
	}
	
	/**
	 * Flag kept for link report views through setParamsForLinkRptView and hasParamsForLinkRptView.
	 * A public method with the same name decides parameter caching.
	 */
	private boolean canCachedParamValue = false;
	
	public boolean hasParamsForLinkRptView() {
		return this.canCachedParamValue;
	}
	
	public void setParamsForLinkRptView(boolean canCachedParamValue) {
		this.canCachedParamValue = canCachedParamValue;
	}

	public void setLinkInfo(LinkInfo linkinfo) {
		afterInitParameter = linkinfo;
	}

	public LinkInfo getLinkInfo() {
		return afterInitParameter;
	}

	public void setLinkContainer(JSubLinkContainer jsublinkcontainer) {
		afterRun = jsublinkcontainer;
		// The data set of the first listed container known to this view is handed to the link
		// container, and later names are not looked at. With a null name list the data set stays
		// unset.
		if (afterRun != null) {
			List list = afterRun.getDataContainerNames();
			if (list == null)
				return;
			for (int i = 0; i < list.size(); i++) {
				String containerName = (String) list.get(i);
				ContainerInfo containerInfo = getContainerInfo(containerName);
				if (containerInfo != null) {
					DataSet dataSet = ReportTools
							.getDataSet(containerInfo.container);
					afterRun.setDataSet(dataSet);
					break;
				}
			}

		}
	}
	
    /**for master detail
     * 
     * @param _detailInfo
     */
    public void setDetailInfo(MasterDetailInfo _detailInfo){
    	append = _detailInfo;
    }
    
    public MasterDetailInfo getDetailInfo(){
    	return append;
    }
    
    public void setDetailContainer(JDetailContainer _detailContainer){
    	asList = _detailContainer;
    	// The detail info must be set first; without it the detail container is stored but gets no
    	// data set. As in setLinkContainer, only the first target container known to this view
    	// supplies the data set.
    	if(asList != null && append != null){
            Vector vector = append.getTargetCompName();
            if(vector == null)
                return;
            for(int i = 0; i < vector.size(); i++)
            {
                String dcName = (String)vector.get(i);
                ContainerInfo container = getContainerInfo(dcName);
                if(container != null)
                {
                    DataSet dataSet = ReportTools.getDataSet(container.container);
                    asList.setDataSet(dataSet);
                    break;
                }
            }
    	}
    }
    
    public JDataService getDataService() {
        return dataService;
    }
	
	public FormulaQueue getFormulaQueue(JetRptDataContainer container) {
		FormulaQueue fq = null;
		try {
			// The container's own queue is used only when the container can get a group query.
			// Otherwise, or when that queue is null, the view center's queue for the same name is
			// the fallback.
			JetRptDataContainer checked = checkDataContainer(container);
			ContainerInfo containerinfo = getContainerInfo(checked.getInstName());
			if(containerinfo != null && this.canGetGroupQuery(checked)){
			    fq = containerinfo.getFormulaQueue();
			}
			if(fq ==null && rptViewCenter != null){
			    fq = rptViewCenter.getFormulaQueue(checked.getInstName());
			}
		} catch (JRScheduleException e) {
		    if(JRLog.isError(2))
	    		JRLog.error(2, e);
	    }
		return fq;
	}
	
	public void setReRun(boolean reRun) {

		this.reRun = reRun;
	}
	
	public boolean isReRun() {
		return reRun;
	}
	
	public void setReRunSave(boolean reRunSave) {
		this.reRunSave = reRunSave;
	}
	
	public boolean isReRunSave() {
		return reRunSave;
	}
	
	public int getFromEncoding() {
		return getRptSetEngine().getConvertFromEncoding();
	}
	
	public int getToEncoding(){
		return getRptSetEngine().getConvertToEncoding();
	}
	
	// hands the engine's settings over to the communicator
	private void addAll(Vector vAllocatedComms) {
		// vAllocatedComms may be null. start passes the old communicator's linked communicators
		// only for type 1 non-DHTML runs, and restart only for type 2 runs.
		communicator.linkedCommunicators = vAllocatedComms;
		communicator.id = id;
		communicator.startTime = estart;
		Locale locale = getLocale();
		communicator.locale = locale;
		String encoding = getEncoding();
		communicator.encoding = encoding;
		TimeZone timezone = getTimeZone();
		communicator.timeZone = timezone;
		// The communicator keeps a reference back to this engine.
		communicator.addReportEngine(this);
		communicator.finishedListeners = activeCount;
		communicator.refreshListeners = addDbField;
		boolean isPipe = isPipe();
		communicator.adHoc = isPipe;
		int fromEncoding = getFromEncoding();
		int toEncoding = getToEncoding();
		communicator.setFromEncoding(fromEncoding);
		communicator.setToEncoding(toEncoding);
		if (this.blName) {
			communicator.setLinkComm();
		}
		boolean isFFP = isFFP();
		communicator.setFastPass(isFFP);
		// Reads the template, so rptReport must be set before start or restart.
		boolean isPreDefinedCol = rptReport.columned.get();
		communicator.setPreDefinedCol(isPreDefinedCol);
		communicator.setFieldNLSManager(beforeRun);
		JRptSetEngine rptSetEngine = getRptSetEngine();
		NLSBundleInfo bundleInfo = rptSetEngine.getNLSParam().getBundInfo();
		communicator.setNlsBundle(bundleInfo);
	    // Sub-report panels go to the communicator only when the engine is marked as rerun.
	    if (isReRun()) {
	    	communicator.setSubReports(addMappingNames);
	    }
	    communicator.setRuntimeInfo(getRuntimeInfo());
	    boolean bCachezip = rptSetEngine.isCacheZip();
	    communicator.setCacheZip(bCachezip);
		if (JRLog.isTrace(Thread.NORM_PRIORITY)) {
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					name()).append(
					"\tJReportEngine set info into Communicator...").toString());
			JRLog.indent("PrintSetInforIntoCommunicator");
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder())
					.append("\t\treportEngine = ").append(this).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder())
					.append("\t\tcommunicator = ").append(communicator)
					.toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tid = ").append(id).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tvAllocatedComms = ").append(vAllocatedComms)
					.toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tlocale = ").append(locale).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tencoding = ").append(encoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\ttimezone = ").append(timezone).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tfinished = ").append(activeCount).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\trefresh = ").append(addDbField).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisPipe = ").append(isPipe).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tfromEncoding = ").append(fromEncoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\ttoEncoding = ").append(toEncoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisLinked = ").append(blName).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisFFP = ").append(isFFP).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append("\t\tisPreDefinedCol = ").append(isPreDefinedCol).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append("\t\tfieldNLSManager = ").append(beforeRun).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tNlsBundle = ").append(bundleInfo).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisHighPrecision = ").append(getRuntimeInfo().isHighPrecision()).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tbCachezip = ").append(bCachezip).toString());
			JRLog.deIndent("PrintSetInforIntoCommunicator");
		}
    }
    
    @Override
    public void start() {
        try {
			// Everything runs under lock, so a concurrent start, restart, initRun or clear waits
			// until this run has been handed off or, in single-thread mode, finished.
			synchronized (lock) {
				if (JRLog.isTrace(4)) {
					final long l = System.currentTimeMillis();
					JRLog.trace(4, (new StringBuilder()).append(name())
							.append(" start In JReportEngine!!!")
							.append(" Begin at:").append(new Timestamp(l)).toString());
				}
				// Main engines reset the success and end flags for the new run; sub-report engines
				// keep theirs.
				if (!(this instanceof JSubReportEngine)) {
					canGetQuery = false;
					endFlag = false;
				}
				// After clearMem has set canUsed false the engine is unusable, and start returns
				// without doing anything.
				if (!canUsed)
					return;
				if (this.isStopping()) {
					if(JRLog.isError(2))
				    		JRLog.error(2, new JRStopEngineException());
					return;
				}
				if (!(this instanceof JSubReportEngine)) {
					bRestart = false;
				}
				if(JRLog.isTrace(4)){
					startRun = System.currentTimeMillis();
				}
				Vector allocatedComms = null;
				// For type 1 non-DHTML runs the old communicator's linked communicators are kept
				// for the new one, and the old communicator is dropped without clearMem.
				if (!this.isDHTML() && communicator!=null&&
						this.getType() == 1) {
					allocatedComms = communicator.linkedCommunicators;
					communicator = null;
				}       	
				// In other cases a main engine frees the old communicator before building the new
				// one. Sub-report engines skip this freeing but still receive a new communicator
				// below.
				if (communicator != null && !(this instanceof JSubReportEngine)) { 
					if (JRLog.isTrace(5)) {
						final long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder())
								.append(name()).append(" call communicator.clearMem()!!!").
								append(" Begin at:").append(new Timestamp(l)).
								append(", communicator is: ").append(communicator).toString());
					}
					communicator.clearMem();
					communicator = null;
				}
				synchronized (commLock) {
					// The stop check is repeated under commLock, so a stop that arrived during the
					// cleanup above prevents a new communicator from being created.
					if(this.isStopping()){
						if(JRLog.isError(2))
					    		JRLog.error(2, new JRStopEngineException());
						return;
					}
					communicator = new JCommunicator();
					if (JRLog.isTrace(5)) {
						long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder())
														.append(name()).append(" new communicator()!!!").
														append(" at:").append(new Timestamp(l)).
														append(", communicator is: ").append(communicator).toString());
					}
				}
				// addAll writes straight into the communicator's fields, so it must follow the
				// creation of the communicator.
				addAll(allocatedComms);
				if (streamEngine != null && !(this instanceof JSubReportEngine)) { 
					if (JRLog.isTrace(5)) {
						final long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder()).append(name()).
								append(" call streamEngine.clearMem()!!!").
								append(" Begin at:").append(new Timestamp(l)).
								append(", streamEngine is: ").append(streamEngine).toString());
					}
					streamEngine.clearMem();
					streamEngine = null;
				}
				// The stream engine is built on the new communicator with a listener back to this
				// engine, and it receives the priority and the error listeners before the run
				// starts.
				JReportEngineListener reportEngineListener = new JReportEngineListener(this);
				streamEngine = new StreamEngine(communicator, this, reportEngineListener);
				if (JRLog.isTrace(5)) {
					final long l = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).
							append(" new streamEngine()!!!").
							append(" at:").append(new Timestamp(l)).
							append(", streamEngine is: ").append(streamEngine).toString());
				}
				streamEngine.setThreadPriority(this.buildJavaFormulaContainer);
				if (JRLog.isTrace(5))
					JRLog.trace(5, (new StringBuilder())
							.append(name())
							.append("\tJReportEngine set thread priority to streamEngine: ").append(this.buildJavaFormulaContainer).toString());
				streamEngine.setListeners(listeners);
				// Prepares all container queries, then runs run() inline or starts the group
				// thread.
				runReport(true);
				if (JRLog.isTrace(4)) {
					final long l = System.currentTimeMillis();
					String reportName = name();
					JRLog.trace(4, 5225006, new Object[]{reportName,new Long(l - startRun).toString()});
				}
			}
		} catch (Throwable throwable) {
			// Any failure sets the error flag, which releases waitFinished, and is reported to
			// every error listener.
			setErrorFlag();
			if(JRLog.isError(1))
		    		JRLog.error(1, throwable);
			if (listeners != null) {
				int nsize = listeners.size();
				for (int i = 0; i < nsize; i++)
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), throwable, 1,  "Failed to run report!");
			}
		}
    }

    /**
     * True while a run was started by restart(). start clears it for main engines, and runReport
     * copies it to every sub-report engine.
     */
    protected boolean bRestart = false;
    public void setRestart(boolean is) {
	bRestart = is;
    }
    public boolean isRestart() {
	return this.bRestart;
    }
    public void restart() {
		try {
			synchronized (lock) {
				long l = 0;
				if (JRLog.isTrace(4)) {
					l = System.currentTimeMillis();
					JRLog.trace(4, (new StringBuilder()).append(name()).append(" restart In JReportEngine!!!").append(" Begin at:").
							append(new Timestamp(l)).toString());
				}
				// Unlike start, restart reuses the existing communicator: it is cleared for reuse,
				// refilled by addAll and prepared again. A communicator must therefore exist from
				// an earlier start.
				if (!canUsed)
					return;
				if (this.isStopping()) {
					if(JRLog.isError(2))
				    		JRLog.error(2, new JRStopEngineException());
					return;
				}
				bRestart = true;
				Vector allocatedComms = null;
				// Linked communicators are carried over only for type 2 runs.
				if (communicator != null && getType() == 2) {
					allocatedComms = communicator.linkedCommunicators;
				}       	
				if (JRLog.isTrace(5)) {
					long now = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).append(" call communicator.clearForReusing()!!!").
							append(" Begin at:").append(new Timestamp(now)).append(", communicator is: ").append(communicator).toString());
				}
				communicator.clearForReusing();
				addAll(allocatedComms);
				communicator.prepareForReusing();
				JReportEngineListener reportEngineListener = new JReportEngineListener(this);
				// The previous stream engine is replaced without calling its clearMem.
				streamEngine = new StreamEngine(communicator, this, reportEngineListener);
				if (JRLog.isTrace(5)){
					long now = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).append(" new streamEngine()!!!").append(" at:").
							append(new Timestamp(now)).append(", streamEngine is: ").append(streamEngine).toString());
				}    		
				streamEngine.setThreadPriority(this.buildJavaFormulaContainer);
				if (JRLog.isTrace(5)){
					JRLog.trace(5, (new StringBuilder())
							.append(name())
							.append("\tJReportEngine set thread priority to streamEngine: ").append(this.buildJavaFormulaContainer).toString());
				}    		
				streamEngine.setListeners(listeners);
				runReport(true);
				if (JRLog.isTrace(4)) {
					long now = System.currentTimeMillis();
					String reportName = name();
					JRLog.trace(4, reportName + ", restart [ELAPSED]: " + new Long(now - l).toString() + " ms");    	
				}
			}
		} catch (Throwable throwable) {
			setErrorFlag();
			if(JRLog.isError(1))
		    		JRLog.error(1, throwable);
			if (listeners != null) {
				int nsize = listeners.size();
				for (int i = 0; i < nsize; i++)
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), throwable, 1,  "Failed to run report!");
			}
		}
    }

    public void restart(DbBuffer dbbuffer, JetRptReportPanel jetrptreportpanel) {
		this.rptReport = (JetRptReport) jetrptreportpanel;
		restart(dbbuffer, 16);
    }

    public void restart(DbBuffer paramDbBuffer, Group paramGroup,
            JetRptReportPanel paramJetRptReportPanel) {
    }
    
    public void restart(DbBuffer paramDbBuffer, int paramInt) {
    }
    
    @Override
    public Communicator getCommunicator() {
        return (Communicator) communicator;
    }

    protected void runReport(boolean canBeShared) {
        try {
            if (JRLog.isTrace(4)) {
                long start = System.currentTimeMillis();
                JRLog
                        .trace(4,
                                name()
                                        + " runReport In JReportEngine!!! Begin at:"
                                        + new Timestamp(start));
            }
            if (isStopping()) {//表明report engine马上要关闭了
                if (JRLog.isError(2)) {
                    JRLog.error(2,
                            new JRStopEngineException());
                }
                return;
            }
            // Records the template being run, so updateRptTemplate can tell whether reused group
            // models must be remapped to a new template.
            checkToken = rptReport;

            if (JRLog.isTrace(5)) {
                JRLog
                        .trace(
                                5,
                                name()
                                        + " *** the current report template in report enigne when runReport is:  rptReport = "
                                        + rptReport + ", rptReport_Run = "
                                        + checkToken);
            }
            long diff = 0;

            // Per-run state is reset: there is no current record, and no group thread until one is
            // started below.
            this.currentRecord = null;

            this.groupEngine = null;//初始化线程为null

            //prepareRun之前设置用户名和修改日期
            JetRptSystemVariable systemVariable = getSystemVariable();
            systemVariable.setUserName(getUserName());
            systemVariable.setModifiedDate(getModifiedDate());

            // Only the main engine clears and rebuilds the data source table. Each sub-report
            // engine then receives the same table, so formula classes loaded once are shared, and
            // it is prepared with the main engine's restart state.
            if (!(this instanceof JSubReportEngine)) {
                buildJavaFormula.clear();
                //初始化MainReportEngine中的相关变量
                prepareRun();

                JSubReportEngine[] subRunEngines = rptViewCenter
                        .getAllSubReportEngine();
                int length = subRunEngines == null ? 0 : subRunEngines.length;
                for (int i = 0; i < length; i++) {
                    if (subRunEngines[i] != null) {
                        subRunEngines[i]
                                .setRuntimeDataSourceInfo(buildJavaFormula);
                        subRunEngines[i].prepareRun();
                        subRunEngines[i].setRestart(bRestart);
                    }
                }
            }

            //用报表筛选刷新参数值
            if (!getRptSetEngine().isDhtmlInteract() || this instanceof JSubReportEngine) {
                this.refreshParamValuesUsingRptFilter();
            }

            if (JRLog.isTrace(5)) {
                JRLog
                        .trace(
                                5,
                                name()
                                        + "\t***deal paramBuffer***after refreshParamValuesUsingRptFilter() ...parambuffer is: "
                                        + this.canBeSharedInTempl);
            }
            // The processor works on what getParameters returns at this point, which is the
            // private copy once add() has run.
            subLinkProcessor = new SubLinkProcessor(getParameters());

            if (isStopping()) {//表明report engine马上要关闭了
                if (JRLog.isError(2)) {
                    JRLog.error(2,
                            new JRStopEngineException());
                }
                return;
            }

            String dataContainerInstName;
            String[] allDataContainerInstNames = this.rptViewCenter
                    .getAllDataContainerNames();
            // Query info, filters and the cube flag of every container are prepared before any
            // data thread starts.
            for (int i = 0; i < allDataContainerInstNames.length; i++) {
                dataContainerInstName = allDataContainerInstNames[i];

                this.prepareQuery(dataContainerInstName, false);

            }
            // Sub-report engines submit the cube accessor before initialising it; main engines
            // submit theirs later, in submit().
            if (this.cursorAccessor != null) {
                if (this instanceof JSubReportEngine) {
                    this.cursorAccessor.submit();
                }
                this.cursorAccessor.init();
            }

            if (isStopping()) {//表明report engine马上要关闭了
                if (JRLog.isError(2)) {
                    JRLog.error(2,
                            new JRStopEngineException());
                }
                return;
            }

            if (singleThread) {
                //如果禁止了多线程,就在当前线程运行
                run();
            } else {//在新线程中运行
                // The thread is named after the calling thread plus " databuffer".
                this.groupEngine = new Thread(this, Thread.currentThread()
                        .getName()
                        + " " + "databuffer");
                try {
                    groupEngine.setPriority(buildJavaFormulaContainer);
                } catch (Throwable t) {
                    if (JRLog.isError(3))
                        JRLog.error(3, t);
                }
                if (JRLog.isTrace(5)) {
                    JRLog.trace(5, name()
                            + "\tJReportEngine set thread priority to self thread: "
                            + buildJavaFormulaContainer);
                }
                groupEngine.start();//start 线程运行
                // Each started thread is kept so getAllThreads and getReportEngineInfo can report
                // it.
                if (threadGroup == null) {
                    threadGroup = new ArrayList();
                }
                threadGroup.add(groupEngine);
            }
        } catch (Throwable e) {
            // A failure sets the error flag; main engines also pass it to their communicator's
            // fault method before the listeners are told.
            setErrorFlag();
            if (JRLog.isError(1))
                JRLog.error(1, e);

            if (!(this instanceof JSubReportEngine)) {
                JCommunicator comm = (JCommunicator) this.getCommunicator();
                comm.fault(e);
            }
            if (listeners != null) {
                int length = listeners.size();
                for (int i = 0; i < length; i++) {
                    ((EngineErrorListener) listeners.elementAt(i)).noteError(
                            Thread.currentThread(), e, 1,
                            "Failed to run report!");
                }
            }
        }
    }

    public void stopGroupQueryByRawDataQueryID(int qId) {

    }

    public void prepareGroupQuery(JetRptDataContainer container)
            throws JRScheduleException {

    }

    protected void prepareQuery(String dcInstName, boolean bGetRecordInfo) throws JRScheduleException {
        // Null names are ignored. A name the view center does not know is skipped, but its
        // descendants are still prepared when bGetRecordInfo is true.
        if (dcInstName == null)
            return;

        if (rptViewCenter.containDataContainer(dcInstName)) {
            ContainerInfo runTimeInfo = rptViewCenter
                    .getContainerInfo(dcInstName);

            if (runTimeInfo != null) {
                //获得数据容器对象
                JetRptDataContainer tmpDataContainer = runTimeInfo.getContainer();
                JavaFormulaContainer iOnTheFlyJavaFormula = null;
                // A sub-report engine reuses the container's Java formula only when it was built
                // for this same sub-report. Otherwise the link key is moved to this sub-report and
                // a new formula container is built below.
                if (this instanceof JSubReportEngine) {
                    String subInstName = runTimeInfo.getStrSubLinkKey();
                    JetRptSubReport rptSubReport = ((JSubReportEngine) this).getRptSubReport();
                    String rptSubReportName = "";
                    if (rptSubReport != null) {
                        rptSubReportName = rptSubReport.getInstName();
                    }

                    if (rptSubReportName.equals(subInstName)) {
                        iOnTheFlyJavaFormula = runTimeInfo.getJavaFormula();
                    } else {
                        runTimeInfo.setStrSubLinkKey(rptSubReportName);
                    }

                } else {
                    iOnTheFlyJavaFormula = runTimeInfo.getJavaFormula();
                }
                String dsName = runTimeInfo.getDataSourceName();
                //为每个dataContainer创建java公式容器
                if (dsName != null && iOnTheFlyJavaFormula == null) {
                    // Two containers are built: one whose container scope is registered under this
                    // container's name, and a raw one with fresh scopes that are not registered.
                    runTimeInfo.setJavaFormula(addElement(dsName, runTimeInfo.getQueryName(), runTimeInfo.getBLName(),
                            null, dcInstName));
                    runTimeInfo.setJavaFormula_raw(buildJavaFormulaContainer(dsName,
                            runTimeInfo.getQueryName(), runTimeInfo.getBLName()));
                }

                boolean bGetQuery = false;
                JetRptDataSet dataSet = (JetRptDataSet) ReportTools
                        .getDataSet(tmpDataContainer);

                String tmp = null;
                // A query is needed only when the container maps fields and either uses database
                // fields or has at least one formula that is not page-level. Example: a container
                // whose only formulas are page counters gets bGetQuery false.
                if (dataSet != null) {
                    if (runTimeInfo.mappingFlds != null
                            && runTimeInfo.mappingFlds.size() > 0) {
                        Hashtable htDbFields = runTimeInfo.parseEngine.getHtDbFields();
                        if (htDbFields != null && htDbFields.size() > 0)
                            bGetQuery = true;
                        if (!bGetQuery) {
                            HashVector frms = null;
                            if (runTimeInfo.parseEngine.getFormulaContainer() != null) {
                                frms = runTimeInfo.parseEngine.getFormulaContainer().getFormulas();
                            }
                            if (frms != null) {
                                int size = frms.size();
                                Vector pageCounterFormulaNames = null;
                                FormulaQueue formulaQueue = getFormulaQueue(tmpDataContainer);
                                if (formulaQueue != null)
                                    pageCounterFormulaNames = formulaQueue.getPageLevelFormulaNames();
                                JetRptFormula formula;
                                for (int i = 0; i < size; i++) {
                                    formula = (JetRptFormula) frms.get(frms.elementAt(i));
                                    //只要有一个公式不是页级公式就需要查询
                                    if (pageCounterFormulaNames == null || !pageCounterFormulaNames.contains(formula.getName())) {
                                        bGetQuery = true;
                                        break;
                                    }
                                }
                            }
                        }

                        // Non-HDS data sets also need a shared raw query; without one the
                        // container is marked as not querying, and the reason is kept for the
                        // trace.
                        if (bGetQuery) {
                            if (!(dataSet instanceof JetRptHDSDataSet)) {
                                if (getShareRawDataQuery(tmpDataContainer) == null) {
                                    bGetQuery = false;
                                    tmp = "The share raw data query is null. ";
                                } else
                                    bGetQuery = true;
                            }
                        }

                    }
                } else
                    tmp = "The dataSet is null. ";

                if (JRLog.isTrace(5)) {
                    if (!bGetQuery) {
                        if (tmp == null)
                            tmp = "There is no mappingFlds in the dataContainer, or only pageLeverFormular/parameters in the component.";
                        JRLog
                                .trace(
                                        5,
                                        name()
                                                + ", ******* Need not build query for dataContainer ["
                                                + dcInstName + "], because : "
                                                + tmp);
                    }
                }

                runTimeInfo.setGetQuery(bGetQuery);

                boolean cacheGroupP = true;

                //分组参数中用到了java公式时不能缓存分组
                Vector vJM = addJavaFormula(runTimeInfo);
                // Group caching is switched off when a group parameter is also a parameter used in
                // the container's report or sublink filter. Example: a group parameter "region"
                // and a filter using REGION give cacheGroupP false, because the group parameter is
                // upper-cased before the comparison.
                if (vJM != null && vJM.size() > 0) {
                    Vector tmpGP = runTimeInfo.getGroupParams();
                    if (tmpGP != null) {
                        int size = tmpGP.size();

                        for (int i = 0; i < size; i++) {
                            String grpParameters = (String) tmpGP.elementAt(i);
                            if (vJM.contains(grpParameters.toUpperCase())) {
                                cacheGroupP = false;
                                break;
                            }
                        }
                    }
                }
                runTimeInfo.setCacheGroupP(cacheGroupP);

                runTimeInfo.setCacheTempl(canBeSharedInTempl(tmpDataContainer));

                Vector temp = null;
                int cubeAble = 0;

                // Cached parameter names of the data set and of its query are collected. They are
                // stored on the container only when at least one exists, and canGetQuery reads
                // them later.
                if (dataSet != null) {
                    temp = canUsed(dataSet.getName(), dataSet
                            .getDataSourceName(), dataSet.getQueryName());
                    if (!temp.isEmpty())
                        cubeAble = 1;
                    if (cubeAble == 1)
                        runTimeInfo.setDataSetP(temp);
                }


                if (JRLog.isTrace(5)) {
                    JRLog
                            .trace(
                                    5,
                                    name()
                                            + ", runtimeInfo for dataContainer ["
                                            + dcInstName + "] : " + "dataInherit = "
                                            + ReportTools.isRealDataInherit(tmpDataContainer)
                                            + ", bGetQuery = " + bGetQuery
                                            + ", canBeSharedInTempl = "
                                            + runTimeInfo.isCacheTempl()
                                            + ", cacheGroupP = "
                                            + runTimeInfo.isCacheGroupP()
                                            + ", isCubeAble = "
                                            + runTimeInfo.isCubeAble());
                }

                // 非cube容器才构造筛选条件
                if (!runTimeInfo.isCubeAble()) {
                    // A container that really inherits data passes its parent's container info on,
                    // so each filter built below is combined with the parent's stored filter of
                    // the same type.
                    ContainerInfo runTimeInfo_Parent = null;
                    if (ReportTools.isRealDataInherit(tmpDataContainer)) {
                        JetRptDataContainer tmpparentDataContainer = runTimeInfo
                                .getParentContainer();
                        if (tmpparentDataContainer != null) {
                            runTimeInfo_Parent = getContainerInfo(tmpparentDataContainer
                                    .getInstName());
                        }
                    }
                    if (runTimeInfo.dataSetType != ContainerInfo.DATASET_HDS) {
                        IExpression andRecordExp;
                        try {
                            // Non-HDS record-level filter: the container's own expression AND its
                            // drill expression AND the report filter. Each piece is also stored by
                            // type so that child containers can combine with it.
                            int filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION;
                            andRecordExp = getIExpressionInFilter(tmpDataContainer, filterType,
                                    runTimeInfo_Parent);
                            runTimeInfo.setFilterInfo(filterType, andRecordExp);

                            if (JRLog.isTrace(5)) {
                                JRLog
                                        .trace(
                                                5,
                                                name()
                                                        + ", Get record lever filter(TYPE_CONTAINER_FILTER_IEXPRESSION) for dataContainer ["
                                                        + dcInstName + "] : " + andRecordExp);
                            }

                            filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL;
                            IExpression dirllExp = getIExpressionInFilter(tmpDataContainer, filterType,
                                    runTimeInfo_Parent);
                            if (dataSet != null) {
                                // For data resource types 1 and 2 the drill expression is rebuilt
                                // with qualified names, passing 0 and 1 respectively; other types
                                // keep it unchanged.
                                if (dataSet.getDataResourceType() == 1) {
                                    dirllExp = ExpressionToolKit.newExpWithQualifyNameExp(universe,
                                            rptReport, runTimeInfo.getDataSourceName(),
                                            runTimeInfo.getQueryName(), 0, runTimeInfo.getBLName(), dirllExp);
                                } else if (dataSet.getDataResourceType() == 2) {
                                    dirllExp = ExpressionToolKit.newExpWithQualifyNameExp(universe,
                                            rptReport, runTimeInfo.getDataSourceName(),
                                            runTimeInfo.getQueryName(), 1, runTimeInfo.getBLName(), dirllExp);
                                }
                            }

                            runTimeInfo.setFilterInfo(filterType, dirllExp);
                            if (JRLog.isTrace(5)) {
                                JRLog
                                        .trace(
                                                5,
                                                name()
                                                        + ", Get record lever filter(TYPE_CONTAINER_FILTER_DRILL) for dataContainer ["
                                                        + dcInstName + "] : " + dirllExp);
                            }
                            andRecordExp = ReportTools.getAndExpression(andRecordExp, (IBooleanExpression) dirllExp);

                            filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;
                            IExpression recordExp = getIExpressionInFilter(tmpDataContainer, filterType,
                                    runTimeInfo_Parent);
                            runTimeInfo.setFilterInfo(filterType, recordExp);

                            if (JRLog.isTrace(5)) {
                                JRLog
                                        .trace(
                                                5,
                                                name()
                                                        + ", Get record lever filter(TYPE_REPORT_FILTER) for dataContainer ["
                                                        + dcInstName + "] : " + recordExp);
                            }

                            dirllExp = null;
                            runTimeInfo.setRecordLevelFilter(ReportTools
                                    .getAndExpression(andRecordExp, (IBooleanExpression) recordExp));

                        } catch (ConditionException ce) {
                            // Condition errors become a schedule exception that names the
                            // container.
                            throw new JRScheduleException(
                                    225002, new String[]{" DataContainer [" + dcInstName + "]"}, ce);
                        }
                    } else {
                        // HDS containers keep the report filter as a branch-to-filter table
                        // instead of a single expression.
                        int filterType = RptFilterInfoContainer.TYPE_REPORT_FILTER;
                        Hashtable branchToFilter = getBranchToFilter(tmpDataContainer,
                                filterType, runTimeInfo_Parent);
                        runTimeInfo.setFilterInfo(filterType, branchToFilter);

                        if (JRLog.isTrace(5)) {
                            JRLog
                                    .trace(
                                            5,
                                            name()
                                                    + ", Get record lever filter(TYPE_REPORT_FILTER): "
                                                    + " for dataContainer ["
                                                    + dcInstName + "] : " + branchToFilter);
                        }
                    }

                    // Browser filters are added only when the data set center enables them.
                    if (isApplyBrowserFilter(tmpDataContainer)) {
                        int filterType = RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER;
                        IExpression browserFilter = getIExpressionInFilter(tmpDataContainer, filterType,
                                runTimeInfo_Parent);
                        runTimeInfo.setFilterInfo(filterType, browserFilter);

                        if (JRLog.isTrace(5)) {
                            JRLog
                                    .trace(
                                            5,
                                            name()
                                                    + ", Get record lever filter(TYPE_CONTAINER_FILTER_BROWSER): "
                                                    + " for dataContainer ["
                                                    + dcInstName + "] : " + browserFilter);
                        }
                    }
                } else {
                    // Cube containers skip filter building; a single cube accessor serves all of
                    // them.
                    if (this.cursorAccessor == null) {
                        this.cursorAccessor = new CubeCursorAccessor(this);
                    }
                }
            }
        }

        //同时准备子孙容器的查询
        if (bGetRecordInfo) {
            // Descendants are prepared with bGetRecordInfo false, so this does not recurse
            // further.
            String[] descendant = rptViewCenter.getDescendant(dcInstName);
            for (int i = 0; i < descendant.length; i++) {
                this.prepareQuery(descendant[i], false);
            }
        }
    }

    /**
     * Global variable scopes keyed by container instance name, at most one per container per run.
     * prepareRun clears the table, and addElement and addDbField fill it.
     */
    private Hashtable canGetCubeCursor = new Hashtable();

    private IGlobalVariableScope addDbField(String instName) {
        //每个容器只建一个全局变量作用域
        if (canGetCubeCursor.containsKey(instName)) {
            return (IGlobalVariableScope) canGetCubeCursor.get(instName);
        }
        // The new scope is stored so that later calls for this container return it. That lets
        // formulas built by buildJavaFormulaContainer share global variables with the container's
        // formula built in prepareQuery.
        IGlobalVariableScopeImpl js = new IGlobalVariableScopeImpl();
        canGetCubeCursor.put(instName, js);

        return js;
    }

    /**
     * 为数据容器建立java公式，使用该容器自己的全局变量作用域
     */
    public JavaFormula buildJavaFormulaContainer(JetRptDataContainer dc) {
        JavaFormula javaFormula = null;
        try {
            // The container info comes from the resolved container, while the scope is looked up
            // by the passed container's name. When the view center does not know the container,
            // null is returned.
            JetRptDataContainer checkedDc = checkDataContainer(dc);
            ContainerInfo info = rptViewCenter.getContainerInfo(checkedDc.getInstName());

            if (info != null) {

                javaFormula = addElement(info.getDataSourceName(), info.getQueryName(), info.getBLName(), addDbField(dc.getInstName()), null);
                // The container's name mapping, if any, is applied to the first formula.
                if (info.getJavaFormulaMapping() != null)
                    javaFormula.setNameMapping(info.getJavaFormulaMapping());

            }
        } catch (JRScheduleException je) {
            if (JRLog.isError(2))
                JRLog.error(2, je);
        }

        return javaFormula;
    }


    private JavaFormulaContainer addElement(String dataSourceName, String queryName, String blName, IGlobalVariableScope igv, String dc_instName)
            throws JRScheduleException {

        // Stacks three formulas into one container: the data source's Java formula, the class from
        // getCFJavaFormulaClass, and the on-the-fly class for this query name and blName. Only the
        // first formula receives the scopes below.
        JavaFormulaContainer jfc = new JavaFormulaContainer();

        // prepareRun must have registered dataSourceName in both tables first; otherwise these
        // lookups give null and the calls made on them throw.
        RuntimeDataSourceInfo rtinfo = (RuntimeDataSourceInfo) buildJavaFormula.get(dataSourceName);
        JavaFormula javaFormula = buildJavaFormula(rtinfo.getJavaFormulaClass());
        jfc.addJavaFormula((ExecutableJavaFormula) javaFormula);

        RptRuntimeDataSourceInfo rptrtinfo = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(dataSourceName);

        jfc.addJavaFormula((ExecutableJavaFormula) buildJavaFormula(rptrtinfo.getCFJavaFormulaClass()));
        jfc.addJavaFormula((ExecutableJavaFormula) buildJavaFormula(rptrtinfo.getFlyJavaFormulaClass(queryName, blName)));
        // Parameters and report-set-level setup are applied to the whole container before the
        // scopes are assigned.
        prepareJavaFormula(jfc);


        // Scope 0 is the one shared by every formula of the same data source, taken from the
        // runtime info.
        javaFormula.setScope(0, rtinfo.getIGlobalVariableScope());
        // Scope 1: a given scope is used as is; without one, a container name gets a new scope
        // recorded for that container, and with neither, a new scope that is not recorded.
        if (igv == null && dc_instName != null) {
            //记下容器的作用域
            IGlobalVariableScopeImpl js = new IGlobalVariableScopeImpl();
            javaFormula.setScope(1, js);
            canGetCubeCursor.put(dc_instName, js);
        } else if (igv == null && dc_instName == null)
            javaFormula.setScope(1, new IGlobalVariableScopeImpl());

        else
            javaFormula.setScope(1, igv);

        return jfc;
    }

    public JavaFormulaContainer buildJavaFormulaContainer(String dataSourceName, String queryName, String blName) throws JRScheduleException {
        return addElement(dataSourceName, queryName, blName, null, null);
    }


    protected void prepareRun() throws JRScheduleException {
        // Scopes from the previous run are dropped, so containers start with fresh global
        // variables.
        canGetCubeCursor.clear();
        if (JRLog.isTrace(5))
            JRLog.trace(5, name() + "prepareRun() begin at:" + new Timestamp(System.currentTimeMillis()));
        String dataSourceName;
        RuntimeDataSourceInfo runtimeInfo;
        ContainerInfo info;
        String dataContainerInstName;
        String[] allDataContainerInstNames;
        int length;

        Hashtable ht = getRptRuntimeDataSourceInfo();
        // The report-level data source table is rebuilt on every run; for the main engine,
        // runReport has already cleared the shared data source table.
        ht.clear();

        allDataContainerInstNames = rptViewCenter.getAllDataContainerNames();
        length = allDataContainerInstNames.length;

        for (int i = 0; i < length; i++) {
            dataContainerInstName = allDataContainerInstNames[i];
            info = rptViewCenter.getContainerInfo(dataContainerInstName);

            // Per-run container state is reset: formulas, link key, the buffer size maxima (-1
            // when nothing has been recorded) and the current query ids.
            info.setJavaFormula(null);
            info.setJavaFormula_raw(null);
            info.setStrSubLinkKey(null);
            info.setMaxGSize(-1);
            info.setMaxRSize(-1);
            IntVector temp_vector = info.getRptSetRQueryIds();
            if (temp_vector != null) {
                temp_vector.removeAllElements();
                info.setRptSetQueryIds(null);
            }

            info.setCurrQid(-1);
            info.setCurrPQId(-1);
            dataSourceName = info.getDataSourceName();
            if (dataSourceName != null) {
                // A data source's formula class and shared global scope are created once per
                // table, so the main engine and the sub-report engines sharing the table use one
                // scope per data source.
                if (!buildJavaFormula.containsKey(dataSourceName)) {
                    Class formulaClass = loadJavaFormula(dataSourceName).getClass();
                    runtimeInfo = new RuntimeDataSourceInfo(dataSourceName);
                    runtimeInfo.setIGlobalVariableScope(new IGlobalVariableScopeImpl());
                    runtimeInfo.setJavaFormulaClass(formulaClass);
                    buildJavaFormula.put(dataSourceName, runtimeInfo);
                }

                RptRuntimeDataSourceInfo ortinfo = (RptRuntimeDataSourceInfo) ht
                        .get(dataSourceName);
                if (ortinfo == null) {
                    ortinfo = new RptRuntimeDataSourceInfo(dataSourceName);
                    ht.put(dataSourceName, ortinfo);
                }

                if (ortinfo.getCFJavaFormulaClass() == null) {
                    Class formulaClass = loadRptFormulaClass((dataSourceName));
                    ortinfo.setCFJavaFormulaClass(formulaClass);
                }

                // The on-the-fly class is cached per query name and blName; for a container
                // without a data set, null is stored.
                Class flyFormulaClass = ortinfo.getFlyJavaFormulaClass(info.uQueryName, info.blName);
                if (flyFormulaClass == null) {
                    DataSet tmpDS = info.getContainer().getDataSet();
                    if (tmpDS != null) {
                        flyFormulaClass = loadOnTheFlyJavaFormulaClass(new Scope(rptReport, universe, info.dataSourceName, info.uQueryName, info.blName, tmpDS.getDataResourceType()));
                    }
                    ortinfo.setFlyJavaFormulaClass(info.uQueryName, info.blName, flyFormulaClass);
                }
            }
        }

        // DHTML interactive runs take a fresh private parameter copy here.
        if (getRptSetEngine().isDhtmlInteract()) {
            add();
        }

        // The accessor is created with the parameter table current at the first run and reused on
        // later runs.
        if (gtAccessor == null) {
            gtAccessor = new GTAccessor(this, getParameters());
        }
        // Outside DHTML, the groups of the previous run are closed before the accessor is
        // initialised again.
        if (!isDHTML()) {
            closeAllGroups();
        }

        gtAccessor.init();
    }

    /**
     * Collects the upper-cased names of the report parameters referenced by the report
     * filter and the sublink filter of the given container.
     */
    private Vector addJavaFormula(ContainerInfo containerInfo) {
        // Each name appears once even when both filters use it; prepareQuery compares the group
        // parameters against this list.
        Vector vector = new Vector();
        String[] mappingFieldsInfos = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_REPORT_FILTER);
        String[] sublinkFilters = containerInfo.getMappingNameInFilter(RptFilterInfoContainer.TYPE_CONTAINER_FILTER_SUBLINK);
        Hashtable paramtable = getParameters();
        if (mappingFieldsInfos != null) {
            for (int m = 0; m < mappingFieldsInfos.length; m++) {
                String param = mappingFieldsInfos[m].toUpperCase();
                if (paramtable.containsKey(param) && !vector.contains(param)) {
                    vector.addElement(param);
                }
            }
        }
        if (sublinkFilters != null) {
            for (int m = 0; m < sublinkFilters.length; m++) {
                String param = sublinkFilters[m].toUpperCase();
                if (paramtable.containsKey(param) && !vector.contains(param)) {
                    vector.addElement(param);
                }
            }
        }
        return vector;
    }

    public String getRptSetInstName() {
        // Gives an empty string rather than null when there is no report set engine or report set.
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
        return getReportSetCenter().getSerialNo();
    }

    public void initRun() {
        synchronized (this.lock) {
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
                // The private parameter copy is made first, because parsing the containers
                // resolves formulas against getParameters and adds the parameters found by the
                // parse engine to it.
                add();
                // The body container and its descendants are parsed, and their mapping field
                // containers are filled.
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
            // clearParamFormCatch runs and bInitRun is set even after a JRScheduleException from the steps
            // above. That exception has already been logged and reported to every listener.
            clearParamFormCatch();
            this.bInitRun = true;
        }
    }

    public void prepareRawDataQueryInfo(JetRptDataContainer container) throws JRScheduleException {
        // Points the container info at the given object and reparses the container with its
        // descendants; containers unknown to the view center are ignored.
        String containerInstName = container.getInstName();
        if (this.rptViewCenter.containDataContainer(containerInstName)) {
            ContainerInfo containerInfo = this.rptViewCenter.getContainerInfo(containerInstName);
            if (containerInfo != null) {
                containerInfo.container = container;
            }
            addMappingNames(container.getInstName(), true);
        }
    }

    /**
     * Null names are ignored. Descendants listed by the view center are parsed with isRecursion
     * false, so the walk goes no further.
     */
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
        // Parsing happens only when one of the two field collections is non-empty and a parse
        // engine exists; the trace output below runs in either case.
        if ((containerInfo.mappingFlds.size() > 0 || containerInfo.Z.size() > 0) && containerInfo.parseEngine != null) {
            Hashtable parameters = getParameters();
            Exception e = null;
            // The four parse failures are collected and rethrown from finally as one schedule
            // exception naming the container; other exceptions pass through unchanged.
            try {
                containerInfo.parseEngine.prepareStart(parameters);
            } catch (ParameterNotResolved ex) {
                e = ex;
            } catch (CannotFindFrmlRefFld ex) {
                e = ex;
            } catch (FormulaHasGrammarError ex) {
                e = ex;
            } catch (CannotFindEntity ex) {
                e = ex;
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
                // Existing report parameters take precedence; a parameter of the parse engine is
                // added only under an upper-cased name that is not yet present.
                if (!parameters.containsKey(key.toUpperCase())) {
                    parameters.put(key.toUpperCase(), engineParams.get(key));
                }
            }
            // The mapping field container is created on first use for each container; it collects
            // the upper-cased database field names and the ordered formula queue.
            MappingFieldContainer mappingFieldContainer = this.rptViewCenter.getMappingFieldContainer(container.getInstName());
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
        _params.addElement("REPORT");
        Hashtable groupCount = new Hashtable();
        HashVector frmls = null;
        FormulaQueue formulaQueue = null;
        if (targetFormulaQueue != null) {
            frmls = targetFormulaQueue.getFormulas();
        }
        // Without formulas nothing is ordered and null is returned, so the mapping field container
        // receives a null queue.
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
                // checkDAG1 receives the section map and the parameters; a UserException from it
                // becomes a schedule exception naming the container.
                targetFormulaQueue.checkDAG1(null, dataContainer.getFormulaToSection(), _params, getParameters());
            } catch (UserException e) {
                throw new JRScheduleException(225021, new String[]{dataContainer.getContainer().getInstName()}, e);
            }
            formulaQueue = targetFormulaQueue.getFormulaQueue();
        }
        return formulaQueue;
    }

    public synchronized Group fetch(JetRptDataContainer container, boolean forceRefresh, JSubLinkContainer subLink, boolean isOuter, boolean isNeedData) throws JRScheduleException, JRStopEngineException {
        return getGroup(container, forceRefresh, subLink, isOuter, isNeedData);
    }

    public synchronized Group getGroup(JetRptDataContainer container, boolean forceRefresh, JSubLinkContainer subLink, boolean isOuter, boolean isNeedData) throws JRScheduleException, JRStopEngineException {
        // Parameters are refreshed from the sublink's values first, so the queries built for this
        // fetch use them.
        I(subLink);
        long fetchStart = 0;
        if (JRLog.isTrace(4)) {
            fetchStart = System.currentTimeMillis();
        }
        Group mygroup = null;
        // Filtered containers locate their group by group values (choice); unfiltered ones first
        // try direct navigation by branch index and group number (append).
        boolean isFilter = hasFilterInfo(container) || hasFilterInfoForAction(container);
        Group tempgroup = afterInitParameter(container, subLink, forceRefresh, isFilter);
        // When the root group is not available yet, the communicator receives its buffers and null
        // is returned instead of a group.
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
        // Outer fetches also hand the found group's buffers to the communicator.
        if (mygroup != null && isOuter) {
            boolean sameToBuffer = mygroup.getGroupModel().isSameToBuffer();
            this.communicator.setDbBuffer(mygroup.getDbBuffer(), sameToBuffer, mygroup.getParaDbBuffer(), container, 0);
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
        // currId is the query id of the nearest ancestor that supplies inherited data, or -1.
        int currId = afterRun(container);
        int queryId;
        try {
            queryId = getQueryId(container);
        } catch (JRScheduleException e) {
            queryId = -1;
        }
        // Outside DHTML, an unfiltered container that inherits data may reuse its current result
        // instead of building a new tree.
        if (!isDHTML() && ReportTools.isRealDataInherit(container)) {
            if (!isFilter && queryId != -1) {
                ContainerInfo info = this.rptViewCenter.getContainerInfo(container.getInstName());
                if (info != null) {
                    boolean getedRootQuery = canGetQuery(info, queryId);
                    // reuse the existing result only while the parent query is unchanged
                    if (getedRootQuery && info.getCurrPQId() == currId && currId != -1) {
                        try {
                            mygroup = getDataService().getResult(queryId);
                        } catch (DSException e) {
                            if (JRLog.isError(2)) {
                                JRLog.error(2, e);
                            }
                        }
                    } else if (getedRootQuery) {
                        // When the parent query has changed, the old cached result is freed before
                        // a new group tree is fetched.
                        freeGroupResource(container, queryId);
                    }
                }
            }
        }
        if (mygroup == null) {
            mygroup = getGroupTree(container, subLink, forceRefresh);
            // The parent id used is recorded, so the next call can tell whether it has changed.
            this.rptViewCenter.getContainerInfo(container.getInstName()).setCurrPQId(currId);
        }
        return mygroup;
    }

    /**
     * Returns the query id of the nearest ancestor data container the given container inherits
     * its data from, or -1 if there is none.
     */
    private int afterRun(JetRptDataContainer container) throws JRStopEngineException {
        int outerId = -1;
        int resultId = -1;
        JetObject tempObject = (JetObject) container.getParent();
        if (!ReportTools.isRealDataInherit(container)) {
            return -1;
        }
        // The walk stops at the first ancestor container that has a query id, or at one that does
        // not itself inherit data. Example: C inside B (inherits, no query) inside A (query 7)
        // returns 7.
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
        // On-demand DHTML outside pipeline mode, or formulas that reference summaries, need the
        // whole group tree to be ready before navigating.
        if ((isDhtmlOnDemand() && !isDhtmlPipeLine()) || (tempFormulaQueue != null && tempFormulaQueue.hasSummaryReferncedFml())) {
            rootgroup.waitWholeReady();
            if (isStopping()) {
                throw new JRStopEngineException();
            }
        }
        if (!ReportTools.isRealDataInherit(container)) {
            return rootgroup;
        }
        Group resultGroup = rootgroup;
        int id = -1;
        JetObject tempObject = (JetObject) container.getParent();
        boolean flag = false;
        // Climbs to the nearest section object or new table that the communicator knows as a
        // sub-stream. Crossing a non-inheriting container on the way ends the search and the root
        // group is returned.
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
            // The group path of that stream's engine is collected from its current group up to the
            // root.
            Group tempGroup = this.communicator.getReportEngine(id).getCurrentGroup();
            ArrayList vectorSousrce = new ArrayList();
            while (tempGroup != null) {
                vectorSousrce.add(tempGroup);
                tempGroup = tempGroup.getParent();
            }
            int len = vectorSousrce.size() - 1;
            // A path holding only the root group leaves nothing to match.
            if (len < 1) {
                return rootgroup;
            }
            // group values and branch indexes from the outermost group down, without the root
            int[] idx = new int[len];
            DbValue[] dbvs = new DbValue[len];
            // Example: current group g2 under g1 under the root gives len 2, with dbvs[0] from g1
            // and dbvs[1] from g2; models that are not ParaGroupModel get branch index -1.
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
                // A search failure is logged and gives null.
                mygroup = GroupTool.findGroupByGroupValues(idx, dbvs, rootgroup);
            } catch (DSException e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, e);
                }
                mygroup = null;
            }
            resultGroup = mygroup;
        }
        return resultGroup;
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
            int len = vectorSousrce.size() - 1;
            if (len <= 0) {
                return rootgroup;
            }
            DbValue oldgv = null;
            // idxs[0]: branch indexes, idxs[1]: group numbers
            int[][] idxs = new int[2][len];
            // Same path as in choice, but stored as group numbers; oldgv keeps the value of the
            // innermost group for the check that follows.
            for (int i = len - 1; i >= 0; i--) {
                Group g = (Group) vectorSousrce.get(i);
                idxs[1][(len - 1) - i] = g.groupNumber();
                GroupModel model = g.getGroupModel();
                if (model instanceof ParaGroupModel) {
                    idxs[0][(len - 1) - i] = ((ParaGroupModel) model).getBranchIdx();
                } else {
                    idxs[0][(len - 1) - i] = -1;
                }
                if (i == 0) {
                    oldgv = g.getGroupValue();
                }
            }
            try {
                mygroup.waitWholeReady();
                if (isStopping()) {
                    throw new JRStopEngineException();
                }
                // peek navigates by branch index and group number. If the group it reaches carries
                // a different value, the search by values in choice decides instead.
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
        JetRptDataContainer checked = checkDataContainer(container);
        // Only a container that has a group query and really inherits data has a root. The walk
        // skips section objects and stops at the first data container with a group query, or at
        // one that does not inherit.
        if (canGetGroupQuery(checked) && ReportTools.isRealDataInherit(checked)) {
            JetObject tempObject = (JetObject) checked.getParent();
            while (true) {
                if (tempObject == null) {
                    break;
                }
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
        // The formula receives a map of parameter name to the value current at this call; with no
        // parameters it receives null.
        if (formla != null) {
            Hashtable params = null;
            Hashtable params_temp = getParameters();
            if (params_temp != null && !params_temp.isEmpty()) {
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
            formla.setParameters(params);
        }
    }

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	public void setCurrentRecord(JRecord currentRecord) {
		this.currentRecord = currentRecord;
		// The record must not be null, because its index is read at once.
		DATASET_HDS = this.currentRecord.getRecordIndex();
	}

	public JRecord getCurrentRecord() {
		return currentRecord;
	}

	public String getOneSqlStatement() throws JRStopEngineException {
		String sql = "";
		if (getDataService() == null) {
			return sql;
		}
		JetRptDataContainer[] containers = getAllDataContainerInCenter();
		int n = containers.length;
		// Returns the first non-blank statement in container order; if none is found, the last
		// result, which may be empty or null.
		for (int i = 0; i < n; i++) {
			sql = "";
			try {
				sql = getSqlStatement(containers[i]);
			} catch (JRScheduleException ex) {
				if (JRLog.isError(2))
					JRLog.error(2, ex);
			}
			if ((sql != null) && (sql.trim().length() > 0)) {
				return sql;
			}
		}
		return sql;
	}

	public String getSqlStatement() throws JRStopEngineException {
		StringBuffer sqls = new StringBuffer("");
		String sql = "";

		if (getDataService() == null) {
			return sqls.toString();
		}

		JetRptDataContainer[] containers = getAllDataContainerInCenter();
		int n = containers.length;
		for (int i = 0; i < n; i++) {
			sql = "";
			try {
				sql = getSqlStatement(containers[i]);
			} catch (JRScheduleException ex) {
				if (JRLog.isError(2))
					JRLog.error(2, ex);
			}
			// Every container gets a line, even when its statement is empty or could not be read.
			sqls.append("(DataContainer: ").append(containers[i].getInstName() + " )")
					.append(sql).append("\n");
		}
		return sqls.toString();
	}

	public int getRecordLength() throws Exception {
		return 0;
	}

	public String getSqlStatement(JetRptDataContainer dc)
			throws JRScheduleException, JRStopEngineException {
		String sql = "";
		try {
			// Special field 1 of the container's query is read as a DbChar; a container without a
			// group query gives an empty string.
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbChar stmt = (DbChar) getDataService().getSpecialField(gid, 1);
				sql = stmt.get();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "SQL Statement",
					dc.getInstName() }, ex);
		}
		return sql;
	}

	public Date getFetchDate(JetRptDataContainer dc) throws JRScheduleException,
			JRStopEngineException {
		Date date = null;
		try {
			// Same pattern with special field 2 read as a DbDate; a container without a group
			// query gives null.
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbDate dbDate = (DbDate) getDataService().getSpecialField(gid, 2);
				date = dbDate.getDate();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Fetch Date",
					dc.getInstName() }, ex);
		}
		return date;
	}

	public Time getFetchTime(JetRptDataContainer dc) throws JRScheduleException,
			JRStopEngineException {
		Time time = null;
		try {
			// Same pattern with special field 3 read as a DbTime.
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbTime dbTime = (DbTime) getDataService().getSpecialField(gid, 3);
				time = dbTime.getTime();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Fetch Time",
					dc.getInstName() }, ex);
		}
		return time;
	}

	public int getTotalRecords(JetRptDataContainer dc) throws JRScheduleException {
		int count = 0;
		try {
			// Same pattern with special field 4 read as a DbBigInt and narrowed to int.
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbBigInt dbBigInt = (DbBigInt) getDataService().getSpecialField(gid, 4);
				count = dbBigInt.intValue();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Total Records",
					dc.getInstName() }, ex);
		}
		return count;
	}

	public int getTotalFecthRecords(JetRptDataContainer dc)
			throws JRScheduleException {
		int count = 0;
		try {
			// Same pattern with special field 5 read as a DbBigInt and narrowed to int.
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbBigInt dbBigInt = (DbBigInt) getDataService().getSpecialField(gid, 5);
				count = dbBigInt.intValue();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] {
					"Total Fetch Records", dc.getInstName() }, ex);
		}
		return count;
	}

	public boolean peekFirstRecord(Group group) {
		// Moves the shared current record to the group's first record, refreshes it and stores its
		// index; the result is always true, and currentRecord must already exist.
		group.peekFirstRecord(currentRecord);
		currentRecord.refresh(false);
		DATASET_HDS = currentRecord.getRecordIndex();
		return true;
	}

	public void setFldToX(Hashtable fldToX) {
		this.fldToX = fldToX;
	}

	public String getSqlStatementOnly() throws JRStopEngineException {
		return getSqlStatement();
	}

	public void run() {
		long time = 0L;
		try {
			// With a CPU token in use, the main engine's stream engine receives it before
			// starting.
			if ((!TYPE_CONTAINER_FILTER_DRILL)
					&& (!(this instanceof JSubReportEngine)) && (streamEngine != null)) {
				streamEngine.setToken(TYPE_CONTAINER_FILTER_BROWSER);
			}

			// In multi-thread mode the main engine starts the stream engine before group
			// preprocessing; in single-thread mode it does so after preprocessing, further below.
			if ((!singleThread) && (!(this instanceof JSubReportEngine))) {
				if (JRLog.isTrace(4)) {
					time = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2, new JRStopEngineException());
					}
					return;
				}
				if (streamEngine != null) {
					// The flag is set before start so waitFinished switches to waiting on the
					// stream engine.
					setToStreamFlag();
					streamEngine.start();
				}

				if (JRLog.isTrace(4)) {
					String title = name();
					long endTime = System.currentTimeMillis();
					JRLog.trace(4, 5225007,
							new Object[] { title, new Long(endTime - time).toString() });
				}
			}

			if (isStopping()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, new JRStopEngineException());
				}

				return;
			}
			if (gtAccessor != null) {
				gtAccessor.preprocess();
			}
			// Threads waiting on this engine's monitor are woken once preprocessing is done.
			if (!singleThread) {
				synchronized (this) {
					notifyAll();
				}
			}
			if ((singleThread) && (!(this instanceof JSubReportEngine))) {
				if (JRLog.isTrace(4)) {
					name();
					time = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2, new JRStopEngineException());
					}
					return;
				}
				if (streamEngine != null) {
					setToStreamFlag();
					streamEngine.start();
				}
				if (JRLog.isTrace(4)) {
					String title = name();
					long endTime = System.currentTimeMillis();
					JRLog.trace(4, 5225007,
							new Object[] { title, new Long(endTime - time).toString() });
				}

			}
			// A successful pass clears the template's error message.
			this.rptReport.errorMsg = "";
		} catch (final Throwable e) {
			setErrorFlag();
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}

			this.DATASET_UNKNOWN = 100;

			// In single-thread mode listeners are told on this thread; otherwise from a newly
			// started thread.
			if (singleThread) {
				if (this.listeners != null) {
					int count = this.listeners.size();
					for (int i = 0; i < count; i++)
						((EngineErrorListener) this.listeners.elementAt(i))
								.noteError(Thread.currentThread(), e, 1,
										"Failed to run report!");
				}
			} else new Thread(new Runnable() {
					public void run() {
						if (JReportEngine.this.listeners != null) {
							int count = JReportEngine.this.listeners.size();
							for (int i = 0; i < count; i++)
								((EngineErrorListener) JReportEngine.this.listeners
										.elementAt(i)).noteError(Thread.currentThread(),
										e, 1, "Failed to run report!");
						}
					}
				}).start();

			if ((!(this instanceof JSubReportEngine))
					&& (this.communicator != null))
				this.communicator.fault(e);
		}
		// The timing output and the message to the listeners are produced after both success and
		// failure.
		String title = "Running "
				+ ((this instanceof JSubReportEngine) ? "SubEngine"
						: "MainEngine");
		this.t.output(title);
		EngineListenerTool.sendMsgOut(this.listeners, title);
	}

	public boolean hasRunSuccess() {
		return this.canGetQuery;
	}

	public ReportViewRuntimeInfo getDataBufferRuntimeInfo() {
		return this.canGetGroupQuery;
	}

	protected void submit() {
		long time = 0L;
		try {
			if (JRLog.isTrace(5)) {
				time = System.currentTimeMillis();
				String name = name();
				JRLog.trace(5, name + " submit() In JReportEngine!!! Begin at:"
						+ new Timestamp(time));
			}
			// Submits both accessors and every sub-report engine. A main engine is marked as
			// having run successfully unless its communicator reports no success.
			if (this.gtAccessor != null) {
				this.gtAccessor.submit();
			}
			if (this.cursorAccessor != null) {
				this.cursorAccessor.submit();
			}

			JSubReportEngine[] jce = this.rptViewCenter.getAllSubReportEngine();
			int les = jce == null ? 0 : jce.length;
			for (int i = 0; i < les; i++)
				if (jce[i] != null)
					jce[i].submit();
			if (!(this instanceof JSubReportEngine)) {
				if ((this.communicator != null) && (!this.communicator.isSuccess()))
					return;
				this.canGetQuery = true;
			}
		} catch (Throwable e) {
			// Errors are only logged; endWork still sets the end flag afterwards.
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
			String title = name();
			JRLog.trace(
					5,
					title + " submit() In JReportEngine!!! End at:"
							+ new Timestamp(time));
		}
	}

	/**
	 * setEndFlag runs in finally, so it runs whether the engine was stopping or submit and
	 * afterRun threw.
	 */
	public void endWork() {
		long time = 0L;
		try {
			if (JRLog.isTrace(5)) {
				time = System.currentTimeMillis();
				String title = name();
				JRLog.trace(5, title + " endWork() In JReportEngine!!! Begin at:"
						+ new Timestamp(time));
			}
			if (isStopping()) {
				if (JRLog.isTrace(5)) {
					String title = name();
					JRLog.trace(5, title + " STOP In JReportEngine.endWork().");
				}
			} else {
				// After a stop, neither submit nor the after-run hook runs.
				submit();
				afterRun();
			}
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		} finally {
			setEndFlag();
		}

		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
			String title = name();
			JRLog.trace(
					5,
					title + " endWork() In JReportEngine!!! End at:"
							+ new Timestamp(time));
		}
	}

	protected void processRuntimeBufferInfoForMainEngine()
			throws JRScheduleException, JRStopEngineException {
		long time = 0L;
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
		}

		String name = null;
		// One IntVector is shared by the main engine and all sub-report engines, so a raw query of
		// the report set is counted only once.
		IntVector queryIds = new IntVector();

		Hashtable nodeRuntimeInfo = new Hashtable();
		// Each engine's info is stored under its key word, and the report tree below uses the same
		// key words, so nodes can be matched to their info.
		String mainKeyWord = getEngineKeyWord();
		RptViewEngineRunInfo reRunInfo = getEngineDataBufferInfo(queryIds);
		nodeRuntimeInfo.put(mainKeyWord, reRunInfo);

		JSubReportEngine[] jse = this.rptViewCenter.getAllSubReportEngine();
		int les = jse == null ? 0 : jse.length;
		String key = null;
		for (int i = 0; i < les; i++) {
			if (jse[i] == null)
				continue;
			reRunInfo = jse[i].getEngineDataBufferInfo(queryIds);
			key = jse[i].getEngineKeyWord();
			nodeRuntimeInfo.put(key, reRunInfo);
		}

		// The tree root is named after the report set name and the template's display name, joined
		// by an underscore.
		name = getRptSetName() + "_" + this.rptReport.getDisplayName();
		ReportTree tree = new ReportTree(name);
		tree.setKey(mainKeyWord);
		buildReportTree(tree);

		ReportViewRuntimeInfo runtimeInfo = new ReportViewRuntimeInfo();
		runtimeInfo.setReportTree(tree);
		runtimeInfo.setReportNodeInfo(nodeRuntimeInfo);

		this.canGetGroupQuery = runtimeInfo;

		if (JRLog.isTrace(5)) {
			long elapsed = System.currentTimeMillis() - time;
			JRLog.trace(5, name()
					+ " process runtime data buffer information, [ELAPSED]: "
					+ elapsed + " ms.");
		}
	}

	protected void buildReportTree(ReportTree tree) {
		Vector subReports = getRptSubReports();

		JSubReportEngine engine = null;
		ReportTree subTree = null;

		Vector subTrees = new Vector();
		// Sub-report nodes are built recursively through each sub-report's engine; a missing
		// engine is logged and its node is still added.
		for (int i = 0; i < subReports.size(); i++) {
			JetRptSubReport subReport = (JetRptSubReport) subReports
					.elementAt(i);
			subTree = new ReportTree(subReport.getInstName());
			try {
				engine = getSubReportEngine(subReport);
			} catch (JRSubReportMissedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "", e);
				}
			}
			if (engine != null) {
				subTree.setKey(engine.getEngineKeyWord());
				engine.buildReportTree(subTree);
			}
			subTrees.addElement(subTree);
		}

		if (subTrees.size() > 0)
			tree.setSubReports((ReportTree[]) subTrees
					.toArray(new ReportTree[0]));
	}

	protected RptViewEngineRunInfo getEngineDataBufferInfo(IntVector queryIds)
			throws JRScheduleException, JRStopEngineException {
		// A stopped engine cannot report buffer info and throws instead.
		if (isStopping()) {
			if (JRLog.isTrace(5)) {
				String name = name();
				JRLog.trace(5, name + " STOP In JReportEngine.getEngineDataBufferInfo().");
			}

			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when get engine data buffer information." },
					null);
		}
		RptViewEngineRunInfo viewInfo = new RptViewEngineRunInfo(
				getRptSetName(), this.rptReport.getInstName(),
				this.rptReport.getDisplayName());

		if (this.rptViewCenter != null) {
			String[] dcInstNames = this.rptViewCenter.getAllDataContainerNames();
			List ids = null;
			DataBufferRunInfo dbInfo = null;
			int gsid = -1, gpci = -1;
			int grs = 0, mrs = 0;
			int mgn = 0, mrn = 0;
			int n = dcInstNames.length;
			String instName = null;
			Vector runs = new Vector();
			for (int i = 0; i < n; i++) {
				instName = dcInstNames[i];
				ContainerInfo ci = this.rptViewCenter
						.getContainerInfo(instName);
				JetRptDataContainer dc = ci.getContainer();
				grs = 0;
				mrs = 0;
				mgn = 0;
				mrn = 0;
				// Only containers that can get a query contribute. For each current group query
				// its cache size is added to the group totals; for a query that is not a root, the
				// root raw query behind its component filter query is added to the raw totals.
				if (ci.canGetQuery()) {
					if (this.gtAccessor != null)
						ids = getCurQueryIds(dc);
					if (ids != null) {
						for (int m = 0; m < ids.size(); m++) {
							int gid = ((Integer) ids.get(m)).intValue();
							boolean isRoot = canGetQuery(ci, gid);
							try {
								grs += getDataService().getDataCacheInfo(gid).getUsedMemory();
								mgn++;
								if (!isRoot) {
									JQuery query = getDataService().getQuery(gid);
									if (query instanceof JGroupQuery) {
										gsid = ((JGroupQuery) query).getOriginalBaseId();
										query = getDataService().getQuery(
												gsid);
										gpci = ((JComponentFilterQuery) query).getBaseId();
										gpci = ReportTools
												.getRootRawQuery(
														gpci,
														getDataService()).getQueryId();
										mrs += getDataService().getDataCacheInfo(gpci).getUsedMemory();
										mrn++;
									}
								}
							} catch (DSException e) {
								if (JRLog.isError(2))
									JRLog.error(2,
											"get data buffer information (gid: "
													+ gid + " ; rid: " + gpci
													+ " ) error! ", e);
							}
						}
						IntVector rptSetRQueryIds = ci.getRptSetRQueryIds();
						if (rptSetRQueryIds != null) {
							for (int v = 0; v < rptSetRQueryIds.size(); v++) {
								gpci = rptSetRQueryIds.elementAt(v);
								// Raw query ids of the report set are counted once across all
								// engines through the shared queryIds.
								if (queryIds.contains(gpci))
									continue;
								try {
									mrs += getDataService().getDataCacheInfo(gpci).getUsedMemory();
									mrn++;
								} catch (DSException e) {
									if (JRLog.isError(2))
										JRLog.error(2,
												"get data buffer information (rid: "
														+ gpci + " ) error! ", e);
								}
								queryIds.addElement(gpci);
							}

						}

						// Maxima recorded when buffers were freed count as one more buffer each.
						// Example: two group queries using 10 and 20 plus a recorded maximum of 30
						// give a group size of 60 over 3 buffers.
						int size = ci.getMaxRSize();
						if (size != -1) {
							mrs += size;
							mrn++;
						}
						size = ci.getMaxGSize();
						if (size != -1) {
							grs += size;
							mgn++;
						}

						JetRptDataSet rs = (JetRptDataSet) ReportTools
								.getDataSet(dc);

						// Needs a JetRptDataSet; the page and records-per-page limits come from
						// it.
						dbInfo = new DataBufferRunInfoImpl(rs.getName(),
								rs.getDisplayName());
						dbInfo.setMaxPageNumber(rs.maxPageNumber.get());
						dbInfo.setRecordsPerPage(rs.recordsPerPage.get());
						dbInfo.setMaxGroupBufferSize(grs);
						dbInfo.setMaxGroupBufferNum(mgn);
						dbInfo.setMaxRawBufferSize(mrs);
						dbInfo.setMaxRawBufferNum(mrn);

						runs.addElement(new ContainerRunInfo(instName, dc.getDisplayName(), 
								ReportTools.isRealDataInherit(dc), dbInfo));

						if (JRLog.isTrace(5)) {
							JRLog.trace(5, this.name()
									+ "\tJReportEngine collect data buffer information...");
							JRLog.indent("PrintDataBufferInformation");
							JRLog.trace(5, "\t\tdatacontainer = "
									+ instName + ", (disName: "
									+ dc.getDisplayName() + ")");
							JRLog.trace(5, "\t\t" + dbInfo);
							JRLog.deIndent("PrintDataBufferInformation");
						}
					}
				}
			}
			if (runs.size() > 0)
				viewInfo.setDataContainersInfo((ContainerRunInfo[]) runs.toArray(new ContainerRunInfo[0]));
		}

		return viewInfo;
	}

	protected Vector parseRptFilter(JetRptDataContainer dc) {
		Vector gids = null;
		int type = getType();

		// Type 1 takes the mapping names from the link's sublinks, type 2 from the master/detail
		// definition; other types give null.
		if (type == 1)
			gids = asList(dc);
		else if (type == 2)
			gids = bInitRun(dc);
		return gids;
	}

	private Vector asList(JetRptDataContainer dc) {
		Vector gids = null;
		// Only containers named as link targets get names.
		if (bRestart(dc)) {
			gids = getMappingNameInSubLinks(this.afterInitParameter.getSubLinks(dc.getInstName()));
		}
		return gids;
	}

    private Vector bInitRun(JetRptDataContainer detailContainer) {
        Vector detailMappingNames = null;
        // Collects the mapping names of the detail join, the detail columns and the detail
        // parameters, in that order.
        if (beforeRun(detailContainer)) {
            detailMappingNames = new Vector();
            ReportTools.addMappingNames(detailMappingNames, append.getDetailJoin());
            Vector vtDetailCols = append.getDetailCols();
            if (vtDetailCols != null && vtDetailCols.size() > 0) {
                for (int i = 0; i < vtDetailCols.size(); i++) {
                    ReportTools.addMappingNames(detailMappingNames, (String) vtDetailCols.elementAt(i));
                }
            }
            Vector vtParaInDetail = append.getParaInDetail();
            if (vtParaInDetail != null && vtParaInDetail.size() > 0) {
                for (int i = 0; i < vtParaInDetail.size(); i++) {
                    ReportTools.addMappingNames(detailMappingNames, (String) vtParaInDetail.elementAt(i));
                }
            }
        }
        return detailMappingNames;
    }

    /**
     * Just judge if this datacontainer is a target of the link or master/detail filter
     */
    protected boolean hasRptFilter(JetRptDataContainer dataContainer) {
        boolean hasRptFilter = false;
        if (getType() == 1) {
            hasRptFilter = bRestart(dataContainer);
        } else if (getType() == 2) {
            hasRptFilter = beforeRun(dataContainer);
        }
        return hasRptFilter;
    }

    private boolean bRestart(JetRptDataContainer dataContainer) {
        boolean hasMasterDetailTarget = false;
        String strTarget = dataContainer.getInstName();
        // False when there is no link info or it has no targets.
        if (afterInitParameter != null) {
            Vector vtTargets = afterInitParameter.getTargetName();
            if (vtTargets != null) {
                hasMasterDetailTarget = vtTargets.contains(strTarget);
            }

        }
        return hasMasterDetailTarget;
    }


    private boolean beforeRun(JetRptDataContainer dataContainer) {
        boolean hasMasterDetailTarget = false;
        String strTarget = dataContainer.getInstName();
        // False when there is no detail info or it has no targets.
        if (append != null) {
            Vector vtTargets = append.getTargetCompName();
            if (vtTargets != null) {
                hasMasterDetailTarget = vtTargets.contains(strTarget);
            }
        }
        return hasMasterDetailTarget;
    }

    /**
     * Here the report filter only return the IExpression, we using this method when creating a filter during master/detail or return.
     */
    protected IExpression getRptFilter(JetRptDataContainer dataContainer) throws JRScheduleException {
        IExpression iRptFilter = null;
        if (getType() == 1) {
            iRptFilter = ReportTools.getIExpression(dataContainer, afterRun, subLinkProcessor, getUniverse());
        } else if (getType() == 2) {
            iRptFilter = buildJavaFormula(dataContainer);
        }
        return iRptFilter;
    }

    protected void refreshParamValuesUsingRptFilter() {
        // Type 1 takes the values from the sublink container, type 2 from the detail container.
        if (getType() == 1) {
            I(afterRun);
        } else if (getType() == 2) {
            blName(asList);
        }
    }

    void I(JSubLinkContainer sublinkContainer) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() +
                    "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) begin..." +
                    "subLinkContainer = " + sublinkContainer + ", paramsBuff = " + canBeSharedInTempl);
        }
        // Each sublink column names a parameter, and the comparer's value is written into the
        // descriptor getParameter finds for it. Unknown names are only traced.
        if (sublinkContainer != null) {
            List lstSubLinks = sublinkContainer.getSubLinks();
            if (lstSubLinks != null && lstSubLinks.size() > 0) {
                for (int i = 0; i < lstSubLinks.size(); i++) {
                    DbValueComparer dvc = (DbValueComparer) lstSubLinks.get(i);
                    String paramName = dvc.getColumnName();
                    ParamDesc prdParam = getParameter(paramName.toUpperCase());
                    if (JRLog.isTrace(5)) {
                        JRLog.trace(5, name() +
                                "\t***deal paramBuffer***get parameter from subLinks is: " + paramName.toUpperCase() +
                                ", value = " + dvc.getValue());
                    }
                    if (prdParam != null) {
                        prdParam.set(dvc.getValue());
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, name() +
                                    "\t***deal paramBuffer***set parameter is: " + prdParam.getName() +
                                    ", value = " + prdParam.getValue());
                        }
                    } else {
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, "Parameter" + paramName + "in sublink have not used in report");
                        }
                    }

                }
            }
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() +
                    "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JSubLinkContainer) end. " +
                    "paramsBuff = " + getParameters());
        }
    }

    void blName(JDetailContainer detailContainer) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() +
                    "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) begin..." +
                    "detailContainer = " + detailContainer + ", paramsBuff = " + canBeSharedInTempl);
        }
        // Same as the sublink variant, fed by the detail container's map from name to value.
        if (detailContainer != null) {
            Map keys = detailContainer.getParamValues();
            if (keys != null && keys.size() > 0) {
                String[] detailKeys = (String[]) keys.keySet().toArray(new String[]{});
                for (int i = 0; i < detailKeys.length; i++) {
                    String paramName = detailKeys[i];
                    ParamDesc prdParam = getParameter(paramName.toUpperCase());

                    if (prdParam != null) {
                        DbValue value = (DbValue) keys.get(paramName);
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, name() +
                                    "\t***deal paramBuffer***get parameter from detailContainer is: " + paramName +
                                    ", value = " + value);
                        }
                        prdParam.set(value);
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, name() +
                                    "\t***deal paramBuffer***set parameter is: " + prdParam.getName() +
                                    ", value = " + prdParam.getValue());
                        }
                    } else {
                        if (JRLog.isTrace(5)) {
                            JRLog.trace(5, "Parameter" + paramName + "in sublink have not used in report");
                        }
                    }

                }
            }
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() +
                    "\t***deal paramBuffer***refreshParamValueUsingRptFilter(JDetailContainer) end. " +
                    "paramsBuff = " + getParameters());
        }
    }

    public boolean hasFilterInfoForAction(JetRptDataContainer dataContainer) {
        boolean hasFilterInfoForAction = false;
        // if this data container should applied with the filter created by browser
        if (isApplyBrowserFilter(dataContainer)) {
            // Only a non-null browse filter counts, even when browser filtering is enabled for the
            // data set.
            IExpression ie = this.rptViewCenter.getBrowseFilter(dataContainer.getInstName());
            if (ie != null) {
                hasFilterInfoForAction = true;
            }
        }
        return hasFilterInfoForAction;
    }

    public boolean isApplyBrowserFilter(JetRptDataContainer dataContainer) {
        boolean isApplyBrowserFilter = false;
        // False when there is no data set or its data set center is unknown.
        DataSet dataSet = ReportTools.getDataSet(dataContainer);
        if (dataSet != null) {
            String dataSetName = dataSet.getName();
            DataSetCenter dataSetCenter = this.getReportSetCenter().getDataSetCenter(dataSetName);
            if (dataSetCenter != null) {
                isApplyBrowserFilter = dataSetCenter.isApplyBrowseFilter();
            }
        }
        return isApplyBrowserFilter;
    }

    public IExpression getIExpressionInFilter(JetRptDataContainer dataContainer, int type, ContainerInfo containerInfo)
            throws JRScheduleException {
        IExpression iExpRet = null;
        IExpression iExpDrill = null;
        try {
            IExpression iReportFilter = null;
            // The type picks the source: the report filter, the container's expression, its drill
            // expression or the browser filter. Any other type returns null at once.
            if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
                iReportFilter = getRptFilter(dataContainer);
            } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_IEXPRESSION) {
                iReportFilter = ReportTools.getDataContainerLogic(dataContainer).getIExpression(dataContainer);
            } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_DRILL) {
                iReportFilter = ReportTools.getDataContainerLogic(dataContainer).getDrillIExpression(dataContainer);
            } else if (type == RptFilterInfoContainer.TYPE_CONTAINER_FILTER_BROWSER) {
                iReportFilter =
                        this.rptViewCenter.getBrowseFilter(dataContainer.getInstName());
            } else {
                return iExpRet;
            }
            // When the parent's container info is given, its stored filter of the same type is
            // ANDed on, provided that it is a boolean expression.
            if (containerInfo != null) {
                iExpDrill = (IExpression) containerInfo.getFilterInfo(type);
            }
            if (iExpDrill instanceof IBooleanExpression) {
                iExpRet = ReportTools.getAndExpression(iReportFilter, (IBooleanExpression) iExpDrill);
            } else {
                iExpRet = iReportFilter;
            }

        } catch (ConditionException ce) {
            throw new JRScheduleException(225002, new String[]{" DataContainer [" + dataContainer.getInstName() + "]"}, ce);
        }
        return iExpRet;
    }

    public Hashtable getBranchToFilter(JetRptDataContainer dataContainer, int type, ContainerInfo containerInfo)
            throws JRScheduleException {
        Hashtable htRet = null;
        Hashtable htDrill = null;
        // Only the report filter type produces a table; it merges this container's branch filters
        // with the parent's stored ones.
        if (type == RptFilterInfoContainer.TYPE_REPORT_FILTER) {
            Hashtable htReportFilter = getBranchToFilter(dataContainer);
            if (containerInfo != null) {
                htDrill = (Hashtable) containerInfo.getFilterInfo(type);
            }
            return ReportTools.mergeBranchToFilter(htReportFilter, htDrill);
        } else {
            return htRet;
        }
    }

    public Hashtable getBranchToFilter(JetRptDataContainer dataContainer) throws JRScheduleException {
        Hashtable branchToFilter = null;
        // Built only when getType() is 1 and a sublink container is set; otherwise null.
        if (getType() == 1 && afterRun != null) {
            branchToFilter = new Hashtable();
            String instName = dataContainer.getInstName();
            ContainerInfo info = getContainerInfo(instName);
            ReportTools.getBranchToFilter(
                    instName,
                    (info == null) ? null : info.fldToBranch,
                    (info == null) ? null : info.getFmlToBranch(),
                    afterRun,
                    branchToFilter,
                    getParameters(),
                    getUniverse());
        }
        return branchToFilter;
    }


    private IExpression buildJavaFormula(JetRptDataContainer dataContainer) throws JRScheduleException {
        IBooleanExpression iExpression = null;
        // A filter exists only when both the detail info and the detail container are set and the
        // container is one of the targets; the expression comes from the detail container.
        if (append != null && asList != null) {
            String strTarget = dataContainer.getInstName();
            Vector vtTargets = append.getTargetCompName();
            if (vtTargets != null && vtTargets.contains(strTarget)) {
                try {
                    iExpression = ReportTools.getExpression(asList, getUniverse());
                } catch (ConditionException ce) {
                    throw new JRScheduleException(225002, new String[]{" DataContainer [" + dataContainer.getInstName() + "]"}, ce);
                }
            }
        }
        return iExpression;
    }

    @Override
    protected boolean hasFilterInfo(JetRptDataContainer jdc) {
        // Filters known to the superclass always count; link and detail filters count only for the
        // main engine.
        if (super.hasFilterInfo(jdc)) {
            return true;
        }
        if (this instanceof JSubReportEngine) { // sub report will not apply these filter
            return false;
        }
        return hasRptFilter(jdc);
    }

    public ContainerInfo getContainerInfo(String instName) {
        ContainerInfo ci = null;
        if (rptViewCenter != null) {
            ci = rptViewCenter.getContainerInfo(instName);
        }
        return ci;
    }

    public synchronized Group getGroupTree(
            JetRptDataContainer dataContainer,
            JSubLinkContainer slc,
            boolean isRight)
            throws JRScheduleException, JRStopEngineException {
        // Checked before delegating, so a stopped engine throws instead of building data.
        if (isStopping()) {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, name() + " STOP In JReportEngine.getGroupTree().");
            }
            throw new JRStopEngineException(225026, new String[]{"engine is stopped when getting group  tree."}, null);
        }
        return gtAccessor.getGroupTree(dataContainer, slc, isRight);
    }

    public Group getGroupTree(JetRptDataContainer jdc, int depth) throws JRScheduleException, JRStopEngineException {
        Group ret = null;
        JetRptDataContainer rptDataContainer = checkDataContainer(jdc);
        // An unresolved container gives null.
        if (rptDataContainer != null) {
            ret = gtAccessor.getGroupTree(rptDataContainer, depth);
        }
        return ret;
    }

    public DbColDesc getSQLType(String column) {
        // Uses the engine's own data source and query names.
        return getSQLType(dataSourceName, uQueryName, column);
    }

    public DbColDesc getSQLType(String sourceName, String queryName, String column) {
        return universe.getSQLType(sourceName, queryName, column);
    }

    public DbColDesc getSQLType(ContainerInfo containerInfo, String fieldName) {
        DbColDesc sqlType = null;

        // Database columns are tried first, then the container's on-the-fly formulas, and the
        // field name is set on the descriptor found. An unknown data set type gives null.
        if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN) {
            sqlType = getSQLType(containerInfo.dataSourceName, containerInfo.uQueryName, fieldName);
            if (sqlType == null) {
                Hashtable htJetRptFlyFormulaCollection = getHtJetRptFlyFormulaCollection(containerInfo);
                if (htJetRptFlyFormulaCollection != null) {
                    JetUFormula jetRpfFlyFormula = (JetUFormula) htJetRptFlyFormulaCollection.get(fieldName);
                    if (jetRpfFlyFormula != null) {
                        sqlType = jetRpfFlyFormula.getColDesc();
                    }
                }
            }

            if (sqlType != null) {
                sqlType.setColName(fieldName);
            }
        }
        return sqlType;
    }

    protected DbColDesc getMeasureSQLType(ContainerInfo containerInfo, String fieldName) {
        DbColDesc sqlType = null;

        if (containerInfo.dataSetType != ContainerInfo.DATASET_UNKNOWN) {
            MeasureInfo mInfo = (MeasureInfo) I(containerInfo, fieldName);
            JetRptFormula rptFormulaItem = null;
            // Syntax errors are logged and give null; otherwise a type is taken only when the
            // formula parsed.
            try {
                rptFormulaItem = ReportTools.buildRptFormula(fieldName, mInfo, containerInfo.parseEngine == null ? null : containerInfo.parseEngine.getFormulaContainer());
            } catch (FormulaSyntaxErrorException ex) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
                return null;
            }
            if (rptFormulaItem.formulainfo.parseOK) {
                sqlType = rptFormulaItem.getColDesc();
            }
            if (sqlType != null) {
                sqlType.setColName(fieldName);
            }
        }
        return sqlType;
    }

    public static String mapOrderToDBMS(int order) {
        String sortType = null;
        // 0 maps to ASC, 1 to DESC, and any other value to null.
        switch (order) {
            case 0:
                sortType = "ASC";
                break;
            case 1:
                sortType = "DESC";
                break;
            default:
                break;
        }

        return sortType;
    }

    public int getFetchingCount() {
        return 0;
    }

    public int getGroupingCount() {
        return 0;
    }

    public int getPagingCount() {
        // 0 before a communicator exists, -1 once it has finished, and otherwise its current page
        // number.
        if (communicator == null) {
            return 0;
        } else {
            if (communicator.isEngineFinished()) {
                return -1;
            } else {
                return communicator.getCurPageNum();
            }
        }
    }

    public boolean isNoRecord() throws JRStopEngineException, UnsupportedOperationException {
        return false;
    }


    public boolean isNoRecord(JetRptDataContainer dataContainer) throws JRStopEngineException {
        // Starts as true, so a container without a group query, a missing cursor or a lookup error
        // counts as having no records.
        boolean isNoResult = true;
        try {
            if (getDataService() != null && canGetGroupQuery(dataContainer)) {
                // Cube-able cross tabs ask the cube cursor; other containers ask the root group of
                // their current query.
                if (dataContainer instanceof JetRptCTCrossTab && canGetCubeCursor(dataContainer.getInstName())) {
                    if (cursorAccessor != null) {
                        CubeCursor cursor =
                                cursorAccessor.getCubeViewCursor((JetRptCTCrossTab) dataContainer);
                        if (cursor != null) {
                            isNoResult = cursor.isNoRecord();
                        }
                    }
                } else {
                    int queryId = getQueryId(dataContainer);
                    Group rootGroupRs = getDataService().getResult(queryId);
                    if (rootGroupRs != null) {
                        isNoResult = rootGroupRs.isNoRecord();
                    }
                }
            }
        } catch (DSException dse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"DSException in JReportEngine.isNoRecord(..)"}, dse);
            }
        } catch (JRScheduleException jrse) {
            if (JRLog.isError(2)) {
                JRLog.error(2, new String[]{"JRScheduleException in JReportEngine.isNoRecord(..)"}, jrse);
            }
        }
        return isNoResult;
    }

    public Dimension getAppletSize() {
        return new Dimension(Unit.convertUnitToPixel(rptReport.iNAppletWidth),
                Unit.convertUnitToPixel(rptReport.iNAppletHeight));
    }

    //about client cache
    public DSObjectRecycler getRecycler() {
        // The main data stream must be a JDataStream.
        return ((JDataStream) communicator.getMainDataStream()).getRecycler();
    }

    public void setSubLink(Vector vtSubLinks) {
    }

    /**
     * streamId -1 reads from the current record, any other id from the last record of that sub stream
     */
    public DbValue getReturnValue(String colName, int streamId) throws JRStopEngineException {
        if (streamId == -1) {
            // Column names are upper-cased before the lookup in both branches.
            return currentRecord.getCell(colName.toUpperCase());
        } else {
            return ((DSSubStream) getCommunicator().getDataStream(streamId))
                    .getLastRecord().getCell(colName.toUpperCase());
        }
    }

    public boolean beforeRun(EngineExecuter javaClient) throws Exception {
        boolean ret = true;
        // A missing or empty before-run URL counts as success. Unlike the after-run and after-init
        // hooks, parameter references in the URL are not replaced.
        String url = rptReport.beforeRun.get();
        if (url != null && url.length() != 0) {
            JURL jurl = new JURL(url, javaClient);
            jurl.setClientName(DataLevel_R2);
            ret = jurl.exec();
        }
        return ret;
    }

    public boolean afterRun() {
        return afterRun(getRptSetEngine().getEngineExecuter());
    }

    public boolean afterRun(EngineExecuter hc) {
        if (JRLog.isTrace(5)) {
            long ts = System.currentTimeMillis();
            JRLog.trace(5, name() + " afterRun() In JReportEngine!!! Begin at:" + new Timestamp(ts));
        }
        boolean ret = true;
        String url = rptReport.afterRun.get();
        Exception exception = null;
        // Failures are not thrown: they go to every error listener and the result stays true.
        if (url != null && url.length() != 0) {
            try {
                JURL jurl = buildJavaFormulaContainer(url, hc);
                ret = jurl.exec();
            } catch (Exception e) {
                exception = e;
            } finally {
                if (exception != null && listeners != null) {
                    int n = listeners.size();
                    for (int i = 0; i < n; i++) {
                        ((EngineErrorListener) listeners.elementAt(i ))
                                .noteError(Thread.currentThread(), exception, 1, "Failed to call afterRun!");
                    }
                }
            }
        }
        return ret;
    }

    //Perform javaformula which defined in the property of report
    public boolean afterInitParameter(EngineExecuter hc) throws Exception {
        boolean ret = true;
        String url = rptReport.afterInitParameter.get();

        // A fresh private parameter copy is taken before the URL is prepared, so @ references
        // resolve against it.
        if (url != null && url.length() != 0) {
            add();
            JURL jurl = buildJavaFormulaContainer(url, hc);
            ret = jurl.exec();
        }
        return ret;
    }

    JURL buildJavaFormulaContainer(String url, EngineExecuter hc) throws Exception {
        JURL jurl = new JURL(url, hc);
        String[] params = jurl.getParams();

        // Each @-prefixed entry of the parameter array is replaced by the parameter's display
        // value in the default locale; multi-value parameters go through Tools.toString. Unknown
        // names are logged and left as written.
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (params[i].startsWith("@")) {
                    ParamDesc pd = getParameter(params[i].substring(1).toUpperCase());
                    if (pd != null) {
                        DbValue value = pd.getValue();
                        if (pd.isMultipleValue()) {
                            params[i] = Tools.toString(pd.getMultiDisplayValue((fArray) value,
                                    Locale.getDefault()));
                        } else {
                            params[i] = pd.getDisplayValue(value, Locale.getDefault());
                        }
                    } else {
                        if (JRLog.isError(2)) {
                            JRLog.error(2,
                                    "Can not find parameter : " + params[i].substring(1).toUpperCase());
                        }
                    }
                }
            }
        }
        jurl.setClientName(DataLevel_R2);
        return jurl;
    }

    @Override
    public boolean preinitEngine(boolean checkSecurity) throws EngingPreinitException {
        boolean ret = false;
        // Skipped entirely after clearMem.
        if (canUsed)
        {
            if (JRLog.isTrace(5)) {
                JRLog.trace(5, name() + " *** the current report template in report enigne when preinitEngine is: " +
                        " rptReport = " + rptReport + ", rptReport_Run = " + checkToken);
            }
            //step1 register info name
            super.setNameInfo(name());

            //step2 get token
            long lStartTime = 0;
            // With a token, check-in happens before initialisation and check-out, with the elapsed
            // time, after it; the check-out sits in finally so it also runs when initialisation
            // throws.
            if (!TYPE_CONTAINER_FILTER_DRILL) {
                TYPE_CONTAINER_FILTER_BROWSER.checkToken(this, lStartTime, true);
                TYPE_CONTAINER_FILTER_IEXPRESSION = System.currentTimeMillis();
            }

            try {
                synchronized (lock) {
                    ret = super.preinitEngine(checkSecurity);
                }
            } finally {
                if (!TYPE_CONTAINER_FILTER_DRILL) {
                    long timeSpan = System.currentTimeMillis() - TYPE_CONTAINER_FILTER_IEXPRESSION;
                    TYPE_CONTAINER_FILTER_BROWSER.checkToken(this, timeSpan, false);
                }
            }
        }
        return ret;
    }
	
	public JavaFormula getJavaFormula() {
		JavaFormula jf = null;
		jf = getJavaFormula(rptReport.getRptBody());
		return jf;
	}

	public JavaFormula getJavaFormula(JetRptDataContainer dat) {
		JavaFormula jf = null;
		JetRptDataContainer datac;
		try {
			// Resolution failures are logged and give null.
			datac = checkDataContainer(dat);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(datac.getInstName());
			if (containerInfo != null)
				jf = containerInfo.getJavaFormula();
		} catch (JRScheduleException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}

	public JavaFormula getFlyJavaFormula(String ds, String reportName, String javaName) {
		JavaFormula jf = null;
		try {
			// Builds a new instance on each call; an unknown data source or class gives null, and
			// errors are logged.
			RptRuntimeDataSourceInfo rdsi = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(ds);

			if (rdsi != null)
				jf = buildJavaFormula(rdsi.getFlyJavaFormulaClass(reportName, javaName));
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}
	
	public JavaFormula getCFJavaFormula(String ds){
		JavaFormula jf = null;
		try {
			RptRuntimeDataSourceInfo rdsi = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(ds);

			if (rdsi != null)
				jf = buildJavaFormula(rdsi.getCFJavaFormulaClass());
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}
	
	@Override
	public Connection getUsedConnection() {
		Connection conn = getConnection();
		String url = strURL;
		String uid = strUID;
		String pswd = strPSWD;
		String driver = strJdbcDriver;
		// A connection the engine already has is returned as is. Otherwise the explicit URL, user,
		// password and driver are used, gaps are filled from the universe's JDBC connection, and
		// its isolation and read-only settings are applied.
		if (conn != null)
			return conn;
		JetUJDBCConnection con = null;
		JetUConnection jetCon = universe.getDatabase(dataSourceName).getConnection();
		if (jetCon != null && jetCon instanceof JetUJDBCConnection) {
			con = ((JetUJDBCConnection) jetCon);
			if (url == null)
				url = con.getURL();
			if (uid == null)
				uid = con.getUID();
			if (pswd == null)
				pswd = con.getPSWD();
			if (driver == null)
				driver = con.getJdbcDriver();
		}
		// Connection failures are logged and null is returned.
		try {
			if (con == null)
				conn = ConnectionsBroker.getConnection(url, uid, pswd, driver);
			else
				conn = ConnectionsBroker.getConnection(url, uid, pswd, driver, con.getTransactionIsolation(),
						con.getReadOnly());
		} catch (SQLException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		} catch (ClassNotFoundException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return conn;
	}

	public int getIOTime() {
		return 0;
	}

	public long getDataIOTime(JetRptDataContainer jdc) throws JRScheduleException, JRStopEngineException {
		long ts = 0;
		try {
			JetRptDataSet ds = (JetRptDataSet) ReportTools.getDataSet(jdc);
			// HDS data sets report 0.
			if (ds instanceof JetRptHDSDataSet)
				return ts;
			if (getDataService() != null) {
				int queryId = getQueryId(jdc);
				ts = getDataService().getIOTime(queryId);
			}
		} catch (DSException e) {
			throw new JRScheduleException(225001, new String[] { " DataContainer [" + jdc.getInstName() + "]" }, e);
		}
		return ts;
	}

	public void setToken(CPUToken token) {
		TYPE_CONTAINER_FILTER_BROWSER = token;
		// A non-null token turns token checks on and registers this engine. Passing null stores
		// null but leaves the check flag as it was.
		if (token != null) {
			TYPE_CONTAINER_FILTER_DRILL = false;
			token.register(this);
		}
	}

	public void addFinishedListener(FinishedListener l) {
		// Created lazily; a listener already present is not added again.
		if (activeCount == null)
			activeCount = new Vector(3);
		if (!activeCount.contains(l))
			activeCount.addElement(l);
	}

	public void addRefreshListener(EngineRefreshListener l) {
		if (addDbField == null)
			addDbField = new Vector(3);
		if (!addDbField.contains(l))
			addDbField.addElement(l);
	}

	public String getInnerJoinCnd() {
		return null;
	}

	public String getWhereCnd() {
		return "";
	}

	public UQueryEngine getQueryEngine() {
		return null;
	}

	public IntKeyHashtable getColsInRptTable() {
		return addReferParamToVsortParams;
	}

	public IntKeyHashtable getWidthFldInTable() {
		return addReportEngine;
	}

	public void setDHTMLLevel(int l) {
		this.addElement = l;
	}

	public int getDHTMLLevel() {
		return addElement;
	}

	public void setSubReportPanel(JetRptReportPanel subReportPanel) {
		this.addJavaFormula = subReportPanel;
	}

	public JetRptReportPanel getSubReportPanel(String instName) {
		if (addMappingNames != null)
			return (JetRptReportPanel) addMappingNames.get(instName);
		else
			return null;
	}

	public Vector getSubReportPanels() {
		Vector ret = new Vector();
		if (addMappingNames != null) {
			Enumeration e = addMappingNames.elements();
			while (e.hasMoreElements()) {
				ret.addElement(e.nextElement());
			}
		}
		return ret;
	}

	public void setSubReportPanel(Vector panels) {
		// A null vector leaves the table untouched; otherwise the table is emptied and refilled
		// with keys of the form instName + ".cls".
		if (panels != null) {
			if (addMappingNames == null)
				addMappingNames = new Hashtable();
			else if (addMappingNames.size() > 0)
				addMappingNames.clear();
			for (int i = 0; i < panels.size(); i++) {
				JetRptReportPanel rp = (JetRptReportPanel) panels.elementAt(i);
				addMappingNames.put(rp.getInstName() + ".cls", rp);
			}
		}
	}

	public void setSubReportPanel(Hashtable subReportPanel) {
		this.addMappingNames = subReportPanel;
	}

	public void setLinkedRpt(boolean blFlag) {
		blName = blFlag;
	}

	public void setLocalSort(boolean bl) {
		checkDataContainer = bl;
	}

	protected Vector getMappingNameInSubLinks(List jsls) {
		Vector ret = new Vector();
		if (jsls != null) {
			// Column names of all sublinks are merged through ReportTools.addMappingNames.
			for (int i = 0; i < jsls.size(); i++) {
				ReportTools.addMappingNames(ret, ((JetRptSubLink) jsls.get(i)).sNSubColumn);
			}
		}
		return ret;
	}

	public Vector getMappingFldsInTemplate(JetRptDataContainer jdc) {
		Vector ret = null;
		JetRptDataContainer datac;
		try {
			// Starts from a copy of the container's mapped fields and adds the preprocess and
			// reprocess columns of every group model in the chain.
			datac = checkDataContainer(jdc);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(datac.getInstName());
			if (containerInfo != null) {
				Vector simpleFlds = containerInfo.mappingFlds;
				if (simpleFlds != null) {
					ret = (Vector) simpleFlds.clone();
				} else {
					ret = new Vector();
				}
				GroupModel gm = containerInfo.getGroupModel();
				if (gm != null) {
					String preCol = null;
					String repCol = null;
					for (; gm != null;) {
						DbColDesc preProcessCol = gm.getPreprocess();
						if (preProcessCol != null) {
							preCol = preProcessCol.getColName();
							ReportTools.addMappingNames(ret, preCol);
						}
						DbColDesc reprocessCol = gm.getReprocess();
						if (reprocessCol != null) {
							repCol = reprocessCol.getColName();
							ReportTools.addMappingNames(ret, repCol);
						}
						gm = gm.nextToMe();
					}
				}
			}
		} catch (JRScheduleException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return ret;
	}

	public Vector getCurrGroupLevelValue(JetRptDataContainer jdc) {
		FormulaQueue fq = getFormulaQueue(jdc);
		return ReportTools.getGroupLevelValue(fq, 0);
	}

	/**
	 * Whether the subreport is shared in the report view center.
	 * 
	 * @param child
	 * @return
	 */
	private boolean buildReportTree(JetRptSubReport child) {
		// Inside a sub-report engine the share key is this engine's toString plus the child's
		// instance name, so the same sub-report under different engines is looked up separately;
		// the check always uses the main view center.
		boolean blReportTree = false;
		ReportViewCenter rvc = null;
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine instanceof JSubRptSetEngine) {
			rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
		} else
			rvc = rptViewCenter;
		String subRptId = child.getInstName();
		if (this instanceof JSubReportEngine) {
			subRptId = this.toString() + "_" + child.getInstName();
		}
		if (!rvc.isShared(subRptId)) {
			return blReportTree;
		}
		blReportTree = true;
		return blReportTree;
	}

	public JSubReportEngine getSubReportEngine(JetRptSubReport child) throws JRSubReportMissedException {
		boolean blReportTree = false;
		JSubReportEngine subReportEngine = null;
		// Returns null only when no loading error was recorded; otherwise buildRptFormula throws.
		blReportTree = buildReportTree(child);
		if (!blReportTree) {
			// not shared: engine kept by this view center
			subReportEngine = rptViewCenter.getSubReportEngine(child.getInstName());
		} else {
			// shared: engine kept by the main view center
			blReportTree = true;
			ReportViewCenter rvc = null;
			JRptSetEngine rptSetEngine = getRptSetEngine();
			if (rptSetEngine instanceof JSubRptSetEngine) {
				rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
			} else {
				rvc = rptViewCenter;
			}
			subReportEngine = rvc.getSharedSubReportEngine(child);
		}
		if (subReportEngine == null) {
			// no engine found: report the recorded loading error, if any
			buildRptFormula(child, blReportTree);
		}
		return subReportEngine;
	}

	private void buildRptFormula(JetRptSubReport child, boolean blDynamicTree) throws JRSubReportMissedException {
		Exception error = null;
		ReportViewCenter rvc = null;
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine instanceof JSubRptSetEngine) {
			rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
		} else {
			rvc = rptViewCenter;
		}
		ReportCenter rc = rvc.getRptCenter();
		// Shared sub-reports are keyed by report set path plus report set name, unshared ones by
		// instance name.
		if (blDynamicTree) {
			String sRptSet = child.reportSet.get();
			String path = rvc.getReportViewEngine().getRptSetEngine().getReportSet().getPath();
			error = rc.getMissedSharedSubReportException(path + sRptSet);
			if (error != null) {
				// 异常检测 异常提示并退出.
				throw new JRSubReportMissedException(220051, error);
			}
		} else {
			error = rc.getMissedNoSharedSubReportException(child.getInstName());
			if (error != null) {
				// 异常检测 异常提示并退出.
				throw new JRSubReportMissedException(220051, error);
			}
		}
	}

	public boolean checkBreakNameValidationInTemplate(JetObject obj, String breakName) {
		JetRptSection sec = getSectionByObject(obj);
		boolean bl = false;
		// Only objects in a section whose parent is a group panel are checked.
		if (sec != null && sec.getParent() != null && sec.getParent() instanceof JetRptGroupPanel) {
			JetRptGroupPanel jgp = (JetRptGroupPanel) sec.getParent();
			String groupCriterion = "";
			JetRptDataContainer jdc = getContainerByObject(obj);
			GroupModel gm = null;
			if (jdc != null) {
				ContainerInfo containerInfo = rptViewCenter.getContainerInfo(jdc.getInstName());
				if (containerInfo != null) {
					gm = containerInfo.getGroupModel();
					groupCriterion = JGroupInitializer.getBasedGroupByInfofromGroupPanel(jgp, universe, containerInfo
							.getDataSourceName(), containerInfo.getQueryName(), containerInfo.getBLName());
				}
			}
			// First moves down the group model chain to the level matching the panel's group
			// criterion, where either name may extend the other after the delimiter. Then it walks
			// back through prevGroupModel and returns true if breakName matches that level or any
			// outer one.
			if (groupCriterion != null && groupCriterion.trim().length() > 0 && gm != null) {
				do {
					String name = gm.getFullGroupByName();
					if (name.equals(groupCriterion) || name.startsWith(groupCriterion + AggDesc.delim)
							|| groupCriterion.startsWith(name + AggDesc.delim))
						break;
					gm = gm.nextToMe();
				} while (gm != null);
				while (gm != null) {
					String name = gm.getFullGroupByName();
					if (name.equals(breakName) || name.startsWith(breakName + AggDesc.delim)
							|| breakName.startsWith(name + AggDesc.delim))
						return true;
					gm = gm.prevGroupModel();
				}
			}
		}
		// bl is never changed, so every path that does not return early returns false.
		return bl;
	}

	public int getQueryIndex(JetRptDataContainer jdc, Group group) throws JRScheduleException, JRStopEngineException {
		return gtAccessor.getQueryIndex(jdc, group);
	}

	public int getQueryId(JetRptDataContainer datac) throws JRScheduleException, JRStopEngineException {
		long t1 = 0;
		if (JRLog.isTrace(5))
			t1 = System.currentTimeMillis();
		// The container is resolved first, then the accessor gives its current query id.
		JetRptDataContainer jdc = checkDataContainer(datac);
		int queryId = -1;
		queryId = gtAccessor.getCurrQueryId(jdc);
		if (JRLog.isTrace(5)) {
			long t2 = System.currentTimeMillis();
			JRLog.trace(5, 5225019, new Object[] { name(), datac.getInstName(), new Integer(queryId),
					new Long(t2 - t1).toString() });
		}
		return queryId;
	}

	public int getQueryIndex(JetRptDataContainer datac, int groupId) throws JRScheduleException, JRStopEngineException {
		int index = -1;
		long t1 = 0;
		if (JRLog.isTrace(5))
			t1 = System.currentTimeMillis();
		if (gtAccessor != null)
			index = gtAccessor.getQueryIndex(datac, groupId);
		// -1 from the accessor, or a missing accessor, becomes a schedule exception naming the
		// container and group.
		if (index == -1)
			throw new JRScheduleException(225025, new Object[] { datac.getInstName(),
					new Integer(groupId) }, null);
		if (JRLog.isTrace(5)) {
			long t2 = System.currentTimeMillis();
			JRLog.trace(5, 5225021, new Object[] { name(), datac.getInstName(), new Integer(groupId),
					new Integer(index), new Long(t2 - t1).toString() });
		}
		return index;
	}

	protected boolean canCacheFilter(JetRptDataContainer jdc) {
		// Compares the container's query parameters with the sublink or detail container that
		// applies to this run.
		Vector sublinkDatacs = new Vector();
		getRptSubLinkContainers(sublinkDatacs);
		return canCachedParamValue(jdc, sublinkDatacs);
	}

	public void getRptSubLinkContainers(List sublinkDatacs) {
		if (getType() == 1) {
			if (afterRun != null)
				sublinkDatacs.add(afterRun);
		} else if (getType() == 2) {
			if (asList != null)
				sublinkDatacs.add(asList);
		}
	}

	public boolean canCachedParamValue(JetRptDataContainer jdc, List containerList) {
		// Caching is allowed unless a sublink column or detail parameter is both a report
		// parameter and used by the container's query. Example: the query uses REGION and a
		// sublink sets "region", so the result is false.
		if (containerList == null || containerList.size() == 0)
			return true;
		String dsName, queryName;
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(jdc);
		Vector paramNames = null;
		if (dataSet != null) {
			dsName = dataSet.getDataSourceName();
			queryName = dataSet.getQueryName();
			paramNames = getRptSetEngine().getParamNamesUsedInQuery(dsName, queryName);
		}
		if (paramNames == null || paramNames.size() == 0)
			return true;
		Object item = null;
		List dbVCList = null;
		for (int j = 0; j < containerList.size(); j++) {
			item = containerList.get(j);
			if (item instanceof JSubLinkContainer) {
				dbVCList = ((JSubLinkContainer) item).getSubLinks();
				for (int m = 0; m < dbVCList.size(); m++) {
					DbValueComparer dbvc = (DbValueComparer) dbVCList.get(m);
					String colName = dbvc.getColumnName().toUpperCase();
					if (getParameters().containsKey(colName)) {
						if (paramNames.contains(colName)) {
							return false;
						}
					}
				}
			} else if (item instanceof JDetailContainer) {
				Map params = ((JDetailContainer) item).getParamValues();
				if (params != null && params.size() > 0) {
					String key;
					String[] colNames = (String[]) params.keySet().toArray(new String[] {});
					for (int m = 0; m < colNames.length; m++) {
						key = colNames[m];
						key = key.toUpperCase();
						if (getParameters().containsKey(key)) {
							if (paramNames.contains(key)) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	String I() {
		// Identity string for log lines: report set name, display name and this object's toString.
		String sRptName = getRptSetInstName();
		String sDisplayName = rptReport == null ? null : rptReport.getDisplayName();
		return "(" + sRptName + " /" + sDisplayName + ")" + this;
	}

	@Override
	public String name() {
		return "[MainEngine " + I() + "]: ";
	}

	public JavaFormula buildJavaFormula(Class kls) throws JRScheduleException {
		JavaFormula jf = null;
		Throwable t = null;
		try {
			// A null class gives null; instantiation errors are logged and also give null.
			if (kls != null)
				jf = (JavaFormula) kls.newInstance();
		} catch (InstantiationException e) {
			t = e;
		} catch (IllegalAccessException e) {
			t = e;
		} finally {
			if (t != null)
				if (JRLog.isError(2))
					JRLog.error(2, t);
		}
		return jf;
	}
	public String getEngineKeyWord(){
		return rptViewCenter.getEngineKeyWord();
	}
	
	public int getCubeQueryId(JetRptCTCrossTab ctPanel){
		int queryId = -1;
		DataSet ds = ReportTools.getDataSet(ctPanel);
		// Needs a data set center for the data set's name once a data set exists.
		if (ds != null) {
		    queryId = getReportSetCenter().getDataSetCenter(ds.getName()).getCubeQueryId();
		}
		return queryId;
	}
	
	public boolean canGetCubeCursor(String dc) {
		// False when the view center does not know the container.
		ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dc);
		if (containerInfo != null) {
			return containerInfo.isCubeAble();
		}
		return false;
	}
	
	public CubeCursor getCubeViewCursor(JetRptCTCrossTab ctPanel) throws JRScheduleException, JRStopEngineException {
		return cursorAccessor.getCubeViewCursor(ctPanel);
	}
	
	private DimensionNameManager canBeSharedInTempl(DataSet jds) {
		// Dimension name manager of the data set, from the view center.
		return getReportViewCenter().getDimensionNameManager(jds.getName());
	}

	public String getMappingNameByDimName(DataSet ds, String dimName) {
		return canBeSharedInTempl(ds).getMappingNameByDimName(dimName);
	}
	
	public String getDimNameByMappingName(DataSet ds, String mappingName) {
		return canBeSharedInTempl(ds).getDimNameByMappingName(mappingName);
	}

    /**
     * Returns the value list of the given field for the queries of the data container.
     * With hasRange the component queries are used and the original values are returned.
     */
    public JDbBufferData getValueList(JetRptDataContainer rptDataContainer, String fldName,
                                      boolean hasRange, boolean isLevel) throws JRScheduleException, JRStopEngineException {
        JDbBufferData obj = null;
        try {
            JetRptDataContainer dataContainer = checkDataContainer(rptDataContainer);
            if (dataContainer == null) return obj;
            ContainerInfo containerInfo = getContainerInfo(dataContainer.getInstName());
            List queryIds = null;
            // Without a range the current group queries are used; with a range, the component
            // queries.
            if (!hasRange)
                queryIds = getCurQueryIds(rptDataContainer);
            else
                queryIds = canCachedParamValue(rptDataContainer);

            if (queryIds != null && queryIds.size() > 0) {
                String branchName = "";
                // For HDS, the branch is the first listed one whose name equals the field's branch
                // or starts with it plus a dot, and blank names match at once. If none matches,
                // the last branch looked at is used.
                if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                    String dataSetName = ReportTools.getAvailableBranch(fldName, containerInfo.getFldToBranch(), containerInfo.getFmlToBranch());
                    Vector branches = containerInfo.getBranchNames();
                    if (branches != null) {
                        for (int i = 0; i < branches.size(); i++) {
                            branchName = (String) branches.elementAt(i);
                            if (branchName.startsWith(dataSetName + ".") || branchName.equals(dataSetName) || branchName.trim().isEmpty() || dataSetName.trim().isEmpty())
                                break;
                        }
                    }
                }
                // Non-HDS range lookups go straight to the data service with all ids. The other
                // cases wait for each whole group tree and read the values through leaf models.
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
                        result[i].waitWholeReady();
                        if (isStopping()) {
                            if (JRLog.isTrace(5)) {
                                JRLog.trace(5, name() + " STOP In JReportEngine.getValueList.");
                            }
                            throw new JRStopEngineException(225026, new String[]{"engine is stopped when getting value list."}, null);
                        }
                        groupModel = result[i].getGroupModel();
                        // HDS queries use the leaf model of the chosen branch's group list and
                        // fall back to the result's own leaf.
                        if (containerInfo.dataSetType == ContainerInfo.DATASET_HDS) {
                            LeafGroupList list = (LeafGroupList) ((JHDSQuery) query).getRecordModel().getGroupables().get(branchName);
                            if (list != null) models[i] = list.getLeafModel();
                            else
                                models[i] = groupModel.getLeaf();
                        } else models[i] = groupModel.getLeaf();
                    }
                    if (hasRange)
                        return GroupTool.getOriginalValueList(result, models, fldName, isLevel);
                    else
                        return GroupTool.getValueList(result, models, fldName, isLevel);
                }
            }
        } catch (DSException oops) {
            throw new JRScheduleException(225001, new String[]{" DataContainer [" + rptDataContainer.getInstName() + "]"}, oops);
        }
        return null;
    }

    private List canCachedParamValue(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        // Component query ids of the resolved container.
        rptDataContainer = checkDataContainer(rptDataContainer);
        return gtAccessor.getComponentQueryIds(rptDataContainer);
    }

    public List getCurQueryIds(JetRptDataContainer rptDataContainer) throws JRScheduleException {
        rptDataContainer = checkDataContainer(rptDataContainer);
        return gtAccessor.getCurQueryIds(rptDataContainer);
    }

    public List getQueryIds(JetRptDataContainer rptDataContainer, boolean hasRange) throws JRScheduleException {
        // Null before the accessor exists.
        if (gtAccessor == null) return null;
        rptDataContainer = checkDataContainer(rptDataContainer);
        if (hasRange)
            return gtAccessor.getComponentQueryIds(rptDataContainer);
        else
            return gtAccessor.getGroupQueryIds(rptDataContainer);
    }

    public void closeQuerysForSelf(String rptDataContainerInstName, boolean hasRange) throws JRScheduleException {
        // The cube cursor is closed only for group queries, not for ranges.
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
            // Not applied in DHTML mode.
            if ((gtAccessor != null) && !isDHTML()) {
                JetRptDataContainer dataContainer = checkDataContainer(rptDataContainer);
                if (dataContainer != null) {
                    qid = gtAccessor.getCurrQueryId(dataContainer);
                    if (qid != -1) {
                        int rqid = -1;
                        int ctid = -1;
                        ContainerInfo containerInfo = getContainerInfo(dataContainer.getInstName());
                        boolean canGetQuery = canGetQuery(containerInfo, qid);
                        // The buffer is freed only when the container does not inherit data, is
                        // filtered, or its result cannot be cached.
                        if (!ReportTools.isRealDataInherit(dataContainer) || hasFilterInfo(dataContainer) || hasFilterInfoForAction(dataContainer) || !canGetQuery) {
                            JQuery query = getDataService().getQuery(qid);
                            // A group query's root raw query id is found through the base of its
                            // component filter query.
                            if (query instanceof JGroupQuery) {
                                int baseId = ((JGroupQuery) query).getOriginalBaseId();
                                rqid = ReportTools.getRootRawQuery(((JComponentFilterQuery) getDataService().getQuery(baseId)).getBaseId(), getDataService()).getQueryId();
                            }
                            // The peak memory use is recorded before closing;
                            // getEngineDataBufferInfo reports it.
                            int msize = containerInfo.getMaxGSize();
                            DataCacheInfo dataCacheInfo = getDataService().getDataCacheInfo(qid);
                            int size = 0;
                            if (dataCacheInfo != null) size = dataCacheInfo.getUsedMemory();
                            if (size > msize) containerInfo.setMaxGSize(size);
                            IntVector gIdsWithSameRid = gtAccessor.closeDataBuffer(rptDataContainer.getInstName(), qid, rqid);
                            containerInfo.setCurrQid(-1);
                            // The raw query is freed only for results that cannot be cached; child
                            // containers sharing the same raw query release their group buffers
                            // first.
                            if (rqid != -1 && !canGetQuery) {
                                int m_size = containerInfo.getMaxRSize();

                                size = getDataService().getDataCacheInfo(rqid).getUsedMemory();
                                if (size > m_size) containerInfo.setMaxRSize(size);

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
            if (JRLog.isError(2)) {
                JRLog.error(2, "Free Current Group Resource error! for dataContainer[ " + rptDataContainer.getInstName() + "]", e);
            }
        }
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freeCurrentGroupResource end at: " + new Timestamp(System.currentTimeMillis()) + " , rptDataContainer =  " + rptDataContainer.getInstName() + ", currQid = " + qid);
        }
    }

    private void canGetCubeCursor(JetRptDataContainer superRootDataContainer, IntVector gIdsWithSameRid, int rid) {
        String superRootInstName = superRootDataContainer.getInstName();
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freePosterityGroupResourceBy begin at: " + new Timestamp(System.currentTimeMillis()) + " , root rptDataContainer =  " + superRootInstName + ", gIdsWithSameRid = " + gIdsWithSameRid + ", rid = " + rid);
        }
        // Walks the children that inherit data and cache templates and closes every current query
        // still among the ids sharing the raw query. closeDataBuffer returns the remaining ids,
        // and the walk ends once none remain.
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

    public void freeGroupResource(JetRptDataContainer rptDataContainer, int qid) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + "\t... freeGroupResource..." + " , rptDataContainer =  " + rptDataContainer.getInstName() + ", queryId = " + qid);
        }
        try {
            // Same steps as freeCurrentGroupResource for a given query id, without the filter
            // checks and without first freeing the children's buffers.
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
                    if (size > m_size) containerInfo.setMaxRSize(size);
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

    public void freeGroupResource(JetRptDataContainer rptDataContainer, Group group) {
        freeCurrentGroupResource(rptDataContainer);
    }

    /**
     * Stop engine.
     */
    @Override
    public void stop() {
        // The flag is set first, so waiters and running loops see the stop before the other parts
        // are told to stop.
        setStopFlag();
        long t1 = 0, t2 = 0;
        if (JRLog.isTrace(5)) {
            t1 = System.currentTimeMillis();
            JRLog.trace(5, name() + " Stop In JReportEngine!!! Begin at:" + new Timestamp(t1));
        }

        // Then the communicator, the stream engine, shared and exclusive sub engines and the
        // accessor are stopped, and the group thread is interrupted; a security exception on
        // interrupt only drops the reference.
        if (!(this instanceof JSubReportEngine) && communicator != null) {
            communicator.setBeStopping(true);
        }
        if (streamEngine != null) {
            streamEngine.stop();
        }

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

    public void stopLayoutOnly() {
        if (JRLog.isTrace(5)) {
            String tName = name();
            JRLog.trace(5, tName + "\t... stopLayoutOnly() begin at:" + new Timestamp(System.currentTimeMillis()));
        }
        // Stops only the stream engine; group work and sub engines continue.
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
            // Sub engines are cleared first, then the accessors are dropped and the group thread
            // stopped; canUsed is untouched, so the engine stays usable.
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
                gtAccessor = null;
            }
            if (cursorAccessor != null) {
                cursorAccessor.closeAllCubeViewCursor();
                cursorAccessor = null;
            }
            if (groupEngine != null) {
                if (groupEngine.isAlive()) groupEngine.stop();
            }
            // setErrorFlag releases anyone blocked in waitFinished before the stop flag is
            // cleared.
            setErrorFlag();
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
        // Runs once: the finally block sets canUsed false, after which start, restart, initRun,
        // preinitEngine and clearMem itself do nothing.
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

                // Only main engines free the communicator, the stream engine and the data source
                // table, which the main engine shares with its sub-report engines.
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
                // reference is dropped in both cases.
                if (D != null) {
                    if (!D.isDestroyed() && D.activeCount() == 0)
                        D.destroy();
                    D = null;
                }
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
            // The CPU token is released even when cleanup fails.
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

    private void canGetGroupQuery() {
        // Clears isStopping under the lock and wakes waiters; only clear() calls it.
        synchronized (waitFinishLock) {
            isStopping = false;
            if (JRLog.isTrace(5)) {
                String tName = name();
                JRLog.trace(5, tName + " clearStopFlag() In JReportEngine!!!, isStopping is " + isStopping);
            }
            waitFinishLock.notifyAll();
        }
    }

    /**
     * Parameter form environments keyed by form name. getParameterFormEnv fills it; initRun
     * empties it and removeParamFormCatch removes entries from it.
     */
    private Hashtable clear = new Hashtable();


    public Thread[] getAllThreads() {
        java.util.List list = new ArrayList();
        // Collects this engine's group threads, the stream engine's threads and, recursively,
        // those of all sub-report engines.
        if (threadGroup != null) {
            for (int i = 0; i < threadGroup.size(); i++) {
                list.add(threadGroup.get(i));
            }
        }

        if (streamEngine != null) {
            Thread[] threads = streamEngine.getAllThreads();
            int len = threads == null ? 0 : threads.length;
            for (int i = 0; i < len; i++) {
                list.add(threads[i]);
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
                        list.add(threads[j]);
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
        // Only the pieces that exist are reported.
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
        if (!(this instanceof JSubReportEngine)) {
            return this;
        }

        JReportEngine engine = this;
        // Follows getMainEngine until it reaches an engine that is not a sub-report engine.
        while (engine instanceof JSubReportEngine) {
            engine = ((JSubReportEngine) engine).getMainEngine();
        }
        return engine;
    }

    public String[] getParamNameList(JetRptDataContainer container) {
        String[] paramNames = null;
        // Only section objects and new tables give names, taken from the keys of their parse
        // engine's parameter buffer; otherwise null.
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
        // Non-cacheable templates never qualify. A cacheable container that does not inherit data
        // but has cached data set parameters qualifies only when the accessor does not mark this
        // query id as not cached by parameter value.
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

    public synchronized void updateRptTemplateAbso(JetRptReport rptReport) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + " *** updateRptTemplateAbso in report enigne ( " + rptReport + " )");
        }
        // Unlike updateRptTemplate, only the reference changes: nothing is remapped and checkToken
        // keeps its value.
        if (this.rptReport != rptReport) {
            this.rptReport = rptReport;
        }

        if (JRLog.isTrace(5)) {
            JRLog.trace(5, name() + " *** the current report template in report enigne after updateRptTemplateAbso is: " + " rptReport = " + this.rptReport + ", rptReport_Run = " + checkToken);
        }
    }

    public ActionRelationInfo[] doActionInfo(ActionRelationInfo[] actionRelation_controller) throws JRScheduleException, JRStopEngineException {
        Vector vec = new Vector();
        // Each entry is expanded by parseContainer into a shared vector, so the result may hold
        // more or fewer entries than the input.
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
        Vector relations = new Vector();

        String currDCName = currDC.getInstName();

        rootContainer.getInstName();

        String[] allDataContainers = getAllDataContainerNodes();

        String parentDataContainerName = null;
        // Finds the current container's parent: either the parent container recorded in its own
        // info, or the container whose includingDC list names it. Missing container info is an
        // error.
        for (int i = 0; i < allDataContainers.length; i++) {
            String dataContainerName = allDataContainers[i];
            ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dataContainerName);

            if (containerInfo == null) {
                throw new JRScheduleException(225005, new String[]{dataContainerName}, null);
            }

            JetRptDataContainer dataContainer = containerInfo.getContainer();

            String instName = dataContainer.getInstName(); // for data container
            if (instName.equals(currDCName)) {
                JetRptDataContainer parentContainer = containerInfo.getParentContainer();
                if (parentContainer != null) {
                    parentDataContainerName = parentContainer.getInstName();
                }
                break;
            } else if (containerInfo.includingDC.contains(currDCName)) {
                parentDataContainerName = instName;
                break;
            }
        }

        // Both data levels are added for the container, then for each of its descendants, then for
        // the parent.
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

        // Same search as in parseTemplate; it also records whether the container sits inside
        // another one (containedDC) and the name of the container to edit.
        for (int m = 0; m < allDataContainers.length; m++) {
            String dataContainerName = allDataContainers[m];
            containerInfo = rptViewCenter.getContainerInfo(dataContainerName);

            if (containerInfo == null) {
                throw new JRScheduleException(225005, new String[]{dataContainerName}, null);
            }

            JetRptDataContainer dataContainer = containerInfo.getContainer();

            String instName = dataContainer.getInstName(); // for data container
            if (instName.equals(currDCName)) {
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
        // A container counts for the template when its name exists in the current rptReport.
        if (rptReport.nameToObject(currDCName) != null) {
            canGetDC_templ = true;
        }

        if (canGetDC_templ) {
            updateParent = !I(currDC, true, true);
        }
        if (realEditName != null) {
            rptDC = (JetRptDataContainer) rptReport.nameToObject(realEditName);
        } else {
            if (canGetDC_templ && !canGetDC_edit) {
                rptDC = ObjectLogicFactory.getDataContainerLogic().getDataContainer(currDC, true);
                rptDC = checkDataContainer(rptDC);
            }
        }
        // The entries added depend on whether the container was found at runtime, whether it is
        // contained, the data level and updateParent. Example: a main container at DataLevel_R1
        // with updateParent adds itself at DataLevel_R2 and its parent at DataLevel_R1.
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
        Hashtable result = null;
        try {
            // Resolution failures are logged and give null.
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

    private Vector canUsed(String dataSetName, String dataSourceName, String queryName) throws JRScheduleException {
        // Collects the cached parameter names of the data set from this report set and those of
        // the query from the main report set; each part is skipped when its name or its result is
        // null.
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

    /**
     * Clears the cached parameter form environments.
     */

    private void clearParamFormCatch() {
        clear.clear();
    }

    /**
     * Removes the cached parameter form environments that use any of the given parameters.
     */
    public void removeParamFormCatch(Vector paramNames) {
        Vector usedFormName = new Vector(2);
        String str;
        {
            for (Iterator ite = clear.keySet().iterator(); ite.hasNext(); ) {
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
        // until removeParamFormCatch or clearParamFormCatch drops it.
        JetRptParamForm pf = (JetRptParamForm) getReport().nameToObject(name);
        if (pf == null) {
            return null;
        }

        RuntimeEnv runtimeEnv = closeAllCubeViewCursor();
        ParameterFormEnv result;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (!this.clear.containsKey(name)) {
            // Three sources: an RSD report set, a bursting RSD provider, or the universe. A form
            // that targets other reports builds a report set from those reports.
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
        // Parameters of the report set engine.
        return getRptSetEngine().getParameters();
    }

    private JetRptReportSet checkToken(JetRptParamForm pf) {
        // Resolves each target report name through the report set provider and wraps the results,
        // with their sub-reports, into one report set.
        List rptNames = pf.getTargetReports();
        Iterator ite = rptNames.iterator();
        List result = new Vector();
        ReportSetProvider reportSetProvider = getRptSetEngine().getReportSetProvider();
        while (ite.hasNext()) {
            result.add(reportSetProvider.getReportSet((String) ite.next()));
        }
        return ReportTools.createReportsetWithSubs(universe, result);
    }

    private Vector clear(JetRptParamForm pf) {
        // Parameter names of the form's referenced fields in field order; duplicates are kept.
        Vector result = new Vector(0);
        List usedParams = pf.getUsedRefParameterFields();

        for (Iterator it = usedParams.iterator(); it.hasNext(); ) {
            JetRptRefParameterField field = (JetRptRefParameterField) it.next();
            result.add(field.param.get());
        }
        return result;
    }

    private Vector clearForReusing() {
        // Picks the main engine's private parameter descriptors whose names, compared upper-cased,
        // appear among the report's parameters; the main engine's copy must already exist.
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
     * Answers the parameter form environment's questions by forwarding them to the report set
     * engine given at creation.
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
            // When there is no where name for the query, the report set's default is used; the
            // where portion below falls back the same way.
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
        // Needs a stream engine, so it can be called only after start.
        streamEngine.continueRunForFilterControl(getMainReportEngine(), actionType);
    }

    public List getShouldClearFCs(JetRptFilterControl fc, List dcs) throws ConditionException, DSException {
        // The channel and filter-control managers are created lazily on first use and shared with
        // getValueList.
        if (dataChannelManager == null)
            dataChannelManager = new DataChannelManager(dataService, gtAccessor);
        if (fcWithDcManager == null)
            fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
        return OnScreenFilterTool.getShouldClearFCs(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, fc, dcs);
    }

    public synchronized JDbBufferData getValueList(JetRptFilterControl fc, String fieldNameForSub, boolean needFilter) throws JRScheduleException, JRStopEngineException, ConditionException, DSException {
        // Synchronized, and uses the same lazily created managers as getShouldClearFCs.
        if (dataChannelManager == null)
            dataChannelManager = new DataChannelManager(dataService, gtAccessor);
        if (fcWithDcManager == null)
            fcWithDcManager = new FcWithDcManager(universe, rptReport, htDcToFilterControls);
        return OnScreenFilterTool.getValueList(universe, rptReport, rptViewCenter, dataChannelManager, fcWithDcManager, fc, fieldNameForSub, needFilter);
    }

    public String getFilterControlDisplayName(JetRptFilterControl fc) {
        // Resource type 0 uses the raw column name; other types look up the business column for
        // its display name.
        if (fc.getDataResourceType() == 0) {
            return fc.getColumnName();
        } else {
            return getBusinessLogic(fc.getDataSourceName(), fc.getQueryName(), fc.getDataResourceType()).get(fc.getBLColumnName()).getDisplayName();
        }
    }


    public List getUsedMappingNamesInDataContainer(String dataContainerName) {
        List list = new Vector();
        // A copy of the container's mapped field names; an unknown container gives an empty list.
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
