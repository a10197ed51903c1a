/*
 * Hides several table columns at once: each entry in columnIndexes yields a PropertyAction that
 * sets that column's invisible property to "true". The edits go first to the working table and
 * then, if a distinct original table exists, to the original.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;

public class HideTableColumnsBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] columnIndexes;
	
	public HideTableColumnsBuilder( Object report, Object table, int[] columnIndexes)
	{
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		this.originalTable=(JetRptNewTable)getOriginalObject(this.report,this.table);
		this.columnIndexes=columnIndexes;
	}
	
			  
	/**
	 * Every working-table edit is queued before any original-table edit. An empty index array
	 * makes build add no atomic actions.
	 */
	public Action build()
	{
		PropertyAction action;
		for(int i=0;i<columnIndexes.length;i++)
		{
			action=new PropertyAction();
			JetRptTableColumn column  = table.getTableColumn(columnIndexes[i]);
			action.prepareToEditProperty(report, column,column.getInvisible().getName(), 
				"true", false);
			getAction().addAtomicAction(action);
		}

		if(originalTable!=null&&originalTable!=table)
		{
			for(int i=0;i<columnIndexes.length;i++)
			{
				PropertyAction originalAction=new PropertyAction();
				// Indexes are reused unchanged, so each one must also exist in the original table.
				JetRptTableColumn originalColumn  = originalTable.getTableColumn(columnIndexes[i]);
				originalAction.prepareToEditProperty(report, originalColumn,originalColumn.getInvisible().getName(), 
					"true", false);	
				getAction().addAtomicAction(originalAction);
			}
		}
		
		return getAction();		
	}
}
