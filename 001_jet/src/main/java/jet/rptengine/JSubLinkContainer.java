/*
 * Collects DbValueComparer conditions, each a column name, a value and an operator code, that
 * restrict the rows of a sub-report or linked report to those matching the parent. For a
 * sub-report, the initialSubLinks overloads take values from the parent record or from report
 * parameters and append comparers to one flat list; parameter links are also kept in paramLinks.
 * For a linked report, the LinkInfo constructors take values from a supplied list of comparers,
 * group them per target container in subLinksByTarget, and store comparers in paramLinks.
 * getIExpression then joins one target's comparers with AND into a boolean expression.
 */
package jet.rptengine;

import com.mirevo.util.JRLog;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.tuple.IBooleanExpression;
import jet.formula.ParamDesc;
import jet.report.JetLink;
import jet.report.JetRptDataContainer;
import jet.report.JetRptParamLink;
import jet.report.JetRptSubLink;
import jet.report.JetRptSubLinkContainer;
import jet.report.JetRptSubReport;
import jet.report.JetRptSubReturnValue;
import jet.reportset.DataSet;
import jet.rptservice.api.exception.JRScheduleException;
import jet.rptservice.pub.LinkInfo;
import jet.rptservice.util.ReportTools;
import jet.universe.JetUUniverse;
import jet.util.DbValueComparer;

public class JSubLinkContainer {
	
	private ArrayList comparers = new ArrayList();
	/**
	 * Left null by the sub-report and LinkInfo-with-no-targets constructors, so the JetLink
	 * overloads of initialSubLinks, which add to it directly, need a container built another way.
	 */
	private ArrayList dataContainerNames;
	private JetRptSubReport subReport;
	private JReportEngine reportEngine;
	private ArrayList paramLinks = new ArrayList();
	private DataSet dataSet;
	
	public JSubLinkContainer(){
		dataContainerNames = new ArrayList();
	}
	
	public JSubLinkContainer(JetRptSubReport subReport) {
		this.subReport = subReport;
	}
	
	/**
	 * @param dataContainer JetRptDataContainer
	 */
	public JSubLinkContainer(JetRptDataContainer dataContainer){
		this.dataContainerNames = new ArrayList();
		dataContainerNames.add(dataContainer.getInstName());
	}

	
	public void initialSubLinks(JReportEngine reportEngine, JetRptSubLink link, JRecord dataRec){
		this.reportEngine = reportEngine;
		addLinkCondition(link, dataRec);
	}

	/**
	 * @param reportEngine JreportEngine
	 * @param subLinkContainer JetRptSubLinkContainer
	 * @param dataRec JRecord
	 */
	public void initialSubLinks(JReportEngine reportEngine,
			JetRptSubLinkContainer subLinkContainer, JRecord dataRec){
		dataContainerNames = new ArrayList();
		// The names of the target components replace any earlier names before the child links are
		// turned into conditions.
		Vector temp = subLinkContainer.targetCompInst.get();
		dataContainerNames.addAll(temp);
		initialSubLinks(reportEngine, subLinkContainer.getChildren(), dataRec);
	}

	public void initialSubLinks(JReportEngine reportEngine,
			JetRptSubLinkContainer subLinkContainer, List params, JRecord dataRec){
		Vector children = null;
		if(subLinkContainer != null) {
			dataContainerNames = new ArrayList();
			Vector temp = subLinkContainer.targetCompInst.get();
			dataContainerNames.addAll(temp);
			children = subLinkContainer.getChildren();
		}
		initialSubLinks(reportEngine, children, params, dataRec);
	}
	
