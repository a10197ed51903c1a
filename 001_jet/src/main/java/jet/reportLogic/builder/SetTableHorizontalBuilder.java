/*
 * Records switching a table between horizontal and non-horizontal layout as TableAction steps. One
 * step is for the given table, and one more is for the original table when getOriginalObject
 * resolved a different instance at construction. Both are appended to the action from getAction().
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

/**
 * 设置表格水平或非水平ActionBuilder
 * 
 */
public class SetTableHorizontalBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//表格
	private JetRptNewTable table;

	//原始表格
	private JetRptNewTable originalTable;

	//是否是水平
	private boolean horizontal;

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param table
	 *            表格
	 * @param horizontal
	 *            是否水平
	 */
	public SetTableHorizontalBuilder(Object report, Object table,
			boolean horizontal) {
		this.report = (JetRptReport) report;

		this.table = (JetRptNewTable) table;

		this.originalTable = (JetRptNewTable) this.getOriginalObject(
				this.report, this.table);

		this.horizontal = horizontal;
	}

	/**
	 * 构造Action
	 */
	public Action build() {
		TableAction action;

		action = new TableAction();

		action.prepareToSetHorizontal(this.table, this.horizontal);

		this.getAction().addAtomicAction(action);

		// Identity comparison: when both references are the same table, only a single step is
		// added.
		if (this.originalTable != this.table) {
			action = new TableAction();
			action.prepareToSetHorizontal(this.originalTable, this.horizontal);

			this.getAction().addAtomicAction(action);
		}

		return this.getAction();
	}
}
