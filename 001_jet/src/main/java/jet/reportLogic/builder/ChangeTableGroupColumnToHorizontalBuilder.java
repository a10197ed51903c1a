/*
 * Builds an action that turns the given group columns of a table horizontal. The constructor casts
 * its Object arguments, which throws ClassCastException for other types, and asks the inherited
 * getOriginalObject for the table's original. When that original is a different object, build()
 * appends a second change against it, so both copies stay in step.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class ChangeTableGroupColumnToHorizontalBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptNewTable table = null;
	private JetRptNewTable originalTable = null;
	private JetRptTableGroupColumn[] groupColumns = null;
	
	public ChangeTableGroupColumnToHorizontalBuilder(Object report, Object table, JetRptTableGroupColumn[] groupColumns){
		this.report = (JetRptReport)report;
		this.table = (JetRptNewTable)table;
		originalTable = (JetRptNewTable)getOriginalObject(this.report, this.table);
		this.groupColumns = groupColumns;
	}

	public Action build() {
		TableAction addAction = new TableAction();
		addAction.prepareToChangeTableGCToHorizontal(table, groupColumns);
		getAction().addAtomicAction(addAction);
		// The original table holds its own group-column objects, so each one is found there by the
		// instance name of the matching column in the given array, keeping the same order.
		if(originalTable != table){
			TableAction originalAction = new TableAction();
			JetRptTableGroupColumn[] newCols = new JetRptTableGroupColumn[groupColumns.length];
			for(int i = 0; i < newCols.length; i++){
				newCols[i] = (JetRptTableGroupColumn)originalTable.nameToObject(groupColumns[i].getInstName());
			}
			originalAction.prepareToChangeTableGCToHorizontal(originalTable, newCols);
			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}

}
