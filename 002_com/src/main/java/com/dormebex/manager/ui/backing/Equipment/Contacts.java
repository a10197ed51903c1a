/*
 * Backing bean that pages, sorts and filters a contact list fetched from DeviceManager for the
 * current user, and keeps a selection of contacts across pages that can be deleted in bulk. Every
 * navigation, sort or filter action first adjusts pageIndex or the shared UContactFilter, then
 * calls populateContactList, which rebuilds currentContactList for one page and recomputes
 * numberOfPages. The selection lives in selectedContactMap keyed by contact id, so it survives
 * page changes, and each rebuilt row takes its checkbox state from that map. Service failures set
 * exceptionThrown and exceptionMessage for the view and return either "serverdownPage" or null,
 * which keeps the user on the current page.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Contact.ContactsResult;
import com.dormebex.manager.Contact.UContactFilter;
import com.dormebex.manager.Contact.UContactFilterByEnum;
import com.dormebex.manager.Contact.UContactSortByEnum;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.ContactUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.util.FilterProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.component.html.HtmlInputText;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class Contacts {

    /**
     * Component binding whose value is the name text that processFilter reads and cancelFilter
     * clears.
     */
    private HtmlInputText contactNameFilter = new HtmlInputText();

    /**
     * Overwritten on every getFilterValues call, so it only caches the latest enum list.
     */
    private ArrayList<UContactFilterByEnum> filterValues = new ArrayList<UContactFilterByEnum>();

    /**
     * Holds only the rows of the page last loaded; it is cleared and refilled by
     * populateContactList.
     */
    private ArrayList<ContactUI> currentContactList = new ArrayList<ContactUI>();
    /**
     * Selections from all pages, keyed by contact id, so a contact is stored at most once.
     */
    private HashMap<String, ContactUI> selectedContactMap;
    private boolean exceptionThrown = false;
    private String exceptionMessage;
    /**
     * One filter object reused across requests: sort column, direction and filter properties
     * persist between calls, while index and limit are overwritten on every load.
     */
    private UContactFilter contactFilter;
    /**
     * Set by the view to one of the sort keys before sortEvent runs.
     */
    private String sortField = UContactSortByEnum.LastName.getValue();
    private boolean ascendingSort = true;
    /**
     * Zero-based page number; getPageIndex adds one for display.
     */
    private long pageIndex = 0;
    /**
     * Raw one-based page number typed by the user, parsed by randomPageEvent.
     */
    private String randomPageIndex = "";
    /**
     * Starts at 1 so that next and last page clamps land on page 0 before the first load.
     */
    private long numberOfPages = 1;
    /**
     * Set by the view before removeSelectedContact and reset to "" afterwards.
     */
    private String selectedContactIdToRemove = "";

    private Logger log = Logger.getLogger(getClass());

    /**
     * Index and limit set here are placeholders; populateContactList replaces both before any
     * fetch.
     */
    public Contacts() {
        currentContactList = new ArrayList<ContactUI>();
        selectedContactMap = new HashMap<String, ContactUI>();
        contactFilter = new UContactFilter();
        contactFilter.setAscending(ascendingSort);
        contactFilter.setIndex(pageIndex);
        contactFilter.setLimit(-1);
        contactFilter.setSortby(UContactSortByEnum.fromValue(sortField));
    }

    /**
     * These four getters give the view the sort keys it can assign to sortField.
     */
    public String getLastNameSort() {
        return UContactSortByEnum.LastName.getValue();
    }

    public String getFirstNameSort() {
        return UContactSortByEnum.FirstName.getValue();
    }

    public String getEmailSort() {
        return UContactSortByEnum.Email.getValue();
    }

    public String getTitleSort() {
        return UContactSortByEnum.Title.getValue();
    }

    /**
     * Clicking the current sort column again flips the direction, while any other column starts
     * ascending. Example: sorted by LastName ascending, choosing LastName gives descending, and
     * choosing Email gives Email ascending.
     */
    public String sortEvent() {
        log.debug("Entering sortEvent");
        UContactSortByEnum pse = contactFilter.getSortby();
        if (pse.equals(UContactSortByEnum.fromValue(this.sortField))) {
            ascendingSort = !contactFilter.getAscending();
        } else {
            ascendingSort = true;
        }
        this.contactFilter.setSortby(UContactSortByEnum.fromValue(this.sortField));
        // Returns to the first page because the row order has changed.
        pageIndex = 0;
        this.contactFilter.setAscending(ascendingSort);
        String result = this.populateContactList();
        log.debug("Exiting sortEvent");
        return result;
    }

    public String processFilter() {
        log.debug("Entering processFilter");
        // A new filter changes the result set, so paging restarts at the first page.
        pageIndex = 0;
        ArrayList<FilterProperty> fpList = new ArrayList<FilterProperty>();
        Object contactNameValue = this.contactNameFilter.getValue();
        String contactName = contactNameValue == null ? null : contactNameValue.toString();
        // Null or empty text falls back to the None filter with an empty value, giving an
        // unfiltered query; any other text becomes a Name filter.
        if (contactName != null && (!(contactName.length() == 0))) {
            fpList.add(new FilterProperty(UContactFilterByEnum.Name.getValue(), contactName));
        } else {
            fpList.add(new FilterProperty(UContactFilterByEnum.None.getValue(), ""));
        }
        // Replaces the previous filter list entirely rather than adding to it.
        this.contactFilter.setFilterPropertyList(fpList);
        String result = populateContactList();
        log.debug("Exiting processFilter");
        return result;
    }

    public String cancelFilter() {
        log.debug("Entering cancel filter");
        pageIndex = 0;
        ArrayList<FilterProperty> contactFilterPropertylist = new ArrayList<FilterProperty>();
        contactFilterPropertylist.add(new FilterProperty(UContactFilterByEnum.None.getValue(), ""));
        contactFilter.setFilterPropertyList(contactFilterPropertylist);
        // Clears the text box too, so a later processFilter does not reapply the old name.
        this.contactNameFilter.setValue("");
        String result = populateContactList();
        log.debug("Exiting cancel filter");
        return result;
    }

    /**
     * Loads one page using the CurrentUser managed object's page size and user name. The result is
     * the navigation outcome, and both success and non-connection errors return null.
     */
    public String populateContactList() {
        log.debug("Entering populateContactList");

        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        long contactsperpage = cuObj.getItemsPerPage();
        // The service index is one-based. Example: pageIndex 2 with 10 per page gives start index
        // 21 and limit 10.
        long zbandindex = (pageIndex * contactsperpage) + 1;

        contactFilter.setIndex(zbandindex);
        contactFilter.setLimit(contactsperpage);

        for (FilterProperty temp : contactFilter.getFilterPropertyList()) {
            log.debug(temp.getFilterby() + " : " + temp.getFilter());
        }
        // Cleared before the call, so after a failure the view shows no rows rather than stale
        // ones.
        currentContactList.clear();
        try {
            ContactsResult cResult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getContacts(contactFilter);
            exceptionThrown = false;
            exceptionMessage = "";
            long totalsize = cResult.getTotalCount();
            ArrayList<ContactValues> resultList = cResult.getContactValuesList();
            for (ContactValues cv : resultList) {
                // Rows with a null or empty id are skipped, since they could not be keyed in the
                // selection map.
                if (cv.getId() != null && cv.getId().length() > 0) {
                    ContactUI cvUI = new ContactUI();
                    // Restores the checkbox state from the selection map, so selections made on
                    // other pages still show here.
                    cvUI.setIsSelected(this.selectedContactMap.containsKey(cv.getId()));
                    cvUI.setShortFirstName(CommonUtils.trimValue(cv.getFirstname()));
                    cvUI.setShortLastName(CommonUtils.trimValue(cv.getLastname()));
                    cvUI.setShortTitle(CommonUtils.trimValue(cv.getTitle()));
                    cvUI.setShortEmail(CommonUtils.trimValue(cv.getEmail()));
                    cvUI.setShortPhone(CommonUtils.trimValue(cv.getPhone()));
                    cvUI.setShortMobile(CommonUtils.trimValue(cv.getMobile()));
                    cvUI.setContactValue(cv);
                    log.debug("Contact : " + cvUI.getContactValue().getFirstname());
                    this.currentContactList.add(cvUI);
                }
            }
            // Ceiling division of the total count by the page size. Example: 25 contacts at 10 per
            // page gives 2 remainder 5, so 3 pages, while 20 contacts gives exactly 2.
            numberOfPages = (totalsize % contactsperpage == 0) ? (totalsize / contactsperpage) : ((totalsize / contactsperpage) + 1);
            log.debug("Current contact list size : " + currentContactList.size());
            // With no rows the count would be 0. Forcing 1 keeps the last-page index at 0 instead
            // of -1.
            if (totalsize == 0) {
                numberOfPages = 1;
            }
            if (pageIndex > numberOfPages - 1) {
                pageIndex = numberOfPages - 1;
                return populateContactList();
            }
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
        } finally {
            log.debug("Exiting populateContactList");
        }
        return null;
    }

    public String randomPageEvent() {
        // The input is cleared before parsing, so the box is empty on redisplay whether or not
        // parsing succeeds.
        String tempPageIndex = randomPageIndex.trim();
        randomPageIndex = "";
        String result = null;
        try {
            // Converts the one-based input to zero-based and clamps it. Example: "3" gives 2, "0"
            // or a negative number gives 0, and a number beyond the last page gives numberOfPages
            // - 1.
            pageIndex = Integer.valueOf(tempPageIndex) - 1;
            if (pageIndex < 0) {
                pageIndex = 0;
            }
            if (pageIndex > numberOfPages - 1) {
                pageIndex = numberOfPages - 1;
            }
            log.debug("randomPageEvent pageIndex value : " + pageIndex);
            result = populateContactList();
        } catch (NumberFormatException e) {
            log.debug("Exception in page select event : " + e.toString());
        }
        return result;
    }

    public String firstPageEvent() {
        pageIndex = 0;
        return populateContactList();
    }

    public String prevPageEvent() {
        // Stops at the first page instead of going below zero.
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        return populateContactList();
    }

    public String nextPageEvent() {
        pageIndex++;
        // Clamped against the page count from the last successful load.
        if (pageIndex > numberOfPages - 1) {
            pageIndex = numberOfPages - 1;
        }
        return populateContactList();
    }

    public String lastPageEvent() {
        pageIndex = numberOfPages - 1;
        return populateContactList();
    }

    /**
     * Method to add the selected Contacts to the SelectedContactsMap
     */
    public void selectContacts() {
        // Copies rows checked on the current page into the map. Existing entries are not replaced,
        // and the contact with getNoneContactId is never added. Unchecking a row here does not
        // remove it; only removeSelectedContact and removeAllSelectedContacts remove entries.
        log.debug("Entering selectContacts");
        for (ContactUI cv : currentContactList) {
            if (cv.getIsSelected() && !this.selectedContactMap.containsKey(cv.getContactValue().getId())
                    && !cv.getContactValue().getId().equals(getNoneContactId())) {
                this.selectedContactMap.put(cv.getContactValue().getId(), cv);
                log.debug(cv.getContactValue().getFirstname() + " now added to selected Contacts");
            }
        }
        log.debug("Exiting selectContacts");
    }

    /**
     * Method to select all Contacts from the current page of contacts.
     */
    public void selectAllContactsEvent() {
        log.debug("Entering selectAllContacts");
        for (ContactUI cv : currentContactList) {
            // The flag is set first, so the isSelected test below always passes. The None contact
            // row is shown as checked but still never enters the map.
            cv.setIsSelected(true);
            if (cv.getIsSelected() && !this.selectedContactMap.containsKey(cv.getContactValue().getId())
                    && !cv.getContactValue().getId().equals(getNoneContactId())) {
                this.selectedContactMap.put(cv.getContactValue().getId(), cv);
                log.debug(cv.getContactValue().getFirstname() + " now added to selected Contacts");
            }
        }
        log.debug("Exiting selectAllContacts");
    }

    /**
     * Method to remove the selected Contact from the SelectedContactsMap
     */
    public void removeSelectedContact() {
        log.debug("Entering removeSelectedPitch");
        // Removes the entry from the map and unchecks the matching row if it is on the current
        // page. If it is on another page, the next load reads the unchecked state from the map.
        selectedContactMap.remove(this.selectedContactIdToRemove);
        for (ContactUI cv : currentContactList) {
            if (cv.getContactValue().getId().equals(this.selectedContactIdToRemove)) {
                cv.setIsSelected(false);
            }
        }
        this.selectedContactIdToRemove = "";
        log.debug("Exiting removeSelectedPitch");
    }

    /**
     * Method to remove all Selected Contacts from the SelectedContactsMap
     *
     */
    public void removeAllSelectedContacts() {
        log.debug("Entering removeAllSelectedContacts");
        // Only the current page's rows are unchecked directly; rows on other pages pick up the
        // cleared state from the empty map when they are reloaded.
        selectedContactMap.clear();
        for (ContactUI cv : currentContactList) {
            cv.setIsSelected(false);
        }
        log.debug("Exiting removeAllSelectedContacts");
    }

    /**
     * Method to delete all the Selected contacts
     */
    public String deleteSelectedContacts() {
        log.debug("Entering deleteSelectedContacts");
        // Makes one delete call per selected id and looks up CurrentUser on each pass. The first
        // failure stops the loop: contacts already deleted stay deleted, the map keeps every id
        // including those, and the list is not reloaded.
        Iterator<String> iterator = this.selectedContactMap.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
                DeviceManager.getInstance(cuObj.getAuthService().getUserName()).deleteContact(iterator.next());
            }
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
        // Cleared before the reload, so the reloaded rows come back unchecked. The reload's
        // outcome becomes this method's result and may set exceptionThrown again.
        selectedContactMap.clear();
        String result = populateContactList();
        log.debug("Exiting deleteSelectedContacts");
        return result;
    }

    /**
     * @return the filterValues
     */
    public List<SelectItem> getFilterValues() {
        // Rebuilds the options from the enum on each call, using the enum value as both value and
        // label. If anything throws, a single option with value "None" and label "ALL" is returned
        // instead.
        List<SelectItem> list = new ArrayList<SelectItem>();
        try {
            this.filterValues = UContactFilterByEnum.getAllEnums();
            for (int i = 0; i < this.filterValues.size(); i++) {
                list.add(new SelectItem(filterValues.get(i).getValue(), filterValues.get(i).getValue()));
            }
            return list;
        } catch (Exception e) {
            log.error("In getFilterValues: " + e.getMessage(), e);
            list.add(new SelectItem("None", "ALL"));
            return list;
        }
    }

    public String showAddContactDetails() {
        log.debug("Entering showAddContactDetails");
        // Prepares the ContactDetails bean for a new contact before navigating to the details
        // page.
        ContactDetails contactDtls = (ContactDetails) JSFUtil.getManagedObject("ContactDetails");
        contactDtls.initAddContactDetails();
        log.debug("Exiting showAddContactDetails");
        return "contactdetailsPage";
    }

    public String showContactDetails() {
        log.debug("Entering showContactDetails");
        // The contact id comes from the request parameter "contactid_details" and is handed to
        // ContactDetails, which loads that contact. Connection failures go to the server-down
        // page. Any other exception is recorded on Exception_Backing and goes to the exception
        // page.
        String contactid_details = JSFUtil.getRequestParameter("contactid_details");
        try {
            ContactDetails contactDtls = (ContactDetails) JSFUtil.getManagedObject("ContactDetails");
            contactDtls.setDetailedContactId(contactid_details);
            contactDtls.getContactDetails();
            log.debug("Exiting showContactDetails");
            return "contactdetailsPage";
        } catch (WSServerDownException e) {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        } catch (WSConnectException e) {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        } catch (Exception e) {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(e.getMessage());
            return "exceptionPage";
        } finally {
            log.debug("Exiting showContactDetails");
        }
    }

    /**
     * @return the selectedContactList
     */
    public ArrayList<ContactUI> getSelectedContactList() {
        log.debug("Entering getSelectedContactList");
        // Builds a new list on each call, in HashMap iteration order, so the display order is not
        // defined.
        ArrayList<ContactUI> selcontacts = new ArrayList<ContactUI>();
        Iterator<String> iterator = this.selectedContactMap.keySet().iterator();
        while (iterator.hasNext()) {
            String Key = iterator.next();
            selcontacts.add(this.selectedContactMap.get(Key));
        }
        log.debug("Entering getSelectedContactList");
        return selcontacts;
    }

    public int getNumberOfSelectedContacts() {
        return selectedContactMap.size();
    }

    /**
     * @return the selectedContactIdToRemove
     */
    public String getSelectedContactIdToRemove() {
        return selectedContactIdToRemove;
    }

    /**
     * @param selectedContactIdToRemove the selectedContactIdToRemove to set
     */
    public void setSelectedContactIdToRemove(String selectedContactIdToRemove) {
        this.selectedContactIdToRemove = selectedContactIdToRemove;
    }

    /**
     * @return the one-based pageIndex
     */
    public long getPageIndex() {
        // Converts the internal zero-based index to the one-based number shown to users.
        return pageIndex + 1;
    }

    /**
     * @return the numberOfPages
     */
    public long getNumberOfPages() {
        return numberOfPages;
    }

    /**
     * @param numberOfPages the numberOfPages to set
     */
    public void setNumberOfPages(long numberOfPages) {
        // A value set here drives the navigation clamps until the next successful load recomputes
        // it.
        this.numberOfPages = numberOfPages;
    }

    /**
     * @return the randomPageIndex
     */
    public String getRandomPageIndex() {
        return randomPageIndex;
    }

    /**
     * @param randomPageIndex the randomPageIndex to set
     */
    public void setRandomPageIndex(String randomPageIndex) {
        this.randomPageIndex = randomPageIndex;
    }

    /**
     * @return the contactNameFilter
     */
    public HtmlInputText getContactNameFilter() {
        return contactNameFilter;
    }

    /**
     * @param contactNameFilter the contactNameFilter to set
     */
    public void setContactNameFilter(HtmlInputText contactNameFilter) {
        this.contactNameFilter = contactNameFilter;
    }

    /**
     * @return the sortField
     */
    public String getSortField() {
        return sortField;
    }

    /**
     * @param sortField the sortField to set
     */
    public void setSortField(String sortField) {
        // The value is later passed to UContactSortByEnum.fromValue by sortEvent, so it needs to
        // be one of the sort keys.
        this.sortField = sortField;
    }

    /**
     * @return the ascendingSort
     */
    public boolean isAscendingSort() {
        return ascendingSort;
    }

    /**
     * @param ascendingSort the ascendingSort to set
     */
    public void setAscendingSort(boolean ascendingSort) {
        this.ascendingSort = ascendingSort;
    }

    /**
     * @return the currentContactList
     */
    public ArrayList<ContactUI> getCurrentContactList() {
        // Returns the live list, which populateContactList clears and refills.
        return currentContactList;
    }

    /**
     * @param currentContactList the currentContactList to set
     */
    public void setCurrentContactList(ArrayList<ContactUI> currentContactList) {
        // Replaces the list that the selection and removal methods iterate.
        this.currentContactList = currentContactList;
    }

    /**
     * @return the selectedContactMap
     */
    public HashMap<String, ContactUI> getSelectedContactMap() {
        return selectedContactMap;
    }

    /**
     * @param selectedContactMap the selectedContactMap to set
     */
    public void setSelectedContactMap(HashMap<String, ContactUI> selectedContactMap) {
        // The paging and selection methods all use whichever map is set here.
        this.selectedContactMap = selectedContactMap;
    }

    /**
     * @return the exceptionThrown
     */
    public boolean getExceptionThrown() {
        // Read by the view to decide whether to show exceptionMessage; every successful load or
        // bulk delete resets it to false.
        return exceptionThrown;
    }

    /**
     * @param exceptionThrown the exceptionThrown to set
     */
    public void setExceptionThrown(boolean exceptionThrown) {
        this.exceptionThrown = exceptionThrown;
    }

    /**
     * @return the exceptionMessage
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * @param exceptionMessage the exceptionMessage to set
     */
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * @return the id of contact "None"
     */
    public String getNoneContactId() {
        // Fixed id compared by selectContacts and selectAllContactsEvent to keep this one contact
        // out of the selection.
        return "2165a3df-560f-4cf9-ad6d-e2bacb4ab506";
    }
}
