package jet.bean;
import com.mirevo.util.JRLog;
import java.io.Externalizable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.exception.EngingPreinitException;
import jet.exception.InvalidParameterException;
import jet.export.print.JReportPrintListener;
import jet.export.util.ExportUtil;
import jet.formula.ParamDesc;
import jet.ie.ConvertToJCommunicator;
import jet.ie.RSTExporter;
import jet.ie.RSTExporterFactory;
import jet.ie.VersionException;
import jet.jetc.util.JetCManager;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptengine.EngineListener1;
import jet.rptengine.ExportFinishListener;
import jet.rptengine.FinishedListener;
import jet.rptengine.JReportEngine;
import jet.rptservice.util.Tools;
import jet.security.PageFilter;
import jet.server.api.engine.ReportEngine;
import jet.util.EngineExecuter;
import jet.util.JFieldValueNLSManager;
import jet.util.tokenChecker;

public class JREngine implements Externalizable, JReportPrintListener, EngineListener1, EngineExecuter,
                                  FinishedListener,ExportFinishListener, tokenChecker, ReportEngine {
    public static final int GB;

    private static String GetCurrentUniverse;

     private String QOIV = "";

     private String RegisterUDO = "";

    private Properties SMTPServerPort = null;

     private String ThreadException = "";

     private String UNKNOWN = "";

     private String add = "no";

     private String addAppender = null;

     private String addElement = null;

     private boolean addFileQuery = false;

     private String addListener = "No Report Load";

     private String addReferParamToVsortParams = "";

     private String addReferedParameters = "No print job";

     private boolean buildToken = false;

     private JReportEngine cacheLoadedReports = null;

     private String check = null;

     private PrintStream configLog = null;

     private String copyInto = JREngine.GetCurrentUniverse;

     private boolean exportToRst = false;

     Hashtable I;

     String Z = null;

    private JetRptReportSet getAvailableLocalesOfReport = null;

     private EngineErrorImpl getBindInfos;

     private JDataService getCommunicator;

     private String getDataSetInfo = null;

    Vector getDataStream = null;

     private boolean getDrivers = false;

    private JRSetEngine getExportFormat = null;

     private String getFullFileName = null;

public Vector paramValueChanged(String paraName, String[] singleValues) throws InvalidParameterException {
        if (singleValues == null || singleValues.length == 0) {
            throw new InvalidParameterException("Multiple value parameter can't be null or empty.");
        }
    try {
    if (JRLog.isTrace(6)) {
    JRLog.trace(6, cacheLoadedReports() + "paramValueChanged() :" + paraName + "," + Tools.toString(singleValues));
    }
        Vector result = SMTPServerPort(paraName, singleValues);
        return result;
    } catch (Exception e) {
    if (JRLog.isError(2)) {
    JRLog.error(2, e);
    }
    I(e, "change parameter value failed . ");
        return null;
    }
     }

    /**
     * Looks up paramName in getDataStream case-insensitively and uses only the first match.
     * Returns null when the name or values are null, when no parameter matches, or when the match
     * is not multi-value. A PARAMETERS-type match throws instead.
     */
    Vector SMTPServerPort(String paramName, String[] singleValues) throws Exception {
        ParamDesc pd=null;
        boolean b=false;
        if(JRLog.isTrace(6))
        JRLog.trace(6,"getChangedReportParams("+paramName+","+ Tools.toString(singleValues));
        if (paramName == null || singleValues == null) {
            return null;
        }
        // A null getDataStream counts as empty, so the lookup finds nothing and the method returns
        // null.
        int size=getDataStream==null?0:getDataStream.size();
        for (int i = 0; i < size; i++) {
            ParamDesc desc = (ParamDesc) this.getDataStream.elementAt(i);
            if (desc.name.equalsIgnoreCase(paramName) ) {
                pd = desc;
                if (!pd.isMultipleValue()) {
                    if(JRLog.isTrace(6))
                        JRLog.trace(6,"getChangedReportParams("+paramName+","+ Tools.toString(singleValues)+" Error: the parameter did not support multi-value");
                    return null;
                }else if(pd.IsParameters() ){
                    throw new InvalidParameterException("Void parameter type:PARAMETERS");
                }
                b=true;
                break;
            }
        }
        if(!b ) return null;
        Vector result;
        // Both branches return getDataStream. The difference is only the side effects of
        // ThreadException, which stores the values and notifies referrers when the parameter is
        // referred by others.
        if (!pd.isReferedBy()){
            result= this.getDataStream;
        }
        else{
            ThreadException(pd,singleValues,false);
            result= this.getDataStream;
        }
        return RegisterUDO(result,false,false);
    }

     /**
      * Values are stored only when pd has referrers. Without referrers, notifyChangedParameter
      * still runs, with just pd's own name.
      */
     Vector ThreadException(ParamDesc pd,String[] singleValues,boolean bp) throws Exception {
        Hashtable desTable=getExportFormat.getParamsBuffer();
        if(desTable == null||desTable.size()==0){
        desTable = ParamDesc.changedVectorToHash(this.getExportFormat.getParameters());
        }
        Vector referPara;
        referPara=pd.getReferedBy();
        if(referPara ==null || referPara.isEmpty()){
        referPara=new Vector();
        }else{
            // a single BEL value stands for "all values selected"
            if(singleValues.length==1
                 && pd.isAllowAll()
                 && singleValues[0].equals("\007")){
                pd.setAllSelected(true);
            }else
            pd.setValue(singleValues,null);

         // Remembers the name of the last parameter whose value was set here.
         getDatabase=pd.getName();
        }
        // Slot 0 holds pd's name, followed by its referrers in order. For example, 2 referrers
        // give an array of length 3.
        String [] allParams=new String[referPara.size()+1];
        allParams[0]=pd.getName();
        for(int i=0;i<referPara.size();i++ )
        allParams[i+1]=((ParamDesc)referPara.get(i)).getName();
        getExportFormat.notifyChangedParameter(allParams);
        return referPara;
    }

/**
 * Does any work only while getDataSetInfo is null; otherwise it returns null. Failures are not
 * thrown: the status becomes "Error!", the message is kept in addReferParamToVsortParams, and the
 * method returns null.
 */
public Vector getSortParameter()
                             throws Exception {
        if(JRLog.isTrace(6))
        JRLog.trace(6,"getSortParameter:");
        if(getDataSetInfo == null){
            try {
                if (!openReport()) {
                    return null;
                }
                // The status is set to "OK" once the report opens, even if no report set is
                // available afterwards.
                addListener = "OK";
                if(getAvailableLocalesOfReport == null)
                return null;
                List la=ObjectLogicFactory.getReportSetLogic().getSortParameters(getAvailableLocalesOfReport,null);
                // Copies the returned list into a Vector to match the return type.
                Vector result=new Vector(la);
                if(JRLog.isTrace(6)){
                JRLog.trace(6,"end of getSortParameter:"+result);
                }
                return result;
            } catch (Exception e) {
                addListener = "Error!";
                addReferParamToVsortParams = e.getMessage();
                buildToken(e);
                return null;
            }
        }
        return null;

    }

    /**
     * Builds the output name without an extension. An empty UNKNOWN gives just the base report
     * name.
     */
    private String UNKNOWN() {
         String outPutFileName = "";
         if (this.UNKNOWN.equals("")) {
             outPutFileName = add();
         }
         else {
             String subPath = new File(this.UNKNOWN).getName();
             // A path whose last element is non-empty and ends the string is used as-is, so
             // "/tmp/a" counts as a file. "/tmp/out/" gets the name "out" from File but ends with
             // a separator, so the base name is appended under check's result.
             if (!subPath.equals("") && UNKNOWN.endsWith(subPath)) {
                 outPutFileName = UNKNOWN;
             }
             else {
                 outPutFileName = check(this.UNKNOWN) + File.separator + add();
             }
         }
         return outPutFileName;
     }

     /**
      * Strips one known report extension from QOIV's file name. "sales.cls.xml" and "sales.rpt"
      * both give "sales", while "sales.txt" stays unchanged.
      */
     private String add() {
         String baseName = new File(this.QOIV).getName();
         int iLastIndexOfDot = -1;
         if(baseName.endsWith(".cls")||baseName.endsWith(".cls.xml")){
         // lastIndexOf cuts at the final ".cls", so "x.cls.cls" keeps "x.cls".
         iLastIndexOfDot = baseName.lastIndexOf(".cls");
         } else if(baseName.endsWith(".rpt")){
         iLastIndexOfDot = baseName.lastIndexOf(".rpt");
         } else if(baseName.endsWith(".wls")){
         iLastIndexOfDot = baseName.lastIndexOf(".wls");
         }

         if (iLastIndexOfDot != -1) {
             baseName = baseName.substring(0, iLastIndexOfDot);
         }
         return baseName;
     }

    public int getFetchingCount() {
        return -1;
    }

    public int getGroupingCount() {
        return -1;
    }

    public int getPagingCount() {
        return -1;
    }

    @Override
    public boolean afterRun() {
        Thread currThread = Thread.currentThread();
        boolean supportContinuous = false;
        getBindInfos.ThreadException(currThread, new Exception(""));

        return supportContinuous;
    }

    public boolean preinitEngine() throws EngingPreinitException {
        return false;
   }

       @Override
       public Hashtable getParamDescs() {
        // Stays null when the engine has no parameter vector.
        Hashtable desTable = null;
        Vector desVector = this.getExportFormat.getParameters();
        if (desVector != null) {
            desTable = ParamDesc.changedVectorToHash(desVector);
        }
        return desTable;
}

    /**
     * Returns the parameters still to fill, keyed by upper-case name. That is every entry of
     * needFillPDs except those found as referrers or as cascading previous levels. needFillPDs is
     * cloned first, so the caller's table is left unchanged.
     */
    private Hashtable addAppender(Hashtable needFillPDs,boolean bpq){
        Hashtable fillPDs=new Hashtable();
        Hashtable selectedPDs=(Hashtable)needFillPDs.clone();
        Vector referPDs=ParamDesc.getReferPara(needFillPDs);
        addElement(referPDs,needFillPDs);
        for(int i=0;i<referPDs.size();i++){
            ParamDesc pd=(ParamDesc)referPDs.get(i);
            if(selectedPDs.containsKey(pd.getName().toUpperCase()))
            selectedPDs.remove(pd.getName().toUpperCase());
        }
        Enumeration pds=selectedPDs.keys();
        while(pds.hasMoreElements()){

            ParamDesc temp=(ParamDesc)needFillPDs.get(pds.nextElement());
            fillPDs.put(temp.getName().toUpperCase(),temp);
            // In non-bpq mode, each single-value parameter also pulls in the parameters first
            // shown for its current string value.
            if(!bpq && !temp.isMultipleValue()){
            Vector firstItems=new Vector();
            ParamDesc.getFirstShowParamDescs(needFillPDs,firstItems,temp,temp.getStrValue());
            for(int j=0;j<firstItems.size();j++){
            ParamDesc tempParam=(ParamDesc)firstItems.get(j);
            fillPDs.put(tempParam.getName().toUpperCase(),tempParam);
            }
            }
        }
        return fillPDs;
    }

    private String getDatabase=null;

    private  String getDefault=null;

    /**
     * Appends the previous level of every cascading parameter found in needFillPDs. The loop
     * re-reads the size on each pass, so appended entries are checked too and the whole chain is
     * walked. The contains test keeps entries unique, which stops the loop. A null referPDs is a
     * no-op.
     */
    private void addElement(Vector referPDs,Hashtable needFillPDs){
        ParamDesc  emptyParamDesc=null;
    for(int i=0;referPDs!=null && i<referPDs.size();i++){
            ParamDesc pd=(ParamDesc)referPDs.get(i);
            if(pd.isCascading() && needFillPDs.containsKey(pd.getPreviousLevel().toUpperCase()) && !referPDs.contains(needFillPDs.get(pd.getPreviousLevel().toUpperCase())))
                referPDs.add(needFillPDs.get(pd.getPreviousLevel().toUpperCase()));
            
        }
    }

   public Vector getReportParams(String fillName,ParamDesc pd,String value,boolean bpq)throws Exception{
    // Without a parameter, falls back to the two-argument overload.
    if(pd==null)
    return getReportParams(fillName,true);
    Hashtable needFillPDs=getExportFormat.getParamsBuffer();
       if(needFillPDs == null||needFillPDs.size()==0){
       needFillPDs = ParamDesc.changedVectorToHash(this.getExportFormat.getParameters());
       }
    Vector referPDs=null;
       if(pd.IsParameters()){
           referPDs=new Vector();
           // Related parameters are chosen by the given value, or by pd's default when value is
           // null.
           if(value!=null){
           referPDs=ParamDesc.getFirstLevelRelatedParamByValue(needFillPDs,pd,value);
           }else{
              referPDs=ParamDesc.getFirstLevelRelatedParamByValue(needFillPDs,pd,pd.getDefaultValue());
           }
          addElement(referPDs,needFillPDs);
       // Outside bpq mode, parameters added by addReferedParameters that are not yet listed are
       // inserted at the front, ahead of the directly related ones.
       if(!bpq && referPDs!=null && !referPDs.isEmpty()){
          Hashtable temp=ParamDesc.changedVectorToHash(referPDs);
          addReferedParameters(needFillPDs,temp);
          Enumeration elements=temp.elements();
       while(elements.hasMoreElements()){
            Object element=elements.nextElement();
            if(!referPDs.contains(element))
             referPDs.insertElementAt(element,0);
        }
       }
       }else{
           referPDs=pd.getReferedBy();
           if(referPDs==null ||referPDs.isEmpty()){
           referPDs=new Vector();
           }else{
           // Records the changed parameter's name and its value as a string.
           pd.setValue(value,null);
           getDatabase=pd.getName();
           getDefault=pd.getStrValue();
           }
           String[]  allParams=new String[referPDs.size()+1];
           allParams[0]=pd.getName();
           for(int i=0;i<referPDs.size();i++)
           allParams[i+1]=((ParamDesc)referPDs.get(i)).getName();
           getExportFormat.notifyChangedParameter(allParams);
       }

       return referPDs;
   }

   public void initParamsWithString(Hashtable params, Locale locale) throws InvalidParameterException {
   }

   /**
    * Mutates params by copying in every cached descriptor whose key is absent, so entries already
    * in params win. Returns false when no report is cached or when afterInitParameter throws; the
    * exception goes to getBindInfos.
    */
   public boolean initParamsWithDesc(Hashtable params,Locale loc) throws InvalidParameterException {
       boolean b = false;
       if (cacheLoadedReports != null) {
       Hashtable tempParam =cacheLoadedReports.getParamDescs();
       for (Enumeration tempEnum = tempParam.keys(); tempEnum.hasMoreElements(); ) {
        Object key = tempEnum.nextElement();
        if (!params.containsKey(key)) {
        params.put(key, tempParam.get(key));
        }
    }
    cacheLoadedReports.initParamsWithDesc(params,loc,copyInto);
           try {
               b = cacheLoadedReports.afterInitParameter(this);
           } catch (Exception se) {
               getBindInfos.ThreadException(Thread.currentThread(), se);
           }
       }
       return b;
   }

       public Vector getDrivers(String filterStr) {
       if(cacheLoadedReports!=null)
           cacheLoadedReports.getDrivers(filterStr);
           return null;
   }

   public void initDriver(String driver){
        if(cacheLoadedReports!=null)
            cacheLoadedReports.initDriver(driver);
    }

public Vector getAvlGroupFields()
                                 {
        if(JRLog.isTrace(6))
        JRLog.trace(6, "getAvlGroupFields" ) ;
        Vector result=getExportFormat.getAvlGroupFields();
        if(JRLog.isTrace(6)){
        JRLog.trace(6, "end of getAvlGroupFields:"+ result) ;
        }
        return result;
    }

public Hashtable getSubRptAvlGrp() {
        if(cacheLoadedReports!=null)
        return cacheLoadedReports.getSubRptAvlGrp();
    return null;
    }

  @Override
  public Hashtable getParamToSubRpt() {
        if (cacheLoadedReports!=null)
        return cacheLoadedReports.getParamToSubRpt();
    return null;
    }


    public static void setCacheSize(int catalogCacheSize) {
    setCacheSize(catalogCacheSize,catalogCacheSize);
    }

    /**
     * A new size is applied only when the current count fits within it. With 10 cached catalogs, a
     * request for 5 leaves the catalog cache unchanged. A null name list counts as 0.
     */
    public static void setCacheSize(int catalogCacheSize, int reportCacheSize) {
    JetCManager cacheManager = new JetCManager();
        if ((cacheManager.getCachedCatNames() != null?cacheManager.getCachedCatNames().size(): 0)<= catalogCacheSize) {
        cacheManager.setCatCacheSize(catalogCacheSize);
        cacheManager.cacheLoadedCatalogs(true);
    }
        if ((cacheManager.getCachedRptNames() != null?cacheManager.getCachedRptNames().size(): 0)<= reportCacheSize) {
        cacheManager.setRptCacheSize(reportCacheSize);
        cacheManager.cacheLoadedReports(true);
    }
     }

     public boolean saveRunnableResult(String rstPath){
     return saveRSD(rstPath);
     }

     public boolean saveRunnableResult(String rstPath,boolean close){
     return configLog(null,rstPath,close);
     }

     public boolean saveRunnableResult(Communicator runnableCom,String rstPath){
     return configLog(runnableCom,rstPath,false);
     }


    /**
     * Clones an RST file.
     * @return true if export successed
     */
    @Override
    public boolean exportToRst(String oldPath,String newPath){
        boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + oldPath+","+newPath);
    }
