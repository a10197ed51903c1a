/*
 * Backs a JSF page for editing which catchers belong to one catcher group. It keeps two paged
 * lists: the group's current members, and the enabled catchers that share the group's service id.
 * Selected entries move between the lists through DeviceManager calls made as the CurrentUser
 * bean's user. editCatchers must run first, because it picks selectedCGtoEdit from
 * currCatcherGroupList and builds both filters. The filter, clear and page events then rebuild one
 * filter or page index and call the matching populate method, which fetches one page, wraps each
 * CatcherValues in a CatcherUI and recomputes the page count. Every remote call records failures
 * in the shared exceptionThrown and exceptionMessage fields, and action methods return
 * "serverdownPage" for connection or server-down failures and null otherwise, so the view is
 * redisplayed.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.CatcherUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Instance state carries the chosen group, both filters and both page indexes from one action call
 * to the next, so the paging and move actions only work on the same instance that editCatchers
 * prepared.
 */
public class AllCatcherGroupDetails {

	
	/**
	 * Groups that editCatchers searches by id; this class only reads it, and it is filled through
	 * its setter.
	 */
	private ArrayList<CatcherGroupUI> currCatcherGroupList;
	/**
	 * Shared error status for every remote call. Each successful populate resets it, so a later
	 * success wipes an earlier error unless the caller saves the message first.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	private Logger log = Logger.getLogger(this.getClass());
	/**
	 * Id chosen in the view, compared with getId of each group in currCatcherGroupList.
	 */
	private String selectedCGIdtoEdit = "";
	private ArrayList<CatcherUI> notInCGCatcherList;
	private ArrayList<CatcherUI> cgCatcherList;
	/**
	 * Starts as an empty CatcherGroupValues, so filters can be built before any group is picked;
	 * its getId and getServiceid feed the member and non-member filters.
	 */
	private CatcherGroupValues selectedCGtoEdit = new CatcherGroupValues();
	/**
	 * Raw 1-based page number typed by the user; each random page event clears it.
	 */
	private String catchersInCGRandomPageIndex = "";
	/**
	 * Zero-based; its getter adds one for display.
	 */
	private long catchersInCGPageIndex = 0;
	/**
	 * Starts at 1 so the clamps in the next and random page events yield index 0 before the first
	 * fetch.
	 */
	private long catchersInCGNumberOfPages = 1;
	private long catchersNotInCGPageIndex = 0;
	private CatcherFilter catcherNotInCGFilter = new CatcherFilter();
	private long catchersNotInCGNumberOfPages = 1;
	private String catchersNotInCGRandomPageIndex = "";
	private boolean showWarningMessage=false;
	/**
	 * Set true by populateCatchersInCG when every catcher on a fetched member page has unicast
	 * push; read by selectCatcherNotInCG.
	 */
	private boolean currentCatcherGrpSupportsUnicast = false;
	
	public AllCatcherGroupDetails() {
		exceptionThrown = false;
		exceptionMessage = new String();
		currCatcherGroupList = new ArrayList<CatcherGroupUI>();
		notInCGCatcherList = new ArrayList<CatcherUI>();
		cgCatcherList = new ArrayList<CatcherUI>();
		catcherNotInCGNameInput = new String();
		catcherInCGNameInput = new String();
		currentCatcherGrpSupportsUnicast = false;
		showWarningMessage = false;
	}
	private boolean showeditCatchers=false;
	private CatcherFilter catcherInCGFilter =  new CatcherFilter();
	private String catcherNotInCGNameInput;
	private String catcherInCGNameInput;
	private boolean dynamicRefresh = true;
	
