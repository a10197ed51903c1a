package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.exception.JREngineErrorException;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.api.RSDBurstingProvidor;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.RSDInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.universe.exception.UniverseFileException;
import jet.util.CPUToken;
import jet.util.CatalogKeyCreater;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * JREngine is the actual report engine which provides the function of running report generation and 
 * exporting reports in various formats
 * 
 **/
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine
{

	public final static int BIG5;

	private static String GetCurrentUniverse;
	
	private String UNKNOWN = "";
	private boolean addFileQuery = false;
	/**
	 * Status text set by every run and export: "No Report Load" until the first run, "Busy" while
	 * some runs are in progress, then "OK", "Error!" or the recorded error's message.
	 */
	private String addListener = "No Report Load";
	private JReportEngine cacheLoadedReports = null;
	private String check = null;
	private ResultSet checkToken = null;
	private boolean clearMem = false;
	private JetUUniverse clearMemory = null;
	private Vector clearStatus;
	private Vector clone;
	private Vector compareTo;
	private int contains = -1;
	private String copyInto = GetCurrentUniverse;
	private static int currentTimeMillis;
	private CPUToken deleteWherePortion;       
	long export;
    Hashtable I;
	String Z = null;

	private EngineErrorImpl getBindInfos;
	private JDataService getCommunicator;

	private CatalogKey getCurReport;
	
	private String getDataSetInfo = null;
	private boolean getDataSetInfos = true;

	Throwable B = null;

	private JetUUniverse getEngineErrorCode = null;

	private JRSetEngine getExportFormat = null;

	boolean D = false;

	private String getFullFileName = null;

	
	/**
	 * Returns the names of all databases of the given universe, or an empty array
	 * if the universe cannot be loaded.
	 * 
	 * @param universeFileName
	 * @return String[]
	 */
	public static String[] getAllDataSource(String universeFileName)
	{
		JetUUniverse baseUniverse = null;
		String sAllDataSource[] = new String[0];
		try
		{
		    baseUniverse = ReportTools.loadUniverse(universeFileName);
		}
		catch(ReadFailureException ex)
		{
			JRLog.error(1,ex);
		}
		catch(UniverseFileException ex)
		{
			JRLog.error(1,ex);
		}
		
		if (baseUniverse!=null) 
		{
			Vector vTmp = baseUniverse.getAllDatabaseNames();
		    sAllDataSource = new String[vTmp.size()];
		    vTmp.copyInto(sAllDataSource);
		}
		return sAllDataSource;
	}
	
	public Throwable getThreadError() 
	{
		// Once B holds a throwable, later calls return it without asking getBindInfos again.
		if (B==null) {
		    B = getBindInfos.getError();
		}
		return B;
	}
	
	/**
	 * run all reports and record the resulting status
	 */
	public void runAllReport()
	{
		runReport(false);
		if (getThreadError()!=null) {
		    // The status becomes the recorded error's message, or "OK" when nothing was recorded.
		    addListener = getThreadError().getMessage();
		}
		else {
            addListener = "OK";
		}
	}
	
	/**
	 *  run current report
	 */
	public void runCurrentReport()
	{
		check();
		// When check() fails, the run is skipped and the status takes the check's message instead.
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return;
		}
		if (JRLog.isTrace(6)) {
		    export = System.currentTimeMillis();
		}
		addFileQuery = false;
		addListener = "Busy";
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runCurrentReport()");
		}
		try {
		    getExportFormat.runCurrentReport();
		}
		catch(JRScheduleException ex) {
		    B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
		    addListener = "OK";
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "runCurrentReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 *  run the named report
	 *  
	 * @param currentReport
	 */
	public void runReport(String currentReport)
	{
		// The status in getBindInfos is cleared before check() so the new run starts without the
		// previous run's error type.
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return;
		}
		D = true;
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "runReport(" + currentReport + ")");
		}

		if (JRLog.isTrace(6))
		    export = System.currentTimeMillis();
		RSDInfo info = null;
		try {
		    info = compareTo(currentReport);
			// No report info found: returns with D already set and the status left as it was.
			if (info == null)
			    return;
			getExportFormat.runReport(info);
		}
		catch(NullPointerException ex) {
			// When BIG5() holds, the NullPointerException is recorded as a JRStopEngineException,
			// so the status shows that exception's message; otherwise the raw exception is kept.
			if (BIG5()) B = new JRStopEngineException();
		    else B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
			addListener = "OK";
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 * run report and give PLS parameters
	 * 
	 * @param providor
	 * @return boolean
	 */
	public boolean runPLSReportResult(RSDBurstingProvidor providor)
	{
		boolean result = false;
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos)
		{
			addListener = getDataSetInfo;
			return result;
		}
		D = true;
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) 
			JRLog.trace(6, "runPLSReportResult(" + providor + ")");
		if (JRLog.isTrace(6))
			export = System.currentTimeMillis();
		// This null check comes after check() and the flag updates, so a null providor returns
		// false with D set and the status unchanged.
		if (providor == null)
			    return false;
		try {
			getExportFormat.runPLSReportResult(providor);
		}
		catch(NullPointerException ex)
		{
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		else {
		    addListener = "OK";
		    // True only when the run left no thread error.
		    result = true;
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runPLSReportResult(), [ELAPSED]:" + (end-start) + "[ms]");
		return result;
	}
	
	/**
	 * run the report and save the result
	 */
	@Override
	public void runReport() 
	{
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
			JRLog.trace(6,"runReport()");
		}
		try {
			getExportFormat.runReport();
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		catch(Exception ex) {
			B = ex;
		}
		if (getThreadError()!=null) {
		    addListener = getThreadError().getMessage();
		}
		String fileName = UNKNOWN();
		// change output file extension name
		if (getExportFormat.Z()) {
		    if (!fileName.endsWith("WST"))	{
		        fileName = fileName + ".wst";
		    }
		}
		else {
		    if (!fileName.endsWith(".rst")) {
		        fileName = fileName + ".rst";
		    }
		}
		try {
			// The save runs even when the run recorded an error, and a successful save replaces
			// that error message with "OK". If save returns false, the status keeps its earlier
			// value.
			if (save(fileName)){
				addListener = "OK";	
			}
		}
		catch(Exception ex) {
			addListener = "Error!";
			JRLog.error(1, ex);
		}

		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6)) {
		    JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
		}
	}
	
	/**
	 * run the given reports
	 */
	@Override
	public void runReport(Vector currentReports) 
	{
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
		    JRLog.trace(6, "runReport(" + currentReports + ")");
		try {
			getExportFormat.runReport(currentReports);
			// "OK" is set directly after the call without consulting getThreadError. After a
			// NullPointerException the status keeps its previous value.
			addListener = "OK";
		}
		catch(JREngineErrorException ex) {
		    addListener = ex.getMessage();
		    B = ex;
		}
		catch(JRScheduleException ex) {
		    addListener = ex.getMessage();
		    B = ex;
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
	}
	
	/**
	 * run the named reports with their prompt values
	 */
	public void runReport(String reportNames[],Vector prompts[]) 
	{	
		getBindInfos.clearStatus();
		check();
		if (!getDataSetInfos) 
		{
			addListener = getDataSetInfo;
			return;
		}
		addFileQuery = false;
		addListener = "Busy";
		long start = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReportInRptSystem()");
		try {
			getExportFormat.runReport(reportNames,prompts);
		}
		catch(JRScheduleException ex) {
		    B = ex;
		}
		catch(NullPointerException ex) {
			if (BIG5()) B = new JRStopEngineException();
			else B = ex;
		}
		if (getThreadError()!=null) {
			addListener = getThreadError().getMessage();
		}
		else {
	        addListener = "OK";
		}
		long end = System.currentTimeMillis();
		if (JRLog.isTrace(6))
			JRLog.trace(6, "runReport(), [ELAPSED]:" + (end-start) + "[ms]");
	}
	
	/**
	 * set the universe and keep its catalog key
	 * @param u
	 */
	public void setUniverse(JetUUniverse u)
	{
		getEngineErrorCode = u;
		// A null universe leaves getCurReport holding the previous catalog key.
		if (getEngineErrorCode!=null) {
		    getCurReport = CatalogKeyCreater.createCatalogKey(getEngineErrorCode.getFullFileName());
		}
		if (JRLog.isTrace(6))
			JRLog.trace(6, cacheLoadedReports() + "setUniverse & catKey@"+getEngineErrorCode+","+getCurReport);
	}
	
	public void notifyDelete(String objectId)
	{
		getExportFormat.notifyDelete(objectId);
	}
	
	/**
	 * obtain the error code
	 * 
	 * @return the error code
	 */
	public int getEngineErrorCode()
	{
		// Returns 6 when no report set is loaded. Otherwise the current report's code is returned.
		JetRptReportSet rptSet = getExportFormat.getReportSet();
		if (rptSet == null)
			return 6;
		return getEngineErrorCode(rptSet.getCurReportId());
	}
	
	/**
	 * obtain the error code
	 * 
	 * @param strReportName
	 * @return the error code
	 */
	public int getEngineErrorCode(String strReportName)
	{
		JetRptReportSet rptSet = getExportFormat.getReportSet();
		if (rptSet == null)
			return 6;
		JetRptReport report = rptSet.getReport(strReportName);
		// Returns 7 when the report set has no report with this name.
		if (report == null)
			return 7;
		String  strViewName = report.getCurViewName();
		return getExportFormat.getEngineErrorCode(strReportName , strViewName);
	}
	
	/**
	 * get list of parameters
	 * 
	 * @param report
	 * @param universeName
	 * @return list of parameters
	 */
	public Vector getParameters(JetRptReportSet report, String universeName)
	{
		return getParameters(report, universeName, 1);
	}
	
	/**
	 * get list of parameters
	 * 
	 * @param report
	 * @param universeName
	 * @param cacheType
	 * @return list of parameters
	 */
	public Vector getParameters(JetRptReportSet report, String universeName, int cacheType)
	{
		JetUUniverse universe = null;
        try {
            // A load failure is recorded in B, but the call still goes on and sets a null universe
            // on the report.
            universe = ReportTools.loadUniverse(universeName);
        }
        catch(ReadFailureException e) {
        	B = e;
        }
        catch(UniverseFileException ex) {
        	B = ex;
        }
        getExportFormat.I(report);
        report.setUniverse(universe);
        return getExportFormat.C(cacheType);
	}
	
	/**
	 * utility function used by export functions in JREngine
	 * 
	 * @param exportInfo
	 * @return the communicator of the report to export, or null
	 */
	private Communicator clearMem(ExportInfo exportInfo)
	{
	    return clearMemory(exportInfo, true);
	}
	
	/**
	 * used by export functions
	 * 
	 * @param exportInfo
	 * @param clearTempListener
	 * @return the communicator of the report to export, or null
	 */
	private Communicator clearMemory(ExportInfo exportInfo, boolean clearTempListener)
	{
		String rptName = exportInfo.getReportName();
		String viewName = exportInfo.getViewName();
		String rstName = exportInfo.getRstName();
		Communicator rst = null;
		if (rstName != null) 
		{
			int pageNums[] = exportInfo.getPageNums();
			try
			{
			    rst = getCommunicator(rstName, pageNums, rptName, viewName);					
			}
			catch(IOException ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
			}
		}
		else 
		{
			if (rptName==null) 
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return null;
				rptName = rptSet.getCurReportId();
				if (viewName == null) {
				    viewName = rptSet.getReport(rptName).getCurViewName(); 
				}
			}
			if (viewName == null)
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return null;
				viewName = rptSet.getReport(rptName).getCurViewName();
			}
			rst = getCommunicator(rptName, viewName, clearTempListener);
		}
		return rst;
	}

	

	
	
	/**
	 * exports a report to PDF format
	 * @param exportInfo
	 * @param pdfParam
	 * @return true if successful
	 */
	@Override
	public boolean exportToPDF(ExportInfo exportInfo, PDFParameter pdfParam)
	{
	    // getFullFileName is set for the time of the export. It is reset when no communicator is
	    // found and again at the end.
	    getFullFileName = copyInto(3) ;
		Communicator rst = clearMem(exportInfo);
		if (rst == null) {
			getFullFileName = null;
		    return false;
		}
		I(exportInfo.getReportName(), null);
		checkToken(rst);
		String expFileName = exportInfo.getFileName();
		OutputStream stream = exportInfo.getStream();
		boolean result = true;
		
		I(rst);
		if(getBindInfos.getErrorType() == 1)
		{
		    return false;
		}
		if(deleteWherePortion != null)
		{
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		if (expFileName != null) 
		{			
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6,strLog + "Export pdf at@" + startTime);				
				// The list from the file export is kept in clearStatus.
				List list = ExportEngine.exportToPDFFile(rst, expFileName, pdfParam, contains());
				clearStatus = new Vector(list);
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog+"SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				if ((getThreadError()!=null))
				{
					addListener = getThreadError().getMessage();
					// Only error type 1 makes the export fail. Other recorded errors change the
					// status message but keep true.
					if (getBindInfos.getErrorType() == 1)
						result = false;						
				}
				else
				{
					addListener = "OK";
				}	
			}
			catch(Throwable ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
				result = false;
			}
		}
			// This is not an else branch. When both a file name and a stream are given, the stream
			// export also runs after the file export, and either failure makes the result false.
			if (stream !=null)
			{
				try
				{
					Timestamp startTime = new Timestamp(start);
					String strLog = cacheLoadedReports();
					if (JRLog.isTrace(6))
						JRLog.trace(6, strLog + "Export pdf stream at@" + startTime);
					ExportEngine.exportToPDFStream(rst,stream,pdfParam,contains());
					long end = System.currentTimeMillis();
					startTime = new Timestamp(end); //reused as end time
					if(JRLog.isTrace(4))
					    JRLog.trace(4, strLog + "SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
					if (getThreadError()!=null)
					{
						addListener = getThreadError().getMessage();
						if (getBindInfos.getErrorType() == 1)
							result = false;
					}
					else 
					{
						addListener = "OK";		
					}
				}
				catch(Throwable ex)
				{
					B = ex;
					GetCurrentUniverse(ex);
					result = false;
				}
			}
		if (deleteWherePortion != null)
		{
			long escaped = System.currentTimeMillis() - start;
			deleteWherePortion.checkToken(this, escaped, false);			
		}
		getFullFileName = null;
		Z(exportInfo.getReportName(), null);
		return result;
	}
	
    private boolean exportToPdf(Hashtable parm)
    {
		// rst_file_name takes priority over rpt_name. In that case getFullFileName is not set and
		// I(strRptName, null) is not called.
		String strRptName = (String)parm.get("rpt_name");
		String strViewName = (String)parm.get("view_name");
		String strRstName = (String)parm.get("rst_file_name");
		Communicator rst = null;
		if (strRstName!=null) 
		{
			int[] pageNums = (int[])parm.get("page_num");
			try
			{ 	
				rst = getCommunicator(strRstName, pageNums, strRptName, strViewName);
			} 
            catch (IOException e)
			{
				B = e;
            }
		}
        else 
		{	
			getFullFileName = I(strRptName, 3);
			rst = getCommunicator(strRptName, strViewName);
			if (rst!=null) 
			{
				I(strRptName, null);
            }
		}
		if (rst == null)
		{
			getFullFileName = null;
			return false;
		}
        String strExpFileName = (String) parm.get("export_file_name");
        OutputStream stream = (OutputStream) parm.get("export_stream");

        boolean bNoMargin = Tools.parseBoolean((String)parm.get("b_no_margin"), false);

        boolean bPrintMode = Tools.parseBoolean((String)parm.get("b_print_mode"), false);

        // The default is 20. A non-numeric compress_image value throws NumberFormatException from
        // parseInt.
        int compressImage = 20;
        String strCompressImage = (String)parm.get("compress_image");
        if (strCompressImage != null) 
		{
            compressImage = Integer.parseInt(strCompressImage);
        }

        boolean bTransparent = Tools.parseBoolean((String)parm.get("b_transparent"), false);

        boolean bToc = Tools.parseBoolean((String)parm.get("b_toc"), false);

        boolean bDrill = Tools.parseBoolean((String)parm.get("b_drill"), false);

		// The password is read under the key "parssword"; callers must put it under that exact
		// key.
		String password = (String) parm.get("parssword");
		
		// Page selections apply only to the stream export. b_print_mode and b_drill apply only to
		// the file export.
		int[] selPages = (int[])parm.get("page_number_list");
		int[][] rangePages = (int[][])parm.get("page_number_range");
		
		
		boolean result = false;
		if (strExpFileName!=null) 
		{
            result = exportToPdf(rst, strExpFileName, bNoMargin, bPrintMode, compressImage, bTransparent, bToc, bDrill, password);
			// Unlike exportToPDF, a failed file export returns at once, so the stream export is
			// not attempted.
			if (!result)
			{
				getFullFileName = null;
				Z(strRptName, null);
				return false;
			}
		}
		if (stream!=null) 
		{
            result = exportToPdf(rst, stream, bNoMargin, compressImage, bTransparent, bToc, password,selPages, rangePages);
        }

		getFullFileName = null;
		Z(strRptName, null);
        return result;
    }
	
	
	
	/**
	 * exports a report to Excel format
	 * @param exportInfo
	 * @param xlsParam
	 * @return true if successful
	 */
	@Override
	public boolean exportToXls(ExportInfo exportInfo, ExcelParameter xlsParam)
	{
		String strRptName = exportInfo.getReportName();
		String strViewName = exportInfo.getViewName();
		String strRstName = exportInfo.getRstName();
		Communicator rst = null;
		if (strRstName!=null) 
		{
			int[] pageNums = exportInfo.getPageNums();
			try
			{
			    rst = getCommunicator(strRstName, pageNums, strRptName, strViewName);
    		}
			catch (IOException e)
			{
				B = e;
				GetCurrentUniverse(e);
			}
		}
		else 
		{
			if (strRptName==null) 
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return false;
				strRptName = rptSet.getCurReportId();
				if (strViewName == null) {
				    strViewName = rptSet.getReport(strRptName).getCurViewName(); 
				}
			}
			if (strViewName == null)
			{
				JetRptReportSet rptSet = getExportFormat.getReportSet();
				if (rptSet == null)
					return false;
				strViewName = rptSet.getReport(strRptName).getCurViewName();
			}			
			// Here checkToken(rst) runs only when exporting by report name, not from an rst file.
			getFullFileName = I(strRptName, 7);
			rst = getCommunicator(strRptName, strViewName);
			if (rst!=null) 
			{
				I(strRptName, null);
				checkToken(rst);
			}
		}
		if (rst == null)
		{
		    getFullFileName = null;
			return false;
		}
		String expFileName = exportInfo.getFileName();
		OutputStream stream = exportInfo.getStream();
		// The result starts false, so it becomes true only on a completed export.
		boolean result = false;
		I(rst);
		if (getBindInfos.getErrorType() == 1)
			return false;
		if (deleteWherePortion != null) 
		{
			deleteWherePortion.checkToken(this, 0L, true);
		}
		long start = System.currentTimeMillis();
		if (expFileName != null) 
		{
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if(JRLog.isTrace(6))
					JRLog.trace(6, strLog +"Export excel at@" + startTime);
				List list = null;
				list = ExportEngine.exportToExcelFile(rst, expFileName, xlsParam, contains());
				// The list from the file export is kept in clone.
				clone = new Vector(list);
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog +"SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				// -1 means no error is recorded. Any other type except 1 still counts as success,
				// with the error message as status.
				if (getBindInfos.getErrorType() != -1)
				{
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() != 1)
						result = true;
				}
				else
				{
					addListener = "OK";
					result = true;
				}					
			}
			catch(Throwable ex)
			{
				B = ex;
				GetCurrentUniverse(ex);
				result = false;
			}
		}
		if (stream !=null) 
		{
			try
			{
				Timestamp startTime = new Timestamp(start);
				String strLog = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, strLog + "Export excel stream at@" + startTime);
			    ExportEngine.exportToExcelStream(rst,stream,xlsParam,contains());
				long end = System.currentTimeMillis();
				startTime = new Timestamp(end);//reused as end time
				if (JRLog.isTrace(4))
					JRLog.trace(4, strLog + "SCHEDULE_EXPORT, [ELAPSED]:" + (end-start) + "[ms]");
				if (getBindInfos.getErrorType() != -1)
				{
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() != 1)
						result = true;
				}
				else
				{
					addListener = "OK";
					result = true;
				}
			}
			catch(ExpException e) 
			{
				// This path returns before the shared end steps, so it resets getFullFileName and
				// calls Z itself.
				B = e;
				GetCurrentUniverse(e);
				getFullFileName = null;
				Z(strRptName, null);
				return false;
			}
			catch (JRStopEngineException e)
			{
				// Other exceptions from the stream export are not caught here; they leave the
				// method.
				return false;
			}
		}
		if (deleteWherePortion != null) 
		{
			long escaped = System.currentTimeMillis() - start;
			deleteWherePortion.checkToken(this, escaped, false);			
		}
		getFullFileName = null;
		Z(strRptName, null);
		return result;
	}

}
