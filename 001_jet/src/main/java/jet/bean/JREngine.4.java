package jet.bean;
import com.mirevo.util.JRLog;
import com.mirevo.util.JRPatternLayout;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.css.CssStyleSheetManager;
import jet.dataengine.api.query.SpecialFields;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.log.JRLogger;
import jet.log.JRLoggingEvent;
import jet.log.JRLoggingUtil;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.engine.JRptSetEngine;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineExecuter;
import jet.util.StringTools;
import jet.util.tokenChecker;

import org.apache.log4j.ConsoleAppender;

public class JREngine implements Externalizable, JReportPrintListener,
        EngineListener1, EngineExecuter,
        FinishedListener, ExportFinishListener, tokenChecker,
        ReportEngine {


    private static JRLogger IsParameters;

    private String MyMailAddress = "";
    // passed to createEngineRuntimeInfo() in getCurrStlGrpName()
    private String QOIV = "";
    private String RegisterUDO = "";

    private String SMTPServerIP = "";
    private String ThreadException = "";

    private String add = "no";

    private String addAppender = null;
    private String addElement = null;

    private boolean addFileQuery = false;
    private String addListener = "No Report Load"; // status text returned by getStatus()
    private String addReferParamToVsortParams = ""; // reason text returned by getReason()
    private String addReferedParameters = "No print job";
    private boolean applyStyleNls = false; // returned by hasParameter()
    private boolean cacheLoadedCatalogs = true;
    private JReportEngine cacheLoadedReports = null;
    private JetUUniverse clearMemory = null; // universe freed after a temporary catalog load

    private int containsKey = 5;
    private String createEngineRuntimeInfo = null;

    public static int NLSSTATUS_ENABLE;
    Hashtable I;
    String Z = null; // report name used by paramValueChanged()
    private static ConsoleAppender getAllReports;
    private JetRptReportSet getAvailableLocalesOfReport = null;
    private JetRptReportSet getAvailableMediaTray = null;
    private EngineErrorImpl getBindInfos;
    private Vector getCatalog = null;
    private JDataService getCommunicator;
    Throwable B = null; // last error, appended to the status text
    private String getErrors = null;

    private JRSetEngine getExportFormat = null;

    /**
     * Stops a running report.
     */
    public void stopReport(String serverName, String userName) {
        if (getExportFormat != null)
            getExportFormat.stopReport(serverName, userName);
        // Clearing the flag lets the next getStatus() return the stop message before the text is
        // reset.
        addFileQuery = false;
        addListener = "Stop Report running.";
    }

    /**
     * Sets the debug level and makes sure log output goes to the console when
     * no console or file appender is configured.
     * @param level debug level
     */
    @Override
    public void setShowInfoLevel(int level) {
        JRLogger.setDebugLevel(level);
        if (!JRLogger.hasConsoleOrFileAppender()) {
            JRPatternLayout layout = new JRPatternLayout();
            // A single static console appender is created once and then reused by every instance.
            if (getAllReports == null) {
                getAllReports = new ConsoleAppender(layout);
            }
            JRLogger.getRootLogger().addAppender(getAllReports);
        }
    }

    @Override
    public void closeLog() {
    }

    @Override
    public boolean setLogFile(String logFilePath) {
        return JRLoggingUtil.configLog(logFilePath);
    }


    // Externalizable interface -----------------------------------
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order must match readExternal(). Only these five strings are serialized.
        out.writeObject(MyMailAddress);
        out.writeObject(QOIV);
        out.writeObject(RegisterUDO);
        out.writeObject(ThreadException);
        out.writeObject(add);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        MyMailAddress = (String) in.readObject();
        QOIV = (String) in.readObject();
        RegisterUDO = (String) in.readObject();
        ThreadException = (String) in.readObject();
        // The fifth value goes through setLoadReport() instead of being assigned to add directly.
        setLoadReport((String) in.readObject());
    }

    // --------------------------------------------------------------------------------
    // getters
    // --------------------------------------------------------------------------------
    /**
     * Returns the status of the report
     * @return a message string
     */
    @Override
    public String getStatus() {

        Vector vec = getErrors();

        int size = 0;
        if (vec != null)
            size = vec.size();

        // A status other than exactly "OK" is reported once. The call that reports it sets
        // addFileQuery (line 204), and the next call resets the text to "No Report Load" before
        // the errors are appended again.
        if (addFileQuery && !addListener.equals("OK")) {
            addListener = "No Report Load";
            addFileQuery = false;
        }

        if (size > 0) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";

            for (int i = 0; i < size; i++) {
                JRLoggingEvent loggingEvent = (JRLoggingEvent) vec.elementAt(i);
                if (!StringTools.nullOrAllSpaces((String) loggingEvent.getMessage())) {
                    addListener += "=========" + loggingEvent.getMessage() + "\n\n";
                } else if (loggingEvent.getThrowableInformation() != null) {
                    addListener += "=========" + NLSSTATUS_ENABLE(loggingEvent) + "\n";
                }
            }
        }

        Vector vec1 = getBindInfos.getErrors();

        int size1 = 0;
        if (vec1 != null)
            size1 = vec1.size();

        if (size1 > 0) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";

            for (int j = 0; j < size1; j++) {
                Throwable tempEx = (Throwable) vec1.elementAt(j);
                String msg = tempEx.getMessage();
                if (!StringTools.nullOrAllSpaces(msg)) {
                    addListener += "=========" + msg + "\n\n";
                }
            }
        }

        if (B != null) {
            addListener += "\n\nThe following error occurred while running the report:\n\n";
            addListener += B;
        }

        if (addListener == null) {
            addListener = "";
            addFileQuery = true;
        } else if (!addListener.equals("No Report Load"))
            addFileQuery = true;

        // An error recorded on the error object disables catalog caching.
        if (size1 > 0)
            cacheLoadedCatalogs = false;

        return addListener;
    }

    // joins the stack trace lines of the event's throwable
    private static String NLSSTATUS_ENABLE(JRLoggingEvent event) {
        String string = "";
        String[] throwableStrRep = event.getThrowableInformation().getThrowableStrRep();
        if (throwableStrRep != null && throwableStrRep.length > 0) {
            for (int i = 0; i < throwableStrRep.length; i++) {
                string = string + throwableStrRep[i] + '\n';
            }
        }
        return string;
    }

    /**
     * @return reason Reason
     */
    @Override
    public String getReason() {

        // The reason is fetched from the error object only while no non-empty reason is cached.
        // After that the cached text is returned unchanged.
        if (addReferParamToVsortParams == null || addReferParamToVsortParams.length() == 0) {
            addReferParamToVsortParams = getBindInfos.getStatus();
        }
        return addReferParamToVsortParams;
    }

    @Override
    public boolean hasParameter() {
        return applyStyleNls;
    }

    public RptInfo getRptInfo() {
        RptInfo rptinfo = new RptInfo();
        if (getRptSetEngine() != null) {
            List usedDataSet = ObjectLogicFactory.getReportLogic().getUsedDataSet(
                    getExportFormat.getReportSet().getCurReport());
            Vector vtRtdsName = new Vector<Object>(usedDataSet);
            SpecialFields spcField = null;
            // Special fields come from the first data set the current report uses, or from the
            // default (null) name when it uses none.
            if (!vtRtdsName.isEmpty()) {
                JetRptDataSet rtds = (JetRptDataSet) vtRtdsName.get(0);
                spcField = getExportFormat.Z(rtds.getName());
            } else {
                spcField = getExportFormat.Z(null);
            }

            String userName = spcField.getUserName().toString();
            rptinfo.setUserName(userName == null ? "" : userName);
            Communicator comm = this.getCommunicator();

            rptinfo.setPageNum(comm.getPageNum());
            rptinfo.setRecordNum(((JCommunicator) comm).getRecNum());
            // Timestamp.valueOf needs the "yyyy-mm-dd hh:mm:ss[.f...]" form and throws
            // IllegalArgumentException otherwise, so the print date and time must join into that
            // form.
            rptinfo.setPrintStart(Timestamp.valueOf(spcField.getPrintDate().toString() + ' '
                    + spcField.getPrintTime()));
            rptinfo.setPrintEnd(new Timestamp(System.currentTimeMillis()));
        }
        return rptinfo;
    }

    /**
     * @return styleGroupNames style group names
     */
    @Override
    public Vector getStyleGroupNames() {
        if (JRLog.isTrace(6)) JRLog.trace(6, "getStyleGroupNames");
        // Copied into a new Vector, so callers can change the list without touching the manager's
        // list.
        Vector list = new Vector(CssStyleSheetManager.getSupportStyleNameList());
        if (JRLog.isTrace(6)) JRLog.trace(6, "end of getAvailableLocales: " + list);
        return list;
    }

    public String getCurrStlGrpName() {
        String stlGrpName = null;
        // Source of the style group name, in priority order: getAvailableMediaTray, then a
        // temporary report set built from the catalog, then getAvailableLocalesOfReport.
        if (getAvailableMediaTray != null) {
            String id = getAvailableMediaTray.getCurReportId();
            stlGrpName = (String) getAvailableMediaTray.getReport(id).stlGroup.get();
        } else if (getAvailableLocalesOfReport == null) {
            JetRptReportSet tempReportSet = null;
            boolean hasCreate = false;
            if (getCatalog() == null) {
                // When no catalog is loaded, B() loads a temporary one. hasCreate records this so
                // that only a catalog created here is freed again, on both the failure path and
                // the success path.
                hasCreate = B();
            }
            try {
                tempReportSet = createEngineRuntimeInfo(QOIV, null, getCatalog());
            } catch (Exception exc) {
                if (hasCreate) {
                    if (clearMemory != null) {
                        clearMemory.free();
                        clearMemory = null;
                    }
                }
                // If the temporary report set cannot be built, null is returned.
                return stlGrpName;
            }

            String id = tempReportSet.getCurReportId();
            stlGrpName = (String) tempReportSet.getReport(id).stlGroup.get();
            // The temporary report set is freed right after its style group has been read.
            tempReportSet.free();

            if (hasCreate) {
                if (clearMemory != null) {
                    clearMemory.free();
                    clearMemory = null;
                }
            }
        } else {
            String id = getAvailableLocalesOfReport.getCurReportId();
            stlGrpName = (String) getAvailableLocalesOfReport.getReport(id).stlGroup.get();
        }
        return stlGrpName;
    }


    // --------------------------------------------------
    /**
     * Check if the engine is running or stopping
     * @return bRet False=running or stopping
     */
    public boolean canRunReport() {
        // Returns true when no set engine exists yet.
        boolean bRet = true;
        JRptSetEngine rptSetEngine = getRptSetEngine();
        if (rptSetEngine != null) {
            bRet = !rptSetEngine.isRunning() && !rptSetEngine.isStopping();
        }
        return bRet;
    }

    // copies values for keys whose upper-case form already exists in destTable
    private void QOIV(Hashtable destTable, Hashtable sourceTable) {
        Enumeration keyEnum = sourceTable.keys();
        while (keyEnum.hasMoreElements()) {
            String key = (String) keyEnum.nextElement();
            String upperKey = key.toUpperCase();
            if (destTable.get(upperKey) != null) {
                destTable.put(upperKey, sourceTable.get(key));
            }
        }
    }


    Vector RegisterUDO(Vector vec, boolean isFirstLevel, boolean isAddRefParam) {
        return I(vec, isFirstLevel, isAddRefParam, false, false);
    }

    Vector SMTPServerIP(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand) {
        return I(vec, isFirstLevel, isAddRefParam, isExpand, false);
    }

    /**
     * Orders the parameters the way the report declares them. Declared names are matched exactly
     * first, then in upper case. Every other entry is appended afterwards in Hashtable enumeration
     * order, which is unspecified. Example: the report declares [b, a] and vec holds a, B, c, so
     * the result is B, a, c. Any exception is logged and the list built so far is returned.
     */
    Vector I(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand, boolean bIsMulti) {
        Vector retVec = new Vector();
        try {
            if ((vec == null) || (vec.size() <= 0))
                return retVec;
            // determine parameter order declared in the report
            List lstParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
                    getExportFormat.getReportSet(), null);
            Hashtable paraHash = ParamDesc.changedVectorToHash(vec);
            Hashtable dialogParams = getExportFormat.getParamsBuffer();

            // Nested parameters are expanded unless the call is for multi-value handling.
            if (ParamDesc.hasNestedPara(paraHash) && !bIsMulti) {
                paraHash = addAppender(paraHash, isFirstLevel);
            }

            // Keys are upper-cased, so a declared parameter is never appended a second time when
            // the table holds it under a different case.
            Hashtable orderedHT = new Hashtable(paraHash.size());
            QOIV(dialogParams, paraHash);
            if (isAddRefParam)
                addReferedParameters(dialogParams, paraHash);
            if (lstParams != null) {
                int nCnt = lstParams.size();
                for (int i = 0; i < nCnt; ++i) {
                    // The cast requires getSortParameters() to return a Vector. Any other List
                    // type throws, and the catch below then returns whatever has been collected.
                    String paraName = (String) ((Vector) lstParams).elementAt(i);
                    String UpperParamName = paraName.toUpperCase();
                    Object paramObj = paraHash.get(paraName); // exact name first, then upper case
                    if (paramObj == null) {
                        paramObj = paraHash.get(UpperParamName);
                    }
                    if (paramObj != null) {
                        orderedHT.put(UpperParamName, paramObj);
                        retVec.addElement(paramObj);
                    }
                }
            }

            Enumeration keys = paraHash.keys();
            while (keys.hasMoreElements()) {
                String paraName = (String) keys.nextElement();
                if (orderedHT.get(paraName.toUpperCase()) == null)
                    retVec.addElement(paraHash.get(paraName));
            }

            addElement(retVec, dialogParams);
            // Only this overload records the result as the current parameter list that
            // getReportParams(String, String, String, boolean) reads and edits.
            getDataStream = retVec;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }

        return retVec;
    }


    Vector I(Vector vec, boolean isFirstLevel, boolean isAddRefParam, boolean isExpand) {
        Vector retVec = new Vector();
        try {
            if ((vec == null) || (vec.size() <= 0))
                return retVec;
            // determine parameter order declared in the report
            List lstParams = ObjectLogicFactory.getReportSetLogic().getSortParameters(
                    getExportFormat.getReportSet(), null);
            Hashtable paraHash = ParamDesc.changedVectorToHash(vec);
            Hashtable dialogParams = getExportFormat.getParamsBuffer();

            // Unlike the 5-argument overload, this one skips nested expansion when isExpand is
            // set, and it leaves getDataStream unchanged.
            if (ParamDesc.hasNestedPara(paraHash) && !isExpand) {
                paraHash = addAppender(paraHash, isFirstLevel);
            }

            Hashtable orderedHT = new Hashtable(paraHash.size());
            QOIV(dialogParams, paraHash);

            if (isAddRefParam)
                addReferedParameters(dialogParams, paraHash);
            if (lstParams != null) {
                int nCnt = lstParams.size();
                for (int i = 0; i < nCnt; ++i) {
                    String paraName = (String) ((Vector) lstParams).elementAt(i);
                    String UpperParamName = paraName.toUpperCase();
                    Object paramObj = paraHash.get(paraName); // exact name first, then upper case
                    if (paramObj == null) {
                        paramObj = paraHash.get(UpperParamName);
                    }
                    if (paramObj != null) {
                        orderedHT.put(UpperParamName, paramObj);
                        retVec.addElement(paramObj);
                    }
                }
            }
            Enumeration keys = paraHash.keys();
            while (keys.hasMoreElements()) {
                String paraName = (String) keys.nextElement();
                if (orderedHT.get(paraName.toUpperCase()) == null)
                    retVec.addElement(paraHash.get(paraName));
            }
            addElement(retVec, dialogParams);
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
        }
        return retVec;
    }

    /**
     * Returns the parameters of the report, sorted in report order.
     */
    public Vector getReportParams() throws Exception {
        String cmd = "getReportParams()";
        addFileQuery = false;

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start " + cmd);

        Vector params = getExportFormat.getParameters();

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + cmd + " ori:" + params);

        Vector paraVec = RegisterUDO(params, false, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end " + cmd + " " + paraVec);
        // "OK!" is not the "OK" that getStatus() keeps, so this text is reported by one
        // getStatus() call and then reset.
        addListener = "OK!";

        return paraVec;
    }

    public Vector getReportParams(int retTypeBit) throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParams() status = " + retTypeBit);

        Vector paraVec = RegisterUDO(getExportFormat.C(retTypeBit), true, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end getReportParams() status = " + retTypeBit);
        addListener = "OK!";
        return paraVec;
    }

    public Vector getReportParams(int retTypeBit, boolean bFirstLevel) throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParams() status = " + retTypeBit
                    + ",bFirstLevel = " + bFirstLevel);
        Vector paraVec = RegisterUDO(getExportFormat.C(retTypeBit), bFirstLevel, true);
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " end getReportParams() status = " + retTypeBit
                    + ",bFirstLevel = " + bFirstLevel);
        addListener = "OK!";
        return paraVec;
    }

    public Vector getReportParams(Vector vDsName, boolean bFirstLevel) throws Exception {
        addFileQuery = false;
        // Remembering the data-source names changes how later first-level refreshes load
        // parameters.
        this.getDataSourceName = vDsName;
        long start = System.currentTimeMillis();

        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + vDsName + ")");

        // vDsName must not be null.
        String[] vDsNames = new String[vDsName.size()];
        for (int i = 0; vDsName != null && i < vDsName.size(); i++)
            vDsNames[i] = (String) vDsName.get(i);
        Vector dsParams = getExportFormat.I(vDsNames);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + dsParams);

        Vector paraVec = RegisterUDO(dsParams, bFirstLevel, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + paraVec);

        long end = System.currentTimeMillis();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(), [ELAPSED]:" + (end - start) + "[ms]");
        addListener = "OK!";
        return paraVec;
    }

    public Hashtable getReportParamNames(int retTypeBit) throws Exception {
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + " start getReportParamNames() " + retTypeBit);
        Hashtable paraHT = getExportFormat.B(retTypeBit);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "end getReportParamNames() " + retTypeBit);
        return paraHT;
    }

    private Vector getDataSourceName = null;

    public Vector getReportParams(Vector vDsName) throws Exception {
        addFileQuery = false;
        // Remembering the data-source names changes how later first-level refreshes load
        // parameters.
        this.getDataSourceName = vDsName;
        long start = System.currentTimeMillis();

        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + vDsName + ")");

        // vDsName must not be null.
        String[] vDsNames = new String[vDsName.size()];
        for (int i = 0; vDsName != null && i < vDsName.size(); i++)
            vDsNames[i] = (String) vDsName.get(i);
        Vector dsParams = getExportFormat.I(vDsNames);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + dsParams);

        Vector paraVec = RegisterUDO(dsParams, false, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + paraVec);

        long end = System.currentTimeMillis();
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(), [ELAPSED]:" + (end - start) + "[ms]");
        addListener = "OK!";
        return paraVec;
    }

    @Override
    public Vector getReportParams(String serverName) throws Exception {
        return getReportParams(serverName, false);
    }

    @Override
    public Vector getReportParams(String serverName, boolean bFirstLevel)
            throws Exception {
        addFileQuery = false;
        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() :" + bFirstLevel);
        // The user name is set before the parameters are fetched with C(0).
        setUserName(serverName);
        Vector params = getExportFormat.C(0);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams() ori:" + params);

        containsKey(params);
        Vector vecRet = RegisterUDO(params, bFirstLevel, true);

        if (JRLog.isTrace(6))
            JRLog.trace(6, cacheLoadedReports() + "getReportParams():" + vecRet);
        addListener = "OK!";

        return vecRet;
    }

    Vector getDataStream = null;

    @Override
    public Vector getReportParams(String serverName, String curParamName,
            String curParamValue, boolean bFirstLevel) throws Exception {
        ParamDesc pd = null;
        if (JRLog.isTrace(6))
            JRLog.trace(6, "getReportParams(" + serverName + ","
                    + curParamName + "," + curParamValue + "," + bFirstLevel);
        // A named parameter must already be in the current list. An unknown name or a multi-value
        // parameter makes the call return null.
        if (curParamName != null) {
            int nCnt = (getDataStream == null) ? 0 : getDataStream.size();
            boolean bFound = false;
            for (int i = 0; i < nCnt; ++i) {
                ParamDesc tmpPd = (ParamDesc) getDataStream.elementAt(i);
                if (tmpPd.name.equalsIgnoreCase(curParamName)) {
                    pd = tmpPd;
                    if (pd.isMultipleValue()) { // multi-value parameters are not handled here
                        if (JRLog.isTrace(6))
                            JRLog.trace(6, "getReportParams(" + serverName
                                    + "," + curParamName + "," + curParamValue + "," + bFirstLevel
                                    + ", error:The param support multi-value.");
                        return null;
                    }
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
                return null;
        } else if (!bFirstLevel && getDataStream != null) {
            Enumeration enums = getParamDescs().elements();
            ParamDesc tmpPd;
            while (enums.hasMoreElements()) {
                tmpPd = (ParamDesc) enums.nextElement();
                tmpPd.clearReferedBy();
            }

        }

        // With no value given, the parameter's default value is used.
        if (curParamValue == null && pd != null)
            curParamValue = pd.getDefaultValue();
        Vector vRet = null;
        if (!bFirstLevel) {
            vRet = getReportParams(serverName, pd, curParamValue, false);
            // Only entries not already present, by equals(), are added, so the current list never
            // gains duplicates from this branch.
            for (int i = 0, isize = vRet.size(); i < isize; i++) {
                Object obj = vRet.elementAt(i);
                if (!getDataStream.contains(obj)) {
                    getDataStream.add(obj);
                }
            }
        } else if (curParamName == null || getDataStream == null) {
            // Once a data-source list has been set by getReportParams(Vector...), the first-level
            // refresh goes through getReportParams(2) instead of the server-name path.
            if (getDataSourceName == null)
                vRet = getReportParams(serverName);
            else {
                vRet = getReportParams(2);
            }

        } else
            if (pd != null && (pd.IsParameters() || pd.isReferedBy()) || (pd == null)) {
                if (pd != null && pd.IsParameters()) {
                    Vector vals = getReportParams(serverName, pd, pd.getValue().toString(),
                            true);
                    int idxRef = getDataStream.size();
                    int nCnt = (vals == null) ? 0 : vals.size();
                    // drop the entries returned for the old value
                    for (int i = nCnt - 1; i >= 0; --i) {
                        ParamDesc valPd = (ParamDesc) vals.elementAt(i);
                        for (int j = getDataStream.size(); --j >= 0;) {
                            idxRef = j;
                            ParamDesc tmpPd = (ParamDesc) getDataStream.elementAt(j);
                            if (tmpPd.name.equalsIgnoreCase(valPd.name)) {
                                getDataStream.removeElementAt(j);
                                break;
                            }
                        }
                    }
                    vRet = getReportParams(serverName, pd, curParamValue, false);
                    // The new value is stored only after the old value's entries have been looked
                    // up and removed.
                    pd.setValue(curParamValue, null);
                    nCnt = (vRet == null) ? 0 : vRet.size();
                    // insert the entries for the new value where the old ones were
                    for (int i = nCnt; --i >= 0;)
                        getDataStream.insertElementAt(vRet.elementAt(i), idxRef);

                } else {
                    getReportParams(serverName, pd, curParamValue, false);
                }
                vRet = getDataStream;
            } else {
                vRet = getDataStream;
            }

        // Final pass over the result. It expands nested parameters, does not add referred
        // parameters and inverts the first-level flag. Through the 5-argument I() it also replaces
        // getDataStream with the returned list, so the next call works on this list.
        vRet = SMTPServerIP(vRet, !bFirstLevel, false, true);

        return vRet;
    }

    public Vector paramValueChanged(String curParamName, String curParamValue) {
        try {

            if (JRLog.isTrace(6))
                JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + curParamName
                        + "," + curParamValue);
            // Z is passed as the server name and the call is always first-level. On failure the
            // error is recorded through I(e, ...) and null is returned.
            Vector retVal = getReportParams(Z, curParamName, curParamValue, true);
            if (JRLog.isTrace(6))
                JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + retVal);
            return retVal;
        } catch (Exception e) {
            if (JRLog.isError(2))
                JRLog.error(2, e);
            I(e, "change parameter value failed . ");
            return null;
        }
    }

}
