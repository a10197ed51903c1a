/*
 * Backs a paged view of the detail rows for one pitch. init resets the paging state and reads the
 * page size from the session's CurrentUser, and setPitchId must be called before any page event.
 * Each page event moves the zero-based pageIndex, then populateDetailslist builds a filter with
 * initfilter, asks the QueueManager for that page, wraps each row in a PitchDetailsUI, and
 * recomputes numberOfPages from the total count. Failures set exceptionThrown and exceptionMessage
 * for the view. Server-down and connect failures also return "serverdownPage" as the navigation
 * outcome, while the others return null so the page stays.
 */
package com.dormebex.manager.ui.backing.Pitches;

import com.dormebex.manager.Pitch.PitchDetails;
import com.dormebex.manager.Pitch.PitchDetailsFilter;
import com.dormebex.manager.Pitch.PitchDetailsFilterByEnum;
import com.dormebex.manager.Pitch.PitchDetailsResult;
import com.dormebex.manager.QueueManager.QueueManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PitchDetailsUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PitchDetails_Backing {
	private Logger log = Logger.getLogger(this.getClass());

	
	/**
	 * The pitch whose details are requested; it is only ever sent as the value of the PitchId
	 * filter property.
	 */
	private String pitchId = new String();
	
	private boolean exceptionThrown;
	
	private String exceptionMessage;
	/**
	 * Zero-based inside the bean; getPageIndex reports it one-based.
	 */
	private long pageIndex;
	private long numberOfPages;
	private String pitchName;
	private ArrayList<PitchDetailsUI> pitchDetailslist;
	/**
	 * Raw text typed for a direct page jump; randomPageEvent reads it and then clears it.
	 */
	private String randomPageIndex = new String();
	/**
	 * Rows per page. It stays 0 until init reads it from CurrentUser, so init must run first:
	 * populateDetailslist divides by it whenever the total count is nonzero.
	 */
	private long detailsperpage;
	public PitchDetails_Backing(){
		pageIndex = 0;
		numberOfPages = 1; 
		pitchName = "";
		pitchDetailslist = new ArrayList<PitchDetailsUI>();
		detailsperpage = 0; 
		
		exceptionThrown = false;
		exceptionMessage = new String();
	}
	
	/**
	 * Builds a filter with a single PitchId property, plus a one-based start row and a row limit
	 * for the current page.
	 */
	private PitchDetailsFilter initfilter()
	{
		PitchDetailsFilter pdfilter = new PitchDetailsFilter();
		ArrayList<FilterProperty>  pitchDetailsFilterPropertylist = new ArrayList<FilterProperty>();
		pitchDetailsFilterPropertylist.add(new FilterProperty(PitchDetailsFilterByEnum.PitchId.getValue(), pitchId));
	
		pdfilter.setFilterPropertyList(pitchDetailsFilterPropertylist);
		
		for(FilterProperty temp : pitchDetailsFilterPropertylist) {
			log.debug(temp.getFilterby() + " : "+ temp.getFilter());
		}
	
		//set index and limit value
		long zbandindex = pageIndex * detailsperpage + 1;
		// The start row is one-based. Example: pageIndex 2 with 25 rows per page gives 2*25+1 =
		// 51, so rows 51 to 75 are requested.
		pdfilter.setIndex(zbandindex);
		pdfilter.setLimit(detailsperpage);	
		
		return pdfilter;
		
	}
	
	/**
	 * Method used to initialize the details
	 */

	public void init() {
		
		//set number of rows per page	
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		// Page size comes from the logged-in user's setting. The resets below drop paging, name
		// and error state left from a previously viewed pitch.
		detailsperpage = cuObj.getItemsPerPage();
		
		randomPageIndex = new String();
		pageIndex = 0;
		numberOfPages = 1; 
		pitchName = "";
		pitchDetailslist = new ArrayList<PitchDetailsUI>();
		exceptionThrown = false;
		exceptionMessage = new String();
	}
	
	/**
	 * Method used to fetch the current page of pitch details
	 * 
	 */
	public String populateDetailslist() 
	{
		log.debug("Entering populateDetailslist");
		PitchDetailsFilter	pitchDetailsFilter = initfilter();
		
		// The list is cleared in place, so the object the view holds is reused. pitchName is
		// blanked so a failed or empty fetch shows no stale name.
		pitchDetailslist.clear();
		pitchName = "";
			try {
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				// The request goes through the QueueManager instance for the current user's name.
				PitchDetailsResult pitchdetailsresult = QueueManager.getInstance(cuObj.getAuthService().getUserName()).getPitchDetails(pitchDetailsFilter);
				// A successful call clears any error left by an earlier attempt.
				exceptionThrown = false;
				exceptionMessage = "";
				long totalsize = pitchdetailsresult.getTotalCount();
				log.debug("Zband : total size for deatails : "+totalsize);
				ArrayList<PitchDetails> pitchdetailslist = pitchdetailsresult.getPitchDetailsList();
				// The page heading takes the package name of the first row only.
				if ((pitchdetailslist != null) && (pitchdetailslist.size() > 0)){
					PitchDetails pd = pitchdetailslist.get(0);
					pitchName = pd.getPackagename();
				}
				
				for(PitchDetails temp : (pitchdetailslist != null) ? pitchdetailslist : new ArrayList<PitchDetails>()) {
					PitchDetailsUI pdUI = new PitchDetailsUI();
					log.debug("Package = "+temp.getPackagename());
					log.debug("Receiver = "+temp.getReceivername());
					log.debug("Percentage = "+temp.getPercentcomplete());
					pdUI.setStatusName(temp.getStatus());
					pdUI.setPitchDetails(temp);
					pdUI.setErrorStr(temp.getErrorcodeStr());
					pitchDetailslist.add(pdUI);

				}
				// There is always at least one page, even with no rows. This keeps numberOfPages -
				// 1 at zero or above for lastPageEvent, nextPageEvent and randomPageEvent.
				if((totalsize == 0)||(pitchDetailslist.size()==0))
				{	
					numberOfPages = 1;
				}
				else
				{
					// Ceiling division. Example: 51 rows at 25 per page gives 51/25 = 2 with
					// remainder 1, so 3 pages; 50 rows gives exactly 2.
					numberOfPages = (totalsize%detailsperpage) == 0 ? totalsize/detailsperpage : totalsize/detailsperpage + 1;
					log.debug("resultlist.size : "+pitchDetailslist.size());
				}	
				return null;
			}catch (WSServerDownException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSInvalidFilterException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSDatabaseException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidValueException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidFilterValueException e) {
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return null;
			} catch (WSInvalidLoginException e) {
				
				exceptionThrown = true;
				exceptionMessage  = e.getMessage();
				log.error(e.getMessage());
				return null;
			}
	}
	
	/**
	 * Parses the typed one-based page number, turns it zero-based, and clamps it to
	 * 0..numberOfPages-1 before fetching. Example: "7" with 3 pages gives 6, which is clamped to
	 * 2. Blank or non-numeric text throws NumberFormatException; that is only logged and returns
	 * null without fetching. The field is cleared in every case.
	 */
	public String randomPageEvent() { 
		String tempPageIndex =  randomPageIndex.trim();
		randomPageIndex = "";
		String result = null;
		try {
			pageIndex = Integer.valueOf(tempPageIndex) - 1;
			if (pageIndex < 0) 
				pageIndex = 0;
			if (pageIndex > (numberOfPages - 1)) 
				pageIndex = numberOfPages - 1;
			
			log.debug("detailsrandomPageIndex pageIndex value : "+pageIndex);
			
			result = populateDetailslist();
		} catch (NumberFormatException e) {
			log.debug("Exception in page select event : " + e.toString());
		}
		return result;
	}
	
	public String firstPageEvent() {
		pageIndex = 0;
		return populateDetailslist();
	}
	
	public String prevPageEvent() {

		// Clamps at zero, so pressing previous on the first page just refetches page one.
		pageIndex--;
		if (pageIndex < 0)
			pageIndex = 0;
		return populateDetailslist();
	}
	
	public String nextPageEvent() {
		
		// Clamps against the page count worked out by the previous fetch.
		pageIndex++;
		if (pageIndex > (numberOfPages - 1))
			pageIndex = numberOfPages - 1;
		return populateDetailslist();
	}
	
	public String lastPageEvent() {
		// Uses numberOfPages from the previous fetch, not a fresh count.
		pageIndex = (numberOfPages - 1);
		return populateDetailslist();
	}
	
	
	
	/**
	 * Refreshes the ScheduledPitches list. It navigates to "pitchesPage" unless that refresh
	 * returned its own outcome, such as a server-down page.
	 */
	public String showPitchesPage() {
		log.debug("Entering cancelDetails");
		log.debug("redirecting to pitchesPage.xhtml");
		ScheduledPitches ppObj = (ScheduledPitches) JSFUtil.getManagedObject("ScheduledPitches");
		String result = ppObj.populatePitchList();
		
		if (result == null)
			return "pitchesPage";
		else
			return result;
	}
	/**
	 * Adds one for display. setPageIndex stores its argument as it is, without subtracting one.
	 */
	public long getPageIndex() {
		return pageIndex +1;
	}
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	} 
	
	public long getNumberOfPages() {
		return numberOfPages;
	}
	public void setNumberOfPages(long numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	public void setPitchId(String pitchId) {
		this.pitchId = pitchId;
	}

	public ArrayList<PitchDetailsUI> getPitchDetailslist() {
		return pitchDetailslist;
	}

	public void setPitchDetailslist(ArrayList<PitchDetailsUI> pitchDetailslist) {
		this.pitchDetailslist = pitchDetailslist;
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
	public String getRandomPageIndex() {
		return randomPageIndex;
	}

	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	public String getPitchName() {
		return pitchName;
	}

	public void setPitchName(String pitchName) {
		this.pitchName = pitchName;
	}

}
