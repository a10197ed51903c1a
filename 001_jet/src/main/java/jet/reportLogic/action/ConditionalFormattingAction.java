package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ConditionException;
import jet.report.JRObjectTemplate;
import jet.report.JetRptObject;
import jet.report.conditionalFormatting.ConditionalFormatable;
import jet.reportLogic.objectLogic.ConditionalFormattingLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;

/**
 * Undoable replacement of an object's whole conditional-formatting list, keeping the previous list
 * for undo.
 */
public class ConditionalFormattingAction extends AtomicAction implements Editable, UndoRedoable {
	private ConditionalFormatable target;
	
	private int[] targetPath = null;
	
	private JetRptObject root;
	
	private Vector newConditions, oldConditions;
	
	private ConditionalFormattingLogic logic = ObjectLogicFactory.getConditionalFormattingLogic();
	
	private boolean undoable, redoable, oldRead;
    
	private void reset(final int actionType) {
		this.actionType = actionType;
		redoable = undoable = false;
	}
	
	/**
	 * obj must be both a JRObjectTemplate and a JetRptObject. Its root and its position path under
	 * that root are stored so redo can find it again.
	 */
	private void setTarget(Object obj) {
		reset(4);
		this.target = (JRObjectTemplate)obj;
		this.root = (JetRptObject)getCheckPosRoot((JetObject)obj);
		this.targetPath = checkPos(root, (JetRptObject)obj);
	}
	
	public ConditionalFormattingAction() {
        super(-1);
	}
	
	public void prepareToEditConditionalFormatting(Object obj, Vector newConditions) {
		setTarget(obj);
		this.newConditions = newConditions;
		try {
			// The old list is read before any change. If reading fails, the error is logged
			// and the change is still applied, but it cannot be undone.
			oldConditions = logic.getConditionalFormatting(target);
			oldRead = true;
		} catch (ConditionException e) {
			e.printStackTrace();
			JRLog.error(2, e.getMessage());
			oldRead = false;
		}
	}
	
	protected Object doAtomicAction() {
		switch(actionType) {
		case 4:
			undoable = true;
			edit();
			if (!undoable)
				return null;
			undoable = oldRead;
			return target;
		}
		return null;
	}
	
	public void edit() {
		try {
			// Failures are logged and the action is marked as not undoable.
			logic.setConditionalFormatting(target, newConditions);
		} catch (Exception e) {
			e.printStackTrace();
			JRLog.error(2, e.getMessage());
			undoable = false;
		}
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
		// Re-resolve the target from the stored path before applying the new list again.
		restoreTarget();
		if (doAtomicAction() != null) {
			undoable = true;
			redoable = false;
		}
		return target;
	}

	// locate the target again through its stored position under the root
	private void restoreTarget() {
		target = (ConditionalFormatable)getObjAtPos(root, targetPath);
	}
	
	public Object undo() {
		switch(actionType) {
		case 4:
			try {
				logic.setConditionalFormatting(target, oldConditions);
			} catch (Exception e) {
				e.printStackTrace();
				JRLog.error(2, e.getMessage());
				return null;
			}
		}		
		// The flags swap only once the old list has been restored.
		undoable = false;
		redoable = true;
		return target;
	}
}
