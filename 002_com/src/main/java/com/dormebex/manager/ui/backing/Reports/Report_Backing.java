/*
 * Builds the list of reports for the reports page from an XML file whose path comes from the
 * "report.xmlfile" message key. init clears the error fields and calls populateReportList. That
 * method empties the list and parses the file, then returns the outcome "reportsPage"; if anything
 * fails it returns "exceptionPage". Parsing takes the first ReportDirectory text and each Report
 * element's attributes and Description. It keeps only the reports whose definition file exists in
 * that directory. showReportDetailsPage passes the chosen file name to ReportDetails_Backing and
 * returns that bean's init outcome.
 */
package com.dormebex.manager.ui.backing.Reports;

import com.dormebex.manager.ui.ReportUI;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Report_Backing {

	private ArrayList<ReportUI> reportList = new ArrayList<ReportUI>();
	private boolean exceptionThrown;
	private String exceptionMessage = new String();

	
	private Logger log = Logger.getLogger(this.getClass());


	public Report_Backing(){

	}

	/**
	 * Returns the text of the first descendant element with this tag, or null if there is none.
	 * getTextContent joins all nested text, so child markup inside the tag is flattened.
	 */
	private String getTextValue(Element ele, String tagName) {	
		String textVal = null;
		NodeList nl = ele.getElementsByTagName(tagName);
		
		if(nl != null && nl.getLength() > 0) {
			Element el = (Element)nl.item(0);
			textVal = el.getTextContent();
		}
		return textVal;
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException when the tag is absent (null text), or when
	 * the text has surrounding whitespace or is not a number.
	 */
	private int getIntValue(Element ele, String tagName) {	
		return Integer.parseInt(getTextValue(ele,tagName));
	}	
	
	private ReportUI getReport(Element reportEl) {
		
		// DOM getAttribute gives an empty string rather than null for a missing attribute, but
		// Description can still be null.
		String displayname = reportEl.getAttribute("DisplayName");
		String filename = reportEl.getAttribute("FileName");
		String description = getTextValue(reportEl,"Description");

		return new ReportUI(filename, displayname, description);
	}
	

	
	private void parseXmlFile() throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		File xmlfile = new File(Messages.getString("report.xmlfile"));

        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(xmlfile);

        Element docEle = doc.getDocumentElement();
		// Stays empty when no ReportDirectory element exists, so the report paths built below then
		// start with "/" and resolve from the filesystem root.
		String report_directory = new String();

		NodeList n = docEle.getElementsByTagName("ReportDirectory");
		if(n != null && n.getLength() > 0) {
			Element el = (Element)n.item(0);
			report_directory = el.getTextContent().trim();
			
			log.debug("report_directory="+report_directory);
		}	        
        
        NodeList nl = docEle.getElementsByTagName("Report");
        
        
		if(nl != null && nl.getLength() > 0) {
			for(int i = 0 ; i < nl.getLength();i++) {
				Element el = (Element)nl.item(i);
				ReportUI report = getReport(el);
				log.debug(report.print());

				// For example, directory "/opt/reports" and FileName "sales" give
				// "/opt/reports/sales.cls.xml".
				File reportfile = new File(report_directory+"/"+report.getReportFileName()+".cls.xml");

				log.debug("reportfile="+reportfile.getAbsolutePath());
				
				// Reports without a definition file on disk are logged and left out of the page.
				if(reportfile.exists()) {
					reportList.add(report);
				} else {
					log.error("File not found : " + reportfile.getPath());
				}
			}
		}
	}

	
	public String init(){
		exceptionThrown = false;
		exceptionMessage = "";
		return populateReportList();
	}

	public String populateReportList(){
		log.debug("Entering populateReportList");
		// Cleared first so that each call rebuilds the list from the file instead of appending
		// duplicates.
		reportList.clear();
		try{
			parseXmlFile();
			return "reportsPage";
		}catch(Exception e){
			log.error(e.getClass().getName()+": " + e.getMessage());
			// The error message travels to the exception page through the Exception_Backing
			// managed object, not through this bean's exceptionMessage field.
			Exception_Backing exceptionObj =(Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}finally{
			log.debug("Exiting populateReportList");
		}
	}


	public String showReportDetailsPage(){
		log.debug("Entering showReportDetailsPage");
		// The parameter is null when it is absent, and it is passed on unchanged.
		String report_file_name = JSFUtil.getRequestParameter("report_file_name");

		ReportDetails_Backing rdbObj = (ReportDetails_Backing)JSFUtil.getManagedObject("ReportDetails_Backing");
		rdbObj.setReportFileName(report_file_name);
		log.debug("Exiting showReportDetailsPage");
		return rdbObj.init();
	}


	/**
	 * Runs only the parsing step, outside any page flow, and prints any exception's stack trace.
	 */
	public static void main(String args[]){
		Report_Backing r = new Report_Backing();

		try{
			r.parseXmlFile();
		}catch(Exception e){
			e.printStackTrace();
		}

	}


	public ArrayList<ReportUI> getReportList() {
		return reportList;
	}

	public void setReportList(ArrayList<ReportUI> reportList) {
		this.reportList = reportList;
	}

	public boolean isExceptionThrown() {
		return exceptionThrown;
	}

	public void setExceptionThrown(boolean exceptionThrown) {
		this.exceptionThrown = exceptionThrown;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

}
