/*
 * Feeds records into a group tree rooted at rootGroup, running per-record formulas and branch
 * filters on the way. The records come from one of three places: a source cursor read directly, a
 * reference cursor over the empty data converted into the dbData model, or a parallel buffer with
 * several branches. start sets up the root group and the refresh formulas, then runs the fetch
 * loop (run or fetchParallel) on the calling thread. Readers such as getRoot, isNoRecord and
 * getSpecFldCount wait on this object's monitor, and notifyAll calls spread through the loops wake
 * them. When no record is accepted, a fake record is added so the tree still holds one row. An
 * optional CPU token is checked as work goes on.
 */
package jet.dataengine.groupengine;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.executor.conditiontools.TupleFilterFactory;
import com.mirevo.dataservice.expression.executor.conditiontools.executor.DetailTupleFilter;
import com.mirevo.util.JRLog;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.connect.Record;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.DbBufferDataFactory;
import jet.dataengine.api.dbbuffer.JDbBufferCursor;
import jet.dataengine.api.dbbuffer.JDbBufferData;
import jet.dataengine.api.dbbuffer.JParallelDbBuffer;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.dbbuffer.JRecordModel;
import jet.dataengine.api.dbbuffer.ParallelRecordModel;
import jet.dataengine.api.dbbuffer.RecordConvertor;
import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.query.GroupQueryOption;
import jet.dataengine.api.query.HDSBranchDescription;
import jet.dataengine.api.query.HDSQueryOption;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JHDSQuery;
import jet.dataengine.listener.CancelEvent;
import jet.dataengine.listener.JCancelListener;
import jet.dataengine.listener.JGroupListener;
import jet.dataengine.listener.JQueryListener;
import jet.dataengine.listener.QueryEvent;
import jet.dataengine.util.DSLog;
import jet.dataengine8.core.GroupQueryTask;
import jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation;
import jet.dataengine8.dbbuffer.DbBufferDataEmpty;
import jet.dataengine8.dbbuffer.DbBufferDataImpl;
import jet.dataengine8.dbbuffer.DbBufferDataRefImpl;
import jet.dataengine8.dbbuffer.MetaDataTool;
import jet.dataengine8.dbbuffer.ParallelDbBuffer;
import jet.dataengine8.dbbuffer.TupleAdapterRecord;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormula;
import jet.formula.JetRptFormula;
import jet.formula.SpecFormula;
import jet.formula.SpecFormulaGroupName;
import jet.log.JRLoggingUtil;
import jet.util.CPUToken;
import jet.util.IntKeyHashtable;
import jet.util.tokenChecker;

import timer.Clocker;

public class DataBuffer implements Runnable, tokenChecker, JCancelListener {
	/**
	 * Always true, so the test in init reduces to checking _directMode alone.
	 */
	public static final boolean bMultiThread = true;
	GroupImpl rootGroup;
	FormulaQueue formulaQueue = null;
	/**
	 * Holds a single slot. init fills slot 0 with the special group formulas and the group-name
	 * formulas, and execSpecialFormulas maps negative branch indexes to that slot.
	 */
	Vector[] specialFormulas = null;
	/**
	 * Holds one Vector per branch in parallel mode. Otherwise it has one slot with the queue at
	 * TFR_IDX, or a null slot when there is no formula queue.
	 */
	Vector[] refreshFormulas = null;
	boolean addEnabled = true;
	JavaFormula javaFormula;
	/**
	 * Holds one record of each kind per cursor of the parallel buffer, or one of each kind in
	 * init. start writes constant-formula values into rowRecords[0].
	 */
	JRecord[] rowRecords, refRecords, tempRecords;
	int[] positions;
	boolean initialized = true;
	GroupModel groupModel;
	/**
	 * Parallel arrays filled by addGroupables: entry n pairs a branch index with the group index
	 * of that branch's leaf model.
	 */
	int[] groupIndexes, branchIndexes;
	boolean noRecord = false;
	private Thread worker;
	/**
	 * A value of -1 means fetchParallel has no record limit.
	 */
	private long maxRecords = -1;
	boolean appendEnabled = false;
	/**
	 * Set under the monitor by cancel. The fetch loops test it between records and throw
	 * JRStopEngineException.
	 */
	private boolean breaking = false;
	boolean singleThread;
	int modelId;
	long debugStart, startTime;
	/**
	 * Static, so setToken on any instance replaces the token that every instance checks.
	 */
	static CPUToken cpuToken;
	/**
	 * Stays true until setToken receives a non-null token. While it is true, every token check and
	 * release in the loops is skipped.
	 */
	private boolean noToken = true;
	/**
	 * start and run set this to 1 while working and to -1 after a final check. hasToken reports
	 * values above 0, inWait reports 0, and setHasToken lets the token holder assign it.
	 */
	private int tokenState = -1;  //没有令牌
	private long tokenWaitStart = 0;
	private String ndc;
	private static DSLog LOG = DSLog.getDSLog(DataBuffer.class.getName());
	JDbBufferData emptyData; 
	JDbBufferData dbData;
	JDbBufferCursor dbCursor;
	JDbBufferCursor refCursor;
	JDbBufferCursor groupCursor;
	static GroupEnd groupEnd = new GroupEnd();
	JDbBufferCursor sourceCursor;
	boolean ordered;
	/**
	 * Set to true only by the first constructor. It makes run read sourceCursor itself and makes
	 * start build the root with the record model of that cursor.
	 */
	boolean directMode;
	CubeInfo cubeInfo;
	boolean valueChange;
	JParallelDbBuffer parallelBuffer;
	ParallelRecordModel parallelModel;
	boolean queued;
	/**
	 * Set by refreshState to the combined sorted state, and forced to false when noRecord is true.
	 * When it is true, isNoRecord waits for the root group to break and then recomputes noRecord
	 * from the tree.
	 */
	private boolean debug = false;
	private JQueryListener dump = null;
	boolean reuseTask;
	boolean pending = false;
	/**
	 * Volatile because getRoot reads it while waiting for the fetch loop to publish a root or
	 * fail. The loop stores the matching exception in failure.
	 */
	private volatile boolean failed;
	/**
	 * start and getRoot rethrow failure. cancel fills endFailure only when the cancel event's
	 * source is a Throwable, and getRoot throws it ahead of the stop exception.
	 */
	private DSException failure, 
						endFailure;
	/**
	 * True only when the option asks for a fast pass and the group model reports that the server
	 * does all the sorting.
	 */
	boolean fastPass = false;
	
