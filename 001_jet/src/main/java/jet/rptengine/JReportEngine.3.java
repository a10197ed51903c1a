package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.ExecutableJavaFormula;
import jet.formula.FormulaQueue;
import jet.formula.IGlobalVariableScope;
import jet.formula.JavaFormula;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemVariable;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.accessor.group.IGlobalVariableScopeImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.SubLinkProcessor;
import jet.util.EngineErrorListener;
import jet.util.HashVector;
import jet.util.IntVector;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements
        ReportEngine, Runnable, EngineInfo, tokenChecker {

    protected SubLinkProcessor subLinkProcessor = null;
    protected GTAccessor gtAccessor = null;
    protected CubeCursorAccessor cursorAccessor = null;
    protected boolean canUsed = true;
    protected Vector listeners;

    protected JRecord currentRecord;
    protected Thread groupEngine;
    protected ArrayList threadGroup;

    private Hashtable buildJavaFormula = new Hashtable();

    /**
     * Priority for the worker thread; starts at Thread.NORM_PRIORITY.
     */
    volatile int buildJavaFormulaContainer = Thread.NORM_PRIORITY;
    Hashtable canBeSharedInTempl;
    Vector addDbField;
    int addElement;
    JetRptReportPanel addJavaFormula;

    protected boolean bRestart = false;

    private boolean checkDataContainer = false;

    private JetRptReport checkToken = null;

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
            // A stop request returns without setting the error flag or notifying anyone. The same
            // check is repeated between the expensive phases below.
            if (isStopping()) {//表明report engine马上要关闭了
                if (JRLog.isError(2)) {
                    JRLog.error(2,
                            new JRStopEngineException());
                }
                return;
            }
            // Holds the report template this run started with.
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

            // Cleared so a rerun does not see the record or worker thread of the previous run.
            this.currentRecord = null;

            this.groupEngine = null;//初始化线程为null

            //prepareRun之前设置用户名和修改日期
            JetRptSystemVariable systemVariable = getSystemVariable();
            // These must be set before prepareRun.
            systemVariable.setUserName(getUserName());
            systemVariable.setModifiedDate(getModifiedDate());

            // Only the main engine clears the data-source table and runs prepareRun, which fills
            // it. Each subreport engine is then handed that filled table before its own
            // prepareRun, so this order must stay.
            if (!(this instanceof JSubReportEngine)) {
                buildJavaFormula.clear();
                //初始化MainReportEngine中的相关变量
                prepareRun();

                JSubReportEngine[] subRunEngines = rptViewCenter
                        .getAllSubReportEngine();
                // A null array counts as no subreport engines, and null entries are skipped.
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
                // With DHTML interaction the main engine keeps its parameter values. A subreport
                // engine always refreshes them from the report filter.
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
            // This is built after the refresh so it sees the refreshed parameter values.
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
            // Every container is prepared here once, so descendant recursion stays off.
            for (int i = 0; i < allDataContainerInstNames.length; i++) {
                dataContainerInstName = allDataContainerInstNames[i];

                this.prepareQuery(dataContainerInstName, false);

            }
            // The accessor exists only if some container was cube-able. A subreport engine submits
            // before init; the main engine only inits.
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
                this.groupEngine = new Thread(this, Thread.currentThread()
                        .getName()
                        + " " + "databuffer");
                try {
                    // A failing setPriority is only logged, and the thread still starts at its
                    // default priority.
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
                // The list is created on first use and only grows here. Each run adds its worker
                // thread.
                if (threadGroup == null) {
                    threadGroup = new ArrayList();
                }
                threadGroup.add(groupEngine);
            }
        } catch (Throwable e) {
            setErrorFlag();
            if (JRLog.isError(1))
                JRLog.error(1, e);

            // Only the main engine reports the fault to the communicator. Every listener is told
            // at level 1, and nothing is rethrown.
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
        if (dcInstName == null)
            return;

        if (rptViewCenter.containDataContainer(dcInstName)) {
            ContainerInfo runTimeInfo = rptViewCenter
                    .getContainerInfo(dcInstName);

            if (runTimeInfo != null) {
                //获得数据容器对象
                JetRptDataContainer tmpDataContainer = runTimeInfo.getContainer();
                JavaFormulaContainer iOnTheFlyJavaFormula = null;
                // A subreport engine reuses the container's formula only while the container was
                // last prepared for this same subreport instance. Otherwise it records the new
                // instance name and leaves the formula null, so both formula containers are
                // rebuilt below. With no subreport, the name compared is "".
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
                    runTimeInfo.setJavaFormula(addElement(dsName, runTimeInfo.getQueryName(), runTimeInfo.getBLName(),
                            null, dcInstName));
                    runTimeInfo.setJavaFormula_raw(buildJavaFormulaContainer(dsName,
                            runTimeInfo.getQueryName(), runTimeInfo.getBLName()));
                }

                boolean bGetQuery = false;
                JetRptDataSet dataSet = (JetRptDataSet) ReportTools
                        .getDataSet(tmpDataContainer);

                String tmp = null;
                if (dataSet != null) {
                    if (runTimeInfo.mappingFlds != null
                            && runTimeInfo.mappingFlds.size() > 0) {
                        Hashtable htDbFields = runTimeInfo.parseEngine.getHtDbFields();
                        if (htDbFields != null && htDbFields.size() > 0)
                            bGetQuery = true;
                        // With no parsed DB fields, a query is still needed if any formula is not
                        // page-level. If no page-level list is available, every formula counts.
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

                        // For non-HDS datasets a query is built only when a shared raw data query
                        // exists. HDS datasets skip this check.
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
                if (vJM != null && vJM.size() > 0) {
                    Vector tmpGP = runTimeInfo.getGroupParams();
                    if (tmpGP != null) {
                        int size = tmpGP.size();

                        for (int i = 0; i < size; i++) {
                            String grpParameters = (String) tmpGP.elementAt(i);
                            // Group parameter names are upper-cased before matching, so vJM must
                            // hold upper-case names. One match is enough to turn off group
                            // caching.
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

                if (dataSet != null) {
                    // canUsed must not return null here. Only a non-empty result is stored as the
                    // dataset list.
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
                    ContainerInfo runTimeInfo_Parent = null;
                    // The parent's info is passed only when data is really inherited and a parent
                    // container exists; otherwise filters are built without it.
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
                                if (dataSet.getDataResourceType() == 1) {
                                    // The drill expression is qualified in mode 0 for resource
                                    // type 1 and in mode 1 for type 2. Any other type keeps it
                                    // unqualified.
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
                            // The record-level filter is container filter AND drill filter AND
                            // report filter, and each part is also stored on its own by type. Both
                            // casts need the drill and report expressions to be boolean
                            // expressions.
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
                            // The condition error is rethrown as code 225002 naming the container,
                            // which stops the whole runReport through its catch.
                            throw new JRScheduleException(
                                    225002, new String[]{" DataContainer [" + dcInstName + "]"}, ce);
                        }
                    } else {
                        // HDS containers store only the report filter, as a branch-to-filter
                        // table, and get no combined record-level filter.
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

                    // The browser filter is applied to HDS and non-HDS containers alike, but never
                    // to cube containers.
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
                    // Cube containers get no filters. They share one CubeCursorAccessor, created
                    // on the first one found.
                    if (this.cursorAccessor == null) {
                        this.cursorAccessor = new CubeCursorAccessor(this);
                    }
                }
            }
        }

        //同时准备子孙容器的查询
        if (bGetRecordInfo) {
            String[] descendant = rptViewCenter.getDescendant(dcInstName);
            for (int i = 0; i < descendant.length; i++) {
                // Passing false keeps each descendant from walking its own descendants again.
                // getDescendant must not return null.
                this.prepareQuery(descendant[i], false);
            }
        }
    }

    private Hashtable canGetCubeCursor = new Hashtable();

    /**
     * There is one scope per container instance name, kept until the next prepareRun clears the
     * cache.
     */
    private IGlobalVariableScope addDbField(String instName) {
        //每个容器只建一个全局变量作用域
        if (canGetCubeCursor.containsKey(instName)) {
            return (IGlobalVariableScope) canGetCubeCursor.get(instName);
        }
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
            JetRptDataContainer checkedDc = checkDataContainer(dc);
            // The info is looked up by the checked container's name, but the scope is keyed by
            // dc's own instance name. The result is null when no info exists or a
            // JRScheduleException was logged.
            ContainerInfo info = rptViewCenter.getContainerInfo(checkedDc.getInstName());

            if (info != null) {

                javaFormula = addElement(info.getDataSourceName(), info.getQueryName(), info.getBLName(), addDbField(dc.getInstName()), null);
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

        // Formulas are added in a fixed order: data-source formula, report formula class for the
        // data source, then the on-the-fly formula for this query and business layer.
        // prepareJavaFormula runs only after all three are in place.
        JavaFormulaContainer jfc = new JavaFormulaContainer();

        RuntimeDataSourceInfo rtinfo = (RuntimeDataSourceInfo) buildJavaFormula.get(dataSourceName);
        JavaFormula javaFormula = buildJavaFormula(rtinfo.getJavaFormulaClass());
        jfc.addJavaFormula((ExecutableJavaFormula) javaFormula);

        RptRuntimeDataSourceInfo rptrtinfo = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(dataSourceName);

        jfc.addJavaFormula((ExecutableJavaFormula) buildJavaFormula(rptrtinfo.getCFJavaFormulaClass()));
        jfc.addJavaFormula((ExecutableJavaFormula) buildJavaFormula(rptrtinfo.getFlyJavaFormulaClass(queryName, blName)));
        prepareJavaFormula(jfc);


        // Only the first formula, the data-source one, gets scopes. Scope 0 is the single scope
        // shared by every container on this data source. Scope 1 is per container: a new scope
        // recorded under dc_instName, replacing any earlier entry; an unrecorded new scope; or the
        // given igv.
        javaFormula.setScope(0, rtinfo.getIGlobalVariableScope());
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
        // Container scopes and report runtime data-source info live for one run only. The
        // data-source table is cleared by the main engine's runReport, not here.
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
        ht.clear();

        allDataContainerInstNames = rptViewCenter.getAllDataContainerNames();
        length = allDataContainerInstNames.length;

        for (int i = 0; i < length; i++) {
            dataContainerInstName = allDataContainerInstNames[i];
            info = rptViewCenter.getContainerInfo(dataContainerInstName);

            info.setJavaFormula(null);
            info.setJavaFormula_raw(null);
            info.setStrSubLinkKey(null);
            // These per-run values are reset to -1 to mean unset, and java formulas and the
            // sub-link key are dropped so prepareQuery rebuilds them.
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
                // The data-source formula class and its shared scope are created once per
                // data-source name.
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

                Class flyFormulaClass = ortinfo.getFlyJavaFormulaClass(info.uQueryName, info.blName);
                // The lookup is keyed by query and business-layer name. A container without a
                // dataset stores null, so loading is tried again on the next container with the
                // same keys.
                if (flyFormulaClass == null) {
                    DataSet tmpDS = info.getContainer().getDataSet();
                    if (tmpDS != null) {
                        flyFormulaClass = loadOnTheFlyJavaFormulaClass(new Scope(rptReport, universe, info.dataSourceName, info.uQueryName, info.blName, tmpDS.getDataResourceType()));
                    }
                    ortinfo.setFlyJavaFormulaClass(info.uQueryName, info.blName, flyFormulaClass);
                }
            }
        }

        if (getRptSetEngine().isDhtmlInteract()) {
            add();
        }

        // The accessor is created once and reused across runs, but is re-initialised on every run.
        // Groups are closed first except in DHTML mode.
        if (gtAccessor == null) {
            gtAccessor = new GTAccessor(this, getParameters());
        }
        if (!isDHTML()) {
            closeAllGroups();
        }

        gtAccessor.init();
    }
}
