/*
 * Creates, inserts and removes report objects as an undoable action. prepareToCreate,
 * prepareToInsert or prepareToRemove sets the action type, target, parent and index.
 * doAtomicAction then runs create, insert or remove, first storing the parent's position under
 * checkPosRoot in posIndexes, so refresh can find the parent again on undo and redo. Insert and
 * remove go through componentLogic and fill rstInfo via recordResults, and they move a template's
 * title text field along with the template. An insert with keepOldStyle false applies the report
 * style and keeps the prior property values in belongedStyles, which remove writes back.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.editor.JetGuideline;
import jet.css.JCSSException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptBarcode;
import jet.report.JetRptFilterControl;
import jet.report.JetRptGTBox;
import jet.report.JetRptGroupControlImg;
import jet.report.JetRptLine;
import jet.report.JetRptMap;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptTextBox;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLabel;
import jet.report.dhtmlView.JetRptBLNameNode;
import jet.report.dhtmlView.JetRptCategoryNode;
import jet.report.dhtmlView.JetRptDHTMLView;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/**
 * OtherObjectAction creates, inserts and removes report objects.
 * 
 */
public class OtherObjectAction extends AtomicAction 
	implements Creatable, Insertable, Removable, UndoRedoable
{
	// store objects' path and then everytime do some operation can refresh the
	// objects.
	private BasicComponentLogic componentLogic;
	/**
	 * Root from which the parent's position is measured; it is set only by the insert and remove
	 * preparations, so for a create action refresh leaves parent alone.
	 */
	private JetRptObject checkPosRoot;

	// parent and posIndexes are just used to refresh the objects
	private JetContainable parent;
	/**
	 * Computed in doAtomicAction while the parent is still in place, then turned back into a
	 * parent object by refresh through getObjAtPos.
	 */
	private int[] posIndexes;

	/**
	 * The new object for create, or the inserted or removed child; undo and redo reset it to the
	 * child found at index in parent.
	 */
	private JetObject target;
	
	/**
	 * the object type of inserting or creating.
	 */
	private int objectType;
	/**
	 * Position in the parent's children; apply treats -1 specially when adding a template's title,
	 * and after an insert it becomes the target's actual position.
	 */
	private int index;
	
	/**
	 * when false, the report style is applied to the inserted object.
	 */
	private boolean keepOldStyle = false;
	
	//undo/redo state
	private boolean undoable;
	private boolean redoable;
	
	//record title object's parent.
	private JetContainable titleParent = null;
	/**
	 * Position of the title in titleParent when it was removed; apply resets it to -1 when that
	 * position no longer exists.
	 */
	private int titleIndex = -1;
	
	//Store the belonged styles if need remove style.
	private Hashtable belongedStyles = new Hashtable();
	
	public OtherObjectAction()
	{
		// The action type starts at -1 until setup runs; doAtomicAction's default branch then only
		// returns target.
		super(-1);
	}
	
	private void setup(int type, int objectType)
	{
		actionType = type;
		this.objectType = objectType;
		// componentLogic is fetched only for insert (2) and remove (3); create builds the object
		// without touching a tree.
		if (actionType == 2 || actionType == 3)
		{
			componentLogic = ObjectLogicFactory.getBasicComponentLogic();
		}
		// Both flags are reset so a reused instance starts a new undo/redo cycle.
		redoable = false;
		undoable = false;
	}
	
	public void prepareToCreate(int objectType)
	{
		setup(1, objectType);
	}
	
	public void prepareToInsert(int objectType, Object root, Object parent, Object child, int index)
	{
		setup(2, objectType);
		checkPosRoot = (JetRptObject) getCheckPosRoot((JetObject)parent);
		this.parent = (JetContainable) parent;
		this.target = (JetRptObject) child;
		this.index = index;
	}
	
	public void prepareToInsert(int objectType, Object root, Object parent, Object child, int index, boolean keepOldStyle)
	{
		setup(2, objectType);
		checkPosRoot = (JetRptObject) getCheckPosRoot((JetObject)parent);
		this.parent = (JetContainable) parent;
		this.target = (JetRptObject) child;
		this.index = index;
		this.keepOldStyle = keepOldStyle;
	}
	
	public void prepareToRemove(int objectType, Object root, Object parent, Object child)
	{
		setup(3, objectType);
		checkPosRoot = (JetRptObject) getCheckPosRoot((JetObject)parent);
		this.parent = (JetContainable) parent;
		this.target = (JetRptObject) child;		
		// index is the child's current position under parent. keepOldStyle is forced true, so
		// undoing the removal through apply does not restyle the object, and belongedStyles stays
		// empty.
		this.index = getChildrenIndex((JetRptObject)this.parent, target);
		this.keepOldStyle = true;
	}
	
	protected Object doAtomicAction()
	{
		switch (actionType)
		{
			case 1:
				create();
				break;
				
			case 2:
				// The parent's path is recorded before insert changes the tree.
				this.posIndexes = checkPos(this.checkPosRoot, (JetRptObject)this.parent);
				insert();
				undoable = true;
				break;
				
			case 3:
				this.posIndexes = checkPos(this.checkPosRoot, (JetRptObject)this.parent);
				remove();
				undoable = true;
				break;
				
			default:
				break;
		}
		// For create this is the new object, which getCreation also returns.
		return this.target;
	}
	
	/**
	 * Called with 2 by apply and 3 by remove. The first entry always describes target under
	 * this.parent; a template's title text field, when present, adds a second entry for its own
	 * parent.
	 */
	private void recordResults(int operation, List applyTo)
	{
		rstInfo.clear();
		
		ActionResultInfo info = new ActionResultInfo(this.target);
		info.setParentcomponent((JetObject)this.parent);			
		if (target instanceof JetRptFilterControl)
		{
			info.setActionType(15);
		}
		else if (!I(target))
		{
			info.setActionType(3);
		}
		rstInfo.add(info);
		
		switch (operation)
		{
			case 2:
				info.setOperation(1);
				if (target instanceof JRObjectTemplate)
				{
					JetRptTitleTextField titleTextField = ((JRObjectTemplate)target).getTitleObject();
					if (titleTextField != null)
					{
						info = new ActionResultInfo(titleTextField);
						info.setOperation(1);
						info.setParentcomponent((JetObject)titleTextField.getParent());
						rstInfo.add(info);
					}
				}
				break;
				
			case 3:
				info.setOperation(2);
				if (target instanceof JRObjectTemplate)
				{
					JetRptTitleTextField titleTextField = ((JRObjectTemplate)target).getTitleObject();
					if (titleTextField != null)
					{
						info = new ActionResultInfo(titleTextField);
						info.setOperation(2);
						// remove() records titleParent before calling this, so the title's
						// current container is reported. If there is none, this.parent is reported.
						if (titleParent != null)
							info.setParentcomponent((JetObject)titleParent);
						else
							info.setParentcomponent((JetObject)this.parent);
						rstInfo.add(info);
					}
				}
				break;
			default:
				break;
		}
		
		Z(applyTo);
	}

	protected Vector getActionResultInfo()
	{
		return rstInfo;
	}
	
	/**
	 * Each listed objectType code builds one new object; setEditable and afterInit then run on it
	 * after the switch.
	 */
	public void create()
	{
		switch (objectType)
		{
			case 38:
				target = new JetRptChartLabel();
				break;
			case 39:
				target = new JetRptArcShape();
				break;
			case 40:
				target = new JetRptGTBox();
				break;
			case 41:
				target = new JetRptLine();
				break;
			case 42:
				target = new JetRptOvalShape();
				break;
			case 43:
				target = new JetRptRoundBoxShape();
				break;
			case 45:
				target = new JetRptPicture();
				break;
			case 46:
				target = new JetRptMap();
				break;
			case 48:
				target = new JetRptBarcode();
				break;
			case 49:
				target = new JetGuideline();
				break;
			case 50:
				target = new JetRptTextBox();
				break;
			case 53:
				target = new JetRptGroupControlImg();
				break;
			case 54:
				target = new JetRptDHTMLView();
				break;
			case 55:
				target = new JetRptCategoryNode();
				break;
			case 56:
				target = new JetRptBLNameNode();
				break;
		}
		
		target.setEditable();
		target.afterInit();
	}
	
	public Object getCreation()
	{
		return target;
	}

	public void insert()
	{
		apply(true);
	}

	private void apply(boolean isInsert) 
	{
		// A title text field inserted on its own first registers itself as its owner's title
		// before being added.
		if (target instanceof JetRptTitleTextField)
		{
			((JetRptTitleTextField)target).getBelongedTo().setTitleObject((JetRptTitleTextField)target);
			componentLogic.add(parent, target, index);
		}
		else if (target instanceof JRObjectTemplate)
		{
			JetRptTitleTextField titleTextField = ((JRObjectTemplate)target).getTitleObject();
			// The title is added with its template only when it is detached; otherwise only the
			// template is added.
			if (titleTextField != null && titleTextField.getParent() == null)
			{
				if (titleParent == null)
				{
					// With no recorded titleParent and index -1, the title is added before the
					// template. Otherwise the template is added at index, the title at the same
					// index, and index advances by one.
					if (index == -1)
					{
						componentLogic.add(parent, titleTextField, index);
						componentLogic.add(parent, target, index);
					}
					else
					{
						componentLogic.add(parent, target, index);
						componentLogic.add(parent, titleTextField, index);
						index ++;
					}
				}
				else
				{
					// After a removal the title goes back to its old container. If titleIndex is 5
					// but that container now holds 4 children, the title is added with -1 instead.
					if (titleIndex < titleParent.getChildren().size())
					{
						componentLogic.add(titleParent, titleTextField, titleIndex);
					}
					else
					{
						componentLogic.add(titleParent, titleTextField, -1);
						titleIndex = -1;
					}
					componentLogic.add(parent, target, index);
				}
			}
			else
			{
				componentLogic.add(parent, target, index);
			}
		}
		else
		{
			componentLogic.add(parent, target, index);
		}
		
		JRLog.trace(6, "apply style on:" + target + "keep old style:" + keepOldStyle);
		// Before styling, toValues keeps the current values of the styled properties, so a later
		// remove can restore them.
		if (!keepOldStyle && target instanceof JetRptObject)
		{
			Hashtable latestStyles = getStyles((JetRptObject) target);
			//keep the current values of the styled properties, so remove() can
			//restore them.
			belongedStyles = toValues(latestStyles);
			setStyle(latestStyles);
		}
		
		//refresh the index so that a later remove finds the inserted object.
		if (target instanceof JetRptObject)
		{
			// index is reread from the target's actual position, because the branches above may
			// have shifted it.
			index = ((JetRptObject) target).getIndexInChildren();
		}
		recordResults(2, Z(target));
	}

	private Hashtable getStyles(JetRptObject reportObject)
	{
		// The style source object, its CSS file name and the inherit flag are passed to
		// getStyleProps. On JCSSException the empty table is returned, so the insert goes ahead
		// with no style change.
		JetRptObject rptObj = ObjectLogicFactory.getViewLogic().getApplyStyleObject (reportObject);
		String file = ObjectLogicFactory.getViewLogic().getCSSFileName(rptObj);
		boolean isInherit = ObjectLogicFactory.getViewLogic().isStyleInherit(reportObject);
		
		JRLog.trace(6, "apply style on:" + reportObject + "style:" + file + "inherit style:" + isInherit);
		Hashtable props = new Hashtable ();
		try	
		{
			props = getStyleProps(JetRptReport.getReport(reportObject), reportObject, file, isInherit, false);
		}
		catch (JCSSException ee) 
		{
			if (JRLog.isTrace(6))
				JRLog.trace (6, ee);
		}
		
		return props;
	}
	
	private Hashtable toValues(Hashtable reportStyles)
	{
		Enumeration enumeration = reportStyles.keys();
		Hashtable propValues = new Hashtable();
		
		while (enumeration.hasMoreElements())
		{
			JetProperty prop = (JetProperty)enumeration.nextElement();
			Object value = reportStyles.get(prop);
			
			// String style values map to the property's unit string, others to its object value;
			// properties whose value is null are left out, so remove will not reset them.
			if (value instanceof String)
			{
				value = prop.toUnitString();
			}
			else
			{
				value = prop.getObject();
			}
			if (value == null)
				continue;
			
			propValues.put(prop, value);
		}
		
		return propValues;
	}
	
	/**
	 * String values are set as unit values and others as objects; each property whose parent is a
	 * JetRptObject is then passed to the view logic.
	 */
	private void setStyle(Hashtable reportStyles)
	{
		Enumeration enumeration = reportStyles.keys();
		while (enumeration.hasMoreElements())
		{
			JetProperty prop = (JetProperty)enumeration.nextElement();
			Object value = reportStyles.get(prop);
			if (value instanceof String)
			{
				prop.setUnitValue((String)value);
			}
			else
			{
				prop.setObject(value);
			}
			
			if (prop.getParent () instanceof JetRptObject)
			{
				ObjectLogicFactory.getViewLogic().setProperty((JetRptObject)prop.getParent(), prop);
			}
		}
	}
	
	/**
	 * index is reread from the target's position. Values saved by apply are written back before
	 * removal; for actions prepared with prepareToRemove the table is empty.
	 */
	public void remove()
	{
		if (target instanceof JetRptObject)
		{
			index = ((JetRptObject) target).getIndexInChildren();
			setStyle(belongedStyles);
		}
		// Z runs on target while it is still in the tree; the child removed next is the one at
		// index, which was just set to target's position.
		List applyTo = Z(target);
		
		// view组件处理 --------------------------------
		componentLogic.remove ((JetObject)parent.getChildren().get(index));
		
		if (!(target instanceof JetRptTitleTextField) && target instanceof JRObjectTemplate
			&& ((JRObjectTemplate)target).getTitleObject() != null)
		{
			titleParent = (JetContainable) ((JRObjectTemplate)target).getTitleObject().getParent();
		}
		
		recordResults(3, applyTo);
		
		// Removing a title text field detaches it from its owner. Removing a template also removes
		// its title, first saving the title's parent and position for apply.
		if (target instanceof JetRptTitleTextField)
		{
			((JetRptTitleTextField)target).getBelongedTo().clearTitleObject();
		}
		else if (target instanceof JRObjectTemplate)		
		{
			JetRptTitleTextField titleTextField = ((JRObjectTemplate)target).getTitleObject();
			if (titleTextField != null)
			{
				titleParent = (JetContainable) titleTextField.getParent();
				titleIndex = titleTextField.getIndexInChildren();
				componentLogic.remove(titleTextField);
			}
		}
	}
	
	/**
	 * undo insert and remove operation correspondingly.
	 */
	public Object undo()
	{
		//Refresh parent recorded.
		refresh();
		
		// A removal is undone by apply. An insertion is undone by removing the child at index,
		// which apply set to the inserted object's position.
		switch (this.actionType)
		{
			case 3:
				apply(false);
				break;
				
			case 2:
				this.target = (JetObject)parent.getChildren().get(index);
				remove();
				break;
			
			default:
				break;
		}
		undoable = false;
		redoable = true;
		return target;
	}
	
	public Object redo()
	{
		//Refresh parent recorded.
		refresh();
		
		switch (this.actionType)
		{
			// Redo repeats the original step on the refreshed parent and marks the action undoable
			// again.
			case 2:	
				apply(false);
				undoable = true;
				break;
				
			case 3:
				this.target = (JetObject)parent.getChildren().get(index);
				remove ();
				undoable = true;
				break;
			
			default:
				break;
		}
		redoable = false;
		return target;
	}

	public AtomicAction getConverse() 
	{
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
	
	/**
	 * Rebuilds parent from posIndexes only when checkPosRoot was set, which is the case for insert
	 * and remove actions.
	 */
	private void refresh()
	{
		if (this.checkPosRoot != null)
			this.parent = (JetContainable) getObjAtPos(this.checkPosRoot, this.posIndexes);
	}
}
