/*
 * Moves a set of report object templates into a target container, building one composite action
 * out of atomic steps. For each template, from the last in the vector to the first, build works
 * out its new clamped position. It then queues a removal from the current parent (removeTemplate),
 * an insertion into the container or into a paragraph (insertObject), and property edits for x and
 * y. When children are included, build also tracks the furthest right and bottom edges of the
 * moved objects and finally hands resetContainerSize the difference between those edges and the
 * container's current size. The fields paragraph and paragraphPos persist across loop iterations,
 * so every template that goes into a paragraph shares the same paragraph and insert position.
 */
package jet.reportLogic.builder;

import java.util.Hashtable;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.report.JRObjectTemplate;
import jet.report.JetRptArcShape;
import jet.report.JetRptBarcode;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDBField;
import jet.report.JetRptForm;
import jet.report.JetRptMap;
import jet.report.JetRptMultiValueContainer;
import jet.report.JetRptObject;
import jet.report.JetRptOvalShape;
import jet.report.JetRptPicture;
import jet.report.JetRptReportBody;
import jet.report.JetRptRoundBoxShape;
import jet.report.JetRptSectionObject;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextBox;
import jet.report.JetRptTextField;
import jet.report.JetRptView;
import jet.report.chart.JetRptChartPlatform;
import jet.report.paragraph.build.JetRptParaReplaceElement;
import jet.report.paragraph.build.JetRptParagraph;
import jet.report.table.JetRptNewTable;
import jet.report.table.JetRptTableCell;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.action.Action;
import jet.reportLogic.action.AtomicAction;
import jet.reportLogic.action.OtherObjectAction;
import jet.reportLogic.action.ParagraphAction;
import jet.reportLogic.action.PropertyAction;
import jet.reportLogic.objectInfo.SectionObjectInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/**
 *
 * <b>当将多个Object放置到报表中指定容器中得时候</b>　使用该ActionBuilder来完成相应的功能操作
 *
 */
public class MoveObjectsToActionBuilder extends EditingActionBuilder {
	private JetRptReport report;
	private JetContainable container; //报表容器
	private Vector templates;
	/**
	 * Template handled in the current build iteration; build passes it on to removeTemplate and
	 * insertObject.
	 */
	private JRObjectTemplate currentTemplate;
	/**
	 * Paragraph found or created for the first template that needs paragraph insertion; later
	 * templates reuse it instead of searching again.
	 */
	private JetRptParagraph paragraph;
	/**
	 * Most recently prepared atomic step, used as scratch storage by build, insertObject and
	 * removeTemplate alike.
	 */
	private AtomicAction currentAction;
	/**
	 * Added to each template's own x and y; any result below zero is clamped to 0.
	 */
	private int offsetX, offsetY; //定位
	private int insertIndex; //在容器中插入的位置
	private boolean includeChildren; //是否包含子对象
	/**
	 * Only handed to resetShapes at the start of build.
	 */
	private Hashtable creation; //创建对象的hashtable
	/**
	 * When true and a template is the only content of its paragraph, removeTemplate removes the
	 * whole paragraph rather than just the replace element.
	 */
	private boolean currentViewOnly=false;
	/**
	 * Set to getParagraphSize of an existing paragraph when one is found; stays 0 when the
	 * paragraph is newly created.
	 */
	private int paragraphPos; //段落中插入的位置

	/**
	 * 构造函数
	 *
	 * @param report
	 * @param templates
	 * @param creation
	 * @param container
	 * @param offsetX
	 * @param offsetY
	 * @param insertIndex
	 * @param includeChildren
	 */
	public MoveObjectsToActionBuilder(Object report, Vector templates, Hashtable creation, Object container, int offsetX, int offsetY, int insertIndex,
			boolean includeChildren) {
		// Delegates with currentViewOnly false, so templates inside paragraphs are removed as
		// replace elements only.
		this(report, templates, creation, container, offsetX, offsetY, insertIndex, includeChildren, false);
	}

	/**
	 *
	 * @param report
	 * @param templates:所要添加的对象集合
	 * @param creation:创建对象使用的hashtable
	 * @param container:所要放置到的容器中
	 * @param offsetX:新对象到容器的水平偏移量
	 * @param offsetY:新对象到容器的垂直偏移量
	 * @param insertIndex:在容器中插入的位置
	 * @param includeChildren:是否包含子元素
	 * @param currentViewOnly:只添加到当前View的标识量
	 */
	public MoveObjectsToActionBuilder(Object report, Vector templates, Hashtable creation, Object container, int offsetX, int offsetY, int insertIndex,
			boolean includeChildren, boolean currentViewOnly) {
		// The casts throw ClassCastException if report is not a JetRptReport or container is not a
		// JetContainable.
		this.report = (JetRptReport) report;
		this.container = (JetContainable) container;
		this.templates = templates;
		this.creation = creation;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.insertIndex = insertIndex;
		this.includeChildren = includeChildren;
		this.currentViewOnly = currentViewOnly;
	}

