package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBigInt;
import jet.connect.DbChar;
import jet.connect.DbDate;
import jet.connect.DbTime;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.query.JComponentFilterQuery;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.report.JetRptDataContainer;
import jet.report.JetRptSubReport;
import jet.reportset.JetRptDataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ContainerRunInfo;
import jet.rptservice.util.DataBufferRunInfo;
import jet.rptservice.util.DataBufferRunInfoImpl;
import jet.rptservice.util.ReportTools;
import jet.rptservice.util.ReportTree;
import jet.rptservice.util.ReportViewRuntimeInfo;
import jet.rptservice.util.RptViewEngineRunInfo;
import jet.util.CPUToken;
import jet.util.EngineErrorListener;
import jet.util.IntVector;
import jet.util.tokenChecker;

import timer.Clocker;

/**
 * Engine that runs one report view; sub-report engines are JSubReportEngine instances and skip the
 * stream and communicator steps the main engine performs.
 */
public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {
	public StreamEngine streamEngine;
	public JCommunicator communicator;
	protected Vector listeners;
	protected JRecord currentRecord;
	protected Group currentGroup;
	int DATASET_HDS = 0;
	int DATASET_UNKNOWN;
	String DataLevel_R1;
	private CPUToken TYPE_CONTAINER_FILTER_BROWSER;
	boolean TYPE_CONTAINER_FILTER_DRILL = true;
	public Hashtable fldToX;
	protected boolean bInitRun = false;
	private LinkInfo afterInitParameter = null;
	private JSubLinkContainer afterRun = null;
	private JDetailContainer asList = null;
	protected GTAccessor gtAccessor = null;
	protected CubeCursorAccessor cursorAccessor = null;

	protected Clocker t = new Clocker();
	private volatile boolean buildReportTree = false;

	protected boolean bRestart = false;

	public void setCurrentGroup(Group currentGroup) {
		this.currentGroup = currentGroup;
	}

	public Group getCurrentGroup() {
		return currentGroup;
	}

	/**
	 * The record must be non-null; DATASET_HDS is kept equal to its record index.
	 */
	public void setCurrentRecord(JRecord currentRecord) {
		this.currentRecord = currentRecord;
		DATASET_HDS = this.currentRecord.getRecordIndex();
	}

	public JRecord getCurrentRecord() {
		return currentRecord;
	}

	/**
	 * Returns the first SQL text that is not blank, in container order. If none qualifies, the
	 * last container's result is returned, and "" when there are no containers or no data service.
	 */
	public String getOneSqlStatement() throws JRStopEngineException {
		String sql = "";
		if (getDataService() == null) {
			return sql;
		}
		JetRptDataContainer[] containers = getAllDataContainerInCenter();
		int n = containers.length;
		for (int i = 0; i < n; i++) {
			sql = "";
			// A failure on one container is logged and the loop moves on to the next.
			try {
				sql = getSqlStatement(containers[i]);
			} catch (JRScheduleException ex) {
				if (JRLog.isError(2))
					JRLog.error(2, ex);
			}
			if ((sql != null) && (sql.trim().length() > 0)) {
				return sql;
			}
		}
		return sql;
	}

	/**
	 * Writes one line per container even when its SQL could not be read, so the output lists every
	 * container in order.
	 */
	public String getSqlStatement() throws JRStopEngineException {
		StringBuffer sqls = new StringBuffer("");
		String sql = "";

		if (getDataService() == null) {
			return sqls.toString();
		}

		JetRptDataContainer[] containers = getAllDataContainerInCenter();
		int n = containers.length;
		for (int i = 0; i < n; i++) {
			sql = "";
			try {
				sql = getSqlStatement(containers[i]);
			} catch (JRScheduleException ex) {
				if (JRLog.isError(2))
					JRLog.error(2, ex);
			}
			sqls.append("(DataContainer: ").append(containers[i].getInstName() + " )")
					.append(sql).append("\n");
		}
		return sqls.toString();
	}

	public int getRecordLength() throws Exception {
		return 0;
	}

	/**
	 * Special field 1 of the container's query holds the SQL text; 2 to 5 give fetch date, fetch
	 * time, total records and total fetch records. Returns "" when there is no data service or
	 * canGetGroupQuery is false.
	 */
	public String getSqlStatement(JetRptDataContainer dc)
			throws JRScheduleException, JRStopEngineException {
		String sql = "";
		try {
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbChar stmt = (DbChar) getDataService().getSpecialField(gid, 1);
				sql = stmt.get();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "SQL Statement",
					dc.getInstName() }, ex);
		}
		return sql;
	}

	public Date getFetchDate(JetRptDataContainer dc) throws JRScheduleException,
			JRStopEngineException {
		Date date = null;
		try {
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbDate dbDate = (DbDate) getDataService().getSpecialField(gid, 2);
				date = dbDate.getDate();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Fetch Date",
					dc.getInstName() }, ex);
		}
		return date;
	}

	public Time getFetchTime(JetRptDataContainer dc) throws JRScheduleException,
			JRStopEngineException {
		Time time = null;
		try {
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbTime dbTime = (DbTime) getDataService().getSpecialField(gid, 3);
				time = dbTime.getTime();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Fetch Time",
					dc.getInstName() }, ex);
		}
		return time;
	}

	public int getTotalRecords(JetRptDataContainer dc) throws JRScheduleException {
		int count = 0;
		try {
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbBigInt dbBigInt = (DbBigInt) getDataService().getSpecialField(gid, 4);
				count = dbBigInt.intValue();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] { "Total Records",
					dc.getInstName() }, ex);
		}
		return count;
	}

	public int getTotalFecthRecords(JetRptDataContainer dc)
			throws JRScheduleException {
		int count = 0;
		try {
			if ((getDataService() != null) && (canGetGroupQuery(dc))) {
				int gid = getQueryId(dc);
				DbBigInt dbBigInt = (DbBigInt) getDataService().getSpecialField(gid, 5);
				count = dbBigInt.intValue();
			}
		} catch (Exception ex) {
			throw new JRScheduleException(225027, new String[] {
					"Total Fetch Records", dc.getInstName() }, ex);
		}
		return count;
	}

	/**
	 * Loads the group's first record into the shared currentRecord object, so currentRecord must
	 * already be set; always returns true.
	 */
	public boolean peekFirstRecord(Group group) {
		group.peekFirstRecord(currentRecord);
		currentRecord.refresh(false);
		DATASET_HDS = currentRecord.getRecordIndex();
		return true;
	}

	public void setFldToX(Hashtable fldToX) {
		this.fldToX = fldToX;
	}

	public String getSqlStatementOnly() throws JRStopEngineException {
		return getSqlStatement();
	}

	/**
	 * With multiple threads the stream step runs before preprocess and notifyAll, so waiting
	 * threads wake only after both. With a single thread, preprocess runs before the stream step.
	 */
	public void run() {
		long time = 0L;
		try {
			// The token is handed over only by a main engine whose TYPE_CONTAINER_FILTER_DRILL is
			// false; it starts out true.
			if ((!TYPE_CONTAINER_FILTER_DRILL)
					&& (!(this instanceof JSubReportEngine)) && (streamEngine != null)) {
				streamEngine.setToken(TYPE_CONTAINER_FILTER_BROWSER);
			}

			if ((!singleThread) && (!(this instanceof JSubReportEngine))) {
				if (JRLog.isTrace(4)) {
					time = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2, new JRStopEngineException());
					}
					return;
				}
				if (streamEngine != null) {
					DATASET_HDS();
					streamEngine.I();
				}

				if (JRLog.isTrace(4)) {
					String title = name();
					long endTime = System.currentTimeMillis();
					JRLog.trace(4, 5225007,
							new Object[] { title, new Long(endTime - time).toString() });
				}
			}

			// A stop request returns from inside the try, so the closing timer output and listener
			// message are not sent in that case.
			if (isStopping()) {
				if (JRLog.isError(2)) {
					JRLog.error(2, new JRStopEngineException());
				}

				return;
			}
			if (gtAccessor != null) {
				gtAccessor.preprocess();
			}
			if (!singleThread) {
				synchronized (this) {
					notifyAll();
				}
			}
			if ((singleThread) && (!(this instanceof JSubReportEngine))) {
				if (JRLog.isTrace(4)) {
					name();
					time = System.currentTimeMillis();
				}
				if (isStopping()) {
					if (JRLog.isError(2)) {
						JRLog.error(2, new JRStopEngineException());
					}
					return;
				}
				if (streamEngine != null) {
					DATASET_HDS();
					streamEngine.I();
				}
				if (JRLog.isTrace(4)) {
					String title = name();
					long endTime = System.currentTimeMillis();
					JRLog.trace(4, 5225007,
							new Object[] { title, new Long(endTime - time).toString() });
				}

			}
			// The error message is cleared only when every step finished without throwing.
			this.rptReport.errorMsg = "";
		} catch (final Throwable e) {
			setErrorFlag();
			if (JRLog.isError(1)) {
				JRLog.error(1, e);
			}

			this.DATASET_UNKNOWN = 100;

			// Listeners are told on the calling thread in single-thread mode and on a new thread
			// otherwise.
			if (singleThread) {
				if (this.listeners != null) {
					int count = this.listeners.size();
					for (int i = 0; i < count; i++)
						((EngineErrorListener) this.listeners.elementAt(i))
								.noteError(Thread.currentThread(), e, 1,
										"Failed to run report!");
				}
			} else new Thread(new Runnable() {
					public void run() {
						if (JReportEngine.this.listeners != null) {
							int count = JReportEngine.this.listeners.size();
							for (int i = 0; i < count; i++)
								((EngineErrorListener) JReportEngine.this.listeners
										.elementAt(i)).noteError(Thread.currentThread(),
										e, 1, "Failed to run report!");
						}
					}
				}).start();

			// Only the main engine reports the fault to the communicator.
			if ((!(this instanceof JSubReportEngine))
					&& (this.communicator != null))
				this.communicator.fault(e);
		}
		String title = "Running "
				+ ((this instanceof JSubReportEngine) ? "SubEngine"
						: "MainEngine");
		this.t.output(title);
		EngineListenerTool.sendMsgOut(this.listeners, title);
	}

	/**
	 * True only after a main engine's submit ran with no communicator or a successful one.
	 */
	public boolean hasRunSuccess() {
		return this.canGetQuery;
	}

	/**
	 * Null until processRuntimeBufferInfoForMainEngine has run.
	 */
	public ReportViewRuntimeInfo getDataBufferRuntimeInfo() {
		return this.canGetGroupQuery;
	}

	/**
	 * Submits group accessor, cube cursor and then every sub-report engine, before the main engine
	 * marks itself done. Any Throwable is logged, not rethrown, and leaves canGetQuery unchanged.
	 */
	protected void submit() {
		long time = 0L;
		try {
			if (JRLog.isTrace(5)) {
				time = System.currentTimeMillis();
				String name = name();
				JRLog.trace(5, name + " submit() In JReportEngine!!! Begin at:"
						+ new Timestamp(time));
			}
			if (this.gtAccessor != null) {
				this.gtAccessor.submit();
			}
			if (this.cursorAccessor != null) {
				this.cursorAccessor.submit();
			}

			JSubReportEngine[] jce = this.rptViewCenter.getAllSubReportEngine();
			int les = jce == null ? 0 : jce.length;
			for (int i = 0; i < les; i++)
				if (jce[i] != null)
					jce[i].submit();
			if (!(this instanceof JSubReportEngine)) {
				if ((this.communicator != null) && (!this.communicator.isSuccess()))
					return;
				this.canGetQuery = true;
			}
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
			String title = name();
			JRLog.trace(
					5,
					title + " submit() In JReportEngine!!! End at:"
							+ new Timestamp(time));
		}
	}

	/**
	 * DataLevel_R1 runs in finally, so it runs whether the engine was stopping or submit and
	 * afterRun threw.
	 */
	public void endWork() {
		long time = 0L;
		try {
			if (JRLog.isTrace(5)) {
				time = System.currentTimeMillis();
				String title = name();
				JRLog.trace(5, title + " endWork() In JReportEngine!!! Begin at:"
						+ new Timestamp(time));
			}
			if (isStopping()) {
				if (JRLog.isTrace(5)) {
					String title = name();
					JRLog.trace(5, title + " STOP In JReportEngine.endWork().");
				}
			} else {
				submit();
				afterRun();
			}
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		} finally {
			DataLevel_R1();
		}

		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
			String title = name();
			JRLog.trace(
					5,
					title + " endWork() In JReportEngine!!! End at:"
							+ new Timestamp(time));
		}
	}

	protected void processRuntimeBufferInfoForMainEngine()
			throws JRScheduleException, JRStopEngineException {
		long time = 0L;
		if (JRLog.isTrace(5)) {
			time = System.currentTimeMillis();
		}

		String name = null;
		IntVector queryIds = new IntVector();

		// Keyed by engine keyword; a sub-engine with the same keyword as an earlier one replaces
		// its entry.
		Hashtable nodeRuntimeInfo = new Hashtable();
		String mainKeyWord = getEngineKeyWord();
		// queryIds is shared by the main and all sub engines, so a report set raw query is added
		// to the raw totals of only the first container that lists it.
		RptViewEngineRunInfo reRunInfo = getEngineDataBufferInfo(queryIds);
		nodeRuntimeInfo.put(mainKeyWord, reRunInfo);

		JSubReportEngine[] jse = this.rptViewCenter.getAllSubReportEngine();
		int les = jse == null ? 0 : jse.length;
		String key = null;
		for (int i = 0; i < les; i++) {
			if (jse[i] == null)
				continue;
			reRunInfo = jse[i].getEngineDataBufferInfo(queryIds);
			key = jse[i].getEngineKeyWord();
			nodeRuntimeInfo.put(key, reRunInfo);
		}

		// For report set "Sales" and display name "Summary" the tree root is "Sales_Summary".
		name = getRptSetName() + "_" + this.rptReport.getDisplayName();
		ReportTree tree = new ReportTree(name);
		tree.setKey(mainKeyWord);
		buildReportTree(tree);

		ReportViewRuntimeInfo runtimeInfo = new ReportViewRuntimeInfo();
		runtimeInfo.setReportTree(tree);
		runtimeInfo.setReportNodeInfo(nodeRuntimeInfo);

		this.canGetGroupQuery = runtimeInfo;

		if (JRLog.isTrace(5)) {
			long elapsed = System.currentTimeMillis() - time;
			JRLog.trace(5, name()
					+ " process runtime data buffer information, [ELAPSED]: "
					+ elapsed + " ms.");
		}
	}

	/**
	 * Adds one node per subreport in getRptSubReports order and recurses through each sub-engine.
	 * A missing sub-engine is logged, not thrown.
	 */
	protected void buildReportTree(ReportTree tree) {
		Vector subReports = getRptSubReports();

		JSubReportEngine engine = null;
		ReportTree subTree = null;

		Vector subTrees = new Vector();
		for (int i = 0; i < subReports.size(); i++) {
			JetRptSubReport subReport = (JetRptSubReport) subReports
					.elementAt(i);
			subTree = new ReportTree(subReport.getInstName());
			try {
				engine = getSubReportEngine(subReport);
			} catch (JRSubReportMissedException e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, "", e);
				}
			}
			if (engine != null) {
				subTree.setKey(engine.getEngineKeyWord());
				engine.buildReportTree(subTree);
			}
			subTrees.addElement(subTree);
		}

		// The sub-report array is set only when there is at least one subreport.
		if (subTrees.size() > 0)
			tree.setSubReports((ReportTree[]) subTrees
					.toArray(new ReportTree[0]));
	}

	protected RptViewEngineRunInfo getEngineDataBufferInfo(IntVector queryIds)
			throws JRScheduleException, JRStopEngineException {
		// Stopping aborts the collection with an exception instead of returning partial totals.
		if (isStopping()) {
			if (JRLog.isTrace(5)) {
				String name = name();
				JRLog.trace(5, name + " STOP In JReportEngine.getEngineDataBufferInfo().");
			}

			throw new JRStopEngineException(
					225026,
					new String[] { "engine is stopped when get engine data buffer information." },
					null);
		}
		RptViewEngineRunInfo viewInfo = new RptViewEngineRunInfo(
				getRptSetName(), this.rptReport.getInstName(),
				this.rptReport.getDisplayName());

		if (this.rptViewCenter != null) {
			String[] dcInstNames = this.rptViewCenter.getAllDataContainerNames();
			List ids = null;
			DataBufferRunInfo dbInfo = null;
			int gsid = -1, gpci = -1;
			int grs = 0, mrs = 0;
			int mgn = 0, mrn = 0;
			int n = dcInstNames.length;
			String instName = null;
			Vector runs = new Vector();
			// Containers whose canGetQuery is false add no entry.
			for (int i = 0; i < n; i++) {
				instName = dcInstNames[i];
				ContainerInfo ci = this.rptViewCenter
						.getContainerInfo(instName);
				JetRptDataContainer dc = ci.getContainer();
				// Totals start from zero for each container.
				grs = 0;
				mrs = 0;
				mgn = 0;
				mrn = 0;
				if (ci.canGetQuery()) {
					if (this.gtAccessor != null)
						ids = getCurQueryIds(dc);
					if (ids != null) {
						for (int m = 0; m < ids.size(); m++) {
							int gid = ((Integer) ids.get(m)).intValue();
							boolean isRoot = canGetQuery(ci, gid);
							try {
								// The count goes up only after the memory was read, so a query
								// that throws DSException adds neither size nor count.
								grs += getDataService().getDataCacheInfo(gid).getUsedMemory();
								mgn++;
								// A non-root group query also charges the root raw query behind
								// its original base to the raw totals.
								if (!isRoot) {
									JQuery query = getDataService().getQuery(gid);
									if (query instanceof JGroupQuery) {
										gsid = ((JGroupQuery) query).getOriginalBaseId();
										query = getDataService().getQuery(
												gsid);
										gpci = ((JComponentFilterQuery) query).getBaseId();
										gpci = ReportTools
												.getRootRawQuery(
														gpci,
														getDataService()).getQueryId();
										mrs += getDataService().getDataCacheInfo(gpci).getUsedMemory();
										mrn++;
									}
								}
							} catch (DSException e) {
								if (JRLog.isError(2))
									JRLog.error(2,
											"get data buffer information (gid: "
													+ gid + " ; rid: " + gpci
													+ " ) error! ", e);
							}
						}
						IntVector rptSetRQueryIds = ci.getRptSetRQueryIds();
						if (rptSetRQueryIds != null) {
							for (int v = 0; v < rptSetRQueryIds.size(); v++) {
								gpci = rptSetRQueryIds.elementAt(v);
								if (queryIds.contains(gpci))
									continue;
								try {
									mrs += getDataService().getDataCacheInfo(gpci).getUsedMemory();
									mrn++;
								} catch (DSException e) {
									if (JRLog.isError(2))
										JRLog.error(2,
												"get data buffer information (rid: "
														+ gpci + " ) error! ", e);
								}
								queryIds.addElement(gpci);
							}

						}

						// -1 means no maximum; any other size adds to the total and counts as one
						// more buffer. Example: group queries using 100 and 50 plus a max G size
						// of 30 give grs 180 and mgn 3.
						int size = ci.getMaxRSize();
						if (size != -1) {
							mrs += size;
							mrn++;
						}
						size = ci.getMaxGSize();
						if (size != -1) {
							grs += size;
							mgn++;
						}

						JetRptDataSet rs = (JetRptDataSet) ReportTools
								.getDataSet(dc);

						dbInfo = new DataBufferRunInfoImpl(rs.getName(),
								rs.getDisplayName());
						dbInfo.setMaxPageNumber(rs.maxPageNumber.get());
						dbInfo.setRecordsPerPage(rs.recordsPerPage.get());
						dbInfo.setMaxGroupBufferSize(grs);
						dbInfo.setMaxGroupBufferNum(mgn);
						dbInfo.setMaxRawBufferSize(mrs);
						dbInfo.setMaxRawBufferNum(mrn);

						runs.addElement(new ContainerRunInfo(instName, dc.getDisplayName(), 
								ReportTools.isRealDataInherit(dc), dbInfo));

						if (JRLog.isTrace(5)) {
							JRLog.trace(5, this.name()
									+ "\tJReportEngine collect data buffer information...");
							JRLog.indent("PrintDataBufferInformation");
							JRLog.trace(5, "\t\tdatacontainer = "
									+ instName + ", (disName: "
									+ dc.getDisplayName() + ")");
							JRLog.trace(5, "\t\t" + dbInfo);
							JRLog.deIndent("PrintDataBufferInformation");
						}
					}
				}
			}
			// The container array is set only when at least one container produced an entry.
			if (runs.size() > 0)
				viewInfo.setDataContainersInfo((ContainerRunInfo[]) runs.toArray(new ContainerRunInfo[0]));
		}

		return viewInfo;
	}

	/**
	 * Type 1 resolves through sub links, type 2 through bInitRun; any other type returns null.
	 */
	protected Vector parseRptFilter(JetRptDataContainer dc) {
		Vector gids = null;
		int type = getType();

		if (type == 1)
			gids = asList(dc);
		else if (type == 2)
			gids = bInitRun(dc);
		return gids;
	}

	/**
	 * Null unless bRestart accepts the container.
	 */
	private Vector asList(JetRptDataContainer dc) {
		Vector gids = null;
		if (bRestart(dc)) {
			gids = getMappingNameInSubLinks(this.afterInitParameter.getSubLinks(dc.getInstName()));
		}
		return gids;
	}

	ReportViewRuntimeInfo canGetGroupQuery = null;
	boolean canGetQuery = false;
	private boolean checkDAG1 = false;
}
