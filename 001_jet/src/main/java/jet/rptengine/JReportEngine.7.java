package jet.rptengine;

import com.mirevo.util.JRLog;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbColDesc;
import jet.controls.JetObject;
import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataengine.api.schema.olap.cursor.CubeCursor;
import jet.dataengine.groupengine.GroupModel;
import jet.formula.AggDesc;
import jet.formula.JavaFormula;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptReportPanel;
import jet.report.JetRptSection;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubReport;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptHDSDataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.engine.JRptSetEngine;
import jet.rptservice.engine.JSubRptSetEngine;
import jet.rptservice.engine.accessor.cube.CubeCursorAccessor;
import jet.rptservice.engine.accessor.cube.DimensionNameManager;
import jet.rptservice.engine.accessor.group.GTAccessor;
import jet.rptservice.engine.infocenter.ReportCenter;
import jet.rptservice.engine.infocenter.ReportViewCenter;
import jet.rptservice.exception.JRSubReportMissedException;
import jet.rptservice.pub.JDetailContainer;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUConnection;
import jet.universe.JetUJDBCConnection;
import jet.universe.engine.UQueryEngine;
import jet.util.CPUToken;
import jet.util.DbValueComparer;
import jet.util.IntKeyHashtable;
import jet.util.tokenChecker;

import toolkit.db.gui.ConnectionsBroker;

/**
 * Report engine for one report view. It resolves Java formulas, JDBC connections, query ids,
 * subreport engines and cube cursors for the containers of the report, mostly through
 * rptViewCenter and gtAccessor.
 */
public class JReportEngine extends JEngineInitializer implements ReportEngine, Runnable, EngineInfo, tokenChecker {

	private JSubLinkContainer afterRun = null;

	private JDetailContainer asList = null;

	protected GTAccessor gtAccessor = null;

	protected CubeCursorAccessor cursorAccessor = null;

	Hashtable canBeSharedInTempl;

	private boolean canCachedParamValue = false;

	private Hashtable canGetCubeCursor = new Hashtable();
	
	public JavaFormula getJavaFormula() {
		JavaFormula jf = null;
		jf = getJavaFormula(rptReport.getRptBody());
		return jf;
	}

