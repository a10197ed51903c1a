/*
 * Performs undoable edits on a report filter control: changing its selected value, its bound
 * column or the data containers it applies to, clearing its selection or value history, or
 * removing it. One prepareTo method must run first; it calls init, which records the control's
 * position path and its parent's path from a computed root, and then fills params in a
 * kind-specific order that the do and undo methods read by index. Each edit backs up the navigator
 * info before changing it, and each undo restores that backup. The control is found again by path
 * on every run. buildResultInfo fills the inherited rstInfo list with the objects the caller must
 * update.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetVector;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.navigation.JetRptNavigation;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

public class FilterCtrlAction extends NavigationInfoAction implements Editable,
		UndoRedoable {
	/**
	 * Values of kind, which picks the do method in edit, the undo method in undo, and how
	 * buildResultInfo tags its first entry.
	 */
	private final int changeValueKind = 0, changeColumnKind = 1,
			removeKind = 2, clearSelectionKind = 3, clearHistoryKind = 4,
			changeAppliedKind = 5;

	private JetRptReport report;

	private int kind = -1;

	/**
	 * Index paths from root found by checkPos; the last element of targetPath is the control's
	 * index in its parent, which undoRemove uses to reinsert it.
	 */
	private int[] targetPath, parentPath;

	/**
	 * Usually the target control; after a remove it holds what the remove call returned, and
	 * undoRemove adds that object back.
	 */
	private Object result;

	/**
	 * Layout by kind: change value holds the selection and the instance-name map; change column
	 * holds the new info, the apply-all flag and a copy of the old info; remove and clear history
	 * hold the parent path; change applied holds the new flag and containers, then the old ones at
	 * indexes 2 and 3 while an edit is applied; clear selection holds nothing.
	 */
	private List params;

	private boolean editDone, redoable;

	/**
	 * 1 for a built-in filter control, 0 otherwise; selects which navigator info is backed up,
	 * restored and read.
	 */
	private int navigatorType = 0;

	public FilterCtrlAction() {
		super(-1);
	}

	protected void prepare(IReportViewCenter viewCenter, JetRptObject root) {
		this.viewCenter = viewCenter;
		this.root = root;
		view = viewCenter.getOriReportView();
	}

	private void init(Object report, JetRptFilterControl control,
			IReportViewCenter viewCenter, int kind) {
		this.report = (JetRptReport) report;
		// The root is computed from the control, and targetPath and parentPath are both measured
		// from that same root.
		JetRptObject comp = (JetRptObject) getCheckPosRoot(control);
		prepare(viewCenter, comp);
		targetPath = checkPos(root, control);
		this.kind = kind;
		actionType = 4;
		result = control;
		parentPath = checkPos(root, (JetRptObject) control.getParent());
		params = new ArrayList();
		navigatorType = getNavigatorType(control);
	}

	public void prepareToChangeValue(Object report,
			JetRptFilterControl control, List selection, Map instNames,
			IReportViewCenter viewCenter) {
		init(report, control, viewCenter, changeValueKind);
		params.add(selection);
		params.add(instNames);
	}

	public void prepareToChangeColumn(Object report,
			JetRptFilterControl control, FilterControlInfo info,
			boolean applyAll, IReportViewCenter viewCenter) {
		init(report, control, viewCenter, changeColumnKind);
		params.add(info);
		params.add(Boolean.valueOf(applyAll));
		// Snapshot of the current binding, taken when the action is prepared, so undoChangeColumn
		// can write it back.
		FilterControlInfo copy = new FilterControlInfo(control
				.getDataSourceName(), control.getQueryName(), control
				.getBlName(), control.getColumnName(), control
				.getBLColumnName(), control.getDataResourceType());
		copy.setApplyTo(control.isApplyToAllDataContainer(),
				((JetVector) control.nameToProperty("ApplyToInsts")).get());
		copy.setFormat(control.nameToProperty("Format")
				.toUnitString());
		params.add(copy);
	}

	public void prepareToRemoveFilterCtrl(Object report,
			JetRptFilterControl control, IReportViewCenter viewCenter) {
		init(report, control, viewCenter, removeKind);
		int[] parentPos = checkPos(root, (JetRptObject) control.getParent());
		params.add(parentPos);
	}

	public void prepareToClearFilterCtrlValueHistory(Object report,
			JetRptFilterControl control, IReportViewCenter viewCenter) {
		init(report, control, viewCenter, clearHistoryKind);
		int[] parentPos = checkPos(root, (JetRptObject) control.getParent());
		params.add(parentPos);
	}

	public void prepareToClearSelection(Object report,
			JetRptFilterControl control, IReportViewCenter viewCenter) {
		init(report, control, viewCenter, clearSelectionKind);
	}

	public void prepareToChangeAppliedComp(Object report,
			JetRptFilterControl control, boolean isApplyAll,
			Vector applyDCs, IReportViewCenter viewCenter) {
		init(report, control, viewCenter, changeAppliedKind);
		params.add(Boolean.valueOf(isApplyAll));
		params.add(applyDCs);
	}

	private void doChangeApplied() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl fc = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		// The old settings are read from the control at edit time and appended as params[2] and
		// params[3] before being overwritten.
		params.add(Boolean.valueOf(fc.isApplyToAllDataContainer()));
		params.add(((JetVector) fc
				.nameToProperty("ApplyToInsts")).get());
		boolean isApplyAll = ((Boolean) params.get(0)).booleanValue();
		Vector applyDCs = (Vector) params.get(1);
		List compList = new ArrayList();
		compList.add(fc);
		// Collected before applyToInstances so the later merge sees both the list from before the
		// change and the one from after it.
		List consunList = I(compList);
		applyToInstances(fc, isApplyAll, applyDCs);
		clearNavigatorValue(fc);
		List newConsunList = I(compList);
		// keep the containers that used the control before the change
		for (Iterator iter = consunList.iterator(); iter.hasNext();) {
			JetRptDataContainer dc = (JetRptDataContainer) iter.next();
			if(!newConsunList.contains(dc)) newConsunList.add(dc);
		}
		buildResultInfo(kind, 0, compList, newConsunList);
	}

	private void applyToInstances(JetRptFilterControl fc, boolean isApplyAll,
			Vector applyDCs) {
		// ApplyToAll is written as the text "true" or "false", while ApplyToInsts takes the vector
		// itself.
		fc.nameToProperty(
				"ApplyToAll").setUnitValue(String.valueOf(isApplyAll));
		((JetVector) fc.
				nameToProperty("ApplyToInsts")).set(applyDCs);
	}

	private void undoChangeApplied() {
		JetRptFilterControl fc = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		boolean isApplyAll = ((Boolean) params.get(2)).booleanValue();
		Vector applyDCs = (Vector) params.get(3);
		List compList = new ArrayList();
		compList.add(fc);
		List consunList = I(compList);
		applyToInstances(fc, isApplyAll, applyDCs);
		restoreNavigatorInfo(navigatorType);
		List newConsunList = I(compList);
		for (Iterator iter = consunList.iterator(); iter.hasNext();) {
			JetRptDataContainer dc = (JetRptDataContainer) iter.next();
			if(!newConsunList.contains(dc)) newConsunList.add(dc);
		}
		buildResultInfo(kind, 0, compList, newConsunList);
		// Index 3 goes before index 2 so the second removal still hits the right element; a redo
		// then appends the old settings again.
		params.remove(3);
		params.remove(2);
	}

	private void setNavigatorValue(JetRptFilterControl fc, List value) {
		if (fc == null) {
			return;
		}
		int underKind = 0;
		// Built-in controls use navigator info 1 and others use 0; missing info is created before
		// the value is set, and doClearSelection passes null as the value.
		if (fc.isBuildInFilterCtrl()) {
			underKind = 1;
		}
		NavigatorInfo info = viewCenter.getNavigatorInfo(underKind);
		if (info == null) {
			info = viewCenter.createNavigatorInfo(underKind);
		}
		info.setValue(fc, value);
	}

	private void clearNavigatorValue(JetRptFilterControl fc) {
		if (fc == null) {
			return;
		}
		int underKind = 0;
		if (fc.isBuildInFilterCtrl()) {
			underKind = 1;
		}
		// Nothing is cleared when no navigator info of that kind exists yet.
		NavigatorInfo info = viewCenter.getNavigatorInfo(underKind);
		if (info != null) {
			info.clearFilterCtrlValue(fc);
		}
	}

	private void doClearSelection() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl target = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		setNavigatorValue(target, null);
		List temp = new ArrayList();
		temp.add(target);
		buildResultInfo(kind, 0, temp, I(temp));
	}

	private void undoClearSelection() {
		restoreNavigatorInfo(navigatorType);
		List temp = new ArrayList();
		JetRptFilterControl target = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		temp.add(target);
		buildResultInfo(kind, 1, temp, I(temp));
	}

	private void doRemove() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl fc = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		List temp = new ArrayList();
		temp.add(fc);
		List el = new ArrayList();
		// Taken while the control is still in the tree, before remove detaches it.
		el = I(temp);
		clearNavigatorValue(fc);
		result = ObjectLogicFactory.getBasicComponentLogic().remove(fc);
		buildResultInfo(kind, 0, temp, el);
	}

	private void undoRemove() {
		int[] parentPos = (int[]) params.get(0);
		JetContainable lc = (JetContainable) getObjAtPos(root, parentPos);
		// Reinserts the removed object into the parent found at params[0], at its old index; for a
		// targetPath of {0, 2, 1} that is index 1 in the parent.
		result = ObjectLogicFactory.getBasicComponentLogic().add(lc,
				(JetRptObject) result, targetPath[targetPath.length - 1]);
		restoreNavigatorInfo(navigatorType);
		List temp = new ArrayList();
		temp.add((JetRptFilterControl) result);
		List el = new ArrayList();
		el = I(temp);
		buildResultInfo(kind, 1, temp, el);
	}

	private void doClearHistory() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl filterCtrl = (JetRptFilterControl) getObjAtPos(
				root, targetPath);
		List temp = new ArrayList();
		temp.add(filterCtrl);
		List el = new ArrayList();
		el = I(temp);
		clearNavigatorValue(filterCtrl);
		buildResultInfo(kind, 0, temp, el);
	}

	private void undoClearHistory() {
		int[] parentPos = (int[]) params.get(0);
		restoreNavigatorInfo(navigatorType);
		List temp = new ArrayList();
		// Uses result, which undo refreshed from targetPath through resolveTarget, instead of a
		// fresh lookup here.
		temp.add((JetRptFilterControl) result);
		List el = new ArrayList();
		el = I(temp);
		buildResultInfo(kind, 1, temp, el);
	}

	private void doChangeColumn() {
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl fc = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		FilterControlInfo info = (FilterControlInfo) params.get(0);
		boolean isApplyToAll = ((Boolean) params.get(1)).booleanValue();
		List tmpList = new ArrayList();
		tmpList.add(fc);
		List consunList = I(tmpList);

		applyFilterControlInfo(fc, info, isApplyToAll);
		clearNavigatorValue(fc);

		// With apply-all the data source fields change too, so the container lists from before and
		// after are merged; otherwise only the list from before is reported.
		if (isApplyToAll) {
			List newConsunList = I(tmpList);
			for (Iterator iter = consunList.iterator(); iter.hasNext();) {
				JetRptDataContainer dc = (JetRptDataContainer) iter.next();
				if(!newConsunList.contains(dc)) newConsunList.add(dc);
			}
			buildResultInfo(kind, 0, tmpList, newConsunList);
		} else {
			buildResultInfo(kind, 0, tmpList, consunList);
		}
	}

	private void undoChangeColumn() {
		JetRptFilterControl fc = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		// params[2] is the binding copied in prepareToChangeColumn; the apply-all flag at
		// params[1] decides whether its data source fields are written back as well.
		FilterControlInfo info = (FilterControlInfo) params.get(2);
		boolean isApplyToAll = ((Boolean) params.get(1)).booleanValue();
		List tmpList = new ArrayList();
		tmpList.add(fc);
		List consunList = I(tmpList);
		applyFilterControlInfo(fc, info, isApplyToAll);
		restoreNavigatorInfo(navigatorType);
		if (isApplyToAll) {
			List newConsunList = I(tmpList);
			for (Iterator iter = consunList.iterator(); iter.hasNext();) {
				JetRptDataContainer dc = (JetRptDataContainer) iter.next();
				if(!newConsunList.contains(dc)) newConsunList.add(dc);
			}
			buildResultInfo(kind, 0, tmpList, newConsunList);
		} else {
			buildResultInfo(kind, 0, tmpList, consunList);
		}
	}

	private void applyFilterControlInfo(JetRptFilterControl fc,
			FilterControlInfo info, boolean isApplyToAll) {
		// Data source, query, bl name and resource type change only when apply-all is set; the two
		// column names are always written.
		if (isApplyToAll) {
			fc.nameToProperty("dsName").setUnitValue(info
					.getDatasourceName());
			fc.nameToProperty("queryName").setUnitValue(info
					.getQueryName());
			fc.nameToProperty("blName").setUnitValue(info
					.getBlName());
			fc.nameToProperty("DataResourceType").setUnitValue(
					String.valueOf(info.getDataResourceType()));
		}

		fc.nameToProperty("ColumnName").setUnitValue(
				info.getColumnName());

		fc.nameToProperty("BLColumnName").setUnitValue(
				info.getBlColumnName());

	}

	private void doChangeValue() {
		NavigatorInfo info = viewCenter.getNavigatorInfo(navigatorType);

		// Created before the backup so setValue always has an info object to write to.
		if (info == null) {
			info = viewCenter.createNavigatorInfo(navigatorType);
		}
		backupNavigatorInfo(navigatorType);
		JetRptFilterControl target = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		List changedControls = new ArrayList();
		Map instNames = (Map) params.get(1);
		
		info.setValue(target, (List) params.get(0), instNames);
		changedControls.add(target);

		if (instNames != null) {
			JetRptFilterControl linked = null;
			// Each key of instNames is looked up by name in the view and added as a linked
			// control; buildResultInfo skips null controls.
			for (Iterator iter = instNames.keySet().iterator(); iter.hasNext();) {
				String fName = (String) iter.next();
				linked = (JetRptFilterControl) view.nameToObject(fName);
				changedControls.add(linked);
			}

		}
		buildResultInfo(kind, 0, changedControls, I(changedControls));
	}

	private void undoChangeValue() {
		restoreNavigatorInfo(navigatorType);
		List changedControls = new ArrayList();
		JetRptFilterControl target = (JetRptFilterControl) getObjAtPos(root,
				targetPath);
		changedControls.add(target);
		Map instNames = (Map) params.get(1);
		if (instNames != null) {
			JetRptFilterControl linked = null;
			for (Iterator iter = instNames.keySet().iterator(); iter.hasNext();) {
				String fName = (String) iter.next();
				linked = (JetRptFilterControl) view.nameToObject(fName);
				changedControls.add(linked);
			}

		}
		buildResultInfo(kind, 1, changedControls, I(changedControls));
	}

	/**
	 * Only action type 4, set by init, does anything; editDone is set after edit so isUndoable
	 * becomes true.
	 */
	protected Object doAtomicAction() {
		switch (actionType) {
			case 4:
				edit();
				editDone = true;
				return result;
			default:
				return null;
		}
	}

	public AtomicAction getConverse() {
		return null;
	}

	public boolean isRedoable() {
		return redoable;
	}

	public boolean isUndoable() {
		return editDone;
	}

	/**
	 * Runs the edit again, which takes a fresh navigator backup before changing anything, and then
	 * clears redoable.
	 */
	public Object redo() {
		doAtomicAction();
		redoable = false;
		return result;
	}

	public Object undo() {
		// Refreshes result from targetPath for the kinds that look the control up by path; remove
		// and change-applied keep the result they have.
		resolveTarget(kind);
		switch (kind) {
		case changeValueKind:
			undoChangeValue();
			break;
		case changeColumnKind:
			undoChangeColumn();
			break;
		case removeKind:
			undoRemove();
			break;
		case clearSelectionKind:
			undoClearSelection();
			break;
		case clearHistoryKind:
			undoClearHistory();
			break;
		case changeAppliedKind:
			undoChangeApplied();
			break;
		// An unknown kind returns without touching the flags.
		default:
			return result;
		}
		editDone = false;
		redoable = true;
		return result;
	}

	public void edit() {
		resolveTarget(kind);
		switch (kind) {
		case changeValueKind:
			doChangeValue();
			break;
		case changeColumnKind:
			doChangeColumn();
			break;
		case removeKind:
			doRemove();
			break;
		case clearSelectionKind:
			doClearSelection();
			break;
		case clearHistoryKind:
			doClearHistory();
			break;
		case changeAppliedKind:
			doChangeApplied();
			break;
		default:
			return;
		}
	}

	// updateOpt is only used for the remove kind: 0 on do, otherwise undo
	private void buildResultInfo(int kind, int updateOpt, List resultObjs,
			List consunObs) {
		// Cleared first; an unknown kind returns after this with the list left empty.
		rstInfo.clear();
		// The first entry describes result, with its parent found from parentPath.
		ActionResultInfo rst = new ActionResultInfo(
				(JetObject) result);
		rst.setParentcomponent((JetObject) getObjAtPos(root, parentPath));
		switch (kind) {
		case changeValueKind:
		case clearSelectionKind:
		case clearHistoryKind:
		case changeAppliedKind:
			rst
					.setActionType(15);
			break;
		// Change column adds this entry with no action type set.
		case changeColumnKind:
			break;
		case removeKind:
			// Remove reports operation 2 on do and 1 on undo; the other kinds leave the operation
			// unset.
			if (updateOpt == 0) {
				rst.setOperation(2);
			} else {
				rst.setOperation(1);
			}
			rst
					.setActionType(15);
			break;
		default:
			return;
		}
		rstInfo.add(rst);
		if (resultObjs != null) {
			for (Iterator iter = resultObjs.iterator(); iter.hasNext();) {
				JetRptFilterControl fc = (JetRptFilterControl) iter.next();
				// Null entries are skipped.
				if(fc == null) continue;
				ActionResultInfo info = new ActionResultInfo(fc);
				info.setActionType(3);
				info.setParentcomponent((JetObject) fc.getParent());
				rstInfo.add(info);
			}
		}
		if (consunObs != null) {
			for (Iterator iter = consunObs.iterator(); iter.hasNext();) {
				JetRptDataContainer dc = (JetRptDataContainer) iter.next();
				ActionResultInfo info = new ActionResultInfo(dc);
				info.setOperation(3);
				info.setActionType(31);
				info.setParentcomponent((JetObject) dc.getParent());
				rstInfo.add(info);
			}

		}
		if (navigatorType == 0
				&& viewCenter.getNavigatorInfo(navigatorType) != null) {
			// refresh every navigation component of the report
			BasicComponentLogic bcl = ObjectLogicFactory
					.getBasicComponentLogic();
			List naviList = new ArrayList();
			bcl.getAllPosterityComponentByClass(report,
					JetRptNavigation.class, naviList);
			for (Iterator iter = naviList.iterator(); iter.hasNext();) {
				JetRptNavigation navigation = (JetRptNavigation) iter.next();
				ActionResultInfo info = new ActionResultInfo(navigation);
				info.setOperation(3);
				info.setActionType(15);
				info.setParentcomponent((JetObject) navigation.getParent());
				rstInfo.add(info);
			}
		}
	}

	/**
	 * Remove and change-applied are excluded: after a remove the control is no longer at
	 * targetPath and result must keep the removed object for undoRemove, and doChangeApplied looks
	 * the control up by path itself.
	 */
	private void resolveTarget(int kind) {
		switch (kind) {
		case changeValueKind:
		case changeColumnKind:
		case clearSelectionKind:
		case clearHistoryKind:
			result = getObjAtPos(root, targetPath);
			break;
		default:
			return;
		}
	}

	/**
	 * Built-in controls map to navigator info 1 and all others map to 0.
	 */
	private int getNavigatorType(JetRptFilterControl fc) {
		if (fc.isBuildInFilterCtrl()) {
			return 1;
		} else {
			return 0;
		}
	}

}
