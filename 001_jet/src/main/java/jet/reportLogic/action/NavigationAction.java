/*
 * Carries out one undoable step on a report navigator: moving it forward, moving it backward, or
 * clearing its filter-control values. A caller chooses the step and the navigator index through
 * one of the prepareTo methods. Those methods call init, which binds the report, view center and
 * view and fetches the navigator info returned as the result. doAtomicAction then runs edit, which
 * dispatches to forward, backward or clearNavigator. Each of these records in edits what its undo
 * step reads, and calls clear to fill rstInfo with the objects the view must refresh. undo
 * consumes that record, then sets undoable false and redoable true; redo simply reruns
 * doAtomicAction.
 */
package jet.reportLogic.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jet.controls.JetObject;
import jet.report.JetRptDataContainer;
import jet.report.JetRptFilterControl;
import jet.report.JetRptObject;
import jet.report.navigation.JetRptNavigation;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * NavigationAction is for navigation control. 
 * 
 */
public class NavigationAction extends NavigationInfoAction implements Editable, UndoRedoable
{
	// navigation control
	private final int FORWARD  = 0;
	private final int BACKWARD = 1;
	private final int CLEAR    = 2;
	
	/**
	 * The report handed to init; clear searches its descendants for JetRptNavigation elements to
	 * refresh.
	 */
	private JetRptReport report;
	
	//navigator information returned as the action result
	private Object result;
	
	//undo/redo state
	private boolean undoable;
	private boolean redoable;
	
	// navigation operation
	private int operation = -1;
	// objects needing edit for undo/redo
	private List edits;
	
	/**
	 * Navigator the action works on; it stays 0 unless an index overload set it. The base class
	 * backs up and restores only indexes 0 and 1, and clear refreshes navigation elements only for
	 * index 0.
	 */
	private int navigatorIndex = 0;
	
	public NavigationAction()
	{
		// The action type starts at -1, so until a prepareTo method runs init, doAtomicAction
		// takes its default branch and returns null.
		super(-1);
	}
	
	/**
	 * view comes from the original report view and is what the step methods use to turn
	 * filter-control names into objects.
	 */
	protected void prepare(IReportViewCenter viewCenter, JetRptObject root)
	{
		this.root = root;
		this.viewCenter = viewCenter;
		this.view = viewCenter.getOriReportView();
	}
	
	/**
	 * Must run before doAtomicAction, undo or redo, because it sets every field they read; edits
	 * is replaced by a new list, so a reused instance drops records from earlier operations.
	 */
	private void init(Object report, IReportViewCenter viewCenter, int operation)
	{
		this.report = (JetRptReport)report;
		this.prepare(viewCenter,
				(JetRptObject) getCheckPosRoot(this.report));
		// The result is fetched once, here, for the chosen navigatorIndex; doAtomicAction, undo
		// and redo all return this same object.
		result = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		this.operation = operation;
		actionType = 4;
		edits = new ArrayList();
	}
	
	public void prepareToForward(Object report, IReportViewCenter viewCenter)
	{
		init(report, viewCenter, FORWARD);
	}
	
	public void prepareToForward(Object report, int index, IReportViewCenter viewCenter)
	{
		// The index is set before init so that init fetches the result for this navigator and not
		// for the previous one.
		this.navigatorIndex = index;
		init(report, viewCenter, FORWARD);
	}
	
	public void prepareToBackward(Object report, IReportViewCenter viewCenter)
	{
		init(report, viewCenter, BACKWARD);
	}
	
	public void prepareToBackward(Object report, int index, IReportViewCenter viewCenter)
	{
		this.navigatorIndex = index;
		init(report, viewCenter, BACKWARD);
	}
	
	public void prepareToClear(Object report, IReportViewCenter viewCenter)
	{
		init(report, viewCenter, CLEAR);
	}
	
