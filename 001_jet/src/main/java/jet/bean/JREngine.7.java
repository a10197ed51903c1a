package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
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
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;

/**
 * Report engine bean; the methods here export the loaded report to DHTML or PDF. Outcomes are
 * reported through the boolean result and the addListener text rather than by throwing.
 */
public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter, 
	FinishedListener, ExportFinishListener, tokenChecker, ReportEngine {
	
	private static String GB2312;
	private static String GetCurrentUniverse;
	private String QOIV = "";
	private String UNKNOWN = "";
	private boolean addFileQuery = false;
	/**
	 * Outcome text of the latest export: "OK" on success, an error text on a caught failure. An
	 * export rejected by the error-type check or stopped by JRStopEngineException leaves the
	 * previous text in place.
	 */
	private String addListener = "No Report Load";
	private String addReferedParameters = "No print job";
	private JReportEngine cacheLoadedReports = null;
	private String check = null;
	private ResultSet checkToken = null;
	private Vector clearReferedBy;
	private Vector clearStatus;
	private int contains = -1;
	private String copyInto = JREngine.GetCurrentUniverse;
	private int[] currentThread;
	private CPUToken deleteWherePortion;
	Hashtable I;
	String Z = null;
	private EngineErrorImpl getBindInfos;
	private JDataService getCommunicator;
	Throwable B = null;
	
	private int getDefaultValue = 0;
	
	private String getFullFileName = null;

		@Override
		public boolean exportToDhtml(String hostAndPort, String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, 
				boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, 
				boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution,
				int overFlowImageNum) {
			
			boolean success = false;
			try {
				// Remote overloads build their own communicator for hostAndPort and never touch
				// getFullFileName or the I/Z pair that the local overloads use. clearMem runs only
				// when the export returns; an IOException from getCommunicator is logged at level
				// 2 and gives false.
				Communicator comm = getCommunicator(hostAndPort, currentThread);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle,
						maxResolution, overFlowImageNum);
				comm.clearMem();
			} catch (IOException e) {
				if( JRLog.isError( 2 ) )
					JRLog.error( 2, e );
				return false;
			}
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				// Defaults: no applet chart, multiple files, no bookmark, with hyperlinks, page
				// numbers and absolute font size, browser type 0, no drill-down file, margins
				// kept, title derived from the report name, maxResolution -1, overflow type 1.
				success = exportToDhtml( comm, htmlFileName, false, true, false, true, true, true, 0,
					false, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.			
			Z(null, null);
			return success;			
		}			
			
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, false, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}

		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, false, null, -1, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}

		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, null, -1, 1);
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, int maxResolution) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, null, maxResolution, 1 );
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}
		
		public boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle, -1, 1);
			}
			getFullFileName = null; //reset to default value.
			Z(null, null);
			return success;
		}		
		
        @Override
        public
		boolean exportToDhtml(String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum) {
			boolean success = false;
			getFullFileName = copyInto(1);
			Communicator comm = getCommunicator();
			if (comm != null) {
				I((String) null, (String) null);
				success = exportToDhtml( comm, htmlFileName, isExportAppletChart, isExportToMultiFiles, hasBookmark, hasHyperlink, 
						hasPageNumber, isAbsoluteFontSize, browserType, isIncludeDrillDownFile, isNoMargin, htmlTitle, maxResolution, overFlowImageNum );
			}
			getFullFileName = null;	//reset to default value.
			Z(null, null);
			return success;
		}
		
	/**
	 * Shared DHTML export. Order: call I(comm), stop on error type 1, take the token, export,
	 * judge the written files, release the token.
	 */
	private boolean exportToDhtml(Communicator comm, String htmlFileName, boolean isExportAppletChart, boolean isExportToMultiFiles, boolean hasBookmark
			, boolean hasHyperlink, boolean hasPageNumber, boolean isAbsoluteFontSize, int browserType, boolean isIncludeDrillDownFile, boolean isNoMargin, String htmlTitle, int maxResolution, int overFlowImageNum) {
		boolean success = false;
		I(comm);
		// This check comes before the token is taken, so a rejected export never calls checkToken
		// and has nothing to release.
		if(this.getBindInfos.getErrorType() == 1)
			return false;
		//token
		if (deleteWherePortion != null) {
			// The token is taken with elapsed time 0 and released in the finally block with the
			// measured time since lStartTime; the two calls must stay paired.
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		try {			
			// An empty name falls back to UNKNOWN(). A null name throws here and ends as a failed
			// export through the catch below.
			if (htmlFileName.equals("")) {
				htmlFileName = UNKNOWN();
			}

			this.addFileQuery = false;
			File html = new File(htmlFileName);
			String htmlFileName2 = html.getName();
			String htmlFilePath = this.check(htmlFileName);
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, "Trace info \nHtml file path:" + htmlFilePath + ", file name:" + htmlFileName2 );
			// derive the title from the report name when none is given
			if( htmlTitle == null ) {			
				// Example: QOIV "reports/sales.cls" with '/' as separator gives the title "sales".
				// Extensions are tried in the order .cls, .rpt, .wls, and only the first one found
				// is cut at its last occurrence, so "a.rpt.cls" gives "a.rpt".
				if (QOIV.lastIndexOf(".cls") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".cls"));
				else if(QOIV.lastIndexOf(".rpt") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".rpt"));
				else if(QOIV.lastIndexOf(".wls") != -1)
					htmlTitle = QOIV.substring(0, QOIV.lastIndexOf(".wls"));
				else
					htmlTitle = QOIV;
				// Only File.separatorChar is stripped; a path written with the other slash style
				// keeps its directories in the title.
				if (htmlTitle.lastIndexOf(File.separatorChar) != -1)
					htmlTitle = htmlTitle.substring(htmlTitle.lastIndexOf(File.separatorChar)+1, htmlTitle.length());
			}
			HtmlParameter htmlp = new HtmlParameter();
			htmlp.setDhtml( true );
			htmlp.setIsExportAppletChart(isExportAppletChart);
			htmlp.setIsExportToMultiFiles(isExportToMultiFiles);
			htmlp.setIsIncludeDrillDownFile(isIncludeDrillDownFile);
			htmlp.setIsNoMargin(isNoMargin);
			htmlp.setHasHyperlink(hasHyperlink);
			htmlp.setHasPageNumber(hasPageNumber);
			htmlp.setIsAbsoluteFontSize(isAbsoluteFontSize);
			htmlp.setBrowserType(browserType);
			htmlp.setResolution( maxResolution );
			htmlp.setOverflowType( overFlowImageNum );
			htmlp.setTitle(htmlTitle);
			htmlp.setExportImageType( getDefaultValue );

			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "Export dhtml at@" + ts );
			List list = ExportEngine.exportToHtmlFile( comm, htmlFileName, htmlp, contains() );
			clearReferedBy = new Vector(list);
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			// Success requires GB2312 to accept the list of written files; the list is also kept
			// in clearReferedBy.
			if (GB2312(clearReferedBy)) {
				addListener = "OK";
				success = true;
			}
		} catch (Exception e) {
			addListener = "Error!";
			B = e;
			GetCurrentUniverse(e);
		}finally{
			//reset token
			if (deleteWherePortion != null) {
				long t = System.currentTimeMillis() - lStartTime;				
				deleteWherePortion.checkToken(this, t, false);
			}
		}
		return success;
	}	
	
	public boolean exportToPdf(String hostAndPort, String pdfFileName){
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, false, false, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	@Override
	public boolean exportToPdf(String pdfFileName) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			// Defaults: margins kept, no simulated print mode, image compression ratio 20, the
			// remaining flags off, no password.
			success = exportToPdf(comm, pdfFileName, false, false, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}
	
	public boolean exportToPdf(OutputStream out) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, out, false, 20, false, false, null, null, (int[][]) null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, false, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, false, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, 20, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, 20, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, boolean isImageCompression) {
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			// Compression on maps to ratio 20, off to -1.
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, isImageCompression?20:-1, false, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, false, false, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;		
		
	}
	
		
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, null);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}	

	
	@Override
	public boolean exportToPdf(String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, password);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

    public
	boolean exportToPdf(OutputStream out, boolean isNoMargin, 
			  int imageCompressRatio, boolean hasToc, boolean hasBookmark, String passwd, int[] exportPages, int[][] exportPageRanges){
		boolean success = false;
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		if (comm != null) {
			I((String) null, (String) null);
			success = exportToPdf(comm, out, isNoMargin, imageCompressRatio, hasToc, hasBookmark, passwd, exportPages, exportPageRanges);
		}
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}

	
	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, boolean isImageCompression) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, isImageCompression?20:-1, false, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc){
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, false, false, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;		
	}

	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, null);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;				
	}
	
	@Override
	public boolean exportToPdf(String hostAndPort, String pdfFileName, boolean isNoMargin,
			   boolean isSimulatePrintMode, int imageCompressRatio, boolean hasToc, boolean hasBookmark, boolean hasHyperlink, String password) {
		try {
			Communicator comm = getCommunicator(hostAndPort, currentThread);
			boolean b = exportToPdf(comm, pdfFileName, isNoMargin, isSimulatePrintMode, imageCompressRatio, hasToc, hasBookmark, hasHyperlink, password);
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;				
	}
		
	/**
	 * Shared PDF file export; same order as the DHTML one: I(comm), error-type check, token,
	 * export, result, token release.
	 */
	private boolean exportToPdf(Communicator comm, String pdfFileName, boolean isNoMargin, boolean isSimulatePrintMode, int imageCompressRatio, boolean unusedFlag, boolean hasToc, boolean hasDrill, String password) {
		I(comm);
		if(this.getBindInfos.getErrorType() == 1)
		{
			return false;
		}		
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			// An empty name becomes UNKNOWN() plus ".pdf"; the DHTML path adds no extension.
			if (pdfFileName.equals("")) {
				pdfFileName = UNKNOWN() + ".pdf";
			} 
			this.addFileQuery = false;
			PDFParameter pp = new PDFParameter();
			pp.setNoMargin(isNoMargin);
			pp.setIsSimPrintMode(isSimulatePrintMode);
			pp.setImageCompressRatio(imageCompressRatio);
			pp.setToc(hasToc);
			pp.setDrill(hasDrill);
			pp.setPassword( password );

			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "export pdf at@" + ts );
			List list = ExportEngine.exportToPDFFile( comm, pdfFileName, pp, contains() );
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			clearStatus = new Vector(list);
			// Success requires GB2312 to accept the returned file list, which is also kept in
			// clearStatus.
			if (GB2312(clearStatus)) {
				success = true;
				addListener = "OK";
			}			
		}catch(FileNotFoundException e){
			// FileNotFoundException and ExpException go to GetCurrentUniverse without changing
			// addListener. A JRStopEngineException is dropped quietly, leaving success false and
			// no message.
			GetCurrentUniverse(e);
		} catch (ExpException e) {
			GetCurrentUniverse(e);
		} catch( JRStopEngineException stopEngE ) {
		}
	  catch (Throwable e) {
		  addListener = "errors when generating pdf";
          GetCurrentUniverse(e);
	  }
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}		
		return success;
	}

	private boolean exportToPdf(Communicator comm, OutputStream out, boolean isNoMargin, int imageCompressRatio, boolean unusedFlag, boolean hasToc, String passwd, int[] exportPages, int[][] exportPageRanges){
		// A null stream is rejected before I(comm) and before the token, so nothing needs
		// releasing; the reason goes to addReferedParameters, not addListener.
		if (out == null) {
			addReferedParameters("pdf stream is null.");
			return false;
		}
		I(comm);
		if(this.getBindInfos.getErrorType() == 1)
		{
			return false;
		}
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			this.addFileQuery = false;
			PDFParameter pp = new PDFParameter();
			pp.setNoMargin(isNoMargin);
			pp.setImageCompressRatio(imageCompressRatio);
			pp.setToc(hasToc);
			pp.setPassword(passwd);
			pp.setExportPages(exportPages);
			pp.setExportPageRange(exportPageRanges);
			Timestamp ts = new Timestamp(lStartTime);
			String startMsg = cacheLoadedReports();
			if( JRLog.isTrace( 6 ) )
				JRLog.trace( 6, startMsg + "Export pdf stream at@" + ts );
			ExportEngine.exportToPDFStream( comm, out, pp, contains() );
			long l2 = System.currentTimeMillis(); //ms
			Timestamp ts2 = new Timestamp(l2);
			if( JRLog.isTrace( 4 ) )
				JRLog.trace( 4, startMsg + "SCHEDULE_EXPORT, [ELAPSED]:" + (l2 - lStartTime) + "[ms]" );
			// A stream yields no file list, so the result comes from the thread error. None means
			// "OK". A thread error still counts as success unless the error type is 1, and its
			// message becomes the outcome text.
			if (this.getThreadError() != null) {
				addListener = this.getThreadError().getMessage();
				int errorType = getBindInfos.getErrorType();
				if(errorType != 1)
					success = true;
			} else {
				addListener = "OK";
				success = true;
			}
		} catch (ExpException e) {
			addListener = "Error!";
			B = e;
		} catch (JRStopEngineException stopEngE) {
		}catch (Throwable e) {
			addListener = "errors when generating pdf";
			GetCurrentUniverse(e);
		}
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}
		return success;
	}	
	
	
	public
	boolean exportToPdf(String pdfFileName, PDFParameter pdfParameter ) {

		// pdfParameter is passed through as given; none of the defaults the other overloads fill
		// in are applied.
		getFullFileName = copyInto(3);
		Communicator comm = getCommunicator();
		checkToken( comm );
		I((String) null, (String) null);
		
		boolean success = false;
		success = exportToPdf(comm, pdfFileName, pdfParameter );
		getFullFileName = null;	//reset to default value.
		Z(null, null);
		return success;
	}
	
	public
	boolean exportToPdf( String hostAndPort, String pdfFileName, PDFParameter pdfParameter ) {
		try {
			Communicator comm = getCommunicator( hostAndPort, currentThread );
			boolean b = exportToPdf(comm, pdfFileName, pdfParameter );
			comm.clearMem();
			return b;
		} catch (IOException e) {
			if( JRLog.isError( 2 ) )
				JRLog.error( 2, e );
		}
		return false;	
	}	

	/**
	 * No empty-name fallback and no trace logging here: pdfFileName reaches the export engine
	 * unchanged.
	 */
	private boolean exportToPdf(Communicator comm, String pdfFileName, PDFParameter pdfParameter ) {
		I(comm);
		if(getBindInfos.getErrorType() == 1)
			return false;
		//token
		if (deleteWherePortion != null) {
			deleteWherePortion.checkToken(this, 0l, true);
		}
		long lStartTime = System.currentTimeMillis();
		boolean success = false;
		try {
			this.addFileQuery = false;
			
			List list = ExportEngine.exportToPDFFile( comm, pdfFileName, pdfParameter, contains() );
			clearStatus = new Vector(list);
			
			// The file list is stored in clearStatus but not judged by GB2312; success follows the
			// thread error, as in the stream export.
			if (this.getThreadError() != null) {
				addListener = this.getThreadError().getMessage();
				int errorType = getBindInfos.getErrorType();
				if(errorType != 1)
					success = true;
			} else {
				addListener = "OK";
				success = true;
			}
		} catch (Throwable e) {
			// Every failure, JRStopEngineException included, ends here with this message, unlike
			// the other PDF paths.
			addListener = "errors when generating pdf";
			GetCurrentUniverse(e);
		}
		//reset token
		if (deleteWherePortion != null) {
			long t = System.currentTimeMillis() - lStartTime;				
			deleteWherePortion.checkToken(this, t, false);
		}
		return success;
	}
}
