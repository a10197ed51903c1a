package jet.rptservice.pub;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetObject;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptParameterField;
import jet.report.JetRptRefParameterField;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.RptSetDirectInfo;
import jet.rptservice.engine.infocenter.DataContainerNode;
import jet.rptservice.util.ReportTools;
import jet.util.TreeIterater;

public class ReportDirectInfo{
	private RptSetDirectInfo rptSetDirectInfo;
	private String rptName;
	private Vector children;
	
	ReportDirectInfo(){}
	
	public ReportDirectInfo(RptSetDirectInfo setDirectInfo,String rptName){
		this.rptSetDirectInfo = setDirectInfo;
		this.rptName = rptName;
	}
	
	public String getRptName(){
		return rptName;
	}

	public ReportDirectInfo cloneIt(RptSetDirectInfo setDirectInfo) {
		return (ReportDirectInfo)clone(setDirectInfo);
	}
	public Object clone(RptSetDirectInfo setDirectInfo) {
		ReportDirectInfo ret = new ReportDirectInfo();
		ret.rptSetDirectInfo = setDirectInfo;
		ret.rptName = rptName;
		if (children != null) {
			ret.children = (Vector)children.clone();
		}
		ret.elements = (java.util.Hashtable)elements.clone();
		ret.mergedSubDcInstNames = (java.util.Hashtable)mergedSubDcInstNames.clone();
		
		if (rootNode != null) {
			ret.rootNode = rootNode.cloneIt();
		}
		
		ret.containerDirectInfos = (java.util.Hashtable)containerDirectInfos.clone();
		ret.subRptParams = (java.util.Hashtable)subRptParams.clone();
		ret.subRptLinkParams = (Vector)subRptLinkParams.clone();
		ret.subRptReturnValues = (Vector)subRptReturnValues.clone();
		ret.subRptAvlGrp = (java.util.Hashtable)subRptAvlGrp.clone();  
		ret.paramToSubRpt = (java.util.Hashtable)paramToSubRpt.clone();
		ret.subRptImpParmVal = (java.util.Hashtable)subRptImpParmVal.clone();
		ret.subRptParmLAuto = (java.util.Hashtable)subRptParmLAuto.clone();

		ret.groupParams = (Vector)groupParams.clone();

		ret.browsSortContainer = (java.util.Hashtable)browsSortContainer.clone();
		ret.browseFilter = (java.util.Hashtable)browseFilter.clone();
		
		// controls are re-resolved against the report of the new report set
		JetRptReport report = setDirectInfo.getReportSet().getReport(rptName);
		if (allFilterControls != null) {
			ret.allFilterControls = new java.util.Vector();
			java.util.Iterator it = allFilterControls.iterator();
			while (it.hasNext()) {
				JetRptFilterControl fc = (JetRptFilterControl)it.next();
				ret.allFilterControls.add((JetRptFilterControl)report.nameToObject(fc.getInstName()));
			}
		}
		
		if (allParameterCtrls != null) {
			ret.allParameterCtrls = new java.util.Vector();
			java.util.Iterator it = allParameterCtrls.iterator();
			while (it.hasNext()) {
				JetRptRefParameterField fc = (JetRptRefParameterField)it.next();
				ret.allParameterCtrls.add((JetRptRefParameterField)report.nameToObject(fc.getInstName()));
			}
		}
		
		if (allParameterFields != null) {
			ret.allParameterFields = new java.util.Vector();
			java.util.Iterator it = allParameterFields.iterator();
			while (it.hasNext()) {
				JetRptParameterField fc = (JetRptParameterField)it.next();
				ret.allParameterFields.add((JetRptParameterField)report.nameToObject(fc.getInstName()));
			}
		}
		
		return ret;
	}
	
	public void setDCStructureRootNode(DataConatinerStructureNode rootNode){
		this.rootNode = rootNode;
	}
	
	public DataConatinerStructureNode getDCStructureRootNode(){
		return rootNode;
	}
	
	/**
	 * adds a container node under the given parent; a null parent name makes the node the new root
	 */
	public DataConatinerStructureNode addDataContainerStruNode(String parentInstName,String instName){
		if(parentInstName == null){
			rootNode = new DataConatinerStructureNode(instName,null);
			return null;
		}
		DataConatinerStructureNode parent = findNode(rootNode,parentInstName);
		if(parent == null){
			return null;
		}
		DataConatinerStructureNode node = new DataConatinerStructureNode(instName,parent);
		parent.addChildren(node);
		return node;
	}
	
	private DataConatinerStructureNode findNode(DataConatinerStructureNode node,String instName){
		if(node.getDataContainerInstName().equals(instName)){
			return node;
		}
		return node.findNode(instName);
	}
	
