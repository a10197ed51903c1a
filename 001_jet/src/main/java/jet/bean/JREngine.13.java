package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.ReportEnv;
import jet.dataservice.api.JDataService;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.report.JetRptReportPanel;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.util.ReportTools;
import jet.server.api.ServerInfo;
import jet.server.api.engine.ReportEngine;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.udo.UDOManager;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.CatalogKeyCreater;
import jet.util.EngineExecuter;
import jet.util.EngineTools;
import jet.util.tokenChecker;

/**
 * Main class of the report engine to do every work of engine report related.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
    private String QOIV = "";                         // Report Name
    private String RegisterUDO = "";          // Catalog Name
    /**
     * Status text of the last operation. Error paths overwrite it, and successful paths set "OK"
     * where they set anything.
     */
    private String addListener = "No Report Load";
    /**
     * When true, report read errors in openReport() are rethrown instead of returned as false.
     */
    private boolean buildToken = false;
    private JReportEngine cacheLoadedReports = null;
    private String createEngineRuntimeInfo = null;
    private boolean createRSTExporter;
    private CPUToken deleteWherePortion;
    private JRSetEngine getExportFormat = null;
    private JetUUniverse clearMemory = null;
    private ServerInfo getCurUniverse = null;
    private JDataService getConnection;
    private CatalogKey getCurReport;
    private JetRptReportSet getAvailableLocalesOfReport = null;
    private ConnectionInfoProvider getAvailablePrinter;
    private Hashtable getAvailableQueryFields = null;
    private Hashtable getAvailableWherePortions = null;
    private Vector getCatalog = null;
    JetUJDBCConnection exportToExcelFile;
    /**
     * Selects the third argument passed to ReportTools.loadReportSet in B() and openReport().
     */
    boolean exportToHtmlFile;

    Throwable getDataSetLogic = null;                            // Internal Exception from DataSet query
    /**
     * A report that cannot be read while B() looks for a bound universe is stored here too.
     */
    Throwable B = null;                            // Exception from loading the catalog

    boolean D = false;

    /**
     * Register a new Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param vgASCA Where Portion
     */
    @Override
    public boolean saveWherePortion(String ID, Vector vgASCA) {
        // Load local JRCatalog if not already so
        try {
            // Errors from B() are ignored here. A missing catalog shows up as clearMemory being
            // null, and the method then returns false.
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    // A temporary report set is opened only to find the first data set the report
                    // uses. That data set's query and data source names scope the where portion.
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                // clearMemory stays in use after this temporary report set is
                                // freed, so it is detached first.
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.saveWherePortion(ID, DSName, queryname, vgASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    // A read failure keeps the status message and falls through to the code after
                    // the try.
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // With no report name, an unreadable report, no data set or a null query name of the
            // first data set, the where portion is still saved, with DSName and queryname left as
            // "" or as far as they were read. The modify methods return false in that case
            // instead.
            return clearMemory.saveWherePortion(ID, DSName, queryname, vgASCA);
        }
        return false;
    }

    /**
     * Modify the Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param gASCA Where Portion Name
     */
    @Override
    public boolean modifyWherePortion(String ID, String gASCA) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.modifyWherePortion(ID, DSName, queryname, gASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // Unlike saveWherePortion, a modify without a report name, or without a query name on
            // the report's first data set, returns false and changes nothing.
            return false;
        }
        return false;
    }

    /**
     * Modify the Where Portion with the specified ID
     *
     * @param ID    Where Portion ID
     * @param vgASCA Where Portion
     */
    @Override
    public boolean modifyWherePortion(String ID, Vector vgASCA) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            if (queryname != null) {
                                rptSet.setUniverse(null);
                                rptSet.free();
                                rptSet = null;
                                return clearMemory.modifyWherePortion(ID, DSName, queryname, vgASCA);
                            }
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
            // Same rule as the String overload: when no report query is found, nothing is changed.
            return false;
        }
        return false;
    }

    /**
     * Delete the Where Portion from the catalog
     *
     * @param ID   Where Portion ID
     */
    @Override
    public boolean deleteWherePortion(String ID) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        // Deletion needs only the ID, so no report is opened.
        if (clearMemory != null) {
            return clearMemory.deleteWherePortion(ID);
        }
        return false;
    }

    /**
     * Delete the Where Portion from the catalog
     *
     * @param ID   Where Portion ID
     * @param qsid   qsid
     */
    @Override
    public boolean deleteWherePortion(String ID, String qsid) {
        try {
            B();
        } catch (Exception exp) {// Hide exceptions
        }
        if (clearMemory != null) {
            return clearMemory.deleteWherePortion(ID, qsid);
        }
        return false;
    }

    /**
     * Get available WherePortion in the catalog
     *
     */
    public Enumeration getAvailableWherePortions(String dsname, String queryname) {
        // Unlike the other catalog methods, B() is not guarded here, so its runtime exceptions
        // reach the caller.
        B();
        if (clearMemory != null) {
            return clearMemory.getAvailableWherePortions(dsname, queryname);
        }
        return null;
    }

    /**
     * Get the WherePortion Names in the catalog
     *
     */
    @Override
    public Enumeration getAvailableWherePortions() {
        // Load local JRCatalog if not already so
        try {
            B();
        } catch (Exception exp) {}   // Hide exceptions
        if (clearMemory != null) {
            String queryname = "";
            String DSName = "";
            if (QOIV != null && !QOIV.equals("")) {
                try {
                    JetRptReportSet rptSet = createEngineRuntimeInfo(QOIV, null, clearMemory);
                    rptSet.setUniverse(clearMemory);
                    List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(rptSet.getCurReport());
                    Vector dsVec = new Vector(dsList);
                    // Stays null when the report uses no data set. Null is also returned when no
                    // report name is set or the report cannot be read.
                    Enumeration wherePortions = null;
                    if (!dsVec.isEmpty()) {
                        JetRptDataSet ds = (JetRptDataSet) dsVec.get(0);
                        if (ds != null) {
                            queryname = ds.getQueryName();
                            DSName = ds.getDataSourceName();
                            wherePortions = clearMemory.getAvailableWherePortions(DSName, queryname);
                        }
                    }
                    rptSet.setUniverse(null);
                    rptSet.free();
                    rptSet = null;
                    return wherePortions;
                } catch (ReadFailureException exp) {
                    if (JRLog.isError(2)) {
                        JRLog.error(2, exp);
                    }
                    addFileQuery = false;
                    addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                }
            }
        }
        return null;
    }

    /**
     * Get Query Fields Names
     *
     * @return the available query fields of the first data set used by the report
     */
    @Override
    public Enumeration getAvailableQueryFields() {
        JetRptDataSet ds = null;
        // When getRptSetEngine() is non-null, the report set of getExportFormat is used. Otherwise
        // the catalog and report are loaded on demand, and any failure there is swallowed and ends
        // in null.
        if (getRptSetEngine() != null) {
            List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(getExportFormat.getReportSet().getCurReport());
            Vector dsVec = new Vector(dsList);
            if (!dsVec.isEmpty()) {
                ds = (JetRptDataSet) dsVec.get(0);
            }
        } else {
            try {
                if (getCatalog() == null) {
                    if (B() == false) {
                        return null;
                    }
                }
                if (this.getAvailableLocalesOfReport == null && openReport() == false) {
                    return null;
                }

                List dsList = ObjectLogicFactory.getReportLogic().getUsedDataSet(this.getAvailableLocalesOfReport.getCurReport());
                Vector dsVec = new Vector(dsList);
                if (!dsVec.isEmpty()) {
                    ds = (JetRptDataSet) dsVec.get(0);
                }
            } catch (Exception exp) {// Hide exceptions
            }
        }
        // The fields come from getCatalog(), which prefers the bound universe, not from
        // clearMemory.
        if (ds != null) {
            String queryName = ds.getQueryName();
            String dsType = ds.getDataSourceName();
            return getCatalog().getAvailableQueryFields(dsType, queryName);
        }
        return null;
    }

    /**
     * Get the where potion sql of a WherePortion object
     *
     * @param ID   Where Portion ID
     * @return the where potion sql of a WherePortion object
     */
    @Override
    public String getWherePortionsSQL(String ID) {
        // Any exception, including one from B(), yields null.
        try {
            B();
            if (clearMemory == null) {
                return null;
            }
            return clearMemory.getWherePortion(ID);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get the where potion sql of a WherePortion object
     *
     * @param ID   Where Portion ID
     * @param qsid   qsid
     * @return the where potion sql of a WherePortion object
     */
    @Override
    public String getWherePortionsSQL(String ID, String qsid) {
        try {
            B();
            if (clearMemory == null) {
                return null;
            }
            return clearMemory.getWherePortion(ID, qsid);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * write back to  catalog
     *
     */
    @Override
    public boolean saveCatalog() {
        try {
            if (!B()) {
                return false;
            }
            return clearMemory.saveCatalog();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * add file query to  Universe
     *
     * @param sqlName  sql name of file query object
     * @param file  file
     */
    @Override
    public boolean addFileQuery(String sqlName, File file) {
        // Stays false when the catalog cannot be loaded or anything throws, because exceptions are
        // dropped.
        boolean result = false;
        try {
            if (B()) {
                StringBuffer sb = new StringBuffer();

                result = clearMemory.addFileQuery(sqlName, file, sb);
                if (result) {
                    addListener = "OK";
                }
                addListener = sb.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * add file query to  Universe
     *
     * @param sqlName  sql name of file query object
     * @param file  file
     * @param della  File delimiter of the file query
     */
    @Override
    public boolean addFileQuery(String sqlName, File file, String della) {
        boolean result = false;
        try {
            if (B()) {
                StringBuffer sb = new StringBuffer();
                result = clearMemory.addFileQuery(sqlName, della, file, sb);
                if (result) {
                    addListener = "OK";
                }
                addListener = sb.toString();
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Get SQL
     *
     * @return sql
     */
    @Override
    public String getSQL() {
        addFileQuery = false;
        return getExportFormat.D();
    }

    /**
     * Modify User Name & Password
     *
     * @param UIV  User Name
     * @param pwd  password
     */
    public void modifyUserInfo(String UIV, String pwd) {
        modifyUserInfo(UIV, pwd, "");
    }

    /**
     * Modify User Name & Password
     *
     * @param UIV  User Name
     * @param pwd  password
     * @param dsName  Data source name
     */
    @Override
    public void modifyUserInfo(String UIV, String pwd, String dsName) {
        addFileQuery = false;
        // A null user or password is rejected before anything else. A null data source name is
        // rejected, but "" is passed on, as the two-argument overload does.
        if (UIV != null && pwd != null) {
            if (dsName == null) {
                addListener = "Invalid data source name";
                return;
            }
            if (clearMemory == null) {
                // The catalog is loaded only when none is held yet. A failed load returns without
                // setting a status of its own.
                try {
                    B();
                } catch (Exception exp) {
                    return;
                }
            }
            if (clearMemory == null) {
                return;
            }
            JetUDatabase UDB = clearMemory.getDatabase(dsName);
            if (UDB == null) {
                addListener = "There is no database named " + dsName;
                return;
            }
            // The cast requires the data source's connection to be a JetUJDBCConnection; any other
            // kind throws ClassCastException.
            JetUJDBCConnection JDBCConn = (JetUJDBCConnection) UDB.getConnection();
            if (JDBCConn == null) {
                addListener = "There is no connection in the catalog.";
                return;
            }
            // Credentials change only on the in-memory connection, and saveCatalog() is what
            // writes the catalog back.
            JDBCConn.setUID(UIV);
            JDBCConn.setPSWD(pwd);
            addListener = "OK";

        } else {
            addListener = "Invalid User ID or Password";
        }
    }

    private JRCatalog getDisplayName = null;

    /**
     * While this bean is set, B() takes its universe ahead of the catalog name and report name on
     * every call.
     */
    public void setCatalogBean(JRCatalog _catalog) {
        getDisplayName = _catalog;
    }

    private String getDocumentTree = "";

    /**
     * Makes a catalog available by trying its sources in a fixed order: a bound universe, then the
     * JRCatalog bean, then the catalog name, then a universe bound inside the named report. It
     * returns true at the first source that works. On failure it leaves a message in addListener,
     * and for load errors it stores the exception in B. Runtime exceptions are not caught here, so
     * most callers wrap the call in their own try.
     */
    boolean B() {
        long curtime = System.currentTimeMillis();
        Timestamp ts = new Timestamp(curtime);

        String ldRpt = cacheLoadedReports();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, ldRpt + "load catatlog at@" + RegisterUDO);
        }

        /**** UDO ***/

        if (getEngineErrorCode != null) { // UDO reference
            // A bound universe already counts as the catalog, so nothing is loaded and clearMemory
            // is left as it is.
            return true;
        }
        if (getDisplayName != null) { // User Did it !
            JetUUniverse clear = clearMemory;
            clearMemory = getDisplayName.I();
            clearMemory.setSingleThread(createRSTExporter);
            if (clearMemory != null) {
                // The previous universe's memory is cleared only once a new one is in place.
                if (clear != null) {
                    clear.clearMem();
                }
                getDocumentTree = "";
                return true;
            }
        }
        if (RegisterUDO != null && !RegisterUDO.equals("")) {
            try {
                clearMemory = ReportTools.loadUniverse(RegisterUDO);
            } catch (Exception exp) {
                B = exp;
                exp.printStackTrace();
                return false;
            }

            long endtime = System.currentTimeMillis();
            ts = new Timestamp(endtime);

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, ldRpt + "SCHEDULE_LOADUNI, [ELAPSED]:" + (endtime - curtime) + "[ms]");
            }
            return true;
        }

        /**** Report Designs ***/

        if (QOIV != null && QOIV.length() > 0) {
            // Kept so it can be freed or restored, depending on whether the loaded report brings
            // its own universe.
            JetRptReportSet rs = getAvailableLocalesOfReport;
            try {
                if (exportToHtmlFile) {
                    // exportToHtmlFile only switches the third loadReportSet argument, and
                    // openReport() uses the same switch.
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, false, null);
                } else {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, true, null);
                }
            } catch (ReadFailureException exp) {
                B = exp;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
            if (JRLog.isTrace(6)) {
                JRLog.trace(6, ldRpt + "load catatlog by reportset@" + getAvailableLocalesOfReport);
            }
            if (getAvailableLocalesOfReport != null) {
                if (getAvailableLocalesOfReport.getBindUniverse() != null) { // if the report is bind to udo
                    // The report's bound universe becomes the engine's universe, so later calls
                    // return at the first check and getCatalog() returns it.
                    getEngineErrorCode = getAvailableLocalesOfReport.getBindUniverse();
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, ldRpt + "load catatlog by bind unv@" + getEngineErrorCode);
                    }
                    if (getEngineErrorCode != null) {
                        // Falls back to the report name when the universe has no full file name.
                        String reportName = getEngineErrorCode.getFullFileName() == null ? QOIV : getEngineErrorCode.getFullFileName();

                        getCurReport = CatalogKeyCreater.createCatalogKey(reportName);
                        if (JRLog.isTrace(6)) {
                            JRLog.trace(6, ldRpt + "load catatlog & catKey@" + reportName + "," + getCurReport);
                        }
                    }
                    // The earlier report set is freed only after the new one is kept.
                    if (rs != null) {
                        rs.free();
                    }
                    // Marks this report as already loaded, so openReport() will not load it a
                    // second time.
                    getAppletSize = QOIV;
                    return true;
                } else {
                    // A report without a bound universe is not kept. It is freed, the previous set
                    // is restored, and the method ends with the catalog-name message.
                    getAvailableLocalesOfReport.free();
                    getAvailableLocalesOfReport = rs;
                }
            }
        }
        addListener = "Please set catalog name first!";
        return false;
    }

    public JetUJDBCConnection getConnection() {
        return exportToExcelFile;
    }

    /******************** END LOAD CATALOG OPERATION *************************/
    /*************************************************************************/

    private boolean getDrivers = false;

    /**
     * True once UDO registration in openReport() succeeded or F() was called.
     */
    boolean D() {
        return getDrivers;
    }

    void F() {
        getDrivers = true;
    }

    /**
     * Loads the report named by QOIV against the current catalog, only when the name differs from
     * the last report loaded (getAppletSize). Returns false with a message in addListener on an
     * empty name, a failed catalog load or an unreadable report. The read error propagates instead
     * only when buildToken is true.
     */
    private boolean openReport() throws Exception {
        addFileQuery = false;
        long curtime = System.currentTimeMillis();
        Timestamp ts = new Timestamp(curtime);
        String ldRpt = cacheLoadedReports();
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, ldRpt + "load report at@" + ts);
        }
        if (QOIV.equals("")) {
            addListener = "Please set report name first!";
            return false;
        }
        if (!getAppletSize.equals(QOIV)) {
            // Runs only before the first report load. UDO registration reads udo.ini under
            // ReportEnv.libPath, and a failure is ignored and leaves getDrivers false.
            if (getAppletSize.equals("")) {
                try {
                    UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                    getDrivers = true;
                } catch (Exception e) {
                }
            }
            if (getCatalog() == null) {
                if (!B()) {
                    return false;
                }
            }
            try {
                if (exportToHtmlFile) {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, false, getCatalog());
                } else {
                    getAvailableLocalesOfReport = ReportTools.loadReportSet(QOIV, null, true, getCatalog());
                }
                getAvailableLocalesOfReport.setUniverse(getCatalog());
            } catch (ReadFailureException exp) {
                buildToken(exp);
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
            // Recorded only after success, so a failed load is tried again on the next call.
            getAppletSize = QOIV;
        }

        long endtime = System.currentTimeMillis();
        ts = new Timestamp(endtime);
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, ldRpt + "SCHEDULE_LOADRPTSET, [ELAPSED]:" + (endtime - curtime) + "[ms]");
        }

        return true;
    }

    /**
     * Universe bound through setUnvAndRpt or setUnvAndRptSet, or taken from a loaded report. When
     * non-null it overrides every other catalog source.
     */
    private JetUUniverse getEngineErrorCode = null;
    private JetRptReportPanel getError = null;

    /**
     * Binding a universe makes B() return true at once and getCatalog() return it. The catalog key
     * comes from its full file name. A null universe clears the binding but keeps the previous
     * key.
     */
    public void setUnvAndRpt(JetUUniverse unv, JetRptReportPanel rpt) {
        getEngineErrorCode = unv;
        getError = rpt;
        if (unv != null) {
            getCurReport = CatalogKeyCreater.createCatalogKey(unv.getFullFileName());
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setUnvAndRpt & catKey@" + unv + "," + rpt + "," + getCurReport);
        }
    }

    private JetRptReportSet getAvailableMediaTray = null;

    public void setUnvAndRptSet(JetUUniverse unv, JetRptReportSet set) {
        getEngineErrorCode = unv;
        getAvailableMediaTray = set;
        if (unv != null) {
            getCurReport = CatalogKeyCreater.createCatalogKey(unv.getFullFileName());
        }
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setUnvAndRpt & catKey@" + unv + "," + set + "," + getCurReport);
        }

        // getExportFormat is dereferenced without a check, so it must be set before this call. The
        // same holds for getSQL and the forwarding setConnection overloads.
        getExportFormat.I(set);
    }

    public JetUUniverse getUnv() {
        return getEngineErrorCode;
    }

    public JetUUniverse getUniverse() {
        // Returns the static current universe, independent of this engine's binding and catalog.
        return JetUUniverse.GetCurrentUniverse();
    }

    /**
     * Returns the bound universe first, otherwise getCurUniverse().
     */
    public JetUUniverse getCatalog() {
        JetUUniverse unvtoret;
        if (getEngineErrorCode != null) {
            unvtoret = getEngineErrorCode;
        } else {
            unvtoret = getCurUniverse();
        }
        return unvtoret;
    }

    public JetRptReportPanel getRpt() {
        return getError;
    }

    public EngineTools getEngineTools() {
        return new EngineTools(this);
    }

    /**
     * Logs the read error and records it in getDataSetLogic. It is rethrown only when buildToken
     * is true; otherwise the caller goes on to its own return false.
     */
    private void buildToken(Exception exp) throws Exception {
        if (JRLog.isError(2)) {
            JRLog.error(2, exp);
        }

        getDataSetLogic = exp;
        if (buildToken) {
            throw exp;
        }
    }

    /**
     * Name of the report last loaded successfully. "" means none yet, which also triggers UDO
     * registration in openReport().
     */
    private String getAppletSize = "";

    private boolean addFileQuery = false;
    private String changedVectorToHash = null;
    private String charValue = null;
    private String check = null;
    private String checkEnv = null;
    private Connection clear = null;
    private boolean clearMem = false;

    /**
     * Set sql connection  information
     *
     * @param userId - the agume of the userId
     * @param  password - the agume password of the sql server
     * @param  charValue - the agume charValue  of the sql server
     * @param  jndiDS - the agume JNDI Date Source of the sql server
     */
    public void setConnection(String userId, String password, String charValue, String jndiDS) {
        // The arguments are stored under other names: password goes to charValue, the charValue
        // argument to check, and jndiDS to checkEnv. The two-argument overload reuses charValue
        // and check for DSN and connection string, so what they hold depends on which overload ran
        // last.
        changedVectorToHash = userId;
        this.charValue = password;
        check = charValue;
        checkEnv = jndiDS;
        getExportFormat.setConnection(userId, password, charValue, jndiDS);
    }

    /**
     * Set sql connection  information
     *
     * @param DSN - the argume DSN of the sql server
     * @param  CS - the agume conn string  of the sql server
     */
    public void setConnection(String DSN, String CS) {
        charValue = DSN;
        check = CS;
        getExportFormat.setConnection(DSN, CS);
    }

    /**
     * Set sql connection  information
     *
     * @param userId - the agume of the userId
     * @param  password - the agume password of the sql server
     * @param  charValue - the agume charValue  of the sql server
     * @param  jndiDS - the agume JNDI Date Source of the sql server
     * @param  prepareCalcuFunct -  if prepared before calculate function
     */
    @Override
    public void setConnection(String userId, String password, String charValue, String jndiDS, boolean prepareCalcuFunct) {
        changedVectorToHash = userId;
        this.charValue = password;
        check = charValue;
        checkEnv = jndiDS;
        clearMem = prepareCalcuFunct;
        getExportFormat.setConnection(userId, password, charValue, jndiDS, prepareCalcuFunct);
    }

    /**
     * Set sql connection by connection
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  connConn - the argume connection iformation
     */
    public void setConnection(String jdbcDriver, Connection connConn) {
        getExportFormat.setConnection(jdbcDriver, connConn);
    }

    /**
     * Set sql connection by connection
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  connConn - the argume connection iformation
     * @param  p_prepareCalcuFunct - if the  prepare cacultae function
     */
    public void setConnection(String jdbcDriver, Connection connConn, boolean p_prepareCalcuFunct) {
        getExportFormat.setConnection(jdbcDriver, connConn, p_prepareCalcuFunct);
    }

    /**
     * Set sql connection  information
     *
     * @param value1 - the first connection value
     * @param value2 - the second connection value
     * @param value3 - the third connection value
     */
    public void setConnection(String value1, String value2, String value3) {
        getExportFormat.setConnection(value1, value2, value3);
    }

    /**
     * Set sql connection by connString
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  userID - the argu user id
     * @param   password - the argu passwrord
     * @param  connString - the connection string
     * @param SQLScriptDir - the argume  sql male dir
     */
    public void setConnection(String jdbcDriver, String userID, String password, String connString, String SQLScriptDir) {
        getExportFormat.setConnection(jdbcDriver, userID, password, connString, SQLScriptDir);
    }

    /**
     * Set sql connection by connString
     *
     * @param jdbcDriver - the argume  jdbc Driver
     * @param  userID - the argu user id
     * @param   password - the argu passwrord
     * @param  connString - the connection string
     * @param SQLScriptDir - the argume  sql male dir
     * @param  p_prepareCalcuFunct - the prepared build
     */
    public void setConnection(String jdbcDriver, String userID, String password, String connString, String SQLScriptDir, boolean p_prepareCalcuFunct) {
        getExportFormat.setConnection(jdbcDriver, userID, password, connString, SQLScriptDir, p_prepareCalcuFunct);
    }

    /**
     * Set sql connection by JNDI
     *
     * @param jndiDS - JNDI Date Source of the sql server
     * @param  jndiCntxt - JNDI Context of the sql server
     */
    public void setJNDIConnection(String jndiDS, String jndiCntxt, String jdbcDriver, String script) {
        getExportFormat.I(jndiDS, jndiCntxt, jdbcDriver, script);
    }

    public void setConnectionInfoProvider(ConnectionInfoProvider _p) {
        this.getAvailablePrinter = _p;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "@setConnectionInfoProvider@" + getAvailablePrinter);
        }
    }

    public ConnectionInfoProvider getConnectionInfoProvider() {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, toString() + "@getConnectionInfoProvider@" + getAvailablePrinter);
        }
        return getAvailablePrinter;
    }

    /**
     * Set sql connection by connector
     *
     * @param connector - the agume connector
     */
    public void setConnection(Connection connector) {
        // The connection is also kept in clear, while the overloads taking a driver name only
        // forward theirs.
        clear = connector;
        getExportFormat.setConnection(connector);
    }

    /**
     * Set sql connection
     *
     * @param connector - the agume connector
     * @param  prepareCalcuFunct -  if prepared before calculate function
     */
    @Override
    public void setConnection(Connection connector, boolean prepareCalcuFunct) {
        clear = connector;
        // Only this overload and the five-argument string one record prepareCalcuFunct in
        // clearMem.
        clearMem = prepareCalcuFunct;
        getExportFormat.setConnection(connector, prepareCalcuFunct);
    }

}