	/**
	 * Finds the group by a linear search on id. If nothing matches, selectedCGtoEdit keeps its
	 * earlier value (at first an empty CatcherGroupValues), and the filters below are built from
	 * that.
	 */
	public String editCatchers() {
		
		log.debug("Entering editCatchers");
		
		for(CatcherGroupUI tempcg : currCatcherGroupList )
		{
			if(tempcg.getCatcherGroupValue().getId().equals(selectedCGIdtoEdit))
			{
				log.debug("Selected Receiver Group for details : "+tempcg.getCatcherGroupValue().getName());
				selectedCGtoEdit = tempcg.getCatcherGroupValue();
				break;
			}
		}
		
		// Both lists are emptied first, so a failed fetch leaves no members of a previously edited
		// group on screen.
		notInCGCatcherList.clear();
		cgCatcherList.clear();
		
		
		// Members load first. The non-member list loads only when that call returned null, so a
		// "serverdownPage" outcome skips the second call and is returned as is. A null result can
		// still carry an error, which is why the flag is checked.
		String result = clearFilterCatchersInCG();
		
		if( result == null )
		{
			String membersMessage="";
			
			if( exceptionThrown )
			{
				// Saved because the next populate call resets exceptionMessage to empty when it
				// succeeds.
				membersMessage = exceptionMessage;
			}
			
			 result = clearFilterCatchersNotInCG();
			
			String nonMembersMessage="";
			if( exceptionThrown )
			{
				nonMembersMessage = exceptionMessage; 
			}
			
			// If the first load failed with message A and the second succeeded, the result is A.
			// exceptionThrown itself reflects only the second call.
			exceptionMessage = membersMessage+nonMembersMessage;
		}
		
		log.debug("Exiting editCatchers");
		
		return result;
	}

	/**
	 * Jumps to a page the user typed as a 1-based number, clearing the typed text first so the
	 * field is blank after every attempt. Text that is not an integer throws before the index is
	 * assigned, so the index stays unchanged, nothing is refetched and null is returned.
	 */
	public String catchersInCGRandomPageEvent()
	{
		String tempPageIndex = catchersInCGRandomPageIndex.trim();
		
		catchersInCGRandomPageIndex = "";
		
		String result = null;
		
		try
		{
			catchersInCGPageIndex = Integer.valueOf(tempPageIndex).intValue()-1;
			
			// Clamped into 0..pages-1. With 3 pages, input "7" gives 6, clamped to 2; input "0"
			// gives -1, clamped to 0.
			if( catchersInCGPageIndex < 0 )
			{
				catchersInCGPageIndex = 0;
			}
			if(catchersInCGPageIndex>(catchersInCGNumberOfPages-1))
			{
				catchersInCGPageIndex = (catchersInCGNumberOfPages-1);
			}
			log.debug("randomPageEvent catchersInCGPageIndex value : "+catchersInCGPageIndex);
			
			result = populateCatchersInCG();
		}
		catch(NumberFormatException e)
		{
			log.debug("Exception in page select event : "+e.toString());
		}
		return result;
	}

	public String catchersInCGFirstPageEvent()
	{
		// Page index 0 makes the filter start at item 1.
		catchersInCGPageIndex = 0;
		
		return populateCatchersInCG();
	}

	public String catchersInCGPrevPageEvent()
	{
		// Steps back one page, never below 0.
		catchersInCGPageIndex--;
		
		if( catchersInCGPageIndex < 0 )
		{
			catchersInCGPageIndex = 0;
		}

		return populateCatchersInCG();
	}

	public String catchersInCGNextPageEvent()
	{
		// Steps forward, capped by the page count from the last successful fetch.
		catchersInCGPageIndex++;
		
		if(catchersInCGPageIndex>(catchersInCGNumberOfPages-1))
		{
			catchersInCGPageIndex = catchersInCGNumberOfPages-1;
		}
		
		return populateCatchersInCG();
	}
	
	public String catchersInCGLastPageEvent()
	{

		// Relies on the page count being at least 1, which holds for the initial value and after
		// every successful fetch, so the index is not negative.
		catchersInCGPageIndex = (catchersInCGNumberOfPages-1);

		return populateCatchersInCG();
	}