	/**
	 * 将对象移动到容器中，并设置新的坐标
	 *
	 * @return Action
	 */
	@Override
	public Action build() {
		// Runs before the empty check, so it is applied even when there is nothing to move.
		resetShapes(report, creation); //重新定义Shape的范围
		// Returns before any remove, insert or coordinate steps are queued.
		if (templates.size() < 1) //说明并没有添加进来任何对象
			return getAction();
		JetRptView currentView = report.getCurrentViewObject();
		int x, y, w, h;
		int maxWidth = 0, maxHeight = 0;
		// Runs from the last template to the first; every template is inserted at the same
		// insertIndex, or at the shared paragraph position.
		for (int i = templates.size() - 1; i >= 0; i--) {
			currentTemplate = (JRObjectTemplate) templates.get(i);
			// Example: a template x of 40 with offsetX -60 gives -20, which is clamped to 0 below;
			// the clamped values are what get written to the x and y properties.
			x = currentTemplate.x.getUnit() + offsetX; //计算不带子对象的放置坐标
			y = currentTemplate.y.getUnit() + offsetY;
			if (x < 0)
				x = 0;
			if (y < 0)
				y = 0;

			// The edges computed here are absolute (position plus extent), so the maxima describe
			// how far all moved objects reach from the container origin.
			if (includeChildren) { //如果包含子对象
				if (currentTemplate instanceof JetRptNewTable) { //如果是表格
					int[] wh = ObjectLogicFactory.getTableLogic().getTableWidthHeight((JetRptNewTable) currentTemplate, false);
					w = x + wh[0];
					h = y + wh[1];
				} else if (currentTemplate instanceof JetRptSectionObject) { //如果是分组容器
					// Example: a horizontal section object at x 5, with size 200 by 100 and total
					// separator width 10, gives w = 5 + 200 + 10 = 215 and h = y + 100; a vertical
					// one adds the 10 to h instead.
					int[] wh = ObjectLogicFactory.getSectionObjectLogic().getSectionObjectWidthHeight((JetRptSectionObject) currentTemplate);
					int separatorWidth = SectionObjectInfo.getAllSeparatorWidth((JetRptSectionObject) currentTemplate);
					w = x + wh[0];
					h = y + wh[1];
					if (((JetRptSectionObject) currentTemplate).horizontal.booleanValue())
						w += separatorWidth;
					else
						h += separatorWidth;
				} else {
					w = x + currentTemplate.width.getUnit();
					h = y + currentTemplate.height.getUnit();
				}
				maxWidth = maxWidth > w ? maxWidth : w; //获取最大的宽度
				maxHeight = maxHeight > h ? maxHeight : h; //获取最大的高度

			}
			// Resolved before removal and insertion because both steps need the type code; a
			// non-template object throws here, before any step is queued for it.
			int type = getObjectType(currentTemplate);

			// Removal is queued ahead of insertion, so within the composite action the template
			// leaves its old parent before it joins the container.
			removeTemplate(currentTemplate, type); //删除掉原位置的模板
			insertObject(container, currentTemplate, type); //将本模板放置到容器中

			//-----设置ｘ．ｙ值-------

			currentAction = new PropertyAction();
			((PropertyAction) currentAction).prepareToEditProperty(currentView, currentTemplate, currentTemplate.x.getName(), String.valueOf(x), false);
			// The coordinates are set by property name, as strings, through the current view.
			getAction().appendAtomicAction(currentAction);

			currentAction = new PropertyAction();
			((PropertyAction) currentAction).prepareToEditProperty(currentView, currentTemplate, currentTemplate.y.getName(), String.valueOf(y), false);
			getAction().appendAtomicAction(currentAction);

		}

		if (includeChildren) {

			// For a replace element container, the size comparison uses the parent of its
			// paragraph instead; this reassigns the container field itself.
			if (container instanceof JetRptParaReplaceElement)
				container = ((JetRptParagraph) ((JetRptParaReplaceElement) container).getParent()).getParent();

			int newWidth = 0, newHeight = 0;

			// A horizontal container is compared crosswise: maxWidth against its height and
			// maxHeight against its width.
			if (checkHorizontal((JetRptObject) container)) { // if horizontal
				newWidth = (int) (maxWidth - ((JRObjectTemplate) container).height.getUnit());
				newHeight = (int) (maxHeight - ((JRObjectTemplate) container).width.getUnit());
			} else { // vertical
				// Example: maxWidth 300 against a container width of 250 gives newWidth 50; when
				// the contents fit, the difference is zero or negative and is passed on unchanged.
				newWidth = (int) (maxWidth - ((JRObjectTemplate) container).width.getUnit());
				newHeight = (int) (maxHeight - ((JRObjectTemplate) container).height.getUnit());
			}

			resetContainerSize(report, container, newWidth, newHeight);
		}

		return getAction();
	}

