/*
 * Builds SelectItem lists for JSF dropdowns. The contact and service lists come from the
 * DeviceManager instance for the current user, whose name is read from the CurrentUser bean
 * returned by JSFUtil.getManagedObject. On any exception inside the try, they log the error and
 * append a single None/ALL item. The remaining lists are fixed.
 */
package com.dormebex.manager.ui.util;

import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Contact.ContactsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class Lister
{

    private static Logger log = Logger.getLogger(Lister.class.getName());

    public static ArrayList<SelectItem> getContactList()
    {
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        try
        {
            ContactsResult cResult = new ContactsResult();
            // Any failure here, including a missing CurrentUser, is caught below; items added
            // before a failure stay in the list ahead of the fallback entry.
            cResult = DeviceManager.getInstance(cuObj.getAuthService().getUserName()).getContacts();
            ArrayList<ContactValues> contactList = cResult.getContactValuesList();
            for (int i = 0; i < contactList.size(); i++)
            {
                // Each item's value is the contact id, and its label is the first name, a space,
                // then the last name.
                list.add(new SelectItem(contactList.get(i).getId(), contactList.get(i).getFirstname() + " "
                        + contactList.get(i).getLastname()));
            }

            return list;

        } catch (Exception e)
        {
            log.error("In getContactList: " + e.getMessage(), e);
            // The fallback value "None" is the same string as UIConstants.pitch_filterby_AllQueue.
            list.add(new SelectItem("None", "ALL"));
            return list;
        }
    }

    public static ArrayList<SelectItem> getServiceList()
    {
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        
        //Take the current user 
        CurrentUser currentObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        
        // Unlike in getContactList, this lookup sits outside the try, so a missing CurrentUser or
        // a failing getInstance propagates to the caller instead of producing the fallback item.
        DeviceManager deviceMgr = DeviceManager.getInstance(currentObj.getAuthService().getUserName());
        try
        {
            ArrayList<ServiceValues> serviceList = deviceMgr.getServices();
            
            for (int i = 0; i < serviceList.size(); i++)
            {
                list.add(new SelectItem(serviceList.get(i).getId(), serviceList.get(i).getName()));
            }

            return list;

        } catch (Exception e)
        {
            log.error("In getServiceList: " + e.getMessage(), e);
            list.add(new SelectItem("None", "ALL"));
            return list;
        }
    }

    
    //Provide user enabled list for dropdown
    public static ArrayList<SelectItem> getUserEnableList()
    {
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        list.add(new SelectItem("Yes", "Yes"));
        list.add(new SelectItem("No", "No"));

        return list;
    }

    public static ArrayList<SelectItem> getPitchCountList()
    {
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        
        list.add(new SelectItem("0", "Never Staged/Scheduled/Pitched"));
        
        
        
        return list;
    }

}
