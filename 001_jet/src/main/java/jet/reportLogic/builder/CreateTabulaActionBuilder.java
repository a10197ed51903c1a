/*
 * Creates a creating action with one TabulaAction, built either from a type and an option or from
 * a TabularInfo. build takes the type-and-option path only when tabularInfo is null.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.reportLogic.objectInfo.TabularInfo;

public class CreateTabulaActionBuilder extends CreatingActionBuilder {
	private int type;
	private int	option;
	private TabularInfo	tabularInfo;
	
	public CreateTabulaActionBuilder(int tabulaType, int tabulaOption) {
		this.type = tabulaType;
		this.option = tabulaOption;
		this.tabularInfo = null;
	}
	
	public CreateTabulaActionBuilder(TabularInfo ti) {
		this.tabularInfo = ti;
	}

	public Action build(){
		TabulaAction action = new TabulaAction();
			if(this.tabularInfo == null)
				action.prepareToCreate(this.type,this.option);
			else
				action.prepareToCreate(this.tabularInfo);
			getAction().addAtomicAction(action);
			return getAction();
	}
}