	/**
	 * Queue indexes passed to formulaQueue.getByRecordQueue: TR_IDX selects the formulas run on
	 * each row, and TFR_IDX selects the refresh formulas.
	 */
	public static final int TR_IDX = 0;
	public static final int TFR_IDX = 1;
	/**
	 * When true, errorCount and execCount are tallied and sent to the group listeners at the end.
	 * In fetchParallel it also keeps the loop reading past maxRecords.
	 */
	private boolean countTotal = false;
	/**
	 * Incremented only in fetchParallel, for each record of a non-empty buffer that rootGroup.I
	 * does not consume. It is reset to 0 when no record is accepted.
	 */
	private int errorCount = 0;
	private int execCount = 0;
	private JGroupListener[] groupListeners = null;
	/**
	 * Set once fetching and the fallback step are done. getSpecFldCount polls it.
	 */
	private boolean finished = false;
	private DetailTupleFilter[] branchFilters = null; 
	private JGroupQuery groupQuery = null;
	/**
	 * Built lazily and only once by getAvailableSubgroups while holding the monitor.
	 */
	private List availSubgroups = null;
	private GroupQueryTask queryTask = null;
	
	/**
	 * Direct-mode constructor. Because init runs with _directMode true here, dbData becomes a
	 * paged reference buffer over refCursor.
	 */
	public DataBuffer(JDbBufferCursor sourceCursor, boolean ordered, JGroupQuery query, JavaFormula formula, JDbBufferData emptyData) {
		this.javaFormula = formula; 
		this.emptyData = emptyData;
		
		this.sourceCursor = sourceCursor; 
		this.ordered = ordered;
		this.directMode = true;
		
		cubeInfo = new CubeInfo();
		
		this.init(query, true); 
	}

	/**
	 * Deferred constructor: init runs later inside start, with directMode left false. The branch
	 * filter combines the DHTML and on-screen filters with AND when both exist, otherwise it uses
	 * whichever one is non-null. Any failure is wrapped as DSException 4185.
	 */
	public DataBuffer(JGroupQuery query, JavaFormula formula, JDbBufferData emptyData, JRelationMetaData _mtd) throws DSException {
		this.emptyData = emptyData;
		groupQuery = query;
		try{
			IExpression exp = null;
			IExpression dhtmlFilter = query.getDhtmlFilter();
			IExpression onScreenFilter = query.getOnScreenFilter();
			if(dhtmlFilter != null && onScreenFilter != null){
				exp = ExpressionToolKit.buildAndExpression(query.getDhtmlFilter(), query.getOnScreenFilter());
			}else{
				exp = dhtmlFilter==null?onScreenFilter:dhtmlFilter;
			}
			if(_mtd != null && exp != null){
				// branchFilters stays null when there is no metadata or no expression, and run
				// then accepts every row. When it is set, slot 0 is always filled.
				branchFilters = new DetailTupleFilter[1];
				branchFilters[0] = TupleFilterFactory.getFilter(exp, _mtd, query.getParameterValues());
			}
		}catch(Exception e){
			throw new DSException(4185, e);
		}
	}
	
	/**
	 * Parallel constructor: it prepares a position and three records for each branch cursor of the
	 * buffer. A DSException here is logged with key 4069 and not thrown, so the fields after the
	 * failing step keep their defaults.
	 */
	public DataBuffer(JParallelDbBuffer pbf, JHDSQuery query) {
		try {
			javaFormula = query.getJavaFormula();
			formulaQueue = query.getFormulaQueue();
			HDSQueryOption option = query.getOption();
			singleThread = option.isSingleThread();
			maxRecords = option.getMaxRecords();
			ndc = JRLoggingUtil.getNDC();
			if (LOG.isDebugEnabled()) {
				debugStart = System.currentTimeMillis();
				LOG.debug("Trace info\nsingle-thread is " + singleThread);
			}
			parallelBuffer = pbf;
			groupModel = query.getGroupModel();
			modelId = groupModel.W;
			parallelModel = parallelBuffer.getRecordModel();
			JDbBufferCursor[] cursors = parallelBuffer.getBuffers();
			int count = cursors.length;
			positions = new int[count];
			rowRecords = new JRecord[count];
			refRecords = new JRecord[count];
			tempRecords = new JRecord[count];
			for (int i = 0; i < count; i++) {
				positions[i] = 0;
				JDbBufferCursor cursor = cursors[i];
				rowRecords[i] = cursor.createRecord();
				refRecords[i] = cursor.createRecord();
				tempRecords[i] = cursor.createRecord();
			}	
			addGroupables(parallelModel.getGroupables());
			groupModel.I(this);
			// Evaluated in direct mode here, whereas init always passes false.
			this.refreshState(true);
			countTotal = option.getNeedCountTotalRecord();
			groupListeners = option.getGroupListeners();
			branchFilters = buildFilters(query);
		} catch (DSException e) {
			LOG.error(4069, e);
		}
	}
	
	/**
	 * Builds one filter per branch name, placed by each description's branch index and not by the
	 * order of the descriptions. For example, descriptions with indexes 1 and 0 land in newbds[1]
	 * and newbds[0]. The second loop reads newbds[b] for every branch, so each branch index needs
	 * a description. A null slot means the branch has no after-max-record filter.
	 */
	private DetailTupleFilter[] buildFilters(JHDSQuery query) throws DSException{
		HDSBranchDescription[] bds = query.getBranchDescriptions();
		
		ParallelRecordModel ps = query.getRecordModel();
		Vector vs = ps.getBranchNames();
		DetailTupleFilter[]  filters = new DetailTupleFilter[vs.size()];
		RecordModelInfo[] mif = ps.getSubRecordModels();
		
		HDSBranchDescription[] newbds = new HDSBranchDescription[vs.size()];
		for(int i=0;i<bds.length;i++){
			newbds[bds[i].getBranchIndex()] = bds[i];
		}
		
		for(int b = 0;b<filters.length;b++){
			if(newbds[b].getAfterMaxRecordFilter() == null){
				filters[b] = null;
			}else{
				// Column 0 of the cloned sub-model info is given an empty name before it is
				// converted to relation metadata for the filter.
				RecordModelInfo rmi = (RecordModelInfo)mif[b].clone();
				rmi.getColDesc(0).setColName("");
				filters[b] =TupleFilterFactory.getFilter(newbds[b].getAfterMaxRecordFilter(),
						MetaDataTool.convert2RelationMetaData(rmi), query.getParameterValues());
			}
		}
		
		return filters;
	}

