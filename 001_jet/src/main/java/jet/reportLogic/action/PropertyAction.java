/*
 * Records one property change on a report object so it can be applied, undone and redone.
 * prepareToSetPropertyFlag (type 4) or a prepareToEditProperty overload (type 5) saves the
 * property's current edit flag and, for type 5, its value, change source and view level. It saves
 * the requested new ones alongside them. doAtomicAction applies the new state and undo writes the
 * saved state back. Before undo and redo, refresh finds the target again through an index path
 * from a root object. getActionResultInfo then reports the affected objects, adding data
 * containers when certain filter-control properties change.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.ole.JetRptOLEObject;
import jet.reportLogic.objectLogic.OLEObjectLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.ViewLogic;
import jet.reportLogic.service.ServiceFactory;
import jet.reportset.JetRptReport;

public class PropertyAction extends AtomicAction implements Editable,
		PropertyEditable, UndoRedoable {

	/**
	 * Set only in initEdit, so the type 4 path never uses it.
	 */
	private ViewLogic viewLogic;

	/**
	 * Non-null only when the target is an OLE object; that switches edit and undo to the OLE
	 * parameter calls and skips the edit-flag and view-level handling in editProperties.
	 */
	private OLEObjectLogic oleObjectLogic;

	/**
	 * 位置参照对象，undo、redo时用于重新定位target对象
	 */
	private JetRptObject checkPos;

	/**
	 * 当前操作的目标
	 */
	private JetRptObject target;

	/**
	 * 记录位置参照对象和原对象的位置关系，用于undo、redo时target对象的还原
	 */
	private int[] checkPosIndexes;

	/**
	 * 当前property
	 */
	private JetProperty property;

	/**
	 * 原值
	 */
	private Object originalValue;

	/**
	 * 设定值
	 */
	private Object newValue;

	/**
	 * 原编辑状态
	 */
	private int originalEditFlag;

	/**
	 * 新编辑状态
	 */
	private int newEditFlag;

	/**
	 * 原是否为BL改变的值
	 */
	private boolean originalChanged;

	/**
	 * 新值是否为BL产生的
	 */
	private boolean newChangeByBL;

	/**
	 * 原值类型
	 * <p>
	 * 0 为相关值改变，2 为BL改变
	 */
	private int originalChangeType;

	/**
	 * 新值类型
	 * <p>
	 * 0 为相关值改变，2 为BL改变
	 */
	private int newChangeType;

	/**
	 * 原属性级别改变信息
	 * 
	 * @see PropertyAction#PROPERTY_LEVEL_DEFAULT
	 * @see PropertyAction#PROPERTY_LEVEL_USER
	 */
	private int originalViewLevel = PROPERTY_LEVEL_DEFAULT;

	/**
	 * 新属性级别改变信息
	 * 
	 * @see PropertyAction#PROPERTY_LEVEL_DEFAULT
	 * @see PropertyAction#PROPERTY_LEVEL_USER
	 */
	private int newViewLevel = PROPERTY_LEVEL_USER;

	/**
	 * 属性为默认级别
	 */
	public static int PROPERTY_LEVEL_DEFAULT = 0;

	/**
	 * 属性为USER级别
	 */
	public static int PROPERTY_LEVEL_USER = 1;

	/**
	 * Drives isUndoable: true after doAtomicAction or redo, false after undo.
	 */
	private boolean executed;

	/**
	 * Drives isRedoable: true after undo, false after redo.
	 */
	private boolean undone;

	private JetRptReport report;

	/**
	 * Written by notifyConditionalFormatting; when true, getActionResultInfo reports type 63
	 * regardless of the property.
	 */
	private boolean formulaNeedsCompile = false;

	public PropertyAction() {
		super(-1);
	}

	private void initEdit(Object src, Object target, Object property) {
		// Clears result entries left from an earlier run, since getActionResultInfo only appends.
		rstInfo.clear();
		// 5: 编辑属性值
		actionType = 5;
		viewLogic = ObjectLogicFactory.getViewLogic();
		this.target = (JetRptObject) target;
		checkPos = (JetRptObject) getCheckPosRoot(this.target);
		if (target instanceof JetRptOLEObject) {
			oleObjectLogic = ObjectLogicFactory.getOleObjectLogic();
		} else {
			oleObjectLogic = null;
		}
		this.property = (JetProperty) property;
		// Runs before the snapshot so formulaNeedsCompile reflects this property.
		notifyConditionalFormatting(this.property);
		// A BL-set value takes precedence over a value set by another object. Otherwise the plain
		// value is saved: the current key for an enumeration, else the unit string.
		if (this.property.isChangeByBL()) {
			originalChanged = true;
			originalValue = this.property.getChangeByBL();
		} else if (this.property.isChangeByOther()) {
			originalChanged = true;
			originalValue = this.property.getChangeByObject();
		} else {
			originalChanged = false;
			originalValue = this.property instanceof JetEnumeration ? ((JetEnumeration) this.property)
					.getCurKey()
					: this.property.toUnitString();
		}
		originalEditFlag = this.property.getEditFlag();
		undone = false;
		executed = false;
		report = JetRptReport.getReport(this.target);
		if (report != null) {
			Hashtable compProps = viewLogic.getViewCompProps(report, report
					.getCurViewName());

			if (compProps.containsKey(target)) {
				Hashtable props = (Hashtable) compProps.get(this.target);
				// Hashtable.contains searches values, so USER is chosen when the current view's
				// table for this target holds the original value. Otherwise the field is left as
				// is, which is DEFAULT on a new action.
				if (originalValue != null && props.contains(originalValue)) {
					originalViewLevel = PROPERTY_LEVEL_USER;
				}
			}
		}
		// BL is checked last, so if both change sources are set the type ends as 2.
		// originalChangeType is only read when originalChanged is true, which happens only in
		// these two cases.
		if (this.property.isChangeByOther()) {
			originalChangeType = 0;
		}
		if (this.property.isChangeByBL()) {
			originalChanged = true;
			originalChangeType = 2;
		}
		// Default 0; the string-based overloads overwrite it after initEdit returns.
		newChangeType = 0;
	}

	/**
	 * @param src
	 *            操作所对应的组件
	 * @param target
	 *            属性对应的对象
	 * @param property
	 *            原属性
	 * @param newProperty
	 *            新属性
	 */
	public void prepareToEditProperty(Object src, Object target,
			Object property, Object newProperty) {
		// A null property on either side makes this a silent no-op, leaving the action unprepared.
		if (property == null || newProperty == null) {
			return;
		}
		initEdit(src, target, property);
		// newValue is always a unit string here. So when newChangeByBL is false, editProperties
		// takes the setUnitValue branch.
		newChangeByBL = ((JetProperty) newProperty).isChangeByOther();// 若改变方式为设置相关值，则为BL改变
		newValue = ((JetProperty) newProperty).toUnitString();
		newEditFlag = ((JetProperty) newProperty).getEditFlag();
	}

	/**
	 * 绑定一个值
	 * 
	 * @param src
	 * @param target
	 * @param propeName
	 * @param newValue
	 *            为String或数字对象
	 * @param changedByBL
	 *            是否为程序改变
	 */
	public void prepareToEditProperty(Object src, Object target,
			String propeName, Object newValue, boolean changedByBL) {
		JetProperty property = ((JetObject) target).nameToProperty(propeName);
		if (property == null) {
			return;
		}
		// Uses change type 0 and keeps the property's current edit flag.
		prepareToEditProperty(src, target, propeName, newValue, changedByBL,
				0,
				property.getEditFlag());
	}

	public void prepareToEditProperty(Object src, Object target,
			String propeName, Object newValue, boolean changedByBL,
			int newEditFlag) {
		prepareToEditProperty(src, target, propeName, newValue, changedByBL,
				0, newEditFlag);
	}

	/**
	 * 绑定一个值
	 * 
	 * @param src
	 * @param target
	 * @param propeName
	 * @param newValue
	 *            为String或数字对象
	 * @param changedByBL
	 *            是否为程序改变
	 * @param newChangeType
	 *            新值变化类型
	 * @param newEditFlag
	 *            新值编辑标志
	 */
	public void prepareToEditProperty(Object src, Object target,
			String propeName, Object newValue, boolean changedByBL,
			int newChangeType, int newEditFlag) {
		// Defaults the view level to USER, so editProperties records the property in the view
		// logic.
		prepareToEditProperty(src, target, propeName, newValue, changedByBL,
				newChangeType, newEditFlag, PROPERTY_LEVEL_USER);
	}

	/**
	 * 绑定一个值
	 * 
	 * @param src
	 * @param target
	 * @param propeName
	 * @param newValue
	 *            新值 为String或数字对象
	 * @param changedByBL
	 *            是否为程序改变
	 * @param newChangeType
	 *            新值变化类型，0 为相关值改变，2 为BL改变
	 * @param newEditFlag
	 *            新值编辑标志
	 * @param newViewLevel
	 * @see JetProperty
	 */
	public void prepareToEditProperty(Object src, Object target,
			String propeName, Object newValue, boolean changedByBL,
			int newChangeType, int newEditFlag, int newViewLevel) {
		JetProperty property = ((JetObject) target).nameToProperty(propeName);
		if (property == null) {
			return;
		}
		initEdit(src, target, property);
		if (oleObjectLogic != null && this.property == null) {
			this.property = oleObjectLogic.getOLEObjectParameter(
					(JetRptOLEObject) target, propeName);
		}
		newChangeByBL = changedByBL;// 若改变方式为设置相关值，则为BL改变
		this.newValue = newValue;
		this.newEditFlag = newEditFlag;
		this.newChangeType = newChangeType;
		this.newViewLevel = newViewLevel;
	}

	public void prepareToSetPropertyFlag(Object src, Object target,
			String propeName, int newEditFlag) {
		// 4: 设置属性编辑标志
		actionType = 4;
		this.target = (JetRptObject) target;
		property = ((JetObject) target).nameToProperty(propeName);
		// The name must resolve, because getEditFlag is called on the lookup result directly. This
		// path skips initEdit, so no value snapshot or view data is taken.
		originalEditFlag = property.getEditFlag();
		this.newEditFlag = newEditFlag;
	}

	protected Object doAtomicAction() {
		switch (actionType) {
		case 4: {
			edit();
			break;
		}
		case 5: {
			editProperties();
			break;
		}
		}
		// Marked executed even for a type that matched no case.
		executed = true;
		return target;
	}

	/**
	 * @see jet.reportLogic.action.AtomicAction#getActionResultInfo()
	 */
	protected Vector getActionResultInfo() {
		ActionResultInfo activeinfo = new ActionResultInfo(this.target);
		rstInfo.add(activeinfo);
		JetObject parentObject = (JetObject) target.getParent();
		// Starts at 31 and becomes 63 when conditional formatting needs a compile. For a change
		// not made by BL, the property-action service picks the type from the property name and
		// target. A report target then forces 3 and uses the report body as parent.
		int type = 31;
		if (formulaCompile()) {
			type = 63;
		} else {
			if (!newChangeByBL) {
				// 对于属性相应的操作类型的判别（根据各种组件中的不同处理）
				type = ServiceFactory.getPropertyActionType()
						.getPropertyActionType(property.getName(), target);
				if (target instanceof JetRptReport) {
					type = 3;
					parentObject = ((JetRptReport) target).getRptBody();
				}
				if (target instanceof JetRptFilterControl) {// 如果是控制条件
					// 改变了这些属性，表明他对其他的容器是有影响的
					if (property.getName().equals("ApplyToAll")
							|| property.getName().equals("ApplyToInsts")
							|| property.getName().equals("dsName")
							|| property.getName().equals("queryName")
							|| property.getName().equals("DataResourceType")) {
						addFilterContainerResults((JetRptFilterControl) target);
					}
				}
			}
		}

		activeinfo.setActionType(type);
		// 目标为报表时，其父体为报表主体
		activeinfo.setParentcomponent(parentObject);
		return rstInfo;
	}

	private void addFilterContainerResults(JetRptFilterControl filCon) {

		List tempTarget = new ArrayList();
		tempTarget.add(filCon);
		List containers = I(tempTarget);
		// Each element of a non-null result is cast to JetRptDataContainer and gets its own entry
		// with operation 3, action type 31 and its own parent.
		if (containers != null) {
			ActionResultInfo activeInfo;
			for (Iterator iter = containers.iterator(); iter.hasNext();) {
				JetRptDataContainer container = (JetRptDataContainer) iter
						.next();
				activeInfo = new ActionResultInfo(container);
				activeInfo.setOperation(3);
				activeInfo.setActionType(31);
				activeInfo.setParentcomponent((JetObject) container.getParent());
				rstInfo.add(activeInfo);
			}
		}
	}

	/**
	 * @see jet.reportLogic.action.AtomicAction#isUndoRedoImplement()
	 */
	protected boolean isUndoRedoImplement() {
		return true;
	}

	/**
	 * @see jet.reportLogic.action.Editable#edit()
	 */
	public void edit() {
		property.setEditFlag(newEditFlag);
	}

	public void editProperties() {
		// Saves the index path from the root to the target before changing anything, so refresh
		// can find the target again on undo and redo.
		checkPosIndexes = checkPos(checkPos, target);
		String prevPropName = null;
		if (!(property instanceof JetReference)) {
			property.toUnitString();
		}
		if (oleObjectLogic != null) {
			oleObjectLogic.setOLEObjectParameter((JetRptOLEObject) target,
					property.getName(), newValue, newChangeByBL);
		} else {
			property.setEditFlag(newEditFlag);
			// A BL change stores newValue under the source chosen by newChangeType (0 for object,
			// 2 for BL) and clears the other. Any other type leaves both sources untouched.
			if (newChangeByBL) {// 通过原因判断要显示的值
				if (newChangeType == 0) {
					this.property.setChangeByObject(newValue);
					this.property.setChangeByBL(null);
				} else if (newChangeType == 2) {
					this.property.setChangeByBL(newValue);
					this.property.setChangeByObject(null);
				}
			} else {
				this.property.setChangeByBL(null);
				this.property.setChangeByObject(null);
				// Example: Integer 12 goes to setObject, while "12" or null goes to setUnitValue.
				if (!(newValue instanceof String) && newValue != null) {
					this.property.setObject(newValue);
				} else {
					this.property.setUnitValue((String) newValue);
				}
			}
			// DEFAULT level leaves the view table untouched.
			if (newViewLevel == PROPERTY_LEVEL_USER) {
				if (prevPropName != null) {
					viewLogic.setProperty(target, property, prevPropName);
				} else {
					viewLogic.setProperty(target, property);
				}
			}
		}
	}

	/**
	 * @see jet.reportLogic.action.Actionable#undo()
	 */
	public Object undo() {
		rstInfo.clear();
		// Runs before restoring so the writes reach the object and property currently at the
		// recorded position.
		refresh();
		switch (actionType) {
		case 4: {
			property.setEditFlag(originalEditFlag);
			break;
		}
		case 5: {
			// Recomputes formulaNeedsCompile for the restored value.
			notifyConditionalFormatting(property);
			if (oleObjectLogic != null) {
				oleObjectLogic.setOLEObjectParameter((JetRptOLEObject) target,
						property.getName(), originalValue, originalChanged);
				// The OLE branch breaks here, so the view-level restore below is skipped.
				break;
			} else {
				property.setEditFlag(originalEditFlag);
				if (originalChanged) {// 通过原因判断要显示的值
					if (originalChangeType == 0) {
						property.setChangeByObject(originalValue);
						property.setChangeByBL(null);
					} else if (originalChangeType == 2) {
						property.setChangeByBL(originalValue);
						property.setChangeByObject(null);
					}
				} else {
					property.setChangeByObject(null);
					property.setChangeByBL(null);
					if (!(originalValue instanceof String)
							&& originalValue != null) {
						property.setObject(originalValue);
					} else {
						property.setUnitValue((String) originalValue);
					}
				}
			}
			// A property that was user-level before the edit is written back to the view;
			// otherwise it is removed from it.
			if (originalViewLevel == PROPERTY_LEVEL_USER) {
				// 若原属性为用户级别，则恢复原用户级别属性，否则删除
				viewLogic.setProperty(target, property);

			} else {
				viewLogic.removeViewProperty(target, property);
			}
			break;
		}// EDIT
		}
		executed = false;
		undone = true;
		return target;
	}

	private void notifyConditionalFormatting(JetProperty prop) {
		JetRptReport rpt = JetRptReport.getReport(prop.getParent());
		if (rpt != null) {
			formulaNeedsCompile = rpt
					.getConditionalFormattingManager()
					.notifyObjectPropertyChanged(
							(JetRptObject) prop.getParent(), prop.getName());
		}
	}

	/**
	 * @see jet.reportLogic.action.Actionable#redo()
	 */
	public Object redo() {
		rstInfo.clear();
		refresh();
		// Reapplies the same new state through doAtomicAction, which sets executed again. No new
		// snapshot is taken, so a later undo restores the same original.
		doAtomicAction();
		undone = false;
		return target;
	}

	/**
	 * @see jet.reportLogic.action.AtomicAction#getConverse()
	 */
	public AtomicAction getConverse() {
		return null;
	}

	public boolean isUndoable() {
		return executed;
	}

	public boolean isRedoable() {
		return undone;
	}

	/**
	 * 刷新信息
	 */
	private void refresh() {
		// The object found at the saved indexes replaces target only if its class name matches.
		// The property is then looked up again by name so later writes go to that object's
		// property.
		if (checkPos != null) {
			JetRptObject reen = getObjAtPos(checkPos, checkPosIndexes);
			target = reen.getClass().getName().equals(
					target.getClass().getName()) ? reen : target;
			property = target.nameToProperty(property.getName());
		}
	}

	public boolean formulaCompile() {

		return formulaNeedsCompile;
	}
}
