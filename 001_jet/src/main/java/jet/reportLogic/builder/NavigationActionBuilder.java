/*
 * Turns a numeric navigation request into a single navigation action on the report. Codes 2 and 3
 * prepare forward and backward moves using the page index, 5 prepares a clear, and any other code
 * makes build throw.
 */
package jet.reportLogic.builder;

import jet.reportLogic.action.Action;
import jet.reportLogic.action.NavigationAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 *
 * <b>执行观察查询等相关操作时用该对象执行操作任务</b>
 *
 */
public class NavigationActionBuilder extends EditingActionBuilder {
	private JetRptReport report;
	private int actionType;
	private IReportViewCenter viewCenter;
	/**
	 * Stays 0 when the three-argument constructor is used, and is passed to every navigation step,
	 * including clear.
	 */
	private int index=0;

	public NavigationActionBuilder(Object report, int actionType, IReportViewCenter viewCenter) {
		this(report, actionType,0, viewCenter);
	}

	/**
	 *
	 * @param report:所要操作的报表对象
	 * @param actionType:所创建的action的类型
	 * @param index:目标页码，用于上一页，下一页
	 * @param viewCenter:报表视图中心
	 */
	public NavigationActionBuilder(Object report, int actionType,int index, IReportViewCenter viewCenter) {
		this.report = (JetRptReport) report;
		this.actionType = actionType;
		this.viewCenter = viewCenter;
		this.index=index;
	}

	@Override
	public Action build() throws ActionBuilderException {
		NavigationAction action;
		switch (actionType) {
			case 2: //达到下一页
				action = new NavigationAction();
				action.prepareToForward(report,index, viewCenter);
				break;
			case 3: //达到上一页
				action = new NavigationAction();
				action.prepareToBackward(report, index,viewCenter);
				break;
			case 5: //清空
				action = new NavigationAction();
				action.prepareToClear(report, index,viewCenter);
				break;
			default:
				throw new ActionBuilderException("Not supported action.");
		}
		// Reached only for a supported code, so the composite action receives exactly one step.
		getAction().addAtomicAction(action);
		return getAction();
	}
}
