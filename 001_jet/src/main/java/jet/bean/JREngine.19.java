package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.controls.JetBoolean;
import jet.controls.JetStringList;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.print.JReportPrintListener;
import jet.formula.ParamDesc;
import jet.ie.CLSInfo;
import jet.ie.RSDLoadControler;
import jet.ie.RSDSaveControler;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.jetc.ReadFailureException;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptservice.pub.RSDInfo;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.universe.JetUUniverse;
import jet.util.EngineErrorListener;
import jet.util.EngineExecuter;
import jet.util.EngineRuntimeInfo;
import jet.util.JFieldValueNLSManager;
import jet.util.ReportsetEngineInfo;
import jet.util.RuntimeInfo;
import jet.util.nls.NLSApplyParam;
import jet.util.nls.NLSFontMap;
import jet.util.nls.NLSToolKit;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
		FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {

	private static String[] C;
	
	private String QOIV = "";
	private boolean addFileQuery = false;
	private String addListener = "No Report Load";
	private String checkEnv = null;
	private ResultSet checkToken = null;
	private Vector compareTo;
	private PrintStream configLog = null;
	private int contains = -1;
	private int containsKey = 5;
	private Locale copy = Locale.getDefault();
	private String createEngineRuntimeInfo = null;
	private static int currentTimeMillis;
	private int displayName;
	int exists;
	private boolean exportToRtfFile; //if it is working like in DHTML interact
	Hashtable I;

	private int exportToTextStream = 2;
	private JetRptReportSet getAvailableMediaTray = null;
	static final Object getBCRCPermissionNames;
	private EngineErrorImpl getBindInfos;
	private Map getBindUniverse;

	private HashMap getBurstingSchemas;

	private RuntimeInfo getCLSInfos = null;
	
	private Hashtable getCachedRptNames;

	private Vector getCatalog = null;
	private NLSApplyParam getClass = new NLSApplyParam();
	
	private JDataService getCommunicator;

	private boolean getCurRuntimeInfo = false;
	Throwable B = null;

	private JRSetEngine getExportFormat = null;

	/**
	 * Loads an RSD file into a new RSDInfo and returns null if the file's version cannot be read.
	 * The loader is kept on the returned info and also stays open in getCachedRptNames under the
	 * file name. Loading the same file again adds a second loader to that file's list rather than
	 * replacing the first.
	 */
	private RSDInfo compareTo(String rsdFileName){
		
		RSDInfo rsdInfo = new RSDInfo();

		RSDLoadControler rsdFile = null;
		try{
			rsdFile = new RSDLoadControler(rsdFileName);
			rsdInfo.setLoader(rsdFile);
			
			rsdFile.openFile();
			String[] rptNames = rsdFile.getReportNames();

			//get imgMappingTable
			rsdInfo.setImgMappingTable(rsdFile.getImages());

			//get report names
			rsdInfo.setRptSetNames(rptNames);

			//get universe
			rsdInfo.setUniverse(rsdFile.getUniverse());

			//get report info
			Map rptsInfo = rsdFile.getRptInfo(0);
			// Index 0 is the main report. Its report-to-views map drives the NLS and precision
			// pass at the end.
			rsdInfo.setMainRptInfo(rptsInfo);
			
			//get parameter Info;
			rsdInfo.setParameter(rsdFile.getParameters());

			//get report set
			rsdInfo.setMainReportSet(rsdFile.getReportSet(0));
			// There is one report set per report name, so getReportNames() fixes the size of both
			// arrays below.
			JetRptReportSet[] rptSets = new JetRptReportSet[rptNames.length];
			for (int i = 0; i < rptSets.length; i++) {
				//get report set
				rptSets[i] = rsdFile.getReportSet(i);				
			}
			rsdInfo.setRptSets(rptSets);			
			//userId
			rsdInfo.setUserId(rsdFile.getUserID());

	        //get denied bc
			String[] deniedBcList = rsdFile.getBCRCPermissionNames(1);
			if(deniedBcList != null) rsdInfo.setDeniedBLNames(1, deniedBcList);
			
			Map[] clss = new Map[rptNames.length];
			for (int i = 0; i < rptNames.length; i++) {
				Vector bcNames = rsdFile.getDataSetInfo(i);
				Map clsInfo = new Hashtable();
				for(int m = 0; m < bcNames.size(); m++) {
					CLSInfo clsi = rsdFile.getCLSInfos(i, (String)bcNames.get(m));
					// Data sets without CLS info are left out of the map instead of being stored
					// as null.
					if(clsi != null) clsInfo.put(bcNames.get(m), clsi);
				}
				clss[i] = clsInfo;
			}
			rsdInfo.setCLSInfos(clss);

			//record the loader
			if(getCachedRptNames == null){
				getCachedRptNames = new Hashtable();
			}

			Vector vReport = (Vector)getCachedRptNames.get(rsdFileName);
			if(vReport == null){
				vReport = new Vector();
				getCachedRptNames.put(rsdFileName, vReport);
			}
			vReport.add(rsdFile);
            
			JFieldValueNLSManager mng;
			if(rptsInfo != null) {
				for(Iterator it = rptsInfo.keySet().iterator(); it.hasNext(); ) {
					String rptName = (String)it.next();
					Vector views = (Vector)rptsInfo.get(rptName);
					// Each report in the main report info must map to a non-null Vector of view
					// names.
					for(int i = 0; i < views.size(); i++) {
						String viewName = (String)views.get(i);
						mng = rsdFile.getNLSManager(rptName, viewName);
						if(mng != null) {
							rsdInfo.setNLSManager(rptName, viewName, mng);
						}
						boolean highPrec = rsdFile.getPrecision(rptName, viewName);
						rsdInfo.setHighPrecision(rptName, viewName, highPrec);			
					}
				}
			}
			
		} catch (VersionException vx) {
			if (JRLog.isError(2))
				JRLog.error(2, vx);			
			// The error is recorded before returning null, so callers can read it from B.
			I(vx, "failed to get RSD info. ");
			rsdInfo = null;
		}
		return rsdInfo;
	}

	/**
	 * Record the error to error handler.
	 * @param t the thrown instance.
	 * @param msg the error message.
	 */
	void I(Throwable t, String msg) {
		// B keeps only the latest error. The error listener is told with the current thread and
		// level 1.
		B = t; 

		Thread currentThread = Thread.currentThread();
		getBindInfos.noteError(currentThread, t, 
			1, msg);
	}

	/**
	 * save RSD from main to another RSD
	 */
	public boolean saveRSD(String rsdFilePath) {
		return configLog(null, rsdFilePath, false);
	}

	/**
	 * Returns false with no file written if there is no universe or no report sets. Any exception
	 * while gathering data is stored in B and also gives false. A write failure leaves bsuc false,
	 * but clear() and clearMem() still run.
	 */
	private boolean configLog(Communicator comm, String rsdPath, boolean zip) {
		boolean bsuc = false;
		RSDSaveControler outFile = new RSDSaveControler(rsdPath);
		outFile.hasToZip(zip);
		RSDInfo rsdInfo = null;
		try {
			rsdInfo = getRptSetEngine().genRSDInfo();
			if(rsdInfo.getUniverse() == null) {
				return bsuc;
			}
			outFile.setUniverse(rsdInfo.getUniverse());
			//add image Mapping Table
			outFile.setImages(rsdInfo.getImgMappingTable());
			
			String[] rptNames = rsdInfo.getRptSetNames();
			outFile.setReportNames(rptNames);

			outFile.setUserID(rsdInfo.getUserId());
			
			Map[] rptsInfo = rsdInfo.getReportInfos();
			for(int i = 0; i < rptsInfo.length; i++) {
				outFile.setRptInfos(i, rptsInfo[i]);
			}
			
			JetRptReportSet rptSets[] = rsdInfo.getRptSets();
			if(rptSets == null || rptSets.length == 0)
				return bsuc;
			for (int i = 0; i < rptSets.length; i++) {
				outFile.setRptSet(i, rptSets[i]);
			}

			//set the dataset info
			Vector[] dsInfo = rsdInfo.getDataSetInfos();
			for(int i = 0; i < dsInfo.length; i++) {
				outFile.setDataSetinfos(i, dsInfo[i]);			
			}						
			
			//set bind info
			Map[] bindInfo = rsdInfo.getBindInfos();
			for(int i = 0; i < bindInfo.length; i++) {
				Map info = bindInfo[i];
				for(Iterator it = info.keySet().iterator(); it.hasNext(); ) {
					String dsName = (String)it.next();					
					outFile.setBindInfo(i, dsName, (String[][])info.get(dsName));
				}
			}						

			//set parameter info
			outFile.setParameter(rsdInfo.getParameter());
			
			//set the primary ResultSet			
			Map[] rss = rsdInfo.getResultSet();
			// rss must hold at least one map per report name.
			for(int i = 0; i < rptNames.length; i++) {
				Map rsInfo = rss[i];
				for(Iterator it = rsInfo.keySet().iterator(); it.hasNext(); ) {
					String bcName = (String)it.next();
					outFile.setResultSet(i, bcName, (ResultSet)rsInfo.get(bcName));
				}
			}						

			//set the index info
			outFile.setIndexInfo(rsdInfo.getIndexInfo());

			String[] bcNames = rsdInfo.getDeniedBLNames(1);
			if(bcNames != null) outFile.setBCRCPermissions(1, bcNames);
	        
			//set cls info, only the first entry of each report
			Map[] clsInfo = rsdInfo.getCLSInfo();
			for(int i = 0; i < clsInfo.length; i++) {
				Iterator it = clsInfo[i].keySet().iterator();
				if(it.hasNext()) {
					String dsName = (String)it.next();
					outFile.setCLSInfos(i, dsName, (CLSInfo)clsInfo[i].get(dsName));
				}
			}						
			
			RSTExporter exporter = RSTExporterFactory.createRSTExporter(0);
			exporter.setReportAttachInfos(new Hashtable());
			
			Hashtable rptsImgs = new Hashtable();
			Vector viewNames = new Vector();			
			// Picture lists, NLS managers and precision are saved only for the views of the main
			// report (index 0).
			Map clids = rptsInfo[0];
			for(Iterator it = clids.keySet().iterator(); it.hasNext(); ) {
				String rptID = (String)it.next();
				Vector rptViews = (Vector)clids.get(rptID);
				String viewID = null;
				// With no communicator passed in, every view gets its own communicator. With one
				// passed in, only the first view of each report uses it.
				if(comm == null) {
					for(int i = 0; i < rptViews.size(); i++) {
						viewID = (String)rptViews.get(i);
						Communicator jcomm = getCommunicator(rptID, viewID);
						// viewNames is reset for every view, including views with no communicator.
						// Each report therefore ends up with at most the entry of its last view.
						viewNames = new Vector();
						if(jcomm != null) {		
							checkToken(jcomm);
							viewNames.add(new String[] { viewID, "", ""});
							//the pictures changed by formulas
							if (jcomm instanceof PageFilter) {
								outFile.setChangeByFMLImgList(rptID, viewID,
										((JCommunicator)((PageFilter)jcomm).getOriginalComm()).getListOfPicName());
							} else {
								outFile.setChangeByFMLImgList(rptID, viewID,
										((JCommunicator)jcomm).getListOfPicName());
							}
							JFieldValueNLSManager mng = rsdInfo.getNLSManager(rptID, viewID);
							if(mng != null) {
								outFile.setNLSManager(rptID, viewID, mng);
							}							
							boolean highPrec = rsdInfo.isHighPrecision(rptID, viewID);
							outFile.setPrecision(rptID, viewID, highPrec);
						}
					}
				} else {
					if(rptViews.size() > 0) {
						//only the first view is saved
						viewID = (String)rptViews.get(0);
						viewNames = new Vector();
						viewNames.add(new String[]{ viewID, "", ""});
						checkToken(comm);						
						//the pictures changed by formulas
						if (comm instanceof PageFilter) {
							outFile.setChangeByFMLImgList(rptID, viewID,
									((JCommunicator)((PageFilter)comm).getOriginalComm()).getListOfPicName());
						} else 
							outFile.setChangeByFMLImgList(rptID, viewID, ((JCommunicator)comm).getListOfPicName());
						JFieldValueNLSManager mng = rsdInfo.getNLSManager(rptID, viewID);
						if(mng != null) {
							outFile.setNLSManager(rptID, viewID, mng);
						}
						boolean highPrec = rsdInfo.isHighPrecision(rptID, viewID);
						outFile.setPrecision(rptID, viewID, highPrec);
					}
				}
				rptsImgs.put(rptID, viewNames);
			}
			exporter.setReportInfos(rptsImgs);
		} catch (Exception e) {
			B = e;
			// The gathered info is freed on failure as well, because clearMem() in the finally
			// below is never reached from here.
			if(rsdInfo != null) rsdInfo.clearMem();
			return false;
		}		
		try {
			outFile.write();
			bsuc = true;
		} catch (VersionException e) {
			B = e;
		} catch (JRStopEngineException ste) {
			B = ste;
		}

		try {
			outFile.clear();
		} catch (IOException ie) {
			B = ie;
			return bsuc;
		} finally {
			if(rsdInfo != null) rsdInfo.clearMem();
		}
		return bsuc;
	}

	/**
	 * Ensures the engine's own error handler is in the shared listener vector, adding it there if
	 * needed. The result is an array copy. With no listener vector, the handler alone is returned.
	 */
	EngineErrorListener[] contains() {
		Vector listeners = getBindInfos.getListeners();
		if (listeners != null) {
			if (!listeners.contains(getBindInfos)) {
				listeners.add(getBindInfos);
			}

			EngineErrorListener[] engineListeners = new EngineErrorListener[listeners.size()];
			for (int i = 0; i < engineListeners.length; i++) {
				engineListeners[i] = (EngineErrorListener) listeners.elementAt(i);
			}

			return engineListeners;
		} else {
			return new EngineErrorListener[] {getBindInfos};
		}
	}

	/**
	 * With no report set loaded, the report named by QOIV is opened just for this call and freed
	 * before returning. Returns null if nothing could be opened.
	 */
	public ReportInfo getCurrentReport() {
		boolean dispose = false;
		JetRptReport currentRpt = null;
		JetRptReportSet reportSet = getExportFormat.getReportSet();		
		if (reportSet == null) {			
			if (QOIV != null && QOIV.length() >0) {
				try {
					JetUUniverse universe = this.getCatalog();
					if (universe == null) {
						if (B()) {
							// The catalog is read a second time only when B() returns true.
							universe = this.getCatalog();
						}
					}
					reportSet = createEngineRuntimeInfo(QOIV, null, universe);
				} catch (ReadFailureException re) {
					B = re;					
					// A read failure is reported through addListener. dispose is still set, and
					// the null report set leads to a null result.
					addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				} catch (java.lang.NullPointerException npe) {
					return null;
				}
			}
			// a report set opened only for this call is released again below
			dispose = true;
		}

		if (reportSet != null) {
			String reportId = reportSet.getCurReportId();
			currentRpt = reportSet.getCurReport();
			String viewName = currentRpt.getCurViewName();
			String backGroundURL = currentRpt.getDescription();
			String display = currentRpt.getDisplayName();
			String viewDisplayName = reportSet.getReportView(reportId, viewName).getDisplayName();
			int type = currentRpt.getStatus();
			ReportInfo info = new ReportInfo(reportSet.getCurReportId(), viewName,
					backGroundURL, type);
			info.setRptDisplayName(display);
			info.I(viewDisplayName);
			JetBoolean highPrec = (JetBoolean)currentRpt.nameToProperty("PrecisionSensitive");
			// The current report must carry a PrecisionSensitive property; a missing one fails the
			// cast call here.
			info.I(highPrec.get());
			info.I(ObjectLogicFactory.getReportLogic().getBurstingSchemas(currentRpt));
			
			// C must hold at least 10 property names, each naming a JetStringList property of the
			// report.
			for(int i=0; i<10; i++){
				JetStringList vec = (JetStringList)currentRpt.nameToProperty(C[i]);
				info.I(i, vec.get());
			}

			if (dispose) {
				// The universe is detached before free() on a report set opened only for this
				// call.
				reportSet.setUniverse(null);
				reportSet.free();
				reportSet = null;
			}
			return info;
		} else {
			return null;
		}
	}

	/**
	 * Maps each parameter name to its ParamDesc. Null entries are skipped, and a later duplicate
	 * name replaces an earlier one. A null vector gives an empty table.
	 */
	private Hashtable containsKey(Vector parameters) {
		Hashtable map = new Hashtable();
		if (parameters != null) {
			for (int i = 0; i < parameters.size(); i++) {
				ParamDesc desc = (ParamDesc)parameters.get(i);
				if (desc != null) {
					map.put(desc.getName(), desc);
				}
			}
		}
		
		return map;
	}

	int copy() {
		// The static counter is read under the same lock object as a shared field.
		synchronized (getBCRCPermissionNames) {
			return currentTimeMillis;
		}
	}

	public void setRunLevel(int level, Map params) {
		exportToTextStream = level;
		getBindUniverse = params;
		getExportFormat.setRunLevel(level, params);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set run level:" + level + ", params = " + params);
		}
	}
	
	/**
	 * lvl is not used; the level always comes from the report set engine.
	 */
	public int getRunLevel(int lvl) {
		return getExportFormat.getRunLevel();
	}
	public void getEngineInfo(ReportsetEngineInfo reportsetEngInfo) {
		 reportsetEngInfo.setReportsetEngineID(exists);
		 if(this.getRptSetEngine()!=null)
			 this.getRptSetEngine().fillRptSetEngineInfo(reportsetEngInfo);
	}

	private int getExportStyleGroup = -1;
	private Properties getFile;
	private java.util.Locale getFileName;
	private String getFirstLevelRelatedParamByValue;
	
	public void setLimitedRecNum(int num){		
		// The default of -1 stays until a limit is set.
		getExportStyleGroup = num;
	}
	
	public int getLimitedRecNum(){
		return getExportStyleGroup;
	}

	public void setBoundleInfo(Properties props, java.util.Locale locale, String encoding) {
		getFile = props;
		getFirstLevelRelatedParamByValue = encoding;
		getFileName = locale;

		NLSFontMap map = NLSToolKit.buildFontMap(props);
		getClass.setFontMap(map);
	}

	public Properties getBoundleProperties() {
		return getFile;
	}
	
	public Locale getNlsLocale() {
		return getFileName;
	}
	
	public String getNlsEncoding() {
		return getFirstLevelRelatedParamByValue;
	}
	
	/**
	 * The report id comes from getAvailableMediaTray first, then the loaded report set, then the
	 * report named by QOIV. If none of these applies, the id is null and the entry is kept under a
	 * null key.
	 */
	public jet.util.RuntimeInfo getRuntimeInfo() {
		String rptName = null;
		if (getAvailableMediaTray != null) {
			rptName = getAvailableMediaTray.getCurReportId();
		} else if(getReportSet() != null) {
			rptName = getReportSet().getCurReportId();
		} else if (B() && QOIV != null && !QOIV.equals("")) {
			JetUUniverse universe = null;
			JetRptReportSet rptSet = null;
			try {
				universe = getCatalog();
				rptSet = createEngineRuntimeInfo(QOIV, null, universe);
			} catch (ReadFailureException e) {
				addFileQuery = false;
				addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				B = e;
				return null;
			}
			rptName = rptSet.getCurReportId();
		}
		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		RuntimeInfo rinfo = (RuntimeInfo)getBurstingSchemas.get(rptName);
		if (rinfo == null) {
			if (getCLSInfos == null) {
				getCLSInfos = new EngineRuntimeInfo();
			}
			// On a miss, the single shared getCLSInfos object is stored. Several reports can
			// therefore end up holding the same instance.
			getBurstingSchemas.put(rptName, getCLSInfos);
			rinfo = getCLSInfos;
		}
		return rinfo;
	}

	public void setRuntimeInfo(RuntimeInfo info) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + info);
		}
		String rptName = null;
		if (getAvailableMediaTray != null) {			
			rptName = getAvailableMediaTray.getCurReportId();
		} else if(getReportSet() != null) {
			rptName = getReportSet().getCurReportId();
		} else if (B() && QOIV != null && !QOIV.equals("")) {
			//get the report set
			JetUUniverse universe = null;
			JetRptReportSet rptSet = null;
			try {
				universe = getCatalog();						
				rptSet = createEngineRuntimeInfo(QOIV, null, universe);
			} catch (ReadFailureException e) {
				addFileQuery = false;
				addListener = "Error: Cannot open the report " + "\""+QOIV+ "\"" + "!";
				B = e;
				return;
			}
			rptName = rptSet.getCurReportId();
		}

		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		
		// With no report id or a null info, only the shared field changes and the per-report map
		// is left alone.
		if(rptName != null && info != null) {
			this.getCLSInfos = info;
			getBurstingSchemas.put(rptName, getCLSInfos);
			if (JRLog.isTrace(6)) {
				JRLog.trace(6, "JREngine set RuntimeInfo: " + QOIV + "," + info);
			}
		} else {
			this.getCLSInfos = info;
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JREngine set RuntimeInfo: " + info);
		}
	}

	public void setRuntimeInfos(HashMap infos){
		getBurstingSchemas = infos;
	}
	
	public HashMap getRuntimeInfos(){
		return getBurstingSchemas;
	}
	
	public void setRuntimeInfo(String reportId, jet.util.RuntimeInfo info) {
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + reportId + "," + info);
		}

		if (getBurstingSchemas == null) {
			getBurstingSchemas = new HashMap();
		}
		
		// Null ids or infos are ignored rather than stored.
		if(reportId != null && info != null) {
			getBurstingSchemas.put(reportId, info);
		}
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "End of JREngine set RuntimeInfo: " + reportId + "," + info);
		}
	}
	
	public RuntimeInfo getRuntimeInfo(String reportId) {
		if (reportId != null && getBurstingSchemas != null) {
			return (RuntimeInfo)getBurstingSchemas.get(reportId);
		} else {
			return null;
		}
	}
	
	private HashMap getFirstShowParamDescs = null;
	
	public void setRuntimeInfoByStatus(int status, jet.util.RuntimeInfo info) {
		if(getFirstShowParamDescs == null) {
			getFirstShowParamDescs = new HashMap();
		}
		// status is not used as a key. All entries use key 1, so only one info per engine is held
		// here, and getRuntimeInfo(int) and clearRuntimeInfo use the same key.
		getFirstShowParamDescs.put(new Integer(1), info);
		if (JRLog.isTrace(6)) {
			JRLog.trace(6, "JREngine set RuntimeInfo: " + status + "," + info);
		}
	}

	public RuntimeInfo getRuntimeInfo(int status) {
		if(getFirstShowParamDescs != null) {
			return (RuntimeInfo)getFirstShowParamDescs.get(new Integer(1));
		}
		return null;
	}

	public void clearRuntimeInfo(int status) {
		if(getFirstShowParamDescs != null) {
			getFirstShowParamDescs.remove(new Integer(1));
		}
	}

	boolean D = false;
	

	private boolean getFlag;
	public jet.util.RuntimeInfo getCurRuntimeInfo(String rptName) {
		RuntimeInfo runtimeInfo = null;
		if (getRptSetEngine() != null) {
			String viewName = null;
			JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
			if(report != null) {
				viewName = report.getCurViewName();
			}
			runtimeInfo = checkEnv(rptName,getRptSetEngine().getRuntimeInfo(rptName, viewName));
		}
		return runtimeInfo;
	}	
	
	public boolean relayout(String rptName, jet.util.RuntimeInfo newRTInfo) {
		return relayout(rptName, newRTInfo, true);
	}	

	/**
	 * The new info is cached before comparing, so it is kept even when no relayout happens.
	 * Returns true when it equals the current info. Returns false when there is no current info or
	 * no communicator, or when nothing relevant changed.
	 */
	public boolean relayout(String rptName,RuntimeInfo newRTInfo, boolean refromat){

		RuntimeInfo curRTInfo = getCurRuntimeInfo(rptName);

		setRuntimeInfo(rptName, newRTInfo);

		//if the new runtimeinfo and the old one is the same,no need to relayout
		if (curRTInfo != null ) {

			if (curRTInfo.equals(newRTInfo)){
				return true;
			}

			String viewName = null;
			JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
			if(report != null) {
				viewName = report.getCurViewName();
			}
               
			Communicator comm = getExportFormat.getCommunicator(rptName, viewName, true);
			if (comm == null) return false;
			I(comm);
			if(isPrecisionSensitive(rptName)){
				getRptSetEngine().setRuntimeInfo(rptName, viewName, newRTInfo);
				if(refromat) {
					getRptSetEngine().applyStyleNls(rptName, viewName);
				}
				return getRptSetEngine().relayout(rptName, viewName);
			}else{
				//compare ignoring the precision setting
				RuntimeInfo newRTInfo1 = EngineRuntimeInfo.createEngineRuntimeInfo(newRTInfo);
				newRTInfo1.setHighPrecision(curRTInfo.isHighPrecision());
				if(!curRTInfo.equals(newRTInfo1)){
					getRptSetEngine().setRuntimeInfo(rptName, viewName, newRTInfo);
					if(refromat) {
						getRptSetEngine().applyStyleNls(rptName, viewName);
					}
					return getRptSetEngine().relayout(rptName, viewName);
				}
			}
		}
		
		return false;
	}

	public boolean isDhtmlInteract() {
		return exportToRtfFile;
	}
	public void setDhtmlInteract(boolean dhtmlInteract) {
		this.exportToRtfFile = dhtmlInteract;
	}

	private boolean isPrecisionSensitive(String rptName) {
		JetRptReport report = getExportFormat.getReportSet().getReport(rptName);
		// A missing report or a missing property counts as not precision sensitive.
		if (report != null && report.nameToProperty("PrecisionSensitive") != null) {
			return ((JetBoolean)report.nameToProperty("PrecisionSensitive")).get();
		}
		return false;
	}

}
