/*
 * Resizes an object's parent container to fit the object's extent. The constructor records the
 * object's parent as the container. When resize is set, build classifies the object into a numeric
 * kind and works out its right and bottom edges in units. adjustContainer then turns those edges
 * into width and height deltas for resetContainerSize.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.editor.JetGuideline;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.chart.JetRptChartPlatform;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class IncreaseContainerActionBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetContainable container;	
	private JetObject object;
	private int  kind;//标识控件的种类
	private boolean resize;
	private boolean onPage;
	
	public IncreaseContainerActionBuilder(Object report, Object object, boolean resize, boolean onPage)
	{
		this.report=(JetRptReport)report;
		this.object=(JetRptObject)object;
		// The container is captured here, so build does not see the object being moved to another
		// parent later.
		this.container=this.object.getParent();
		this.resize=resize;
		this.onPage=onPage;
	}
	
	public Action build()
	{
		int objectWidth=0;
		int objectHeight=0;		
		// With resize false, no size work is done and getAction is returned as it stands.
		if(resize)
		{
			JetObject rptObject=object;		
			                 
			// classify throws ActionBuilderException for an object that matches none of its types,
			// so an unsupported object aborts build here.
			classify(object);		
			if(rptObject instanceof JRObjectTemplate)
			{		
				int right;
				int bottom;
				// 23 is the code classify assigns to JetRptNewTable. A table's extent comes from
				// the table logic rather than from its stored width and height.
				if(kind==23)
				{				
					//计算一下表的宽高	
					int [] widthHeight;	
					widthHeight = ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable)rptObject,false);						
					right=((JRObjectTemplate)rptObject).x.getUnit()+widthHeight[0];
					bottom=((JRObjectTemplate)rptObject).y.getUnit()+widthHeight[1];
				}
				else if(kind==19)
				{
					int [] widthHeight;						
					widthHeight = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject)rptObject);	
					right=((JRObjectTemplate)rptObject).x.getUnit()+widthHeight[0];
					bottom=((JRObjectTemplate)rptObject).y.getUnit()+widthHeight[1];
					//expand section分割条
					int separatorTotal=0;
					Vector sections=((JetRptSectionObject)rptObject).getSections();
					int sectionSize=sections.size();
					// Each visible, unsuppressed section adds one separatorWidth. For example,
					// four sections with one invisible add 3 * separatorWidth.
					for(int i=0;i<sectionSize;i++)
					{
						JetRptSection section=(JetRptSection)sections.get(i);
						if(section.invisible.booleanValue()||section.suppressed.booleanValue()) continue;
						separatorTotal+=SectionObjectInfo.separatorWidth;
					}
					// The separator total is added to the right edge for horizontal section
					// objects and to the bottom edge otherwise.
					if((((JetRptSectionObject)rptObject).horizontal).booleanValue())
					{
						right+=separatorTotal;
					}
					else
					{
						bottom+=separatorTotal;
					}
				} 
				else
				{
					// Example: x=10, width=50, y=5, height=20 gives right=60 and bottom=25.
					right=((JRObjectTemplate)rptObject).x.getUnit()+((JRObjectTemplate)rptObject).width.getUnit();
					bottom=((JRObjectTemplate)rptObject).y.getUnit()+((JRObjectTemplate)rptObject).height.getUnit();	
				}
				// Both values start at 0, so a negative edge is clamped to 0 before it reaches
				// adjustContainer.
				objectWidth=objectWidth<right? right:objectWidth;
				objectHeight=objectHeight<bottom ? bottom:objectHeight;
			}
			adjustContainer(objectWidth,objectHeight);
		}
		return getAction();
	}
	
	
	// sets kind to the numeric type code of the object
	private int classify(Object object)
	{
		// The first matching instanceof wins, so the order fixes the code for an object that fits
		// several types. JRObjectTemplate and JetGuideline are tested only after all the specific
		// types.
		if(object instanceof JetRptTextField) kind =37;
		else if(object instanceof JetRptDBField) kind =26;
		else if(object instanceof JetRptSystemField) kind =30;
		else if(object instanceof JetRptNewTable) kind =23;
		else if(object instanceof JetRptCTCrossTab) kind =22;
		else if(object instanceof JetRptChartPlatform) kind =24;
		else if(object instanceof JetRptTabular) kind =25;
		else if(object instanceof JetRptSectionObject) kind =19;
		else if(object instanceof JetRptParagraph) kind =35;
		else if(object instanceof JetRptPicture) kind =45;
		else if(object instanceof JetRptMap) kind =46;
		else if(object instanceof JetRptTextBox) kind =50;
		else if(object instanceof JetRptForm) kind=51;
		else if(object instanceof JetRptMultiValueContainer) kind = 52;
		else if(object instanceof JetRptDHTMLView) kind = 54;
		else if(object instanceof JetRptCategoryNode) kind = 55;
		else if(object instanceof JetRptBLNameNode) kind = 56;
		else if (object instanceof JetRptGroupControlImg)
			kind = 53;
		
		else if(object instanceof JRObjectTemplate) kind =67;
		else if(object instanceof JetGuideline) kind =49;
		else throw new ActionBuilderException(new ClassCastException());
		
		return kind;
	}
	
	/**
	 * Turns the object's edges into size deltas. A positive delta means the edge lies beyond the
	 * container's current size; a negative one means there is room to spare. Containers that are
	 * not a JRObjectTemplate are left alone.
	 */
	private void adjustContainer(int xWidth, int yWidth)
	{	
		if(container instanceof JRObjectTemplate)
		{
			int widthIncreaseForBest=0;
			int heightIncreaseForBest=0;
			if(container instanceof JetRptReportBody)
			{			
				// A report body is measured against its page: the width against getPageWidth and
				// the height against the page's height.
				widthIncreaseForBest=xWidth-getPageWidth((JetRptObject)container);
				heightIncreaseForBest=yWidth-getPage((JetRptObject)container).height.getUnit();
			}	
			else if(checkHorizontal((JetRptObject)container))
			{
				widthIncreaseForBest=yWidth-((JRObjectTemplate)container).width.getUnit();
				heightIncreaseForBest=xWidth-((JRObjectTemplate)container).height.getUnit();
			}
			else
			{
				widthIncreaseForBest=xWidth-((JRObjectTemplate)container).width.getUnit();
				heightIncreaseForBest=yWidth-((JRObjectTemplate)container).height.getUnit();
			}
			
			resetContainerSize(report,container,widthIncreaseForBest,heightIncreaseForBest,onPage);
		}
	}
}
