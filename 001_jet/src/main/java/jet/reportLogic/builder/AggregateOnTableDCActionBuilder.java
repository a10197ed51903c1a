/*
 * Builds a compound edit that aggregates a data field on a report table by wrapping
 * prepareToAggragateOnDC in a TableAction. It adds a matching second action for the table that
 * getOriginalObject returns, when that is a different object.
 */
package jet.reportLogic.builder;

import jet.report.JetRptDBField;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class AggregateOnTableDCActionBuilder extends EditingActionBuilder{
	
	private JetRptReport report;
	private JetRptNewTable table, targetTable;
	
	private int aggregateType;
	private JetRptDBField dcField;
	
	public AggregateOnTableDCActionBuilder(Object report, Object table, int aggregateType, Object dcFieldObject){
		this.report = (JetRptReport)report;
		this.table = (JetRptNewTable)table;
		targetTable = (JetRptNewTable)getOriginalObject((JetRptReport)report, this.table);
		
		this.aggregateType = aggregateType;
		this.dcField = (JetRptDBField)dcFieldObject;
	}
		
	/**
	 * @see jet.reportLogic.builder.ActionBuilder#build()
	 */
	public Action build() {
		TableAction action = new TableAction();
		action.prepareToAggragateOnDC(table, aggregateType, dcField);
		getAction().addAtomicAction(action);

		// Reference inequality decides whether a second action is added; its field is passed
		// through getOriginalObject, so the second action gets the mapped field with the same
		// aggregate type.
		if(table != targetTable){
			action = new TableAction();
			action.prepareToAggragateOnDC(targetTable, aggregateType, (JetRptDBField)getOriginalObject(report, dcField));
			getAction().addAtomicAction(action);
		}
		
		return getAction();
	}
}
