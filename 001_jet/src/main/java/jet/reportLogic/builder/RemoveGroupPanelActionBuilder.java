/*
 * Builds a removal action for a group panel, repeating the removal on the panel's original object
 * when getOriginalObject returns a different one.
 */
package jet.reportLogic.builder;

import jet.report.JetRptGroupPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GroupPanelAction;
import jet.reportset.JetRptReport;

public class RemoveGroupPanelActionBuilder extends RemovingActionBuilder {
	private JetRptReport report;
	private JetRptGroupPanel panel;
	private JetRptGroupPanel originalPanel;
	private boolean recursive;
	/**
	 * Defaults to -1 through the three-argument constructor, and is passed as given, along with
	 * recursive, to each removal step.
	 */
	private int mode = -1;

	public RemoveGroupPanelActionBuilder(Object report, Object panel, boolean recursive) {
		this(report, panel, recursive, -1);
	}

	public RemoveGroupPanelActionBuilder(Object report, Object panel, boolean recursive, int mode) {
		this.report = (JetRptReport) report;
		this.panel = (JetRptGroupPanel) panel;
		originalPanel = (JetRptGroupPanel) getOriginalObject(this.report, this.panel);
		this.recursive = recursive;
		this.mode = mode;
	}

	@Override
	public Action build() {
		GroupPanelAction action = new GroupPanelAction();
		action.prepareToRemove(panel, recursive, mode);
		getAction().addAtomicAction(action);
		// Identity check: a panel that is its own original is removed only once.
		if (originalPanel != panel) {
			action = new GroupPanelAction();
			action.prepareToRemove(originalPanel, recursive, mode);
			getAction().addAtomicAction(action);
		}
		return getAction();
	}
}