	public void prepareToClear(Object report, int index, IReportViewCenter viewCenter)
	{
		this.navigatorIndex = index;
		init(report, viewCenter, CLEAR);
	}
	
	/**
	 * clear navigator property correspondingly
	 */
	private void clearNavigator()
	{
		// The stack is backed up before any value is cleared, so undoClear can put it back through
		// restoreNavigatorInfo.
		backupNavigatorInfo(navigatorIndex);
		NavigatorInfo info = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		List applyTo = new ArrayList();
		JetRptFilterControl fc = null;
		if (info != null)
		{
			// Several entries may name the same control; contains keeps one copy of each. A name
			// that resolves to null is kept once, and clear skips it.
			for (int j = 0, n2 = info.size(); j < n2; j++)
			{
						fc = (JetRptFilterControl) view.nameToObject(info.getFilterCtrlName(j));
						if (!applyTo.contains(fc))
						{
							applyTo.add(fc);
						}
			}
			// Values are cleared only after the loop, because the loop still reads the control
			// names from info.
			info.clearFilterCtrlValue();
		}
		clear(applyTo);
		// The same list is stored so undoClear reports exactly the controls this clear touched.
		edits.add(applyTo);
	}
	
	private void undoClear()
	{
		// Restores the saved stack, then refreshes the controls from the oldest record in edits
		// and drops that record.
		restoreNavigatorInfo(navigatorIndex);
		if (edits.size() > 0)
		{
			clear((List)edits.get(0));
			edits.remove(0);
		}
	}
	
	/**
	 * backward control information correspondingly.
	 */
	private void backward()
	{
		NavigatorInfo info = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		if (info == null)
		{
			return;
		}
		
		// The control refreshed is the one at the current index before the move. That index is
		// saved, so if the current index is 2, edits receives 2 and undo returns to 2.
		int index = info.getCurrentIndex();
		JetRptFilterControl fc = (JetRptFilterControl) view.nameToObject(info
				.getFilterCtrlName(index));
		List applyTo = new ArrayList();

		if (fc != null)
			applyTo.add(fc);
		
		edits.add(Integer.valueOf(index));
		info.backwardFilterCtrlValue();
		clear(applyTo);
	}
	
	private void undoBackward()
	{
		NavigatorInfo info = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		if (info == null)
			return;
		
		int index = ((Integer) edits.get(0)).intValue();
		// The index is reset only when it differs; the control then refreshed is the one at the
		// restored index, the same control backward refreshed.
		if (index != info.getCurrentIndex())
		{
			info.setCurrentIndex(index);
		}
		JetRptFilterControl fc = (JetRptFilterControl) view.nameToObject(info.getFilterCtrlName(info.getCurrentIndex()));
		List applyTo = new ArrayList();
		if (fc != null)
			applyTo.add(fc);
		clear(applyTo);
		edits.remove(0);
	}

	/**
	 * forward control information correspondingly.
	 */
	private void forward()
	{
		NavigatorInfo info = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		if (info == null)
			return;

		int index = info.getCurrentIndex();
		// The index before the move is saved for undo, but the control refreshed is the one at the
		// new current index after forwardFilterCtrlValue.
		edits.add(Integer.valueOf(index));
		info.forwardFilterCtrlValue();
		JetRptFilterControl fc = (JetRptFilterControl) view.nameToObject(info.getFilterCtrlName(info.getCurrentIndex()));
		List applyTo = new ArrayList();
		// fc is added even when it is null; clear skips null entries.
		applyTo.add(fc);
		clear(applyTo);
	}
	
	private void undoForward()
	{
		NavigatorInfo info = (NavigatorInfo) viewCenter.getNavigatorInfo(navigatorIndex);
		if (info == null)
			return;
		
		int index = ((Integer) edits.get(0)).intValue();
		// originIdx is the index forward moved to, read before resetting. If forward moved from 2
		// to 3, undo sets 2 and refreshes control 3, the control forward reported.
		int originIdx = info.getCurrentIndex();
		if (index != info.getCurrentIndex())
		{
			info.setCurrentIndex(index);
		}
		JetRptFilterControl fc = (JetRptFilterControl) view.nameToObject(info
				.getFilterCtrlName(originIdx));
		List applyTo = new ArrayList();
		applyTo.add(fc);
		clear(applyTo);
		edits.remove(0);
	}
	
