/*
 * Describes one report for selection: a file name, a display name and a description, all plain
 * strings with accessors, and print renders them as labelled text lines.
 */
package com.dormebex.manager.ui;

import java.util.ArrayList;

public class ReportUI {
	
	private String reportFileName;
	
	private String reportDisplayName;
	
	private String description;

	private ArrayList<ReportParameter> parameterList;
	
	/**
	 * Gives the three strings empty, non-null values, so print shows blanks rather than null.
	 */
	public ReportUI(){
		this.reportFileName = new String();
		this.reportDisplayName = new String();
		this.description = new String();
	}

	/**
	 * Takes the three strings as given, with no null checks.
	 */
	public ReportUI(final String reportFileName, final String reportDisplayName, final String description) {
		this.reportFileName = reportFileName;
		this.reportDisplayName = reportDisplayName;
		this.description = description;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getReportDisplayName() {
		return reportDisplayName;
	}

	public void setReportDisplayName(String reportDisplayName) {
		this.reportDisplayName = reportDisplayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Writes a leading newline, then one labelled line per string field, each ending in a newline.
	 * The parameter list is not printed.
	 */
	public String print() {
		StringBuffer buf = new StringBuffer();
		buf.append("\n");
		buf.append("reportFileName=");
		buf.append(reportFileName);
		buf.append("\n");
		buf.append("reportDisplayName=");
		buf.append(reportDisplayName);
		buf.append("\n");
		buf.append("description=");
		buf.append(description);
		buf.append("\n");
		return buf.toString();
	}
	
}
