/*
 * Checks that a report and a section, table, crosstab or chart object are of exactly the supported
 * classes. It keeps them with a view center and a filter expression. On build it turns them into
 * one DataContainerFilterAction prepared as a browse filter. That action is appended to the action
 * from getAction(), which build returns, and a failure while preparing surfaces as
 * ActionBuilderException.
 */
package jet.reportLogic.builder;

import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptObject;
import jet.report.JetRptSectionObject;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * 设置浏览过滤条件Builder
 *  
 */
public class SetBrowserFilterActionBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//页
	private JetRptObject object;

	//浏览信息中心
	private IReportViewCenter viewCenter;

	//过滤条件
	private IExpression expression;

	/**
	 * 判断对象类型是否被支持
	 * 
	 * @param o
	 *            准备被判断类型的对象
	 * @return 是否支持
	 */
	private boolean isSupportedObject(Object o) {
		// Compares class names instead of using instanceof, so only these four exact classes pass
		// and a subclass of any of them is rejected.
		return (o.getClass().getName().equals(JetRptSectionObject.class.getName())
				|| o.getClass().getName().equals(JetRptNewTable.class.getName())
				|| o.getClass().getName().equals(JetRptCTCrossTab.class.getName()) ||
				//支持图表对象的设置
				o.getClass().getName().equals(JetRptChartPlatform.class.getName()));
	}

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param object
	 *            页
	 * @param viewCenter
	 *            浏览信息中心
	 * @param expression
	 *            过滤条件
	 * @exception ActionBuilderException
	 *                构造器异常
	 */
	public SetBrowserFilterActionBuilder(Object report, Object object,
			IReportViewCenter viewCenter, IExpression expression)
			throws ActionBuilderException {
		// 参数类型判断
		if (!report.getClass().getName().equals(
				JetRptReport.class.getName())
				|| !isSupportedObject(object)) {
			// A type mismatch is reported as an ActionBuilderException wrapping a new
			// ClassCastException; a null report or object fails earlier with NullPointerException
			// from getClass().
			ClassCastException ex = new ClassCastException();
			throw new ActionBuilderException(ex);
		}
		this.report = (JetRptReport) report;
		this.object = (JetRptObject) object;
		this.viewCenter = viewCenter;
		this.expression = expression;
	}

	/**
	 * 构建Action
	 * 
	 * @return 记录数据项包过滤设置的Action
	 * @exception ActionBuilderException
	 *                构造器异常
	 */
	public Action build() throws ActionBuilderException {
		//构建记录包设置过滤Action
		DataContainerFilterAction realAction = new DataContainerFilterAction();
		try {
			realAction.prepareToSetBrowserFilter(object, viewCenter, expression);
		} catch (ActionException ex) {
			throw new ActionBuilderException(ex);
		}

		// The prepared step is added only after preparation succeeded, so a failed prepare leaves
		// the action from getAction() without a new step from this call.
		this.getAction().addAtomicAction(realAction);

		return this.getAction();
	}
}
