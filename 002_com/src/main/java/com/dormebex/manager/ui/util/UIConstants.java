package com.dormebex.manager.ui.util;

/**
 * Several constants share the same text, so an equals() against one also matches the others.
 * Matching is case-sensitive, so "All" and "ALL" do not match each other.
 */
public class UIConstants
{
    //Constants for available operators 
    public static final String Not_Equal = "!=";
    /**
     * These are the literal operator symbols, not names.
     */
    public static final String Equal = "=";
    public static final String Greater_Than = ">";
    public static final String Greater_Than_Equal = ">=";
    public static final String Less_Than = "<";
    public static final String Less_Than_Equal = "<=";

    //Constants used for true and false labels of system setting table 
    public static final String setting_true_Display = "TRUE";
    /**
     * This is the same text as APPROVED, so the two compare equal.
     */
    public static final String setting_true_Value = "true";
    public static final String setting_false_Display = "FALSE";
    public static final String setting_false_Value = "false";

    //Constant used for creating Settings for User 
    public static final String usersetting_Section = "General";

    //Constant used to keep track of what is selected in the filtered section of pitch Page
    //Defaults to All option.
    public static final String pitch_filterby_AllQueue = "None";

    //Constant used to keep track of what is selected in the filtered section of user report Page
    public static final String
            generic_filterby_All = "All";

    //TODO: delete the receiving group nametype after testing. 
    //Constants used to keep track of what is selected in the filtered section of pitch Page, catcher Page and catcher Group Page
    public static final String pitch_filter_receiver_name = "Receiver Name";

    //Constants used to keep track of what is select in the report page. 
    public static final String report_criteria_generic_all = "ALL";
    public static final String report_criteria_all_receivers = "All Receivers";
    public static final String report_criteria_all_receiver_groups = "All Receiver Groups";
    public static final String report_criteria_all_packages = "All Packages";
    public static final String report_criteria_all_users = "All Users";

    //GUID for default Provider and non-contactID
    public static final String default_providerid = "50523fcf-c2ef-4f12-876d-d1bc5c6657e7";
    public static final String none_contactid = "2165a3df-560f-4cf9-ad6d-e2bacb4ab506";

    //Queue strings for display purposes.
    public static final String queue_unicast_Type = "UCAST";
    public static final String queue_multicast_Type = "MCAST";
    public static final String queue_aspera_Type = "ASPERA";

    //Queue Strings for service filters
    public static final String queue_Satellite_Service_Name = "Satellite";
    public static final String queue_Terrestrial_Service_Name = "Terrestrial";

    //Queue GUIDs for Satellite and Terrestrial
    public static final String queue_Satellite_ServiceId = "aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa";
    public static final String queue_TerrestrialServiceId = "bbbbbbbb-bbbb-bbbb-bbbb-bbbbbbbbbbbb";

    //Constants for Title Management Section
    public static final String General_GUID = "628ff3a6-4524-45f6-aba5-17d2106546f3";
    public static final String VOD_GUID = "9668c403-a4bc-4d75-9dac-2e09c0937ffc";
    public static final String Default = "Non-VOD";
    public static final String VOD = "VOD";

    //Constants used for packaging and pitching wizard
    public static final String packageType_encryption_default = ".mpg;.jpg";
    public static final String Package_Encrypt_Value = "encrypt";
    public static final String Package_DoNotEncrypt_Value = "donotencrypt";
    public static final String Pitch_Multicast_Value = "multicast";
    public static final String Pitch_Unicast_Value = "unicast";

    //filter options for users page
    public static final String
            user_filterby_All = "ALL";
    public static final String user_filterby_Name = "Name";
    public static final String user_filterby_Login = "Login";
    public static final String
            user_filterby_Enabled = "Enabled";

    //default ports for the cluster communication
    public static int clusterNodePort1 = 4201;
    public static int clusterNodePort2 = 4202;

    //enable and disable values for users
    public static final String user_Enable_DisplayString = "Yes";
    public static final String user_Disable_DisplayString = "No";

    //Labels for catchers approved and registered
    public static final String CATCHER_APPROVED = "APPROVED CATCHERS";
    public static final String CATCHER_REGISTERED = "NOT APPROVED CATCHERS";

    //Labels when creating new catcher, the values of the label.
    //TODO: Combine both registered and approved from here
    public static final String APPROVED = "true";
    public static final String REGISTERED = "false";

    //value strings for the replace radio button values
    public static final String Replace_Catcher_Value = "Yes";
    public static final String DoNotReplace_catcher_Value = "No";

    //global functions values
    public static final double DAYINMILLISECONDS =   1000 * 60 * 60 * 24;
    /**
     * Decimal: 1,000,000. MEGABYTE is binary: 1,048,576.
     */
    public static final double MEGABITSPERSECOND = 1000 * 1000;
    /**
     * These are double, so division keeps the fraction: 1,572,864 bytes / MEGABYTE = 1.5.
     */
    public static final double MEGABYTE = 1024 * 1024;
    public static final double GIGABYTE = 1024 * 1024 * 1024;

    //defining a kilobyte
    public static final double KILOBYTE = 1024;

