/*
 * Inserts a group panel into a report's section structure. A constructor checks the target
 * container and, for a group panel, whether the new panel goes in as a child. build sets each
 * section of the new panel to the enclosing section object's width and queues a GroupPanelAction
 * that adds or inserts the panel. It then grows that section object by the panel's total section
 * height.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDetailPanel;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSectionPagePanel;
import jet.report.JetRptView;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class InsertGroupPanelActionBuilder extends InsertingActionBuilder
{	
	private JetRptReport report;
	private JetContainable container;
	private JetRptGroupPanel groupPanel;
	private int position;
	private boolean asChild;
	private int viewIndex = -1;
	private JetRptSectionObject sectionObject;
	
	public InsertGroupPanelActionBuilder(Object report, Object container, Object groupPanel)
	{		
		this(report,null,container,groupPanel,-1);
	}
	
	public InsertGroupPanelActionBuilder(Object report, Object userObject,Object container, Object groupPanel, int viewIndex)
	{
		JetRptSectionObject obj = null;
		
		if(container instanceof JetRptObject)
			obj = ObjectLogicFactory.getSectionObjectLogic().getSectionObject((JetRptObject)container);
		
		this.report = (JetRptReport) report;
		this.groupPanel = (JetRptGroupPanel) groupPanel;
		this.viewIndex = viewIndex;
		this.sectionObject = obj;
		
		// A detail panel leaves asChild at its default false. Any other container type is rejected
		// with ActionBuilderException.
		if(container instanceof JetRptDetailPanel)
		{
			this.container =(JetRptDetailPanel) container;
		}
		else if(container instanceof JetRptGroupPanel)
		{
			this.container =(JetRptGroupPanel) container;	
			asChild=false;
		}
		else
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}	

	/**
	 * Accepts a section object, a section page panel (replaced by its parent) or a group panel,
	 * which sets asChild. viewIndex keeps its initial -1.
	 */
	public InsertGroupPanelActionBuilder(Object report, Object container, Object groupPanel, int position)
	{		
		this.report = (JetRptReport) report;
		this.groupPanel = (JetRptGroupPanel) groupPanel;
		this.position = position;
		if(container instanceof JetRptSectionObject)
		{
			this.container =(JetRptSectionObject) container;	
		}
		else if(container instanceof JetRptSectionPagePanel)
		{
			this.container = ((JetRptSectionPagePanel)container).getParent();
		}
		else if(container instanceof JetRptGroupPanel)
		{
			this.container =(JetRptGroupPanel) container;	
			asChild=true;
		}
		else
		{
			throw new ActionBuilderException(new ClassCastException());
		}
	}
	
	public Action build()
	{
		JetRptView view = (JetRptView)this.getCurrentViewObj(report);
		
		//处理Group的层次
		int totalHeight=0;
		Vector children=groupPanel.getChildren();
		// Sections take the width of the section object that encloses the container, not the width
		// of the container itself.
		int width = ((JRObjectTemplate)findSectionObject((JetRptObject)container)).width.getUnit();
		for(int i=0;i<children.size();i++)
		{
			JetRptObject rptObject=(JetRptObject)children.get(i);
			if(rptObject instanceof JetRptSection)
			{
				PropertyAction widthAction = new PropertyAction();
				widthAction.prepareToEditProperty(view, rptObject, "Width", String.valueOf(width), false);		
				getAction().addAtomicAction(widthAction);	
				// Only JetRptSection children count. For example, sections of height 30 and 20
				// give totalHeight 50.
				totalHeight+=((JetRptSection)rptObject).height.getUnit();
			}
		}
		
		//处理对象结构
		GroupPanelAction panelAction = new GroupPanelAction();
		// A section object, or a group panel taking the new panel as a child, uses prepareToAdd
		// with position. A detail panel, or a group panel taking it as a sibling, uses
		// prepareToInsert.
		if(container instanceof JetRptSectionObject)
		{
			panelAction.prepareToAdd(container, groupPanel, position, true, viewIndex);	
		}
		else if(container instanceof JetRptDetailPanel)
		{
			panelAction.prepareToInsert(container, groupPanel, true, viewIndex);	
		}
		else
		{
			if(asChild)
			{
				panelAction.prepareToAdd(container, groupPanel, position, false, viewIndex);	
			}
			else
			{
				panelAction.prepareToInsert(container, groupPanel, false, viewIndex);
			}
		}
		getAction().addAtomicAction(panelAction);	
		
		//处理容器大小
		JetRptSectionObject sectionObject=findSectionObject((JetRptObject)container);
		// The width delta is 0 because the sections already match the section object's width; only
		// the height changes, by totalHeight.
		resetContainerSize(report,sectionObject,0,totalHeight);
		
		return getAction();
	}
	
	/**
	 * Returns the object itself if it is a JetRptSectionObject; otherwise it climbs getParent
	 * until it reaches one. The loop has no other exit, so the object must lie inside a section
	 * object.
	 */
	private JetRptSectionObject findSectionObject(JetRptObject object)
	{
		JetRptObject parent=object;		
		for(;!(parent instanceof JetRptSectionObject);)
		{			
			parent=(JetRptObject)parent.getParent();
		}
	
		return (JetRptSectionObject)parent;	
	}

}
