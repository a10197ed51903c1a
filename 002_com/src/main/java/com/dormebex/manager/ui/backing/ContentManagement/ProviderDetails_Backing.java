/*
 * Backs the add/edit provider dialog, holding the ProviderValues being edited and two buttons
 * whose rendered flags decide which action the dialog shows. initDetailsToAddProvider or
 * initDetailsToUpdateProvider must run first to set the mode; the update path needs setProviderId
 * called beforehand. addProvider and updateProvider reset the error state, trim and validate the
 * name, send the record to ContentManager for the current login, and on success go back to the
 * provider list through showProviderPage, which also reloads ProviderUI. Errors go into
 * exceptionThrown and exceptionMessage for the page, and a null outcome keeps the dialog open.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Provider.ProviderValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

public class ProviderDetails_Backing {
	private Logger log = Logger.getLogger(this.getClass());
	/**
	 * Replaced as a whole by the init methods and after a save, so page bindings read whichever
	 * object is current.
	 */
	private ProviderValues providerDetails;
	/**
	 * Dialog error state; add and update reset it before each attempt.
	 */
	private boolean exceptionThrown;
	private String exceptionMessage;
	/**
	 * Only the rendered flag of these components is changed here, switching between add and update
	 * mode.
	 */
	private HtmlAjaxCommandButton addProviderButton;
	private HtmlAjaxCommandButton updateProviderButton;
	
	public ProviderDetails_Backing()
	{
		providerDetails = new ProviderValues();
		exceptionThrown = false;
		exceptionMessage = new String();
		addProviderButton = new HtmlAjaxCommandButton();
		updateProviderButton = new HtmlAjaxCommandButton();
	}
	
	/**
	 * Process some fields in the provider details.
	 */
	private void processProviderDetails()
	{
		// Trims in place so both validation and the saved values use the trimmed text, e.g. "
		// News " becomes "News".
		providerDetails.setName(providerDetails.getName().trim());
		providerDetails.setDescription(providerDetails.getDescription().trim());
	}
	
	/**
	 *  checks that the new/updated provider is valid
	 * @return true if it's valid, false if not
	 */
	private boolean isProviderDetailsValid()
	{
		//First check that some fields are filled correctly, for example, name
		processProviderDetails();
		// A name of only spaces is "" after trimming and fails here, with the message taken from
		// the providerDetail_EmptyName_Error key.
		if((providerDetails.getName() == null) || providerDetails.getName().isEmpty())
		{
			exceptionThrown = true;
			exceptionMessage = Messages.getString("providerDetail_EmptyName_Error");
			return false;
		}
		else
			return true;
	}
	
	/**
	 * initializes dialog fields if we are updating a provider
	 * @throws WSConnectException 
	 * @throws WSServerDownException 
	 * @throws WSInvalidLoginException 
	 * @throws WSDatabaseException 
	 */
	public void initDetailsToUpdateProvider() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		log.debug("Entering initDetailsToUpdateProvider");
		// The fetch uses the ID already stored in providerDetails by setProviderId, and the
		// server's result replaces the whole object.
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
		//getting the provider information from the server
		providerDetails = ContentManager.getInstance(cuObj.getValue().getLogin()).getProvider(providerDetails.getId());
		addProviderButton.setRendered(false);
		updateProviderButton.setRendered(true);
		log.debug("Exiting initDetailsToUpdateProvider");
	}
	
	/**
	 * initializes dialog fields if we are adding a provider
	 */
	public void initDetailsToAddProvider()
	{
		log.debug("Entering initDetailsToAddProvider");
		// A fresh object keeps values from an earlier edit out of the new provider.
		providerDetails = new ProviderValues();
		addProviderButton.setRendered(true);
		updateProviderButton.setRendered(false);
		log.debug("Exiting initDetailsToAddProvider");
	}
	
	/**
	 * adds the current provider if valid
	 * @return the navigation outcome, or null to stay on the page
	 */
	public String addProvider()
	{
		log.debug("Entering addProvider");
		// Resetting here stops an error from an earlier attempt from still being shown after this
		// one.
		exceptionThrown = false;
		exceptionMessage = "";
		
		if(isProviderDetailsValid())
		{
			try
			{
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				ContentManager.getInstance(cuObj.getValue().getLogin()).addProvider(providerDetails);
				// On success the outcome comes from showProviderPage, which also clears the edited
				// record.
				return showProviderPage();
			}
			catch(WSServerDownException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(WSConnectException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(Exception e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				// Null keeps the dialog open with the entered values and the error message.
				return null;
			}
			finally
			{
				log.debug("Exiting addProvider");
			}
		}
		else
		{
			log.debug("Exiting addProvider");
			/*We do not navigate*/
			return null;		
		}
	}
	
	/**
	 * updates the provider of the current dialog
	 * @return the navigation outcome, or null to stay on the page
	 */
	public String updateProvider()
	{
		log.debug("Entering updateProvider");
		// Same reset, validation and outcome rules as addProvider, but sent as an update of the
		// existing ID.
		exceptionThrown = false;
		exceptionMessage = "";
		
		if(isProviderDetailsValid())
		{
			try
			{
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				ContentManager.getInstance(cuObj.getValue().getLogin()).updateProvider(providerDetails);
				return showProviderPage();
			}
			catch(WSServerDownException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(WSConnectException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(Exception e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return null;
			}
			finally
			{
				log.debug("Exiting updateProvider");
			}
		}
		else
		{
			log.debug("Exiting updateProvider");
			/*We do not navigate*/
			return null;
		}
	}
	
	/**
	 * Returns the provider page
	 */
	public String showProviderPage()
	{
		log.debug("Entering showProviderPage");
		// Clears the edited record so the next dialog opening starts empty unless an init method
		// fills it.
		providerDetails = new ProviderValues();
		log.debug("redirecting to provider.xhtml");
		ProviderUI cObj = (ProviderUI)JSFUtil.getManagedObject("ProviderUI");
		String result = cObj.populateProviderList();
		// A null result from populateProviderList means "providerPage"; any other result, such as
		// an error page, is passed through.
		if(result==null)
			return "providerPage";
		else
			return result;
	}
	
	
	/**
	 * Writes into the current object, so it must run after any replacement of providerDetails and
	 * before initDetailsToUpdateProvider.
	 */
	public void setProviderId(String providerid){
		providerDetails.setId(providerid);
	}
	
	public ProviderValues getProviderDetails() {
		return providerDetails;
	}

	public void setProviderDetails(ProviderValues providerDetails) {
		this.providerDetails = providerDetails;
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

	public HtmlAjaxCommandButton getAddProviderButton() {
		return addProviderButton;
	}

	public void setAddProviderButton(HtmlAjaxCommandButton addProviderButton) {
		this.addProviderButton = addProviderButton;
	}


	public HtmlAjaxCommandButton getUpdateProviderButton() {
		return updateProviderButton;
	}

	public void setUpdateProviderButton(HtmlAjaxCommandButton updateProviderButton) {
		this.updateProviderButton = updateProviderButton;
	}

}