    //roles in the system
    public static final String SchedulingRole = "Scheduling";
    public static final String AdminRole = "Administrator";
    /**
     * This has the same text as RuleManagementRole, so the two roles cannot be told apart by name.
     */
    public static final String AutomationRole = "Automation Rules";
    public static final String ContentRole = "Content Management";
    public static final String RuleManagementRole = "Automation Rules";
    public static final String EquipmentRole = "Equipment";
    public static final String ReportRole = "Reports";
    public static final String UserAdminRole = "User Administration";
    public static final String SystemRole = "System Configuration";
    public static final String MonitoringRole = "Monitoring";
    public static final String ApprovalRole = "Approvals";

    //***************************************MODULES OF THE SYSTEM*********************************************//
    public static final String Schedule_Targeting = "Distribution_Targeting";
    public static final String ContentManagement_TitleManagement = "Distribution_TitleManagement";
    public static final String Equipment_Equipment = "Distribution_Equipment";
    public static final String Report_DistributionReport = "Distribution_Reports";
    public static final String SystemConfig_Settings = "Distribution_Settings";
    public static final String Monitor_Monitoring = "Distribution_Monitoring";
    public static final String Catcher_Approval = "Distribution_Approval";
    public static final String Automation_Rules = "Distribution_AutomationRules";

    //roleid for monitoring
    public static final String MonitoringRoleId = "8";

    //Property SiteId value
    public static final String SiteIdValue = "SiteID";

    //filter options for receiver group page
    //TODO: delete the receiving group nametype after testing. 
    //TODO: change the labels of these constants
    //TODO --> change the labels of receivers at various source. 
    public static final String
            receivergroup_filter_receiver_group_name = "Receiver Group Name";
    public static final String receivergroup_filter_receiver_name = "Receiver Name";
    public static final String receivergroup_filter_receiver_count = "Receiver Count";

    //filter options for receiver page
    public static final String
            Status = "Status";
    public static final String receiver_filter_receiver_name = "Receiver Name";

    //catcher status types values
    //TODO: Update this to be consistent with catcher values
    public static final String pendingApproval = "receiverStatus_pendingApproval";
    public static final String NoConnectivity = "receiverStatus_NoConnectivity";
    public static final String NoMulticastConnect = "receiverStatus_NoMulticastConnectivity";
    public static final String NoDiskSpace = "receiverStatus_LowDiskSpace";
    public static final String Active = "receiverStatus_Active";

    //value used for setttings the none for a package
    public static final String testPackageNone = "None";

    //Test Provider Name
    public static final String testProviderName = "TestPitch";

    //pitch details display page constants
    public static final String pitchdetailsdisplay_Waiting = "Waiting";
    public static final String
            pitchdetailsdisplay_Failed = "Failed";
    public static final String
            pitchdetailsdisplay_Complete = "Complete";
    public static final String
            pitchdetailsdisplay_Transmitting = "Transmitting";
    public static final String
            pitchdetailsdisplay_Unconfirmed = "No ACK Received";
    public static final String
            pitchdetailsdisplay_Fragmented = "Partially Received";
    public static final String
            pitchdetailsdisplay_Published = "Complete and Exported";
    public static final String
            pitchdetailsdisplay_Disabled = "Receiver Disabled at time of Pitch";

    //constants for the display of new pitches on the main page
    public static final String
            pitch_New = "pitch_New";

    //constants to be used for the colors 
    public static final String
            COLOR_GREEN = "Green";
    public static final String
            COLOR_RED = "Red";
    public static final String
            COLOR_ORANGE = "Orange";
    public static final String
            COLOR_BLUE = "Blue";

    //pitch page constants
    public static final String
            SELECT_FILTER_TYPE = "Select_Filter_Type";

    //scheduled types values 
    public static final String
            SCHEDULE_TYPE_NO_CHANGE = "scheduleType_NoChange";
    public static final String
            SCHEDULE_TYPE_TOQ = "scheduleType_TOQ";
    public static final String
            SCHEDULE_TYPE_BOQ = "scheduleType_BOQ";
    public static final String
            SCHEDULE_TYPE_DATE = "scheduleType_Date";
    public static final String
            SCHEDULE_TYPE_POSITION = "scheduleType_Position";

    //TODO: This should be a component label constant.
    //scheduled before labels used in the receivers page
    public static final String
            SCHEDULED_BEFORE_LABEL = "scheduler_scheduledBefore";
    public static final String
            SCHEDULED_AFTER_LABEL = "scheduler_scheduledAfter";

    //used for system settings value constants
    public static final String
            VideoSecure_File_Extensions = "VideoSecure File Extensions";
    public static final String
            Section_Name = "Sender";

    //**Prefix used in the systemfilter for development purposes. ~*********************************************************NEED TO FINALIZE********//
    public static final String PREFIX_PACKAGE_FILTER = "package_filterBy";
    public static final String PREFIX_PITCH_FILTER = "pitch_filterby";
    public static final String PREFIX_PITCH = "pitch";
    public static final String PREFIX_RECEIVER_FILTER = "catcher_filterBy";
    public static final String PREFIX_RECEIVER_GROUP_FILTER = "catchergroup_filterBy";

}
