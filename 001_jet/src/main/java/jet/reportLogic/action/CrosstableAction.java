/*
 * Records, applies and reverses edits to a report crosstab as one undoable action. A caller first
 * runs one prepareTo method, which stores the target crosstab, an edit code and a list of
 * positional arguments (often including the value to restore on undo). Then doAtomicAction creates
 * or edits the crosstab. The edit steps append extra restore data to that list, and the matching
 * undo steps use it and remove it again, so a later redo sees the same layout as the first run.
 * The work itself is delegated to the crosstab logic from ObjectLogicFactory. A per-code result
 * entry tells listeners when the geometry changed.
 */
package jet.reportLogic.action;

import com.mirevo.util.JRLog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.css.JCSSException;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptCTHdDBField;
import jet.report.JetRptCTHdTextField;
import jet.report.JetRptObject;
import jet.report.JetRptTitleTextField;
import jet.reportLogic.objectInfo.CTHdFldInfo;
import jet.reportLogic.objectInfo.CTSpecialFldInfo;
import jet.reportLogic.objectInfo.CTSumFldInfo;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableGeometryState;
import jet.reportLogic.objectLogic.crosstabLogic.CrosstableStructureState;
import jet.reportset.JetRptReport;

/**
 * Runs in one of two modes set by init: action type 1 builds a new crosstab, and action type 4
 * edits an existing one under the selected edit code.
 */
public class CrosstableAction extends AtomicAction implements Creatable, Editable, UndoRedoable {
	
	/**
	 * Edit codes pick a branch in edit, undo and updateResults; they are switch labels, so every
	 * value must stay distinct even though they are not in numeric order.
	 */
	public static final int EDIT_CROSSTAB_INSERT_AGGREGATION			= 200;
	public static final int EDIT_CROSSTAB_INSERT_COLUMN					= 202;
	public static final int EDIT_CROSSTAB_INSERT_ROW					= 203;
	public static final int EDIT_CROSSTAB_MOVE_AGGREGATION				= 205;
	public static final int EDIT_CROSSTAB_MOVE_COLUMN					= 206;
	public static final int EDIT_CROSSTAB_MOVE_ROW						= 207;
	public static final int EDIT_CROSSTAB_PIVOT_HEADER					= 208;
	public static final int EDIT_CROSSTAB_REMOVE_AGGREGATION			= 209;
	public static final int EDIT_CROSSTAB_REMOVE_COLUMN					= 210;
	public static final int EDIT_CROSSTAB_REMOVE_ROW					= 211;
	public static final int EDIT_CROSSTAB_RESET_AGGREGATION				= 212;
	public static final int EDIT_CROSSTAB_RESET_COLUMN					= 214;
	public static final int EDIT_CROSSTAB_RESET_ROW						= 215;
	public static final int EDIT_CROSSTAB_RESET_SPECIALAGG				= 216;
	public static final int EDIT_CROSSTAB_ROTATE						= 217;
	public static final int EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT			= 218;
	public static final int EDIT_CROSSTAB_SET_AGGFIELD_WIDTH			= 219;
	public static final int EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT			= 220;
	public static final int EDIT_CROSSTAB_SET_AGGTITLE_WIDTH			= 221;
	public static final int EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT	= 223;
	public static final int EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH		= 224;
	public static final int EDIT_CROSSTAB_SET_REPEAT_AGGREGATION		= 222;
	public static final int EDIT_CROSSTAB_SET_VERTICAL_LAYOUT			= 225;
	public static final int EDIT_CROSSTAB_RESET_HEIGHT					= 226;
	public static final int EDIT_CROSSTAB_RESET_WIDTH					= 227;
	public static final int EDIT_CROSSTAB_FORMAT						= 228;
	public static final int EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL			= 229;
	public static final int EDIT_CROSSTAB_SUPPRESS_SUBTOTAL				= 230;
	/**
	 * Target of the edit, set by begin; for a create action it stays null until create() assigns
	 * the new crosstab, which getCreation and every return value then hand back.
	 */
	private JetRptCTCrossTab crossTab;
	/**
	 * Only doAtomicAction for an edit, undo and redo flip these; a create action never becomes
	 * undoable.
	 */
	private boolean undoable, redoable;
	private int editCode;
	/**
	 * Positional slots: the prepare method fills the first ones, and some edit steps append more
	 * at run time that their undo steps read and then remove, so slot numbers in each pair of
	 * methods must agree.
	 */
	private List args;
	
	/**
	 * Used only by format: the inherit flag captured before formatting, the root used to turn
	 * objects into position paths, and the saved property values grouped by those paths.
	 */
	private boolean styleInherit;
	private JetRptObject root;
	private Hashtable propertyGroups;
	
	/**
	 * Optional title field built next to the new crosstab; null means the crosstab gets no title
	 * object.
	 */
	private DisplayFieldInfo createField;
	
	/**
	 * -1 is a placeholder type; every prepare method replaces it through init before the action
	 * runs.
	 */
	public CrosstableAction() {
		super(-1);
	}
	
	/**
	 * Gives each preparation a fresh argument list and clears both flags, so one instance can be
	 * prepared again without leftover slots.
	 */
	private void init(int actionType) {
		this.actionType = actionType;
		args = new LinkedList();
		redoable = false;
		undoable = false;
	}
	
	public void prepareToCreate(CrosstableInfo crosstableInfo) {
		prepareToCreate(crosstableInfo,null);
	}
	
	/**
	 * Slot 0 holds the crosstab description that create() reads.
	 */
	public void prepareToCreate(CrosstableInfo crosstableInfo,DisplayFieldInfo createField) {
		init(1);
		args.add(crosstableInfo);
		this.createField = createField;
	}
	
	// -----------------------------------------------------------------------
	// prepareToEdit
	
	private void begin(int actionType,Object crosstab) {
		// All edits use action type 4; the crosstab argument must be a JetRptCTCrossTab or the
		// cast throws ClassCastException.
		init(4);
		editCode = actionType;
		crossTab = (JetRptCTCrossTab)crosstab;
	}
	
