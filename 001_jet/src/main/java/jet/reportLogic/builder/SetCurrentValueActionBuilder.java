/*
 * Wraps a list of current values for a report element and a view center into one
 * SetCurrentValueAction. build prepares that action and appends it to the action from getAction(),
 * which it returns.
 */
package jet.reportLogic.builder;

import java.util.List;

import jet.report.JetRptObject;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.SetCurrentValueAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * 设置当前参数、分组等过滤\排序条件Builder
 * 
 */
public class SetCurrentValueActionBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//页
	private JetRptObject object;

	//值
	private List values;

	//浏览信息中心
	private IReportViewCenter viewCenter;

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param object
	 *            元素
	 * @param values
	 *            当前值列表
	 * @param viewCenter
	 *            浏览信息中心
	 */
	public SetCurrentValueActionBuilder(Object report, Object object,
			List values, IReportViewCenter viewCenter) {
		// These casts throw ClassCastException for a report or object of another type, while null
		// passes through; the values list is stored by reference as given.
		this.report = (JetRptReport) report;
		this.object = (JetRptObject) object;
		this.values = values;
		this.viewCenter = viewCenter;
	}

	/**
	 * 构建Action
	 * 
	 * @return 设置当前参数、分组等过滤\排序条件的Action
	 */
	public Action build() {
		//设置当前值
		SetCurrentValueAction realAction = new SetCurrentValueAction();
		realAction.prepareToSetCurrentValue(this.object, this.values,
				this.viewCenter);
		this.getAction().addAtomicAction(realAction);

		return this.getAction();
	}
}