	protected Object doAtomicAction()
	{
		// Only the type set by init runs the edit; it then marks the action undoable and returns
		// the navigator info fetched in init.
		switch (actionType)
		{
			case 4 :
				edit();
				undoable = true;
				return result;
			default:
				return null;
		}
	}
	
	public void edit()
	{
		switch (operation)
		{
			case FORWARD :
				forward();
				break;
			case BACKWARD :
				backward();
				break;
			case CLEAR:
				clearNavigator();
				break;
		}
	}
	
	public AtomicAction getConverse()
	{
		return null;
	}
	
	public boolean isRedoable()
	{
		return redoable;
	}
	
	public boolean isUndoable()
	{
		return undoable;
	}
	
	public Object redo()
	{
		// Reruns the step, which adds a fresh record to edits for the next undo; doAtomicAction
		// also sets undoable back to true.
		doAtomicAction();
		redoable = false;
		return result;
	}
	
	public Object undo()
	{
		// With no operation prepared (-1), undo returns the result and leaves both flags
		// unchanged.
		switch(operation)
		{
			case FORWARD:
			{
				undoForward();
				break;
				
			}
			case BACKWARD:
			{
				undoBackward();
				break;
			}
			case CLEAR:
			{
				undoClear();
				break;
			}
			default:
				return result;
		}
		
		undoable = false;
		redoable = true;
		return result;
	}

	/**
	 * @param applyTo 需要清除条件的报表组件
	 */
	private void clear(List applyTo)
	{
		// rstInfo is rebuilt on each call, so it describes only the latest step. Each non-null
		// control adds one entry, plus one entry per data container it applies to. For navigator
		// 0, one entry is added per JetRptNavigation in the report. For example, one control on
		// two containers in a report with one navigation element gives 4 entries.
		rstInfo.clear();
		
		if (applyTo != null)
		{
			JetRptDataContainer container = null;
			JetRptFilterControl fc = null;
			for (Iterator iter = applyTo.iterator(); iter.hasNext();)
			{
				fc = (JetRptFilterControl) iter.next();
				if (fc == null)
					continue;
				
				// 更新组件
				ActionResultInfo info = new ActionResultInfo(fc);
				info.setActionType(3);
				info.setParentcomponent((JetObject)fc.getParent());
				rstInfo.add(info);
				
				// 更新容器组件
				List containers = ObjectLogicFactory.getControlObjectLogic()
						.getFitlerControlAppliedTo(fc);
				if (containers != null)
					for (Iterator it = containers.iterator(); it.hasNext();)
					{
						info = new ActionResultInfo(
								(container = (JetRptDataContainer) it.next()));
						info.setOperation(3);
						info.setActionType(31);
						info.setParentcomponent((JetObject)container.getParent());
						rstInfo.add(info);
					}
			}
		}

		if (navigatorIndex == 0
				&& viewCenter.getNavigatorInfo(navigatorIndex) != null)
		{
			BasicComponentLogic basLogic = ObjectLogicFactory.getBasicComponentLogic(); 
			List list = new ArrayList();
			basLogic.getAllPosterityComponentByClass(report, JetRptNavigation.class, list);
			for (Iterator iter = list.iterator(); iter.hasNext();)
			{
				JetRptNavigation navEl = (JetRptNavigation)iter.next();
				// 更新组件
				ActionResultInfo info = new ActionResultInfo(navEl);
				info.setOperation(3);
				info.setActionType(15);
				info.setParentcomponent((JetObject)navEl.getParent());
				rstInfo.add(info);
			}
		}
	}

}
