/*
 * Loads the files of one content package for display and then returns the user to the page they
 * came from. populatePackageFileList reads the package's name and path using the request parameter
 * "packageid_for_filelist". It lists the files for the packageId field, so setPackageId must be
 * called first. Each file becomes a PackageFileListUI row with an XML flag, a readable size and a
 * version time in the current user's time zone. showCallerPage picks the next page from
 * callerPage, then clears packageId, callerPage and the list so the next view starts empty.
 */
package com.dormebex.manager.ui.backing.ContentManagement;

import com.dormebex.manager.ContentManager.ContentManager;
import com.dormebex.manager.Package.PackageFile;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.PackageFileListUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * This is the backing bean class for the PackageFileList UI interface.
 *
 */
public class PackageFileList_Backing {

    // use log4j for logging
    private Logger log = Logger.getLogger(this.getClass());
    
    /** ArrayList */
    private ArrayList<PackageFileListUI> packageFilelist = new ArrayList<PackageFileListUI>();
    
    /** The package id. */
    private String packageId = new String();
    
    /** The caller page. */
    private String callerPage = new String();
    
    /** specifies if an exception was thrown for the backing bean.*/
    private boolean exceptionThrown = false;
    
    /** holds the exception message for the backing bean.*/
    private String exceptionMessage = new String();

    /** Name of package */
    private String packageName;
    
    /** the File_Id attribute of the package.*/
    private String packagePath = new String();
    
    /**
     * Instantiates a new package file list_ backing.
     */
    public PackageFileList_Backing() {
        // Starts as an empty string so getPackageName never returns null before
        // populatePackageFileList has run.
        packageName = new String();
    }//constructor
    
