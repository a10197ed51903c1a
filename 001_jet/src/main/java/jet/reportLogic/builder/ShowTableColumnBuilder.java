/*
 * Makes one table column visible by preparing a PropertyAction that sets the column's invisible
 * property to the string "false". The edit is repeated on the original table when
 * getOriginalObject resolved a separate instance at construction. Each step is appended to the
 * action from getAction(), which build returns.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;

/**
 * 显示表格列ActionBuilder
 * 
 */
public class ShowTableColumnBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//表格对象
	private JetRptNewTable table;

	//原始表格
	private JetRptNewTable originalTable;

	//列号
	private int columnIndex;

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表定义模型
	 * @param table
	 *            表格对象
	 * @param columnIndex
	 *            列号
	 */
	public ShowTableColumnBuilder(Object report, Object table, int columnIndex) {
		this.report = (JetRptReport) report;

		this.table = (JetRptNewTable) table;

		this.originalTable = (JetRptNewTable) this.getOriginalObject(
				this.report, this.table);

		this.columnIndex = columnIndex;
	}

	/**
	 * 构建Action
	 */
	public Action build() {
		PropertyAction action;

		action = new PropertyAction();
		// The column is looked up when build runs, not at construction, so it reflects the table's
		// columns at that moment.
		JetRptTableColumn clm = this.table
				.getTableColumn(this.columnIndex);

		// The property name comes from the column's own invisible property object, so the edit
		// targets whatever name that property carries.
		action.prepareToEditProperty(this.report, clm, clm.getInvisible()
				.getName(), "false", false);

		this.getAction().addAtomicAction(action);

		if (this.originalTable != this.table) {
			action = new PropertyAction();
			JetRptTableColumn originalClm = this.originalTable
					.getTableColumn(this.columnIndex);

			// The same index is used on the original table, so both tables must hold the wanted
			// column at the same position.
			action.prepareToEditProperty(this.report, originalClm, originalClm
					.getInvisible().getName(), "false", false);

			this.getAction().addAtomicAction(action);
		}

		return this.getAction();
	}
}