	/**
	 * Resets the non-member list to its base filter: catchers whose service id equals the selected
	 * group's and whose Enabled property is "true". The name box is emptied and paging returns to
	 * the first page.
	 */
	public String clearFilterCatchersNotInCG()
	{
		log.debug("Entering clearFilterCatchersNotInCG");
		
		catchersNotInCGPageIndex=0;
		
		ArrayList<FilterProperty> catcherfilterPropertylist = new ArrayList<FilterProperty>();
		
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.ServiceId.getValue(), "=", selectedCGtoEdit.getServiceid()));
		
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.Enabled.getValue(), "=", "true"));
	
		for (FilterProperty temp : catcherfilterPropertylist) {
			log.debug("Filter by : "+temp.getFilterby()+" = "+temp.getFilter());
		}	
		
		catcherNotInCGFilter.setFilterPropertyList(catcherfilterPropertylist);
				
		catcherNotInCGNameInput = "";
		
		String result = populateCatchersNotInCatcherGroup();
		
		log.debug("Exiting clearFilterCatchersNotInCG");
		
		return result;
	}

	/**
	 * Fetches one page of catchers with catcherNotInCGFilter, which a filter or clear method must
	 * have set up first, calling as the CurrentUser bean's user name. The list is cleared before
	 * the call, so on failure it stays empty and the page count keeps its old value.
	 */
	private String populateCatchersNotInCatcherGroup()
	{
		log.debug("Entering populateCatchersNotInCG");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		// Must be nonzero, since it divides the total below.
		long itemsperpage = cuObj.getItemsPerPage();
		
		// The filter index is 1-based: page index 2 with 10 items per page asks for items starting
		// at 21.
		long zbandindex = catchersNotInCGPageIndex * itemsperpage + 1;
		
		notInCGCatcherList.clear();
		catcherNotInCGFilter.setIndex(zbandindex);
		catcherNotInCGFilter.setLimit(itemsperpage);
		
		try {
			CatchersResult cResult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getCatchers(catcherNotInCGFilter);
			
			// Cleared only once the call has returned, so a failure keeps exceptionThrown true
			// with that failure's message.
			exceptionThrown=false;
			exceptionMessage="";
			
			long totalsize = cResult.getTotalCount();
			log.debug("Total Receivers not in Receiver Group : "+totalsize);
			ArrayList<CatcherValues> filteredCatchers = cResult.getCatcherValuesList();
			
			
			
			for (CatcherValues temp : filteredCatchers) {
	
				CatcherUI catcher = new CatcherUI();
				catcher.setCatchervalue(temp);
				
				catcher.setPrimaryContactName(temp.getContact1Id());
				
				catcher.setSecondaryContactName(temp.getContact2Id());
				
				// Every fetched row starts unselected, so selections never carry over from a
				// previous page.
				catcher.setIsSelected(false);
				
				// Unicast push picks the unicast image and message; every other catcher is shown
				// as multicast.
				if( temp.getIsUnicastPush() )
				{
					catcher.setUnicastOrMulticastImage("unicast");
					catcher.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_unicastCatcherMsg")+")");
				}
				else
				{
					catcher.setUnicastOrMulticastImage("multicast");
					catcher.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_noUnicastCatcherMsg")+")");
				}
				
				notInCGCatcherList.add(catcher);
			}
	        
			// Ceiling division: a total of 25 at 10 per page gives 2 with remainder 5, so 3 pages;
			// a total of 30 gives exactly 3.
			catchersNotInCGNumberOfPages = (totalsize%itemsperpage == 0) ? (totalsize/itemsperpage):((totalsize/itemsperpage) + 1);
			
			// An empty result still counts as one page, so the index clamps stay within 0..0. A
			// total of 0 would otherwise give 0 pages.
			if( totalsize == 0 )
			{
				catchersNotInCGNumberOfPages = 1;
			}
			if( catchersNotInCGPageIndex > (catchersNotInCGNumberOfPages-1) )
			{
				catchersNotInCGPageIndex = (catchersNotInCGNumberOfPages-1);
				return populateCatchersNotInCatcherGroup();
			}
			
		} catch (WSConnectException e) {
			// Connection and server-down failures send the user to "serverdownPage". Every other
			// listed service failure keeps the user on this page with the message set.
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSServerDownException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSInvalidFilterException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidFilterValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		}
		log.debug("Exiting populateCatchersNotInCG");
		return null;
	}
	
	public String catchersNotInCGRandomPageEvent()
	{
		// Same parsing and clamping as catchersInCGRandomPageEvent, applied to the non-member
		// index and its own page count.
		String tempPageIndex = catchersNotInCGRandomPageIndex.trim();
		
		catchersNotInCGRandomPageIndex = "";
		
		String result = null;
		
		try
		{
			catchersNotInCGPageIndex = Integer.valueOf(tempPageIndex).intValue()-1;
			
			if( catchersNotInCGPageIndex < 0 )
			{
				catchersNotInCGPageIndex = 0;
			}
			if(catchersNotInCGPageIndex>(catchersNotInCGNumberOfPages-1))
			{
				catchersNotInCGPageIndex = (catchersNotInCGNumberOfPages-1);
			}
			log.debug("randomPageEvent catchersNotInCGPageIndex value : "+catchersNotInCGPageIndex);
			
			result = populateCatchersNotInCatcherGroup();
		}
		catch(NumberFormatException e)
		{
			log.debug("Exception in page select event : "+e.toString());
		}
		
		
		return result;
	}

	public String catchersNotInCGFirstPageEvent()
	{
		// Restarts the non-member list at its first page.
		catchersNotInCGPageIndex = 0 ;
		
		return populateCatchersNotInCatcherGroup();
	}

	public String catchersNotInCGPrevPageEvent()
	{
		// Steps back one non-member page, never below 0.
		catchersNotInCGPageIndex--;
		
		if( catchersNotInCGPageIndex < 0 )
		{
			catchersNotInCGPageIndex = 0;
		}

		return populateCatchersNotInCatcherGroup();
	}

	public String catchersNotInCGNextPageEvent()
	{
		// Steps forward, capped by the non-member page count from the last successful fetch.
		catchersNotInCGPageIndex++;
		
		if(catchersNotInCGPageIndex>(catchersNotInCGNumberOfPages-1))
		{
			catchersNotInCGPageIndex = (catchersNotInCGNumberOfPages-1);
		}
		
		return populateCatchersNotInCatcherGroup();
		
	}
	
	public String catchersNotInCGLastPageEvent()
	{
		// Same reliance on a page count of at least 1 as the member list's last-page event.
		catchersNotInCGPageIndex = (catchersNotInCGNumberOfPages-1);

		return populateCatchersNotInCatcherGroup();

	}
	//Shows a warning if a selected receiver lacks unicast push while the current group supports unicast
	public void selectCatcherNotInCG()
	{
		log.debug("Entering selectCatcherNotInCG");
		// Recomputed from scratch on each call, so deselecting the offending catchers hides the
		// warning again.
		showWarningMessage=false;
		ArrayList<CatcherUI> selectedCatchers = new ArrayList<CatcherUI>();
		for( CatcherUI selcgcatcher : notInCGCatcherList )
		{
			
			if( selcgcatcher.getIsSelected() )
			{
				selectedCatchers.add(selcgcatcher);
			}
		}
		// Besides unicast support, cgCatcherList must be non-empty, and it holds only the
		// currently loaded member page, so an empty group never triggers the warning.
		for(CatcherUI catchersToAdd : selectedCatchers)
		{
			if(!(catchersToAdd.getCatchervalue().getIsUnicastPush()) && 
					currentCatcherGrpSupportsUnicast && (cgCatcherList.size()>0))
			{
				this.showWarningMessage=true;
			}
		}
		log.debug("Show Warning Message = " + this.showWarningMessage);
		
		
	}
	
	public void selectAllCatchersInCG()
	{
		log.debug("Entering selectAllCatchersInCG");
		// Marks only the rows of the loaded member page, since cgCatcherList holds one page.
		for( CatcherUI selcgcatcher : cgCatcherList )
		{
			selcgcatcher.setIsSelected(true);
		}
		log.debug("Exiting selectAllCatchersInCG");
	}
	
	/**
	 * Fetches one page of group members with catcherInCGFilter and derives unicast support from
	 * that page. Paging, row wrapping and error outcomes match populateCatchersNotInCatcherGroup.
	 */
	public String populateCatchersInCG()
	{
		log.debug("Entering populateCatchersInCG");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		long itemsperpage = cuObj.getItemsPerPage();
		
		long zbandindex = catchersInCGPageIndex * itemsperpage + 1;
		
		cgCatcherList.clear();
		catcherInCGFilter.setIndex(zbandindex);
		catcherInCGFilter.setLimit(itemsperpage);
		
		// One flag records whether any catcher on the page has unicast push, the other whether any
		// lacks it.
		boolean catcherGrpSupportsUnicast = false;
		boolean ctahcerGrpNoSupportsUnicast = false;
		try {
			CatchersResult cResult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getCatchers(catcherInCGFilter);
			
			exceptionThrown=false;
			exceptionMessage="";
			
			long totalsize = cResult.getTotalCount();
			log.debug("Total catchers in CG : "+totalsize);
			ArrayList<CatcherValues> filteredCatchers = cResult.getCatcherValuesList();
			
			for (CatcherValues temp : filteredCatchers) {
	
				CatcherUI catcher = new CatcherUI();
				catcher.setCatchervalue(temp);
				catcher.setPrimaryContactName(temp.getContact1Id());
				catcher.setSecondaryContactName(temp.getContact2Id());
				catcher.setIsSelected(false);
				log.debug("catcher in CG : "+temp.getName());
				cgCatcherList.add(catcher);
				
				if( temp.getIsUnicastPush() )
				{
					catcher.setUnicastOrMulticastImage("unicast");
					catcher.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_unicastCatcherMsg")+")");
					catcherGrpSupportsUnicast = true;
				}
				else
				{
					catcher.setUnicastOrMulticastImage("multicast");
					catcher.setUnicastorMulticastPitch("("+Messages.getString("catcherApprovalUI_noUnicastCatcherMsg")+")");
				}
				if( !temp.getIsUnicastPush() )
				{
					ctahcerGrpNoSupportsUnicast = true;
				}
			}
			// Only a page where every catcher has unicast push sets
			// currentCatcherGrpSupportsUnicast. A mixed or empty page sets the field to false.
			if( catcherGrpSupportsUnicast && !ctahcerGrpNoSupportsUnicast)
			{
				currentCatcherGrpSupportsUnicast = true;
				log.debug("populateCatchersInCG() current Receiver Group supports UNICAST = "+currentCatcherGrpSupportsUnicast);
			}
			else
			{
				currentCatcherGrpSupportsUnicast = false;
				log.debug("populateCatchersInCG() current Receiver Group supports UNICAST = "+currentCatcherGrpSupportsUnicast);
			}
	        
			// Same ceiling division as for the non-member list; an empty page again forces one
			// page.
			catchersInCGNumberOfPages = (totalsize%itemsperpage == 0) ? (totalsize/itemsperpage):((totalsize/itemsperpage) + 1);
			
			if( cgCatcherList.size() == 0 )
			{
				catchersInCGNumberOfPages = 1;
			}
			
		} catch (WSConnectException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSInvalidFilterException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidFilterValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		}
		catch (WSServerDownException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		}
		log.debug("Exiting populateCatchersInCG");
		return null;
	}

	/**
	 * Adds every selected non-member on the loaded page to the selected group with one
	 * addCatchersToGroups call, then reloads both lists. The error state is cleared up front,
	 * because this path has no success-only reset.
	 */
	public String addCatcherToCG()
	{
		log.debug("Entering addCatcherToCG");
		ArrayList<String> catcheridlist = new ArrayList<String>();
		
		ArrayList<String> cgidlist = new ArrayList<String>();
		
		exceptionThrown=false;
		exceptionMessage="";
		showWarningMessage=false;
		
		// The service call takes id lists on both sides; here the group list always holds exactly
		// one id.
		cgidlist.add(selectedCGtoEdit.getId());
		log.debug("addCatcherToCG() current Receiver Group supports UNICAST = "+currentCatcherGrpSupportsUnicast);
		// With nothing selected, an empty catcher id list is still sent.
		for( CatcherUI selcgcatcher : notInCGCatcherList )
		{
			if( selcgcatcher.getIsSelected() )
			{
				catcheridlist.add(selcgcatcher.getCatchervalue().getId());
				log.debug(selcgcatcher.getCatchervalue().getName()+" added to : "+selectedCGtoEdit.getName()+"|"+selectedCGtoEdit.getId());
			}
		}
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		
		try {
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).addCatchersToGroups(catcheridlist, cgidlist);
			
		} catch (WSPermissionException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSServerDownException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSConnectException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		}
		
		// Members restart at page 0, while the non-member list reloads at its current page index.
		catchersInCGPageIndex = 0;
		
		populateCatchersInCG();
		// The two reload messages are combined as in editCatchers. The reloads' navigation results
		// are ignored, and this path always returns null.
		String membersMessage="";
		
		if( exceptionThrown )
		{
			membersMessage = exceptionMessage;
		}
		
		populateCatchersNotInCatcherGroup();
		
		String nonMembersMessage="";
		if( exceptionThrown )
		{
			nonMembersMessage = exceptionMessage; 
		}
		
		exceptionMessage = membersMessage+nonMembersMessage;
		
		log.debug("Exiting addCatcherToCG");
		
		return null ;	
	}

	/**
	 * Removes the selected members on the loaded page from the selected group, then reloads both
	 * lists. Unlike addCatcherToCG, the error state is cleared only after the service call
	 * succeeds.
	 */
	public String removeCatcherFromCG()
	{
		log.debug("Entering removeCatcherFromCG");
		ArrayList<String> catcheridlist = new ArrayList<String>();
		
		for( CatcherUI selcgcatcher : cgCatcherList )
		{
			if( selcgcatcher.getIsSelected() )
			{
				catcheridlist.add(selcgcatcher.getCatchervalue().getId());
				log.debug(selcgcatcher.getCatchervalue().getName()+" removed from : "+selectedCGtoEdit.getName()+"|"+selectedCGtoEdit.getId());
			}
		}
		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		
		try {
			DeviceManager.getInstance(cuObj.getAuthService().getUserName()).removeCatchersFromGroup(catcheridlist, selectedCGtoEdit.getId());
			exceptionThrown=false;
			exceptionMessage="";
		} catch (WSPermissionException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSDatabaseException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidValueException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return null;
		} catch (WSServerDownException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSConnectException e) {
			exceptionThrown = true;
	        exceptionMessage = e.getMessage();
	        log.error(e.getMessage());
			return "serverdownPage";
		}
		try
		{
			// Waits half a second before reloading. An interrupt is ignored and the reload goes
			// ahead.
			Thread.sleep(500);
		}
		catch(InterruptedException e)
		{
		}
		
		// Reload order and message joining match addCatcherToCG.
		catchersInCGPageIndex = 0;
		
		populateCatchersInCG();
		String membersMessage="";
		
		if( exceptionThrown )
		{
			membersMessage = exceptionMessage;
		}
		
		populateCatchersNotInCatcherGroup();
		
		String nonMembersMessage="";
		if( exceptionThrown )
		{
			nonMembersMessage = exceptionMessage; 
		}
		
		exceptionMessage = membersMessage+nonMembersMessage;
		
		log.debug("Exiting removeCatcherFromCG");
		return null ;	
	}
	
	public String editCatchersDone()
	{
		// Leaves the edit view by refreshing the group list held in the CatcherGroupSelection
		// bean.
		log.debug("Entering editCatchersDone");
		
		String result = redirectPageToCatcherGroupDetails();
						
		log.debug("Exiting editCatchersDone");
		
		return result;
	}
	
	
	
	

	/**
	 * Returns populateCatcherGroupsList's navigation result when it is not null, otherwise
	 * "catchergroupPage". Any non-null outcome, such as an error page, takes precedence.
	 */
	private String redirectPageToCatcherGroupDetails() {
		log.debug("Entering redirectPageToCatcherGroupDetails");
		CatcherGroupSelection catcherGroupObj = (CatcherGroupSelection) JSFUtil.getManagedObject("CatcherGroupSelection");
		
		String result = catcherGroupObj.populateCatcherGroupsList();
		
		log.debug("Exit from redirectPageToCatcherGroupDetails Screen");
		
		if( result == null )
		{
			return "catchergroupPage";
		}
		
		return result;
	}
	
	/**
	 * Narrows the member list with a second property: Name with operator "=" and the text of
	 * catcherInCGNameInput. Paging restarts at page 0.
	 */
	public String filterCatchersInCG()
	{
		log.debug("Entering filterCatchersInCG");
		catchersInCGPageIndex = 0;
		
		ArrayList<FilterProperty> catcherfilterPropertylist = new ArrayList<FilterProperty>();
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.CatcherGroupId.getValue(), "=", selectedCGtoEdit.getId()));
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.Name.getValue(), "=", catcherInCGNameInput));
		for (FilterProperty temp : catcherfilterPropertylist) {
			log.debug("Filter by : "+temp.getFilterby() +" = "+temp.getFilter());
		}
		
		catcherInCGFilter.setFilterPropertyList(catcherfilterPropertylist);
				
		String result = populateCatchersInCG();
		
		log.debug("Exiting filterCatchersInCG");
		return result;
		
	}

	
	public void selectAllCatchersNotInCG()
	{
		log.debug("Entering selectAllCatchersNotInCG");
		// Clears the warning without the unicast check that selectCatcherNotInCG makes.
		showWarningMessage=false;
		// Marks only the rows of the loaded non-member page.
		for( CatcherUI selcgcatcher : notInCGCatcherList )
		{
			selcgcatcher.setIsSelected(true);
		}
		log.debug("Exiting selectAllCatchersNotInCG");
	}
	
	/**
	 * Base member filter, holding only the selected group's id. The name box is emptied and paging
	 * restarts at page 0; editCatchers uses this to load the members.
	 */
	public String clearFilterCatchersInCG()
	{
		log.debug("Entering clearFilterCatchersInCG");
		catchersInCGPageIndex=0;
		
		ArrayList<FilterProperty> catcherfilterPropertylist = new ArrayList<FilterProperty>();
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.CatcherGroupId.getValue(), "=", selectedCGtoEdit.getId()));
		for (FilterProperty temp : catcherfilterPropertylist) {
			log.debug("Filter by : "+temp.getFilterby() +" = "+temp.getFilter());
		}
		
		catcherInCGFilter.setFilterPropertyList(catcherfilterPropertylist);
		
		catcherInCGNameInput = "";
		
		String result = populateCatchersInCG();
		log.debug("Exiting clearFilterCatchersInCG");
		return result;	
	}
	
	/**
	 * Base non-member filter plus a Name property. Unlike clearFilterCatchersNotInCG, the name box
	 * keeps its text, so the view still shows the filter in use.
	 */
	public String filterCatchersNotInCG()
	{
		log.debug("Entering filterCatchersNotInCG");
		catchersNotInCGPageIndex=0;
		
		ArrayList<FilterProperty> catcherfilterPropertylist = new ArrayList<FilterProperty>();
		
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.ServiceId.getValue(), "=", selectedCGtoEdit.getServiceid()));
		
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.Enabled.getValue(), "=", "true" ));
		
		catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.Name.getValue(), "=", catcherNotInCGNameInput));
		for (FilterProperty temp : catcherfilterPropertylist) {
			log.debug("Filter by : "+temp.getFilterby() +" = "+temp.getFilter());
		}
		
		catcherNotInCGFilter.setFilterPropertyList(catcherfilterPropertylist);
				
		String result = populateCatchersNotInCatcherGroup();
		
		log.debug("Exiting filterCatchersNotInCG");
		
		return result;
	}
	

	public ArrayList<CatcherGroupUI> getCurrCatcherGroupList() {
		return currCatcherGroupList;
	}

	public void setCurrCatcherGroupList(
			ArrayList<CatcherGroupUI> currCatcherGroupList) {
		this.currCatcherGroupList = currCatcherGroupList;
	}


	public boolean getShoweditCatchers() {
		return showeditCatchers;
	}

	public void setShoweditCatchers(boolean showeditCatchers) {
		this.showeditCatchers = showeditCatchers;
	}


	public String getSelectedCGIdtoEdit() {
		return selectedCGIdtoEdit;
	}


	public void setSelectedCGIdtoEdit(String selectedCGIdtoEdit) {
		this.selectedCGIdtoEdit = selectedCGIdtoEdit;
	}

	public String getCatchersInCGRandomPageIndex() {
		return catchersInCGRandomPageIndex;
	}


	public void setCatchersInCGRandomPageIndex(String catchersInCGRandomPageIndex) {
		this.catchersInCGRandomPageIndex = catchersInCGRandomPageIndex;
	}


	public long getCatchersInCGPageIndex() {
		
		// Returns the 1-based page number for display, while the setter below stores its argument
		// unchanged as the 0-based index.
		return catchersInCGPageIndex+1;
	}


	public void setCatchersInCGPageIndex(long catchersInCGPageIndex) {
		this.catchersInCGPageIndex = catchersInCGPageIndex;
	}


	public long getCatchersInCGNumberOfPages() {
		return catchersInCGNumberOfPages;
	}


	public void setCatchersInCGNumberOfPages(long catchersInCGNumberOfPages) {
		this.catchersInCGNumberOfPages = catchersInCGNumberOfPages;
	}


	public long getCatchersNotInCGPageIndex() {
		// 1-based for display; the setter stores its argument as the 0-based index.
		return catchersNotInCGPageIndex+1;
	}


	public void setCatchersNotInCGPageIndex(long catchersNotInCGPageIndex) {
		this.catchersNotInCGPageIndex = catchersNotInCGPageIndex;
	}


	public String getCatcherNotInCGNameInput() {
		return catcherNotInCGNameInput;
	}


	public void setCatcherNotInCGNameInput(String catcherNotInCGNameInput) {
		this.catcherNotInCGNameInput = catcherNotInCGNameInput;
	}


	public String getCatcherInCGNameInput() {
		return catcherInCGNameInput;
	}


	public void setCatcherInCGNameInput(String catcherInCGNameInput) {
		this.catcherInCGNameInput = catcherInCGNameInput;
	}


	public ArrayList<CatcherUI> getCgCatcherList() {
		return cgCatcherList;
	}


	public void setCgCatcherList(ArrayList<CatcherUI> cgCatcherList) {
		this.cgCatcherList = cgCatcherList;
	}


	public ArrayList<CatcherUI> getNotInCGCatcherList() {
		return notInCGCatcherList;
	}


	public void setNotInCGCatcherList(ArrayList<CatcherUI> notInCGCatcherList) {
		this.notInCGCatcherList = notInCGCatcherList;
	}


	public long getCatchersNotInCGNumberOfPages() {
		return catchersNotInCGNumberOfPages;
	}


	public void setCatchersNotInCGNumberOfPages(long catchersNotInCGNumberOfPages) {
		this.catchersNotInCGNumberOfPages = catchersNotInCGNumberOfPages;
	}


	public String getCatchersNotInCGRandomPageIndex() {
		return catchersNotInCGRandomPageIndex;
	}


	public void setCatchersNotInCGRandomPageIndex(
			String catchersNotInCGRandomPageIndex) {
		this.catchersNotInCGRandomPageIndex = catchersNotInCGRandomPageIndex;
	}
	
	public boolean getShowWarningMessage() {
		// Logs on every read, which the view may do several times per render.
		log.debug("Inside getShowWarningMessage() "+showWarningMessage);
		return showWarningMessage;
	}
	
	public void setShowWarningMessage(boolean showWarningMessage) {
		this.showWarningMessage = showWarningMessage;
	}
	
	public boolean getCurrentCatcherGrpSupportsUnicast() {
		return currentCatcherGrpSupportsUnicast;
	}
	public void setCurrentCatcherGrpSupportsUnicast(
			boolean currentCatcherGrpSupportsUnicast) {
		this.currentCatcherGrpSupportsUnicast = currentCatcherGrpSupportsUnicast;
	}
	public boolean getExceptionThrown() {
		return exceptionThrown;
	}

	public void setExceptionThrown(boolean exceptionThrown) {
		this.exceptionThrown = exceptionThrown;
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public CatcherGroupValues getSelectedCGtoEdit() {
		return selectedCGtoEdit;
	}
	public void setSelectedCGtoEdit(CatcherGroupValues selectedCGtoEdit) {
		this.selectedCGtoEdit = selectedCGtoEdit;
	}
	public boolean isDynamicRefresh() {
		return dynamicRefresh;
	}
	public void setDynamicRefresh(boolean dynamicRefresh) {
		this.dynamicRefresh = dynamicRefresh;
	}

	public int getNotInCGCatcherListSize() {
		// Row count of the loaded non-member page only, not the total.
		return notInCGCatcherList.size();
	}

	public int getCgCatcherListSize() {
		// Row count of the loaded member page only, not the total.
		return cgCatcherList.size();
	}

}
