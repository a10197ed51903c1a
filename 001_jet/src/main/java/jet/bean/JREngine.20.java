package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.common.api.JdbcDriversConfig;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.controls.JetStringList;
import jet.dataengine.api.DSException;
import jet.dataservice.api.DataServiceConfig;
import jet.dataservice.api.DataServiceFactory;
import jet.dataservice.api.JDataService;
import jet.datasource.InputStreamFactory;
import jet.datastream.ChartDataTool;
import jet.exception.EngingPreinitException;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.log.JRMemoryAppender;
import jet.report.ChartDefine;
import jet.report.JetRptArcShape;
import jet.report.JetRptCTAggField;
import jet.report.JetRptCTAggInfo;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTDBField;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDBField;
import jet.report.JetRptDataSource;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupFooterPanel;
import jet.report.JetRptGroupHeaderPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptLine;
import jet.report.JetRptMediaField;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptParameterField;
import jet.report.JetRptPicture;
import jet.report.JetRptReportFooterPanel;
import jet.report.JetRptReportHeaderPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSubReport;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.report.JetRptTextObject;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.Converter;
import jet.util.EngineExecuter;
import jet.util.NLSBundleInfo;
import jet.util.nls.NLSApplyParam;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener,
        EngineListener1, EngineExecuter,
        FinishedListener, ExportFinishListener, tokenChecker,
        ReportEngine {

    public static final int GB = Converter.GB2312;

    public static final int BIG5 = Converter.BIG5;

    // style group property names, indexed by export format id
    static private String[] C = new String[]{
            "StyleGroupOfRST", "StyleGroupOfHTML", "StyleGroupOfDHTML",
            "StyleGroupOfPDF", "StyleGroupOfFax", "StyleGroupOfText",
            "StyleGroupOfPS", "StyleGroupOfExcel", "StyleGroupOfRTF",
            "StyleGroupOfXML"};

    private static String GB2312 = "";

    private static int currentTimeMillis = 0;

    static long delete = 0;

    private static String exportHtmlBodyToStream = JResource.getMessage("JReport");

    public static int NLSSTATUS_ENABLE = 1;

    public static int NLSSTATUS_DISABLE = 2;

    public static int NLSSTATUS_AUTO = 3;

    static final Object getBCRCPermissionNames = new Object();

    private static String GetCurrentUniverse = System.getProperty("file.encoding");

    private static JRLogger IsParameters = JRLogger
            .getLogger(JREngine.class.getName());

    private static JRMemoryAppender forName = null;

    //initialize the JRMemoryAppender for logging.
    static {
        // Runs once at class load, before any instance exists.
        forName = JRMemoryAppender.getMemoryAppender();
        forName.setName(JRMemoryAppender.class.getName());
    }

    private JReportEngine cacheLoadedReports = null;

    /**
     * Defaults to the file.encoding system property read when the class was loaded.
     */
    private String copyInto = GetCurrentUniverse;

    /**
     * Captured per instance at construction; later changes to the default time zone do not reach
     * this field.
     */
    private TimeZone createCatalogKey = TimeZone.getDefault();

    private String createDataSerivce;

    private String createEngineRuntimeInfo = null;

    private boolean createRSTExporter;

    boolean exportToHtmlFile;

    Hashtable I;

    String Z = null;

    private NLSBundleInfo getCPU = null;

    JdbcDriversConfig getCPUs;

    boolean getCachedCatNames;

    private NLSApplyParam getClass = new NLSApplyParam();

    private JDataService getCommunicator = null;

    private JDataService getConnection = null;

    private CatalogKey getCurReport = null;

    /**
     * Passed as the thread priority of the default data service.
     */
    private int getCurReportId = 5;

    Throwable B = null;

    private JetUUniverse getEngineErrorCode = null;

    private JRSetEngine getExportFormat;

    private boolean getFlag = false;


    public void setNLSBundleInfo(NLSBundleInfo bundleinfo) {
        this.getCPU = bundleinfo;
        // Only the NLSApplyParam held now receives the bundle; one set later through
        // setNLSApplyParamInfo does not get it from this call.
        getClass.setNLSBoundleInfo(bundleinfo);
    }

    public NLSBundleInfo getNLSBundleInfo() {
        return getCPU;
    }

    public void setNLSApplyParamInfo(NLSApplyParam pam) {
        this.getClass = pam;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine setNLSApplyParamInfo:" + pam);
        }
    }

    public NLSApplyParam getNLSApplyParamInfo() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getNLSApplyParamInfo:"
                    + getClass);
        }
        return getClass;

    }

    /**
     * Stores the flag and returns the same value.
     */
    public boolean isIgnoreExportStyle(boolean flag) {
        this.getFlag = flag;
        return flag;
    }

    public boolean isIgnoreExportStyle() {
        return this.getFlag;
    }


    private String getFullFileName = null;


    void I(String file) {
        this.getFullFileName = file;
    }

    String H() {
        return this.getFullFileName;

    }

    /**
     * Returns null when the report is not in the set or has no style group for the format;
     * formatId must be 0 to 9 to index C.
     */
    String I(String reportName, int formatId) {
        String newStyle = null;
        // getExportFormat must already be set, or this throws NullPointerException.
        JetRptReport report = getExportFormat.getReportSet()
                .getReport(reportName);
        if (report != null
                && report.nameToProperty(C[formatId]) != null)
            newStyle = ((JetStringList) (report
                    .nameToProperty(C[formatId]))).get();

        return newStyle;
    }

    String copyInto(int formatId) {
        JetRptReportSet reportSet = getExportFormat.getReportSet();
        // No report set means no style, not an error.
        if (reportSet == null)
            return null;

        // The style is looked up for whichever report the set marks as current.
        String currentReportId = reportSet.getCurReportId();
        return I(currentReportId, formatId);
    }

    private Hashtable getGroupByName = new Hashtable();

    private Hashtable getImages = null;

    private Hashtable getImgMappingTable = null;

    static {
        try {
            Class arcShapeClass = JetRptArcShape.class;
            Class chartCoordinatepaperClass = JetRptChartCoordinatepaper.class;
            Class chartLabelClass = JetRptChartLabel.class;
            Class chartLegendClass = JetRptChartLegend.class;
            Class chartPlatformClass = JetRptChartPlatform.class;
            Class ctAggFieldClass = JetRptCTAggField.class;
            Class ctAggInfoClass = JetRptCTAggInfo.class;
            Class ctCrossTabClass = JetRptCTCrossTab.class;
            Class ctDbFieldClass = JetRptCTDBField.class;
            Class ctHdDbFieldClass = JetRptCTHdDBField.class;
            Class ctHdTextFieldClass = JetRptCTHdTextField.class;
            Class ovalShapeClass = JetRptOvalShape.class;
            Class subReportClass = JetRptSubReport.class;
            Class textObjectClass = JetRptTextObject.class;
            Class parameterFieldClass = JetRptParameterField.class;
            Class roundBoxShapeClass = JetRptRoundBoxShape.class;
            Class chartDefineClass = ChartDefine.class;
            Class chartDataToolClass = ChartDataTool.class;
            Class dataSourceClass = JetRptDataSource.class;
            Class dbFieldClass = JetRptDBField.class;
            Class detailPanelClass = JetRptDetailPanel.class;
            Class groupFooterPanelClass = JetRptGroupFooterPanel.class;
            Class groupHeaderPanelClass = JetRptGroupHeaderPanel.class;
            Class groupPanelClass = JetRptGroupPanel.class;
            Class gtBoxClass = JetRptGTBox.class;
            Class lineClass = JetRptLine.class;
            Class mediaFieldClass = JetRptMediaField.class;
            Class pageFooterPanelClass = JetRptPageFooterPanel.class;
            Class pageHeaderPanelClass = JetRptPageHeaderPanel.class;
            Class pagePanelClass = JetRptPagePanel.class;
            Class pictureClass = JetRptPicture.class;
            Class reportFooterPanelClass = JetRptReportFooterPanel.class;
            Class reportHeaderPanelClass = JetRptReportHeaderPanel.class;
            Class reportPanelClass = JetRptReportPanel.class;
            Class systemFieldClass = JetRptSystemField.class;
            Class textFieldClass = JetRptTextField.class;
        } catch (Throwable ex) {
        }
    }

    /**
     * store the group by
     */
    synchronized void I(String groupby, String formatId) {

        if (groupby == null) {
            JetRptReportSet reportSet = getExportFormat.getReportSet();
            if (reportSet == null)
                return;
            // With no group-by name, the current report id is used instead; with no report set,
            // nothing is stored.
            groupby = reportSet.getCurReportId();

        }
        // Stored as the string "true"; Z stores "false" under the same key, so the last call wins.
        getGroupByName.put(groupby,

                "true");

    }

    /**
     * store the disable group by
     */
    synchronized void Z(String groupby, String formatId) {
        if (groupby == null) {
            JetRptReportSet reportSet = getExportFormat.getReportSet();
            if (reportSet == null)
                return;
            groupby = reportSet.getCurReportId();

        }
        getGroupByName.put(groupby,
                "false");

    }

    public void setXmlStreamFactory(String uniqueName,
                                    InputStreamFactory factory)
            throws JRScheduleException {
        try {
            if (createCatalogKey(uniqueName, factory)) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, cacheLoadedReports()
                            + "setXmlStreamFactory:" + uniqueName + ","
                            + factory);
                }
                // The table is created on first use; storing again under the same uniqueName
                // replaces the earlier factory.
                if (getImages == null)
                    getImages = new Hashtable();
                // Hashtable rejects null keys and values, so a null uniqueName or factory throws
                // NullPointerException.
                getImages.put(uniqueName, factory);
            }
        } catch (IOException ioe) {
            throw new JRScheduleException(ioe);
        }
    }

    private boolean createCatalogKey(String key,
                                     InputStreamFactory factory)
            throws IOException {
        // Always returns true, so setXmlStreamFactory stores every factory it receives.
        return true;
    }

    private boolean createDataSerivce(String key, String uniqueName,
                                      InputStreamFactory factory)
            throws IOException {
        // Always returns true, so setHDSStreamFactory stores every factory it receives.
        return true;
    }

    public InputStreamFactory getXmlStreamFactory(
            String uniqueName) {
        if (getImages != null) {
            // Hashtable.get throws NullPointerException for a null uniqueName.
            return (InputStreamFactory) getImages
                    .get(uniqueName);
        }
        return null;
    }

    Hashtable K() {
        return getImages;
    }

    Hashtable L() {
        return getImgMappingTable;
    }

    public void setHDSStreamFactory(
            String reportName,
            String uniquename,
            InputStreamFactory factory)
            throws JRScheduleException {
        try {
            if (createDataSerivce(reportName, uniquename, factory)) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, cacheLoadedReports()
                            + "setHDSStreamFactory:" + reportName + ","
                            + uniquename + "," + factory);
                }
                Hashtable ht = null;
                if (getImgMappingTable == null)
                    getImgMappingTable = new Hashtable();
                // Two levels: reportName maps to a table of uniquename to factory; an existing
                // inner table is reused so earlier entries for the report are kept.
                ht = (Hashtable) getImgMappingTable.get(reportName);
                if (ht == null)
                    ht = new Hashtable();
                ht.put(uniquename, factory);
                getImgMappingTable.put(reportName, ht);
            }
        } catch (IOException ioe) {
            throw new JRScheduleException(ioe);
        }
    }

    public InputStreamFactory getHDSStreamFactory(
            String reportName, String uniquename) {
        Hashtable ht = null;
        // Returns null when either the report or the unique name has no entry.
        if (getImgMappingTable != null) {
            ht = (Hashtable) getImgMappingTable.get(reportName);
            if (ht != null)
                return (InputStreamFactory) ht
                        .get(uniquename);

        }
        return null;
    }

    private JetRptReportSet createEngineRuntimeInfo(String fileName,
                                                    String rptCatelogName, JetUUniverse connAttr)
            throws ReadFailureException {
        // The third argument is the inverse of exportToHtmlFile.
        return ReportTools.loadReportSet(fileName, rptCatelogName,
                !exportToHtmlFile, connAttr);
    }

    private Vector getCatalog = null;

    public void addScheduleListeners(ScheduleListener newListener) {
        if (getCatalog == null) {
            getCatalog = new Vector(3);
        }
        // Duplicates, as judged by equals, are not added twice.
        if (!getCatalog.contains(newListener))
            getCatalog.addElement(newListener);

        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports()
                    + "add scheduleListener " + newListener);
        }
    }

    /**
     * Null until the first listener is added; the live Vector is returned, not a copy.
     */
    protected Vector getScheduleListeners() {
        return getCatalog;
    }

    public void setThreadPriority(int priority) {
        getExportFormat.Z(priority);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    cacheLoadedReports() + "setThreadPriority:" + priority);
        }
    }

    public void initBurstingReportSetEngine(String bindingFile)
            throws JRScheduleException {
        try {
            getExportFormat.initBurstingReportSetEngine(bindingFile);
        } catch (JRStopEngineException ex) {
            throw new JRScheduleException(ex);
        } catch (EngingPreinitException ex) {
            throw new JRScheduleException(ex);
        }
    }


    public RawDataQueryCreator getRawDataQueryCreator(
            String dsName) throws JRScheduleException {
        return getExportFormat.C(dsName);
    }

    class ReportSetProviderImpl implements ReportSetProvider {
        @Override
        public JetRptReportSet getReportSet(Object uniqueKey) {
            // Returns null for every key.
            return null;
        }
    }

    ReportSetProvider M() {
        // A new provider is made on each call.
        return new ReportSetProviderImpl();
    }


    public ReportViewRuntimeInfo getReportViewRuntimeInfo(
            String reportView, String rptset) throws JRScheduleException {
        return getExportFormat.getReportViewRuntimeInfo(reportView, rptset);
    }

    public void setSortMemorySize(int maxMemSize) {
        getExportFormat.setSortMemorySize(maxMemSize);
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                    cacheLoadedReports() + "setSortMemorySize:" + maxMemSize);
        }
    }

    public int getSortMemorySize() {
        return getExportFormat.getSortMemorySize();
    }


    /**
     * Replaces any earlier user service, key and universe together.
     */
    public void setDataService(CatalogKey key, JetUUniverse uc,
                               JDataService service) {
        this.getCommunicator = service;
        this.getCurReport = key;
        this.getEngineErrorCode = uc;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setDataService:"
                    + key + "," + uc + "," + service);
        }
    }


    public JDataService getUserDataService() {
        return this.getCommunicator;
    }

    public JDataService getDataService() throws JRScheduleException {
        // If user has registered one data service
        if (this.getCommunicator != null) {
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, cacheLoadedReports()
                        + "getDataService:userDataService="
                        + this.getCommunicator);
            }
            return this.getCommunicator;
        }

        // The following codes create the default data service object
        if (this.getConnection == null) {
            // Created at most once and cached; if createRSTExporter throws, getConnection stays
            // null, so the next call tries again.
            this.getConnection = createRSTExporter();
            JetUUniverse connAttrTemp = getCatalog();
            if (connAttrTemp == null && B())
                connAttrTemp = getCatalog();
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, cacheLoadedReports()
                        + "getDataService:" + this.getConnection + ","
                        + connAttrTemp + "," + this.getCurReport);
            }
            // The catalog is registered only when the default service is first created, and only
            // when both the catalog key and a universe are present.
            if (getCurReport != null && connAttrTemp != null)
                if (this.getConnection != null)
                    this.getConnection.registCatalog(this.getCurReport,
                            connAttrTemp);

        }
        return this.getConnection;
    }


    private JDataService createRSTExporter() throws JRScheduleException {
        // Built from this engine's driver config and the shared temporary path; the three settings
        // below come from instance fields at the moment of the call.
        DataServiceConfig config = new DataServiceConfig(getCPUs,
                ReportEnv.temporaryPath, null);
        config.setSingleThread(createRSTExporter);
        config.setCacheZip(getCachedCatNames);
        config.setThreadPriority(getCurReportId);
        JDataService dataservice = null;
        try {
            dataservice = DataServiceFactory.createDataSerivce(config);
        } catch (DSException ex) {
            // The error is logged at level 1, then wrapped with its error code for the caller.
            if (JRLog.isError(1)) {
                JRLog.error(1, ex);
            }
            throw new JRScheduleException(
                    2230049, ex);
        }

        return dataservice;

    }


    CatalogKey N() {
        return this.getCurReport;
    }
}
