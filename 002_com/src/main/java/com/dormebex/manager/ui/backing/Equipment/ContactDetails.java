/*
 * Backs one contact form that serves both to view or edit a stored contact and to add a new one.
 * Setting the id and then calling getContactDetails loads that contact and shows the edit button,
 * while initAddContactDetails clears the form and shows the add button. addContactDetails and
 * updateContactDetails first run validateFields, then send detailedContact to the current user's
 * DeviceManager and return a navigation outcome. Any failure is recorded in exceptionThrown and
 * exceptionMessage for the page to show, instead of being thrown.
 */
package com.dormebex.manager.ui.backing.Equipment;

import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

public class ContactDetails {
	
	
	private Logger log = Logger.getLogger(getClass());
	
	/**
	 * The two buttons are page components that are never both rendered: getContactDetails shows
	 * only the edit button and initAddContactDetails shows only the add button.
	 */
	private HtmlAjaxCommandButton addContactBtn;
	private HtmlAjaxCommandButton editContactBtn;
	private ContactValues detailedContact;
	/**
	 * Starts empty and must be set through setDetailedContactId before getContactDetails uses it
	 * for the lookup.
	 */
	private String detailedContactId = "";
	/**
	 * Both error fields are cleared at the start of every add or update. They are then set either
	 * by validateFields or by a caught service exception.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	
	/**
	 * Building a blank contact and both buttons here means the getters return objects even before
	 * getContactDetails or initAddContactDetails has run.
	 */
	public ContactDetails() {
		this.detailedContact = new ContactValues();
		addContactBtn = new HtmlAjaxCommandButton();
		editContactBtn = new HtmlAjaxCommandButton();
		this.exceptionThrown = false;
		this.exceptionMessage= new String();
	}
	
	/**
	 * Unlike add and update, this method does not catch service errors; the declared exceptions
	 * pass straight to its caller.
	 */
	public void getContactDetails() throws WSDatabaseException, 
				WSInvalidLoginException, WSServerDownException, WSConnectException{
		
		log.debug("Entering getContactDetails");
		
		// The logged-in user is fetched by name from the JSF managed objects, and its user name
		// selects the DeviceManager instance.
		CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject(
		"CurrentUser");
		
	
		/**To enable the Update button*/		
		if (currentObj.getUserInEquipmentRole() ){
				// The role decides only whether the edit button is enabled, not whether the
				// contact is loaded, so users outside the role still see the details read-only.
				editContactBtn.setDisabled(false);
		}else{
				editContactBtn.setDisabled(true);
				}
		editContactBtn.setRendered(true);
		addContactBtn.setRendered(false);
		// Replaces whatever contact was held before with the one the service returns for
		// detailedContactId.
		this.detailedContact = DeviceManager.getInstance(currentObj.getAuthService().getUserName()).
			getContact(this.detailedContactId);
		log.debug("Exiting getContactDetails");
	}
	
	public void initAddContactDetails(){
		log.debug("Entering initAddContactDetails");
		// A fresh object discards any contact loaded earlier, so the add form and its validation
		// start from empty fields.
		this.detailedContact = new ContactValues();
		addContactBtn.setRendered(true);
		editContactBtn.setRendered(false);
		log.debug("Exiting initAddContactDetails");
	}
	
	public String updateContactDetails() {
		log.debug("Entering updateContactDetails");
		
		// Without this reset, an error from an earlier attempt would still show after a successful
		// retry.
		exceptionThrown=false;
		exceptionMessage="";
		/** validate the fields */
		if(this.validateFields()){
		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject(
		"CurrentUser");
		
				try {
					DeviceManager.getInstance(cuObj.getAuthService().
							getUserName()).updateContact(this.detailedContact);
					log.debug("Exiting updateContactDetails");	
					// Only a successful update leaves the form, through the refreshed contact
					// list.
					return this.redirectPageToContact();

				} catch (WSDuplicateException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					// Duplicate, null-value, permission, database, invalid-value and login errors
					// all return null, which keeps the user on the form with the message shown.
					return null;
				}catch (WSServerDownException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					// Only failures to reach the server, whether server down or connect errors,
					// send the user to the server-down page.
					return "serverdownPage";
				}catch (WSConnectException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return "serverdownPage";
				}catch (WSValueNullException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSPermissionException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSDatabaseException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSInvalidValueException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSInvalidLoginException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}	
		}
		log.debug("Exiting contactdetails");
		// Reached only when validation fails; validateFields has already set the message, and null
		// keeps the same page.
		return null;
	}
	
