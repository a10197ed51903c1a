/*
 * Works like GoDownActionBuilder, except that its single GoToAction is prepared with
 * prepareToGoUp. The seven constructor inputs pass through unchanged, and build adds nothing else
 * to getAction.
 */
package jet.reportLogic.builder;

import jet.connect.DbValue;
import jet.report.JetRptDataContainer;
import jet.report.JetRptGroupPanel;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.GoToAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
import jet.rptservice.engine.infocenter.GoToInfoCenter;

public class GoUpActionBuilder extends EditingActionBuilder
{
	private JetRptReport report;
	private JetRptDataContainer dataContainer;
	private JetRptGroupPanel groupPanel;
	private IReportViewCenter viewCenter;
	private GoToInfoCenter center;
	private int[] indexes;
	private DbValue[] values;
	
	/**
	 * Only the casts are checked here. Null arrays or centers are accepted and reach prepareToGoUp
	 * only when build runs.
	 */
	public GoUpActionBuilder( Object report, Object dataContainer, Object groupPanel, IReportViewCenter viewCenter, 
								GoToInfoCenter center, int[] indexes, DbValue[] values)
	{
		this.report = (JetRptReport) report;
		this.dataContainer = (JetRptDataContainer) dataContainer;
		this.groupPanel = (JetRptGroupPanel) groupPanel;
		this.viewCenter = viewCenter;
		this.center = center;
		this.indexes = indexes;
		this.values = values;
	}
	
	public Action build()
	{		
		GoToAction action=new GoToAction();
		action.prepareToGoUp(report, dataContainer, groupPanel, viewCenter, center, indexes, values);
		getAction().addAtomicAction(action);
				
		return getAction();
	}	
}