	/**
	 * Slot 0 is the new format; format() appends the current format as slot 1 at run time. The
	 * inherit flag and the root are read now, before anything changes.
	 */
	public void prepareToFormat(Object crosstab,Object crossTableInfo) {
		begin(EDIT_CROSSTAB_FORMAT, crosstab);
		args.add(crossTableInfo);
		styleInherit = crossTab.styleInherit.get();
		root = (JetRptObject)getCheckPosRoot(crossTab);
	}
	
	/**
	 * Slot 0 is the summary field description and slot 1 the insert position; undo only needs the
	 * position.
	 */
	public void prepareToInsertAggregation(Object crosstab,Object ctSumFieldInfo,int index) {
		begin(EDIT_CROSSTAB_INSERT_AGGREGATION, crosstab);
		args.add((CTSumFldInfo)ctSumFieldInfo);
		args.add(new Integer(index));
	}
	
	/**
	 * Slots 0 and 1 hold the header description and position, and slot 2 a description of the
	 * crosstab taken before the insert.
	 */
	public void prepareToInsertColumn(Object crosstab,Object ctHeaderFieldInfo,int index) {
		begin(EDIT_CROSSTAB_INSERT_COLUMN, crosstab);
		args.add((CTHdFldInfo)ctHeaderFieldInfo);
		args.add(new Integer(index));
		CrosstableInfo crosstableInfo = CrosstableInfo.getCrosstableInfo(crossTab);
		args.add(crosstableInfo);
	}
	
	public void prepareToInsertRow(Object crosstab,Object ctHeaderFieldInfo,int index) {
		begin(EDIT_CROSSTAB_INSERT_ROW, crosstab);
		args.add((CTHdFldInfo)ctHeaderFieldInfo);
		args.add(new Integer(index));
		CrosstableInfo crosstableInfo = CrosstableInfo.getCrosstableInfo(crossTab);
		args.add(crosstableInfo);
	}
	
	/**
	 * Slot 0 is the source index and slot 1 the target; undo reads them swapped.
	 */
	public void prepareToMoveAggregation(Object crosstab,int oldIndex,int newIndex) { 
		begin(EDIT_CROSSTAB_MOVE_AGGREGATION, crosstab);
		args.add(new Integer(oldIndex));
		args.add(new Integer(newIndex));
	}
	
	/**
	 * moveColumn appends the vector returned by the logic as slot 2, which undoMoveColumn needs.
	 */
	public void prepareToMoveColumn(Object crosstab,int oldIndex,int newIndex) {
		begin(EDIT_CROSSTAB_MOVE_COLUMN, crosstab);
		args.add(new Integer(oldIndex));
		args.add(new Integer(newIndex));
	}
	
	public void prepareToMoveRow(Object crosstab,int oldIndex,int newIndex) {
		begin(EDIT_CROSSTAB_MOVE_ROW, crosstab);
		args.add(new Integer(oldIndex));
		args.add(new Integer(newIndex));
	}
	
	/**
	 * Slot 0 is the index; removeAggregation appends the removed data as slot 1.
	 */
	public void prepareToRemoveAggregation(Object crosstab,int index) {
		begin(EDIT_CROSSTAB_REMOVE_AGGREGATION, crosstab);
		args.add(new Integer(index));
	}
	
	public void prepareToRemoveColumn(Object crosstab,int index) {
		begin(EDIT_CROSSTAB_REMOVE_COLUMN, crosstab);
		args.add(new Integer(index));
	}
	
	public void prepareToRemoveRow(Object crosstab,int index) {
		begin(EDIT_CROSSTAB_REMOVE_ROW, crosstab);
		args.add(new Integer(index));
	}
	
	/**
	 * Slots 0 and 1 hold the new summary description and its index; resetAggregation adds the old
	 * description as slot 2.
	 */
	public void prepareToResetAggregation(Object crosstab,Object ctSumFieldInfo,int index) {
		begin(EDIT_CROSSTAB_RESET_AGGREGATION, crosstab);
		args.add((CTSumFldInfo)ctSumFieldInfo);
		args.add(new Integer(index));
	}
	
	/**
	 * resetHeader later fills slots 2 to 5 with the old header data needed by undo.
	 */
	public void prepareToResetColumn(Object crosstab,Object ctHeaderFldInfo,int index) {
		begin(EDIT_CROSSTAB_RESET_COLUMN, crosstab);
		args.add((CTHdFldInfo)ctHeaderFldInfo);
		args.add(new Integer(index));
	}
	
	public void prepareToResetRow(Object crosstab,Object ctHeaderFldInfo,int index) {
		begin(EDIT_CROSSTAB_RESET_ROW, crosstab);
		args.add((CTHdFldInfo)ctHeaderFldInfo);
		args.add(new Integer(index));
	}

	/**
	 * Slot 2, added by resetSpecialAggregation, holds the special field description that was there
	 * before.
	 */
	public void prepareToResetSpecialAggregation(Object crosstab,Object ctSpecialFldInfo,int index) {
		begin(EDIT_CROSSTAB_RESET_SPECIALAGG, crosstab);
		args.add((CTSpecialFldInfo)ctSpecialFldInfo);
		args.add(new Integer(index));
	}
	
	/**
	 * Slot 0 is the requested height and slot 1 the current height, read before the change so undo
	 * can put it back.
	 */
	public void prepareToResetCTHeight(Object crosstab,int height) {
		begin(EDIT_CROSSTAB_RESET_HEIGHT, crosstab);
		args.add(new Integer(height));
		args.add(new Integer(ObjectLogicFactory.getCrosstabLogic().getCrosstabHeight(crossTab)));
	}
	
	public void prepareToResetCTWidth(Object crosstab,int width) {
		begin(EDIT_CROSSTAB_RESET_WIDTH, crosstab);
		args.add(new Integer(width));
		args.add(new Integer(ObjectLogicFactory.getCrosstabLogic().getCrosstabWidth(crossTab)));
	}
	
