/*
 * Manages a set of report engines: it prepares parameter values through a shared parameter
 * manager, works out which group fields a report object can drill to, builds and links sub-report
 * engines for chosen report views, and fetches result sets for data sets. Report engines live in a
 * table keyed by report name, and data sets are reached through the report set center. Parameter
 * preparation runs in a fixed order: build the buffer, import values, optionally generate valid
 * values, then apply them. Sub-report setup first clears the old sub engines, then builds info
 * trees, shares info, creates engines, builds share maps and passes on the priority.
 */
package jet.rptservice.engine;
import com.mirevo.util.JRLog;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.bean.JRCatalog;
import jet.controls.JetColumnName;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.exception.EngingPreinitException;
import jet.formula.ParamDesc;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptDBField;
import jet.report.JetRptDataContainer;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.table.JetRptTableDetail;
import jet.reportLogic.objectLogic.DataContainerLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubLinkContainer;
import jet.rptengine.JSubReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.infocenter.DataSetCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.engine.infocenter.SubReportInfo;
import jet.rptservice.manager.ParameterManager;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ITreeIterator;
import jet.rptservice.util.PreOrderIterator;
import jet.rptservice.util.SubReportCheckTool;
import jet.rptservice.util.SubRptLoader;
import jet.rptservice.util.SubRptShareTool;
import jet.rptservice.util.Tools;
import jet.universe.JetUDBField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUUniverse;
import jet.util.Converter;

public class JRptSetEngine implements EngineListener {

    /**
     * Report engines keyed by report name; lookups cast the values to JRSReportEngine, and
     * getDetailReportViewEngine needs exactly one entry here.
     */
    protected Hashtable htReportEngine = new Hashtable();
    /**
     * Gives the data set names and the DataSetCenter for each data set name; the methods below use
     * it without a null check.
     */
    protected ReportSetCenter rptSetCenter = null;

    private String LOCAL_LANGUAGE;

    // RSD file info.
    private RSDInfo addAll = null;

    private int addElement = 0;


    /**
     * Gives the resource entities available for a data source and query; it must be set before
     * group field names are looked up.
     */
    protected JetUUniverse universe;

    // engine type
    private int addIndexOfParentIndex = 0;

    private JRCatalog addParameterValue;

    private String addRefreshListener;

    private Hashtable afterInit = new Hashtable();

    private DynamicQueryInfo afterInitParameter = null;

    private int append = Converter.UNKNOWN;

    private int applyNLSorDynamicStyle = Converter.UNKNOWN;

    private String asList = null;

    private String asyncronizedSetPriority = null;


    /**
     * Parameter manager behind all parameter preparation; when it is null, prepareRunningEnv,
     * prepareParamBuff and notifyChangedParameter return without doing anything.
     */
    private ParameterManager checkSubReportLoop = null;

    // limited record number
    private int contains = -1;

    /**
     * Cleared after every sub-report engine setup in append.
     */
    private HashMap doRequestRunReport = new HashMap();

