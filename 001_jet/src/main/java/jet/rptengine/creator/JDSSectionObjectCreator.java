/*
 * Lays out one embedded section object as a subreport inside its parent's layout and returns its
 * pages one at a time. init builds the sub engine, the subreport and a flow layout manager and
 * sorts the section tree into header, detail and footer lists per container. run then fetches the
 * root group and walks groups and records, feeding sections to the layout. When the layout status
 * leaves 0 the walk suspends, recording the pending panel, index and action and pushing the open
 * groups on a stack, and later doLayout calls replay that state through processPendingGroup. The
 * pendingRecords map is shared by the walk and the fetch helpers and holds read-ahead records and
 * groups; finish writes the return values back to the parent.
 */
package jet.rptengine.creator;

import com.mirevo.util.JRLog;

import guitools.toolkit.Unit;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbInteger;
import jet.connect.DbNumber;
import jet.connect.DbValue;
import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.groupengine.LeafGroupList;
import jet.datastream.DSSubReport;
import jet.datastream.JRVisiableResult;
import jet.exception.UserException;
import jet.formula.FormulaQueue;
import jet.formula.JetRptFormula;
import jet.formula.ParamDesc;
import jet.log.JRLoggingUtil;
import jet.report.JRObjectTemplate;
import jet.report.JetRptBreakContainer;
import jet.report.JetRptColumn;
import jet.report.JetRptDBField;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptFooterPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptHeaderPanel;
import jet.report.JetRptPageBreaker;
import jet.report.JetRptPageEnd;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptPageStart;
import jet.report.JetRptQueryComponent;
import jet.report.JetRptSection;
import jet.report.JetRptSectionColumnInfo;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPageFooter;
import jet.report.JetRptSectionPageHeader;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptSubReturnValue;
import jet.reportset.JetRptReport;
import jet.rptengine.EngineListener;
import jet.rptengine.EngineListenerTool;
import jet.rptengine.JCommunicator;
import jet.rptengine.JDSSubReport;
import jet.rptengine.JReportEngine;
import jet.rptengine.JSubReportEngine;
import jet.rptengine.SynRecord;
import jet.rptengine.fakeObj.FakeRecord;
import jet.rptengine.layoutManager.JSectionObjectFLM;
import jet.rptengine.layoutManager.JSectionObjectHorizonFLM;
import jet.rptengine.layoutManager.LayoutManager;
import jet.rptengine.layoutManager.SubReportBodyLayoutManager;
import jet.rptservice.api.exception.JRScheduleException;
import jet.util.ThreadErrorListener;
import jet.util.TreeIterater;

import timer.Clocker;

/**
 * Creator for a single section object; the env, layoutManager, stateCode and bStopping fields it
 * reads and writes are inherited from ContainerCreator.
 */
public class JDSSectionObjectCreator extends ContainerCreator {

    /**
     * Taken from the main engine in init; supplies the per-branch buffers and the sub index,
     * registers page-count slots and receives fault and finish notices.
     */
    JCommunicator jCommunicator;
    private JReportEngine mainEngine;
    JSubReportEngine subEngine;
    /**
     * Read from the section object in init; true selects the horizontal layout manager, false the
     * vertical one.
     */
    private boolean horizontal;
    
    /**
     * Cursor over the buffer of the branch in use; run sets it from the sub root index and
     * switchDataStream replaces it when the branch changes.
     */
    private JDbBufferCursor dbBuffer;
    /**
     * Set only when sortByServer is false; addRecordToCursor, createRecord and the root record in
     * run append new records through it.
     */
    private JDbBufferWriteAbleCursor writeCursor;
    
    private Vector         listeners;
    
    /**
     * Decided in run: false when the root group's own buffer is missing or differs from the
     * communicator's buffer, in which case fetched records are copied into writeCursor before
     * layout.
     */
    boolean sortByServer = false;
    
    /**
     * Holds the engine id when tracing is on and is printed by toString; moveTrailingPageMarks
     * also uses this field as its loop counter, which changes it during collectSections.
     */
    int lastIndex;
    long traceStartTime;
    long elapsedBase;
    
    private JDSSubReport subReport = null;
    private JetRptSectionObject sectionObject = null;
    /**
     * Sub index the communicator gives for the runtime id; -1 turns on noSubRoot, so the section
     * is laid out once with no data.
     */
    private int subRootIdx;
    private LayoutManager parentLayout = null;
	private JSectionObjectFLM layout = null;
	private JSectionObjectHorizonFLM horizonFlm = null;
	/**
	 * Environment of the enclosing creator; env is a child of it, and page panels are pushed on
	 * and popped from this parent.
	 */
	private ExecuteEnv parentEnv;
	/**
	 * Logging NDC taken at construction; run restores it when the current NDC differs.
	 */
	private String savedNdc;
	/**
	 * True only when the constructor pushed the section object's page panel; finish pops it again
	 * and finishPageBreaking is told about it.
	 */
	boolean pagePushed = false;
	
	// current record of the parent layout, return values of the section object are written back into it
    private SynRecord parentRecord;
    
	/**
	 * Top group returned by subEngine.fetch in run; when the fetch returns null, run gives up with
	 * no subreport.
	 */
	private Group rootGroup;
	
    // per-branch record buffers and their convertors
    private JRecord[] branchRecords;
    /**
     * An entry is set only for a writeable cursor of type 1; a null entry makes addRecordToCursor
     * add the record at its own position instead of converting it.
     */
    private RecordConvertor[] branchConvertors;
    
    /**
     * Index of the current leaf group in leafGroupList; addRecordToCursor writes it into cell 0 of
     * each converted record.
     */
    private int cacheIdx;
    private LeafGroupList leafGroupList;
    /**
     * Maps each column reference to its shifted x, or to -1 when its column is hidden;
     * prepareFldToX fills it, and run sets it to null when it is left empty.
     */
    private Hashtable fieldToX = null;
    /**
     * Copied from the parent env; when true, page markers are not collected and detail panels may
     * be cut into blocks.
     */
    private boolean logicPage = false;
    private boolean noSubRoot = false;
    /**
     * Branch indexes below this value, including -1 from a failed lookup, are looked up a second
     * time with the original record model.
     */
    static int branchThreshold = 0;
    
    /**
     * Query index found in run for DHTML output and stamped on each returned page.
     */
    private int gRootIdx = -1;
    /**
     * Copied from a parent SubReportBodyLayoutManager and checked alongside the SuppressEmpty
     * property.
     */
    private boolean suppressEmpty = false;
    
	// sections whose visibility is controlled by formulas
	private Vector tocNodes  = new Vector();
	/**
	 * Groups that are the last child of their parent; while one of them is laid out, the layout's
	 * iterate-last-time flag is turned on.
	 */
	private HashSet currentBlockIndex = new HashSet();
	
    
	/**
	 * Resets the per-run state so the creator can be used again; the layout is detached and
	 * nulled, so init must run before the next layout, while the collected section tables and the
	 * initialized flag are kept.
	 */
	public void clear(){
	    totalPageIdx = 0;
		begRecord = 0;
		subReport = null;
		layout.setCreator(null);
		layout = null;
		layoutManager = null;
		parentLayout = null;
		groupStack.clear();
		pendingRecords.clear();
		tocNodes.removeAllElements();
		currentBlockIndex.clear();
	}
    /**
     * The child env takes the parent's NLS setting. The section's page panel is pushed and a page
     * context started only when the parent engine is not a subreport engine, no page context
     * exists yet and the section has a page; a failure is logged and leaves pagePushed false.
     */
    JDSSectionObjectCreator(JetRptSectionObject sectionObject, ExecuteEnv parentEnv) {
    	this.parentEnv = parentEnv;
        this.env = new ExecuteEnv(this.parentEnv);
        env.setNeedNLS(this.parentEnv.isNeedNLS());
        savedNdc = JRLoggingUtil.getNDC();
            
        if (JRLog.isTrace(5)) 
        {
        	traceStartTime = System.currentTimeMillis();
            lastIndex = this.parentEnv.engine.id;
            
            JRLog.trace(5, 
            			5300011, 
            			new Boolean(this.parentEnv.engine.singleThread));
        }
        
        JetRptSectionPagePanel page = sectionObject.getPage();
        if (!(this.parentEnv.engine instanceof JSubReportEngine) && this.parentEnv.getPageContextSize() == 0 && page != null)
        {
        	try{     			
        		this.parentEnv.pushPagePanel(page);
          		this.parentEnv.startANewPageContext();
           		pagePushed = true;
    		} catch(Exception e) {        
    			if (JRLog.isError(1))
    				JRLog.error(1, e);
    		}
        }
        this.sectionObject = sectionObject;
        logicPage = parentEnv.isLogicPage();
    }

    /**
     * Copies a record into the buffer of a branch and returns that branch's reusable record, so a
     * later call overwrites what an earlier caller got. With a convertor the record is converted,
     * cell 0 gets cacheIdx and it is appended at the end; without one the branch record is added
     * at the source record's position and refreshed. A negative branch maps to slot 0, the only
     * slot when there are no branches.
     */
    private JRecord addRecordToCursor(JRecord record, int branchIdx)throws DSException{
    	
    	if(branchIdx < 0)
    		branchIdx = 0;
    	
    	if(branchConvertors[branchIdx] != null){
			branchConvertors[branchIdx]
				.Refresh(record, branchRecords[branchIdx]);

			((DbInteger) (branchRecords[branchIdx].getCell(0)))
				.set(cacheIdx);
			int i = writeCursor.addRecord(branchRecords[branchIdx]);
			branchRecords[branchIdx].setPosition(i);
			
    	}else{
    		int i = writeCursor.addRecord(branchRecords[branchIdx], record.getPosition());
    		branchRecords[branchIdx].setPosition(i);
    		branchRecords[branchIdx].refresh();
    	}
    	return branchRecords[branchIdx];
    }
    public void setMainEngine(JReportEngine engine){
    	mainEngine = engine;
    }

    /**
     * Wraps the record in a SynRecord only when a main engine is known and the record is not a
     * FakeRecord; otherwise parentRecord keeps its old value.
     */
    public void setParentRecord(JRecord record){
    	if (record != null && mainEngine != null && !(record instanceof FakeRecord))
            parentRecord = new SynRecord(mainEngine, record);

    }
    
    /**
     * Takes the main engine from the parent layout, so it must be called before anything that
     * reads mainEngine; the parent's current record becomes parentRecord under the same FakeRecord
     * rule as setParentRecord.
     */
    public void setParentFLM(LayoutManager flm){
    	this.parentLayout = flm;
    	this.mainEngine = flm.getEngine();
    	JRecord record = flm.getCurrentRecord();
        if (record != null && !(record instanceof FakeRecord))
        	this.parentRecord = new SynRecord(mainEngine, record);
    }
    
    boolean initialized = false;
    private int begRecord = 0;
    
    /**
     * Must run before doLayout can produce output. It gets a recycled subreport for the object
     * type, and when the section is not suppressed for the parent record it builds the sub engine,
     * the layout manager and, on the first call only, the section tables. A suppressed section
     * gets stateCode 0 and a null subreport, so doLayout returns null; exceptions are logged and
     * sent to reportError.
     */
    public final void init(LayoutManager parentLayout) throws JRStopEngineException

    {
    	this.stateCode = 3;
    	running = true;
    	// A new init starts without a pending suspension.
    	if(interrupted)
    		interrupted = false;
    	setParentFLM(parentLayout);

        jCommunicator = this.mainEngine.communicator;
        this.subReport = (JDSSubReport)mainEngine.getRecycler().
                                     recycleADSObject(sectionObject.getObjectType());
        this.subReport.setTemplate(sectionObject);

        this.subReport.setDataContainer(mainEngine, sectionObject);
        
        if (!sectionObject.getSuppressed(subReport, parentRecord))
        { 
	        try
	        {
				// unique runtime name of the section object
	        	JetRptReport rpt = JetRptReport.getReport(sectionObject);
				// The runtime name joins the report alias and the instance name with two
				// underscores, for example alias R1 and instance B1 give R1__B1; it keys both
				// initSectionObject and subIndex.
				String id = rpt.getRuntimeReportAlias() + "__"
						+ sectionObject.getInstName();
				sectionObject.runTimeInstName.set(id);
				subReport.setWidth(sectionObject.iNWidth);
				subReport.setHeight(sectionObject.iNHeight);
	        	subEngine = (JSubReportEngine) jCommunicator.initSectionObject(mainEngine, sectionObject, id);
				subRootIdx = jCommunicator.subIndex(id);
				if (JRLog.isTrace(6)) 
				{
					JRLog.trace(
							6,
							"for BandedObject, BandedObject is:" + sectionObject
									+ ", the instanceName is:"
									+ sectionObject.getInstName()
									+ ", it's subIdx is:" + subRootIdx);
				}
				this.subReport.setSubIdx(subRootIdx);
				env.engine = subEngine;
				// The engine is pre-initialized only on the first init; each init refreshes the
				// sub link from the parent record.
				if (subRootIdx != -1) {
					if(!initialized)
						subEngine.preinitEngine();
					subEngine.refreshSubLink(mainEngine, parentRecord);
				} else
					noSubRoot = true;
	
				// The kind of the parent's current result decides the isVerticalLayout argument:
				// only object types 514 and 517 set it.
				int sectionType = parentLayout.currentResult.getTemplate().getObjectType();
	            boolean isVerticalLayout = sectionType == 514
	                    || sectionType == 517;
				horizontal = sectionObject.horizontal.get();				      
				if(horizontal)
					layout = new JSectionObjectHorizonFLM(parentLayout, subReport, isVerticalLayout, horizontal);
				else
					layout = new JSectionObjectFLM(parentLayout, subReport, isVerticalLayout, horizontal);
				
				layout.setCreator(this);
				layout.setEmbed(parentLayout.isEmbeded());
					
				this.layoutManager = layout;
				
	            // With no sub root the layout is marked empty so no data sections are expected.
	            if (noSubRoot)
	            	layout.setEmpty(0);
	            	
	            if (parentLayout instanceof SubReportBodyLayoutManager){
	            	layout.setParentSubReport(true);
	            	suppressEmpty = parentLayout.isSuppressEmpty();
	            }
	            	
	        	// The tables are built once and kept across inits, because setupBranches later
	        	// changes the branch index stored in these same sections.
	        	if(!initialized){
	        		collectSections(this.sectionObject);
	        	}
	        	
	        	initialized = true;
	        }catch(Exception e){
	        	if(JRLog.isError(1))
	        		JRLog.error(1, e);
	        	reportError(e);
	        }
        }
        else
        {
        	this.stateCode = 0;
            subReport = null;
        }
    }
    