	/**
	 * Slot 0 is a geometry snapshot taken before rotating; rotate() appends the logic's restore
	 * vector as slot 1.
	 */
	public void prepareToRotate(Object crosstab) {
		begin(EDIT_CROSSTAB_ROTATE,crosstab);
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState((JetRptCTCrossTab)crosstab);
		args.add(crosstableGeoState);
	}
	
	/**
	 * Slots: 0 column, 1 row, 2 new height, 3 the current height of that cell read from a geometry
	 * snapshot.
	 */
	public void prepareToSetAggFieldHeight(Object crosstab,int column,int row,int height) {
		begin(EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT, crosstab);
		args.add(new Integer(column));
		args.add(new Integer(row));
		args.add(new Integer(height));
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState(crossTab);
		args.add(new Integer(crosstableGeoState.getAggFieldHeight(column,row)));
	}
	
	/**
	 * Wraps a plain pixel width as a string with hasVar false; for example width 120 becomes
	 * "120", which setAggFieldWidth parses back to 120.
	 */
	public void prepareToSetAggFieldWidth(Object crosstab,int column,int row,int width) {
		prepareToSetAggFieldWidth(crosstab,column,row,String.valueOf(width),false,-1);
	}
	
	/**
	 * Slots: 0 column, 1 row, 2 new value, 3 hasVar, 4 type, 5 old width as a unit string, 6
	 * whether the old width was driven by another value, 7 the old type. The value must be a
	 * String, because setAggFieldWidth casts slot 2 to String.
	 */
	public void prepareToSetAggFieldWidth(Object crosstab,int column,int row,Object value,boolean hasVar,int type) {
		begin(EDIT_CROSSTAB_SET_AGGFIELD_WIDTH, crosstab);
		args.add(new Integer(column));
		args.add(new Integer(row));
		args.add(value);
		args.add(Boolean.valueOf(hasVar));
		args.add(Integer.valueOf(type));
		// save old expression values
		JetProperty property = ObjectLogicFactory.getCrosstabLogic().getWidthOfAggField(crossTab,column,row);
		args.add((String)property.toUnitString());
		boolean aChangedBefore = false;
		int typeBefore = 0;
		// The old width counts as driven by another value when either flag is set; only the
		// isChangeByBL case (without isChangeByOther) records type 2, and otherwise the old type
		// stays 0.
		if(property.isChangeByOther())
			aChangedBefore = true;
		else if(property.isChangeByBL()) {
			aChangedBefore = true;
			typeBefore = 2;
		}
		args.add(Boolean.valueOf(aChangedBefore));
		args.add(Integer.valueOf(typeBefore));
	}
	
	/**
	 * Slots: 0 new height, 1 row, 2 the row's current horizontal title height for undo.
	 */
	public void prepareToSetAggTitleHeight(Object crosstab,int height,int row) {
		begin(EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT, crosstab);
		args.add(new Integer(height));
		args.add(new Integer(row));
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState(crossTab);
		args.add(new Integer(crosstableGeoState.getHorizontalAggTitleHeight(row)));
	}
	
	/**
	 * Slots: 0 new width, 1 column, 2 the column's current vertical title width for undo.
	 */
	public void prepareToSetAggTitleWidth(Object crosstab,int width,int column) {
		begin(EDIT_CROSSTAB_SET_AGGTITLE_WIDTH, crosstab);
		args.add(new Integer(width));
		args.add(new Integer(column));
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState(crossTab);
		args.add(new Integer(crosstableGeoState.getVerticalAggTitleWidth(column)));
	}
	
	/**
	 * Slots: 0 header index, 1 new height, 2 current height of that column header field.
	 */
	public void prepareToSetClmHeaderDBFieldHeight(Object crosstab,int index,int height) {
		begin(EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT, crosstab);
		args.add(new Integer(index));
		args.add(new Integer(height));
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState(crossTab);
		args.add(new Integer(crosstableGeoState.getColCTDBFieldHeight(index)));
	}
	
	/**
	 * The height parameter is stored as the new width in slot 1; slot 2 is the current width of
	 * the row header field.
	 */
	public void prepareToSetRowHeaderDBFieldWidth(Object crosstab,int index,int height) {
		begin(EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH, crosstab);
		args.add(new Integer(index));
		args.add(new Integer(height));
		CrosstableGeometryState crosstableGeoState = new CrosstableGeometryState(crossTab);
		args.add(new Integer(crosstableGeoState.getRowCTDBFieldWidth(index)));
	}
	
	/**
	 * Slot 0 is the new flag and slot 1 the crosstab's current flag, read before the change.
	 */
	public void prepareToSetRepeatAgg(Object crosstab,boolean repeatAgg) {
		begin(EDIT_CROSSTAB_SET_REPEAT_AGGREGATION, crosstab);
		args.add(new Boolean(repeatAgg));
		args.add(new Boolean(crossTab.repeatAgg.get()));
	}
	
	public void prepareToSetVerticalLayout(Object crosstab,boolean verticalLayout) {
		begin(EDIT_CROSSTAB_SET_VERTICAL_LAYOUT, crosstab);
		args.add(new Boolean(verticalLayout));
		args.add(new Boolean(crossTab.verticalLayout.get()));
	}
	
	/**
	 * Slots: 0 column or row side, 1 new suppress flag, 2 the current flag for that side reported
	 * by the logic.
	 */
	public void prepareToSuppressGroudTotal(Object crosstab,boolean isCol,boolean b) {
		begin(EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL, crosstab);
		args.add(new Boolean(isCol));
		args.add(new Boolean(b));
		args.add(new Boolean(ObjectLogicFactory.getCrosstabLogic().isSuppressGroundTotal(crossTab, isCol)));
	}
	
	/**
	 * Because setSuppressAllSubTotal changes many header fields at once, this records every
	 * child's own suppress flag in a map for undo instead of a single value.
	 */
	public void prepareToSuppressSubTotal(Object crosstab, boolean isCol,	boolean b) {
		begin(EDIT_CROSSTAB_SUPPRESS_SUBTOTAL, crosstab);
		args.add(new Boolean(isCol));
		args.add(new Boolean(b));
		Vector vec = crossTab.getChildren();
		Hashtable hash = new Hashtable();
		for(int i=0;i<vec.size();i++) {
			JetRptObject ctTextField = (JetRptObject)vec.get(i);
			// The class name must match exactly, so subclasses of JetRptCTHdTextField are neither
			// recorded nor restored.
			if(!ctTextField.getClass().getName().equals(JetRptCTHdTextField.class.getName()))
				continue;
			hash.put(ctTextField, new Boolean(((JetRptCTHdTextField)ctTextField).suppressAggreate.booleanValue()));
		}
		args.add(hash);
	}
	