    public void prepareRunningEnv(String[] rptNames, Vector[] viewNames) throws JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.prepareRunningEnv()..., rptNames: " + Tools.toString(rptNames) + " viewNames: " +
                    Tools.toString(viewNames));
        }

        // Same preparation as the overload below, with no parameter descriptors.
        prepareRunningEnv(null, rptNames, viewNames);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "End of JRptSetEngine.prepareRunningEnv().");
        }
    }


    public void prepareRunningEnv(ParamDesc[] pds, String[] rptNames, Vector[] viewNames) throws JRScheduleException {
        long begTime = 0;
        if (JRLog.isTrace(6)) {
            begTime = System.currentTimeMillis();
            JRLog.trace(6, "JRptSetEngine.prepareRunningEnv()..., pds: " + Tools.toString(pds) + " rptNames: " + Tools.toString(rptNames) + " viewNames: " +
                    Tools.toString(viewNames));
        }

        LOCAL_LANGUAGE(4);
        // When no parameter manager exists, preparation stops here and the end trace is not
        // written.
        if (checkSubReportLoop == null) {
            return;
        }
        // The buffer is built from the descriptors, report names and view names before values are
        // imported into it, because the later steps work on this buffer.
        checkSubReportLoop.initParamBuff(pds, rptNames, viewNames);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "init param buff, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
        }

        checkSubReportLoop.importParamValues();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "import param values values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
        }
        // For RSD use, valid values are not generated from the parameter values, file and
        // property, but the valid values already present are still applied below.
        if (!isRsd()) {
            checkSubReportLoop.genValidValues(getParamValues(), getParamFile(), getParamProperty());
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "gen valid values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
            }
        }
        checkSubReportLoop.setValidValues();
        // Each trace shows time elapsed since begTime, so the figures add up over the steps: if
        // init takes 5 ms and import 7 ms more, the import trace shows 12 ms.
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "set valid values, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");

        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "prepareRunningEnv, cost time: " + (System.currentTimeMillis() - begTime) + "[ms]");
            JRLog.trace(6, "End of JRptSetEngine.prepareRunningEnv().");
        }


    }

    /**
     * Hands the table to the parameter manager; does nothing when there is none.
     */
    public void prepareParamBuff(Hashtable paramTable) throws JRScheduleException {
        if (checkSubReportLoop == null) {
            return;
        }
        checkSubReportLoop.prepareParamBuff(paramTable);
    }

    public void notifyChangedParameter(String[] paraList) {
        if (checkSubReportLoop == null) {
            return;
        }
    }


    public void setLimitedRecNum(int limitedRecNum) {
        this.contains = limitedRecNum;
    }


    public int getLimitedRecNum() {
        return contains;
    }


    /**
     * Copies every data set name known to the report set center into an array, keeping the
     * enumeration order; an empty enumeration gives an empty array.
     */
    public String[] getUsedDataSetNames() {
        Vector oldVector = new Vector();

        Enumeration e = rptSetCenter.getAllDataSetName();
        int count = 0;
        for (; e.hasMoreElements();) {
            oldVector.addElement(e.nextElement());
            count++;
        }
        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }


    public String[] getAvailableDrillMappingName(String reportName, JetRptObject object) {

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "getAvailableDrillMappingName..., rptName: " + reportName + " o: " + object);
        }

        JetRptDataSet dataSet;
        JetRptDataContainer dataContainer;
        String[] rs = null;

        // Resolves the data container that holds the object (the true flag is passed through) and
        // the data set it uses; when there is no data set the result is null.
        DataContainerLogic logic = ObjectLogicFactory.getDataContainerLogic();
        dataContainer = logic.getDataContainer(object, true);

        dataSet = (JetRptDataSet) logic.getUsedDataSet(dataContainer);
        if (dataSet == null) {
            Tools.logTrace(6, "data set is null.");
            return null;
        }

        // A crosstab header field may drill to every group field of the data set except its own
        // column.
        if (object instanceof JetRptCTHdDBField) {

            String[] groupFieldNames = getAllAvailableGroupFieldName(dataSet);

            rs = addRefreshListener( (JetRptCTHdDBField) object, groupFieldNames);
            return rs;
        }

        // walk up to the enclosing group panel
        JetRptObject objTemp = object;
        // The object itself and each ancestor are checked in turn; a group panel at the start, a
        // detail panel, a table detail or running out of parents returns null. The loop keeps
        // climbing past report objects and stops at the first other group panel.
        do {
            if (objTemp == null || objTemp instanceof JetRptGroupPanel
                    || objTemp instanceof JetRptDetailPanel
                    || objTemp instanceof JetRptTableDetail) {
                return rs;
            }

            objTemp = (JetRptObject) objTemp.getParent();

        } while (objTemp instanceof JetRptReport || !(objTemp instanceof JetRptGroupPanel));

        // The candidates are then filtered by the rules of that enclosing group panel.
        String[] groupFieldNames = getAllAvailableGroupFieldName(dataSet);
        rs = addAll( (JetRptGroupPanel) objTemp, groupFieldNames);
        return rs;
    }

    /**
     * Gives the group field names a group panel can drill to: every name except the panel's own
     * group column, or nothing when that column is hidden by the rule below.
     */
    private String[] addAll(JetRptGroupPanel groupPanel, String[] groupFieldNames) {
        String columnName;
        Vector oldVector = new Vector();

        // The panel's group column is the change-by object name when grouping is changed by
        // another object, otherwise the JetColumnName value.
        if (groupPanel.groupBy.isChangeByOther()) {
            columnName = groupPanel.groupBy.getChangeByObjectName();
        }
        else {
            columnName = ( (JetColumnName) groupPanel.groupBy).get();
        }

        // groupByFields holds the upper-cased group-by names of DB fields inside this panel and
        // its nested panels; allParentGroupNames holds the upper-cased group columns of all
        // enclosing panels.
        Vector groupByFields = addElement(groupPanel, new Vector());
        Vector allParentGroupNames = addParameterValue(groupPanel);

        // The column is listed unless DB fields inside group by it and no enclosing panel groups
        // on it. Example: panel on REGION, with a field grouped by REGION inside and no parent on
        // REGION, returns an empty array. Otherwise, names [REGION, CITY, SALES] give [CITY,
        // SALES].
        boolean isShowColumnName = (groupByFields.size() == 0 ||
                groupByFields.contains(columnName) == false ||
                (groupByFields.contains(columnName) == true &&
                 allParentGroupNames.contains(columnName) == true));
        if (isShowColumnName == true) {
            for (int i = 0; i < groupFieldNames.length; i++) {
                if (columnName.compareTo(groupFieldNames[i]) != 0) {
                    oldVector.addElement(groupFieldNames[i]);
                }
            }
        }

        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }

    /**
     * Walks the panel's children recursively, adding non-blank group-by names of DB fields in data
     * containers to the same vector it was given, and returns that vector. Duplicates are kept.
     */
    private Vector addElement(JetRptGroupPanel groupPanel, Vector groupByNames) {
        Vector children = groupPanel.getChildren();
        JetObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetObject) children.elementAt(i);
            if (obj instanceof JetRptDataContainer) {
                Vector dbFields = addIndexOfParentIndex( (JetRptDataContainer) obj);

                for (int j = 0; j < dbFields.size(); j++) {
                    String byColName = ( (JetRptDBField) (dbFields.elementAt(j))).
                            getGroupByFld();
                    if (byColName != null && byColName.trim().length() != 0) {
                        groupByNames.add(byColName.toUpperCase()); // convert to upper case.
                    }
                }
            }
            else if (obj instanceof JetRptGroupPanel) {
                groupByNames = addElement( (JetRptGroupPanel) obj,
                        groupByNames);
            }

        }

        return groupByNames;
    }


    /**
     * Collects only the direct children of the container that are DB fields, in child order;
     * deeper descendants are not searched.
     */
    private Vector addIndexOfParentIndex(JetRptDataContainer dataContainer) {
        Vector children = dataContainer.getChildren();
        Vector dbFields = new Vector();
        JetRptObject obj = null;
        for (int i = 0; i < children.size(); i++) {
            obj = (JetRptObject) children.elementAt(i);
            if (obj instanceof JetRptDBField) {
                dbFields.add(obj);
            }
        }
        return dbFields;
    }


    /**
     * Climbs from the panel's parent to the root and gathers each enclosing group panel's group
     * column in upper case, nearest first; the panel's own column is not included.
     */
    private Vector addParameterValue(JetRptGroupPanel groupPanel) {
        Vector groupNames = new Vector();
        JetRptObject parent = (JetRptObject) groupPanel.getParent();
        while (parent != null) {
            if (parent instanceof JetRptGroupPanel) {
                String columnName;
                if ( ( (JetRptGroupPanel) parent).groupBy.isChangeByOther()) {
                    columnName = ( (JetRptGroupPanel) parent).groupBy.
                            getChangeByObjectName();
                }
                else {
                    columnName = ( (JetColumnName) ( (JetRptGroupPanel) parent).
                            groupBy).get();
                }
                groupNames.add(columnName.toUpperCase());
            }

            parent = (JetRptObject) parent.getParent();
        }

        return groupNames;
    }


    /**
     * Returns the given group field names without the column name of the given field.
     * @param o JetRptCTHdDBField
     * @param groupFieldNames String[]
     * @return String[]
     */
    private String[] addRefreshListener(JetRptCTHdDBField o, String[] groupFieldNames) {
        Vector oldVector = new Vector();
        for (int i = 0; i < groupFieldNames.length; i++) {
            // Every entry equal to the field's column is dropped, and the rest keep their order.
            if (o.columnName.get().compareTo(groupFieldNames[i]) != 0) {
                oldVector.addElement(groupFieldNames[i]);
            }
        }
        String[] newArray = (String[]) oldVector.toArray(new String[0]);

        return newArray;
    }


    /**
     * Delegates to the DataSetCenter found for the given data set name.
     */
    public String[] getDbFieldPass1FormulaNames(String dataSetName) {

        String[] rs;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.getDbFieldPass1FormulaNames()... dataSetName: " + dataSetName);
        }

        DataSetCenter dsCenter = rptSetCenter.getDataSetCenter(dataSetName);
        rs = dsCenter.getDbFieldPass1FormulaNames();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.getDbFieldPass1FormulaNames(). return " + Tools.toString(rs));
        }

        return dsCenter.getDbFieldPass1FormulaNames();
    }


    /**
     * A null data set gives an empty array.
     */
    public String[] getAllAvailableGroupFieldName(JetRptDataSet dataSet) {
        if (dataSet == null) {
            return new String[0];
        }
        Vector vector = new Vector();

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "dataSet: " + dataSet);

        }

        String dataSourceName = dataSet.getDataSourceName();
        String qryName = dataSet.getQueryName();
        // Resources are looked up by the data set's data source name and query name.
        Vector availableResources = universe.getAvailableResourceEntitys(
                dataSourceName, qryName);

        int len = availableResources.size();
        JetUResourceEntity uRes;
        for (int i = 0; i < len; i++) {
            uRes = (JetUResourceEntity) availableResources.elementAt(i);
            // DB fields, formula query fields and formulas that can be summarized are kept as
            // upper-case names in universe order; all other resource types are skipped.
            if (uRes instanceof JetUDBField) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
            else if (uRes instanceof JetUFmlQueryField) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
            else if ( (uRes instanceof JetUFormula) &&
                     ( ( (JetUFormula) uRes).canSummary())) {
                vector.addElement(uRes.getResourceNameInUpperCase());
            }
        }

        String[] newArray = (String[]) vector.toArray(new String[0]);
        return newArray;
    }

    /**
     *
     * @param sWebName String
     * @param sWebView String
     * @return JReportEngine
     */
    public JReportEngine getViewEngine(String sWebName, String sWebView) {
        if (htReportEngine == null) {
            return null;
        }
        JRSReportEngine RSReport = (JRSReportEngine) htReportEngine.get(
                sWebName);
        if (RSReport == null) {
            return null;
        }

        return RSReport.getViewEngine(sWebView);
    }

    /**
     * Clears the sub engines of every selected view engine; afterInitParameter calls this first so
     * the old sub engines are gone before new ones are built.
     */
    private void afterInit(String[] rptNames, Vector[] viewNames) {
        int len;
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        len = reportViewEngines.size();

        for (int i = 0; i < len; i++) {
            ( (JReportEngine) reportViewEngines.elementAt(i)).
                    getReportViewCenter().clearSubEngines();
        }
    }

    /**
     * Initialize the sub report engines that linked by main report engine,
     * and pass this engine's priority to the sub report set engines.
     */
    private void afterInitParameter(String[] rptNames, Vector[] viewNames) throws
            JRScheduleException, EngingPreinitException {

        JReportEngine mainReportEngine;
        JetRptReport report;

        SubRptLoader subLoader;
        SubReportInfo mainViewInfo;
        SubReportCheckTool checkSubReport;
        ReportViewCenter mainViewCenter;
        String reportSetPath;
        SubReportInfo subViewInfo;

        Tools.logTrace(6, "JRptSetEngine.initSubReportEngine()...");

        afterInit(rptNames, viewNames);
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        int len = reportViewEngines.size();
        reportSetPath = getReportSet().getPath();

        // First pass: each view engine gets a new check tool and a loader built on this engine,
        // its report center and the RSD info. The check tool builds the tree of sub-report info
        // rooted at the main report, and the view center stores it and builds its info map.
        for (int i = 0; i < len; i++) {
            checkSubReport = new SubReportCheckTool();
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            subLoader = new SubRptLoader(this,
                                         mainReportEngine.getReportCenter(),
                                         addAll);
            mainViewInfo = checkSubReport.checkSubReportLoop(mainReportEngine.
                    getReport(), reportSetPath,
                    subLoader);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewCenter.setSubRptInfo(mainViewInfo);
            mainViewCenter.setUpSubRptInfoMap();

        }

        // Second pass: share info is computed only for views that have a tree, and then the info
        // map is cleared, so sharing must happen while the map still exists.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            report = mainReportEngine.getReport();
            if (mainViewCenter.getSubRptInfo() != null) {
                new SubRptShareTool().initSubRptShareInfo(report,
                        mainViewCenter);
                mainViewCenter.clearSubRptInfoMap();
            }
        }

        // Third pass: a pre-order walk skips the root and visits each parent before its children.
        // That way a non-root parent's engine already exists when its child is created through
        // that parent's view center. Shared sub-reports are always created from the main view
        // center with the true flag.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewInfo = mainViewCenter.getSubRptInfo();
            if (mainViewInfo != null) {

                ITreeIterator iter = new PreOrderIterator(mainViewInfo);
                if (iter.hasNext()) {
                    iter.next();
                }
                while (iter.hasNext()) {
                    subViewInfo = (SubReportInfo) iter.next();
                    SubReportInfo parentInfo = (SubReportInfo) subViewInfo.
                            getParent();

                    if (subViewInfo.isShared()) {
                        mainViewCenter.initSubReportEngine(this,
                                subViewInfo, mainReportEngine, true);
                    }
                    else {
                        if (parentInfo.isRoot()) {
                            mainViewCenter.initSubReportEngine(this,
                                    subViewInfo,
                                    mainReportEngine,
                                    false);
                        }
                        else {
                            parentInfo.getSubRptViewEngine()
                                    .getReportViewCenter().
                                    initSubReportEngine(this, subViewInfo,
                                                        mainReportEngine,
                                                        false);
                        }
                    }
                }

            }
        }

        // Share maps are built only after every sub-report engine of every view exists.
        for (int i = 0; i < len; i++) {
            mainReportEngine = (JReportEngine) reportViewEngines.elementAt(i);
            mainViewCenter = mainReportEngine.getReportViewCenter();
            mainViewCenter.setUpSubRptShareMap();

        }

        // Each view's sub report set engines take this engine's priority.
        for (int i = 0; i < len; i++) {
          JSubRptSetEngine[] advSubEngines = ((JReportEngine)reportViewEngines.elementAt(i)).getReportViewCenter().getAllSubRptSetEngine();
          for (int j = 0, len1 = advSubEngines.length; j < len1; j++) {
            advSubEngines[j].asyncronizedSetPriority(getPriority());
          }

        }

    }

    /**
     *
     * @param rptNames String[]
     * @param viewNames Vector[]
     * @throws JRScheduleException
     * @throws EngingPreinitException
     */
    private void append(String[] rptNames, Vector[] viewNames) throws
    JRScheduleException, EngingPreinitException {

      if (JRLog.isTrace(6)) {
        JRLog.trace(6, "JRptSetEngine.initSubReportEngine()..., rptName: " +
                    Tools.toString(rptNames) + " vRptViews: " +
                    Tools.toString(viewNames));
      }
      //No need lock engine
      Object engineLock = isDhtmlInteract()?null:getPriorityLocker();
      // In DHTML interaction there is no locker and setup runs unlocked; otherwise it runs under
      // the priority locker, so it cannot overlap other code holding that lock.
      if(engineLock==null) {
          afterInitParameter(rptNames,viewNames);
      }
      else {
        synchronized(engineLock) {
          afterInitParameter(rptNames,viewNames);
        }
      }
      // This clear runs after setup with or without the lock, but it is skipped when setup throws.
      doRequestRunReport.clear();
      Tools.logTrace(6, "End of JRptSetEngine.initSubReportEngine().");
    }

    /**
     * For each selected view engine with a sub-report tree, walks the tree in pre-order without
     * the root. It starts each sub-report view engine's run and then refreshes its data set; views
     * without a tree are skipped.
     */
    private void applyNLSorDynamicStyle(String[] rptNames, Vector[] viewNames) {
        Tools.logTrace(6, "initRunSubReportEngine ...");
        Vector reportViewEngines = getReportViewEngines(rptNames, viewNames);
        List initedRptSetEngine = new ArrayList(4);
        int len = reportViewEngines.size();
        for (int i = 0; i < len; i++) {
            SubReportInfo root = ( (JReportEngine) reportViewEngines.elementAt(i)).
                    getReportViewCenter().getSubRptInfo();
            if (root == null) {
                continue;
            }

            ITreeIterator iter = new PreOrderIterator(root);
            if (iter.hasNext()) {
                iter.next();
            }
            while (iter.hasNext()) {
                SubReportInfo subInfo = (SubReportInfo) iter.next();
                JSubReportEngine subRptViewEngine = subInfo.
                        getSubRptViewEngine();
                JSubRptSetEngine subRptSetEngine = subInfo.
                        getSubRptSetEngine();
                if (!initedRptSetEngine.contains(subRptSetEngine)) {
                    initedRptSetEngine.add(subRptSetEngine);
                }
                subRptViewEngine.initRun();
                subRptViewEngine.getReportViewCenter().refreshDataSet();

            }
        }
    }

    /**
     * runLinkedReport
     *
     * @param sWebName String
     * @param sWebView String
     * @param linkContainer JSubLinkContainer
     */
    public void runLinkedReport(String sWebName, String sWebView,
                                JSubLinkContainer linkContainer) {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JRptSetEngine.runLinkedReport()..., rptName: " + sWebName + " viewName: " + sWebView);
        }

        // Only engine type 1 runs linked reports; any other type is traced and ignored.
        if (addIndexOfParentIndex != 1) {
            Tools.logTrace(6, "invalid invoke, engine type is " + addIndexOfParentIndex);
            return;
        }

        runReport(sWebName, sWebView);
    }

    /**
     * Get the view engine of the only report engine.
     * @return JReportEngine
     */
    public JReportEngine getDetailReportViewEngine() {

        // Only engine type 2 is allowed here, and exactly one report engine must be loaded. The
        // result is that engine's view engine for the report's current view name.
        if (addIndexOfParentIndex != 2) {
            JRLog.error(1, "Inhibitory invoke, engine type does not match., error code: ENGINE_00006");
            return null;
        }

        if ( (htReportEngine == null) || (htReportEngine.isEmpty()) ||
            (htReportEngine.size() != 1)) {
            JRLog.error(1, "report engine does not exist.");
            return null;
        }

        Enumeration names = htReportEngine.keys();
        JRSReportEngine rptEngine = (JRSReportEngine) htReportEngine.get(names.
                nextElement());
        return rptEngine.getViewEngine(rptEngine.getReport().getCurViewName());
    }

    public boolean prepareParamValues(Hashtable paramValues) throws
            JRScheduleException {
        // Returns the parameter manager's answer as it is.
        return checkSubReportLoop.prepareParamValues(paramValues);

    }

    /**
     * Get the reports info of the report set.
     * @param rptSet JetRptReportSet
     * @return Map
     */
    Map getReportInfo(JetRptReportSet rptSet) {
        // Maps each report name to a vector of its view names; a null name array gives an empty
        // map.
        HashMap hmReportInfo = new HashMap();
        String[] report = rptSet.getAllReportsName();
        String[] viewNames;
        Vector oldVector;
        int len = (report == null) ? 0 : report.length;
        for (int i = 0; i < len; i++) {
            JetRptReport rpt = rptSet.getReport(report[i]);
            viewNames = rpt.getAllViewName();

            oldVector = new Vector();
            oldVector.addAll(Arrays.asList(viewNames));
            hmReportInfo.put(report[i],oldVector);
        }

        return hmReportInfo;
    }

    /**
     * Get all data set names of report set.
     * @param rptSet JetRptReportSet
     * @return Vector
     */
    Vector asList(JetRptReportSet rptSet) {
        // Collects the names of all data sets in the report set, in array order; a null array
        // gives an empty vector.
        Vector v = new Vector();
        DataSet[] dataSets = rptSet.getAllDataSet();
        int len = (dataSets == null) ? 0 : dataSets.length;
        for (int i = 0; i < len; i++) {
            v.addElement(dataSets[i].getName());
        }
        return v;
    }

    /**
     * Get result sets of given data set names.
     * @param dataSetNames Vector
     * @return Map
     * @throws JRScheduleException
     */
    Map asyncronizedSetPriority(Vector dataSetNames) throws JRScheduleException {
        Tools.logTrace(6, "JRptSetEngine.getResultSet()...");
        HashMap hmResultSet = new HashMap();
        DataSetCenter dsCenter;

        String[] dataSetNameArray;

        // A null vector is treated as no names, which gives an empty map.
        dataSetNameArray = (dataSetNames == null) ? new String[0]:(String[]) dataSetNames.toArray(new String[dataSetNames.
                                            size()]);

        int len = dataSetNameArray.length;
        int queryId;
        for (int i = 0; i < len; i++) {
            dsCenter = rptSetCenter.getDataSetCenter(dataSetNameArray[i]);
            // A data set that needs a refresh is run once without forcing. If it still needs one
            // afterwards, it is left out of the map: for names [A, B] where B stays stale, only A
            // is returned.
            if (dsCenter.needRefresh()) {
                runDataSet(dataSetNameArray[i], false);
                if (dsCenter.needRefresh()) {
                    continue;
                }
            }
            // The data set center's raw data id selects the result set held by the data service.
            queryId = dsCenter.getRawDataId();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "get result set, dataSetName: " +
                               dataSetNameArray[i] + " query id: " + queryId);
            }

            ResultSet rs = null;
            try {
                rs = getDataService().getDataResult(queryId);
            }
            catch (DSException e) {
                // Both data service failures and stop requests become a JRScheduleException with
                // code 220005 naming the data set; result sets gathered before it are not
                // returned.
                throw new JRScheduleException(220005,
                                              new String[] {dataSetNameArray[i]},
                                              e);
            }
            catch (JRStopEngineException e) {
                throw new JRScheduleException(220005,
                                              new String[] {dataSetNameArray[i]},
                                              e);
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "ResultSet: " + rs);
            }

            hmResultSet.put(dataSetNameArray[i], rs);
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                           "End of JRptSetEngine.getResultSet(), return: " +
                           hmResultSet);
        }
        return hmResultSet;
    }


}
