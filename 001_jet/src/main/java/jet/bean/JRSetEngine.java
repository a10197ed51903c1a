/*
 * Drives a JRptSetEngine on behalf of its owning JREngine. It records connection and query
 * settings per data source, creates or reuses the set engine for the current report set, copies
 * the owning engine's settings into it, then initializes the view engines and runs, stops or frees
 * them. Connection setters only fill DynamicQueryInfo entries in queryInfos or the default entry;
 * applyEngineSettings copies the default into every catalog database entry and hands the whole
 * table to the set engine. Interactive runs go prepare, setType, beforeRun, initEngines, then
 * runReport. The schedule path calls initReportSetEngine or initBurstingReportSetEngine before
 * getReportEngineAPI, the exports and the saveRST, saveRSD or savePLSReportsetResult calls, and
 * ends with free. The fields setEngine and reportSet are shared by all paths, and lock guards the
 * thread priority and the schedule state.
 */
package jet.bean;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.ReportEnv;
import jet.controls.JetStringList;
import jet.cs.jacl.SecurityData;
import jet.dataengine.api.DataBlock;
import jet.dataengine.api.query.MappingNameBindInfo;
import jet.dataengine.api.query.SpecialFields;
import jet.datasource.InputStreamFactory;
import jet.datasource.JRExternalQueryRunner;
import jet.datastream.Communicator;
import jet.exception.EngingPreinitException;
import jet.exception.JREngineErrorException;
import jet.formula.ParamDesc;
import jet.ie.CLSInfo;
import jet.ie.ConvertToJCommunicator;
import jet.ie.IndexInfos;
import jet.ie.PRSDSaveControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.log.JRLoggingUtil;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptView;
import jet.reportLogic.objectInfo.bursting.BurstingSchema;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptOnDemandDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.IDynamicQueryInfoProvider;
import jet.rptservice.api.ParameterEnvAdapter;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.RawDataQueryCreator;
import jet.rptservice.api.ReportSetProvider;
import jet.rptservice.api.RuntimeEnv;
import jet.rptservice.api.ScheduleListener;
import jet.rptservice.api.exception.JRInteractionException;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.engine.JRSReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.impl.ParameterEnvAdapterImpl;
import jet.rptservice.impl.ReportSetParameterEnvInfo;
import jet.rptservice.pub.DynamicQueryInfo;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.pub.ParameterAdapter;
import jet.rptservice.pub.RSDBurstingInfo;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.DataTools;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.Tools;
import jet.security.PageACL;
import jet.security.PageFilter;
import jet.server.api.RptServerException;
import jet.server.api.SecurityContext;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.udo.UDOManager;
import jet.universe.JetUConnection;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLException;
import jet.universe.psql.RptPsqlQuery;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSResourceBundleManager;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;

/**
 * Locking is partial: only the thread-priority setter, applyEngineSettings' priority push, the
 * schedule init methods, free and ReportEngineAPIImpl.free take lock, and stopAllThreads uses this
 * object's own monitor instead. Every other method takes no lock, so callers must not run them
 * concurrently on one instance.
 */
public class JRSetEngine implements ReportSetEngineAPI {

    /**
     * Owning engine. Most settings are not copied when a setter is called; they are read from this
     * engine each time applyEngineSettings or syncSettings runs, so changes made on it before a
     * run still reach the set engine.
     */
    private JREngine jrEngine;
    /**
     * Report set in use. setReportSet can supply it, loadReportSet can load it lazily, and
     * prepareRsdInfo or prepareBursting can replace it. Every prepare method compares it with
     * setEngine.getReportSet() and discards the set engine when the two differ, so replacing this
     * field forces a new set engine on the next preparation.
     */
    private JetRptReportSet reportSet = null;
    /**
     * Null until a prepare method builds it, and null again after clearMem or free. Most public
     * accessors return null, false or nothing in that state instead of creating it; only the
     * prepare paths and getAvlGroupFields create it.
     */
    private JRptSetEngine setEngine = null;
    /**
     * Per-source query settings keyed by exact, case-sensitive data source or dataset name. The
     * table is created lazily by applyQueryInfos or queryInfo(String) and is passed to the set
     * engine as a whole in applyEngineSettings, so entries added after that call only take effect
     * at the next settings pass.
     */
    private Hashtable queryInfos = null;
    /**
     * Settings given without a data source name. The entry is never stored in queryInfos itself;
     * applyQueryInfos only uses it as a template copied into the entry of each catalog database.
     * While it stays null, applyQueryInfos does nothing.
     */
    private DynamicQueryInfo defaultQueryInfo = null;
    /**
     * Passed to setEngine.setType before every run. ignoreToken treats 1 and 2 as token-free runs;
     * prepareLink sets 1 and prepareMasterDetail sets 2, so those child runs neither register nor
     * hand over the owning engine's token.
     */
    private int runType = 0;

    private SecurityContext securityContext = null;
    /**
     * Static, so one value is shared by every instance. setSecurityData also forwards it to
     * JRptSetEngine's own static setter, and applyEngineSettings pushes it again before each run.
     * It is also used for the page ACL lookups in getCommunicator.
     */
    private static SecurityData securityData = null;
    /**
     * Forwarded by applyEngineSettings to setOnDemandReport; getCommunicator later asks the set
     * engine for the same flag when it decides whether to hand the communicator to the owning
     * engine.
     */
    private boolean onDemand = false;
    /**
     * Reference to the set given through setReportSet. clearMem frees reportSet only when it
     * differs from this reference, so a set supplied from outside is never freed here, while one
     * loaded by loadReportSet is.
     */
    private JetRptReportSet initialReportSet = null;
    /**
     * Becomes true once a getParameters call returns a non-empty vector, and no method here sets
     * it back. checkParseTemplate then treats the template as needing parsing for every later run
     * of this instance.
     */
    private boolean parametersLoaded = false;
    /**
     * Starts at 2, and checkParseTemplate returns true at once for that value. setRunLevel can
     * lower it, and checkParseTemplate raises it back to 2 when the catalog applies cross
     * references. The value goes with clearMap to each setEngine.runReport call.
     */
    private int runLevel = 2;
    private Map clearMap;
    /**
     * Read and written only while holding lock, together with the push to setEngine, so a priority
     * set during engine creation is not lost between the store and the push.
     */
    private int threadPriority = Thread.NORM_PRIORITY;
    /**
     * Monitor for threadPriority and the schedule state (exporters, savers, names). It is held
     * across the whole of initReportSetEngine, so those calls are serialized per instance.
     */
    private Object lock = new Object();

    public JRSetEngine(JREngine engine) {
        jrEngine = engine;
    }


    JRptSetEngine getSetEngine() {
        return setEngine;
    }

    /**
     * Also records the set as initialReportSet, which marks it as supplied from outside. clearMem
     * will not free it, even after a later load has replaced reportSet.
     */
    void setReportSet(JetRptReportSet reportSet) {
        this.reportSet = reportSet;
        initialReportSet = this.reportSet;
    }

    /**
     * Takes the name from the loaded report set, or from the owning engine when no set is loaded.
     * The suffix test is case-sensitive, so "a.wls" gives true and "a.WLS" false; a null name
     * gives false.
     */
    boolean isWls() {
        boolean l_bRet = false;
        String rptName = null;
        if (reportSet != null)
            rptName = reportSet.getFullFileName();
        else
            rptName = jrEngine.getReportName();

        if (rptName != null && rptName.endsWith(".wls"))
            l_bRet = true;

        return l_bRet;
    }

    String reportName() {
        return jrEngine.getReportName();
    }


    void setRunType(int i) {
        runType = i;
    }

    int getRunType() {
        return runType;
    }

    void setSecurityContext(SecurityContext context) {
        securityContext = context;
    }


    /**
     * Static and applied to JRptSetEngine immediately. applyEngineSettings repeats the push on
     * every run, so a value set here between runs is also seen by engines created later.
     */
    static void setSecurityData(SecurityData data) {
        securityData = data;
        JRptSetEngine.setSecurityData(data);
    }

    private boolean isDhtml() {
        return jrEngine.isDHTML();
    }

    /**
     * Creates the default entry on first use. It is shared by every setter that takes no data
     * source name, so successive calls to those setters add to one object instead of replacing it.
     */
    private DynamicQueryInfo queryInfo() {
        if (defaultQueryInfo == null) {
            defaultQueryInfo = new DynamicQueryInfo();
        }
        return defaultQueryInfo;
    }

    /**
     * Runs from applyEngineSettings just before the table is handed to the set engine. For each
     * database name of the owning engine's catalog it creates a missing entry, then copies the
     * fields that belong to the default's query type. Copied fields overwrite the per-source
     * values: with a type 5 default whose URL is u, a source "A" given URL x through setConnection
     * ends with URL u. Sources that are not catalog databases keep their own settings.
     */
    private void applyQueryInfos() {
        if (defaultQueryInfo == null)
            return;

        // The catalog must already be loaded here. The prepare methods make sure of this before
        // they reach applyEngineSettings.
        Vector databaseNames = jrEngine.getCatalog().getAllDatabaseNames();
        DynamicQueryInfo info;
        String dbName;
        if (queryInfos == null)
            queryInfos = new Hashtable();
        // Entries are matched by the exact catalog database name, so settings recorded under a
        // differently cased name stay in a separate entry that nothing here fills from the
        // default.
        for (int n = 0; n < databaseNames.size(); n++) {
            dbName = (String) databaseNames.get(n);
            info = (DynamicQueryInfo) queryInfos.get(dbName);
            if (info == null) {
                info = new DynamicQueryInfo();
                queryInfos.put(dbName, info);
            }
            // copy the default query settings according to the query type
            switch (defaultQueryInfo.getQueryType()) {
                case 5:
                    info.setUrl(defaultQueryInfo.getUrl());
                    info.setJdbcDriver(defaultQueryInfo.getJdbcDriver());
                    info.setUserId(defaultQueryInfo.getUserId());
                    info.setPassword(defaultQueryInfo.getPassword());
                    info.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                    break;
                case 0:
                    info.setResultSet(defaultQueryInfo.getResultSet());
                    info.setBindInfos(defaultQueryInfo.getBindInfos());
                    info.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                    break;
                case 1:
                    info.setExternalQueryRunner(defaultQueryInfo
                            .getExternalQueryRunner());
                    info.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                    break;
                case 3:
                    info.setSqlStatment(defaultQueryInfo.getSqlStatment());
                    info.setFetchSupportInfo(defaultQueryInfo.isFetchSupportInfo());
                    break;
                // A live connection on the default takes precedence. Only when it has none are its
                // connection properties copied, so this branch never hands an entry both from the
                // default.
                case 4:
                    Connection conn = defaultQueryInfo.getConnection();
                    info.setFetchSupportInfo(defaultQueryInfo
                            .isFetchSupportInfo());
                    if (conn != null)
                        info.setConnection(conn);
                    else
                        info.setConnectionInfo(defaultQueryInfo.getConnectionInfo());
                    break;
                // For any other query type nothing is copied, and an entry created above for it
                // stays empty.
                default:
                    break;
            }

        }
    }


    /**
     * A null or empty name returns the default entry, which is not put in the table, so
     * queryInfo("") and queryInfo() give the same object. Any other name gets or creates its own
     * entry. Keys are case-sensitive, so "Sales" and "sales" are two entries.
     */
    private DynamicQueryInfo queryInfo(String datasourceName) {
        if (queryInfos == null) {
            queryInfos = new Hashtable();
        }

        DynamicQueryInfo queryInfo = null;
        if (datasourceName == null || datasourceName.length() <= 0) {
            queryInfo = queryInfo();
        } else {
            queryInfo = (DynamicQueryInfo) queryInfos.get(datasourceName);
            if (queryInfo == null) {
                queryInfo = new DynamicQueryInfo();
                queryInfos.put(datasourceName, queryInfo);
            }
        }
        return queryInfo;
    }

    /**
     * get user info according to the db name setted in report template (cat file)
     *
     * @param strDbName String DB name
     * @return Properties
     */
    Properties connectionInfo(String strDbName) {
        JetUConnection dbConn;

        // Returns null when the owning engine has no connection info provider, no catalog can be
        // had, the database has no connection, or the remote lookup fails. The RemoteException is
        // logged at level 5 and not thrown, so callers see only a null.
        ConnectionInfoProvider provider = jrEngine.getConnectionInfoProvider();
        Properties conInfo = null;

        if (provider != null) {
            // When no catalog is loaded yet, B() is called and the catalog is read again
            // afterwards. A still-missing catalog makes the method return null.
            if (jrEngine.getCatalog() == null)
                jrEngine.B();

            JetUUniverse curCat = jrEngine.getCatalog();
            if (curCat != null) {
                // The lookup key handed to the provider is the connection's resource name, not the
                // database name given by the caller. getDatabase must find strDbName, since its
                // result is dereferenced directly.
                dbConn = curCat.getDatabase(strDbName).getConnection();
                if (dbConn != null) {
                    String strCon = dbConn.getResourceName();
                    try {
                        conInfo = provider.getConnectionInfo(strCon);
                    } catch (RemoteException ex) {
                        JRLog.error(5, ex);
                    }
                }
            }
        }
        return conInfo;
    }

    /**
     * Stores the four values under the jrs.* keys as connection properties of the named source, or
     * of the default entry for a null or empty name, replacing any properties set there before.
     * Properties rejects null values, so each string must be non-null.
     */
    void setJndiInfo(String strDBName, String strJnidName,
                     String strDsUserName, String strDsPswd) {
        DynamicQueryInfo info = queryInfo(strDBName);

        Properties conInfo = new Properties();
        conInfo.put("jrs.catalog_connection_type", "JNDI");
        conInfo.put("jrs.ds_user", strDsUserName);
        conInfo.put("jrs.ds_pswd", strDsPswd);
        conInfo.put("jrs.jndi_datasource", strJnidName);

        info.setConnectionInfo(conInfo);
    }

    // JREngine.setJNDIConnection hands these on; no other method of this class takes a JNDI context, a JDBC driver
    // and a script, so they are kept here as given.
    private String jndiDS, jndiContext, jndiJdbcDriver, jndiScript;

    void setJNDIConnection(String jndiDS, String jndiCntxt, String jdbcDriver, String script) {
        this.jndiDS = jndiDS;
        this.jndiContext = jndiCntxt;
        this.jndiJdbcDriver = jdbcDriver;
        this.jndiScript = script;
    }

    /**
     * -1 until setSortMemorySize is called. The value is pushed to the set engine on each settings
     * pass and again after link and master-detail preparation.
     */
    private int sortMemorySize = -1;
    /**
     * An explicit provider set through setReportSetProvider. While it is null,
     * resolveReportSetProvider falls back to the owning engine's M() on every call.
     */
    private ReportSetProvider reportSetProvider;

    /**
     * Forwarded at once when an engine exists and kept for engines created later, because
     * applyEngineSettings and syncSettings push the stored value again.
     */
    public void setSortMemorySize(int sortMemSize) {
        sortMemorySize = sortMemSize;
        if (setEngine != null)
            setEngine.setSortMemorySize(sortMemorySize);
    }

    public int getSortMemorySize() {
        return sortMemorySize;
    }

