/*
 * Builds a group-format edit for a table: a TableAction prepared with prepareToFormatGroup on the
 * given table, plus a second one on the table getOriginalObject returns when that is a different
 * object.
 */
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


	public Action build()
	{
		TableAction action= new TableAction();
		action.prepareToFormatGroup(table, info);
		getAction().addAtomicAction(action);
		Object originalTable=getOriginalObject(report,table);
		// Unlike FormatTableBuilder, no flag turns this mirroring off; the identity comparison
		// alone decides.
		if(originalTable!=table)
		{			
			TableAction originalAction= new TableAction();
			originalAction.prepareToFormatGroup(originalTable, info);
			getAction().addAtomicAction(originalAction);			
		}
		return getAction();		
	}	
}
