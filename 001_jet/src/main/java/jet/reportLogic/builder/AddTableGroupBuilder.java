/*
 * Builds a compound edit that inserts a group into a report table, and repeats the insertion on a
 * second table when getOriginalObject maps the passed table to a different object. The constructor
 * resolves that target table and fills a TableGroupParamsInfo up front. build then wraps each
 * insertion in its own TableAction and adds them to the action from getAction, the passed table's
 * insertion first.
 */
package jet.reportLogic.builder;

import jet.report.JetRptObject;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportLogic.objectInfo.TableGroupParamsInfo;
import jet.reportset.JetRptReport;

public class AddTableGroupBuilder extends EditingActionBuilder{

	private JetRptReport report;
	private JetRptNewTable table, targetTable;
	
	private JetRptObject refObject;
	private String byName,blName;
	
	private boolean blNameFlag = false;
	
	private int indentSize = -1 ;
	
	private TableGroupParamsInfo paramsInfo;
	
	public AddTableGroupBuilder(Object report, Object table, Object refGroupObject, String blName, String byName){
		this(report, table, refGroupObject, blName, byName, false);
	}
	
	public AddTableGroupBuilder(Object report, Object table, Object refGroupObject, String blName, String byName, boolean blNameFlag){
		this(report, table, refGroupObject, blName, byName, blNameFlag, -1);	
	}
	
	public AddTableGroupBuilder(Object report, Object table, Object refGroupObject, String blName, String byName, 
		boolean blNameFlag, int indentSize){
		this.report = (JetRptReport)report;
		this.table = (JetRptNewTable)table;
		targetTable = (JetRptNewTable)getOriginalObject((JetRptReport)report, this.table);
		
		refObject = (JetRptObject)refGroupObject;
		this.blName = blName;
		this.byName = byName;
		this.blNameFlag = blNameFlag;
		this.indentSize = indentSize;
		
		TableGroupParamsInfo info = new TableGroupParamsInfo((JetRptReport)report,(JetRptNewTable)table);
		info.setBlName(blName);
		info.setByName(byName);
		info.setDirection(98);
		info.setIndentSize(indentSize);
		info.setCreateGC(false);
		JetRptTableGroup refGroup = null;
		// The reference group is set only when refGroupObject is not the table itself, so passing
		// the table as the reference leaves the reference group null.
		if(refGroupObject != table)
			refGroup = (JetRptTableGroup)refGroupObject;
		info.setRefGroup(refGroup);
		info.setGcTitleName(byName);

		paramsInfo = info;
	}
		
	/**
	 * @see jet.reportLogic.builder.ActionBuilder#build()
	 */
	public Action build() {
		TableAction action = new TableAction();
		action.prepareToInsertGroup(table, paramsInfo);
		getAction().addAtomicAction(action);

		// This is a reference comparison, so a second insertion is queued only when
		// getOriginalObject returned a different object. Its info gets the reference object mapped
		// through getOriginalObject plus the same by and bl names, but not the direction, indent
		// size, GC flag or GC title set in the constructor.
		if(targetTable != table){
			
			TableGroupParamsInfo info = new TableGroupParamsInfo(report,targetTable);
			info.setRefGroup((JetRptTableGroup)getOriginalObject(report, refObject));
			info.setBlName(blName);
			info.setByName(byName);
			
			action = new TableAction();
			action.prepareToInsertGroup(targetTable,info);
			getAction().addAtomicAction(action);
		}
		
		return getAction();
	}

}
