package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.JResource;
import jet.cs.jacl.SecurityData;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.export.ExpException;
import jet.export.ExportEngine;
import jet.export.print.JReportPrintListener;
import jet.export.xml.ExportToXML;
import jet.export.xml.XSSerializer;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.server.api.engine.ReportEngine;
import jet.util.CPUToken;
import jet.util.EngineExecuter;
import jet.util.tokenChecker;
import org.w3c.dom.Element;

/**
 * The <tt>JREngine</tt> JavaBean is a report engine java bean.
 * It is used to format a report for execution and to publish 
 * to different output formats. 
 */

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter 
,FinishedListener ,ExportFinishListener ,tokenChecker , ReportEngine{

	private String UNKNOWN = "";

	private static String GB2312;

	private static String GetCurrentUniverse;

	private boolean addFileQuery = false;
	/**
	 * Status text. It starts as the message shown and becomes "OK" after a successful export, or a
	 * thread error message on the stream and ExportInfo paths.
	 */
	private String addListener = "No Report Load";

	private String addReferedParameters = "No print job";
	private Thread afterInitParameter = null;
	private JReportEngine cacheLoadedReports = null;
	private String check = null;
	private ResultSet checkToken = null;
	private Vector clone;
	private Vector cloneRSTFile;
	private Vector compareTo;
	private int contains = -1;
	/**
	 * Takes the value the static GetCurrentUniverse holds when this instance is created.
	 */
	private String copyInto = GetCurrentUniverse;

	private int[] currentThread;

	private static int currentTimeMillis;
	private CPUToken deleteWherePortion;


	private ExportToXML exportToExcelStream = null;



	Hashtable I;
	
	private static SecurityData exportToXML;

	String Z = null;
	
	private EngineErrorImpl getBindInfos;
	private JDataService getCommunicator;



	Throwable B = null;

	private JRSetEngine getExportFormat = null;

	private String getFullFileName = null;

	private boolean exportToRtf(Communicator cm,String fileName,boolean isNoMargin){

        boolean ret = false;
        I(cm);

        // Returns before the timing token is taken when binding leaves error type 1, so no begin
        // call is left without its end call.
        if(getBindInfos.getErrorType()==1){
        	return false;
        } 
        // A begin call with zero elapsed time. The matching end call below reports the measured
        // milliseconds, and both run only when a token object is set.
        if (deleteWherePortion != null){
            deleteWherePortion.checkToken(this, 0, true);
        }
        long startMs = System.currentTimeMillis();
        try{
        	String directory;
        	boolean needArchival;
        	// An empty name is replaced by a generated base name plus ".rtf". A null name throws
        	// inside the try and is recorded like any other failure.
        	needArchival = fileName.equals("");
            if(needArchival){
                fileName = UNKNOWN() + ".rtf";
            }
        	addFileQuery = false;

			File file =new File(fileName);
            String shortName =file.getName();
        	directory = check(fileName);
        	if(JRLog.isTrace(6)){
        		JRLog.trace(6,"Trace info \nRtf file path:"+directory+", file name:"+shortName);
        	}
	        RtfParameter rtfPara=new RtfParameter();
	        rtfPara.setNoMargin(isNoMargin);
        	Timestamp before = new Timestamp(startMs);
        	String messageOfRept = cacheLoadedReports();
        	if(JRLog.isTrace(6)){

        		JRLog.trace(6,messageOfRept+"Export rtf at@"+before);
        	}
        	List result = ExportEngine.exportToRtfFile(cm,fileName,rtfPara,contains());
        	
	        long endMs = System.currentTimeMillis();
	        Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
	                    +"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}            
            
            
			// The returned list is copied into the field read by getAllRtfFile. Success depends on
			// GB2312 accepting that copy, not on the export call returning.
			cloneRSTFile =new Vector(result);
		
			if(GB2312(cloneRSTFile)){
				ret = true;
				addListener = "OK";
		
			}
        }catch(Throwable e){
        	// The failure is kept in B and passed on rather than thrown, so callers see only a
        	// false result.
        	B = e;
            GetCurrentUniverse(e);
        }
        // Runs even after a failure, because the catch swallows every Throwable, so each begin
        // call above is paired with this end call.
        if (deleteWherePortion != null){
            long endMs = System.currentTimeMillis();
            deleteWherePortion.checkToken(this, endMs - startMs, false);
        }
        return ret;
	}

	/**
	 * Writes a trace message.
	 * @param string
	 */
	private void addReferedParameters(String string) {
		if(JRLog.isTrace(6)){
			JRLog.trace(6,"Trace info \n"+string);
		}
	}

	private boolean exportToRtf(Communicator cm, OutputStream streamClone,boolean isNoMargin) {
    	boolean ret = false;
    	
        // Returns before I(cm) or the token begin call run.
        if (streamClone == null) {
            addReferedParameters("rtf stream is null.");
            return ret;
        }
		
        I(cm);
        if(getBindInfos.getErrorType()==1){
        	return false;
        } 
        if (deleteWherePortion != null){
	
            deleteWherePortion.checkToken(this, 0, true);
        }
        long startMs = System.currentTimeMillis();
        try{
            addFileQuery = false;
	        RtfParameter rtfPara=new RtfParameter();
	        rtfPara.setNoMargin(isNoMargin);

        	Timestamp before = new Timestamp(startMs);
        	String messageOfRept = cacheLoadedReports();
        	if(JRLog.isTrace(6)){

        		JRLog.trace(6,messageOfRept+"Export rtf stream at@"+before);
        	}
        	ExportEngine.exportToRtfStream(cm,streamClone,rtfPara,contains());
	        long endMs = System.currentTimeMillis();
	        Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
	                    +"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}

	        // A thread error alone does not fail the stream export. Its message becomes the status
	        // text, and the result stays true unless the error type is 1.
	        if(getThreadError()!=null){
	        	addListener = getThreadError().getMessage();
    	        if (getBindInfos.getErrorType() != 1) {
                    ret = true;
                
                }
            }else{
            addListener = "OK";
            ret = true;
            }
        }catch(Throwable e){
        B = e;
            GetCurrentUniverse(e);
  
        }
        if (deleteWherePortion != null){
            long endMs = System.currentTimeMillis();
            deleteWherePortion.checkToken(this, endMs - startMs, false);
        }
        return ret;
        
	}
	
	
	@Override
	public Vector getAllRtfFile() {
		return cloneRSTFile;
	}

	@Override
	public boolean exportToXML(String xmlFile,boolean onlyData,String schemaFile) throws ClassNotFoundException {
		boolean ret=false;
		Communicator cm;
		
		// The full file name is set only for the duration of the export. It is cleared, together
		// with Z(null,null), whether or not a communicator was found.
		this.getFullFileName=copyInto(9);
    	cm =this.getCommunicator();
    	if(cm!=null){
    			I((String)null,(String)null);
    			ret = exportToXML(cm,xmlFile,onlyData,schemaFile);
    	}
    	this.getFullFileName =null;
    	Z(null,null);
		
		return ret;
	}

	/**
	 * Delegates with no schema file.
	 */
	public boolean exportToXML(String xmlFile,boolean flag,boolean onlyData) throws ClassNotFoundException {
		return exportToXML(xmlFile,onlyData,null);
	}

	@Override
	public boolean exportToXML(String rstName, String xmlFile, boolean onlyData, String schemaFile) throws ClassNotFoundException {
		Communicator cm;
		boolean ret=false;
		try {
			// An IOException from getCommunicator is logged at error level 2 and false is
			// returned. clearMem runs only after the export call completes.
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXML(cm,xmlFile,onlyData,schemaFile);
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXML(String rstName, String xmlFile,boolean flag, boolean onlyData) throws ClassNotFoundException {
		return exportToXML(rstName,xmlFile,onlyData,null);
	}

	@Override
	public boolean exportToXML(ExportInfo info,XmlParameter paramXml) throws ClassNotFoundException {
        Communicator cm;
        String reptName = info.getReportName();
        String viewName = info.getViewName();
        String rstName = info.getRstName();
        String fileName = info.getFileName();
    	boolean ret = false;
        Object obj = null;
        // With an RST name the page numbers come from info. An IOException is kept in B, and the
        // null communicator leads to the false return below.
        if(rstName!=null){
            int[] ints = info.getPageNums();
            try{
                cm =getCommunicator(rstName,ints,reptName,viewName);
            }catch(IOException e){
                B = e;
                cm = null;
            }
        }else{
            // Without a report name, the report set's current report is used, along with its
            // current view when no view is given. With no report set nothing is exported.
            if(reptName==null){
                JetRptReportSet reportSet = getExportFormat.getReportSet();
                if(reportSet==null){
                    return ret;
                }
                reptName = reportSet.getCurReportId();
                if(viewName==null){
                    viewName = reportSet.getReport(reptName).getCurViewName();
                }
            }
            // Covers a report name given without a view name.
            if(viewName == null){
                JetRptReportSet reportSet = getExportFormat.getReportSet();
                if(reportSet==null){
                    return ret;
                }
                viewName = reportSet.getReport(reptName).getCurViewName();
            }
            
            this.getFullFileName = I(reptName, 9);

            cm = getCommunicator(reptName,viewName);
            if(cm!=null){ 
            	checkToken(cm);
            }
        }
        // Clears the file name set above before returning false.
        if(cm==null){
            this.getFullFileName =null;
            Z(reptName,null);
            return ret;
        }
        // Fails early with a localized message when the DOM classes are not on the class path.
        try{
            Class.forName("org.w3c.dom.Document");
        }catch(ClassNotFoundException e){
            throw new ClassNotFoundException(JResource.getMessage("RPT_XML3"));
        }
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
		}
		
		// Unlike the file-based exports, success is assumed here. It is withdrawn only by a
		// Throwable or by a thread error of type 1.
		ret = true;
		long startMs = System.currentTimeMillis();
		try{
			addFileQuery = false;
            
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
                JRLog.trace(6,messageOfRept+"Export xml at@"+before);
			}
            // The file name in the supplied parameter object is overwritten with the one from
            // info.
            paramXml.setXmlFileName(fileName);
            I((String)null,(String)null);
			compareTo = ExportToXML.export(cm,paramXml,contains());
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}

			if(getThreadError()!=null){
				addListener = getThreadError().getMessage();
				if (getBindInfos.getErrorType() == 1) {
					ret = false;
				
				}
			}else{
				addListener = "OK";
			}
		
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
			ret = false;
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
        this.getFullFileName =null;
        Z(reptName,null);
		return ret;
	}

	private boolean exportToXML(Communicator cm,String fileName,boolean onlyData,String schemaFile) throws ClassNotFoundException {
		boolean ret = false;
		try{
			Class.forName("org.w3c.dom.Document");
		}catch(ClassNotFoundException e){
			throw new ClassNotFoundException(JResource.getMessage("RPT_XML3"));
		}
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
		}
		
		long startMs = System.currentTimeMillis();
		try{
			checkToken(cm);
			
			
			addFileQuery = false;

			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
				JRLog.trace(6,messageOfRept+"Export xml at@"+before);
			}
			XmlParameter paramXml = new XmlParameter();
			paramXml.setXmlFileName(fileName);
			paramXml.setOnlyData(onlyData);
			paramXml.setSchemaFile(schemaFile);
			
			compareTo = ExportToXML.export(cm,paramXml,contains());
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}
			// Success requires GB2312 to accept the returned list. The list stays available to
			// getAllXMLFile even when that check fails.
			if(GB2312(compareTo)){
				addListener = "OK";
				ret = true;
			}
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

	@Override
	public Vector getAllXMLFile() {
		return compareTo;
	}

	@Override
	public boolean exportToXMLObject(String rstName,boolean onlyData,String schemaFile){
		boolean ret = false;
		Communicator cm;
		try {
			cm = getCommunicator(rstName,currentThread);
			long startMs = System.currentTimeMillis();
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){
				JRLog.trace(6,messageOfRept+"Export xml object at@"+before);
			}
			// The trace line is written before this check, so a null communicator still logs a
			// start message.
			if(cm==null){
				return ret;
			}
			ret = afterInitParameter(cm,onlyData,schemaFile);
			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
			if(JRLog.isTrace(4)){

				JRLog.trace(4,messageOfRept
					+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
			}
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}

	@Override
	public boolean exportToXMLObject(boolean onlyData,String schemaFile) {
		boolean ret=false;
		Communicator cm;
		cm =this.getCommunicator();
		if(cm!=null){
			ret = afterInitParameter(cm,onlyData,schemaFile);
		}
		return ret;
	}
	
	/**
	 * Prepares a page-by-page XML export of the given communicator.
	 */
	private boolean afterInitParameter(Communicator cm,boolean onlyData,String schemaFile) {
		boolean ret = false;

		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		// startMs is taken only when a token object is set. The elapsed time is computed only
		// under the same condition, so the zero start never reaches a report.
		long startMs = 0;
		if (deleteWherePortion != null){
			deleteWherePortion.checkToken(this, 0, true);
			startMs = System.currentTimeMillis();
		}
		try{
			ret = true;
			XmlParameter paramXml = new XmlParameter();
			paramXml.setOnlyData(onlyData);
			paramXml.setSchemaFile(schemaFile);

			// The prepared exporter is kept for getXMLSerializer, xmlHasNextPage and
			// publishXMLNextPage. Each of these returns null or false while no exporter has been
			// prepared.
			exportToExcelStream = new ExportToXML(cm,paramXml);
			exportToExcelStream.setListeners(contains());
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);
			ret = false;
		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

	public XSSerializer getXMLSerializer() {
		if(exportToExcelStream!=null){
			return exportToExcelStream.getSerializer();
		}else{
			return null;
		}
	}

	@Override
	public boolean xmlHasNextPage() {
		if(exportToExcelStream != null){
			try {
				return exportToExcelStream.hasNextPage();
			} catch (ExpException e) {
				GetCurrentUniverse(e);
				return false;
			}
		}else{
			return false;
		}
	}

	@Override
	public Element publishXMLNextPage() {
		Element rt = null;
		if(exportToExcelStream != null){
			rt= exportToExcelStream.publishNextPage();
		}
		return rt;
	}

	@Override
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow,boolean canShare) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,lastRow,canShare );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	/**
	 * Delegates with sharing off.
	 */
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,lastRow,false );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}	
	
	
	
	/**
	 * Delegates with last row 0 and sharing off.
	 */
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap,boolean usesBIFF8) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap,usesBIFF8,0,false );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXls(String rstName,String xlsFile,int optWordwrap) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile,optWordwrap );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}
	public boolean exportToXls(String rstName,String xlsFile ) {
		Communicator cm;
		boolean ret = false;
		try {
			cm = getCommunicator(rstName,currentThread);
			ret = exportToXls(cm,xlsFile );
			cm.clearMem();
		} catch (IOException e) {
			if(JRLog.isError(2)){
				JRLog.error(2,e);
			}
		}
		return ret;
	}




	/**
	 * Uses wordwrap type 0, then BIFF8 off, last row 0 and sharing off.
	 */
	private boolean exportToXls(Communicator cm,String xlsFile ) {
		return exportToXls(cm,xlsFile,0);
	}
	private boolean exportToXls(Communicator cm,String xlsFile,int optWordwrap) {
		return exportToXls(cm, xlsFile, optWordwrap, false, 0, false);
	}

	public boolean exportToXls(String xlsFile) {
        boolean ret = false;
        // The file name comes from copyInto(7), whereas the XML exports use copyInto(9).
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	/**
	 * Stream export with wordwrap type 0, last row 0 and BIFF8 off.
	 */
	public boolean exportToXls(OutputStream streamXls) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,streamXls,0,0,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,0,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8,int lastRow) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,lastRow,false);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	@Override
	public boolean exportToXls(String xlsFile,int optWordwrap,boolean useBIFF8,int lastRow,boolean canShare) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);

        Communicator cm = this.getCommunicator();

        if(cm!=null){
            I((String)null,(String)null);

            ret = exportToXls(cm,xlsFile,optWordwrap,useBIFF8,lastRow,canShare);
        }
        this.getFullFileName =null;

        Z(null,null);
        return ret;
	}	
	
	
	public boolean exportToXls(OutputStream streamXls,int optWordwrap,int lastRow,boolean useBIFF8) {
        boolean ret = false;
        this.getFullFileName = copyInto(7);
        Communicator cm = this.getCommunicator();
        if(cm!=null){
            I((String)null,(String)null);
            ret = exportToXls(cm,streamXls,optWordwrap,lastRow,useBIFF8);
        }
        this.getFullFileName =null;
        Z(null,null);
        return ret;
	}

	private boolean exportToXls(Communicator cm,String xlsFile,int optWordwrap,boolean usesBIFF8,int lastRow,boolean  canShare) {
		boolean ret=false;
		I(cm);

		if(getBindInfos.getErrorType()==1){
			return false;
		} 

		if (deleteWherePortion != null){

			deleteWherePortion.checkToken(this, 0, true);
		}
		long startMs = System.currentTimeMillis();
		try{
			String directory;
			boolean needArchival;
			needArchival = xlsFile.equals("");
			if(needArchival){
				xlsFile = UNKNOWN() + ".xls";
			}

			addFileQuery = false;

			File file =new File(xlsFile);
			String shortName =file.getName();
			directory = check(xlsFile);
			if(JRLog.isTrace(6)){
				JRLog.trace(6,"Trace info \nXls file path:"+directory+", file name:"+shortName);
			}		
			// The new Excel layout is always off on this path.
			boolean newExcelLayout = false;	
			ExcelParameter para = new ExcelParameter();
			para.setBiff8(usesBIFF8);
			para.setNewExcelLayout(newExcelLayout);
			para.setParam(lastRow);
			para.setShareLable(canShare);
			para.setWordWrapType(optWordwrap);
			Timestamp before = new Timestamp(startMs);
			String messageOfRept = cacheLoadedReports();
			if(JRLog.isTrace(6)){

				JRLog.trace(6,messageOfRept+"Export excel at@"+before);
			}
			List result = ExportEngine.exportToExcelFile(cm,xlsFile,para,contains());

			long endMs = System.currentTimeMillis();
			Timestamp after = new Timestamp(endMs);
				if(JRLog.isTrace(4)){

					JRLog.trace(4,messageOfRept
						+"SCHEDULE_EXPORT, [ELAPSED]:"+(endMs-startMs)+"[ms]");
				}
			// The result is copied into clone. Success requires GB2312 to accept that copy.
			clone =new Vector(result);

			if(GB2312(clone)){

				addListener = "OK";

				ret = true;
			}
		}catch(Throwable e){
			B = e;
			GetCurrentUniverse(e);

		}
		if (deleteWherePortion != null){
			long endMs = System.currentTimeMillis();
			deleteWherePortion.checkToken(this, endMs - startMs, false);
		}
		return ret;
	}

	}
