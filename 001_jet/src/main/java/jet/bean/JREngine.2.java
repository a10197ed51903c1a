package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.Externalizable;
import java.io.File;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.ReportEnv;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.datastream.DataStream;
import jet.export.print.JReportPrintListener;
import jet.export.style.StyleLoader;
import jet.export.xml.LoadXSDException;
import jet.jetc.ReadFailureException;
import jet.log.JRLogger;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.security.PageACL;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUStyleGroup;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.CatalogKeyCreater;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.SystemTools;
import jet.util.tokenChecker;
import org.apache.log4j.NDC;

/**
 * Report engine bean that keeps one report run's settings and records errors reported by the
 * engine thread. Temp, template and help paths and the XSD file live in ReportEnv statics, so
 * setting them on one instance changes them for every engine in the JVM.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1,
	EngineExecuter, FinishedListener, ExportFinishListener,tokenChecker,ReportEngine
{	

	public static final int BIG5;
    private static JRLogger IsParameters;
	private String MyMailAddress= "";    
	private String QOIV = "";
	private String RegisterUDO = "";
	private String SMTPServerIP = "";
    private Properties SMTPServerPort = null;
    private String ThreadException = "";
	private String UNKNOWN = "";    
	private String add = "no";
	private String addAppender = null;
    private String addElement = null;	
	private boolean addFileQuery = false;
    /**
     * Run status text. It is "OK", "Busy", "Error!" or an error message such as a license or load
     * failure.
     */
    private String addListener = "No Report Load";
    private String addReferParamToVsortParams = "";

    // for setThrowException(true)
    private boolean buildToken = false;    
   
	private boolean cacheLoadedCatalogs = true;
    private JReportEngine cacheLoadedReports = null;

    private String check = null;

    /**
     * Page orientation cache: -1 until getPageOrientation has read a page area, then 0 or 1.
     */
    private int contains = -1;
    private Locale copy = Locale.getDefault();
    private String createDataSerivce;
    private String createEngineRuntimeInfo = null;
    private boolean createRSTExporter;
    
    private String createTempFolder;
    
    private int[] currentThread;

    // CPU count and the time it was last read
    static int delXMLExt;
    /**
     * Time of the last CPU read, 0 before the first read. It is static, so the hourly re-read is
     * shared by all instances.
     */
    static long delete;
    private CPUToken deleteWherePortion;
    private boolean elements;

    // runtime uid, key and options
    private String endsWith = null;
    private String equals = null;
    private String equalsIgnoreCase = null;
    long exit;
    long export;
    private static String exportHtmlBodyToStream;
    private Vector exportToRtfStream;
    Hashtable I;
    private static JRMemoryAppender forName;
    private String free;
    private EngineErrorImpl getBindInfos;
    private Vector getCatalog = null;
    private JDataService getCommunicator;
    private CatalogKey getCurReport;
    private String getErrors = null;

    private JRSetEngine getExportFormat = null;
    
    public void setClientName(String clientName)
    {
        this.createDataSerivce = clientName;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setClientName " + clientName);
        }
    }
    
    public String getClientName()
    {
        return createDataSerivce;
    }
    
    public void setTempPath(String path) {
        // path must not be null, because endsWith is called on it next. "/tmp" becomes "/tmp/" on
        // Unix.
        ReportEnv.temporaryPath = path;
        if (!ReportEnv.temporaryPath.endsWith(File.separator))
            ReportEnv.temporaryPath += File.separator;
        
        if (JRLog.isTrace(6)) {
            JRLog.trace(6 , "setTempPath: " + path + "," + ReportEnv.temporaryPath);
        }
    }
    
    public String getTempPath() {
        return ReportEnv.temporaryPath;
    }
    
    public void setTemplatePath(String path){
        // A path without ":" is appended to the current template path rather than replacing it.
        // Two calls with "a" give ...a/a/. Unix absolute paths contain no ":", so they are
        // appended as well.
        if (path.indexOf(":") == -1) {
            ReportEnv.templatePath += path;
        } else {
            ReportEnv.templatePath = path;
        }

        if (!ReportEnv.templatePath.endsWith(File.separator)) {
            ReportEnv.templatePath += File.separator;
        }

        if (JRLog.isTrace(6)) {
            JRLog.trace(6 , "setTemplatePath: " + path + "," + ReportEnv.templatePath);
        }
    }
    
    public void setXSDFile(String xsdFile){
       if(ReportEnv.templatePath.endsWith(".xsd")) 
          ReportEnv.xsdFile=xsdFile;
       
       if (JRLog.isTrace(6)) {
           JRLog.trace(6 , "setXSDFile: " + xsdFile + "," + ReportEnv.xsdFile);
       }
    }
    
    public String getXSDFile(){
        return ReportEnv.xsdFile;
    }
      
    public String getTemplatePath() {
        return ReportEnv.templatePath;
    }

    /**
     * Set the help root directory name(path). A path without ":" is appended to the current help path.
     */
	public void setHelpPath(String path){
		if (path.indexOf(":")==-1)
		   ReportEnv.helpPath += path;
		else
			ReportEnv.helpPath = path;
		// The help path always ends with File.separator, so callers can concatenate file names
		// directly.
		if (!ReportEnv.helpPath.endsWith(File.separator))
		   ReportEnv.helpPath += File.separator;		

		if(JRLog.isTrace(6))
			JRLog.trace(6,"setHelpPath:"+path+ReportEnv.helpPath);
	}
	
    /**
     * Get the help root directory name(path).
     */
	public String getHelpPath(){
		return ReportEnv.helpPath;
	}

    /**
     * Get the report home path
     *
     * @return The report home path.
     */
	public String getReportHome(){
		return MyMailAddress;
	}

    /**
     * Set the report home path
     *
     * @param path The report home path.
     */
    public void setReportHome(String path) {
        // Changing the report home clears addFileQuery, as every run entry point does.
        addFileQuery = false;
        MyMailAddress = path;

        if (JRLog.isTrace(6))
            JRLog.trace(6, "setReportHome:" + path);
    }

    private String getCurViewName = "";
	private String getCurrentViewObject = "";
	private String getDataContainers = "";
	private String getDataSetInfo = null;
	/**
	 * Stays true until a check fails. getDataSetInfo then holds the message shown as the run
	 * status.
	 */
	private boolean getDataSetInfos = true;
    /**
     * Verifies the report home and the runtime license information.  On an error
     * getDataSetInfos is set to false and getDataSetInfo holds the error message.
     */
    private synchronized void check() {
		String reportHomeMsg = cacheLoadedCatalogs(MyMailAddress);
		if (reportHomeMsg != null) {
			getDataSetInfos = false;
			getDataSetInfo = reportHomeMsg;
		} else {
			// The uid is tested before the key, so a missing uid hides a missing key. Both early
			// returns skip the trailing trace.
			if (endsWith == null || endsWith.trim().length() == 0) {
				getDataSetInfos = false;
				getDataSetInfo = "Beginning with Version 4.0, users must have a runtime uid and key in order to call " + 
					exportHtmlBodyToStream + " Engine Bean.  Please read " + 
					JResource.getMessage("EngineBeanURL") + " file for usage or contact " +
					JResource.getMessage("Sale") + " for assistance.";
				return;
			} else if (equals == null || equals.trim().length() == 0) {
				getDataSetInfos = false;
				getDataSetInfo = "Please enter the runtime key information.";
				return;
			}
			if ( equalsIgnoreCase == null )
				equalsIgnoreCase = ""; // avoid null for options
			// only re-apply when the runtime values changed
			if (!getCurViewName.equals(endsWith) || !getCurrentViewObject.equals(equals) || !getDataContainers.equals(equalsIgnoreCase)) {
				// The new values are cached before IsParameters runs, so the same uid, key and
				// options are not applied again on the next call. When nothing changed, the result
				// of the earlier check stands.
				getCurViewName = endsWith == null ? "" : endsWith;
				getCurrentViewObject = equals == null ? "" : equals;
				getDataContainers = equalsIgnoreCase == null ? "" : equalsIgnoreCase;
				IsParameters( endsWith, equals, equalsIgnoreCase );
				if (getDataSetInfos) {
					// re-read the CPU count at most once an hour
					if ( delete == 0 || (System.currentTimeMillis() - delete) > 3600000L ) {
						delXMLExt = SystemTools.getCPUs();
						delete = System.currentTimeMillis();
					}
					boolean isFlex = ReportEnv.isFlexCPU();
					int maxCpuCount = ReportEnv.getCPU();
					if (JRLog.isTrace(4)) {
						JRLog.trace(4, "Trace info\n" + 
										(isFlex ?  "Flex CPU(s) is " : ". Max CPU(s) is ") + delXMLExt + 
										" License is " + maxCpuCount);
					}
					if ( isFlex ) {	// apply token checking
						// The token is built only once per instance and only when more than one
						// CPU is seen.
						if (deleteWherePortion == null && delXMLExt > 1) {
							deleteWherePortion = CPUToken.buildToken(maxCpuCount, delXMLExt, this);
						}
					} else {
						// A license CPU count of 0 means no limit. With a limit of 2, a 4-CPU
						// machine fails the check.
						if (maxCpuCount != 0 && delXMLExt > maxCpuCount) {
							getDataSetInfos = false;
							getDataSetInfo = "The license you have acquired for " + ReportEnv.getProdNameFromKey() + " supports up to "
										 + maxCpuCount + " CPU(s). You cannot run the product in your computer "
										 + "which has " + delXMLExt + " CPU(s).";
						}
					}	
				}
			}
		}
        if (JRLog.isTrace(5))
            JRLog.trace(5, "check:" + getDataSetInfo);
    }
    
    /**
     * Get the report name which will be explicitly run by the engine.
     * 
     * @return String object representing the final report name
     */
	public String getReportName(){
		return QOIV;
	}

    /**
     * Set the report name which will be explicitly run by the engine.
     * 
     * @see #setParamValues
     */
	public void setReportName(String s){
        QOIV = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setReportName " + s);
        }
	}

    /**
     * Set the catalog name and create the catalog key for it.
     *
     * @param s The catalog name.
     */
    public void setCatName(String s){
        String s1 = RegisterUDO;
		RegisterUDO = s;
		if(!s.equalsIgnoreCase(RegisterUDO)) {
			RegisterUDO = s1;
		}

		// The catalog key is rebuilt on every call from the stored name.
		getCurReport = CatalogKeyCreater.createCatalogKey(RegisterUDO);
		if(JRLog.isTrace(6)) {
			JRLog.trace(6, cacheLoadedReports() + "setCatName & catKey@" + s + "," + getCurReport);
        }
	} 

    /**
     * Return the catalog name which is needed to run the report by the engine.
     *
     * @return String object representing catalog name.
     */
	public String getCatName(){
         return RegisterUDO;      
	} 
    
    public PageACL getPageACL() {
        return getExportFormat == null ? null : getExportFormat.getPageACL();
    }
    
    public PageACL getPageACL(String currentReportName, String currentSystemReportName) {
        return getExportFormat == null ? null : getExportFormat.getPageACL(currentReportName, currentSystemReportName);
    }
    
    public void setSID(String sid) {
        this.createTempFolder = sid;
    }
    
    public void setPageNumbers(int[] pns) {
        this.currentThread = pns;
    }
    
    public int[] getPageNumbers() {
        return currentThread;
    }
    
    public String getSID() {
        return createTempFolder;
    }
    
    public boolean hasPageSecurity() {
        if (JRLog.isTrace(6))
            JRLog.trace(6 , "hasPageSecurity:");
        
        boolean withSecurityFlag = false;
        
        // When a report set engine exists, its current report decides. Otherwise QOIV is opened
        // only for this check and freed afterwards.
        if (getRptSetEngine() != null) {
            JetRptReportSet rs = getExportFormat.getReportSet();            
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(rs.getCurReport());            
        } else if (QOIV != null && !QOIV.equals("")) {
            JetRptReportSet set;
            try {
                JetUUniverse universe = getCatalog();
                
                // With no catalog loaded yet, the catalog is fetched again only when B() returns
                // true.
                if (universe == null) {
                    if (B())
                        universe = getCatalog();
                }
                
                set = createEngineRuntimeInfo(QOIV, null, universe);
            } catch (ReadFailureException e) {            
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";      
                B = e;
                return withSecurityFlag;
            } catch (NullPointerException npe) {
                //returns false              
                return withSecurityFlag;
            } 
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(set.getCurReport());
            // The report set was opened only for this check, so it is released here.
            set.free();
        }
        
        if(JRLog.isTrace(6))
            JRLog.trace(6, "end of hasPageSecurity: " + withSecurityFlag);
        
        return withSecurityFlag;
        
    }
    
    /**
     * Same lookup as hasPageSecurity(), but checks the named report. The uid argument is not used
     * in this method.
     */
    public boolean hasPageSecurity(String reportName, String uid) {
        boolean withSecurityFlag = false;
        if (getRptSetEngine() != null) {
            JetRptReportSet rs = getExportFormat.getReportSet();
            withSecurityFlag = ObjectLogicFactory.getReportLogic().
			                            isSecurity(rs.getReport(reportName));
        } else if (QOIV != null && !QOIV.equals("")) {
            JetRptReportSet reportSet;
            try {
                JetUUniverse universe = getCatalog();
                if (universe == null) {
                    if (B()) {
                        universe = getCatalog();
                    }
                }                    
                reportSet = createEngineRuntimeInfo(QOIV, null, universe);
            } catch (ReadFailureException e) {
                addFileQuery = false;
                addListener = "Error: Cannot open the report \"" + QOIV + "\"!";
                B = e;                    
                return withSecurityFlag;
            } catch(NullPointerException npe) {
                return false;
            }
            withSecurityFlag = ObjectLogicFactory.getReportLogic().isSecurity(reportSet.getReport(reportName) );                    
            reportSet.free();
        }
        
        return withSecurityFlag;
    }
    
    /**
     * Returns 0 when the page area of the current report is wider than high, 1 otherwise.
     */
	public int getPageOrientation(){
		if (getRptSetEngine() != null)
		{
			JetRptReportSet set = getExportFormat.getReportSet();
			Communicator comm = null;
			if ( set != null ) {
				String reportId = set.getCurReportId();
				comm = getExportFormat.getCommunicator( reportId, null, true );				
			}
            if (comm != null) {
                try {
                    // Width greater than height gives 0: 800x600 gives 0, while 600x800 and
                    // 600x600 give 1.
                    Rectangle r = ((DataStream)comm.getDataStream(0)).getPageArea();
                    if (r.width > r.height)
                        contains = 0;
                    else {
                        contains = 1;              
                    }
                } catch (JRStopEngineException e) {
                }
            }
		}

        return contains;     		
	}
	
	/**
	 * Adds an <i>EngineListener</i> to the bean.
	 *
	 * @param listener the listener to add.
     */
	public void addEngineListener(EngineErrorListener listener) {
		getBindInfos.addListener(listener);
		if (JRLog.isTrace(6))
			JRLog.trace(6, cacheLoadedReports() + "addEngineListener " + listener);
	}
	
	public EngineErrorListener getErrorListener() {
		return getBindInfos;
	}

	/**
	 * Removes an <i>EngineListener</i> from the bean.
	 *
	 * @param listener the listener to remove.
     */
	public void removeEngineListener(EngineErrorListener listener) {
		getBindInfos.removeEngineListener(listener);
	}

	/**
	 * Returns the parameter values string.
	 *
	 * @see #setParamFile
	 * @see #setReportName
     */
	public String getParamValues(){
       return SMTPServerIP;
	}

    /**
	  * @see #getParamValues
     */
	public void setParamValues(String s){
        SMTPServerIP = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamValues " + s);
        }
	}

	/**
	 * Returns the parameter file name.
	 *
     * @see #setReportName
	 * @see #setParamValues
     */
	public String getParamFile(){
       return ThreadException;
	}

    /**
	  * @see #getParamFile
     */
	public void setParamFile(String s){
		ThreadException = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamFile " + s);
        }
	}

    /**
     * set user request parameter values
     * @see #getParamValues
     */
    public void setParamValues(Properties values) {
        SMTPServerPort = values;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamValues " + values);
        }
    }

    /**
     * get user request parameter values
     * @see #setParamValues
     */
    public Properties getParamProperties() {
        return this.SMTPServerPort;
    }
    
    /**
     * set user request parameter description
     * @see #retrieveParamDescs
     */
    public void setParamDescs(Vector paraDesc) {
        this.exportToRtfStream = paraDesc;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setParamDescs " + paraDesc);
        }
    }
    
    /**
     * get user request parameter description
     * @see #setParamDescs
     */   
    public Vector retrieveParamDescs() {
        return exportToRtfStream;
    } 
    /**
	 * Returns the result file name.
	 *
	 * @return The result file name.
     */
	public String getResultFile(){
       return UNKNOWN;
	}

    /**
	 * @see #getResultFile()
     */
	public void setResultFile(String s){
		UNKNOWN = s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setResultFile " + s);
        }
	}

    /**
	 * Uses the given result file as the data driver.
	 * @see #getResultSet(String)
     */
	public void setResultSet(String s){            
		// Replaces any data driver set before, because both share addAppender. "a.rst" becomes
		// "jrquery:/jet.universe.resultfile.UResultFileResultSet;a.rst".
		addAppender = "jrquery:/jet.universe.resultfile.UResultFileResultSet;"+s;
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, cacheLoadedReports() + "setResultSet " + s);
        }
	}
    
    public String getResultSet(String s) {
        return addAppender;
    }

    
    /**
     * Specify a data service (query driver) which can be used only by the <i>Engine</i>. 
     * @param dataDriver
     * @see #getDataDriver
     */
	public void setDataDriver(String dataDriver) {
		this.addAppender = dataDriver;
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, cacheLoadedReports() + "setDataDriver " + dataDriver);
	}
    
    /**
     * Specify a data service (query driver) which can be used only by the <i>Engine</i>, and record it under the specified dataSet name.
	 *  
     * @param dataDriver
     * @param dataSetName 
     * @see #getDataDriver
     */
    public void setDataDriver(String dataDriver, String dataSetName) {
        this.addAppender = dataDriver;
        this.addElement = dataSetName;
        // The map is created lazily. A pair with a null name or driver still becomes the current
        // driver and data set, but is not recorded in the map.
        if (I == null)
        	I = new Hashtable();
        if (dataSetName != null && dataDriver != null)
        	I.put(dataSetName, dataDriver);
        if (JRLog.isTrace(6))
        	JRLog.trace(6, cacheLoadedReports() + "setDataDriver " + dataDriver + "," + dataSetName);
    }
	
	/**
     * get the last dataSet name set.
     * @see #setDataDriver
     */
    public String getDataSetName() {
        return addElement;
    }
    
	/**
	 * Return the set data service
     * @see #setDataDriver
	 */
	public String getDataDriver() {
        return addAppender;        	 
    }

    /**
     * Returns the load report mode.
     *
     * @return The String representing the loadReport state
     */
	public String getLoadReport() {
   	     return add;	 
	}

    /**
     * Sets whether to load the report or not. Any value other than "no" runs the report.
     * @param s "no" to not load the report, otherwise the mode kept when the report runs OK
     */
	public void setLoadReport(String s) {
        // The match is case-insensitive, so "NO" also skips the run. s must not be null.
        if (s.equalsIgnoreCase("no")) {
		   add = s;
        } else {
			runReport(); 
			// The mode is stored only when the run ends with status "OK". After a failed run,
			// getLoadReport keeps the previous mode.
			if(addListener != null && addListener.equals("OK") ) {
				add = s;	
            }       
        }
         
	}

    /**
     * When the engine throws some exceptions, you have to run getThrowable to catch the errors.  This method makes the engine just throw them out.
     * 
     * @param flag true if want to throw the exception. otherwise, don't throw it.
     */
    public void setThrowException(boolean flag){   
            this.buildToken = flag;
    }

    public boolean getThrowException(){   
            return this.buildToken;
    }

	Throwable getDataSetLogic = null;
	Throwable B = null;

	/** 
     *  implementing class for FinishedListener interface
	 *  Just the notification that the engine thread got started
	 */  
	public void started(){ 
        
    } 
     
	/** 
     *  implementing class for FinishedListener interface
	 *  Just the notification that the engine thread got finished
	 */  
	public void finished(){ 
        // Leaving pipe mode and removing both the JR and log4j diagnostic contexts ends the
        // per-thread logging context opened for the run.
        elements = false;
        JRLoggingUtil.removeNDC();
        NDC.remove();
        
    } 	


    private boolean getDataSets = false;

    /**
     * Tell engine whether it runs in pipe mode.
     */
    public void setIsPipe( boolean ispipe ) {
        elements = ispipe;
        if (JRLog.isTrace(6)) {
            JRLog.trace(6, cacheLoadedReports() + "setIsPipe " + ispipe);
        }
    }
    
    /** 
     *  implementing class for EngineListener interface
	 *  Just collect and store the Exceptions that are thrown from online engine
	 */  

    public void ThreadException(Thread t, Throwable throwable)     {

		// Both fields are set: getDataSetLogic is preferred by getThrowable, and B decides
		// loadReport's result.
		getDataSetLogic = throwable;
		B = throwable;
		// notify() must hold this object's monitor, or it throws IllegalMonitorStateException. It
		// wakes one thread waiting on this engine.
		synchronized ( this ) {
           try {
			   notify();
           } catch (Exception e) {}
		}

	}

    /**
	 *  Returns the thread error, or else the error of the error handler.
	 */  
	public Throwable getThrowable() { 
			// An error from the engine thread takes precedence over the one kept by the error
			// listener.
			return getDataSetLogic != null ? getDataSetLogic : getBindInfos.getError();
	} 

	public Vector getErrors() {
		// Errors are looked up in the shared memory appender under this engine's id in free.
		return forName.getErrorsByID(free);
	}
	/**
	 * Load report!
	 * The method runs the current report configuration.
     *
     * @return boolean Returns <code>true</code> when no error occurred.
	 *
     */
	public boolean loadReport() throws Exception {
		runCurrentReport();
        // True only when no error has been recorded in B.
        return (B == null);
	}
    
    /**
     * run report in rpt system.
     */
    public void runReportInRptSystem() throws Exception {
        getBindInfos.clearStatus();
        addFileQuery = false;
        addListener = "Busy";
        long timerStart = System.currentTimeMillis();
        if(JRLog.isTrace(6))
            JRLog.trace(6, "runReportInRptSystem()");
        
        try {            
            loadReport();            
            String result = UNKNOWN();
            // The status becomes "OK" only when the result is saved. If save returns false, the
            // status stays "Busy".
            boolean saved = save(result);
            if (saved) {               
                addListener = "OK";
            }
        } catch (Exception e) {
             addListener = "Error!";
             // The exception message is kept for later display, and buildToken then receives the
             // exception.
             addReferParamToVsortParams = e.getMessage();
             buildToken(e);             
        }
        
        long timerEnd = System.currentTimeMillis();
        if(JRLog.isTrace(6))
            JRLog.trace(6, "runReportInRptSystem(), [ELAPSED]:" + (timerEnd - timerStart) + "[ms]" );    
    }
    
    public void runReport( boolean useRptSet ) {
       if ( JRLog.isTrace(6)) 
       {
           // The start time is recorded only when trace level 6 is on, because it is used only for
           // tracing.
           export = System.currentTimeMillis();
       }
       if (useRptSet) {
           runReport();
       } else {
           MyMailAddress();
       }
    }
	/**
	 * Runs the report without a result set file.
     */	
	private void MyMailAddress() {
		getBindInfos.clearStatus();
		// License and report home checks run first. On failure the status is set to the message
		// and nothing is run.
		check();
		if ( !getDataSetInfos ) {
			addListener = getDataSetInfo;
			return;
		}
				
        addFileQuery = false;
        long timerStart = System.currentTimeMillis();
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "runReportWithOutRst()");
        }
        if (JRLog.isTrace(6)) 
        {
          export = System.currentTimeMillis(); 
        }
        
        try {           
            getExportFormat.runReport();
        } catch (NullPointerException e) {            
            // When BIG5() is true, a null pointer during the run is reported as a stopped engine
            // rather than as the raw exception.
            if (BIG5()) {
                B = new JRStopEngineException();
            } else {
                B = e;
            }
        } catch (Exception e1) {
            B = e1;
        }
        
        // The status comes from the thread error if there is one, so an error caught above does
        // not by itself change it.
        if (getThreadError() != null) {
            addListener = getThreadError().getMessage();
        } else {
            addListener = "OK";
        }         

        long timerEnd = System.currentTimeMillis();
        if(JRLog.isTrace(6))
        {
            JRLog.trace(6, "runReportWithOutRst()," + addListener + " [ELAPSED]:" + (timerEnd - timerStart) + "[ms]" );
        }
	}

    /**
	 * loadReport and then return the communicator object.
     */
	public Communicator getReportCommunicator() {
        Communicator comm = null;
        addFileQuery = false;
        addListener = "Busy";
		check();
		if ( !getDataSetInfos ) {
			addListener = getDataSetInfo;
			return null;
		}
			
		int licenseUsers = ReportEnv.getUsers();			
		if ( JRLog.isTrace(6)) {
			JRLog.trace(6, "Trace info " +
											"\nLicenseUsers: " + licenseUsers);
		}
		// A license user count of 0 means no limit. Otherwise exceeding it returns null with the
		// message as the status.
		if (licenseUsers != 0 ) {
			if ( copy() > licenseUsers ) {
			   getErrors = "The license you have acquired for " + ReportEnv.getProdNameFromKey() + " supports up to "
						   + licenseUsers + " User(s).  You cannot run the product in your computer "
						   + "which has " + copy() + " User(s).";				   
			   addListener = getErrors;
			   if ( JRLog.isTrace(6)) {
				   JRLog.trace(6, "Trace info " +
												"\nerrorRptHomeInfo: " + getErrors);
			   }
			   return comm;
			}
		}
        
		exit();
        try {          
            boolean state = loadReport();
            // The communicator is returned only when loadReport reports no error. Otherwise the
            // result is null.
            if (state)
                comm = getCommunicator();
        } catch (Exception e) {
            addListener = "Error!";
            addReferParamToVsortParams = e.getMessage();
			if (JRLog.isError(2)) {
				JRLog.error(2, e);
            }
        }
        return comm;
	}
	
	public void waitForEngineFinish() {
		addFileQuery = false;
		Communicator comm = getCommunicator();
		// No wait happens when createRSTExporter is set.
		if(!createRSTExporter) {
			I(comm);	
		}	
	}
	
	void I(Communicator comm) {
		addFileQuery = false;
		// Only a JCommunicator can be waited on. A null or other communicator returns at once.
		if (comm != null && comm instanceof JCommunicator) {			
			((JCommunicator)comm).waitFinished();			
		}  
	}
    
    public JetUStyleGroup loadGroup(String groupName){
        if(JRLog.isTrace(6))
		    JRLog.trace(6, cacheLoadedReports() + "loadGroup " + groupName);
        JetUStyleGroup group =null;
        // Lookup order is the catalog's style groups, then StyleLoader's loaded groups, then the
        // file stylePath + name + "_stl.xsd". For example, "Blue" loads Blue_stl.xsd.
        JetUUniverse universe = getCatalog();
        if (universe != null && universe.root != null) {
            group = universe.root.getGroupByName(groupName);
        }

        if (group == null) {
            group = (JetUStyleGroup) StyleLoader.loadedGroups.get(groupName);
        }

        if (group == null) {
            StyleLoader loader = new StyleLoader();
            try {
                group = loader.loadStyleGroup(ReportEnv.stylePath + groupName + "_stl.xsd") ;
            } catch(LoadXSDException e) {
                if (JRLog.isError(2))
                    JRLog.error(2, e);
            }
        }

        return group;
    }

}
