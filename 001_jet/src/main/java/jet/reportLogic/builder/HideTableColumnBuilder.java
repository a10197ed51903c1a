/*
 * Hides one table column by queuing a PropertyAction that sets the column's invisible property to
 * "true". It repeats the same edit on the matching column of the original table when one exists
 * and is distinct from the working table.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;

public class HideTableColumnBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int columnIndex;
	
	public HideTableColumnBuilder( Object report, Object table, int columnIndex)
	{
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		// The original table is looked up once, at construction, so build uses whatever
		// getOriginalObject returned at that time.
		this.originalTable=(JetRptNewTable)getOriginalObject(this.report,this.table);
		this.columnIndex=columnIndex;
	}
	
			  
	public Action build()
	{
		PropertyAction action;
		action=new PropertyAction();
		JetRptTableColumn column  = table.getTableColumn(columnIndex);
		action.prepareToEditProperty(report, column,column.getInvisible().getName(), 
			"true", false);
		getAction().addAtomicAction(action);

		if(originalTable!=null&&originalTable!=table)
		{
			PropertyAction originalAction=new PropertyAction();
			// The same index is used on both tables, so columnIndex must be valid in the original
			// table as well as the working one.
			JetRptTableColumn originalColumn  = originalTable.getTableColumn(columnIndex);
			originalAction.prepareToEditProperty(report, originalColumn,originalColumn.getInvisible().getName(), 
				"true", false);
			getAction().addAtomicAction(originalAction);
		}		
		
		return getAction();		
	}
}
