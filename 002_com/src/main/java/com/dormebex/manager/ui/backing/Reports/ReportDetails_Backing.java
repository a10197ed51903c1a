/*
 * Backs a report-details page by reading a report configuration XML file, whose path comes from
 * the message key "report.xmlfile", and building the parameters of the report whose FileName
 * matches reportFileName. It checks the values entered on the page, turns them into one
 * comma-separated parameter string and runs the report engine. The engine's output is exported as
 * HTML, PDF, text or Excel, and the link to that file is kept in reportResultURL.
 * setReportFileName must come before init so initParameters can find the matching Report element,
 * and generateReport then reads parameterList and resultType as the page left them. Suggestion-box
 * parameters get their choices from getSuggestionList, which searches one of several managers for
 * up to 50 names starting with the typed text.
 */
package com.dormebex.manager.ui.backing.Reports;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Package.PackageFilter;
import com.dormebex.manager.Package.PackageFilterByEnum;
import com.dormebex.manager.Package.ShortPackageValues;
import com.dormebex.manager.Package.ShortPackagesResult;
import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.PolicyUser.PolicyUsersResult;
import com.dormebex.manager.PolicyUser.UPolicyUserFilter;
import com.dormebex.manager.PolicyUser.UPolicyUserFilterByEnum;
import com.dormebex.manager.Rule.RuleListValueResult;
import com.dormebex.manager.Rule.RuleListValues;
import com.dormebex.manager.Rule.URuleFilter;
import com.dormebex.manager.Rule.URuleFilterByEnum;
import com.dormebex.manager.RuleManager.RuleManager;
import com.dormebex.manager.UserAdminManager.UserAdminManager;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.ReportParameter;
import com.dormebex.manager.ui.SuggestionBoxValues;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import jet.server.api.engine.ReportEngine;
import jet.server.api.engine.ReportEngineFactory;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ReportDetails_Backing{
	/**
	 * Parameters of the current report, in document order. init fills it, the page edits the
	 * values, and paramsAreValid and makeParameterString read it.
	 */
	private ArrayList<ReportParameter> parameterList;
	private String reportDisplayName;
	private String reportFileName;
	/**
	 * Stays empty until an export succeeds. generateReport clears it at the start of every run.
	 */
	private String reportResultURL;
	/**
	 * Compared case-insensitively against HTML, PDF, TEXT and EXCEL in generateReport. init sets
	 * it to HTML.
	 */
	private String resultType;
	/**
	 * Bound menu whose value is "comma" or "tab". resultTypeSelectEvent shows it only for text
	 * output.
	 */
	private HtmlSelectOneMenu resultDilimiterType;
	private HtmlOutputText resultWithQuotesText;
	private HtmlSelectBooleanCheckbox resultWithQuotes;
	/**
	 * Validation feedback for the page. In this class only paramsAreValid sets it to true and only
	 * init resets it.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	private Logger log = Logger.getLogger(this.getClass());
	
	/**
	 * Every string starts empty and every component starts new, so the getters never return null
	 * before init runs; the page may replace the components through the setters.
	 */
	public ReportDetails_Backing(){
		exceptionThrown = false;
		exceptionMessage = new String();
		reportDisplayName = new String();
		reportFileName = new String();
		reportResultURL = new String();
		parameterList = new ArrayList<ReportParameter>();
		resultType = new String();
		resultDilimiterType = new HtmlSelectOneMenu();
		resultWithQuotesText = new HtmlOutputText();
		resultWithQuotes = new HtmlSelectBooleanCheckbox();
	}
	
	/**
	 * Parses the configuration file again on each call and returns its root element. Parser and
	 * I/O exceptions go to the caller, which logs them or shows the exception page.
	 */
	private Element getDocumentElement() throws ParserConfigurationException, SAXException, IOException{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// do not resolve external entities
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		// A relative path here is resolved against the process working directory, as java.io.File
		// does.
		File xmlfile = new File(Messages.getString("report.xmlfile"));
		Document doc = db.parse(xmlfile);
		return doc.getDocumentElement();
	}
	
	/**
	 * Builds one ReportParameter from a Parameter element that has DisplayName, Type and
	 * ValueOptions children. When one of them is absent, item(0) returns null and the next call
	 * throws NullPointerException, which init turns into the exception page. The meaning of the
	 * value-options object depends on the type: a Boolean "all" flag for SuggestionBox, null for
	 * dates, and a SelectItem list for SelectOneMenu.
	 */
	private ReportParameter createParameter(Element xml_paramter) throws Exception{
		ReportParameter rp = null;
		String param_name,implicit_param_name,param_displayname,param_type;
		String param_valueoptiontype;
		Object param_valueoption,param_value;
		Element xml_valueoptions;
		param_name = xml_paramter.getAttribute("Name");
		// The attribute name must be spelled exactly as written here to match the XML.
		// getAttribute returns an empty string when the attribute is absent.
		implicit_param_name = xml_paramter.getAttribute("ImplicitParamaeterName");
		param_displayname = xml_paramter.getElementsByTagName("DisplayName").item(0).getTextContent();
		param_type = xml_paramter.getElementsByTagName("Type").item(0).getTextContent();
		param_value = null;
		param_valueoption = null;
		xml_valueoptions = (Element) xml_paramter.getElementsByTagName("ValueOptions").item(0);
		param_valueoptiontype = xml_valueoptions.getAttribute("Type");
		
		// A suggestion box starts in "all" mode: the flag is true, the value is ALL/ALL and the
		// label is replaced. For example, a CatcherList parameter shows "All Receivers". A
		// RulesList box keeps the DisplayName from the XML.
		if(param_type.equalsIgnoreCase("SuggestionBox")){
			param_valueoption = Boolean.valueOf(true);
			param_value = new SuggestionBoxValues("ALL","ALL");
			if(param_valueoptiontype.equalsIgnoreCase("CatcherList"))
				param_displayname = "All Receivers";
			else if(param_valueoptiontype.equalsIgnoreCase("CatcherGroupList"))
				param_displayname = "All Receiver Groups";
			else if(param_valueoptiontype.equalsIgnoreCase("PackageList"))
				param_displayname = "All Packages";
			else if(param_valueoptiontype.equalsIgnoreCase("UserList"))
				param_displayname = "All Users";
		}
		else if(param_type.equalsIgnoreCase("StartDate") || param_type.equalsIgnoreCase("EndDate")){
			// Dates start at the current moment. makeParameterString later keeps only the calendar
			// day.
			param_valueoption = null;
			param_value = Calendar.getInstance().getTime(); 
		}
		else if(param_type.equalsIgnoreCase("SelectOneMenu")){
			// Only the ValueList option type fills the menu. Any other option type leaves both
			// value and options null, and paramsAreValid then stops generation with "cannot be
			// null".
			if(param_valueoptiontype.equalsIgnoreCase("ValueList")){
				NodeList xml_option_list = xml_valueoptions.getElementsByTagName("Option");
				// A ValueList with no Option children throws. The whole parameter load stops and
				// init shows the exception page.
				if(xml_option_list == null || !(xml_option_list.getLength() > 0)){
					log.error("Parameter : " + ((Element)xml_valueoptions.getParentNode()).getAttribute("Name") + ", has empty value options");
					param_valueoption = null;
					throw new Exception("Parameter : " + ((Element)xml_valueoptions.getParentNode()).getAttribute("Name") + ", has empty value options");
				}
				List<SelectItem> option_list = new ArrayList<SelectItem>();
				for(int i=0;i<xml_option_list.getLength();i++){
					String option_name = ((Element)xml_option_list.item(i)).getAttribute("Name");
					String option_value = ((Element)xml_option_list.item(i)).getAttribute("Value");
					// SelectItem(value, label): the Value attribute is what gets submitted, and
					// the Name attribute is what the user sees.
					option_list.add(new SelectItem(option_value, option_name));
				}
				param_valueoption = option_list;
				// The first option becomes the default. For example, options Name="Daily"
				// Value="D" then Name="Weekly" Value="W" start with "D".
				param_value = (String)option_list.get(0).getValue();
			}
		}
		else{
			// Any type other than SuggestionBox, StartDate, EndDate or SelectOneMenu stops the
			// whole load.
			throw new Exception("Unable to Initialise Paramaters");
		}
		rp = new ReportParameter(param_name, implicit_param_name,param_displayname,param_type,param_value,param_valueoptiontype,param_valueoption);
		return rp;
	}
	
	/**
	 * Finds the first Report element whose FileName equals reportFileName, ignoring case, takes
	 * its DisplayName and appends one parameter per Parameter element. It only appends, so the
	 * caller must clear the list first. If no report matches, the list and display name stay empty
	 * and nothing is logged.
	 */
	private void initParameters() throws ParserConfigurationException, SAXException, IOException, Exception{
		
		Element docEle = getDocumentElement();
		
		NodeList xml_report_list = docEle.getElementsByTagName("Report");
		if(xml_report_list != null && xml_report_list.getLength() > 0) {
			for(int i = 0 ; i < xml_report_list.getLength();i++) {
				
				Element xml_report = (Element)xml_report_list.item(i);
				String xml_reportfilename = xml_report.getAttribute("FileName");
				if(reportFileName.equalsIgnoreCase(xml_reportfilename)){
					reportDisplayName = xml_report.getAttribute("DisplayName");
					
					// getElementsByTagName searches all descendants, so Parameter elements nested
					// deeper inside the report are included as well.
					NodeList xml_parameter_list = xml_report.getElementsByTagName("Parameter"); 
					if(xml_parameter_list != null && xml_parameter_list.getLength() > 0) {
						for(int j = 0 ; j < xml_parameter_list.getLength();j++) {
							Element xml_paramter = (Element)xml_parameter_list.item(j);
							ReportParameter rp = createParameter(xml_paramter);
							log.debug(rp.print());
							parameterList.add(rp);
						}	
					}
					else{
						log.error("Parameters not defined for : " + xml_reportfilename);	
					}
					// Later Report elements with the same FileName are ignored.
					break;
				}
			}
		}
		else{
			log.error("Report elements not defined");
		}
	}
	
	/**
	 * Resets the page to its defaults (HTML output, tab delimiter hidden, quotes off and hidden)
	 * and reloads the parameters. It returns the details-page outcome, or the exception page if
	 * loading fails.
	 */
	public String init(){
		
		exceptionThrown = false;
		exceptionMessage = new String();
		reportDisplayName = new String();
		resultType = new String("HTML");
		resultDilimiterType.setRendered(false);
		resultDilimiterType.setValue("tab");
		resultWithQuotes.setRendered(false);
		resultWithQuotes.setValue(false); // by default set it to false
		resultWithQuotesText.setRendered(false);
		
		// Needed because initParameters only appends. Without this, reopening the page would
		// duplicate every parameter.
		parameterList.clear();
		try{
			initParameters();
		}
		catch (Exception e) {
			// Any load failure, including a NullPointerException from a missing child element,
			// goes to the exception page. Parameters added before the failure stay in the list.
			log.error(e.getClass().getName() + ": " + e.getMessage());
			Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
			exceptionObj.setExceptionmessage(e.getMessage());
			return "exceptionPage";
		}
		
		return "reportdetailspage";
	}
	
	/**
	 * Handles the "all" checkbox of the suggestion-box parameter named by the request parameter
	 * "parameter_name_checkbox", using the Boolean flag in its value options as already updated.
	 * When the flag is false it clears the value and restores the DisplayName from the XML. When
	 * it is true it returns to ALL with an "All ..." label. Only the first parameter whose name
	 * matches, ignoring case, is changed.
	 */
	public void showSuggestionBox(){
		
		String parameter_name = JSFUtil.getRequestParameter("parameter_name_checkbox");
		log.debug("parameter_name : " + parameter_name);
		for(ReportParameter rp : parameterList ) {
			if(parameter_name.equalsIgnoreCase(rp.getName())) {
				if (!((Boolean) rp.getValueOptions()).booleanValue()) {
					// An empty id and name mean nothing is picked yet. makeParameterString passes
					// them on as empty values.
					rp.setValue(new SuggestionBoxValues("",""));
					try{
						// The file is read again because the "All ..." label replaced the original
						// DisplayName when the parameter was created.
						Element docEle = getDocumentElement();
						
						NodeList xml_report_list = docEle.getElementsByTagName("Report");
						if(xml_report_list != null && xml_report_list.getLength() > 0) {
							for(int i = 0 ; i < xml_report_list.getLength();i++) {
								Element xml_report = (Element)xml_report_list.item(i);
								String xml_reportfilename = xml_report.getAttribute("FileName");
								if(reportFileName.equalsIgnoreCase(xml_reportfilename)){
									NodeList xml_parameter_list = xml_report.getElementsByTagName("Parameter"); 
									if(xml_report_list != null && xml_report_list.getLength() > 0) {
										for(int j = 0 ; j < xml_parameter_list.getLength();j++) {
											Element xml_paramter = (Element)xml_parameter_list.item(j);
											String param_name = xml_paramter.getAttribute("Name");
											// Names are compared exactly here, while the parameter
											// was matched case-insensitively above.
											if(rp.getName().equals(param_name)){
												String param_displayname = xml_paramter.getElementsByTagName("DisplayName").item(0).getTextContent();
												rp.setDisplayName(param_displayname);
												break;	
											}
										}
									}
									else{
										log.error("Parameters not defined for : " + xml_reportfilename);	
									}
									break;
								}
							}
						}
						else{
							log.error("Report elements not defined");
						}
					}
					catch (Exception e) {
						log.error(e.getClass().getName() + ": " + e.getMessage());
						Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
						exceptionObj.setExceptionmessage(e.getMessage());
					}
				}
				else {
					// Uses the same labels as createParameter, so both ways into "all" mode show
					// the same text.
					rp.setValue(new SuggestionBoxValues("ALL","ALL"));
					if(rp.getValueOptionType().equalsIgnoreCase("CatcherList"))
						rp.setDisplayName("All Receivers");
					else if(rp.getValueOptionType().equalsIgnoreCase("CatcherGroupList"))
						rp.setDisplayName("All Receiver Groups");
					else if(rp.getValueOptionType().equalsIgnoreCase("PackageList"))
						rp.setDisplayName("All Packages");
					else if(rp.getValueOptionType().equalsIgnoreCase("UserList"))
						rp.setDisplayName("All Users");
				}
				break;
			}
		}
	}

	/**
	 * Autocomplete callback in which event.toString() is the typed prefix. It dispatches on the
	 * option type sent as a request parameter, and an unknown type gives an empty list. Each
	 * helper also returns what it collected, possibly nothing, when its search fails.
	 */
	public ArrayList<SuggestionBoxValues> getSuggestionList(Object event)
	{
		log.info("Entering getSuggestionList");
		ArrayList<SuggestionBoxValues> suggestionList = new ArrayList<SuggestionBoxValues>();
		String param_valueoptiontype = JSFUtil.getRequestParameter("parameter_valueoptiontype_suggestionbox");
		
		if(param_valueoptiontype.equalsIgnoreCase("CatcherList")){
			suggestionList = getCatcherSuggestionList(event);
		}
		else if(param_valueoptiontype.equalsIgnoreCase("PackageList")){
			suggestionList = getPackageSuggestionList(event);
		}
		else if(param_valueoptiontype.equalsIgnoreCase("UserList")){
			suggestionList = getUserSuggestionList(event);
		}
		else if(param_valueoptiontype.equalsIgnoreCase("CatcherGroupList")){
			suggestionList = getCatcherGroupSuggestionList(event);
		}
		else if(param_valueoptiontype.equalsIgnoreCase("RulesList")){
			suggestionList = getRulesSuggestionList(event);
		}
		log.info("suggestionList size :" + suggestionList.size());
		log.info("Exiting getSuggestionList");
		return suggestionList;
	}
	
	/**
	 * The outcome is whatever Report_Backing.init returns, so that bean also resets its own state.
	 */
	public String showReportListPage(){
		log.debug("redirecting to reportspage.xhtml");
		Report_Backing rbObj = (Report_Backing)JSFUtil.getManagedObject("Report_Backing");
		return rbObj.init();
	}
	/**
	 * First removes result files older than a day, where a failure is only logged, and then
	 * validates. If validation fails, it returns to the same page with exceptionMessage set and no
	 * URL. Otherwise it builds the parameter string, reads the engine settings from the same XML,
	 * runs the report into a .rst file and exports it in the chosen format.
	 */
	public String generateReport(){
		
		try {
			// Runs before generation, so the file about to be written cannot be swept up by the
			// cleanup.
			deleteOldReports();
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		
		// Cleared here so that a failed or rejected run does not leave the previous report's link
		// on the page.
		reportResultURL = new String();
		String param_string = new String();
		if(paramsAreValid()){
			param_string = makeParameterString();
			try{
				String jreport_server_home = getReportsProperty("ReportServerHome");
				String report_home = getReportsProperty("ReportDirectory");
				String catalog = getReportsProperty("ReportCatalogName");
				String result_location = getReportsProperty("ReportResultLocation");
				// mkdirs creates any missing directories. Its false return when the directory
				// already exists is ignored.
				new File(result_location).mkdirs();
				String result_url = getReportsProperty("ReportResultURL");
				// The current time in milliseconds makes the file names. For example, report
				// "sales" at 12345 ms gives result file "12345.rst" and export file
				// "sales12345.html".
				String unique_value = String.valueOf(Calendar.getInstance().getTimeInMillis());
				
			    ReportEngine bean = ReportEngineFactory.getInstance();
			 
				bean.setReportHome(jreport_server_home);  
				log.info("bean.getReportHome = "+bean.getReportHome());
				// The definition file is reportFileName with ".cls.xml" added, inside
				// ReportDirectory. The catalog is in the same directory.
				bean.setReportName(report_home + File.separator + reportFileName + ".cls.xml");  
				log.info("bean.getReportName = "+bean.getReportName());
				bean.setCatName(report_home + File.separator + catalog);   
				log.info("bean.getCatName = "+bean.getCatName());
				bean.setParamValues(param_string);
				log.info("bean.getParamValues = "+bean.getParamValues());
				// runReport writes the result to this .rst path, and the export calls below use
				// the same bean after that run.
				bean.setResultFile(result_location + File.separator + unique_value + ".rst");
				log.info("bean.getResultFile = "+bean.getResultFile());
				bean.runReport();
				File rstFile = new File(result_location + File.separator + unique_value + ".rst");
			    // Each file produced (the .rst and then the export) is registered under the
			    // temp-result key of its file name, with owner "admin".
			    HttpUtil.initEnv(System.getProperties());
				HttpRptServer httpRptServer = HttpUtil.getHttpRptServer(); 
				String rstName = rstFile.getName();
				httpRptServer.getTempResultOwnerManager().registerOwner("admin",HttpUtil.getTempResultKey(rstName));
				
				if(resultType.equalsIgnoreCase("HTML")){
					log.info("Generating HTML report");
					if (bean != null) {
					    bean.exportToHtml(result_location + File.separator + reportFileName +unique_value+ ".html", false, 
					    		true, false, true, true, true, 0, false, false, null, -1, 1);
					    
					    File htmlFile = new File(result_location + File.separator + reportFileName +unique_value+".html");
					    String htmlName = htmlFile.getName();
						httpRptServer.getTempResultOwnerManager().registerOwner("admin",HttpUtil.getTempResultKey(htmlName));
					  }else {
					    throw new Exception("Internal Error, unable to generate HTML report");
					  }
					// The link targets the name with "_1" added, for example sales12345_1.html,
					// rather than the sales12345.html name given to exportToHtml.
					reportResultURL = result_url + "/" + reportFileName +unique_value+"_1.html";
					log.info("html ResultURL=" + reportResultURL);
				}
				else if(resultType.equalsIgnoreCase("PDF")){
					log.info("Generating PDF report");
					if (bean != null) {
					    bean.exportToPdf(result_location + "/" + reportFileName + unique_value + ".pdf", false, false, -1,false, false, false, null);
						File pdfFile = new File(result_location + File.separator + reportFileName + unique_value + ".pdf");
						String pdfName = pdfFile.getName();
						httpRptServer.getTempResultOwnerManager().registerOwner("admin",HttpUtil.getTempResultKey(pdfName));
					  }else {
					    throw new Exception("Internal Error, unable to generate PDF report");
					  }
					reportResultURL = result_url + "/" + reportFileName + unique_value +".pdf";
					log.info("pdf ResultURL=" + reportResultURL);
				}
				else if(resultType.equalsIgnoreCase("TEXT")){
					log.info("Generating TEXT report");
					log.info("Delimiter : \"" + resultDilimiterType.getValue().toString() + "\", With Quotes : "+resultWithQuotes.getValue().toString());
					if (bean != null) {
						char delimiter;
						// "comma" maps to ','. Every other value, "tab" included, maps to a tab
						// character.
						if(resultDilimiterType.getValue().toString().equals("comma"))
							delimiter = ',';
						else if(resultDilimiterType.getValue().toString().equals("tab"))
							delimiter = '\t';
						else
							delimiter = '\t';
					    // The quote flag comes from the checkbox value's text, so only "true", in
					    // any letter case, turns quoting on.
					    bean.exportToText(result_location + "/" + reportFileName + unique_value +".txt", false, false, delimiter,
								-1, -1, true, -1, Boolean.parseBoolean(resultWithQuotes.getValue().toString()),
								true, true);
						
						File textFile = new File(result_location + File.separator + reportFileName + unique_value + ".txt");
						String textFileName = textFile.getName();
						httpRptServer.getTempResultOwnerManager().registerOwner("admin",HttpUtil.getTempResultKey(textFileName));
					  }else {
					    throw new Exception("Internal Error, unable to generate TEXT report");
					  }
					reportResultURL = result_url + "/" + reportFileName + unique_value + ".txt";
					log.info("text ResultURL=" + reportResultURL);
				}
				else if(resultType.equalsIgnoreCase("EXCEL")){
					log.info("Generating EXCEL report");
					if (bean != null) {
					    bean.exportToXls(result_location + "/" + reportFileName + unique_value +".xls", 0, false, 0, false);
					    
						File xlFile = new File(result_location + File.separator + reportFileName + unique_value + ".xls");
						String xlFileName = xlFile.getName();
						httpRptServer.getTempResultOwnerManager().registerOwner("admin",HttpUtil.getTempResultKey(xlFileName));
					  }else {
					    throw new Exception("Internal Error, unable to generate EXCEL report");
					  }
					reportResultURL = result_url + "/" + reportFileName + unique_value + ".xls";
					log.info("excel ResultURL=" + reportResultURL);
				}
				else
					throw new Exception("Unknown result type, valid values are HTML,PDF,TEXT,EXCEL");
			}
			
			catch (Exception e) {
				// Every failure inside the try block lands here before reportResultURL is
				// assigned, so the link stays empty.
				log.error(e.getClass().getName() + ": " + e.getMessage());
				Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
				exceptionObj.setExceptionmessage(e.getMessage());
				return "exceptionPage";
			}
		}
		// Also reached when paramsAreValid fails, with exceptionThrown and exceptionMessage set
		// for the page to show.
		return "reportdetailspage";
	}
	
	/**
	 * Returns the first parameter whose type matches, ignoring case, or null if none does.
	 */
	private ReportParameter getParameterFromList(String param_type){
		Iterator<ReportParameter> i = parameterList.iterator();
		ReportParameter rp;
		while(i.hasNext()){
			rp = i.next();
			if(rp.getType().equalsIgnoreCase(param_type))
				return rp;
		}
		return null;
	}
	/**
	 * Checks the parameters in list order and stops at the first failure, recording its message. A
	 * null value, a blank String and a Date fail under the rules below. SuggestionBoxValues values
	 * are not examined here.
	 */
	private Boolean paramsAreValid(){
		Iterator<ReportParameter> i = parameterList.iterator();
		ReportParameter rp;
		while(i.hasNext()){
			rp = i.next();
			if(rp.getValue() == null){
				exceptionThrown = true;
				exceptionMessage = new String(rp.getDisplayName() + " cannot be null");
				return false;
			}
			// For example, a menu value of "  " gives "<DisplayName> cannot be Empty".
			if(rp.getValue() instanceof String && ((String) rp.getValue()).trim().isEmpty()){
				exceptionThrown = true;
				exceptionMessage = new String(rp.getDisplayName() + " cannot be Empty");
				return false;
			}
			if(rp.getValue() instanceof Date){
				Date currdate = Calendar.getInstance().getTime();
				Date selected_date = (Date)rp.getValue();
				// A Historical date is compared to the current moment using the full timestamp,
				// not just the day.
				if(rp.getValueOptionType().equalsIgnoreCase("Historical") && selected_date.after(currdate)){
					exceptionThrown = true;
					exceptionMessage = new String("Select " + rp.getDisplayName() +" prior to Today");
					return false;
				}
				else if(rp.getType().equalsIgnoreCase("StartDate") 
						&& getParameterFromList("EndDate") != null
						&& selected_date.after((Date)getParameterFromList("EndDate").getValue())){
					exceptionThrown = true;
					exceptionMessage = new String("Select " + rp.getDisplayName() +" prior to corresponding End Date");
					return false;	
				}
			}
		}
		return true;
	}
	
	/**
	 * Parses the file again and returns the trimmed text of the first element with this tag
	 * anywhere in the document. A missing element throws NullPointerException with a message,
	 * which generateReport shows on the exception page.
	 */
	private String getReportsProperty(String property_name) throws ParserConfigurationException, SAXException, IOException, NullPointerException
	{
		Element docEle = getDocumentElement();
		NodeList xml_property_name_list = docEle.getElementsByTagName(property_name);
		if(xml_property_name_list != null && xml_property_name_list.getLength() > 0) {

			Element xml_property_name = (Element)xml_property_name_list.item(0);
			String property_value = xml_property_name.getTextContent();
			return property_value.trim();
		}
		else{
			throw new NullPointerException("Unable to find " + property_name + ", value is null or empty");
		}
	}
	/**
	 * Builds "<tz key>=<zone>,name=value,name=value..." for the engine. Each parameter adds a pair
	 * with a leading comma, and the time zone pair is put in front at the end so the string does
	 * not start with a comma. As a side effect, every suggestion-box value goes back to its
	 * default afterwards.
	 */
	private String makeParameterString(){
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
		String param_string = new String();
		
		String user_timeZoneValue = cuObj.getTimeZone();
		//if not set use default
		if ((user_timeZoneValue == null) || (user_timeZoneValue.length() < 1))
			user_timeZoneValue = "US/Eastern";
		
		log.debug("user timezone : " + user_timeZoneValue);
		
		SimpleDateFormat s = null;
		//read the configured date/time format that is used in report params
		String dateFormat = Messages.getString ("reportdetails.param.datetimeformat");
		log.debug("Using date/time format for params: "+dateFormat);
		//dates are taken as GMT days and converted to the user's time zone
		TimeZone GmtTz = TimeZone.getTimeZone("GMT");
		TimeZone user_Tz = TimeZone.getTimeZone(user_timeZoneValue);
		
		
		for(ReportParameter rp : parameterList) {
			if(rp.getType().equalsIgnoreCase("SuggestionBox")) {
				// If either the id or the name is blank, both are cleared so the two pairs stay
				// consistent.
				if(((SuggestionBoxValues)rp.getValue()).getSuggestedId().trim().isEmpty() || ((SuggestionBoxValues)rp.getValue()).getSuggestedName().trim().isEmpty()){
					((SuggestionBoxValues)rp.getValue()).setSuggestedId("");
					((SuggestionBoxValues)rp.getValue()).setSuggestedName("");			
				}
				// Hyphens are removed and letters upper-cased, so id "ab-12-cd" is sent as
				// "AB12CD".
				String suggested_id = ((SuggestionBoxValues)rp.getValue()).getSuggestedId().replaceAll("-", "").toUpperCase();
				param_string += "," + rp.getName() + "=" + suggested_id;
				//for implicit parameter
				String suggested_name = ((SuggestionBoxValues)rp.getValue()).getSuggestedName().replaceAll("\\,", "\\\\,");
				
				param_string += "," + rp.getImplicit_Parameter_Name() + "=" + suggested_name;
				// Resets to ALL when the "all" flag is set and to empty otherwise, so the next run
				// starts from the default rather than the last pick.
				if (!((Boolean) rp.getValueOptions()).booleanValue())
					rp.setValue(new SuggestionBoxValues("",""));
				else
					rp.setValue(new SuggestionBoxValues("ALL","ALL"));
					
			}
			else if(rp.getType().equalsIgnoreCase("StartDate"))
			{
				Calendar cGmt = GregorianCalendar.getInstance(GmtTz);
				cGmt.setTimeInMillis(((Date)rp.getValue()).getTime());

				Calendar c = GregorianCalendar.getInstance(user_Tz);
				c.set(Calendar.DATE, cGmt.get(Calendar.DATE));
				c.set(Calendar.MONTH, cGmt.get(Calendar.MONTH));
				c.set(Calendar.YEAR, cGmt.get(Calendar.YEAR));
				
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);
				c.set(Calendar.SECOND, 0);
				Calendar startGmt = GregorianCalendar.getInstance(GmtTz);
				startGmt.setTimeInMillis(c.getTimeInMillis());

				// A new formatter is made for each date, and setCalendar makes it print in GMT
				// rather than the JVM default zone.
				s = new SimpleDateFormat(dateFormat);
				s.setCalendar(startGmt);
				String startDateStr;
				startDateStr = s.format (startGmt.getTime());
				
				log.debug ("Start date : "+startDateStr);
				param_string += "," + rp.getName() + "=" + startDateStr;
			} 
			else if (rp.getType().equalsIgnoreCase("EndDate"))
			{
				Calendar cGmt = GregorianCalendar.getInstance(GmtTz);
				cGmt.setTimeInMillis(((Date)rp.getValue()).getTime());
				
				Calendar c = GregorianCalendar.getInstance(user_Tz);
				c.set(Calendar.DATE, cGmt.get(Calendar.DATE));
				c.set(Calendar.MONTH, cGmt.get(Calendar.MONTH));
				c.set(Calendar.YEAR, cGmt.get(Calendar.YEAR));

				c.set(Calendar.HOUR_OF_DAY, 23);
				c.set(Calendar.MINUTE, 59);
				c.set(Calendar.SECOND, 59);
				Calendar endGmt = GregorianCalendar.getInstance(GmtTz);
				endGmt.setTimeInMillis(c.getTimeInMillis());

				s = new SimpleDateFormat(dateFormat);
				s.setCalendar(endGmt);
				String endDateStr;
				endDateStr = s.format (endGmt.getTime());
				
				log.debug ("End date : "+endDateStr);
				param_string += "," + rp.getName() + "=" + endDateStr;
			}
			else{
				// Any other value is added through toString with no escaping. For example, a menu
				// value "D" gives ",name=D".
				param_string += "," + rp.getName() + "=" + rp.getValue();
			}
		}
		//adding the exported timezone id to the param string
		param_string = Messages.getString ("reportdetails.param.timezone")+"="+user_timeZoneValue+param_string;
		log.info("param_string : " + param_string);
		return param_string;
	}
	
	/**
	 * Reads ReportResultLocation and deletes each entry directly in that directory whose last
	 * change is more than 86,400,000 ms (one day) ago. It does nothing when the element is absent.
	 * If the directory does not exist, list returns null and the resulting exception is only
	 * logged by generateReport.
	 */
	private void deleteOldReports() throws ParserConfigurationException, SAXException, IOException
	{
		Element docEle = getDocumentElement();
		
		NodeList xml_result_loc_list = docEle.getElementsByTagName("ReportResultLocation");
		if(xml_result_loc_list != null && xml_result_loc_list.getLength() > 0) 
		{
			Element xml_report_loc = (Element)xml_result_loc_list.item(0);
			String result_loc = xml_report_loc.getTextContent().trim();
			log.debug("report_directory="+result_loc);
			
			File dir = new File(result_loc);
			 
            String[] children = dir.list();
            log.debug("Total reports found : " +children.length);
            
            for (int i=0; i<children.length; i++) 
            {
                File file = new File(dir.getPath() + File.separator + children[i]);
                long lastModifiedTime = file.lastModified();
                
                // The current time is read again for each file, so the cutoff moves forward
                // slightly during the loop.
                Calendar todays = Calendar.getInstance();
                long todaysTimeinMillis = todays.getTimeInMillis();
                long diffTime = (todaysTimeinMillis - lastModifiedTime);
                if(diffTime > 86400000) //files older than(1 day) in millsecs will be deleted
                {
	                if(file.getAbsoluteFile().delete())
	                	log.debug("old report file successfully deleted : " + file.getName());
	                else
	                	log.debug("delete failed(reports) : " +file.getName());
                }
            }
		}
	}
	
	/**
	 * Searches receivers by Name with the typed text plus "*" ("ab" becomes "ab*"), sorted
	 * ascending and capped at 50, as the current user's login. Each match becomes an id/name pair.
	 * On failure the error is logged and the pairs gathered so far are returned.
	 */
	private ArrayList<SuggestionBoxValues> getCatcherSuggestionList(Object event)
	{
		log.debug("Getting Suggestion Box value for Receiver Report");
		ArrayList<SuggestionBoxValues> catcherSuggestionList = new ArrayList<SuggestionBoxValues>();

		FilterProperty fp = new FilterProperty();
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		String str = "";

		str = event.toString();
		log.debug("Searching matches for: " + str);
		fp.setFilterby(CatcherFilterByEnum.Name.getValue());
		fp.setFilter(str + "*");
		fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		log.debug("Filter String = " + str + "*");

		fpList.add(fp);
		CatcherFilter cFilter = new CatcherFilter();

		cFilter.setAscending(true);
		cFilter.setLimit(50L);
		cFilter.setFilterPropertyList(fpList);

		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		CatchersResult cResult;
		try {
			cResult = DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatchers(cFilter);
			long totalSize = cResult.getTotalCount();
			log.debug("Total Receivers : " + totalSize);
			ArrayList<CatcherValues> resultList = cResult.getCatcherValuesList();
			log.debug("Number of Filtered Receivers : " + resultList.size());
			for (CatcherValues cv : resultList) {
				SuggestionBoxValues catcher = new SuggestionBoxValues();
				catcher.setSuggestedId(cv.getId());
				catcher.setSuggestedName(cv.getName());
				catcherSuggestionList.add(catcher);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		return catcherSuggestionList;
	}
	/**
	 * Same search pattern for packages. The filter settings are logged before the query.
	 */
	private ArrayList<SuggestionBoxValues> getPackageSuggestionList(Object event)
	{
		log.debug("Getting Suggestion Box value for Package Report");
		ArrayList<SuggestionBoxValues> packageSuggestionList = new ArrayList<SuggestionBoxValues>();

		FilterProperty fp = new FilterProperty();
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		String str = "";

		str = event.toString();
		log.debug("Searching matches for: " + str);
		fp.setFilterby(PackageFilterByEnum.Name.getValue());
		fp.setFilter(str + "*");
		fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		fpList.add(fp);
		PackageFilter pFilter = new PackageFilter();

		pFilter.setAscending(true);
		pFilter.setLimit(50L);
		pFilter.setFilterPropertyList(fpList);
		
		log.debug("Index : " + pFilter.getIndex());
		log.debug("Ascending : " + pFilter.getAscending());
		log.debug("Limit : " + pFilter.getLimit());
		log.debug("Sortby : " + pFilter.getSortby());
		ArrayList<FilterProperty> testList;
		testList = pFilter.getFilterPropertyList();
		for (FilterProperty temp : testList) {
			log.debug(temp.getFilterby() + " : " + temp.getFilter());
		}

		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		ShortPackagesResult sPResult;
		try {
			
			sPResult = ContentManager.getInstance(cuObj.getValue().getLogin()).getShortPackages(pFilter);
			long totalSize = sPResult.getTotalCount();
			log.debug("Total Pakages : " + totalSize);
			ArrayList<ShortPackageValues> resultList = sPResult.getShortPackageValues();
			log.debug("Number of Filtered Packages : " + resultList.size());
			for (ShortPackageValues pv : resultList) {
				SuggestionBoxValues pkg = new SuggestionBoxValues();
				pkg.setSuggestedId(pv.getId());
				pkg.setSuggestedName(pv.getName());
				packageSuggestionList.add(pkg);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		return packageSuggestionList;
	}
	/**
	 * Same search pattern for policy users through UserAdminManager.
	 */
	private ArrayList<SuggestionBoxValues> getUserSuggestionList(Object event)
	{
		log.debug("Getting Suggestion Box value for User Report");
		ArrayList<SuggestionBoxValues> userSuggestionList = new ArrayList<SuggestionBoxValues>();

		FilterProperty fp = new FilterProperty();
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		String str = "";

		str = event.toString();
		log.debug("Searching matches for: " + str);
		fp.setFilterby(UPolicyUserFilterByEnum.Name.getValue());
		fp.setFilter(str + "*");
		fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		fpList.add(fp);
		UPolicyUserFilter uFilter = new UPolicyUserFilter();

		uFilter.setAscending(true);
		uFilter.setLimit(50L);
		uFilter.setFilterPropertyList(fpList);

		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		PolicyUsersResult uResult;
		try {
			uResult = UserAdminManager.getInstance(cuObj.getValue().getLogin()).getPolicyUsers(uFilter);
			long totalSize = uResult.getTotalCount().longValue();
			ArrayList<PolicyUserValues> resultList = uResult.getPolicyUserValuesList();
			log.debug("Number of Filtered User : " + resultList.size());
			for (PolicyUserValues puv : resultList) {
				SuggestionBoxValues policyUser = new SuggestionBoxValues();
				policyUser.setSuggestedId(puv.getId());
				policyUser.setSuggestedName(puv.getName());
				userSuggestionList.add(policyUser);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		return userSuggestionList;
	}
	/**
	 * Same search pattern for rules through RuleManager.
	 */
	private ArrayList<SuggestionBoxValues> getRulesSuggestionList(Object event)
	{
		log.debug("Getting Suggestion Box value for Rules Report");
		ArrayList<SuggestionBoxValues> ruleSuggestionList = new ArrayList<SuggestionBoxValues>();

		FilterProperty fp = new FilterProperty();
		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		String str = "";

		str = event.toString();
		log.debug("Searching matches for: " + str);
		fp.setFilterby(URuleFilterByEnum.Name.getValue());
		fp.setFilter(str + "*");
		fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		fpList.add(fp);
		URuleFilter rFilter = new URuleFilter();

		rFilter.setAscending(true);
		rFilter.setLimit(50L);
		rFilter.setFilterPropertyList(fpList);

		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		RuleListValueResult rlResult;
		try {
			rlResult = RuleManager.getInstance(cuObj.getValue().getLogin()).getRuleList(rFilter);
			ArrayList<RuleListValues> resultList = rlResult.getRuleListValuesList();
			log.debug("Number of Filtered Rules : " + resultList.size());
			for (RuleListValues rlv : resultList) {
				SuggestionBoxValues rule = new SuggestionBoxValues();
				rule.setSuggestedId(rlv.getId());
				rule.setSuggestedName(rlv.getName());
				ruleSuggestionList.add(rule);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		return ruleSuggestionList;
	}
	/**
	 * Receiver-group search sends two filter properties together: the name prefix, and a type
	 * filter whose value joins the Normal and Special type values with "|".
	 */
	private ArrayList<SuggestionBoxValues> getCatcherGroupSuggestionList(Object event)
	{
		log.debug("Getting Suggestion Box value for Receiver Group Report");
		ArrayList<SuggestionBoxValues> catcherGroupSuggestionList = new ArrayList<SuggestionBoxValues>();

		ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
		String str = "";

		str = event.toString();
		log.debug("Searching matches for: " + str);
		FilterProperty nameFilter = new FilterProperty();
		nameFilter.setFilterby(CatcherGroupFilterByEnum.Name.getValue());
		nameFilter.setFilter(str + "*");
		nameFilter.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		FilterProperty typeFilter = new FilterProperty();
		typeFilter.setFilterby(CatcherGroupFilterByEnum.Type.getValue());
		typeFilter.setFilter(CatcherGroupTypeEnum.Normal.getValue() + "|"
				+ CatcherGroupTypeEnum.Special.getValue());
		typeFilter.setFilteroperator(FilterOperatorEnum.Equal.getValue());
		fpList.add(nameFilter);
		fpList.add(typeFilter);
		CatcherGroupFilter cgFilter = new CatcherGroupFilter();

		cgFilter.setAscending(true);
		cgFilter.setLimit(50L);
		cgFilter.setFilterPropertyList(fpList);

		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		CatcherGroupsResult cgResult;
		try {
			cgResult = DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatcherGroups(cgFilter);
			long totalSize = cgResult.getTotalCount().longValue();
			ArrayList<CatcherGroupValues> resultList = cgResult.getCatcherGroupValuesList();
			log.debug("Number of Filtered Receiver Groups : " + resultList.size());
			for (CatcherGroupValues cgv : resultList) {
				SuggestionBoxValues catcherGroup = new SuggestionBoxValues();
				catcherGroup.setSuggestedId(cgv.getId());
				catcherGroup.setSuggestedName(cgv.getName());
				catcherGroupSuggestionList.add(catcherGroup);
			}
		} catch (Exception e) {
			log.error(e.getClass().getName() + ": " + e.getMessage());
		}
		return catcherGroupSuggestionList;
	}

	/**
	 * These option values must be the same strings that generateReport compares, "comma" and
	 * "tab".
	 */
	public List<SelectItem> getDelimiterList(){
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem("comma", "Comma Delimited"));
		list.add(new SelectItem("tab", "Tab Delimited"));
		
		return list;
	}

	/**
	 * Shows the delimiter and quote controls only for Text, where the delimiter is set to comma
	 * and quoting is off. HTML, PDF and Excel hide them and reset them to tab with no quotes.
	 * Values are matched ignoring case, so "TEXT" from the list matches, and any other value
	 * leaves the controls as they are.
	 */
	public void resultTypeSelectEvent(ValueChangeEvent event) {
		String newvalue = event.getNewValue().toString();
		log.debug("result type == " + newvalue);
		if (newvalue.equalsIgnoreCase("HTML")) {
			log.debug("Result Type Selected : HTML");
			resultDilimiterType.setRendered(false);
			resultWithQuotes.setRendered(false);
			resultWithQuotesText.setRendered(false);
			resultDilimiterType.setValue("tab");
			resultWithQuotes.setValue(false);
		} else if (newvalue.equalsIgnoreCase("PDF")) {
			log.debug("Result Type Selected : PDF");
			resultDilimiterType.setRendered(false);
			resultWithQuotes.setRendered(false);
			resultWithQuotesText.setRendered(false);
			resultDilimiterType.setValue("tab");
			resultWithQuotes.setValue(false);
		} else if (newvalue.equalsIgnoreCase("Text")) {
			log.debug("Result Type Selected : Text");
			resultDilimiterType.setRendered(true);
			resultWithQuotes.setRendered(true);
			resultWithQuotesText.setRendered(true);
			resultDilimiterType.setValue("comma");
			resultWithQuotes.setValue(false);
		} else if (newvalue.equalsIgnoreCase("Excel")) {
			log.debug("Result Type Selected : Excel");
			resultDilimiterType.setRendered(false);
			resultWithQuotes.setRendered(false);
			resultWithQuotesText.setRendered(false);
			resultDilimiterType.setValue("tab");
			resultWithQuotes.setValue(false);
		}
	}

	/**
	 * These values are the ones generateReport and resultTypeSelectEvent compare, ignoring case.
	 */
	public List<SelectItem> getResultTypeList(){
		List<SelectItem> list = new ArrayList<SelectItem>();
		
		list.add(new SelectItem("HTML", "HTML"));
		list.add(new SelectItem("PDF", "PDF"));
		list.add(new SelectItem("TEXT", "TEXT"));
		list.add(new SelectItem("EXCEL", "EXCEL"));
		
		return list;
	}

	public ArrayList<ReportParameter> getParameterList() {
		return parameterList;
	}

	/**
	 * Replaces the list reference itself, so later edits by the caller show up in this bean.
	 */
	public void setParameterList(ArrayList<ReportParameter> parameterList) {
		log.debug("setParameterList start");
		this.parameterList = parameterList;
		log.debug("setParameterList end");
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

	public String getReportDisplayName() {
		return reportDisplayName;
	}

	public void setReportDisplayName(String reportDisplayName) {
		this.reportDisplayName = reportDisplayName;
	}

	public String getReportResultURL() {
		return reportResultURL;
	}
	
	/**
	 * Must be called before init. It decides which Report element initParameters loads and which
	 * definition file generateReport runs.
	 */
	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

	public String getResultType() {
		return resultType;
	}

	public void setResultType(String resultType) {
		this.resultType = resultType;
	}

	public HtmlSelectOneMenu getResultDilimiterType() {
		return resultDilimiterType;
	}

	public void setResultDilimiterType(HtmlSelectOneMenu resultDilimiterType) {
		this.resultDilimiterType = resultDilimiterType;
	}

	public HtmlOutputText getResultWithQuotesText() {
		return resultWithQuotesText;
	}

	public void setResultWithQuotesText(HtmlOutputText resultWithQuotesText) {
		this.resultWithQuotesText = resultWithQuotesText;
	}

	public HtmlSelectBooleanCheckbox getResultWithQuotes() {
		return resultWithQuotes;
	}

	public void setResultWithQuotes(HtmlSelectBooleanCheckbox resultWithQuotes) {
		this.resultWithQuotes = resultWithQuotes;
	}

	/**
	 * Returns a calendar in timeZone whose instant is calendar's instant plus timeZone's offset
	 * minus the JVM default zone's offset, both taken at that instant. rp must be a Date, but the
	 * next setTimeInMillis replaces its time. For example, 12:00 UTC with a UTC+2 zone and a UTC
	 * default gives 14:00 UTC.
	 */
	public static Calendar convertCalendar(final Calendar calendar, final TimeZone timeZone, Object rp) {
	    Calendar ret = new GregorianCalendar(timeZone);
	    ret.setTime((Date)rp);
	    ret.setTimeZone(timeZone);
	    ret.setTimeInMillis(calendar.getTimeInMillis()
	      + timeZone.getOffset(calendar.getTimeInMillis())
	      - TimeZone.getDefault().getOffset(calendar.getTimeInMillis()));
	    return ret;
	}
}
