/*
 * Backs a JSF page that lists pitches a page at a time, with filtering, sorting, paging and
 * actions on a selection. Filters exist in two forms: editable FilterModelUI rows in uiFilterList
 * and FilterProperty entries in pitchFilter, and the transform methods convert between them before
 * each query. populatePitchList is the central step: it applies column settings and paging,
 * fetches queues and pitches for the current user, and builds one PendingPitch per row. Selections
 * persist across pages in selPitchMap, which the delete, approve and scheduler actions consume.
 * Server-down and connection errors return "serverdownPage"; other service errors set
 * exceptionThrown and exceptionMessage.
 */
package com.dormebex.manager.ui.backing.Pitches;

import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Pitch.AllPitchesColumnsEnum;
import com.dormebex.manager.Pitch.PitchDetails;
import com.dormebex.manager.Pitch.PitchDetailsFilter;
import com.dormebex.manager.Pitch.PitchDetailsFilterByEnum;
import com.dormebex.manager.Pitch.PitchDetailsResult;
import com.dormebex.manager.Pitch.PitchDetailsStatusEnum;
import com.dormebex.manager.Pitch.PitchFilter;
import com.dormebex.manager.Pitch.PitchFilterByEnum;
import com.dormebex.manager.Pitch.PitchResult;
import com.dormebex.manager.Pitch.PitchSortByEnum;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueStatusEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.QueueManager.QueueManager;
import com.dormebex.manager.Schedule.ScheduleByEnum;
import com.dormebex.manager.ScheduleManager.ScheduleManager;
import com.dormebex.manager.Target.PitchTarget;
import com.dormebex.manager.Target.PitchTargetFilter;
import com.dormebex.manager.Target.PitchTargetFilterByEnum;
import com.dormebex.manager.Target.PitchTargetResult;
import com.dormebex.manager.Target.PitchTargetSortByEnum;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.PendingPitch;
import com.dormebex.manager.ui.PitchTargetUI;
import com.dormebex.manager.ui.PitchToSchedule;
import com.dormebex.manager.ui.PitchesConfigurableColumns;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.ContentManagement.PackageDetails_Backing;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.backing.Schedule.Scheduler;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Pitch List Backing Class
 * 
 */
public class ScheduledPitches {

	/**
	 * Flags for which table columns render; they are rebuilt from the user's column setting on
	 * every populatePitchList call.
	 */
	private PitchesConfigurableColumns columns;
	/**
	 * Query sent to QueueManager.getPitchs: it holds the filter properties, sort key and
	 * direction, plus the paging index and limit that populatePitchList fills in before each call.
	 */
	private PitchFilter pitchFilter;
	/**
	 * Set when the last web service call failed, together with exceptionMessage; populatePitchList
	 * clears both before it queries.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	/**
	 * Sort key chosen on the page; sortEvent compares it with pitchFilter's current key to decide
	 * whether to flip the direction.
	 */
	private String sortField;
	private boolean ascendingSort;
	/**
	 * Zero-based page number; getPageIndex shows it one-based, and every paging event clamps it to
	 * the range 0 to numberOfPages-1.
	 */
	private long pageIndex;
	/**
	 * Raw text of the page number typed by the user; randomPageEvent trims it, parses it and then
	 * empties it.
	 */
	private String randomPageIndex;
	/**
	 * Page count from the last successful query; populatePitchList never leaves it below 1, and
	 * the paging events use it as their upper bound.
	 */
	private long numberOfPages;
	/**
	 * True when every selected pitch is Staged, Waiting, Failed or Complete; recomputed by
	 * evaluateSelectedPitches_RescheduleSafe.
	 */
	private boolean selPitchList_RescheduleSafe;
	/**
	 * True when every selected pitch is Staged; false until evaluateSelectedPitches_StagedOnly
	 * first runs, because the constructor leaves it at the boolean default.
	 */
	private boolean isSelectedListStagedOnly;
	/**
	 * Pitches selected across all pages, keyed by pitch id; the LinkedHashMap keeps selection
	 * order, which is the order handed to the scheduler and to the delete and approve calls.
	 */
	private LinkedHashMap<String, PendingPitch> selPitchMap;
	/**
	 * Rows of the page currently shown; populatePitchList clears and refills it, so a selection
	 * made here must be copied into selPitchMap to survive paging.
	 */
	private ArrayList<PendingPitch> currentPendingPitchList;
	/**
	 * Editable filter rows bound to the page; processFilter converts them into pitchFilter's
	 * property list.
	 */
	private ArrayList<FilterModelUI> uiFilterList;

	private Logger log = Logger.getLogger(this.getClass());

	// initialize PendingPitches table
	public ScheduledPitches() {

		log.debug("Entering ScheduledPitches constructor");
		columns = new PitchesConfigurableColumns();
		exceptionThrown = false;
		exceptionMessage = new String();
		// sortField and ascendingSort must be set before initfilter runs, because it copies both
		// into the new PitchFilter.
		sortField = PitchSortByEnum.NextTime.getValue();
		ascendingSort = true;
		pageIndex = 0;
		// Builds pitchFilter with the default status filter and resets pageIndex.
		initfilter();
		randomPageIndex = new String();
		numberOfPages = 1;
		selPitchList_RescheduleSafe = true;
		selPitchMap = new LinkedHashMap<String, PendingPitch>();
		currentPendingPitchList = new ArrayList<PendingPitch>();
		// Replaces the UI filter list built by initfilter with an empty one; the status filter
		// property stays in pitchFilter, and refactorFilter can rebuild the rows from it.
		uiFilterList = new ArrayList<FilterModelUI>();
		log.debug("Exiting ScheduledPitches constructor");
	}

	// checks if pitch status is safe to stop/delete
	private boolean checkIfStatusStopSafe(String pitchStatus) {

		// Only Waiting and Transmitting pitches get the stop/delete control; populatePitchList
		// stores the result on each row.
		if (pitchStatus.equals(PitchStatusEnum.Waiting.getValue()) || pitchStatus.equals(PitchStatusEnum.Transmitting.getValue())) {
			return true;
		}
		return false;
	}
	
// checks if the package of a pitch with this status can be edited
		private boolean checkIfStatusPackageEditableSafe(String pitchStatus) {

			// Waiting, Staged or Transmitting allow package editing; every other status, including
			// Failed and Complete, returns false.
			if (pitchStatus.equals(PitchStatusEnum.Waiting.getValue()) 
					|| pitchStatus.equals(PitchStatusEnum.Staged.getValue())
					|| pitchStatus.equals(PitchStatusEnum.Transmitting.getValue())) {
				return true;
			}
			return false;
		}
	
	
	// Default statuses selected for the status filter
	private String[] getSelectedStatusList() {
		
		// The slots are filled out of index order; the resulting array is Waiting, WaitingForAck,
		// Failed, Repairing, Transmitting, Encrypting, which becomes the value of the default
		// status filter row.
		String[] selectedstatusList = new String[6];
		selectedstatusList[0] = PitchStatusEnum.Waiting.getValue();
		selectedstatusList[5] = PitchStatusEnum.Encrypting.getValue();
		selectedstatusList[4] = PitchStatusEnum.Transmitting.getValue();
		selectedstatusList[3] = PitchStatusEnum.Repairing.getValue();
		selectedstatusList[1] = PitchStatusEnum.WaitingForAck.getValue();
		selectedstatusList[2] = PitchStatusEnum.Failed.getValue();
		return selectedstatusList;
	}

