/*
 * Builds a browse-sort change for a report element as one DataContainerFilterAction. One
 * constructor accepts a section, table, crosstab or chart object together with a
 * JetRptSortContainer. The other two accept group panels and carry parallel vectors of sort-item
 * names and order strings. The useNames flag records which form was given, and build picks the
 * matching prepareToSetBrowserSort overload, appends the prepared action to getAction() and
 * returns it.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.dataengine.groupengine.GroupConstant;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptGroupPanel;
import jet.report.JetRptObject;
import jet.report.JetRptParallelGroupPanel;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSortContainer;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableGroup;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * 设置浏览排序Builder
 * 
 */
public class SetBrowserSortActionBuilder extends EditingActionBuilder {
	//报表对象
	private JetRptReport report;

	//页
	private JetRptObject object;

	//浏览信息中心
	private IReportViewCenter viewCenter;

	//容器
	private JetRptSortContainer sortContainer;

	/**
	 * 参加排序的排序项名字
	 */
	private Vector names;

	/**
	 * 参加排序的排序项的排序方式
	 */
	private Vector orders;

	/**
	 * 是否按名字和排序方式排序
	 */
	private boolean useNames;

	/**
	 * 判断对象类型是否被支持
	 * 
	 * @param o
	 *            准备被判断类型的对象
	 * @return 是否支持
	 */
	private boolean isSupportedObject(Object o) {
		// Exact class-name comparison, so subclasses of these four types are not accepted.
		return (o.getClass().getName().equals(JetRptSectionObject.class.getName())
				|| o.getClass().getName().equals(JetRptNewTable.class.getName())
				|| o.getClass().getName().equals(JetRptCTCrossTab.class.getName()) ||
				//支持图表的设置
				o.getClass().getName().equals(JetRptChartPlatform.class.getName()));
	}

	/**
	 * Container form: names and orders stay null and useNames is false, so build passes
	 * sortContainer instead of the vectors.
	 */
	public SetBrowserSortActionBuilder(Object report, Object object, IReportViewCenter viewCenter, JetRptSortContainer sortContainer) throws ActionBuilderException {
		// 参数类型判断
		if (!report.getClass().getName().equals(
				JetRptReport.class.getName())
				|| !isSupportedObject(object)) {
			ClassCastException ex = new ClassCastException();
			throw new ActionBuilderException(ex);
		}
		this.report = (JetRptReport) report;
		this.object = (JetRptObject) object;
		this.viewCenter = viewCenter;
		this.sortContainer = sortContainer;
		useNames = false;
	}

	/**
	 * Single-item form for group panels: GroupConstant.getStringForOrder turns the order code into
	 * the string stored in orders, so names[0] pairs with orders[0]. When name is null both
	 * vectors stay empty, so build receives empty lists rather than null.
	 */
	public SetBrowserSortActionBuilder(Object report, Object object, IReportViewCenter viewCenter, String name, int order) throws ActionBuilderException {
		// 参数类型判断
		if (!report.getClass().getName().equals(
				JetRptReport.class.getName())
				|| !(object.getClass().getName().equals(
						JetRptGroupPanel.class.getName())
						|| object.getClass().getName().equals(
								JetRptParallelGroupPanel.class.getName()) || object
						.getClass().getName().equals(
								JetRptTableGroup.class.getName()))) {
			ClassCastException ex = new ClassCastException();
			throw new ActionBuilderException(ex);
		}
		this.report = (JetRptReport) report;
		this.object = (JetRptGroupPanel) object;
		this.viewCenter = viewCenter;
		names = new Vector();
		if (name != null) {
			names.add(name);
		}
		orders = new Vector();
		if (name != null) {
			orders.add(GroupConstant
					.getStringForOrder(order));
		}
		useNames = true;
	}

	/**
	 * Multi-item form: the caller's vectors are stored by reference, not copied, so names and
	 * orders must line up position by position, and changes made to them before build are seen by
	 * build.
	 */
	public SetBrowserSortActionBuilder(Object report, Object object, IReportViewCenter viewCenter, Vector names, Vector orders) throws ActionBuilderException {
		// 参数类型判断
		if (!report.getClass().getName().equals(
				JetRptReport.class.getName())
				|| !(object.getClass().getName().equals(
						JetRptGroupPanel.class.getName())
						|| object.getClass().getName().equals(
								JetRptParallelGroupPanel.class.getName()) || object
						.getClass().getName().equals(
								JetRptTableGroup.class.getName()))) {
			ClassCastException ex = new ClassCastException();
			throw new ActionBuilderException(ex);
		}
		this.report = (JetRptReport) report;
		this.object = (JetRptGroupPanel) object;
		this.viewCenter = viewCenter;
		this.names = names;
		this.orders = orders;
		useNames = true;
	}

	public Action build() throws ActionBuilderException {
		// 构建记录包设置排序Action
		DataContainerFilterAction realAction = new DataContainerFilterAction();
		try {
			// Every constructor sets useNames: true for the two group-panel forms and false for
			// the container form.
			if (useNames) {
				realAction.prepareToSetBrowserSort(object, viewCenter,
						names, orders);
			} else {
				realAction.prepareToSetBrowserSort(object, viewCenter,
						sortContainer);
			}
		} catch (ActionException ex) {
			// A preparation failure is rethrown as ActionBuilderException and no step is added to
			// the action.
			throw new ActionBuilderException(ex);
		}

		getAction().addAtomicAction(realAction);

		return getAction();
	}
}
