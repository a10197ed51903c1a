package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptReport;

public class FormatTableBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptNewTable table;
	private TableInfo info;
	private boolean keepOriginal=true;	
	
	public FormatTableBuilder( Object report, Object table, TableInfo info)
	{
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		this.info=info;		
	}
	
	public FormatTableBuilder( Object report, Object table, TableInfo info,boolean keepOriginal)
	{
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		this.info=info;
		this.keepOriginal=keepOriginal;		
	}	
	
			  
	/**
	 * Queues the format on the given table and, when keepOriginal is set, repeats it on the table
	 * that getOriginalObject returns, so both copies carry the same TableInfo.
	 */
	public Action build()
	{
		TableAction action= new TableAction();
		action.prepareToFormat(table, info);
		getAction().addAtomicAction(action);	
		
		Object originalTable=getOriginalObject(report,table);
		// This is a reference comparison. When the table is its own original, a second action
		// would format the same object twice.
		if(keepOriginal && originalTable!=table)
		{
			TableAction originalAction= new TableAction();
			originalAction.prepareToFormat(originalTable, info);
			getAction().addAtomicAction(originalAction);	
		}
		return getAction();		
	}
}
