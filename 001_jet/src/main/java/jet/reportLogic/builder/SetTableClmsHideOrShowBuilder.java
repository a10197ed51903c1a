/*
 * Builds one PropertyAction per listed table column to set that column's invisible property to the
 * matching value. The same edits are repeated on the original table when it is a separate
 * instance. The constructor aligns the three input arrays so build can index them together by
 * position.
 */
package jet.reportLogic.builder;

import com.mirevo.util.JRLog;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableColumn;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.PropertyAction;
import jet.reportset.JetRptReport;

/**
 * 批量隐藏和显示表格列ActionBuilder
 * 
 */
public class SetTableClmsHideOrShowBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//基本表格
	private JetRptNewTable table;

	//原始表格
	private JetRptNewTable originalTable;

	//表格列号
	private int[] columns;

	//值
	private Object[] values;

	//每列对应的标记
	private boolean[] invisible;

	/*
	 * 构造器
	 */
	public SetTableClmsHideOrShowBuilder(Object report, Object table,
			int[] columns, Object[] values, boolean[] invisible) {
		// Reading the lengths makes a null columns, values or invisible array throw
		// NullPointerException here, before any field is set.
		JRLog
				.trace(
						6,
						"SetTableClmsHideOrShowBuilder column: "
								+ columns.length + " ; " + columns
								+ "  values:  " + values.length + " ; "
								+ "  changeByMarks:  " + invisible.length);

		this.report = (JetRptReport) report;

		this.table = (JetRptNewTable) table;

		this.originalTable = (JetRptNewTable) this.getOriginalObject(
				this.report, this.table);

		// Columns beyond the number of values are dropped: 5 columns with 3 values keep the first
		// 3. If values is longer, nothing is cut and build ignores the extra values.
		if (values.length < columns.length) {
			int[] tmpColumns = columns;
			columns = new int[values.length];
			System.arraycopy(tmpColumns, 0, columns, 0, values.length);
		}

		// A short flag array is extended with false up to values.length: flags [true] with 3
		// values become [true, false, false]. The padded array is new, so the caller's array is
		// left unchanged.
		if (invisible.length < values.length) {
			boolean[] tmpChangeByMarks = invisible;
			invisible = new boolean[values.length];
			System.arraycopy(tmpChangeByMarks, 0, invisible, 0,
					tmpChangeByMarks.length);

			for (int i = tmpChangeByMarks.length; i < values.length; i++) {
				invisible[i] = false;
			}
		}
		this.columns = columns;

		this.values = values;

		this.invisible = invisible;
	}

	/**
	 * 构建Action
	 */
	public Action build() {
		PropertyAction action;

		// After construction columns.length never exceeds values.length, and invisible is at least
		// values.length long, so values[i] and invisible[i] stay in range.
		for (int i = 0; i < this.columns.length; i++) {
			action = new PropertyAction();

			JetRptTableColumn clm = this.table
					.getTableColumn(this.columns[i]);

			action.prepareToEditProperty(this.report, clm, clm.getInvisible()
					.getName(), this.values[i], this.invisible[i]);

			this.getAction().addAtomicAction(action);
		}

		if (this.originalTable != this.table) {
			for (int i = 0; i < this.columns.length; i++) {
				action = new PropertyAction();

				JetRptTableColumn clm = this.originalTable
						.getTableColumn(this.columns[i]);

				action.prepareToEditProperty(this.report, clm, clm
						.getInvisible().getName(), this.values[i],
						this.invisible[i]);

				this.getAction().addAtomicAction(action);
			}
		}

		return this.getAction();
	}
}