try {
// Succeeds only when cloneRSTFile reports a positive result. An IOException is logged and gives
// false.
isOk=ExportUtil.cloneRSTFile(oldPath,newPath)>0;
} catch (IOException e) {
    if (JRLog.isError(2)) {
    JRLog.error(2, e);
    }
}
return isOk;
    }
/**
  * export current view result to an RST file
  */
   @Override
   public boolean exportToRst(String rstPath) {
    boolean isOk=false;
    // getFullFileName is set only for the duration of the export and cleared afterwards.
    // Z(null,null) runs even when there is no communicator, in which case the result is false.
    getFullFileName=this.copyInto(0);
    Communicator defCom=getCommunicator();
    if(defCom!=null){
    I((String)null,(String)null);
    isOk=addFileQuery(defCom, rstPath, false);
    }
    getFullFileName=null;
    Z(null,null);
    return isOk;
    }

   /**
     * export current view result to an RST file
     * @return true if export successed
     */
    public boolean exportToRst(String rstPath, boolean saved) {
    boolean isOk=false;
    getFullFileName=this.copyInto(0);
    Communicator defCom=getCommunicator();
    if(defCom!=null){
    I((String)null,(String)null);
    isOk=addFileQuery(defCom, rstPath, saved);
    }
    getFullFileName=null;
    Z(null,null);
    return isOk;
    }

    private boolean addFileQuery(Communicator com,String path,boolean saved) {
    return addListener(com,path,saved,0);
    }

    private boolean addListener(Communicator com,String path,boolean saved,int format){
    boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + path+","+saved+","+format);
    }
    try {

            // An empty path is replaced by the default output name, with ".wst" when
            // getExportFormat.Z() is true and ".rst" otherwise.
            if (path.equals("")) {
                if(getExportFormat.Z()){
                path = UNKNOWN() + ".wst";
                }else{
                path = UNKNOWN() + ".rst";
                }
            }
            this.addFileQuery = false;
            RSTExporter filter = RSTExporterFactory.createRSTExporter(format,path);
            Object accountInfo = null;
            Object userInfo = null;

            String reportName = getExportFormat.getReportSet().getCurReportId();
            JetRptReport report=getExportFormat.getReportSet().getCurReport();
            String viewName = report.getCurViewName();
            filter.zipRST(saved);
            filter.setCatalogPath(report.getResourcePath());
            // PageFilter communicators are wrapped in ConvertToJCommunicator before being given to
            // the exporter.
            if(com instanceof PageFilter){
            filter.setCommunicators(reportName, viewName, new ConvertToJCommunicator((PageFilter)com) );
            }else{
            filter.setCommunicators(reportName, viewName, com);
            }
            String[] reportAttachment={report.getDisplayName()};
            Vector tempVector=new Vector();
            tempVector.add(reportAttachment);
            Hashtable temp=new Hashtable();
            temp.put(reportName,tempVector);
            filter.setReportAttachInfos(temp);
            JFieldValueNLSManager manager = getExportFormat.getNlsManager(reportName, viewName);
            if (manager != null) {
                filter.setNLSManager(reportName, viewName,manager);
            }
            Hashtable reportInfos = new Hashtable();
            Vector infos = new Vector();
            // Per-view info holds the view name, the description or "", and the display name or
            // "".
            String[] info = new String[3];
            info[0] = viewName;
            if(report.getDescription()!=null)
            info[1] = report.getDescription();
            else
            info[1] = "";
            JetRptView view=report.getCurrentViewObject();
            if(view.displayName.get()!=null)
            info[2] = view.displayName.get();
            else
            info[2] = "";
            infos.add(info);
            reportInfos.put(reportName, infos);
            filter.setReportInfos(reportInfos);




            try {
                filter.saveRSTFile();
           } catch (JRStopEngineException tex) {
           if(JRLog.isTrace(6))
                JRLog.trace(6,"engine be stopped");
           }
            filter.clear();

            if (GB(path)) {
                isOk = true;
                addListener = "OK";
            }
        } catch (FileNotFoundException e) {
            GetCurrentUniverse(e);
        } catch (VersionException e) {
            GetCurrentUniverse(e);
        }
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() : finish");
    }
        return isOk;
    }

      @Override
      public boolean exportToRst(Map reports,String path,boolean save){
        boolean isOk=false;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst() :" + path+","+save+","+reports);
    }
    try{
            if (path==null||path.equals("")) {
                if(getExportFormat.Z()){
                path = UNKNOWN() + ".wst";
                }else{
                path = UNKNOWN() + ".rst";
                }
            }
            this.addFileQuery = false;
            RSTExporter filter = RSTExporterFactory.createRSTExporter(0,path);
            Object reportFileName = null;
            Object accountInfo = null;
            Object userInfo = null;
            Iterator set=reports.keySet().iterator();
            Hashtable temp=new Hashtable();
            Hashtable descTemp=new Hashtable();
            filter.zipRST(save);
            while(set.hasNext()){
            String reportName=(String)set.next();
            JetRptReport tempReport=null;
            tempReport=getExportFormat.getReportSet().getReport(reportName);
                if(tempReport!=null){
                    filter.setCatalogPath(tempReport.getResourcePath());
                    String[] reportAttachment={tempReport.getDisplayName()};
                    Vector tempVector=new Vector();
                    tempVector.add(reportAttachment);
                    descTemp.put(reportName,tempVector);
                    Vector views=(Vector)reports.get(reportName);
                    Vector viewsDesc=new Vector();
                    if(views!=null){
                    // An empty view list is filled with the current view, which changes the
                    // caller's vector.
                    if(views.size()==0){
                    views.add(tempReport.getCurViewName());
                    }
                    for(int i=0;i<views.size();i++){
                    String viewName=(String)views.get(i);
                    getFullFileName = I(reportName,0);
                    Communicator com=getCommunicator(reportName,viewName);
                    // A missing communicator returns false at once, so no file is written for any
                    // report.
                    if(com==null)
                    return isOk;
                    if(com instanceof PageFilter){
                    filter.setCommunicators(reportName, viewName, new ConvertToJCommunicator((PageFilter)com) );
                    }else{
                    filter.setCommunicators(reportName, viewName,com);
                    }
                    JFieldValueNLSManager manager =
                        getExportFormat.getNlsManager(reportName,viewName);
                    if (manager != null) {
                        filter.setNLSManager(reportName, viewName,manager);
                    }
                    String[] info = new String[3];

                    info[0] = viewName;
                    if(tempReport.getDescription()!=null)
                    info[1] = tempReport.getDescription();
                    else
                    info[1] = "";
                    JetRptView view=tempReport.getCurrentViewObject();
                    if(view.displayName.get()!=null)
                    info[2] = view.displayName.get();
                    else
                    info[2] = "";
                    viewsDesc.add(info);
                    }
                    temp.put(reportName,viewsDesc);
                    }
                }
            }
            filter.setReportAttachInfos(descTemp);
            filter.setReportInfos(temp);

            try {
               filter.saveRSTFile();
               } catch (JRStopEngineException tex) {
         if(JRLog.isTrace(6))
                 JRLog.trace(6,"engine be stopped");
               }
               filter.clear();
               // Success is set whenever saving returns or is stopped. Unlike the single-report
               // export, the output file is not checked.
               isOk=true;
        } catch (VersionException e) {
            GetCurrentUniverse(e);
       }
       getFullFileName=null;
    if(JRLog.isTrace(6)){
    JRLog.trace(6, cacheLoadedReports() +"exportToRst(): finish");
    }
    return isOk;
      }
}
