/*
 * Sets the current binding values that a report view center keeps for one report object's instance
 * name, and supports undo and redo. prepareToSetCurrentValue records the object's index path from
 * a root and reads the old values from the view center. Each apply step finds the object again
 * from that path before calling setCurrValue, then rebuilds a single result entry. The undoable
 * and redoable flags swap after each step, so only the opposite operation is available.
 */
package jet.reportLogic.action;

import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class SetCurrentValueAction extends AtomicAction implements Editable,
		UndoRedoable {

	private JetRptObject rootObject;

	private JetRptObject object; // 命令操作的对象。

	private int[] positions;

	private List newValues; // 新的binding values

	private List oldValues; // 原binding values

	private IReportViewCenter viewCenter;

	private boolean redoable;

	private boolean undoable;

	public SetCurrentValueAction() {
		super(-1);
	}

	public void prepareToSetCurrentValue(Object container, List newValues,
			IReportViewCenter viewCenter) {
		init();
		object = (JetRptObject) container;
		rootObject = (JetRptObject) getCheckPosRoot(object);
		positions = checkPos(rootObject, (JetRptObject) container);

		this.newValues = newValues;
		this.viewCenter = viewCenter;
		// The old values are read before any change, so undo can restore them.
		oldValues = viewCenter.getCurrValue(((JetRptObject) container)
				.getInstNameDirectly());
	}

	private void init() {
		actionType = 4;
		redoable = false;
		undoable = false;
	}

	public void edit() {
		applyNewValues();
		addResultInfo();
	}

	private void applyNewValues() {

		// Reassigns object from the saved path so the value is set on whatever object is now at
		// that position.
		object = getObjAtPos(rootObject, positions);
		viewCenter.setCurrValue(object.getInstNameDirectly(), newValues);

	}

	private void applyOldValues() {

		object = getObjAtPos(rootObject, positions);
		viewCenter.setCurrValue(object.getInstNameDirectly(), oldValues);
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isRedoable() {

		return redoable;
	}

	public boolean isUndoable() {
		return undoable;
	}

	public Object redo() {
		// Both doAtomicAction and redo set undoable to true.
		edit();
		undoable = true;
		redoable = false;
		return object;
	}

	public Object undo() {
		applyOldValues();
		addResultInfo();
		undoable = false;
		redoable = true;
		return object;
	}

	protected Object doAtomicAction() {
		edit();
		undoable = true;
		redoable = false;
		return object;
	}

	private void addResultInfo() {
		// Cleared first so exactly one entry, for the current object, is reported per step.
		rstInfo.clear();
		ActionResultInfo actInfo = new ActionResultInfo(object);
		actInfo.setParentcomponent((JetObject) object.getParent());
		actInfo.setActionType(3);
		rstInfo.add(actInfo);
	}
}
