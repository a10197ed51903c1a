/*
 * Builds an action that moves a set of table columns to a target position, applying the same move
 * to the table shown and, when it differs, to that table's original object.
 */
package jet.reportLogic.builder;

import java.util.Arrays;

import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

/**
 * 移动表格列的操作
 *
 */
public class MoveTableColumnsBuilder extends EditingActionBuilder {
	private JetRptReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private int[] columns; //所要移动列的集合
	private int target; //目标列位置
	private int sort; //列表示（头行，头列，主栏或者主行）

	public MoveTableColumnsBuilder(Object report, Object table, int[] columns, int target, int sort) {
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
		this.columns = columns;
		// Sorts the caller's array in place, since the field holds the same reference.
		Arrays.sort(this.columns); //对数组排序
		this.target = target;
		this.sort = sort;
	}

	@Override
	public Action build() {
		addMoveAction(table);
		// Identity comparison: when getOriginalObject returned the same table, the move is added
		// only once.
		if (originalTable != table)
			addMoveAction(originalTable);
		return getAction();
	}

	private void addMoveAction(JetRptNewTable table) {
		TableAction action = new TableAction();
		action.prepareToMoveColumns(table, columns, target, sort);
		getAction().addAtomicAction(action);
	}
}
