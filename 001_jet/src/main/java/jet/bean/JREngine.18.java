package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFrame;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrintViewer_JDK14;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.jetc.ReadFailureException;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.DataSetLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ReportLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.design.BreakPoint;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.pub.JRecordSecurityContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.SecurityContext;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
    // names of the report's string-list properties copied into ReportInfo
    private static String[] C;
    /**
     * Null or empty means no report set file; hasReportParam then reports false.
     */
    private String QOIV = "";
    private boolean addFileQuery = false;
    /**
     * Replaced by an error message when opening the report fails in hasReportParam.
     */
    private String addListener = "No Report Load";
    private JFrame append = null;
    private boolean cacheLoadedCatalogs = true;
    private Vector clearReferedBy;
    private Vector clearStatus;
    private Vector cloneRSTFile;
    private String createEngineRuntimeInfo = null;
    private boolean elements;
    Hashtable I;
    private static SecurityData exportToXML;
    String Z = null;
    private SecurityContext fillRptSetEngineInfo;
    private JetRptReportSet getAvailableLocalesOfReport = null;
    private Hashtable getAvailableQueryFields = null;
    private Hashtable getAvailableWherePortions = null;
    private Vector getCatalog = null;
    private JDataService getCommunicator;
    Throwable B = null;

    private JRSetEngine getExportFormat = null;

    private String getFullFileName = null;

    /**
     * Clears the throwable kept by a previous failed operation.
     */
    void J() {
        B = null;
    }

    boolean S() {
        return cacheLoadedCatalogs;
    }

    boolean A() {
        return elements;
    }

    Hashtable E() {
        return getAvailableQueryFields;
    }

    Hashtable G() {
        return getAvailableWherePortions;
    }

    /**
     * Methods that delegate to getExportFormat require it to be non-null. It starts as null.
     */
    public void setOnDemandReport(boolean onDemand) {
        getExportFormat.Z(onDemand);
    }

    public String[] getAvailableDrillMappingName(String rptName, JetRptObject object) {
        return getExportFormat.I(rptName, object);
    }

    /**
     * Returns the user name and password of the JDBC connection of the given data source
     * in the catalog file, or null if it can not be resolved.
     */
    public static String[] getUserInfo(String universeFile, String dataSource) {
        JetUUniverse universe;
        try {
            universe = ReportTools.loadUniverse(universeFile);
        } catch (ReadFailureException e) {
            // Catalog read errors are logged at level 1 and turned into a null result.
            JRLog.error(1, e);
            return null;
        } catch (UniverseFileException e) {
            JRLog.error(1, e);
            return null;
        }
        if (universe != null) {
            JetUDatabase database;
            // A null or empty data source name falls back to the no-argument getDatabase().
            if (dataSource != null && dataSource.length() != 0) {
                database = universe.getDatabase(dataSource);
            } else {
                database = universe.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                // Only JDBC connections give credentials. Any other connection type ends in null.
                if (connection instanceof JetUJDBCConnection) {
                    // Index 0 holds the user and index 1 the password.
                    String[] userInfo = new String[2];
                    userInfo[0] = ((JetUJDBCConnection) connection).user.get();
                    userInfo[1] = ((JetUJDBCConnection) connection).password.get();
                    return userInfo;
                }
            } else if (JRLog.isTrace(6)) {
                JRLog.trace(6, "JREngine getUserInfo: void datasource name " + dataSource);
            }
        }
        return null;
    }

    /**
     * Returns the user name and password of the JDBC connection of the given data source
     * in the catalog bound to the report set file, or null if it can not be resolved.
     */
    public static String[] getUserInfoByReport(String rptSetFile, String dataSource) {
        JetUUniverse universe = null;
        JetRptReportSet p = null;
        // A null or empty path skips loading, leaves universe null and ends in null.
        if (rptSetFile != null && rptSetFile.length() > 0) {
            try {
                p = ReportTools.loadReportSet(rptSetFile, null, false, null);
            } catch (ReadFailureException e) {
                // Load failures, including a NullPointerException from the loader, are reported as
                // null rather than thrown.
                return null;
            } catch (NullPointerException e) {
                return null;
            }
            if (p != null && p.getBindUniverse() != null) {
                universe = p.getBindUniverse();
            }
        }
        if (universe != null) {
            JetUDatabase database;
            if (dataSource != null && dataSource.length() != 0) {
                database = universe.getDatabase(dataSource);
            } else {
                database = universe.getDatabase();
            }
            if (database != null) {
                JetUConnection connection = database.getConnection();
                if (connection instanceof JetUJDBCConnection) {
                    String[] userInfo = new String[2];
                    userInfo[0] = ((JetUJDBCConnection) connection).user.get();
                    userInfo[1] = ((JetUJDBCConnection) connection).password.get();
                    // Every exit after a successful load must free the report set. The JDBC
                    // success path frees it here, and all other paths fall through to the free
                    // below.
                    p.free();
                    p = null;
                    return userInfo;
                }
            }
        }
        if (p != null) {
            p.free();
            p = null;
        }
        return null;
    }

    /*
     * Checks whether a dataset used by the selected reports has security parameters.
     * type: 0 = current report, 1 = opened reports, 2 = all reports.
     */
    private boolean clearStatus(JetRptReportSet p, int type) {
        // Starts empty so that an unknown type checks nothing and returns false.
        String[] names = new String[0];
        switch (type) {
        case 0:
            names = new String[1];
            names[0] = p.getCurReportId();
            break;
        case 1:
            names = p.getOpenedRptNames();
            break;
        case 2:
            names = p.getAllReportsName();
            break;
        default:
            break;
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        for (int k = 0; k < names.length; k++) {
            List list = reportLogic.getUsedDataSet(p.getReport(names[k]));
            Vector usedDataSet = new Vector(list);
            if (!usedDataSet.isEmpty()) {
                for (int i = 0; i < usedDataSet.size(); i++) {
                    JetRptDataSet dataSet = (JetRptDataSet) usedDataSet.get(i);
                    JRecordSecurityContainer recContainer;
                    try {
                        // A data set whose security container cannot be parsed is skipped, and
                        // checking continues with the next one.
                        recContainer = new JRecordSecurityContainer(getCatalog(), dataSet, Z, exportToXML,
                                fillRptSetEngineInfo);
                    } catch (ParseException pe) {
                        continue;
                    }
                    // Returns on the first data set with security parameters, without looking at
                    // the rest.
                    if (recContainer.hasParameters()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Type 2 checks all reports in the set.
     */
    public boolean hasReportParam() {
        return hasReportParam(2);
    }

    public boolean hasReportParam(int type) {
        // A runtime report set that is already present is used as is and never freed here.
        // Otherwise the set is loaded from QOIV and freed on each return. Security parameters are
        // checked before report parameters.
        if (getAvailableLocalesOfReport != null) {
            if (clearStatus(getAvailableLocalesOfReport, type)) {
                return true;
            }
            List list = clearReferedBy(getAvailableLocalesOfReport, type);
            if (list != null && list.size() > 0) {
                return true;
            }
        } else if (QOIV != null && !QOIV.equals("")) {
            try {
                // Nothing is loaded when B() returns false.
                if (!B()) {
                    return false;
                }
                JetRptReportSet p = createEngineRuntimeInfo(QOIV, null, getCatalog());
                p.setUniverse(getCatalog());
                if (p == null) {
                    return false;
                }
                if (clearStatus(p, type)) {
                    p.free();
                    return true;
                }
                List list = clearReferedBy(p, type);
                if (list == null || list.size() <= 0) {
                    p.free();
                    return false;
                }
                p.free();
                return true;
            } catch (ReadFailureException ex) {
                // The failure is kept in B for later retrieval (J clears it), and addListener
                // carries a message naming the file.
                B = ex;
                if (JRLog.isError(2)) {
                    JRLog.error(2, ex);
                }
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                return false;
            }
        }
        return false;
    }

    /*
     * Returns the parameters of the selected reports.
     * type: 0 = current report, 1 = opened reports, 2 = all reports.
     */
    private List clearReferedBy(JetRptReportSet p, int type) {
        // For an unknown type names stays null, and an empty list is passed to getParameters.
        String[] names = null;
        switch (type) {
        case 0:
            names = new String[1];
            names[0] = p.getCurReportId();
            break;
        case 1:
            names = p.getOpenedRptNames();
            break;
        case 2:
            names = p.getAllReportsName();
            break;
        default:
            break;
        }
        List list = new ArrayList();
        if (names != null && names.length > 0) {
            for (int i = 0; i < names.length; i++) {
                list.add(names[i]);
            }
        }
        return ObjectLogicFactory.getReportSetLogic().getParameters(p, list);
    }


    /**
     * A ReadFailureException is rethrown, but a NullPointerException during loading yields null. A
     * set with no report names also yields null, not an empty vector.
     */
    public static Vector getReportsOfReportSet(String rptSetFile)throws ReadFailureException{
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getReportsOfReportSet:" + rptSetFile);
        }
        JetRptReportSet p = null;
        try {
        p = ReportTools.loadReportSet(rptSetFile,null,false,JetUUniverse.GetCurrentUniverse());
        }catch (ReadFailureException ex ){
            throw ex;
        }catch (NullPointerException e){
             return null;
        }
        String[] reportNames = p.getAllReportsName();
        if (reportNames==null) {
            p.free();
            p = null;
            return null;
        }
        Vector result = new Vector();
        ObjectLogicFactory.getReportLogic();
        for(int i=0;i<reportNames.length;i++){
            ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),JetUUniverse.GetCurrentUniverse());
            // Only the entry whose name equals the current report id receives I(0).
            if (p.getCurReportId().equals(reportNames[i])) {
                ri.I(0);
            }
            result.addElement(ri);
        }
        p.free();
        p = null;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6,"End of JREngine getReportsOfReportSet:" + rptSetFile);
        }
        return result;
    }

    public static ReportInfo getReportInformation(JetRptReport report,JetUUniverse universe) {

        String rptName = report.getCurViewName();

        String rptDesc = report.getDescription();
        String rptInstName = report.getInstName();
        String rptDispName = report.getDisplayName();
        String viewDispName =report.getCurrentViewObject().getDisplayName();
        int hasCRS = 0;
        // Status 0 becomes 1 and every other status becomes 2, so callers only ever see 1 or 2
        // here. For example, 0 gives 1 and 3 gives 2. getReportInfo passes the raw status through
        // instead.
        if (report.getStatus() == 0) {
            hasCRS = 1;
        } else {
            hasCRS = 2;
        }
        ReportInfo ri = new ReportInfo(rptInstName,rptName,rptDesc,hasCRS);
        ri.setRptDisplayName(rptDispName);
        ri.I(viewDispName);
        ri.I(((JetBoolean) report
                .nameToProperty("PrecisionSensitive")).get());
         ri.Z(report.getExportFormat());
        ri.I(report.getExportOptionProperties());

        // Each name in C must resolve to a JetStringList property, or the cast throws. The index k
        // travels with the value, so the order of C is part of the contract.
        for (int k = 0; k < C.length; k++) {
            JetStringList slist = (JetStringList) report
                    .nameToProperty(C[k]);

            ri.I(k, slist.get());
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        ri.I(reportLogic.getBurstingSchemas(report));

        // Column and record security flags are only set when a universe is given. With a null
        // universe they are left untouched, while page-level security below is still set.
        if(universe != null) {

                List usedDataSet = reportLogic.getUsedDataSet(report);
                Vector datasetFields = new Vector(usedDataSet);
                DataSetLogic dataLogic = ObjectLogicFactory.getDataSetLogic();
                if (!datasetFields.isEmpty()) {
                    // Each loop stops at the first data set that has the feature. The column and
                    // record checks are independent, so one can be true without the other.
                    for (int i = 0; i < datasetFields.size(); i++) {
                        if (dataLogic.hasColSec((DataSet)datasetFields.get(i))){
                            ri.C(true);
                            break;
                        }
                    }

                    for (int i = 0; i < datasetFields.size(); i++) {
                        if (dataLogic.hasRecSec((DataSet)datasetFields.get(i))) {
                            ri.B(true);
                            break;
                        }
                    }
               }
         }

        ri.Z(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(report));

        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportInformation():"+ri);
        }
        return ri;
    }

    public static ReportInfo getReportInfo(JetRptReport report,JetUUniverse universe) {

        String rptName = report.getCurViewName();

        String rptDesc = report.getDescription();
        String rptInstName = report.getInstName();
        String rptDispName = report.getDisplayName();
        String viewDispName =report.getCurrentViewObject().getDisplayName();
        // Unlike getReportInformation, the status is passed through unchanged, so any value the
        // report holds reaches ReportInfo.
        int hasCRS = report.getStatus();
        ReportInfo ri = new ReportInfo(rptInstName,rptName,rptDesc,hasCRS);
        ri.setRptDisplayName(rptDispName);
        ri.I(viewDispName);
        ri.I(((JetBoolean) report
                .nameToProperty("PrecisionSensitive")).get());
        ri.Z(report.getExportFormat());
        ri.I(report.getExportOptionProperties());
        // Each name in C must resolve to a JetStringList property, and k is passed along, so the
        // order of C matters.
        for (int k = 0; k < C.length; k++) {
            JetStringList slist = (JetStringList) report
                    .nameToProperty(C[k]);
            ri.I(k, slist.get());
        }
        ReportLogic reportLogic = ObjectLogicFactory.getReportLogic();
        ri.I(reportLogic.getBurstingSchemas(report));
        if(universe != null) {
                List list = reportLogic.getUsedDataSet(report);
                Vector usedDataSets = new Vector(list);
                DataSetLogic dataLogic = ObjectLogicFactory.getDataSetLogic();
                if (!usedDataSets.isEmpty()) {
                    for (int i = 0; i < usedDataSets.size(); i++) {
                        if(dataLogic.hasColSec((DataSet)usedDataSets.get(i))){
                            ri.C(true);
                            break;
                        }
                    }
                    for (int i = 0; i < usedDataSets.size(); i++) {
                        if ( dataLogic.hasRecSec((DataSet)usedDataSets.get(i))) {
                            ri.B(true);
                            break;
                        }
                    }
                }
        }

        ri.Z(ObjectLogicFactory.getReportLogic().hasPageLevelSecurity(report));
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportInfo:"+ri);
        }
        return ri;
    }

    public static Vector getReportsOfReportSet(String universeFile,String rptSetFile)throws ReadFailureException{
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"JREngine getReportsOfReportSet:"+rptSetFile+","+universeFile);
        }
        JetRptReportSet p = null;
        JetUUniverse universe = null;
        try {
            universe = ReportTools.loadUniverse(universeFile);
            p = ReportTools.loadReportSet(rptSetFile,null,false,universe);
            // The universe is attached right after loading. It is detached again before free() at
            // the end, and this order is kept on the normal path.
            p.setUniverse(universe);
        }catch(ReadFailureException ex){
            throw ex;
        }catch(Exception e){
            return null;
        }
        String[] reportNames = p.getAllReportsName();
        if (reportNames==null) {
            p.free();
            p = null;
            return null;
        }
        Vector result = new Vector();
        ObjectLogicFactory.getReportLogic();
        for(int i=0;i<reportNames.length;i++){
            ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),universe);
            if (p.getCurReportId().equals(reportNames[i])) {
                ri.I(0);
            }
            result.addElement(ri);
        }
        p.setUniverse(null);
        p.free();
        p = null;
        if(JRLog.isTrace(6)){
              JRLog.trace(6,"End of JREngine getReportsOfReportSet:"+rptSetFile);
        }
        return result;
    }

    public Vector getReportsOfReportSet() throws ReadFailureException {
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, "JREngine getReportsOfReportSet:");
        }
        Vector result = new Vector();
        JetRptReportSet p = null;
        // When no catalog is present yet, it is read again only if B() returns true.
        JetUUniverse universe = getCatalog();
        if(universe == null) {
            if (B()) {
                universe = getCatalog();
            }
        }

        // Without a runtime report set, a private copy is loaded, detached from the universe and
        // freed. The shared one in the else branch must not be freed.
        if(getAvailableLocalesOfReport == null) {
            try {
                p = createEngineRuntimeInfo(QOIV, null, universe);
                p.setUniverse(universe);
            }catch(ReadFailureException ex){
                throw ex;
            }catch(NullPointerException ne){
                return null;
            }
            if (p==null)return null;
            String[] reportNames = p.getAllReportsName();
            if (reportNames==null) {
                p.free();
                p = null;
                return null;
            }

            ObjectLogicFactory.getReportLogic();

            for(int i=0;i<reportNames.length;i++){
                ReportInfo ri = getReportInformation(p.getReport(reportNames[i]),universe);
                if (p.getCurReportId().equals(reportNames[i])) {
                    ri.I(0);
                }
                result.addElement(ri);
            }
            p.setUniverse(null);
            p.free();
            p = null;
        }else {
            // reuse the runtime report set which is shared by the report engine
            String[] reportNames = getAvailableLocalesOfReport.getAllReportsName();
            // The shared set gives null, not an empty vector, when it has no report names.
            if (reportNames==null)return null;
            for(int i=0;i<reportNames.length;i++){
                ReportInfo ri = getReportInformation(getAvailableLocalesOfReport.getReport(reportNames[i]),universe);
                if (getAvailableLocalesOfReport.getCurReportId().equals(reportNames[i])) {
                    ri.I(0);
                }
                result.addElement(ri);
            }
        }
       if (JRLog.isTrace(6)) {
           JRLog.trace(6, "End of JREngine getReportsOfReportSet:");
       }
       return  result;
    }

       /**
        * Get the report information stored in a result file.
        * @param querySrc the path of the result file.
        * @return the Vector of ReportInfo elements
        */
       public Vector getReportsOfResult(String querySrc){
           Vector retVec = new Vector();
                try {
                    RSTLoadControler cont = new RSTLoadControler(querySrc);
                    cont.openFile();
                    Map reportInfos = cont.getReportInfos();
                    Map reportAttachInfo = cont.getReportAttachInfo();
                    for (String rptName : (Set<String>) reportInfos.keySet()) {
                        ReportInfo ri = null;
                        String dispName = null;
                        String viewName = null;
                        // The "noReportSet" key gets no view name and no display name lookup.
                        if(rptName.equals("noReportSet")) {
                            viewName = null;
                        } else {
                            Vector viewInfo = (Vector)reportInfos.get(rptName);
                            Vector attachInfos = (Vector)reportAttachInfo.get(rptName);
                            if(attachInfos != null && attachInfos.size() > 0) {
                                // Only the first element of the first attach entry is used as the
                                // display name. Likewise only the first view entry's first element
                                // is used as the view name.
                                String[] nameInfo = (String[])attachInfos.get(0);
                                dispName = nameInfo[0];
                            }
                            if(viewInfo != null && viewInfo.size() > 0) {
                                String[] nameInfo = (String[])viewInfo.get(0);
                                viewName = nameInfo[0];
                            }
                        }
                        // Entries read from a result file carry no description and a status of -1.
                        ri = new ReportInfo(rptName,viewName,null,-1);
                        if(dispName != null) {
                            ri.setRptDisplayName(dispName);
                        }
                        retVec.addElement(ri);
                    }
                    cont.clear();
                } catch (VersionException ve) {
                    JRLog.error(1, ve);
                } catch (IOException ie) {
                    JRLog.error(1, ie);
                }
            return retVec;
       }

    private BreakPoint getExportOptionProperties = null;

    void I(BreakPoint breakPoint) {
        this.getExportOptionProperties = breakPoint;
    }

    public BreakPoint getBreakPoint() {
        return getExportOptionProperties;
    }

    public void printReportJDK14(boolean paint, boolean display, JReportPrintListener listener, String listerInfo, Vector customMediaSizes, Vector customTrayInfo,String trayName) throws NoSuchPrintAttributeException {
            Communicator communicator = getCommunicator();
            // Without a communicator nothing is printed and no exception is raised.
            if(communicator != null) {
                try {
                    // If the JDK 1.4 print classes cannot be loaded, printing falls back to the
                    // JDK 1.2 viewer. That fallback does not receive the listener, the custom
                    // media sizes, the tray info or the tray name.
                    JReportSwingPrinter.printJDK14(append,communicator, paint,display,listener,false,listerInfo,customMediaSizes,customTrayInfo,trayName);
                } catch (NoClassDefFoundError ncd) {
                    JReportSwingPrintViewer_JDK12.print(
                            append,
                            communicator,
                            null,
                            true,
                            null,
                            display,
                            null,
                            false,
                            true,
                            listerInfo);
                }
            }
    }

    // checks whether the running Java version is at least 1.4.0
    private static boolean cloneRSTFile() {
        // The comparison is lexical on the version string. For example, "1.4.2" and "1.6.0" pass,
        // "1.3.1" fails. If the property contains "version", only the text from there on is
        // compared.
        String jversion = System.getProperty("java.version");
        int pos = jversion.indexOf("version");
        if ( pos!= -1) {
            jversion = jversion.substring(pos);
        }
        return (jversion.compareTo("1.4.0") >= 0); 
    }
    
    public static Vector getAllMediaTray(String queryString) throws NoSuchPrintAttributeException {
        Vector v = new Vector();
        // Below 1.4 an empty vector is returned instead of querying trays.
        if(cloneRSTFile()) {
            v = JReportSwingPrintViewer_JDK14.getAvailableMediaTray(queryString);
        }
        return v;
    }

    public JRptSetEngine getRptSetEngine() {
        return getExportFormat.I();
    }

    public boolean createLinkedReportEngine(LinkInfo link,JReportEngine linkedEngine) {
        try {
            return getExportFormat.I(link, linkedEngine);
        } catch (JRScheduleException e) {
            return false;
        }
    }

    public boolean createDetailReportEngine(MasterDetailInfo link, JReportEngine detailEngine) {
        try {
            return getExportFormat.I(link, detailEngine);
        } catch (JRScheduleException e) {
            return false;
        }
    }

    /**
     * Exports either from a result file (rst_file_name given, pages taken from page_num) or from a
     * report name. getFullFileName is set on the report-name path and reset to null on every exit.
     */
    private boolean exportToXls(Hashtable para) {
        String rptName = (String) para.get("rpt_name");
        String viewName = (String) para.get("view_name");
        String rst = (String) para.get("rst_file_name");
        Communicator comer = null;
        if (rst != null) {
            // page_num must be an int[] or the cast throws.
            int[] rptNumber = (int[]) para.get("page_num");
            try {
                comer = getCommunicator(rst, rptNumber, rptName,viewName);
            } catch (IOException e) {
                B = e;
                comer = null;
            }

        } else {
            getFullFileName = I(rptName, 7);
            comer = getCommunicator(rptName,viewName);

            if(comer!=null) {
                I(rptName,null);
            }
        }

        if (comer == null) {
            getFullFileName = null;
            return false;
        }

        String savePath = (String) para.get("export_file_name");
        OutputStream stm = (OutputStream) para.get("export_stream");

        // b_word_wrap is parsed as an integer line count. Absent means 0, and non-numeric text
        // throws NumberFormatException.
        String lineNoStr = (String) para.get("b_word_wrap");

        int lineNo = 0;
        if (lineNoStr != null) {
            lineNo = Integer.parseInt(lineNoStr);
        }

        // b_biff8 and b_share_label default to false when absent.
        boolean e8 = Tools.parseBoolean(((String) para.get("b_biff8")), false);
        boolean result = false;

        String paramStr = (String)para.get("param");
        int param= 0;
        // Absent param means 0, and non-numeric text throws NumberFormatException.
        if(paramStr != null) {
            param = Integer.parseInt(paramStr);
        }
        boolean shareName = Tools.parseBoolean((String) para.get("b_share_label"), false);
        // The file export runs first, and if it fails the stream is not written. When both targets
        // are given, the stream result decides the return value. When neither is given, the result
        // is false.
        if (savePath != null) {
            result = exportToXls(comer, savePath, lineNo, e8,param,shareName);
            if (!result) {
                getFullFileName = null;
                Z(rptName,null);
                return false;
            }
        }
        if (stm != null) {
            result = exportToXls(comer, stm, lineNo,param,shareName);
        }
        getFullFileName = null;
        Z(rptName,null);
        return result;
    }

     /**
      * Same as the two-argument form with an empty string.
      */
     void I(Throwable ex) {
        I(ex, "");
    }
}
