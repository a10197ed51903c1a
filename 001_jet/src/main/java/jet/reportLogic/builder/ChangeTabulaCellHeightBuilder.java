/*
 * Builds an action that sets the height of the cell at an index in a tabular component. The
 * four-argument constructor delegates with flag true; the field defaults of 12 and true are
 * replaced by whatever either constructor receives. build() applies the same index, height and
 * flag to the given table and, when getOriginalObject returned a different object, to that
 * original too.
 */
package jet.reportLogic.builder;

import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.reportset.JetRptReport;

public class ChangeTabulaCellHeightBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptTabular table = null;
	private JetRptTabular originalTable = null;
	private int index = 0;
	private int height = 12;
	private boolean flag = true;

	public ChangeTabulaCellHeightBuilder(Object report, Object table, int index, int height){
		this(report, table, index, height, true);
	}
	
	public ChangeTabulaCellHeightBuilder(Object report, Object table, int index, int height, boolean flag){
		this.report = (JetRptReport)report;
		this.table = (JetRptTabular)table;
		originalTable = (JetRptTabular)getOriginalObject(this.report, this.table);
		this.index = index;
		this.height = height;
		this.flag = flag;
	}
	
	public Action build() {
		TabulaAction addAction = new TabulaAction();
		addAction.prepareToChangeCellHeight(table, index, height, flag);
		
		getAction().addAtomicAction(addAction);
		
		// The comparison is by reference, so the second action is added only when the original is
		// a distinct object.
		if(originalTable != table){
			TabulaAction originalAction = new TabulaAction();
			originalAction.prepareToChangeCellHeight(originalTable, index, height, flag);
			
			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}

}
