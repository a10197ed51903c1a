package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExportEngine;
import jet.export.html.HtmlPipeExporter;
import jet.export.print.JReportPrintListener;
import jet.rptengine.EngineListener1;
import jet.rptengine.EngineRefreshListener;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JCommunicator;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * This engine bean runs a report and exports it to HTML or DHTML. The outcome of the last call is
 * kept in fields: the status text, the error message, the exception and the exported file list.
 * Every call overwrites these fields, so read them before starting the next export on the same
 * instance.
 */
public class JREngine implements Externalizable,JReportPrintListener,EngineListener1,EngineExecuter,
        FinishedListener,ExportFinishListener,tokenChecker,ReportEngine
{
    static private String[] C;
    static private String GB2312;
    static private String GetCurrentUniverse;
	// report name
	private String QOIV = "";
	private String UNKNOWN = "";
	private boolean addFileQuery = false;
	// status text of the last run or export
	private String addListener = "No Report Load";
	// message of the last error
	private String addReferParamToVsortParams = "";
	private boolean buildToken = false;
    private JReportEngine cacheLoadedReports = null;

	private String check = null;

	// exported HTML files
    private Vector clearReferedBy;
	// exported PDF files
	private Vector clearStatus;
	private int contains = -1;

	private String copyInto = JREngine.GetCurrentUniverse;
	private int[] currentThread;
	// CPU token checked before and after each export
	private CPUToken deleteWherePortion;
	private boolean elements;
	Hashtable I;
	String Z = null;
	private EngineErrorImpl getBindInfos;
	private JDataService getCommunicator;

	Throwable getDataSetLogic = null;
	Throwable B = null;

    private String getFullFileName = null;

	public boolean exportToHtml(String sInputQuery,String sOutputHtml) {
		try {
			Communicator communicator=getCommunicator(sInputQuery,currentThread);
			// The shorter overloads fill in these defaults. Multi-file output, hyperlinks, page
			// numbers and absolute font sizes are on. Applet chart, chart JS, drill-down and no
			// margin are off. Browser type is 0, there is no title, resolution is -1 and overflow
			// type is 1.
			boolean success=exportToHtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
			// Memory is released only after the export returns. If getCommunicator throws, the
			// error is logged and false is returned.
			communicator.clearMem();
			return success;
		} catch (IOException e) {
			if (JRLog.isError(2)) {
				JRLog.error(2,e);
			}
			return false;
		}
	}

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,int nResolution) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,nResolution,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	@Override
	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,overflowType);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	public boolean exportToHtml(String sOutputHtml) {
		boolean success=false;
		// The file name from copyInto(1) is held only for this call. It is reset to null and
		// Z(null, null) runs afterwards even when no communicator was found, in which case the
		// result is false.
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,false,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,false,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,int nResolution) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,null,nResolution,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,1);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,nResolution,overflowType);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

	@Override
	public boolean exportToHtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType,int imageType) {
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            // The image type is stored in a field, not passed on, so it stays in force for every
            // later HTML or pipe export on this engine until it is changed again.
            getDefaultValue = imageType;
            boolean success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,-1,overflowType);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

	@Override
	public boolean exportToHtml(String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType,int imageType) {
		boolean success=false;
		getFullFileName = copyInto(1);
		Communicator communicator=getCommunicator();
		if (communicator != null) {
			I((String) null, (String) null);
			// As in the query overload, the image type stays set after this call returns and
			// applies to later exports as well.
			getDefaultValue = imageType;
			success=exportToHtml(communicator,sOutputHtml,isExportAppletChart,isExportToMultiFiles,isWithChartJS,
                    hasHyperlink,hasPageNumber,isAbsoluteFontSize,browserType,includeDrillDown,isNoMargin,title,nResolution,overflowType);
		}
		getFullFileName = null;
		Z(null, null);
		return success;
	}

    private boolean exportToHtml(Communicator communicator,String sOutputHtml,boolean isExportAppletChart,boolean isExportToMultiFiles,
            boolean isWithChartJS,boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,
            boolean includeDrillDown,boolean isNoMargin,String title,int nResolution,int overflowType) {
		boolean b=false;
        I(communicator);
        if (deleteWherePortion!= null)
        	deleteWherePortion.checkToken(this,0L,true);
        // This return sits before the try, so the finally block's closing token check does not run
        // for it. Only the opening check, at elapsed 0, has been made.
        if(getBindInfos.getErrorType()==1)
            return false;
        long t1 = System.currentTimeMillis();
        try {
        	// A null name throws inside the try and ends in the catch, which returns false with
        	// status "Error!". Only an empty name is replaced by UNKNOWN() plus ".html".
        	if (sOutputHtml.equals("")) {
				sOutputHtml = UNKNOWN() + ".html";
			}
            addFileQuery = false;
            String path = new File(sOutputHtml).getName();

            String temp = check(sOutputHtml);
            if(JRLog.isTrace(6))
                JRLog.trace(6,"Trace info \nHtml file path:"+temp+", file name:"+path);

            HtmlParameter pp = new HtmlParameter();
            pp.setIsExportAppletChart(isExportAppletChart);
            pp.setIsExportToMultiFiles(isExportToMultiFiles);
            pp.setIsIncludeDrillDownFile(includeDrillDown);
            pp.setIsNoMargin(isNoMargin);
            pp.setExportImageType(getDefaultValue);
            pp.setHasHyperlink(hasHyperlink);
            pp.setHasPageNumber(hasPageNumber);
            pp.setIsAbsoluteFontSize(isAbsoluteFontSize);
            pp.setBrowserType(browserType);
            pp.setResolution(nResolution);
            pp.setOverflowType(overflowType);
            pp.setTitle(title);
            Timestamp ts0 = new Timestamp(t1);
            String sTrace = cacheLoadedReports();
			if(JRLog.isTrace(6))
				JRLog.trace(6,sTrace+"Export html at@"+ts0);

			List l = ExportEngine.exportToHtmlFile(communicator, sOutputHtml, pp, contains());
			// Each export replaces the list with a new Vector, so getAllHtmlFile returns the files
			// of the latest HTML export made here. Success also needs GB2312 to accept this list;
			// if it does not, false is returned and the status is not set to "OK".
			clearReferedBy = new Vector<>(l);
			if (GB2312(clearReferedBy)) {
				addListener = "OK";
				b=true;
			}
            long t2 = System.currentTimeMillis();
            new Timestamp(t2);
            if(JRLog.isTrace(4))
    			JRLog.trace(4,sTrace+"SCHEDULE_EXPORT, [ELAPSED]:"+(t2-t1)+"[ms]");
        } catch (Exception e) {
			addListener = "Error!";
			addReferParamToVsortParams = e.getMessage();
            B = e;
            GetCurrentUniverse(e);
            return b;
        }finally{
			if(deleteWherePortion!=null){
				long elapsed = System.currentTimeMillis()-t1;
				deleteWherePortion.checkToken(this, elapsed,false);
			}
		}
        return b;
    }
    // image type used for HTML export
    private int getDefaultValue = 0;
    private EngineRefreshListener getDeniedBLNames;
    /**
     * The value is kept for all later HTML and pipe exports, not only the next one.
     */
    public void setHtmlImageType(int it){
        getDefaultValue = it;
    }

	public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
								boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
								boolean isNoMargin, String url,ExportFinishListener listener){
		return htmlPipe(sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,hasPageNumber,isAbsoluteFontSize,
								browserType,hasDrillDown,isNoMargin,url,null,listener,-1);
	}

	public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
								boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
								boolean isNoMargin, String url,String obtainUrl,ExportFinishListener listener){
		return htmlPipe(sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,hasPageNumber,isAbsoluteFontSize,
								browserType,hasDrillDown,isNoMargin,url,obtainUrl,listener,-1);
	}

	 public Filenames htmlPipe(String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,boolean hasHyperlink,
	 		  						boolean hasPageNumber,boolean isAbsoluteFontSize,int browserType,boolean hasDrillDown,
	 								boolean isNoMargin, String url,String obtainUrl,ExportFinishListener listener,int nResolution){
        // These flags are set before the report starts, so they are in effect for the run started
        // by addReferParamToVsortParams.
        elements=true;
        setSingleThread(false);

	    try{
			//Output file name and output resolution
			if (sOutputHtml == null || sOutputHtml.length()==0) {
				sOutputHtml = UNKNOWN() + ".html";
			}

			addFileQuery = false;
			// The split is used only for the trace below. On a '/' system, "out/r.html" gives
			// directory "out" and name "r.html". Without a separator, the directory is the working
			// directory from user.dir.
			int end = sOutputHtml.lastIndexOf(File.separator);
			String path = null;
			String sformula = null;
			if(end != -1) {
				path = sOutputHtml.substring(end+1, sOutputHtml.length());
				sformula = sOutputHtml.substring(0, end);
			}
			else {
				path = sOutputHtml;
				sformula = System.getProperty("user.dir");
			}
			if(JRLog.isTrace(6))
				JRLog.trace(6,"Trace info \nHtml file path:"+sformula+", file name:"+path);

	        //Pipe Mode implements htmlPipe perform exporter
	        HtmlPipeExporter htmlPipe=new HtmlPipeExporter(null,null);
	        //Start the report
	        JCommunicator communicator=addReferParamToVsortParams(htmlPipe);

	        if(communicator==null)return null;

	        HtmlParameter pp = new HtmlParameter();
			pp.setIsExportAppletChart(isExportAppletChart);
			pp.setIsIncludeDrillDownFile(hasDrillDown);
			pp.setIsNoMargin(isNoMargin);
            pp.setExportImageType(getDefaultValue);
			pp.setHasHyperlink(hasHyperlink);
			pp.setHasPageNumber(hasPageNumber);
			pp.setIsAbsoluteFontSize(isAbsoluteFontSize);
			pp.setBrowserType(browserType);
            pp.setResolution(nResolution);
			//Pipe Mode
			pp.setIsExportToMultiFiles(true);
			pp.setUrl(url);
			if(obtainUrl != null)
				pp.setLastPageURL(obtainUrl);
			//Add listener
            htmlPipe.addListener(this);
            if(listener!=null)
                htmlPipe.addListener(listener);
			//Set the title
			String title = null;
			// QOIV is non-empty here, because addReferParamToVsortParams returned null for a null
			// or empty name. The suffixes are tried in the order .cls, .rpt, .wls and may match
			// anywhere in the name, not only at the end. For example, "a.cls.rpt" gives "a" and
			// "r.rpt" gives "r".
			if(QOIV.lastIndexOf(".cls") != -1) {
				int endIndex = QOIV.lastIndexOf(".cls");
				title = QOIV.substring(0, endIndex);
			}
			else if(QOIV.lastIndexOf(".rpt") != -1) {
				int endIndex = QOIV.lastIndexOf(".rpt");
				title = QOIV.substring(0, endIndex);
			}
			else if(QOIV.lastIndexOf(".wls") != -1) {
				int endIndex = QOIV.lastIndexOf(".wls");
				title = QOIV.substring(0, endIndex);
			}
			else
				title = QOIV;

			// The directory part is dropped after the suffix is cut, so "rep/sales.rpt" with '/'
			// as the separator gives the title "sales".
			if(title.lastIndexOf(File.separatorChar) != -1)
				title = title.substring(title.lastIndexOf(File.separatorChar)+1, title.length());
			pp.setTitle(title);

			Filenames result=htmlPipe.start(communicator,pp,sOutputHtml);
			return result;
		}catch(Exception e){
			addListener = "Error!";
			if(JRLog.isError(2))
				JRLog.error(2,e);
			addReferParamToVsortParams = e.getMessage();
            getDataSetLogic = e;
			return null;
		}
	 }

	 public Filenames htmlPipe(JCommunicator communicator,
             ExportInfo info, HtmlParameter parameter, ExportFinishListener listener) {
         try {
             // Unlike the other pipe overloads, the name is used as given. There is no default for
             // an empty name, and a null name throws into the catch, giving null with status
             // "Error!". The HtmlParameter is also used unchanged, so multi-file output is not
             // forced here.
             String sOutputHtml=info.getFileName();

             addFileQuery = false;
             int end = sOutputHtml.lastIndexOf(File.separator);
             String path = null;
             String sformula = null;
             if(end != -1) {
                 path = sOutputHtml.substring(end+1, sOutputHtml.length());
                 sformula = sOutputHtml.substring(0, end);
             }
             else {
                 path = sOutputHtml;
                 sformula = System.getProperty("user.dir");
             }
             if(JRLog.isTrace(6))
                 JRLog.trace(6,"Trace info \nHtml file path:"+sformula+", file name:"+path);

             //Pipe Mode implements htmlPipe perform exporter
             HtmlPipeExporter htmlPipe=new HtmlPipeExporter(null,null);

             // This check comes after the exporter is created. A null communicator returns null
             // and leaves the status text as it was.
             if(communicator == null)
                 return null;
             //Add listener
             htmlPipe.addListener(this);
             if(listener!=null)
                 htmlPipe.addListener(listener);

             Filenames result=htmlPipe.start(communicator,parameter,sOutputHtml);
             return result;
         }catch(Exception e){
             addListener = "Error!";
             if(JRLog.isError(2))
                 JRLog.error(2,e);
             addReferParamToVsortParams = e.getMessage();
             getDataSetLogic = e;
             return null;
         }
      }

    /**
     * Returns the refresh listener stored by the last addReferParamToVsortParams call, or null
     * until one is stored.
     */
    EngineRefreshListener C(){
        return getDeniedBLNames;
    }

    /**
     * Runs the current report with the given refresh listener and returns its communicator.
     */
    private JCommunicator addReferParamToVsortParams(EngineRefreshListener refreshListener)throws Exception
    {
        System.currentTimeMillis();

        addFileQuery = false;
        // The status reads "Busy" during the run; a missing report name or an exception replaces
        // it with a message.
        addListener = "Busy";
        try{
			if(QOIV==null || QOIV.length()==0){
				addListener = "Please set report name first!";
				return null;
			}
            // Both error fields are cleared before each run, so they describe only this run.
            getDataSetLogic = null;
            B = null;
            // The listener is stored before runCurrentReport, so it is in place for the whole run.
            this.getDeniedBLNames=refreshListener;

            runCurrentReport();
            return getJCommunicator();
        }
        catch(Exception e){
            addListener = "Error!";
            addReferParamToVsortParams = e.getMessage();

            buildToken(e);
            return null;
        }
    }


    /**
     * Returns the stored Vector itself, not a copy, so changes a caller makes are visible to later
     * callers.
     */
    @Override
    public Vector getAllHtmlFile()
	{
		return clearReferedBy;
	}

    @Override
    public Vector getAllPdfFile()
	{
		return clearStatus;
	}

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml){
        try {
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,false,true,false,true,true,true,0,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        } catch (IOException e) {
            if (JRLog.isError(2)) {
                JRLog.error(2,e);
            }
            return false;
        }
    }

    /**
     * hasDrillDown and includeDrillDown are separate flags and are passed on independently.
     */
    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,false,false,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }


    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,includeDrillDown,false,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,
                    hasHyperlink,hasPageNumber,
                    isAbsoluteFontSize,hasDrillDown,browserType,includeDrillDown,isNoMargin,null,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin, int nResolution) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink,
                    hasPageNumber,isAbsoluteFontSize,hasDrillDown,
                    browserType,includeDrillDown, isNoMargin, null,nResolution,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }

    public boolean exportToDhtml(String sInputQuery,String sOutputHtml,boolean isExportAppletChart,boolean isWithChartJS,
            boolean hasHyperlink,boolean hasPageNumber,boolean isAbsoluteFontSize,boolean hasDrillDown,
            int browserType,boolean includeDrillDown, boolean isNoMargin,String title) {

        try{
            Communicator communicator=getCommunicator(sInputQuery,currentThread);
            boolean success=exportToDhtml(communicator,sOutputHtml,isExportAppletChart,isWithChartJS,hasHyperlink
                    ,hasPageNumber,isAbsoluteFontSize,hasDrillDown,
                    browserType,includeDrillDown, isNoMargin,title,-1,1);
            communicator.clearMem();
            return success;
        }catch(IOException e){
            if(JRLog.isError(2))
                JRLog.error(2,e);
            return false;
        }
    }
}
