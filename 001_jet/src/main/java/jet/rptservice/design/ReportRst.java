/*
 * Holds the outcome of generating one report sheet: its ids, error code and exception, the design
 * service used to fetch its communicator, an optional current record, a position index and
 * drill-path target names. The communicator is looked up only when errorCode is 0, so a failed
 * result gives null without calling the design service. Drill targets build up over repeated calls
 * to setDataContainerNameForDrillPath, each source name mapping to an array of distinct target
 * names.
 */
package jet.rptservice.design;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.Communicator;
import jet.rptservice.api.design.DesignService;

/**
 * Result of generating a report. <br>
 * It contains the report id, sheet name, view name, error code, exception and design service's reference.
 *
 */
public class ReportRst {
	private String reportId;
	private String rptSheetName;
	private String viewName;

	private Throwable exception;
	private int errorCode;

	private DesignService designService;

	private JRecord curRecord;
	/**
	 * Stays -1 until setIndex is called; only code in this package can set or read it.
	 */
	private int index = -1;

	/**
	 * For drill down path, used by front tier Map dataContainerNamesForDrillPath: (String dcName)-&gt;(String[] dataContainerName)
	 */
	private HashMap dataContainerNamesForDrillPath;

	/**
	 * rptSetName is stored as reportId, which toString labels "rptSetId".
	 */
	public ReportRst(String rptSetName, String rptName, String viewName, int errorCode, Throwable exception, DesignService designSvc) {
		this.reportId = rptSetName;
		this.rptSheetName = rptName;
		this.viewName = viewName;
		this.errorCode = errorCode;
		this.exception = exception;
		this.designService = designSvc;
	}

	public ReportRst(String rptSetName, String rptName, String viewName, int errorCode, Throwable exception, DesignService designSvc, JRecord jr) {
		this(rptSetName, rptName, viewName, errorCode, exception, designSvc);
		this.curRecord = jr;
	}

	public String getReportId() {
		return reportId;
	}

	public String getRptSheetName() {
		return rptSheetName;
	}

	public Throwable getException() {
		return exception;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public Communicator getCommunicator() {
		return errorCode != 0 ? null : designService.getCommunicator(reportId, rptSheetName);
	}

	/**
	 * For drill path
	 */
	public void setDataContainerNameForDrillPath(String fromDcName, String toDCName) {
		// The map is created lazily, so getDataContainerNamesForDrillPath returns null until the
		// first drill path is added.
		if (dataContainerNamesForDrillPath == null){
			dataContainerNamesForDrillPath = new HashMap();
		}

		// Calls ("A","B"), ("A","C"), ("A","B") leave A mapped to ["B","C"]: the third call
		// returns early because B is already present, and each new addition rebuilds and replaces
		// the array.
		String[] oldNames = dataContainerNamesForDrillPath.containsKey(fromDcName) ? (String[]) dataContainerNamesForDrillPath.get(fromDcName) : new String[0];
		Vector vOldNames = new Vector();
		for (int i = 0; i < oldNames.length; i++) {
			vOldNames.addElement(oldNames[i]);
		}
		if (vOldNames.contains(toDCName)) {
			return;
		}
		vOldNames.addElement(toDCName);
		dataContainerNamesForDrillPath.put(fromDcName, vOldNames.toArray(new String[vOldNames.size()]));
	}

	public Map getDataContainerNamesForDrillPath(){
		// Returns the internal map itself, or null if no drill path was ever added.
		return dataContainerNamesForDrillPath;
	}

	/**
	 * @return Returns the curRecordForDetailReport.
	 */
	public JRecord getCurRecordForDetailReport() {
		return curRecord;
	}

	void setIndex(int index){
		this.index = index;
	}

	int getIndex() {
		return index;
	}

	@Override
	public String toString(){
		return new StringBuffer().append("rptSetId: " + reportId + "\n").append("rptName: " + rptSheetName + "\n")
			.append("viewName: " + viewName + "\n").append("errorCode: " + errorCode + "\n")
			.append(exception == null ? "no exception\n" : ("exception: " + exception + "\n"))
			.append("designService: " + designService + "\n")
			.append("curRecordForDetailReport: " + curRecord)
			.toString();
	}
}
