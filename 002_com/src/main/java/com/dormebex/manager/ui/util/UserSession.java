package com.dormebex.manager.ui.util;

import com.dormebex.manager.ui.LoggedInUsers;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Keeps the list of logged in user sessions.
 *
 */

public class UserSession {
	/**
	 * One static list is shared by all sessions that use this class. Entries leave it only when
	 * callers such as JSFUtil.clearSession remove them.
	 */
	private static ArrayList<LoggedInUsers> loggedUsersList = new ArrayList<LoggedInUsers>();
	private static final Logger log = Logger.getLogger(UserSession.class);
	
	// Returns the loggedUsersList object
	public static ArrayList<LoggedInUsers> getLoggedUsersList(){
		// Returns the live list, not a copy, so changes made by any caller affect every session.
		return loggedUsersList;
	}
	// Adds the given logged in user to the loggedUsersList
	public static void setLoggedUsersList(LoggedInUsers loggedInUsersObj){
		// Appends rather than replaces; adding the same user twice keeps both entries.
		synchronized (loggedUsersList) {
			loggedUsersList.add(loggedInUsersObj);
		}
	}
	
	
	// Prints the current logged in users name, login time and IP
	public static void printCurrentLoggedInUsers(){
		log.debug("Entering printCurrentLoggedInUsers");
		String username ="";
		Long logintime =0L;
		String userip = "";
		
		ArrayList<LoggedInUsers> uList = getLoggedUsersList();
		synchronized (uList) {
		Iterator<LoggedInUsers> i = uList.iterator();
			while( i.hasNext()) {
			LoggedInUsers luser= i.next();
			username= luser.getUserName();
			logintime = luser.getLoginDateTime();
			userip = luser.getUserIP();
			log.debug(" User: "+username+" logged in at "+logintime+" from IP "+userip);
			}
		}
		
		log.debug("Exiting printCurrentLoggedInUsers");
	}
	

}
