/*
 * Builds a one-step action on a filter control that either clears its current selection or clears
 * the history of its selected values. The choice rests on clearHistory: it is false for the
 * three-argument constructor and comes from the caller in the four-argument one. Both constructors
 * throw ActionBuilderException when the report, the control or the view center is null. build()
 * appends exactly one FilterCtrlAction to the inherited getAction() and returns it.
 */
package jet.reportLogic.builder;

import jet.report.JetRptFilterControl;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.FilterCtrlAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class ClearFilterCtrlSelectionActionBuilder extends EditingActionBuilder{
	private JetRptReport report = null;
	private JetRptFilterControl filterControl = null;
	private IReportViewCenter viewCenter = null;
	private boolean clearHistory = false;
	
	public ClearFilterCtrlSelectionActionBuilder(JetRptReport report, 
													JetRptFilterControl filterControl,
													IReportViewCenter viewCenter) throws ActionBuilderException{

		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		this.report = report;
		this.filterControl = filterControl;
		this.viewCenter = viewCenter;
	}
	
	public ClearFilterCtrlSelectionActionBuilder(JetRptReport report, 
			JetRptFilterControl filterControl,
			boolean clearHistory,
			IReportViewCenter viewCenter) throws ActionBuilderException{
		
		if(report == null || filterControl == null || viewCenter == null){
			throw new ActionBuilderException("Wrong parameters(null object). report: " + 
					report + "  filter control: " + filterControl + "  viewCenter: " + viewCenter);
		}
		this.report = report;
		this.filterControl = filterControl;
		this.viewCenter = viewCenter;
		this.clearHistory = clearHistory;
	}
	
	public Action build() {
		Object value = null;
		
		// Without clearHistory, only the current selection is cleared and the method returns
		// early, so the history branch below never runs for that case.
		if(!clearHistory){
			FilterCtrlAction action = new FilterCtrlAction();
			action.prepareToClearSelection(report, filterControl, viewCenter);
			
			getAction().addAtomicAction(action);
			
			return getAction();
		}
				
		//清除窗帘选择值的历史记录
		FilterCtrlAction action = new FilterCtrlAction();
		action.prepareToClearFilterCtrlValueHistory(report, filterControl, viewCenter);
		
		getAction().addAtomicAction(action);
		
		return getAction();
	}

}
