/*
 * Turns a string endpoint into a JSF navigation during a phase event. navigate maps the endpoint
 * onto Endpoint and runs the matching preparation action, on a new Menu for most cases and
 * directly on PackageTypeUI for PACKAGETYPES. It then passes the resulting outcome and an action
 * expression to the application's NavigationHandler. The endpoint must be set through setEndpoint
 * before navigate runs; while it is null, no navigation takes place.
 */
package com.dormebex.manager.ui.backing.HeaderMenu;

import com.dormebex.manager.ui.backing.ContentManagement.PackageTypeUI;
import com.dormebex.manager.ui.util.JSFUtil;

import javax.faces.context.FacesContext;
import javax.faces.event.PhaseEvent;

import org.apache.log4j.Logger;

public class Navigator {
	
	/**
	 * The endpoint string is matched against these constant names exactly, including case.
	 */
	public enum Endpoint {
		PACKAGES, PACKAGETYPES, EXPORTCONTENT, RECEIVERS, RECEIVERGROUPS, CONTACTS, SENDERS, RULES, SETTINGS_PERSONAL, SETTINGS_SYSTEM, REPORTS, PITCHES
	}
	
	private Logger log = Logger.getLogger(Navigator.class);
	
	private String endpoint;
	
	/**
	 * This message is fixed: the class has no setter for it.
	 */
	private String errorMessage = "Error navigating to facelet";
	
	/**
	 * The event argument is not read; only the endpoint field and the current FacesContext are
	 * used.
	 */
	public void navigate(PhaseEvent event) {
		
		log.info("Navigating to: " + this.endpoint);
		
		FacesContext context = FacesContext.getCurrentInstance();
		
		
		// This is the starting outcome, and each listed Endpoint case overwrites it.
		String outcome = "exceptionPage";
		// The action expression is handed to handleNavigation so that navigation rules keyed on a
		// from-action can match.
		String fromAction = "";
		
		
		if (this.endpoint != null) {
			
			// valueOf is case-sensitive and throws IllegalArgumentException for any name outside
			// Endpoint.
			switch (Endpoint.valueOf(this.endpoint)) {
				case PACKAGES:
					fromAction = "#{Menu.showContentManagementPage}";
					// Each Menu case builds a new Menu, which re-runs CurrentUser initialisation before
					// the target bean is prepared.
					outcome = new Menu().showContentManagementPage();
					break;
				case PACKAGETYPES:
					fromAction = "#{PackageTypeUI.populatePackageTypeList}";
					outcome = ((PackageTypeUI) JSFUtil.getManagedObject("PackageTypeUI")).populatePackageTypeList();
					break;
				case EXPORTCONTENT:
					fromAction = "#{ContentUI.showExportContentPage}";
					// This is the only case with a catch, because showExportContentPage declares a
					// checked exception. Any exception is logged here and sends the user to
					// "exceptionPage".
					try {
						outcome = new Menu().showExportContentPage();
					} catch (Exception e) {
						log.error("Error navigating to the Export Content page", e);
						outcome = "exceptionPage";
					}
					break;
				case RECEIVERS:
					fromAction = "#{Menu.showCatcherPage}";
					outcome = new Menu().showCatcherPage();
					break;
				case RECEIVERGROUPS:
					fromAction = "#{Menu.showCatcherGroupPage}";
					outcome = new Menu().showCatcherGroupPage();
					break;
				case CONTACTS:
					fromAction = "#{Menu.showContactsPage}";
					outcome = new Menu().showContactsPage();
					break;
				case SENDERS:
					fromAction = "#{Menu.showPitcherPage}";
					outcome = new Menu().showPitcherPage();
					break;
				case RULES:
					fromAction = "#{Menu.showRuleManagementPage}";
					outcome = new Menu().showRuleManagementPage();
					break;
				case SETTINGS_PERSONAL:
					fromAction = "#{Menu.showPersonalSettingPage}";
					outcome = new Menu().showPersonalSettingPage();
					break;
				case SETTINGS_SYSTEM:
					fromAction = "#{Menu.showSystemSettingPage}";
					outcome = new Menu().showSystemSettingPage();
					break;
				case REPORTS:
					fromAction = "#{Menu.showReportsPage}";
					outcome = new Menu().showReportsPage();
					break;
				case PITCHES:
					fromAction = "#{Menu.showScheduledPitchesPage}";
					outcome = new Menu().showScheduledPitchesPage();
					break;
				default:
					break;
			}
			
			// The outcome is passed on unchanged. A null outcome, for example from
			// showContentManagementPage, leaves the user on the current view.
			context.getApplication().getNavigationHandler().handleNavigation(context, fromAction, outcome);
		}
	}
	
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}
	
	public String getEndpoint() {
		return endpoint;
	}
	
	public String getErrorMessage() {
		return errorMessage;
	}
}
