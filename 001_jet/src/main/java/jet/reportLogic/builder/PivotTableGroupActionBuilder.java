/*
 * Builds a table action that either pivots a group against a target group or moves it to a given
 * index, depending on which constructor was used. Each operation is applied to the table objects
 * passed in, then repeated on their original objects from getOriginalObject when those differ.
 */
package jet.reportLogic.builder;

import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.TableAction;
import jet.reportset.JetRptReport;

public class PivotTableGroupActionBuilder extends PivotingActionBuilder {

	private JetRptReport report;
	private JetRptNewTable table;
	private JetRptNewTable originalTable;
	private JetRptTableGroup group;
	private JetRptTableGroup originalGroup;
	private JetRptTableGroup targetGroup;
	private JetRptTableGroup originalTarget;
	private int moveIndex;
	/**
	 * 0 selects pivoting and 1 selects moving; each constructor sets one of these, so build's
	 * switch covers every value they produce.
	 */
	private int mode = 0;

	public PivotTableGroupActionBuilder(Object report, Object table, Object group, Object targetGroup, int moveIndex) {
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
		this.group = (JetRptTableGroup) group;
		this.targetGroup = (JetRptTableGroup) targetGroup;
		originalGroup = (JetRptTableGroup) getOriginalObject(this.report, this.group);
		originalTarget = (JetRptTableGroup) getOriginalObject(this.report, this.targetGroup);
		this.moveIndex = moveIndex;
		mode = 1;
	}

	public PivotTableGroupActionBuilder(Object report, Object table, Object group, Object targetGroup) {
		this.report = (JetRptReport) report;
		this.table = (JetRptNewTable) table;
		originalTable = (JetRptNewTable) getOriginalObject(this.report, this.table);
		this.group = (JetRptTableGroup) group;
		this.targetGroup = (JetRptTableGroup) targetGroup;
		originalGroup = (JetRptTableGroup) getOriginalObject(this.report, this.group);
		originalTarget = (JetRptTableGroup) getOriginalObject(this.report, this.targetGroup);
		mode = 0;
	}

	@Override
	public Action build() {
		// One action is created up front for the first step; a fresh one is created for the
		// mirrored step.
		TableAction action = new TableAction();
		switch (mode) {
			case 0:
				action.prepareToPivotGroup(table, group, targetGroup);
				getAction().addAtomicAction(action);
				// The mirrored step is added only when both the group and the target differ from
				// their originals; the tables themselves are not compared.
				if (group != originalGroup && targetGroup != originalTarget) {
					action = new TableAction();
					action.prepareToPivotGroup(originalTable, originalGroup, originalTarget);
					getAction().addAtomicAction(action);
				}
				break;
			case 1:
				// moveIndex is passed unchanged to both the shown move and the original move.
				action.prepareToMoveGroup(table, group, targetGroup, moveIndex);
				getAction().addAtomicAction(action);
				if (group != originalGroup && targetGroup != originalTarget) {
					action = new TableAction();
					action.prepareToMoveGroup(originalTable, originalGroup, originalTarget, moveIndex);
					getAction().addAtomicAction(action);
				}
				break;
		}
		return getAction();
	}
}