	/**
	 * @param reportEngine JReportEngine
	 * @param collection Vector
	 * @param params List
	 * @param dataRec JRecord
	 */
	public void initialSubLinks(JReportEngine reportEngine, Vector collection,	List params, JRecord dataRec){
		this.reportEngine = reportEngine;
		// Clearing both lists first makes a repeated call rebuild the conditions rather than add
		// to the old ones. Explicit params are added before the links in the collection.
		comparers.clear();
		paramLinks.clear();
		if(params != null ){
			for(int i=0; i<params.size(); i++){
				JetRptSubLink link = (JetRptSubLink)params.get(i);
				addLinkCondition(link, dataRec);
			}
		}
		if(collection != null){
			int count = collection.size();
			for(int i=0; i<count; i++) {
				  Object entry = collection.get(i);
				  // Return-value entries are also JetRptSubLink instances but are skipped, so they
				  // never become filter conditions.
				  if(entry instanceof JetRptSubLink && !(entry  instanceof JetRptSubReturnValue)) {
					addLinkCondition((JetRptSubLink)entry, dataRec);
				  }
			}

		}
		if(subReport != null){
			// Maps parameter names to section names. Only parameters mapped to this sub-report's
			// source section that the engine can resolve become comparers, with operator code 0
			// and the parameter's current value.
			Hashtable paramMap = reportEngine.paramInSubSec;

			int size = paramMap.size();
			if(comparers == null && size > 0){
				comparers = new ArrayList();
			}
			
			if(size > 0){
				Enumeration paramNames = paramMap.keys();
				while(paramNames.hasMoreElements()){
					DbValueComparer comp = null;
					String paramName = (String)paramNames.nextElement();
					ParamDesc param = reportEngine.getParameter(paramName);
					String secName = (String)paramMap.get(paramName);
					if(subReport.sourceName.get().equals(secName) && param != null){
						comp = new DbValueComparer();
						comp.columnName = paramName;
						comp.value = param.getValue();
						comp.operator = 0;
						comparers.add(comp);
					}
				}
			}
		}
		
	}
	
	/**
	 * Creates the sublinks first and then adds the values
	 * of parameters referred by sub report section (prompt parameters) into the sub
	 * link container.
	 * @param reportEngine JReportEngine
	 * @param collection Vector
	 * @param dataRec JRecord
	 */
	public void initialSubLinks(JReportEngine reportEngine, Vector collection, JRecord dataRec){
		this.reportEngine = reportEngine;
		comparers.clear();
		paramLinks.clear();
		// Unlike the overload that takes params, this one expects a non-null collection.
		for(int i=0; i<collection.size(); i++){
			if(collection.get(i) instanceof JetRptSubLink && !(collection.get(i) instanceof JetRptSubReturnValue)){
				JetRptSubLink link = (JetRptSubLink)collection.get(i);
				addLinkCondition(link, dataRec);
			}
		}
		if(subReport != null){
			Hashtable paramMap = reportEngine.paramInSubSec;

			int size = paramMap.size();
			if(comparers == null && size > 0){
				comparers = new ArrayList();
			}
			
			if(size > 0){
				Enumeration paramNames = paramMap.keys();
				while(paramNames.hasMoreElements()){
					DbValueComparer comp = null;
					String paramName = (String)paramNames.nextElement();
					ParamDesc param = reportEngine.getParameter(paramName);
					String secName = (String)paramMap.get(paramName);
					if(subReport.sourceName.get().equals(secName) && param != null){
						comp = new DbValueComparer();
						comp.columnName = paramName;
						comp.value = param.getValue();
						comp.operator = 0;
						comparers.add(comp);
					}
				}
			}
		}
	}

	public void initialSubLinks(JetLink link, Vector fathers, JRecord fatherRow) {
		// Does not set reportEngine, so setReportEngine must be called first, because getLinkValue
		// looks up parameters through it.
		Vector subLinks = link.getLink().links;
		dataContainerNames.addAll(fathers);
        for(int i =0; i< subLinks.size(); i++){
            Object element = subLinks.get(i);
            if(element instanceof JetRptSubLink && !(element instanceof JetRptSubReturnValue) )
                    addLinkCondition((JetRptSubLink) element, fatherRow);
        }
	}
	
