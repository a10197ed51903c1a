/*
 * Builds an editing action that turns a table detail column into a group column. The constructor
 * uses getOriginalObject to find the table's counterpart in the original model. build then queues
 * a TableAction for the given table. When that counterpart is a different instance, build queues a
 * second TableAction for the counterpart and its matching column, so both models get the same
 * conversion.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableDetailColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class ConvertTableDetailColumnToGroupColumnBuilder extends
		EditingActionBuilder {

	private JetRptTableDetailColumn detailColumn;
	private int convertType;
	private JetRptReport report;
	private JetRptNewTable table;//the instance in drill down model
	private JetRptNewTable targetTable;//the instance in original model
	private boolean flag = false;
	public ConvertTableDetailColumnToGroupColumnBuilder(Object report2,
			Object table2, JetRptTableDetailColumn detailColumn2, int convertType2) {
		this(report2, table2, detailColumn2, convertType2, false);
	}
	
	public ConvertTableDetailColumnToGroupColumnBuilder(Object report2,
			Object table2, JetRptTableDetailColumn detailColumn2, int convertType2, boolean flag) {
		this.report = (JetRptReport)report2;
		this.table = (JetRptNewTable)table2;
		this.detailColumn = detailColumn2;
		this.convertType = convertType2;
		// The lookup runs once, in the constructor. build compares the table against this stored
		// reference.
		this.targetTable = (JetRptNewTable)super.getOriginalObject(this.report,this.table);
		this.flag = flag;
	}

	public Action build() {
		TableAction ta = new TableAction();
		ta.prepareToConvertDCToGC(table, this.detailColumn, this.convertType, this.flag);
		getAction().addAtomicAction(ta);
		// This is a reference comparison. When the given table already is the original-model
		// instance, only one atomic action is added, so the same column is not converted twice.
		if(this.targetTable != table){
			TableAction originalAction = new TableAction();
			originalAction.prepareToConvertDCToGC(targetTable, (JetRptTableDetailColumn)super.getOriginalObject(this.report, this.detailColumn), this.convertType, this.flag);
			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}


}