	/**
	 * Reads the query options, collects special formulas and chooses the dbData implementation. If
	 * refCursor reports no records, the data is empty data. Otherwise it is a plain fast-pass
	 * buffer, or a reference buffer over a second cursor held in groupCursor. Direct mode instead
	 * gets a paged reference buffer over refCursor. SQL and DS exceptions are only logged, and
	 * refreshState still runs afterwards.
	 */
	private void init(JGroupQuery query, boolean _directMode){
		try{
			javaFormula = query.getJavaFormula(); 
			GroupQueryOption option = query.getOption();
			valueChange = option.isValueChange();
			singleThread = option.isSingleThread();
			ndc = JRLoggingUtil.getNDC();
			if (LOG.isDebugEnabled()) {
				debugStart = System.currentTimeMillis();
				LOG.debug("Trace info\nsingle-thread is " + singleThread);
			}
	
			formulaQueue = query.getFormulaQueue();
			SpecFormula[] specgrpFs = query.getSpecialGroupFormulas();
			if(specgrpFs != null && specgrpFs.length>0){
				if(specialFormulas == null){
					specialFormulas = new Vector[1];
					specialFormulas[0] = new Vector();
				}
				for(int i=0; i<specgrpFs.length; i++){
					specialFormulas[0].addElement(specgrpFs[i]);
				}
			}
			SpecFormulaGroupName[] groupNames = query.getSpecGroupNames();
			// Group names are added only when special group formulas already created the vector;
			// without such formulas the names are dropped.
			if(groupNames != null && groupNames.length>0 && specialFormulas != null){
				for(int i=0; i<groupNames.length; i++){
					specialFormulas[0].addElement(groupNames[i]);
				}
			}
			groupModel = query.getGroupModel();
			modelId = groupModel.W;
			RecordModelInfo info = groupModel.getRecordModelInfo();
			// This must run before the cursors are created, since it marks refresh-formula columns
			// writable and not groupable in the shared column descriptions.
			prepareColDescs(info.getColDescs());
			
			refCursor = emptyData.createCursor();
			// A value of 2 from isNoRecord on the reference cursor marks the source as having no
			// records.
			noRecord = refCursor.isNoRecord() == 2;
			if (javaFormula != null)
				javaFormula.setNoRecord(noRecord);
			DbBufferDataFactory factory = new DbBufferDataFactory();
			if (!DataBuffer.bMultiThread || !_directMode) {
				if (noRecord)
					dbData = factory.createDbBufferDataEmpty(refCursor.createRecord(), info);
				else {
					fastPass = option.isFastPass() && groupModel.isAllSortByServer(); 
					if (fastPass)
						dbData = factory.createDbBufferData(info, option, fastPass);
					else {
						groupCursor = emptyData.createCursor();
						dbData = factory.createDbBufferDataRef(groupCursor, info, option);
					}
				}
			} else {			
				dbData = factory.createDbBufferDataRef(
						refCursor, info, option.getRecordsPerPage(),
						option.getMaxPageNumber());
			}
			dbCursor = dbData.createCursor();
			groupModel.I(this);
			// Non-parallel mode uses one slot for positions and records, so slot 0 is always the
			// only branch.
			positions = new int[1];
			rowRecords = new JRecord[1];
			refRecords = new JRecord[1];
			positions[0] = 0;
			rowRecords[0] = dbCursor.createRecord();
			refRecords[0] = dbCursor.createRecord();
	
			tempRecords = new JRecord[1];
			tempRecords[0] = dbCursor.createRecord();
	
			addGroupables(info.getGroupables());
			countTotal = option.getNeedCountTotalRecord();
			groupListeners = option.getGroupListeners();
		}catch(SQLException s){
			LOG.error(4000,s);
		}catch(DSException e){
			LOG.error(4001,e);
		}
		
		// Runs even when init caught an exception, and always with false, including in the
		// direct-mode constructor.
		refreshState(false);
	}	
	
	// Walks the group model chain, decides whether there are no records to group and whether to wait for sorting.
	private void refreshState(boolean _directMode){
		// ht groups the state of each model by the key gt. gt starts at -1 and changes only at
		// type-5 models, so the models after one share its key until the next type-5 model. Each
		// key keeps two flags that stick once they become true.
		GroupModel gm = groupModel;
		boolean bPass = true;
		boolean bSorted = true;
		IntKeyHashtable ht = new IntKeyHashtable();
		int gt = -1;
		while(gm != null){
			gm.I(_directMode);
			if(gm.getType() == 5)
				gt = ((ParaGroupModel)gm).a;
			
			if(!ht.containsKey(gt))
				ht.put(gt, new boolean[]{false,false});
			boolean[] states = (boolean[])ht.get(gt);
			
			// The pass flag becomes true once any model under this key has E or i equal to 0.
			states[0] = states[0]? true : (gm.E == 0 || gm.i == 0);
			// The sorted flag becomes true once a model has a non-null X while the pass flag for
			// its key is still false.
			states[1] = states[1] ? true : (gm.X != null && !states[0]);

			gm.D();
			gm = gm.nextToMe();
		}	
		
		// Combines the keys with AND. For example, key -1 with {true,false} and key 3 with
		// {true,true} give bPass true and bSorted false.
		Vector vbSort = ht.elements();
		for(int i=0;i<vbSort.size();i++){
			boolean[] states = (boolean[])vbSort.elementAt(i);
			bPass = bPass && states[0];
			bSorted = bSorted && states[1];
		}
		noRecord = noRecord || bPass;
		debug = noRecord ? false : bSorted;
	}
	
	/**
	 * The n-th key returned by the enumeration takes slot n. In parallel mode the branch index
	 * comes from the buffer by name; otherwise it is simply n.
	 */
	private void addGroupables(Hashtable ht) {
		int count = ht == null ? 0 : ht.size();
		if (count > 0) {
			branchIndexes = new int[count];
			groupIndexes = new int[count];
			int n = 0;
			for (Enumeration e = ht.keys(); e.hasMoreElements(); n++) {
				String branch = (String) e.nextElement();
				LeafGroupList glist = (LeafGroupList) ht.get(branch);
				GroupModel gm = glist.getLeafModel();
				if (parallelBuffer != null && parallelModel.isParallel())
					branchIndexes[n] = parallelBuffer.getIndexByName(branch);
				else
					branchIndexes[n] = n;
				groupIndexes[n] = gm.getGroupIndex();
			}
		}
	}
	
	public void setQueryListener(JQueryListener _dump) {
		dump = _dump;
	}
	
	public void setGTResuse(boolean _reuse) {
		reuseTask = _reuse;
	}
	
	/**
	 * Lazily creates a single slot, which is left null.
	 */
	Vector[] getRefresh() {
		if (refreshFormulas == null)
			refreshFormulas = new Vector[1];
		return refreshFormulas;
	}
	