	public String[] getAllDataContainerName(){
		Vector names = new Vector();
		TreeIterator itr = new TreeIterator(rootNode,false);
		while(itr.hasNext()){
			names.addElement(itr.next().getDataContainerInstName());
		}
		return (String[])names.toArray(new String[names.size()]);
	}
	
	public void setContainerDirectInfo(String dcInstName,DataContainerDirectInfo directInfo){
		containerDirectInfos.put(dcInstName,directInfo);
	}
	
	public DataContainerDirectInfo getContainerDirectInfo(String dcInstName){
		return (DataContainerDirectInfo)containerDirectInfos.get(dcInstName);
	}
	
	public java.util.Hashtable getSubRptParams(){
		return subRptParams;
	}
	
	public Vector getSubRptLinkParams(){
		return subRptLinkParams;
	}
	
	public Vector getSubRptReturnValues(){
		return subRptReturnValues;
	}
	
	public java.util.Hashtable getSubRptAvlGrp(){
		return subRptAvlGrp;
	}
	
	public java.util.Hashtable getParamToSubRpt(){
		return paramToSubRpt;
	}
	
	public java.util.Hashtable getSubRptImpParmVal(){
		return subRptImpParmVal;
	}
	
	public java.util.Hashtable getSubRptParmLAuto(){
		return subRptParmLAuto;
	}
	
	public Vector getGroupParams(){
		return groupParams;
	}
	
	public java.util.Hashtable getBrowsSortContainer(){
		return browsSortContainer;
	}
	
	public java.util.Hashtable getBrowseFilter(){
		return browseFilter;
	}
	
	private java.util.Hashtable elements = new java.util.Hashtable();
	private java.util.Hashtable mergedSubDcInstNames = new java.util.Hashtable();
	//a tree for containers in the template organization
	private DataConatinerStructureNode rootNode = null;
	
	private java.util.Hashtable containerDirectInfos = new java.util.Hashtable();
	
	//Sub related
	private java.util.Hashtable subRptParams = new java.util.Hashtable();
	private Vector subRptLinkParams = new Vector();
	private Vector subRptReturnValues = new Vector();
	
	private java.util.Hashtable subRptAvlGrp = new java.util.Hashtable();
	private java.util.Hashtable paramToSubRpt = new java.util.Hashtable();
	
	private java.util.Hashtable subRptImpParmVal = new java.util.Hashtable();
	private java.util.Hashtable subRptParmLAuto = new java.util.Hashtable();
	
	//For Group
	private Vector groupParams = new Vector();
	private java.util.Hashtable browsSortContainer = new java.util.Hashtable();
	private java.util.Hashtable browseFilter = new java.util.Hashtable();
	/**
	 * get DataContainerNode instance for this report template 
	 */
	public static DataContainerNode getDataContainerNode(JetRptReport rpt,ReportDirectInfo rptDirectInfo){
		DataConatinerStructureNode dcsn = rptDirectInfo.getDCStructureRootNode();
		DataContainerNode dcn = new DataContainerNode("\u0007Root_DataContainerNode\u0007");
		dcn.createIndexTable();		
		for(int i = 0; i < dcsn.getChildrenCount(); i++) {
			DataConatinerStructureNode rootChild = dcsn.getChildren()[i];
			addNode(dcn,rpt,rootChild,1);
		}
		return dcn;
	}
	private static void addNode(DataContainerNode inNode,JetRptReport rpt,DataConatinerStructureNode dcsn,int level){
        String instName = dcsn.getDataContainerInstName();
        JetObject jet = rpt.nameToObject(instName);
        if(!add(jet)){
        	inNode.addMergedSubDcInstName(jet.getInstName());
        	for(int i = 0; i < dcsn.getChildrenCount(); i++) {         
                DataConatinerStructureNode child = dcsn.getChildren()[i];
                addNode(inNode,rpt,child,level);
            } 
        	return;
        }
        //get ds structure	        
        String dcInstName = dcsn.getDataContainerInstName();
        JetRptDataContainer container = (JetRptDataContainer)rpt.nameToObject(dcInstName);
	    JetRptDataSet dataSet = (JetRptDataSet)ReportTools.getDataSet(container);
	    DataContainerNode dcn = new DataContainerNode(dcInstName);
	    dcn.setDataSet(dataSet);
	    dcn.setLevel(level);
	    inNode.addChildren(dcn);	    
	    for(int i = 0; i < dcsn.getChildrenCount(); i++) {         
            DataConatinerStructureNode child = dcsn.getChildren()[i];
            addNode(dcn,rpt,child,level+1);
        } 
	}
	private static boolean add(JetObject jet){
		if(jet instanceof JetRptCTCrossTab ||
			jet instanceof JetRptChartPlatform ||
			jet instanceof JetRptSectionObject ||
			jet instanceof JetRptNewTable){
			return true;
		}
		return false;
	}
	
