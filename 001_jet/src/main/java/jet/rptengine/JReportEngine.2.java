package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBuffer;
import jet.controls.JetObject;
import jet.dataengine.api.Group;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.JDataService;
import jet.datastream.Communicator;
import jet.formula.FormulaQueue;
import jet.formula.ParamDesc;
import jet.parameter.runtime.ParameterRuntime;
import jet.report.JetRptDataContainer;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.infocenter.ReportSetCenter;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.pub.MasterDetailInfo;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.util.EngineErrorListener;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.ValueListFetcherContextImpl;
import jet.util.tokenChecker;

public class JReportEngine extends JEngineInitializer implements ReportEngine,
        Runnable, EngineInfo, tokenChecker {
    public StreamEngine streamEngine;
    public JCommunicator communicator; // report data communication tool
    protected Vector listeners;//the listeners of this report engine
    boolean TYPE_CONTAINER_FILTER_DRILL = true;
    long TYPE_CONTAINER_FILTER_IEXPRESSION = 0;
    Vector activeCount;
    Vector addDbField;
    Hashtable addMappingNames; // sub-report mappings handed to the communicator on rerun
    protected boolean reRun = false;
    protected boolean reRunSave = false;
    private LinkInfo afterInitParameter = null;
    private JSubLinkContainer afterRun = null;
    private MasterDetailInfo append = null;
    private JDetailContainer asList = null;
    private JFieldValueNLSManager beforeRun = null;

    protected final Object lock = new Object();
    protected boolean canUsed = true;
    private boolean blName = false;
    /**
     * Defaults to Thread.NORM_PRIORITY (5). It is passed to every new StreamEngine as its thread
     * priority and is read outside the lock.
     */
    volatile int buildJavaFormulaContainer = Thread.NORM_PRIORITY;
    protected final Object commLock = new Object();
    Hashtable canBeSharedInTempl;

    ReportViewRuntimeInfo canGetGroupQuery = null;
    boolean canGetQuery = false;
    private boolean checkDAG1 = false;
    private boolean checkDataContainer = false;

    // re-keys the table by the objects found under the same instance names
    private void TYPE_CONTAINER_FILTER_DRILL(JetObject jobject, Hashtable hashtable,
            Hashtable hashtable1) {
        if (hashtable != null) {
            Hashtable hashtable2 = new Hashtable();
            Object obj = null;
            Enumeration enumeration = hashtable.keys();
            // A key whose instance name cannot be resolved is dropped. If two keys resolve to the
            // same object, only one value survives.
            do {
                if (!enumeration.hasMoreElements())
                    break;
                Object obj1 = enumeration.nextElement();
                Object obj2 = hashtable.get(obj1);
                JetObject jobject1 = TYPE_CONTAINER_FILTER_IEXPRESSION(jobject, ((JetObject) obj1).getInstName(), hashtable1);
                if (jobject1 != null)
                    hashtable2.put(jobject1, obj2);
            } while (true);
            // The rebuilt entries are held in a separate table so the caller's table is not
            // changed while its keys are being enumerated. The caller keeps the same table
            // instance.
            hashtable.clear();
            Enumeration enumeration1 = hashtable2.keys();
            do {
                if (!enumeration1.hasMoreElements())
                    break;
                Object obj3 = enumeration1.nextElement();
                hashtable.put(obj3, hashtable2.get(obj3));
            } while (true);
        }
    }

    /**
     * Lookup order is the cache keyed by name, then jobject, then rptReport. A found object is
     * cached under the name. A null name returns null. A miss is logged at error level 3, is not
     * cached, and so is looked up again on the next call.
     */
    private JetObject TYPE_CONTAINER_FILTER_IEXPRESSION(JetObject jobject, String s, Hashtable hashtable) {
        JetObject jetobject = null;
        if (s != null) {
            if (hashtable != null)
                jetobject = (JetObject) hashtable.get(s);
            if (jetobject == null) {
                if (jobject != null)
                    jetobject = jobject.nameToObject(s);
                if (jetobject == null)
                    jetobject = rptReport.nameToObject(s);
                if (jetobject == null) {
                    if (JRLog.isError(3))
                        JRLog.error(3, (new StringBuilder())
                                .append(s)
                                .append("Can not find object {").append(s)
                                .append("} in the JetObject {").append(jobject)
                                .append("}.").toString());
                } else if (hashtable != null)
                    hashtable.put(s, jetobject);
            }
        }
        return jetobject;
    }

	/**
	 * Until add has built the engine's own buffer, this returns the report set's shared buffer.
	 */
	@Override
	public Hashtable getParameters() {
		if (canBeSharedInTempl == null)
			return getRptSetEngine().getParamsBuffer();
		return canBeSharedInTempl;
	}

	/**
	 * This collects the imported parameters from the engine buffer, matching names
	 * case-insensitively by upper-casing them. Names that are not in the buffer are skipped, and a
	 * null import list gives an empty table.
	 */
	private Hashtable TYPE_CONTAINER_FILTER_SUBLINK(ParamDesc paramdesc) {
		Hashtable hashtable = new Hashtable();
		Vector vector = paramdesc.getImportParams();
		Object obj = null;
		if (vector != null)
			for (int i = 0; i < vector.size(); i++) {
				ParamDesc paramdesc1 = (ParamDesc) canBeSharedInTempl.get(((String) vector
						.get(i)).toUpperCase());
				if (paramdesc1 != null)
					hashtable.put(paramdesc1.getName().toUpperCase(), paramdesc1);
			}

		return hashtable;
	}

	/**
	 * Returns the same ParamDesc it was given. A fetcher is attached only when the parameter has a
	 * ParameterRuntime.
	 */
	private ParamDesc TYPE_REPORT_FILTER(ParamDesc paramdesc) {
		ParameterRuntime parameterruntime = paramdesc.getParameterRuntime();
		if (parameterruntime != null) {
			ValueListFetcherContextImpl valuelistfetchercontextimpl = new ValueListFetcherContextImpl();
			valuelistfetchercontextimpl.setUniverse(universe);
			valuelistfetchercontextimpl
					.setRelatedParameters(TYPE_CONTAINER_FILTER_SUBLINK(paramdesc));
			parameterruntime.createValueListFetcher(dataService, getRptSetEngine()
					.getCatalogKey(), valuelistfetchercontextimpl);
		}
		return paramdesc;
	}

	/**
	 * Each parameter that imports others first gathers the names it refers to into the vector.
	 * Every parameter then gets a value-list fetcher, whether or not it imports anything.
	 */
	private void activeCount(Hashtable hashtable, Hashtable hashtable1) {
		if (hashtable1 == null)
			return;
		Vector vector = new Vector();
		Enumeration enumeration = hashtable1.elements();
		Object obj = null;
		do {
			if (!enumeration.hasMoreElements())
				break;
			ParamDesc paramdesc = (ParamDesc) enumeration.nextElement();
			if (paramdesc.getImportParams().size() != 0)
				paramdesc.addReferParamToVsortParams(hashtable, hashtable1,
						vector);
			TYPE_REPORT_FILTER(paramdesc);
		} while (true);
		// Names gathered while walking the table are added only after the walk is finished. Keys
		// are upper-cased, and a key that is already present keeps its existing entry.
		for (int i = 0; i < vector.size(); i++)
			if (hashtable1.get(((String) vector.get(i)).toUpperCase()) == null)
				hashtable1.put(((String) vector.get(i)).toUpperCase(), vector
						.get(i));

	}

	// copies the report set's parameters into this engine's own buffer
	private void add() {
		if (JRLog.isTrace(5))
			JRLog.trace(5, (new StringBuilder()).append(name())
					.append(
							"\t***deal paramBuffer***initParameters() begin... paramsBuff = ")
					.append(canBeSharedInTempl).toString());
		if (canBeSharedInTempl == null) {
			canBeSharedInTempl = new Hashtable();
			if (JRLog.isTrace(5))
				JRLog.trace(5, (new StringBuilder()).append(name()).append(
						"\t***deal paramBuffer***initParameters(): new Hashtable().")
						.toString());
		} else {
			// The existing table is cleared rather than replaced, so anyone holding it sees the
			// new contents.
			canBeSharedInTempl.clear();
			if (JRLog.isTrace(5))
				JRLog.trace(5, (new StringBuilder()).append(name()).append(
						"\t***deal paramBuffer***initParameters(): paramsBuff.clear().")
						.toString());
		}
		Hashtable hashtable = getRptSetEngine().getParamsBuffer();
		if (hashtable != null) {
			for (Enumeration enumeration = hashtable.keys(); enumeration
					.hasMoreElements();) {
				String s = (String) enumeration.nextElement();
				// The engine stores clones, not the report set's own ParamDesc objects, which the
				// later fetcher setup would otherwise work on.
				ParamDesc paramdesc = (ParamDesc) ((ParamDesc) hashtable.get(s))
						.clone();
				canBeSharedInTempl.put(s, paramdesc);
			}

		}
		// The same table is passed twice because the engine's parameters both import from and are
		// added to this one buffer.
		activeCount(canBeSharedInTempl, canBeSharedInTempl);
		if (JRLog.isTrace(5))
			JRLog.trace(5, (new StringBuilder())
					.append(name())
					.append(
							"\t***deal paramBuffer***initParameters() end. paramsBuff = ")
					.append(canBeSharedInTempl).toString());
	}

	/**
	 * Returns null when the container has no data set. A sub-report engine passes its sub-report
	 * to the lookup, and any other engine passes null.
	 */
	public JRawDataQuery getShareRawDataQuery(JetRptDataContainer container)
			throws JRScheduleException 
	{
		JRawDataQuery rawdataquery = null;
		DataSet dateset = ReportTools.getDataSet(container);
		if (dateset != null) {
			String s = dateset.getName();
			ReportSetCenter reportsetcenter = getReportSetCenter();
			JetRptSubReport rptsubreport = (this instanceof JSubReportEngine) ? ((JSubReportEngine) this).getRptSubReport()
					: null;
			rawdataquery = reportsetcenter.getRptSetEngine().getRawDataQuery(s, rptsubreport);
		}
		return rawdataquery;
	}

	/**
	 * Returns false when the container cannot be checked, has no ContainerInfo, or the check
	 * throws. The exception is logged, not rethrown.
	 */
	public boolean canGetGroupQuery(JetRptDataContainer container) {
		boolean bln = false;
		try {
			JetRptDataContainer checked = checkDataContainer(container);
			if (checked != null) {
				ContainerInfo containerinfo = getContainerInfo(checked.getInstName());
				if (containerinfo != null) {
					bln = containerinfo.canGetQuery();
				}
			}
		} catch (JRScheduleException e) {
			if(JRLog.isError(2))
	    		JRLog.error(2, e);
		}
		return bln;
	}
	
	private boolean canCachedParamValue = false;
	
	public boolean hasParamsForLinkRptView() {
		return this.canCachedParamValue;
	}
	
	public void setParamsForLinkRptView(boolean canCachedParamValue) {
		this.canCachedParamValue = canCachedParamValue;
	}

	public void setLinkInfo(LinkInfo linkinfo) {
		afterInitParameter = linkinfo;
	}

	public LinkInfo getLinkInfo() {
		return afterInitParameter;
	}

	/**
	 * Only the data set of the first listed container that has a ContainerInfo is used. With a
	 * null list the data set stays unset.
	 */
	public void setLinkContainer(JSubLinkContainer jsublinkcontainer) {
		afterRun = jsublinkcontainer;
		if (afterRun != null) {
			List list = afterRun.getDataContainerNames();
			if (list == null)
				return;
			for (int i = 0; i < list.size(); i++) {
				String containerName = (String) list.get(i);
				ContainerInfo containerInfo = getContainerInfo(containerName);
				if (containerInfo != null) {
					DataSet dataSet = ReportTools
							.getDataSet(containerInfo.container);
					afterRun.setDataSet(dataSet);
					break;
				}
			}

		}
	}
	
    /**for master detail
     * 
     * @param _detailInfo
     */
    public void setDetailInfo(MasterDetailInfo _detailInfo){
    	append = _detailInfo;
    }
    
    public MasterDetailInfo getDetailInfo(){
    	return append;
    }
    
    public void setDetailContainer(JDetailContainer _detailContainer){
    	asList = _detailContainer;
    	// The data set is assigned only if setDetailInfo was called before this. Only the first
    	// target with a ContainerInfo is used.
    	if(asList != null && append != null){
            Vector vector = append.getTargetCompName();
            if(vector == null)
                return;
            for(int i = 0; i < vector.size(); i++)
            {
                String dcName = (String)vector.get(i);
                ContainerInfo container = getContainerInfo(dcName);
                if(container != null)
                {
                    DataSet dataSet = ReportTools.getDataSet(container.container);
                    asList.setDataSet(dataSet);
                    break;
                }
            }
    	}
    }
    
    public JDataService getDataService() {
        return dataService;
    }
	
	public FormulaQueue getFormulaQueue(JetRptDataContainer container) {
		FormulaQueue fq = null;
		try {
			JetRptDataContainer checked = checkDataContainer(container);
			ContainerInfo containerinfo = getContainerInfo(checked.getInstName());
			// The container's own queue is used only when canGetGroupQuery allows it. Otherwise
			// the queue is looked up in rptViewCenter by instance name. On a JRScheduleException
			// the result is null.
			if(containerinfo != null && this.canGetGroupQuery(checked)){
			    fq = containerinfo.getFormulaQueue();
			}
			if(fq ==null && rptViewCenter != null){
			    fq = rptViewCenter.getFormulaQueue(checked.getInstName());
			}
		} catch (JRScheduleException e) {
		    if(JRLog.isError(2))
	    		JRLog.error(2, e);
	    }
		return fq;
	}
	
	public void setReRun(boolean reRun) {

		this.reRun = reRun;
	}
	
	public boolean isReRun() {
		return reRun;
	}
	
	public void setReRunSave(boolean reRunSave) {
		this.reRunSave = reRunSave;
	}
	
	public boolean isReRunSave() {
		return reRunSave;
	}
	
	public int getFromEncoding() {
		return getRptSetEngine().getConvertFromEncoding();
	}
	
	public int getToEncoding(){
		return getRptSetEngine().getConvertToEncoding();
	}
	
	// hands the engine's settings over to the communicator
	private void addAll(Vector vAllocatedComms) {
		communicator.Z = vAllocatedComms;
		communicator.A = id;
		communicator.E = estart;
		Locale locale = getLocale();
		communicator.C = locale;
		String encoding = getEncoding();
		communicator.B = encoding;
		TimeZone timezone = getTimeZone();
		communicator.D = timezone;
		communicator.addReportEngine(this);
		communicator.F = activeCount;
		communicator.J = addDbField;
		boolean isPipe = isPipe();
		communicator.S = isPipe;
		int fromEncoding = getFromEncoding();
		int toEncoding = getToEncoding();
		communicator.setFromEncoding(fromEncoding);
		communicator.setToEncoding(toEncoding);
		if (this.blName) {
			communicator.setLinkComm();
		}
		boolean isFFP = isFFP();
		communicator.setFastPass(isFFP);
		boolean isPreDefinedCol = rptReport.columned.get();
		communicator.setPreDefinedCol(isPreDefinedCol);
		communicator.setFieldNLSManager(beforeRun);
		JRptSetEngine rptSetEngine = getRptSetEngine();
		NLSBundleInfo bundleInfo = rptSetEngine.getNLSParam().getBundInfo();
		communicator.setNlsBundle(bundleInfo);
	    // Sub-report mappings are handed to the communicator only on a rerun.
	    if (isReRun()) {
	    	communicator.setSubReports(addMappingNames);
	    }
	    communicator.setRuntimeInfo(getRuntimeInfo());
	    boolean bCachezip = rptSetEngine.isCacheZip();
	    communicator.setCacheZip(bCachezip);
		// Thread.NORM_PRIORITY equals 5, so this block traces at level 5.
		if (JRLog.isTrace(Thread.NORM_PRIORITY)) {
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					name()).append(
					"\tJReportEngine set info into Communicator...").toString());
			JRLog.indent("PrintSetInforIntoCommunicator");
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder())
					.append("\t\treportEngine = ").append(this).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder())
					.append("\t\tcommunicator = ").append(communicator)
					.toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tid = ").append(id).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tvAllocatedComms = ").append(vAllocatedComms)
					.toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tlocale = ").append(locale).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tencoding = ").append(encoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\ttimezone = ").append(timezone).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tfinished = ").append(activeCount).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\trefresh = ").append(addDbField).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisPipe = ").append(isPipe).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tfromEncoding = ").append(fromEncoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\ttoEncoding = ").append(toEncoding).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisLinked = ").append(blName).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisFFP = ").append(isFFP).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append("\t\tisPreDefinedCol = ").append(isPreDefinedCol).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append("\t\tfieldNLSManager = ").append(beforeRun).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tNlsBundle = ").append(bundleInfo).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tisHighPrecision = ").append(getRuntimeInfo().isHighPrecision()).toString());
			JRLog.trace(Thread.NORM_PRIORITY, (new StringBuilder()).append(
					"\t\tbCachezip = ").append(bCachezip).toString());
			JRLog.deIndent("PrintSetInforIntoCommunicator");
		}
    }
    
    @Override
    public void start() {
        try {
			// The whole run happens under lock, so start and restart on the same engine never
			// overlap.
			synchronized (lock) {
				if (JRLog.isTrace(4)) {
					final long l = System.currentTimeMillis();
					JRLog.trace(4, (new StringBuilder()).append(name())
							.append(" start In JReportEngine!!!")
							.append(" Begin at:").append(new Timestamp(l)).toString());
				}
				// Only a top-level engine resets these flags and bRestart. A sub-report engine
				// keeps the values it already has.
				if (!(this instanceof JSubReportEngine)) {
					canGetQuery = false;
					checkDAG1 = false;
				}
				// An engine with canUsed false returns silently. A stopping engine logs a
				// JRStopEngineException and returns.
				if (!canUsed)
					return;
				if (this.isStopping()) {
					if(JRLog.isError(2))
				    		JRLog.error(2, new JRStopEngineException());
					return;
				}
				if (!(this instanceof JSubReportEngine)) {
					bRestart = false;
				}
				if(JRLog.isTrace(4)){
					startRun = System.currentTimeMillis();
				}
				Vector allocatedComms = null;
				// For a non-DHTML engine of type 1 the vector in communicator.Z is kept before the
				// old communicator is dropped, and addAll stores it in the new one. The old
				// communicator is then not passed to clearMem. In every other case addAll receives
				// null.
				if (!this.isDHTML() && communicator!=null&&
						this.getType() == 1) {
					allocatedComms = communicator.Z;
					communicator = null;
				}       	
				// Sub-report engines never clear the old communicator here. Either way it is
				// replaced a few lines below.
				if (communicator != null && !(this instanceof JSubReportEngine)) { 
					if (JRLog.isTrace(5)) {
						final long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder())
								.append(name()).append(" call communicator.clearMem()!!!").
								append(" Begin at:").append(new Timestamp(l)).
								append(", communicator is: ").append(communicator).toString());
					}
					communicator.clearMem();
					communicator = null;
				}
				// The stop state is checked again inside commLock, so a stop that arrives after
				// the first check still prevents a new communicator from being created.
				synchronized (commLock) {
					if(this.isStopping()){
						if(JRLog.isError(2))
					    		JRLog.error(2, new JRStopEngineException());
						return;
					}
					communicator = new JCommunicator();
					if (JRLog.isTrace(5)) {
						long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder())
														.append(name()).append(" new communicator()!!!").
														append(" at:").append(new Timestamp(l)).
														append(", communicator is: ").append(communicator).toString());
					}
				}
				// addAll writes into the communicator created just above, so it has to come after
				// that line and before the StreamEngine is built on the communicator.
				addAll(allocatedComms);
				if (streamEngine != null && !(this instanceof JSubReportEngine)) { 
					if (JRLog.isTrace(5)) {
						final long l = System.currentTimeMillis();
						JRLog.trace(5, (new StringBuilder()).append(name()).
								append(" call streamEngine.clearMem()!!!").
								append(" Begin at:").append(new Timestamp(l)).
								append(", streamEngine is: ").append(streamEngine).toString());
					}
					streamEngine.clearMem();
					streamEngine = null;
				}
				JReportEngineListener reportEngineListener = new JReportEngineListener(this);
				streamEngine = new StreamEngine(communicator, this, reportEngineListener);
				if (JRLog.isTrace(5)) {
					final long l = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).
							append(" new streamEngine()!!!").
							append(" at:").append(new Timestamp(l)).
							append(", streamEngine is: ").append(streamEngine).toString());
				}
				streamEngine.setThreadPriority(this.buildJavaFormulaContainer);
				if (JRLog.isTrace(5))
					JRLog.trace(5, (new StringBuilder())
							.append(name())
							.append("\tJReportEngine set thread priority to streamEngine: ").append(this.buildJavaFormulaContainer).toString());
				streamEngine.I(listeners);
				runReport(true);
				if (JRLog.isTrace(4)) {
					final long l = System.currentTimeMillis();
					String reportName = name();
					JRLog.trace(4, 5225006, new Object[]{reportName,new Long(l - startRun).toString()});
				}
			}
		} catch (Throwable throwable) {
			setErrorFlag();
			if(JRLog.isError(1))
		    		JRLog.error(1, throwable);
			if (listeners != null) {
				int nsize = listeners.size();
				for (int i = 0; i < nsize; i++)
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), throwable, 1,  "Failed to run report!");
			}
		}
    }

    /**
     * restart sets this to true. start resets it to false only for engines that are not sub-report
     * engines.
     */
    protected boolean bRestart = false;
    public void setRestart(boolean is) {
	bRestart = is;
    }
    public boolean isRestart() {
	return this.bRestart;
    }
    public void restart() {
		try {
			synchronized (lock) {
				long l = 0;
				if (JRLog.isTrace(4)) {
					l = System.currentTimeMillis();
					JRLog.trace(4, (new StringBuilder()).append(name()).append(" restart In JReportEngine!!!").append(" Begin at:").
							append(new Timestamp(l)).toString());
				}
				if (!canUsed)
					return;
				if (this.isStopping()) {
					if(JRLog.isError(2))
				    		JRLog.error(2, new JRStopEngineException());
					return;
				}
				bRestart = true;
				Vector allocatedComms = null;
				// Here the Z vector is carried over only for type 2, where start carries it over
				// only for type 1.
				if (communicator != null && getType() == 2) {
					allocatedComms = communicator.Z;
				}       	
				if (JRLog.isTrace(5)) {
					long l0 = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).append(" call communicator.clearForReusing()!!!").
							append(" Begin at:").append(new Timestamp(l0)).append(", communicator is: ").append(communicator).toString());
				}
				// The restart path keeps the existing communicator. clearForReusing runs before
				// addAll writes the engine's settings into it, and prepareForReusing runs after.
				// The StreamEngine is rebuilt on top of it.
				communicator.clearForReusing();
				addAll(allocatedComms);
				communicator.prepareForReusing();
				JReportEngineListener reportEngineListener = new JReportEngineListener(this);
				// The previous StreamEngine is replaced here without calling clearMem on it.
				streamEngine = new StreamEngine(communicator, this, reportEngineListener);
				if (JRLog.isTrace(5)){
					long l1 = System.currentTimeMillis();
					JRLog.trace(5, (new StringBuilder()).append(name()).append(" new streamEngine()!!!").append(" at:").
							append(new Timestamp(l1)).append(", streamEngine is: ").append(streamEngine).toString());
				}    		
				streamEngine.setThreadPriority(this.buildJavaFormulaContainer);
				if (JRLog.isTrace(5)){
					JRLog.trace(5, (new StringBuilder())
							.append(name())
							.append("\tJReportEngine set thread priority to streamEngine: ").append(this.buildJavaFormulaContainer).toString());
				}    		
				streamEngine.I(listeners);
				runReport(true);
				if (JRLog.isTrace(4)) {
					long l2 = System.currentTimeMillis();
					String reportName = name();
					JRLog.trace(4, reportName + ", restart [ELAPSED]: " + new Long(l2 - l).toString() + " ms");    	
				}
			}
		} catch (Throwable throwable) {
			setErrorFlag();
			if(JRLog.isError(1))
		    		JRLog.error(1, throwable);
			if (listeners != null) {
				int nsize = listeners.size();
				for (int i = 0; i < nsize; i++)
					((EngineErrorListener) listeners.elementAt(i)).noteError(Thread.currentThread(), throwable, 1,  "Failed to run report!");
			}
		}
    }

    /**
     * Replaces the report before delegating, with 16 passed as the int argument.
     */
    public void restart(DbBuffer dbbuffer, JetRptReportPanel jetrptreportpanel) {
		this.rptReport = (JetRptReport) jetrptreportpanel;
		restart(dbbuffer, 16);
    }

    public void restart(DbBuffer paramDbBuffer, Group paramGroup,
            JetRptReportPanel paramJetRptReportPanel) {
    }
    
    public void restart(DbBuffer paramDbBuffer, int paramInt) {
    }
    
    @Override
    public Communicator getCommunicator() {
        return (Communicator) communicator;
    }


}