	/**
	 * Column 0 is always made writable. Every later column whose name equals a refresh formula's
	 * name is made writable and excluded from grouping. The work is done only once, because
	 * refreshFormulas is non-null afterwards.
	 */
	private void prepareColDescs(DbColDesc[] dcds){
		dcds[0].setReadOnly(false);
		if(formulaQueue != null && refreshFormulas == null){
			refreshFormulas = new Vector[1];
			refreshFormulas[0] = formulaQueue.getByRecordQueue(TFR_IDX);
			int count = refreshFormulas[0] == null ? 0 : refreshFormulas[0].size();
			if(count > 0){
				for(int i=1; i<dcds.length; i++){
					String colName = dcds[i].getColName();
					int j = 0;
					for(j=0; j<count; j++){
						if(colName.equals(((JetRptFormula)refreshFormulas[0].elementAt(j)).getName())){
							dcds[i].setGroupable(false);
							dcds[i].setReadOnly(false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Acquires the token, runs the deferred init, creates the root group and lays out the refresh
	 * formulas, then fetches on the calling thread. The finally block always wakes waiters. A stop
	 * then takes precedence over a recorded failure when deciding what to throw.
	 */
	public void start(String refinedBy) throws DSException, JRStopEngineException {
		try {
			if (!noToken) {
				cpuToken.checkToken(this, 0, true);
				tokenState = 1;
				tokenWaitStart = System.currentTimeMillis();
			}
			if (LOG.isDebugEnabled()) {
				startTime = System.currentTimeMillis();
				Timestamp ts = new Timestamp(startTime);
				String dbg = toString();
				LOG.debug("Trace info\n" + dbg + "@start at@" + ts + "@initiate time@" + (startTime - debugStart) + "ms");
				LOG.debug("Trace info\nsingle-thread is " + singleThread);
			}
			if(groupQuery != null){
				init(groupQuery, false);
			}
			// Parallel mode with a parallel model leaves rootGroup null here; the branch form of
			// addRecord creates it from the first record's branch.
			if (!directMode) {
					if (parallelBuffer != null) {
						if (!parallelModel.isParallel()) {
							rootGroup = groupModel.I(null, null, true);
						}
					} else
						rootGroup = groupModel.createGroup(null, null);
			} else {
				rootGroup = groupModel.I(null, null, false, sourceCursor.getRecordModel());
			}
			if(formulaQueue != null){
				// Each refresh formula goes to the first branch model that has a column with the
				// upper-cased formula name, and that column index is stored in the formula's
				// column description. Formulas that match no branch are dropped.
				if (parallelBuffer != null && parallelModel.isParallel()) {
					JRecordModel[] pmds = parallelBuffer.getRecordModels();
					int count = pmds.length;
					refreshFormulas = new Vector[count];
					Vector vs = formulaQueue.getByRecordQueue(1);
					int counts = vs == null ? 0 : vs.size();
					int k = -1;
					for (int i = 0; i < counts; i++) {
						JetRptFormula fd = (JetRptFormula) vs.elementAt(i);
						
						String colName = fd.name.get();
						colName = colName.toUpperCase();
						for(int j=0; j<count; j++){
							k = pmds[j].indexOfCell(colName);
							if(k == -1)	continue;
							if(refreshFormulas[j] == null){
								refreshFormulas[j] = new Vector();
							}
							refreshFormulas[j].addElement(fd);
							fd.getColDesc().setColIndex(k);
							break;								
						}
					}
				} else {
					// Keeps the queue that prepareColDescs already placed in slot 0.
					if(refreshFormulas == null){
						refreshFormulas = new Vector[1];
						refreshFormulas[0] = formulaQueue.getByRecordQueue(TFR_IDX);
					}
				}
			}else{
				refreshFormulas = new Vector[1];
				refreshFormulas[0] = null;
			}
			if (!noToken) {
				long tWait = System.currentTimeMillis() - tokenWaitStart;
				cpuToken.checkToken(this, tWait, false);
				tokenState = -1;
			}
			if (parallelBuffer == null) {
				try{
					// Record 1 of the reference cursor supplies the constant formula values, which
					// are copied by name into rowRecords[0] at position 1.
					JRecord tempR = this.refCursor.createRecord();
					tempR.setPosition(1);
					tempR.refresh();
					
					if(formulaQueue != null) {
						Vector constQueue = formulaQueue.getConstFmlQueue();
						if(constQueue!=null) {
							rowRecords[0].setPosition(1);
							for(int k=0; k<constQueue.size(); k++) {
								JetRptFormula fK = (JetRptFormula)constQueue.elementAt(k);
								
								rowRecords[0].getCell(fK.getName()).setValue(tempR.getCell(fK.getName()));
							}
						}
					}
				}catch(DSException e){
					LOG.error(4077, e);
				}
				run();
			} else {
				fetchParallel();
			}
		} catch (Throwable e) {
			failed = true;
			failure = new DSException(4007, e);
		} finally {
			synchronized (DataBuffer.this) {
				DataBuffer.this.notifyAll();
			}
			if (breaking)
				throw new JRStopEngineException();
			else if (failed)
				throw failure;
		}
	}

	/**
	 * Synchronized read of the stop flag used by the token checker.
	 */
	public synchronized boolean isStop() {
		return breaking;
	}
	
	@Override
	public void cancel(CancelEvent e) throws DSException {
		if (e != null) {
			Object source = e.getSource();
			if (source instanceof Throwable)
				endFailure = new DSException(4030, (Throwable) source);
		}
		synchronized(DataBuffer.this){
			breaking = true;
			notifyAll();
		}
		
		if (LOG.isDebugEnabled()) {
			long et = System.currentTimeMillis();
			Timestamp ts = new Timestamp(et);
			String dbg = toString();
			dbg += '@';
			LOG.debug("Trace info\n" + dbg + "stop at@" + ts + "@spend time@" + (et - startTime) + "ms");
		}
	}
	
	/**
	 * Runs each formula of the TR_IDX queue on rec, clearing the aggregate object first, and
	 * writes each result column back through rec.update. The lock on javaFormula keeps the shared
	 * formula context from being set by two threads at once. formulaQueue must be non-null.
	 */
	private void execByRecordFormulas(Record rec){
		Vector vRFs = formulaQueue.getByRecordQueue(DataBuffer.TR_IDX);
		if (vRFs == null)
			return;
		int count = vRFs.size();
		synchronized(javaFormula){
			for(int i=0; i<count; i++){
				javaFormula.setRecord(rec);
				javaFormula.setAggObject(null);
				JetRptFormula fd = (JetRptFormula) vRFs.elementAt(i);
				fd.exec(javaFormula);
				rec.update(fd.getColDesc());
			}
		}
	}
	
	/**
	 * A negative branch index maps to slot 0. Nothing runs when that slot is null.
	 */
	private void execSpecialFormulas(Record rec, int branchIdx){
		if(branchIdx < 0){
			branchIdx = 0;
		}
		if(specialFormulas[branchIdx] == null)	return;
		int count = specialFormulas[branchIdx].size();
		synchronized(javaFormula){
			for(int i=0; i<count; i++){
				javaFormula.setRecord(rec);
				javaFormula.setAggObject(null);
				((JetRptFormula)specialFormulas[branchIdx].elementAt(i)).exec(javaFormula);
			}
		}
	}

	/**
	 * Reset at the start of run; its "Grouping" output is written only on failure.
	 */
	Clocker clocker = new Clocker();
	
	/**
	 * recordCount counts the rows accepted by run or fetchParallel, plus one for a fake record,
	 * and the waiting readers test it. lastPosition is the last raw cursor position read in
	 * non-direct mode.
	 */
	int recordCount, lastPosition = 0;
	
	@Override
	public void run() {
		// Restores the caller's logging context when this body runs on another thread.
		if (ndc != null && !ndc.equals(JRLoggingUtil.getNDC()))
			JRLoggingUtil.setNDC(ndc);
		if (!noToken) {
			cpuToken.checkToken(this, 0, true);
			tokenState = 1;
			tokenWaitStart = System.currentTimeMillis();
		}
		clocker.reset();
		recordCount = 0;
		JRecord row = null, ref = null;
		RecordConvertor cvt = null;
		try {
			JDbBufferCursor rawCursor;
			// In non-direct mode, each raw row is read from refCursor at its position and
			// converted into the dbData record model before grouping.
			if (!directMode) {
				row = dbCursor.createRecord();
				ref = refCursor.createRecord();
				cvt = new RecordConvertor(emptyData
						.getRecordModel(),
						dbData.getRecordModel());
				rawCursor = refCursor;
			} else {
				row = sourceCursor.createRecord();
				rawCursor = sourceCursor;
			}
			
			while (rawCursor.next()) {
				if (breaking) 
					throw new JRStopEngineException();
				boolean skip = false;
				if (!directMode) {
					lastPosition = rawCursor.getPosition();
					ref.setPosition(lastPosition);
					ref.refresh();
					cvt.Refresh(ref, row);
					// When rootGroup.I returns true the row is skipped, unless noRecord is set.
					skip = rootGroup.I((Record) row);
				} else
					row.refresh(); 
	
				// Checked before the current row is counted, so waiters are woken on the pass
				// after the first accepted row.
				if (!singleThread && recordCount == 1) {
					synchronized (DataBuffer.this) {
						DataBuffer.this.notifyAll();
					}
				}
				// A row is accepted when it is not skipped (or noRecord holds) and either there is
				// no filter array or filter slot 0 accepts the reference record.
				if (!directMode 
						&& (!skip || noRecord)
						&& (branchFilters == null || (branchFilters[0]!=null && branchFilters[0].filterTuple(new TupleAdapterRecord(ref))))) {
					recordCount++;
					// Accepted rows are renumbered from 1 in acceptance order, whatever their raw
					// position was.
					row.setPosition(recordCount);

					if(specialFormulas!=null){	
						execSpecialFormulas((Record)row, -1);
					}
					if(noRecord){
						execByRecordFormulas(row);
					}
					rootGroup.I(row, true);
					if (countTotal && !noRecord) {
						execCount++;
					}
				}
		
				if (!noToken) {
					// recordCount does not change on rejected rows, so the check repeats while it
					// stays at a multiple of 50. At 0, every rejected row before the first
					// accepted one triggers a token check.
					if (recordCount % 50 == 0) {
						long tW = System.currentTimeMillis() - tokenWaitStart;
						cpuToken.checkToken(this, tW, true);
						tokenState = 1;
						tokenWaitStart = System.currentTimeMillis();
					}
				}
				if (breaking) 
					throw new JRStopEngineException();
			}
		} catch (Throwable e) {
			failed = true;
			failure = new DSException(4007, e);
			if (!noToken) {
				long tW = System.currentTimeMillis() - tokenWaitStart;
				cpuToken.checkToken(this, tW, false);
				tokenState = -1;
			}
			if (e instanceof DSException && ((DSException) e).getPartMessKey() == 4002)
				LOG.warn(4002, e);
			else
				LOG.error(4003, e);
			clocker.output("Grouping");
			if (dump != null) {
				QueryEvent event = null;
				if (worker != null)
					event = new QueryEvent(worker, e);
				else 
					event = new QueryEvent(this, e);
				dump.error(event);
			}
		} finally {
			// When no row was accepted, one fake row is built according to the type of dbData. For
			// DbBufferDataImpl and DbBufferDataRefImpl it is copied cell by cell from the fake
			// record set up from emptyData. For DbBufferDataEmpty it is read from refCursor at
			// position 1 through the converter.
			if(recordCount == 0) {
				if(countTotal) {
					execCount = 0;
				}
				noRecord = true;
				JRecord rec =null;
				if (javaFormula != null) 
					javaFormula.setNoRecord(true);
				if (dbData instanceof DbBufferDataImpl) {
					try{
						((DbBufferDataImpl)dbData).setFakeRecord((DbBufferDataAdapterRelation)emptyData);
						JRecord fakeRec = ((DbBufferDataImpl)dbData).getFakeRecord();
						rec = row != null ? row : dbCursor.createRecord();
						rec.setPosition(fakeRec.getPosition());
						for(int k=0; k<fakeRec.columnCount(); k++){
							rec.getCell(k).set(fakeRec.getCell(k));
						}
						dbData.addRecord(rec);
						execByRecordFormulas(rec);
						recordCount++;
						rootGroup.I(fakeRec);
						if (!singleThread) {
							synchronized (DataBuffer.this) {
								DataBuffer.this.notifyAll();
							}
						}
											
					} catch (DSException dse) {
						 LOG.error(4003, dse);
					}
				} else if (dbData instanceof DbBufferDataRefImpl) {
					try{
						((DbBufferDataRefImpl)dbData).setFakeRecord((DbBufferDataAdapterRelation)emptyData);
						JRecord fakeRec = ((DbBufferDataRefImpl)dbData).getFakeRecord();
						rec = row != null ? row : dbCursor.createRecord();
						rec.setPosition(fakeRec.getPosition());
						for(int k=0; k<fakeRec.columnCount(); k++){
							rec.getCell(k).set(fakeRec.getCell(k));
						}
						((DbBufferDataRefImpl)dbData).addRecord(rec, -1);
						execByRecordFormulas(rec);
						recordCount++;
						rootGroup.I(fakeRec);
						if (!singleThread) {
							synchronized (DataBuffer.this) {
								DataBuffer.this.notifyAll();
							}
						}
					}catch(DSException e){
						LOG.error(4003, e);
					}
				} else if (dbData instanceof DbBufferDataEmpty) {
					try {
						recordCount++;
						rec = row == null ? dbCursor.createRecord() : row;
						JRecord ref2 = ref == null ? refCursor.createRecord() : ref;
						RecordConvertor cvt2 = cvt == null ? new RecordConvertor(emptyData
								.getRecordModel(), dbData.getRecordModel()) : cvt;
						// recordCount has just become 1, so the reference record read is the first
						// one.
						ref2.setPosition(recordCount);
						ref2.refresh();
						cvt2.Refresh(ref2, rec);
						rec.setPosition(recordCount);
						execByRecordFormulas(rec);
						rootGroup.I(rec, true);
						if (!singleThread) {
							synchronized (DataBuffer.this) {
								DataBuffer.this.notifyAll();
							}
						}
					} catch (DSException e) {
						LOG.error(4003, e);
					}
				}
			}
			
			// Set before the listeners and the group are finished, so getSpecFldCount can return
			// while finishGroup is still running.
			finished = true;
			
			if(countTotal){
				for(int i=0; groupListeners!=null && i<groupListeners.length; i++){
					if(groupListeners[i] != null){
						int recTotal = -1;
						// The total comes from the query task when setTask supplied one; otherwise
						// -1 is reported and an error is logged.
						if(queryTask != null){
							recTotal = queryTask.getTotalRecord();
						}else{
							if(JRLog.isError(2))
								JRLog.error(2, "Groupquerytask in groupengine is null!");
						}
						groupListeners[i].endFectchingRecords(recTotal, execCount); 
					}
				}
			}
			
			// dbData is finished before the group tree. A stop or a failure in finishGroup wakes
			// waiters and calls C on the root instead.
			dbData.finish();
			if (breaking) {   
				LOG.warn(4002, new JRStopEngineException());
				synchronized (DataBuffer.this) {
					DataBuffer.this.notifyAll();
				} 
				rootGroup.C();
			} else
				try {
					finishGroup();
				} catch (Throwable t) {
					if (breaking) 
						LOG.warn(4002, new JRStopEngineException());
					else
						LOG.error(4003, t);
					if (dump != null) {
						QueryEvent event = null;
						if (worker != null)
							event = new QueryEvent(worker, t);
						else 
							event = new QueryEvent(this, t);
						dump.error(event);
					} 
					synchronized (DataBuffer.this) {
						DataBuffer.this.notifyAll();
					} 
					rootGroup.C();
				}
		}
		// Releases the token whether the loop ended normally, failed or stopped.
		if (!noToken)
			cpuToken.release(DataBuffer.this);
		if (LOG.isDebugEnabled()) {
			long et = System.currentTimeMillis();
			Timestamp ts = new Timestamp(et);
			String dbg = toString();
			dbg += '@';
			LOG.debug("Trace info\n" + dbg + "end run at@" + ts + "@elapsed time@" + (et - startTime) + "ms");
		}
	}

	// Reads the records of the parallel buffer and merges them into the group tree.
	private void fetchParallel() {
		boolean isEmptyBuffer = false;
		try {
			int recordIdx = 0;

			while (parallelBuffer.next()) {
				JRecord record = parallelBuffer.getCurrentRecord();
				// Records of an empty buffer bypass rootGroup.I and every counter, and the flag
				// also forces noRecord in the finally block.
				isEmptyBuffer = ((ParallelDbBuffer) parallelBuffer).isEmpty();
				// rootGroup is still null for parallel models until the first addRecord, so no
				// record is consumed here before then.
				if(rootGroup != null && !isEmptyBuffer && rootGroup.I((Record)record)) continue;
				
				if(countTotal && !isEmptyBuffer) {	
					errorCount++;
				}
				
				// recordIdx grows before the branch filter runs, so the cap counts filtered-out
				// records too. With maxRecords 2, the third and later records are never added;
				// they are only tallied when countTotal keeps the loop going.
				if ((maxRecords == -1)
						|| (maxRecords > recordIdx)) {
					recordIdx++;
					if (parallelModel.isParallel()) {
						int subidx = parallelBuffer.getCurrentBranceIndex();
						// The filter is looked up by the current branch index, so branchFilters
						// needs a slot for every branch index the buffer reports.
						if(branchFilters[subidx] == null || branchFilters[subidx].filterTuple(new TupleAdapterRecord(record))){			
							recordCount++;
							addRecord(record, parallelBuffer.getReadGroup(),
									parallelBuffer.getCurrentBranceIndex(),
									parallelBuffer.getCurrentBranceName());
							if(countTotal && !isEmptyBuffer) {			
								execCount++;
							}
						}
					} else {
						if(branchFilters[0] == null || branchFilters[0].filterTuple(new TupleAdapterRecord(record))){			
							recordCount++;
							addRecord(record, parallelBuffer.getReadGroup());
							if(countTotal && !isEmptyBuffer) {			
								execCount++;
							}
						}
					}
				}
				
				// The loop stops at the cap only when totals are not being counted.
				if (maxRecords != -1
						&& recordIdx >= maxRecords){
					if(!countTotal) {
						break;
					}
				}					
			}		
			
		} catch (DSException de) {
			failed = true;
			failure = de;
			LOG.error(4004, de);
		} finally {
			if(isEmptyBuffer)
				noRecord = true;
			// When no record was accepted, the buffer's fake record is added as branch 0, or to
			// the single group when the model is not parallel.
			if(recordCount == 0) {
				if(countTotal) {
					errorCount = 0;
					execCount = 0;
				}
				
				noRecord = true;
				if (javaFormula != null) {
					javaFormula.setNoRecord(true);
				}
				
				try {
					JRecord rec = ((ParallelDbBuffer)parallelBuffer).getFakeRecord();
					JRecord record = ((ParallelDbBuffer)parallelBuffer).getBuffers()[0].createRecord();
					record.setPosition(rec.getPosition());
					for(int k=0; k<rec.columnCount(); k++){
						record.getCell(k).set(rec.getCell(k));
					}
					recordCount++;
					int recIdx = 0;
					String branch = parallelBuffer.getBranch(0);
					
					if(parallelModel.isParallel()) {
						addRecord(rec,
								parallelBuffer.getReadGroup(), recIdx, branch);
					}else {
						addRecord(rec,
								parallelBuffer.getReadGroup());
					}					
				} catch (DSException dse) {
					LOG.error(4004,dse);
				}
			}		
			// The buffer is finished before the group. finished is set only after finishGroup, and
			// the listeners then receive errorCount and execCount.
			parallelBuffer.finish();
			if (breaking) {
				LOG.warn(4002,
						new JRStopEngineException());
				synchronized (DataBuffer.this) {
					DataBuffer.this.notifyAll();
				}
				rootGroup.C();
			} else {
				try {
					finishGroup();
				} catch (Throwable t) {
					if (breaking)
						LOG.warn(4002,
								new JRStopEngineException());
					else
						LOG.error(4003, t);
					if (dump != null) {
						QueryEvent event = null;
						if (worker != null)
							event = new QueryEvent(worker, t);
						else
							event = new QueryEvent(this, t);
						dump.error(event);
					}
					synchronized (DataBuffer.this) {
						DataBuffer.this.notifyAll();
					}
					rootGroup.C();
				}
			}
		
			finished = true;
			if(countTotal){
				for(int i=0; groupListeners!=null && i<groupListeners.length; i++){
					if(groupListeners[i] != null)
						groupListeners[i].endFectchingRecords(errorCount, execCount); 
				}
			}
		}
		
		if (LOG.isDebugEnabled()) {
			long et = System.currentTimeMillis();
			Timestamp ts = new Timestamp(et);
			String dbg = toString();
			dbg += '@';
			LOG.debug("Trace info\n" + dbg + "end run at@" + ts + "@elapsed time@" + (et - startTime) + "ms");
		}
	}
	
	/**
	 * Non-parallel insertion. The group index passed on is groupIndexes[0] minus spcIds. A
	 * DSException with key 4005 is rethrown as a new 4005; any other failure, including a stop, is
	 * logged and reported, and the loop goes on.
	 */
	private void addRecord(JRecord tup, int spcIds) throws DSException {
		try {
			if (!singleThread && recordCount == 1)
				synchronized (DataBuffer.this) {
					DataBuffer.this.notifyAll();
				}
			rootGroup.I(tup, groupIndexes[0] - spcIds);
			if (breaking)
				throw new JRStopEngineException();
		} catch (Throwable e) {
			if (e instanceof DSException
					&& ((DSException) e).getPartMessKey() == 4005)
				throw new DSException(4005);
			
			LOG.error(4006, e);
			if (dump != null) {
				QueryEvent event = null;
				if (worker != null)
					event = new QueryEvent(worker, e);
				else
					event = new QueryEvent(this, e);
				dump.error(event);
			}
		}
	}
	
	/**
	 * Parallel insertion. branchPos is the slot in branchIndexes that matches curBranchIdx, and it
	 * stays 0 when no slot matches. The first record creates the root from its branch's model and
	 * stores that branch index in S.
	 */
	private void addRecord(JRecord tup, int spcIds, int curBranchIdx,	String curBranchName) throws DSException {
		try {
			if (!singleThread && recordCount == 1) {
				synchronized (DataBuffer.this) {
					DataBuffer.this.notifyAll();
				}
			}
			int branchPos = 0;
			int addElemLth = branchIndexes.length;
			for (int i = 0; i < addElemLth; i++) {
				if (branchIndexes[i] == curBranchIdx) {
					branchPos = i;
					break;
				}
			}
			GroupImpl subGroupImpl = null;
			if (rootGroup == null) {
				rootGroup = ((ParaGroupModel) groupModel).get(curBranchName)
						.I(null, null, true);
				subGroupImpl = rootGroup;
				subGroupImpl.S = curBranchIdx;
				if (!singleThread) {
					synchronized (DataBuffer.this) {
						DataBuffer.this.notifyAll();
					}
				}
			} else {
				// A record whose branch is neither the root's branch nor a child branch of the
				// root's model goes to a sibling subtree keyed by branch index, when f is set. For
				// example, with the root on branch 2, the first record of branch 0 creates sibling
				// 0 and links it back to the root through F; later branch-0 records reuse it.
				if (rootGroup.S == curBranchIdx) {
					subGroupImpl = rootGroup;
				} else {
					subGroupImpl = rootGroup;
					// a sibling subtree of another branch
					if (curBranchIdx != -1
							&& !((ParaGroupModel) rootGroup.getGroupModel())
									.isChildBranch(curBranchIdx)
							&& ((ParaGroupModel) groupModel).f != null) {
						subGroupImpl = rootGroup
								.getSibling(curBranchIdx);
						if (subGroupImpl == null) {
							subGroupImpl = ((ParaGroupModel) groupModel).get(
									curBranchName).I(null, null,	true);
							subGroupImpl.S = curBranchIdx;
							rootGroup.addSibling(curBranchIdx, subGroupImpl);
							subGroupImpl.F = rootGroup;
						}
					}
				} 
			}
			subGroupImpl.I(tup, 
					groupIndexes[branchPos] - spcIds, curBranchIdx, 
					curBranchName);
			if (breaking)
				throw new JRStopEngineException();
		} catch (Throwable e) {
			// Only key 4007 is rethrown, as a new exception. Other failures are logged with key
			// 4008 and reported, so the fetch loop continues.
			if (e instanceof DSException
					&& ((DSException) e).getPartMessKey() == 4007)
				throw new DSException(4007);

			LOG.error(4008,
					e);
			if (dump != null) {
				QueryEvent event = null;
				if (worker != null)
					event = new QueryEvent(worker, e);
				else
					event = new QueryEvent(this, e);
				dump.error(event);
			}
		}
	}

	/**
	 * When the model reports it is the same as the buffer, the leaf groups come straight from the
	 * root's list. Otherwise the list is built once by walking the tree, and later calls return
	 * that cached list.
	 */
	List getAvailableSubgroups() {
		if (groupModel.isSameToBuffer())
			return rootGroup.getCurLGList().getLeafGroups();
		synchronized (this) {
			if (availSubgroups == null) {
				availSubgroups = new ArrayList();
				append(rootGroup);
			}
		}
		return availSubgroups;
	}	
	
	/**
	 * Leaf-type groups (type 1) are added themselves. A group whose model's D is a LeafGroupModel
	 * adds all its subgroups at once, and any other group recurses into each subgroup.
	 */
	private void append(Group g) {
		if (g.getGroupType() == 1) {
			availSubgroups.add(g);
		} else {
			if (g.getGroupModel().D instanceof LeafGroupModel) {
				availSubgroups.addAll(g.getSubgroups());
			} else {
				for (Group subg : (Vector<Group>) g.getSubgroups()) {
					append(subg);
				}
			}
		}
	}
	
	/**
	 * In multi-thread mode this waits until the fetch loop publishes a root, fails or is stopped;
	 * an interrupt is logged and the wait continues. Once past the wait, a cancel cause is thrown
	 * first, then the stop exception. Single-thread mode skips waiting, because start has already
	 * run the loop.
	 */
	public final GroupImpl getRoot() throws DSException, JRStopEngineException  {
		synchronized (DataBuffer.this) {
			if (!singleThread) {
				while (rootGroup == null) {
					if (breaking)
						break;
					else if (failed)
						throw failure;
					else
						try {
							DataBuffer.this.wait();
						} catch (InterruptedException e) {
							LOG.error(4009, e);
						} catch (IllegalArgumentException e) {
							LOG.error(4010, e);
						} catch (IllegalMonitorStateException e) {
							LOG.error(4011, e);
						}
				}
			}
			if (endFailure != null)
				throw endFailure;
			else if (breaking) {
				throw new JRStopEngineException();
			} else 
				return rootGroup;
		}
	}
	
	/**
	 * Calls breaking on the root when one exists, then wakes one waiter with notify, not all of
	 * them.
	 */
	void finishGroup() {
		if (rootGroup != null)
			rootGroup.breaking();
		synchronized (DataBuffer.this) {
			try {
				DataBuffer.this.notify();
			} catch (IllegalMonitorStateException e) {
				LOG.error(4012, e);
			}
		}
	}
	
	/**
	 * Needs a root group, so it can only be called after start.
	 */
	public synchronized void dump(PrintWriter out) {
		rootGroup.dump(out);
	}
	
	/**
	 * Blocks until notified, then passes one wakeup on to another waiter.
	 */
	public synchronized void waiting() {
		try {
			wait();
			notify();
		} catch (InterruptedException e) {
			LOG.error(4013,e);
		} catch (IllegalArgumentException e) {
			LOG.error(4014,e);
		} catch (IllegalMonitorStateException e) {
			LOG.error(4015,e);
		}
	}
	
	/**
	 * Reads the flag without waiting for the fetch loop.
	 */
	boolean hasNoRecord() {
		return noRecord;
	}
	
	/**
	 * In multi-thread mode this first polls every 200 ms while nothing is decided: the flag is
	 * unset, no record is counted, and either the model is parallel or refCursor's current end is
	 * 0. It then waits for the root to break when debug is set. Finally it recomputes the flag
	 * from the tree: empty available subgroups for type 0, or empty record indexes for type 1.
	 */
	boolean isNoRecord() {
		if (!singleThread) {
			synchronized (DataBuffer.this){
					try{
						while((noRecord == false) && (recordCount==0) && 
								((parallelModel != null && parallelModel.isParallel()) || (refCursor.getCurrentEnd() == 0))) {
							wait(200);
						}
					} catch (InterruptedException e) {
						LOG.error(4016,e);
					} catch (IllegalArgumentException e) {
						LOG.error(4017,e);
					} catch (IllegalMonitorStateException e) {
						LOG.error(4018,e);
					}
			}
		}
		synchronized (DataBuffer.this) {
			try{
				while(debug && !rootGroup.isBreak() && !breaking){
					wait(200);
				}
			} catch (InterruptedException e) {
					LOG.error(4016,e);
			} catch (IllegalArgumentException e) {
				LOG.error(4017,e);
			} catch (IllegalMonitorStateException e) {
				LOG.error(4018,e);
			}
		}
		if (debug) {
			int groupType = rootGroup.getGroupType();
			if(groupType == 0)
				noRecord = (rootGroup.getAvailSubgroups().size() == 0);
			else if(groupType == 1)
				noRecord = (((LeafGroup)rootGroup).getRecordIndexs().size() == 0);
		}
		return noRecord;
	}
	
	/**
	 * Polls every 200 ms until fetching is finished, then returns errorCount and execCount. run
	 * never increments errorCount, so after run the first entry is 0.
	 */
	public int[] getSpecFldCount(){
		synchronized(DataBuffer.this){
			while(!finished){
					try{
						wait(200);
					} catch (InterruptedException e) {
						LOG.error(4009,e);
					} catch (IllegalArgumentException e) {
						LOG.error(4010,e);
					} catch (IllegalMonitorStateException e) {
						LOG.error(4011,e);
					}
			}	
		}
		int[] _count = new int[2];
		_count[0] = errorCount;
		_count[1] = execCount; 
		return _count;
	}
	
	/**
	 * The task supplies the total record count that run reports to the group listeners.
	 */
	public void setTask(GroupQueryTask task){
		if(JRLog.isTrace(5)) JRLog.trace(5, "set groupquerytask to groupengine: " + task);
		queryTask = task;
	}
	
	/**
	 * Releases the shared token, closes each cursor before its data and the parallel buffer, logs
	 * any close failure, then drops every reference including the root.
	 */
	public void clearMem(){
		
		if (cpuToken!=null) {
			cpuToken.release(DataBuffer.this);
		}
		if(dbData != null){
			try {
				dbCursor.close();
				dbData.close();
			} catch (DSException e) {
				LOG.error(4019,e);
			}
		}
		if(emptyData != null){
			try {
				if(refCursor != null)
					refCursor.close();
				emptyData.close(); 
			} catch (DSException e) {
				LOG.error(4083,e);
			}
		}
		if (parallelBuffer != null) 
		{
			try {
				parallelBuffer.close();
			} catch (DSException e) {
				LOG.error(4020,e);
			}
	
		}
		if(groupCursor != null)
		{
			try {
				groupCursor.close();
			} catch (DSException e) {
				LOG.error(4021,e);
			}
		}
		rootGroup = null;
		formulaQueue = null;
		specialFormulas = null;
		refreshFormulas = null;
		dbData = null;
		dbCursor = null;
		refCursor = null;
		emptyData = null;
		groupCursor = null;
		javaFormula = null;
		rowRecords = null;
		refRecords = null;
		tempRecords = null;
	}
	
	/**
	 * Closes the same resources as clearMem but keeps the token. It clears the root group's
	 * contents instead of dropping it, and detaches the query listener.
	 */
	public void clear(){
		if(dbData != null){
			try {
				dbCursor.close();
				dbData.close();
			} catch (DSException e) {
				LOG.error(4021,e);
			}
		}
		if(emptyData != null){
			try {
				if(refCursor != null)
					refCursor.close();
				emptyData.close(); 
			} catch (DSException e) {
				LOG.error(4082,e);
			}
		}
		if (parallelBuffer != null) 
		{
			try {
				parallelBuffer.close();
			} catch (DSException e) {
				LOG.error(4021,e);
			}
	
		}
		if(groupCursor != null)
		{
			try {
				groupCursor.close();
			} catch (DSException e) {
				LOG.error(4021,e);
			}
		}
		formulaQueue = null;
		specialFormulas = null;
		refreshFormulas = null;
		dbData = null;
		dbCursor = null;
		refCursor = null;
		emptyData = null;
		groupCursor = null;
		javaFormula = null;
		rowRecords = null;
		refRecords = null;
		tempRecords = null;

		if(rootGroup != null){
			if(rootGroup.C != null)
				rootGroup.C.clear();
			rootGroup.clear();
		}
		if(dump != null){
			dump = null;
		}		

	}

	@Override
	public String toString() {
		String ret = super.toString();
		ret += '@';
		ret += modelId;
		return ret;
	}
	
	/**
	 * The token field is static, so a token set here applies to every instance. A null token
	 * leaves noToken unchanged; a non-null one enables the token checks and registers this buffer
	 * with it.
	 */
	public void setToken(CPUToken token) {
		cpuToken = token;
		if (cpuToken != null) {
			noToken = false;
			cpuToken.register(this);
		}
	}
	
	/**
	 * Lets the token holder mark this buffer as holding the token (above 0), waiting (0) or idle
	 * (-1).
	 */
	public void setHasToken(int state) {
		tokenState = state;
	}
	
	public boolean hasToken() {
		return tokenState > 0;
	}
	
	public boolean inWait() {
		return tokenState == 0;
	}
}