	private void addLinkCondition(JetRptSubLink subLink, JRecord dataRec){
		DbValueComparer comp = new DbValueComparer();
		// The sub column is uppercased, so for example a link to sub column cust_id produces a
		// condition on CUST_ID.
		comp.columnName = subLink.sNSubColumn.toUpperCase();
		comp.value = getLinkValue(subLink.sNMainColumn, dataRec);
		comp.operator = DbValueComparer.getOperatorForName(subLink.sNOperator);
		comparers.add(comp);
		if(subLink instanceof JetRptParamLink){
			paramLinks.add(subLink);
		}
	}
	
	/**
	 * Returns the internal list itself, so changes made by the caller affect this container.
	 */
	public List getSubLinks(){
		return comparers;
	}
	
	public List getDataContainerNames(){
		return dataContainerNames;
	}
	
        private DbValue getLinkValue(String col, JRecord dataRec) 
	{
	    // a parameter of that name takes precedence over the record's cell
            ParamDesc param = reportEngine.getParameter(col);
            DbValue value;
            if(param != null){
            	value = param.getValue();
            	if(JRLog.isTrace(6)){
            		JRLog.trace(6, 
            				"In JSubLinkContainer, get dbvalue of condition expression from parameter, the column is"
							+ col
							+ ", the dbvalue is:"
							+ value);
            	}
             }
            else {
            	int symbolIdx = dataRec.indexOfCell(col);
            	value = dataRec.getCell(symbolIdx);
            	if(JRLog.isTrace(6)){
            		JRLog.trace(6, 
            				"In JSubLinkContainer, get dbvalue of condition expression from record, the column is"
							+ col
							+ ", the dbvalue is:"
							+ value);
            	}
            	// The cell value is cloned so the condition keeps the value even after the record
            	// is repositioned to another row.
            	value = (DbValue) value.clone();
            }
            
            return value;
	}
	
	public void setReportEngine(JReportEngine reportEngine) {
		this.reportEngine = reportEngine;
	}

	public List getParamLinks() {
		return paramLinks;
	}
	
