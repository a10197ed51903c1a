package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptReport;

/**
 * 组格式。 
 */
public class FormatTableGroupBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptNewTable table;
	private TableInfo info;	
	
	public FormatTableGroupBuilder( Object report, Object table, TableInfo info)
	{
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		this.info=info;
	}


	/**
	 * Formats the group on the given table first. It then does the same on the original returned
	 * by getOriginalObject, if that is a different instance.
	 */
	public Action build()
	{
		TableAction action1= new TableAction();
		action1.prepareToFormatGroup(table, info);
		getAction().addAtomicAction(action1);
		Object originalTable=getOriginalObject(report,table);
		// The identity check keeps the group format from being queued twice on one table.
		if(originalTable!=table)
		{			
			TableAction action2= new TableAction();
			action2.prepareToFormatGroup(originalTable, info);
			getAction().addAtomicAction(action2);			
		}
		return getAction();		
	}	
}
