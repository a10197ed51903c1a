/*
 * Checks its inputs and builds a single filter-control action that removes the given filter
 * control from the report through the view center.
 */
package jet.reportLogic.builder;

import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class RemoveFilterCtrlActionBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptFilterControl filterControl;
	private IReportViewCenter viewCenter;
	
	public RemoveFilterCtrlActionBuilder(JetRptReport report, JetRptFilterControl filterControl, IReportViewCenter viewCenter) throws ActionBuilderException
	{
		// Rejects a null report, filter control or view center up front, and names all three
		// values in the message so the null one can be seen.
		if (report == null || filterControl == null || viewCenter == null)
			throw new ActionBuilderException("Wrong parameters(null object). report: " + report + "  filter control: " + filterControl
					+ "  viewCenter: " + viewCenter);
		
		this.report = report;
		this.filterControl = filterControl;
		this.viewCenter = viewCenter;
	}
	
	@Override
	public Action build()
	{
		FilterCtrlAction action=new FilterCtrlAction();
		action.prepareToRemoveFilterCtrl(report, filterControl, viewCenter);
		// The composite action ends up with exactly one step.
		getAction().addAtomicAction(action);
		return getAction();
	}
}