	// ---------------------------------------------------------------------------
	// do atomic action
	
	protected Object doAtomicAction() {
		switch(actionType) {
		case 1:
			create();
			break;
		case 4:
			edit();
			undoable = true;
			break;
		}
		updateResults(editCode);
		return crossTab;
	}
	
	protected void export() {
		
	}
	
	/**
	 * Builds the crosstab from slot 0; when a title description was given, the title field is
	 * built and linked both ways, as the crosstab's title and as belonging to it.
	 */
	public void create() {
		CrosstableInfo crosstableInfo = (CrosstableInfo)args.get(0);
		crossTab = ObjectLogicFactory.getCrosstabLogic().createCrossTable(crosstableInfo);
		if(createField != null) {
			JetRptTitleTextField titleField = (JetRptTitleTextField)ObjectLogicFactory.getSimpleComponentLogic().createField(createField);
			crossTab.setTitleObject(titleField);
			titleField.setBelongTo(crossTab);
		}
	}
	
	public Object getCreation() {
		return crossTab;
	}
	
	/**
	 * Codes without a case do nothing, so a prepared code must be listed here to have any effect.
	 */
	public void edit() {
		switch(editCode) {
		case EDIT_CROSSTAB_FORMAT:
			format();
			break;
		case EDIT_CROSSTAB_INSERT_AGGREGATION:
			insertAggregation();
			break;
		case EDIT_CROSSTAB_INSERT_COLUMN:
			insertColumn();
			break;
		case EDIT_CROSSTAB_INSERT_ROW:
			insertRow();
			break;
		case EDIT_CROSSTAB_MOVE_AGGREGATION:
			moveAggregation();
			break;
		case EDIT_CROSSTAB_MOVE_COLUMN:
			moveColumn();
			break;
		case EDIT_CROSSTAB_MOVE_ROW:
			moveRow();
			break;
		case EDIT_CROSSTAB_REMOVE_AGGREGATION:
			removeAggregation();
			break;
		case EDIT_CROSSTAB_REMOVE_COLUMN:
			removeColumn();
			break;
		case EDIT_CROSSTAB_REMOVE_ROW:
			removeRow();
			break;
		case EDIT_CROSSTAB_RESET_AGGREGATION:
			resetAggregation();
			break;
		case EDIT_CROSSTAB_RESET_COLUMN:
			resetColumn();
			break;
		case EDIT_CROSSTAB_RESET_ROW:
			resetRow();
			break;
		case EDIT_CROSSTAB_RESET_SPECIALAGG:
			resetSpecialAggregation();
			break;
		case EDIT_CROSSTAB_RESET_HEIGHT:
			resetCTHeight();
			break;
		case EDIT_CROSSTAB_RESET_WIDTH:
			resetCTWidth();
			break;
		case EDIT_CROSSTAB_ROTATE:
			rotate();
			break;
		case EDIT_CROSSTAB_PIVOT_HEADER:
			pivotHeader();
			break;
		case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
			setAggFieldHeight();
			break;
		case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
			setAggFieldWidth();
			break;
		case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
			setAggTitleHeight();
			break;
		case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
			setAggTitleWidth();
			break;
		case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
			setClmHeaderDBFieldHeight();
			break;
		case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
			setRowHeaderDBFieldWidth();
			break;
		case EDIT_CROSSTAB_SET_REPEAT_AGGREGATION:
			setRepeatAgg();
			break;
		case EDIT_CROSSTAB_SET_VERTICAL_LAYOUT:
			setVerticalLayout();
			break;
		case EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL:
			suppressGroundTotal();
			break;
		case EDIT_CROSSTAB_SUPPRESS_SUBTOTAL:
			suppressSubTotal();
			break;
		}
	}
	
	/**
	 * Only edit actions have undo steps; for a create action this just refreshes the results and
	 * flips the flags.
	 */
	public Object undo() {
		switch(actionType) {
		case 4:
			switch(editCode) {
			case EDIT_CROSSTAB_FORMAT:
				undoFormat();
				break;
			case EDIT_CROSSTAB_INSERT_AGGREGATION:
				undoInsertAggregation();
				break;
			case EDIT_CROSSTAB_INSERT_COLUMN:
				undoInsertColumn();
				break;
			case EDIT_CROSSTAB_INSERT_ROW:
				undoInsertRow();
				break;
			case EDIT_CROSSTAB_MOVE_AGGREGATION:
				undoMoveAggregation();
				break;
			case EDIT_CROSSTAB_MOVE_COLUMN:
				undoMoveColumn();
				break;
			case EDIT_CROSSTAB_MOVE_ROW:
				undoMoveRow();
				break;
			case EDIT_CROSSTAB_REMOVE_AGGREGATION:
				undoRemoveAggregation();
				break;
			case EDIT_CROSSTAB_REMOVE_COLUMN:
				undoRemoveColumn();
				break;
			case EDIT_CROSSTAB_REMOVE_ROW:
				undoRemoveRow();
				break;
			case EDIT_CROSSTAB_RESET_AGGREGATION:
				undoResetAggregation();
				break;
			case EDIT_CROSSTAB_RESET_COLUMN:
				undoResetColumn();
				break;
			case EDIT_CROSSTAB_RESET_ROW:
				undoResetRow();
				break;
			case EDIT_CROSSTAB_RESET_SPECIALAGG:
				undoResetSpecialAggregation();
				break;
			case EDIT_CROSSTAB_RESET_HEIGHT:
				undoResetCTHeight();
				break;
			case EDIT_CROSSTAB_RESET_WIDTH:
				undoResetCTWidth();
				break;
			case EDIT_CROSSTAB_ROTATE:
				undoRotate();
				break;
			case EDIT_CROSSTAB_PIVOT_HEADER:
				undoPivotHeader();
				break;
			case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
				undoSetAggFieldHeight();
				break;
			case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
				undoSetAggFieldWidth();
				break;
			case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
				undoSetAggTitleHeight();
				break;
			case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
				undoSetAggTitleWidth();
				break;
			case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
				undoSetClmHeaderDBFieldHeight();
				break;
			case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
				undoSetRowHeaderDBFieldWidth();
				break;
			case EDIT_CROSSTAB_SET_REPEAT_AGGREGATION:
				undoSetRepeatAgg();
				break;
			case EDIT_CROSSTAB_SET_VERTICAL_LAYOUT:
				undoSetVerticalLayout();
				break;
			case EDIT_CROSSTAB_SUPPRESS_GROUND_TOTAL:
				undoSuppressGroundTotal();
				break;
			case EDIT_CROSSTAB_SUPPRESS_SUBTOTAL:
				undoSuppressSubTotal();
				break;
			}
			break;
		}
		updateResults(editCode);
		undoable = false;
		redoable = true;
		return crossTab;
	}
	
