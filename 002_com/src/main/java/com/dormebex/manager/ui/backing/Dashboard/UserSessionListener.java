/*
 * Listens for servlet sessions starting and ending to keep the shared logged-in users list up to
 * date. sessionCreated gives a new session an empty "User" attribute and the current time under
 * "LoginDateTime" when those are missing. sessionDestroyed reads "User", "UserLoginTime" and
 * "UserIPAddress" and removes the first list entry that matches all three, holding the list's lock
 * for both the search and the removal.
 */
package com.dormebex.manager.ui.backing.Dashboard;

import com.dormebex.manager.ui.LoggedInUsers;
import com.dormebex.manager.ui.util.UserSession;

import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.log4j.Logger;

public class UserSessionListener implements HttpSessionListener
{  
	private Logger log=Logger.getLogger(this.getClass());

    public UserSessionListener(){
    }
    
    public void sessionCreated(HttpSessionEvent httpSessionEvent) {
        HttpSession session = httpSessionEvent.getSession();

        String sessionScopeUser =  (String)session.getAttribute("User");
        // An existing empty user is set to "" again, so only a null value actually changes.
        if ((sessionScopeUser == null) || (sessionScopeUser.equals(""))) {
            session.setAttribute("User", "");
        }

        Long sessionScopeLoginDateTime =  (Long)session.getAttribute("LoginDateTime");
        if (sessionScopeLoginDateTime == null) {
            // Stored as epoch milliseconds, boxed to Long.
            session.setAttribute("LoginDateTime", System.currentTimeMillis());
        }

    }
    
    public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
        HttpSession session = httpSessionEvent.getSession();
        String sessionUser =  (String)session.getAttribute("User");
        Long sessionUserLoginTime =  (Long)session.getAttribute("UserLoginTime");
        String sessionUserIPAddress =  (String)session.getAttribute("UserIPAddress");
        
        String username="";
    	Long logintime=0L;
    	String userip="";
    	Boolean userMatch=false;
		 
	    ArrayList<LoggedInUsers> loggedUsersList=UserSession.getLoggedUsersList();
	    // Locks the shared list so that iteration and removal cannot interleave with other threads
	    // that lock the same list.
	    synchronized (loggedUsersList) {
	    Iterator<LoggedInUsers> i=loggedUsersList.iterator();
	    LoggedInUsers luser=null;
		while (i.hasNext()){
			luser=i.next();
			username=luser.getUserName();
			logintime=luser.getLoginDateTime();
			userip=luser.getUserIP();
			// All three values must match; a null session attribute never equals a listed value,
			// so no entry is removed then.
			if((username.equals(sessionUser))&&(logintime.equals(sessionUserLoginTime))&&(userip.equals(sessionUserIPAddress))){
				userMatch=true;
				break;
			}			
		}
		
		if((userMatch)&&(luser != null)){
			// Removal happens after break has ended the iteration, so the iterator is not
			// disturbed.
			UserSession.getLoggedUsersList().remove(luser);
			log.debug("USER LOGGED OUT: logging out the "+username+" logged in at "+logintime+" from IP "+userip);
		}
	    }
    }
    
}
