/*
 * Backs a page that lists catcher groups one page at a time, with user-built filters, column
 * sorting, a selection kept across pages, and bulk deletion. Filter rows edited on the page live
 * in catchersGroupFilterList and are turned into FilterProperty entries on catcherGroupFilter when
 * a filter is applied. Every fetch goes through populateCatcherGroupsList, which derives the start
 * index and limit from pageIndex and the user's page size, then rebuilds currCatcherGroupList and
 * numberOfPages. Navigation, sort and filter actions first change pageIndex or the filter and then
 * call that method. Selections are kept by id in selCatcherGroupMap, so each fetched row's
 * checkbox is restored from it.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupSortByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.Enumeration.FilterTypeEnum;
import com.dormebex.manager.ui.FilterModelUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Lister;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class CatcherGroupSelection {

	/**
	 * Selected groups keyed by group id; unlike currCatcherGroupList it is not rebuilt on a fetch,
	 * so selections made on one page survive paging, sorting and filtering.
	 */
	private HashMap<String, CatcherGroupUI> selCatcherGroupMap = new HashMap<String, CatcherGroupUI>();
	/**
	 * Rows of the page last fetched; cleared at the start of every fetch, so a failed fetch leaves
	 * it empty.
	 */
	private ArrayList<CatcherGroupUI> currCatcherGroupList = new ArrayList<CatcherGroupUI>();
	/**
	 * Editable filter rows bound to the page; only rows with a real type, an operator and a value
	 * reach the query.
	 */
	private ArrayList<FilterModelUI> catchersGroupFilterList;
	private ArrayList<SelectItem> serviceFilterList = new ArrayList<SelectItem>();
	/**
	 * Query state sent to the server: filter properties, sort column and direction, start index
	 * and limit.
	 */
	private CatcherGroupFilter catcherGroupFilter;
	private String sortField = CatcherGroupSortByEnum.Name.getValue();
	private boolean ascendingSort = true;
	private String randomPageIndex = "";
	private boolean exceptionThrown;
	private String exceptionMessage;
	private String selectedCatcherGroupToRemove = "";
	/**
	 * Zero-based page number; getPageIndex reports it one-based.
	 */
	private long pageIndex = 0;
	/**
	 * Page count from the last fetch, used to clamp navigation; kept at least 1 so the last page
	 * index never goes below zero.
	 */
	private long numberOfPages = 1;
	private boolean dynamicRefresh = true;
	private Logger log = Logger.getLogger(this.getClass());

	public CatcherGroupSelection() {
        initfilter();
	}

	/**
	 * Starts from a fresh filter and an empty row list, so the transform below always yields an
	 * empty property list and the query is unfiltered, sorted by the current sortField and
	 * direction. The index and limit set here are replaced by populateCatcherGroupsList before any
	 * fetch.
	 */
	public void initfilter(){
		catcherGroupFilter = new CatcherGroupFilter();
		catchersGroupFilterList = new ArrayList<FilterModelUI>();
		ArrayList<FilterProperty> catcherGroupFilterPropertylist = transformUIFilterListToCatcherGroupFilterList();
		catcherGroupFilter.setFilterPropertyList(catcherGroupFilterPropertylist);
		catcherGroupFilter.setSortby(sortField);
		catcherGroupFilter.setAscending(ascendingSort);
		catcherGroupFilter.setIndex((long)1);
		catcherGroupFilter.setLimit((long)-1);
		pageIndex = (long)0;
	}

	 /**
	  * Converts the UI rows to query properties and also prunes the UI list in place: a row still
	  * on the None type or lacking an operator or value is removed through the iterator, so it
	  * disappears from the page as well as from the query. Removing through the iterator avoids a
	  * ConcurrentModificationException.
	  */
	 private ArrayList<FilterProperty> transformUIFilterListToCatcherGroupFilterList() {
			log.debug("Entering transformUIFilterListToPackageFilterList");
			ArrayList<FilterProperty> catcherGroupFilterPropertylist = new ArrayList<FilterProperty>();
			for (Iterator<FilterModelUI> iterator = catchersGroupFilterList.iterator(); iterator.hasNext();) {
				FilterModelUI fmui = iterator.next();
				if (fmui.getName().equalsIgnoreCase(CatcherGroupFilterByEnum.None.getValue()) || fmui.getOperator() == null
						|| fmui.getValue() == null) {
						log.debug(String.format("Removing Receiver Group Filter : %s %s %s",
							fmui.getName(), fmui.getOperator(), fmui.getValue()));
					iterator.remove();
				} else {
					FilterProperty fp = transformFilterModelUI(fmui);
					log.debug(String.format("Transformed Receiver Group Filter : %s %s %s",
						fp.getFilterby(), fp.getFilteroperator(), fp.getFilter()));
					catcherGroupFilterPropertylist.add(fp);
				}
			}
			log.debug("Exiting transformUIFilterListToPackageFilterList");
			return catcherGroupFilterPropertylist;
		}

	 /**
	  * Maps the three display labels to their filter-by keys and passes any other name through
	  * unchanged. The operator is read without a null check; the caller has already dropped rows
	  * whose operator is null.
	  */
	 private FilterProperty transformFilterModelUI(FilterModelUI fmui) {
			FilterProperty fp = new FilterProperty();
			if (fmui.getName().equals("Receiver Group Name"))
				fp.setFilterby(CatcherGroupFilterByEnum.Name.getValue());
			else if (fmui.getName().equals("Receiver Name"))
				fp.setFilterby(CatcherGroupFilterByEnum.CatcherName.getValue());
			else if (fmui.getName().equals("Receiver Count"))
				fp.setFilterby(CatcherGroupFilterByEnum.CatcherCount.getValue());
			else
				fp.setFilterby(fmui.getName());
			fp.setFilteroperator(fmui.getOperator().getValue());
			fp.setFilter(fmui.getStringValue());
			return fp;
		}

	 /**
	  * Rebuilds the UI rows from the properties stored on the filter, so the page again shows the
	  * filter last applied; it resets to the first page but does not fetch.
	  */
	 public void refactorFilter() {
			log.debug("Entering refactorFilter filter");
			pageIndex = 0;
			ArrayList<FilterProperty> catcherGroupFilterPropertylist = catcherGroupFilter.getFilterPropertyList();
			transformCatcherGroupFilterListToUIFilterList(catcherGroupFilterPropertylist);
			log.debug("Exiting refactorFilter filter");
		}

	 /**
	  * Returns the return value of populateCatcherGroupsList, the same outcome as any other fetch.
	  */
	 public String resetFilter(){
			log.debug("Entering reset filter");
			initfilter();
			String result = populateCatcherGroupsList();
			log.debug("Entering reset filter");
			return result;
		}

	 /**
	  * Removes the row whose position arrives in the "index_remove" request parameter; the query
	  * itself changes only when processFilter runs next.
	  */
	 public void clearFilter() {
				log.debug("Entering clearFilter");
				String index = JSFUtil.getRequestParameter("index_remove");
				log.debug("index=" + index);
				catchersGroupFilterList.remove(Integer.parseInt(index));

				log.debug("Exiting clearFilter");
			}

	 /**
	  * Replaces the row list with a new one rather than clearing the old, so a list reference held
	  * elsewhere keeps the old rows.
	  */
	 private void transformCatcherGroupFilterListToUIFilterList(ArrayList<FilterProperty> catcherGroupFilterlist) {

			log.debug("Entering transformCatcherGroupFilterListToUIFilterList");
			catchersGroupFilterList = new ArrayList<FilterModelUI>();
			for (FilterProperty fp : catcherGroupFilterlist) {
				FilterModelUI fmui = transformCatcherGroupFilter(fp);
				log.debug(String.format("Transformed UI Filter : %s %s %s",
					fmui.getName(), fmui.getOperator().getValue(), fmui.getDisplayValue()));
				catchersGroupFilterList.add(fmui);
			}

			log.debug("Exiting transformCatcherGroupFilterListToUIFilterList");
		}

	 /**
	  * Builds a row with the default operator options, value options and type for the stored
	  * filter-by key, then overrides the operator with the stored one. The stored value is copied
	  * only for the Name, ServiceId, CatcherName and CatcherCount keys; any other key keeps the
	  * null value set by the defaults.
	  */
	 private FilterModelUI transformCatcherGroupFilter(FilterProperty filterProperty) {
			FilterModelUI filtermodelUI = new FilterModelUI();

			filtermodelUI = initCatcherGroupFilterModelUI(filterProperty.getFilterby());

			filtermodelUI.setOperator(FilterOperatorEnum.getEnumValue(filterProperty.getFilteroperator()));

			if (filterProperty.getFilterby().equals(CatcherGroupFilterByEnum.Name.getValue())) {
				filtermodelUI.setValue(filterProperty.getFilter());
			}
			if (filterProperty.getFilterby().equals(CatcherGroupFilterByEnum.ServiceId.getValue())) {
				filtermodelUI.setValue(filterProperty.getFilter());
			} else if (filterProperty.getFilterby().equals(CatcherGroupFilterByEnum.CatcherName.getValue())) {
				filtermodelUI.setValue(filterProperty.getFilter());
			} else if (filterProperty.getFilterby().equals(CatcherGroupFilterByEnum.CatcherCount.getValue())) {
				filtermodelUI.setValue(filterProperty.getFilter());
			}

			return filtermodelUI;
		}

	 /**
	  * Gives each filter type its defaults. Name is matched ignoring case, the other types
	  * exactly. Any name not matched, including None, gets the Unknown type and null operator and
	  * value, which is what makes transformUIFilterListToCatcherGroupFilterList drop the row.
	  */
	 private FilterModelUI initCatcherGroupFilterModelUI(String catcherGroupFilterName) {

			FilterModelUI szFilter = new FilterModelUI();
			if (catcherGroupFilterName.equalsIgnoreCase(CatcherGroupFilterByEnum.Name.getValue())) {
				szFilter.setName(catcherGroupFilterName);
				szFilter.setOperator(FilterOperatorEnum.Equal);
				szFilter.setOperatorOptions(initOperatorOptions(CatcherGroupFilterByEnum.Name));
				szFilter.setType(FilterTypeEnum.EntryType);
				szFilter.setValueOptions(initValueOptions(CatcherGroupFilterByEnum.Name));
				szFilter.setValue(null);
			} else if (catcherGroupFilterName.equals(CatcherGroupFilterByEnum.ServiceId.getValue())) {
				szFilter.setName(catcherGroupFilterName);
				szFilter.setOperator(FilterOperatorEnum.Equal);
				szFilter.setOperatorOptions(initOperatorOptions(CatcherGroupFilterByEnum.ServiceId));
				szFilter.setType(FilterTypeEnum.SingleChoice);
				szFilter.setValueOptions(initValueOptions(CatcherGroupFilterByEnum.ServiceId));
				// A service filter is a single choice, so it starts on the first entry of the
				// service list rather than on no value.
				szFilter.setValue(Lister.getServiceList().get(0).getValue());
			} else if (catcherGroupFilterName.equals(CatcherGroupFilterByEnum.CatcherName.getValue())) {
				szFilter.setName(catcherGroupFilterName);
				szFilter.setOperator(FilterOperatorEnum.Equal);
				szFilter.setOperatorOptions(initOperatorOptions(CatcherGroupFilterByEnum.CatcherName));
				szFilter.setType(FilterTypeEnum.EntryType);
				szFilter.setValueOptions(initValueOptions(CatcherGroupFilterByEnum.CatcherName));
				szFilter.setValue(null);
			} else if (catcherGroupFilterName.equals(CatcherGroupFilterByEnum.CatcherCount.getValue())) {
				szFilter.setName(catcherGroupFilterName);
				szFilter.setOperator(FilterOperatorEnum.Equal);
				szFilter.setOperatorOptions(initOperatorOptions(CatcherGroupFilterByEnum.CatcherCount));
				szFilter.setType(FilterTypeEnum.EntryType);
				szFilter.setValueOptions(initValueOptions(CatcherGroupFilterByEnum.CatcherCount));
				szFilter.setValue(null);
			}

			else {
				szFilter.setName(catcherGroupFilterName);
				szFilter.setOperator(null);
				szFilter.setOperatorOptions(null);
				szFilter.setType(FilterTypeEnum.Unknown);
				szFilter.setValueOptions(null);
				szFilter.setValue(null);
			}

			return szFilter;
		}

	 /**
	  * Only the ServiceId type has a fixed list of choices; the free-entry types get null, and a
	  * type not listed here gets an empty list.
	  */
	 private ArrayList<SelectItem> initValueOptions(CatcherGroupFilterByEnum catcherGroupFilter) {
			ArrayList<SelectItem> valueOptions = new ArrayList<SelectItem>();

			if (catcherGroupFilter == CatcherGroupFilterByEnum.Name) {
				valueOptions = null;
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.ServiceId) {
				valueOptions = Lister.getServiceList();
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.CatcherName) {
				valueOptions = null;
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.CatcherCount) {
				valueOptions = null;
			}

			return valueOptions;
		}

	 /**
	  * Name, ServiceId and CatcherName offer only equal and not equal, CatcherCount offers every
	  * operator FilterOperatorEnum lists, and any other type gets an empty list.
	  */
	 private ArrayList<SelectItem> initOperatorOptions(CatcherGroupFilterByEnum catcherGroupFilter) {
			ArrayList<SelectItem> packageOperatorOptions = new ArrayList<SelectItem>();
			if (catcherGroupFilter == CatcherGroupFilterByEnum.Name) {
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.Equal,
						FilterOperatorEnum.Equal.getValue())));
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.NotEqual,
						FilterOperatorEnum.NotEqual.getValue())));
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.ServiceId) {
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.Equal,
						FilterOperatorEnum.Equal.getValue())));
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.NotEqual,
						FilterOperatorEnum.NotEqual.getValue())));
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.CatcherName) {
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.Equal,
						FilterOperatorEnum.Equal.getValue())));
				packageOperatorOptions.add((new SelectItem(FilterOperatorEnum.NotEqual,
						FilterOperatorEnum.NotEqual.getValue())));
			} else if (catcherGroupFilter == CatcherGroupFilterByEnum.CatcherCount) {
				for (FilterOperatorEnum foe : FilterOperatorEnum.getAllEnums()) {
					packageOperatorOptions.add(new SelectItem(foe, foe.getValue()));
				}
			}
			return packageOperatorOptions;
		}

	 /**
	  * Appends a blank row on the None type; once the user picks a type,
	  * updateCatcherGroupFilterTypes fills in its options.
	  */
	 public void addCatcherGroupFilter() {
			log.debug("Entering addCatcherGroupFilter");
			FilterModelUI catcherGroupFilterModelUI = initCatcherGroupFilterModelUI(CatcherGroupFilterByEnum.None.getValue());
			catchersGroupFilterList.add(catcherGroupFilterModelUI);
			log.debug("Exiting addCatcherGroupFilter");
		}

	 /**
	  * Applies the edited rows: they are turned into properties on the stored filter, the view
	  * returns to the first page, and the list is fetched again.
	  */
	 public String processFilter() {
			log.debug("Entering process filter");
			pageIndex = 0;
			ArrayList<FilterProperty> catcherGroupFilterPropertylist = transformUIFilterListToCatcherGroupFilterList();
			catcherGroupFilter.setFilterPropertyList(catcherGroupFilterPropertylist);
			String result = populateCatcherGroupsList();
			log.debug("Exiting process filter");
			return result;
		}

	 /**
	  * Runs after a row's type has been changed on the page. The row named by the "index_update"
	  * request parameter is rebuilt from the defaults of its new name and put back at the same
	  * position, so the operator and value from the old type are dropped.
	  */
	 public void updateCatcherGroupFilterTypes() {
			log.debug("Entering updateCatcherGroupFilterTypes");
			FilterModelUI new_fmui;
			FacesContext context = FacesContext.getCurrentInstance();
			Map<String, String> map = context.getExternalContext().getRequestParameterMap();

			String index = map.get("index_update");
			log.debug("index=" + index);
			FilterModelUI old_fmui = catchersGroupFilterList.get(Integer.parseInt(index));
			log.debug(String.format("Old Filter : %s %s %s", old_fmui.getName(),
				old_fmui.getOperator(), old_fmui.getValue()));
			if (old_fmui.getName().equals(CatcherGroupFilterByEnum.Name.getValue()))
				new_fmui = initCatcherGroupFilterModelUI(CatcherGroupFilterByEnum.Name.getValue());
			else if (old_fmui.getName().equals(CatcherGroupFilterByEnum.CatcherName.getValue()))
				new_fmui = initCatcherGroupFilterModelUI(CatcherGroupFilterByEnum.CatcherName.getValue());
			else if (old_fmui.getName().equals(CatcherGroupFilterByEnum.CatcherCount.getValue()))
				new_fmui = initCatcherGroupFilterModelUI(CatcherGroupFilterByEnum.CatcherCount.getValue());
			else 
				new_fmui = initCatcherGroupFilterModelUI(old_fmui.getName());
			log.debug(String.format("New Filter : %s %s %s", new_fmui.getName(),
					new_fmui.getOperator(), new_fmui.getValue()));
			catchersGroupFilterList.set(Integer.parseInt(index), new_fmui);

			log.debug("Exiting updateCatcherGroupFilterTypes");
		}

	  /**
	   * The sort keys returned here are what the page can set into sortField before sortEvent
	   * runs.
	   */
	  public String getNameSort() {
			return CatcherGroupSortByEnum.Name.getValue();
		}
	 
	 public String getServiceSort() {
			return CatcherGroupSortByEnum.Service.getValue();
		}

	 public String getCatcherCountSort() {
			return CatcherGroupSortByEnum.Catcher_Count.getValue();
		}

	 /**
	  * Compares the column just set into sortField with the one stored on the filter. Same column
	  * flips the direction, another column starts ascending. Example: sorted by Name ascending,
	  * choosing Name again gives Name descending; choosing Service then gives Service ascending.
	  * The view then returns to the first page and fetches.
	  */
	 public String sortEvent() {
			log.debug("Entering sortEvent");
			String initialsort = catcherGroupFilter.getSortby();
			if (initialsort.equals(sortField)) {
				ascendingSort = !catcherGroupFilter.getAscending();
			} else {
				ascendingSort = true; 
			}
			catcherGroupFilter.setSortby(sortField);
			pageIndex = 0;
			catcherGroupFilter.setAscending(ascendingSort);
			String result = populateCatcherGroupsList();
			log.debug("Exiting sortEvent");
			return result;
		}

	 /**
	  * Builds the type dropdown: None shows the placeholder label, every other type a label looked
	  * up under "catchergroup_filterBy". If building it throws, only the placeholder is offered.
	  */
	 public List<SelectItem> getFilterTypeList() {
			ArrayList<SelectItem> filterlist = new ArrayList<SelectItem>();
			ArrayList<CatcherGroupFilterByEnum> filterValues = new ArrayList<CatcherGroupFilterByEnum>();
			try {
				filterValues = CatcherGroupFilterByEnum.getAllEnums();
				for (int i = 0; i < filterValues.size(); i++) {
					if (filterValues.get(i) == CatcherGroupFilterByEnum.None) {
						filterlist.add(new SelectItem(filterValues.get(i).getValue(),
								Messages.getString("Select_Filter_Type")));
					} else {
						filterlist.add(new SelectItem(filterValues.get(i).getValue(),
								CommonUtils.getMessage("catchergroup_filterBy", filterValues.get(i).getValue())));
					}
				}
			} catch (Exception e) {
				log.error("In getFilterTypeList: " + e.getMessage(), e);
				filterlist.add(new SelectItem(CatcherGroupFilterByEnum.None.getValue(),
						Messages.getString("Select_Filter_Type")));
			}
			return filterlist;
		}

	 /**
	  * The list is cleared and refilled from the server on every call, with each service's id as
	  * the value and its name as the label. An error is logged and the list is returned with
	  * whatever was added before it.
	  */
	 public ArrayList<SelectItem> getServiceFilterList() {
			serviceFilterList.clear();
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			DeviceManager dm = DeviceManager.getInstance(cuObj.getAuthService().getUserName());
			try {
				ArrayList<ServiceValues> services = dm.getServices();
				for (int i = 0; i < services.size(); i++) {

					serviceFilterList.add(new SelectItem(services.get(i).getId(), services.get(i).getName()));
				}
			} catch (Exception e) {
				log.error("In getServiceFilterList: " + e.getMessage(), e);
			}
			return serviceFilterList;
		}

	 /**
	  * Sends a copy of the query with one more property restricting the type to Normal or Special,
	  * the two values joined by a pipe. The property list is cloned, so the stored filter never
	  * gains this entry; adding it to the stored list would add another copy on every fetch.
	  */
	 CatcherGroupFilter addingDefaultFilterProperty(CatcherGroupFilter catcherGroupFilter)
		{
			CatcherGroupFilter catcherGroupFilterTemp = new CatcherGroupFilter();
			catcherGroupFilterTemp.setAscending(catcherGroupFilter.getAscending());
			catcherGroupFilterTemp.setIndex(catcherGroupFilter.getIndex());
			catcherGroupFilterTemp.setLimit(catcherGroupFilter.getLimit());
			catcherGroupFilterTemp.setSortby(catcherGroupFilter.getSortby());
			ArrayList<FilterProperty> tempCatcherlist = (ArrayList<FilterProperty>)catcherGroupFilter.getFilterPropertyList().clone();
			log.info("Entering tempCatcherlist   :"+tempCatcherlist.size());
			tempCatcherlist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), "=", CatcherGroupTypeEnum.Normal.getValue()+"|"+CatcherGroupTypeEnum.Special.getValue()));
			catcherGroupFilterTemp.setFilterPropertyList(tempCatcherlist);
			log.info("Entering catcherGroupFilter :"+catcherGroupFilter.getFilterPropertyList().size());
			log.info("Entering catcherGroupFilter :"+catcherGroupFilterTemp.getFilterPropertyList().size());
			return catcherGroupFilterTemp;
		}
	 
	 /**
	  * Returns null after a successful fetch or a filter, database, value or login error, so the
	  * same view is shown again, and "serverdownPage" when the server is down or cannot be
	  * reached. In every error case exceptionThrown and exceptionMessage are set; a success clears
	  * them.
	  */
	 public String populateCatcherGroupsList() {
			log.debug("Entering populateCatcherGroupsList");
			CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
			long cgsperpage = cuObj.getItemsPerPage();
			// One-based start index of the requested page. Example: pageIndex 2 with 25 groups per
			// page gives 2 * 25 + 1 = 51.
			long zbandindex = pageIndex * cgsperpage + 1;
			catcherGroupFilter.setIndex(zbandindex);
			catcherGroupFilter.setLimit(cgsperpage);
			log.info("Index : " + catcherGroupFilter.getIndex());
			log.info("Sorted By : " + catcherGroupFilter.getSortby());
			log.info("Ascending : " + catcherGroupFilter.getAscending());
			if (catcherGroupFilter.getFilterPropertyList() != null) {
				for (FilterProperty temp : catcherGroupFilter.getFilterPropertyList()) {
					log.debug(temp.getFilterby() + " : " + temp.getFilter());
				}
			}
			currCatcherGroupList.clear();
			try {
				CatcherGroupsResult cgresult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getCatcherGroups(addingDefaultFilterProperty(catcherGroupFilter));
				exceptionThrown = false;
				exceptionMessage = "";
				long totalsize = cgresult.getTotalCount();
				ArrayList<CatcherGroupValues> cglist = cgresult.getCatcherGroupValuesList();
				for (CatcherGroupValues temp : cglist) {
					CatcherGroupUI cgObj = new CatcherGroupUI();
					// Restores the checkbox from the selection map, so a group chosen on an
					// earlier visit shows as checked.
					cgObj.setIsSelected(selCatcherGroupMap.containsKey(temp.getId()));
					// Keeps a short name of at most 30 characters for display, while the full
					// values stay on the row.
					cgObj.setShortCGName(CommonUtils.trimValue(temp.getName(), 30));
					cgObj.setCatcherGroupValue(temp);
					
					if(temp.getIsUnicastPush())
					{
						cgObj.setUnicastOrMulticastImage("unicast");
						cgObj.setUnicastorMulticastPitch("("+Messages.getString("catcherGroupSelection_unicastCatcherGrpMsg")+")");
					}
						
					else
					{
						cgObj.setUnicastOrMulticastImage("multicast");
						cgObj.setUnicastorMulticastPitch("("+Messages.getString("catcherGroupSelection_noUnicastCatcherGrpMsg")+")");
					}
					currCatcherGroupList.add(cgObj);
				}
				log.debug("Total Receiver Groups : " + totalsize);		
				// Rounds up. Example: 51 groups at 25 per page gives 51 % 25 = 1, so 51 / 25 + 1 =
				// 3 pages; 50 groups gives exactly 2.
				numberOfPages = (totalsize % cgsperpage == 0) ? totalsize / cgsperpage
						: (totalsize / cgsperpage) + 1;
				log.debug("Exiting getcatchergroup");
				// An empty result would give zero pages; forcing 1 keeps the last page index at 0.
				if(totalsize==0)
					numberOfPages = 1;
				if(pageIndex > (numberOfPages - 1)) {
					pageIndex = (numberOfPages - 1);
					return populateCatcherGroupsList();
				}
			}catch (WSServerDownException e2) {
				exceptionThrown = true;
				exceptionMessage = e2.getMessage();
				log.error(e2.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e3) {
				exceptionThrown = true;
				exceptionMessage = e3.getMessage();
				log.error(e3.getMessage());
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
			}finally {
				log.debug("Exiting populateCatcherGroupsList");
			}
			return null;
		}

	 /**
	  * Page number typed by the user, one-based. The input is cleared first, so it is empty on the
	  * next render even when parsing fails. The number is clamped to the pages known from the last
	  * fetch: "7" with 3 pages becomes index 6, then 2. Text that is not a number, or empty text,
	  * is logged and returns null without changing the page or fetching.
	  */
	 public String randomPageEvent() {
			String tempPageIndex = randomPageIndex.trim();
			randomPageIndex = "";
			String result = null;
			try {
				pageIndex = Integer.valueOf(tempPageIndex) - 1;
				if (pageIndex < 0)
					pageIndex = 0;
				if (pageIndex > (numberOfPages - 1))
					pageIndex = (numberOfPages - 1);

				log.debug("randomPageEvent pageIndex value : " + pageIndex);
				result = populateCatcherGroupsList();
			}

			catch (NumberFormatException e) {
				log.debug("Exception in page select event : " + e.toString());
			}

			return result;
		}

	 public String firstPageEvent() {
			pageIndex = 0;
			return populateCatcherGroupsList();
		}
	 
	 /**
	  * Clamped at the first page, so pressing previous on page one fetches page one again.
	  */
	 public String prevPageEvent() {
			pageIndex = pageIndex - 1;
			if (pageIndex < 0)
				pageIndex = 0;
			return populateCatcherGroupsList();
		}
	 
	 /**
	  * Clamped against the page count from the previous fetch.
	  */
	 public String nextPageEvent() {
			pageIndex += 1;
			if (pageIndex > (numberOfPages - 1))
				pageIndex = (numberOfPages - 1);
			return populateCatcherGroupsList();
		}
	 
	 public String lastPageEvent() {
			pageIndex = (numberOfPages - 1);
			return populateCatcherGroupsList();
		}

	 /**
	  * Works only on the rows of the current page. Groups of type "Special" are skipped and are
	  * neither checked nor added; a group already in the map keeps its existing entry.
	  */
	 public void selectAllCatcherGroups() {
			log.debug("Entering selectAllCatcherGroup");
			for (CatcherGroupUI cgv : currCatcherGroupList) {
				if("Special".equals(cgv.getCatcherGroupValue().getType()))
					continue;
				cgv.setIsSelected(true);
				if (cgv.getIsSelected() && !selCatcherGroupMap.containsKey(cgv.getCatcherGroupValue().getId())) {
					selCatcherGroupMap.put(cgv.getCatcherGroupValue().getId(), cgv);
					log.debug(cgv.getCatcherGroupValue().getName() + " now added to selected Receiver Group");
				}
			}
			log.debug("Exiting selectAllCatcherGroup");
		}
	 
	 /**
	  * Runs after the checkboxes have been bound, adding each checked row not already held.
	  * Unchecking a row here does not remove it from the map; removeSelectedCG and
	  * removeAllSelectedCatcherGroup do that.
	  */
	 public void selectCatcherGroup() {
			log.debug("Entering selectCatcherGroup");
			for (CatcherGroupUI cgv : currCatcherGroupList) {
				if (cgv.getIsSelected() && !selCatcherGroupMap.containsKey(cgv.getCatcherGroupValue().getId())) {
					selCatcherGroupMap.put(cgv.getCatcherGroupValue().getId(), cgv);
					log.debug(cgv.getCatcherGroupValue().getName() + " now added to selected Receiver Group");
				}
			}

			log.debug("Exiting selectCatcherGroup");
		}

	 /**
	  * Deletes every selected group, from all pages and not just the current one, one server call
	  * per id. The map is cleared only after all calls succeed; if one fails, the method returns
	  * early, the map is left as it was, and no fetch is done. After a full success the list is
	  * fetched again.
	  */
	 public String deleteCatcherGroup() {
				log.debug("Entering deleteCatcherGroup");
				try {
					CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
					DeviceManager dm = DeviceManager.getInstance(cuObj.getAuthService().getUserName());
					exceptionThrown = false;
					exceptionMessage = "";					
					for (Iterator<String> iterator = selCatcherGroupMap.keySet().iterator(); iterator.hasNext();)
					{
						String catchergroupid = iterator.next();
						log.debug(catchergroupid + " will be deleted");
						dm.deleteCatcherGroup(catchergroupid);
					}
					selCatcherGroupMap.clear();
				} catch (WSServerDownException e2) {
					exceptionThrown = true;
					exceptionMessage = e2.getMessage();
					log.error(e2.getMessage());
					return "serverdownPage";
				} catch (WSConnectException e3) {
					exceptionThrown = true;
					exceptionMessage = e3.getMessage();
					log.error(e3.getMessage());
					return "serverdownPage";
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
				}
				String result = populateCatcherGroupsList();
				log.debug("Exiting deleteCatcherGroup");
				return result;
			}

	 /**
	  * Drops the group whose id was set through setSelectedCatcherGroupToRemove and unchecks it if
	  * it is on the current page; the id field is then reset to empty.
	  */
	 public void removeSelectedCG() {
			log.debug("Entering removeSelectedCG");
			selCatcherGroupMap.remove(selectedCatcherGroupToRemove);
			for (CatcherGroupUI cgv : currCatcherGroupList) {
				if (cgv.getCatcherGroupValue().getId().equals(selectedCatcherGroupToRemove))
                    cgv.setIsSelected(false);
			}
			selectedCatcherGroupToRemove = "";
			log.debug("Exiting removeSelectedCG");
		}

	 /**
	  * Clears the whole selection and unchecks every row of the current page.
	  */
	 public void removeAllSelectedCatcherGroup() {
			log.debug("Exiting removeAllSelectedCatcherGroup");
			selCatcherGroupMap.clear();
			for (CatcherGroupUI cgv : currCatcherGroupList) {
				cgv.setIsSelected(false);
			}

			log.debug("Exiting removeAllSelectedCatcherGroup");
		}

	 /**
	  * Resets the details bean before handing it the current page's rows, then navigates to the
	  * details page.
	  */
	 public String showCatcherGroup() {
			log.debug("Entering showCatcherGroup");
			CatcherGroupDetails catcherGroupDetails = (CatcherGroupDetails)JSFUtil.getManagedObject("CatcherGroupDetails");
			catcherGroupDetails.initCatcherGroupDetails();
			catcherGroupDetails.setCurrCatcherGroupList(currCatcherGroupList);
			log.debug("Exiting showCatcherGroup");
		return "catcherGroupDetailsPage";
		}

	 /**
	  * The group to show comes from the "selectedCGIdtoEdit" request parameter; the details bean
	  * loads it before the navigation.
	  */
	 public String showCatcherGroupDetails() {
	        log.debug("Entering showCatcherGroupDetails");
	        String selectedCGIdtoEdit = JSFUtil.getRequestParameter("selectedCGIdtoEdit");
	        CatcherGroupDetails catcherGroupDtls = (CatcherGroupDetails)JSFUtil.getManagedObject("CatcherGroupDetails");
	        catcherGroupDtls.setCurrCatcherGroupList(currCatcherGroupList);
	        catcherGroupDtls.setSelectedCatcherGroupId(selectedCGIdtoEdit);
	        catcherGroupDtls.getCatcherGroupDetails();
	        log.debug("Exit showCatcherGroupDetails");
	        return "catcherGroupDetailsPage";
	    }

	 /**
	  * "showeditCatchers" goes through Boolean.parseBoolean, so a missing parameter or any text
	  * other than "true" in any case gives false.
	  */
	 public String showAllCatcherGroupDetails() {
	        log.debug("Entered showAllCatcherGroupDetails");
	        String selectedCGIdtoEditCatchers = JSFUtil.getRequestParameter("selectedCGIdtoEditCatchers");
	        String showeditCatchers = JSFUtil.getRequestParameter("showeditCatchers");
	        AllCatcherGroupDetails allCatcherGrpDtls = (AllCatcherGroupDetails)JSFUtil.getManagedObject("AllCatcherGroupDetails");
	        allCatcherGrpDtls.setCurrCatcherGroupList(currCatcherGroupList);
	        allCatcherGrpDtls.setSelectedCGIdtoEdit(selectedCGIdtoEditCatchers);
	        allCatcherGrpDtls.setShoweditCatchers(Boolean.parseBoolean(showeditCatchers));
	        allCatcherGrpDtls.editCatchers();
	        log.debug("Exiting showAllCatcherGroupDetails");
	        return "allCatcherGroupDetailsPage";
	    }

	 public long getNumberOfPages() {
			return numberOfPages;
		}

		/**
		 * One-based for display; pageIndex itself counts from zero.
		 */
		public long getPageIndex() {
			return pageIndex + 1;
		}

		public String getRandomPageIndex() {
			return randomPageIndex;
		}

		public void setRandomPageIndex(String randomPageIndex) {
			this.randomPageIndex = randomPageIndex;
		}

		/**
		 * Collects the selection from every page. The order follows HashMap iteration and is not
		 * the order of selection.
		 */
		public ArrayList<CatcherGroupUI> getSelectedCatcherGroupList() {
			log.debug("Entering getSelectedCatcherGroupList");
			ArrayList<CatcherGroupUI> selCGList = new ArrayList<CatcherGroupUI>();
			
			for (Iterator<String> iterator = selCatcherGroupMap.keySet().iterator(); iterator.hasNext();) {
				String Key = iterator.next();
				selCGList.add(selCatcherGroupMap.get(Key));
			}
			log.debug("Exiting getSelectedCatcherGroupList");
			return selCGList;
		}

		public int getSelCatcherGroupMapSize() {
			return selCatcherGroupMap.size();
		}

		public void setSelectedCatcherGroupToRemove(String selectedCatcherGroupToRemove) {
			this.selectedCatcherGroupToRemove = selectedCatcherGroupToRemove;
		}

		public boolean isDynamicRefresh() {
			return dynamicRefresh;
		}

		public void setDynamicRefresh(boolean dynamicRefresh) {
			this.dynamicRefresh = dynamicRefresh;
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

		public ArrayList<CatcherGroupUI> getCurrCatcherGroupList() {
			return currCatcherGroupList;
		}

		public void setCurrCatcherGroupList(ArrayList<CatcherGroupUI> currCatcherGroupList) {
			this.currCatcherGroupList = currCatcherGroupList;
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

		public HashMap<String, CatcherGroupUI> getSelCatcherGroupMap() {
			return selCatcherGroupMap;
		}

		public void setSelCatcherGroupMap(HashMap<String, CatcherGroupUI> selCatcherGroupMap) {
			this.selCatcherGroupMap = selCatcherGroupMap;
		}

		public ArrayList<FilterModelUI> getCatchersGroupFilterList() {
			return catchersGroupFilterList;
		}

		public void setCatchersGroupFilterList(ArrayList<FilterModelUI> catchersGroupFilterList) {
			this.catchersGroupFilterList = catchersGroupFilterList;
		}
		
		public int getCatchersGroupFilterSize() {
			return catchersGroupFilterList.size();
		}
}
