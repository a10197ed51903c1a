/*
 * Builds an action that sets the width of the cell at an index in a tabular component. The
 * four-argument constructor delegates with flag false, unlike the height builder, which passes
 * true. build() changes the given table and then, when getOriginalObject returned a different
 * object, repeats the same index, width and flag on that original.
 */
package jet.reportLogic.builder;

import jet.report.tabular.JetRptTabular;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TabulaAction;
import jet.reportset.JetRptReport;

public class ChangeTabulaCellWidthBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptTabular table = null;
	private JetRptTabular originalTable = null;
	private int index = 0;
	private int width = 12;
	private boolean flag = false;

	public ChangeTabulaCellWidthBuilder(Object report, Object table, int index, int width){
		this(report, table, index, width, false);
	}
	
	public ChangeTabulaCellWidthBuilder(Object report, Object table, int index, int width, boolean flag){
		this.report = (JetRptReport)report;
		this.table = (JetRptTabular)table;
		originalTable = (JetRptTabular)getOriginalObject(this.report, this.table);
		this.index = index;
		this.width = width;
		this.flag = flag;
	}
	
	public Action build() {
		TabulaAction addAction = new TabulaAction();
		addAction.prepareToChangeCellWidth(table, index, width, flag);

		getAction().addAtomicAction(addAction);
		
		// When the table is its own original, only one action is appended.
		if(originalTable != table){
			TabulaAction originalAction = new TabulaAction();
			originalAction.prepareToChangeCellWidth(originalTable, index, width, flag);

			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}

}