	/**
	 * Runs edit again instead of reapplying stored results; this works because each undo step
	 * removed the slots its edit appended, so the re-run appends them at the same positions.
	 */
	public Object redo() {
		switch(actionType) {
		case 4:
			edit();
			break;
		}
		undoable = true;
		redoable = false;
		return crossTab;
	}
	
	/**
	 * No inverse action object is provided; undo and redo work in place on this instance.
	 */
	public AtomicAction getConverse() {
		return null;
	}
	
	public boolean isUndoable() {
		return undoable;
	}
	
	public boolean isRedoable() {
		return redoable;
	}
	
	// --------------------------------------------------------------------------------------------------------------------------------------------------
	// implement
	
	private void format() {
		CrosstableInfo crosstableInfo = CrosstableInfo.getCrosstableInfo(crossTab);
		crosstableInfo.setStyleInherit(styleInherit);
		args.add(crosstableInfo);
		CrosstableInfo formatInfo = (CrosstableInfo)args.get(0);
		ObjectLogicFactory.getCrosstabLogic().formatCrosstab(crossTab, formatInfo);
		// Style properties come from the report's stylesheet; if reading it throws JCSSException,
		// an empty table is used so grouping and applying still run with nothing to change.
		Hashtable properties = null;
		try {
			properties = getStyleProps(JetRptReport.getReport(crossTab),crossTab,formatInfo.getStyle(),formatInfo.isStyleInherit(),false);
		} catch (JCSSException e) {
			properties = new Hashtable(0);
			JRLog.trace(6, e);
		}
		// Grouping has to run before setProperties, because it saves each property's current unit
		// string, and those are the values undo restores.
		groupProperties(properties);
		ObjectLogicFactory.getViewLogic().setProperties(crossTab, properties, true);
	}
	
	/**
	 * Groups the saved values by the owning object's position path from checkPos, relative to
	 * root, so undo can find the object again with getObjAtPos.
	 */
	private void groupProperties(Hashtable properties) {
		Enumeration enumer = properties.keys();
		propertyGroups = new Hashtable(0);
		while(enumer.hasMoreElements()) {
			JetProperty property = (JetProperty)enumer.nextElement();
			JetObject object = property.getParent();
			
			Hashtable hash = (Hashtable)propertyGroups.get(object);
			if(hash == null) {
				hash = new Hashtable(0);
				propertyGroups.put(checkPos(root, (JetRptObject)object), hash);
			}
			hash.put(property, property.toUnitString());
		}
	}

	/**
	 * For each saved group, resolves the object at the stored path (only when root is set), looks
	 * up each property name on it, then applies the saved strings back to the crosstab.
	 */
	private void restoreProperties() {
		Enumeration enumer = propertyGroups.keys();
		while(enumer.hasMoreElements()) {
			int[] pos = (int[])enumer.nextElement();
			Hashtable properties = (Hashtable)propertyGroups.get(pos);
			if(root != null) {
				JetRptObject child = (JetRptObject)getObjAtPos(root, pos);
				Enumeration e = properties.keys();
				while(e.hasMoreElements()) {
					JetProperty property = (JetProperty)e.nextElement();
					child.nameToProperty(property.getName());
				}
			}
			ObjectLogicFactory.getViewLogic().setProperties(crossTab, properties, true);
		}
	}
	
	/**
	 * Restores the style values first, then reapplies the old format from slot 1 and drops that
	 * slot, so a redo's format() appends a fresh one at the same index.
	 */
	private void undoFormat() {
		// Restore properties
		restoreProperties();
		ObjectLogicFactory.getCrosstabLogic().formatCrosstab(crossTab, (CrosstableInfo)args.get(1));
		args.remove(1);
	}
	
	/**
	 * Slot 0 is the summary description and slot 1 the target index.
	 */
	private void insertAggregation() {
		CTSumFldInfo ctSumFInfo			= (CTSumFldInfo)args.get(0);
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().insertAggregation2(crossTab,ctSumFInfo,index);
	}
	
	/**
	 * Only the index is needed; the logic removes what was inserted there.
	 */
	private void undoInsertAggregation() {
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoInsertAggregation2(crossTab,index);
	}
	
	private void insertColumn() {
		CTHdFldInfo  ctHdFldInfo		= (CTHdFldInfo)args.get(0);
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().insertColumn2(crossTab, ctHdFldInfo, index);
	}
	
	private void undoInsertColumn() {
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoInsertColumn2(crossTab, index);
	}
	
	private void insertRow() {
		CTHdFldInfo  ctHdFldInfo		= (CTHdFldInfo)args.get(0);
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().insertRow2(crossTab, ctHdFldInfo, index);
	}
	
