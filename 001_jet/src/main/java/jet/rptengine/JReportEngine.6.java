package jet.rptengine;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.awt.Dimension;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.DbValue;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.datastream.DSSubStream;
import jet.exception.EngingPreinitException;
import jet.exception.FormulaSyntaxErrorException;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.formula.fArray;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.SubLinkProcessor;
import jet.rptservice.util.Tools;
import jet.universe.JetUFormula;
import jet.universe.businesslogic.MeasureInfo;
import jet.util.CPUToken;
import jet.util.DbValueComparer;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.JURL;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer
        implements ReportEngine,
        Runnable,
        EngineInfo,
        tokenChecker {
    public JCommunicator communicator;
    protected Vector listeners;
    protected JRecord currentRecord;
    // client name handed to the JURL calls
    String DataLevel_R2;
    private CPUToken TYPE_CONTAINER_FILTER_BROWSER;
    // when true, the CPU token is not checked in preinitEngine
    boolean TYPE_CONTAINER_FILTER_DRILL = true;
    // time the CPU token was taken
    long TYPE_CONTAINER_FILTER_IEXPRESSION = 0L;

    protected boolean bInitRun = false;
    private LinkInfo afterInitParameter = null;
    private JSubLinkContainer afterRun = null;
    private MasterDetailInfo append = null;
    private JDetailContainer asList = null;
    protected SubLinkProcessor subLinkProcessor = null;
    protected GTAccessor gtAccessor = null;
    protected CubeCursorAccessor cursorAccessor = null;

    private JFieldValueNLSManager beforeRun = null;

    protected final Object lock = new Object();
    protected boolean canUsed = true;
    private boolean blName = false;
    private Hashtable buildJavaFormula = new Hashtable();

    volatile int buildJavaFormulaContainer = 5;
    Hashtable canBeSharedInTempl;
    protected boolean bRestart = false;
    private Hashtable canGetCubeCursor = new Hashtable();
    ReportViewRuntimeInfo canGetGroupQuery = null;
    private boolean checkDataContainer = false;

    // the part of the report that is to be run
    private JetRptReport checkToken = null;

    /**
     * This returns null when the container is not a master/detail target. Otherwise it returns the
     * mapping names from the detail join, the detail columns and the parameters used in the
     * detail.
     */
    private Vector bInitRun(JetRptDataContainer detailContainer) {
        Vector detailMappingNames = null;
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
        // Type 1 checks the targets of the link info, and type 2 checks the targets of the
        // master/detail info. Any other type has no report filter.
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
        // Type 1 builds the filter from the sub-link container, and type 2 from the detail
        // container. Any other type returns null.
        if (getType() == 1) {
            iRptFilter = ReportTools.getIExpression(dataContainer, afterRun, subLinkProcessor, getUniverse());
        } else if (getType() == 2) {
            iRptFilter = buildJavaFormula(dataContainer);
        }
        return iRptFilter;
    }

    protected void refreshParamValuesUsingRptFilter() {
        // Type 1 takes parameter values from the sub-link container, and type 2 from the detail
        // container. Other types leave parameters unchanged.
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
        if (sublinkContainer != null) {
            List lstSubLinks = sublinkContainer.getSubLinks();
            if (lstSubLinks != null && lstSubLinks.size() > 0) {
                for (int i = 0; i < lstSubLinks.size(); i++) {
                    DbValueComparer dvc = (DbValueComparer) lstSubLinks.get(i);
                    String paramName = dvc.getColumnName();
                    // Parameter names are matched upper-cased. A sub-link column with no matching
                    // parameter is only traced and otherwise skipped.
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
        if (detailContainer != null) {
            Map keys = detailContainer.getParamValues();
            if (keys != null && keys.size() > 0) {
                // The keys are copied into an array before the loop, and each value is read back
                // from the map by its original key.
                String[] detailKeys = (String[]) keys.keySet().toArray(new String[]{});
                for (int i = 0; i < detailKeys.length; i++) {
                    String paramName = detailKeys[i];
                    // Only the lookup is upper-cased; the value is fetched with the key as stored.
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
            IExpression ie = this.rptViewCenter.getBrowseFilter(dataContainer.getInstName());
            if (ie != null) {
                hasFilterInfoForAction = true;
            }
        }
        return hasFilterInfoForAction;
    }

    public boolean isApplyBrowserFilter(JetRptDataContainer dataContainer) {
        boolean isApplyBrowserFilter = false;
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
                // An unknown filter type returns null without consulting the container info.
                return iExpRet;
            }
            if (containerInfo != null) {
                iExpDrill = (IExpression) containerInfo.getFilterInfo(type);
            }
            // The drill filter is ANDed in only when it is a boolean expression. Any other stored
            // value is ignored, and the report filter is used alone.
            if (iExpDrill instanceof IBooleanExpression) {
                iExpRet = ReportTools.getAndExpression(iReportFilter, (IBooleanExpression) iExpDrill);
            } else {
                iExpRet = iReportFilter;
            }

        } catch (ConditionException ce) {
            // Condition errors are rethrown as code 225002, naming the container.
            throw new JRScheduleException(225002, new String[]{" DataContainer [" + dataContainer.getInstName() + "]"}, ce);
        }
        return iExpRet;
    }

    public Hashtable getBranchToFilter(JetRptDataContainer dataContainer, int type, ContainerInfo containerInfo)
            throws JRScheduleException {
        Hashtable htRet = null;
        Hashtable htDrill = null;
        // Only the report filter type has branch filters. Every other type returns null.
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
        // Branch filters exist only for type 1 with a sub-link container present, and are null
        // otherwise. A container without info passes null field and formula maps.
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
        // Both the master/detail info and the detail container must be present, and the container
        // must be a listed target. Otherwise the filter is null.
        if (append != null && asList != null) {
            String strTarget = dataContainer.getInstName();
            Vector vtTargets = append.getTargetCompName();
            if (vtTargets != null && vtTargets.contains(strTarget)) {
                try {
                    iExpression = ReportTools.getExpression(asList, getUniverse());
                } catch (ConditionException ce1) {
                    throw new JRScheduleException(225002, new String[]{" DataContainer [" + dataContainer.getInstName() + "]"}, ce1);
                }
            }
        }
        return iExpression;
    }

    @Override
    protected boolean hasFilterInfo(JetRptDataContainer jdc) {
        if (super.hasFilterInfo(jdc)) {
            return true;
        }
        // Sub report engines still honour the filters found by the superclass, but never the link
        // or master/detail filters below.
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
        // A stopping engine fails fast here instead of building a group tree. The method is
        // synchronized on the engine itself.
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
        // When checkDataContainer returns null, no tree is built and null is returned.
        if (rptDataContainer != null) {
            ret = gtAccessor.getGroupTree(rptDataContainer, depth);
        }
        return ret;
    }

    public DbColDesc getSQLType(String column) {
        return getSQLType(dataSourceName, uQueryName, column);
    }

    public DbColDesc getSQLType(String sourceName, String queryName, String column) {
        return universe.getSQLType(sourceName, queryName, column);
    }

    public DbColDesc getSQLType(ContainerInfo containerInfo, String fieldName) {
        DbColDesc sqlType = null;

        // A DATASET_UNKNOWN container always yields null. When the universe has no type for the
        // field, the fly formula of the same name supplies it.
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

            // The column name on the returned descriptor is overwritten with the field name asked
            // for.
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
            try {
                rptFormulaItem = ReportTools.buildRptFormula(fieldName, mInfo, containerInfo.parseEngine == null ? null : containerInfo.parseEngine.getFormulaContainer());
            } catch (FormulaSyntaxErrorException ex) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
                return null;
            }
            // A formula that did not parse yields null.
            if (rptFormulaItem.formulainfo.parseOK) {
                sqlType = rptFormulaItem.getColDesc();
            }
            if (sqlType != null) {
                sqlType.setColName(fieldName);
            }
        }
        return sqlType;
    }

    /**
     * 0 maps to "ASC" and 1 to "DESC". Any other order yields null, which callers must handle.
     */
    public static String mapOrderToDBMS(int order) {
        String sortType = null;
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

    /**
     * This returns 0 when there is no communicator and -1 once the engine has finished. Otherwise
     * it returns the current page number.
     */
    public int getPagingCount() {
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
        // The result defaults to true. It stays true when there is no data service, when
        // canGetGroupQuery rejects the container, when no cursor or result is found, or when a
        // DSException or JRScheduleException is caught and logged. Callers therefore read any
        // failure as "no record".
        boolean isNoResult = true;
        try {
            if (getDataService() != null && canGetGroupQuery(dataContainer)) {
                // Cross tabs that can use a cube cursor are answered from the cube view cursor.
                // Every other container is answered from the root group of its query result.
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
        // The applet size is stored in report units and converted to pixels.
        return new Dimension(Unit.convertUnitToPixel(rptReport.iNAppletWidth),
                Unit.convertUnitToPixel(rptReport.iNAppletHeight));
    }

    //about client cache
    public DSObjectRecycler getRecycler() {
        // The main data stream must be a JDataStream, or the cast fails. A null communicator fails
        // here too.
        return ((JDataStream) communicator.getMainDataStream()).getRecycler();
    }

    public void setSubLink(Vector vtSubLinks) {
    }

    /**
     * streamId -1 reads from the current record, any other id from the last record of that sub stream
     */
    public DbValue getReturnValue(String colName, int streamId) throws JRStopEngineException {
        // Column names are upper-cased before the cell lookup. Reading the current record requires
        // currentRecord to be set.
        if (streamId == -1) {
            return currentRecord.getCell(colName.toUpperCase());
        } else {
            return ((DSSubStream) getCommunicator().getDataStream(streamId))
                    .getLastRecord().getCell(colName.toUpperCase());
        }
    }

    /**
     * A null or empty URL skips the call and returns true. Here the URL is run as written, without
     * the "@" parameter substitution that afterRun and afterInitParameter apply.
     */
    public boolean beforeRun(EngineExecuter javaClient) throws Exception {
        boolean ret = true;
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
        if (url != null && url.length() != 0) {
            try {
                JURL jurl = buildJavaFormulaContainer(url, hc);
                ret = jurl.exec();
            } catch (Exception e) {
                // An exception from building or running the URL is not rethrown. It goes to every
                // registered listener as a level 1 error, and the return value stays true.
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

        if (url != null && url.length() != 0) {
            // Unlike afterRun, an exception here propagates to the caller.
            add();
            JURL jurl = buildJavaFormulaContainer(url, hc);
            ret = jurl.exec();
        }
        return ret;
    }

    JURL buildJavaFormulaContainer(String url, EngineExecuter hc) throws Exception {
        JURL jurl = new JURL(url, hc);
        String[] params = jurl.getParams();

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
        // When canUsed is false nothing is set up, no token is taken, and the method returns
        // false.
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
            // The token is taken here and handed back in the finally block only while
            // TYPE_CONTAINER_FILTER_DRILL is false. Both checks read the same field, so it must
            // not change while preinitEngine runs, or a take would go without its release or the
            // reverse.
            if (!TYPE_CONTAINER_FILTER_DRILL) {
                TYPE_CONTAINER_FILTER_BROWSER.checkToken(this, lStartTime, true);
                TYPE_CONTAINER_FILTER_IEXPRESSION = System.currentTimeMillis();
            }

            try {
                // Calls to the superclass preinit on this engine instance run one at a time,
                // guarded by lock rather than by the engine monitor.
                synchronized (lock) {
                    ret = super.preinitEngine(checkSecurity);
                }
            } finally {
                if (!TYPE_CONTAINER_FILTER_DRILL) {
                    // This is the time in milliseconds the token was held. For example, a token
                    // taken at 1000 and released at 1250 reports 250.
                    long timeSpan = System.currentTimeMillis() - TYPE_CONTAINER_FILTER_IEXPRESSION;
                    TYPE_CONTAINER_FILTER_BROWSER.checkToken(this, timeSpan, false);
                }
            }
        }
        return ret;
    }

}
