/*
 * Builds an editing action that turns a table group column back into a detail column. The
 * constructor looks up the table's original-model instance. build adds one TableAction for the
 * given table. If the looked-up instance differs by reference, build adds another for that
 * instance, using the group column's original counterpart.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class ConvertTableGroupColumnToDetailColumnBuilder extends
		EditingActionBuilder {

	private JetRptTableGroupColumn groupColumn;
	private JetRptReport	report;
	private JetRptNewTable table;//the instance in drill down model
	private JetRptNewTable targetTable;//the instance in original model
	private boolean convertToDetail = false;
	public ConvertTableGroupColumnToDetailColumnBuilder(Object report2,
			Object table2, JetRptTableGroupColumn groupColumn2) {
		this(report2, table2, groupColumn2, false);
	}
	
	public ConvertTableGroupColumnToDetailColumnBuilder(Object report2,
			Object table2, JetRptTableGroupColumn groupColumn2, boolean snap) {
		this.report = (JetRptReport)report2;
		this.table = (JetRptNewTable)table2;
		this.groupColumn = groupColumn2;
		this.targetTable = (JetRptNewTable)super.getOriginalObject(this.report,this.table);	
		// The snap argument is stored as convertToDetail and passed unchanged to both
		// prepareToConvertGCToDC calls.
		this.convertToDetail = snap;	
	}

	public Action build() {
		TableAction ta = new TableAction();
		ta.prepareToConvertGCToDC(table, groupColumn, this.convertToDetail);
		getAction().addAtomicAction(ta);
		// When both references are the same table, only a single action is added, so the
		// conversion is not applied twice to one table.
		if(targetTable != table){
			TableAction originalAction = new TableAction();
			originalAction.prepareToConvertGCToDC(targetTable, (JetRptTableGroupColumn)super.getOriginalObject(report, this.groupColumn), this.convertToDetail);
			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}

}
