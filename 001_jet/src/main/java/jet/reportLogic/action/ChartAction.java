/*
 * Records one chart creation or chart edit so that it can be run, undone and redone as a single
 * step. A prepare method must be called first. It sets the action type through reset (1 for
 * create, 4 for edit) and, for edits, the subtype in createField. It also packs its arguments into
 * createChildren, whose slot layout differs by overload. doAtomicAction then dispatches to create
 * or edit, and undo reads the old-value slots of the same array to reverse an edit.
 */
package jet.reportLogic.action;

import chart.ChartDefinition;
import chart.properties.ChartCoordinatePaperProperties;
import chart.properties.ChartLabelProperties;
import chart.properties.ChartLegendProperties;
import chart.properties.ChartPlatformProperties;

import java.awt.Rectangle;

import jet.controls.JetContainable;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;

public class ChartAction extends AtomicAction implements Creatable, Editable, UndoRedoable
{
	/**
	 * Edit subtypes stored in createField by beginAction; edit and undo switch on them once
	 * actionType is 4.
	 */
	public static final int EDIT_CHART_FORMAT = 0x73;
	public static final int EDIT_CHART_RESIZE = 0x74;
	public static final int EDIT_CHART_ADD_LABEL = 0x75;
	public static final int EDIT_CHART_DEL_LABEL = 0x76;
	
	/**
	 * Optional title source; when set, create builds a title field from it and attaches it to the
	 * new platform.
	 */
	private DisplayFieldInfo titleInfo;

	private ViewLogic viewLogic;

	/**
	 * Report handed to getOriginalObject in edit and undo to look up the object that the stored
	 * target corresponds to.
	 */
	private JetRptReport afterWholeBuild;

	private JetContainable container;

	/**
	 * Platform produced by create or located by a prepare method; doAtomicAction and getCreation
	 * return it.
	 */
	private JetRptChartPlatform create;
	
	/**
	 * Argument slots whose meaning depends on which prepare method filled them; edit and undo
	 * index into them directly.
	 */
	private Object[] createChildren;

	/**
	 * One of the EDIT_CHART_ constants, meaningful only while actionType is 4.
	 */
	private int createField;

	private boolean undoable;

	private boolean redoable;
	
	/**
	 * Set only by the style overloads of prepareToFormat; it moves the data-set slots from 9-12 to
	 * 13-16. Neither reset nor beginAction clears it or editing.
	 */
	private boolean atomic = false;
	
	private boolean editing = false; // set when the data set is changed as well

	public ChartAction(){
		// The real action type is assigned later by reset, so a prepare method must run before
		// doAtomicAction.
		super(-1);	
	}

	/**
	 * Clears both flags so that a freshly prepared action is neither undoable nor redoable until
	 * it runs, and fetches the view logic again from the factory.
	 */
	private void reset(final int actionType)
	{
		this.actionType = actionType;
		viewLogic = ObjectLogicFactory.getViewLogic();
		redoable = undoable = false;
	}
	
