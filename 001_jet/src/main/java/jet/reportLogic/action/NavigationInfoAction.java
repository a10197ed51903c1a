/*
 * Keeps, for a navigation action, the navigator state that undo must put back. Subclasses set
 * viewCenter, root and view through prepare. backupNavigatorInfo stores either the chosen
 * navigator's stack or, when that navigator has no info, the other navigator's current values.
 * restoreNavigatorInfo writes the stored data back.
 */
package jet.reportLogic.action;

import java.util.HashMap;
import java.util.List;

import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.NavigatorInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;

/**
 * Store navigation information for undoable object
 * 
 */
public abstract class NavigationInfoAction extends AtomicAction
{
	public final static int NORMAL = 0x00;
	
	public final static int BUILD_IN = 0x01;
	
	protected IReportViewCenter viewCenter;
	protected JetRptObject root;
	protected JetRptReport view;
	
	protected abstract void prepare(IReportViewCenter viewCenter, JetRptObject root);
	
	protected NavigationInfoAction(int actionType)
	{
		super(actionType);
	}
	
	/**
	 * Each of navigators 0 and 1 has its own saved stack; savedValues holds the other navigator's
	 * values and is shared by both indexes.
	 */
	private List savedStack0 = null;
	private List savedStack1 = null;
	private HashMap savedValues = null;
	
	/**
	 * back up navigation information for undo.
	 * @param index	the navigator index
	 */
	protected void backupNavigatorInfo(int index)
	{
		// Any index other than 0 or 1 falls through the switch and saves nothing.
		NavigatorInfo info = viewCenter.getNavigatorInfo(index);
		switch(index)
		{
			case 0:
			{
				if (info == null)
				{
					info = (NavigatorInfo) viewCenter.getNavigatorInfo(1);
					if (info != null)
					{
						savedValues = info.getCurrentValues();
					}
				}
				else
				{
					savedStack0 = info.getNavigatorStackInfo();
				}
				break;
			}
			case 1:
			{
				if (info == null)
				{
					info = (NavigatorInfo) viewCenter.getNavigatorInfo(0);
					if (info != null)
					{
						savedValues = info.getCurrentValues();
					}
				}
				else
				{
					savedStack1 = info.getNavigatorStackInfo();
				}
				break;
			}
		}
	}
	
	/**
	 * restore control information correspondingly.
	 */
	protected void restoreNavigatorInfo(int index)
	{
		List navigatorItems = null;
		switch(index)
		{
			case 0:
			{
				navigatorItems = savedStack0;
				break;
			}
			case 1:
			{
				navigatorItems = savedStack1;
				break;
			}
			default:
				return;
		}
		
		NavigatorInfo info = viewCenter.getNavigatorInfo(index);
		// When no stack was saved for this index, the navigator's filter values are cleared
		// instead of restored.
		if (navigatorItems != null)
		{
			if (info != null)
				info.refreshNavigatorStackInfo(navigatorItems);
		}
		else
		{
			if (info != null)
			{
				info.clearFilterCtrlValue();
			}
		}
		
		// Saved values always go to the opposite navigator: for index 0 into navigator 1, and for
		// index 1 into navigator 0.
		if (savedValues != null)
		{
			NavigatorInfo another = null;
			switch(index)
			{
				case 0:
				{
					another = (NavigatorInfo) viewCenter.getNavigatorInfo(1);
					break;
				}
				case 1:
				{
					another = (NavigatorInfo) viewCenter.getNavigatorInfo(0);
					break;
				}
			}
			if (another != null)
			{
				another.refreshCurrentValues(savedValues);
			}
		}
	}
	
	
}
