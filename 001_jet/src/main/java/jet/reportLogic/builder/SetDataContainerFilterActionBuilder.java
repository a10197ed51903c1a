/*
 * Turns a data container plus either a filter expression or a vector of sort items into one
 * DataContainerFilterAction. The constructors reject containers whose used data set has type 3,
 * except in browse mode. They convert an engine IExpression into a JetFilterExpression with
 * CvIExpression and set the browser, sort and drill flags. build reads those flags to choose among
 * browse sort, browse filter, drill filter and plain filter preparation, appends the prepared
 * action to getAction() and returns it.
 */
package jet.reportLogic.builder;

import java.util.Vector;

import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.filter.JetFilterExpression;
import jet.report.filter.convert.CvIExpression;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.action.DataContainerFilterAction;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/**
 * 设置数据源访问过滤条件ActionBuilder
 * 
 */
public class SetDataContainerFilterActionBuilder extends EditingActionBuilder {
	//报表定义模型
	private JetRptReport report;

	//数据源
	private JetRptDataContainer container;

	//过滤表达式
	private JetFilterExpression filterExpression;

	/**
	 * 排序项 
	 */
	private Vector sorts;

	/**
	 * 是否是浏览过滤 
	 */
	private boolean browser;

	/**
	 * 是否是排序 
	 */
	private boolean sort;

	/**
	 * 是否是钻取过滤 
	 */
	private boolean drill;

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表定义模型
	 * @param container
	 *            数据源
	 * @param value
	 *            过滤表达式
	 * @exception ConditionException
	 *                输入的过滤条件出错
	 */
	public SetDataContainerFilterActionBuilder(Object report, Object container,
			Object value) throws ConditionException {
		// Delegates with drill false; browser and sort are never set on this path, so build takes
		// the plain prepareToSet branch.
		this(report, container, value, false);
	}

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表定义模型
	 * @param container
	 *            数据源
	 * @param value
	 *            过滤表达式
	 * @param drill
	 *            是否是钻取过滤
	 * @exception ConditionException
	 *                输入的过滤条件出错
	 */
	public SetDataContainerFilterActionBuilder(Object report, Object container,
			Object value, boolean drill) throws ConditionException {
		this.report = (JetRptReport) report;

		this.container = (JetRptDataContainer) container;
		// Only this constructor sets drill; the five-argument form leaves it false.
		this.drill = drill;

		// 数据集类型3为HDS数据集
		if (ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
				this.container).getDatasetType() == 3) {
			throw new UnsupportedOperationException(
					"The data container is based on HDS data set. Now, not support it.");
		}

		/*
		 * 将引擎过滤条件转换为可视化设计器的可保存的过滤条件
		 */
		if (value == null) {
			this.filterExpression = null;
		} else {
			this.filterExpression = new CvIExpression()
					.cvIExpresstion((IExpression) value);
		}
	}

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表定义模型
	 * @param container
	 *            数据源
	 * @param value
	 *            过滤表达式或排序项
	 * @param browser
	 *            是否是浏览过滤
	 * @param sort
	 *            是否是排序
	 * @exception ConditionException
	 *                输入的过滤条件出错
	 */
	public SetDataContainerFilterActionBuilder(Object report, Object container,
			Object value, boolean browser, boolean sort)
			throws ConditionException {
		this.report = (JetRptReport) report;

		this.container = (JetRptDataContainer) container;

		// 数据集类型3为HDS数据集
		if (!browser
				&& ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
						this.container).getDatasetType() == 3) {
			throw new UnsupportedOperationException(
					"The data container is based on HDS data set. Now, not support it.");
		}

		// Only browse plus sort treats value as a Vector of sort items. Sort without browse falls
		// to the expression branch, so there value must be an IExpression or null.
		if (browser && sort) {
			this.sorts = (Vector) value;
		} else {
			/*
			 * 将引擎过滤条件转换为可视化设计器的可保存的过滤条件
			 */
			if (value == null) {
				this.filterExpression = null;
			} else {
				this.filterExpression = new CvIExpression()
						.cvIExpresstion((IExpression) value);
			}
		}

		this.browser = browser;
		this.sort = sort;
	}

	/**
	 * 构建Action
	 * 
	 * @return 设置数据源访问过滤条件的Action
	 */
	public Action build() {
		// Choice traced: browser and sort both true gives a browse sort with sorts. Browser true
		// and sort false gives a browse filter. Browser false and drill true gives a drill filter.
		// Otherwise it is prepareToSet with the expression.
		if (this.browser) {
			if (this.sort) {
				//构建记录包设置排序Action
				DataContainerFilterAction realAction = new DataContainerFilterAction();
				try {
					realAction.prepareToSetBrowserSort(
							this.container,
							this.sorts);
				} catch (ActionException ex) {
					// A wrapped failure leaves getAction() without the new step, since
					// addAtomicAction is reached only after a successful prepare.
					throw new ActionBuilderException(ex);
				}

				this.getAction().addAtomicAction(realAction);

			} else {

				//构建记录包设置过滤Action
				DataContainerFilterAction realAction = new DataContainerFilterAction();
				try {
					realAction.prepareToSetBrowserFilter(this.container, this.filterExpression);
				} catch (ActionException ex) {
					throw new ActionBuilderException(ex);
				}

				this.getAction().addAtomicAction(realAction);
			}
		} else {
			//构建记录包设置过滤Action
			DataContainerFilterAction realAction = new DataContainerFilterAction();

			if (this.drill) {
				try {
					realAction.prepareToSetDrillFilter(this.container,
							this.filterExpression);
				} catch (ActionException ex) {
					throw new ActionBuilderException(ex);
				}
			} else {
				try {
					realAction.prepareToSet(this.container,
							this.filterExpression);
				} catch (ActionException ex) {
					throw new ActionBuilderException(ex);
				}
			}

			this.getAction().addAtomicAction(realAction);
		}

		return this.getAction();
	}
}
