/*
 * Makes several table columns visible in one action. build prepares a PropertyAction for each
 * index that sets the column's invisible property to "false". It does this first for every index
 * on the given table, then for every index on the original table if that is a separate instance.
 * Each step is appended to getAction(), which build returns.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;

/**
 * 批量显示表格列ActionBuilder
 * 
 */
public class ShowTableColumnsBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//基本表格
	private JetRptNewTable table;

	//原始表格
	private JetRptNewTable originalTable;

	//列号
	private int[] columnIndexes;

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param table
	 *            表格
	 * @param columnIndexes
	 *            列号
	 */
	public ShowTableColumnsBuilder(Object report, Object table,
			int[] columnIndexes) {
		this.report = (JetRptReport) report;

		this.table = (JetRptNewTable) table;

		this.originalTable = (JetRptNewTable) this.getOriginalObject(
				this.report, this.table);

		// The index array is kept by reference, not copied, so changes the caller makes before
		// build are used; an empty array adds no steps.
		this.columnIndexes = columnIndexes;
	}

	/**
	 * 构建Action
	 */
	public Action build() {
		PropertyAction action;

		for (int i = 0; i < this.columnIndexes.length; i++) {
			action = new PropertyAction();

			JetRptTableColumn clm = this.table
					.getTableColumn(this.columnIndexes[i]);

			action.prepareToEditProperty(this.report, clm, clm.getInvisible()
					.getName(), "false", false);

			this.getAction().addAtomicAction(action);
		}

		// All edits on the working table come before those on the original, so for indexes {1, 4}
		// the order is table 1, table 4, original 1, original 4.
		if (this.originalTable != this.table) {
			for (int i = 0; i < this.columnIndexes.length; i++) {
				action = new PropertyAction();

				JetRptTableColumn clm = this.originalTable
						.getTableColumn(this.columnIndexes[i]);

				action.prepareToEditProperty(this.report, clm, clm
						.getInvisible().getName(), "false", false);

				this.getAction().addAtomicAction(action);
			}
		}

		return this.getAction();
	}
}
