/*
 * Runs one report's layout pass, either on the caller's thread or on a worker thread in the report
 * engine's thread group, and reports progress and the outcome through a JCommunicator. start()
 * hands off to run(), which flags that the run has begun and calls runNewWorkFlow(); that method
 * fills the shared ExecuteEnv, builds a ReportCreator, lays the report out, and signals finish or
 * fault. Two lock objects let waitFinished() block first until the run starts or fails to start,
 * then until the finally block sets finished. runToPage() and continueRunForFilterControl() steer
 * on-demand paging through the same env, which clearMem() drops after a run unless the report is
 * on-demand.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.dataengine.api.DSException;
import jet.exception.UserException;
import jet.log.JRLoggingUtil;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptView;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.rptengine.creator.ExecuteEnv;
import jet.rptengine.creator.ReportCreator;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.util.ReportTools;
import jet.util.CPUToken;
import jet.util.ComponentEngineInfo;
import jet.util.EngineErrorListener;
import jet.util.StreamEngineInfo;
import jet.util.tokenChecker;

import timer.Clocker;

/**
 * Implements Runnable so start() can pass this object to a new Thread, and tokenChecker so
 * setToken() can register it with a CPUToken.
 */
public class StreamEngine
		implements Runnable, tokenChecker {

	JCommunicator communicator;
	JReportEngine reportEngine;
	JetRptReport report;
	Thread workerThread;

	/**
	 * Also assigned to communicator.listeners, both by setListeners() and again in
	 * runNewWorkFlow's finally block.
	 */
	private Vector listenerList;
	boolean sortByServer = false;
	private boolean stopRequested = false;
	int engineId;
	long startTime;
	long runStartTime;
	CPUToken cpuToken;
	/**
	 * Stays true until setToken() receives a non-null token; when false, runNewWorkFlow releases
	 * that token in its finally block.
	 */
	private boolean selfLayout = true;
	private long lastTime = 0L;
	private String ndc;

	ExecuteEnv env = new ExecuteEnv();

	ReportCreator creator = null;
	private volatile boolean failed = false;

	/**
	 * Only slot 0 is written in this class, with the worker thread; getAllThreads() reads it.
	 */
	Thread[] threads = new Thread[ 3 ];
	private EngineErrorListener errorListener = null;

	private boolean running = false;
	private int threadCount = 0;

	private boolean paused = false;
	/**
	 * waitRunLock guards runStarted and startFailed, and waitRunFinishLock guards finished, so
	 * waitFinished() can wait in two separate phases.
	 */
	protected final Object waitRunLock = new Object();
	protected final Object waitRunFinishLock = new Object();
	private volatile boolean runStarted = false;
	private volatile boolean startFailed = false;
	private volatile boolean finished = false;
	/**
	 * Taken from the report engine in runNewWorkFlow, but left false for security reports; while
	 * true, clearMem() is skipped after the run and continueRunForFilterControl() may proceed.
	 */
	private boolean onDemand = false;

	JReportEngineListener listener;

	/**
	 * engineId and startTime are assigned only when level-5 tracing is on; otherwise they stay 0,
	 * which toString() and the elapsed-time traces then show. The engine registers itself with the
	 * communicator before any run starts.
	 */
	StreamEngine(JCommunicator c, JReportEngine rptEngine, JReportEngineListener listener) {
		JRLog.indent("Stream engine");
		ndc = JRLoggingUtil.getNDC();
		if(JRLog.isTrace(5)) {
			startTime = System.currentTimeMillis();
			engineId = rptEngine.id;
			JRLog.trace(5, 5300058, new Boolean(rptEngine.singleThread));
		}
		communicator = c;
		reportEngine = rptEngine;
		this.listener = listener;
		this.report = rptEngine.getReport();

		boolean isPrecision = c.isHighPrecision();
		env.setHighPrecision(isPrecision);
		if(JRLog.isTrace(6)) {
			JRLog.trace(6,"Get precision from communicator runtimeinfo:" + isPrecision);
		}


		communicator.setStreamEngine(this);

		if(JRLog.isTrace(4)) {
			Timestamp stamp = new Timestamp(startTime);
			String engineStr = toString() + '@';
			JRLog.trace(4, 4300004, new Object[]{engineStr, stamp});
		}

	}

	/**
	 * A null vector leaves communicator.listeners and errorListener unchanged; if several
	 * EngineErrorListeners are present, the last one in the vector wins.
	 */
	void setListeners(Vector v) {
		listenerList = v;
		if (v == null)
			return;
		communicator.listeners = v;
		for (int i = 0; i < v.size(); ++i) {
			if (v.elementAt(i) instanceof EngineErrorListener) {
				errorListener = (EngineErrorListener) v.elementAt(i);
			}
		}
	}

	public void removeAllListeners() {
		if (listenerList != null) {
			listenerList.removeAllElements();
			listenerList = null;
		}
		if (communicator.listeners != null) {
			communicator.listeners.removeAllElements();
			communicator.listeners = null;
		}
	}

	/**
	 * In single-thread mode the whole layout runs before this returns; otherwise a worker is
	 * started. For example, called from a thread named "main", the first worker is named "main
	 * paging(1)". Any Throwable marks the start as failed, so waitFinished() does not block
	 * forever.
	 */
	void start() {
		try {

			if(JRLog.isTrace(4)) {
				runStartTime = System.currentTimeMillis();
				String engineStr = toString() + '@';
				Timestamp stamp = new Timestamp(runStartTime);
				JRLog.trace(4, 4300005, new Object[]{engineStr, stamp, String.valueOf(runStartTime - startTime)});
			}
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "the streamengine is:" + this);
			}
			running = true;
			if (reportEngine.singleThread) {
				this.run();
			} else {
				// A destroyed ThreadGroup rejects new threads, so a fresh group replaces it first.
				if (reportEngine.D.isDestroyed()) {
					reportEngine.D = new ThreadGroup("report thread group");
				}
				threadCount++;
				workerThread = new Thread(reportEngine.D, this, Thread.currentThread().getName() + ' '
						+ "paging" + '(' + threadCount + ')');
				try {
					// A failure to set the priority is only logged; the thread still starts.
					workerThread.setPriority(threadPriority);
				} catch (Throwable e) {
					if (JRLog.isError(3)) {
						JRLog.error(3, e);
					}
				}
				threads[ 0 ] = workerThread;
				workerThread.start();
			}
		} catch (Throwable t) {
			if (JRLog.isError(3)) {
				JRLog.error(3, t);
			}
			markStartFailed();
		}
	}

	private void markStartFailed() {
		synchronized(waitRunLock) {
			startFailed = true;
			waitRunLock.notifyAll();
		}
	}
	private boolean isSecurityReport(){
		return ObjectLogicFactory.getReportLogic().isSecurity(report);
	}

	/**
	 * Does nothing once the communicator reports finish; otherwise it only sets flags, and the
	 * layout thread is not interrupted here.
	 */
	void stop() {
		if (communicator.isFinish())
			return;
		stopRequested = true;
		env.setStopFlag(true);
		if(JRLog.isTrace(5)) {
			long curTime = System.currentTimeMillis();
			Timestamp stamp = new Timestamp(curTime);
			JRLog.trace(5, 5300059, new Object[]{this.toString(), stamp, String.valueOf(curTime - runStartTime)});
		}
	}

	/**
	 * runStarted must be set before layout begins so that waitFinished() moves from its first wait
	 * to waiting for finished.
	 */
	public void run() {
		markRunStarted();
		runNewWorkFlow();
	}

	private void markRunStarted() {
		synchronized(waitRunLock) {
			runStarted = true;
			waitRunLock.notifyAll();
		}
	}

	public void setSortByServer(boolean sortByServer) {
		this.sortByServer = sortByServer;
	}

	public boolean isSortByServer() {
		return sortByServer;
	}

	public String toString() {
		return super.toString() + '@' + engineId;
	}

	public void setToken(CPUToken tk) {
		cpuToken = tk;
		if (tk != null) {
			selfLayout = false;
			tk.register(this);
		}
	}

	/**
	 * On success, communicator.finish() runs; on any Throwable, the report level is set, fault()
	 * is called and the method returns, but the finally block still releases the token, waits for
	 * linked engines, sets finished and notifies the listener.
	 */
	public void runNewWorkFlow() {

		Clocker clock = null;
		try {
			if(JRLog.isTrace(4)) {
				JRLog.trace(4, "begin layout in self thread if in multiplethread env. streamEngine is:" + this + ",communicator is:" + this.communicator);
			}

			// The diagnostic context captured in the constructor is reapplied because a worker
			// thread does not carry the constructing thread's context.
			if(ndc != null && !ndc.equals(JRLoggingUtil.getNDC())){
				JRLoggingUtil.setNDC(ndc);
			}

			clock = new Clocker();
			clock.reset();

			env.setRptEngine(reportEngine);
			env.setRptListener(errorListener);
			// Security reports always run with on-demand and pipeline off, so onDemand stays false
			// and memory is cleared afterwards.
			if(isSecurityReport()){
				env.setOnDemand(false);
				env.setDhtmlPipeLine(false);
			}else{
				onDemand = reportEngine.isDhtmlOnDemand();
				env.setOnDemand(onDemand);//is a OnDemand report
				env.setDhtmlPipeLine(reportEngine.isDhtmlPipeLine());//is a DhtmlPipeline report
			}

			communicator.preDealFilterControl(reportEngine, 0);
			
			creator = new ReportCreator(report);
			env.setReportCreator(creator);
			// The page-mode comparison ignores case.
			boolean isLogicPage = report.getPageMode().equalsIgnoreCase(JetRptView.LOGIC_PAGE);
			env.setIsLogicPage(isLogicPage);
			creator.setEnv(env);
			creator.setStreamEngine(this);
			creator.setToken(cpuToken);
			creator.doLayout(false);
			communicator.finish();

		} catch (Throwable e) {
			// A JRStopEngineException comes from a requested stop and is only traced; every other
			// error is logged and passed to errorListener when one is set.
			if (!(e instanceof JRStopEngineException)) {
				if (JRLog.isError(1)) {
					JRLog.error(1, e);
				}
				if (errorListener != null) {
					errorListener.noteError(Thread.currentThread(), e, 1, e.getMessage());
				}
            } else {
			    if(JRLog.isTrace(4)){
			        JRLog.trace(4, "Layout main work flow is stopped! StreamEngine is:" + this);
			    }
            }
			
			// A UserException from setLevel is only logged so that fault() is still reached.
			try {
				report.setLevel(4);
			} catch (UserException e1) {
				if (JRLog.isError(2)) {
					JRLog.error(2, e1);
				}
			}
			communicator.fault();
			return;
		} finally {
			clock.output("Mem Paging");
			EngineListenerTool.sendMsgOut(listenerList, "Mem Paging");

			communicator.listeners = listenerList;
			if (!selfLayout) {
				cpuToken.release(this);
			}
			// Linked engines are awaited before finished is set, so waitFinished() returns only
			// after they are done as well.
			communicator.waitLinkedRptEnginesFinished();
			if(JRLog.isTrace(6)){
				JRLog.trace(6, "streamengine is" + this + " , communicator is:" + communicator + ", the dbbuffer vector from data is:" + communicator.getBuffersFromDataEngine());
			}
			// finished is set and waiters are woken under the same lock that waitFinished() holds
			// while checking it, so a wakeup cannot be missed.
			synchronized (waitRunFinishLock) {
				finished = true;
				communicator.setFinish(true);
				waitRunFinishLock.notifyAll();
			}
			if (!onDemand) { // once in demand mode, any memory cannot be cleared
				if(JRLog.isTrace(6)){
					JRLog.trace(6, "invoke StreamEngine.clearMem() from method of runNewWorkFlow() in StreamEngine ");
				}
				clearMem();
			}

			clock.output("Paging");
			if(JRLog.isTrace(5)) {
				long curTime = System.currentTimeMillis();
				Timestamp stamp = new Timestamp(curTime);
				JRLog.trace(4, 4300006, new Object[]{this.toString(), stamp, new Long(curTime - runStartTime)});
			}

			if(listener != null){
				listener.informStreamEngineFinished();
			}
		}
	}

	/**
	 * Not yet started and no start failure gives false; a start failure gives true; once started,
	 * the result is the finished flag.
	 */
	public boolean isEngineFinished() {
		if (startFailed || runStarted) {
			if (startFailed) {
				return true;
			} else {
				return finished;
			}
		} else {
			return false;
		}
	}

	/**
	 * Phase one waits on waitRunLock until run() starts or start() fails; phase two waits on
	 * waitRunFinishLock for finished. If the first wait is interrupted before either flag is set,
	 * the method returns at once through the last branch, with the interrupt status restored.
	 */
	public void waitFinished() {
		synchronized(waitRunLock) {
			if(!startFailed && !runStarted) {
				try {
					this.waitRunLock.wait();
				} catch (InterruptedException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					if(JRLog.isTrace(6)) {
						JRLog.trace(6, "Wait of streamEngine.waitFinished() is interrupted!");
					}
					Thread.currentThread().interrupt();
				}
			}
		}
		if(runStarted) {
			if(JRLog.isTrace(6)) {
				JRLog.trace(6, "streamengine is:" + this + " ,it is running now, wait till it is over!");
			}
			synchronized(waitRunFinishLock) {
				if(!finished) {
					try {
						this.waitRunFinishLock.wait();
					} catch (InterruptedException e) {
						if (JRLog.isError(2)) {
							JRLog.error(2, e);
						}
						if(JRLog.isTrace(6)) {
							JRLog.trace(6, "Waiting Communicator.isEngineFinished() is interrupted!");
						}
						Thread.currentThread().interrupt();
					}
				}
			}
			if(JRLog.isTrace(6)) {
				JRLog.trace(6, "streamengine is:" + this + ", it running over, StreamEngine waitfinish return!");
			}
		} else if(startFailed) {
			if(JRLog.isTrace(6)) {
				JRLog.trace(6, "streamengine is:" + this + " ,before run, it appear error and not run, StreamEngine waitFinished return directly!");
			}
		} else {
			if(JRLog.isTrace(6)) {
				JRLog.trace(6, "Wait of streamEngine.waitFinished() is interrupted! return directly!");
			}
		}
	}

	public void refresh() {
		runNewWorkFlow();
	}

	/**
	 * In single-thread mode the first call, with no creator yet, runs the full workflow in
	 * on-demand mode, and later calls rerun creator.doLayout for the new page. Otherwise it polls
	 * every 300 ms; for example, with pageNum 5 and the communicator at page 3 it keeps waiting,
	 * and it stops at page 5, at finish, or on a stop request. It returns without effect once
	 * clearMem() has nulled env.
	 */
	public void runToPage(int pageNum) throws JRStopEngineException {

		if (reportEngine.singleThread) {
			if (env == null) {
				return;
			}
			if (creator == null) {
				env.setOnDemand(true);
				env.setInspectContainerList(null);
				env.setFilterSubIdx(-1);
				env.setDemandPageNum(pageNum);
				runNewWorkFlow();
			} else {
				env.setInspectContainerList(null);
				env.setFilterSubIdx(-1);
				env.setDemandPageNum(pageNum);
				try {
					creator.doLayout(false);
				} catch (JRScheduleException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					if (errorListener != null) {
						errorListener.noteError(Thread.currentThread(), e, 1, e.getMessage());
					}
				}
				catch (UserException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					if (errorListener != null) {
						errorListener.noteError(Thread.currentThread(), e, 1, e.getMessage());
					}
				}
				catch (DSException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					if (errorListener != null) {
						errorListener.noteError(Thread.currentThread(), e, 1, e.getMessage());
					}
				}
			}
		} else {

			// A local copy is used because clearMem() on the worker thread can set env to null
			// while this loop runs.
			ExecuteEnv curEnv = env;
			if (curEnv == null) {
				return;
			}
			curEnv.setInspectContainerList(null);
			curEnv.setFilterSubIdx(-1);
			curEnv.setDemandPageNum(pageNum);

			if(JRLog.isTrace(6)) {
				JRLog.trace(6, "in method of runToPage() in StreamEngine, pageNumber is: " + pageNum + "; SteamEngine is:" + this + "; env is:" + curEnv);
			}

			// a page number of -1 waits for the last page
			while (!communicator.isFinish() && !curEnv.beSotpping() && (communicator.getPageNum() < pageNum || pageNum == -1)) {
				try {
					synchronized (this) {
						wait(300);
					}
				} catch (InterruptedException e) {
					if (JRLog.isError(2)) {
						JRLog.error(2, e);
					}
					if (curEnv.beSotpping()) {
						throw new JRStopEngineException();
					}
				}
			}
			// A stop request is reported as an exception even when the page was reached.
			if (curEnv.beSotpping()) {
				throw new JRStopEngineException();
			}
		}

	}


	/**
	 * Proceeds only for a multithreaded, on-demand, paused run that has not finished, and only
	 * when the filter id resolves and the filter applies to at least one container. It then points
	 * env at those containers, starting from page 1; it does not clear the paused flag.
	 */
	public void continueRunForFilterControl(JReportEngine engine, String filterId) throws JRStopEngineException {
		if (reportEngine.singleThread || !onDemand || !isPaused() || communicator.isFinish())
		{
			if(JRLog.isTrace(6)) {
			}
			return;
		}

		JetRptFilterControl filterControl = (JetRptFilterControl) engine.getReport().nameToObject(filterId);
		if (null == filterControl) {
			if(JRLog.isTrace(6)) {
			}
			return;
		}

		List containerList = ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(filterControl);
		if (null == containerList || 0 == containerList.size()) {
			if(JRLog.isTrace(6)) {
			}
			return;
		}

		int filterSubIdx = communicator.subIndex(engine);
		env.setFilterSubIdx(filterSubIdx);
		env.setDemandPageNum(1);
		env.setInspectContainerList(containerList);

		if(JRLog.isTrace(6)) {
			JRLog.trace(6,"in method of continueRunForFilterControl() in StreamEngine, rptFilterControl is: " + filterControl
					+ "; filterSubIdx is: " + filterSubIdx + "; containerList which apply this filter control is: " + containerList
					+ "; SteamEngine is: " + this + "; env is:" + env);
		}
	}

	/**
	 * Afterwards getExecuteEnv() returns null, and runToPage() and removeRptListener() skip their
	 * env work.
	 */
	public void clearMem() {
		creator = null;
		if (env != null) {
			env.setReportCreator(null);
		}
		env = null;
	}

	/**
	 * Slot 0 holds this engine's worker, which is null in single-thread mode, followed by the
	 * linked engines' threads; two linked threads give an array of length 3.
	 */
	public Thread[] getAllThreads() {
		Vector linkedEngines = communicator.getAllThreadsInLinkEngines();
		int count = linkedEngines.size();
		Thread[] other = new Thread[ count + 1 ];
		other[ 0 ] = threads[ 0 ];
		for (int i = 0; i < count; i++) {
			other[ i + 1 ] = (Thread) linkedEngines.elementAt(i);
		}
		return other;
	}

	public void setRptListener(EngineErrorListener survey) {
		errorListener = survey;
	}

	public EngineErrorListener getRptListener() {
		return errorListener;
	}

	/**
	 * Also clears the listener held by the env, if the env still exists.
	 */
	public void removeRptListener() {
		errorListener = null;
		ExecuteEnv curEnv = env;
		if (curEnv != null) {
			curEnv.removeRptListener();
		}
	}

	public ExecuteEnv getExecuteEnv() {
		return env;
	}

	public boolean isRun() {
		return running;
	}
	
	/**
	 * Collects info only for JSubReportEngine entries after index 0 that have a data container,
	 * are component engines, and can give both a group query and their own query. The dataset name
	 * becomes "" when none is found, and the query id becomes -1 when fetching it throws.
	 */
	public void getStreamEngineInfo(StreamEngineInfo info){
		if(communicator == null){
			return;
		}
		info.setLayoutPageNumber(communicator.getCurPageNum()); //set current page number
		info.setFinished(communicator.isFinish()); // set finished
		info.setThread(workerThread); // set worker thread
		Vector reEngineVec = new Vector();

		Vector vec = communicator.getSubEngines();
		int count = (vec == null) ? 0 : vec.size();

		for (int i = 1; i < count; i++) { //NOTE: i = 1, index 0 is the rootEngine
			Object obj = vec.elementAt(i);
			if (obj instanceof JSubReportEngine) {
				JSubReportEngine subEngine = (JSubReportEngine) obj;
				// only component engines with a data container whose group query can be fetched

				JetRptDataContainer cont = subEngine.getDataContainer();
				if(cont == null){
					continue;
				}
				if(!subEngine.isCompEngine()){
					continue;
				}
				if(!subEngine.canGetGroupQuery(cont)){
					continue;
				}
				if(!subEngine.canGetQueryForSelf(cont)){
					continue;
				}

				ComponentEngineInfo compEngineInfo = new ComponentEngineInfo();
				compEngineInfo.setEngineName(subEngine.toString());
				DataSet dataSet = ReportTools.getDataSet(cont);
				if(dataSet != null){
					String datasetName = dataSet.getName();
					compEngineInfo.setDatasetName(datasetName);
				}else{
					compEngineInfo.setDatasetName("");
				}

				try{
					int queryId = subEngine.getReportEngine().getQueryId(cont);
					compEngineInfo.setGroupQueryID(queryId);
				}catch (JRScheduleException e) {
					compEngineInfo.setGroupQueryID(-1);
				} catch (JRStopEngineException e) {
					compEngineInfo.setGroupQueryID(-1);
				}

				reEngineVec.addElement(compEngineInfo);
			}
		}

		ComponentEngineInfo[] compEngineInfoArray = (ComponentEngineInfo[]) reEngineVec.toArray(new ComponentEngineInfo[0]);
		info.setAllComponentEngineInfo(compEngineInfoArray);//set engine info
		
	}
	
	/**
	 * Read by start() when the worker is created; setThreadPriority() also applies it to a worker
	 * that is already alive.
	 */
	private volatile int threadPriority = Thread.NORM_PRIORITY;

	public void setThreadPriority(int priority) {
		threadPriority = priority;
		if (workerThread != null && workerThread.isAlive()) {
			try {
				workerThread.setPriority(priority);
			} catch (Throwable ignore) {
				if (JRLog.isError(3))
					JRLog.error(3, ignore);
			}
		}
		if(JRLog.isTrace(5)) {
			JRLog.trace(5, "\tStreamEngine set thread priority to self thread: " + threadPriority);
		}
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}
}
