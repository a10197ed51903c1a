/*
 * Backs a JSF form for creating and editing one package type. It holds the PackageType being
 * edited, the bound encryption label and input, and the add and update buttons. setPackageTypeId
 * must run before initDetailsToUpdatePackageType, which fetches that id through ContentManager for
 * the current user's login; initDetailsToAddPackageType instead starts from an empty record.
 * addPackageType and updatePackageType trim, validate and save the record, then
 * showPackageTypePage clears it and hands navigation to PackageTypeUI. Failures are left in
 * exceptionThrown and exceptionMessage for the page to show.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Package.PackageType;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.apache.log4j.Logger;

public class PackageTypeDetails_Backing
{
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Error state read by the page: add and update clear it first, then validation or a caught
	 * exception sets it.
	 */
	private boolean exceptionThrown = false;
	private String exceptionMessage = new String();
	private PackageType packageTypeDetails = new PackageType();
	/**
	 * Image path shown next to the encryption choice; every method that changes the encryption
	 * controls' visibility also sets this to the matching image.
	 */
	private String encryptImage = new String();
	/**
	 * Bound buttons; each init method renders exactly one of the two, so the form offers either
	 * add or update.
	 */
	private HtmlAjaxCommandButton addPackageTypeButton = new HtmlAjaxCommandButton();
	private HtmlAjaxCommandButton updatePackageTypeButton = new HtmlAjaxCommandButton();
	/**
	 * Shown only while encryption is on; on save, the input's value is copied into the record's
	 * pre-encryption files.
	 */
	private HtmlOutputText packageTypeEncryptionLabel = new HtmlOutputText();
	private HtmlInputText packageTypeEncryptionInput = new HtmlInputText();

	public PackageTypeDetails_Backing()
	{
	}

	/**
	 * Trimming runs before validation, so a name of "   " becomes "" and fails the empty check.
	 * The pre-encryption value is read from the bound input even when it is hidden, so whatever
	 * value it last held is saved.
	 */
	private void processPackageTypeDetails()
	{
		packageTypeDetails.setName(packageTypeDetails.getName().trim());
		packageTypeDetails.setPreencryptionFiles((this.packageTypeEncryptionInput.getValue().toString()).trim());
		packageTypeDetails.setDescription(packageTypeDetails.getDescription().trim());
	}

	/**
	 * The only rule is a non-empty name. On failure it sets the error message and returns false,
	 * so nothing is sent to the server.
	 */
	private boolean isPackageTypeDetailsValid()
	{
		processPackageTypeDetails();

		if (null == packageTypeDetails.getName() || packageTypeDetails.getName().isEmpty())
		{
			exceptionThrown = true;
			exceptionMessage = Messages.getString("packageTypeDetail_EmptyName_Error");
			return false;
		}
		return true;
	}

	/**
	 * Needs the id placed by setPackageTypeId, then replaces the whole record with the server's
	 * copy. Web service exceptions are not caught here and reach the caller.
	 */
	public void initDetailsToUpdatePackageType() throws WSDatabaseException, WSInvalidLoginException, WSServerDownException, WSConnectException
	{
		log.debug("Entering initDetailsToUpdateProvider");
		CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");

		// Get the current package type details
		packageTypeDetails = ContentManager.getInstance(cuObj.getValue().getLogin()).getPackageType(packageTypeDetails.getId());

		// Visibility follows the stored encrypt flag, and the input is loaded with the saved
		// pre-encryption files either way.
		if (packageTypeDetails.getEncrypt())
		{
			encryptImage = "/images/Encrypted.gif";
			this.packageTypeEncryptionLabel.setRendered(true);
			this.packageTypeEncryptionInput.setRendered(true);
		} else
		{
			encryptImage = "/images/Disabled.gif";
			this.packageTypeEncryptionLabel.setRendered(false);
			this.packageTypeEncryptionInput.setRendered(false);
		}
		// The label text is set even when hidden, so it is ready if the user switches encryption
		// on.
		this.packageTypeEncryptionLabel.setValue(Messages.getString("packageTypeDetail_preEncriptionText"));
		this.packageTypeEncryptionInput.setValue(packageTypeDetails.getPreencryptionFiles());

		addPackageTypeButton.setRendered(false);
		updatePackageTypeButton.setRendered(true);
		log.debug("Exiting initDetailsToUpdateProvider");
		return;
	}

	public void initDetailsToAddPackageType()
	{
		log.debug("Entering initDetailsToAddProvider");
		// A new record, so no id or other values carry over from an earlier edit.
		packageTypeDetails = new PackageType();
		encryptImage = "/images/Disabled.gif";
		this.packageTypeEncryptionLabel.setRendered(false);
		this.packageTypeEncryptionInput.setRendered(false);
		this.packageTypeEncryptionLabel.setValue(Messages.getString("packageTypeDetail_preEncriptionText"));
		// The same default extension string is set again by preEncryptFileExttEvent whenever
		// encryption is switched on.
		this.packageTypeEncryptionInput.setValue(".mpg;.jpg");

		addPackageTypeButton.setRendered(true);
		updatePackageTypeButton.setRendered(false);
		log.debug("Exiting initDetailsToAddProvider");
		return;
	}

	/**
	 * Returns a navigation outcome: the list page's outcome on success, "serverdownPage" for
	 * server-down or connect failures, and null to stay on the form after a validation failure or
	 * any other exception.
	 */
	public String addPackageType()
	{
		log.debug("Entering addPackageType");
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		if (isPackageTypeDetailsValid())
		{
			try
			{
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				// On success, showPackageTypePage reloads the list, so the new entry appears on
				// the next page.
				ContentManager.getInstance(cuObj.getValue().getLogin()).addPackageType(packageTypeDetails);
				// populate the current list before redirecting
				return showPackageTypePage();

			} catch (WSServerDownException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getMessage());
				return "serverdownPage";
			} catch (Exception e)
			{
				// Any other failure keeps the user on the form with the exception's message shown.
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() + ": " + e.getMessage());
			} finally
			{
				log.debug("Exiting addPackageType");
			}
		} else
		{
			log.debug("Exiting addPackageType");
		}

		return null;
	}

	/**
	 * Mirrors addPackageType with the same outcomes, but saves the loaded record, id included,
	 * through the update call.
	 */
	public String updatePackageType()
	{
		log.debug("Entering updatePackageType");
		this.exceptionThrown = false;
		this.exceptionMessage = "";
		if (isPackageTypeDetailsValid())
		{
			try
			{
				CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
				ContentManager.getInstance(cuObj.getValue().getLogin()).updatePackageType(packageTypeDetails);
				// populate the current list before redirecting
				return showPackageTypePage();

			} catch (WSServerDownException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() + ": " + e.getMessage());
				return "serverdownPage";
			} catch (WSConnectException e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() + ": " + e.getMessage());
				return "serverdownPage";
			} catch (Exception e)
			{
				exceptionThrown = true;
				exceptionMessage = e.getMessage();
				log.error(e.getClass().getName() + ": " + e.getMessage());
			} finally
			{
				log.debug("Exiting updatePackageType");
			}
		} else
		{
			log.debug("Exiting updatePackageType");
		}
		return null;
	}

	/**
	 * Clears the record so the next form starts empty, and uses populatePackageTypeList's return
	 * value as the navigation outcome.
	 */
	public String showPackageTypePage()
	{
		log.debug("Entering showProviderPage");
		packageTypeDetails = new PackageType();
		log.debug("redirecting to packagetype.xhtml");
		PackageTypeUI ptObj = (PackageTypeUI) JSFUtil.getManagedObject("PackageTypeUI");
		return ptObj.populatePackageTypeList();
	}

	// Shows or hides the pre-encryption input depending on the selected encryption value
	public void preEncryptFileExttEvent(ValueChangeEvent event)
	{
		// The new value is one of the Boolean values offered by getPackageTypeEncryptionList.
		Boolean encryptValue = (Boolean) event.getNewValue();
		log.debug("value == " + encryptValue.toString());

		try
		{
			// Switching encryption on resets the input to the default extensions, replacing
			// anything typed earlier.
			if (encryptValue.equals(Boolean.TRUE))
			{
				encryptImage = "/images/Encrypted.gif";
				this.packageTypeEncryptionLabel.setRendered(true);
				this.packageTypeEncryptionInput.setRendered(true);
				this.packageTypeEncryptionInput.setValue(".mpg;.jpg");
			} else if (encryptValue.equals(Boolean.FALSE))
			{
				encryptImage = "/images/Disabled.gif";
				this.packageTypeEncryptionLabel.setRendered(false);
				this.packageTypeEncryptionInput.setRendered(false);
			}
		} catch (Exception e)
		{
			log.error(e.getMessage());
			encryptImage = "/images/Disabled.gif";
			this.packageTypeEncryptionLabel.setRendered(false);
			this.packageTypeEncryptionInput.setRendered(false);
		}
	}

	/**
	 * Drops any loaded record and keeps only the id, which initDetailsToUpdatePackageType then
	 * fetches.
	 */
	public void setPackageTypeId(String packagetypeid)
	{
		packageTypeDetails = new PackageType();
		packageTypeDetails.setId(packagetypeid);
	}

	/**
	 * Builds a new two-item list on each call, TRUE first, with localized On and Off labels.
	 */
	public List<SelectItem> getPackageTypeEncryptionList()
	{
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem(Boolean.TRUE, Messages.getString("packageTypeDetail_On_DisplayString")));
		list.add(new SelectItem(Boolean.FALSE, Messages.getString("packageTypeDetail_Off_DisplayString")));
		return list;
	}

	/**
	 * Same On and Off choices as the encryption list, used for the remove-content-on-expiry
	 * setting.
	 */
	public List<SelectItem> getRemoveContentOnExipryList()
	{
		List<SelectItem> list = new ArrayList<SelectItem>();
		list.add(new SelectItem(Boolean.TRUE, Messages.getString("packageTypeDetail_On_DisplayString")));
		list.add(new SelectItem(Boolean.FALSE, Messages.getString("packageTypeDetail_Off_DisplayString")));
		return list;
	}

	public boolean isExceptionThrown()
	{
		return exceptionThrown;
	}

	public void setExceptionThrown(boolean exceptionThrown)
	{
		this.exceptionThrown = exceptionThrown;
	}

	public String getExceptionMessage()
	{
		return exceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage)
	{
		this.exceptionMessage = exceptionMessage;
	}

	public HtmlAjaxCommandButton getAddPackageTypeButton()
	{
		return addPackageTypeButton;
	}

	public void setAddPackageTypeButton(HtmlAjaxCommandButton addPackageTypeButton)
	{
		this.addPackageTypeButton = addPackageTypeButton;
	}

	public HtmlAjaxCommandButton getUpdatePackageTypeButton()
	{
		return updatePackageTypeButton;
	}

	public void setUpdatePackageTypeButton(HtmlAjaxCommandButton updatePackageTypeButton)
	{
		this.updatePackageTypeButton = updatePackageTypeButton;
	}

	public PackageType getPackageTypeDetails()
	{
		return packageTypeDetails;
	}

	/**
	 * Replacing the record here changes what validation trims and what add or update sends.
	 */
	public void setPackageTypeDetails(PackageType packageTypeDetails)
	{
		this.packageTypeDetails = packageTypeDetails;
	}

	public String getEncryptImage()
	{
		return encryptImage;
	}

	public void setEncryptImage(String encryptImage)
	{
		this.encryptImage = encryptImage;
	}

	public HtmlOutputText getPackageTypeEncryptionLabel()
	{
		return packageTypeEncryptionLabel;
	}

	public void setPackageTypeEncryptionLabel(HtmlOutputText packageTypeEncryptionLabel)
	{
		this.packageTypeEncryptionLabel = packageTypeEncryptionLabel;
	}

	public HtmlInputText getPackageTypeEncryptionInput()
	{
		return packageTypeEncryptionInput;
	}

	/**
	 * Replaces the bound input whose visibility and value the init methods and the toggle set, and
	 * whose value is saved.
	 */
	public void setPackageTypeEncryptionInput(HtmlInputText packageTypeEncryptionInput)
	{
		this.packageTypeEncryptionInput = packageTypeEncryptionInput;
	}

}