    /**
     * Ends a run: it writes the real total page count, caches the result for page headers and
     * footers, pops the pushed page panel, copies return values to the main report, frees the root
     * group's resources and clears the sub engine. Errors from the page pop and from the clear are
     * only logged.
     */
    public void finish() throws JRStopEngineException{
    	flushPageNumber();
    	stateCode = 0;
        // keep the generated subreport of a page header or page footer for reuse
        if(	(this.sectionObject.getParent() instanceof JetRptSectionPageHeader ||
        	this.sectionObject.getParent() instanceof JetRptSectionPageFooter ) &&
        	sectionObject.cache.get() && subReport!=null && 
         	!this.subEngine.hasSubLink() && 
        	this.subEngine.getDSSubRpt(sectionObject) == null)
        {
     	    // Cached only for a section in a page header or footer with cache on, no sub link and
     	    // nothing cached yet; the copy is marked as one page so doLayout can hand out clones
     	    // later.
     	    DSSubReport cacheSubReport = this.subReport.getCacheDSSubReport();
        	cacheSubReport.setTotalPageNumber(1);
        	subEngine.setDSSubRpt(sectionObject, cacheSubReport);
        }

    	// pop page panel
        try{
			if(pagePushed){
	        	parentEnv.popPagePanel();
			}
        }catch(Exception e){
			if (JRLog.isError(1))
				JRLog.error(1, e);
        }
        
        // set the return values of the section object
        Vector children = this.sectionObject.getChildren();
        int len = children.size();
        
        // Each return value reads the sub parameter of the upper-cased name, or else the sub
        // engine's return value at subRootIdx, and writes it to the main parameter of that name,
        // or else to the parent record's cell, which is then updated.
        for (int i = 0; i < len; ++i)
        {
            Object obj = children.elementAt(i);
            
            if (obj instanceof JetRptSubReturnValue)
            {
            	JetRptSubReturnValue rValue = (JetRptSubReturnValue)obj;
            	DbValue value = null;
            	String upName = rValue.sNSubColumn.toUpperCase();
            	ParamDesc sParam = subEngine.getParameter(upName);
                if (sParam != null)
                {
                	value = sParam.getValue();
                }
                else
                {
                    value = subEngine.getReturnValue(upName, subRootIdx);
                }
                
                sParam = this.mainEngine.getParameter(rValue.sNMainColumn);
                
                // A suppressed or empty section has a null subreport, so the value passed back is
                // set to null.
                if (subReport == null)
                	value.setNull();
                	
                if (sParam != null)
                {
                	sParam.set(value);
                }
                else
                {
                    String m_upName = rValue.sNMainColumn;
                    parentRecord.getCell(m_upName).setValue(value);
                    parentRecord.update(m_upName);
                }
            }
        }
        
        // Group resources are freed only when records were copied into a local cursor.
        if(rootGroup != null && !sortByServer)
        	this.subEngine.freeGroupResource(sectionObject, rootGroup);
        
        try{
	        subEngine.clear();
        }catch(Exception e){
			if (JRLog.isError(1))
				JRLog.error(1, e);
        }
    }
    
    /**
     * Empties and drops both this creator's listener list and the communicator's list.
     */
    public void removeAllListeners(){
    	if (listeners != null) {
            listeners.removeAllElements();
    		listeners = null;
    	}
    	
        if (jCommunicator.listeners != null) {
        	jCommunicator.listeners.removeAllElements();
        	jCommunicator.listeners = null;
        }
    }
    
    private boolean running = true;
    private Clocker pauseClock;
    /**
     * The first call, while running is true, lays out the whole section through run, or returns a
     * clone of a cached page-header or page-footer subreport. Later calls resume a suspended
     * layout, or for logic pages replay the root group from its first record. Each call returns
     * the subreport's next page, stamped with its begin record and total page slot, or null when
     * there is no page.
     */
    public JRVisiableResult doLayout(boolean bStopUnderlay) throws UserException,
    													 DSException,
    													 JRStopEngineException,
    													 JRScheduleException
    {
    	JRLog.indent("JDSSectionObjectCreator");
        if (JRLog.isTrace(5)) 
        	JRLog.trace(5, 5300012);

        long begin = System.currentTimeMillis();

    	if(running)
    	{
        	if(bStopUnderlay && layout != null)
            	layout.setExistUpdateArea(bStopUnderlay);
              	
            // With no subreport updateTotalPages returns at once, so this returns null.
            if (subReport == null)
            {
                updateTotalPages(subReport);
                return subReport;
            }
                
			// Covers a doLayout that arrives without an earlier init.
			if (!initialized)
				init(parentLayout);    
	    	
			// reuse the cached subreport in page header and page footer
			if (sectionObject.cache.get() && 
				(this.sectionObject.getParent() instanceof JetRptSectionPageHeader ||
				 this.sectionObject.getParent() instanceof JetRptSectionPageFooter ) && (!subEngine.hasSubLink())){
				JetRptSectionObject cacheKey = sectionObject;
	            DSSubReport cachedSubReport = subEngine.getDSSubRpt(cacheKey);
	            
	            if (cachedSubReport != null) {
	            	// The cached subreport is handed out as a clone, so several pages can share
	            	// it; stateCode 0 marks this creator as done.
	            	DSSubReport copySubReport = (DSSubReport)cachedSubReport.clone();
	            	stateCode = 0;
	            	return copySubReport;
	            }            	
			}	

			this.run();
    	}
    	else
    	{
    		// Resume path: the layout is resumed, with true when its status is 2, and the saved
    		// work continues only if the status is back to 0.
    		if(!logicPage){
        	
		    	if(layout.getLayoutStatus() == 2)
				{
		    		layout.resume(true);
				}
				else
					layout.resume(false);
	    		try{
	    			if(layout.getLayoutStatus() == 0)
				{
					// ACTION_SETTLE means only page breaking was left, so finish runs once
					// finishPageBreaking leaves status 0; any other action replays the suspended
					// panel.
					if(pendingAction != this.ACTION_SETTLE)
					{	
						processPendingGroup();
					}
					else
					{
							layout.finishPageBreaking(pagePushed);
							if(layout.getLayoutStatus() == 0)
							{
								finish();
							}
						}
					}
		        }catch(DSException e){
		        	if(JRLog.isError(1))
		        		JRLog.error(1, e);
		        	reportError(e);
		        }
    		}
	    	else{
	    		// Logic-page path: the root cursor is set back to 0 and the root record, taken
	    		// from the section object's branch when branched, is laid out again from the
	    		// start.
	    		try{
	    			JRecord record = null;
					if (rootGroup != null) {						
						rootGroup.setCursor(0);
						int idx = -1;
						if(branched)
							idx = findBranchIdx(headerSections, sectionObject);
						record = fetchBranchRecord(rootGroup, idx);
					}
	    			addGroupEntries(rootGroup, record, false);
	    		}catch(DSException e){
		        	if(JRLog.isError(1))
		        		JRLog.error(1, e);
		        	reportError(e);    			
	    		}
	    	}
    	}
    	
    	// Every later call takes the resume path.
    	running = false;

    	DSSubReport subreport_nextpage = null;
    	if (subReport == null) {
    		return null;
    	}
        
    	// With layout status 2 no page is taken from the subreport this time.
    	if (layout.getLayoutStatus() != 2) 
    		subreport_nextpage = subReport.nextPage();
    	     
        if (JRLog.isTrace(5)) 
        {                   
            JRLog.trace(5,
                    5300015,
                    new Object[]{
                        subreport_nextpage,
                        new Integer(stateCode)
                    });
        }
    	
    	// On the subreport's first page, the communicator's current page number becomes the start
    	// page.
    	if (subreport_nextpage != null)
    	{
			// begin pageNum of subreport
    		if (subreport_nextpage.getPageNum() == 1) 
    			subReport.setStartPage(jCommunicator.getCurPage().getPageNum());
	
			// DHTML
			if (gRootIdx != -1) {
				subreport_nextpage.setGRootIdx(gRootIdx);
			}
    	}
    	
        if (JRLog.isTrace(6)) 
        {
        	long end = System.currentTimeMillis();
                    
            JRLog.trace(6, 
            			6300008, 
                        new Object[]{this.getTemplate(),
                                     new Long(end-begin)});
        }
            
        
    	JRLog.deIndent("JDSSectionObjectCreator");
		
		// update visibility of section object for security
		if(!isPublic())
			this.env.getReportCreator().updateSecurity(this);
		// the layout manager broke because of security, so the page is dropped
		if(subreport_nextpage != null && layout.isBreakForPublicPage()){
			subreport_nextpage = null;
			layout.restoreBreakForPublicPage();
			subReport.getCurPage().setFirstPart(true);
		}else if (subreport_nextpage != null)
		{
			updateTotalPages(subreport_nextpage);

			subreport_nextpage.setBegRecord(begRecord);
		}
		
		return subreport_nextpage;
    }

	/**
	 * Returns the branch index of the first section in the list stored for the key, falling back
	 * to the section object's own list; it returns -1 when there are no branches or the list holds
	 * no JetRptSection.
	 */
	private int findBranchIdx(Hashtable siblings, Object key){
		int idx = -1;
		if(branched){
			// find branchIdx for the group
			Vector ranches = (Vector) siblings.get(key);
			if(ranches == null)
				ranches = (Vector) siblings.get(this.sectionObject);
			int size = ranches.size();
			Object obj = null;
			for(int i = 0; i < size; i++){
				obj = ranches.elementAt(i);
				if(obj instanceof JetRptSection){
					idx = ((JetRptSection)obj).getBranchIdx();
					break;
				}
			}
		}
		return idx;
	}
	
    /**
     * Only raises bStopping; the layout loops test it between sections and records and break out.
     */
    public void stop()
    {
        this.bStopping = true;
		if (JRLog.isTrace(5)) 
		{
			long current = System.currentTimeMillis();
			
			Timestamp ts = new Timestamp(current);
			
			JRLog.trace(
					5,
					5300017, 
					new Object[] { this.toString(),
								   ts,
									new Long(current - elapsedBase) });
		}
    }
	
	/**
	 * Called for ACTION_HEADER: it lays out the panel's header sections from index 0.
	 */
	private final void processGroupFooter(JetRptGroupPanel groupPanel, JRecord data)throws UserException, DSException,
																							 JRStopEngineException,
																							 JRScheduleException{		
		addPanelRecords(groupPanel, data);
	}
	
	/**
	 * Makes the group current and lays out its footer sections. When a sub root exists and the
	 * group has global F, the current record is moved to its branch's data stream and refreshed
	 * first; the footer is then laid out with the engine's current record.
	 */
	public final void addGrpFooters(Group group, JetRptGroupPanel groupPanel)throws UserException, DSException,
																   						 JRStopEngineException,
																   						 JRScheduleException{
		//refresh Group
	    this.subEngine.setCurrentGroup(group);
	    JRecord iRecord;
        if (!noSubRoot && group.hasGlobalF())	{
        	iRecord = this.subEngine.getCurrentRecord();
        	
        	int idx = -1;
        	if(branched){
				try {
					idx = this.parallelBuffer.getIndexByRM(iRecord.getRecordModel());
					// A lookup below branchThreshold, such as -1 for an unknown model, is tried
					// again with the original record model.
					if (idx < branchThreshold)
						idx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(iRecord.getRecordModel()));
				} catch (Exception e) {
					if (JRLog.isError(1))
						JRLog.error(1, e);
				}
	    		if(idx >= branchThreshold){
		    		if(idx != this.currentBranch){
		    			switchDataStream(idx);
		    		}else
		    			setDataStream(idx);
	    		}
        	}

	    	if (!sortByServer) {
        		iRecord.getRecordModel();
        		iRecord.refresh(false);
       		}else
       			iRecord.refresh(false);        		
        }
        
