/*
 * Records a width change for one aggregate field of a crosstab as CrosstableAction steps. The
 * constructor resolves the original crosstab behind the given one through getOriginalObject. build
 * prepares one action for the given crosstab and appends it to getAction(). When the original is a
 * different instance, build prepares a second action with identical arguments for it and appends
 * that too.
 */
package jet.reportLogic.builder;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.CrosstableAction;
import jet.reportset.JetRptReport;

/**
 * 
 * 设置交叉表汇总项宽度的ActionBuilder
 * 
 */
public class SetCTAggFieldWidthBuilder extends EditingActionBuilder {
	private JetRptReport report;

	private JetRptCTCrossTab crossTab;

	private JetRptCTCrossTab originalCrossTab;

	private int fieldIndex;

	private int width;

	private Object value;

	private boolean fitContent;
	
	private int level;
	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param crossTab
	 *            交叉表对象
	 * @param fieldIndex
	 *            交叉表格汇总项编号
	 * @param width
	 *            交叉表格汇总项宽度
	 * @param level
	 *            转为字符串后作为汇总项值
	 */
	public SetCTAggFieldWidthBuilder(Object report, Object crossTab,
			int fieldIndex, int width,int level) {
		// Shortcut form: the level becomes the value as a string, fitContent is false and the
		// level argument passed on is 0. For level 2 the stored value is "2" and level is 0.
		this(report, crossTab, fieldIndex, width, String.valueOf(level), false, 0);
	}

	/**
	 * 构造器
	 * 
	 * @param report
	 *            报表对象
	 * @param crossTab
	 *            交叉表对象
	 * @param fieldIndex
	 *            交叉表格汇总项编号
	 * @param width
	 *            交叉表格汇总项宽度
	 * @param value
	 *            入口汇总项名称
	 */
	public SetCTAggFieldWidthBuilder(Object report, Object crossTab,
			int fieldIndex, int width, Object value, boolean fitContent,
			int level) {
		this.report = (JetRptReport) report;

		this.crossTab = (JetRptCTCrossTab) crossTab;

		// Resolved once here, so build compares against the instance found at construction time,
		// not one looked up later.
		this.originalCrossTab = (JetRptCTCrossTab) this.getOriginalObject(
				this.report, this.crossTab);

		this.fieldIndex = fieldIndex;

		this.width = width;

		this.value = value;

		this.fitContent = fitContent;
		this.level = level;
	}

	/**
	 * 构建Action
	 * 
	 */
	public Action build() {
		CrosstableAction action;

		action = new CrosstableAction();

		action.prepareToSetAggFieldWidth(this.crossTab, this.fieldIndex,
				this.width, this.value, fitContent, level);

		this.getAction().addAtomicAction(action);

		// Reference comparison: when getOriginalObject returned the same crosstab, only one step
		// is added.
		if (this.originalCrossTab != this.crossTab) {
			action = new CrosstableAction();

			action.prepareToSetAggFieldWidth(this.originalCrossTab,
					this.fieldIndex, this.width, this.value, fitContent, level);

			this.getAction().addAtomicAction(action);
		}

		return this.getAction();
	}
}
