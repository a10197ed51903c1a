package jet.bean;

import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.util.JRLog;
import java.awt.print.Pageable;
import java.io.Externalizable;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JFrame;
import jet.JRStopEngineException;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.export.print.JReportSwingPrintViewer_JDK12;
import jet.export.print.JReportSwingPrinter;
import jet.export.print.NoSuchPrintAttributeException;
import jet.ie.ConvertToJCommunicator;
import jet.ie.PJFCommunicator;
import jet.ie.RSDLoadControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.RSTLoadControler;
import jet.ie.VersionException;
import jet.log.JRLoggingUtil;
import jet.log.JRMemoryAppender;
import jet.report.JRObjectTemplate;
import jet.report.JetRptReportPanel;
import jet.report.JetRptView;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUStyleGroup;
import jet.universe.JetUStyleNode;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.RuntimeInfo;
import jet.util.TreeIterater;
import jet.util.tokenChecker;
import org.apache.log4j.NDC;

/************************************************************
 * JREngine is the engine class. It obtains the information
 * of the report
 ***********************************************************/
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1 , EngineExecuter, FinishedListener, ExportFinishListener,tokenChecker, ReportEngine
{
	/**
	 * Walks every object under cmp and applies the style node whose name equals the object's
	 * trimmed style, so " Title " matches "Title". Objects without a matching node keep their
	 * style, and a null group changes nothing.
	 */
	public void setStyle(JetRptReportPanel cmp, JetUStyleGroup group)
	{
		TreeIterater it = new TreeIterater (cmp ,false);
		JetObject jo = null;
		while((jo = (JetObject)it.next()) != null)
		{
			if(jo instanceof JRObjectTemplate && group != null)
			{		
				// Assumes style.getObject() is a non-null String.
				JetUStyleNode node = group.getStyleByName(((String)((JRObjectTemplate)jo).style.getObject()).trim());
				if(node != null)
					node.apply((JRObjectTemplate)jo);
			}
		}	
	}
	
	private static String[] C;
	private boolean addFileQuery = false;	
	private String addListener = "No Report Load";
	private String addReferedParameters = "No print job";
	private JFrame append = null;
	private boolean cacheLoadedCatalogs = true; 
	private JReportEngine cacheLoadedReports = null;
	private ResultSet checkToken = null;
	private boolean clearMem = false;
	private JetUUniverse clearMemory = null;
	// number of engines that have not exited yet
	private static int currentTimeMillis;
	private CPUToken deleteWherePortion;
	static int error;
	long exit;
	// start time of the export, used for the exit trace
	long export;
	boolean exportToHtmlFile;
	public static int NLSSTATUS_DISABLE;
	public static int NLSSTATUS_AUTO;
	Hashtable I;
	private static JRMemoryAppender forName;
	private String free;
	private JetRptReportSet getAvailableLocalesOfReport = null;
	static final Object getBCRCPermissionNames;
	/**
	 * Serialises the stop, thread-stop and clear-memory steps of both exit variants.
	 */
	protected final Object lock = new Object();
	private EngineErrorImpl getBindInfos;
	private HashMap getBurstingSchemas;
	private HashMap getCLSInfo;
	private RuntimeInfo getCLSInfos = null;
	// loaders opened for RST files, keyed by file name
	private Hashtable getCachedRptNames;
	private JDataService getCommunicator;
	private JDataService getConnection;
	private CatalogKey getCurReport;
	Throwable B = null;
	private boolean getDataSets = false;
	private JRSetEngine getExportFormat = null;
	private Hashtable getImages;
	private Hashtable getImgMappingTable;

	public boolean isRepaintLevel()
	{
		return getDataSets;
	}
	
	/**
	 * Writes the current view of the current report to an RST file. Returns false when there is no
	 * communicator, or when getBindInfos reports error type 1 after I(comm).
	 */
	public boolean save(String fileName) throws Exception
	{
		boolean isOK = false;
		Communicator comm = getCommunicator(false);
		long exportTime = System.currentTimeMillis();
		if (comm != null)
		{
			addFileQuery = false;
			I(comm);
			if (JRLog.isTrace(6)) JRLog.trace(6, "save rst:" + getBindInfos.getErrorType());
			if (getBindInfos.getErrorType() == 1)
				return false;
			if (deleteWherePortion != null)
				deleteWherePortion.checkToken(this, 0, true);
			// Taken again after I(comm) so the time passed to checkToken covers only the RST
			// write.
			exportTime = System.currentTimeMillis();
			
			RSTExporter re = RSTExporterFactory.createRSTExporter(0, fileName);
			Enumeration rstFileList = null;
			Communicator comm1 = null;
			String curReportId = getExportFormat.getReportSet().getCurReportId();
			JetRptReport curReport = getExportFormat.getReportSet().getCurReport();
			String reportName = curReport.getCurViewName();
			
			if(comm instanceof PageFilter)
				re.setCommunicators(curReportId ,reportName ,new ConvertToJCommunicator((PageFilter)comm));
			else
				re.setCommunicators(curReportId ,reportName ,comm);
			//set report attach info
			String[] reportAttachInfo = new String[1];
			// Attach info per report id is a Vector holding one String[] with the report display
			// name.
			reportAttachInfo[0] = curReport.getDisplayName();
			Vector attachInfo = new Vector();
			attachInfo.add(reportAttachInfo);
			Hashtable adiInfo = new Hashtable();
			adiInfo.put(curReportId, (Vector)attachInfo);
			re.setReportAttachInfos(adiInfo);
			JFieldValueNLSManager nlsMgr = getExportFormat.getNlsManager(curReportId, reportName);
			if( nlsMgr != null)
				re.setNLSManager(curReportId, reportName, nlsMgr );
			//set report info
			Hashtable reportName2Desc = new Hashtable();
			Vector viewsInfoForReport = new Vector();
			// Each view entry is {view name, description, display name}. A null description or
			// display name becomes "", e.g. {"v1", "", "Sales"}.
			String infoStrForView[] =  new String[3];
			infoStrForView[0] = reportName;
			if(curReport.getDescription() != null)
				infoStrForView[1] = curReport.getDescription();
			else
				infoStrForView[1] = "";
			JetRptView currentView = curReport.getCurrentViewObject();
			if(currentView.displayName.get()!= null)
				infoStrForView[2] = currentView.displayName.get();
			else
				infoStrForView[2] = "";
			viewsInfoForReport.add(infoStrForView);
			reportName2Desc.put(curReportId, viewsInfoForReport);
			re.setReportInfos(reportName2Desc);
			//add the writing process
			re.saveRSTFile();
			re.clear();
			isOK = true;
			addListener = "OK";
		}
		if (deleteWherePortion != null)
		{
			long spendTime = System.currentTimeMillis() - exportTime;
			deleteWherePortion.checkToken(this,spendTime, false);
		}
		return isOK;
	}

	/**
	 * Returns -1 and sets the load status when there is no report set or no communicator.
	 */
	public int getTotalPageNumber(){
		int totalPageNumber = -1;
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet != null)
		{
			String curReportId = curRepSet.getCurReportId();
			Communicator comm = getExportFormat.getCommunicator(curReportId , null, true);
			if (comm != null){
				totalPageNumber = comm.getPageNum();
				return totalPageNumber;
			}
		}
        addListener = "No report load";
		return totalPageNumber;
	}
	public void printStart()
	{
		addReferedParameters = "Busy";
	}
	public void printEnd()
	{
		addReferedParameters = "OK";
	}
	
	public void printReport()
	{
		printReport(null, null ,true, false, false);
	}
	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, false);
	}
	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent, boolean disableProgressTip)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, disableProgressTip, null);
	}

	public void printReport(Object psetting, Object psettingdlg, boolean psget
		, boolean pdget, boolean onlyComponent, boolean disableProgressTip, String printerName)
	{
		printReport(psetting, psettingdlg, psget, pdget, onlyComponent, disableProgressTip, printerName, null);
	}	
	/**
	 * Passes this as the print listener, so printStart and printEnd update the print status.
	 * Nothing is printed when there is no communicator.
	 */
	public void printReport(Object psetting, Object psettingdlg, boolean psget, boolean pdget, boolean onlyComponent, boolean disableProgressTip, String printerName , String reportName)
	{		
		Communicator comm = getCommunicator();
		if (comm != null)
		{
			try
			{
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, this, onlyComponent , false, disableProgressTip, printerName, reportName);
			}
			catch(JRStopEngineException jre)
			{
				// the print job was stopped
			}
		}		
	}

	public void printReport(Object psetting, boolean psget, Object psettingdlg, boolean pdget, JReportPrintListener listener, int pbase, String pagerange, Vector addi, String printerName) throws NoSuchPrintAttributeException
	{
		Communicator comm = getCommunicator();
		if (comm != null)
		{		
			try
			{
				// The fallback print carries over only pdget and printerName. Settings, listener,
				// page base, page range and addi are not passed on.
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, listener, pbase, false, true, pagerange, addi, printerName);
			}
			catch (NoClassDefFoundError e)
			{
				//jdk12 support
				JReportSwingPrintViewer_JDK12.print(append, comm, null, true, null, pdget, null, false, true, printerName);
			}
			catch(JRStopEngineException jre)
			{
				JRLog.trace(5, jre);
			}
		}
	}	
	/**
	 * Same as the overload above, but prints from the communicator obtained for rstInfo.
	 */
	public void printReport(ExportInfo rstInfo, Object psetting, boolean psget, Object psettingdlg, boolean pdget, JReportPrintListener listener, int pbase, String pagerange, Vector addi, String printerName) throws NoSuchPrintAttributeException
	{
		Communicator comm = clearMem(rstInfo);
		
		if (comm != null)
		{	
			try
			{
				JReportSwingPrinter.printInSameProcess(append, comm, psetting, psget, psettingdlg, pdget, listener, pbase, false, true, pagerange, addi, printerName);
			}
			catch (NoClassDefFoundError e)
			{
				//jdk12 support
				JReportSwingPrintViewer_JDK12.print(append, comm, null, true, null, pdget, null, false, true, printerName);
			}
			catch(JRStopEngineException jre)
			{
				// the print job was stopped
			}
		}
	}
	/**
	 * Reading the status consumes it. Any value other than "Busy" is returned once and then
	 * replaced by "No report load".
	 */
	public String getPrintStatus()
	{
		String rtnstr = addReferedParameters;
		if (!addReferedParameters.equals("Busy"))
			addReferedParameters = "No report load";
		return rtnstr;
	}
	public void setPrintStatus()
	{
		addReferedParameters = "Printing";
	}
	/**
	 * The communicator itself is returned as the Pageable, after I(comm).
	 */
	public Pageable ExportToPageable()
	{
		Communicator comm = getCommunicator();
		I(comm);
		return comm;
	}
	public void exit()
	{
		// Default timeout of 600000 ms, i.e. 10 minutes.
		exit(600000);
	}
	/**
	 * Shuts the engine down in a fixed order: stop the report set, wait up to timeout ms for its
	 * threads, clear memory, free the report set and catalog, drop cached loaders, decrement the
	 * live engine count, then release the CPUToken and the logging context. Each of the three stop
	 * steps catches Throwable into B, so one failing step does not skip the ones after it.
	 */
	public void exit(int timeout)
	{
		long tokentime = 0;
		
		if (JRLog.isTrace(4)) JRLog.trace(4, cacheLoadedReports() + "exit within " + timeout);
		
		// With no getExportFormat, exportToPage counts as true and the token is neither checked
		// nor released. The same flag guards the checkToken here and the release at the end, so
		// the two always pair up.
		boolean exportToPage = getExportFormat == null ? true : getExportFormat.B();
		if (deleteWherePortion != null && !exportToPage)
		{
			deleteWherePortion.checkToken(this, 0, true);
			tokentime = System.currentTimeMillis();
		}
		
		C(true);
		try
		{
		synchronized (lock)
		{
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stopreport()");
				stopReport();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end stop");
			}
			catch (Throwable ex)
			{
				B =  ex;
				JRLog.error(1, ex);
			}
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stop all threads");
				stopAllThreads(timeout);  
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end all threads");
			}
			catch (Throwable ex)
			{	
				B =  ex; 
				JRLog.error(1, ex);
			}
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "clear memory");
				clearMemory();  
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end memory");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}
		}
		
		String s = cacheLoadedReports();
		if (getAvailableLocalesOfReport != null)
		{
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "free reportset");
			getAvailableLocalesOfReport.free();
			getAvailableLocalesOfReport = null;
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free reportset");
		}
		if (clearMemory != null)
		{
			try
			{
				// When exportToHtmlFile is set the catalog is kept, and clearMemory stays non-null
				// after exit.
				if (!exportToHtmlFile)
				{
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "free cat");
					clearMemory.free();
					clearMemory = null;
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free cat");
				}
			}
			catch (Exception ex)
			{	
				JRLog.error(1, ex); 
				// If free fails, the reference is dropped anyway, so a later exit will not try to
				// free it again.
				clearMemory = null;
			}
		}
		
		this.getBurstingSchemas = null;
		this.getCLSInfo = null;
		// Also resets B to null, so a failure recorded by the stop steps above does not outlive
		// exit. Cached RST/RSD loaders are cleared and the catalog is unregistered from the data
		// service here.
		NLSSTATUS_DISABLE();
		
		synchronized (getBCRCPermissionNames)
		{
			// The count of live engines is static and shared, so it is changed only under the
			// static getBCRCPermissionNames monitor.
			JREngine.currentTimeMillis --;
		}
		
		if (JRLog.isTrace(6))
		{
			long exportEnd = System.currentTimeMillis();
			Timestamp time = new Timestamp(exportEnd);
			JRLog.trace(6, "Trace info \n" + toString() + "@" + "exit at" + "@" + time + "@" +
				"spend time" + "@" + (exportEnd - export) + "ms");
		}
		
		if (deleteWherePortion != null && !exportToPage)
		{
			long spendTime = System.currentTimeMillis() - tokentime;
			deleteWherePortion.checkToken(this,spendTime, false);
			deleteWherePortion.release(this);
		}
		// The popped NDC entry is handed to the memory appender before the thread's NDC stack is
		// discarded, so the pop has to come first.
		forName.releaseEngine(NDC.pop());
		JRLoggingUtil.removeNDC();
		NDC.remove();
		}
		finally
		{
			C(false);
		}
	}

	/**
	 * Opens the RST file and returns the communicator for the first report key and that report's
	 * first view. If the first key is "noReportSet", the view name stays null. A VersionException
	 * is stored in B and gives null; an IOException propagates.
	 */
	public Communicator getCommunicator(String rstFileName, int[] pages) throws IOException
	{
		try
		{
			//cache the RST information	
			RSTLoadControler birt = new RSTLoadControler(rstFileName);
			birt.openFile();
			String reportName = null, viewName = null;
			//add the relation :: Communicator and report name 
			Map reportInfos = birt.getReportInfos();//this contains all the reports in this RST file
			Iterator infoIt = reportInfos.keySet().iterator();
			// Which report counts as first depends on the iteration order of the map from
			// getReportInfos.
			if(infoIt.hasNext())
			{
				reportName = (String)infoIt.next();
				if(!reportName.equals("noReportSet"))
				{
					Vector views = (Vector)reportInfos.get(reportName);
					if(views != null && views.size()>0)
					{
						String[] value = (String[])views.get(0);
						viewName = value[0];
					}
				}
			}	
			Communicator comm = birt.getCommunicator(reportName, viewName);
			JFieldValueNLSManager nlsMgr = birt.getNLSManager(reportName, viewName);
			if(getCachedRptNames == null)
			{
				getCachedRptNames = new Hashtable();
			}
			// Every call adds its own loader, so one file name can collect several loaders. All of
			// them are cleared in NLSSTATUS_DISABLE.
			Vector loaders = (Vector)getCachedRptNames.get(rstFileName);
			if(loaders == null)
			{
				loaders = new Vector();
				getCachedRptNames.put(rstFileName, loaders);
			}
			loaders.add(birt);
			
			if(nlsMgr != null)
				((PJFCommunicator)comm).setFieldNLSManager(nlsMgr);
			if(pages != null)
				return new PageFilter(comm , pages);
			else
				if(pages != null)
					return new PageFilter(comm , pages);
				else
					return comm;
		}
		catch (VersionException e)
		{
			B = e;
			return null;			
		}
	}
	/**
	 * A null or blank reportName selects the first report in the file, and a null viewName selects
	 * the first view of the chosen report. If the first report key is "noReportSet", any given
	 * viewName is discarded.
	 */
	public Communicator getCommunicator(String rstFileName, int[] pages , 
								    String reportName,  String viewName) throws IOException
	{
		try
		{
			//cache the RST information	
			RSTLoadControler birt = new RSTLoadControler(rstFileName);
			birt.openFile();
			//add the relation :: Communicator and report name 
			Map reportInfos = birt.getReportInfos();//this contains all the reports in this RST file
			Iterator infoIt = reportInfos.keySet().iterator();
			if(reportName == null || reportName.trim().length() == 0)
			{
				if(infoIt.hasNext())
				{
					reportName = (String)infoIt.next();
					if(reportName.equals("noReportSet"))
					{
						viewName = null;
					}
				}
			}
			if(viewName == null)
			{
				Vector views = (Vector)reportInfos.get(reportName);
				if(views != null && views.size()>0)
				{
					String[] value = (String[])views.get(0);
					viewName = value[0];
				}
			}
			Communicator comm = birt.getCommunicator(reportName, viewName);
			JFieldValueNLSManager nlsMgr = birt.getNLSManager(reportName, viewName);
			if(getCachedRptNames == null)
			{
				getCachedRptNames = new Hashtable();
			}
			Vector loaders = (Vector)getCachedRptNames.get(rstFileName);
			if(loaders == null)
			{
				loaders = new Vector();
				getCachedRptNames.put(rstFileName, loaders);
			}
			loaders.add(birt);
			if(nlsMgr != null)
				((PJFCommunicator)comm).setFieldNLSManager(nlsMgr);
			if(pages != null)
			{
				comm = new PageFilter(comm , pages);
			}
			if(pages != null)
			{
				comm = new PageFilter(comm , pages);
			}
			return comm;
		}
		catch (VersionException e)
		{
			B = e;
			return null;			
		}
	}
	/**
	 * getExportFormat must be set. Unlike the stop and clear methods, this does not check it for
	 * null.
	 */
	public JCommunicator getJCommunicator()
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return (JCommunicator)getExportFormat.getCommunicator(curReportId , null, true);
		}
	}
	public void stopAllThreads(Thread r, int timeout)
	{
		if (getExportFormat != null)
			getExportFormat.stopAllThreads(r, timeout);
	}
	/**
	 * Exceptions from clear are ignored so the remaining loaders are still cleared. Objects of
	 * other types are skipped.
	 */
	private void NLSSTATUS_AUTO(Object loader)
	{
		if(loader instanceof RSTLoadControler)
		{
			
			try {
				((RSTLoadControler)loader).clear();
			} catch (VersionException ve) {
				// ignored
			}
		}
		else if(loader instanceof RSDLoadControler)
		{
			
			try {
				((RSDLoadControler)loader).clear();
			} catch (IOException ioe) {
				// ignored
			}
		}	
	}
	/**
	 * Requires getBindInfos to be set. A failed unregistCatalog is logged and clear is still
	 * attempted.
	 */
	private void  NLSSTATUS_DISABLE()
	{
		getImages = null;
		getImgMappingTable = null;
		getCLSInfos = null;
		B = null;
		cacheLoadedCatalogs = true;
		getBindInfos.clear();
		//dispose the cached loaders
		if( getCachedRptNames != null)
		{
			Object loaders = null;
			Enumeration loaderElements = getCachedRptNames.elements();
			while(loaderElements.hasMoreElements())
			{
				loaders = loaderElements.nextElement();
				for(int i = 0; i < ((Vector)loaders).size(); i++)
				{
					NLSSTATUS_AUTO(((Vector)loaders).get(i));
				}
			}
			getCachedRptNames = null;
		}
		if (getConnection != null)
		{
			try {
				getConnection.unregistCatalog(getCurReport);
			} catch (DSException ex) {
				JRLog.error(1, ex);
			}				
			try {
				getConnection.clear();
			} catch (DSException ex) {
				JRLog.error(1, ex);
			}				
			getConnection = null;
		}
	}
	public void exit(Thread r)
	{
		exit(r, 600000);
	}
	/**
	 * Same shutdown sequence as exit(int), with thread stopping done relative to r.
	 */
	public void exit(Thread r, int timeout)
	{		
		long tokentime = 0;
		
		boolean exportToPage = getExportFormat == null ? true : getExportFormat.B();
		if (deleteWherePortion != null && !exportToPage)
		{
			deleteWherePortion.checkToken(this, 0, true);
			tokentime = System.currentTimeMillis();
		}
		
		C(true);
		synchronized (lock)
		{
			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(4)) JRLog.trace(4, s + "exit in " + timeout);
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stopreport()");
				stopReport();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end stop");
			}
			catch (Throwable ex)
			{	
				B =  ex; 
				JRLog.error(1, ex);
			}

			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "stop all threads");
				stopAllThreads(r, timeout);
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end all threads");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}

			try
			{
				String s = cacheLoadedReports();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "clear memory");
				clearMemory();
				if (JRLog.isTrace(6)) JRLog.trace(6, s + "end memory");
			}
			catch (Throwable ex)
			{
				B =  ex; 
				JRLog.error(1, ex);
			}
		}
		
		//release memory.
		
		String s = cacheLoadedReports();
		if (getAvailableLocalesOfReport != null)
		{
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "free reportset");
			getAvailableLocalesOfReport.free();
			getAvailableLocalesOfReport = null;
			if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free reportset");
		}
		if (clearMemory != null)
		{
			try
			{
				if (!exportToHtmlFile)
				{
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "free cat");
					clearMemory.free();
					clearMemory = null;
					if (JRLog.isTrace(6)) JRLog.trace(6, s + "end free cat");
				}
			}
			catch (Exception ex)
			{	
				JRLog.error(1, ex); 
				clearMemory = null;
				if (JRLog.isError(2)) JRLog.error(2, ex);
			}
		}
		
		NLSSTATUS_DISABLE();
		C(false);
		synchronized (getBCRCPermissionNames)
		{
			JREngine.currentTimeMillis --;
		}
		
		if (JRLog.isTrace(6))
		{
			long exportEnd = System.currentTimeMillis();
			Timestamp time = new Timestamp(exportEnd);
			JRLog.trace(6, "Trace info \n" + toString() + "@" + "exit at" + "@" + time + "@" +
				"spend time" + "@" + (exportEnd - export) + "ms");
		}
		
		if (deleteWherePortion != null && !exportToPage)
		{
			long spendTime = System.currentTimeMillis() - tokentime;
			deleteWherePortion.checkToken(this, spendTime, false);
			deleteWherePortion.release(this);
		}
		forName.releaseEngine(NDC.pop());
		JRLoggingUtil.removeNDC();
		NDC.remove();
	}	
	public void clearMemory()
	{
		if (getExportFormat != null)
			getExportFormat.clearMem();
	}
		
	public void stopAllThreads(int timeout)
	{
		if (getExportFormat != null)
			getExportFormat.stopAllThreads(timeout);
	}
	
	/**
	 * getExportFormat must be set. Returns null when there is no current report set.
	 */
	public Communicator getCommunicator()
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return getCommunicator(curReportId);
		}
	}
	public Communicator getCommunicator(boolean removeInvisible)
	{
		JetRptReportSet curRepSet  = getExportFormat.getReportSet();
		if (curRepSet == null)
		{
			return null;			
		}
		else
		{
			String curReportId = curRepSet.getCurReportId();
			return getCommunicator(curReportId, null, removeInvisible);
		}
	}
	/**
	 * The three stop methods differ only in what they stop and in the status message they leave in
	 * addListener.
	 */
	public void stopReport()
	{
		if (getExportFormat != null)
			getExportFormat.stopReportSet();
		addFileQuery = false;
		addListener = "Stop Report run";
	}
	public void stopReportSet()
	{
		if (getExportFormat != null)
			getExportFormat.stopReportSet();
		addFileQuery = false;
		addListener = "Stop Report run";
	}
	public void stopReport(String[] reportNames ,Vector[] reportNames1 )
	{
		if (getExportFormat != null)
			getExportFormat.stopReport(reportNames ,reportNames1);
		addFileQuery = false;
		addListener = "Stop Report running.";
	}
}