        iRecord = this.subEngine.getCurrentRecord();
      
        afterGroupPanel(groupPanel, iRecord);
                
	}
	
	/**
	 * Moves to the record's branch stream, copies the record into writeCursor when asked and
	 * records are not sorted by server, makes it current and lays out the detail sections from
	 * start to end. The copy is what becomes current, so formulas read from the local buffer.
	 */
	private final void refreshRecord(JRecord record, JetRptGroupPanel groupPanel, boolean refresh, int start, int end)throws UserException, DSException,
			 JRStopEngineException,
			 JRScheduleException{
		int idx = -1;
		if(branched){
			try {
				idx = this.parallelBuffer
					.getIndexByRM(record.getRecordModel());
			if (idx < branchThreshold)
				idx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(record.getRecordModel()));
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
			}

			// The stream is fully switched only when the branch changes; for the same branch only
			// the layout is told.
			if(idx != -1){
	    		if(idx != this.currentBranch){
	    			switchDataStream(idx);
	    		}else
	    			setDataStream(idx);
			}
		}
			if (refresh && !sortByServer)
				record = addRecordToCursor(record, idx);
		subEngine.setCurrentRecord(record);
		addSectionsToStream(groupPanel, record, start, end);		
	}

    /**
     * Full branch switch: the layout's stream, dbBuffer, leafGroupList, writeCursor (only when not
     * sorted by server) and the layout formulas are all rebound to the branch's buffer.
     */
    private void switchDataStream(int idx)
    {	
   		currentBranch = idx;
    	layout.setCurDataStream(idx, subEngine);
    	dbBuffer = jCommunicator.getDbBuffer(idx, subEngine);
    	leafGroupList = (LeafGroupList)dbBuffer.getRecordModel().getGroupable();
    	if(!sortByServer)
    		writeCursor = (JDbBufferWriteAbleCursor)dbBuffer;

    	layout.initFormulas(dbBuffer);
    }
    
    /**
     * Light switch for the branch already in use; it only tells the layout and does not rebind the
     * buffers.
     */
    private void setDataStream(int idx){
    	layout.setCurDataStream(idx, subEngine);
    }
    
    /**
     * Starts at -1 so the first branch seen always causes a full switch.
     */
    int currentBranch = -1;
    private boolean interrupted = false;
    /**
     * Groups whose walk was interrupted. Inner walks push first as the recursion unwinds, so the
     * top is the outermost group; resuming pops it, and its detail loop pops the next one.
     */
    Stack groupStack = new Stack();
    /**
     * Keyed by group and holding a read-ahead record, the next group (without branches) or a list
     * of sibling groups (with branches); filled by fetchBranchRecord and cacheGroup, used by
     * addGroupEntries.
     */
    private HashMap pendingRecords = new HashMap();
    /**
     * Position in the sectionKinds list where each stacked group stopped; a null group is stored
     * under fakeGroupKey.
     */
    private HashMap groupIndex  = new HashMap();
    private JetRptGroupPanel pendingPanel;
    private int pendingAction = -1;
    private int pendingIdx = -1;
    private int pendingFault = -1;
    /**
     * Detail-list index to restart from for each interrupted group, or fakeGroupKey for a null
     * group.
     */
    private Hashtable resumeIndex = new Hashtable();
    /**
     * Start value that tells addSectionsForPanel to do nothing; it is used when
     * afterAddReportHeader suspends, so resuming does not add the report header again.
     */
    private static int SKIP_MARKER = 1000;
    
    /**
     * Values in the sectionKinds lists and in pendingAction; ACTION_SETTLE is only a pending
     * action and means only page breaking is left.
     */
    private final static int ACTION_HEADER = -1;
    private final static int ACTION_DETAIL = 0;
    private final static int ACTION_FOOTER = 1;
    private final static int ACTION_SETTLE = -2;
    
    /**
     * Records what to redo when the layout resumes and sets interrupted, which makes every active
     * loop and recursion level break out. With a null panel and index -1 it finishes page breaking
     * at once and either finishes or leaves ACTION_SETTLE.
     */
    private void suspend(JetRptGroupPanel groupPanel, int idx, int action, int fault){
        interrupted = true;
        pendingPanel = groupPanel;
        pendingAction = action;
        pendingIdx = idx;
        pendingFault = fault;
        if(JRLog.isTrace(6))
        	JRLog.trace(6, 6300009, groupPanel);
        try {
			if(groupPanel == null && idx == -1){
				layout.finishPageBreaking(pagePushed);
				if(layout.getLayoutStatus() == 0)
				{
					finish();
				}else
					pendingAction = ACTION_SETTLE;
			}			
		} catch (Exception e) {
        	if(JRLog.isError(1))
        		JRLog.error(1, e);
        	reportError(e);
		}
    }
    private String fakeGroupKey = "FakeG";
    /**
     * Called as each recursion level unwinds after an interrupt; the saved index tells
     * addGroupEntries where to resume.
     */
    private void pushGroup(Group group, int idx){
    	groupStack.push(group);
        if(JRLog.isTrace(6))
        	JRLog.trace(6, 6300010, new Object[]{group , new Integer(idx)});
        if(group != null)
        	groupIndex.put(group, new Integer(idx));
        else
        	groupIndex.put(fakeGroupKey, new Integer(idx));
    }
    
    /**
     * Replays the suspended work with the engine's current record: headers or details restart at
     * the saved index, and a finished footer also closes the group and drops its dirty info as
     * addGroupEntries does. If nothing interrupts again, the pending state is cleared, the stacked
     * groups are resumed, and page breaking is finished, leaving ACTION_SETTLE when the layout is
     * still not at status 0.
     */
    private void processPendingGroup()throws UserException, DSException, JRStopEngineException, JRScheduleException{
    	interrupted = false;
    	JRecord record = subEngine.getCurrentRecord();
        if(JRLog.isTrace(6))
        	JRLog.trace(6, 6300011, new Object[]{new Integer(pendingAction), pendingPanel, new Integer(pendingIdx), subEngine.getCurrentGroup()});		
    	switch(pendingAction){
    	case ACTION_HEADER:
    		addSectionsForPanel(pendingPanel, record, pendingIdx);
    		break;
    	case ACTION_FOOTER:
    		processFooterSections(pendingPanel, record, pendingIdx);
    		if(layout.getLayoutStatus() == 0){
    			if(pendingPanel instanceof JetRptGroupPanel){
    				layout.addGroupEnd(pendingPanel, subEngine.getCurrentGroup());
    			}
   				if(!noSubRoot)
   					jCommunicator.removeDirtyInfo(subEngine.getCurrentGroup().getGroupByName());
    		}
    		break;
    	case ACTION_DETAIL:
    		addSectionsToStream(pendingPanel, record, pendingIdx, pendingFault);
    		break;
    	}
    	if(!interrupted){
    		pendingPanel = null;
    		pendingIdx = -1;
    		pendingAction = -1;
    	}
    	if(!interrupted && groupStack.size() != 0)
			addGroupEntries(null, null, true);		
		if(!interrupted){
			layout.finishPageBreaking(pagePushed);
			if(layout.getLayoutStatus() == 0){
				finish();
			}else
				pendingAction = ACTION_SETTLE;
		}
    	
    }
    /**
     * Walks the group panel's sectionKinds in order: headers, then details (records or subgroups),
     * then footers, recursing into subgroups. When resuming from the stack it pops a group and
     * starts at its saved kind index. For example, with kinds HEADER, DETAIL, FOOTER, a stop
     * inside FOOTER saves 2 and resume starts at 3, because processPendingGroup already finished
     * that footer; a stop inside DETAIL restarts DETAIL itself.
     */
    private void addGroupEntries(Group group, JRecord record, boolean fromStack) throws UserException, DSException,
			 												   			     			  JRStopEngineException,
			 												   			     			  JRScheduleException{

		JetRptGroupPanel groupPanel = null;
    	int start = 0;
    	if(fromStack){
    		if(!groupStack.empty())
    			group = (Group)groupStack.pop();
    		record = subEngine.getCurrentRecord();
    		if(group!= null)
    			start = ((Integer)groupIndex.get(group)).intValue();
    		else
    			start = ((Integer)groupIndex.get(fakeGroupKey)).intValue();
    	}
    	// The panel comes from the group's model; a null group, or a panel with no kinds list,
    	// falls back to the section object's own lists.
    	if(group != null)
    		groupPanel = (JetRptGroupPanel) group.getGroupModel().getModelCreater();
    	Vector secKinds = (Vector) (groupPanel != null ? sectionKinds.get(groupPanel) : sectionKinds.get(this.sectionObject));
    	Vector secs = null;
    	if(secKinds == null){
    		secKinds = (Vector) sectionKinds.get(this.sectionObject);
    		groupPanel = null;
    	}
  		
    	if(fromStack){
    		int type = ((Integer)secKinds.elementAt(start)).intValue();
    		if(type == ACTION_HEADER || type == ACTION_FOOTER || noSubRoot)
	    		start++;
    	}
    	    
		for(int i = start; i < secKinds.size(); i++){
			int action = ((Integer)secKinds.elementAt(i)).intValue();
			switch(action){
				// The group is opened in the layout before its header sections, and the
				// iterate-last-time flag holds only for groups in currentBlockIndex and is cleared
				// afterwards.
				case ACTION_HEADER:
					subEngine.setCurrentGroup(group);
				
					if(groupPanel instanceof JetRptGroupPanel)
						layout.addGroup(groupPanel, group, record);

					this.layout.setCurSecIterateLastTime(isIterateLastTime() && currentBlockIndex.contains(group));
	        		
					processGroupFooter(groupPanel, record);        	
	        	
					this.layout.setCurSecIterateLastTime(false);
	        		
					break;
				case ACTION_DETAIL:
				{
			        secs =  (Vector) (groupPanel != null ? detailSections.get(groupPanel) : detailSections.get(this.sectionObject));
	        				
					subEngine.setCurrentGroup(group);
					int resumeStart = 0;
					
					// resume from the detail where the layout was interrupted
					if(fromStack){
	        			if(resumeIndex != null){
							Integer in = null;
							if(group != null)
								in = (Integer)resumeIndex.get(group);
							else
								in = (Integer)resumeIndex.get(fakeGroupKey);						
							if(in != null){
								resumeStart = in.intValue();
								resumeIndex.remove(group);
							}
	        			}
					}
	        	
					int iLen = secs.size();
					for (int j = resumeStart; j < iLen; ++j)
					{
						Object obj = secs.elementAt(j);
		            
						int blockIndex = 0;
						int blockSize = -1;
						
						// On logic pages a panel can be cut into blocks, with index and size read
						// from properties that may be bound to record columns. With 10 records and
						// a block size of 4 the total is 10/4+1 = 3 blocks, set once; a block
						// index of 5 passes the end (10 <= 20) and becomes 10/4 = 2, the last
						// block.
						if(logicPage)
						{
							if(obj instanceof JetRptGroupPanel)
							{
								blockIndex = resolveNumber(
										record, 
										((JetRptGroupPanel) obj).currentBlockIndex);
								
								blockSize = resolveNumber(
										record, 
										((JetRptGroupPanel)obj).itemsPerBlock);
									
							}
							else if(obj instanceof JetRptDetailPanel)
							{
								blockIndex = resolveNumber(
										record, 
										((JetRptDetailPanel)obj).currentBlockIndex);
									
								blockSize = resolveNumber(
										record, 
										((JetRptDetailPanel)obj).itemsPerBlock);
							}
						
							if(blockSize > 0){
								group.waitWholeReady();
								int groupSize = group.size();
								if(subReport.getTotalBlockNum() == -1){
									if(groupSize % blockSize == 0)
										subReport.setTotalBlockNum(groupSize / blockSize);
									else
										subReport.setTotalBlockNum(groupSize / blockSize + 1);
									if(subReport.getTotalBlockNum() != -1)
										subReport.setBlockedInstName(((JetObject)obj).getInstName());
								}
								if(groupSize <= blockIndex * blockSize){
									if(groupSize % blockSize == 0)
										blockIndex = groupSize / blockSize - 1;
									else
										blockIndex = groupSize / blockSize;
								}
							}
						
						}					
						
						// The cursor jumps to the block's first record, for example block 2 of
						// size 4 starts at record 8; the read-ahead records no longer fit and are
						// dropped.
						if(blockIndex > 0 && blockSize > 0){
							pendingRecords.clear();
							group.setCursor(blockIndex * blockSize);
						}

						// Page markers are not handled on their own here; they are laid out as
						// part of a detail span.
						if (!(obj instanceof JetRptGroupPanel))
						{
							if (!(obj instanceof JetRptDetailPanel))
								continue;
							// With no sub root the details are laid out once with the current
							// record and the detail loop ends.
							if (noSubRoot) {
								refreshRecord(subEngine.getCurrentRecord(), groupPanel, false, -1, -1);
								break;
							}
							boolean fromPending = false;
							int branchIdx = ((JetRptDetailPanel) obj).getBranchIdx();
							// range of the detail sections laid out with each record
							int first = j;
							// The span grows over following details, which must share the branch
							// when branched, and over page markers, and back over leading page
							// markers. For PageStart, D1, D2, Group with j at D1, the span is 0 to
							// 2; all three are laid out for each record, then j moves past D2.
							int last;
							if (branched) {
								for (last = j; last + 1 < iLen; last++) {
									Object next = secs.elementAt(last + 1);
									if ((!(next instanceof JetRptDetailPanel)
											|| ((JetRptDetailPanel) next).getBranchIdx() != branchIdx)
											&& !(next instanceof JetRptPageEnd) && !(next instanceof JetRptPageBreaker)
											&& !(next instanceof JetRptPageStart))
										break;
								}
							} else {
								for (last = j; last + 1 < iLen; last++) {
									Object next = secs.elementAt(last + 1);
									if (!(next instanceof JetRptDetailPanel) && !(next instanceof JetRptPageEnd)
											&& !(next instanceof JetRptPageBreaker)
											&& !(next instanceof JetRptPageStart))
										break;
								}
							}
							for (; first - 1 >= 0; first--) {
								Object prev = secs.elementAt(first - 1);
								if (!(prev instanceof JetRptPageEnd) && !(prev instanceof JetRptPageBreaker)
										&& !(prev instanceof JetRptPageStart))
									break;
							}
							
							Group origGroup = group;
							// A detail bound to another branch uses the group's sibling on that
							// branch and is skipped when there is none.
							if (branchIdx != -1 && group.getBranchIdx() != branchIdx) {
								group = group.fetchSibling(branchIdx);
								if (group == null || group.getBranchIdx() != branchIdx) {
									group = origGroup;
									continue;
								}
								subEngine.setCurrentGroup(group);
							}
							
							// A group that does not hold records follows its pendingRecords chain,
							// through groups or the heads of sibling lists, to a read-ahead record
							// and lays the span out once with it.
							if (group.getGroupType() != 1) {
								Object pending = pendingRecords.get(group);
								while (!(pending instanceof JRecord) && pending != null) {
									if (branched && !((List) pending).isEmpty()) {
										pending = pendingRecords.get(((List) pending).get(0));
										continue;
									}
									pending = pendingRecords.get(pending);
								}
								if (pending != null && pending instanceof JRecord)
									refreshRecord((JRecord) pending, groupPanel, false, first, last);
								continue;
							}
							
							JRecord r = null;
		                    // A record read ahead by fetchBranchRecord is used first, and only if
		                    // it belongs to this detail's branch; it is already in the cursor, so
		                    // it is not copied again.
		                    if(blockIndex <= 0){
								r = (JRecord) pendingRecords.get(group);
								boolean gos = true;
								if(branched && r != null){
									try {
										gos = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(r.getRecordModel())) == branchIdx;
									} catch (Exception e) {
										if (JRLog.isError(1))
											JRLog.error(1, e);
									}
								}
								
								if(r != null && gos){
									pendingRecords.remove(group);
									fromPending = true;
								}else
									r = group.fetchRecord();
							}
							else
								r = group.fetchRecord();

	                        // Registers the group in the branch's leaf list and sets cacheIdx,
	                        // reusing the last slot when this group is already last.
	                        if(!sortByServer && branchIdx != -1){
 			        			switchDataStream(branchIdx);
 			        			Vector vtr = leafGroupList.getLeafGroups();
 			        			cacheIdx = vtr.size();
 			        			if(!vtr.isEmpty() && vtr.lastElement() == group)
 			        				cacheIdx = vtr.size() - 1;
 			        			else
 			        				vtr.addElement(group);
	    					}

                            if(r != null){
    	                        // Records are laid out until a stop, an interrupt, the end of the
    	                        // group or the end of the block; a block size of -1 means no
    	                        // limit, while a size of 4 stops after four records.
    	                        do{
    	                        	if(isIterateLastTime() && currentBlockIndex.contains(group) && r.getRecordIndex() == group.getRecordIndexs().lastElement())
    	                        		this.layout.setCurSecIterateLastTime(true);

    				            	refreshRecord(r, groupPanel, !fromPending, first, last);
    				            	
    				            	this.layout.setCurSecIterateLastTime(false);
    				            	
    				            	fromPending = false;
                    			
    				                if(blockSize > 0)
    					        		blockSize--;
    	                        }while(!bStopping && !interrupted && (r = group.fetchRecord()) != null && (blockSize < 0 || blockSize > 0));
                            }

				            // The span is skipped only on a normal exit; after an interrupt j
				            // stays so that resumeIndex points at the span's first detail.
				            if(j < last && !bStopping && !interrupted)
				            	j = last;
						}
						else{
							// Subgroup panel: for a branch, the sibling group on that branch is
							// used, and the panel is skipped when there is none.
							Group origGroup = group; 
							int branchIdx = -1;
				            if (this.branched)
				            {
				            	branchIdx = findBranchIdx(headerSections, obj);
				            	if (branchIdx !=-1 && branchIdx != group.getBranchIdx())
				            	{           		
				            		group = group.fetchSibling(branchIdx);  	
				            	}
						  		if(group==null)
						    	{
						    		group = origGroup;
						    		continue;
			   	            	}

				            }
				            
				            // process the groups waiting on the stack first
            				if(fromStack && !groupStack.empty()){
                                addGroupEntries(null, null, true);
                                
                                if(bStopping || interrupted)
                                	break;
            				}

           					// The first subgroup may already have been read ahead: it is taken
           					// from the sibling list when branched, or from pendingRecords as a
           					// Group otherwise.
           					if(blockIndex <= 0)
	         				{
               					Group bGroup = null;
		        				if(branched)
		        				 	bGroup = takeNextGroup(group);
		        				else{
		        					Object readAhead = pendingRecords.get(group);
		        					if(readAhead != null && readAhead instanceof Group)
		        						bGroup = (Group)readAhead;
		        				}
		        				JRecord r = record;
		        				// A branched subgroup gets its own first record, or a new empty
		        				// record when it has none.
		        				if(bGroup != null && (branchIdx == -1 || branchIdx == bGroup.getBranchIdx() || group == origGroup))
		        				{
		        					if(!branched){
			        					pendingRecords.remove(group);
		        					}else{
		    	   						r = this.fetchBranchRecord(bGroup, branchIdx);
		    	   						switchDataStream(branchIdx);
		    	   						if(r == null){
			    	   						r = createRecord();
		    	   						}
		        					}
		        					// Marks the subgroup as the last child when its number plus
		        					// one equals the parent's size.
		        					if(bGroup.groupNumber() + 1 == group.size())
		        						currentBlockIndex.add(bGroup);
		        					addGroupEntries(bGroup, r, false);
		        					if(bStopping || interrupted)
                                    	break;
		        				}
		        	
		        				if(blockSize > 0)
		        					blockSize--;
	         				}
	         	
			    			// the following groups
			    			Group nextGroup = null;
							if(branched)
								nextGroup = takeNextGroup(group);
							else
								nextGroup = group.fetchGroup();
							// Remaining subgroups are walked until the end marker (type 2), a
							// stop, an interrupt or an empty block.
							while(!bStopping && !interrupted && nextGroup != null && nextGroup.getGroupType() != 2 && blockSize != 0){
								JRecord r = this.fetchBranchRecord(nextGroup, branchIdx);
								if(branched){
									switchDataStream(branchIdx);
									if(r == null)
									{
										r = createRecord();
									}
								}
								if(nextGroup.groupNumber() + 1 == group.size())
									currentBlockIndex.add(nextGroup);
								addGroupEntries(nextGroup, r, false);
								if(blockSize > 0)
									blockSize--;
								if(bStopping || interrupted)
									break;
								if(branched)
									nextGroup = takeNextGroup(group);
								else
									nextGroup = group.fetchGroup();
							}
						}
						// On an interrupt the detail index is kept so resume restarts at this
						// panel.
						if(bStopping || interrupted){
		                    if(interrupted){
		                    	if(group == null){
		                       		resumeIndex.put(fakeGroupKey, new Integer(j));
		                    	}else{	                            
									resumeIndex.put(group, new Integer(j));
		                    	}
							}
	                    	break;
						}
					}
					
					break;
				}
				// The footer's iterate-last-time flag follows the header's rule; when the layout
				// is at status 0 afterwards, the group is closed and its dirty info removed.
				case ACTION_FOOTER:
					this.layout.setCurSecIterateLastTime(isIterateLastTime() && currentBlockIndex.contains(group));

					addGrpFooters(group, groupPanel);

					this.layout.setCurSecIterateLastTime(false);

		    		if(layout.getLayoutStatus() == 0){
		    			if(groupPanel instanceof JetRptGroupPanel){
		    				layout.addGroupEnd(groupPanel, group);
		    			}
		   				if(!noSubRoot)	        					
		   					jCommunicator.removeDirtyInfo(group.getGroupByName());
		    		}
	        	
					break;
				default:
					break;
			}
			// On an interrupt every recursion level pushes its group and kind index as it unwinds.
			if(bStopping )
				break;
			if(interrupted){
				pushGroup(group, i);
				break;
			}
		}
    }
    
    private void addPanelRecords(JetRptGroupPanel groupPanel, JRecord record) throws UserException, DSException,
			 JRStopEngineException,
			 JRScheduleException{
        addSectionsForPanel(groupPanel, record, 0);
	}
    
    /**
     * Lays out the header sections of a panel, or of the report when the panel is null, from
     * start. Index 0 begins with beforeAddReportHeader for the report or a security check for a
     * group. The status is checked before each element, after each page marker and at the end; it
     * suspends with the index to retry, or with the next index once a marker has been applied.
     */
    private void addSectionsForPanel(JetRptGroupPanel groupPanel, JRecord record, int start) throws UserException, DSException,
	 																JRStopEngineException,
	 																JRScheduleException{
  
		// Set when afterAddReportHeader suspended; the header was already laid out.
		if(start == this.SKIP_MARKER)
			return;

		int idx = -1;
		if(branched){
			try {
				// Unlike the other lookups, this one tries the original record model first and the
				// record's own model only below branchThreshold.
				idx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(record.getRecordModel()));
				if(idx < branchThreshold)
					idx = this.parallelBuffer.getIndexByRM(record.getRecordModel());
			} catch (Exception e) {
				if (JRLog.isError(1))
					JRLog.error(1, e);
			}
			if(idx != -1){
				if(idx != currentBranch){
	    			switchDataStream(idx);
	    		}else
	    			setDataStream(idx);
			}
		}
		
        this.layout.setRecord(record);
        Object obj = null;
        Vector panels;
        if (groupPanel != null)
        	panels = (Vector) headerSections.get(groupPanel);
        else
        	panels = (Vector) headerSections.get(this.sectionObject);
        int jLen = panels.size();
             
        
        if(start < 0)
        	start = 0;
        if(groupPanel == null && start == 0)
        	this.layout.beforeAddReportHeader();
        else if(start == 0)
        	this.layout.security(groupPanel, true);
			    
        for (int j = start; j < jLen && !bStopping; ++j)
        {
        	
        	if(layout.getLayoutStatus() != 0){
        		suspend(groupPanel, j, ACTION_HEADER, -1);
        		return ;
			}
        	idx = currentBranch;
       
			obj = panels.elementAt(j);
        		
			
			if (!(obj instanceof JetRptSection)){
				handlePageMarker(obj);
 		        if (bStopping)
		            break;
 		        if (layout.getLayoutStatus() != 0){
 		      	   suspend(groupPanel, j + 1, ACTION_HEADER, -1);
 		      	   return ;
 		         }
            } else {				   	
            	JetRptHeaderPanel pb = (JetRptHeaderPanel)obj;
							
    		    int branchIdx = pb.getBranchIdx();	            		
				// A header bound to another branch gets that branch's first record from the
				// current group, or a new empty one, and the layout switches to it.
				if(branchIdx != -1){
    				if(idx != branchIdx){
    					Group group = this.subEngine.getCurrentGroup();
					    JRecord r = null;
					   	r = this.fetchBranchRecord(group, branchIdx);
					   	switchDataStream(branchIdx);

    					if(r == null)
    						r = createRecord();
        				this.layout.setRecord(r);

    				}else
    					setDataStream(branchIdx);
	            }
	            
				// With branches, any exception other than the three engine types is printed and
				// the loop goes on with the next section.
				if(branched){
					try {
						if (groupPanel == null) {
							this.layout.addReportHeader(pb);
						}else
							this.layout.addSectionToStreamOut(pb);
					} catch (Exception e) {
						if (e instanceof JRStopEngineException)
							throw (JRStopEngineException) e;
						if (e instanceof UserException)
							throw (UserException) e;
						if (e instanceof DSException)
							throw (DSException) e;
						e.printStackTrace();
					}
				}else if (groupPanel == null) {
					this.layout.addReportHeader(pb);
				}else
					this.layout.addSectionToStreamOut(pb);
    		}
        }
        
        if(!interrupted){
           	 if(layout.getLayoutStatus() != 0){
           	 	suspend(groupPanel, jLen, ACTION_HEADER, -1);
           	 	return ;
           	 }
        }
        	
        // afterAddReportHeader runs only for the report level and only once everything was added;
        // if it breaks, resume is given SKIP_MARKER.
        if(groupPanel == null && !interrupted){
			this.layout.afterAddReportHeader();
            if(layout.getLayoutStatus() != 0){
            	suspend(null, SKIP_MARKER, ACTION_HEADER, -1);
            }
        }
	}

    /**
     * Applies a page marker to the layout and the parent env: a start pushes its page panel, an
     * end pops it, and a breaker only tells the layout. Inside a sub-report engine all markers are
     * ignored.
     */
    private void handlePageMarker(Object obj) throws UserException, DSException, JRStopEngineException,
                    								 JRScheduleException{
    	if(parentEnv.engine instanceof JSubReportEngine)
    		return;
        
            if (obj instanceof JetRptPageStart)
            {
                JetRptPagePanel pagePanel = (JetRptPagePanel)((JetRptPageStart)obj)
									        					.getPagePanel();
                
				// make layout manager know the next section.
                this.layout.setControlObj(pagePanel, false);
                // push page panel into stack.
                this.parentEnv.pushPagePanel(pagePanel);
               
            }
            else if (obj instanceof JetRptPageEnd)
            {
				// make layout manager know the next section.
                this.layout.setControlObj(null, false);
                // pop page panel.
                this.parentEnv.popPagePanel();
            }
            else if (obj instanceof JetRptPageBreaker)
            {
	            // make layout manager know the next section.
			    this.layout.setControlObj(null, true);
            }
    }

    /**
     * Set by collectSections when any detail has underlay; after the last detail of a span the
     * layout then gets detailEnd.
     */
    private boolean releaseDetail = false;
	/**
	 * Lays out the detail sections from start up to and including faultStart, or to the end when
	 * faultStart is negative. With 5 panels and faultStart 2, jLen is 3. When start already equals
	 * jLen only detailEnd and the status check remain, so a resume after the last section still
	 * closes the span.
	 */
	private void addSectionsToStream(JetRptGroupPanel groupPanel, JRecord record, int start, int faultStart)throws UserException, DSException,
	 			 													   	  JRStopEngineException,
	 			 													   	  JRScheduleException{
	            
        this.layout.setRecord(record);
        
        Object obj = null;
        Vector panels;
        if (groupPanel != null)
        	panels = (Vector) detailSections.get(groupPanel);
        else
        	panels = (Vector) detailSections.get(this.sectionObject);
        
        
		  int jLen = faultStart >= 0 ? Math.min(panels.size(), faultStart + 1) : panels.size();
        
        if(start < 0)
        	start = 0;
        
        if(start == jLen){
        	if(releaseDetail)
        		if (layout.getLayoutStatus() == 0){
        		this.layout.detailEnd();
        		}
	        if (layout.getLayoutStatus() != 0){
		        suspend(groupPanel, jLen, ACTION_DETAIL, faultStart);
	        }
        	return ;
        }
        
        for (int j = start; j < jLen; ++j)
        {
			obj = panels.elementAt(j);
			    if (!(obj instanceof JetRptSection))
			    {
                    handlePageMarker(obj);
                }
	            else
	            {
                    this.layout.addSectionToStreamOut((JetRptSection)obj);
                }


			    if (bStopping)
		            break;
          
			    if(releaseDetail && j == jLen - 1)
			    	if(layout.getLayoutStatus() == 0)
			    		this.layout.detailEnd();
                if(layout.getLayoutStatus() != 0){
	                suspend(groupPanel, j + 1, ACTION_DETAIL, faultStart);
	                return ;
		         }
            }	
	}
    
 
    /**
     * Lays out the panel's footer sections from index 0.
     */
    private void afterGroupPanel(JetRptGroupPanel groupPanel, JRecord record) throws UserException, DSException,
	 																   JRStopEngineException,
	 																   JRScheduleException{
   
        processFooterSections(groupPanel, record, 0);
	}
    
    /**
     * Lays out the footer sections from start with the record's branch stream. The first section
     * may get beforeFooter, which is retried at the same index if it breaks the layout. A section
     * bound to another branch uses the last record of the group's sibling on that branch; it is
     * skipped when that branch's buffer is empty and added to the cursor when isNoRecord returns
     * 2.
     */
    private void processFooterSections(JetRptGroupPanel groupPanel, JRecord record, int start)throws UserException, DSException,
			 												   								 JRStopEngineException,
			 												   								 JRScheduleException{
       
        if(this.branched){
        	int idx = -1;
			try {
				idx = this.parallelBuffer.getIndexByRM(record.getRecordModel());
			if(idx < this.branchThreshold)
				idx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(record.getRecordModel()));
			} catch (Exception e) {
	    		if (JRLog.isError(1))
					JRLog.error(1, e);
			}
			
    		if(idx != -1){
    			if(idx != this.currentBranch){
    				switchDataStream(idx);
    			}else
    				setDataStream(idx);
    		}
        }

		this.layout.setRecord(record);
		Object obj = null;
		Vector vtr;
		if (groupPanel != null)
			vtr = (Vector) footerSections.get(groupPanel);
		else
			vtr = (Vector) footerSections.get(this.sectionObject);
		int jLen = vtr.size();
    		
		if(start < 0)
			start = 0;
		for (int j = start; j < jLen; ++j) 
		{
    		int idx = currentBranch;
			obj = vtr.elementAt(j);
			
			if (!(obj instanceof JetRptSection)){
				handlePageMarker(obj);	    
	            if (bStopping)
	                return;
	                
	            if(layout.getLayoutStatus() != 0){
	            	suspend(groupPanel, j + 1, ACTION_FOOTER, -1);
	                return ;
	            }			    

		} else {
			JetRptSection temp = (JetRptSection) obj;
			if(j == start){
				if(beforeFooterFlag && layout.getLayoutStatus() == 0)
					this.layout.beforeFooter(temp);
		        if(layout.getLayoutStatus() != 0){
		        	suspend(groupPanel, j, ACTION_FOOTER, -1);
	                return ;
		        }
			}
				int branchIdx = temp.getBranchIdx();	            		
				if(branchIdx != -1){
					if(idx != branchIdx){
						Group group = this.subEngine.getCurrentGroup();
						if(branchIdx != group.getBranchIdx()){
							Group tmp = group.fetchSibling(branchIdx);
							if(tmp != null)
								group = tmp;
						}
						
						JRecord r = group.peekLastRecord(branchIdx);
						this.layout.setRecord(r);
						
						switchDataStream(branchIdx);
						if(dbBuffer.getCurrentEnd() == 0)
							continue;
						
						// Without sort by server, the peeked record is placed at the buffer's
						// current end.
						if(!sortByServer)
							r.setPosition(dbBuffer.getCurrentEnd());
						
						try {
							if(dbBuffer.isNoRecord() == 2){
								addRecordToCursor(r, branchIdx);
							}
						} catch (Exception e) {
							if (JRLog.isError(1))
								JRLog.error(1, e);
						}
					}else
						setDataStream(branchIdx);
				}
					
	            this.layout.addSectionToStreamOut(temp);

	            if (bStopping)
	                return;
           
            if(layout.getLayoutStatus() != 0){
            	suspend(groupPanel, j + 1, ACTION_FOOTER, -1);
                return ;
	         }
	            
			}	            
		}
	}
    
    /**
     * Reports a failure to the report listener, the communicator and every thread listener, then
     * sends the same finish notices as run's finally block, so the engine counts this section as
     * done.
     */
    private void reportError(Exception e){

		if (env.getRptListener() != null) {
			env.getRptListener().noteError(Thread.currentThread(), e, 0,
					e.getMessage());
		}
        jCommunicator.fault();

		if (listeners != null) {
			int size = this.listeners.size();
			for (int i = 0; i < size; i++)
				((ThreadErrorListener) listeners.elementAt(i))
						.ThreadException(Thread.currentThread(), e);
		}
		// tell the listeners that this engine has finished
        EngineListenerTool.sendMsgOut(listeners, "Mem Paging");
        jCommunicator.listeners = this.listeners;
        jCommunicator.isEngineFinished();	

        if(listeners != null)
        {
            for (int i = listeners.size(); --i >= 0;)
            {
            	((EngineListener)listeners.elementAt(i)).finished();
            }
        }
    }

    /**
     * Does the first full layout. It fetches the root group, decides sortByServer, returns early
     * for an empty suppressed section, sets up branches and the root record, hides columns, and
     * walks the groups. An interrupt returns with the state kept for doLayout; otherwise page
     * breaking is finished and finish runs, or ACTION_SETTLE is left.
     */
    public void run() throws UserException,				 
                                   JRStopEngineException,
                                   JRScheduleException
    {
		if(savedNdc != null && !savedNdc.equals(JRLoggingUtil.getNDC()))
			JRLoggingUtil.setNDC(savedNdc);
		new Clocker().reset();
		try {

			boolean bEmpty = true;
			if (noSubRoot)
				bEmpty = true;
			else {

				long gtbegin = System.currentTimeMillis();
				rootGroup = subEngine.fetch(this.sectionObject, this.sectionObject.cache.get(), true, false);
				subReport.setParameterKey(env.getParameterKey(sectionObject));
				// Without a root group the section yields no subreport.
				if (rootGroup == null) {
					if (JRLog.isTrace(5)) {
						JRLog.trace(5, 5300062, new Object[]{sectionObject});
					}
					stateCode = 0;
					subReport = null;
					return;
				}
				env.registerIterateInfo(sectionObject, isIterateLastTime());
				if (env.ifControlFilterInvolved(sectionObject)) {
					rootGroup.waitWholeReady();
				}

				if (subEngine.isDHTML) {
					int qId = subEngine.getReportEngine()
							.getQueryId(sectionObject);
					gRootIdx = subEngine.getReportEngine().getQueryIndex(
							sectionObject, qId);
				}
				
				runCount ++;
				long gtEnd = System.currentTimeMillis();
                if (JRLog.isTrace(5)) 
                {                         
                    JRLog.trace(5,
                            5300019,
                            new Object[]{ getTemplate(), 
                                          new Long(gtEnd - gtbegin) });
                }
				bEmpty = rootGroup.isNoRecord();
				dbBuffer = jCommunicator.getDbBuffer(subRootIdx);
				if(JRLog.isTrace(6))
					JRLog.trace(6, "the dbbuffer got from jcommunicator is:" + dbBuffer);
				this.leafGroupList = (LeafGroupList)dbBuffer.getRecordModel().getGroupable();
			}
			
			env.setNoRecord(bEmpty);
			// An empty or root-less section with SuppressEmpty set, or under a parent that
			// suppresses empties, yields no subreport; the sub root is still registered and finish
			// still writes null return values.
			if ((noSubRoot || bEmpty) && 
					(((JetBoolean)subReport.getPropertyByName("SuppressEmpty", parentRecord)).get() || suppressEmpty)){
				stateCode = 0;
				subReport = null;
				if (!noSubRoot)
					jCommunicator.addSubRoot(subRootIdx, rootGroup);
				this.finish();
				return;
			}else if(rootGroup != null && 
					(rootGroup.getDbBuffer() == null || (dbBuffer !=null && dbBuffer != rootGroup.getDbBuffer()) )){
				writeCursor = (JDbBufferWriteAbleCursor)dbBuffer;
				sortByServer = false;
			}else 
				sortByServer = true;

			if(JRLog.isTrace(5))
				JRLog.trace(5, 5300031, new Boolean(sortByServer));
			
			if(sectionObject.getTocAnchorProperty().booleanValue())
				env.createTOCNode(parentLayout, layout, sectionObject);
			
			this.layout.beforePageBreaking(subEngine, sortByServer, env);
			this.layout.initFormulas(dbBuffer);

			if(!noSubRoot)
				jCommunicator.addSubRoot(subRootIdx, rootGroup);
			// Pages of this run begin after the records already in the local buffer.
			if(writeCursor != null)
				begRecord = dbBuffer.getCurrentEnd();
			subReport.setBegRecord(begRecord);
			subEngine.setCurrentGroup(rootGroup);

            pauseClock = new Clocker();
            pauseClock.pause();
			
			// Must follow the sortByServer decision and precede the first fetch, because it fills
			// the branch record slots and the branch index of each section.
			this.setupBranches();
			if(!noSubRoot && !branched)
				layout.setCurDataStream(this.sectionObject);

			JRecord record = null;
			
			int rootBranchIdx = -1;
			if(rootGroup != null){
				if(branched)
					rootBranchIdx = this.findBranchIdx(this.headerSections, this.sectionObject);
				record = fetchBranchRecord(rootGroup, rootBranchIdx);
				if(branched)
	       			switchDataStream(rootBranchIdx);

				// The root group has no record yet, so an empty one is created, appended or given
				// position 1, and made current.
				if(record == null){
					if(dbBuffer != null)
					{
						record = dbBuffer.createRecord();
						if (writeCursor != null)
						{
							int i = writeCursor.addRecord(record);
							record.setPosition(i);
						}
						else
						{
							record.setPosition(1);
					    }
					}
					subEngine.setCurrentRecord(record);
				}
			}else{
				// With no root group a FakeRecord stands as the current record.
				record = new FakeRecord();
				subEngine.setCurrentRecord(record);
			}
			
			
			prepareFldToX(record);
			// An empty map is dropped so the engine is not given column positions to apply.
			if(this.fieldToX != null)
				if(this.fieldToX.isEmpty())
					this.fieldToX = null;
				else
					subEngine.setFldToX(this.fieldToX);
			 
    		addGroupEntries(rootGroup, record, false);
    		
    		if(interrupted)
        		return;
    		
        	layout.finishPageBreaking(pagePushed);				
			
        	if(layout.getLayoutStatus() == 0){
        			finish();
        		}else
        			pendingAction = ACTION_SETTLE;

		} catch (Throwable e) {
			// Four user error keys are thrown again as new exceptions with the same key; other
			// failures are logged and sent to the thread listeners, not thrown.
			stateCode = 0;
			if(e instanceof JRStopEngineException)
				throw (JRStopEngineException)e;
			if(e instanceof UserException){
				if(((UserException)e).getErrorKey() == 300005)
					throw new UserException(300005);
				if(((UserException)e).getErrorKey() == 300002)
					throw new UserException(300002);
				if(((UserException)e).getErrorKey() == 300027)
					throw new UserException(300027);
				if(((UserException)e).getErrorKey() == 300007)
					throw new UserException(300007);
			}
			if(e instanceof JRScheduleException)
				throw (JRScheduleException)e;
			if (JRLog.isError(1))
					JRLog.error(1, e);
			
			if(listeners != null)
	        {
				int size = listeners.size();
	            for (int i = 0; i < size; i++)
	            {
	            	((ThreadErrorListener)listeners.elementAt(i)).ThreadException(Thread.currentThread(), e);
	            }
	        }
		} finally {
			
			// Runs on every exit, including the interrupt and suppress returns, and notifies the
			// listeners that this engine has finished.
			EngineListenerTool.sendMsgOut(listeners, "Mem Paging");
	        jCommunicator.listeners = this.listeners;
	        jCommunicator.isEngineFinished();
			
            if(listeners != null)
            {
                for (int i = listeners.size(); --i >= 0;)
                {
                	((EngineListener)listeners.elementAt(i)).finished();
                }
            }
		}
    }
    /**
     * Keyed by container (the section object or a group panel); each value lists that container's
     * sections in layout order, page markers included.
     */
    private Hashtable headerSections = new Hashtable(5);
    private Hashtable footerSections = new Hashtable(5);
    private Hashtable detailSections = new Hashtable(5);
    /**
     * Per container, the order in which header, detail and footer lists first appeared;
     * addGroupEntries walks this order.
     */
    private Hashtable sectionKinds = new Hashtable(5);
    /**
     * Set when any header has underlay; footer layout then calls beforeFooter on its first
     * section.
     */
    private boolean beforeFooterFlag = false;
    /**
     * Sections found with a branch index already set; without branches setupBranches resets each
     * to -1.
     */
    Vector branchSections = new Vector();
    /**
     * Walks the section tree once, skipping query components, and sorts it into the three tables.
     * Details and group panels below a page panel count for that panel's parent, and group panels
     * are entries in their parent's detail list. Outside logic pages a page marker joins the
     * footer list if one exists, else the detail list, else the header list. Containers without
     * footers finally get one from their trailing page marks.
     */
    private final void collectSections(JetRptSectionObject rpt){
    	TreeIterater ti = new TreeIterater(rpt, false, true);
    	Object obj = null;
    	Object otherList = null;
    	JetObject temp = null;
    	while((temp = (JetObject) ti.next()) != null){
    		if(temp instanceof JetRptQueryComponent){
    			ti.skipBranch();
    			continue;    			
    		}
    		if(temp instanceof JetRptSection){
				JetRptSection sec = (JetRptSection)temp;
				JetContainable container = sec.getParent();
				if(sec instanceof JetRptHeaderPanel){    
					if(sec.underlay.isChangeByOther() || sec.underlay.get())
						this.beforeFooterFlag = true;					
					obj = (Vector) headerSections.get(container);
					if(obj == null){
						obj = new Vector();
						headerSections.put(container, obj);
						otherList = (Vector) sectionKinds.get(container);
						if(otherList == null){
							otherList = new Vector();
							sectionKinds.put(container, otherList);					
						}
						((Vector)otherList).addElement(new Integer(this.ACTION_HEADER));
					}
					((Vector)obj).addElement(sec);
				}else if(sec instanceof JetRptFooterPanel){
					obj = (Vector) footerSections.get(container);
					if(obj == null){
						obj = new Vector();
						// When a container's footer list is created, the page marks at the end of
						// its details move into it.
						footerSections.put(container, obj);
						otherList = (Vector) detailSections.get(container);
						if(otherList != null)
							this.moveTrailingPageMarks(headerSections.get(container) != null ? (Vector) headerSections.get(container) : new Vector(), (Vector)otherList, (Vector)obj);
						otherList = (Vector) sectionKinds.get(container);
						if(otherList == null){
							otherList = new Vector();
							sectionKinds.put(container, otherList);					
						}
						((Vector)otherList).addElement(new Integer(this.ACTION_FOOTER));
					}
					((Vector)obj).addElement(sec);					
				}else if(sec instanceof JetRptDetailPanel){
					if(sec.underlay.isChangeByOther() || sec.underlay.get())
						releaseDetail = true;					
					if(container instanceof JetRptPagePanel)
						container = ((JetRptBreakContainer)container).getParent();
					obj = (Vector) detailSections.get(container);
					if(obj == null){						
						obj = new Vector();
						detailSections.put(container, obj);
						otherList = (Vector) sectionKinds.get(container);
						if(otherList == null){
							otherList = new Vector();
							sectionKinds.put(container, otherList);					
						}
						((Vector)otherList).addElement(new Integer(this.ACTION_DETAIL));
					}
					((Vector)obj).addElement(sec);						
				}
	    		if(sec.getBranchIdx() != -1)
	    			branchSections.add(sec);
	    		continue;
    		}
    		if(!logicPage && (temp instanceof JetRptPageEnd || 
    			temp instanceof JetRptPageBreaker||
				temp instanceof JetRptPageStart)){
    			JetContainable container = temp.getParent();
    			if(container instanceof JetRptPagePanel)
    				container = ((JetRptBreakContainer)container).getParent();
    			obj = (Vector) footerSections.get(container);
    			if(obj != null){
    				((Vector)obj).addElement(temp);
    				continue;
    			}
       			obj = (Vector) detailSections.get(container);
    			if(obj != null){
    				((Vector)obj).addElement(temp);
    				continue;
    			}
    			
    			obj = (Vector) headerSections.get(container);
       			if(obj == null){
					obj = new Vector();
					headerSections.put(container, obj);
					otherList = (Vector) sectionKinds.get(container);
					if(otherList == null){
						otherList = new Vector();
						sectionKinds.put(container, otherList);					
					}
					((Vector)otherList).addElement(new Integer(this.ACTION_HEADER));
       			}
        		((Vector)obj).addElement(temp);
    			
    		}else if(temp instanceof JetRptGroupPanel){
				JetContainable container = temp.getParent();
				if(container instanceof JetRptSectionPagePanel)
					container = ((JetRptSectionPagePanel)container).getParent();
				obj = (Vector) detailSections.get(container);
				if(obj == null){				
					obj = new Vector();
					detailSections.put(container, obj);
					otherList = (Vector) sectionKinds.get(container);
					if(otherList == null){
						otherList = new Vector();
						sectionKinds.put(container, otherList);					
					}
					((Vector)otherList).addElement(new Integer(this.ACTION_DETAIL));
				}
				((Vector)obj).addElement(temp);
				
    		}
       	}
       	
	   	Enumeration enumer = sectionKinds.keys();
    	Object key = null;
    	while(enumer.hasMoreElements()) {
 		  	key = enumer.nextElement();
 		  	Vector headers = (Vector) headerSections.get(key);
 		  	Vector footers = (Vector) footerSections.get(key);
 		 	Vector details = (Vector) detailSections.get(key);
 		 	boolean flag = false;
 		 	if(footers == null){
 		 		footers = new Vector();
 		 		flag = true;
 		 	}
 		 	if(headers == null){
 		 		headers = new Vector();
 		 	}
 		 	// A container with details but no footer gets a footer list only when trailing page
 		 	// marks were moved into it.
 		 	if(flag && details != null){
 		 		moveTrailingPageMarks(headers, details, footers);
 		 		if(footers.size() > 0){
 		 			((Vector)sectionKinds.get(key)).addElement(new Integer(this.ACTION_FOOTER));
 		 			footerSections.put(key, footers);
 		 		}
 		 	}
    	}
    }

	/**
	 * Moves trailing page marks out of a detail list. Headers [H, PageStart] and details [D1,
	 * PageEnd, D2, PageEnd, PageBreaker]: the inner PageEnd pulls the PageStart to the front of
	 * the details, and scanning back from the end the breaker and the last PageEnd (2 ends against
	 * 1 start) move to footers [PageEnd, PageBreaker], stopping at D2.
	 */
	private void moveTrailingPageMarks(Vector headers, Vector details,
			Vector footers) {
		if(details == null)
			return;
		int len = details.size();
		int startInc = 0;
		int endInc = 0;
		int firstPos = -1;
		int lastSec = -1;
		int firstEnd = -1;
		int firstStart = -1;
		Object o = null;
		for(int i = 0; i < len; i++){
			o = details.elementAt(i);
			if(o instanceof JetRptSection){
				if(firstPos < 0){
					firstPos = i;
				}
				if(i > lastSec)
					lastSec = i;
			}else if(o instanceof JetRptPageStart && firstStart < 0)
				firstStart = i;
		}
		
		int secEnd;
		if(firstStart < 0){
			secEnd = lastSec;
		}else
			secEnd = Math.min(lastSec, firstStart);
		
		// Page ends between the first detail section and the first page start or last section are
		// counted only when the details contain no page start.
		for(int i = firstPos + 1; i < secEnd; i++){
			o = details.elementAt(i);
			if(o instanceof JetRptPageEnd){
				if(firstEnd < 0)
					firstEnd = i;
				if(firstStart < 0)
					endInc++;
			}
		}
		
		// move the page starts at the end of the headers in front of the details
		for(int i = headers.size() - 1; i >= 0; i--){
			o = headers.elementAt(i);
			if(o instanceof JetRptPageStart && endInc > 0){
				details.add(0, o);
				headers.removeElementAt(i);
				endInc--;
				len++;
				lastSec++;
			}else
				break;
		}
		
		for(int i = 0; i < len; i++){
			o = details.elementAt(i);
			if(o instanceof JetRptPageStart) 
				startInc++;
			else if (o instanceof JetRptPageEnd)
				endInc++;
		}
		
		// move the page marks after the last detail section to the footers
		for(lastIndex = len - 1; lastIndex >= lastSec; lastIndex--){
			o = details.elementAt(lastIndex);
			if(o instanceof JetRptPageStart){
				footers.add(0,o);
				details.removeElementAt(lastIndex);
				startInc--;
				continue;
			}
			if(o instanceof JetRptPageBreaker){
				footers.add(0,o);
				details.removeElementAt(lastIndex);
				continue;
			}
			if(o instanceof JetRptPageEnd && endInc > startInc){
				footers.add(0,o);
				details.removeElementAt(lastIndex);
				endInc--;
				continue;
			}
			break;
		}
	}

    JParallelDbBuffer parallelBuffer = null;
    // 有分支组
    private boolean branched = false;
    /**
     * Drops the section fields that are also runtime parameter names; it walks backwards so a
     * removal does not shift unvisited entries.
     */
    static void removeMatching(Hashtable parameters, Vector fields){
    	for(int i = fields.size() - 1; i >= 0; i--){
    		if(parameters.get(fields.elementAt(i)) != null)
    			fields.remove(i);
    	}		
    }
    
    /**
     * Used without branches: sections whose invisible or suppressed formula is in the engine's
     * section queue are collected for page control.
     */
    private void registerFormulaSections(){
        FormulaQueue formulaQueue = subEngine.getFormulaQueue();           
        Hashtable fQueue = null;
        if(formulaQueue != null)
		 	fQueue = formulaQueue.getSectionQueue();
        
        if(fQueue != null){
        	collectTocNodes(headerSections, fQueue);
        	collectTocNodes(footerSections, fQueue);
        	collectTocNodes(detailSections, fQueue);
        }
    }
    
    private void collectTocNodes(Hashtable containers, Hashtable fQueue){
    	Enumeration enumer = containers.keys();
    	while(enumer.hasMoreElements()) {
    		Vector sections = (Vector) containers.get(enumer.nextElement());
    		int vLen = sections == null ? 0 : sections.size();        			        		
        	for (int j = 0; j < vLen; j++) {        
    			if(sections.elementAt(j) instanceof JetRptSection){
    				JetRptSection section = (JetRptSection)sections.elementAt(j);
    				if(this.hasMatchingFormula(section, fQueue))
    					tocNodes.addElement(section);
    			}
    		}
    	}
    }
    /**
     * True when the queue entry for the section holds a formula whose name matches its invisible
     * or suppressed formula name, ignoring case.
     */
    private boolean hasMatchingFormula(JetRptSection section, Hashtable fQueue){
   		if(fQueue == null)
   			return false;
   		Vector formlists = (Vector) fQueue.get(section);
   		if(formlists == null)
   			return false;
        String invisibleFormula = section.cFInvisible;
	    String suppressedFormula = section.cFSuppressed;
	    if(invisibleFormula == null && suppressedFormula == null)
	    	return false;
   		JetRptFormula formula = null;
   		int fLen = formlists.size();
   		for(int k = 0; k < fLen; k++)
   		{
   			formula = (JetRptFormula)formlists.elementAt(k);
   			if((invisibleFormula != null && formula.name.get().equalsIgnoreCase(invisibleFormula)) || (suppressedFormula != null && formula.name.get().equalsIgnoreCase(suppressedFormula)))
   				return true;
   		}
    	return false;
    }
    /**
     * Decides whether the root group's buffer is parallel and, if so, gives every section a
     * branch. A header or footer depending on one branch uses it (a single -2 throws user error
     * 300005), one depending on several uses the smallest, for example indexes 3, 1, 2 give 1, and
     * one with no fields uses the first branch. Branches used by no section except page headers
     * and footers are listed in countRecordIdx.
     */
    private final void setupBranches()throws UserException, DSException{

		Vector ranches = null;
    	Hashtable parameters = subEngine.getParameters();
	
		int size;        	
		
		Enumeration enumer;
		Object key = null;
		
		if(rootGroup != null)
			parallelBuffer = rootGroup.getParaDbBuffer();
		
		if (parallelBuffer != null)
			branched = parallelBuffer.getRecordModel().isParallel();

		if(parallelBuffer != null && branched){
			int len = parallelBuffer.getAllIndex().length;
			this.branchRecords = new JRecord[len];
			this.branchConvertors = new RecordConvertor[len];
			
			// Each branch gets a reusable record and, for a writeable cursor of type 1, a
			// convertor from the original record model.
			for(int i = 0; i < len; i++){
				JDbBufferCursor tmp = jCommunicator.getDbBuffer(i, subEngine);
				this.branchRecords[i] = tmp.createRecord();
				if(tmp instanceof JDbBufferWriteAbleCursor){
					JDbBufferWriteAbleCursor cursor = (JDbBufferWriteAbleCursor)tmp;
					if(cursor.getType() == 1 )
						this.branchConvertors[i] = new RecordConvertor(jCommunicator.getOriginalRM(tmp.getRecordModel()),
							cursor.getRecordModel());				
				}
			}
			Hashtable branchRecordTable = new Hashtable();
			int[] allRanches = parallelBuffer.getAllIndex();
			
			int defaultBranch = allRanches[0];
			List countRecordIdx = new ArrayList(allRanches.length);
			for(int i = 0; i < allRanches.length; i++)
				countRecordIdx.add(new Integer(allRanches[i]));
				
	        FormulaQueue formulaQueue = subEngine.getFormulaQueue();           
	        Hashtable fQueue = null;
	        if(formulaQueue != null)
			 	fQueue = formulaQueue.getSectionQueue();
			JetRptSection sec;
			
			Object obj = null;
			
			Enumeration keys = headerSections.keys();
				while (keys.hasMoreElements())
				{
					key = keys.nextElement();
					ranches = (Vector) headerSections.get(key);
    		
					size = ranches.size();
	
					int i = 0;
					for (i = 0; i < size; i++) {
					    obj = ranches.elementAt(i);
						if((obj instanceof JetRptSection)){
							sec = (JetRptSection)ranches.elementAt(i);
    			
								if(fQueue != null && this.hasMatchingFormula(sec, fQueue))
									this.tocNodes.addElement(sec);
	    			
								Vector fields = sec.getSectionFields();
								// remove runtime parameter from depending fields
								removeMatching(parameters, fields);
								if(fields != null && fields.size() > 0){
									int[] indexs = parallelBuffer.getIndexByFields(fields);
    		
									if (indexs.length == 1) {
										if (indexs[0] == -2) {
											UserException ue = new UserException(300005);
											if (JRLog.isError(2))
												JRLog.error(2, ue);
											throw ue;
										}
										sec.setBranchIdx(indexs[0]);
										if(!(sec instanceof JetRptSectionPageHeader))
											countRecordIdx.remove(new Integer(indexs[0]));
									} else {
										int value = indexs[0];
										for (int k = 1; k < indexs.length; k++) {
											if (value > indexs[k]) {
												value = indexs[k];
											}
										}
										sec.setBranchIdx(value);
										if(!(sec instanceof JetRptSectionPageHeader))
											countRecordIdx.remove(new Integer(value));
									}
								}else{
									sec.setBranchIdx(defaultBranch);
									if(!(sec instanceof JetRptSectionPageHeader))
										countRecordIdx.remove(new Integer(defaultBranch));
								}
								// Page header and page footer panels map their branch to its
								// record model for the layout.
								if((sec instanceof JetRptPageHeaderPanel) && (sec.getBranchIdx() != -1) ){
		    						branchRecordTable.put(new Integer(sec.getBranchIdx()), parallelBuffer.getRecordModel(sec.getBranchIdx()));
		    					}
						}
					}
				}
	
				enumer = footerSections.keys();
				while (enumer.hasMoreElements()) {
					key = enumer.nextElement();
					ranches = (Vector) footerSections.get(key);
	    			
					size = ranches.size();
					
					int i = 0;
					for (i = 0; i < size; i++) {
					
						if((ranches.elementAt(i) instanceof JetRptSection)){
							sec = (JetRptSection)ranches.elementAt(i);
							
								if(fQueue != null && this.hasMatchingFormula(sec, fQueue))
									this.tocNodes.addElement(sec);
								
								Vector fields = sec.getSectionFields();
									
							// remove runtime parameter from depending fields
								removeMatching(parameters, fields);
								
								if(fields != null && fields.size() > 0){
									int[] indexs = parallelBuffer.getIndexByFields(fields);
	
									if (indexs.length == 1) {
										if (indexs[0] == -2) {
											UserException ue = new UserException(300005);
											if (JRLog.isError(2))
												JRLog.error(2, ue);
											throw ue;
										}
										sec.setBranchIdx(indexs[0]);
										if(!(sec instanceof JetRptSectionPageFooter))
											countRecordIdx.remove(new Integer(indexs[0]));
									} else {
										int value = indexs[0];
										for (int k = 1; k < indexs.length; k++) {
											if (value > indexs[k]) {
												value = indexs[k];
											}
										}
										sec.setBranchIdx(value);
										if(!(sec instanceof JetRptSectionPageFooter))
											countRecordIdx.remove(new Integer(value));
									}
								}else{
									sec.setBranchIdx(defaultBranch);
									if(!(sec instanceof JetRptSectionPageFooter))
										countRecordIdx.remove(new Integer(defaultBranch));
								}
								if((sec instanceof JetRptPageFooterPanel) && (sec.getBranchIdx() != -1) )
									branchRecordTable.put(new Integer(sec.getBranchIdx()), parallelBuffer.getRecordModel(sec.getBranchIdx()));
						}
					}
				}
				
				enumer = detailSections.keys();
				while (enumer.hasMoreElements()) {
					key = enumer.nextElement();
					ranches = (Vector) detailSections.get(key);
	    			size = ranches.size();
					int lastBranch = -1;
					
					int i = 0;
					for (i = 0; i < size; i++) {					
						if((ranches.elementAt(i) instanceof JetRptSection)){
							sec = (JetRptSection)ranches.elementAt(i);
							
								if(fQueue != null && this.hasMatchingFormula(sec, fQueue))
									this.tocNodes.addElement(sec);
								
								Vector fields = sec.getSectionFields();
									
							// remove runtime parameter from depending fields
								removeMatching(parameters, fields);
								
								if(fields != null && fields.size() > 0){
									int[] indexs = parallelBuffer.getIndexByFields(fields);
	
									// Consecutive details stay on the previous detail's branch
									// when it is among their candidates: after branch 2, indexes
									// 0, 2 keep 2, while 0, 1 give 0.
									if (indexs.length >=1) {
										boolean flag = false;
										for(int k = 0; k < indexs.length; k++){
				    						if(indexs[k] == lastBranch){
				    							flag = true;
				    							break;
				    						}
										}
										if(lastBranch == -1 || !flag){
											if (indexs[0] == -2) {
												UserException ue = new UserException(300005);
												if (JRLog.isError(2))
													JRLog.error(2, ue);
												throw ue;
											}
											sec.setBranchIdx(indexs[0]);
											countRecordIdx.remove(new Integer(indexs[0]));
				    					}else
				    						sec.setBranchIdx(lastBranch);

									} 
								}else{
									sec.setBranchIdx(defaultBranch);
									countRecordIdx.remove(new Integer(defaultBranch));
								}
								lastBranch = sec.getBranchIdx();
						}
					}
				}

				
			layout.setControlByPage(tocNodes);
			if(branchRecordTable.size() > 0)
				layout.setBrachToRM(branchRecordTable);
				
			// Each branch that no section uses still gets its first record copied in and set on
			// the layout; a failure for one branch is ignored.
			if(!countRecordIdx.isEmpty()){
				for(int i = 0; i < countRecordIdx.size(); i++){
					try { 
						JRecord r =  this.cloneRecord(rootGroup, ((Integer)countRecordIdx.get(i)).intValue());
						layout.setRecord(r);
					} catch (Exception e) {

					}
				}
			}

		} else {

			// Without branches every earlier branch index is cleared and one record slot is built
			// from writeCursor.
			size = this.branchSections.size();
			for (int j = 0; j < size; j++) {
				((JetRptSection) this.branchSections.elementAt(j))
						.setBranchIdx(-1);
			}
			branchRecords = new JRecord[1];
			branchConvertors = new RecordConvertor[1];
    		if(this.writeCursor != null){
				branchRecords[0] = this.writeCursor.createRecord();
				if(this.writeCursor.getType() == 1 )
    			branchConvertors[0] = new RecordConvertor(jCommunicator.getOriginalRM(this.dbBuffer.getRecordModel()),
    				this.writeCursor.getRecordModel());
    		}
			registerFormulaSections();		
			layout.setControlByPage(tocNodes);
        }
    }
    
    public void setSortByServer(boolean sortByServer){
    	this.sortByServer = sortByServer;
    }
    
    public boolean isSortByServer(){
    	return sortByServer;
    }
    
    public String toString()
    {
		return
			super.toString() +
			'@' +
			lastIndex;
    }
    
	/**
	 * Finds the next record of the group on branch idx, or on any branch for -1, descending
	 * through subgroups. A matching read-ahead record is returned at once. Otherwise the loop runs
	 * by group type, caching each parent-to-child step in pendingRecords, or as sibling lists when
	 * branched, so addGroupEntries can pick them up. It returns null when no record is found.
	 */
	private JRecord fetchBranchRecord(Group group, int idx) throws DSException{
		Group original = group;
      	Stack groupStack = new Stack();
      	
      	if(idx != -1 && idx != group.getBranchIdx())
      		group = group.fetchSibling(idx);
      	
      	Object obj = pendingRecords.get(group);
  		if(this.branched){
  			if(!(obj instanceof JRecord))
  				obj = null;
  		}else
  			while(obj != null && !(obj instanceof JRecord)){
  				obj = pendingRecords.get(obj);
  			}
  		if(obj != null){
  			int gbranchIdx = -1;
  			if(this.branched)
				gbranchIdx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(((JRecord)obj).getRecordModel()));

  			if(gbranchIdx == idx)
  				return (JRecord)obj;
  		}
  		
      	JRecord record = null;
      	Group pre = null;
      	
      	do {
      		if(group == null && branched)
      			return null;
			switch(group.getGroupType()){
				case 0: // group containing sub groups
					// Outside the first step, the parent-to-child link is cached: a plain mapping
					// without branches, a sibling list with them.
					if(pre != null && group != pre){
						if(!this.branched)
							pendingRecords.put(pre, group);
						else
							this.cacheGroup(pre, group);
					}
					pre = group;
					if(idx == -1){
						group = group.fetchGroup();
					}else{
			  			// When the branch has no sibling here, the walk moves to the next sibling
			  			// under the parent, or fails at the top.
			  			if(idx != group.getBranchIdx())
							pre = group.fetchSibling(idx);
						if(pre == null){
                            Group p = group.getParent();
                            if(p != null){
				                group = this.nextSiblingGroup(group, p);
                                pre = p;
                                break;
                            }
                            return null;
                        }
		  				if(pre.getGroupType() == 1)
		  					group = pre;
		  				else{
                            // A cached sibling list supplies its first group; otherwise the next
                            // child group is fetched.
                            Object cached = pendingRecords.get(pre);
                            if(cached != null && cached instanceof List){
                            	List lst = (List) cached;
                                if(!lst.isEmpty())
                              	    group = (Group) lst.get(0);
                                else
                              		group = null;
                            }

                            if(group == null || cached == null)
                                group = pre.fetchGroup();                               
                     	}
                    }

				  	if(group.getGroupType() != 2)
				  		groupStack.push(pre);
					break;
				case 1: // group containing records
					if(pre != null && group != pre){
						if(!this.branched)
							pendingRecords.put(pre, group);
						else
							this.cacheGroup(pre, group);
					}
					pre = group;
					if(idx != -1 && idx != group.getBranchIdx())
						group = group.fetchSibling(idx);
					if(group == null){
						Group p = pre.getParent();
						if(p != null){
							group = this.nextSiblingGroup(pre, p);
							pre = p;
							break;
						}
						return null;
					}
					if(group.getGroupType() != 1){
						pre = group;
						break;
					}
					if(idx != -1){
						JRecord pending = (JRecord) pendingRecords.get(group);
						if(pending != null)
							return pending;
					}
					
					record = group.fetchRecord();
					if(record != null){
						if(idx != -1)
							switchDataStream(idx);
			            // A fetched record is copied into the branch cursor after its leaf group
			            // is registered, kept as read-ahead for the group, and made current.
			            if(!sortByServer){
							int branchIdx = -1;      		
			                if(this.parallelBuffer != null){	
								try {
									branchIdx = this.parallelBuffer.getIndexByRM(record.getRecordModel());
									if(branchIdx < this.branchThreshold)
										branchIdx = this.parallelBuffer.getIndexByRM(jCommunicator.getOriginalRM(record.getRecordModel()));

								} catch (Exception e) {
									if (JRLog.isError(1))
										JRLog.error(1, e);
								}
								if(branchIdx != -1){
									if(branchIdx != this.currentBranch)
										this.switchDataStream(branchIdx);
									else
					    				this.setDataStream(branchIdx);
								}
							}
							Vector lst = this.leafGroupList.getLeafGroups();    		
							if(lst.isEmpty() || lst.lastElement() != group){
			    			    cacheIdx = lst.size();
			    			    lst.addElement(group);
							}else
								cacheIdx = lst.size() - 1;
			            	
			            	record = this.addRecordToCursor(record, branchIdx);    		
						}
						pendingRecords.put(group,record);
				    	subEngine.setCurrentRecord(record);
						break;
					}
					// An empty leaf sends the walk back to the last stacked parent, which becomes
					// current.
					if(groupStack.size() != 0){
		                group = (Group)groupStack.peek();
		                this.subEngine.setCurrentGroup(group);
		                break;
					}
                    JRLog.trace(5,
                                5300029,
                                new Object[]{group, new Integer(groupStack.size())});
                    return null;							
				case 2: // end of a group
					// With branches an end marker climbs to the parent's next sibling, stopping
					// when the climb reaches the starting group.
					if(this.branched){
						if(pre == original)
							return null;
						Group p = pre.getParent();
						group = this.nextSiblingGroup(pre, p);
						pre = p;
						break;
					}
					if(groupStack.size() != 0 && groupStack.peek() == group)
						groupStack.pop();
					if(groupStack.size() != 0){
						group = (Group)groupStack.peek();
		                this.subEngine.setCurrentGroup(group);
					}				
					pre = group;
			  		group = group.fetchGroup();
			  		// Two end markers in a row mean the data is used up.
			  		if(group.getGroupType() == 2){        			
                        JRLog.trace(5,
                                    5300030,
                                    new Boolean(env.isNoRecord()));
						return null;
			  		}
					break;
				default:
					break;
			}
      	} while(record == null && groupStack.size() != 0);
            
        return record;
			
	}

    /**
     * Returns the sibling after the group in the parent's cached list, or fetches the parent's
     * next group when the list is missing, does not contain the group, or has nothing after it.
     * With the list A, B, C, group B gives C, and C leads to a fetch.
     */
    private Group nextSiblingGroup(Group group, Group parent){
        Group result = null;
        if(pendingRecords.containsKey(parent)){
            List lst = (List)pendingRecords.get(parent);
            int i = lst.indexOf(group) + 1;
            if(i == 0 || i >= lst.size()){
                result = parent.fetchGroup();
            }else{
                result = (Group)lst.get(i);
            }
        }else
            result = parent.fetchGroup();
        
        return result;
        
    }
    
    /**
     * Adds the child to the parent's sibling list once, creating the list on first use.
     */
    private void cacheGroup(Group pre, Group group){
  		Object tmp = pendingRecords.get(pre);
  		if(tmp == null){
  			tmp = new ArrayList();
  			pendingRecords.put(pre, tmp);
  		}
  		if(!((List)tmp).contains(group))
  			((List)tmp).add(group);
    }
    
    /**
     * Consumes the head of the cached sibling list, removing the key when it empties, or fetches
     * the next group; an end-marker group is returned as null.
     */
    private Group takeNextGroup(Group original){
    	Group grp = null;
		if(pendingRecords.get(original) != null){
			List lst = (List)pendingRecords.get(original);
			grp = (Group)lst.remove(0);
			if(lst.isEmpty())
				pendingRecords.remove(original);
		}else
			grp = original.fetchGroup();
		
        if(grp.getGroupType() == 2)
	  		grp = null;
	  	
       return grp;
    }
    
	/**
	 * Copies the first record of branch idx into the local cursor without consuming it: the record
	 * is only peeked, and the walk through subgroups with peek serves to find the leaf group to
	 * register and set cacheIdx.
	 */
	private JRecord cloneRecord(Group group, int idx)
			throws DSException {
		
		Stack groupStack = new Stack();
		JRecord record = group.peekFirstRecord(idx);
		switchDataStream(idx);
    	boolean flag = false;

		do {
			switch(group.getGroupType()){
				case 0:
			  		group = (Group)group.peek(idx);
			  		if(group.getGroupType() != 2)
			  			groupStack.push(group);
					break;
				case 1:
				  	Vector lst = this.leafGroupList.getLeafGroups();
				  	
			        if(lst.isEmpty() || lst.lastElement() != group){
			            cacheIdx = lst.size();
	                    lst.addElement(group);
			        }else
			        	cacheIdx = lst.size() - 1;
			        
			        flag = true;
					break;
				case 2:
			  		if(groupStack.size() != 0 && groupStack.peek() == group)
						groupStack.pop();
					if(groupStack.size() != 0){
						group = (Group)groupStack.peek();
					}
			  		group = (Group)group.peek(idx);
					break;
				default:
					break;
			}
		} while(groupStack.size() != 0 && !flag);

		record = this.addRecordToCursor(record, idx);    		

		return record;
	}
    
    public JRObjectTemplate getTemplate()
    {
    	return this.sectionObject;
    }

	
	/**
	 * Returns false only when a DB field's column is not among the runtime names but is among the
	 * original names. With runtimes [A] and originals [A, B], a column on B is hidden and one on C
	 * is kept.
	 */
	private boolean columnMatches(JetRptColumn column, String[] runtimes,
			String[] originals) {
		JetObject refs[] = column.refers.get();
		for (int k = 0; k < refs.length; k++) {
			if (refs[k] instanceof JetRptDBField) {
				String cName = ((JetRptDBField) refs[k]).sNColumnName;
				boolean bFound = false;
				for (int p = 0; p < runtimes.length; p++) {
					if (cName.equalsIgnoreCase(runtimes[p])) {
						bFound = true;
						break;
					}
				}
				if (!bFound) {
					for (int p = 0; p < originals.length; p++) {
						if (cName.equalsIgnoreCase(originals[p]))
							return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Fills fieldToX for the section's column layout. A column is hidden when access to any of its
	 * fields is denied or all are denied, when it is suppressed (the formula's bit cell is true if
	 * it has a formula, else its static flag), or when its fields drop out of the runtime set. A
	 * hidden column maps its references to -1 and shifts later columns left: widths 100, 80, 120
	 * at x 0, 100, 180 with the middle hidden put the third at 100.
	 */
	public void prepareFldToX(JRecord record) throws JRStopEngineException
	{
		JetRptSectionColumnInfo sci = sectionObject.getSectionColumnInfo();
        if (null == sci)
        	return;
        
		Vector notAcess = null;
		boolean denyALL = false;
		if(subEngine.getDoCLS(sectionObject)){		
			notAcess = subEngine.getDeniedFlds(sectionObject);
			denyALL = subEngine.getIsDenyAll(sectionObject);
		}

		String[] usdfields = subEngine.getUDSFields();
		String[] rFields = null;
		if(usdfields != null)
			rFields = subEngine.getUDSRuntimeFields();

	   	// The map is reused across runs and emptied first.
	   	if(this.fieldToX != null)
	   		fieldToX.clear();
	   	else
	   		this.fieldToX = new Hashtable();
		
		int len;
		JetObject[] refs;
    	JetRptColumn col;
    	String str;
    	Unit.convertPixelToUnit(JetRptColumn.PADDING);
    	
    	int goneAway = 0;
    	Enumeration e = sci.getChildren().elements();
    	int i;
    	while (e.hasMoreElements()) {
    		col = (JetRptColumn) e.nextElement();
    		refs = col.refers.get();
    		len = refs.length;
    		boolean bNoAccess = false;
    		
    		for(i = 0; i < len; i++){
				if(refs[i] instanceof JetRptDBField){
					str = ((JetRptDBField) refs[i]).runtimeColumnName.get();
					if(notAcess != null && notAcess.contains(str)){
						bNoAccess = true;
						break;
					}
				}
			}

			bNoAccess = bNoAccess || denyALL;
    		if(!(col.bFSuppressed ? 
    				!((DbBit) record.getCell(col.cFSuppressed.toUpperCase())).get() : 
    				!col.bNSuppressed) || bNoAccess){
    			goneAway += col.iNWidth;
    			for(i = 0; i < len; i++){
    				this.fieldToX.put(refs[i], new Integer(-1));
				}
    			continue;
    		}
    		if(rFields != null){
				if(!columnMatches(col, rFields, usdfields)){
					goneAway += col.iNWidth;
    				for(i = 0; i < len; i++){
						this.fieldToX.put(refs[i], new Integer(-1));
		    		}
    				continue;    							
				}
    		}
    			
			for(i = 0; i < len; i++){
				if(refs[i] instanceof JRObjectTemplate)
    				this.fieldToX.put(refs[i], new Integer(((JRObjectTemplate) refs[i]).iNX - goneAway));
			}
    	}
	}

	/**
	 * Public means the layout has no AUL.
	 */
	public boolean isPublic() {
		return layout.getAUL() == null;
	}
	public String getAUL(){
		return layout.getAUL();
	}

	/**
	 * Counts runs that fetched a root group, across all creators; getGTNum returns it.
	 */
	static int runCount = 0;
	public static int getGTNum()
	{
		return runCount;
	}
	/**
	 * A null property gives 0; a property bound to a record column reads that column, named by the
	 * upper-cased binding, as a number, and otherwise its fixed value is used.
	 */
	private int resolveNumber(JRecord record, JetNumber num){
		if(num == null)
			return 0;
		if(record != null && num.isChangeByOther()){
        	DbValue dbvalue = record.getCell(((num.getChangeByObject()).toString()).toUpperCase());
        	return ((DbNumber)dbvalue).intValue();
        }
        else
            return num.intValue();		
	}

	/**
	 * Slot registered with the communicator for this subreport's total page count; 0 means none
	 * yet.
	 */
	private int totalPageIdx = 0;
	
	/**
	 * While running or when the subreport has more than one page, one slot is registered and its
	 * number is stored negated as the total page number, so slot 7 gives -7; flushPageNumber
	 * writes the real count into that slot.
	 */
	private void updateTotalPages(DSSubReport subReport)
	{
		if (subReport == null)
			return;
		if (stateCode != 0 || subReport.getTotalPageNum() != 1) {
			if(totalPageIdx == 0){
				totalPageIdx = jCommunicator.registIndex();
			}
			subReport.setTotalPageNumber(-totalPageIdx);
		}
	}
	
	private void flushPageNumber(){
		if(totalPageIdx > 0)
			jCommunicator.putTPageNumber(subReport.getTotalPageNum(), totalPageIdx);
	}
	
    /**
     * Creates an empty record in the current branch buffer, appended through writeCursor or given
     * position 1, then moved to the buffer's current end when records are not sorted by server; it
     * is made current even when no buffer exists and it is null.
     */
    private JRecord createRecord()throws DSException{
    	JRecord r = null;
  		if(dbBuffer != null)
  		{
  			r = dbBuffer.createRecord();
  			if (writeCursor != null)
  			{
  				int i = writeCursor.addRecord(r);
  				r.setPosition(i);
  			}
  			else
  			{
  				r.setPosition(1);
  		    }
  		    
  			if (!sortByServer)
  		    	r.setPosition(dbBuffer.getCurrentEnd());
  		}
		subEngine.setCurrentRecord(r);
  		
  		return r;
    }
}
