/*
 * Backs a package-details page: it loads one package record for the signed-in user, shows its
 * expiry and encryption state through JSF components, reacts to the user's changes on those
 * components, and writes the edited record back. The expected order is setPackageId, then
 * initDetails before the page is shown, then the value-change handlers and validateDate while the
 * user edits, and finally updatePackageDetails or showCallerPage. updatePackageDetails copies the
 * component values into the record with processPackageDetails, checks it with
 * isPackageDetailsValid, and then calls ContentManager. All methods share the
 * exceptionThrown/exceptionMessage pair, which the page reads to show errors, and showCallerPage
 * resets the shared state before navigating away.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ConfigurationManager.ConfigurationManager;
import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Package.PackageEncryptEnum;
import com.dormebex.manager.Package.PackageExpiryTime;
import com.dormebex.manager.Package.PackageRemoveContentEnum;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidMetadataException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSLinkObjectException;
import com.dormebex.manager.WSException.WSObjectStateException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PackageDetailsUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Pitches.ScheduledPitches;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.zBandInterface.ExpiryTimeEnum;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectOneRadio;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlCalendar;

/**
 * One instance keeps the working copy of a package and the components that edit it across
 * requests, so each handler reads what the previous one left behind.
 */
public class PackageDetails_Backing 
{
	private Logger log = Logger.getLogger(getClass());	
	/**
	 * Holds the PackageValues being edited together with page-only flags, such as whether expiry
	 * is enabled and the encryption icon and message; showCallerPage swaps it for a fresh
	 * instance.
	 */
	private PackageDetailsUI packageDetails = new PackageDetailsUI();		
	/**
	 * Error flag shared by every action; each entry point clears it together with exceptionMessage
	 * first, and any validation failure or caught service exception sets both.
	 */
	private boolean exceptionThrown = false;
	private String exceptionMessage = new String();	
	/**
	 * Decides where showCallerPage returns: only the exact string "PackagesPage" leads to the
	 * content list, and any other value, including the initial empty string, leads to the pitch
	 * list.
	 */
	private String callerPage = new String();
	/**
	 * Holds either "encrypt" or "donotencrypt", the same strings that getEncryptionList offers and
	 * that processPackageDetails and encryptFileListEvent compare against.
	 */
	private HtmlSelectOneRadio selectedPackageEncryption = new HtmlSelectOneRadio();	
	/**
	 * Holds an ExpiryTimeEnum value: Never when expiry is off and Absolute when it is on.
	 */
	private HtmlSelectOneRadio selectedPackageExpiry = new HtmlSelectOneRadio();		
	/**
	 * Its value may be a Date, null or an empty string, depending on which method set it last;
	 * processPackageDetails and validateDate read it through toString.
	 */
	private HtmlCalendar packageExpiryCalendar = new HtmlCalendar();	
	private HtmlOutputText packageEncryptExtText = new HtmlOutputText();
	/**
	 * Its text becomes the package's pre-encryption file list on every update, whatever the
	 * encryption state.
	 */
	private HtmlInputText packageEncryptExtList = new HtmlInputText();
	/**
	 * These three values are copied from the freshly loaded package so the page can show them;
	 * nothing here writes them back to the record.
	 */
	private String fileid = new String();
	private String providerName = new String();
	private String metadataVersion = new String();
	
	public PackageDetails_Backing()
	{
	}
	
	
	////////////////////////////////////////////////////////
	//// Private Methods
	////////////////////////////////////////////////////////
	
	private void initPackageValue() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException 
	{			
		CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");	
		
		// Fetches the package again by the id that setPackageId stored, so the working copy must
		// already carry an id; the whole PackageValues is replaced, which drops any unsaved edits.
		PackageValues pValues = ContentManager.getInstance(cuObj.getAuthService().getUserName()).getPackage(packageDetails.getPackagevalue().getId());
		fileid = pValues.getFileid();
		providerName = pValues.getProviderName();
		metadataVersion = pValues.getMetadataversion();

		this.packageDetails.setPackagevalue(pValues);
	}
	