	/**
	 * Inserts into a paragraph only when the template currently sits in a paragraph replace
	 * element and the target is a report body or a table or tabular cell; otherwise it inserts
	 * directly at insertIndex. The body-or-cell test reads the field rather than the parameter,
	 * but build passes the same object.
	 */
	private void insertObject(JetContainable container, JRObjectTemplate currentTemplate, int type) {
		if (currentTemplate.getParent() instanceof JetRptParaReplaceElement && isBodyOrCell(this.container)) {

			int pos = paragraphPos;
			// Looks for the last paragraph among the container's children; because paragraph stays
			// set afterwards, this search runs at most once per build.
			if (paragraph == null) {
				Vector children = container.getChildren();
				for (int i = children.size() - 1; i >= 0; i--) {
					if (children.get(i) instanceof JetRptParagraph) {
						paragraph = (JetRptParagraph) children.get(i);
						pos = paragraphPos = ObjectLogicFactory.getParagraphLogic().getParagraphSize(paragraph);
						break;
					}
				}
				// With no paragraph present, one is created and queued for insertion at index
				// children.size() of the container, under code 35, the same code getObjectType
				// returns for paragraphs; paragraphPos stays 0.
				if (paragraph == null) {
					currentAction = new ParagraphAction();
					((ParagraphAction) currentAction).prepareToCreate();
					((ParagraphAction) currentAction).create();
					paragraph = (JetRptParagraph) ((ParagraphAction) currentAction).getCreation();

					// 35: 段落对象的类型
					currentAction = new OtherObjectAction();
					((OtherObjectAction) currentAction).prepareToInsert(35, report, this.container, paragraph, this.container.getChildren()
							.size(), true);
					getAction().addAtomicAction(currentAction);
				}
			}

			// Each template gets its own replace-element insertion into the shared paragraph at
			// pos.
			currentAction = new ParagraphAction();
			((ParagraphAction) currentAction).prepareToInsertReplaceElement(paragraph, pos, currentTemplate, true);
			getAction().addAtomicAction(currentAction);

		} else {
			currentAction = new OtherObjectAction();
			((OtherObjectAction) currentAction).prepareToInsert(type, report, container, currentTemplate, insertIndex, true);
			getAction().addAtomicAction(currentAction);
		}
	}

	/**
	 * Lists the three target kinds for which insertObject may route a template through a
	 * paragraph.
	 */
	private boolean isBodyOrCell(JetContainable container) {
		return container instanceof JetRptReportBody || container instanceof JetRptTabularCell || container instanceof JetRptTableCell;
	}

	/**
	 * Queues removal of a template from its current place. A template inside a paragraph replace
	 * element has that element deleted, unless currentViewOnly is set and the paragraph has length
	 * 1, in which case the whole paragraph is removed from its parent.
	 */
	private void removeTemplate(JRObjectTemplate currentTemplate, int type) {

		if (currentTemplate.getParent() instanceof JetRptParaReplaceElement) {
			JetRptParaReplaceElement pe = (JetRptParaReplaceElement) currentTemplate.getParent();
			JetRptParagraph parent = (JetRptParagraph) pe.getParent();
			if (currentViewOnly && parent.length() == 1) {
				currentAction = new OtherObjectAction();
				((OtherObjectAction) currentAction).prepareToRemove(35, report, parent.getParent(), parent);
				getAction().addAtomicAction(currentAction);
			} else {
				currentAction = new ParagraphAction();
				((ParagraphAction) currentAction).prepareToDeleteReplaceElement(parent, pe);
				getAction().addAtomicAction(currentAction);
			}
		} else {
			currentAction = new OtherObjectAction();
			((OtherObjectAction) currentAction).prepareToRemove(type, report, currentTemplate.getParent(), currentTemplate);
			getAction().addAtomicAction(currentAction);
		}
	}

	// 返回对象对应的类型编号
	private int getObjectType(Object object) {
		// The checks run in order and the first match wins, so an object matching several listed
		// classes gets the earlier code. Any other JRObjectTemplate gets 67, and anything else
		// throws an ActionBuilderException wrapping a ClassCastException.
		if (object instanceof JetRptSectionObject) {
			return 19;
		} else if (object instanceof JetRptTextField) {
			return 37;
		} else if (object instanceof JetRptBarcode) {
			return 48;
		} else if (object instanceof JetRptDBField) {
			return 26;
		} else if (object instanceof JetRptSystemField) {
			return 30;
		} else if (object instanceof JetRptNewTable) {
			return 23;
		} else if (object instanceof JetRptCTCrossTab) {
			return 22;
		} else if (object instanceof JetRptChartPlatform) {
			return 24;
		} else if (object instanceof JetRptTabular) {
			return 25;
		} else if (object instanceof JetRptParagraph) {
			return 35;
		} else if (object instanceof JetRptArcShape) {
			return 39;
		} else if (object instanceof JetRptOvalShape) {
			return 42;
		} else if (object instanceof JetRptRoundBoxShape) {
			return 43;
		} else if (object instanceof JetRptPicture) {
			return 45;
		} else if (object instanceof JetRptMap) {
			return 46;
		} else if (object instanceof JetRptTextBox) {
			return 50;
		} else if (object instanceof JetRptForm) {
			return 51;
		} else if (object instanceof JetRptMultiValueContainer) {
			return 52;
		} else if (object instanceof JRObjectTemplate) {
			return 67;
		} else {
			throw new ActionBuilderException(new ClassCastException());
		}
	}

}
