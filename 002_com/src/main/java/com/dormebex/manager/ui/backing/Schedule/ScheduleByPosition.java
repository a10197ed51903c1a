/*
 * Shows a paged list of pitches in Staged or Waiting status, sorted ascending by next run time,
 * leaving out any pitch already in a selection map the caller supplies. initReferencePitchList
 * stores that map and resets paging. Each navigation event then moves the zero-based pageIndex and
 * calls populateReferencePitchList, which asks QueueManager for one page and rewrites the returned
 * pitches for display. The numberOfPages value from the latest fetch sets the upper bound for the
 * next, last and random-page events. Error flags and a navigation outcome string are left for the
 * JSF page.
 */
package com.dormebex.manager.ui.backing.Schedule;

import com.dormebex.manager.Pitch.PitchFilter;
import com.dormebex.manager.Pitch.PitchFilterByEnum;
import com.dormebex.manager.Pitch.PitchResult;
import com.dormebex.manager.Pitch.PitchSortByEnum;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.QueueManager.QueueManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.util.FilterProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class ScheduleByPosition {
    
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * Rebuilt on every populate, so a page can hold fewer items than the page size once excluded
	 * pitches are skipped.
	 */
	private ArrayList<PitchValues>  referncePitchList=new ArrayList<PitchValues>();
	private LinkedHashMap<String, PitchValues> selectedPitchMap = new LinkedHashMap<String, PitchValues>();
	/**
	 * Zero-based here, while getPageIndex reports it one-based.
	 */
	private long pageIndex=0;
	/**
	 * Raw page number typed by the user; randomPageEvent consumes it and then blanks it.
	 */
	private String randomPageIndex=new String();
	private long numberOfPages=1;
	private String exceptionMessage;
	private boolean exceptionThrown;
	
	public String initReferencePitchList(LinkedHashMap<String, PitchValues> selected_pitch_map){
		referncePitchList=new ArrayList<PitchValues>();
		pageIndex=0;
		numberOfPages=1;
		this.selectedPitchMap = selected_pitch_map;
		return populateReferencePitchList();
	}
	
	public String populateReferencePitchList(){
		log.debug("Entering populateReferencePitchList");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		long  pithchesperpage = cuObj.getPitchesPerPage();
	    // The query index is one-based, so page 2 with 10 per page starts at 2*10+1 = 21.
	    long  zbandindex=pageIndex*pithchesperpage+1;
		
	    PitchFilter pitchfilter = new PitchFilter();
		pitchfilter.setIndex(zbandindex);
		pitchfilter.setLimit(pithchesperpage);
		pitchfilter.setAscending(true);
		ArrayList<FilterProperty> pitchfilterpropertylist = new ArrayList<FilterProperty>();

		// Both status values are joined with "|" in a single filter property so that either status
		// matches.
		pitchfilterpropertylist.add(new FilterProperty(PitchFilterByEnum.Status.getValue(),PitchStatusEnum.Staged.getValue()
		        +"|"+PitchStatusEnum.Waiting.getValue()));
		
		pitchfilter.setFilterPropertyList(pitchfilterpropertylist);
		pitchfilter.setSortby(PitchSortByEnum.NextTime.getValue());
		
		// The list is emptied before the call, so a failed query leaves it empty instead of
		// showing the previous page.
		referncePitchList.clear();
		
		try{
			PitchResult presult = QueueManager.getInstance(cuObj.getAuthService().getUserName()).getPitchs(pitchfilter);
			long totalSize = presult.getTotalCount();
			log.debug("Zband : total pitches : "+totalSize);
			exceptionThrown = false;
			exceptionMessage = "";
			String usertimezone=cuObj.getTimeZone();
			for (PitchValues temp : presult.getPitchValuesList()) {
				// Selected pitches are skipped after the fetch, but totalCount still counts them,
				// so the page count does not shrink.
				if (selectedPitchMap.containsKey(temp.getId())) {
					log.debug("Pitch not to be shown in reschedule by Pos : "+temp.getPackagename());
					continue;
				}
				// The formatter takes the pitch's calendar and is then given the user's zone; that
				// calendar is stored back as the next time.
				SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
				 TimeZone userTimeZone=TimeZone.getTimeZone(usertimezone);
				 sdf.setCalendar(temp.getNexttime());
		         sdf.setTimeZone(userTimeZone);
		         temp.setNexttime(sdf.getCalendar());
				// strip the trailing "Queue" suffix from the queue name for display
				if (temp.getQueuename().endsWith("ueue")) {
					// Drops the last five characters and then trims, so "Main Queue" becomes
					// "Main". The check is on "ueue", so a lowercase "queue" ending is cut as
					// well.
					temp.setQueuename((temp.getQueuename()).substring(0,	temp.getQueuename().length()-5));
					temp.setQueuename(temp.getQueuename().trim());
					
				}
				referncePitchList.add(temp);	
			}
			// Ceiling division: 25 pitches at 10 per page give 3 pages, and 20 give 2.
			numberOfPages=(totalSize % pithchesperpage ==0)?totalSize/pithchesperpage:totalSize/pithchesperpage+1;
			log.debug("reference pitchlist.size : "+referncePitchList.size());
			// When the page is empty, the count is forced to one page, so navigation still clamps
			// to index 0.
			if(referncePitchList.size()==0){
			    numberOfPages =1;
			    referncePitchList.clear();
			}
			return null;
		}catch(WSServerDownException e){
			exceptionThrown=true;
			exceptionMessage=e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
	    }catch(WSConnectException e){
	    	exceptionThrown=true;
	    	exceptionMessage=e.getMessage();
	    	log.error(e.getMessage());
	    	return "serverdownPage";
	    }catch(Exception e){
	    	exceptionThrown=true;
	    	exceptionMessage=e.getMessage();
	    	log.error(e.getMessage());
	    	return null;
	    } finally{
	    	log.debug("Exiting populateReferencePitchList");
	    }
	}
	
	public String firstPageEvent(){
	    pageIndex=0;
		return populateReferencePitchList();
	}
	
	public String prevPageEvent(){

		// Stops at the first page, so repeated clicks never go negative.
		pageIndex--;
		if (pageIndex<0){
			pageIndex=0;
		}
		return populateReferencePitchList();
	}
	
	public String randomPageEvent()
	{
		String tempPageIndex = randomPageIndex.trim();
		randomPageIndex="";
		String result = null;
		try {
			// Input is one-based: "5" becomes index 4, which is then clamped to the range 0 to
			// numberOfPages-1. Non-numeric input leaves pageIndex unchanged and returns null
			// without fetching.
			pageIndex = Integer.valueOf(tempPageIndex).intValue()-1;
			if (pageIndex <0) {
				pageIndex = 0;
			}
			
			if (pageIndex > (numberOfPages-1)) {
				pageIndex = (numberOfPages-1);
			}
			
			log.debug("randomPageEvent pageIndex value : "+pageIndex);
			result=populateReferencePitchList();
		} catch (NumberFormatException e) {
			log.debug("Exception in page select event : "+e.toString());
		}
		return result;
	}
	
	public String nextPageEvent(){
		pageIndex++;
		// The bound uses numberOfPages from the previous fetch.
		if(pageIndex>numberOfPages-1){
			pageIndex=numberOfPages-1;
		}
		return populateReferencePitchList();
    }
	
	public String lastPageEvent(){
		pageIndex=numberOfPages-1;
		return populateReferencePitchList();
   }
	
	public ArrayList<PitchValues> getReferncePitchList() {
		return referncePitchList;
	}
     public void setReferncePitchList(ArrayList<PitchValues> referncePitchList) {
		this.referncePitchList = referncePitchList;
	}

	 public long getPageIndex() {
		return pageIndex+1;
	}

	/**
	 * Stores the value as given, while the getter adds one.
	 */
	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getRandomPageIndex() {
		return randomPageIndex;
	}

	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	public long getNumberOfPages() {
		return numberOfPages;
	}

	public void setNumberOfPages(long numberOfPages) {
		this.numberOfPages = numberOfPages;
	}
	
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public boolean isExceptionThrown() {
		return exceptionThrown;
	}

	public void setExceptionThrown(boolean exceptionThrown) {
		this.exceptionThrown = exceptionThrown;
	}

}
