package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.ExportEngineForViewer;
import jet.export.print.JReportPrintListener;
import jet.jetc.ReadFailureException;
import jet.report.JetRptDataContainer;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.Tools;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.RuntimeInfo;
import jet.util.tokenChecker;

/**
 * This class provide the facility for running reports: export as file, export as stream and so on.
 */
public class JREngine implements java.io.Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

	private String QOIV = "";
	/**
	 * Holds "No Report Load" until an export sets it to "OK" or to the message of a thread error.
	 */
	private String addListener = "No Report Load";

	private JReportEngine cacheLoadedReports = null;
	private String checkEnv = null;
	private ResultSet checkToken = null;
	private Connection clear = null;
	private Vector clearReferedBy;
	private Vector cloneRSTFile;
	private int contains = -1;
	private String createEngineRuntimeInfo = null;
	private boolean createRSTExporter;
	/**
	 * Optional. When present, it gets a start call and an elapsed-time call around each export.
	 */
	private CPUToken deleteWherePortion;
	private boolean elements;
	private static String exportHtmlBodyToStream;
	Hashtable I;

	String Z = null;

	private JetRptReportSet getAvailableLocalesOfReport = null;

	//buffer for error of the engine running
	private EngineErrorImpl getBindInfos;
	private Vector getCatalog = null;
	private JDataService getCommunicator;
	private boolean getCurRuntimeInfo = false;
	Throwable B = null;

	private JRSetEngine getExportFormat = null;

	/**
	 * Non-null only during an export, where getCommunicator takes it as the export style group
	 * ahead of the report-set value.
	 */
	private String getFullFileName = null;

	/**
	 * Maps a report name to a String. While the value is "true", getCommunicator waits before
	 * relayout.
	 */
	private Hashtable getGroupByName = new Hashtable();

	/**
	 * This method provides the capability of exporting a report content to certain stream.
	 *
	 * @param curInfo
	 * 			export info, basically we need a report name, view name, rst name and output stream name
	 * @param printStream
	 * @param htmlParams
	 * @param pageTitle
	 * @return true/false
	 */
	public boolean exportHtmlBodyToStream(ExportInfo curInfo, OutputStream printStream,
			HtmlParameter htmlParams, String pageTitle) {
		Communicator comm = null;
		Object reports = null;
		String reportID = null;
		String viewID = null;
		reportID = curInfo.getReportName();
		viewID = curInfo.getViewName();
		String rstName = curInfo.getRstName();
		if (rstName != null) {
			int[] iPages = curInfo.getPageNums();
			try {
				// With a result file name, the communicator is built from those stored pages
				// rather than from a loaded report. An IOException leaves comm null, and the
				// method then returns false.
				comm = getCommunicator(rstName, iPages, reportID, viewID);
			} catch (IOException e0) {
				B = e0;
				this.GetCurrentUniverse(e0);
			}
		} else {
			// With no report name, the set's current report is used, along with its current view
			// when no view was given. A missing report set returns false.
			if (reportID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				reportID = reports0.getCurReportId();
				if (viewID == null)
					viewID = reports0.getReport(reportID).getCurViewName();
			}
			if (viewID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				viewID = reports0.getReport(reportID).getCurViewName();
			}
			// This must be set before getCommunicator runs, because getCommunicator uses it as the
			// export style group when the merged runtime info has none. It is reset to null before
			// this method returns.
			this.getFullFileName = this.I(reportID, 1);
			comm = getCommunicator(reportID, viewID);
			if (comm != null) {
				I(reportID, null);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		OutputStream curStream = curInfo.getStream();
		boolean running = true;
		I(comm);
		// An error of type 1 after preparing the communicator ends the export here. This happens
		// before the start time is taken and before the token is notified.
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		// When deleteWherePortion is set, it gets one call with 0 and true before exporting, and
		// one with the elapsed milliseconds and false afterwards. The first call comes after the
		// last early return, so the two calls always pair up.
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0, true);
		}
		long startTime = System.currentTimeMillis();

		if (curStream != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export html stream at@" + strBegTime);
				// The returned list is kept in clearReferedBy as a Vector.
				List tempftps = ExportEngineForViewer.exportHtmlBodyToStream(comm, curStream, printStream, htmlParams, pageTitle,
						contains());
				clearReferedBy = new Vector(tempftps);
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				// Only an error of type 1 makes the export fail. Other thread errors leave the
				// result true but put their message in addListener.
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						running = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (ExpException e0) {
				running = false;
				B = e0;
				this.GetCurrentUniverse(e0);
			} catch (JRStopEngineException e01) {
				running = false;
			} catch (IOException e02) {
				running = false;
				B = e02;
				this.GetCurrentUniverse(e02);
			} catch (Throwable t0) {
				running = false;
				B = t0;
				this.GetCurrentUniverse(t0);
			}
		}
		if (deleteWherePortion != null) {
			long uUserTime = System.currentTimeMillis() - startTime;
			deleteWherePortion.checkToken(this, uUserTime, false);
		}
		this.getFullFileName = null;
		this.Z(reportID, null);
		return running;
	}

	/**
	 *  Export the specified report view instance (comm/rstName) to RTF format file or stream.
	 * @param curInfo
	 * 			export info, basically we need a report name, view name, rst name and output stream name
	 * @param invokeFile
	 * @return true/false
	 */
	@Override
	public boolean exportToRtf(ExportInfo curInfo, RtfParameter invokeFile) {
		String reportID = curInfo.getReportName();
		String viewID = curInfo.getViewName();
		String rstName = curInfo.getRstName();
		Communicator comm = null;
		Object fittings = null;
		if (rstName != null) {
			int[] iPages = curInfo.getPageNums();
			try {
				comm = getCommunicator(rstName, iPages, reportID, viewID);
			} catch (IOException e01) {
				B = e01;
				this.GetCurrentUniverse(e01);
				comm = null;
			}
		} else {
			if (reportID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				reportID = reports0.getCurReportId();
				if (viewID == null)
					viewID = reports0.getReport(reportID).getCurViewName();
			}
			if (viewID == null) {
				JetRptReportSet reports0 = this.getExportFormat.getReportSet();
				if (reports0 == null)
					return false;
				viewID = reports0.getReport(reportID).getCurViewName();
			}
			// RTF passes 0x8 here, where the HTML export passes 1.
			this.getFullFileName = this.I(reportID, 0x8);
			comm = getCommunicator(reportID, viewID);
			if (comm != null) {
				I(reportID, null);
				// On-demand reports are driven to their last page before an RTF export.
				checkToken(comm);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		String expFile = curInfo.getFileName();
		OutputStream curStream = curInfo.getStream();
		boolean sw = true;
		I(comm);
		if (getBindInfos.getErrorType() == 1) {
			return false;
		}
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0, true);
		}
		long startTime = System.currentTimeMillis();

		// When both a file and a stream are given, both exports run, and either failure makes the
		// result false. With neither, the result stays true.
		if (expFile != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export rtf at@" + strBegTime);
				List tempftps = ExportEngine.exportToRtfFile(comm, expFile, invokeFile, contains());
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				cloneRSTFile = new Vector(tempftps);
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						sw = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (Throwable t0) {
				B = t0;
				this.GetCurrentUniverse(t0);
				sw = false;
			}
		}
		if (curStream != null) {
			try {
				Timestamp strBegTime = new Timestamp(startTime);
				String condition = cacheLoadedReports();
				if (JRLog.isTrace(6))
					JRLog.trace(6, condition + "Export rtf stream at@" + strBegTime);
				ExportEngine.exportToRtfStream(comm, curStream, invokeFile, contains());
				long endPageTime = System.currentTimeMillis();
				Timestamp endTime = new Timestamp(endPageTime);
				if (JRLog.isTrace(4))
					JRLog.trace(4, condition + "SCHEDULE_EXPORT, [ELAPSED]:" + (endPageTime - startTime) + "[ms]");
				if (getThreadError() != null) {
					addListener = getThreadError().getMessage();
					if (getBindInfos.getErrorType() == 1) {
						sw = false;
					}
				} else {
					addListener = "OK";
				}
			} catch (Throwable t0) {
				B = t0;
				this.GetCurrentUniverse(t0);
				sw = false;
			}
		}
		if (deleteWherePortion != null) {
			long uUserTime = System.currentTimeMillis() - startTime;
			deleteWherePortion.checkToken(this, uUserTime, false);
		}
		this.getFullFileName = null;
		this.Z(reportID, null);
		return sw;
	}

	/**
	 * Reads the keys rpt_name, view_name, rst_file_name, page_num, export_file_name and
	 * b_no_margin. Only a file export happens here, so without export_file_name the result is
	 * false.
	 */
	private boolean exportToRtf(Hashtable params) {
		String report = (String) params.get("rpt_name");
		String view = (String) params.get("view_name");
		String sRSTFileName = (String) params.get("rst_file_name");
		Communicator comm = null;
		Object fittings = null;
		if (sRSTFileName != null) {
			int[] pageNums = (int[]) params.get("page_num");
			try {
				comm = getCommunicator(sRSTFileName, pageNums, report, view);
			} catch (IOException e01) {
				B = e01;
				comm = null;
			}
		} else {
			this.getFullFileName = this.I(report, 0x8);
			comm = getCommunicator(report, view);
			if (comm != null) {
				I(report, null);
			}
		}
		if (comm == null) {
			this.getFullFileName = null;
			return false;
		}
		String expFile = (String) params.get("export_file_name");
		OutputStream curStream = (OutputStream) params.get("export_stream");
		// b_no_margin is parsed with false as the default.
		boolean sw = Tools.parseBoolean((String) params.get("b_no_margin"), false);

		boolean parseBoolean = false;
		if (expFile != null) {
			try {
				RtfParameter inf = new RtfParameter();
				inf.setNoMargin(sw);
				List tempftps = ExportEngine.exportToRtfFile(comm, expFile, inf, contains());
				cloneRSTFile = new Vector(tempftps);
				parseBoolean = true;
			} catch (ExpException e0) {
				B = e0;
				this.GetCurrentUniverse(e0);
				parseBoolean = false;
			} catch (JRStopEngineException excep) {
				return false;
			}
		}
		this.getFullFileName = null;
		this.Z(report, null);
		return parseBoolean;
	}

	/**
	 * Return the communicator of current report set, please make sure the RunTimeInfo and 
	 * DataService has been set before call this method.
	 * The normal procedure of creating this communicator is as follows:
	 * 
	 * 1. Open Rpt file, if the RPT file has not been opened
	 * 2. Set the datasource(data service) and runtimeinfo
	 * 3. Calling the getCommunicator method.
	 * 
	 * @param name
	 * @return Communicator
	 */
	public Communicator getCommunicator(String name) {
		return getCommunicator(name, null, true);
	}

	/**
	 * Returns the communicator of certain view, With this communitor, you can get data records of result tables.
	 * 
	 * @param reportName - the report file name, make sure you have loaded the report file before you can access the communicator
	 * @param viewName - the view name in the report, you can pass in null, which will lead to the current view. 
	 * 
	 * @return Communicator 
	 */
	public Communicator getCommunicator(String reportName, String viewName) {
		return getCommunicator(reportName, viewName, true);
	}

	private static String GetCurrentUniverse;

	/**
	 * Replaces the export style group of c with the one ReportTools picks for this report and
	 * returns the same object. If the report is not in the set, c comes back unchanged.
	 */
	private RuntimeInfo checkEnv(String reportName, RuntimeInfo c) {
		String sGroupFile = c.getExportStyleGroup();
		JetRptReportSet reports = this.getExportFormat.getReportSet();
		JetRptReport report = reports.getReport(reportName);
		if (report != null) {
			sGroupFile = ReportTools.getActualExportStyleGroup(sGroupFile, report);
			c.setExportStyleGroup(sGroupFile);
		}
		return c;
	}

	/**
	 * For on-demand reports, asking a JCommunicator for its last page drives the engine to the end
	 * of the data. A stop request raised during that is swallowed.
	 */
	private void checkToken(Communicator comm) {
		if (comm instanceof jet.rptengine.JCommunicator) {
			if (this.getRptSetEngine().isOnDemandReport()) {
				try {
					((jet.rptengine.JCommunicator) comm).getOnDemandLastPage();
					if (JRLog.isTrace(6))
						JRLog.trace(6, "Prompt to finish engine running. ");
				} catch (JRStopEngineException e) {
				}
			}
		}
	}

	/**
	 * Returns the communicator of certain view, With this communitor, you can get data records of result tables.
	 * 
	 * @param reportName - the report file name, make sure you have loaded the report file before you can access the communicator
	 * @param viewName - the view name in the report, you can pass in null, which will lead to the current view. 
	 * @param autoRelease
	 * @return Communicator
	 */
	public Communicator getCommunicator(String sReportName, String sViewName, boolean autoRelease) {
		if (this.getRptSetEngine() != null) {
			Communicator result = this.getExportFormat.getCommunicator(sReportName, sViewName, autoRelease);
			// Reports of type 1 get the first communicator as is, with no style group fill-in or
			// runtime-info merge.
			if (this.getRptSetEngine().getType() == 1)
				return result;
			RuntimeInfo iCurParams = getCurRuntimeInfo(sReportName);
			RuntimeInfo mergeParams = getRuntimeInfo(sReportName);
			boolean needLayout = false;
			// When the current runtime info has no style group, the view's own style group is
			// filled in. A null view name is first resolved through getExportFormat.
			if (iCurParams.getExportStyleGroup() == null || iCurParams.getExportStyleGroup().length() == 0) {
				//use default exportStyleGroup instead
				if (sViewName == null)
					sViewName = this.getExportFormat.I(sReportName);
				String sGroupFile = this.getRptSetEngine().getReportSetCenter().getReportViewCenter(sReportName, sViewName).getStyleGroup();
				if (sGroupFile != null)
					iCurParams.setExportStyleGroup(sGroupFile);
			}
			if (mergeParams == null) {
				// Without stored runtime info, a fresh EngineRuntimeInfo is used. Only the
				// high-precision flag is copied into it from the current info.
				mergeParams = new EngineRuntimeInfo();
				if (iCurParams != null) {
					mergeParams.setHighPrecision(iCurParams.isHighPrecision());
				}
			} else {
				mergeParams = checkEnv(sReportName, mergeParams);
			}
			if (mergeParams.getExportStyleGroup() == null) {
				String sVID = this.getExportFormat.I(this.getRptSetEngine(), sReportName);
				// Fallback order for a missing export style group: first the value held in
				// getFullFileName during an export, then the one from getExportFormat. If both are
				// null or empty, the merged info keeps none.
				if (this.getFullFileName != null && this.getFullFileName.length() > 0)
					mergeParams.setExportStyleGroup(this.getFullFileName);
				else if (sVID != null && sVID.length() > 0)
					mergeParams.setExportStyleGroup(sVID);
			}
			JetRptReportSet reports = this.getExportFormat.getReportSet();
			JetRptReport report = reports.getReport(sReportName);
			// A relayout happens only when the merged and current runtime info differ for this
			// report. If the report is not in the set, needLayout stays false.
			if (report != null)
				needLayout = !ReportTools.equals(mergeParams, iCurParams, report) ? true : false;
			// When elements is true, no relayout ever happens, so changed runtime info is not
			// applied.
			if (!elements && needLayout) {
				if (JRLog.isTrace(6))
					JRLog.trace(6, "current RuntimeInfo: " + iCurParams + ", new Info: " + mergeParams);
				if (JRLog.isTrace(6))
					JRLog.trace(6, "relayoutReport(" + sReportName + ")");
				this.checkToken(result);
				if (result instanceof jet.rptengine.JCommunicator) {
					if (this.getRptSetEngine().isOnDemandReport()) {
						// On-demand reports must reach a group break before their layout is
						// stopped. This polls every 100 ms and ignores interrupts, so it ends only
						// once isTouchGroupsBreak returns true.
						while (!((jet.rptengine.JCommunicator) result).isTouchGroupsBreak()) {
							try {
								// Object.wait needs the monitor of result to be held, or it throws
								// IllegalMonitorStateException. The wait releases the monitor
								// while it sleeps.
								synchronized (result) {
									result.wait(100l);
								}
							} catch (InterruptedException e) { //ignore
							}
							if (JRLog.isTrace(6))
								JRLog.trace(6, "Prompt to finish data engine of " + sReportName);
						}
						this.getRptSetEngine().stopLayout(sReportName, sViewName);
					}
				}
				if (!this.createRSTExporter)
					this.I(result);
				if (this.getGroupByName.get(sReportName) != null) {
					// While this report's entry is "true", the relayout is held back. The loop
					// rechecks every 100 ms, and only a change of that value ends it. An interrupt
					// is logged and the wait goes on.
					synchronized (result) {
						while (((String) this.getGroupByName.get(sReportName)).equals("true")) {
							try {
								result.wait(100l);
							} catch (InterruptedException e) {
								if (JRLog.isError(2))
									JRLog.error(2, e);
							}
						}
					}
				}
				this.relayout(sReportName, mergeParams);
			}
			// The communicator is fetched again so that the one returned reflects any relayout
			// done above.
			return this.getExportFormat.getCommunicator(sReportName, sViewName, autoRelease);
		}
		// Returns null when there is no report set engine.
		return null;
	}

	/**
	 * Returns the current report and view names. Both are null when there is no report set.
	 */
	private String[] clear() {
		String reportId = null;
		String viewId = null;
		if (this.getExportFormat.getReportSet() != null) {
			reportId = this.getExportFormat.getReportSet().getCurReportId();
			viewId = this.getExportFormat.getReportSet().getCurReport().getCurViewName();
		}
		return new String[] { reportId, viewId };
	}

	public Vector getCurrReportParams() {
		// Always returns null.
		return null;
	}

	/**
	 * nReportType 0 is the current report, 1 the opened reports and 2 all reports. Once the set is
	 * loaded, any other value returns null. A load failure is logged and gives an empty array, not
	 * null.
	 */
	public static String[] getAllDataSource(String rpt, int nReportType) {
		String[] baseDSs = new String[0];
		JetRptReportSet reports = null;
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// Load report set
		try {
			reports = ReportTools.loadReportSet(rpt, null, false, JetUUniverse.GetCurrentUniverse());
		} catch (ReadFailureException e) {
			JRLog.error(1, e);
		}
		if (reports != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { reports.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = reports.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = reports.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = reports.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = reports.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC0 = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC0);
						if (curDsName == null)
							continue;
						// Each name is kept once, in first-seen order. Containers with no data
						// source name are skipped.
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
		}
		return baseDSs;
	}

	public static String[] getAllDataSource(String catalogName, String rpt, int nReportType) {
		String[] baseDSs = new String[0];
		JetRptReportSet reports = null;
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// Load report set
		try {
			// Unlike the two-argument form, the report set is loaded against the named catalog. It
			// is freed before returning, on both the default branch and the normal path.
			JetUUniverse catalog = ReportTools.loadUniverse(catalogName);
			reports = ReportTools.loadReportSet(rpt, null, false, catalog);
		} catch (Exception e) {
			JRLog.error(1, e);
		}
		if (reports != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { reports.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = reports.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = reports.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = reports.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = reports.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				reports.free();
				reports = null;
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = reports.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC0 = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC0);
						if (curDsName == null)
							continue;
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
			reports.free();
			reports = null;
		}
		return baseDSs;
	}

	/**
	 * Get the data source names of all existed reports in the engine.
	 * @param nReportType - you may define this to get the data source name by type, like opened report, all reports or just the current report.
	 */
	public String[] getAllDataSource(int nReportType) {
		String[] baseDSs = new String[0];
		String[] reportIDs = null;
		String[][] viewIDs = null;
		Vector dataSourceVec = new Vector();
		// The report set is loaded once and cached in getAvailableLocalesOfReport, and later calls
		// reuse it.
		if (this.getAvailableLocalesOfReport == null) {
			try {
				JetUUniverse catalog = this.getCatalog();
				// If no catalog is found, B() is called and the lookup is tried once more.
				if (catalog == null)
					if (B())
						catalog = this.getCatalog();
				this.getAvailableLocalesOfReport = this.createEngineRuntimeInfo(QOIV, null, catalog);
				this.getAvailableLocalesOfReport.setUniverse(catalog);
			} catch (ReadFailureException e) {
				this.B = e;
			} catch (NullPointerException e) {
				//ignore
			}
		}
		// If loading failed, the field stays null and an empty array is returned.
		if (this.getAvailableLocalesOfReport != null) {
			switch (nReportType) {
			case 0:
				// .....curr report
				reportIDs = new String[] { this.getAvailableLocalesOfReport.getCurReportId() };
				viewIDs = new String[1][];
				viewIDs[0] = this.getAvailableLocalesOfReport.getReport(reportIDs[0]).getViews().getAllViewNames();
				break;
			case 1:
				// .....opened reports
				reportIDs = this.getAvailableLocalesOfReport.getOpenedRptNames();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = this.getAvailableLocalesOfReport.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			case 2:
				// .....all reports
				reportIDs = this.getAvailableLocalesOfReport.getAllReportsName();
				viewIDs = new String[reportIDs.length][];
				for (int i = 0; i < reportIDs.length; i++) {
					viewIDs[i] = this.getAvailableLocalesOfReport.getReport(reportIDs[i]).getViews().getAllViewNames();
				}
				break;
			default:
				return null;
			}
			// Get all data source names from the report views
			for (int i = 0; i < reportIDs.length; i++) {
				for (int j = 0; j < viewIDs[i].length; j++) {
					JetRptReport report = this.getAvailableLocalesOfReport.getReportView(reportIDs[i], viewIDs[i][j]);
					Vector dsVec = ObjectLogicFactory.getReportSetLogic().getDataContainers(report);
					for (int k = 0; k < dsVec.size(); k++) {
						JetRptDataContainer curDSC0 = (JetRptDataContainer) dsVec.elementAt(k);
						String curDsName = ReportTools.getDataSourceName(curDSC0);
						if (curDsName == null)
							continue;
						if (!dataSourceVec.contains(curDsName)) {
							dataSourceVec.add(curDsName);
						}
					}
				}
			}
			baseDSs = new String[dataSourceVec.size()];
			dataSourceVec.copyInto(baseDSs);
		}
		return baseDSs;
	}

}
