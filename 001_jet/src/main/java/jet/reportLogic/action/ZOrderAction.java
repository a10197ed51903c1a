package jet.reportLogic.action;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.report.JetRptObject;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/**
 * this class provide ZOrder action
 */

public class ZOrderAction extends AtomicAction implements Editable, UndoRedoable{
	private BasicComponentLogic componentLogic;
	private JetRptObject rootObject;
	private JetContainable container;
	private JetRptObject target;
	private int oldIndex;
	private int newIndex;
	private int childCount;
	private boolean redoable;
	private boolean undoable;
	
	public ZOrderAction(){
		super(-1);
	}
	
	private void init(int actionType, JetRptReport root){
		this.actionType = actionType;
		
		componentLogic = ObjectLogicFactory.getBasicComponentLogic();
		
		redoable = false;
		undoable = false;
	}

	public void prepareToChangeZOrder(Object root, Object container, int newIndex) {
		init(4, (JetRptReport)root);

		this.target = (JetRptObject)container;
		this.container = target.getParent();
		rootObject = (JetRptObject)getCheckPosRoot((JetObject) container);
		
		this.newIndex = newIndex;
		// childCount is taken once here and is not refreshed by edit, undo or redo.
		childCount = this.container.getChildren().size();
	}

	/**
	 * moves the target to the new index and marks the action undoable.
	 * @return the container of the target.
	 */
	protected Object doAtomicAction(){
		edit();
		undoable = true;
		return container;
	}

	/* this method remembers the current index of the target, then moves it to the new index.
	 * the last position is passed as -1.
	 */
	public void edit(){
		// oldIndex is read again on every edit, so redo records the position the target holds just
		// before it moves.
		oldIndex = target.getIndexInChildren();
		// The last slot is passed as -1 rather than as its index. For example, with childCount 5,
		// newIndex 4 becomes -1. The target is reassigned because add returns the object that is
		// now in the container.
		target = (JetRptObject) componentLogic.add(container, componentLogic.remove(target), newIndex == childCount - 1 ? -1 : newIndex);
	}
	
	/* this method moves the target back to its old index.
	 * @return the container of the target.
	 */
	 public Object undo(){
		 // Undo uses the same last-slot rule as edit. With childCount 5, an oldIndex of 4 goes
		 // back as -1.
		 target = (JetRptObject) componentLogic.add(container, componentLogic.remove(target), oldIndex == childCount - 1 ? -1 : oldIndex);
	     undoable = false;
	     redoable = true;
	     return container;
	 }

	/* this method moves the target to the new index again.
	 * @return null.
	 */
	public Object redo(){
	    edit();
	    undoable = true;
	    redoable = false;
	    return null;
	}
	
	/* this action has no converse atomic action.
	* @return null.
	 */
	public AtomicAction getConverse(){
	    return null;
	}
	
	/* this method determine whether the action can be undo.
	 * @return "undo" or not.
	*/
	public boolean isUndoable(){
		return undoable;
	}
	
	/* this method determine whether the action can be redo.
	 * @return "redo" or not.
	 */
	public boolean isRedoable(){
		return redoable;
	}
	
}// class end
