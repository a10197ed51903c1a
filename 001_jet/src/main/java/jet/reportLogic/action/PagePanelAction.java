/*
 * Creates, inserts, removes or reformats a report page panel, depending on which prepare method
 * ran last. Each prepareTo method calls initAction with a type code and then stores its arguments
 * in fields. initAction sets actionType and, for insert and remove only, fetches the component
 * logic those steps need. doAtomicAction later switches on the same code and returns pagePanel, so
 * a prepare call must come before execution. getCreation hands back the panel that create built.
 */
package jet.reportLogic.action;

import guitools.toolkit.Unit;

import java.awt.Dimension;

import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

public class PagePanelAction extends AtomicAction implements Creatable,
		Insertable, Removable {

	/**
	 * 普通页用法
	 */
	public static final int PAGE_CONTENT = 1;

	/**
	 * 封面用法
	 */
	public static final int PAGE_FRONTCOVER = 0;

	/**
	 * 封底用法
	 */
	public static final int PAGE_BACKCOVER = 2;

	/**
	 * Assigned only by initAction for types 2 and 3, so insert and remove depend on prepareToAdd
	 * or prepareToRemove having run first.
	 */
	private BasicComponentLogic componentLogic;

	private JetRptReport report;

	private JetRptPagePanel pagePanel;

	/**
	 * Read only by format, which passes it with the current panel so the page logic can compare
	 * the structure before and after formatting.
	 */
	private JetRptPagePanel oldPagePanel;

	private boolean withHeader;

	private boolean withFooter;

	/**
	 * One of the PAGE_ constants, written into the new panel by create.
	 */
	private int pageUsage;

	public PagePanelAction() {
		super(-1);
	}

	// 1: 新建, 2: 插入, 3: 删除, 4: 格式化
	private void initAction(int atyp) {
		actionType = atyp;
		// Types 1 and 4 fetch no logic and leave componentLogic as it was; unknown codes still
		// overwrite actionType.
		switch (actionType) {
		case 1:
			break;
		case 2:
			componentLogic = ObjectLogicFactory.getBasicComponentLogic();
			break;
		case 3:
			componentLogic = ObjectLogicFactory.getBasicComponentLogic();
			break;
		case 4:

			break;
		default:
			break;
		}
	}

	public void prepareToCreate(boolean withHeader, boolean withFooter) {
		// Defaults the page usage to PAGE_CONTENT.
		prepareToCreate(PAGE_CONTENT, withHeader, withFooter);
	}

	/**
	 * 准备好新建一个页面所需要的内容
	 * 
	 * @param pageUsage
	 *            页面的用途，有三个可用值PAGE_XXXX
	 * @param withHeader
	 * @param withFooter
	 */
	public void prepareToCreate(int pageUsage, boolean withHeader,
			boolean withFooter) {
		initAction(1);
		this.pageUsage = pageUsage;
		this.withHeader = withHeader;
		this.withFooter = withFooter;
	}

	/**
	 * @see jet.reportLogic.action.Insertable#prepareToAdd(java.lang.Object,
	 *      java.lang.Object)
	 */
	public void prepareToAdd(Object report, Object pagePanel) {
		initAction(2);
		this.report = (JetRptReport) report;
		this.pagePanel = (JetRptPagePanel) pagePanel;
	}

	/**
	 * @see jet.reportLogic.action.Removable#prepareToRemove(java.lang.Object,
	 *      java.lang.Object)
	 */
	public void prepareToRemove(Object reportObj, Object pagePanelObj) {
		initAction(3);
		this.pagePanel = (JetRptPagePanel) pagePanelObj;
		this.report = (JetRptReport) reportObj;
	}

	/**
	 * @param oldPagePanelObj
	 *            为格式化前的pagePanel
	 */
	public void prepareToEdit(Object reportObj, Object pagePanelObj,
			Object oldPagePanelObj) {
		initAction(4);
		this.pagePanel = (JetRptPagePanel) pagePanelObj;
		this.report = (JetRptReport) reportObj;
		this.oldPagePanel = (JetRptPagePanel) oldPagePanelObj;
	}

	private void format() {
		ObjectLogicFactory.getPageLogic().updatePageStruct(report, pagePanel,
				oldPagePanel);
	}

	protected Object doAtomicAction() {
		switch (actionType) {
		case 1:
			create();
			break;
		case 2:
			insert();
			break;
		case 3:
			remove();
			break;
		case 4:
			format();// 格式化页
			break;
		default:
		}
		// Returns pagePanel for every type: the newly built panel after create, otherwise the
		// panel given to the prepare call; an unknown code runs nothing and returns the stored
		// panel.
		return pagePanel;
	}

	/**
	 * @see jet.reportLogic.action.AtomicAction#export()
	 */
	protected void export() {
	}

	/**
	 * @see jet.reportLogic.action.Creatable#create()
	 */
	public void create() {
		pagePanel = new JetRptPagePanel();
		pagePanel.setEditable();// 设置为编辑状态
		pagePanel.pageUsage.set(Integer.valueOf(pageUsage));// 设置页面的用途
		// A new page always starts with the first entry of Unit's paper-name list, and its pixel
		// size comes from getPixelPaperSize with arguments 0, 0.
		pagePanel.pageType.set(Unit.getPaperNames()[0]);
		Dimension psize = Unit.getPixelPaperSize(0, 0);
		pagePanel.width.set(psize.width);
		pagePanel.height.set(psize.height);

		// 如果是有PageHeader的
		if (withHeader) {
			JetRptPageHeaderPanel rptHeader = new JetRptPageHeaderPanel();
			rptHeader.setEditable();
			pagePanel.add(rptHeader);
		}

		if (withFooter) {
			JetRptPageFooterPanel rptFooter = new JetRptPageFooterPanel();
			rptFooter.setEditable();
			pagePanel.add(rptFooter);
		}

	}

	/**
	 * @see jet.reportLogic.action.Creatable#getCreation()
	 */
	public Object getCreation() {
		return pagePanel;
	}

	public void insert() {
		// Uses the report and panel stored by prepareToAdd.
		componentLogic.add(report, pagePanel);

	}

	public void remove() {
		componentLogic.remove(pagePanel);

	}

}