	private void initPackageExpiration()
	{
		// Any stored type other than Never is treated as absolute, so the radio can only ever show
		// Absolute or Never.
		if(this.packageDetails.getPackagevalue().getExpiryTime().getType().equals(ExpiryTimeEnum.Never.getValue()))
		{	
			this.packageDetails.setEnablePackageExpiration(false);		
			this.selectedPackageExpiry.setValue(ExpiryTimeEnum.Never.getValue());	
		}
		else
		{
			this.packageDetails.setEnablePackageExpiration(true);		
			this.selectedPackageExpiry.setValue(ExpiryTimeEnum.Absolute.getValue());	
		}
		
		if (packageDetails.getEnablePackageExpiration())			
		{
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");	
			String userSelTimeZone = cuObj.getTimeZone();
			// The calendar gets the user's chosen time zone before its value is set, so the stored
			// instant is shown in that zone.
			this.packageExpiryCalendar.setTimeZone(TimeZone.getTimeZone(userSelTimeZone));
			this.packageExpiryCalendar.setValue(this.packageDetails.getPackagevalue().getExpiryTime().getTime().getTime());	
		}
	}
	
	/**
	 * Maps the stored encryption state onto the components. Disabled and ToBeEncrypted leave the
	 * radio editable. Encrypted and Encrypting hide the radio and lock the extension list, so the
	 * user cannot switch encryption once it has started.
	 */
	private void initPackageEncryption()
	{
		if(this.packageDetails.getPackagevalue().getEncrypt().equals(PackageEncryptEnum.Disabled.getValue()))
		{
			this.selectedPackageEncryption.setRendered(true);
			this.selectedPackageEncryption.setDisabled(false);
			// Chosen so that processPackageDetails reads "donotencrypt" back and keeps the
			// Disabled state when the user makes no change.
			this.selectedPackageEncryption.setValue("donotencrypt");
			this.packageDetails.setEncryptionImage("/images/Disabled.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_noEncryptPkgMsg"));	
			
			this.packageEncryptExtText.setRendered(false);
			this.packageEncryptExtList.setRendered(false);
			// The list is hidden but still loaded with the stored value, so an update writes the
			// same string back instead of losing it.
			this.packageEncryptExtList.setValue(packageDetails.getPackagevalue().getPreencryptionFiles());
		}
		
		else if(this.packageDetails.getPackagevalue().getEncrypt().equals(PackageEncryptEnum.ToBeEncrypted.getValue()))
		{
			this.selectedPackageEncryption.setRendered(true);
			this.selectedPackageEncryption.setDisabled(false);
			this.selectedPackageEncryption.setValue("encrypt");
			this.packageDetails.setEncryptionImage("/images/ToBeEncrypted.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_encryptPkgMsg"));
			