	public JavaFormula getJavaFormula(JetRptDataContainer dat) {
		JavaFormula jf = null;
		JetRptDataContainer datac;
		try {
			// A JRScheduleException from resolving the container is logged, and null is returned
			// instead of being rethrown.
			datac = checkDataContainer(dat);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(datac.getInstName());
			if (containerInfo != null)
				jf = containerInfo.getJavaFormula();
		} catch (JRScheduleException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}

	public JavaFormula getFlyJavaFormula(String ds, String reportName, String javaName) {
		JavaFormula jf = null;
		try {
			// The runtime info is looked up by data source name. Any Throwable, including class
			// loading errors, is logged and turns into a null result.
			RptRuntimeDataSourceInfo rdsi = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(ds);

			if (rdsi != null)
				jf = buildJavaFormula(rdsi.getFlyJavaFormulaClass(reportName, javaName));
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}
	
	public JavaFormula getCFJavaFormula(String ds){
		JavaFormula jf = null;
		try {
			RptRuntimeDataSourceInfo rdsi = (RptRuntimeDataSourceInfo) getRptRuntimeDataSourceInfo().get(ds);

			if (rdsi != null)
				jf = buildJavaFormula(rdsi.getCFJavaFormulaClass());
		} catch (Throwable e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return jf;
	}
	
	@Override
	public Connection getUsedConnection() {
		Connection conn = getConnection();
		// The engine's own URL, user, password and driver take priority. The universe connection
		// below only fills the ones that are null.
		String url = strURL;
		String uid = strUID;
		String pswd = strPSWD;
		String driver = strJdbcDriver;
		// An already attached connection is returned as is, so a new connection is only opened
		// when none exists.
		if (conn != null)
			return conn;
		JetUJDBCConnection con = null;
		JetUConnection jetCon = universe.getDatabase(dataSourceName).getConnection();
		if (jetCon != null && jetCon instanceof JetUJDBCConnection) {
			con = ((JetUJDBCConnection) jetCon);
			if (url == null)
				url = con.getURL();
			if (uid == null)
				uid = con.getUID();
			if (pswd == null)
				pswd = con.getPSWD();
			if (driver == null)
				driver = con.getJdbcDriver();
		}
		try {
			// SQL and driver loading failures are logged, not thrown, so callers must handle a
			// null connection.
			conn = ConnectionsBroker.getConnection(url, uid, pswd, driver, con.getTransactionIsolation(),
					con.getReadOnly());
		} catch (SQLException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		} catch (ClassNotFoundException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return conn;
	}

	public int getIOTime() {
		return 0;
	}

	public long getDataIOTime(JetRptDataContainer jdc) throws JRScheduleException, JRStopEngineException {
		long ts = 0;
		try {
			JetRptDataSet ds = (JetRptDataSet) ReportTools.getDataSet(jdc);
			// HDS data sets always report zero IO time without asking the data service.
			if (ds instanceof JetRptHDSDataSet)
				return ts;
			if (getDataService() != null) {
				int queryId = getQueryId(jdc);
				ts = getDataService().getIOTime(queryId);
			}
		} catch (DSException e2) {
			// The data service error is wrapped with the container instance name so the message
			// identifies which container failed.
			throw new JRScheduleException(225001, new String[] { " DataContainer [" + jdc.getInstName() + "]" }, e2);
		}
		return ts;
	}

	private CPUToken TYPE_CONTAINER_FILTER_BROWSER;
	boolean TYPE_CONTAINER_FILTER_DRILL = true;

	/**
	 * A non-null token clears TYPE_CONTAINER_FILTER_DRILL and registers this engine with the
	 * token. A null token only clears TYPE_CONTAINER_FILTER_BROWSER and leaves the flag unchanged.
	 */
	public void setToken(CPUToken token) {
		TYPE_CONTAINER_FILTER_BROWSER = token;
		if (token != null) {
			TYPE_CONTAINER_FILTER_DRILL = false;
			token.register(this);
		}
	}

	Vector activeCount;

	/**
	 * The list is created on first use, and a listener already present (by equals) is not added
	 * twice.
	 */
	public void addFinishedListener(FinishedListener l) {
		if (activeCount == null)
			activeCount = new Vector(3);
		if (!activeCount.contains(l))
			activeCount.addElement(l);
	}

	Vector addDbField;

	public void addRefreshListener(EngineRefreshListener l) {
		if (addDbField == null)
			addDbField = new Vector(3);
		if (!addDbField.contains(l))
			addDbField.addElement(l);
	}

	public String getInnerJoinCnd() {
		return null;
	}

	public String getWhereCnd() {
		return "";
	}

	public UQueryEngine getQueryEngine() {
		return null;
	}

	private IntKeyHashtable addReferParamToVsortParams = new IntKeyHashtable();

	public IntKeyHashtable getColsInRptTable() {
		return addReferParamToVsortParams;
	}

	private IntKeyHashtable addReportEngine = new IntKeyHashtable();

	public IntKeyHashtable getWidthFldInTable() {
		return addReportEngine;
	}

	int addElement;

	public void setDHTMLLevel(int l) {
		this.addElement = l;
	}

	public int getDHTMLLevel() {
		return addElement;
	}

	JetRptReportPanel addJavaFormula;

	public void setSubReportPanel(JetRptReportPanel subReportPanel) {
		this.addJavaFormula = subReportPanel;
	}

	public JetRptReportPanel getSubReportPanel(String instName) {
		// When the table was filled from a Vector, keys carry a ".cls" suffix, so instName must
		// include it, e.g. "sub1.cls".
		if (addMappingNames != null)
			return (JetRptReportPanel) addMappingNames.get(instName);
		else
			return null;
	}

	Hashtable addMappingNames;

	public Vector getSubReportPanels() {
		Vector ret = new Vector();
		if (addMappingNames != null) {
			Enumeration e = addMappingNames.elements();
			while (e.hasMoreElements()) {
				ret.addElement(e.nextElement());
			}
		}
		return ret;
	}

	/**
	 * A null vector leaves the current table untouched. Otherwise the table is emptied and each
	 * panel is stored under its instance name plus ".cls".
	 */
	public void setSubReportPanel(Vector panels) {
		if (panels != null) {
			if (addMappingNames == null)
				addMappingNames = new Hashtable();
			else if (addMappingNames.size() > 0)
				addMappingNames.clear();
			for (int i = 0; i < panels.size(); i++) {
				JetRptReportPanel rp = (JetRptReportPanel) panels.elementAt(i);
				addMappingNames.put(rp.getInstName() + ".cls", rp);
			}
		}
	}

	/**
	 * Stores the given table itself, so later changes by the caller are seen here.
	 */
	public void setSubReportPanel(Hashtable subReportPanel) {
		this.addMappingNames = subReportPanel;
	}

	private boolean blName = false;

	public void setLinkedRpt(boolean blFlag) {
		blName = blFlag;
	}

	private boolean checkDataContainer = false;

	public void setLocalSort(boolean bl) {
		checkDataContainer = bl;
	}

	protected Vector getMappingNameInSubLinks(List jsls) {
		Vector ret = new Vector();
		if (jsls != null) {
			for (int i = 0; i < jsls.size(); i++) {
				ReportTools.addMappingNames(ret, ((JetRptSubLink) jsls.get(i)).sNSubColumn);
			}
		}
		return ret;
	}

	public Vector getMappingFldsInTemplate(JetRptDataContainer jdc) {
		Vector ret = null;
		JetRptDataContainer datac;
		try {
			datac = checkDataContainer(jdc);
			ContainerInfo containerInfo = rptViewCenter.getContainerInfo(datac.getInstName());
			if (containerInfo != null) {
				Vector simpleFlds = containerInfo.mappingFlds;
				if (simpleFlds != null) {
					// The list is cloned so the pre- and reprocess columns added below do not end
					// up in the container info's own list.
					ret = (Vector) simpleFlds.clone();
				} else {
					ret = new Vector();
				}
				GroupModel gm = containerInfo.getGroupModel();
				if (gm != null) {
					String preCol = null;
					String repCol = null;
					// Walks every group level from the first through nextToMe, adding the
					// preprocess and reprocess column names of each level.
					for (; gm != null;) {
						DbColDesc preProcessCol = gm.getPreprocess();
						if (preProcessCol != null) {
							preCol = preProcessCol.getColName();
							ReportTools.addMappingNames(ret, preCol);
						}
						DbColDesc reprocessCol = gm.getReprocess();
						if (reprocessCol != null) {
							repCol = reprocessCol.getColName();
							ReportTools.addMappingNames(ret, repCol);
						}
						gm = gm.nextToMe();
					}
				}
			}
		} catch (JRScheduleException e) {
			if (JRLog.isError(2))
				JRLog.error(2, e);
		}
		return ret;
	}

	public Vector getCurrGroupLevelValue(JetRptDataContainer jdc) {
		FormulaQueue fq = getFormulaQueue(jdc);
		return ReportTools.getGroupLevelValue(fq, 0);
	}

	/**
	 * Whether the subreport is shared in the report view center.
	 * 
	 * @param child
	 * @return
	 */
	private boolean buildReportTree(JetRptSubReport child) {
		boolean blReportTree = false;
		ReportViewCenter rvc = null;
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine instanceof JSubRptSetEngine) {
			rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
		} else
			rvc = rptViewCenter;
		String subRptId = child.getInstName();
		if (this instanceof JSubReportEngine) {
			subRptId = this.toString() + "_" + child.getInstName();
		}
		if (!rvc.isShared(subRptId)) {
			return blReportTree;
		}
		blReportTree = true;
		return blReportTree;
	}

	/**
	 * Returns null only when no engine exists and no loading error was recorded. A recorded error
	 * is thrown as JRSubReportMissedException instead.
	 */
	public JSubReportEngine getSubReportEngine(JetRptSubReport child) throws JRSubReportMissedException {
		boolean blReportTree = false;
		JSubReportEngine subReportEngine = null;
		blReportTree = buildReportTree(child);
		if (!blReportTree) {
			// not shared: engine kept by this view center
			subReportEngine = rptViewCenter.getSubReportEngine(child.getInstName());
		} else {
			// shared: engine kept by the main view center
			blReportTree = true;
			ReportViewCenter rvc = null;
			JRptSetEngine rptSetEngine = getRptSetEngine();
			if (rptSetEngine instanceof JSubRptSetEngine) {
				rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
			} else {
				rvc = rptViewCenter;
			}
			subReportEngine = rvc.getSharedSubReportEngine(child);
		}
		if (subReportEngine == null) {
			// no engine found: report the recorded loading error, if any
			buildRptFormula(child, blReportTree);
		}
		return subReportEngine;
	}

	private Hashtable buildJavaFormula = new Hashtable();

	private volatile boolean buildReportTree = false;

	private volatile boolean buildRptFormula = false;

	/**
	 * Errors for shared subreports are keyed by report set path plus the child's report set name.
	 * Non-shared ones are keyed by the child's instance name.
	 */
	private void buildRptFormula(JetRptSubReport child, boolean blDynamicTree) throws JRSubReportMissedException {
		Exception error = null;
		ReportViewCenter rvc = null;
		JRptSetEngine rptSetEngine = getRptSetEngine();
		if (rptSetEngine instanceof JSubRptSetEngine) {
			rvc = ((JSubRptSetEngine) rptSetEngine).getMainViewEngine().getReportViewCenter();
		} else {
			rvc = rptViewCenter;
		}
		ReportCenter rc = rvc.getRptCenter();
		if (blDynamicTree) {
			String sRptSet = child.reportSet.get();
			String path = rvc.getReportViewEngine().getRptSetEngine().getReportSet().getPath();
			// Plain string concatenation with no separator added, so the key matches only if the
			// recorded key was built the same way.
			error = rc.getMissedSharedSubReportException(path + sRptSet);
			if (error != null) {
				// 异常检测 异常提示并退出.
				throw new JRSubReportMissedException(220051, error);
			}
		} else {
			error = rc.getMissedNoSharedSubReportException(child.getInstName());
			if (error != null) {
				// 异常检测 异常提示并退出.
				throw new JRSubReportMissedException(220051, error);
			}
		}
	}

	/**
	 * Returns true when breakName matches the group level of the object's group panel, or any
	 * level above it. Names match when equal, or when one is the other followed by AggDesc.delim.
	 */
	public boolean checkBreakNameValidationInTemplate(JetObject obj, String breakName) {
		JetRptSection sec = getSectionByObject(obj);
		boolean bl = false;
		if (sec != null && sec.getParent() != null && sec.getParent() instanceof JetRptGroupPanel) {
			JetRptGroupPanel jgp = (JetRptGroupPanel) sec.getParent();
			String groupCriterion = "";
			JetRptDataContainer jdc = getContainerByObject(obj);
			GroupModel gm = null;
			if (jdc != null) {
				ContainerInfo containerInfo = rptViewCenter.getContainerInfo(jdc.getInstName());
				if (containerInfo != null) {
					gm = containerInfo.getGroupModel();
					groupCriterion = JGroupInitializer.getBasedGroupByInfofromGroupPanel(jgp, universe, containerInfo
							.getDataSourceName(), containerInfo.getQueryName(), containerInfo.getBLName());
				}
			}
			// A blank criterion or a container without a group model always yields false.
			if (groupCriterion != null && groupCriterion.trim().length() > 0 && gm != null) {
				// Finds the level matching the panel's criterion. If none matches, gm ends as null
				// and the upward walk below is skipped.
				do {
					String name = gm.getFullGroupByName();
					if (name.equals(groupCriterion) || name.startsWith(groupCriterion + AggDesc.delim)
							|| groupCriterion.startsWith(name + AggDesc.delim))
						break;
					gm = gm.nextToMe();
				} while (gm != null);
				// Walks from the matched level toward the outermost through prevGroupModel.
				while (gm != null) {
					String name = gm.getFullGroupByName();
					if (name.equals(breakName) || name.startsWith(breakName + AggDesc.delim)
							|| breakName.startsWith(name + AggDesc.delim))
						return true;
					gm = gm.prevGroupModel();
				}
			}
		}
		return bl;
	}

	public int getQueryIndex(JetRptDataContainer jdc, Group group) throws JRScheduleException, JRStopEngineException {
		return gtAccessor.getQueryIndex(jdc, group);
	}

	public int getQueryId(JetRptDataContainer datac) throws JRScheduleException, JRStopEngineException {
		long t1 = 0;
		// Timing is measured only when trace level 5 is on, so normal runs skip the clock calls.
		if (JRLog.isTrace(5))
			t1 = System.currentTimeMillis();
		JetRptDataContainer jdc = checkDataContainer(datac);
		int queryId = -1;
		queryId = gtAccessor.getCurrQueryId(jdc);
		if (JRLog.isTrace(5)) {
			long t2 = System.currentTimeMillis();
			JRLog.trace(5, 5225019, new Object[] { name(), datac.getInstName(), new Integer(queryId),
					new Long(t2 - t1).toString() });
		}
		return queryId;
	}

	public int getQueryIndex(JetRptDataContainer datac, int groupId) throws JRScheduleException, JRStopEngineException {
		int index = -1;
		long t1 = 0;
		if (JRLog.isTrace(5))
			t1 = System.currentTimeMillis();
		if (gtAccessor != null)
			index = gtAccessor.getQueryIndex(datac, groupId);
		// -1 means no index was found, or gtAccessor is not set. Both cases are reported as error
		// 225025 with the container and group id.
		if (index == -1)
			throw new JRScheduleException(225025, new Object[] { datac.getInstName(),
					new Integer(groupId) }, null);
		if (JRLog.isTrace(5)) {
			long t2 = System.currentTimeMillis();
			JRLog.trace(5, 5225021, new Object[] { name(), datac.getInstName(), new Integer(groupId),
					new Integer(index), new Long(t2 - t1).toString() });
		}
		return index;
	}

	protected boolean canCacheFilter(JetRptDataContainer jdc) {
		Vector sublinkDatacs = new Vector();
		getRptSubLinkContainers(sublinkDatacs);
		return canCachedParamValue(jdc, sublinkDatacs);
	}

	public void getRptSubLinkContainers(List sublinkDatacs) {
		// Type 1 contributes afterRun and type 2 contributes asList. Any other type adds nothing,
		// which makes filters cacheable.
		if (getType() == 1) {
			if (afterRun != null)
				sublinkDatacs.add(afterRun);
		} else if (getType() == 2) {
			if (asList != null)
				sublinkDatacs.add(asList);
		}
	}

	/**
	 * Returns false only when a sublink column or detail parameter name, uppercased, is both a
	 * report parameter and used by the query of jdc's data set. An empty list, no data set, or a
	 * query without parameters gives true.
	 */
	public boolean canCachedParamValue(JetRptDataContainer jdc, List containerList) {
		if (containerList == null || containerList.size() == 0)
			return true;
		String dsName, queryName;
		JetRptDataSet dataSet = (JetRptDataSet) ReportTools.getDataSet(jdc);
		Vector paramNames = null;
		if (dataSet != null) {
			dsName = dataSet.getDataSourceName();
			queryName = dataSet.getQueryName();
			paramNames = getRptSetEngine().getParamNamesUsedInQuery(dsName, queryName);
		}
		if (paramNames == null || paramNames.size() == 0)
			return true;
		Object item = null;
		List dbVCList = null;
		for (int j = 0; j < containerList.size(); j++) {
			item = containerList.get(j);
			if (item instanceof JSubLinkContainer) {
				dbVCList = ((JSubLinkContainer) item).getSubLinks();
				for (int m = 0; m < dbVCList.size(); m++) {
					DbValueComparer dbvc = (DbValueComparer) dbVCList.get(m);
					// Names are uppercased before lookup, so the matching relies on parameter keys
					// and query parameter names being stored in upper case.
					String colName = dbvc.getColumnName().toUpperCase();
					if (getParameters().containsKey(colName)) {
						if (paramNames.contains(colName)) {
							return false;
						}
					}
				}
			} else if (item instanceof JDetailContainer) {
				Map params = ((JDetailContainer) item).getParamValues();
				if (params != null && params.size() > 0) {
					String key;
					String[] colNames = (String[]) params.keySet().toArray(new String[] {});
					for (int m = 0; m < colNames.length; m++) {
						key = colNames[m];
						key = key.toUpperCase();
						if (getParameters().containsKey(key)) {
							if (paramNames.contains(key)) {
								return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * For example, set "s1" and display name "Sales" give "(s1 /Sales)" followed by this engine's
	 * toString(). Without a report the display name shows as "null".
	 */
	String I() {
		String sRptName = getRptSetInstName();
		String sDisplayName = rptReport == null ? null : rptReport.getDisplayName();
		return "(" + sRptName + " /" + sDisplayName + ")" + this;
	}

	@Override
	public String name() {
		return "[MainEngine " + I() + "]: ";
	}

	/**
	 * A null class gives null. Instantiation and access failures are logged in the finally block
	 * and also give null, while other throwables propagate.
	 */
	public JavaFormula buildJavaFormula(Class kls) throws JRScheduleException {
		JavaFormula jf = null;
		Throwable t = null;
		try {
			if (kls != null)
				jf = (JavaFormula) kls.newInstance();
		} catch (InstantiationException e) {
			t = e;
		} catch (IllegalAccessException e) {
			t = e;
		} finally {
			if (t != null)
				if (JRLog.isError(2))
					JRLog.error(2, t);
		}
		return jf;
	}
	public String getEngineKeyWord(){
		return rptViewCenter.getEngineKeyWord();
	}
	
	/**
	 * Returns -1 when the crosstab has no data set.
	 */
	public int getCubeQueryId(JetRptCTCrossTab ctPanel){
		int queryId = -1;
		DataSet ds = ReportTools.getDataSet(ctPanel);
		if (ds != null) {
		    queryId = getReportSetCenter().getDataSetCenter(ds.getName()).getCubeQueryId();
		}
		return queryId;
	}
	
	/**
	 * Unknown containers are treated as not cube-capable.
	 */
	public boolean canGetCubeCursor(String dc) {
		ContainerInfo containerInfo = rptViewCenter.getContainerInfo(dc);
		if (containerInfo != null) {
			return containerInfo.isCubeAble();
		}
		return false;
	}
	
	public CubeCursor getCubeViewCursor(JetRptCTCrossTab ctPanel) throws JRScheduleException, JRStopEngineException {
		return cursorAccessor.getCubeViewCursor(ctPanel);
	}
	
	/**
	 * The dimension name manager is looked up per data set name in the report view center.
	 */
	private DimensionNameManager canBeSharedInTempl(DataSet jds) {
		return getReportViewCenter().getDimensionNameManager(jds.getName());
	}

	public String getMappingNameByDimName(DataSet ds, String dimName) {
		return canBeSharedInTempl(ds).getMappingNameByDimName(dimName);
	}
	
	public String getDimNameByMappingName(DataSet ds, String mappingName) {
		return canBeSharedInTempl(ds).getDimNameByMappingName(mappingName);
	}
}
