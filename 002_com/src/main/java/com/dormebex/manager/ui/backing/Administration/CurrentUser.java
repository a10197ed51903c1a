/*
 * Builds the logged-in user's session state: identity, permission checks and page preferences. The
 * constructor injects the authorization and user-manager services, then validates the user name
 * with the stored password prefixed by "SHA1:" through WSLocator to get a PolicyUser. It then sets
 * fixed default preferences. initCurrentUser must then run inside a JSF request to replace those
 * defaults with the user's settings from ConfigurationManager. Each role getter asks authService
 * for one named permission, and the refresh getters convert stored seconds to milliseconds.
 */
package com.dormebex.manager.ui.backing.Administration;

import com.tandbergtv.neptune.authorization.service.IAuthorizationService;
import com.tandbergtv.neptune.usermgmt.service.IUserManager;
import com.tandbergtv.neptune.util.InjectionUtil;
import com.dormebex.manager.ConfigurationManager.ConfigurationManager;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.util.WSLocator;
import com.dormebex.zBandInterface.PolicyUser;

import java.net.MalformedURLException;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;

public class CurrentUser {
	 private IAuthorizationService authService;
	 /**
	  * Only the constructor reads it, to fetch the stored password for the current user name.
	  */
	 private final IUserManager inner;	 
	 private PolicyUser policyUser;
	 private Long pageRefreshTime;
	 private Long pitchPageRefreshTime;
	 private Long itemsPerPage;
	 private Long pitchesPerPage;
	 private String timeZone;
	 private String packagePageColumns;
	 private String pitchPageColumns;
	 /**
	  * The stored password with an "SHA1:" prefix, passed to WSLocator.validateUser.
	  */
	 private String password;
	 private Logger log = Logger.getLogger(getClass());
	 
	 public CurrentUser() {   
			authService = 
		 (IAuthorizationService) InjectionUtil.injectInstance("cms/AuthorizationService/local", 
				 IAuthorizationService.class); 
			inner = (IUserManager) InjectionUtil.injectInstance("cms/UserManager/local", IUserManager.class);
			// Both injected services must resolve here, because the user name from authService is
			// immediately looked up through inner.
			password= "SHA1:"+inner.getUser(authService.getUserName()).getPassword();

			
			try {
				
				// All five caught exceptions are only logged by message, so on any failure
				// construction still completes and policyUser stays null.
				policyUser= WSLocator.validateUser(authService.getUserName(),password,"http://sender:8080",60);
				
				}
				catch (WSDatabaseException  e ) {
					log.error(e.getMessage());
				} catch ( MalformedURLException e ){
					 log.error(e.getMessage());
				} catch ( WSConnectException e) {
					log.error(e.getMessage());
				} catch ( ServiceException e ) {
					log.error(e.getMessage());
				} catch (WSInvalidLoginException e ) { 
				log.error(e.getMessage());
				}
			
			// Defaults until initCurrentUser runs: refresh times in seconds (30 and 60), 10 rows
			// per page, an empty time zone, and comma-separated column keys for the package and
			// pitch pages.
			pageRefreshTime=new Long(30);
			pitchPageRefreshTime=new Long(60);
			itemsPerPage=new Long(10);
			pitchesPerPage=new Long(10);
			timeZone =new String();
			packagePageColumns=new String ("package,provider,licensestartdate,licenseenddate,size,expirytime,status");
			pitchPageColumns=new String("package,starttime,catchergroup,mbps,status");
	 }
	 
