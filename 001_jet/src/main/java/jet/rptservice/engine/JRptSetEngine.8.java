/*
 * Coordinates the per-report engines of one report set: it keeps a table of report engines keyed
 * by report name, and two tables of view names per report that are filled, pruned and cleared as
 * views start and close. Status checks (isRunning, waitRunFinished and the on-demand last-page
 * helper) walk those tables and query each view engine's communicator. Parameter changes close the
 * raw data of every data set whose used parameters changed. containsKey builds a trimmed deep copy
 * of the report set holding only the reports, views and data sets still backed by engines. The two
 * DHTML methods then carry browse filters, sort containers and filter-control selections from the
 * view centers into a given report set.
 */
package jet.rptservice.engine;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.exception.EngingPreinitException;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptSortContainer;
import jet.report.JetRptSystemVariable;
import jet.report.JetRptView;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.JetFilterExpLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.ServerInfo;
import jet.util.EngineExecuter;
import jet.util.IntVector;

public class JRptSetEngine implements EngineListener {
    /**
     * Every lookup, thread collection and trimming step walks this table, so a report with no
     * entry is treated as having no engine. containsKey returns the live rptSet unchanged only
     * when the table is null.
     */
    protected Hashtable htReportEngine = new Hashtable(); // <reportName, rptEngine>
    protected ReportSetCenter rptSetCenter = null;
    protected JetRptReportSet rptSet;

    private boolean changeParamValues = false;
    private ParameterManager checkSubReportLoop = null;
    private ServerInfo clearEngine = null;
    private MasterDetailInfo closeAllGroupDatas = null;

    private JetRptSystemVariable closeAllGroups = new JetRptSystemVariable();
    private Vector closeAllRawDatas;
    private int closeQuery = 0;
    private IntVector closeRawData;
    private HashMap closeRawDatas;

    private boolean closeRelatedDataInstance;

    private boolean columnName = false;
    private Object compareTo = new Object();
    private int contains = -1;

    private EngineExecuter containsKey = null;

    private JdbcDriversConfig createAccessController = null;
    private boolean createDefaultRuntimeInfo = false;

    private ScheduleListener createEngineRuntimeInfo = null;

    private boolean createNamingSystem = false;
    private int createViewEngine = 5;
    private boolean currentThread = false;

    private RSDBurstingProvidor displayStructure;

    private boolean elementAt = false;

    /**
     * Created lazily by closeRawDatas. isRunning and compareTo read it, so a view counts as
     * started only while its name sits in its report's vector here.
     */
    private Hashtable error; // <rptName, viewNames>
    /**
     * Built the same way as error, through closeRelatedDataInstance, and pruned by closeAllGroups.
     * closeQuery empties it.
     */
    private Hashtable fetchGroup;

    /**
     * Returns at once when there are no listeners. Otherwise it calls finished() on every listener
     * in vector order.
     */
    @Override
    public void finished() {
        if (getListeners() == null || getListeners().isEmpty()) {
            return;
        }
        for (int i = 0; i < getListeners().size(); i++) {
            ((EngineListener) getListeners().elementAt(i)).finished();
        }
    }