	private void undoInsertRow() {
		Integer		 index				= (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoInsertRow2(crossTab, index);
	}
	
	/**
	 * Example: moving from 0 to 2 stores 0 and 2; undo reads them swapped and moves from 2 back to
	 * 0.
	 */
	private void moveAggregation() {
		Integer oldIndex = (Integer)args.get(0);
		Integer newIndex = (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().moveAggregation(crossTab,oldIndex,newIndex);
	}
	
	private void undoMoveAggregation() {
		Integer oldIndex = (Integer)args.get(1);
		Integer newIndex = (Integer)args.get(0);
		ObjectLogicFactory.getCrosstabLogic().moveAggregation(crossTab,oldIndex,newIndex);
	}
	
	/**
	 * The vector returned by the logic is the restore data for this move and is kept as slot 2
	 * until undo.
	 */
	private void moveColumn() {
		Integer oldIndex = (Integer)args.get(0);
		Integer newIndex = (Integer)args.get(1);
		Vector vector = ObjectLogicFactory.getCrosstabLogic().moveColumn2(crossTab,oldIndex,newIndex);
		args.add(vector);
	}
	
	/**
	 * After handing the vector back to the logic, slot 2 is removed so redo can append a new one.
	 */
	private void undoMoveColumn() {
		Vector vector = (Vector)args.get(2);
		ObjectLogicFactory.getCrosstabLogic().undoMoveColumn2(crossTab,vector);
		args.remove(2);
	}
	
	private void moveRow() {
		Integer oldIndex = (Integer)args.get(0);
		Integer newIndex = (Integer)args.get(1);
		Vector vector = ObjectLogicFactory.getCrosstabLogic().moveRow2(crossTab,oldIndex,newIndex);
		args.add(vector);
	}
	
	private void undoMoveRow() {
		Vector vector = (Vector)args.get(2);
		ObjectLogicFactory.getCrosstabLogic().undoMoveRow2(crossTab,vector);
		args.remove(2);
	}
	
	/**
	 * Finds the header field by property name from the report root and records its orientation and
	 * current depth in slots 0 and 1, with the target depth in slot 2. The named object must be a
	 * JetRptCTHdDBField or the cast fails.
	 */
	public void prepareToPivotHeader(Object crosstab,String propName,int dstDepth) {
		begin(EDIT_CROSSTAB_PIVOT_HEADER,crosstab);
		JetObject ctDBField = JetObject.getRoot(crossTab).nameToObject(propName);
		boolean isXHeader = ((JetRptCTHdDBField)ctDBField).isXheader.get();
		int srcDepth = ((JetRptCTHdDBField)ctDBField).depth.get();
		args.add(new Boolean(isXHeader));
		args.add(new Integer(srcDepth));
		args.add(new Integer(dstDepth));
	}
	
	/**
	 * The logic's restore vector is appended as slot 3 for undoPivotHeader.
	 */
	private void pivotHeader() {
		Boolean isXHeader	= (Boolean)args.get(0);
		Integer srcDepth	= (Integer)args.get(1);
		Integer dstDepth	= (Integer)args.get(2);
		Vector vec = ObjectLogicFactory.getCrosstabLogic().pivotHeader2(crossTab,isXHeader,srcDepth,dstDepth);
		args.add(vec);
	}
	
	private void undoPivotHeader() {
		Vector vec = (Vector)args.get(3);
		ObjectLogicFactory.getCrosstabLogic().undoPivotHeader2(crossTab,vec);
		args.remove(3);
	}
	
	/**
	 * The data returned for the removed aggregation becomes slot 1.
	 */
	private void removeAggregation() {
		int index = ((Integer)args.get(0)).intValue();
		Vector vec = ObjectLogicFactory.getCrosstabLogic().removeAggregation2(crossTab,index);
		args.add(vec);
	}
	
	private void undoRemoveAggregation() {
		Vector vec = (Vector)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveAggregation2(crossTab,vec);
		args.remove(1);
	}
	
	private void removeColumn() {
		int index = ((Integer)args.get(0)).intValue();
		Vector vec = ObjectLogicFactory.getCrosstabLogic().removeColumn2(crossTab,index);
		args.add(vec);
	}
	
	/**
	 * Undo needs both the original index from slot 0 and the removed data from slot 1 to put the
	 * column back in place.
	 */
	private void undoRemoveColumn() {
		int oldIndex = ((Integer)args.get(0)).intValue();
		Vector vec = (Vector)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveColumn2(crossTab,oldIndex,vec);
		args.remove(1);
	}
	
	private void removeRow() {
		int index = ((Integer)args.get(0)).intValue();
		Vector vec = ObjectLogicFactory.getCrosstabLogic().removeRow2(crossTab,index);
		args.add(vec);
	}
	
	private void undoRemoveRow() {
		int oldIndex = ((Integer)args.get(0)).intValue();
		Vector vec = (Vector)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRemoveRow2(crossTab,oldIndex,vec);
		args.remove(1);
	}
	
	/**
	 * Before the reset, the summary info at index is appended as slot 2; undoResetAggregation
	 * removes it again.
	 */
	private void resetAggregation() {
		// The index must be valid for the structure snapshot's summary list, or the lookup throws
		// before anything changes.
		int index		=	((Integer)args.get(1)).intValue();
		CTSumFldInfo ctSumFldInfo = (CTSumFldInfo)args.get(0);
		CrosstableStructureState crosstableState = new CrosstableStructureState(crossTab);
		Object srcSumInfo = crosstableState.vecSum.get(index);
		args.add(srcSumInfo);
		ObjectLogicFactory.getCrosstabLogic().resetAggregation(crossTab,ctSumFldInfo,index);
	}
	
	/**
	 * Undo is just another reset, this time using the description captured in slot 2.
	 */
	private void undoResetAggregation() {
		int index			=	((Integer)args.get(1)).intValue();
		CTSumFldInfo srcSumInfo = (CTSumFldInfo)args.get(2);
		ObjectLogicFactory.getCrosstabLogic().resetAggregation(crossTab,srcSumInfo,index);
		args.remove(2);
	}

	/**
	 * Columns and rows share resetHeader; the flag selects which header list is read and drilled.
	 */
	private void resetColumn() {
		resetHeader(true);
	}
	
	private void undoResetColumn() {
		undoResetHeader(true);
	}
	
	private void resetRow() {
		resetHeader(false);
	}
	
	private void undoResetRow() {
		undoResetHeader(false);
	}
		
	/**
	 * The current entry at the index must be a special field description, or the cast throws
	 * before the reset runs.
	 */
	private void resetSpecialAggregation() {
		int index = ((Integer)args.get(1)).intValue();
		CrosstableStructureState state = new CrosstableStructureState(crossTab);
		args.add((CTSpecialFldInfo)state.vecSum.get(index));
		ObjectLogicFactory.getCrosstabLogic().resetSpecialAggregation(crossTab,(CTSpecialFldInfo)args.get(0),((Integer)args.get(1)).intValue());
	}
	
	/**
	 * Resets back to the description captured in slot 2, then drops it so redo can capture it
	 * again.
	 */
	private void undoResetSpecialAggregation() {
		ObjectLogicFactory.getCrosstabLogic().resetSpecialAggregation(crossTab,(CTSpecialFldInfo)args.get(2),((Integer)args.get(1)).intValue());
		args.remove(2);
	}
	
	/**
	 * Slot 0 is the requested height; undo uses slot 1, the height captured when the action was
	 * prepared.
	 */
	private void resetCTHeight() {
		Integer height = (Integer)args.get(0);
		ObjectLogicFactory.getCrosstabLogic().setCrosstabHeight(crossTab, height);
	}
	
	private void undoResetCTHeight() {
		Integer height = (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().setCrosstabHeight(crossTab, height);
	}
	
	private void resetCTWidth() {
		Integer width = (Integer)args.get(0);
		ObjectLogicFactory.getCrosstabLogic().setCrosstabWidth(crossTab, width);
	}

	private void undoResetCTWidth() {
		Integer width = (Integer)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().setCrosstabWidth(crossTab, width);
	}
	
	/**
	 * The logic returns the restore data for the rotation; it is kept as slot 1 because slot 0
	 * holds the geometry snapshot.
	 */
	private void rotate() {
		Vector vector = ObjectLogicFactory.getCrosstabLogic().rotateCrosstab2(crossTab);
		args.add(vector);
	}
	
	private void undoRotate() {
		Vector vector = (Vector)args.get(1);
		ObjectLogicFactory.getCrosstabLogic().undoRotateCrosstab2(crossTab,vector);
		args.remove(1);
	}
	
	/**
	 * Reads column, row and the new height from slots 0 to 2; slot 3 is left for undo.
	 */
	private void setAggFieldHeight() {
		int column	=	((Integer)args.get(0)).intValue();
		int row		=	((Integer)args.get(1)).intValue();
		int height	=   ((Integer)args.get(2)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggField(crossTab,column,row,height);
	}
	
	private void undoSetAggFieldHeight() {
		int column	=	((Integer)args.get(0)).intValue();
		int row		=	((Integer)args.get(1)).intValue();
		int height	=   ((Integer)args.get(3)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggField(crossTab,column,row,height);
	}
	
	/**
	 * With hasVar the string is passed on as an expression; otherwise it must parse as an integer,
	 * or NumberFormatException is thrown.
	 */
	private void setAggFieldWidth() {
		int column	=	((Integer)args.get(0)).intValue();
		int row		=	((Integer)args.get(1)).intValue();
		String value	=   (String)args.get(2);
		boolean hasVar = ((Boolean)args.get(3)).booleanValue();
		if(hasVar)
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTab,column,row,value);
		else {
			int width = Integer.parseInt(value);
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTab,column,row,width);
		}
	}
	
	/**
	 * Uses the saved unit string in slot 5 and the old "driven by another value" flag in slot 6 in
	 * place of hasVar, so an old expression width is restored as a string and a plain one is
	 * parsed.
	 */
	private void undoSetAggFieldWidth() {
		int column	=	((Integer)args.get(0)).intValue();
		int row		=	((Integer)args.get(1)).intValue();
		String value	=   (String)args.get(5);
		boolean hasVar = ((Boolean)args.get(6)).booleanValue();
		if(hasVar)
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTab,column,row,value);
		else {
			int width = Integer.parseInt(value);
			ObjectLogicFactory.getCrosstabLogic().setWidthOfAggField(crossTab,column,row,width);
		}
	}
	
	/**
	 * Slot 0 is the new height and slot 1 the row index; undo uses slot 2 with the same index.
	 */
	private void setAggTitleHeight() {
		int height = ((Integer)args.get(0)).intValue();
		int index = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggTitle(crossTab,height,index);
	}
	
	private void undoSetAggTitleHeight() {
		int height = ((Integer)args.get(2)).intValue();
		int index = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfAggTitle(crossTab,height,index);
	}
	
	/**
	 * Slot 0 is the new width and slot 1 the column index; undo uses slot 2 with the same index.
	 */
	private void setAggTitleWidth() {
		int width = ((Integer)args.get(0)).intValue();
		int index = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setWidthOfAggTitle(crossTab,width,index);
	}
	
	private void undoSetAggTitleWidth() {
		int width = ((Integer)args.get(2)).intValue();
		int index = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setWidthOfAggTitle(crossTab,width,index);
	}
	
	/**
	 * Slot 0 is the header index and slot 1 the new height; undo swaps in slot 2.
	 */
	private void setClmHeaderDBFieldHeight() {
		int index = ((Integer)args.get(0)).intValue();
		int height = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfColumnDBHDField(crossTab,index,height);
	}
	
	private void undoSetClmHeaderDBFieldHeight() {
		int index = ((Integer)args.get(0)).intValue();
		int height = ((Integer)args.get(2)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setHeightOfColumnDBHDField(crossTab,index,height);
	}
	
	/**
	 * Slot 0 is the header index and slot 1 the new width; undo swaps in slot 2.
	 */
	private void setRowHeaderDBFieldWidth() {
		int index = ((Integer)args.get(0)).intValue();
		int width = ((Integer)args.get(1)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setWidthOfRowDBHDField(crossTab,index,width);
	}
	
	private void undoSetRowHeaderDBFieldWidth() {
		int index = ((Integer)args.get(0)).intValue();
		int width = ((Integer)args.get(2)).intValue();
		ObjectLogicFactory.getCrosstabLogic().setWidthOfRowDBHDField(crossTab,index,width);
	}
	
	/**
	 * Slot 0 is the new flag; undo applies the earlier flag from slot 1.
	 */
	private void setRepeatAgg() {
		boolean repeatAgg = ((Boolean)args.get(0)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setRepeatAggregation(crossTab,repeatAgg);
	}
	
	private void undoSetRepeatAgg() {
		boolean repeatAgg = ((Boolean)args.get(1)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setRepeatAggregation(crossTab,repeatAgg);
	}
	
	/**
	 * Slot 0 is the new flag; undo applies the earlier flag from slot 1.
	 */
	private void setVerticalLayout() {
		boolean verticalLayout = ((Boolean)args.get(0)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setVerticalLayout(crossTab,verticalLayout);
	}
	
	private void undoSetVerticalLayout() {
		boolean verticalLayout = ((Boolean)args.get(1)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setVerticalLayout(crossTab,verticalLayout);
	}
	
	/**
	 * Slot 0 picks the side and slot 1 the new flag; undo uses slot 2 for the same side.
	 */
	private void suppressGroundTotal() {
		boolean isCol = ((Boolean)args.get(0)).booleanValue();
		boolean b = ((Boolean)args.get(1)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setSuppressGroundTotal(crossTab,isCol,b);
	}
	
	private void undoSuppressGroundTotal() {
		boolean isCol = ((Boolean)args.get(0)).booleanValue();
		boolean b = ((Boolean)args.get(2)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setSuppressGroundTotal(crossTab,isCol,b);
	}
	
	/**
	 * One call applies the flag to all subtotals on the chosen side, which is why the preparation
	 * saved each field separately.
	 */
	private void suppressSubTotal() {
		boolean isCol = ((Boolean)args.get(0)).booleanValue();
		boolean b = ((Boolean)args.get(1)).booleanValue();
		ObjectLogicFactory.getCrosstabLogic().setSuppressAllSubTotal(crossTab,isCol,b);
	}
	
	/**
	 * Writes each field's recorded flag back directly, without going through the logic; children
	 * that are not in the saved map are left as they are.
	 */
	private void undoSuppressSubTotal() {
		Vector vec = crossTab.getChildren();
		Hashtable hash = (Hashtable)args.get(2);
		for(int i=0;i<vec.size();i++) {
			JetRptObject tempObj = (JetRptObject)vec.get(i);
			if(!hash.containsKey(tempObj)) continue;
			((JetRptCTHdTextField)tempObj).suppressAggreate.set(((Boolean)hash.get(tempObj)).booleanValue());
		}
	}
	
	/**
	 * Works on a duplicate of the current header description at the index, then appends slots 2 to
	 * 5: old column name, old format, the index again, and the restore vector from doDrill2.
	 */
	private void resetHeader(boolean isClm) {
		int index = ((Integer)args.get(1)).intValue();
		CTHdFldInfo newHeaderInfo = (CTHdFldInfo)args.get(0);
		CTHdFldInfo srcHeaderInfo = null;
		if(isClm)
			srcHeaderInfo = ((CTHdFldInfo)CrosstableInfo.getCrosstableInfo(crossTab).getColumnFldInfo(index).duplicate());
		else
			srcHeaderInfo = ((CTHdFldInfo)CrosstableInfo.getCrosstableInfo(crossTab).getRowFldInfo(index).duplicate());
		
		args.add(srcHeaderInfo.get_blColumnName());	// [2]
		JetStringList formatList = (JetStringList)srcHeaderInfo.getProperty("Format");
		args.add(formatList.get());					// [3]
		args.add(new Integer(index));						// [4]
		
		// The new header's format and column name drive the drill; the header description must
		// have a "Format" property of type JetStringList.
		String newFormat = ((JetStringList)newHeaderInfo.getProperty("Format")).get();
		String blColumnName = (String)newHeaderInfo.get_blColumnName();
		Vector vec = ObjectLogicFactory.getCrosstabLogic().doDrill2(crossTab,isClm,blColumnName,newFormat,index);
		args.add(vec);
	}
	
	/**
	 * Removes slots from the highest index down, because removing a lower index first would shift
	 * the later slots and drop the wrong entries.
	 */
	private void undoResetHeader(boolean isClm) {
		String blColumnName = (String)args.get(2);
		String format = (String)args.get(3);
		int index = ((Integer)args.get(4)).intValue();
		Vector vec = (Vector)args.get(5);
		ObjectLogicFactory.getCrosstabLogic().undoDrill2(crossTab,isClm,blColumnName,format,index,vec);
		args.remove(5);
		args.remove(4);
		args.remove(3);
		args.remove(2);
	}
	
	/**
	 * Always clears the inherited result list. Rotation reports type 15 and every size change
	 * reports type 3; any other code returns early and leaves the list empty. The local variable
	 * shadows the field, so the field is reached through this.
	 */
	private void updateResults(int editCode) {
		rstInfo.clear();
		ActionResultInfo rstInfo = new ActionResultInfo(crossTab);
		switch(editCode) {
		case EDIT_CROSSTAB_ROTATE:
			rstInfo.setActionType(15);
			break;
		case EDIT_CROSSTAB_SET_AGGFIELD_HEIGHT:
		case EDIT_CROSSTAB_SET_AGGFIELD_WIDTH:
		case EDIT_CROSSTAB_SET_AGGTITLE_HEIGHT:
		case EDIT_CROSSTAB_SET_AGGTITLE_WIDTH:
		case EDIT_CROSSTAB_SET_CLMHEADER_DBFLD_HEIGHT:
		case EDIT_CROSSTAB_SET_ROWHEADER_DBFLD_WIDTH:
		case EDIT_CROSSTAB_RESET_HEIGHT:
		case EDIT_CROSSTAB_RESET_WIDTH:
			rstInfo.setActionType(3);
			break;
		default:return;
		}
		this.rstInfo.add(rstInfo);
	}
	
	
}