	/**
	 * 深度优先
	 *
	 */
	private class TreeIterator{
		TreeIterator(DataConatinerStructureNode beginNode,boolean isPostOrder){
			nodes = new Vector();
			collect(beginNode,isPostOrder);
		}
		private int index = 0;
		private Vector nodes = null;
		void collect(DataConatinerStructureNode node,boolean isPostOrder){
			if(node == null){
				return ;
			}
			if(!isPostOrder){
				nodes.addElement(node);
			}
			DataConatinerStructureNode[] children = node.getChildren();
			if(children != null){
				for(int i = 0; i < children.length; i++){
					collect(children[i],isPostOrder);
				}
			}
			if(isPostOrder){
				nodes.addElement(node);
			}
		}
		boolean hasNext(){
			return index < nodes.size();
		}
		DataConatinerStructureNode next(){
			return (DataConatinerStructureNode)nodes.elementAt(index++);
		}
		void reset(){
			index = 0;
		}
	}
	private Hashtable dcToFilterControls = null;
	private java.util.List allFilterControls = null;
	private java.util.List allParameterCtrls = null;
	private java.util.List allParameterFields = null;
	
	public java.util.Hashtable getHtDcToFilterControls(){
		if (dcToFilterControls == null){
			dcToFilterControls = new java.util.Hashtable();
			java.util.List allFilterControl = getAllFilterControl();
			java.util.Iterator itr = allFilterControl.iterator();
			while(itr.hasNext()){
				JetRptFilterControl fc = (JetRptFilterControl)itr.next();

				java.util.List listdc =ObjectLogicFactory.getControlObjectLogic().getFitlerControlAppliedTo(fc);
				java.util.Iterator dcItr = listdc.iterator();
			
				while(dcItr.hasNext()){
					JetRptDataContainer rdc = (JetRptDataContainer)dcItr.next();

					String dcInstName = rdc.getInstName();

					java.util.List list = (java.util.List)dcToFilterControls.get(dcInstName);
					if(list == null){
						list = new Vector();
						dcToFilterControls.put(dcInstName,list);
					}

					list.add(fc);
				}
			}
		}
		return dcToFilterControls;
	}

	public java.util.List getFilterControl(String dcInstName) {
		return (java.util.List)getHtDcToFilterControls().get(dcInstName);
	}
	
	private void addChildren(){
		if(allFilterControls == null || allParameterCtrls == null || allParameterFields == null){
			
			allFilterControls = new java.util.Vector(0);
			allParameterCtrls = new java.util.Vector(0);
			allParameterFields = new java.util.Vector(0);
			
			JetRptReport rpt = rptSetDirectInfo.getReportSet().getReport(rptName);
			TreeIterater itr = new TreeIterater(rpt,false);
			JetObject jet = null;
			while((jet = (JetObject)itr.next()) != null){
				if(jet instanceof JetRptFilterControl){
					allFilterControls.add((JetRptFilterControl)jet);
				}else if(jet instanceof JetRptParameterField){
					allParameterFields.add((JetRptParameterField)jet);
				}else if(jet instanceof JetRptRefParameterField){
					allParameterCtrls.add((JetRptRefParameterField)jet);
				}
			}
		}
	}
	
	public java.util.List getAllParameterCtrls(){
		addChildren();
		return allParameterCtrls;
	}
	
	public java.util.List getAllParameterFields(){
		addChildren();
		return allParameterFields;
	}
	
	public java.util.List getAllFilterControl(){
		addChildren();
		return allFilterControls;
	}
	
	public java.util.List getAdditionalFieldIntrocudedByFilterControl(String dcInstName){
		java.util.List ret = new Vector(0);
		java.util.List list = getFilterControl(dcInstName);
		if(list == null){
			return ret;
		}
		
		java.util.Iterator itr = list.iterator();
		while(itr.hasNext()){
			JetRptFilterControl fc = (JetRptFilterControl)itr.next();
			String fieldName = null;
			// resource type 0 uses the catalog column, others the business-logic column
			if(fc.getDataResourceType() == 0){
				fieldName = fc.getColumnName();
			}else{
				fieldName = fc.getBLColumnName();
			}
			ret.add(fieldName);
		}
		return ret;
	}	

	public Collection getContainerDirectInfos(){
		
		return containerDirectInfos.values();
	}
}
