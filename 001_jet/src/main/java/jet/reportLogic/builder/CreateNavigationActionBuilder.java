/*
 * Wraps an array of indexes into a creating action holding one ControlObjAction created with kind
 * code 3. The array is stored and passed on as given.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.ControlObjAction;

public class CreateNavigationActionBuilder extends CreatingActionBuilder {
	private int[] indexes;
	
	public CreateNavigationActionBuilder(int[] indexes) {
		this.indexes = indexes;
	}
	public Action build(){
		ControlObjAction action = new ControlObjAction();
			action.prepareToCreate(3, this.indexes);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