	public void setDataSet(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	public DataSet getDataSet() {
		return dataSet;
	}
	
	/**
	 * Same as the JetLink and record overload, except that values come from a list of comparers,
	 * and an unmatched main column raises JRScheduleException.
	 */
	public void initialSubLinks(JetLink link, Vector fathers, List values) throws JRScheduleException
	{
		Vector subLinks = link.getLink().links;
		dataContainerNames.addAll(fathers);
        for(int i =0; i< subLinks.size(); i++){
            Object element = subLinks.get(i);
            if(element instanceof JetRptSubLink && !(element instanceof JetRptSubReturnValue) )
                    addAll((JetRptSubLink) element, values);
        }		
	}
	
    private void addAll(JetRptSubLink subLink, List values) throws JRScheduleException {
        DbValueComparer comp = new DbValueComparer();
        String column1stSection = subLink.sNMainColumn.toUpperCase();
        String column2ndSection = subLink.sNSubColumn.toLowerCase();
        int operator = DbValueComparer.getOperatorForName(subLink.sNOperator);
        comp.columnName = column2ndSection;
        comp.value = findValue(values, column1stSection);
        comp.operator = operator;
        comparers.add(comp);
        if (subLink instanceof JetRptParamLink) {
            paramLinks.add(subLink);
        }
    }
    
	private DbValue findValue(List values, String column1stSection) throws JRScheduleException {
		for(int i=0; i<values.size(); i++){
			// Matching ignores case and the first match wins, so main column CUST_ID matches a
			// supplied comparer named Cust_Id.
			DbValueComparer comp = (DbValueComparer)values.get(i);
			if(column1stSection.equalsIgnoreCase(comp.columnName))
				return comp.value;
		}
        // Thrown when no supplied comparer names the main column; the column name is passed as the
        // message argument.
        throw new JRScheduleException(220029, new String[]{column1stSection}, null);
	}
    
	private int type = TYPE_SUB_REPORT;
	public static final int TYPE_SUB_REPORT = 1;
	public static final int TYPE_LINK_REPORT = 2;
	private HashMap subLinksByTarget;
	private boolean skipParamLinks = false;
	
	public JSubLinkContainer(LinkInfo linkInfo, List values) throws JRScheduleException{
		this(linkInfo, values, false);
	}
	
	public JSubLinkContainer(LinkInfo linkInfo, List values, boolean skipParamLinks) throws JRScheduleException{
		// Conditions for a linked report go into subLinksByTarget, and the flat comparers list
		// stays empty.
		type = TYPE_LINK_REPORT;
		this.skipParamLinks = skipParamLinks;
		Vector targetNames = linkInfo.getTargetName();
		if(targetNames != null && !targetNames.isEmpty()){
			dataContainerNames = new ArrayList();
			dataContainerNames.addAll(targetNames);
			subLinksByTarget = new HashMap();
			for(int i=0; i<targetNames.size(); i++){
				String targetName = (String)targetNames.get(i);
				// Every target gets a list, even one with no links, and getIExpression answers
				// null for such a target.
				ArrayList comparers = new ArrayList();
				this.subLinksByTarget.put(targetName, comparers);
				List linkList = linkInfo.getSubLinks(targetName);
				if(linkList != null && !linkList.isEmpty()){
					for(int k=0; k<linkList.size(); k++){
						JetRptSubLink subLink = (JetRptSubLink)linkList.get(k);
						DbValueComparer comp = createComparer(subLink, values);
						comparers.add(comp);
					}
				}
			}
		}
		// When param links are skipped or there are none, paramLinks stays the initially empty
		// list. Here paramLinks holds comparers, not link objects as in the sub-report path.
		if(!this.skipParamLinks){
			List linkList = linkInfo.getParamLinks();
			if(linkList != null && !linkList.isEmpty()){
				paramLinks = new ArrayList();
				for(int k=0; k<linkList.size(); k++){
					JetRptParamLink paramLink = (JetRptParamLink)linkList.get(k);
					DbValueComparer comp = createComparer(paramLink, values);
					paramLinks.add(comp);
				}
			}
		}
	}

	private DbValueComparer createComparer(JetRptSubLink subLink, List values) throws JRScheduleException {
        DbValueComparer comp = new DbValueComparer();
        String type1SectionName = subLink.sNMainColumn.toUpperCase();
        String type2SectionName = subLink.sNSubColumn.toUpperCase();
        int operator = DbValueComparer.getOperatorForName(subLink.sNOperator);
        comp.columnName = type2SectionName;
        comp.value = findValue(values, type1SectionName);
        comp.operator = operator;
        return comp;
	}
	
	public int getType(){
		return type;
	}
	
	public IBooleanExpression getIExpression(String targetName,
			JetUUniverse universe, String name1, String name2) throws ConditionException, JRScheduleException {
		// Null means no condition for this target, either because the container was not built from
		// LinkInfo or because the target is unknown or has no links.
		if(subLinksByTarget == null || !subLinksByTarget.containsKey(targetName))
			return null;
		List key = (List)subLinksByTarget.get(targetName);
		if(key == null || key.isEmpty())
			return null;
		else {
			IBooleanExpression expression = null;
			for(int i=0; i<key.size(); i++){
				DbValueComparer dbacomp = (DbValueComparer)key.get(i);
				// The expressions are folded left starting from null, so comparers A and B give
				// getAndExpression(getAndExpression(null, A), B).
				expression = (IBooleanExpression) ReportTools.getAndExpression(expression,
						ReportTools.getExpression(dbacomp, universe, name1, name2));
			}
			return expression;
		}
	}
}