	/**
	 * Asks the Contacts bean to repopulate its list and uses that outcome when it is not null,
	 * otherwise falling back to "contactsPage".
	 */
	private String redirectPageToContact(){
		
		log.debug("Entering redirectPageToContact");
		
		Contacts contactObj = (Contacts) JSFUtil.getManagedObject("Contacts");
		
		String result = contactObj.populateContactList();
		log.debug("Exit from redirectPageToContact Screen");	
		if (result == null)
			return "contactsPage";
		else 
			return result;
	}
	
	/**
	 * Follows exactly the same validation, error-recording and navigation steps as
	 * updateContactDetails, but creates the contact with addContact.
	 */
	public String addContactDetails() {
		log.debug("Entering addContactDetails");
		
		exceptionThrown=false;
		exceptionMessage="";
		/** validate the fields */
		if(this.validateFields()){
		
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject(
		"CurrentUser");
		
				try {
					DeviceManager.getInstance(cuObj.getAuthService().getUserName()).
							addContact(this.detailedContact);
					
					log.debug("Exiting addContactDetails");	
					return this.redirectPageToContact();

				} catch (WSDuplicateException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSServerDownException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return "serverdownPage";
				}catch (WSConnectException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return "serverdownPage";
				}catch (WSValueNullException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSPermissionException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSDatabaseException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSInvalidValueException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}catch (WSInvalidLoginException e) {
					this.exceptionThrown=true;
					this.exceptionMessage=e.getMessage();
					log.error(e.getMessage());
					return null;
				}	
		}
		log.debug("Exiting addContactDetails");
		return null;
	}
	
/**
 * Requires a non-empty first and last name and at least one of phone or email. A given email is
 * only checked when it is longer than one character. For example, phone "123" with email "a"
 * passes because the length of 1 skips the check, while email "x@" is checked and rejected as
 * invalid.
 */
public boolean validateFields(){
		
		log.debug("Entering into validateFields");
		boolean validEmail=false;
		if ((this.detailedContact.getFirstname()==null) || (this.detailedContact.getLastname()==null) ||
				(this.detailedContact.getFirstname().length() < 1)|| 
				(this.detailedContact.getLastname().length() < 1)){
			this.exceptionThrown=true;
			this.exceptionMessage=Messages.getString("contacts_requiredFieldTxt");
			log.debug("firstname and lastname empty");
			return false;
		}
		if(((this.detailedContact.getPhone()!=null) && (this.detailedContact.
				getPhone().length() >= 1))||((this.detailedContact.getEmail()!=null) && (this.detailedContact.
						getEmail().length() >= 1))){
		
		// The email check runs even when only a phone was entered, but its result matters only in
		// the length test below.
		validEmail =CommonUtils.isValidEmail(this.detailedContact.getEmail());
		
		if ((this.detailedContact.getEmail()!=null) && (this.detailedContact.getEmail().length() >1) && (!validEmail)){
			this.exceptionThrown=true;
			this.exceptionMessage=Messages.getString("contacts_enterValidEaddTxt") ;
			log.debug("Email id is not valid");
			return false;
		}
		}else
		{
		
		// Neither phone nor email was given; this reuses the same required-field message as
		// missing names.
		this.exceptionThrown=true;
		this.exceptionMessage=Messages.getString("contacts_requiredFieldTxt");
		log.debug("Contact phone or Email is required");
		return false;
		}
		log.debug("Exit from validateFields");
		return true;
	}
	
	/**
	 * Changes to detailedContact are not undone here; cancelling only refreshes the list and
	 * navigates back to it.
	 */
	public String cancelContact(){
		log.debug("Entering cancelContact");
		return this.redirectPageToContact();
	}
	
	public HtmlAjaxCommandButton getAddContactBtn() {
		return this.addContactBtn;
	}

	public void setAddContactBtn(HtmlAjaxCommandButton addContactBtn) {
		this.addContactBtn = addContactBtn;
	}

	public HtmlAjaxCommandButton getEditContactBtn() {
		return this.editContactBtn;
	}

	public void setEditContactBtn(HtmlAjaxCommandButton editContactBtn) {
		this.editContactBtn = editContactBtn;
	}
	
	public String getDetailedContactId() {
		return this.detailedContactId;
	}

	/**
	 * Returns the held object itself, so whatever is changed through it is exactly what add and
	 * update send.
	 */
	public ContactValues getDetailedContact() {
		return this.detailedContact;
	}

	public boolean isExceptionThrown() {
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

	/**
	 * Must be called before getContactDetails, since that method loads whatever id is held at that
	 * moment.
	 */
	public void setDetailedContactId(String detailedContactId) {
		this.detailedContactId = detailedContactId;
	}
	


}
