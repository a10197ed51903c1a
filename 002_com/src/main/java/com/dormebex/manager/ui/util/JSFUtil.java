/*
 * Static helpers over the current FacesContext, so each works only during a JSF request.
 * clearSession ends a login: it reads the user name, login time and IP address stored in the
 * session, removes the matching entry from the shared logged-in users list while holding that
 * list's lock, then empties the session map. getManagedObject looks a name up in the session and
 * falls back to the EL resolver; Lister uses it to fetch the CurrentUser bean.
 */
package com.dormebex.manager.ui.util;

import com.dormebex.manager.ui.LoggedInUsers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

public class JSFUtil
{
    
    private static Logger log = Logger.getLogger(JSFUtil.class.getName());

    /**
     * This function clears the session
     */
    public static void clearSession()
    {
        log.debug("Entering clearSession");

        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, Object> sessionState = context.getExternalContext().getSessionMap();

        // If the session holds no User, the name comparison below never matches, so no list entry
        // is removed, but the session is still cleared.
        String sessionUser = (String) sessionState.get("User");
        Long sessionUserLoginTime = (Long) sessionState.get("UserLoginTime");
        String sessionUserIPAddress = (String) sessionState.get("UserIPAddress");

        // remove this user details from the list of users logged in onto the system
        Boolean userMatch = false;
        ArrayList<LoggedInUsers> loggedUsersList = UserSession.getLoggedUsersList();
        // Holding the list's lock keeps other sessions from changing it between finding and
        // removing the entry.
        synchronized (loggedUsersList) {
        Iterator<LoggedInUsers> i = loggedUsersList.iterator();
        LoggedInUsers luser = null;
        while (i.hasNext())
        {
            luser = i.next();

            String username = luser.getUserName();
            Long logintime = luser.getLoginDateTime();
            String userip = luser.getUserIP();

            // All three values must match, so the same user's other logins stay in the list.
            if (username.equals(sessionUser) && logintime.equals(sessionUserLoginTime)
                    && userip.equals(sessionUserIPAddress))
            {
                userMatch = true;
                break;
            }
        }

        if (userMatch && luser != null)
        {
            UserSession.getLoggedUsersList().remove(luser);
            log.debug("USER LOGGED OUT: logging out the " + sessionUser + " logged in at " + sessionUserLoginTime
                    + " from IP " + sessionUserIPAddress);
        }
        }

        // Clear the session-scope bean
        sessionState.clear();

        log.debug("Exiting clearSession");

    }

    public static Object getManagedObject(String objectName)
    {

        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, Object> sessionState = context.getExternalContext().getSessionMap();
        Object requestedObject = null;

        requestedObject = sessionState.get(objectName);

        if (requestedObject == null)
        {
            log.info(objectName + " not found or null, creating new " + objectName);

            // A name missing from the session is resolved as a top-level EL name, so the result
            // can still be null if nothing resolves it.
            requestedObject = context.getApplication().getELResolver().getValue(context.getELContext(),
                    null, objectName);
        }

        return requestedObject;
    }

    public static String getRequestParameter(String param_name)
    {
       
        FacesContext context = FacesContext.getCurrentInstance();
        Map<String, String> map = context.getExternalContext().getRequestParameterMap();
        return map.get(param_name);
    }

    public static java.util.Locale getCurrentLanguage()
    {
        FacesContext context = FacesContext.getCurrentInstance();
        return context.getViewRoot().getLocale();
    }
}