	/**
	 * @param definition chart definition
	 * @param categoryGroup category group info
	 * @param seriesGroup series group info
	 */
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup)
	{
		prepareToCreate(definition, categoryGroup, seriesGroup, null);
	}
	
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup, DisplayFieldInfo titleInfo)
	{
		reset(1);
		// Three-slot layout: definition, category group, series group. create only reads group
		// slots when the array is longer than three, so these groups are not applied.
		createChildren = new Object[] {definition, categoryGroup, seriesGroup};
		this.titleInfo = titleInfo;
	}
	
	/**
	 * @param definition chart definition
	 * @param categoryGroup category group info
	 * @param seriesGroup series group info
	 * @param styleName style css name
	 */
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup, String styleName, boolean styleFromParent)
	{
		prepareToCreate(definition, categoryGroup, seriesGroup, null, styleName, styleFromParent);
	}
	
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup, DisplayFieldInfo titleInfo, String styleName, boolean styleFromParent)
	{
		prepareToCreate(definition, categoryGroup, seriesGroup, titleInfo, styleName, styleFromParent, false);
	}
	
	// for style
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup, String styleName, boolean styleFromParent, boolean styleInheritable)
	{
		prepareToCreate(definition, categoryGroup, seriesGroup, null, styleName, styleFromParent, styleInheritable);
	}
	
	public void prepareToCreate(ChartDefinition definition,
			GroupInfo categoryGroup, GroupInfo seriesGroup, DisplayFieldInfo titleInfo, String styleName, boolean styleFromParent, boolean styleInheritable)
	{
		reset(1);
		// Six-slot layout: 0 definition, 1 style name, 2 styleFromParent, 3 category group, 4
		// series group, 5 styleInheritable.
		createChildren = new Object[] {definition, styleName, new Boolean(styleFromParent), categoryGroup, seriesGroup, new Boolean(styleInheritable)};
		this.titleInfo = titleInfo;
	}
	
	/**
	 * begin an action on chart
	 */ 
	private void beginAction(int actionType, JetRptReport afterWholeBuild)
	{
		reset(4);
		// createField keeps the subtype, while actionType is fixed at 4 by reset.
		createField = actionType;
		this.afterWholeBuild = afterWholeBuild;
	}

	/**
	 * prepare to edit object(any seperated component of chart)'s 
	 * chart platform properties, category group, series group and
	 * chart definition (keeps unchange of dataSet)
	 */ 
	public void prepareToFormat(JetRptReport afterWholeBuild, Object target, Object oldValue, Object newValue, ChartDefinition oldChartType, ChartDefinition newChartType, GroupInfo oldCategoryGroup, GroupInfo newCategoryGroup, GroupInfo oldSeriesGroup, GroupInfo newSeriesGroup)
	{
		beginAction(EDIT_CHART_FORMAT, afterWholeBuild);
		JetRptObject obj = (JetRptObject) target;
		// The loop climbs parents until it reaches a chart platform, so the target must lie under
		// one; any chart component then edits its owning platform.
		while (!(obj instanceof JetRptChartPlatform))
			obj = (JetRptObject) obj.getParent();
		create = (JetRptChartPlatform) obj;
		// Nine slots: 0 target, followed by old/new pairs for properties (1/2), chart definition
		// (3/4), category group (5/6) and series group (7/8).
		createChildren = new Object[] {target, oldValue, newValue, oldChartType, newChartType, oldCategoryGroup, newCategoryGroup, oldSeriesGroup, newSeriesGroup};
	}
	
	/**
	 * prepare to edit object's 
	 * chart platform properties, category group, series group and
	 * chart definition (changes to a new dataSet)
	 */ 
	public void prepareToFormat(JetRptReport afterWholeBuild, Object target, Object oldValue, Object newValue, ChartDefinition oldChartType, ChartDefinition newChartType, GroupInfo oldCategoryGroup, GroupInfo newCategoryGroup, GroupInfo oldSeriesGroup, GroupInfo newSeriesGroup, DataSet newDataSet, boolean newDataInherit)
	{
		beginAction(EDIT_CHART_FORMAT, afterWholeBuild);
		JetRptObject obj = (JetRptObject) target;
		while (!(obj instanceof JetRptChartPlatform))
			obj = (JetRptObject) obj.getParent();
		create = (JetRptChartPlatform) obj;
		editing = true;
		// Slots 9-12 hold the platform's current data set, the new data set, the current inherit
		// flag and the new inherit flag. They are read before any change so that undo can restore
		// them.
		createChildren = new Object[] {target, oldValue, newValue, oldChartType, newChartType, oldCategoryGroup, newCategoryGroup, oldSeriesGroup, newSeriesGroup
				,create.dataSet.getObject()	, newDataSet, new Boolean(create.dataInherit.get()), new Boolean(newDataInherit)
		};
	}
	
	public void prepareToFormat(JetRptReport afterWholeBuild, Object target, Object oldValue, Object newValue, ChartDefinition oldChartType, ChartDefinition newChartType, GroupInfo oldCategoryGroup, GroupInfo newCategoryGroup, GroupInfo oldSeriesGroup, GroupInfo newSeriesGroup, String styleName, boolean styleInherit,
			boolean inheritFlag, boolean editFlag)
	{
		beginAction(EDIT_CHART_FORMAT, afterWholeBuild);
		JetRptObject obj = (JetRptObject) target;
		while (!(obj instanceof JetRptChartPlatform))
			obj = (JetRptObject) obj.getParent();
		create = (JetRptChartPlatform) obj;
		atomic = true;
		// Slots 9-12 hold the style name, the style inherit flag, inheritFlag and editFlag; edit
		// and undo do not read them.
		createChildren = new Object[] {target, oldValue, newValue, oldChartType, newChartType, oldCategoryGroup, newCategoryGroup, oldSeriesGroup, newSeriesGroup
				, styleName, new Boolean(styleInherit), new Boolean(inheritFlag), new Boolean(editFlag)};
	}

	public void prepareToFormat(JetRptReport afterWholeBuild, Object target, Object oldValue, Object newValue, ChartDefinition oldChartType, ChartDefinition newChartType, GroupInfo oldCategoryGroup, GroupInfo newCategoryGroup, GroupInfo oldSeriesGroup, GroupInfo newSeriesGroup, String styleName, boolean styleInherit,
			boolean inheritFlag, boolean editFlag, DataSet newDataSet, boolean newDataInherit)
	{
		beginAction(EDIT_CHART_FORMAT, afterWholeBuild);
		JetRptObject obj = (JetRptObject) target;
		while (!(obj instanceof JetRptChartPlatform))
			obj = (JetRptObject) obj.getParent();
		create = (JetRptChartPlatform) obj;
		atomic = true;
		editing = true;
		// Seventeen slots: the style slots as above, then the data-set old/new pairs at 13/14 and
		// 15/16.
		createChildren = new Object[] {target, oldValue, newValue, oldChartType, newChartType, oldCategoryGroup, newCategoryGroup, oldSeriesGroup, newSeriesGroup
				, styleName, new Boolean(styleInherit), new Boolean(inheritFlag), new Boolean(editFlag)
				,create.dataSet.getObject()	, newDataSet, new Boolean(create.dataInherit.get()), new Boolean(newDataInherit)
		};
	}

	public void prepareToResize(JetRptReport afterWholeBuild, JetRptChartPlatform create, Rectangle oldRect, Rectangle newRect)
	{
		beginAction(EDIT_CHART_RESIZE, afterWholeBuild);
		this.create = create;
		// Only width and height are applied: edit uses slot 1 and undo uses slot 0, so the
		// position of the rectangles is ignored.
		createChildren = new Object[] {oldRect, newRect};
	}
	
	public void prepareToInsertLabel(JetRptReport afterWholeBuild, JetRptChartPlatform create, JetRptChartLabel label, int index)
	{
		beginAction(EDIT_CHART_ADD_LABEL, afterWholeBuild);
		this.create = create;
		// Redo inserts the label at this index, and undo removes it again.
		createChildren = new Object[] {label, new Integer(index)};
	}
	
	public void prepareToRemoveLabel(JetRptReport afterWholeBuild, JetRptChartPlatform create, JetRptChartLabel label)
	{
		beginAction(EDIT_CHART_DEL_LABEL, afterWholeBuild);
		this.create = create;
		// The label's index is captured before removal so that undo puts it back at the same
		// position among the children.
		createChildren = new Object[] {label, new Integer(label.getIndexInChildren())};
	}
	
	protected Object doAtomicAction()
	{
		switch (actionType)
		{
		// A creation leaves undoable false, and undo does nothing for type 1.
		case 1:create();
			break;
		case 4: edit();
			undoable = true;
			break;
		}
		return create;
	}

	public void create()
	{
		// Each run builds a new platform from slot 0, so redoing a creation yields a different
		// object.
		create = new JetRptChartPlatform((ChartDefinition) createChildren[0]);
		create.createChildren();
		create.setEditable();
		create.afterWholeBuild();
		ObjectLogicFactory.getChartComponentLogic().resetGoToDetail(create);
		// Only the six-slot layout has groups at 3 and 4; with three slots the length test skips
		// this block.
		if(createChildren.length>3)
		{
			if(createChildren[3]!=null)
				create.setCagegoryGroupInfo((GroupInfo)(createChildren[3]));
			if(createChildren[4]!=null)
				create.setSeriesGroupInfo((GroupInfo)(createChildren[4]));
		}
		if (createChildren.length > 3)
		{
			if (createChildren[1] != null)
			{
				boolean styleFromParent = false;
				// The inherit flag comes from slot 5, the styleInheritable argument; slot 2 is not
				// read here.
				if (createChildren[5] != null)
					styleFromParent = ((Boolean)createChildren[5]).booleanValue();
				create.styleInherit.set(styleFromParent);
				
				String styleName = (String)createChildren[1];
				// A non-blank name without the marker is stored and listed. A name such as
				// "a/None*.css" is replaced by "None*.css". A blank name such as "  " fails both
				// tests and leaves the style unset.
				if (styleName != null && styleName.trim().length() > 0 && styleName.indexOf("None*.css") < 0)
				{
					create.styleName.set(styleName);
					create.styleList.add(styleName);
				} else if (styleName == null || styleName.trim().length() != 0)
					create.styleName.set("None*.css");
			}		
		}
		
		if (titleInfo != null)
		{
			JetRptTitleTextField title = (JetRptTitleTextField) ObjectLogicFactory
					.getSimpleComponentLogic().createField(titleInfo); 
			create.setTitleObject(title);
			// The title and the platform are linked both ways: the platform holds the title, and
			// the title records the platform.
			title.setBelongTo(create);
		}
	}

	public Object getCreation()
	{
		return create;
	}

	public void edit()
	{
		switch(createField)
		{
		case EDIT_CHART_FORMAT : 
			// Edits apply to the object that getOriginalObject finds in afterWholeBuild, which may
			// differ from the stored target.
			Object origin=getOriginalObject(afterWholeBuild,createChildren[0]);
			if (origin instanceof JetRptChartPlatform)
			{
				if (createChildren[2] != null)
					((JetRptChartPlatform) origin).setChartPlatformProperties((ChartPlatformProperties) createChildren[2]);
				if(createChildren[6]!=null)
					((JetRptChartPlatform) origin).setCagegoryGroupInfo((GroupInfo)(createChildren[6]));
				if(createChildren[8]!=null)
					((JetRptChartPlatform) origin).setSeriesGroupInfo((GroupInfo)(createChildren[8]));
				if (createChildren[4] != null)
				{
					((JetRptChartPlatform) origin).setDefinition((ChartDefinition)createChildren[4]);
				}
				
				// atomic picks the layout: the new data set is at 14 with its flag at 16 for
				// seventeen slots, or at 10 and 12 for thirteen slots.
				if(editing)
				{
					if (this.atomic) {
						((JetRptChartPlatform)origin).dataSet.setObject(createChildren[14]);						
						((JetRptChartPlatform)origin).dataInherit.set(((Boolean) createChildren[16]).booleanValue());
							
					}
					else{
						((JetRptChartPlatform)origin).dataSet.setObject(createChildren[10]);						
						((JetRptChartPlatform)origin).dataInherit.set(((Boolean) createChildren[12]).booleanValue());				
					}
				}

				// turn depth off for chart types that can't use it, keeping the old value for undo
				if(createChildren[4]!=null && !JetRptChartPaper.isCanUseDepth((ChartDefinition)createChildren[4]))
				{
					JetRptChartPaper paper=((JetRptChartPlatform)origin).getPaper();
					// The old unit string is kept so that undo can put it back; the view logic is
					// told about the forced value.
					savedUseDepth=paper.useDepth.toUnitString();
					paper.useDepth.set(false);
					ObjectLogicFactory.getViewLogic().setProperty(paper, paper.useDepth,paper.useDepth.toUnitString());					
				}
			}
			else if (origin instanceof JetRptChartPaper)
			{
				if (createChildren[2] != null)
					((JetRptChartPaper) origin).setChartCoordinatePaperProperties((ChartCoordinatePaperProperties) createChildren[2]);
			}
			else if (origin instanceof JetRptChartLegend)
			{
				if (createChildren[2] != null)
					((JetRptChartLegend) origin).setChartLegendProperties((ChartLegendProperties) createChildren[2]);								
			}
			else if(origin instanceof JetRptChartLabel)
			{
				if (createChildren[2] != null)
					((JetRptChartLabel) origin).setChartLabelProperties((ChartLabelProperties) createChildren[2]);
			}	
			// When the lookup returns a different object, the view logic refreshes that pair so
			// both stay in step.
			if(origin!=createChildren[0])
				viewLogic.refreshObject((JetRptObject) origin, (JetRptObject) createChildren[0]);
			break;
		case EDIT_CHART_RESIZE:
			// Resize, add and remove all use the same pattern: act on the looked-up platform and
			// refresh, or act on create directly when they are the same object.
			JetRptChartPlatform originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
			if(originPlatform!=create)
			{
				originPlatform.resize(((Rectangle)createChildren[1]).width,((Rectangle)createChildren[1]).height);
				viewLogic.refreshObject(originPlatform,(JetRptObject) create);
			}
			else
				create.resize(((Rectangle)createChildren[1]).width,((Rectangle)createChildren[1]).height);
			
			break;
		case EDIT_CHART_ADD_LABEL:
			originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
			if(originPlatform!=create)
			{
				originPlatform.add((JetRptChartLabel)createChildren[0],((Integer)createChildren[1]).intValue());
				viewLogic.refreshObject(originPlatform,(JetRptObject) create);	
			}
			else
				create.add((JetRptChartLabel)createChildren[0],((Integer)createChildren[1]).intValue());
			break;
		case EDIT_CHART_DEL_LABEL:
			originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
			if(originPlatform!=create)
			{
				originPlatform.remove((JetRptChartLabel)createChildren[0]);
				viewLogic.refreshObject(originPlatform,(JetRptObject) create);	
			}
			else 
				create.remove((JetRptChartLabel)createChildren[0]);
			
		}
	}
	
	/**
	 * Non-null only after edit has forced depth off; undo restores it and then sets it back to
	 * null, so a second undo does not restore it again.
	 */
	private String savedUseDepth;

	public Object undo()
	{
		switch (actionType)
		{
		case 1:
			break;
		case 4:
			switch(createField)
			{
			case EDIT_CHART_FORMAT : 
				Object origin=getOriginalObject(afterWholeBuild,createChildren[0]);
				// Undo mirrors edit with the old-value slots: properties at 1, definition at 3,
				// groups at 5 and 7.
				if(origin instanceof JetRptChartPlatform)
				{
					if (createChildren[1] != null)
						((JetRptChartPlatform) createChildren[0]).setChartPlatformProperties((ChartPlatformProperties) createChildren[1]);
					if(createChildren[5]!=null)
						((JetRptChartPlatform) origin).setCagegoryGroupInfo((GroupInfo)(createChildren[5]));
					if(createChildren[7]!=null)
						((JetRptChartPlatform) origin).setSeriesGroupInfo((GroupInfo)(createChildren[7]));
					if (createChildren[3] != null)
					{
						((JetRptChartPlatform) origin).setDefinition((ChartDefinition)createChildren[3]);
					}
					if(editing)
						if (this.atomic) {
							((JetRptChartPlatform)origin).dataSet.setObject(createChildren[13]);	
							((JetRptChartPlatform)origin).dataInherit.set(((Boolean) createChildren[15]).booleanValue());
								
						}
						else{
									((JetRptChartPlatform)origin).dataSet.setObject(createChildren[9]);							
									((JetRptChartPlatform)origin).dataInherit.set(((Boolean) createChildren[11]).booleanValue());
							}
					if(this.savedUseDepth!=null)
					{
						JetRptChartPaper paper=((JetRptChartPlatform)origin).getPaper();
						paper.useDepth.set(savedUseDepth);		
						ObjectLogicFactory.getViewLogic().setProperty(paper, paper.useDepth, savedUseDepth);
						savedUseDepth=null;
					}
				}
				else if (origin instanceof JetRptChartPaper)
				{
					if (createChildren[1] != null)
						((JetRptChartPaper) createChildren[0]).setChartCoordinatePaperProperties((ChartCoordinatePaperProperties) createChildren[1]);
				}
				else if (origin instanceof JetRptChartLegend)
				{
					if (createChildren[1] != null)
						((JetRptChartLegend) createChildren[0]).setChartLegendProperties((ChartLegendProperties) createChildren[1]);								
				}
				else if(origin instanceof JetRptChartLabel)
				{
					if (createChildren[1] != null)
						((JetRptChartLabel) createChildren[0]).setChartLabelProperties((ChartLabelProperties) createChildren[1]);
				}	
				if(origin!=createChildren[0])
					viewLogic.refreshObject((JetRptObject) origin, (JetRptObject) createChildren[0]);
				break;
			case EDIT_CHART_RESIZE:
				JetRptChartPlatform originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
				if(originPlatform!=create)
				{
					originPlatform.resize(((Rectangle)createChildren[0]).width,((Rectangle)createChildren[0]).height);
					viewLogic.refreshObject(originPlatform,(JetRptObject) create);
				}
				else
					create.resize(((Rectangle)createChildren[0]).width,((Rectangle)createChildren[0]).height);
				break;
			case EDIT_CHART_ADD_LABEL:
				originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
				if(originPlatform!=create)
				{
					// Reverses an insert by removing the same label object that edit added.
					originPlatform.remove((JetRptChartLabel)createChildren[0]);
					viewLogic.refreshObject(originPlatform,(JetRptObject) create);
				}
				else
					create.remove((JetRptChartLabel)createChildren[0]);
				break;
			case EDIT_CHART_DEL_LABEL:
				originPlatform=(JetRptChartPlatform)getOriginalObject(afterWholeBuild,create);
				if(originPlatform!=create)
				{
					// Reinserts the removed label at the index recorded by prepareToRemoveLabel.
					originPlatform.add((JetRptChartLabel)createChildren[0],((Integer)createChildren[1]).intValue());
					viewLogic.refreshObject(originPlatform,(JetRptObject) create);
				}
				else
					create.add((JetRptChartLabel)createChildren[0],((Integer)createChildren[1]).intValue());
			}
	
		}
		// The flags swap after any action type, including a creation, where undo changed nothing.
		undoable = false;
		redoable = true;
		// An edit returns the platform; for a creation the container field is returned.
		return actionType==4?(Object)create:(Object)container;
	}

	/**
	 * Make this action can be executed again
	 */
	public Object redo()
	{
		// Repeats the whole action from the stored slots; for an edit this reapplies the new-value
		// slots and runs getOriginalObject again.
		Object ret = doAtomicAction();
		undoable = true;
		redoable = false;
		return ret;
	}

	public AtomicAction getConverse()
	{
		// No inverse action is provided; reversal goes through undo instead.
		return null;
	}

	public boolean isUndoable()
	{
		return undoable;
	}

	public boolean isRedoable()
	{
		return redoable;
	}

}