    /**
     * Does nothing unless level-6 tracing is on. It makes two passes over the engine table: the
     * first pairs each report engine with the set center's report center, and the second lists
     * each report center's view centers, so mismatched links show up in the log.
     */
    public void displayStructure() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "report set name: " + rptSetCenter.getRptSetName());

            JRLog.trace(6, "==>rptSetEngine: " + this + " rptSetCenter: " + rptSetCenter);
            Enumeration rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                String rptName = (String) rptNames.nextElement();
                JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptName);
                JRLog.trace(6, "  ==>rptName: " + rptName + " rptEngine: " + rptEngine + " reportCenter: " + rptSetCenter.getReportCenter(rptName));
            }

            JRLog.trace(6, "");

            JRLog.trace(6, "==>rptSetCenter: " + rptSetCenter + " rptCenters: ");
            rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                String rptName = (String) rptNames.nextElement();
                ReportCenter reportCenter = ((JRSReportEngine) htReportEngine.get(rptName)).getReportCenter();
                JRLog.trace(
                        6,
                        "  ==>rptName: " + rptName + " reportCenter: " + reportCenter + " rptSetCenter: " + reportCenter.getRptSetCenter()
                        + " rptViewCenters: " + reportCenter.getReportViewCenters());

                ReportViewCenter[] viewCenters = reportCenter.getReportViewCenters();
                for (int i = 0; i < viewCenters.length; i++) {
                    JRLog.trace(
                            6,
                            "    viewName: " + viewCenters[i].getViewName()
                            + " viewCenter: " + viewCenters[i]
                            + " rptCenter: " + viewCenters[i].getRptCenter());
                }
            }
        }
    }

    /**
     * Delegates with false. The one-argument overloads below handle the real preparation.
     */
    public void preinitMainEngine() throws EngingPreinitException {
        Tools.logTrace(6, "JRptSetEngine.preinitMainEngine()...");
        preinitMainEngine(false);
    }

    public void preinitEngine() throws EngingPreinitException, JRScheduleException {
        this.preinitEngine(false);
    }

    /**
     * viewNames and dataSetInstNames are passed on as they are. They are expected to be parallel
     * arrays, as in columnName.
     */
    public void preinitEngine(String[] viewNames, Vector[] dataSetInstNames) throws EngingPreinitException, JRScheduleException {
        preinitEngine(viewNames, dataSetInstNames, false);
    }

    public void initRunEngine() {
        this.initRunEngine(false);
    }

    public void initRunEngine(String[] viewNames, Vector[] dataSetNames) {
        this.initRunEngine(viewNames, dataSetNames, false);
    }

    /**
     * Appends the threads each engine returns from Z() into one array and skips null or empty
     * results. When the engine table is null or empty, the result is an empty array rather than
     * null.
     */
    public Thread[] getAllThreads() {
        Tools.logTrace(6, "JRptSetEngine.getAllThreads()...");

        Vector vctThr = new Vector();

        if (htReportEngine != null && !htReportEngine.isEmpty()) {
            Tools.logTrace(6, "get threads from JReportEngine...");

            Enumeration rptNames = htReportEngine.keys();
            while (rptNames.hasMoreElements()) {
                Object name = rptNames.nextElement();

                Thread threads[] = ((JRSReportEngine) htReportEngine.get(name)).Z();

                if (threads == null || threads.length == 0) {
                    continue;
                }

                for (int i = 0; i < threads.length; i++) {
                    Tools.logTrace(6, "thread: " + threads[i]);
                    vctThr.addElement(threads[i]);
                }
            }

            Tools.logTrace(6, "End of get threads from JReportEngine.");
        }

        Thread[] threads = (Thread[]) vctThr.toArray(new Thread[vctThr.size()]);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.getAllThreads()..., return: " + Tools.toString(threads));
        }

        return threads;
    }

    /**
     * Removes one value from the vector stored under key and drops the key once its vector is
     * empty. For example, with {"r1": ["v1"]}, removing "v1" leaves the table without "r1", so
     * compareTo and isRunning never see empty entries. A missing table or key is ignored.
     */
    private void closeAllGroupDatas(Hashtable table, String key, String value) {
        if (table == null || !table.containsKey(key)) {
            return;
        }

        Vector values = (Vector) table.get(key);
        values.remove(value);

        if (values.isEmpty()) {
            table.remove(key);
        }
    }

    /**
     * Prunes a single view from the error table.
     */
    void I(String rptName, String viewName) {
        closeAllGroupDatas(error, rptName, viewName);
    }

    private void closeAllGroups(String rptName, String name) {
        closeAllGroupDatas(fetchGroup, rptName, name);
    }

    /**
     * Empties every vector before clearing the map, so any holder of one of those vectors also
     * sees it emptied.
     */
    private void closeAllRawDatas() {
        if (error == null || error.isEmpty()) {
            return;
        }

        Enumeration keys = error.keys();
        while (keys.hasMoreElements()) {
            String rptName = (String) keys.nextElement();
            Vector viewNames = (Vector) error.get(rptName);
            viewNames.clear();
        }

        error.clear();
    }

    private void closeQuery() {
        closeRawData(fetchGroup);
    }

    /**
     * Same clearing pattern as closeAllRawDatas, applied to any table. A null or empty table is a
     * no-op.
     */
    private void closeRawData(Hashtable table) {
        if (table == null || table.isEmpty()) {
            return;
        }

        Enumeration keys = table.keys();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            Vector values = (Vector) table.get(key);
            values.clear();
        }

        table.clear();
    }

    /**
     * Creates the error table on first use, then records the given names in it.
     */
    private void closeRawDatas(String[] viewNames, Vector[] dataSetInstNames) {
        if (error == null) {
            error = new Hashtable();
        }

        columnName(error, viewNames, dataSetInstNames);
    }

    private void closeRelatedDataInstance(String[] viewNames, Vector[] dataSetInstNames) {
        if (fetchGroup == null) {
            fetchGroup = new Hashtable();
        }

        columnName(fetchGroup, viewNames, dataSetInstNames);
    }

    /**
     * Precondition: dataSetInstNames has at least as many entries as viewNames; the first array
     * supplies the keys. Each vector is cloned, so a caller that later changes its own vector does
     * not change the table. A repeated key replaces the earlier entry.
     */
    private void columnName(Hashtable table, String[] viewNames, Vector[] dataSetInstNames) {
        for (int i = 0; i < viewNames.length; i++) {
            table.put(viewNames[i], dataSetInstNames[i].clone());
        }
    }

    /**
     * Reports false when nothing is recorded or the elementAt flag is off. Otherwise it returns
     * true at the first view whose communicator is still null or whose engine is unfinished. For
     * example, with r1 holding views v1 (finished) and v2 (communicator null), the loop reaches v2
     * and returns true.
     */
    public boolean isRunning() {
        Tools.logTrace(6, "JRptSetEngine.isRunning()...");

        if (error == null || error.isEmpty()) {
            Tools.logTrace(6, "End of JRptSetEngine.isRunning(), no any report engines, return false.");
            return false;
        }

        if (!elementAt) {
            Tools.logTrace(6, "End of JRptSetEngine.isRunning(), no any report engines is running, return false.");
            return false;
        }

        Enumeration keys = error.keys();
        while (keys.hasMoreElements()) {
            String rptName = (String) keys.nextElement();
            Vector viewNames = (Vector) error.get(rptName);

            for (int i = 0; i < viewNames.size(); i++) {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);
                JCommunicator communicator = (JCommunicator) engine.getCommunicator();
                if (communicator == null) {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of JRptSetEngine.isRunning(), communicator of [" + rptName + "," + viewName + "] is still not generated, return true.");
                    }
                    // The engine had not been created, it should be regarded as
                    // running.
                    return true;
                }
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "rptName: " + rptName + " viewName: " + viewName + " communicator: " + communicator);
                }
                if (!communicator.isEngineFinished()) {
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "End of JRptSetEngine.isRunning(), report [" + rptName + "," + viewName + "] is running, return true.");
                    }
                    return true;
                }
                Tools.logTrace(6, "engine is finished.");
            }
        }

        Tools.logTrace(6, "End of JRptSetEngine.isRunning(), return false.");
        return false;
    }

    /**
     * True only when the error table has an entry for rptName and that entry contains viewName.
     * The wait loop in contains uses this to stop polling once a view is removed.
     */
    private boolean compareTo(String rptName, String viewName) {
        if (error == null) {
            return false;
        }

        Vector viewNames = (Vector) error.get(rptName);

        return viewNames != null && viewNames.contains(viewName);
    }

    /**
     * Returns the closeRelatedDataInstance flag as it stands. Nothing in this class sets it.
     */
    public boolean isStopping() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.isStopping()...");
            JRLog.trace(6, "End of JRptSetEngine.isStopping(), return: " + closeRelatedDataInstance);
        }
        return closeRelatedDataInstance;
    }

    /**
     * Relies on checkSubReportLoop having been assigned, since it starts null. It receives the
     * changed parameter names and closes the raw data of each data set that uses any of them. For
     * example, with p1 changed, a data set using {p1, p2} is closed and one using {p3} is kept. A
     * data set that uses no parameters is never closed.
     */
    public void setParamValues(Map paramValues) throws JRScheduleException {
        String[] changedParam = checkSubReportLoop.setParamValues(paramValues);
        if (changedParam == null || changedParam.length == 0) {
            return;
        }

        // Copied into a Vector so that contains() can test each used parameter name.
        Vector vctChangedParam = new Vector(changedParam.length);
        for (int i = 0; i < changedParam.length; i++) {
            vctChangedParam.addElement(changedParam[i]);
        }

        String[] dataSetNames = rptSetCenter.getDataSetNames();
        for (int i = 0; i < dataSetNames.length; i++) {
            String[] paramNames = rptSetCenter.getUsedParamNamesInDataSet(dataSetNames[i]);
            if (paramNames == null || paramNames.length == 0) {
                continue;
            }

            // One matching parameter is enough, so the scan breaks at the first hit.
            boolean hasParam = false;
            for (int j = 0; j < paramNames.length; j++) {
                if (!vctChangedParam.contains(paramNames[j])) {
                    continue;
                }

                hasParam = true;
                break;
            }

            if (hasParam) {
                rptSetCenter.getDataSetCenter(dataSetNames[i]).closeRawData(getDataService());
            }
        }
    }

    /**
     * Only delegates to the parameter manager. Unlike setParamValues, it closes no data sets here.
     */
    public boolean changeParamValues(Map paramValues) throws JRScheduleException {
        return getParameterManager().changeParamValues(paramValues);
    }

    /**
     * Map values must be Vectors of view-name Strings. Engines are awaited one after another in
     * iteration order, so the call returns only after every listed view engine has finished.
     */
    public void waitRunFinished(Map mReports)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRptSetEngine.waitRunFinished()..., mReports: " + mReports);

        if (mReports == null || mReports.isEmpty())
        {
            Tools.logTrace(6, "End of JRptSetEngine.waitRunFinished().");
            return;
        }

        Set entry = mReports.keySet();
        Iterator iterator = entry.iterator();
        while (iterator.hasNext())
        {
            String rptName = (String) iterator.next();
            Vector viewNames = (Vector) mReports.get(rptName);

            for (int i = 0; i < viewNames.size(); i++)
            {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "wait finished on view engine, viewName: " + viewName + " engine: " + engine);

                engine.waitFinished();
            }
        }
        Tools.logTrace(6, "End of JRptSetEngine.waitRunFinished().");
    }

    /**
     * Asks each listed view engine for its on-demand last page. Before that it waits for the
     * engine's communicator to exist, because the communicator is created asynchronously.
     */
    private void contains(Map mReports)
    {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRptSetEngine.getOndemandLastPage()..., mReports: " + mReports);

        if (mReports == null || mReports.isEmpty())
        {
            Tools.logTrace(6, "End of JRptSetEngine.getOndemandLastPage().");
            return;
        }

        Set entry = mReports.keySet();
        Iterator iterator = entry.iterator();
        while (iterator.hasNext())
        {
            String rptName = (String) iterator.next();
            Vector viewNames = (Vector) mReports.get(rptName);

            for (int i = 0; i < viewNames.size(); i++)
            {
                String viewName = (String) viewNames.elementAt(i);
                JReportEngine engine = getReportViewEngine(rptName, viewName);

                if (JRLog.isTrace(6))
                    JRLog.trace(6, "get ondemand last page, viewName: " + viewName + " engine: " + engine);

                JCommunicator communicator = null;

                try
                {
                    // wait until the communicator of the view engine is generated
                    while (compareTo(rptName, viewName))
                    {
                        communicator = (JCommunicator) engine.getCommunicator();

                        if (communicator == null)
                            Thread.sleep(50L);
                        else
                            break;
                    }
                }
                catch (InterruptedException e1)
                {
                    JRLog.error(2, e1);
                }

                if (communicator != null)
                    try {
                        communicator.getOnDemandLastPage();
                    } catch (JRStopEngineException e) {
                        Tools.logTrace(5, e);
                    }
            }
        }
        Tools.logTrace(6, "End of JRptSetEngine.getOndemandLastPage().");
    }

    protected void initAllRawDataQueries() throws JRScheduleException {
    }


    /**
     * Clears the report's engine before its center is removed. The report is then dropped from
     * both view tables, so isRunning and the wait loops no longer see it.
     */
    public void processEngineForClosedRpt(String rptName) {
        clearEngine(rptName);
        getReportSetCenter().removeRptCenter(rptName);
        if (error != null) {
            error.remove(rptName);
        }
        if (fetchGroup != null) {
            fetchGroup.remove(rptName);
        }
    }

    public boolean hasReportViewEngine(String rptName, String viewName) {
        return getReportViewEngine(rptName, viewName) != null;
    }


    /**
     * Builds a trimmed deep copy: reports without an engine are removed, and views without a view
     * engine are removed from the reports that remain. The copy gets a new naming system, the main
     * engine's universe and the original file name.
     */
    JetRptReportSet containsKey() throws JRScheduleException {
        if (htReportEngine == null) {
            return rptSet;
        }
        JetRptReportSet currentRptSet = (JetRptReportSet)rptSet.deepDupWithName();
        currentRptSet.createNamingSystem();
        currentRptSet.setUniverse(getMainRptSetEngine().getUniverse());
        currentRptSet.setFullFileName(rptSet.getFullFileName());

        String[] rptNames = currentRptSet.getAllReportsName();
        int size = rptNames == null ? 0 : rptNames.length;
        for (int i = 0; i < size; i++) {
            JetRptReport rpt = currentRptSet.getReport(rptNames[i]);
            if (!htReportEngine.containsKey(rptNames[i])) {
                currentRptSet.removeReport(rptNames[i]);
            } else {
                String[] rptViewNames = currentRptSet.getAllRptViewNames(rptNames[i]);
                JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(rptNames[i]);
                int vs = rptViewNames == null ? 0 : rptViewNames.length;
                for (int j = 0; j < vs; j++) {
                    if (rptEngine.getViewEngine(rptViewNames[j]) == null) {
                        rpt.remove(rpt.getViewObject(rptViewNames[j]));
                    }
                }
            }
        }

        // Collects the data-set names used by each report's current view. Removing names already
        // collected before adding keeps thisUsingDataSets free of duplicates.
        currentThread(currentRptSet);
        ArrayList thisUsingDataSets = new ArrayList();
        String[] viewNames = currentRptSet.getAllReportsName();
        for (int i = 0; viewNames != null && i < viewNames.length; i++) {
            JetRptReport view = currentRptSet.getReport(viewNames[i]);
            String viewName = view.getCurViewName();

            ReportViewCenter viewCenter = rptSetCenter.getReportViewCenter(viewNames[i], viewName);
            // For reports that are neither RSD nor bursting RSD, the NLS or dynamic style of the
            // view center is applied, and the view's children are then cleared.
            if (!isRsd() && !isBurstingRsd()) {
                ObjectLogicFactory.getViewLogic().getReportViewForNLSOrDynamicStyle(
                        view,
                        viewCenter.getStyleGroup(),
                        getNLSParam(),
                        false);
                JetRptView _view = view.getViewObject(viewCenter.getViewName());
                if (_view.getChildren() != null) {
                    _view.getChildren().clear();
                }
            }
            Vector vector = viewCenter.getUsedDataSet();
            vector.removeAll(thisUsingDataSets);
            thisUsingDataSets.addAll(vector);
        }

        // Data sets that no remaining view uses are removed. Those kept have their pre and main
        // expressions cleared, and a ConditionException becomes a JRScheduleException with code
        // 220074 carrying the data set name.
        DataSet[] dataSets = currentRptSet.getAllDataSet();
        for (int j = 0; dataSets != null && j < dataSets.length; j++) {
            String name = dataSets[j].getName();
            if (!thisUsingDataSets.contains(name)) {
                currentRptSet.remomeDataSet((JetRptDataSet) dataSets[j]);

            } else {
                try {
                    dataSets[j].setPreIExpression(null);
                    dataSets[j].setIExpression(null);
                } catch (ConditionException e) {
                    throw new JRScheduleException(
                            220074,
                            new String[]{name},
                            e);
                }
            }
        }
        return currentRptSet;
    }


    /**
     * Runs only for interactive DHTML. For each view engine it copies browse filters and sort
     * containers from the view center onto the same-named objects in the given report set.
     */
    void createAccessController(JetRptReportSet rptSet) {
        if (isDHTML() && isDhtmlInteract()) {
            Vector vector = getAllReportViewEngines();
            for (int i = 0; i < vector.size(); i++) {
                ReportViewCenter reportViewCenter = ((JReportEngine) vector.elementAt(i)).getReportViewCenter();
                Map uiFilters = reportViewCenter.getBrowseFilters();
                if (uiFilters != null) {
                    String[] uis = (String[]) uiFilters.keySet().toArray(new String[0]);
                    for (int j = 0; j < uis.length; j++) {
                        // Names that do not resolve to a data container are skipped.
                        JetObject jetob = rptSet.nameToObject(uis[j]);
                        if (jetob == null || !(jetob instanceof JetRptDataContainer))
                            continue;
                        IBooleanExpression expression = reportViewCenter.getBrowseFilter(uis[j]);

                        CvIExpression changeIExpression = new CvIExpression();
                        JetFilterExpression filterExpression = null;
                        // If conversion fails, the error is logged and filterExpression stays
                        // null. The setter is still called, with that null.
                        try {
                            filterExpression = changeIExpression.cvIExpresstion(expression);
                        } catch (ConditionException e) {
                            JRLog.error(2, 220019, new Object[]{expression}, e);
                        }

                        ((JetFilterExpLogic) ObjectLogicFactory.getDataContainerLogic()).setBrowserJetFilterExpression((JetRptDataContainer) jetob, filterExpression, 4098);

                    }
                }
                Map sortConts = reportViewCenter.getRptSortContainers();
                if (sortConts != null) {
                    String[] uis = (String[]) sortConts.keySet().toArray(new String[0]);
                    for (int j = 0; j < uis.length; j++) {
                        JetObject jetob = rptSet.nameToObject(uis[j]);
                        // Objects that do not support browse actions are skipped. Those that pass
                        // are cast to JetRptDataContainer by the call below.
                        if (!ReportTools.supportBrowseAction(jetob))
                            continue;
                        JetRptSortContainer sortContainer = reportViewCenter.getBrowseSortContainer(uis[j]);
                        createEngineRuntimeInfo((JetRptDataContainer) jetob, sortContainer);
                    }
                }

            }

        }

    }


    /**
     * Runs only for interactive DHTML. It finds every filter control under each view's report and
     * copies its current selection onto the control with the same instance name in the given
     * report set. An empty or absent selection is passed as null.
     */
    void createDefaultRuntimeInfo(JetRptReportSet rptSet) {
        if (isDHTML() && isDhtmlInteract()) {
            Vector vector = getAllReportViewEngines();
            for (int i = 0; i < vector.size(); i++) {
                ReportViewCenter reportViewCenter = ((JReportEngine) vector.elementAt(i)).getReportViewCenter();
                JetRptReport reportViewMirror = reportViewCenter.getRptCenter().getReport();
                BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
                ArrayList vect = new ArrayList();
                basicComponentLogic.getAllPosterityComponentByClass(
                    reportViewMirror,
                    JetRptFilterControl.class,
                    vect);
                for (Iterator it = vect.iterator(); it.hasNext();) {
                    JetRptFilterControl filterControl = (JetRptFilterControl) it.next();
                    List currentSelects = reportViewCenter.getFilterCtrlValue(filterControl);
                    String[] selects = (currentSelects == null || currentSelects.isEmpty()) ? null : (String[]) currentSelects.toArray(new String[0]);
                    JetRptFilterControl control = (JetRptFilterControl) rptSet.nameToObject(filterControl.getInstName());
                    control.setCurrentSelects(selects);
                }
            }

        }

    }


    /**
     * Replaces the container's sort setting. If the container already has a sort-container child,
     * the first one is removed, and then sort is added when it is not null. For example, with an
     * old child S1 and a new sort S2, S1 is removed and the added S2 is returned. A null sort only
     * removes S1 and returns null.
     */
    private JetRptSortContainer createEngineRuntimeInfo(JetRptDataContainer cont, JetRptSortContainer sort) {
        if (createNamingSystem(cont) != null) {
            createViewEngine(cont);
        }
        if (sort == null) {
            return null;
        }
        return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().add(cont, sort);
    }

    /**
     * Returns the first child that is a JetRptSortContainer, or null when there are no children or
     * none match.
     */
    private JetRptSortContainer createNamingSystem(JetRptDataContainer cont) {
        Vector children = cont.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer) {
                return (JetRptSortContainer) obj;
            }
        }
        return null;
    }

    /**
     * Uses the same search as createNamingSystem, but removes the first sort child it finds and
     * returns what the remove call yields.
     */
    private JetRptSortContainer createViewEngine(JetRptDataContainer cont) {
        Vector children = cont.getChildren();
        for (int i = 0; children != null && i < children.size(); i++) {
            Object obj = children.elementAt(i);
            if (obj instanceof JetRptSortContainer) {
                return (JetRptSortContainer) ObjectLogicFactory.getBasicComponentLogic().remove((JetObject) obj);
            }
        }
        return null;
    }


}