	// UI Filter initilization
	private FilterModelUI initFilterModelUI(String filtername) {
		
		
		// Each known filter name gets its operator choices, widget type and value choices from
		// initOperatorOptions and initValueOptions; for every known name the starting operator is
		// Equal.
		FilterModelUI fmui = new FilterModelUI();
		
		if (filtername.equals(PitchFilterByEnum.Status.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.Status));
			fmui.setType(FilterTypeEnum.CheckChoice);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.Status));
			// A fresh status row starts with the default status set, so it filters exactly like
			// the row initfilter creates.
			fmui.setValue(getSelectedStatusList());
		} else if (filtername.equals(PitchFilterByEnum.PackageName.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.PackageName));
			fmui.setType(FilterTypeEnum.EntryType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.PackageName));
			fmui.setValue(null);
		} else if (filtername.equals(PitchFilterByEnum.QueueId.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.QueueId));
			fmui.setType(FilterTypeEnum.SingleChoice);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.QueueId));
			// The queue filter starts on the first option of getQueueList, which is the
			// "None"/"All" entry when the queue fetch failed.
			ArrayList<SelectItem> queueList = getQueueList();
			fmui.setValue(queueList.isEmpty() ? null : queueList.get(0).getValue());
		} else if (filtername.equals(PitchFilterByEnum.ProviderName.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.ProviderName));
			fmui.setType(FilterTypeEnum.EntryType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.ProviderName));
			fmui.setValue(null);
		} else if (filtername.equals(PitchFilterByEnum.ReceiverName.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.ReceiverName));
			fmui.setType(FilterTypeEnum.EntryType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.ReceiverName));
			fmui.setValue(null);
		} else if (filtername.equals(PitchFilterByEnum.LicenseStart.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.LicenseStart));
			fmui.setType(FilterTypeEnum.DateType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.LicenseStart));
			fmui.setValue(null);
		} else if (filtername.equals(PitchFilterByEnum.LicenseEnd.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.LicenseEnd));
			fmui.setType(FilterTypeEnum.DateType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.LicenseEnd));
			fmui.setValue(null);
		} else if (filtername.equals(PitchFilterByEnum.StartDate.getValue())) {
			fmui.setName(filtername);
			fmui.setOperator(FilterOperatorEnum.Equal);
			fmui.setOperatorOptions(initOperatorOptions(PitchFilterByEnum.StartDate));
			fmui.setType(FilterTypeEnum.DateType);
			fmui.setValueOptions(initValueOptions(PitchFilterByEnum.StartDate));
			fmui.setValue(null);
		} else {
			// Unknown names, including the None placeholder added by addFilter, get a null
			// operator and value; transformUIFilterListToPitchFilterList drops such rows.
			fmui.setName(filtername);
			fmui.setOperator(null);
			fmui.setOperatorOptions(null);
			fmui.setType(FilterTypeEnum.Unknown);
			fmui.setValueOptions(null);
			fmui.setValue(null);
		}
		return fmui;
	}

	private ArrayList<SelectItem> initOperatorOptions(PitchFilterByEnum filter) {
		ArrayList<SelectItem> oo = new ArrayList<SelectItem>();
		// Each SelectItem carries the FilterOperatorEnum itself as its value and the enum's string
		// as its label; a filter with no branch here gets an empty list.
		if (filter == PitchFilterByEnum.Status) {
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));
		} else if (filter == PitchFilterByEnum.PackageName) {
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));
		} else if (filter == PitchFilterByEnum.QueueId) {
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));
		} else if (filter == PitchFilterByEnum.ReceiverName) {
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));
		} else if (filter == PitchFilterByEnum.ProviderName) {
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.NotEqual, FilterOperatorEnum.NotEqual.getValue()));
		} else if (filter == PitchFilterByEnum.LicenseStart || filter == PitchFilterByEnum.LicenseEnd
				|| filter == PitchFilterByEnum.StartDate) {
			// Only the date filters offer the range operators GreaterThanEqual and LessThanEqual
			// next to Equal.
			oo.add(new SelectItem(FilterOperatorEnum.Equal, FilterOperatorEnum.Equal.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.GreaterThanEqual, FilterOperatorEnum.GreaterThanEqual.getValue()));
			oo.add(new SelectItem(FilterOperatorEnum.LessThanEqual, FilterOperatorEnum.LessThanEqual.getValue()));
		}
		return oo;
	}

	private ArrayList<SelectItem> initValueOptions(PitchFilterByEnum filter) {
		ArrayList<SelectItem> vo = new ArrayList<SelectItem>();
		// Status choices list every pitch status, labelled through CommonUtils.getMessage with the
		// "pitch" prefix.
		if (filter == PitchFilterByEnum.Status) {
			for (PitchStatusEnum pse : PitchStatusEnum.getAllPitchStatusEnums()) {
				vo.add(new SelectItem(pse.getValue(), CommonUtils.getMessage("pitch", pse.getValue())));
			}
		} else if (filter == PitchFilterByEnum.PackageName) {
			// Null value options mean free-text or date entry; the widget type set in
			// initFilterModelUI decides which of the two.
			vo = null;
		} else if (filter == PitchFilterByEnum.QueueId) {
			// Queue choices come from getQueueList, so queue ids are the values and queue names
			// the labels.
			vo = getQueueList();
		} else if (filter == PitchFilterByEnum.ReceiverName) {
			vo = null;
		} else if (filter == PitchFilterByEnum.ProviderName) {
			vo = null;
		} else if (filter == PitchFilterByEnum.LicenseStart || filter == PitchFilterByEnum.LicenseEnd
				|| filter == PitchFilterByEnum.StartDate) {
			vo = null;
		}
		return vo;
	}

	// transform pitch filter to UI filter
	private FilterModelUI transformPitchFilter(FilterProperty fp) {
		
		
		FilterModelUI fmui = new FilterModelUI();
		// initFilterModelUI supplies the options and widget type for the name; the stored operator
		// and value then override its defaults.
		fmui = initFilterModelUI(fp.getFilterby());
		fmui.setOperator(FilterOperatorEnum.getEnumValue(fp.getFilteroperator()));
		if (fp.getFilterby().equals(PitchFilterByEnum.Status.getValue())) {
			
			String filtervalue = fp.getFilter();
			// Status values are stored joined by "|"; split takes a regex, so the bar is escaped.
			// Example: "A|B" becomes ["A", "B"].
			String[] filterarr = filtervalue.split("\\|");
			fmui.setValue(filterarr);
		} else if (fp.getFilterby().equals(PitchFilterByEnum.PackageName.getValue())) {
		
			fmui.setValue(fp.getFilter());
		} else if (fp.getFilterby().equals(PitchFilterByEnum.QueueId.getValue())) {
			
			fmui.setValue(fp.getFilter());
		} else if (fp.getFilterby().equals(PitchFilterByEnum.ReceiverName.getValue())) {
			
			fmui.setValue(fp.getFilter());
		} else if (fp.getFilterby().equals(PitchFilterByEnum.ProviderName.getValue())) {
			
			fmui.setValue(fp.getFilter());
		} else if (fp.getFilterby().equals(PitchFilterByEnum.LicenseStart.getValue())) {
			
			// Date filters are stored as strings and converted by CommonUtils.dateVal for the date
			// widget.
			fmui.setValue(CommonUtils.dateVal(fp.getFilter()));
		} else if (fp.getFilterby().equals(PitchFilterByEnum.LicenseEnd.getValue())) {
			
			fmui.setValue(CommonUtils.dateVal(fp.getFilter()));
		} else if (fp.getFilterby().equals(PitchFilterByEnum.StartDate.getValue())) {
			
			fmui.setValue(CommonUtils.dateVal(fp.getFilter()));
		}
		return fmui;
	}

	// transform pitch filter list to UI filter list
	private void transformPitchFilterListToUIFilterList(ArrayList<FilterProperty> pitchfilterlist) {
		
		
		log.debug("Entering transformPitchFilterListToUIFilterList");
		// Replaces the list rather than extending it, so the rows always mirror the given property
		// list.
		uiFilterList = new ArrayList<FilterModelUI>();
		for (FilterProperty fp : pitchfilterlist) {
			FilterModelUI fmui = transformPitchFilter(fp);
			log.debug(String.format("Transformed UI Filter : %s %s %s", fmui.getName(), fmui.getOperator().getValue(),
					fmui.getDisplayValue()));
			uiFilterList.add(fmui);
		}
		log.debug("Exiting transformPitchFilterListToUIFilterList");
	}

	// convert UI filters to pitches filter
	private ArrayList<FilterProperty> transformUIFilterListToPitchFilterList() {
		
		
		log.debug("Entering transformUIFilterListToPitchFilterList");
		ArrayList<FilterProperty> pitchesFilterPropertylist = new ArrayList<FilterProperty>();
		// An explicit Iterator lets incomplete rows be removed from uiFilterList during the loop;
		// removing inside a for-each loop would throw ConcurrentModificationException.
		Iterator<FilterModelUI> iterator = uiFilterList.iterator();
		while (iterator.hasNext()) {
			FilterModelUI fmui = iterator.next();
			// A row whose name is the None placeholder, or whose operator or value is unset, is
			// removed from the page and left out of the query, because transformFilterModelUI
			// needs a non-null operator.
			if (fmui.getName().equalsIgnoreCase(PitchFilterByEnum.None.getValue())
					|| fmui.getOperator() == null 
					|| fmui.getValue() == null ) {
				log.debug(String.format("Removing Pitch Filter : %s %s %s", fmui.getName(), fmui.getOperator(), fmui
						.getValue()));
				iterator.remove();
				continue;
			}
			FilterProperty fp = transformFilterModelUI(fmui);
			log.debug(String.format("Transformed Pitch Filter : %s %s %s", fp.getFilterby(), fp.getFilteroperator(), fp
					.getFilter()));
			pitchesFilterPropertylist.add(fp);
		}
		log.debug("Exiting transformUIFilterListToPitchFilterList");
		return pitchesFilterPropertylist;
	}

	// checks if pitches in selected list are safe to reschedule
	private void evaluateSelectedPitches_RescheduleSafe() {

		PendingPitch selectedpendingpitch;
		String pitchstatus;
		Iterator<String> iterator = selPitchMap.keySet().iterator();
		// Starts true, so an empty selection counts as reschedulable; one status outside Staged,
		// Waiting, Failed and Complete turns it false, and it stays false for the rest of the
		// scan.
		selPitchList_RescheduleSafe = true;

		while (iterator.hasNext()) {
			selectedpendingpitch = selPitchMap.get(iterator.next());
			pitchstatus = selectedpendingpitch.getPitchvalue().getStatus();
			if (pitchstatus.equals(PitchStatusEnum.Staged.getValue())
					|| pitchstatus.equals(PitchStatusEnum.Waiting.getValue())
					|| pitchstatus.equals(PitchStatusEnum.Failed.getValue())
					|| pitchstatus.equals(PitchStatusEnum.Complete.getValue())) {
				continue;
			} else {
				selPitchList_RescheduleSafe = false;
			}
		}

	}
	
	
	// checks if all pitches in selected list are staged
		private void evaluateSelectedPitches_StagedOnly() {

			PendingPitch selectedpendingpitch;
			String pitchstatus;
			Iterator<String> iterator = selPitchMap.keySet().iterator();
			// Same scan for the staged-only flag: an empty selection yields true, and a single
			// non-Staged pitch yields false.
			isSelectedListStagedOnly = true;

			while (iterator.hasNext()) {
				selectedpendingpitch = selPitchMap.get(iterator.next());
				pitchstatus = selectedpendingpitch.getPitchvalue().getStatus();
				if (pitchstatus.equals(PitchStatusEnum.Staged.getValue())) {
					continue;
				} else {
					isSelectedListStagedOnly = false;
				}
			}

		}

	// get queue list
	private ArrayList<SelectItem> getQueueList() {
		
		ArrayList<SelectItem> list = new ArrayList<SelectItem>();
		try {
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			// Queues are fetched through DeviceManager for the user name of the CurrentUser
			// managed bean.
			ArrayList<QueueValues> transmissionList = DeviceManager.getInstance(cuObj.getAuthService().getUserName())
					.getQueues();
			for (int i = 0; i < transmissionList.size(); i++) {
				list.add(new SelectItem(transmissionList.get(i).getId(), transmissionList.get(i).getName()));
			}

		} catch (Exception e) {
			// Any failure is only logged, and the list falls back to a single option with value
			// "None" and label "All".
			log.error(e.getMessage());
			list.add(new SelectItem("None", "All"));
		}
		return list;
	}

	// resets column to display- none of the columns will be rendered
	private void resetColumnsToDisplay() {

		// Turns every column off; configureColumnsToDisplay only switches columns on, so this
		// reset must run first or columns dropped from the user's setting would stay visible.
		columns.setCatcherGroup(false);
		columns.setCompletionTime(false);
		columns.setEncrypt(false);
		columns.setLicenseEndDate(false);
		columns.setLicenseStartDate(false);
		columns.setMbps(false);
		columns.setMetadataVersion(false);
		columns.setPackageName(false);
		columns.setProgress(false);
		columns.setProvider(false);
		columns.setQueue(false);
		columns.setStartTime(false);
		columns.setStatistics(false);
		columns.setStatus(false);

	}

	// enables the default columns
	private void setDefaultValues() {

		// Default column set: package name, start time, queue, status and catcher group.
		columns.setPackageName(true);
		columns.setStartTime(true);
		columns.setQueue(true);
		columns.setStatus(true);
		columns.setCatcherGroup(true);
	}

	// fetch and set the columns to display
	private void configureColumnsToDisplay() {
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		String[] pitchesPageColumns = null;
		String settingvalue;
		// The setting is a comma-separated list of column setting ids, matched case-insensitively
		// against AllPitchesColumnsEnum; the ids are not trimmed, and unknown ids are ignored.
		settingvalue = cuObj.getPitchPageColumns();
		
		pitchesPageColumns = settingvalue.split(",");

		if (pitchesPageColumns != null) {
			for (String id : pitchesPageColumns) {
				if (id.equalsIgnoreCase(AllPitchesColumnsEnum.START_TIME.getSettingId())) {
					columns.setStartTime(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.QUEUE.getSettingId())) {
					columns.setQueue(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.PROVIDER.getSettingId())) {
					columns.setProvider(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.METADATAVERSION.getSettingId())) {
					columns.setMetadataVersion(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.LICENSE_START_DATE.getSettingId())) {
					columns.setLicenseStartDate(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.LICENSE_END_DATE.getSettingId())) {
					columns.setLicenseEndDate(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.ENCRYPT.getSettingId())) {
					columns.setEncrypt(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.COMPLETION_TIME.getSettingId())) {
					columns.setCompletionTime(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.STATISTICS.getSettingId())) {
					columns.setStatistics(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.MBPS.getSettingId())) {
					columns.setMbps(true);
				} else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.STATUS.getSettingId())) {
					columns.setStatus(true);
				}  else if (id.equalsIgnoreCase(AllPitchesColumnsEnum.PROGRESS.getSettingId())) {
					columns.setProgress(true);
				}
			}
			// Package name and catcher group are switched on whatever the setting holds. Example:
			// a setting that names only the status id shows Status, PackageName and CatcherGroup.
			columns.setPackageName(true);
			columns.setCatcherGroup(true);
		} else {
			setDefaultValues();

		}

	}

	// Attribute for sorting events from UI
	public String getPackageSort() {
		// Constant sort keys, one per sortable column; the key placed in sortField is what
		// sortEvent sends with the query.
		return PitchSortByEnum.Package.getValue();
	}

	public String getStartTimeSort() {
		return PitchSortByEnum.NextTime.getValue();
	}

	public String getQueueSort() {
		return PitchSortByEnum.Queue.getValue();
	}

	public String getStatusSort() {
		return PitchSortByEnum.Status.getValue();
	}

	public String getMetadataVersionSort() {
		return PitchSortByEnum.MetadataVersion.getValue();
	}

	public String getLicensedStartSort() {
		return PitchSortByEnum.LicenseStartDate.getValue();
	}

	public String getLicensedEndSort() {
		return PitchSortByEnum.LicenseEndDate.getValue();
	}

	public String getClientGroupSort() {
		return PitchSortByEnum.ClientGroup.getValue();
	}

	/**
	 * Returns the Provider sort key, not provider data.
	 */
	public String getProvider() {
		return PitchSortByEnum.Provider.getValue();
	}

	// sort event invoked from UI
	public String sortEvent() {
		
		log.debug("Entering sortEvent");
		String initialsort = pitchFilter.getSortby();
		// Choosing the current key again flips the direction, and a different key always starts
		// ascending. Example: sorted by NextTime ascending, choosing NextTime gives descending,
		// while choosing Package gives Package ascending.
		if (initialsort.equals(sortField)) {
			ascendingSort = !pitchFilter.getAscending();

		} else {
			ascendingSort = true;
		}
		pitchFilter.setSortby(sortField);
		// Goes back to the first page, because the old page number has no meaning under a new
		// order.
		pageIndex = 0;
		pitchFilter.setAscending(ascendingSort);
		String result = populatePitchList();
		log.debug("Exiting sortEvent");
		return result;
	}

	// invoked from ui for adding filter
	public void addFilter() {
		
		log.debug("Entering addFilter");
		// Appends a blank placeholder row; with no operator or value it is dropped by
		// processFilter unless the user picks a name through updateFilterType and fills it in.
		FilterModelUI fmui = initFilterModelUI(PitchFilterByEnum.None.getValue());
		uiFilterList.add(fmui);
		log.debug("Exiting addFilter");
	}

	// remove filter on ui front page
	public void removeFilter() {
		
		log.debug("Entering removeFilter");
		String index = JSFUtil.getRequestParameter("index_remove");
		log.debug("index=" + index);
		// parseInt yields an int, so List.remove(int) removes by position; a non-numeric or
		// out-of-range index throws.
		uiFilterList.remove(Integer.parseInt(index));
		log.debug("Exiting removeFilter");
	}

	// reset filter
	public String resetFilter() {
		
		log.debug("Entering reset filter");
		// Restores the default status filter and the first page, keeps the current sort, then
		// reloads.
		initfilter();
		String result = populatePitchList();
		log.debug("Exiting reset filter");
		return result;
	}

	// initialize filter: status filter defaulted
	public void initfilter() {
		
		
		// Builds a fresh query that holds only the default status filter; that row survives the
		// conversion because it has operator Equal and a value.
		pitchFilter = new PitchFilter();
		uiFilterList = new ArrayList<FilterModelUI>();
		FilterModelUI fmui = initFilterModelUI(PitchFilterByEnum.Status.getValue());
		uiFilterList.add(fmui);
		ArrayList<FilterProperty> pitchesFilterPropertylist = transformUIFilterListToPitchFilterList();
		pitchFilter.setFilterPropertyList(pitchesFilterPropertylist);
		// Copies the current sort key and direction into the new filter, so resetting filters
		// keeps the user's sort.
		pitchFilter.setAscending(ascendingSort);
		pitchFilter.setSortby(sortField);
		pageIndex = 0;
	}

	// initialize filter from given filter list
	public void initfilter(ArrayList<FilterProperty> pitchesFilterPropertylist) {
		
		
		// Rebuilds both filter forms from a supplied property list: each property becomes a UI row
		// through transformPitchFilter, the list itself goes to the new PitchFilter, the sort
		// settings carry over and paging restarts.
		pitchFilter = new PitchFilter();
		uiFilterList = new ArrayList<FilterModelUI>();
		for (FilterProperty fp : pitchesFilterPropertylist) {
			FilterModelUI fmui = new FilterModelUI();
			fmui = transformPitchFilter(fp);
			uiFilterList.add(fmui);
		}
		pitchFilter.setFilterPropertyList(pitchesFilterPropertylist);
		pitchFilter.setAscending(ascendingSort);
		pitchFilter.setSortby(sortField);
		pageIndex = 0;

	}

	// update on ui when filter name changed
	public void updateFilterType() {
		
		
		log.debug("Entering updateFiltertype");
		FacesContext context = FacesContext.getCurrentInstance();
		Map<String, String> map = context.getExternalContext().getRequestParameterMap();
		// The index parameter identifies the row whose name the user just changed; by the time
		// this runs that row already holds the new name.
		String index = map.get("index_update");
		log.debug("index=" + index);

		FilterModelUI old_fmui = uiFilterList.get(Integer.parseInt(index));
		log.debug(String.format("Old Filter : %s %s %s", old_fmui.getName(), old_fmui.getOperator(), old_fmui
				.getValue()));
		// Rebuilding from the name resets operator, options, widget type and value to that
		// filter's defaults, so a value from the previous filter type does not carry over.
		FilterModelUI new_fmui = initFilterModelUI(old_fmui.getName());
		log.debug(String.format("New Filter : %s %s %s", new_fmui.getName(), new_fmui.getOperator(), new_fmui
				.getValue()));
		uiFilterList.set(Integer.parseInt(index), new_fmui);
		log.debug("Exiting updateFiltertype");
	}

	// process filter
	public String processFilter() {
		
		log.debug("Entering process filter");
		pageIndex = 0;
		// The conversion also prunes incomplete rows from the page; the rows that remain become
		// the query's filter properties, and the list reloads from page one.
		ArrayList<FilterProperty> pitchesFilterPropertylist = transformUIFilterListToPitchFilterList();
		pitchFilter.setFilterPropertyList(pitchesFilterPropertylist);
		String result = populatePitchList();
		log.debug("Exiting process filter");
		return result;
	}

	// UI filter list is rebuilt from the pitch filter
	public void refactorFilter() {
		
		
		log.debug("Entering refactorFilter");
		pageIndex = 0;
		// Rebuilds the UI rows from the query's current property list and restarts paging.
		ArrayList<FilterProperty> pitchesFilterPropertylist = pitchFilter.getFilterPropertyList();
		transformPitchFilterListToUIFilterList(pitchesFilterPropertylist);
		log.debug("Exiting refactorFilter");
	}

	public void refactorFilterFromMenuScheduling() {
		
		
		// Same rebuild as refactorFilter, but pageIndex is left unchanged.
		log.debug("Entering refactorFilterFromMenuScheduling");
		ArrayList<FilterProperty> pitchesFilterPropertylist = pitchFilter.getFilterPropertyList();
		transformPitchFilterListToUIFilterList(pitchesFilterPropertylist);
		log.debug("Exiting refactorFilterFromMenuScheduling");
	}

	// populate table
	public String populatePitchList() {
		
		
		log.debug("Entering populatePitchList");
		// Reset, then configure: the columns are recomputed from the user's setting every time the
		// list loads.
		resetColumnsToDisplay();
		configureColumnsToDisplay();
		long wsstarttime = 0;
		long wsendtime = 0;
		long methodstarttime = System.currentTimeMillis();

		// Cleared up front so that an error from an earlier action is not shown after a successful
		// reload.
		exceptionThrown = false;
		exceptionMessage = "";
		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		long pithchesperpage = cuObj.getPitchesPerPage();
		
		// The query index is one-based. Example: pageIndex 2 with 25 pitches per page gives index
		// 51, the first row of page three.
		long zbandindex = pageIndex * pithchesperpage + 1;
		pitchFilter.setIndex(zbandindex);
		pitchFilter.setLimit(pithchesperpage);

		for (FilterProperty temp : pitchFilter.getFilterPropertyList()) {
			log.debug(temp.getFilterby() + temp.getFilteroperator() + temp.getFilter());
		}
		log.debug("Index : " + pitchFilter.getIndex());
		log.debug("Sorted By : " + pitchFilter.getSortby());
		log.debug("Ascending : " + pitchFilter.getAscending());

		// The page rows are cleared before the call, so after a failure the table is empty rather
		// than stale.
		currentPendingPitchList.clear();
		try {

			// Fetching all queues
			ArrayList<QueueValues> qresult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getQueues();
			// Queues are indexed by id so that each pitch's queue state is a single map lookup.
			Map<String, QueueValues> qMap = new HashMap<String, QueueValues>();
			for (QueueValues qv : qresult) {
				qMap.put(qv.getId(), qv);
			}

			// Fetching Pitches
			wsstarttime = System.currentTimeMillis();
			PitchResult presult = QueueManager.getInstance(cuObj.getAuthService().getUserName()).getPitchs(pitchFilter);
			wsendtime = System.currentTimeMillis();

			long totalSize = presult.getTotalCount();
			log.debug("Zband : total pending pitches : " + totalSize);
			ArrayList<PitchValues> pitchlist = presult.getPitchValuesList();

			String userSelectedTimeZone = cuObj.getTimeZone();
			log.debug("userSelectedTimeZone : " + userSelectedTimeZone);
			String blackoutTransistion = "";
			String boFormat = Messages.getString("pitches_tableColumnQueueStatusBlackoutDateTimeFormat");
			for (PitchValues temp : pitchlist) {
				log.debug("Pitch status : " + temp.getStatusValue());
				log.debug("Pitch error code : " + temp.getErrorcode());
				PendingPitch pendingPitchObj = new PendingPitch();
				// Selection survives paging: a row is marked selected when its pitch id is already
				// in selPitchMap.
				pendingPitchObj.setIsSelected(selPitchMap.containsKey(temp.getId()));
				
				pendingPitchObj.setIsStatusStopSafe(checkIfStatusStopSafe(temp.getStatusValue()));
				
				pendingPitchObj.setIsPackageEditable(checkIfStatusPackageEditableSafe(temp.getStatusValue()));
				QueueValues qv = qMap.get(temp.getQueueid());
				// A pitch whose queue is missing from the queue list gets neither the hold flag
				// nor the blackout flag.
				if (qv == null) {
					pendingPitchObj.setIsQOnHold(false);
					pendingPitchObj.setIsQBlackedout(false);
				} else {
					// The blackout flag is only ever set to true here; otherwise it keeps the
					// value the new PendingPitch starts with.
					if (QueueStatusEnum.Blackout.getValue().equals(qv.getStatus())) {
						pendingPitchObj.setIsQBlackedout(true);
					}
					// A null transition, or one at epoch 0, means none; otherwise it is formatted
					// in the user's time zone with the pattern from the messages bundle.
					if (qv.getBlackoutTransition() != null && qv.getBlackoutTransition().getTimeInMillis() > 0) {
						blackoutTransistion = CommonUtils.formatTimeWithTimeZone(qv.getBlackoutTransition(), cuObj
								.getTimeZone(), boFormat);
						pendingPitchObj.setBlackoutTransistion(blackoutTransistion);
					}

					pendingPitchObj.setIsQOnHold(qMap.get(temp.getQueueid()).getPause());
				}

				// Trims the queue name and strips a trailing word ending in "ueue". Example: "Main
				// Queue" (10 chars) ends in "ueue", substring(0, 5) gives "Main " and the trim
				// leaves "Main".
				temp.setQueuename(temp.getQueuename().trim());
				if (temp.getQueuename().endsWith("ueue")) {
					temp.setQueuename(temp.getQueuename().substring(0, temp.getQueuename().length() - 5));
					temp.setQueuename(temp.getQueuename().trim());
				}

				pendingPitchObj.setMbpsRate(CommonUtils.convertToMbps(temp.getRate()));

				pendingPitchObj.setShortPkgName(CommonUtils.trimValue(temp.getPackagename()));
				// A start time of epoch 0 means there is no fixed time, and the cell shows the
				// by-position message instead of a date.
				if (temp.getStarttime().getTimeInMillis() == 0) {
					pendingPitchObj.setScheduledStartTime(Messages.getString("pitches_tableColumnScheduledStartTime_ByPosition"));
				} else {
					pendingPitchObj.setScheduledStartTime(Messages.getString("pitches_tableColumnScheduledForToolTipTxt") + " "
							+ CommonUtils.formatTimeWithTimeZone(temp.getStarttime(), userSelectedTimeZone,
									"EEE MMM dd HH:mm:ss z yyyy"));
				}

				// The actual start comes from the pitch's next time and is always formatted, with
				// no epoch-0 check.
				pendingPitchObj.setActualStartTime(CommonUtils.formatTimeWithTimeZone(temp.getNexttime(),
						userSelectedTimeZone, "EEE MMM dd HH:mm:ss z yyyy"));
				// Dates at epoch 0 show as empty cells; the license dates use a date-only pattern.
				if (temp.getCompletionTime().getTimeInMillis() == 0) {
					pendingPitchObj.setCompletionTime("");
				} else {
					pendingPitchObj.setCompletionTime(CommonUtils.formatTimeWithTimeZone(temp.getCompletionTime(),
							userSelectedTimeZone, "EEE MMM dd HH:mm:ss z yyyy"));
				}
				if (temp.getLicensestart().getTimeInMillis() == 0) {
					pendingPitchObj.setLicenseStartDate("");
				} else {
					pendingPitchObj.setLicenseStartDate(CommonUtils.formatTimeWithTimeZone(temp.getLicensestart(),
							userSelectedTimeZone, "EEE MMM d yyyy"));
				}
				if (temp.getLicenseend().getTimeInMillis() == 0) {
					pendingPitchObj.setLicenseEndDate("");
				} else {
					pendingPitchObj.setLicenseEndDate(CommonUtils.formatTimeWithTimeZone(temp.getLicenseend(),
							userSelectedTimeZone, "EEE MMM d yyyy"));
				}
				// The PitchValues, with its trimmed queue name, stays on the row so the actions
				// and the scheduler can read its id, status and times.
				pendingPitchObj.setPitchvalue(temp);

				currentPendingPitchList.add(pendingPitchObj);

				log.debug("Pitch id : " + temp.getId());
				log.debug("Pitch name : " + temp.getPackagename());
				log.debug("Pitch service : " + temp.getServiceid());
				log.debug("Pitch ScheduledStartTime : " + pendingPitchObj.getScheduledStartTime());
				log.debug("Pitch ActualStartTime : " + pendingPitchObj.getActualStartTime());

			}
			log.debug("PageIndex : " + zbandindex);
			log.debug("rowsintable : " + pithchesperpage);

			// The page count is total divided by page size, rounded up, and 1 when nothing came
			// back. Example: 51 pitches at 25 per page gives 51 % 25 = 1, so 51/25 + 1 = 3 pages;
			// 50 pitches give exactly 2.
			if (totalSize == 0) {
				numberOfPages = 1;
			} else {
				numberOfPages = (totalSize % pithchesperpage) == 0 ? totalSize / pithchesperpage : totalSize
						/ pithchesperpage + 1;
			}
			if (pageIndex > numberOfPages - 1) {
				pageIndex = numberOfPages - 1;
				return populatePitchList();
			}
			log.debug("numberOfPages : " + numberOfPages);

			// A null outcome keeps JSF on the current view.
			return null;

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
		} catch (WSInvalidLoginException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSServerDownException e) {
			// Server-down and connection failures navigate to "serverdownPage"; the other failures
			// stay on the page with exceptionThrown set.
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSConnectException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return "serverdownPage";
		} catch (WSInternalErrorException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		} catch (WSInvalidFilterValueException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			return null;
		}

		finally {
			// Runs on every exit, including the returns inside the catch blocks, to log the method
			// and web service timings.
			long methodendtime = System.currentTimeMillis();
			log.debug("method Elapsed time : " + (methodendtime - methodstarttime));
			log.debug("WS Elapsed time : " + (wsendtime - wsstarttime));
			log.debug("Exiting populatePitchList");
		}

	}

	// jumps to the page number entered by the user
	public String randomPageEvent() {
		
		
		// The input is cleared before parsing, so the box is empty after any attempt.
		String tempPageIndex = randomPageIndex.trim();
		randomPageIndex = "";
		String result = null;
		try {
			// Converts the one-based entry to zero-based and clamps it to the page range from the
			// last load. Example: entering "7" with numberOfPages 5 gives 6, which is clamped to
			// 4, so page 5 is shown.
			pageIndex = Integer.valueOf(tempPageIndex) - 1;
			if (pageIndex < 0) {
				pageIndex = 0;
			}
			if (pageIndex > numberOfPages - 1) {
				pageIndex = numberOfPages - 1;
			}
			log.debug("randomPageEvent pageIndex value : " + pageIndex);
			result = populatePitchList();
		} catch (NumberFormatException e) {
			// Non-numeric input leaves pageIndex unchanged, skips the reload and returns null.
			log.debug("Exception in page select event : " + e.toString());
		}
		return result;
	}

	public String firstPageEvent() {
		
		// Jumps to the first page and reloads.
		pageIndex = 0;
		return populatePitchList();
	}

	public String prevPageEvent() {
		// Stepping back from the first page stays on page one.
		pageIndex--;
		if (pageIndex < 0) {
			pageIndex = 0;
		}
		return populatePitchList();
	}

	public String nextPageEvent() {
		
		// Clamped against numberOfPages from the last load; on the last page this reloads the same
		// page.
		pageIndex++;
		if (pageIndex > numberOfPages - 1) {
			pageIndex = numberOfPages - 1;
		}
		return populatePitchList();
	}

	public String lastPageEvent() {
		
		// Jumps to the last page known from the previous load.
		pageIndex = numberOfPages - 1;
		return populatePitchList();
	}

	// for selecting pitches in list
	public void selectPendingPitches() {
		
		
		log.debug("Entering selectPitchEvent");

		// Copies rows ticked on the current page into selPitchMap; unticking a row here does not
		// remove it, which only removeSelectedPitch or removeAllSelectedPitches do.
		for (PendingPitch temp : currentPendingPitchList) {
			if (temp.getIsSelected() && !selPitchMap.containsKey(temp.getPitchvalue().getId())) {
				selPitchMap.put(temp.getPitchvalue().getId(), temp);
				// Both flags are rescanned over the whole map after each insertion, so after the
				// loop they describe the full selection.
				evaluateSelectedPitches_RescheduleSafe();
				evaluateSelectedPitches_StagedOnly();

				log.debug(temp.getPitchvalue().getPackagename() + " now added to selected Pitches");
			}
		}
		log.debug("Exiting selectPitchEvent");
	}

	// to select all pitches in the current pending pitches page
	public void selectAllPendingPitches() {
		
		
		log.debug("Entering selectAllPendingPitches");
		for (PendingPitch temp : currentPendingPitchList) {
			// Ticks every row of the current page only; a pitch already in the map keeps its
			// stored PendingPitch.
			temp.setIsSelected(true);
			if (!selPitchMap.containsKey(temp.getPitchvalue().getId())) {
				selPitchMap.put(temp.getPitchvalue().getId(), temp);
				evaluateSelectedPitches_RescheduleSafe();
				evaluateSelectedPitches_StagedOnly();
				log.debug(temp.getPitchvalue().getPackagename() + " now added to selected Pitches");
			}
		}

		log.debug("Exiting selectAllPendingPitches");
	}

	// remove all the pitches from the selected list
	public void removeAllSelectedPitches() {
		
		
		log.debug("Entering removeAllSelectedPitches");
		selPitchMap.clear();
		// With the map empty, both evaluations set their flags to true.
		evaluateSelectedPitches_RescheduleSafe();
		evaluateSelectedPitches_StagedOnly();
		for (PendingPitch temp : currentPendingPitchList) {
			temp.setIsSelected(false);
		}
		log.debug("Exiting removeAllSelectedPitches");
	}

	// remove one from the selected list
	public void removeSelectedPitch() {
		
		
		log.debug("Entering removeSelectedPitch");
		// The pitch id comes from the request; removing an id that is not in the map changes
		// nothing, and the loop unticks the row only when it is on the current page.
		String pitchid = JSFUtil.getRequestParameter("pitchid_to_remove");
		selPitchMap.remove(pitchid);
		log.debug("pitch removed :" + pitchid);
		for (PendingPitch temp : currentPendingPitchList) {
			if (temp.getPitchvalue().getId().equals(pitchid)) {
				log.debug("pitch removed :" + temp.getPitchvalue().getPackagename());
				temp.setIsSelected(false);
			}
		}
		evaluateSelectedPitches_RescheduleSafe();
		evaluateSelectedPitches_StagedOnly();

		log.debug("Exiting removeSelectedPitch");
	}

	// selected pitches are passed to scheduler
	public String showSchedulerPage() throws CloneNotSupportedException, IOException {
		
		
		log.debug("Entering showScheduler");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		Scheduler scheduler = (Scheduler) JSFUtil.getManagedObject("Scheduler");

		// The scheduler's pitch list is emptied first so that it holds only this selection.
		scheduler.getCurrentPitches().clear();
		@SuppressWarnings("unchecked")
		LinkedHashMap<String, PendingPitch> tempPitchMap = (LinkedHashMap<String, PendingPitch>) selPitchMap.clone();
		Iterator<PendingPitch> iter = tempPitchMap.values().iterator();
		while (iter.hasNext()) {
			PitchValues pv = iter.next().getPitchvalue();
			PitchToSchedule pts = new PitchToSchedule();
			pts.setIsSelected(false);
			pts.setShortpackagename(CommonUtils.trimValue(pv.getPackagename()));
			pts.setShowtargets(false);
			pts.setPitchvalue(pv);

			// Failed or Complete pitches are rescheduled at the top of the queue; their targets
			// are the receivers whose delivery status is Failed or Disabled and whose catcher
			// still exists.
			if (pv.getStatus().equalsIgnoreCase(PitchStatusEnum.Failed.getValue())
					|| pv.getStatus().equalsIgnoreCase(PitchStatusEnum.Complete.getValue())) {

				pts.setSchedulebyvalue(ScheduleByEnum.TopOfQueue);
				pts.setSchedulevalue("Top Of Queue");
				pts.setInitial_schedule_displayvalue("Top Of Queue");
				PitchDetailsFilter pdfilter = new PitchDetailsFilter();
				ArrayList<FilterProperty> pitchDetailsFilterPropertylist = new ArrayList<FilterProperty>();
				pitchDetailsFilterPropertylist.add(new FilterProperty(PitchDetailsFilterByEnum.PitchId.getValue(), pv
						.getId()));
				// The two detail statuses are joined with "|", the same multi-value form that the
				// status filter uses.
				pitchDetailsFilterPropertylist.add(new FilterProperty(PitchDetailsFilterByEnum.Status.getValue(),
						PitchDetailsStatusEnum.Failed.getValue() + "|" + PitchDetailsStatusEnum.Disabled.getValue()));
				pitchDetailsFilterPropertylist.add(new FilterProperty(PitchDetailsFilterByEnum.CatcherExists.getValue(),
						"true"));
				pdfilter.setFilterPropertyList(pitchDetailsFilterPropertylist);
				pdfilter.setAscending(true);
				pdfilter.setIndex(1);
				pdfilter.setLimit(-1);

				try {
					PitchDetailsResult pitchdetailsresult = QueueManager.getInstance(
							cuObj.getAuthService().getUserName()).getPitchDetails(pdfilter);
					ArrayList<PitchDetails> pitchdetailslist = pitchdetailsresult.getPitchDetailsList();

					for (PitchDetails temp : pitchdetailslist) {
						PitchTargetUI pt_ui = new PitchTargetUI();
						pt_ui.setIsSelected(false);
						pt_ui.setShortTargetName(CommonUtils.trimValue(temp.getReceivername(), 30));
						PitchTarget pitchtarget = new PitchTarget();
						// Each such receiver becomes an Individual catcher group target that
						// carries the pitch's service id.
						pitchtarget.setCatchergroupId(temp.getReceiverid());
						pitchtarget.setCatcherGroupName(temp.getReceivername());
						pitchtarget.setCatcherGroupType(CatcherGroupTypeEnum.Individual);
						pitchtarget.setServiceId(new String(pv.getServiceid()));
						
						pt_ui.setPitchTarget(pitchtarget);
						pts.getTargetlist().add(pt_ui);
					}
				} catch (WSServerDownException e) {
					// On failure the method returns before selPitchMap is cleared, so the
					// selection stays, and the scheduler keeps any pitches already added.
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					return "serverdownPage";
				}

				catch (WSConnectException e) {
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					return "serverdownPage";
				} catch (Exception e) {
					// Any other error is passed to the Exception_Backing bean, and the outcome is
					// "exceptionPage".
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					Exception_Backing exceptionObj = (Exception_Backing) JSFUtil
							.getManagedObject("Exception_Backing");
					exceptionObj.setExceptionmessage(e.getMessage());
					return "exceptionPage";
				}

			} else {
				// Other pitches keep date-time scheduling: the schedule value is the start time
				// and the initial display is the next time, both in the user's time zone.
				pts.setSchedulebyvalue(ScheduleByEnum.DateTime);
				pts.setSchedulevalue(CommonUtils.formatTimeWithTimeZone(pv.getStarttime(), cuObj.getTimeZone(),
						"EEE MMM dd HH:mm:ss z yyyy"));
				pts
						.setInitial_schedule_displayvalue(CommonUtils.formatTimeWithTimeZone(pv.getNexttime(), cuObj
								.getTimeZone(), "EEE MMM dd HH:mm:ss z yyyy"));

				ArrayList<FilterProperty> targetfilterPropertylist = new ArrayList<FilterProperty>();
				// The existing targets of this pitch id are fetched, sorted by catcher group name
				// in ascending order.
				targetfilterPropertylist.add(new FilterProperty(PitchTargetFilterByEnum.PitchId.getValue(), pv.getId()));
				PitchTargetFilter targetfilter = new PitchTargetFilter();
				targetfilter.setFilterPropertyList(targetfilterPropertylist);
				targetfilter.setSortby(PitchTargetSortByEnum.CatcherGroupName);
				targetfilter.setAscending(true);
				targetfilter.setIndex(1);
				targetfilter.setLimit(-1);

				try {
					PitchTargetResult ptresult = QueueManager.getInstance(cuObj.getAuthService().getUserName())
							.getPitchTargets(targetfilter);
					log.debug("Total targets for " + pts.getShortpackagename() + " : " + ptresult.getTotalCount());
					log.debug("Total targets returned for " + pts.getShortpackagename() + " : "
							+ ptresult.getPitchTargets().size());

					for (PitchTarget pt : ptresult.getPitchTargets()) {
						PitchTargetUI pt_ui = new PitchTargetUI();
						pt_ui.setIsSelected(false);
						pt_ui.setShortTargetName(CommonUtils.trimValue(pt.getCatcherGroupName(), 30));
						pt_ui.setPitchTarget(pt);
						pts.getTargetlist().add(pt_ui);
					}
				} catch (WSServerDownException e) {
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					return "serverdownPage";
				}

				catch (WSConnectException e) {
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					return "serverdownPage";
				} catch (Exception e) {
					log.error(e.getClass().getName() + ": " + e.getMessage());
					log.debug("Exiting showScheduler");
					Exception_Backing exceptionObj = (Exception_Backing) JSFUtil
							.getManagedObject("Exception_Backing");
					exceptionObj.setExceptionmessage(e.getMessage());
					return "exceptionPage";
				}
			}

			// Reached only when the target lookup for this pitch succeeded.
			scheduler.getCurrentPitches().add(pts);

		}

		log.debug("scheduler.getCurrentPitches():" + scheduler.getCurrentPitches().size());

		// The selection is cleared only after every pitch has been handed over; the outcome of
		// initScheduler decides the next page.
		selPitchMap.clear();
		log.debug("Exiting showScheduler");

		return scheduler.initScheduler(false);

	}

	// to stop a pitch
	public String stopPitch() {
		
		
		log.debug("Entering stopPitch");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		try {
			// The pitch id comes from the "pitchId_to_stop" request parameter; this is a
			// single-row action that does not use selPitchMap.
			String pitchid = JSFUtil.getRequestParameter("pitchId_to_stop");
			QueueManager.getInstance(cuObj.getAuthService().getUserName()).stopPitch(pitchid);

			log.debug(pitchid + " is now stopped");

			exceptionThrown = false;
			exceptionMessage = "";

		} catch (WSPermissionException e) {
			exceptionThrown = true;
			exceptionMessage = e.getMessage();
			log.error(e.getMessage());
			// Failures return before the reload, so the table keeps the rows it showed before.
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

		// The list is reloaded only after a successful stop, so the row shows its new status.
		return populatePitchList();

	}

	// to restart a pitch
	public String restartPitch() {
		
		
		log.debug("Entering restartPitch");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		try {
			// Same flow as stopPitch, driven by the "pitchId_to_restart" parameter: call the
			// service, clear the error state, reload on success.
			String pitchid = JSFUtil.getRequestParameter("pitchId_to_restart");
			QueueManager.getInstance(cuObj.getAuthService().getUserName()).restartPitch(pitchid);

			log.debug(pitchid + " is now restarted");

			exceptionThrown = false;
			exceptionMessage = "";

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

		return populatePitchList();

	}

	// to approve staged pitches
	public String approveStagedPitches() {
		
		
		log.debug("Entering approveStagedPitches");
		String result = null;
		ArrayList<String> approvePitchIdlist = new ArrayList<String>();

		// All selected ids are sent in one call, in selection order.
		Iterator<String> iterator = selPitchMap.keySet().iterator();
		while (iterator.hasNext()) {
			approvePitchIdlist.add(iterator.next());
		}
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		try {
			ScheduleManager.getInstance(cuObj.getAuthService().getUserName())
					.approveStagedPitchs(approvePitchIdlist);
			exceptionThrown = false;
			exceptionMessage = "";

		} catch (WSDatabaseException e) {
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
		} finally {
			boolean approveFailed = exceptionThrown;
			String approveMessage = exceptionMessage;
			selPitchMap.clear();
			result = populatePitchList();
			if (approveFailed) {
				exceptionThrown = true;
				exceptionMessage = approveMessage;
			}
			log.debug("Exiting approveStagedPitches");
		}

		return result;
	}

	// to delete pitches
	public String deletePitch() {
		
		
		log.debug("Entering deletePitch");
		String result = null;
		ArrayList<String> delPitchList = new ArrayList<String>();

		// Every selected pitch is deleted in one call, in selection order.
		Iterator<String> iterator = selPitchMap.keySet().iterator();
		while (iterator.hasNext()) {
			String pitchid = iterator.next();
			log.debug(pitchid + " will be deleted");
			delPitchList.add(pitchid);
		}
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		try {
			QueueManager.getInstance(cuObj.getAuthService().getUserName()).deletePitchs(delPitchList);

			exceptionThrown = false;
			exceptionMessage = "";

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
		} finally {
			// The selection is cleared whether or not the delete succeeded; the list is reloaded
			// only on success.
			selPitchMap.clear();
		}

		result = populatePitchList();
		return result;
	}

	// to show package details
	public String showPackageDetailsPage() {
		log.debug("Entering showPackageDetailsPage");
		String packageid = JSFUtil.getRequestParameter("packageid_for_details");
		log.debug("packageid=" + packageid);
		PackageDetails_Backing pdObj = (PackageDetails_Backing) JSFUtil.getManagedObject("PackageDetails_Backing");
		// The package id from the request must be set before initDetails loads it;
		// "packagedetailsPage" is returned only when loading succeeded, with "PitchesPage"
		// recorded as the caller.
		pdObj.setPackageId(packageid);
		try {
			pdObj.initDetails();
			pdObj.setCallerPage("PitchesPage");
			log.debug("Exiting showPackageDetailsPage");
			return "packagedetailsPage";
		} catch (WSDatabaseException e) {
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

	}

	// to show pitch details
	public String showPitchDetails() {
		
		log.debug("Entering showPitchDetails");
		String pitchid = JSFUtil.getRequestParameter("pitchid_for_details");
		log.debug("pitchid=" + pitchid);
		PitchDetails_Backing pdObj = (PitchDetails_Backing) JSFUtil.getManagedObject("PitchDetails_Backing");
		pdObj.setPitchId(pitchid);
		// init runs before populateDetailslist; a null result means the details loaded, so the
		// outcome is "pitchdetailsPage", and any other outcome, such as an error page, is passed
		// on.
		pdObj.init();
		String result = pdObj.populateDetailslist();
		log.debug("Exiting showPitchDetails");

		if (result == null) {
			return "pitchdetailsPage";
		} else {
			return result;
		}

	}

	public FilterProperty transformFilterModelUI(FilterModelUI fmui) {
		
		// Inverse of transformPitchFilter: the name and the operator string go straight across and
		// getStringValue flattens the value; the operator must be non-null, which the list
		// conversion ensures by dropping rows that have none.
		FilterProperty fp = new FilterProperty();
		fp.setFilterby(fmui.getName());
		fp.setFilteroperator(fmui.getOperator().getValue());
		fp.setFilter(fmui.getStringValue());
		return fp;
	}

	public int getSelPitchMapSize() {
		// Count of selected pitches, 0 when the map is null.
		if (selPitchMap != null) {
			return selPitchMap.size();
		}
		return 0;
	}

	// Getters and Setters
	public List<SelectItem> getFilterTypeList() {
		ArrayList<SelectItem> filterTypeList = new ArrayList<SelectItem>();
		ArrayList<PitchFilterByEnum> enumlist = PitchFilterByEnum.getAllEnums();

		for (int i = 0; i < enumlist.size(); i++) {

			// The None entry becomes the "Select_Filter_Type" prompt; every other name is labelled
			// through CommonUtils.getMessage with the "pitch_filterby" prefix.
			if (enumlist.get(i) == PitchFilterByEnum.None) {
				filterTypeList.add(new SelectItem(enumlist.get(i).getValue(), Messages.getString("Select_Filter_Type")));
			} else {

				filterTypeList.add(new SelectItem(enumlist.get(i).getValue(), CommonUtils.getMessage("pitch_filterby",
						enumlist.get(i).getValue())));
			}
		}
		return filterTypeList;
	}

	public long getPageIndex() {
		// Shown one-based: an internal 0 appears as page 1.
		return pageIndex + 1;
	}

	public long getNumberOfPages() {
		return numberOfPages;
	}

	public String getRandomPageIndex() {
		return randomPageIndex;
	}

	public void setRandomPageIndex(String randomPageIndex) {
		this.randomPageIndex = randomPageIndex;
	}

	public List<PendingPitch> getSelectedPitchList() {
		// Builds a new list on each call, in selection order, so changing the returned list does
		// not change the selection.
		ArrayList<PendingPitch> selPitchList = new ArrayList<PendingPitch>();
		String Key;
		Iterator<String> iterator = selPitchMap.keySet().iterator();
		while (iterator.hasNext()) {
			Key = iterator.next();
			selPitchList.add(selPitchMap.get(Key));
		}
		return selPitchList;
	}

	public boolean getIsSelPitchList_RescheduleSafe() {
		// Reflects the last evaluation rather than a fresh scan of the selection.
		return selPitchList_RescheduleSafe;
	}

	public String getSortField() {
		return sortField;
	}

	public void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public boolean isAscendingSort() {
		return ascendingSort;
	}

	public void setAscendingSort(boolean ascendingSort) {
		this.ascendingSort = ascendingSort;
	}

	public ArrayList<PendingPitch> getCurrentPendingPitchList() {
		// Returns the live list that populatePitchList clears and refills, which
		// selectPendingPitches reads for ticked rows.
		return currentPendingPitchList;
	}

	public void setCurrentPendingPitchList(ArrayList<PendingPitch> currentPendingPitchList) {
		this.currentPendingPitchList = currentPendingPitchList;
	}

	public void setPageIndex(long pageIndex) {
		this.pageIndex = pageIndex;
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

	public PitchFilter getPitchFilter() {
		return pitchFilter;
	}

	public void setPitchFilter(PitchFilter pitchFilter) {
		this.pitchFilter = pitchFilter;
	}

	public ArrayList<FilterModelUI> getUiFilterList() {
		return uiFilterList;
	}

	public void setUiFilterList(ArrayList<FilterModelUI> uiFilterList) {
		log.debug("Entering setUiFilterList");
		this.uiFilterList = uiFilterList;
		log.debug("Exiting setUiFilterList");
	}

	public PitchesConfigurableColumns getColumns() {
		return columns;
	}

	public void setColumns(PitchesConfigurableColumns columns) {
		this.columns = columns;
	}

	
	public int getPitcherFilterSize() {
		// Number of filter rows, including blank placeholders that have not been pruned yet.
		return uiFilterList.size();
	}
	
	public boolean getIsSelectedListStagedOnly() {
		// Reflects the last evaluation by evaluateSelectedPitches_StagedOnly.
		return isSelectedListStagedOnly;
	}

	public void setIsSelectedListStagedOnly(boolean isSelectedListStagedOnly) {
		this.isSelectedListStagedOnly = isSelectedListStagedOnly;
	}
	
}
