/*
 * Builds an action that turns the given group headers of a table vertical. The constructor casts
 * its Object arguments, which throws ClassCastException for other types, and resolves the original
 * table through the inherited getOriginalObject. build() changes the given table first, then, when
 * the original is a separate object, changes it as well.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroupHeader;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class ChangeTableGroupHeaderToVerticalBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptNewTable table = null;
	private JetRptNewTable originalTable = null;
	private JetRptTableGroupHeader[] groupHeaders = null;

	public ChangeTableGroupHeaderToVerticalBuilder(Object report, Object table, JetRptTableGroupHeader[] groupHeaders){
		this.report = (JetRptReport)report;
		this.table = (JetRptNewTable)table;
		originalTable = (JetRptNewTable)getOriginalObject(this.report, this.table);
		this.groupHeaders = groupHeaders;
	}

	public Action build() {
		TableAction addAction = new TableAction();
		addAction.prepareToChangeTableGHToVertical(table, groupHeaders);
		getAction().addAtomicAction(addAction);
		// The headers are looked up by instance name in the original table, because the array
		// passed in belongs to the given table. Position i in the new array matches position i in
		// groupHeaders.
		if(originalTable != table){
			TableAction originalAction = new TableAction();
			JetRptTableGroupHeader[] newHeaders = new JetRptTableGroupHeader[groupHeaders.length];
			for(int i = 0; i < newHeaders.length; i++){
				newHeaders[i] = (JetRptTableGroupHeader)originalTable.nameToObject(groupHeaders[i].getInstName());
			}
			originalAction.prepareToChangeTableGHToVertical(originalTable, newHeaders);
			getAction().addAtomicAction(originalAction);
		}
		return getAction();
	}
}