    /**
     * The setConnection overloads only record values in a DynamicQueryInfo. Nothing reaches the
     * set engine until the next applyEngineSettings, so calling them after a run has started
     * affects only later runs.
     */
    void setConnection(String strDbName, Connection conn) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():datasourceName=" + strDbName + ",userDbConnection=" + conn);
        queryInfo(strDbName).setConnection(conn);
    }


    void setConnectionInfo(String strDbName, Properties proInfo) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():datasourceName=" + strDbName + ",Properties=" + proInfo);
        queryInfo(strDbName).setConnectionInfo(proInfo);
    }

    /**
     * Sets the connection on the default entry. At the settings pass applyQueryInfos copies it
     * into every catalog database entry, but only if the default's query type is the connection
     * type.
     */
    void setConnection(Connection userDbConnection) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():userDbConnection=" + userDbConnection);
        queryInfo().setConnection(userDbConnection);
    }

    /**
     * Same as the two-argument form, but also records whether support information is fetched for
     * this source.
     */
    void setConnection(String strDbName, Connection conn, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():datasourceName=" + strDbName + ",userDbConnection=" + conn + ",fetchSupportInfo=" + fetchSupportInfo);
        DynamicQueryInfo info = queryInfo(strDbName);
        info.setConnection(conn);
        info.setFetchSupportInfo(fetchSupportInfo);
    }

    void setConnection(Connection userDbConnection, boolean fetchSupportInfo) {
        DynamicQueryInfo info = queryInfo();
        info.setConnection(userDbConnection);
        info.setFetchSupportInfo(fetchSupportInfo);
    }

    /**
     * Changes only user id and password. URL, driver and connection already stored for the source
     * stay as they are, so this can be combined with an earlier URL-only setup.
     */
    void setConnection(String strDbName, String strUID, String strPSWD) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():datasourceName=" + strDbName + ",strUID=" + strUID + ",strPSWD=***");
        DynamicQueryInfo info = queryInfo(strDbName);
        info.setUserId(strUID);
        info.setPassword(strPSWD);
    }

    void setConnection(String strUID, String strPSWD) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():strUID=" + strUID + ",strPSWD=***");
        DynamicQueryInfo info = queryInfo();
        info.setUserId(strUID);
        info.setPassword(strPSWD);
    }

    /**
     * Sets URL, credentials and driver on the named entry, or on the default entry when the name
     * is null or empty.
     */
    void setConnection(String strDbName, String strURL, String strUID, String strPSWD,
                       String jdbcDriver) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():datasourceName=" + strDbName + ",strUID=" + strUID + ",strPSWD=***");
        DynamicQueryInfo info = queryInfo(strDbName);
        info.setUrl(strURL);
        info.setUserId(strUID);
        info.setPassword(strPSWD);
        info.setJdbcDriver(jdbcDriver);
    }

    void setConnection(String strURL, String strUID, String strPSWD,
                       String jdbcDriver) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" + ",strJdbcDriver=" + jdbcDriver);
        DynamicQueryInfo info = queryInfo();
        info.setUrl(strURL);
        info.setUserId(strUID);
        info.setPassword(strPSWD);
        info.setJdbcDriver(jdbcDriver);
    }

    void setConnection(String strDbName, String strURL, String strUID,
                       String strPSWD, String jdbcDriver, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():dataSourceName=" + strDbName + ",strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" + ",strJdbcDriver=" + jdbcDriver + ",fetchSupportInfo=" + fetchSupportInfo);
        DynamicQueryInfo info = queryInfo(strDbName);
        info.setUrl(strURL);
        info.setUserId(strUID);
        info.setPassword(strPSWD);
        info.setJdbcDriver(jdbcDriver);
        info.setFetchSupportInfo(fetchSupportInfo);
    }

    /**
     * Unlike the named-source form, a call whose four strings are all null or empty is ignored
     * completely, so the fetch-support flag is not recorded either. For example ("", null, "",
     * null, true) leaves the default entry unchanged.
     */
    void setConnection(String strURL, String strUID, String strPSWD,
                       String jdbcDriver, boolean fetchSupportInfo) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setConnection():strURL=" + strURL + ",strUID=" + strUID + ",strPSWD=***" + ",strJdbcDriver=" + jdbcDriver + ",fetchSupportInfo=" + fetchSupportInfo);

        if (strURL == null || strURL.length() == 0) {
            if (strUID == null || strUID.length() == 0) {
                if (strPSWD == null || strPSWD.length() == 0) {
                    if (jdbcDriver == null || jdbcDriver.length() == 0) {
                        return;
                    }
                }
            }
        }

        DynamicQueryInfo info = queryInfo();
        info.setUrl(strURL);
        info.setUserId(strUID);
        info.setPassword(strPSWD);
        info.setJdbcDriver(jdbcDriver);
        info.setFetchSupportInfo(fetchSupportInfo);
    }

    /**
     * Changes only the flag of the default entry; per-source flags receive it through
     * applyQueryInfos for the query types that copy it.
     */
    void setFetchSupport(boolean fetchSupportInfo) {
        queryInfo().setFetchSupportInfo(fetchSupportInfo);
    }

    /**
     * Goes to the default entry. Named sources receive it only through the copy made by
     * applyQueryInfos when the default's type is 0, together with the bind infos.
     */
    void setUserResultSet(ResultSet userResultSet) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setUserResultSet():userResultSet=" + userResultSet);
        queryInfo().setResultSet(userResultSet);
    }

    /**
     * The runner stored on the default entry reaches catalog databases through applyQueryInfos
     * when the default's query type is 1.
     */
    void setExternalQueryRunner(JRExternalQueryRunner ueqRunner) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setExternalQueryRunner():ueqRunner=" + ueqRunner);
        queryInfo().setExternalQueryRunner(ueqRunner);
    }

    void setExternalQueryRunner(String datasourceName,
                                JRExternalQueryRunner ueqRunner) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setExternalQueryRunner():dataSourceName=" + datasourceName + ",ueqRunner=" + ueqRunner);
        queryInfo(datasourceName).setExternalQueryRunner(ueqRunner);
    }

    /**
     * The store and the push happen under lock so that a concurrent applyEngineSettings never
     * pushes an older priority to a newly created engine. Without an engine the value is only
     * kept.
     */
    void setThreadPriority(int thPr) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setThreadPriority():threadPriority=" + thPr);
        synchronized (lock) {
            this.threadPriority = thPr;
            if (setEngine != null) {
                setEngine.setThreadPriority(threadPriority);
            }
        }
    }

    void setOnDemand(boolean onDemand) {
        this.onDemand = onDemand;
    }

    /**
     * Apply where condition for data sources to SetEngine.
     */
    private void applyWhereClauses() {
        // Both tables are read as data source name to a table of key to string. A "default" key,
        // in any case, at both levels selects the global setter; any other pair goes to the
        // per-source setter. Example: {"Default": {"default": "w1", "v2": "w2"}} gives
        // setWhereName("w1") and setWhereName("Default", "v2", "w2"), with the outer key passed
        // unchanged.
        Hashtable whereClauses = jrEngine.G();
        Hashtable wherePortions = jrEngine.E();
        Enumeration keys = null;
        String dataSourceName = null;
        Enumeration viewKeys = null;
        String viewKey = null;
        Hashtable inner = null;

        // Every value of the outer table must be a Hashtable, since it is cast and enumerated
        // without a check.
        if (whereClauses != null) {
            keys = whereClauses.keys();
            while (keys.hasMoreElements()) {
                dataSourceName = (String) keys.nextElement();
                inner = (Hashtable) whereClauses.get(dataSourceName);
                if (dataSourceName.equalsIgnoreCase("default")) {
                    viewKeys = inner.keys();
                    while (viewKeys.hasMoreElements()) {
                        viewKey = (String) viewKeys.nextElement();
                        if (viewKey.equalsIgnoreCase("default"))
                            setEngine.setWhereName((String) inner.get(viewKey));
                        else
                            setEngine.setWhereName(dataSourceName, viewKey, (String) inner.get(viewKey));
                    }
                } else {
                    viewKeys = inner.keys();
                    while (viewKeys.hasMoreElements()) {
                        viewKey = (String) viewKeys.nextElement();
                        setEngine.setWhereName(dataSourceName,
                                viewKey, (String) inner.get(viewKey));
                    }
                }
            }
        }

        // Where portions follow exactly the same key rules as the where names above, but go to the
        // setWherePortion overloads.
        if (wherePortions != null) {
            keys = wherePortions.keys();
            while (keys.hasMoreElements()) {
                dataSourceName = (String) keys.nextElement();
                inner = (Hashtable) wherePortions.get(dataSourceName);
                if (dataSourceName.equalsIgnoreCase("default")) {
                    viewKeys = inner.keys();
                    while (viewKeys.hasMoreElements()) {
                        viewKey = (String) viewKeys.nextElement();
                        if (viewKey.equalsIgnoreCase("default"))
                            setEngine.setWherePortion((String) inner.get(viewKey));
                        else
                            setEngine.setWherePortion(dataSourceName,
                                    viewKey, (String) inner.get(viewKey));
                    }
                } else {
                    viewKeys = inner.keys();
                    while (viewKeys.hasMoreElements()) {
                        viewKey = (String) viewKeys.nextElement();
                        setEngine.setWherePortion(dataSourceName,
                                viewKey, (String) inner.get(viewKey));
                    }
                }
            }
        }
    }


    /**
     * For each catalog database this asks the provider through connectionInfo and stores any
     * non-null result as that source's connection properties. The result replaces properties given
     * earlier through setConnectionInfo or setJndiInfo. When no catalog is loaded, nothing
     * happens.
     */
    private void setJndiConnection() {
        if (jrEngine.getCatalog() != null) {
            Vector allDBNames = jrEngine.getCatalog().getAllDatabaseNames();
            String s;
            Properties conInfo = null;
            for (int i = 0; i < allDBNames.size(); i++) {
                s = (String) allDBNames.get(i);
                conInfo = connectionInfo(s);
                if (JRLog.isTrace(6))
                    JRLog.trace(6, this.toString() + "setJndiConnection():datasourceName is " + s + "@conInfo is @" + conInfo);
                if (conInfo != null)
                    setConnectionInfo(s, conInfo);
            }
        }
    }

    /**
     * Pushes the owning engine's current settings and this object's recorded state into setEngine,
     * which must be non-null. It runs on every prepare path, including engine reuse, and again at
     * the start of initEngines, so one run usually passes through it twice.
     */
    private void applyEngineSettings() {
        // The priority is read under the same lock that setThreadPriority writes under.
        synchronized (lock) {
            this.setEngine.setThreadPriority(threadPriority);
        }

        // When D() returns false, the UDO definitions in udo.ini under the library path are
        // registered and F() is called. Any failure is only logged at level 3, and preparation
        // goes on without them.
        if (jrEngine.D() == false)
        {
            try {
                UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                jrEngine.F();
            } catch (Exception ex) {
                if (JRLog.isError(3))
                    JRLog.error(3, ex);
            }
        }

        // Each schedule listener of the owning engine is registered on the set engine; on a reused
        // engine this happens again on every pass.
        Vector vListeners = jrEngine.getScheduleListeners();
        if (vListeners != null) {
            for (int i = 0; i < vListeners.size(); i++) {
                this.setEngine.setScheduleListener((ScheduleListener)
                        vListeners.get(i));
            }
        }

        this.setEngine.setParamValues(jrEngine.getParamValues());
        this.setEngine.setParamFile(jrEngine.getParamFile());
        this.setEngine.setParamProperty(jrEngine.getParamProperties());

        this.setEngine.setSingleThread(jrEngine.getSingleThread());
        // Order matters: setJndiConnection first stores provider properties per database, then
        // applyQueryInfos may overwrite them from the default entry (type 4 without a connection),
        // and only then is the table handed over.
        setJndiConnection();
        applyQueryInfos();
        this.setEngine.setDynamicQueryInfo(queryInfos);
        this.setEngine.setSecurityContext(securityContext);
        // resolveReportSetProvider is asked anew on each pass, so a provider set on this object
        // after preparation is picked up by the next run.
        this.setEngine.setReportSetProvider(resolveReportSetProvider());
        JRptSetEngine.setSecurityData(securityData);


        // Server info is passed only when present; a value pushed earlier stays on the set engine
        // when the owning engine later has none.
        if (jrEngine.getServerInfo() != null) {
            this.setEngine.setServerInfo(jrEngine.getServerInfo());
        }
        this.setEngine.setIsDHTML(isDhtml());
        this.setEngine.setDhtmlInteract(jrEngine.isDhtmlInteract());
        this.setEngine.setPipe(jrEngine.A());
        this.setEngine.setLimitedRecNum(jrEngine.getLimitedRecNum());
        // The NLS bundle is reloaded for the report name and the parameter's locale on every pass.
        // An IOException is logged at level 5, and the parameter is passed on with whatever bundle
        // it already had.
        NLSApplyParam param = jrEngine.getNLSApplyParamInfo();
        try {
            param.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(jrEngine.getReportName(), param == null ? null : param.getLocale(), null));
        } catch (IOException ioe) {
            JRLog.error(5, ioe);
        }

        this.setEngine.setNLSParam(param);
        this.setEngine.setUserName(jrEngine.getSID());
        this.setEngine.setOnDemandReport(onDemand);
        // The modified-date system variable comes from the catalog file, or from the report file
        // when no catalog name is set. File.lastModified returns 0 for a missing file, so the date
        // is then the epoch.
        String path = jrEngine.getCatName();
        if (path == null || path.length() == 0) {
            path = jrEngine.getReportName();
        }
        File cat = new File(path);
        this.setEngine.getSysVariable().setModifiedDate(new Date(cat
                .lastModified()));

        this.setEngine.setAllowFFP(jrEngine.isAllowFFP());

        this.setEngine.setLocale(jrEngine.getLocale());

        this.setEngine.setEncoding(jrEngine.getEncoding());

        this.setEngine.setClientName(jrEngine.getClientName());

        this.setEngine.setTimeZone(jrEngine.getTimeZone());


        int sz = jrEngine.getDataDriver() == null ? 0 : 1;
        if (sz > 0) {
            if (jrEngine.I != null) {
                sz = jrEngine.I.size();

                Iterator iter = jrEngine.I.keySet().iterator();
                String key;
                String value;

                for (int i = 0; i < sz; i++) {
                    key = (String) iter.next();
                    value = (String) jrEngine.I.get(key);
                    this.setEngine.setDataDriver(key, value);
                }
            } else {
                this.setEngine.setDataDriver(jrEngine.getDataDriver());
            }
        }

        this.setEngine.setConvertEncoding(jrEngine.getConvertFromEncoding(),
                                          jrEngine.getConvertToEncoding());

        // Where names and portions are reapplied on every pass, so values changed on the owning
        // engine between runs take effect.
        applyWhereClauses();

        // The listener status is cleared before the owning engine's error listener is added, so
        // errors from an earlier run do not carry over.
        jrEngine.clearErrorListenerStatus();

        this.setEngine.addEngineListener(jrEngine.getErrorListener());


        // Stream factories are registered last among the data settings, after the where clauses
        // and before the pipeline flag.
        registerDataSources();

        this.setEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());

        this.setEngine.setSortMemorySize(sortMemorySize);
        // Key, UID and caller id are set on every pass; prepareLink and prepareMasterDetail set
        // them once more after their own preparation.
        this.setEngine.setKey(jrEngine.getKey());
        this.setEngine.setUID(jrEngine.getUID());
        this.setEngine.setCallerId(jrEngine.I());
    }

    /**
     * Collects the distinct data source names used by the data containers of every view of the
     * reports chosen by scope: 0 the current report, 1 the opened reports, 2 all reports. An
     * unknown scope returns null, and a null report set returns an empty array. Names keep
     * first-seen order, so two views using "db1" and one using "db2" give ["db1", "db2"].
     */
    private String[] getAllDataSource(int nEstablishScope, JetRptReportSet rptSet) {
        //engine scope
        final int SCOPE_CURRENT_DATASET = 0; //current dataset
        final int SCOPE_OPENED_DATASET = 1; //datasets in all opened reports
        final int SCOPE_ALL_DATASET = 2; //datasets in all reports
        String[] dataSourceNames = new String[0] ;
        String[] reportNames = null;
        String[][] reportViewNames = null;
        Vector vDataSrc = new Vector();

        if (rptSet != null) {
            switch (nEstablishScope) {
                case SCOPE_CURRENT_DATASET: {
                    reportNames = new String[1];
                    reportNames[0] = rptSet.getCurReportId();
                    reportViewNames = new String[1][];
                    reportViewNames[0] = rptSet.getReport(reportNames[0]).getViews().getAllViewNames();
                    break;
                }
                case SCOPE_OPENED_DATASET: {
                    reportNames = rptSet.getOpenedRptNames();
                    reportViewNames = new String[reportNames.length][];
                    for (int i = 0; i < reportNames.length; i++)
                        reportViewNames[i] = rptSet.getReport(reportNames[i]).getViews().getAllViewNames();
                    break;
                }
                case SCOPE_ALL_DATASET: {
                    reportNames = rptSet.getAllReportsName();
                    reportViewNames = new String[reportNames.length][];
                    for (int i = 0; i < reportNames.length; i++)
                        reportViewNames[i] = rptSet.getReport(reportNames[i]).getViews().getAllViewNames();
                    break;
                }
                default:
                    return (null);
            }

            // Containers with no data source name are skipped, and duplicates across reports and
            // views are removed with a linear contains check.
            for (int i = 0; i < reportNames.length; i++)
                for (int j = 0; j < reportViewNames[i].length; j++) {
                    JetRptReport jrpt = rptSet.getReportView(reportNames[i],reportViewNames[i][j] );
                    Vector curRslst = ObjectLogicFactory.getReportSetLogic().getDataContainers(jrpt);
                    for (int n = 0; n < curRslst.size(); n++) {
                        String strDataSource = ReportTools.
                                             getDataSourceName((JetRptDataContainer)curRslst.elementAt(n));
                        if (strDataSource != null && !vDataSrc.contains(strDataSource))
                            vDataSrc.add(strDataSource);
                     }
                 }
            dataSourceNames = new String[vDataSrc.size()];
            vDataSrc.copyInto(dataSourceNames);
        }
        return dataSourceNames;
    }


    /**
     * Nothing is registered unless at least one of the collections returned by K() and L() is
     * non-empty. Otherwise data source names are taken from every dataset of the report set, and
     * for each distinct name an XML stream factory and the HDS stream factories are looked up.
     * Registration errors are passed to the owning engine and the loop goes on with the next
     * source.
     */
    private void registerDataSources() {
        if (jrEngine.K() == null || jrEngine.K().isEmpty()) {
            if (jrEngine.L() == null || jrEngine.L().isEmpty()) {
                //no stream factories to register
                return;
            }
        }


        // reportSet must be loaded here; applyEngineSettings is only reached after the prepare
        // methods have loaded or received it.
        DataSet[] sets = reportSet.getAllDataSet();
        //get all datasources
        Vector vDatasourceName = new Vector();
        if (sets != null) {
            String dataSourceName = null;
            for (int i = 0; i < sets.length; i++) {
                dataSourceName = sets[i].getDataSourceName();
                if (!vDatasourceName.contains(dataSourceName)) {
                    vDatasourceName.add(dataSourceName);
                }
            }
            int sz = vDatasourceName.size();
            String thisDsName = null;
            InputStreamFactory isf = null;
            // For each distinct name, the XML factory is looked up by name alone, while HDS
            // factories are looked up per HDS dataset.
            for (int i = 0; i < sz; i++)
            {
                // 1) for xml
                thisDsName = (String) vDatasourceName.get(i);
                isf = jrEngine.getXmlStreamFactory(thisDsName);
                if (isf != null) //set to engine.....
                {
                    try {
                        this.setEngine.setStreamFactory(thisDsName, isf);
                    } catch (JRScheduleException jEx) {
                        jrEngine.I(jEx);
                    }
                }

                // 2) for hds
                for (int j = 0; j < sets.length; j++) {
                    if (sets[j].isHDS()) {
                        isf = jrEngine.getHDSStreamFactory(thisDsName, sets[j].getQueryName());
                        if (isf != null) {
                            //set to engine.....
                            try {
                                this.setEngine.setStreamFactory(thisDsName, sets[j].getQueryName(), isf);
                            } catch (JRScheduleException jEx) {
                                jrEngine.I(jEx);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reduced settings pass used by prepareRsdInfo and prepareBursting right after they create an
     * engine. It skips thread priority, listeners, parameters, query infos, security, NLS, data
     * drivers, where clauses and stream factories; the later initEngines call in the RSD and
     * bursting run paths supplies those through applyEngineSettings.
     */
    private void syncSettings() {
        if (jrEngine.D() == false)
        {
            try {
                UDOManager.RegisterUDO(ReportEnv.libPath + "udo.ini");
                jrEngine.F();
            } catch (Exception ex) {
                if (JRLog.isError(3))
                    JRLog.error(3, ex);
            }
        }

        this.setEngine.setSingleThread(jrEngine.getSingleThread());
        this.setEngine.setUserName(jrEngine.getSID());
        String path = jrEngine.getCatName();
        if (path == null || path.length() == 0) {
            path = jrEngine.getReportName();
        }
        File cat = new File(path);
        this.setEngine.getSysVariable().setModifiedDate(new Date(cat
                .lastModified()));

        this.setEngine.setLocale(jrEngine.getLocale());

        this.setEngine.setEncoding(jrEngine.getEncoding());
        this.setEngine.setTimeZone(jrEngine.getTimeZone());

        this.setEngine.setReportSetProvider(resolveReportSetProvider());

        if (jrEngine.getServerInfo() != null) {
            this.setEngine.setServerInfo(jrEngine.getServerInfo());
        }
        this.setEngine.setIsDHTML(isDhtml());
        this.setEngine.setDhtmlInteract(jrEngine.isDhtmlInteract());
        this.setEngine.setPipe(jrEngine.A());

        jrEngine.clearErrorListenerStatus();

        this.setEngine.addEngineListener(jrEngine.getErrorListener());
        this.setEngine.setIsDhtmlPipeline(jrEngine.isDHtmlPipe());

        this.setEngine.setSortMemorySize(sortMemorySize);
    }

    /**
     * Loads the report set named by the owning engine with its current catalog, passing false as
     * the third argument for DHTML and true otherwise. On failure the exception goes to the owning
     * engine, false is returned and reportSet keeps its previous value. On success the catalog is
     * also attached to the new set as its universe.
     */
    private boolean loadReportSet() {
        //-----------------------------record report-set loading start time
        long l_lLastTime = System.currentTimeMillis();
        java.sql.Timestamp l_LastTimestamp = new java.sql.Timestamp(l_lLastTime);
        String prompt = this.toString() + '@';
        if (JRLog.isTrace(6))
            JRLog.trace(6, prompt + "load reportset at@" + l_LastTimestamp);

        try {
            if (isDhtml()) {
                reportSet = ReportTools.loadReportSet(reportName(), null, false, jrEngine.getCatalog());
            } else {
                reportSet = ReportTools.loadReportSet(reportName(), null, true, jrEngine.getCatalog());
            }
        } catch (Exception ex) {
            jrEngine.I(ex);
            return false;
        }

        //-----------------------------record report-set loading end time
        long l_lCurTime = System.currentTimeMillis();
        java.sql.Timestamp l_CurTimestamp = new java.sql.Timestamp(l_lCurTime);

        // The load time is traced at level 4 as the elapsed milliseconds between the two
        // timestamps taken around the load.
        if (JRLog.isTrace(4))
            JRLog.trace(4, prompt + "SCHEDULE_LOADRPTSET, [ELAPSED]:" + (l_lCurTime - l_lLastTime) + "[ms]");

        this.reportSet.setUniverse(jrEngine.getCatalog());

        return true;
    }

    /**
     * Level 1 over the opened reports and their opened views; runReport() uses it after beforeRun.
     */
    private void initLevel(int level) throws JRScheduleException {
        initEngine(level, 1);
    }

    /**
     * rptStatus selects the reports and, per report, the views: 0 gives the current report with
     * its current view, 1 the opened reports with their opened views, and 2 all reports with all
     * views. Example: status 0 with current report "R" viewing "V" gives names ["R"] and views
     * [["V"]]. Views without an engine are given the style group and prepared first, then
     * initEngines runs at the requested level.
     */
    private void initEngine(int level, int rptStatus) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "initRptSetEngine():level=" + level + ", rptStatus=" + rptStatus);

        String[] rptNames = null;

        switch (rptStatus) {
            case 0:
                rptNames = new String[1];
                rptNames[0] = reportSet.getCurReportId();
                break;
            case 1:
                rptNames = reportSet.getOpenedRptNames();
                break;
            case 2:
                rptNames = reportSet.getAllReportsName();
                break;
            default:
                break;
        }

        // An unknown status leaves rptNames null and ends here as well, as does a set with no
        // opened reports when status is 1.
        if (rptNames == null || rptNames.length == 0)
            throw new JRScheduleException(2230047, new Integer[]{new Integer(rptStatus)}, null);

        Vector[] vRptViews = new Vector[rptNames.length];
        JetRptReport curRpt;
        String[] views;
        for (int i = 0; i < rptNames.length; i++) {
            //get list of views of the ith report
            curRpt = reportSet.getReport(rptNames[i]);
            vRptViews[i] = new Vector();
            // A report that returns null for its view names keeps an empty vector, so it is passed
            // to initEngines with no views.
            views = null;
            switch (rptStatus) {
                case 0:
                    views = new String[1];
                    views[0] = curRpt.getCurViewName();
                    break;
                case 1:
                    views = curRpt.getOpenedViewNames();
                    break;
                case 2:
                    views = curRpt.getAllViewName();
                    break;
                default:
                    throw new JRScheduleException(
                            2230047,
                            new Integer[]{new Integer(rptStatus)}, null);
            }

            //add the views into list
            if (views != null) {
                for (int j = 0; j < views.length; j++)
                    vRptViews[i].addElement(views[j]);
            }
        }
        Vector vViews;
        //**apply style groups and prepare the engine of each view not yet prepared**
        for (int i = 0; i < rptNames.length; i++) {
            vViews = vRptViews[i];
            for (int j = 0; j < vViews.size(); j++) {
                String view = (String) vViews.get(j);
                // Only views without an engine are prepared, so repeating a call such as
                // getParameters does not rebuild engines that already exist.
                if (!this.setEngine.hasReportViewEngine(rptNames[i], view)) {
                    Vector viewList = new Vector();
                    viewList.add(view);

                    this.applyStyleGroups(this.setEngine, new String[]{rptNames[i]}, new Vector[] {viewList});

                    this.setEngine.prepareReportEngines(rptNames[i], view);
                }
            }
        }

        //initialize the engines for the requested level
        initEngines(level, rptNames, vRptViews);

        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "end of initRptSetEngine():rptNames=" + Tools.toString(rptNames));
    }

    /**
     * Requires an existing engine; it is not created here.
     */
    public Hashtable getParamsBuffer() {
        return setEngine.getParamsBuffer();
    }

    /**
     * The owning engine's field D decides isRsd for this form; runReport(String[], Vector[]) calls
     * the four-argument form with true instead.
     */
    private void initEngines(int level, String[] rptNames, Vector[] vRptViews) throws JRScheduleException {
        boolean isRsd = jrEngine.D;
        initEngines(
                level,
                rptNames,
                vRptViews,
                isRsd);
    }

    /**
     * Level 0 only preinitializes the main engines and imports parameter values, which is enough
     * for the parameter queries. Level 1 applies runtime info, preinitializes, builds the running
     * environment, calls afterInitParameter and initializes the run engines. Any other level only
     * reapplies the settings. Preinit failures are reported to the owning engine and then thrown
     * as JRScheduleException.
     */
    private void initEngines(int level, String[] rptNames,
                             Vector[] vRptViews, boolean isRsd)
            throws JRScheduleException {
        long lStart = System.currentTimeMillis();
        String l_strPrompt = this.toString() +
                "SCHEDULE_INITENGINE, [START]: rptNames = " +
                Tools.toString(rptNames) + " vRptViews = " +
                Tools.toString(vRptViews) + ",level=" + level +
                ", isRsd=" + isRsd;
        if (JRLog.isTrace(4)) {
            JRLog.trace(4, l_strPrompt);
        }


        // Settings are applied first on every call, so values changed on the owning engine since
        // preparation reach the engines before initialization.
        applyEngineSettings();

        // Stays false for level 0; level 1 replaces it with the result of checkParseTemplate.
        boolean isBursting = false;

        switch (level) {
            case 0:
                try {
                    setEngine.preinitMainEngine(rptNames, vRptViews,
                                      isBursting);
                    long lCurTime = System.currentTimeMillis();
                    if (JRLog.isTrace(4)) {
                        JRLog.trace(4,
                                          "SCHEDULE_PREININGINE, [ELAPSED]: " +
                            (lCurTime - lStart) + " [ms]");
                    }

                    setEngine.importParamValues(isBursting, rptNames, vRptViews);
                } catch (EngingPreinitException ex) {
                    jrEngine.I(ex, "init LEVEL_PARAMETER engine failed . ");
                    throw new JRScheduleException(ex);
                } catch (JRScheduleException ex) {
                    jrEngine.I(ex, "init LEVEL_PARAMETER engine failed . ");
                    throw ex;
                }
                break;

            case 1:

                // checkParseTemplate may raise runLevel to 2 as a side effect, and that change
                // stays for later runs.
                isBursting = checkParseTemplate(rptNames, vRptViews);
                try {
                    RuntimeInfo runtimeInfo;
                    // For RSD runs a single runtime info from getRuntimeInfo(1) is applied to
                    // every report; only when it is null are per-report infos used. Either way
                    // only the first view of each report receives it: names ["A", "B"] with views
                    // [["v1", "v2"], ["w"]] set A/v1 and B/w. Each report's view vector must
                    // therefore have at least one element.
                    if (isRsd) {
                        runtimeInfo = jrEngine.getRuntimeInfo(1);
                        if (runtimeInfo != null) {
                            for (int i = 0; i < rptNames.length; i++) {
                                setEngine.setRuntimeInfo(rptNames[i],
                                        (String)vRptViews[i].get(0), runtimeInfo);
                            }
                        } else {
                            for (int i = 0; i < rptNames.length; i++) {
                                runtimeInfo = jrEngine.
                                    getRuntimeInfo(rptNames[i]);
                                if (runtimeInfo != null) {
                                    setEngine.setRuntimeInfo(rptNames[i],
                                        (String)vRptViews[i].get(0), runtimeInfo);
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < rptNames.length; i++) {
                            runtimeInfo = jrEngine.
                                getRuntimeInfo(rptNames[i]);
                            if (runtimeInfo != null) {
                                setEngine.setRuntimeInfo(rptNames[i],
                                        (String)vRptViews[i].get(0),
                                        runtimeInfo);
                            }
                        }
                    }

                    setEngine.preinitEngine(rptNames, vRptViews,
                                      isBursting);
                    // With parameter descriptions from the owning engine they are passed as an
                    // array to prepareRunningEnv; without them the overload without descriptions
                    // is used.
                    Vector vParamDescs = null;
                    vParamDescs = jrEngine.retrieveParamDescs();
                    if (vParamDescs != null) {
                        setEngine.prepareRunningEnv((ParamDesc[])
                            vParamDescs.toArray(
                            new ParamDesc[0]),
                            rptNames, vRptViews);
                    } else {
                        setEngine.prepareRunningEnv(rptNames, vRptViews);
                    }
                } catch (EngingPreinitException ex) {
                    jrEngine.I(ex, "init LEVEL_RUN_REPORT engine failed . ");
                    throw new JRScheduleException(ex);
                } catch (JRScheduleException ex) {
                    jrEngine.I(ex, "init LEVEL_RUN_REPORT engine failed . ");
                    throw ex;
                }
                long lCurTime = System.currentTimeMillis();
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4,
                                      "SCHEDULE_PREININGINE, [ELAPSED]: " +
                        (lCurTime - lStart) + " [ms]");
                }
                long lCurTime2 = System.currentTimeMillis();

                // afterInitParameter may throw anything; the error is reported and wrapped, so
                // initRunEngine does not run on a half-initialized parameter state.
                try
                {
                    setEngine.afterInitParameter(rptNames, vRptViews,this.jrEngine);
                }
                catch(Exception ex)
                {
                    jrEngine.I(ex, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                    throw new JRScheduleException(ex);
                }

                // initRunEngine is outside the try blocks, so its JRScheduleException reaches the
                // caller without being reported to the owning engine first.
                setEngine.initRunEngine(
                    rptNames, vRptViews, isBursting);
                long lCurTime3 = System.currentTimeMillis();
                if (JRLog.isTrace(4)) {
                    JRLog.trace(4,
                                      "SCHEDULE_INENGINE, [ELAPSED]: " +
                        (lCurTime3 - lCurTime2) + " [ms]");
                }
                break;
            default:
                break;
        }
        if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                              "end of SCHEDULE_INITENGINE, [START]: rptNames = " +
                              Tools.toString(rptNames) + " vRptViews = " +
                              Tools.toString(vRptViews) + ",level=" + level +
                              ", isRsd=" + isRsd);
        }

    }

    /**
     * Calls each of the owning engine's schedule listeners in list order on the calling thread; an
     * exception from a listener stops the rest and reaches the caller.
     */
    private void notifyListeners(int threadState) {
        Vector vListeners = jrEngine.getScheduleListeners();
        if (vListeners != null) {
            for (int i = 0; i < vListeners.size(); i++) {
                ((ScheduleListener) vListeners.get(i)).notifyMessage(
                        threadState);
            }
        }
    }

    /**
     * True only for runType 1 or 2, the values set by prepareLink and prepareMasterDetail; token
     * registration and the CPU token are skipped for those runs.
     */
    boolean ignoreToken() {
        boolean ignoreToken = runType == 1 ||
                              runType == 2;
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "ignoreToken():" + ignoreToken);
        return ignoreToken;
    }

    /**
     * Returns false after reporting to the owning engine when the universe, the report set or the
     * engine cannot be had. An existing engine is reused: both load notifications are still sent,
     * and only the current report view gets its style group and runtime info. A new engine gets
     * the CPU token, the settings, the style group and runtime info of the current view, and then
     * engines for every report.
     */
    private boolean prepareEngine() {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "createRptSetEngine()");

        //**registry token if needed**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                jrEngine.getToken().register(jrEngine);
            }
        }

        //if no current engine or the report set changed
        if (this.setEngine != null && this.reportSet != null
            && this.reportSet != this.setEngine.getReportSet()) {
            this.setEngine.clearMem();
            this.setEngine = null;
        }
        if (this.setEngine != null) {
            //------send loading notifications
            notifyListeners(1);
            notifyListeners(2);

            //****apply style groups to datasets of a specified report view****
            String rptView[] = ReportTools.getCurrentReportName(reportSet);
            Vector vTmpl = new Vector();
            vTmpl.add(rptView[1]);
            applyStyleGroups(
                    this.setEngine, new String[] {rptView[0]}, new Vector[] {vTmpl});
            //****apply style groups to datasets of a specified report view****

            //**apply runtime info**
            RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptView[0]);
            if (runtimeInfo != null) {
                this.setEngine.setRuntimeInfo(rptView[0], rptView[1],
                        runtimeInfo);
            }

            //**applying engine settings**
            applyEngineSettings();
            return true;
        }

        //loading universe
        //------send loading notification
        notifyListeners(1);

        // Only when no universe is current is B() called; a false result ends preparation with
        // false and no further notification.
        if (jrEngine.getCurUniverse() == null) {
            if (jrEngine.B() == false) {
                return false;
            }
        }

        //------send loading notification
        notifyListeners(2);

        //loading report set
        if (this.reportSet == null) {
            if (loadReportSet() == false) {  //***got error
                return false;
            }
        }

        //creating report engine
        long lStart = System.currentTimeMillis();
        // Catalog, data service and N() of the owning engine go to the new engine, which keeps
        // this.reportSet as its own set. Later prepare calls compare against that set to decide on
        // reuse.
        try {
            this.setEngine = new JRptSetEngine(jrEngine.getReportName(),
                                               this.reportSet, jrEngine.getCatalog(),
                                               jrEngine.getDataService(), jrEngine.N());
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return false;
        }

        //**apply engine settings**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                this.setEngine.setCPUToken(jrEngine.getToken());
            }
        }
        applyEngineSettings();

        //****apply style groups to datasets of a specified report view****
        String rptView[] = ReportTools.getCurrentReportName(reportSet);
        Vector vTmpl = new Vector();
        vTmpl.add(rptView[1]);
        applyStyleGroups(
            this.setEngine, new String[] {rptView[0]}, new Vector[] {vTmpl});
        //****apply style groups to datasets of a specified report view****

        //**apply runtime info**
        RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptView[0]);
        if (runtimeInfo != null) {
            this.setEngine.setRuntimeInfo(rptView[0], rptView[1], runtimeInfo);
        }
        //**apply runtime info**

        this.setEngine.prepareReportEngines();


        long lCurTime = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                              "SCHEDULE_CRERPTENGINE, [ELAPSED]: " +
                (lCurTime - lStart) +
                " [ms]");
        }

        return true;
    }

    /**
     * Prepares a single view for a normal run; prepareView also serves bursting with the flag set.
     */
    private boolean prepareReport(String rptName, String viewName) throws
            JRScheduleException {
        return prepareView(rptName, viewName, false);
    }

    /**
     * Unlike prepareEngine, failures to load the universe or the report set are thrown rather than
     * returned as false. Before building a new engine the owning engine's token is checked with
     * the time spent so far. With forBurstingContent the six-argument constructor is used, and
     * only the named view's engines are prepared.
     */
    private boolean prepareView(String rptName, String viewName, boolean forBurstingContent) throws
            JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "createRptSetEngine():rptName=" + rptName +
                              ", viewName=" + viewName + ", isBursting=" + forBurstingContent);

        //**registry token if needed**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                jrEngine.getToken().register(jrEngine);
            }
        }

        // Always false here, so the token check is always made with this flag cleared.
        boolean needToCheckToken = false;
        //if no current engine or the report set changed
        long lStart = System.currentTimeMillis();
        if (this.setEngine != null && this.reportSet != null
            && this.reportSet != this.setEngine.getReportSet()) {
            this.setEngine.clearMem();
            this.setEngine = null;
        }

        if (this.setEngine != null) {
            //------send loading notifications
            notifyListeners(1);
            notifyListeners(2);

            //****apply style groups to datasets of a specified report view****
            Vector vTmpl = new Vector();
            vTmpl.add(viewName);
            applyStyleGroups(
                    this.setEngine, new String[] {rptName}, new Vector[] {vTmpl});
            //****apply style groups to datasets of a specified report view****

            //**apply runtime info**
            RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptName);
            if (runtimeInfo != null) {
                this.setEngine.setRuntimeInfo(rptName, viewName, runtimeInfo);
            }
            //**apply runtime info**

            //**applying engine settings**
            applyEngineSettings();
            return true;
        }

        //loading universe
        //------send loading notification
        notifyListeners(1);
        if (jrEngine.getCurUniverse() == null) {
            if (jrEngine.B() == false) {
                throw new JRScheduleException(134853,
                                              new String[] {
                                              jrEngine.getCatName()}, null);
            }
        }

        //------send loading notification
        notifyListeners(2);
        //loading report set

        if (this.reportSet == null) {
            if (loadReportSet() == false) { //***got error
                throw new JRScheduleException(134854,
                                              new String[] {
                                              jrEngine.getReportName()}, null);
            }
        }

        // The duration passed is the milliseconds since this method started, covering universe and
        // report-set loading.
        if (this.jrEngine.getToken() != null) {
            long lTemp = System.currentTimeMillis();
            long lDuration = lTemp - lStart;
            jrEngine.getToken().checkToken(this.jrEngine, lDuration, needToCheckToken);
        }

        //creating report engine
        long lCurTime = System.currentTimeMillis();

        if (forBurstingContent) {
            this.setEngine = new JRptSetEngine(jrEngine.getReportName(),
                                               this.reportSet, jrEngine.getCatalog(),
                                               jrEngine.getDataService(), jrEngine.N(),
                                               true);
        } else {
            this.setEngine = new JRptSetEngine(jrEngine.getReportName(),
                                               this.reportSet, jrEngine.getCatalog(),
                                               jrEngine.getDataService(), jrEngine.N());
        }

        //**apply engine settings**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                this.setEngine.setCPUToken(jrEngine.getToken());
            }
        }
        applyEngineSettings();

        //****apply style groups to datasets of a specified report view****
        Vector vTmpl = new Vector();
        vTmpl.add(viewName);
        applyStyleGroups(
            this.setEngine, new String[] {rptName}, new Vector[] {vTmpl});
        //****apply style groups to datasets of a specified report view****
        this.setEngine.prepareReportEngines(rptName, viewName);

        long lCurTime2 = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                              "SCHEDULE_CRERPTENGINE, [ELAPSED]: " +
                (lCurTime2 - lCurTime) +
                " [ms]");
        }
        return true;
    }

    /**
     * Multi-report form of prepareView. On reuse it applies style groups and settings but no
     * runtime info; a new engine gets runtime info for every listed view of each report. The
     * constructor is not wrapped, so its JRScheduleException reaches the caller directly.
     */
    private boolean prepareReports(String rptName[], Vector[] viewName) throws
            JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "createRptSetEngine():rptName=" + Tools.toString(
                              rptName) +
                              ", viewName=" + Tools.toString(viewName));

        //**registry token if needed**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                jrEngine.getToken().register(jrEngine);
            }
        }

        //if no current engine or the report set changed
        if (this.setEngine != null && this.reportSet != null
            && this.reportSet != this.setEngine.getReportSet()) {
            this.setEngine.clearMem();
            this.setEngine = null;
        }

        if (this.setEngine != null) {
            //------send loading notifications
            notifyListeners(1);
            notifyListeners(2);

            //****apply style groups to datasets of a specified report view****
            applyStyleGroups(this.setEngine, rptName, viewName);
            //****apply style groups to datasets of a specified report view****

            //**applying engine settings**
            applyEngineSettings();
            return true;
        }

        //loading universe
        //------send loading notification
        notifyListeners(1);
        if (jrEngine.getCurUniverse() == null) {
            if (jrEngine.B() == false) {
                throw new JRScheduleException(134853,
                                              new String[] {
                                              jrEngine.getCatName()}, null);
            }
        }

        //------send loading notification
        notifyListeners(2);
        //loading report set

        if (this.reportSet == null) {
            if (loadReportSet() == false) {
                throw new JRScheduleException(134854,
                                              new String[] {
                                              jrEngine.getReportName()}, null);
            }
        }

        long lCurTime = System.currentTimeMillis();
        this.setEngine = new JRptSetEngine(jrEngine.getReportName(),
                                           this.reportSet, jrEngine.getCatalog(),
                                           jrEngine.getDataService(), jrEngine.N());

        //**apply engine settings**
        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                this.setEngine.setCPUToken(jrEngine.getToken());
            }
        }
        applyEngineSettings();

        //****apply style groups to datasets of report views****
        applyStyleGroups(this.setEngine, rptName, viewName);
        //****apply style groups to datasets of a specified report view****

        //**apply runtime info**
        for (int i = 0; i < rptName.length; i++) {
            // One runtime info per report is applied to each of its views; reports without one are
            // left as they are.
            RuntimeInfo runtimeInfo = jrEngine.getRuntimeInfo(rptName[i]);
            if (runtimeInfo != null) {
                for (int j = 0; j < viewName[i].size(); j++) {
                    this.setEngine.setRuntimeInfo(
                            rptName[i], (String) viewName[i].get(j), runtimeInfo);
                }
            }
        }
        //**apply runtime info**

        this.setEngine.prepareReportEngines(rptName, viewName);

        long lCurTime2 = System.currentTimeMillis();

        if (JRLog.isTrace(6))
            JRLog.trace(6, toString() + "end of createRptSetEngine():rptName=" +
                              Tools.toString(rptName) +
                              ", viewName=" + Tools.toString(viewName));
        return true;
    }

    /**
     * Reads the style group stored on the report in the engine's own set; a report unknown to that
     * set gives null.
     */
    String getStyleGroup(JRptSetEngine setEngine, String rptName) {
        String strStyleGroup = null;
        JetRptReport report = setEngine.getReportSet().getReport(rptName);
        if (report != null) {
            strStyleGroup = report.stlGroup.get();
        }
        return strStyleGroup;
    }

    /**
     * Gives every listed view the owning engine's Z() value, including null. A null vector at
     * position i skips report i, so rptName and viewName must be parallel and of at least equal
     * length.
     */
    void applyStyleGroups(JRptSetEngine setEngine, String[] rptName,
                          Vector[] viewName) {
        for (int i = 0; i < rptName.length; i++) {
            Vector vTmpl = viewName[i];
            if (vTmpl != null) {
                for (int j = 0; j < vTmpl.size(); j++) {
                    setEngine.setStyleGroup(
                            rptName[i], (String) vTmpl.get(j),
                            jrEngine.Z());
                }
            }
        }
    }

    /**
     * A report's non-blank StyleGroupOfDHTML property overrides the group for all of its listed
     * views; blank or missing values (such as " ") leave the group set by applyStyleGroups, which
     * is why prepareRsdInfo calls this one second.
     */
    void applyDhtmlStyleGroups(JRptSetEngine setEngine, String[] rptName,
                               Vector[] viewName) {
        JetRptReport report;
        String strDhtmlStyleGroup;
        for (int i = 0; i < rptName.length; i++) {
            report = setEngine.getReportSet().getReport(rptName[i]);
            strDhtmlStyleGroup = null;
            if (report != null && report.nameToProperty("StyleGroupOfDHTML") != null) {
                strDhtmlStyleGroup = ((JetStringList) report.nameToProperty("StyleGroupOfDHTML")).get();
            }

            if (strDhtmlStyleGroup != null && strDhtmlStyleGroup.trim().length() > 0) {
                Vector vTmpl = viewName[i];
                if (vTmpl != null) {
                    for (int j = 0; j < vTmpl.size(); j++) {
                        setEngine.setStyleGroup(rptName[i], (String) vTmpl.get(j), strDhtmlStyleGroup);
                    }
                }
            }
        }

    }

    /**
     * get result strings of fields if the field's Nls is "export by nls"
     *
     * @param rptName String
     * @param viewName String
     * @return NlsManager
     */
    public JFieldValueNLSManager getNlsManager(String rptName, String viewName) {
        // Null when no engine exists yet; the lookup is not a reason to create one.
        JFieldValueNLSManager rst = null;
        if (setEngine != null) {
            rst = setEngine.getNLSManager(rptName, viewName);
        }
        return rst;
    }

    /**
     * Frees the set engine's memory for the given item only; without an engine the call does
     * nothing.
     */
    public void notifyDelete(String curTmplItemName) {
        if (setEngine != null) {
            setEngine.clearMem(curTmplItemName);
        }
    }

    /**
     * Uses the first report set and the universe of the persisted info, and gives that universe to
     * the owning engine as well. An engine built on the same set is reused without notifications.
     * So is the engine when the info has no set, because the test returns true when reportSet is
     * null. Otherwise a new engine is built, synced, styled per main report and prepared from the
     * info.
     */
    private boolean prepareRsdInfo(RSDInfo rsdInfo) {
        reportSet = rsdInfo.getRptSet(0);

        jrEngine.setUniverse(rsdInfo.getUniverse());

        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                jrEngine.getToken().register(jrEngine);
            }
        }

        if (setEngine != null) {
            if (reportSet == null || reportSet == setEngine.getReportSet()) {
                return true;
            }
            setEngine.clearMem();
            setEngine = null;
        }

        notifyListeners(1);
        notifyListeners(2);

        long lCurTime = System.currentTimeMillis();
        try {
            setEngine = new JRptSetEngine(rsdInfo.getRptSetNames()[0],
                                          rsdInfo.getRptSet(0),
                                          rsdInfo.getUniverse(),
                                          jrEngine.getDataService(), jrEngine.N());
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return false;
        }

        syncSettings();

        // The map is read as report name to a Vector of view names, and k follows the map's
        // iteration order, so the two arrays stay parallel.
        Map map = rsdInfo.getMainReportInfos();
        String[] rptName = new String[map.size()];
        Vector[] viewName = new Vector[rptName.length];

        int k = 0;
        for (Iterator it = map.keySet().iterator(); it.hasNext(); k++) {
            rptName[k] = (String) it.next();
            viewName[k] = (Vector) map.get(rptName[k]);
        }

        applyStyleGroups(setEngine, rptName, viewName);

        applyDhtmlStyleGroups(setEngine, rptName, viewName);

        setEngine.prepareReportEngines(rsdInfo);

        long lCurTime2 = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                              "SCHEDULE_CRERPTENGINE, [ELAPSED]: " +
                (lCurTime2 - lCurTime) +
                " [ms]");
        }
        return true;
    }

    /**
     * Same flow as prepareRsdInfo, but the report set, its name and the report and view names come
     * from report-set environment 0 of the bursting provider, and the catalog from its catalog
     * provider.
     */
    private boolean prepareBursting(RSDBurstingProvidor burstingProvidor) {
        reportSet = burstingProvidor.getReportSetEnv(0).getRptSetProvidor().
                    getReportSet();

        jrEngine.setUniverse(burstingProvidor.getCatalogProvidor()
                             .getCatalog());

        if (!ignoreToken()) {
            if (jrEngine.getToken() != null) {
                jrEngine.getToken().register(jrEngine);
            }
        }

        if (setEngine != null) {
            if (reportSet == null || reportSet == setEngine.getReportSet()) {
                return true;
            }
            setEngine.clearMem();
            setEngine = null;
        }

        notifyListeners(1);
        notifyListeners(2);

        long lCurTime = System.currentTimeMillis();
        try {
            setEngine = new JRptSetEngine(burstingProvidor.getReportSetEnv(0).
                                          getReportSetName(), reportSet,
                                          jrEngine.getCatalog(),
                                          jrEngine.getDataService(), jrEngine.N());
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return false;
        }

        syncSettings();

        String[] rptName = burstingProvidor.getReportSetEnv(0).getReportNames();

        // The style groups are applied inline because the view names come as arrays per report; a
        // report with null view names is skipped.
        for (int i = 0; i < rptName.length; i++) {
            String[] viewName = burstingProvidor.getReportSetEnv(0).
                                getReportViewNames(rptName[i]);
            if (viewName != null) {
                for (int j = 0; j < viewName.length; j++) {
                    setEngine.setStyleGroup(
                            rptName[i], viewName[j], jrEngine.Z());
                }
            }
        }

        JetRptReport report;
        String strDhtmlStyleGroup;

        // Same DHTML override as applyDhtmlStyleGroups: a non-blank StyleGroupOfDHTML replaces the
        // group set just above.
        for (int i = 0; i < rptName.length; i++) {
            report = setEngine.getReportSet().getReport(rptName[i]);
            strDhtmlStyleGroup = null;
            if (report != null && report.nameToProperty("StyleGroupOfDHTML") != null) {
                strDhtmlStyleGroup = ((JetStringList) report.nameToProperty("StyleGroupOfDHTML")).get();
            }

            if (strDhtmlStyleGroup != null && strDhtmlStyleGroup.trim().length() > 0) {
                String[] viewName = burstingProvidor.getReportSetEnv(0).getReportViewNames(rptName[i]);
                if (viewName != null) {
                    for (int j = 0; j < viewName.length; j++) {
                        setEngine.setStyleGroup(rptName[i], viewName[j], strDhtmlStyleGroup);
                    }
                }
            }
        }

        setEngine.prepareReportEngines(burstingProvidor);

        long lCurTime2 = System.currentTimeMillis();
        if (JRLog.isTrace(4)) {
            JRLog.trace(4,
                              "SCHEDULE_CRERPTENGINE, [ELAPSED]: " +
                (lCurTime2 - lCurTime) +
                " [ms]");
        }
        return true;
    }

    /**
     * A running or stopping engine is reported to the owning engine as JRStopEngineException and
     * the call returns without throwing. Otherwise the engine is prepared, bursting reports are
     * refused with an exception, beforeRun runs, and the opened reports and views are initialized
     * at level 1. DHTML runs also check join paths before the engine runs with runLevel and
     * clearMap.
     */
    public void runReport() throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runReport()");

        //**check the report status**
        if (setEngine != null && (setEngine.isRunning() || setEngine.isStopping())) {
            jrEngine.I(new JRStopEngineException());
            return;
        }

        if (!prepareEngine()) {
            return;
        }
        this.setEngine.setType(runType);

        //**fetch report name and views**
        String[] rptName = this.setEngine.getReportNames();
        // Report and view names come from the engine, while initLevel below initializes the set's
        // opened reports, so both must describe the same reports for the run to cover what was
        // initialized.
        Vector[] viewName = this.setEngine.getViewNames(rptName);

        // The current report and view are kept for checkJoinPaths, which stores them in the
        // BreakPoint when the user has to choose a join path.
        String curReport = this.reportSet.getCurReportId();
        String curView = this.reportSet.getReport(curReport).getCurViewName();

        for (int i = 0; i < rptName.length; i++) {
            // Bursting reports cannot run through this path; the first one found aborts the whole
            // run before beforeRun.
            if (!this.isRunnable(rptName[i])) {
                JRScheduleException error = new JRScheduleException(
                        2230044,
                        new String[] {rptName[i]}, null);
                if (JRLog.isError(3)) {
                    JRLog.error(3, error);
                }
                throw error;
            }
        }

        //**invoking sript to run report**
        try {
            beforeRun(rptName, viewName, jrEngine);
        } catch (Exception ex) {
            jrEngine.I(ex);
            if (JRLog.isError(3)) {
                JRLog.error(3, ex);
            }
            throw new JRScheduleException(ex);
        }
        initLevel(1);

        //****check if has unbonded databases in the interacion mode****
        Vector v = setEngine.getReportSetCenter().getUsedDataSet(1);
        if (isDhtml() && v != null) {
            String[] dataSetNames = new String[v.size()];
            v.copyInto(dataSetNames);
            JRInteractionException ex;
            try {
                ex = checkJoinPaths(dataSetNames, curReport, curView, rptName, viewName);
            } catch (BLException ble) {
                jrEngine.I(ble);
                throw new JRScheduleException(ble);
            }
            if (ex != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "need interact to select join path.");
                }
                jrEngine.I(ex);
                throw new JRScheduleException(ex);
            }
        }
        if (rptName == null)
            return;
        setEngine.runReport(rptName, viewName, runLevel, this.clearMap);

    }

    /**
     * Returns "" when neither universe nor report set can be had, when no engine exists (it is not
     * created here), or when the view engine throws JRStopEngineException. Otherwise it returns
     * the current view engine's single SQL statement.
     */
    String getSQL() {
        String strSql = "";

        if (jrEngine.getCurUniverse() == null)
            if (!jrEngine.B())
                return strSql;

        if (this.reportSet == null) {
            if (!loadReportSet())
                return strSql;
        }

        String[] tmplView = ReportTools.getCurrentReportName(reportSet);
        String[] rptName = new String[] {tmplView[0]};
        Vector vTmpl = new Vector();
        vTmpl.add(tmplView[1]);
        Vector[] viewName = new Vector[] {vTmpl};

        if (this.setEngine != null) {
            try {
                strSql = findReportEngine(tmplView[0], tmplView[1]).getOneSqlStatement();
            } catch (JRStopEngineException ex) {
            }
        }

        if (JRLog.isTrace(6))
            JRLog.trace(6, "JRSetEngine getSQL() " + strSql);

        return strSql;
    }

    /**
     * Loads the catalog and the report set if needed, then looks up the query of the first used
     * dataset of the current report by data source and query resource name. Null when anything is
     * missing, when the report uses no dataset, or when the query is not a JetUQuery.
     */
    private RptPsqlQuery findPsqlQuery() {
        JetUUniverse workingUni = jrEngine.getCatalog();
        RptPsqlQuery psqlQuery = null;

        if (workingUni == null && jrEngine.B())
            workingUni = jrEngine.getCatalog();

        if (workingUni == null)
            return psqlQuery;

        if (this.reportSet == null) {
            if (!loadReportSet())
                return psqlQuery;
        }

        if (this.reportSet != null) {
            ReportLogic reportLogic = ObjectLogicFactory.
                    getReportLogic();
            JetRptReport jrpt = reportSet.getCurReport();
            List dataSetList = reportLogic.getUsedDataSet(jrpt);
            if (dataSetList.size() > 0) {
                JetRptDataSet ds = (JetRptDataSet) dataSetList.get(0);
                String datasource = ds.getDataSourceName();
                String queryName = ds.getQueryName();
                JetUQueriable query = workingUni.getDatabase(datasource).getQueriableByResourceName(queryName);
                if (query != null && query instanceof JetUQuery) {
                    psqlQuery = ((JetUQuery) query).getPsqlQuery();
                }
            }
        }
        return psqlQuery;
    }

    /**
     * Delegates to findPsqlQuery, so it may load the catalog and the report set as a side effect;
     * null when no query can be found.
     */
    String getWhereCnd() {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + " getWhereCnd()");

        RptPsqlQuery psqlQuery = findPsqlQuery();
        String whereCnd = null;

        if (psqlQuery != null) {
            whereCnd = psqlQuery.getWhereCnd();
            if (JRLog.isTrace(6))
                JRLog.trace(6, this.toString() + " getWhereCnd():" + whereCnd);
        }

        return whereCnd;
    }

    /**
     * Same lookup as getWhereCnd, returning the inner join condition of the same first dataset's
     * query.
     */
    String getInnerJoinCnd() {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + " getInnerJoinCnd()");

        RptPsqlQuery psqlQuery = findPsqlQuery();
        String innerJoinCnd = null;

        if (psqlQuery != null) {
            innerJoinCnd = psqlQuery.getInnerJoinCnd();
            if (JRLog.isTrace(6))
                JRLog.trace(6, this.toString() + " getInnerJoinCnd():" + innerJoinCnd);
        }

        return innerJoinCnd;
    }

    /**
     * Opening every report view first makes the opened set equal to all views, so runReport()
     * initializes and runs them all.
     */
    public void runAllReport() throws JRScheduleException {
        ReportTools.openAllReportView(reportSet);
        runReport();
    }

    /**
     * True when no report set is loaded or the report is unknown; only a report that the report
     * logic identifies as bursting is refused.
     */
    private boolean isRunnable(String reportName) {
        boolean result = true;
        if (reportSet != null) {
            JetRptReport report = reportSet.getReport(reportName);
            if (report != null) {
                if (ObjectLogicFactory.getReportLogic().isBurstingReport(report)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Notifications are sent only when the universe or the report set actually has to be loaded,
     * unlike prepareEngine. It prepares only the current view, and a beforeRun failure is reported
     * and ends the call quietly. When A() returns true, the owning engine's C() is registered as
     * refresh listener on that view before the run.
     */
    public void runCurrentReport() throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runCurrentReport()");

        //**check the report status**
        if (this.setEngine != null
            && (this.setEngine.isRunning() || this.setEngine.isStopping())) {
            jrEngine.I(new JRStopEngineException());
            return;
        }

        if (jrEngine.getCurUniverse() == null) {
            notifyListeners(1);
            if (jrEngine.B() == false) {
                return;
            }
        }
        if (this.reportSet == null) {
            notifyListeners(2);
            if (loadReportSet() == false) {
                return;
            }
        }

        String[] tmplView = ReportTools.getCurrentReportName(reportSet);
        String[] rptName = new String[] {tmplView[0]};
        Vector vTmpl = new Vector();
        vTmpl.add(tmplView[1]);
        Vector[] viewName = new Vector[] {vTmpl};

        if (!this.isRunnable(tmplView[0])) {
            JRScheduleException error = new JRScheduleException(
                    2230044,
                    new String[] {tmplView[0]}, null);
            if (JRLog.isError(3)) {
                JRLog.error(3, error);
            }
            throw error;
        }

        if (this.prepareReport(tmplView[0], tmplView[1]) == false) { //***report engine creation failed
            return;
        }

        this.setEngine.setType(runType);

        try {
            beforeRun(rptName, viewName, jrEngine);
        } catch (Exception ex) {
            jrEngine.I(ex);
            return;
        }

        // isRsd is taken from the owning engine's field D here, through the three-argument
        // initEngines.
        initEngines(1, rptName, viewName);

        if (jrEngine.A()) {
            this.setEngine.addEngineRefreshListner(tmplView[0],
                                                   tmplView[1],
                                                   jrEngine.C());
        }
        this.setEngine.runReport(rptName, viewName, runLevel, this.clearMap);
    }

    /**
     * An empty or null list is reported and thrown. A running engine, or a universe that cannot be
     * had, ends the call quietly. Each name is run with its current view, and getViewVectors
     * throws for a name the set does not know.
     */
    public void runReport(Vector reportNames) throws JREngineErrorException, JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runReport " + reportNames);

        if (reportNames == null || reportNames.size() == 0) {
            jrEngine.I(new JREngineErrorException(), "void reports name list:" + reportNames);
            throw new JREngineErrorException();
        }

        //**check the report status**
        if (setEngine != null
            && (setEngine.isRunning() || setEngine.isStopping())) {
            jrEngine.I(new JRStopEngineException());
            return;
        }

        if (jrEngine.getCurUniverse() == null)
            if (jrEngine.B() == false)
                return;

        String[] rptNames = (String[]) reportNames.toArray(new String[0]);
        if (rptNames != null) {
            Vector[] viewNames = getViewVectors(rptNames);
            runReport(rptNames, viewNames);
        }
    }

    //run report set with the specified names
    public void runReport(String[] rptNames, Vector[] viewNames) throws JRScheduleException {
        // Unlike the other run paths, initialization uses isRsd true, and a failure in beforeRun
        // or in the join-path check is reported and logged but not thrown. Only the
        // bursting-report check throws. The join check covers all used dataset names and records
        // no current report or view in the BreakPoint.
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runReport " + Tools.toString(rptNames));

        //**check the report status**
        if (setEngine != null
            && (setEngine.isRunning() || setEngine.isStopping())) {
            jrEngine.I(new JRStopEngineException());
            return;
        }

        //**load the selected report
        if (!prepareReports(rptNames, viewNames)) {
            return;
        }

        for (int i = 0; i < rptNames.length; i++) {
            if (!this.isRunnable(rptNames[i])) {
                JRScheduleException error = new JRScheduleException(
                        2230044,
                        new String[] {rptNames[i]}, null);
                if (JRLog.isError(3)) {
                    JRLog.error(3, error);
                }
                throw error;
            }
        }

        this.setEngine.setType(runType);

        try {
            beforeRun(rptNames, viewNames, jrEngine);
        } catch (Exception ex) {
            jrEngine.I(ex);
            if (JRLog.isError(3)) {
                JRLog.error(3, ex);
            }
            return;
        }

        // isRsd true makes initEngines try the shared runtime info from getRuntimeInfo(1) before
        // per-report ones.
        initEngines(1, rptNames, viewNames, true);

        String[] dataSetNames = this.setEngine.getUsedDataSetNames();
        if (isDhtml()) {
            JRInteractionException ex;
            try {
                ex = checkJoinPaths(dataSetNames, null, null, rptNames, viewNames);
            } catch (BLException ble) {
                jrEngine.I(ble);
                if (JRLog.isError(3)) {
                    JRLog.error(3, ble);
                }
                return;
            }
            if (ex != null) {
                if (JRLog.isTrace(6)) {
                    JRLog.trace(6, "need interact to select join path.");
                }
                jrEngine.I(ex);
                if (JRLog.isError(3)) {
                    JRLog.error(3, ex);
                }
                return;
            }
        }
        this.setEngine.runReport(rptNames, viewNames, runLevel, this.clearMap);
    }

    /**
     * True as soon as any used dataset of a listed report has record security, or the report logic
     * finds it in a subreport. The subreport test sits inside the dataset loop, so it is only
     * reached for reports that use at least one dataset. viewName is not consulted.
     */
    private boolean hasRecSec(String[] rptName, Vector[] viewName) {
        ReportLogic reportLogic = ObjectLogicFactory.
                getReportLogic();
        for (int i = 0; i < rptName.length; i++) {
            JetRptReport jrpt = reportSet.getReport(rptName[i]);
            List list = reportLogic.getUsedDataSet(jrpt);
            Vector vDataSets = new Vector(list);
            if (!vDataSets.isEmpty()) {
                for (int j = 0; j < vDataSets.size(); j++) {
                    if (((JetRptDataSet) vDataSets.get(j)).hasRecSec()) {
                        return true;
                    }
                    if (reportLogic.hasRecSecInSubReport(jrpt)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cases, in order: runLevel 2 returns true at once; loaded parameters or record security
     * return true; a catalog that applies cross references raises runLevel to 2 and returns true.
     * Any other case returns false, since the switch matches only 2 and that cannot hold here.
     * Example: runLevel 1, no parameters loaded, no record security, no cross references gives
     * false.
     */
    private boolean checkParseTemplate(String[] rptName, Vector[] viewName) {
        boolean result = false;
        if (runLevel == 2) {
            return true;
        } else if (parametersLoaded || hasRecSec(rptName, viewName)) {
            result = true;
        } else {
            if (jrEngine.getCatalog() != null && jrEngine.getCatalog().isCrossRefApply()) {
                runLevel = 2;
                result = true;
            } else {
                switch (runLevel) {
                    case 2:
                        result = true;
                        break;
                    default:
                        break;
                }
            }

        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6,
                              "JRSetEngine check parse template: " + result +
                              ", level is " + runLevel);
        }

        return result;
    }

    void setReportSetProvider(ReportSetProvider provider) {
        this.reportSetProvider = provider;
    }

    /**
     * Resolved on each call, so setting a provider later affects the next settings pass.
     */
    private ReportSetProvider resolveReportSetProvider() {
        if (reportSetProvider == null) {
            return jrEngine.M();
        }
        return reportSetProvider;
    }

    //if path needs interact, return exception
    private JRInteractionException checkJoinPaths(String[] dsNames,
                                                  String curReport,
                                                  String curView,
                                                  String[] rptNames,
                                                  Vector[] viewNames)
            throws BLException {
        // For each dataset whose mapping list source is 4, the dataset is cast to
        // JetRptOnDemandDataSet, and its selected joins and pass-1 database field formulas are
        // checked by DataTools.chkJoinPath. The first one with more than one candidate join
        // creates an interaction exception carrying the candidates, hands a BreakPoint with its
        // index to the owning engine, and stops the scan. Null means no interaction is needed.
        JRInteractionException ex = null;

        if (dsNames != null && dsNames.length > 0) {
            JetRptDataSet jds;
            String[] selectedJoinStrHolder;
            for (int i = 0; i < dsNames.length; i++) {
                jds = reportSet.getDataSet(dsNames[i]);
                if (jds.getMappingListSrc() == 4) {
                    selectedJoinStrHolder = (String[]) ((JetRptOnDemandDataSet) jds).getJoinNames().
                                            toArray(new String[0]);
                    String[] dbFieldSet = setEngine.getDbFieldPass1FormulaNames(jds.getInstName());
                    String[] joinNames = DataTools.chkJoinPath(setEngine.getUniverse(), jds.getDataSourceName(),
                            jds.getQueryName(),
                            selectedJoinStrHolder,
                            dbFieldSet);

                    //if there are options for the join path
                    if (joinNames != null && joinNames.length > 1) {
                        ex = new JRInteractionException(0, joinNames);
                        BreakPoint bp = new BreakPoint(dsNames, i, rptNames, viewNames, curReport, curView);
                        jrEngine.I(bp);
                        break;
                    }
                }
            }
        }
        return ex;
    }

    /**
     * The dataset name is used as a key in the same table as data source names, so a dataset and a
     * data source with the same name share one entry.
     */
    void setUserResultSet(String datasetName, ResultSet rs,
                          MappingNameBindInfo[] bindInfos) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "setUserResultSet():" + datasetName + "," +
                        rs + Tools.toString(bindInfos));
        DynamicQueryInfo info = queryInfo(datasetName);
        info.setResultSet(rs);
        info.setBindInfos(bindInfos);
    }

    //run report set from a persistent information
    public void runReport(RSDInfo rsdInfo) {
        // Prepares from the persisted info, initializes the current view of every opened report at
        // level 1, then runs each of them one by one. Errors are reported to the owning engine and
        // end the call; nothing is thrown.
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runReport " + rsdInfo);
        if (!prepareRsdInfo(rsdInfo)) {
            return;
        }

        this.setEngine.setType(runType);

        //fetch report name and default views
        ReportSetCenter rsc = setEngine.getReportSetCenter();
        String[] mainRptName = setEngine.getReportSet().getOpenedRptNames();
        Vector[] mainRptView = new Vector[mainRptName.length];
        JetRptReport jrpt = null;
        for (int i = 0; i < mainRptName.length; i++) {
            jrpt = rsc.getReportCenter(mainRptName[i]).getReport();
            mainRptView[i] = new Vector();
            mainRptView[i].addElement(jrpt.getCurViewName());
        }


        try {
            initEngines(1, mainRptName, mainRptView);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return;
        }

        //run selected reports
        for (int i = 0; i < mainRptName.length; i++) {
            String rptName;
            String rptView;
            for (int j = 0; j < mainRptView[i].size(); j++) {
                rptName = mainRptName[i];
                rptView = (String) mainRptView[i].elementAt(j);
                setEngine.runReport(rptName, rptView);
            }
        }
    }

    /**
     * Same sequence as runReport(RSDInfo), with the bursting provider supplying the report set,
     * catalog and view names.
     */
    public void runPLSReportResult(RSDBurstingProvidor burstingProvidor) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, this.toString() + "runReport " + burstingProvidor);
        if (!prepareBursting(burstingProvidor)) {
            return;
        }

        this.setEngine.setType(runType);

        //fetch report name and default views
        ReportSetCenter rsc = setEngine.getReportSetCenter();
        String[] mainRptName = setEngine.getReportSet().getOpenedRptNames();
        Vector[] mainRptView = new Vector[mainRptName.length];
        JetRptReport jrpt = null;
        for (int i = 0; i < mainRptName.length; i++) {
            jrpt = rsc.getReportCenter(mainRptName[i]).getReport();
            mainRptView[i] = new Vector();
            mainRptView[i].addElement(jrpt.getCurViewName());
        }


        try {
            initEngines(1, mainRptName, mainRptView);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return;
        }

        //run selected reports
        for (int i = 0; i < mainRptName.length; i++) {
            String rptName;
            String rptView;
            for (int j = 0; j < mainRptView[i].size(); j++) {
                rptName = mainRptName[i];
                rptView = (String) mainRptView[i].elementAt(j);
                setEngine.runReport(rptName, rptView);
            }
        }
    }

    //prepare the engines from a persistent information without running the reports
    public void preRunReport(RSDInfo rsdInfo) {
        // Same preparation and level 1 initialization as runReport(RSDInfo), but nothing runs;
        // reports without a report center get no view vector.
        if (!prepareRsdInfo(rsdInfo)) {
            return;
        }

        this.setEngine.setType(runType);

        //fetch report name and default views
        ReportSetCenter rsc = setEngine.getReportSetCenter();
        String[] mainRptName = setEngine.getReportSet().getOpenedRptNames();
        Vector[] mainRptView = new Vector[mainRptName.length];
        JetRptReport jrpt = null;
        for (int i = 0; i < mainRptName.length; i++) {
            ReportCenter rptCenter = rsc.getReportCenter(mainRptName[i]);
            if (rptCenter != null) {
                jrpt = rptCenter.getReport();
                mainRptView[i] = new Vector();
                mainRptView[i].addElement(jrpt.getCurViewName());
            }
        }


        try {
            initEngines(1, mainRptName, mainRptView);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return;
        }
    }

    public JetRptReportSet getReportSet() {
        return reportSet;
    }


    /**
     * get the engine (finisher) for the specified report
     * @param reportName String
     * @param viewName String
     * @return ReportEngine
     */
    JReportEngine findReportEngine(String reportName, String viewName) {
        // A null view name means the report's current view. Null is returned when no engine
        // exists, the report has no engine, or its report object is missing.
        if (setEngine != null) {
            JRSReportEngine re;
            re = setEngine.getReportEngine(reportName);
            if (re != null) {
                //***fetch view name***
                String strView = viewName;
                if (strView == null) {
                    JetRptReport jrpt = re.getReport();
                    if (jrpt == null)
                        return null;
                    strView = jrpt.getCurViewName();
                }

                return re.getViewEngine(strView);
            }
        }
        return null;
    }


    /**
     * get last error code occurred in current engine
     *
     * @return int error code fora report
     */
    public int getEngineErrorCode() {
        // Uses the current report and its current view; reportSet must be loaded.
        return getEngineErrorCode(reportSet.getCurReportId());
    }

    /**
     * get last error code occurred in scpecified report's current engine
     *
     * @return int error code fora specified report
     */
    public int getEngineErrorCode(String l_strReportName) {
        return getEngineErrorCode(l_strReportName,
                                  reportSet.getReport(l_strReportName).
                                  getCurViewName());
    }

    /**
     * get last error code occurred in scpecified report's a specified engine
     *
     * @return int error code fora specified report
     */
    public int getEngineErrorCode(String l_strReportName, String l_strViewName) {
        // Returns -1 when the communicator lookup throws, when there is no communicator, or when
        // the owning engine's field B is set. It returns 0 when B is null and the engine runs
        // single-threaded, or when B is still null after synchronizing on the communicator. When B
        // becomes set inside that block, fault() is called on the communicator and -1 is returned.
        Communicator l_comm = null;

        try {
            l_comm = getCommunicator(l_strReportName, l_strViewName, true);
        } catch (Exception e) {
            JRLog.error(5, e);
            return -1;
        }
        if (jrEngine.B == null && l_comm != null) {
            if (!jrEngine.getSingleThread()) {
                synchronized (l_comm) {
                    if (jrEngine.B != null) {
                        try {
                            ( (JCommunicator) l_comm).fault();
                        } catch (Exception e) {
                            JRLog.error(5, e);
                        }
                    } else
                        return 0;
                }
            } else
                return 0;
        }
        return -1;
    }

    /**
     * Runtime environment handed to ReportSetParameterEnvInfo. Each getter reads the owning engine
     * or this object live, and there is no dynamic query provider. Where names and portions are
     * looked up by exact source and key, without the "default" handling of applyWhereClauses.
     */
    class RuntimeEnvImpl implements RuntimeEnv {
        public RuntimeEnvImpl() {
        }

        public IDynamicQueryInfoProvider getDynamicQueryInfoProvider() {
            return null;
        }

        public int getLimitedRecordNumber() {
            return jrEngine.getLimitedRecNum();
        }

        public Locale getLocale() {
            return jrEngine.getLocale();
        }

        public NLSApplyParam getNLSParam() {
            return jrEngine.getNLSApplyParamInfo();
        }

        public SecurityContext getSecurityContext() {
            return securityContext;
        }

        public SecurityData getSecurityData() {
            return securityData;
        }

        public String getUserName() {
            return jrEngine.getSID();
        }

        public String getWhereName(String l_strDBDiaplayName,
                                   String l_strFileName) {
            Hashtable l_wheres = jrEngine.G();
            Hashtable innerhash;
            String rst = null;
            if (l_wheres != null) {
                innerhash = (Hashtable) l_wheres.get(l_strDBDiaplayName);
                if (innerhash != null) {
                    rst = (String) innerhash.get(l_strFileName);
                }
            }
            return rst;
        }

        public String getWherePortion(String l_strDbName, String l_strFileName) {
            Hashtable l_wheres = jrEngine.E();
            Hashtable innerhash;
            String rst = null;
            if (l_wheres != null) {
                innerhash = (Hashtable) l_wheres.get(l_strDbName);
                if (innerhash != null) {
                    rst = (String) innerhash.get(l_strFileName);
                }

            }
            return rst;
        }
    }

    /**
     * Null when getParameterAdapter fails; otherwise the adapter is wrapped with an environment
     * covering every report of the set.
     */
    public ParameterEnvAdapter getParameterEnvAdapter() throws JRScheduleException {
        ParameterEnvAdapterImpl rslt = null;
        ParameterAdapter psAdp = getParameterAdapter();
        if (psAdp != null) {
            ReportSetParameterEnvInfo info =
                    new ReportSetParameterEnvInfo(jrEngine.getCatalog(),
                    null, null, reportSet.getAllReportsName(), new
                    RuntimeEnvImpl(), jrEngine.getDataService(), jrEngine.N());
            rslt = new ParameterEnvAdapterImpl(reportSet, info, psAdp);
        }
        return rslt;
    }


    /**
     * Calls J() first, then prepares the engine and initializes every report and view at level 0
     * before asking for the adapter. Any failure is reported to the owning engine and gives null.
     */
    ParameterAdapter getParameterAdapter() {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getParameterEnvAdapter()");

        jrEngine.J();

        if (!prepareEngine())
            return null;

        this.setEngine.setType(runType);

        try {
            initEngine(0, 2);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return null;
        }

        ParameterAdapter psa = setEngine.getParamAdapter();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() " + psa);

        return psa;
    }


    /**
     * Same preparation as getParameterAdapter, but for the reports chosen by rptStatus (0 current,
     * 1 opened, 2 all). An unknown status or an empty selection gives null.
     */
    Vector getParameters(int rptStatus) {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getParameters() rptStatus=" + rptStatus);

        jrEngine.J();

        if (!prepareEngine())
            return null;

        this.setEngine.setType(runType);

        try {
            initEngine(0, rptStatus);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return null;
        }


        String[] rptName = null;
        Vector vResult;

        switch (rptStatus) {
            case 0:
                rptName = new String[1];
                rptName[0] = reportSet.getCurReportId();
                break;
            case 1:
                rptName = reportSet.getOpenedRptNames();
                break;
            case 2:
                rptName = reportSet.getAllReportsName();
                break;
            default:
                return null;
        }


        if (rptName == null || rptName.length == 0)
            return null;


        // A non-empty result marks parameters as loaded, which makes checkParseTemplate return
        // true for every later run.
        vResult = this.setEngine.getParameters(rptName);
        if (vResult != null && vResult.size() > 0)
            parametersLoaded = true;

        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() " + vResult);

        return vResult;
    }


    /**
     * Used as the prefix of every trace line, so the owning engine's toString appears in this
     * object's traces.
     */
    public String toString() {
        return getClass().getName() + '@' + jrEngine + '@';
    }

    /**
     * Returns a table from report name to a Vector of the parameter names returned by I(...) for
     * that report. One report and several reports call different overloads of I, so the name lists
     * may differ between the two cases. A report without parameters maps to an empty vector;
     * preparation failures give null.
     */
    Hashtable getParameterMap(int rptStatus)
    {

        jrEngine.J();

        if (!prepareEngine())
            return null;

        this.setEngine.setType(runType);

        try {
            initEngine(0, rptStatus);
        } catch (JRScheduleException jEx) {
            jrEngine.I(jEx);
            return null;
        }

        String[] rptName = null;

        switch (rptStatus) {
            case 0:
                rptName = new String[1];
                rptName[0] = reportSet.getCurReportId();
                break;
            case 1:
                rptName = reportSet.getOpenedRptNames();
                break;
            case 2:
                rptName = reportSet.getAllReportsName();
                break;
            default:
                return null;
        }

        if (rptName == null || rptName.length == 0)
            return null;

        Vector vParam;

        Hashtable vAllParameters = new Hashtable();

        Vector vParamName;
        if (rptName.length == 1) {
            vParam = this.setEngine.getParameters(rptName[0]);
            if (vParam == null) {
                vParam = new Vector();
            }
            vParamName = new Vector();
            Vector paramDescs = this.jrEngine.I(vParam, false, true, false, true);
            for (int j = 0; j < paramDescs.size(); j++) {
                vParamName.add(((ParamDesc) paramDescs.get(j)).getName());
            }
            vAllParameters.put(rptName[0],vParamName);

        } else {

            for (int i = 0; i < rptName.length; i++) {
                vParam = this.setEngine.getParameters(rptName[i]);
                if (vParam == null) {
                    vParam = new Vector();
                }
                Vector paramDescs = this.jrEngine.I(vParam, false, true, true);
                vParamName = new Vector();
                for (int j = 0; j < paramDescs.size(); j++) {
                    vParamName.add(((ParamDesc) paramDescs.get(j)).getName());
                }
                vAllParameters.put(rptName[i],vParamName);
            }

        }

        return vAllParameters;

    }


    /**
     * Level 0 initialization of the current view of each named report. Null is returned when
     * preparation fails or the array is null or empty; an unknown name throws from getViewVectors.
     */
    Vector getParameters(String[] rptName) throws JRScheduleException {
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getParameters() rptNames=" + Tools.toString(rptName));

        jrEngine.J();

        if (!prepareEngine())
            return null;

        this.setEngine.setType(runType);

        if (rptName == null || rptName.length == 0)
            return null;

        initEngines(0, rptName, getViewVectors(rptName));

        Vector vResult = this.setEngine.getParameters(rptName);
        if (vResult != null && vResult.size() > 0)
            parametersLoaded = true;

        if (JRLog.isTrace(6))
            JRLog.trace(6, "end getParameters() rptNames=" + Tools.toString(rptName));
        return vResult;
    }


    /**
     * Covers every report of the set, through rptStatus 2.
     */
    public Vector getParameters() {
        return getParameters(2);
    }

    /**
     * Returns the view engine's communicator only when S() returns true, with no security
     * filtering and no call to the owning engine; null without an engine, a view engine, or that
     * condition.
     */
    public Communicator getCommunicator(String rptName, String tmplView) {
        Communicator comm = null;

        if (setEngine != null) {
            JReportEngine engine = findReportEngine(rptName, tmplView);
            if (engine != null) {
                if (jrEngine.S()) {
                    comm = engine.getCommunicator();
                }
            }
        }
        return comm;
    }

    /**
     * For a secured view with a user id, the communicator is passed to I(comm), and with bClone
     * set it is wrapped in a PageFilter of the pages the ACL allows. The ids are the user followed
     * by its groups, or the user alone without server info. A failed group lookup keeps only the
     * user, and a null page list gives an empty filter that shows no pages. Otherwise I(comm) is
     * called only when A(), the DHTML pipeline and on-demand mode are all off.
     */
    public Communicator getCommunicator(String rptName, String tmplView, boolean bClone) {
        if (setEngine == null) {
            return null;
        }
        Communicator comm = null;

        JReportEngine engine = findReportEngine(rptName, tmplView);
        if (engine != null) {
            if (jrEngine.S()) {
                comm = engine.getCommunicator();
                boolean bSecurity = engine.hasSecurity();
                if (comm != null) {
                    if (bSecurity && jrEngine.getSID() != null) {
                        jrEngine.I(comm);
                        if (bClone) {
                            PageACL acl = engine == null ? null :
                                          engine.getPageACL();
                            if (acl != null) {
                                int[] pages = null;
                                if (jrEngine.getServerInfo() != null) {
                                    Vector vGroup;
                                    try {
                                        vGroup = jrEngine.getServerInfo().getUserGroups(jrEngine.getSID());
                                    } catch (RptServerException ex) {
                                        vGroup = new Vector();
                                    }
                                    // The user id is inserted first, so with user "u" in group
                                    // "g1" the ACL is asked for ["u", "g1"].
                                    vGroup.insertElementAt(jrEngine.getSID(), 0);

                                    String[] ids = new String[vGroup.size()];
                                    vGroup.copyInto(ids);

                                    pages = acl.get(ids, securityData);
                                } else {
                                    pages = acl.get(jrEngine.getSID(),
                                            securityData);
                                }

                                if (pages != null) {
                                    comm = new PageFilter(comm, pages);
                                } else {
                                    comm = new PageFilter(comm, new int[0]);
                                }
                            }
                        }
                    } else if (!jrEngine.A() && !jrEngine.isDHtmlPipe() && !setEngine.isOnDemandReport()) {
                        jrEngine.I(comm);
                    }
                }
                return comm;
            }
        }
        return null;
    }

    /**
     * Requires an existing engine; no preparation happens here.
     */
    String[] getDrillMappingNames(String rptName, JetRptObject reportObj) {
        return setEngine.getAvailableDrillMappingName(rptName, reportObj);
    }

    /**
     * Tries to prepare an engine only when none exists, and returns null if that fails. The
     * dataset of the current view's report body is then used to list its available group field
     * names.
     */
    Vector getAvlGroupFields() {
        if (this.setEngine == null) {
            prepareEngine();
        }

        if (this.setEngine == null)
            return null;

        this.setEngine.setType(runType);

        String[] tmplView = ReportTools.getCurrentReportName(this.reportSet);
        JetRptDataSet ds = (JetRptDataSet) setEngine.getReportSetCenter().
                           getReportCenter(tmplView[0]).getReportViewCenter(tmplView[1]).getReportView().getRptBody().dataSet.getObject();
        return (Vector) Tools.toVector(setEngine.getAllAvailableGroupFieldName(ds));
    }

    /**
     * Sets runType 1, so no token is registered or handed over, and prepares the link's target
     * view. Optionally the original engine's style group is given to the owning engine before
     * preparation. The new engine is tied to the original as its parent and shares its universe;
     * after level 1 initialization it receives style NLS (non-DHTML originals only), sort memory
     * and a freshly loaded NLS bundle.
     */
    boolean prepareLink(LinkInfo link, JReportEngine originalEngine) throws
            JRScheduleException {
        this.runType = 1;
        String targetReportName = link.getRptName(this.reportSet);
        String targetViewName = link.getViewName(this.reportSet);

        //**load the selected report
        String[] rptName = new String[] {targetReportName};
        Vector[] viewName = new Vector[1];
        viewName[0] = new Vector();
        viewName[0].addElement(targetViewName);

        if (link.isTransferStyle()) {
            String strStyleGroup = null;
            strStyleGroup = originalEngine.
                            getReportViewCenter().getStyleGroup();
            jrEngine.setStyleGroup(strStyleGroup);
        }
        if (!prepareReports(rptName, viewName)) {
            return false;
        }

        this.setEngine.setType(1);
        this.setEngine.setParentEngine(originalEngine);
        this.setEngine.setLinkInfo(link);

        // The user name comes from the owning engine's field Z rather than from getSID as in
        // applyEngineSettings.
        this.setEngine.setUserName(jrEngine.Z);
        // The universe is taken from the original engine's own set engine, so the linked report
        // queries the same catalog instance as its parent.
        this.reportSet.setUniverse(originalEngine.getReportViewCenter().
                                   getRptCenter().getRptSetCenter().
                                   getRptSetEngine().
                                   getUniverse());
        this.setEngine.setKey(jrEngine.getKey());
        this.setEngine.setUID(jrEngine.getUID());

        this.setEngine.setCallerId(jrEngine.I());
        initEngines(1, rptName, viewName);

        if (!originalEngine.isDHTML()) {
            this.setEngine.applyStyleNls(targetReportName, targetViewName);
        }

        this.setEngine.setSortMemorySize(sortMemorySize);

        NLSApplyParam param = jrEngine.getNLSApplyParamInfo();
        try {
            param.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(jrEngine.getReportName(), param == null ? null : param.getLocale(), null));
        } catch (IOException ioe) {
            JRLog.error(5, ioe);
        }

        this.setEngine.setNLSParam(param);

        return true;
    }

    /**
     * Same flow as prepareLink with runType 2 and the detail report's view. It has no style
     * transfer and no style NLS step, and the master-detail info is given to the engine instead of
     * link info.
     */
    boolean prepareMasterDetail(MasterDetailInfo ml, JReportEngine engine) throws
            JRScheduleException {
        this.runType = 2;

        String[] rptName = new String[] {ml.getDetailRptName()};

        Vector[] viewName = new Vector[1];
        viewName[0] = new Vector();
        viewName[0].addElement(ml.getDetailViewName());

        if (!prepareReports(rptName, viewName)) {
            return false;
        }

        this.setEngine.setType(2);
        this.setEngine.setParentEngine(engine);
        this.setEngine.setMasterDetailInfo(ml);

        this.setEngine.setUserName(jrEngine.Z);
        this.reportSet.setUniverse(engine.getReportViewCenter().getRptCenter()
                                   .
                                   getRptSetCenter().getRptSetEngine().
                                   getUniverse());
        this.setEngine.setSortMemorySize(sortMemorySize);
        this.setEngine.setKey(jrEngine.getKey());
        this.setEngine.setUID(jrEngine.getUID());
        this.setEngine.setCallerId(jrEngine.I());
        initEngines(1, rptName, viewName);
        NLSApplyParam param = jrEngine.getNLSApplyParamInfo();
        try {
            param.setNLSBundle(NLSResourceBundleManager.loadReportNLSBundle(jrEngine.getReportName(), param == null ? null : param.getLocale(), null));
        } catch (IOException ioe) {
            JRLog.error(5, ioe);
        }

        this.setEngine.setNLSParam(param);

        return true;
    }

    /**
     * Does nothing without an engine, without a report set, or while already stopping. After
     * stop(), the communicator of every report's current view is marked as stopping; the engine is
     * cleared only when stop() returned true.
     */
    public void stopReportSet() {
        if (this.setEngine != null) {
            if (setEngine.getReportSet() == null) {
                return;
            }
            String[] rptName = setEngine.getReportSet().getAllReportsName();
            if (setEngine.isStopping()) {
                return;
            }

            boolean stopped = setEngine.stop();
            Communicator comm;
            for (int i = 0; i < rptName.length; i++) {
                comm = getCommunicator(rptName[i], null);
                if (comm != null) {
                    comm.setBeStopping(true);
                }
            }

            if (stopped)
                setEngine.clear();
        }
    }

    //stop a specified report and its last engine
    public void stopReport(String[] rptName, Vector[] viewName) {
        // Null views mean the current view of each report; an unknown report name is logged and
        // the call returns without stopping anything.
        if (this.setEngine != null) {
            if (setEngine.isStopping()) {
                return;
            }

            if (viewName == null) {
                try {
                    viewName = getViewVectors(rptName);
                } catch (JRScheduleException jEx) {
                    JRLog.error(5, jEx);
                    return;
                }
            }

            boolean stopped = setEngine.stop(rptName, viewName);
            Communicator comm;
            for (int i = 0; i < rptName.length; i++) {
                for (int j = 0; j < viewName[i].size(); j++) {
                    comm = getCommunicator(rptName[i],
                                           (String) viewName[i].get(j));
                    if (comm != null) {
                        comm.setBeStopping(true);
                    }
                }
            }

            if (stopped)
                setEngine.clear();
        }
    }

    /**
     * Null when no report set is loaded or the report is unknown.
     */
    String getCurViewName(String rptName) {
        if (reportSet != null) {
            JetRptReport jrpt = reportSet.getReport(rptName);
            if (jrpt != null) {
                return jrpt.getCurViewName();
            }
        }

        return null;
    }

    /**
     * Single-view form of stopReport; a null view means the report's current view.
     */
    public void stopReport(String rptName, String viewName) {
        if (this.setEngine != null) {
            if (setEngine.isStopping()) {
                return;
            }


            if (viewName == null) {
                viewName = getCurViewName(rptName);
            }

            boolean stopped = setEngine.stop(rptName, viewName);
            Communicator comm = getCommunicator(rptName, viewName);

            if (comm != null) {
                comm.setBeStopping(true);
            }

            if (stopped)
                setEngine.clear();
        }
    }

    /**
     * The calling thread is excluded so that an engine thread stopping the set does not wait for
     * itself.
     */
    private boolean anyThreadAlive() {
        if (setEngine != null) {

            Thread[] ts = setEngine.getAllThreads();
            if (ts != null && ts.length > 0) {
                for (int i = 0; i < ts.length; i++) {
                    if (ts[i] != null && ts[i] != Thread.currentThread() && ts[i].isAlive()) {
                        return true;
                    }
                }
            }
        }
        return false;

    }

    /**
     * Waits in slices of 500 ms for the engine threads to end: milisecs / 500 slices, so 1200
     * gives at most two waits (1000 ms) and anything under 500 gives none. An interrupted wait is
     * not counted, so the loop keeps going. Threads still alive afterwards are stopped with
     * Thread.stop, and any Throwable from that is ignored.
     */
    public void stopAllThreads(int milisecs) {
        if (setEngine != null) {
            int timeSlice = milisecs / 500;
            int i = 0;
            synchronized (this) {
                while (i < timeSlice && anyThreadAlive()) {
                    try {
                        this.wait(500);
                        i++;
                    } catch (InterruptedException ex) {
                    }
                }
            }
            if (JRLog.isTrace(6))
                JRLog.trace(6, "wait stop threads in : " + i * 500 + "ms");

            Thread[] ts = setEngine.getAllThreads();
            if (ts != null && ts.length > 0) {
                for (i = 0; i < ts.length; i++) {
                    if (ts[i] != null && ts[i].isAlive()) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "stop thread: " + ts[i].toString());
                            ts[i].stop();
                        } catch (Throwable ex) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Same timed wait, but the thread list is taken before waiting, and afterwards curThread is
     * also stopped unless it is the calling thread.
     */
    public void stopAllThreads(Thread curThread, int milisecs) {
        if (setEngine != null) {
            Thread[] allThreads = setEngine.getAllThreads();
            int timeSlice = milisecs / 500;
            int i = 0;
            synchronized (this) {
                while (i < timeSlice && anyThreadAlive()) {
                    try {
                        this.wait(500);
                        i++;
                    } catch (InterruptedException ex) {
                    }
                }
            }

            if (JRLog.isTrace(6))
                JRLog.trace(6, "wait stop threads in : " + i * 500 + "ms");

            if (allThreads != null && allThreads.length > 0) {
                for (i = 0; i < allThreads.length; i++) {
                    if (allThreads[i] != null && allThreads[i].isAlive()) {
                        try {
                            if (JRLog.isTrace(6))
                                JRLog.trace(6, "stop thread: " + allThreads[i].toString());
                            allThreads[i].stop();
                        } catch (Throwable ex) {
                        }
                    }
                }
            }

            if (curThread != null && curThread != Thread.currentThread()) {
                try {
                    if (JRLog.isTrace(6))
                        JRLog.trace(6, "stop user thread: " + curThread.toString());
                    curThread.stop();
                } catch (Throwable ex) {
                }
            }
        }
    }


    /**
     * Clears the engine's memory and drops the engine. The report set is freed and detached from
     * its universe only when it was loaded here; a set given through setReportSet stays. The next
     * run therefore builds a new engine and may reload the set.
     */
    public void clearMem() {
        if (this.setEngine != null) {
            this.setEngine.clearMem();
        }

        //free the report set unless it was set from outside
        if (reportSet != null) {
            if (this.initialReportSet != reportSet) {
                this.reportSet.setUniverse(null);
                reportSet.free();
                reportSet = null;
            }
        }

        this.setEngine = null;
    }

    /**
     * False when no engine exists; exceptions from the engine's script step reach the caller, and
     * each run path handles them in its own way.
     */
    boolean beforeRun(String[] rptNames, Vector[] viewNames, EngineExecuter executer) throws
            Exception {
        boolean success = false;
        if (setEngine != null) {
            success = setEngine.beforeRun(rptNames, viewNames, executer);
        }
        return success;
    }

    /**
     * Loads the report set if needed and returns each report's current view as a one-element
     * vector. An unknown name is reported to the owning engine and thrown; null is returned only
     * when loading fails.
     */
    private Vector[] getViewVectors(String[] rptNames) throws JRScheduleException {
        if (this.reportSet == null) {
            if (this.loadReportSet() == false) {
                return null;
            }
        }

        if (this.reportSet != null) {
            Vector[] viewName = new Vector[rptNames.length];
            JetRptReport jrpt = null;
            Vector vTmpl = null;
            for (int i = 0; i < rptNames.length; i++) {
                jrpt = this.reportSet.getReport(rptNames[i]);
                if (jrpt == null) {
                    jrEngine.I(new JREngineErrorException(), "void report name " + rptNames[i]);
                    throw new JRScheduleException();
                }

                vTmpl = new Vector();
                vTmpl.add(jrpt.getCurViewName());
                viewName[i] = vTmpl;
            }
            return viewName;
        }
        return null;
    }

    /**
     * A null report name asks for the set-wide special fields; null without an engine.
     */
    SpecialFields getSpecialFields(String rptName) {
        if (setEngine != null) {
            if (rptName == null) {
                return setEngine.getSpecialFields();
            }
            return setEngine.getSpecialFields(rptName);
        }
        return null;
    }


    /**
     * Uses the current report and view; reportSet must be loaded when an engine exists.
     */
    public PageACL getPageACL() {
        if (setEngine != null) {
            String tmplName = reportSet.getCurReportId();
            String viewName = reportSet.getReport(tmplName).getCurViewName();
            return setEngine.getPageACL(tmplName, viewName);
        }
        return null;
    }

    public PageACL getPageACL(String tmplName, String viewName) {
        if (setEngine != null) {
            return setEngine.getPageACL(tmplName, viewName);
        }
        return null;
    }


    /**
     * whether the current report view has security
     *
     * @return boolean
     */
    public boolean hasSecurity() throws JRScheduleException {
        // Uses the current report and view; false without an engine, whatever the template says.
        if (setEngine != null) {
            String tmplName = reportSet.getCurReportId();
            String viewName = reportSet.getReport(tmplName).getCurViewName();
            return setEngine.hasSecurity(tmplName, viewName);
        }
        return false;
    }

    public boolean hasSecurity(String rptName, String viewName) throws JRScheduleException {
        if (setEngine != null) {
            return setEngine.hasSecurity(rptName, viewName);
        }
        return false;
    }

    /**
     * Both values are used by the next runReport call; checkParseTemplate may still raise the
     * level to 2.
     */
    public void setRunLevel(int level, Map clearParamName) {
        runLevel = level;
        clearMap = clearParamName;
    }

    public int getRunLevel() {
        return runLevel;
    }

    public void notifyChangedParameter(String[] changedNames) {
        if (setEngine != null) {
            setEngine.notifyChangedParameter(changedNames);
        }
    }

    /**
     * Throws, in order, when no view engine exists, when the view has not run successfully, or
     * when reading the data buffer info fails.
     */
    public ReportViewRuntimeInfo getReportViewRuntimeInfo(String rptName, String viewName) throws JRScheduleException {
        JReportEngine engine = findReportEngine(rptName, viewName);
        if (engine != null) {
            if (engine.hasRunSuccess() == true) {
                try {
                    return engine.getDataBufferRuntimeInfo();
                } catch (Exception ex) {
                    throw new JRScheduleException(2230045, ex);
                }
            } else {
                throw new JRScheduleException(2230043);
            }
        } else {
            throw new JRScheduleException(2230042, new String[] {rptName, viewName}, null);
        }
    }

    // state of the schedule/bursting server api
    String[] reportNames;
    /**
     * rstNames, rstExporters and zipFlags are parallel by index; saveRstInfos reads zipFlags[i]
     * for each exporter, so zipFlags must be at least as long as rstNames.
     */
    String[] rstNames;
    String[] rsdNames;
    String burstingReportName;
    /**
     * Parallel to reportNames, one vector per report holding its current view name.
     */
    Vector[] viewNames;

    String plsRsdName;
    boolean zipPls;

    /**
     * Null until a schedule init creates it; getReportEngineAPI throws while it is null and
     * otherwise caches one API object per report name.
     */
    Hashtable reportEngineInfos;

    RSTExporter[] rstExporters;
    boolean[] zipFlags;
    /**
     * One saver per RSD file name, each given its zip flag when zipRsd has an element at that
     * index.
     */
    RSDSaveControler[] rsdSavers;

    /**
     * The whole sequence holds lock. Output writers are built first, then the universe, views and
     * engine are prepared and the level 1 initialization of initEngines is repeated inline with
     * null checks. The run is requested with requestRunReport, which must succeed; then a fresh
     * API cache is created and the RST metadata filled. Several failures are only reported and end
     * the call quietly.
     */
    public void initReportSetEngine(String[] rptNames, String[] rstFilenames, boolean[] zipFlags, String[] rsdFilenames,
                                    boolean[] zipRsd, String plsRsdName, boolean zipPls)
            throws EngingPreinitException, JRScheduleException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, this.toString() + " SCHEDULE_INIT_REPORTSETENGINE, rptNames= " + Tools.toString(
                    rptNames) + ", rstFilenames=" + Tools.toString(rstFilenames) + ", rsdFilenames=" + Tools.toString(
                    rsdFilenames));
        }

        synchronized (lock) {
            // An empty or null list returns before any field changes, so earlier schedule state
            // stays in place.
            if (rptNames == null || rptNames.length == 0) {
                return;
            }

            reportNames = rptNames;
            this.rstNames = rstFilenames;
            this.rsdNames = rsdFilenames;

            this.zipFlags = zipFlags;

            this.plsRsdName = plsRsdName;
            this.zipPls = zipPls;

            // Any failure creating an exporter, including errors, is logged and thrown wrapped,
            // before any engine work starts.
            if (this.rstNames != null) {
                try {
                    rstExporters = new RSTExporter[rstNames.length];
                    for (int i = 0; i < rstNames.length; i++) {
                        rstExporters[i] = RSTExporterFactory.createRSTExporter(1, rstNames[i]);
                    }
                } catch (VersionException ex) {
                    JRLog.error(5, ex);
                    throw new JRScheduleException(ex);
                } catch (Throwable ex) {
                    JRLog.error(5, ex);
                    throw new JRScheduleException(new Exception(ex));
                }
            }

            if (this.rsdNames != null) {
                rsdSavers = new RSDSaveControler[rsdFilenames.length];
                for (int i = 0; i < rsdFilenames.length; i++) {
                    rsdSavers[i] = new RSDSaveControler(rsdFilenames[i]);
                    if (zipRsd != null && i < zipRsd.length) {
                        rsdSavers[i].hasToZip(zipRsd[i]);
                    }
                }
            }

            if (jrEngine.getCurUniverse() == null) {
                if (jrEngine.B() == false) {
                    throw new JRScheduleException(134853, new String[] {jrEngine.getCatName()}, null);
                }
            }

            // Views are resolved before the running check, so an unknown report name throws even
            // when the engine is busy.
            viewNames = getViewVectors(rptNames);

            //**check the report status**
            if (setEngine != null && (setEngine.isRunning() || setEngine.isStopping())) {
                jrEngine.I(new JRStopEngineException());
                return;
            }

            if (!prepareReports(rptNames, viewNames)) {
                return;
            }

            this.setEngine.setType(runType);

            // A beforeRun failure returns after reporting, without a new API cache, so
            // getReportEngineAPI then throws unless an earlier init left one.
            try {
                beforeRun(rptNames, viewNames, jrEngine);
            } catch (Exception ex) {
                jrEngine.I(ex, "Before Run engine failed . ");
                return;
            }

            long lStart = System.currentTimeMillis();
            applyEngineSettings();

            // The parse decision is passed as the bursting flag to preinitEngine and
            // initRunEngine, as in initEngines.
            boolean isBursting = checkParseTemplate(rptNames, viewNames);

            if (setEngine != null) {
                RuntimeInfo runtimeInfo;
                for (int i = 0; i < rptNames.length; i++) {
                    runtimeInfo = jrEngine.getRuntimeInfo(rptNames[i]);
                    if (runtimeInfo != null) {
                        setEngine.setRuntimeInfo(rptNames[i],
                                                 (String) viewNames[i].get(0),
                                                 runtimeInfo);
                    }
                }
                setEngine.preinitEngine(rptNames, viewNames, isBursting);
            }

            if (setEngine != null) {
                Vector vParamDescs = jrEngine.retrieveParamDescs();
                if (vParamDescs != null) {
                    setEngine.prepareRunningEnv((ParamDesc[]) vParamDescs.toArray(
                                                                                  new ParamDesc[0]),
                                                        rptNames, viewNames);
                } else {
                    setEngine.prepareRunningEnv(rptNames, viewNames);
                }
            }

            long lCurTime = System.currentTimeMillis();
            if (JRLog.isTrace(4)) {
                JRLog.trace(4,
                                  "SCHEDULE_PREININGINE, [ELAPSED]: " +
                    (lCurTime - lStart) + " [ms]");
            }

            long lCurTime2 = System.currentTimeMillis();

            try {
                if (setEngine != null) {
                    setEngine.afterInitParameter(rptNames, viewNames, this.jrEngine);
                }
            } catch (Exception ex) {
                jrEngine.I(ex, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                return;
            }

            if (setEngine != null) {
                setEngine.initRunEngine(rptNames, viewNames, isBursting);
            }

            long lCurTime3 = System.currentTimeMillis();
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, "SCHEDULE_INENGINE, [ELAPSED]: " + (lCurTime3 - lCurTime2) + " [ms]");
            }

            // A refused or missing run request throws before the API cache is built.
            if (setEngine == null || !setEngine.requestRunReport(rptNames, viewNames)) {
                throw new JRScheduleException(2230048);
            }
            reportEngineInfos = new Hashtable();

            // Only when RST file names were given; the exporters then receive report display names
            // and view descriptions.
            if (this.rstExporters != null) {
                this.saveRstInfos();
            }
        }
    }

    /**
     * Uses the PLS file name and zip flag recorded by initReportSetEngine; false when no engine
     * exists.
     */
    public boolean savePLSReportsetResult() {
        return savePlsRsd(plsRsdName, zipPls);
    }

    /**
     * Loads the universe and the report set, then prepares a single bursting view engine for the
     * report's current view and runs the level 1 sequence inline under lock. Unlike
     * initReportSetEngine it throws JRStopEngineException when the engine is busy, throws on
     * beforeRun and afterInitParameter failures, and neither requests a run nor builds the API
     * cache.
     */
    public void initBurstingReportSetEngine(String rptName)
            throws EngingPreinitException, JRScheduleException,
            JRStopEngineException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "SCHEDULE_INIT_BURSTINGREPORTSETENGINE, rptName= " + rptName);
        }

        synchronized (lock) {
            if (jrEngine.getCurUniverse() == null) {
                if (jrEngine.B() == false) {
                    throw new JRScheduleException(134853, new String[] {jrEngine.getCatName()}, null);
                }
            }

            if (this.reportSet == null) {
                if (this.loadReportSet() == false) {
                    throw new JRScheduleException(134854, new String[] {jrEngine.getReportName()}, null);
                }
            }

            // The set has just been loaded, so the current view of a known report is available
            // here.
            String viewName = this.getCurViewName(rptName);

            this.reportNames = new String[] {rptName};
            viewNames = getViewVectors(reportNames);

            //**check the report status**
            if (setEngine != null && (setEngine.isRunning() || setEngine.isStopping())) {
                jrEngine.I(new JRStopEngineException());
                throw new JRStopEngineException();
            }

            //**load the selected report
            if (!this.prepareView(rptName, viewName, true)) {
                return;
            }

            this.setEngine.setType(runType);

            try {
                beforeRun(reportNames, viewNames, jrEngine);
            } catch (Exception ex) {
                jrEngine.I(ex, "Before Run engine failed . ");
                throw new JRScheduleException(ex);
            }

            long lStart = System.currentTimeMillis();
            applyEngineSettings();

            boolean isBursting = checkParseTemplate(this.reportNames, viewNames);

            if (setEngine != null) {
                RuntimeInfo runtimeInfo;

                for (int i = 0; i < reportNames.length; i++) {
                    runtimeInfo = jrEngine.getRuntimeInfo(reportNames[i]);
                    if (runtimeInfo != null) {
                        setEngine.setRuntimeInfo(reportNames[i],
                                                 (String) viewNames[i].get(0),
                                                 runtimeInfo);
                    }
                }

                setEngine.preinitEngine(reportNames, viewNames, isBursting);
            }

            if (setEngine != null) {
                Vector vParamDescs = jrEngine.retrieveParamDescs();
                if (vParamDescs != null) {
                    setEngine.prepareRunningEnv((ParamDesc[]) vParamDescs.toArray(
                            new ParamDesc[0]), this.reportNames, viewNames);
                } else {
                    setEngine.prepareRunningEnv(this.reportNames, viewNames);
                }
            }

            if (JRLog.isTrace(4)) {
                JRLog.trace(4, "SCHEDULE_PREININGINE, [ELAPSED]: " + (System.currentTimeMillis() - lStart) + " [ms]");
            }

            lStart = System.currentTimeMillis();
            try {
                if (setEngine != null) {
                    setEngine.afterInitParameter(reportNames, viewNames, jrEngine);
                }
            } catch (Exception ex) {
                jrEngine.I(ex, "init LEVEL_RUN_REPORT engine failed caused by afterInitParameter funtion error. ");
                throw new JRScheduleException(ex);
            }

            if (setEngine != null) {
                this.setEngine.initRunEngine(reportNames, viewNames, isBursting);
            }

            if (JRLog.isTrace(6)) {
                JRLog.trace(6,
                                  "SCHEDULE_INENGINE, [ELAPSED]: " +
                                  (System.currentTimeMillis() - lStart) +
                                  " [ms]");
            }
        }
    }


    /**
     * Records the bursting report and builds the exporters and savers under lock, then releases it
     * while the one-argument form prepares the engine. It takes the lock again to build the API
     * cache, collect one bursting schema per dataset name and request the bursting run. A refused
     * request throws. dsSetNames must be non-null whenever an engine exists.
     */
    public void initBurstingReportSetEngine(String rptName, String[] rstFilenames,
            boolean[] zipFlags, String[] rsdFilenames, boolean[] zipRsd, String[] dsSetNames,
            DataBlock[] contents, boolean isFinishedData)
            throws EngingPreinitException, JRScheduleException,
            JRStopEngineException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "SCHEDULE_INIT_BURSTINGREPORTSETENGINE, rptName= " + rptName + ", rstFilenames=" +
                              Tools.toString(rstFilenames) + ", rsdFilenames=" + Tools.toString(rsdFilenames));
        }

        synchronized (this.lock) {
            if (rptName == null || rptName.length() == 0) {
                throw new JRScheduleException(2230046, null);
            }

            burstingReportName = rptName;
            this.rstNames = rstFilenames;
            this.rsdNames = rsdFilenames;
            this.zipFlags = zipFlags;

            if (this.rstNames != null) {
                try {
                    rstExporters = new RSTExporter[rstNames.length];
                    for (int i = 0; i < rstNames.length; i++) {
                        rstExporters[i] = RSTExporterFactory.createRSTExporter(1, rstNames[i]);
                    }
                } catch (VersionException ex) {
                    JRLog.error(5, ex);
                    throw new JRScheduleException(ex);
                } catch (Throwable ex) {
                    JRLog.error(5, ex);
                    throw new JRScheduleException(new Exception(ex));
                }
            }

            if (this.rsdNames != null) {
                rsdSavers = new RSDSaveControler[rsdFilenames.length];
                for (int i = 0; i < rsdFilenames.length; i++) {
                    rsdSavers[i] = new RSDSaveControler(rsdFilenames[i]);
                    if (zipRsd != null && i < zipRsd.length) {
                        rsdSavers[i].hasToZip(zipRsd[i]);
                    }
                }
            }
        }

        // This call also sets reportNames and viewNames, which saveRstInfos below relies on.
        initBurstingReportSetEngine(rptName);

        synchronized (this.lock) {
            if (setEngine != null) {
                reportEngineInfos = new Hashtable();
                JetRptReport rpt = setEngine.getReportSet().getReport(rptName);
                BurstingSchema[] schemas = new BurstingSchema[dsSetNames.length];
                ReportLogic rptLogic = ObjectLogicFactory.getReportLogic();

                for (int i = 0; i < schemas.length; i++) {
                    schemas[i] = rptLogic.getBurstingSchema(rpt, dsSetNames[i]);
                }
                if (!setEngine.requestRunBurstingReport(schemas, contents, isFinishedData)) {
                    throw new JRScheduleException(222222, null);
                }
            }

            if (rstExporters != null) {
                saveRstInfos();
            }
        }
    }

    /**
     * Null without an engine; no preparation happens here.
     */
    RawDataQueryCreator getRawDataQueryCreator(String datasetName) throws JRScheduleException {
        if (setEngine != null) {
            return setEngine.getRawDataQueryCreator(datasetName);
        }
        return null;
    }

    /**
     * Null until a bursting init has recorded a report name; after that it shares the cache and
     * preconditions of getReportEngineAPI.
     */
    public ReportEngineAPI getBurstingReportEngineAPI() throws JRScheduleException {
        if (burstingReportName != null) {
            return getReportEngineAPI(burstingReportName);
        }
        return null;
    }

    /**
     * Builds two tables keyed by report name. One holds a vector with a one-element array of the
     * display name; the other holds, per listed view, [view name, description or "", display name
     * of the current view object or ""]. Reports unknown to the engine's set are skipped; reports
     * with no view vector get a display name but no view entry. Every exporter then receives both
     * tables and its zip flag.
     */
    private boolean saveRstInfos() {
        String name;
        JetRptReport jrpt;

        Hashtable reportDisplayName = new Hashtable();
        Hashtable needSaveReports = new Hashtable();

        for (int i = 0; i < reportNames.length; i++) {
            name = reportNames[i];
            jrpt = this.setEngine.getReportSet().getReport(name);
            if (jrpt == null) {
                continue;
            }

            String[] rptDisplayName = {jrpt.getDisplayName()};

            Vector para = new Vector();
            para.add(rptDisplayName);

            reportDisplayName.put(name, para);

            Vector vTmpl = viewNames[i];
            JetRptView view;
            Vector curReport = new Vector();
            if (vTmpl != null) {
                for (int j = 0; j < vTmpl.size(); j++) {
                    String viewname = (String) vTmpl.get(j);
                    String vResult[] = new String[3];
                    vResult[0] = viewname;
                    if (jrpt.getDescription() != null) {
                        vResult[1] = jrpt.getDescription();
                    } else {
                        vResult[1] = "";
                    }
                    view = jrpt.getCurrentViewObject();
                    if (view.displayName.get() != null) {
                        vResult[2] = view.displayName.get();
                    } else {
                        vResult[2] = "";
                    }

                    curReport.add(vResult);
                }
                needSaveReports.put(name, curReport);
            }
        }

        for (int i = 0; i < rstExporters.length; i++) {
            rstExporters[i].zipRST(zipFlags[i]);
            rstExporters[i].setReportInfos(needSaveReports);
            rstExporters[i].setReportAttachInfos(reportDisplayName);
        }

        return true;
    }

    /**
     * Throws until a schedule init has built the cache. A new API object is bound to the report's
     * current view and, for a known report, carries the ReportInfo computed from the report and
     * the owning engine's catalog.
     */
    public ReportEngineAPI getReportEngineAPI(String rptName) throws JRScheduleException {
        ReportEngineAPI engineAPI = null;
        if (reportEngineInfos == null) {
            throw new JRScheduleException(2230048);
        }

        engineAPI = (ReportEngineAPI) reportEngineInfos.get(rptName);
        if (engineAPI == null) {
            engineAPI = new ReportEngineAPIImpl(rptName, getCurViewName(rptName));
            if (reportSet != null) {
                JetRptReport rpt = reportSet.getReport(rptName);
                if (rpt != null) {
                    ReportInfo info = JREngine.getReportInformation(rpt, jrEngine.getCatalog());
                    ((ReportEngineAPIImpl) engineAPI).setReportInfo(info);
                }
            }
            reportEngineInfos.put(rptName, engineAPI);
        }
        return engineAPI;
    }

    /**
     * Writes every exporter's file. rstExporters is non-null only when an init received RST file
     * names.
     */
    public boolean saveRST() throws Exception {
        for (int i = 0; i < rstExporters.length; i++) {
            rstExporters[i].saveRSTFile();
        }

        return true;
    }

    /**
     * Each saver gets RSD info freshly generated by the engine and is filled and written in turn.
     * A missing universe or an empty report-set list returns the result so far: if the first saver
     * was written and the second lacks a universe, the call returns true. Result sets are read per
     * report-set name, and only the first CLS info entry of each map is saved.
     */
    public boolean saveRSD() throws Exception {
        boolean result = false;
        RSDInfo pRsdInfo;

        for (int i = 0; i < rsdSavers.length; i++) {
            pRsdInfo = setEngine.genRSDInfo();

            if (pRsdInfo.getUniverse() == null) {
                return result;
            }

            rsdSavers[i].setUniverse(pRsdInfo.getUniverse());
            rsdSavers[i].setImages(pRsdInfo.getImgMappingTable());
            String[] setNames = pRsdInfo.getRptSetNames();
            rsdSavers[i].setReportNames(setNames);
            rsdSavers[i].setUserID(pRsdInfo.getUserId());

            Map[] reportInfos = pRsdInfo.getReportInfos();
            for (int j = 0; j < reportInfos.length; j++) {
                rsdSavers[i].setRptInfos(j, reportInfos[j]);
            }

            JetRptReportSet[] rptSets = pRsdInfo.getRptSets();
            if (rptSets == null || rptSets.length == 0) {
                return result;
            }

            for (int j = 0; j < rptSets.length; j++) {
                rsdSavers[i].setRptSet(j, rptSets[j]);
            }

            Vector[] dataSetInfos = pRsdInfo.getDataSetInfos();
            for (int j = 0; j < dataSetInfos.length; j++) {
                rsdSavers[i].setDataSetinfos(j, dataSetInfos[j]);
            }

            Map[] bindInfos = pRsdInfo.getBindInfos();
            Map bindInfo;
            for (int j = 0; j < bindInfos.length; j++) {
                bindInfo = bindInfos[j];
                for (Iterator it = bindInfo.keySet().iterator();
                     it.hasNext(); ) {
                    String dataSetName = (String) it.next();
                    rsdSavers[i].setBindInfo(j, dataSetName,
                                             (String[][]) bindInfo.get(
                                                     dataSetName));
                }
            }

            rsdSavers[i].setParameter(pRsdInfo.getParameter());

            Map[] resultSets = pRsdInfo.getResultSet();
            Map resultSet;
            for (int j = 0; j < setNames.length; j++) {
                resultSet = resultSets[j];
                for (Iterator it = resultSet.keySet().iterator();
                     it.hasNext(); ) {
                    String dataSetName = (String) it.next();
                    rsdSavers[i].setResultSet(j, dataSetName,
                                              (ResultSet) resultSet.get(
                                                      dataSetName));
                }
            }

            rsdSavers[i].setIndexInfo(pRsdInfo.getIndexInfo());

            String[] denied = pRsdInfo.getDeniedBLNames(1);
            if (denied != null) {
                rsdSavers[i].setBCRCPermissions(1, denied);
            }

            Map[] clsInfo = pRsdInfo.getCLSInfo();
            for (int j = 0; j < clsInfo.length; j++) {
                for (Iterator it = clsInfo[j].keySet().iterator();
                     it.hasNext(); ) {
                    String dataSetName = (String) it.next();
                    rsdSavers[i].setCLSInfos(j, dataSetName,
                                             (CLSInfo) clsInfo[j].get(
                                                     dataSetName));
                    break;
                }
            }

            String name;

            Hashtable reportDisplayName = new Hashtable();

            Map map = reportInfos[0];
            java.util.Iterator iter = map.keySet().iterator();

            while (iter.hasNext()) {
                name = (String) iter.next();
                Vector vTmpl = (Vector) map.get(name);

                String viewname;
                Vector vResult = new Vector();

                for (int j = 0; j < vTmpl.size(); j++) {
                    viewname = (String) vTmpl.get(j);
                    Communicator comm = getCommunicator(name, viewname, true);

                    vResult = new Vector();
                    if (comm != null) {
                        Object values[] = {viewname, "", ""};
                        vResult.add(values);
                    } else {
                        continue;
                    }
                }
                reportDisplayName.put(name, vResult);
            }

            // Each saver is written as soon as it is filled, so a failure in a later saver does
            // not undo earlier files.
            rsdSavers[i].write();
            result = true;
        }
        return result;
    }

    /**
     * Under lock, clears every exporter and saver (saver IO errors are logged at level 1) and
     * frees the engine. reportSet and the API cache are left as they are.
     */
    public void free() {
        synchronized (lock) {
            if (rstExporters != null) {
                for (int i = 0; i < rstExporters.length; i++) {
                    if (rstExporters[i] != null) {
                        rstExporters[i].clear();
                    }
                }

                rstExporters = null;
            }

            if (rsdSavers != null) {
                for (int i = 0; i < rsdSavers.length; i++) {
                    try {
                        if (rsdSavers[i] != null) {
                            rsdSavers[i].clear();
                        }
                    } catch (IOException ex) {
                        JRLog.error(1, ex);
                    }
                }

                rsdSavers = null;
            }


            if (setEngine != null) {
                setEngine.free();
                setEngine = null;
            }
        }

    }

    /**
     * IO errors from clearing are reported to the owning engine and not thrown.
     */
    private void clearSaver(PRSDSaveControler saver) {
        try {
            saver.clear();
        } catch (IOException ex) {
            jrEngine.I(ex);
        }
    }

    /**
     * Saves the bursting result into one PRSD file. The universe or report sets missing, an
     * unknown dataset type, or any exception clears the saver and returns false. Datasets are
     * saved by type: 1 as result sets, 2 as a permission table over a base dataset, 3 as record
     * indexes over a base dataset. A failed write still clears the saver; the generated info is
     * freed in the finally block whenever the final clear is reached.
     */
    private boolean savePlsRsd(String rsdName, boolean zip) {
        boolean result = false;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "save PLS RSD() : " + rsdName + ", zip: " + zip);
        }

        if (setEngine == null) {
            return result;
        }

        PRSDSaveControler saver = new PRSDSaveControler(rsdName);
        saver.hasToZip(zip);
        RSDBurstingInfo pRsdInfo = null;
        try {
            pRsdInfo = setEngine.genRSDBurstingInfo();
            if (pRsdInfo.getUniverse() == null) {
                clearSaver(saver);
                return result;
            }

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "save PLS RSD(), pRsdInfo: " + pRsdInfo);
            }

            saver.setUniverse(pRsdInfo.getUniverse());
            String[] setNames = pRsdInfo.getRptSetNames();
            saver.setReportNames(setNames);
            saver.setUserID(pRsdInfo.getUserId());

            if (JRLog.isTrace(6)) {
                JRLog.trace(6, "save PLS RSD(), setNames = " + Tools.toString(setNames));
            }

            Map[] reportInfos = pRsdInfo.getReportInfos();
            for (int j = 0; j < reportInfos.length; j++) {
                saver.setRptInfos(j, reportInfos[j]);
            }

            JetRptReportSet[] rptSets = pRsdInfo.getRptSets();
            if (rptSets == null || rptSets.length == 0) {
                clearSaver(saver);
                return result;
            }

            for (int j = 0; j < rptSets.length; j++) {
                saver.setRptSet(j, rptSets[j]);
            }

            Map[] resultSets = pRsdInfo.getResultSet();
            for (int j = 0; j < reportInfos.length; j++) {
                Vector dataSetNames = pRsdInfo.getDataSetInfos(j);
                for (int k = 0; k < dataSetNames.size(); k++) {
                    String dataSetName = (String) dataSetNames.get(k);
                    saver.setDataSetStatus(j, dataSetName, pRsdInfo.getDataSetStatus(j, dataSetName));
                    int dataSetType = pRsdInfo.getDataSetType(j, dataSetName);
                    if (JRLog.isTrace(6)) {
                        JRLog.trace(6, "save PLS RSD(), index = " + j + ",dataSetName= " + dataSetName
                                + ",dataSetType " + dataSetType);
                    }
                    // save the data of the dataset according to its kind
                    switch (dataSetType) {
                        case 1:
                            saver.setResultSet(j, dataSetName, (ResultSet) resultSets[j].get(dataSetName));
                            break;
                        case 2:
                            saver.setDataPermTab(j, dataSetName, j, pRsdInfo.getBasedDataSetName(j, dataSetName),
                                                 pRsdInfo.getPermissionTable(j, dataSetName));
                            break;
                        case 3:
                            saver.setRecordIndexs(j, dataSetName, j, pRsdInfo.getBasedDataSetName(j, dataSetName),
                                                  pRsdInfo.getRecordIndex(j, dataSetName));
                            break;
                        // One dataset of an unknown type aborts the whole save, so no partial file
                        // is written.
                        default:
                            clearSaver(saver);
                            return false;
                    }
                }
            }

            Map[] bindInfos = pRsdInfo.getBindInfos();
            Map bindInfo;
            for (int j = 0; j < bindInfos.length; j++) {
                bindInfo = bindInfos[j];
                for (Iterator it = bindInfo.keySet().iterator(); it.hasNext(); ) {
                    String dataSetName = (String) it.next();
                    saver.setBindInfo(j, dataSetName, (String[][]) bindInfo.get(dataSetName));
                }
            }

            saver.setParameter(pRsdInfo.getParameter());

            IndexInfos indexInfos = new IndexInfos();
            indexInfos.setInfos(pRsdInfo.getIndexInfo());
            saver.setIndexInfo(indexInfos);

            String[] denied = pRsdInfo.getDeniedBLNames(1);
            if (denied != null) {
                saver.setBCRCPermissions(1, denied);
            }

            // Only the first dataset entry of each CLS map is saved; an empty map is skipped.
            Map[] clsInfo = pRsdInfo.getCLSInfo();
            for (int j = 0; j < clsInfo.length; j++) {
                Iterator it = clsInfo[j].keySet().iterator();
                if (it.hasNext()) {
                    String dataSetName = (String) it.next();
                    saver.setCLSInfos(j, dataSetName, (CLSInfo) clsInfo[j].get(dataSetName));
                }
            }

            // Precision is recorded per report for the first view listed in the first report info
            // map only.
            Map map = reportInfos[0];
            for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
                String name = (String) it.next();
                Vector vTmpl = (Vector) map.get(name);
                if (vTmpl.size() > 0) {
                    String viewname = (String) vTmpl.get(0);
                    saver.setPrecision(name, viewname, pRsdInfo.isHighPrecision(name, viewname));
                }
            }
        } catch (Exception ex) {
            jrEngine.I(ex);
            clearSaver(saver);
            if (pRsdInfo != null) {
                pRsdInfo.clearMem();
            }
            return false;
        }

        // Only VersionException and JRStopEngineException are caught here; both leave result
        // false, and the saver is still cleared below.
        try {
            saver.write();
            result = true;
        } catch (VersionException ex) {
            jrEngine.I(ex);
        } catch (JRStopEngineException ex) {
            jrEngine.I(ex);
        }

        try {
            saver.clear();
        } catch (IOException ex) {
            jrEngine.I(ex);
            return result;
        } finally {
            if (pRsdInfo != null) {
                pRsdInfo.clearMem();
            }
        }
        return result;
    }

    /**
     * Per-report handle given to schedule callers by getReportEngineAPI. Each export stamps this
     * report and view on the ExportInfo and delegates to the owning engine; several exports keep
     * the file list from their last call. All methods act on the enclosing object's current
     * setEngine.
     */
    class ReportEngineAPIImpl implements ReportEngineAPI {
        String reportName;
        String reportViewName;
        private Vector htmlFiles;
        private Vector pdfFiles;
        private Vector xlsFiles;
        private Vector rtfFiles;
        private Vector xmlFiles;

        private ReportInfo reportInfo;

        ReportEngineAPIImpl(String rptName, String viewName) {
            this.reportName = rptName;
            this.reportViewName = viewName;
        }

        /**
         * Applies the owning engine's runtime info and a non-null style group to this view before
         * asking the engine to run it; it follows the requestRunReport made by
         * initReportSetEngine.
         */
        public void runReport() {
            if (JRLog.isTrace(4)) {
                JRLog.trace(4, "SCHEDULE_RUN_REPORT, rptName= " + reportName);
            }

            if (setEngine != null) {
                RuntimeInfo runtimeInfo = jrEngine.
                    getRuntimeInfo(reportName);
                if (runtimeInfo != null) {
                    setEngine.setRuntimeInfo(reportName, reportViewName,
                                             runtimeInfo);
                }
                String styleGroup = jrEngine.Z();
                if (styleGroup != null) {
                    setEngine.setStyleGroup(reportName, reportViewName, styleGroup);
                }
                setEngine.doRequestRunReport(this.reportName, this.reportViewName);
            }
        }

        /**
         * Tells the engine that this requested view will not be run.
         */
        public void ignoreRunReport() {
            if (setEngine != null) {
                setEngine.ignoreRequestRunReport(this.reportName, this.reportViewName);
            }
        }

        /**
         * Errors from the bursting run are logged at level 1 and not passed on.
         */
        public void runBurstingReport(DataBlock[] contents, String compId) {
            if (setEngine != null) {
                try {
                    setEngine.doRequestRunBurstingReport(contents, compId);
                } catch (Throwable ex) {
                    JRLog.error(1, ex);
                }
            }
        }


        /**
         * Asks for a cloned communicator, so secured views come back filtered to the user's pages.
         */
        public Communicator getCommunicator() {
            return JRSetEngine.this.getCommunicator(reportName, reportViewName, true);
        }

        public boolean exportHtmlBodyToStream(ExportInfo info, OutputStream output, HtmlParameter params,
                                              String parentAttachmentDir) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            return jrEngine.exportHtmlBodyToStream(info, output, params,
                                                   parentAttachmentDir);
        }

        /**
         * Marks the parameters as DHTML and uses the HTML export; the HTML file list is not
         * updated here.
         */
        public boolean exportToDhtml(ExportInfo params, HtmlParameter hp) {
            params.setReportName(reportName);
            params.setViewName(reportViewName);
            hp.setDhtml(true);
            return jrEngine.exportToHtml(params, hp);
        }

        /**
         * The file list is replaced after every HTML export, whether or not it succeeded.
         */
        public boolean exportToHtml(ExportInfo info, HtmlParameter params) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            boolean result = jrEngine.exportToHtml(info, params);
            htmlFiles = jrEngine.getAllHtmlFile();
            return result;
        }

        /**
         * Pipes the communicator of this view; null when none is available. The ExportInfo is not
         * stamped with report and view names.
         */
        public Filenames exportToHtmlPipe(ExportInfo params, HtmlParameter hp,
                                          ExportFinishListener listener) {
            Communicator comm = getCommunicator();
            if (comm != null) {
                return jrEngine.htmlPipe((JCommunicator) comm, params, hp, listener);
            }
            return null;
        }

        /**
         * Nothing is sent for a report unknown to the set. A filtered communicator is converted
         * back into a JCommunicator, and the attachment tables have the same shape as in
         * saveRstInfos.
         */
        public void exportToMail(ExportInfo params, MailInformation mailInfo) throws Exception {
            params.setReportName(reportName);
            params.setViewName(reportViewName);
            Hashtable view_attachNames = new Hashtable();
            Hashtable reportNameDisplayName = new Hashtable();


            JetRptReport jrpt = JRSetEngine.this.getReportSet().getReport(reportName);
            if (jrpt != null) {
                String[] rptDisplayName = {jrpt.getDisplayName()};
                Vector attachPara = new Vector();
                attachPara.add(rptDisplayName);
                reportNameDisplayName.put(reportName, attachPara);


                Communicator comm = getCommunicator();
                if (comm != null && comm instanceof PageFilter) {
                    comm = new ConvertToJCommunicator((PageFilter) comm);
                }
                JFieldValueNLSManager nlsManager = getNlsManager(reportName, reportViewName);

                Vector curReport = new Vector();
                String result[] = new String[3];
                result[0] = reportViewName;
                if (jrpt.getDescription() != null)
                    result[1] = jrpt.getDescription();
                else
                    result[1] = "";
                JetRptView view = jrpt.getCurrentViewObject();
                if (view.displayName.get() != null)
                    result[2] = view.displayName.get();
                else
                    result[2] = "";

                curReport.add(result);
                view_attachNames.put(reportName, curReport);
                jrEngine.exportToMail(comm, mailInfo, reportName, reportViewName, view_attachNames, reportNameDisplayName, nlsManager);
            }
        }

        public void exportToMultiMail(ExportInfo info, MailInfoTool mailTool) throws Exception {
            info.setReportName(reportName);
            info.setViewName(reportViewName);

            JRSetEngine.this.jrEngine.exportToMultiMail(mailTool, info);
        }

        /**
         * The PDF file list is refreshed after each export.
         */
        public boolean exportToPDF(ExportInfo info, PDFParameter params) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);

            boolean result = jrEngine.exportToPDF(info, params);
            pdfFiles = jrEngine.getAllPdfFile();
            return result;
        }

        public boolean exportToFaxServer(ExportInfo info, String fileName, JRFaxServerInfo serInfo, JRCoverInfo coverInfo)
                throws JRFaxServerException {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            return jrEngine.exportToFaxServer(info, fileName, serInfo, coverInfo);
        }

        public boolean exportToPS(ExportInfo info, PSParameter params) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            return jrEngine.exportToPS(info, params);
        }

        public boolean exportToRtf(ExportInfo info, RtfParameter params) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            boolean result = jrEngine.exportToRtf(info, params);
            rtfFiles = jrEngine.getAllRtfFile();
            return result;
        }

        public boolean exportToText(ExportInfo info, TextParameter params) {
            info.setReportName(reportName);
            info.setViewName(reportViewName);
            return jrEngine.exportToText(info, params);
        }

        public boolean exportToXls(ExportInfo arg, ExcelParameter params) {
            arg.setReportName(reportName);
            arg.setViewName(reportViewName);
            boolean result = jrEngine.exportToXls(arg, params);
            xlsFiles = jrEngine.getAllXlsFile();
            return result;
        }

        /**
         * A ClassNotFoundException is reported and gives false, leaving the previous XML file
         * list.
         */
        public boolean exportToXML(ExportInfo arg, XmlParameter params) {
            arg.setReportName(reportName);
            arg.setViewName(reportViewName);
            boolean bResult = false;
            try {
                bResult = jrEngine.exportToXML(arg, params);
                xmlFiles = jrEngine.getAllXMLFile();
            } catch (ClassNotFoundException ex) {
                jrEngine.I(ex, "Exporting to XML failed . ");
            }
            return bResult;
        }

        /**
         * Frees only this view in the engine, under lock, then calls JRLoggingUtil.removeNDC
         * outside the lock.
         */
        public void free() {
            if (JRLog.isTrace(6))
                JRLog.trace(6, this.toString() + " free():" + reportName);
            synchronized (lock) {
                if (setEngine != null) {
                    setEngine.free(reportName, reportViewName);
                }
            }

            JRLoggingUtil.removeNDC();
        }

        public Vector getAllHtmlFile() {
            return htmlFiles;
        }

        public Vector getAllPdfFile() {
            return pdfFiles;
        }

        public Vector getAllRtfFile() {
            return rtfFiles;
        }

        public Vector getAllXlsFile() {
            return xlsFiles;
        }

        public Vector getAllXMLFile() {
            return xmlFiles;
        }

        public boolean exportRST() throws Exception {
            // remember the engine's current state, switch it to this report and restore it afterwards
            String prevState = jrEngine.H();
            // The state returned by I(reportName, 0) is applied for the duration of this export,
            // and prevState is restored on both exits.
            String reportState = jrEngine.I(reportName, 0);
            jrEngine.I(reportState);

            JetRptReport jrpt = JRSetEngine.this.getReportSet().getReport(reportName);

            Communicator comm;
            comm = jrEngine.getCommunicator(reportName, reportViewName);
            if (JRLog.isTrace(6) && comm != null) {
                JRLog.trace(6, "exportRST() : " + comm.isHighPrecision());
            }
            // A PageFilter communicator is converted for each exporter. Otherwise I(reportName,
            // reportViewName) is called first and the raw communicator is handed over.
            // rstExporters must be non-null, so RST file names must have been given at init.
            if (comm != null) {
                if (comm instanceof PageFilter) {
                    for (int i = 0; i < rstExporters.length; i++) {
                        rstExporters[i].setCatalogPath(jrpt.getResourcePath());
                        rstExporters[i].setCommunicators(reportName, reportViewName, new ConvertToJCommunicator((PageFilter) comm));
                    }
                } else {
                    jrEngine.I(reportName, reportViewName);

                    for (int i = 0; i < rstExporters.length; i++) {
                        rstExporters[i].setCatalogPath(jrpt.getResourcePath());
                        rstExporters[i].setCommunicators(reportName, reportViewName, comm);
                    }
                }
                JFieldValueNLSManager nlsManager = getNlsManager(reportName, reportViewName);
                if (nlsManager != null) {
                    for (int i = 0; i < rstExporters.length; i++) {
                        rstExporters[i].setNLSManager(reportName, reportViewName, nlsManager);
                    }
                }

            } else {
                // Without a communicator nothing is exported, and false is returned after
                // restoring the state.
                jrEngine.I(prevState);
                return false;
            }
            jrEngine.I(prevState);

            // Called after the state is restored, and only on success.
            jrEngine.Z(reportName, reportViewName);
            return true;
        }

        public boolean exportRSD() throws Exception {
            // remember the engine's current state, switch it to this report and restore it afterwards
            String prevState = jrEngine.H();
            // Same state handling as exportRST, with 2 as the argument. The savers receive the
            // image list of the original communicator behind a filter, the NLS manager and the
            // precision.
            String reportState = jrEngine.I(reportName, 2);
            jrEngine.I(reportState);

            Communicator comm;
            comm = jrEngine.getCommunicator(reportName, reportViewName);
            if (JRLog.isTrace(6) && comm != null) {
                JRLog.trace(6, "exportRSD() : " + comm.isHighPrecision());
            }

            if (comm != null) {
                if (comm instanceof PageFilter) {
                    for (int i = 0; i < rsdSavers.length; i++) {
                        rsdSavers[i].setChangeByFMLImgList(reportName, reportViewName,
                                                           ( (JCommunicator) ( (PageFilter)
                                comm).getOriginalComm()).getListOfPicName());
                    }
                } else {
                    jrEngine.I(reportName, reportViewName);

                    for (int i = 0; i < rsdSavers.length; i++) {
                        rsdSavers[i].setChangeByFMLImgList(reportName, reportViewName, ( (JCommunicator) comm).getListOfPicName());
                    }
                }

                JFieldValueNLSManager nlsManager = getNlsManager(reportName, reportViewName);
                if (nlsManager != null) {
                    for (int i = 0; i < rsdSavers.length; i++) {
                        rsdSavers[i].setNLSManager(reportName, reportViewName, nlsManager);
                    }
                }


                for (int i = 0; i < rsdSavers.length; i++) {
                    rsdSavers[i].setPrecision(reportName, reportViewName, comm.isHighPrecision());
                }

            } else {
                jrEngine.I(prevState);
                return false;
            }

            jrEngine.I(prevState);

            jrEngine.Z(reportName, reportViewName);

            return true;
        }

        public void setReportInfo(ReportInfo reportInfo) {
            this.reportInfo = reportInfo;
        }

        public ReportInfo getReportInfo() {
            return reportInfo;
        }


    }

    /**
     * run relayout on the spec report,view
     * @param rptLabel String
     * @param runtimeInfo RuntimeInfo
     * @return boolean
     */
    public boolean relayout(String rptLabel, RuntimeInfo runtimeInfo) {
        // Delegates to the owning engine, which holds the runtime infos.
        return jrEngine.relayout(rptLabel, runtimeInfo);
    }

    public void setRuntimeInfo(HashMap runtimeInfos) {
        jrEngine.setRuntimeInfos(runtimeInfos);
    }

    public HashMap getRuntimeInfo() {
        return jrEngine.getRuntimeInfos();
    }

    /**
     * Runtime infos live in the owning engine; the prepare methods, initEngines and
     * ReportEngineAPIImpl.runReport read them back from there by report name.
     */
    public void setRuntimeInfo(String rptName, RuntimeInfo runtimeInfo) {
        jrEngine.setRuntimeInfo(rptName, runtimeInfo);
    }

    public RuntimeInfo getRuntimeInfo(String rptName) {
        return jrEngine.getRuntimeInfo(rptName);
    }

}