			this.packageEncryptExtText.setRendered(true);
			this.packageEncryptExtText.setValue(Messages.getString("packageDetail_encryptExts"));
			this.packageEncryptExtList.setRendered(true);
			this.packageEncryptExtList.setDisabled(false);				
			this.packageEncryptExtList.setValue(packageDetails.getPackagevalue().getPreencryptionFiles());								
		}
		else if(this.packageDetails.getPackagevalue().getEncrypt().equals(PackageEncryptEnum.Encrypted.getValue()))
		{
			this.selectedPackageEncryption.setRendered(false);
			this.selectedPackageEncryption.setDisabled(true);
			// The radio is hidden, but it still holds "encrypt"; processPackageDetails ignores it
			// in this state because only Disabled and ToBeEncrypted take the radio's choice.
			this.selectedPackageEncryption.setValue("encrypt");
			this.packageDetails.setEncryptionImage("/images/Encrypted.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_packageEncryptedMsg"));
			
			this.packageEncryptExtText.setRendered(true);
			this.packageEncryptExtText.setValue(Messages.getString("packageDetail_encryptExts"));
			this.packageEncryptExtList.setRendered(true);
			this.packageEncryptExtList.setDisabled(true);	
			this.packageEncryptExtList.setValue(packageDetails.getPackagevalue().getPreencryptionFiles());
		}
		else if(this.packageDetails.getPackagevalue().getEncrypt().equals(PackageEncryptEnum.Encrypting.getValue()))
		{
			this.selectedPackageEncryption.setRendered(false);
			this.selectedPackageEncryption.setDisabled(true);
			this.selectedPackageEncryption.setValue("encrypt");
			this.packageDetails.setEncryptionImage("/images/Encrypting.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_pkgCurrentlyEncryptMsg"));
			
			this.packageEncryptExtText.setRendered(true);
			this.packageEncryptExtText.setValue(Messages.getString("packageDetail_encryptExts"));
			this.packageEncryptExtList.setRendered(true);
			this.packageEncryptExtList.setDisabled(true);	
			this.packageEncryptExtList.setValue(packageDetails.getPackagevalue().getPreencryptionFiles());
		}
		else
		{
			// An unknown state leaves the radio rendered but disabled and hides the extension
			// field entirely; the list value is not loaded in this case.
			log.debug("encryption set to default for this package");
			this.selectedPackageEncryption.setDisabled(true);
			this.selectedPackageEncryption.setValue("encrypt");
			this.packageEncryptExtText.setRendered(false);
			this.packageEncryptExtList.setRendered(false);
		}
	}

	
	////////////////////////////////////////////////////////
	//// Public Methods
	////////////////////////////////////////////////////////
	
	public void initDetails() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException 
	{							
		log.debug("Entering initDetails");
		
		// initPackageValue has to run first, because the two calls after it read the PackageValues
		// that it has just loaded.
		initPackageValue();		
		initPackageExpiration();
		initPackageEncryption();				
		
		log.debug("Exiting initDetails");
	}
	
	/**
	 * Runs after processPackageDetails, so the encryption state it checks is the one the radio
	 * chose. For example, a title of "  " fails, and a ToBeEncrypted package whose extension text
	 * is "" fails. On failure the copied edits stay in the working copy; only the save call is
	 * skipped.
	 */
	private boolean isPackageDetailsValid()
	{
		if(this.packageDetails.getPackagevalue().getName()!=null && !this.packageDetails.getPackagevalue().getName().trim().isEmpty())
		{
			if(this.packageDetails.getPackagevalue().getEncrypt().equalsIgnoreCase(PackageEncryptEnum.ToBeEncrypted.getValue()))
			{			
				if(this.packageDetails.getPackagevalue().getPreencryptionFiles() == null || this.packageDetails.getPackagevalue().getPreencryptionFiles().isEmpty())
				{
					this.exceptionThrown = true;
					this.exceptionMessage = "Please specify at least one file extension to Encrypt";
					return false;
				}
			}
			return true;			
		}
		else
		{
			this.exceptionThrown = true;
			this.exceptionMessage = "Please specify a Package Title";
			return false;
		}
	}
	
	/**
	 * Copies component values into the PackageValues. The pattern "EEE MMM dd HH:mm:ss z yyyy"
	 * matches the form java.util.Date.toString produces, so a Date set on the calendar parses back
	 * to the same second. A string that does not parse turns expiry off rather than failing the
	 * update.
	 */
	private void processPackageDetails()
	{
		if (this.packageDetails.getEnablePackageExpiration()) 
		{
			DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
			String dateString = null;
			Calendar cal = null;
						
			try {										
				dateString = this.packageExpiryCalendar.getValue().toString().trim();
				log.debug("dateString : " + dateString);
				Date date = df.parse(dateString);
				log.debug("date : " + date.toString());
				cal = Calendar.getInstance();
				cal.setTime(date);
				CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");	
				String userSelTimeZone = cuObj.getTimeZone();	
				// setTimeZone keeps the parsed instant and changes only how the calendar fields
				// are read, so the stored expiry moment is the one the user picked.
				cal.setTimeZone(TimeZone.getTimeZone(userSelTimeZone));				
				PackageExpiryTime expiryTime = new PackageExpiryTime(ExpiryTimeEnum.Absolute.getValue(), cal);
				this.packageDetails.getPackagevalue().setExpiryTime(expiryTime);
			}
			catch(ParseException ex)
			{
				log.error("Unable to parse date for package expiry time");
				// With type Never the current time only fills the Calendar argument; this is the
				// same value the disabled branch below stores.
				PackageExpiryTime expiryTime = new PackageExpiryTime(ExpiryTimeEnum.Never.getValue(), Calendar.getInstance());
				this.packageDetails.getPackagevalue().setExpiryTime(expiryTime);
			}
		} 
		else 
		{
			PackageExpiryTime expiryTime = new PackageExpiryTime(ExpiryTimeEnum.Never.getValue(), Calendar.getInstance());
			this.packageDetails.getPackagevalue().setExpiryTime(expiryTime);
		}
		
		// Only packages that are Disabled or ToBeEncrypted take the radio's choice; Encrypted and
		// Encrypting keep their state, and a null radio value changes nothing.
		if ((this.packageDetails.getPackagevalue().getEncrypt().equalsIgnoreCase(PackageEncryptEnum.ToBeEncrypted.getValue())
		|| this.packageDetails.getPackagevalue().getEncrypt().equalsIgnoreCase(PackageEncryptEnum.Disabled.getValue()))
		&& selectedPackageEncryption.getValue() != null) 
		{
			// A radio value other than the two known strings leaves the encryption state as it
			// was.
			if (String.valueOf(this.selectedPackageEncryption.getValue()).equals("encrypt")) 
			{
				this.packageDetails.getPackagevalue().setEncrypt(PackageEncryptEnum.ToBeEncrypted.getValue());
			} 
			else if (String.valueOf(this.selectedPackageEncryption.getValue()).equals("donotencrypt")) 
			{
				this.packageDetails.getPackagevalue().setEncrypt(PackageEncryptEnum.Disabled.getValue());
			}
		}
		// Runs in every state, so the "" that encryptFileListEvent puts there on "donotencrypt"
		// clears the stored extension list.
		this.packageDetails.getPackagevalue().setPreencryptionFiles(this.packageEncryptExtList.getValue().toString());
	}

	
	/**
	 * Returns a JSF navigation outcome. On success it returns the outcome from showCallerPage, and
	 * server-down or connect failures go to "serverdownPage". Every other failure, including a
	 * validation failure, returns null, which keeps the user on this page with exceptionMessage
	 * shown.
	 */
	public String updatePackageDetails()
	{		
		log.debug("Entering updatePackageDetails");	
		
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		
		// Processing comes before validation, so the checks see the user's edits rather than the
		// record as loaded.
		processPackageDetails();
		
		if(isPackageDetailsValid())
		{
			try
			{			
				log.debug("Package to update : " + this.packageDetails.getPackagevalue().getId());				
				CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
				this.exceptionThrown = false;
				this.exceptionMessage = "";
				// Only reached when validation passed; any listed service exception leaves the
				// page state as it is, so the user can correct the input and submit again.
				ContentManager.getInstance(cuObj.getAuthService().getUserName()).updatePackage(this.packageDetails.getPackagevalue());
				return showCallerPage();			
			}
			
			catch(WSServerDownException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();								
				this.log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(WSConnectException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();								
				this.log.error(e.getMessage());
				return "serverdownPage";
			}
			catch(WSInvalidMetadataException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());
				return null;
			}
			catch(WSPermissionException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			catch(WSContentException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			catch(WSDatabaseException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			catch(WSLinkObjectException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			
			catch(WSInvalidValueException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			
			catch(WSInternalErrorException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			catch(WSInvalidLoginException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			catch(WSObjectStateException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();
				this.log.error(e.getMessage());				
				return null;
			}
			finally
			{
				// Logs on every path that enters the try block; the log line after the if covers
				// only the path where validation failed.
				log.debug("Exiting updatePackageDetails");	
			}
		}
		log.debug("Exiting updatePackageDetails");	
		return null;
	}
	
	
	/**
	 * Handles a change of the expiry radio. Any new value other than Absolute turns expiry off, so
	 * processPackageDetails then stores Never.
	 */
	public void packageExpiryEvent(ValueChangeEvent event) {
		
		log.debug("Entering packageExpiryEvent");
		
		if (event.getNewValue().equals(ExpiryTimeEnum.Absolute.getValue())) 
		{
			log.debug("new value: " + event.getNewValue().toString());	
			this.packageDetails.setEnablePackageExpiration(true);			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			String userSelTimeZone = cuObj.getTimeZone();						
			// The default expiry is seven days from now at 12:00:00; for example, a change made on
			// day 10 of a month presets day 17 at noon, and the month rolls over when needed.
			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			cal.add(Calendar.DAY_OF_MONTH, 7);
			cal.set(Calendar.HOUR_OF_DAY, 12);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.setTimeZone(TimeZone.getTimeZone(userSelTimeZone));			
			this.packageExpiryCalendar.setValue(cal.getTime());
			this.packageExpiryCalendar.setTimeZone(TimeZone.getTimeZone(userSelTimeZone));
		}

		else 
		{
			log.debug("new value: " + event.getNewValue().toString());	
			this.packageDetails.setEnablePackageExpiration(false);						
			// Clears the calendar to null, the case that validateDate replaces with the same
			// seven-day default if expiry is turned on again.
			this.packageExpiryCalendar.setValue(null);
		}		
		log.debug("Exiting packageExpiryEvent");
	}
	
	/**
	 * Handles a change of the encryption radio. On "encrypt" it shows the extension field and
	 * pre-fills it from system settings, and on "donotencrypt" it hides and empties the field. Any
	 * other value only clears the error pair.
	 */
	public void encryptFileListEvent(ValueChangeEvent event) 
	{
		String encryptValue = event.getNewValue().toString();
		log.debug("value == " + encryptValue);
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		
		if (encryptValue.equals("encrypt")) 
		{			
			this.packageDetails.setEncryptionImage("/images/ToBeEncrypted.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_encryptPkgMsg"));
			this.packageEncryptExtText.setRendered(true);
			this.packageEncryptExtText.setValue(Messages.getString("packageDetail_encryptExts"));
			this.packageEncryptExtList.setRendered(true);
			this.packageEncryptExtList.setDisabled(false);
			// pre-fill the extension list from the Sender system settings
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");
			ArrayList<SettingValues> settinglist = null;
			try
			{				
				// If several settings match the name, the loop keeps the last one; if none
				// matches, the field keeps whatever text it already had.
				settinglist = ConfigurationManager.getInstance(cuObj.getAuthService().getUserName()).getSystemSettings("Sender");	
				for (SettingValues settingValues : settinglist) 
				{
					if(settingValues.getName().equalsIgnoreCase("VideoSecure File Extensions"))
					{
						this.packageEncryptExtList.setValue(settingValues.getValue().toString());
					}
				}
			}
			catch(WSDatabaseException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();		
				// Each failure puts the radio back to its previous choice and hides the extension
				// field, so the page does not show encryption as on with an unfilled list.
				this.selectedPackageEncryption.setValue(event.getOldValue());	
				this.packageEncryptExtList.setRendered(false);
				this.packageEncryptExtText.setRendered(false);
				this.log.error(e.getMessage());				
			}
			catch(WSInvalidLoginException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();		
				this.selectedPackageEncryption.setValue(event.getOldValue());	
				this.packageEncryptExtList.setRendered(false);
				this.packageEncryptExtText.setRendered(false);
				this.log.error(e.getMessage());				
			}
			catch(WSServerDownException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();		
				this.selectedPackageEncryption.setValue(event.getOldValue());	
				this.packageEncryptExtList.setRendered(false);
				this.packageEncryptExtText.setRendered(false);				
				this.log.error(e.getMessage());				
			}
			catch(WSConnectException e)
			{
				this.exceptionThrown = true;
				this.exceptionMessage = e.getMessage();		
				this.selectedPackageEncryption.setValue(event.getOldValue());	
				this.packageEncryptExtList.setRendered(false);
				this.packageEncryptExtText.setRendered(false);				
				this.log.error(e.getMessage());
			}
		}
		
		else if(encryptValue.equals("donotencrypt"))
		{
			this.packageDetails.setEncryptionImage("/images/Disabled.gif");
			this.packageDetails.setEncryptionMessage(Messages.getString("contentUI_noEncryptPkgMsg"));
			this.packageEncryptExtList.setRendered(false);
			this.packageEncryptExtText.setRendered(false);
			// The empty string is what processPackageDetails writes as the package's
			// pre-encryption files.
			this.packageEncryptExtList.setValue("");
		}
	}
	
	
	/**
	 * Leaves the page: it discards the working copy, and resetValue clears each component's local
	 * and submitted values so the next package starts clean. It then refills the target list; a
	 * non-null result from that refill replaces the default outcome.
	 */
	public String showCallerPage()
	{	
		log.debug("Entering cancelDetails");	
		this.packageDetails = new PackageDetailsUI();
		this.selectedPackageEncryption.resetValue();			
		this.selectedPackageExpiry.resetValue();			
		this.packageExpiryCalendar.resetValue();
		this.packageEncryptExtList.resetValue();
		
		if (this.callerPage.equals("PackagesPage")) 
		{		
			log.debug("redirecting to content.xhtml");
			ContentUI cObj = (ContentUI)JSFUtil.getManagedObject("ContentUI");
			// A null result from populatePackageList means the refill succeeded, so the content
			// page outcome is used; any other string, such as an error page, is returned as it is.
			String result = cObj.populatePackageList();			
			if (result == null)
			{
				return "contentPage";
			}
			else
			{
				return result;
			}
		}
		else		
		{			
			log.debug("redirecting to pitchesPage.xhtml");			
			ScheduledPitches ppObj = (ScheduledPitches)JSFUtil.getManagedObject("ScheduledPitches");			
			// Same rule for the pitch list: null falls back to "pitchesPage", and any other result
			// wins.
			String result = ppObj.populatePitchList();			
			if (result == null)
			{
				return "pitchesPage";
			}
			else
			{
				return result;
			}
					
		}
	}

	/**
	 * Normalises the expiry calendar before saving. A null value, an unparseable value or a moment
	 * before now is each replaced by the seven-day, noon default, with a message showing that
	 * default in the user's zone. When expiry is off the value becomes "".
	 */
	public void validateDate() 
	{
		log.debug("Entering validateDate");	
		
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		
		if (this.packageDetails.getEnablePackageExpiration())
		{
			DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);	
			
			CurrentUser cuObj = (CurrentUser)JSFUtil.getManagedObject("CurrentUser");					
			TimeZone tz = TimeZone.getTimeZone(cuObj.getTimeZone());	
			df.setTimeZone(tz);
			
			if(this.packageExpiryCalendar.getValue() == null)
			{				
				log.debug("Nullpointer exception at calender");
				Calendar cal = Calendar.getInstance();						
				cal.setTime(new Date());
				cal.setTimeZone(tz);
				cal.add(Calendar.DAY_OF_MONTH, 7);						
				cal.set(Calendar.HOUR_OF_DAY, 12);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);					
				this.exceptionThrown = true;
				// The message goes through the formatter set to the user's zone, so the user sees
				// the default in their own time.
				this.exceptionMessage = "Selected date is Empty , using " + df.format(cal.getTime());								
				this.packageExpiryCalendar.setValue(cal.getTime());
			}
			else
			{				
				String dateString = this.packageExpiryCalendar.getValue().toString().trim();
				log.debug("Selected package expiry Date: " + dateString);
				Calendar currentDate = Calendar.getInstance();
				currentDate.setTime(new Date());
				currentDate.setTimeZone(tz);
				Calendar selectedDate = Calendar.getInstance();
				try
				{										
					selectedDate.setTime(df.parse(dateString));					
				}
				
				catch(ParseException ex)
				{
					// After a parse failure the default replaces the selection and still reaches
					// the before-now check; being seven days ahead, it passes, so only the parse
					// message remains.
					selectedDate = GregorianCalendar.getInstance(tz);						
					selectedDate.add(Calendar.DAY_OF_MONTH, 7);
					selectedDate.set(Calendar.HOUR_OF_DAY, 12);
					selectedDate.set(Calendar.MINUTE, 0);
					selectedDate.set(Calendar.SECOND, 0);					
					
					this.exceptionThrown = true;
					df.setTimeZone(tz);							
					this.exceptionMessage = "Unable to parse date for package expiry time, using " + df.format(selectedDate.getTime());								
					this.log.error("Unable to parse date for package expiry time, using " + df.format(selectedDate.getTime()));
					this.packageExpiryCalendar.setValue(selectedDate.getTime());
				}
				
				
				selectedDate.setTimeZone(tz);					
				
				// Calendar.before compares instants, so the zone set above does not change the
				// result, only the field view.
				if (selectedDate.before(currentDate))
				{
					selectedDate = GregorianCalendar.getInstance(tz);						
					selectedDate.add(Calendar.DAY_OF_MONTH, 7);
					selectedDate.set(Calendar.HOUR_OF_DAY, 12);
					selectedDate.set(Calendar.MINUTE, 0);
					selectedDate.set(Calendar.SECOND, 0);					
					
					this.exceptionThrown = true;
					df.setTimeZone(tz);						
					this.exceptionMessage = "Selected date is prior to Today, using " + df.format(selectedDate.getTime());								
					this.packageExpiryCalendar.setValue(selectedDate.getTime());
				}										
			}
		}

		else 
		{			
			// processPackageDetails never reads the calendar when expiry is off, so this empty
			// string is never parsed.
			this.packageExpiryCalendar.setValue("");
		}		
		log.debug("Exiting validateDate");
	}	
	
	public String showFileListPage()
	{
		 log.debug("redirecting to packagefilelist.xhtml");
		 
		 // The id comes from the request parameter, not from packageDetails, so the file list
		 // shows whatever package the page submitted.
		 String  packageid = JSFUtil.getRequestParameter("packageid_for_filelist");		 
		 log.debug("packageid=" + packageid);
		 
		 PackageFileList_Backing pflObj = (PackageFileList_Backing)JSFUtil.getManagedObject("PackageFileList_Backing");
		 pflObj.setPackageId(packageid);
		 // Tells the file-list bean to return to this page, so the working copy held here is kept
		 // and shown again.
		 pflObj.setCallerPage("packagedetailsPage");		
		 
		 try
		 {
			 // Navigation to the file list happens only if populating it succeeds; on failure the
			 // error pair is set and the user stays here, except on server-down and connect
			 // failures.
			 pflObj.populatePackageFileList();		
			 return "packagefilelistPage";
		 }
		 catch(WSPermissionException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return null;
		 }
		 
		 catch(WSContentException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return null;
		 }
		 
		 catch(WSDatabaseException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return null;
		 }
		 
		 catch(WSInvalidValueException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return null;
		 }
		 
		 catch(WSInvalidLoginException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return null;
		 }
		 
		 catch(WSServerDownException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return "serverdownPage";
		 }	
		 
		 catch(WSConnectException e)
		 {
			this.exceptionThrown = true;
			this.exceptionMessage = e.getMessage();
			this.log.error(e.getMessage());
			return "serverdownPage";
		 }		 
	}
	
	
	/**
	 * The item values "encrypt" and "donotencrypt" are compared as literals in several methods
	 * here, so changing one means changing every comparison too.
	 */
	public List<SelectItem> getEncryptionList() 
	{
		List<SelectItem> list = new ArrayList<>();
		
		list.add(new SelectItem("encrypt", Messages.getString("package_Details_ON_DiplayString")));
		list.add(new SelectItem("donotencrypt", Messages.getString("package_Details_OFF_DiplayString")));					
		
		return list;
	}	
	
	/**
	 * Offers PackageRemoveContentEnum values with the shared ON/OFF labels; nothing in this class
	 * reads the choice back.
	 */
	public List<SelectItem> getRemoveContentOnExipryList() 
	{
		List<SelectItem> list = new ArrayList<>();
		
		list.add(new SelectItem(PackageRemoveContentEnum.True.getValue(), Messages.getString("package_Details_ON_DiplayString")));
		list.add(new SelectItem(PackageRemoveContentEnum.False.getValue(), Messages.getString("package_Details_OFF_DiplayString")));
		
		return list;
	}

	/**
	 * Absolute is labelled ON and Never OFF; packageExpiryEvent treats any value other than
	 * Absolute as off.
	 */
	public List<SelectItem> getExipryList() 
	{
		List<SelectItem> list = new ArrayList<>();
		
		list.add(new SelectItem(ExpiryTimeEnum.Absolute.getValue(),Messages.getString("package_Details_ON_DiplayString")));
		list.add(new SelectItem(ExpiryTimeEnum.Never.getValue(),Messages.getString("package_Details_OFF_DiplayString")));
		
		return list;
	}
	
	////////////////////////////////////////////////////////
	//// Getters and Setters
	////////////////////////////////////////////////////////
	
	
		public void setPackageId(String packageid)
		{
			// Writes the id into the current working copy, which initPackageValue then uses to
			// fetch the record, so it must be called before initDetails.
			this.packageDetails.getPackagevalue().setId(packageid);				
		}


		/**
		 * The component getters and setters let the page bind these components, so the rendered,
		 * disabled and value changes made by the handlers show on the next render.
		 */
		public HtmlSelectOneRadio getSelectedPackageEncryption() {
			return selectedPackageEncryption;
		}


		public void setSelectedPackageEncryption(
				HtmlSelectOneRadio selectedPackageEncryption) {
			this.selectedPackageEncryption = selectedPackageEncryption;
		}


		public HtmlSelectOneRadio getSelectedPackageExpiry() {
			return selectedPackageExpiry;
		}


		public void setSelectedPackageExpiry(HtmlSelectOneRadio selectedPackageExpiry) {
			this.selectedPackageExpiry = selectedPackageExpiry;
		}


		public HtmlCalendar getPackageExpiryCalendar() {
			return packageExpiryCalendar;
		}


		public void setPackageExpiryCalendar(HtmlCalendar packageExpiryCalendar) {
			this.packageExpiryCalendar = packageExpiryCalendar;
		}


		public HtmlOutputText getPackageEncryptExtText() {
			return packageEncryptExtText;
		}


		public void setPackageEncryptExtText(HtmlOutputText packageEncryptExtText) {
			this.packageEncryptExtText = packageEncryptExtText;
		}


		public HtmlInputText getPackageEncryptExtList() {
			return packageEncryptExtList;
		}


		public void setPackageEncryptExtList(HtmlInputText packageEncryptExtList) {
			this.packageEncryptExtList = packageEncryptExtList;
		}


		public PackageDetailsUI getPackageDetails() {
			return packageDetails;
		}


		public void setPackageDetails(PackageDetailsUI packageDetails) {
			this.packageDetails = packageDetails;
		}


		/**
		 * The page reads this flag to decide whether to show exceptionMessage.
		 */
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


		public String getCallerPage() {
			return callerPage;
		}


		/**
		 * Set by the page that opens this one; showCallerPage compares it with "PackagesPage"
		 * only.
		 */
		public void setCallerPage(String callerPage) {
			this.callerPage = callerPage;
		}


		/**
		 * Holds the value copied by initPackageValue; setting it does not change the package
		 * record.
		 */
		public String getFileid() {
			return fileid;
		}


		public void setFileid(String fileid) {
			this.fileid = fileid;
		}


		public String getProviderName() {
			return providerName;
		}


		public void setProviderName(String providerName) {
			this.providerName = providerName;
		}


		public String getMetadataVersion() {
			return metadataVersion;
		}


		public void setMetadataVersion(String metadataVersion) {
			this.metadataVersion = metadataVersion;
		}
}
