/*
 * Creates one simple report field of a chosen kind through the shared component logic, or
 * re-formats a component title with undo and redo. A caller first runs one prepare method:
 * prepareToCreate records the object type, names and option under action type 1, while
 * prepareToFormatComponentTitle switches to edit mode and snapshots the title's current display
 * info. doAtomicAction then dispatches on the action type to create() or edit(). Title edits
 * reformat through the table logic and record what changed in the inherited rstInfo list. Undo
 * reformats with the snapshot, and redo reformats with the new info.
 */
package jet.reportLogic.action;

import java.util.LinkedList;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.JetRptField;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.SimpleComponentLogic;

public class FieldAction extends AtomicAction implements Creatable, Editable,
		UndoRedoable {

	public static final int OBJECT_TYPE_DBFIELD = 26;

	// 系统字段
	public static final int OBJECT_TYPE_SYSFIELD = 30;

	// 参数字段
	public static final int OBJECT_TYPE_PARAMFIELD = 31;

	// 固定文本
	public static final int OBJECT_TYPE_LABEL = 37;

	public static final int OBJECT_TYPE_MAPDBFIELD = 28;

	// 地图上的显示文字, 包括添加地图
	public static final int OBJECT_TYPE_MAPTEXTFIELD = 29;

	// 添加地图
	public static final int OBJECT_TYPE_MAPADDTEXTFIELD = 71;

	// 组件标题
	public static final int OBJECT_TYPE_COMPONENTTITLE = 72;

	public static final int OBJECT_TYPE_REFPARAMFIELD = 73;

	// 编辑组件标题格式
	public static final int EDIT_FIELD_FORMAT_COMPONENT_TITLE = 600;

	/**
	 * Set only in init, so create() depends on prepareToCreate having run first; the
	 * title-formatting path never uses it.
	 */
	private SimpleComponentLogic componentLogic;

	/**
	 * Holds the field made by create(), or the title object being formatted; undo returns it for
	 * edit kinds other than title formatting.
	 */
	private JetRptField field;

	private int objectType, createOption;

	private String simpleFieldName;

	private String editName;

	private JRObjectTemplate formatTitle = null;

	private boolean redoable, undoable;

	private DisplayFieldInfo displayFieldInfo;

	/**
	 * Holds one entry: the title's display info captured when the edit is prepared, which undo
	 * reapplies from index 0.
	 */
	private List fieldDisplayInfos;

	private int editKind;

	private Object result;

	public FieldAction() {
		super(-1);
	}

	private void init(int actionType, int objectType) {
		this.actionType = actionType;
		// Only the listed types are stored; any other value leaves objectType unchanged (0 on a
		// new action), so create() matches no case and field stays null.
		switch (objectType) {
		case OBJECT_TYPE_DBFIELD:
		case OBJECT_TYPE_SYSFIELD:
		case OBJECT_TYPE_PARAMFIELD:
		case OBJECT_TYPE_MAPDBFIELD:
		case OBJECT_TYPE_MAPTEXTFIELD:
		case OBJECT_TYPE_LABEL:
		case OBJECT_TYPE_MAPADDTEXTFIELD:
		case OBJECT_TYPE_COMPONENTTITLE:
		case OBJECT_TYPE_REFPARAMFIELD:
			this.objectType = objectType;
			break;
		}
		componentLogic = ObjectLogicFactory.getSimpleComponentLogic();
	}

	private void initEdit(int kind) {
		actionType = 4;
		editKind = kind;
		redoable = false;
		undoable = false;
	}

	public void prepareToCreate(int objectType, String simpleFieldName,
			String name, int createOption) {
		init(1, objectType);
		this.simpleFieldName = simpleFieldName;
		editName = name;
		this.createOption = createOption;
	}

	public void prepareToFormatComponentTitle(JRObjectTemplate formatTitle,
			DisplayFieldInfo displayFieldInfo) {
		initEdit(EDIT_FIELD_FORMAT_COMPONENT_TITLE);
		field = formatTitle.getTitleObject();
		this.displayFieldInfo = displayFieldInfo;
		this.formatTitle = formatTitle;
		fieldDisplayInfos = new LinkedList();
		// Snapshot taken before any change: the display info for the title within the data set
		// that its data container uses.
		fieldDisplayInfos.add(ObjectLogicFactory.getTableLogic()
				.getFieldDisplayInfo(
						ObjectLogicFactory.getDataContainerLogic().getUsedDataSet(
								ObjectLogicFactory.getDataContainerLogic()
								.getDataContainer(field, true)), field));
	}
	
	/**
	 * Action type 1 returns the created field (null if the type was not recognised); 4 returns
	 * formatTitle after edit; any other value returns result unchanged.
	 */
	protected Object doAtomicAction(){
		switch (actionType) {
		case 1:
			create();
			result = field;
			break;
		case 4:
			edit();
			break;
		}
		return result;
	}

	public void create() {
		switch (objectType) {
		// Each object type maps to a fixed code passed as the third argument, for example
		// OBJECT_TYPE_DBFIELD (26) passes 10 and OBJECT_TYPE_LABEL (37) passes 9.
		case OBJECT_TYPE_DBFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 10, createOption);
			break;
		case OBJECT_TYPE_MAPDBFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 60, createOption);
			break;
		case OBJECT_TYPE_MAPTEXTFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 59, createOption);
			break;
		case OBJECT_TYPE_MAPADDTEXTFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 323,
					createOption);
			break;
		case OBJECT_TYPE_SYSFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 37, createOption);
			break;
		case OBJECT_TYPE_PARAMFIELD:
			field = componentLogic
					.createSimpleField(editName, simpleFieldName,
							45, createOption);
			break;
		case OBJECT_TYPE_LABEL:
			field = componentLogic.createSimpleField(editName, simpleFieldName,
					9, createOption);
			break;
		case OBJECT_TYPE_COMPONENTTITLE:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 343, createOption);
			break;
		case OBJECT_TYPE_REFPARAMFIELD:
			field = componentLogic.createSimpleField(editName,
					simpleFieldName, 344, createOption);
			break;
		}
	}

	public Object getCreation() {
		return field;
	}

	public void edit() {
		switch (editKind) {
		case EDIT_FIELD_FORMAT_COMPONENT_TITLE:
			applyTitleFormat();
			result = formatTitle;
			break;
		}
		// Set even when editKind matches no case, so isUndoable reports true after any call to
		// edit.
		undoable = true;
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isRedoable() {
		return redoable;
	}

	public boolean isUndoable() {
		return undoable;
	}

	/**
	 * Re-applies the stored displayFieldInfo through edit(), which also marks the action undoable
	 * again.
	 */
	public Object redo() {
		edit();
		return this.result;
	}

	/**
	 * Only title formatting can be reverted; other kinds return field with nothing changed and the
	 * flags untouched.
	 */
	public Object undo() {
		switch (editKind) {
			case EDIT_FIELD_FORMAT_COMPONENT_TITLE:
				restoreTitleFormat();
				undoable = false;
				redoable = true;
				return formatTitle;
		}
		return field;
	}

	private void applyTitleFormat() {
		// The title is read before formatting so the result info can compare the old title object
		// with the one the formatted template holds.
		JetRptTitleTextField orgTtf = formatTitle.getTitleObject();
		JRObjectTemplate tmpl = ObjectLogicFactory.getTableLogic().formatTitle(
				formatTitle, displayFieldInfo);
		// Cleared first so the result list describes only this run.
		rstInfo.clear();
		ActionResultInfo info = createResultInfo(orgTtf, tmpl.getTitleObject());
		if (info != null) {
			rstInfo.add(info);
		}
	}

	private void restoreTitleFormat() {
		JetRptTitleTextField orgTtf = formatTitle.getTitleObject();
		// Reformatting with the snapshot from prepareToFormatComponentTitle puts the title back to
		// its earlier display settings.
		DisplayFieldInfo info = (DisplayFieldInfo) fieldDisplayInfos.get(0);
		JRObjectTemplate tmpl = ObjectLogicFactory.getTableLogic().formatTitle(
				formatTitle, info);
		rstInfo.clear();
		ActionResultInfo rstInfo = createResultInfo(orgTtf, tmpl.getTitleObject());
		if(rstInfo != null){
			this.rstInfo.add(rstInfo);
		}
	}

	private ActionResultInfo createResultInfo(JetRptField orgTtf,
			JetRptField desTtf) {
		ActionResultInfo info;
		// Chooses the operation code by which titles exist: both present gives 3 on the original,
		// only the new one gives 1 on it, only the original gives 2, and neither gives no entry.
		if (orgTtf == null && desTtf == null) {
			return null;
		} else if (orgTtf != null && desTtf != null) {
			info = new ActionResultInfo(orgTtf);
			info.setOperation(3);
		} else if (orgTtf == null) {
			info = new ActionResultInfo(desTtf);
			info.setOperation(1);
		} else if (desTtf == null) {
			info = new ActionResultInfo(orgTtf);
			info.setOperation(2);
		} else {
			return null;
		}
		// Every entry reports the template's parent as its containing component.
		info.setParentcomponent((JetObject)formatTitle.getParent());
		return info;
	}
}