	 public void  initCurrentUser () {
			// Requires an active FacesContext; called outside a JSF request, getCurrentInstance
			// returns null and this line throws.
			ExternalContext eContext=FacesContext.getCurrentInstance().getExternalContext();
			String remoteuser=eContext.getRemoteUser();
			if (remoteuser!=null) log.debug("remote user : " +remoteuser);
			else 
			{
				log.debug("remote user is null");
				remoteuser="admin";
			}
							
			// Re-injects the service so later checks use a fresh instance; if injection fails the
			// error is logged and the previous instance is kept.
			try {
				authService = 
					(IAuthorizationService) InjectionUtil.injectInstance("cms/AuthorizationService/local", 
							IAuthorizationService.class);
				
			}catch(Exception e){
				log.error(e.getClass().getName()+": " +e.getMessage());
		}
			
			// Each preference is read from ConfigurationManager.getInstance keyed by the
			// authenticated user name, overwriting the constructor defaults.
			pageRefreshTime = ConfigurationManager.getInstance(authService.getUserName()).getPageRefreshTime();
			pitchPageRefreshTime = ConfigurationManager.getInstance(authService.getUserName()).getPitchPageRefreshTime();
			itemsPerPage = ConfigurationManager.getInstance(authService.getUserName()).getItemsPerPage();
			pitchesPerPage = ConfigurationManager.getInstance(authService.getUserName()).getPitchsPerPage();
			timeZone = ConfigurationManager.getInstance(authService.getUserName()).getTimeZone();
			packagePageColumns=ConfigurationManager.getInstance(authService.getUserName()).getPackagePageColumns();
			pitchPageColumns=ConfigurationManager.getInstance(authService.getUserName()).getPitchPageColumns();
			
		}
	 
	 /**
	  * The get prefix lets JSF EL read this as the boolean property userInScheduleRole; it is true
	  * only if authService grants the Distribution_Targeting permission. The other role getters
	  * follow the same pattern with their own permission names.
	  */
	 public boolean getUserInScheduleRole () {
		 if (authService.isAuthorized("Distribution_Targeting")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInContentRole () {
		 if (authService.isAuthorized("Distribution_TitleManagement")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInRuleManagementRole () {
		 if (authService.isAuthorized("Distribution_AutomationRules")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInEquipmentRole () {
		 if (authService.isAuthorized("Distribution_Equipment")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInApprovalRole () {
		 if (authService.isAuthorized("Distribution_Approval")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInReportRole () {
		 if (authService.isAuthorized("Distribution_Reports")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInSystemRole () {
		 if (authService.isAuthorized("Distribution_Settings")) {
			 return true;
		 }
		 return false;
	 }
	 
	 public boolean getUserInMonitorRole () {
		 if (authService.isAuthorized("Distribution_Monitoring")) {
			 return true;
		 }
		 return false;
	 }
	/**
	 * Returns the PolicyUser from validation, or null when validation in the constructor failed.
	 */
	public PolicyUser getValue() {
		return policyUser;
	}
	public IAuthorizationService getAuthService() {
		return authService;
	}
	public void setAuthService(IAuthorizationService authService) {
		this.authService = authService;
	}




	/**
	 * The field is in seconds and the result in milliseconds, so the default 30 becomes 30000; the
	 * setter takes seconds.
	 */
	public Long getPageRefreshTime() {
		return pageRefreshTime*1000;
	}



	public void setPageRefreshTime(Long pageRefreshTime) {
		this.pageRefreshTime = pageRefreshTime;
	}



	public Long getItemsPerPage() {
		return itemsPerPage;
	}



	public void setItemsPerPage(Long itemsPerPage) {
		this.itemsPerPage = itemsPerPage;
	}



	public String getTimeZone() {
		return timeZone;
	}



	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}




	public String getPackagePageColumns() {
		return packagePageColumns;
	}




	public void setPackagePageColumns(String packagePageColumns) {
		this.packagePageColumns = packagePageColumns;
	}

	public String getPitchPageColumns() {
		return pitchPageColumns;
	}

	public void setPitchPageColumns(String pitchPageColumns) {
		this.pitchPageColumns = pitchPageColumns;
	}

	public Long getPitchesPerPage() {
		return pitchesPerPage;
	}

	public void setPitchesPerPage(Long pitchesPerPage) {
		this.pitchesPerPage = pitchesPerPage;
	}

	/**
	 * Same seconds-to-milliseconds conversion: the default 60 becomes 60000.
	 */
	public Long getPitchPageRefreshTime() {
		return pitchPageRefreshTime*1000;
	}

	public void setPitchPageRefreshTime(Long pitchPageRefreshTime) {
		this.pitchPageRefreshTime = pitchPageRefreshTime;
	}
	 
	 
}