    /**
     * This method pulls the list of package files and keeps it for display.
     * @throws WSPermissionException exception thrown on failure
     * @throws WSContentException exception thrown on failure 
     * @throws WSDatabaseException exception thrown on failure
     * @throws WSInvalidValueException exception thrown on failure
     * @throws WSInvalidLoginException exception thrown on failure
     * @throws WSServerDownException exception thrown on failure
     * @throws WSConnectException exception thrown on failure
     */
    public void populatePackageFileList() throws WSPermissionException,
        WSContentException, WSDatabaseException, WSInvalidValueException,
        WSInvalidLoginException, WSServerDownException, WSConnectException {
        log.debug("Entering populatePackageFileList");
        // This request value is used only for the package metadata lookup below. The file listing
        // uses the packageId field instead.
        String packageid = JSFUtil.getRequestParameter("packageid_for_filelist");
        log.debug("packageid=" + packageid);
        // The session's CurrentUser supplies both the display time zone and the user name that
        // selects the ContentManager instance.
        CurrentUser cuObj =  (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        String userSelectedTimeZone = cuObj.getTimeZone();
        PackageValues pValues = ContentManager.getInstance(cuObj.getAuthService().
                    getUserName()).getPackage(packageid);
        // Both values come from the same PackageValues lookup, so name and path always describe
        // the same package.
        packageName = pValues.getName();
        packagePath = pValues.getFileid();
        // Lists files for the field set through setPackageId, not for the request parameter read
        // above.
        ArrayList<PackageFile> filelist = ContentManager.getInstance(
                 cuObj.getAuthService().getUserName()).listFiles(packageId);
        // A fresh list replaces the old one, so calling this again does not add duplicate rows to
        // the previous result.
        packageFilelist = new ArrayList<PackageFileListUI>();
        for (PackageFile file : filelist) {
            PackageFileListUI fileDetails = new PackageFileListUI();
            fileDetails.setFile(file);
            // Only the exact substrings ".xml" and ".XML" match, anywhere in the name.
            // "feed.xml.bak" is flagged as XML, while "feed.Xml" is not.
            if (!file.getName().contains(".xml") && !file.getName().contains(".XML")) {
                fileDetails.setIsXml(false);
            } else {
                fileDetails.setIsXml(true);
            }
            // The raw size from PackageFile is turned into a display string by CommonUtils; the
            // raw value stays available through the stored file.
            fileDetails.setConvertedSize(CommonUtils.convertToKbMbOrGb(file.getSize()));
    		//format the version in the user's time zone
            fileDetails.setVersion(CommonUtils.formatTimeWithTimeZone(file.getVersion(),
            		userSelectedTimeZone, "EEE MMM dd HH:mm:ss z yyyy"));
    		// Rows keep the order returned by listFiles.
    		packageFilelist.add(fileDetails);
        }
        log.debug("Exiting populatePackageFileList");
    }//end of populatePackageFileList()

    //navigation function
    /**
     * @return return string for next page
     */
    private String showPackagesPage() {
        log.debug("Entering showPackagesPage");
        log.debug("redirecting to content.xhtml");
        ContentUI cObj = (ContentUI) JSFUtil.
            getManagedObject("ContentUI");
        // A null result means the package list loaded without error. Any other value is an outcome
        // to navigate to, such as an error page, and is passed straight back.
        String result = cObj.populatePackageList();
        //if no exception in populate, return to page else go to exception page.
        if (result == null) {
            // Clearing happens only on success, so a failed return keeps this bean's state.
            packageId = "";
            callerPage = "";
            packageFilelist.clear();
            return "contentPage";
            } else {
                return result;
        }
        }//end of showPackagesPage

    /**
     * Show package details page.
     *
     * @return the string
     */
    private String showPackageDetailsPage() {
        log.debug("Entering showPackageDetailsPage");
        PackageDetails_Backing pdObj = (PackageDetails_Backing) JSFUtil.
			getManagedObject("PackageDetails_Backing");
        // Hands over the current id before this bean's own packageId is cleared below.
        pdObj.setPackageId(packageId);
        try {
            pdObj.initDetails();
            log.debug("Exiting showPackageDetailsPage");
            // State is reset only after initDetails succeeds. On any caught exception packageId,
            // callerPage and the list are left as they were.
            packageId = "";
            callerPage = "";
            packageFilelist.clear();
            return "packagedetailsPage";
        } catch (WSDatabaseException e) {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
            // A null outcome keeps JSF on the current view, where exceptionThrown and
            // exceptionMessage can be shown.
            return null;
        } catch (WSInvalidLoginException e) {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
            return null;
        } catch (WSServerDownException e) {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
            // Server-down and connection failures both navigate to "serverdownPage", unlike
            // database and login failures, which stay on the page.
            return "serverdownPage";
        } catch (WSConnectException e) {
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            log.error(e.getMessage());
            return "serverdownPage";
        }
    }//end of showPackageDetailsPage()

    //navigation functions
    /**
     * @return return string for next page
     */
    public String showCallerPage() {
        log.debug("Entering showCallerPage");
        // The match ignores case. Every other value, including the initial empty string, leads to
        // the package list page.
        if (callerPage.equalsIgnoreCase("packagedetailsPage")) {
            return showPackageDetailsPage();
        } else {
            return showPackagesPage();
        }
    }//end of showCallerPage()

    // getter and setter methods
    public ArrayList<PackageFileListUI> getPackageFilelist() {
        return packageFilelist;
    }

    /**
     * @param packageid  parameter
     */
    public void setPackageId(String packageid) {
        this.packageId = packageid;
    }

    /**
     * @return packageId
     */
    public String getPackageId() {
        return this.packageId;
    }

    /**
     * @return exceptionThrown
     */
    public boolean isExceptionThrown() {
        return exceptionThrown;
    }

    /**
     * @param exceptionThrown exceptionThrown
     */
    public void setExceptionThrown(boolean exceptionThrown) {
        this.exceptionThrown = exceptionThrown;
    }

    /**
     * @return exceptionMessage
     */
    public String getExceptionMessage() {
        return exceptionMessage;
    }

    /**
     * @param exceptionMessage exceptionMessage parameter
     */
    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    /**
     * @param callerPage callerPage parameter
     */
    public void setCallerPage(String callerPage) {
        this.callerPage = callerPage;
    }

    /**
     * @return package name
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName packageName parameter
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @param packageFilelist packageFilelist parameter
     */
    public void setPackageFilelist(ArrayList<PackageFileListUI> packageFilelist) {
        this.packageFilelist = packageFilelist;
    }

    /**
     * @return package file attribute "File_Id"
     */
    public String getPackagePath() {
        return packagePath;
    }

    /**
     * @param packagePath packagePath parameter
     */
    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

}
