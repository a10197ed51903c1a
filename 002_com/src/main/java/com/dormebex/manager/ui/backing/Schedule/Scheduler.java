/*
 * Backs a JSF screen where a user attaches catcher groups (targets) to a set of pitches and then
 * schedules new pitches or reschedules existing ones. initScheduler loads queues and services,
 * then either builds the pitch-type options or backs up the original schedule values, and fetches
 * the first page of catcher groups. Later actions all edit the shared currentPitches list, in
 * which each pitch holds its own target list. The selected pitch type decides how pitches are
 * grouped: multicast splits a pitch per service, and other types merge pitches per package. Each
 * mutating action re-checks whether the schedule button is enabled, and schedule() sends every
 * pitch to ScheduleManager and drops each one that succeeds.
 */
package com.dormebex.manager.ui.backing.Schedule;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherFilterByEnum;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupSortByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.DeviceManager.DeviceManager;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueTypeEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Schedule.ScheduleByEnum;
import com.dormebex.manager.ScheduleManager.ScheduleManager;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.Target.PitchTarget;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.Enumeration.FilterOperatorEnum;
import com.dormebex.manager.ui.PitchTargetUI;
import com.dormebex.manager.ui.PitchToSchedule;
import com.dormebex.manager.ui.ScheduleValue;
import com.dormebex.manager.ui.ServiceQueueAssociationUI;
import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.ContentManagement.ContentUI;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.ui.backing.Pitches.ScheduledPitches;
import com.dormebex.manager.ui.util.CommonUtils;
import com.dormebex.manager.ui.util.JSFUtil;
import com.dormebex.manager.ui.util.Messages;
import com.dormebex.manager.util.FilterProperty;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.component.html.HtmlSelectOneRadio;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.ajax4jsf.component.html.HtmlAjaxCommandButton;
import org.ajax4jsf.component.html.HtmlAjaxCommandLink;
import org.apache.log4j.Logger;
import org.richfaces.component.html.HtmlCalendar;

/**
 * Instance state carries over between the action methods below. Each call works on whatever
 * earlier calls left in currentPitches, currAllCGList, the association list and the catcher-group
 * filter, so the order in which the page invokes them matters.
 */
public class Scheduler
{
    private Logger                                  log                              = Logger.getLogger(getClass());
    /**
     * Working list of pitches shown on the page. Actions add, split, merge and remove entries
     * here. schedule() removes each pitch it sends successfully, so after a partial failure only
     * the failed pitches remain.
     */
    private ArrayList<PitchToSchedule>              currentPitches;
    /**
     * Copy of each pitch's schedule-by value, next time and start time, keyed by pitch id. It is
     * filled only on the reschedule path of initScheduler and read back when a pitch's schedule-by
     * is None.
     */
    private Hashtable<String, ScheduleValue>        originalScheduleValue;
    /**
     * Replaced wholesale by initServices. selectPitchtype builds one queue association per entry
     * when the pitch type is multicast.
     */
    private ArrayList<ServiceValues>                servicelist;
    /**
     * Replaced wholesale by initQueues. Feeds the pitch-type options, the per-service queue
     * choices and the queue-name lookup by id.
     */
    private ArrayList<QueueValues>                  queuevalueList;
    /**
     * Current page of catcher groups, wrapped for display and selection. It is rebuilt on every
     * populateAllCatcherGroups call, so selections apply to the visible page only.
     */
    private ArrayList<CatcherGroupUI>               currAllCGList;
    /**
     * Links a service id to the queue chosen for it. In non-multicast mode it holds a single entry
     * with an empty service id. getAssociatedQueueId_From_ServiceId reads it to assign queues to
     * pitches.
     */
    private ArrayList<ServiceQueueAssociationUI>    serviceQueueAssociationList;
    private ArrayList<SelectItem>                   pitchTypeItemList;
    /**
     * Inline error text shown on the scheduler page together with exceptionThrown. Most actions
     * clear both at the start, so a message only reflects the latest action.
     */
    private String                                  exceptionMessage;
    private boolean                                 exceptionThrown;
    private boolean                                 allPitchesSelected;
    private boolean                                 includeCatchers;
    /**
     * True when scheduling new pitches, false when rescheduling. It decides whether incompatible
     * targets create new pitches, whether the Aspera option is maintained, which schedule types
     * are offered, and where cancel leads.
     */
    private boolean                                 isSchedulePage;
    /**
     * One-based page number of the catcher-group list. The paging events clamp it to between 1 and
     * cgNumberOfPages.
     */
    private long                                    cgPageIndex;
    /**
     * Query sent to the device manager for catcher groups. initScheduler and the filter actions
     * build its property list, and populateAllCatcherGroups sets its index and limit per page.
     */
    private CatcherGroupFilter                      allCGFilter;
    /**
     * Page count derived from the last query's total. It is never below 1, so the last-page and
     * next-page events always land on a valid page.
     */
    private long                                    cgNumberOfPages;
    /**
     * When shown and unchecked, DateTime and before/after schedules send a zero schedule time but
     * keep the real start time. When it is hidden, the real time is always sent.
     */
    private HtmlSelectBooleanCheckbox               anchorPitches;

    private HtmlInputText                           allCGNameInput;
    private HtmlSelectOneRadio                      scheduleType;
    private HtmlCalendar                            calendar;
    private HtmlAjaxCommandLink                     positionLink;
    private HtmlOutputText                          positionDisplayValue;
    private HtmlAjaxCommandButton                   scheduleButton;
    private HtmlSelectOneRadio                      selectedPitchType;

    /**
     * Page number typed by the user as text. cgRandomPageEvent reads it and clears it, whether or
     * not it parses.
     */
    private String                                  randomPageIndex                  = "";

    /**
     * Every collection and component starts non-null so the page can bind to the getters before
     * initScheduler runs. The page index and page count both start at 1.
     */
    public Scheduler()
    {
        servicelist                 = new ArrayList<ServiceValues>();
        queuevalueList              = new ArrayList<QueueValues>();
        currentPitches              = new ArrayList<PitchToSchedule>();
        originalScheduleValue       = new Hashtable<String, ScheduleValue>();
        pitchTypeItemList           = new ArrayList<SelectItem>();
        serviceQueueAssociationList = new ArrayList<ServiceQueueAssociationUI>();

        scheduleType         = new HtmlSelectOneRadio();
        anchorPitches        = new HtmlSelectBooleanCheckbox();
        calendar             = new HtmlCalendar();
        positionLink         = new HtmlAjaxCommandLink();
        scheduleButton       = new HtmlAjaxCommandButton();
        positionDisplayValue = new HtmlOutputText();
        selectedPitchType    = new HtmlSelectOneRadio();

        allPitchesSelected = false;
        cgPageIndex        = 1;
        cgNumberOfPages    = 1;
        allCGFilter        = new CatcherGroupFilter();
        currAllCGList      = new ArrayList<CatcherGroupUI>();
        exceptionThrown    = false;
        exceptionMessage   = new String();
        isSchedulePage     = false;
        allCGNameInput     = new HtmlInputText();
        includeCatchers    = false;
        randomPageIndex    = "";
    }

    /**
     * Snapshots the schedule state of every pitch in currentPitches before the user edits it. The
     * snapshot lets schedule() restore a pitch left on "no change", and lets
     * retriveOriginalScheduleValue undo edits.
     */
    private void backUpOriginalScheduleValue()
    {
        log.debug("Entering backUpOriginalScheduleValue");
        originalScheduleValue.clear();
        for (PitchToSchedule pts : currentPitches)
        {
            // Times are copied with setTimeInMillis into the ScheduleValue's own calendars rather
            // than sharing the pitch's calendar objects. This keeps later edits to a pitch's times
            // from altering the backup. A later pitch with the same id overwrites an earlier
            // entry.
            ScheduleValue sv = new ScheduleValue();
            sv.setSchedulebyvalue(new String(pts.getSchedulebyvalue().getValue()));
            sv.getNexttime().setTimeInMillis(pts.getPitchvalue().getNexttime().getTimeInMillis());
            sv.getStarttime().setTimeInMillis(pts.getPitchvalue().getStarttime().getTimeInMillis());
            originalScheduleValue.put(new String(pts.getPitchvalue().getId()), sv);

            log.debug("Backed up values for " + pts.getPitchvalue().getId() + ", " + sv.print());
        }
        log.debug("Exiting backUpOriginalScheduleValue");
    }

    /**
     * Restores schedule-by, next time and start time of each pitch from the backup. Every pitch id
     * must have an entry, because a missing one leaves sv null and the next line's dereference
     * throws.
     */
    private void retriveOriginalScheduleValue()
    {
        log.debug("Entering retriveOriginalScheduleValue");
        for (PitchToSchedule pts : currentPitches)
        {
            log.debug("Current values for " + pts.getPitchvalue().getId() + ", " + pts.getSchedulebyvalue().getValue());
            ScheduleValue sv = originalScheduleValue.get(pts.getPitchvalue().getId());
            pts.setSchedulebyvalue(ScheduleByEnum.fromValue(new String(sv.getSchedulebyvalue())));
            SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
            pts.getPitchvalue().getNexttime().setTimeInMillis(sv.getNexttime().getTimeInMillis());
            pts.getPitchvalue().getStarttime().setTimeInMillis(sv.getStarttime().getTimeInMillis());

            log.debug("New values for " + pts.getPitchvalue().getId() + ", " + pts.getSchedulebyvalue().getValue());
        }
        log.debug("Exiting retriveOriginalScheduleValue");
    }

    /**
     * Starts from enabled and disables the button if any pitch has no targets or any pitch has a
     * null or empty schedule value. With an empty pitch list the button stays enabled. Actions
     * that change targets or schedule values call this afterwards.
     */
    private void evaluateScheduleButtonEnabling()
    {
        scheduleButton.setDisabled(false);
        if (anyPitchHasNoTargets())
        {
            scheduleButton.setDisabled(true);
        }
        if (anyPitchHasNoScheduleValue())
        {
            scheduleButton.setDisabled(true);
        }
    }

    /**
     * Removes the first option whose value equals the Aspera queue type. Callers use it when some
     * target is not unicast push, because targetCompatibleWithPitchType rejects such targets for
     * Aspera pitches.
     */
    private void removeAsperaPitchType()
    {
        log.debug("Entering removeUnicastPitchType");
        Iterator<SelectItem> iter = pitchTypeItemList.iterator();
        while (iter.hasNext())
        {
            SelectItem si = iter.next();
            if (si.getValue().equals(QueueTypeEnum.Aspera.getValue()))
            {
                iter.remove();
                break;
            }
        }
        log.debug("Exiting removeUnicastPitchType");

    }

    /**
     * Adds the Aspera option back only when it is not already listed and at least one Aspera queue
     * exists. It is appended at the end, so the option order can differ from the MCAST, Aspera,
     * HTTP order set by initPitchTypes.
     */
    private void addAsperaPitchType_IfDoNotExist()
    {
        log.debug("Entering addUnicastPitchType");
        boolean aspera_pitchtype_exist = false;
        Iterator<SelectItem> iter = pitchTypeItemList.iterator();
        while (iter.hasNext())
        {
            SelectItem si = iter.next();
            if (si.getValue().equals(QueueTypeEnum.Aspera.getValue()))
            {
                aspera_pitchtype_exist = true;
                break;
            }
        }
        if (!aspera_pitchtype_exist && asperaQueueExists())
        {
            pitchTypeItemList.add(new SelectItem(QueueTypeEnum.Aspera.getValue(), Messages.getString("schedule_UnicastPitchType_DisplayString")));
        }
        log.debug("Exiting addUnicastPitchType");
    }

    /**
     * Case-insensitive match on queue type over the loaded queues. An empty queue list gives
     * false.
     */
    private boolean asperaQueueExists()
    {
        for (QueueValues qv : queuevalueList)
        {
            if (qv.getType().equalsIgnoreCase(QueueTypeEnum.Aspera.getValue()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * True as soon as one pitch has zero targets. An empty pitch list gives false.
     */
    private boolean anyPitchHasNoTargets()
    {
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            if (pts.getTargetlistSize() <= 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A schedule value of null or "" counts as missing. applyDateToPitches and the before/after
     * handlers set null on invalid input precisely so that this check disables the button.
     */
    private boolean anyPitchHasNoScheduleValue()
    {
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            if (pts.getSchedulevalue() == null || pts.getSchedulevalue().isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every target of every pitch. Once a target without unicast push is found, the flag
     * stays true for the rest of the scan, so the result is true if any such target exists
     * anywhere.
     */
    private boolean isAnyTargetNonUniCast()
    {
        boolean nonunicasttargetfound = false;
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
            while (iter.hasNext())
            {
                PitchTargetUI pt_ui = iter.next();
                if (!pt_ui.getIsUnicastPush())
                {
                    nonunicasttargetfound = true;
                    break;
                }
            }
        }
        return nonunicasttargetfound;
    }

    /**
     * Loads one page of catcher groups through allCGFilter and wraps each for display, then
     * recomputes the page count from the server's total. It needs the CurrentUser managed bean for
     * page size and login. The web-service exceptions propagate to the action methods, which map
     * them to navigation outcomes.
     */
    private void populateAllCatcherGroups() throws WSServerDownException, WSConnectException, Exception
    {
        log.debug("Entering populateAllCatcherGroups");
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        long itemsperpage = cuObj.getItemsPerPage();
        // The filter index is one-based. For example, page 3 at 20 items per page gives (3 - 1) *
        // 20 + 1 = 41, the first item of the third page.
        long zbandindex = (cgPageIndex - 1) * itemsperpage + 1;
        allCGFilter.setIndex(zbandindex);
        allCGFilter.setLimit(itemsperpage);

        log.debug("Index : " + allCGFilter.getIndex());
        log.debug("Sorted By : " + allCGFilter.getSortby());
        log.debug("Ascending : " + allCGFilter.getAscending());
        if (allCGFilter.getFilterPropertyList() != null)
        {
            Iterator<FilterProperty> iter = allCGFilter.getFilterPropertyList().iterator();
            while (iter.hasNext())
            {
                FilterProperty temp = iter.next();
                log.debug("Filter by : " + temp.getFilterby() + "  " + temp.getFilteroperator() + " " + temp.getFilter());
            }
        }

        currAllCGList.clear();
        // The list is cleared before the query, so if the query throws, the page shows no catcher
        // groups until the next successful load.
        CatcherGroupsResult cgresult = DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatcherGroups(allCGFilter);
        long totalsize = cgresult.getTotalCount();
        ArrayList<CatcherGroupValues> cglist = cgresult.getCatcherGroupValuesList();

        Iterator<CatcherGroupValues> iter = cglist.iterator();
        while (iter.hasNext())
        {
            CatcherGroupValues temp = iter.next();
            CatcherGroupUI cgObj = new CatcherGroupUI();
            cgObj.setIsSelected(false);
            // Display names are cut to 30 characters by CommonUtils.trimValue. The full value
            // stays in the wrapped CatcherGroupValues.
            cgObj.setShortCGName(CommonUtils.trimValue(temp.getName(), 30));
            cgObj.setCatcherGroupValue(temp);
            // The icon key and the message depend on two things: the group's unicast-push flag,
            // and whether its type is Individual (a single catcher) or a real group. This gives
            // four message variants.
            if (temp.getIsUnicastPush())
            {
                cgObj.setIsUnicastCtahcerGrp(true);
                cgObj.setUnicastOrMulticastImage("unicast");
                if (temp.getType().equals(CatcherGroupTypeEnum.Individual.getValue()))
                {
                    cgObj.setUnicastorMulticastPitch(Messages.getString("catcherApprovalUI_unicastCatcherMsg"));
                }
                else
                {
                    cgObj.setUnicastorMulticastPitch(Messages.getString("catcherGroupSelection_unicastCatcherGrpMsg"));
                }

            }
            else
            {
                cgObj.setIsUnicastCtahcerGrp(false);
                cgObj.setUnicastOrMulticastImage("multicast");
                if (temp.getType().equals(CatcherGroupTypeEnum.Individual.getValue()))
                {
                    cgObj.setUnicastorMulticastPitch(Messages.getString("catcherApprovalUI_noUnicastCatcherMsg"));
                }
                else
                {
                    cgObj.setUnicastorMulticastPitch(Messages.getString("catcherGroupSelection_noUnicastCatcherGrpMsg"));
                }
            }
            currAllCGList.add(cgObj);
        }

        log.debug("Zband : total catcher groups : " + totalsize);
        // Ceiling division of total by page size. For example, 45 groups at 20 per page gives 45 %
        // 20 = 5, so 2 + 1 = 3 pages, while 40 gives exactly 2. Items per page must be nonzero
        // because both branches divide by it.
        cgNumberOfPages = ((totalsize % itemsperpage) == 0) ? (totalsize / itemsperpage) : (totalsize / itemsperpage) + 1;
        // An empty result would otherwise give 0 pages, which would break the clamping in the
        // paging events, so the count is forced to 1.
        if (currAllCGList.size() == 0)
        {
            cgNumberOfPages = 1;
        }
        log.debug("Entering populateAllCatcherGroups");
    }

    /**
     * Rebuilds the queue associations for the chosen pitch type and regroups the pitches to match.
     * Multicast gets one association per service and splits pitches by target service. Any other
     * type gets a single association and merges pitches per package.
     */
    private void selectPitchtype(String pitchType)
    {
        serviceQueueAssociationList.clear();
        if (pitchType.equalsIgnoreCase(QueueTypeEnum.MCAST.getValue()))
        {
            for (ServiceValues sv : servicelist)
            {
                ServiceQueueAssociationUI sq = new ServiceQueueAssociationUI();
                ArrayList<SelectItem> queuelist = new ArrayList<SelectItem>();
                for (QueueValues qv : queuevalueList)
                {
                    // Only multicast queues belonging to this service are offered, matched by
                    // service id and case-insensitive type.
                    if (qv.getServiceid().equals(sv.getId()) && qv.getType().equalsIgnoreCase(QueueTypeEnum.MCAST.getValue()))
                    {
                        queuelist.add(new SelectItem(qv.getId(), qv.getName()));
                    }
                }
                sq.setServiceId(sv.getId());
                sq.setServiceName(sv.getName());
                // The first matching queue becomes the default choice. With no matching queue the
                // association gets "", so pitches of that service get an empty queue id.
                if (queuelist.size() > 0)
                {
                    sq.setAssociatedQueueId((String) queuelist.get(0).getValue());
                }
                else
                {
                    sq.setAssociatedQueueId("");
                }
                sq.setQueueOptionList(queuelist);
                serviceQueueAssociationList.add(sq);
            }
            // The split runs after the associations are built, because it reads them to give each
            // resulting pitch its queue.
            splitPitchList();
        }
        else
        {
            // For non-multicast types, one association with an empty service id lists every queue
            // of that type. mergePitchList sets each pitch's service id to "", so that every pitch
            // resolves to this entry.
            ServiceQueueAssociationUI sq = new ServiceQueueAssociationUI();
            ArrayList<SelectItem> queuelist = new ArrayList<SelectItem>();
            for (QueueValues qv : queuevalueList)
            {
                if (qv.getType().equalsIgnoreCase(pitchType))
                    queuelist.add(new SelectItem(qv.getId(), qv.getName()));
            }
            sq.setServiceId("");
            sq.setServiceName("Unicast Enabled");
            if (queuelist.size() > 0)
            {
                sq.setAssociatedQueueId((String) queuelist.get(0).getValue());
            }
            else
            {
                sq.setAssociatedQueueId("");
            }
            sq.setQueueOptionList(queuelist);
            serviceQueueAssociationList.add(sq);
            mergePitchList();
        }
    }

    /**
     * Looks for a pitch with the same package id and the same service id as the catcher group,
     * first among currentPitches and then among new_pitches. If one is found, the group is added
     * there unless already present, and true is returned. True tells the caller not to create
     * another pitch.
     */
    private Boolean findCompatiblePitchAndAddTarget(ArrayList<PitchToSchedule> new_pitches, String packageid, CatcherGroupUI cg_ui)
    {
        log.debug("Checking PackageAlreadyAssociatedToTarget");
        PitchToSchedule pts;
        log.debug("packageid : " + packageid + ", cg_id " + cg_ui.getCatcherGroupValue().getServiceid());
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            pts = iter_pitch.next();
            if (pts.getPitchvalue().getPackageid().equalsIgnoreCase(packageid) && pts.getPitchvalue().getServiceid().equalsIgnoreCase(cg_ui.getCatcherGroupValue().getServiceid()))
            {
                if (!targetExistInPitch(pts, cg_ui.getCatcherGroupValue().getId()))
                {
                    pts.getTargetlist().add(createPitchTargetUI(cg_ui));
                }
                return true;
            }
        }
        // Searching new_pitches as well means that when two pitches of the same package both
        // reject a group from service S, only one new pitch for S is created, and the second call
        // just finds it.
        Iterator<PitchToSchedule> iter_new_pitch = new_pitches.iterator();
        while (iter_new_pitch.hasNext())
        {
            pts = iter_new_pitch.next();
            if (pts.getPitchvalue().getPackageid().equalsIgnoreCase(packageid) && pts.getPitchvalue().getServiceid().equalsIgnoreCase(cg_ui.getCatcherGroupValue().getServiceid()))
            {
                if (!targetExistInPitch(pts, cg_ui.getCatcherGroupValue().getId()))
                {
                    pts.getTargetlist().add(createPitchTargetUI(cg_ui));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Compares ids case-insensitively. Individual catchers added by expandTargetCatcherGroup store
     * their catcher id in the same catchergroupId field, so this check covers them too.
     */
    private Boolean targetExistInPitch(PitchToSchedule pts, String selected_cg_id)
    {
        Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
        while (iter.hasNext())
        {
            PitchTargetUI pt_ui = iter.next();
            if (pt_ui.getPitchTarget().getCatchergroupId().equalsIgnoreCase(selected_cg_id))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an unselected target entry from a catcher group. It carries id, name, type and
     * service id, a 30-character display name, and the group's unicast-push flag, which later
     * drives the Aspera checks.
     */
    private PitchTargetUI createPitchTargetUI(CatcherGroupUI cgui)
    {
        PitchTarget pt = new PitchTarget();
        pt.setCatchergroupId(new String(cgui.getCatcherGroupValue().getId()));
        pt.setCatcherGroupName(new String(cgui.getCatcherGroupValue().getName()));
        pt.setCatcherGroupType(CatcherGroupTypeEnum.fromString(cgui.getCatcherGroupValue().getType()));
        pt.setServiceId(new String(cgui.getCatcherGroupValue().getServiceid()));

        PitchTargetUI pt_ui = new PitchTargetUI();
        pt_ui.setIsSelected(new Boolean(false));
        pt_ui.setShortTargetName(new String(CommonUtils.trimValue(pt.getCatcherGroupName(), 30)));
        pt_ui.setIsUnicastPush(new Boolean(cgui.getCatcherGroupValue().getIsUnicastPush()));
        pt_ui.setPitchTarget(pt);

        return pt_ui;
    }

    /**
     * Decides whether a target may join a pitch, and may change the pitch in the process. A pitch
     * whose service id is "NotSet" is unclaimed: it takes the target's service id if multicast, or
     * "" otherwise, and accepts the target. A claimed Aspera pitch accepts only unicast-push
     * targets, an HTTP pitch accepts any target, and any other pitch needs an equal service id.
     */
    private Boolean targetCompatibleWithPitch(PitchToSchedule pts, String cg_service_id, Boolean cg_unicast_push)
    {
        log.debug("Checking CompatibleWithPitch");
        // "NotSet" is the marker splitPitchList writes before regrouping. The first target checked
        // against such a pitch therefore decides its service.
        if (pts.getPitchvalue().getServiceid().trim().equalsIgnoreCase("NotSet"))
        {
            if (pts.getPitchvalue().getQueueType().equalsIgnoreCase(QueueTypeEnum.MCAST.getValue()))
            {
                pts.getPitchvalue().setServiceid(cg_service_id);
                log.debug("service id for pitch : " + pts.getShortpackagename() + " will be : " + pts.getPitchvalue().getServiceid());
            }
            else
            {
                pts.getPitchvalue().setServiceid("");
                log.debug("service id for pitch : " + pts.getShortpackagename() + " will be : " + "N/A" + " for unicast");
            }
            return true;
        }
        else
        {
            // For example, with an Aspera pitch already claimed, a group with push false is
            // refused. The same group on an HTTP pitch is accepted whatever its service.
            if (pts.getPitchvalue().getQueueType().equalsIgnoreCase(QueueTypeEnum.Aspera.getValue()))
            {
                if (cg_unicast_push == true)
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else if (pts.getPitchvalue().getQueueType().equalsIgnoreCase(QueueTypeEnum.HTTP.getValue()))
            {
                return true;
            }
        }
        return pts.getPitchvalue().getServiceid().equalsIgnoreCase(cg_service_id);
    }

    /**
     * Only the Aspera type restricts targets, and then only to unicast-push ones. Every other type
     * accepts every target.
     */
    private Boolean targetCompatibleWithPitchType(String pitchtype, Boolean cg_unicast_push)
    {
        log.debug("Checking CompatibleWithPitchType");
        if (pitchtype.equals(QueueTypeEnum.Aspera.getValue()))
        {
            if (cg_unicast_push == false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Makes a new pitch for the same package as old_pts but bound to the catcher group's service,
     * with that group as its only target. The new PitchValues gets no id copied, so schedule()
     * treats it as a new pitch and calls schedule rather than reSchedule.
     */
    private PitchToSchedule createNewPitchToSchedule(PitchToSchedule old_pts, CatcherGroupUI cg_ui)
    {
        log.debug("Entering createNewPitchToSchedule");
        PitchToSchedule pts = new PitchToSchedule();
        pts.setInitial_schedule_displayvalue(new String(old_pts.getInitial_schedule_displayvalue()));
        pts.setIsSelected(new Boolean(false));
        PitchValues pitchvalue = new PitchValues();
        pitchvalue.setPackageid(new String(old_pts.getPitchvalue().getPackageid()));
        pitchvalue.setPackagename(new String(old_pts.getPitchvalue().getPackagename()));
        pitchvalue.setStatus(new String(old_pts.getPitchvalue().getStatus()));
        pitchvalue.setServiceid(new String(cg_ui.getCatcherGroupValue().getServiceid()));
        // The queue id is looked up only after the service id is set, because the lookup is keyed
        // on it. The queue name is then looked up from that queue id.
        pitchvalue.setQueueid(getAssociatedQueueId_From_ServiceId(pitchvalue.getServiceid()));
        pitchvalue.setQueuename(getAssociatedQueueName_From_QueueId(pitchvalue.getQueueid()));
        pitchvalue.setQueueType(selectedPitchType.getValue().toString());
        pts.setPitchvalue(pitchvalue);
        // The schedule-by enum value is shared with old_pts. The schedule value string is copied,
        // and a null stays null so the button check still sees it as missing.
        pts.setSchedulebyvalue(old_pts.getSchedulebyvalue());
        pts.setSchedulevalue(old_pts.getSchedulevalue() == null ? null : new String(old_pts.getSchedulevalue()));
        pts.setShortpackagename(new String(old_pts.getShortpackagename()));
        pts.setShowtargets(new Boolean(old_pts.getShowtargets().booleanValue()));
        pts.getTargetlist().add(createPitchTargetUI(cg_ui));

        log.debug("Exiting createNewPitchToSchedule");
        return pts;
    }

    /**
     * Regroups pitches for a non-multicast type: one pitch per package, holding the union of
     * targets. Every pitch first gets service "" and the single unicast association's queue.
     */
    private void mergePitchList()
    {
        log.debug("Entering mergePitchList");
        ArrayList<String> packageIdlist = new ArrayList<String>();
        Iterator<PitchToSchedule> iter = currentPitches.iterator();
        while (iter.hasNext())
        {
            PitchToSchedule pts = iter.next();
            // An empty service id matches the association created in selectPitchtype's
            // non-multicast branch, so every pitch gets that queue id and name.
            pts.getPitchvalue().setServiceid("");
            pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
            pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
            pts.getPitchvalue().setQueueType(selectedPitchType.getValue().toString());
            packageIdlist.add(pts.getPitchvalue().getPackageid());
        }

        // Null and "" are dropped from the key list. Pitches with such package ids are still kept,
        // because the later lookup returns null for them and the pitch is then stored under that
        // key.
        ArrayList<String> unique_packageIdlist = getUniqueValues(packageIdlist);
        HashMap<String, PitchToSchedule> package_pitch_map = new HashMap<String, PitchToSchedule>();
        for (String pkd_id : unique_packageIdlist)
        {
            package_pitch_map.put(pkd_id, null);
        }

        // The first pitch seen for a package is kept, and later ones only contribute targets not
        // already present by id. For example, pitches P1 with targets {A} and P2 with {A, B} for
        // the same package become a single P1 with {A, B}.
        Iterator<PitchToSchedule> iter1 = currentPitches.iterator();
        while (iter1.hasNext())
        {
            PitchToSchedule pts = iter1.next();
            PitchToSchedule new_pts = package_pitch_map.get(pts.getPitchvalue().getPackageid());
            if (new_pts == null)
            {
                package_pitch_map.put(pts.getPitchvalue().getPackageid(), pts);
            }
            else
            {
                Iterator<PitchTargetUI> iter_target = pts.getTargetlist().iterator();
                while (iter_target.hasNext())
                {
                    PitchTargetUI ptui = iter_target.next();
                    if (!targetExistInPitch(new_pts, ptui.getPitchTarget().getCatchergroupId()))
                    {
                        new_pts.getTargetlist().add(ptui);
                    }
                }
            }
        }

        // The list is rebuilt from HashMap values, so the on-screen order of pitches is not kept
        // after a merge.
        currentPitches.clear();
        Iterator<PitchToSchedule> iter2 = package_pitch_map.values().iterator();
        while (iter2.hasNext())
        {
            currentPitches.add(iter2.next());
        }
        log.debug("Exiting mergePitchList");
    }

    /**
     * Regroups pitches for multicast so that each pitch serves one service. Targets whose service
     * differs from the one that claims the pitch move into new pitches per service, which are
     * appended at the end.
     */
    private void splitPitchList()
    {
        log.debug("Entering splitPitchList");
        ArrayList<PitchToSchedule> new_pitchlist = new ArrayList<PitchToSchedule>();
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            // Resetting to "NotSet" lets the first compatible target claim the pitch through
            // targetCompatibleWithPitch. The service a pitch ends up with therefore follows target
            // order, not its previous value.
            pts.getPitchvalue().setServiceid("NotSet");
            pts.getPitchvalue().setQueueType(selectedPitchType.getValue().toString());
            // The map is created per original pitch. Targets of the same service from two
            // different pitches go to two separate new pitches, one per package.
            HashMap<String, PitchToSchedule> service_pitch_map = new HashMap<String, PitchToSchedule>();
            log.debug("service id for pitch : " + pts.getShortpackagename() + " is : " + pts.getPitchvalue().getServiceid());
            if (pts.getTargetlistSize() > 0)
            {
                Iterator<PitchTargetUI> iter_target = pts.getTargetlist().iterator();
                while (iter_target.hasNext())
                {
                    PitchTargetUI ptui = iter_target.next();
                    // For example, under multicast a pitch with targets A(s1), B(s2), C(s1) is
                    // claimed by A for s1, B moves to a new pitch for s2, and C stays, giving
                    // pitches {A, C} and {B}.
                    if (targetCompatibleWithPitch(pts, ptui.getPitchTarget().getServiceId(), ptui.getIsUnicastPush()) == false)
                    {
                        log.debug(ptui.getShortTargetName() + " service incompatible with " + pts.getShortpackagename() + ", Creating new Pitch for : " + pts.getShortpackagename());
                        if (service_pitch_map.containsKey(ptui.getPitchTarget().getServiceId()))
                        {
                            PitchToSchedule pts_temp = service_pitch_map.get(ptui.getPitchTarget().getServiceId());
                            pts_temp.getTargetlist().add(ptui);
                        }
                        else
                        {
                            PitchToSchedule new_pts = new PitchToSchedule();
                            new_pts.setInitial_schedule_displayvalue(new String(pts.getInitial_schedule_displayvalue()));
                            new_pts.setIsSelected(new Boolean(pts.getIsSelected()));
                            PitchValues pitchvalue = new PitchValues();
                            pitchvalue.setPackageid(new String(pts.getPitchvalue().getPackageid()));
                            pitchvalue.setPackagename(new String(pts.getPitchvalue().getPackagename()));
                            pitchvalue.setStatus(new String(pts.getPitchvalue().getStatus()));
                            pitchvalue.setServiceid(new String(ptui.getPitchTarget().getServiceId()));
                            pitchvalue.setQueueid(getAssociatedQueueId_From_ServiceId(pitchvalue.getServiceid()));
                            pitchvalue.setQueuename(getAssociatedQueueName_From_QueueId(pitchvalue.getQueueid()));
                            pitchvalue.setQueueType(selectedPitchType.getValue().toString());
                            new_pts.setPitchvalue(pitchvalue);
                            new_pts.setSchedulebyvalue(pts.getSchedulebyvalue());
                            new_pts.setSchedulevalue(pts.getSchedulevalue() == null ? null : new String(pts.getSchedulevalue()));
                            new_pts.setShortpackagename(new String(pts.getShortpackagename()));
                            new_pts.setShowtargets(new Boolean(pts.getShowtargets().booleanValue()));
                            new_pts.getTargetlist().add(ptui);
                            service_pitch_map.put(ptui.getPitchTarget().getServiceId(), new_pts);
                        }
                        // Removal goes through the iterator, since removing from the list directly
                        // while iterating would throw ConcurrentModificationException.
                        iter_target.remove();
                    }
                    else
                    {
                        // Runs for each compatible target, after the first one has claimed the
                        // pitch. The queue therefore reflects the claimed service id.
                        pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
                        pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
                    }
                }
            }
            else
            {
                // A pitch without targets keeps service "NotSet". The lookup falls back to queue
                // id "NotSet" unless some association has that id.
                pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
                pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
            }
            if (service_pitch_map.size() > 0)
            {
                Iterator<PitchToSchedule> iter = service_pitch_map.values().iterator();
                while (iter.hasNext())
                {
                    new_pitchlist.add(iter.next());
                }
            }
        }
        // New pitches are added only after the loop over currentPitches ends, for the same
        // iterator reason as above.
        if (new_pitchlist.size() > 0)
        {
            currentPitches.addAll(new_pitchlist);
        }
        log.debug("Exiting splitPitchList");
    }

    /**
     * Removes duplicates via a HashSet, so the order of the result is unspecified. Null and "" are
     * removed as well.
     */
    private ArrayList<String> getUniqueValues(Collection<String> values)
    {
        HashSet<String> union = new HashSet<String>(values);
        union.remove(null);
        union.remove("");
        return new ArrayList<String>(union);
    }

    /**
     * Clears the list before the fetch. If the fetch throws, the list stays empty and later steps
     * see no queues, so no pitch types are offered. The error is only logged.
     */
    private void initQueues()
    {
        log.debug("Entering initQueues");
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        queuevalueList.clear();
        try
        {
            queuevalueList = DeviceManager.getInstance(cuObj.getValue().getLogin()).getQueues();
        }
        catch (Exception e)
        {
            log.error("In initQueues: " + e.getMessage(), e);
        }
        log.debug("Exiting initQueues");
    }

    /**
     * Same pattern as initQueues: on failure the service list stays empty, and multicast gets no
     * associations.
     */
    private void initServices()
    {
        log.debug("Entering initServices");
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        servicelist.clear();
        try
        {
            servicelist = DeviceManager.getInstance(cuObj.getValue().getLogin()).getServices();
        }
        catch (Exception e)
        {
            log.error("In initServices: " + e.getMessage(), e);
        }
        log.debug("Exiting initServices");
    }

    /**
     * Returns the queue chosen for a service, matched case-insensitively, or "NotSet" when no
     * association matches. The argument must be non-null because it is the receiver of
     * equalsIgnoreCase.
     */
    private String getAssociatedQueueId_From_ServiceId(String serviceid)
    {
        log.debug("Retriving AssociatedQueueId_From_ServiceId");
        Iterator<ServiceQueueAssociationUI> iter = serviceQueueAssociationList.iterator();
        while (iter.hasNext())
        {
            ServiceQueueAssociationUI sQueueAssociation = iter.next();
            if (serviceid.equalsIgnoreCase(sQueueAssociation.getServiceId()))
            {
                log.debug("Service[" + serviceid + "] <--> Queue[" + sQueueAssociation.getAssociatedQueueId() + "]");
                return sQueueAssociation.getAssociatedQueueId();
            }
        }
        log.debug("Exiting getAssociatedQueueId_From_ServiceId");
        return "NotSet";
    }

    /**
     * Returns the name of the queue with this id, or "Not Set" when none matches. That fallback is
     * spelled differently from the "NotSet" id fallback above.
     */
    private String getAssociatedQueueName_From_QueueId(String queueId)
    {
        log.debug("Retriving AssociatedQueueName_From_QueueId");
        Iterator<QueueValues> iter = queuevalueList.iterator();
        while (iter.hasNext())
        {
            QueueValues qv = iter.next();
            if (qv.getId().equalsIgnoreCase(queueId))
            {
                log.debug("QueueId[" + queueId + "] <--> Queue[" + qv.getName() + "]");
                return qv.getName();
            }
        }
        return "Not Set";
    }

    /**
     * Offers only the queue types that have at least one loaded queue, in the fixed order MCAST,
     * Aspera, HTTP. It then selects multicast.
     */
    private void initPitchTypes()
    {
        log.debug("Entering initPitchTypes");
        pitchTypeItemList.clear();
        Iterator<QueueValues> iter = queuevalueList.iterator();
        Boolean addMCAST = false;
        Boolean addAspera = false;
        Boolean addHTTP = false;
        while (iter.hasNext())
        {
            QueueValues qv = iter.next();
            if (qv.getType().equalsIgnoreCase(QueueTypeEnum.MCAST.getValue()))
            {
                addMCAST = true;
            }
            else if (qv.getType().equalsIgnoreCase(QueueTypeEnum.Aspera.getValue()))
            {
                addAspera = true;
            }
            else if (qv.getType().equalsIgnoreCase(QueueTypeEnum.HTTP.getValue()))
            {
                addHTTP = true;
            }
        }
        if (addMCAST)
        {
            pitchTypeItemList.add(new SelectItem(QueueTypeEnum.MCAST.getValue(), Messages.getString("scheduler_MulticastPitchType_DisplayString")));
        }
        if (addAspera)
        {
            pitchTypeItemList.add(new SelectItem(QueueTypeEnum.Aspera.getValue(), Messages.getString("schedule_UnicastPitchType_DisplayString")));
        }
        if (addHTTP)
        {
            pitchTypeItemList.add(new SelectItem(QueueTypeEnum.HTTP.getValue(), Messages.getString("schedule_Pitch_HTTP_DisplayString")));
        }
        // Multicast is selected and selectPitchtype is run even when no multicast queue exists.
        // Every call therefore also rebuilds the associations and re-splits the current pitches.
        selectedPitchType.setValue(QueueTypeEnum.MCAST.getValue());
        selectPitchtype(QueueTypeEnum.MCAST.getValue());
        log.debug("Exiting initPitchTypes");
    }

    /**
     * Refreshes the ScheduledPitches bean and navigates to its page. A non-null result from
     * populatePitchList is returned unchanged as the outcome.
     */
    private String showScheduledPitchesPage()
    {
        log.debug("redirecting to scheduledPitchesPage.xhtml");
        ScheduledPitches ppObj = (ScheduledPitches) JSFUtil.getManagedObject("ScheduledPitches");
        ppObj.refactorFilter();
        String result = ppObj.populatePitchList();
        if (result == null)
        {
            return "scheduledPitchesPage";
        }
        else
        {
            return result;
        }
    }

    /**
     * Navigation for a cancelled new schedule. The outcome is whatever
     * ContentUI.populatePackageList returns.
     */
    private String showContentManagementPage()
    {
        log.debug("redirecting to contentpage.xhtml");
        ContentUI contentObj = (ContentUI) JSFUtil.getManagedObject("ContentUI");
        return contentObj.populatePackageList();
    }

    /**
     * True when no pitch has its selection flag set. Also true for an empty list.
     */
    private Boolean noPitchSelected()
    {
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        Boolean no_pitcher_selected = true;
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            if (pts.getIsSelected().booleanValue())
            {
                no_pitcher_selected = false;
                break;
            }
        }
        return no_pitcher_selected;
    }

    /**
     * Checks only the catcher groups on the current page, since currAllCGList holds one page.
     */
    private Boolean noCatcherGroupSelected()
    {
        Boolean no_catcher_selected = true;
        Iterator<CatcherGroupUI> iter_cg = currAllCGList.iterator();
        while (iter_cg.hasNext())
        {
            CatcherGroupUI cg_ui = iter_cg.next();
            if (cg_ui.getIsSelected().booleanValue())
            {
                no_catcher_selected = false;
                break;
            }
        }
        return no_catcher_selected;
    }

    /**
     * True when no target of any pitch is selected.
     */
    private Boolean noPitchTargetSelected()
    {
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            Iterator<PitchTargetUI> iter_pitchtarget = pts.getTargetlist().iterator();
            while (iter_pitchtarget.hasNext())
            {
                PitchTargetUI pt_ui = iter_pitchtarget.next();
                if (pt_ui.getIsSelected().booleanValue())
                {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Re-applies the current service-to-queue choices to every pitch, together with the selected
     * pitch type. It is meant for when the user changes a queue in the association list.
     */
    public void selectQueue()
    {
        log.debug("Entering changeQueue");
        Iterator<PitchToSchedule> iter = currentPitches.iterator();
        while (iter.hasNext())
        {
            PitchToSchedule pts = iter.next();
            pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
            pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
            pts.getPitchvalue().setQueueType(selectedPitchType.getValue().toString());
        }
        log.debug("Exiting changeQueue");
    }

    /**
     * Hands the current pitches to ScheduleByPosition, keyed by pitch id. The LinkedHashMap keeps
     * list order, and a repeated id keeps its first position but the last value.
     */
    public void populateReferencePitchList()
    {
        ScheduleByPosition spObj = (ScheduleByPosition) JSFUtil.getManagedObject("ScheduleByPosition");
        LinkedHashMap<String, PitchValues> selectedPitchMap = new LinkedHashMap<String, PitchValues>();
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            selectedPitchMap.put(pts.getPitchvalue().getId(), pts.getPitchvalue());
        }
        spObj.initReferencePitchList(selectedPitchMap);
    }

    /**
     * Prepares the page for either scheduling new pitches (true) or rescheduling existing ones
     * (false), then loads the first catcher-group page. currentPitches must already hold the
     * pitches, since both branches read it. Returns schedulerPage, serverdownPage or
     * exceptionPage.
     */
    public String initScheduler(boolean isScheduledPage)
    {
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        // Queues and services load first, because initPitchTypes and selectPitchtype build options
        // and associations from them.
        initQueues();
        initServices();
        if (isScheduledPage == true)
        {
            // New schedules default to top of queue and get the pitch-type radio and per-type
            // grouping.
            scheduleType.setValue("TOQ");
            scheduleButton.setValue("Schedule");
            isSchedulePage = true;
            selectedPitchType.resetValue();
            anchorPitches.setRendered(false);
            anchorPitches.setValue(false);
            initPitchTypes();
        }
        else
        {
            // Reschedules default to no change and snapshot the current schedule values, which
            // schedule() needs for pitches left on None.
            scheduleType.setValue("NC");
            isSchedulePage = false;
            scheduleButton.setValue("Reschedule");
            anchorPitches.setRendered(false);
            anchorPitches.setValue(false);
            backUpOriginalScheduleValue();
        }

        // The button state depends only on the pitches, so it can be set before the catcher groups
        // load.
        evaluateScheduleButtonEnabling();

        // Fresh calendar, position link and display components discard any state from a previous
        // visit. The calendar uses the user's time zone so dates are picked in that zone.
        calendar = new HtmlCalendar();
        calendar.setRendered(false);
        calendar.setTimeZone(TimeZone.getTimeZone(cuObj.getTimeZone()));
        log.debug("Entering initScheduler");
        positionLink = new HtmlAjaxCommandLink();
        positionLink.setRendered(false);
        positionDisplayValue = new HtmlOutputText();
        positionDisplayValue.setRendered(false);
        exceptionThrown = false;
        exceptionMessage = "";
        allPitchesSelected = false;
        allCGFilter.setFilterPropertyList(null);
        allCGFilter.setSortby(CatcherGroupSortByEnum.Name.getValue());
        allCGFilter.setAscending(true);
        allCGFilter.setIndex(1);
        allCGFilter.setLimit(cuObj.getItemsPerPage());
        cgPageIndex = 1;
        cgNumberOfPages = 1;
        includeCatchers = false;
        ArrayList<FilterProperty> allcgfilterPropertylist = new ArrayList<FilterProperty>();
        // The initial filter shows only Normal or Special groups (values joined with "|") that
        // contain more than zero catchers. Individual catchers appear only after showCatchers
        // toggles them in.
        allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), FilterOperatorEnum.Equal.getValue(), CatcherGroupTypeEnum.Normal.getValue() + "|" + CatcherGroupTypeEnum.Special.getValue()));

        allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.CatcherCount.getValue(), FilterOperatorEnum.GreaterThan.getValue(), "0"));
        allCGFilter.setFilterPropertyList(allcgfilterPropertylist);
        allCGNameInput.resetValue();
        try
        {
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(e.getMessage());
            return "exceptionPage";
        }
        finally
        {
            log.debug("Exiting initScheduler");
        }
    }

    /**
     * Marks every group on the current page as selected. Groups on other pages are not touched.
     */
    public void selectAllCGs()
    {
        log.debug("Entering selectAllCGs");
        Iterator<CatcherGroupUI> iter = currAllCGList.iterator();
        while (iter.hasNext())
        {
            CatcherGroupUI cgUI = iter.next();
            cgUI.setIsSelected(true);
        }
        log.debug("Exiting selectAllCGs");
    }

    /**
     * Copies the bound allPitchesSelected checkbox value onto every pitch, so it selects all
     * pitches or clears all of them.
     */
    public void selectAllPitches()
    {
        log.debug("Entering selectAllPitches");
        Iterator<PitchToSchedule> iter = currentPitches.iterator();
        while (iter.hasNext())
        {
            PitchToSchedule p = iter.next();
            p.setIsSelected(allPitchesSelected);
        }
        log.debug("Exiting selectAllPitches");
    }

    /**
     * Toggles the target list visibility of the pitch whose ui id matches the request parameter. A
     * missing parameter matches nothing, since equalsIgnoreCase(null) returns false.
     */
    public void showTargets()
    {
        log.debug("Entering showTargets");
        String ui_id = JSFUtil.getRequestParameter("ui_id_show_targets");
        Iterator<PitchToSchedule> iter = currentPitches.iterator();
        while (iter.hasNext())
        {
            PitchToSchedule p = iter.next();
            if (p.getUi_id().equalsIgnoreCase(ui_id))
            {
                p.setShowtargets(!p.getShowtargets());
                break;
            }
        }
        log.debug("Exiting showTargets");
    }

    /**
     * Replaces a group target on one pitch with the group's enabled catchers, each as an
     * Individual target. The pitch is found by the request parameter expand_ui_id, and the group
     * by expand_cgid.
     */
    public String expandTargetCatcherGroup()
    {
        log.debug("Entering expandTargetCatcherGroup");
        String expand_cgid = JSFUtil.getRequestParameter("expand_cgid");
        String expand_ui_id = JSFUtil.getRequestParameter("expand_ui_id");
        // This placeholder is used when no pitch matches the ui id. The fetched catchers then land
        // on an object that is not in the list, and the page does not change.
        PitchToSchedule pts = new PitchToSchedule();
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule p = iter_pitch.next();
            if (p.getUi_id().equalsIgnoreCase(expand_ui_id))
            {
                pts = p;
                break;
            }
        }
        log.debug("Receiver Group expanding ID = " + expand_cgid);
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        try
        {
            CatcherFilter catcherfilter = new CatcherFilter();
            ArrayList<FilterProperty> catcherfilterPropertylist = new ArrayList<FilterProperty>();
            // Both filter properties apply, so only catchers in this group that are enabled come
            // back.
            catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.CatcherGroupId.getValue(), FilterOperatorEnum.Equal.getValue(), expand_cgid));
            catcherfilterPropertylist.add(new FilterProperty(CatcherFilterByEnum.Enabled.getValue(), FilterOperatorEnum.Equal.getValue(), "true"));
            catcherfilter.setFilterPropertyList(catcherfilterPropertylist);
            CatchersResult cResult = DeviceManager.getInstance(cuObj.getValue().getLogin()).getCatchers(catcherfilter);
            ArrayList<CatcherValues> filteredCatchers = cResult.getCatcherValuesList();
            for (CatcherValues catcher : filteredCatchers)
            {
                // Catchers already present by id are skipped, so expanding twice or overlapping
                // groups create no duplicates.
                if (targetExistInPitch(pts, catcher.getId()) == false)
                {
                    PitchTargetUI ptui = new PitchTargetUI();
                    ptui.setIsSelected(false);
                    ptui.setShortTargetName(CommonUtils.trimValue(catcher.getName(), 30));
                    ptui.setIsUnicastPush(catcher.getIsUnicastPush());
                    PitchTarget pitchtarget = new PitchTarget();
                    pitchtarget.setCatchergroupId(catcher.getId());
                    pitchtarget.setCatcherGroupName(catcher.getName());
                    pitchtarget.setCatcherGroupType(CatcherGroupTypeEnum.Individual);
                    pitchtarget.setServiceId(catcher.getServiceid());
                    ptui.setPitchTarget(pitchtarget);
                    pts.getTargetlist().add(ptui);
                }
            }
            // The group entry itself is removed after its catchers are added, and only its first
            // occurrence. If the group returned no enabled catchers, the pitch simply loses that
            // target.
            Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
            while (iter.hasNext())
            {
                PitchTargetUI ptui = iter.next();
                if (ptui.getPitchTarget().getCatchergroupId().equalsIgnoreCase(expand_cgid))
                {
                    iter.remove();
                    break;
                }
            }
            log.debug("pitch to schedule" + pts.print());
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(e.getMessage());
            return "exceptionPage";
        }
        finally
        {
            log.debug("Exiting expandTargetCatcherGroup");
        }
    }

    /**
     * Sends each pitch to ScheduleManager: schedule for pitches without an id, reSchedule for the
     * rest, each with the ids of all its targets. Successful pitches leave the list. A server-down
     * or connect error stops at once. Other errors mark the pitch as failed and continue with the
     * next one.
     */
    public String schedule()
    {
        log.debug("Entering schedule");
        exceptionThrown = false;
        exceptionMessage = "";
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        Iterator<PitchToSchedule> iter = currentPitches.iterator();
        while (iter.hasNext())
        {
            // Target ids are collected before the try, so every call gets the full current target
            // list of the pitch.
            ArrayList<String> pitch_target_Idlist = new ArrayList<String>();
            PitchToSchedule pts = iter.next();
            Iterator<PitchTargetUI> iter_target = pts.getTargetlist().iterator();
            while (iter_target.hasNext())
            {
                pitch_target_Idlist.add(iter_target.next().getPitchTarget().getCatchergroupId());
            }

            try
            {
                Calendar scheduletime_calendar = Calendar.getInstance();
                Calendar starttime_calendar = Calendar.getInstance();
                // Queue-position schedules send zero for both times, and the manager receives the
                // position through the schedule-by value.
                if (pts.getSchedulebyvalue() == ScheduleByEnum.TopOfQueue)
                {
                    scheduletime_calendar.setTimeInMillis(0);
                    starttime_calendar.setTimeInMillis(0);
                }
                else if (pts.getSchedulebyvalue() == ScheduleByEnum.BottomOfQueue)
                {
                    scheduletime_calendar.setTimeInMillis(0);
                    starttime_calendar.setTimeInMillis(0);
                }
                else if (pts.getSchedulebyvalue() == ScheduleByEnum.DateTime)
                {
                    DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
                    df.setTimeZone(TimeZone.getTimeZone(cuObj.getTimeZone()));
                    Date rescheduleDate = df.parse(pts.getSchedulevalue());
                    log.debug("pitch to schedule time : " + pts.getSchedulevalue());
                    log.debug("pitch to schedule time in epoch : " + rescheduleDate.getTime());
                    // With the anchor checkbox shown but unchecked, the schedule time is zero
                    // while the start time keeps the chosen instant. When the checkbox is hidden,
                    // both times carry it.
                    if (anchorPitches.isRendered())
                    {
                        if (((Boolean) anchorPitches.getValue()) == true)
                        {
                            scheduletime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                            scheduletime_calendar.setTimeInMillis(rescheduleDate.getTime());
                        }
                        else
                        {
                            scheduletime_calendar.setTimeInMillis(0);
                        }
                    }
                    else
                    {
                        scheduletime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                        scheduletime_calendar.setTimeInMillis(rescheduleDate.getTime());
                    }
                    starttime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                    starttime_calendar.setTimeInMillis(rescheduleDate.getTime());
                }
                else if (pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleAfter || pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleBefore)
                {
                    DateFormat df = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
                    df.setTimeZone(TimeZone.getTimeZone(cuObj.getTimeZone()));
                    Date rescheduleDate = df.parse(pts.getSchedulevalue());
                    if (anchorPitches.isRendered())
                    {
                        if (((Boolean) anchorPitches.getValue()) == true)
                        {
                            scheduletime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                            scheduletime_calendar.setTimeInMillis(rescheduleDate.getTime());
                        }
                        else
                        {
                            scheduletime_calendar.setTimeInMillis(0);
                        }
                    }
                    else
                    {
                        scheduletime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                        scheduletime_calendar.setTimeInMillis(rescheduleDate.getTime());
                    }
                    starttime_calendar = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone()));
                    starttime_calendar.setTimeInMillis(rescheduleDate.getTime());
                }
                else if (pts.getSchedulebyvalue() == ScheduleByEnum.None)
                {
                    log.debug("Current values for " + pts.getPitchvalue().getId() + ", " + pts.getSchedulebyvalue().getValue());
                    ScheduleValue sv = originalScheduleValue.get(pts.getPitchvalue().getId());
                    pts.setSchedulebyvalue(ScheduleByEnum.fromValue(new String(sv.getSchedulebyvalue())));
                    scheduletime_calendar.setTimeInMillis(sv.getStarttime().getTimeInMillis());
                    starttime_calendar.setTimeInMillis(sv.getNexttime().getTimeInMillis());

                    log.debug("New values for " + pts.getPitchvalue().getId() + ", " + pts.getSchedulebyvalue().getValue());
                }
                // No id means the pitch has never been scheduled, so it is created as Waiting and
                // not on hold, with its times set from the calendars computed above.
                if (pts.getPitchvalue().getId() == null || pts.getPitchvalue().getId().trim().isEmpty())
                {
                    pts.getPitchvalue().setStatus(PitchStatusEnum.Waiting.getValue());
                    pts.getPitchvalue().setOnhold(false);

                    pts.getPitchvalue().setStarttime(scheduletime_calendar);
                    pts.getPitchvalue().setNexttime(starttime_calendar);
                    log.debug("qid = " + pts.getPitchvalue().getQueueid());
                    log.debug("qname = " + pts.getPitchvalue().getQueuename());
                    log.debug("qtype = " + pts.getPitchvalue().getQueueType());
                    // ScheduleAfter and ScheduleBefore are translated to DateTime, because the
                    // calendars already hold the derived time.
                    if (pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleAfter || pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleBefore)
                    {
                        ScheduleManager.getInstance(cuObj.getValue().getLogin()).schedule(pts.getPitchvalue(), ScheduleByEnum.DateTime, pitch_target_Idlist);
                    }
                    else
                    {
                        ScheduleManager.getInstance(cuObj.getValue().getLogin()).schedule(pts.getPitchvalue(), pts.getSchedulebyvalue(), pitch_target_Idlist);
                    }
                }
                else
                {
                    if (pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleAfter || pts.getSchedulebyvalue() == ScheduleByEnum.ScheduleBefore)
                    {
                        ScheduleManager.getInstance(cuObj.getValue().getLogin()).reSchedule(pts.getPitchvalue(), ScheduleByEnum.DateTime, scheduletime_calendar, starttime_calendar, pitch_target_Idlist);
                    }
                    else
                    {
                        ScheduleManager.getInstance(cuObj.getValue().getLogin()).reSchedule(pts.getPitchvalue(), pts.getSchedulebyvalue(), scheduletime_calendar, starttime_calendar, pitch_target_Idlist);
                    }
                }
                // Removing the pitch only after the manager call returns means a later failure
                // leaves exactly the unsent pitches for another attempt.
                iter.remove();
            }
            catch (WSServerDownException e)
            {
                log.error(e.getClass().getName() + ": " + e.getMessage());
                log.debug("Exiting schedule");
                return "serverdownPage";

            }
            catch (WSConnectException e)
            {
                log.error(e.getClass().getName() + ": " + e.getMessage());
                log.debug("Exiting schedule");
                return "serverdownPage";
            }
            catch (Exception e)
            {
                exceptionThrown = true;
                log.error("In schedule: " + e.getClass().getName() + ": " + e.getMessage(), e);
            }
        }

        // With any failure the page stays, shows a message and lists only the failed pitches.
        // Otherwise the list is cleared and the scheduled-pitches page is shown.
        if (exceptionThrown)
        {
            log.debug("Exiting schedule");
            exceptionMessage = "Some pitches cannot be Scheduled / Rescheduled";
            return "schedulerPage";
        }
        else
        {
            log.debug("Exiting schedule");
            currentPitches.clear();
            return showScheduledPitchesPage();
        }
    }

    /**
     * New schedules go back to content management, and reschedules to the scheduled-pitches list.
     */
    public String cancelSchedule()
    {
        if (isSchedulePage)
        {
            return showContentManagementPage();
        }
        else
        {
            return showScheduledPitchesPage();
        }
    }

    /**
     * Radio handler: regroups pitches and rebuilds queue associations for the newly selected pitch
     * type.
     */
    public void selectPitchType()
    {
        String pitchType = selectedPitchType.getValue().toString();
        log.debug("pitch type selected : " + pitchType);
        selectPitchtype(pitchType);
    }

    /**
     * Maps the schedule-type code to which input components are shown and to each pitch's
     * schedule-by and value. The codes are NC no change, TOQ and BOQ top and bottom of queue, DT
     * date/time, POS position. An unknown code only clears the display and calendar before the
     * button check.
     */
    public void selectScheduleType() throws IOException
    {
        String schedule_type = scheduleType.getValue().toString();
        log.debug("schedule type selected : " + schedule_type);
        positionDisplayValue.setValue("");
        calendar.resetValue();
        // No change sets value "None", so the button check treats it as filled and the backup is
        // used at schedule time.
        if (schedule_type.equalsIgnoreCase("NC"))
        {
            calendar.setRendered(false);
            positionLink.setRendered(false);
            positionDisplayValue.setRendered(false);
            anchorPitches.setRendered(false);
            anchorPitches.setValue(false);
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.None);
                pts.setSchedulevalue(ScheduleByEnum.None.getValue());
            }
        }
        else if (schedule_type.equalsIgnoreCase("TOQ"))
        {
            calendar.setRendered(false);
            positionLink.setRendered(false);
            positionDisplayValue.setRendered(false);
            anchorPitches.setRendered(false);
            anchorPitches.setValue(false);
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.TopOfQueue);
                pts.setSchedulevalue(ScheduleByEnum.TopOfQueue.getValue());
            }
        }
        else if (schedule_type.equalsIgnoreCase("BOQ"))
        {
            calendar.setRendered(false);
            positionLink.setRendered(false);
            positionDisplayValue.setRendered(false);
            anchorPitches.setRendered(false);
            anchorPitches.setValue(false);
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.BottomOfQueue);
                pts.setSchedulevalue(ScheduleByEnum.BottomOfQueue.getValue());
            }
        }
        else if (schedule_type.equalsIgnoreCase("DT"))
        {
            calendar.setRendered(true);
            positionLink.setRendered(false);
            positionDisplayValue.setRendered(false);
            anchorPitches.setRendered(true);
            anchorPitches.setValue(true);
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.DateTime);
                pts.setSchedulevalue(new String());
            }
        }
        else if (schedule_type.equalsIgnoreCase("POS"))
        {
            calendar.setRendered(false);
            positionLink.setRendered(true);
            positionDisplayValue.setRendered(true);
            anchorPitches.setRendered(true);
            anchorPitches.setValue(false);
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.None);
                pts.setSchedulevalue(new String());
            }
        }
        evaluateScheduleButtonEnabling();
    }

    /**
     * Only logs the new value. schedule() reads the checkbox component directly, so nothing is
     * stored here.
     */
    public void anchorPitchesEvent(ValueChangeEvent event)
    {
        String anchor_pitches = event.getNewValue().toString();
        log.debug("anchor pitches : " + anchor_pitches);
    }

    /**
     * Applies the calendar's date to every pitch if it lies in the future. A past or current date
     * nulls every value and sets an error, which disables the button. An empty calendar changes
     * nothing.
     */
    public void applyDateToPitches()
    {
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        exceptionThrown = false;
        exceptionMessage = "";
        // A Date is an instant regardless of the Calendar's zone, so the comparison is against the
        // current moment.
        Date currdate = Calendar.getInstance(TimeZone.getTimeZone(cuObj.getTimeZone())).getTime();
        if (calendar.getValue() != null)
        {
            Date selected_date = (Date) calendar.getValue();

            if (selected_date.after(currdate))
            {
                Calendar c = Calendar.getInstance();
                c.setTime(selected_date);
                // Formatted with the user's time zone in the pattern schedule() parses with, so
                // the string converts back to the same instant.
                String date_time = CommonUtils.formatTimeWithTimeZone(c, cuObj.getTimeZone(), "EEE MMM dd HH:mm:ss z yyyy");
                Iterator<PitchToSchedule> iter = currentPitches.iterator();
                while (iter.hasNext())
                {
                    PitchToSchedule pts = iter.next();
                    pts.setSchedulebyvalue(ScheduleByEnum.DateTime);
                    pts.setSchedulevalue(date_time);
                }
            }
            else
            {
                Iterator<PitchToSchedule> iter = currentPitches.iterator();
                while (iter.hasNext())
                {
                    PitchToSchedule pts = iter.next();
                    pts.setSchedulebyvalue(ScheduleByEnum.DateTime);
                    pts.setSchedulevalue(null);
                }
                exceptionThrown = true;
                exceptionMessage = "Select Date/Time later than Today";
            }
        }
        evaluateScheduleButtonEnabling();
    }

    /**
     * Schedules all pitches one second before a reference pitch whose epoch-millisecond time
     * arrives as a request parameter. The result is shown next to the position link.
     */
    public void reshceduleBeforePitch()
    {
        String new_pitch_time = JSFUtil.getRequestParameter("addbefore_pitch_time");
        String addbefore_pitch_name = JSFUtil.getRequestParameter("addbefore_pitch_name");
        log.debug("Schedule before pitch name " + addbefore_pitch_name);
        log.debug("Schedule before " + new_pitch_time);
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        Calendar c = Calendar.getInstance();
        try
        {
            // One second earlier than the reference. For example, 1,000,000,000,000 ms becomes
            // 999,999,999,000 ms.
            c.setTimeInMillis(Long.parseLong(new_pitch_time) - 1000);
            String date_time = CommonUtils.formatTimeWithTimeZone(c, cuObj.getTimeZone(), "EEE MMM dd HH:mm:ss z yyyy");
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.ScheduleBefore);
                pts.setSchedulevalue(date_time);
            }
            positionDisplayValue.setValue(" : Scheduled before " + addbefore_pitch_name + " [ " + date_time + " ]");
        }
        catch (NumberFormatException e)
        {
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.None);
                pts.setSchedulevalue(null);
            }
            log.error(e.getClass().getName() + ": " + e.getMessage());
            exceptionThrown = true;
            exceptionMessage = "Unable get Date/Time of " + addbefore_pitch_name;
        }
        evaluateScheduleButtonEnabling();
    }

    /**
     * Mirror of reshceduleBeforePitch. It adds one second to the reference time, so the pitches
     * sort just after it.
     */
    public void reshceduleAfterPitch()
    {
        String new_pitch_time = JSFUtil.getRequestParameter("addafter_pitch_time");
        String addafter_pitch_name = JSFUtil.getRequestParameter("addafter_pitch_name");
        log.debug("Schedule after pitch name " + JSFUtil.getRequestParameter("addafter_pitch_name"));
        log.debug("Schedule after " + new_pitch_time);
        CurrentUser cuObj = (CurrentUser) JSFUtil.getManagedObject("CurrentUser");
        Calendar c = Calendar.getInstance();
        try
        {
            c.setTimeInMillis(Long.parseLong(new_pitch_time) + 1000);
            String date_time = CommonUtils.formatTimeWithTimeZone(c, cuObj.getTimeZone(), "EEE MMM dd HH:mm:ss z yyyy");
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.ScheduleAfter);
                pts.setSchedulevalue(date_time);
            }
            positionDisplayValue.setValue(" : Scheduled after " + addafter_pitch_name + " [ " + date_time + " ]");
        }
        catch (NumberFormatException e)
        {
            Iterator<PitchToSchedule> iter = currentPitches.iterator();
            while (iter.hasNext())
            {
                PitchToSchedule pts = iter.next();
                pts.setSchedulebyvalue(ScheduleByEnum.None);
                pts.setSchedulevalue(null);
            }
            log.error(e.getClass().getName() + ": " + e.getMessage());
            exceptionThrown = true;
            exceptionMessage = "Unable get Date/Time of " + addafter_pitch_name;
        }
        evaluateScheduleButtonEnabling();
    }

    /**
     * Adds every selected catcher group on the current page to every pitch where it fits. Groups
     * refused somewhere stay selected and an inline message explains why. Groups accepted
     * everywhere are deselected. Pitches created along the way are appended after all loops
     * finish.
     */
    public void addTargetsToAllPitches()
    {
        log.debug("Entering addTargetsToAllPitches");
        exceptionThrown = false;
        exceptionMessage = "";
        CatcherGroupUI cg_ui;
        if (noCatcherGroupSelected() == false)
        {
            ArrayList<PitchToSchedule> new_pitches = new ArrayList<PitchToSchedule>();
            Iterator<CatcherGroupUI> iter_cg = currAllCGList.iterator();
            while (iter_cg.hasNext())
            {
                cg_ui = iter_cg.next();
                if (cg_ui.getIsSelected())
                {
                    boolean selected_catcher_compatible_with_selected_pitch = true;
                    PitchToSchedule pts;
                    Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
                    while (iter_pitch.hasNext())
                    {
                        pts = iter_pitch.next();
                        boolean isTargetCompatibleWithPitchType = false;
                        log.debug("service id for pitch : " + pts.getShortpackagename() + " is : " + pts.getPitchvalue().getServiceid());
                        log.debug("service id for target : " + cg_ui.getShortCGName() + " is : " + cg_ui.getCatcherGroupValue().getServiceid());
                        // A pitch that already has the group is skipped, neither adding nor
                        // marking the group as refused.
                        if (targetExistInPitch(pts, cg_ui.getCatcherGroupValue().getId()) == false)
                        {
                            // This check can claim an unassigned pitch for the group's service
                            // before the pitch-type check runs. A group refused by the type check
                            // may therefore still have fixed the pitch's service.
                            if (targetCompatibleWithPitch(pts, cg_ui.getCatcherGroupValue().getServiceid(), cg_ui.getCatcherGroupValue().getIsUnicastPush()) == true)
                            {
                                log.debug(cg_ui.getShortCGName() + " service is compatible with " + pts.getShortpackagename());
                                isTargetCompatibleWithPitchType = targetCompatibleWithPitchType(pts.getPitchvalue().getQueueType(), cg_ui.getCatcherGroupValue().getIsUnicastPush());
                                if (isTargetCompatibleWithPitchType)
                                {
                                    log.debug("Target Compatible With PitchType, Adding : " + cg_ui.getShortCGName() + " to " + pts.getShortpackagename());
                                    pts.getTargetlist().add(createPitchTargetUI(cg_ui));
                                    // Pitches that already have an id keep their queue. Only new
                                    // pitches get their queue and type refreshed after gaining a
                                    // target.
                                    if (!(pts.getPitchvalue().getId() == null || pts.getPitchvalue().getId().trim().isEmpty()))
                                    {
                                        continue;
                                    }
                                    pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
                                    pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
                                    pts.getPitchvalue().setQueueType(selectedPitchType.getValue().toString());
                                    continue;
                                }
                                else
                                {
                                    log.debug("Target Not Compatible With PitchType, Not Adding : " + cg_ui.getShortCGName() + " to " + pts.getShortpackagename());
                                    selected_catcher_compatible_with_selected_pitch = false;
                                    exceptionThrown = true;
                                    exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible pitch type";
                                    continue;
                                }
                            }
                            else
                            {
                                // On the reschedule page an existing pitch cannot be split, so a
                                // group from another service is refused.
                                log.debug(cg_ui.getShortCGName() + " service is not compatible with " + pts.getShortpackagename());
                                if (isSchedulePage == false)
                                {
                                    selected_catcher_compatible_with_selected_pitch = false;
                                    exceptionThrown = true;
                                    exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible service";
                                    continue;
                                }

                                // On the schedule page a group from another service goes to a
                                // pitch of the same package and service, which is reused or
                                // created. For example, a group from service s2 on a multicast
                                // pitch for s1 yields a second pitch of that package for s2.
                                if (targetCompatibleWithPitchType(pts.getPitchvalue().getQueueType(), cg_ui.getCatcherGroupValue().getIsUnicastPush()))
                                {
                                    if (findCompatiblePitchAndAddTarget(new_pitches, pts.getPitchvalue().getPackageid(), cg_ui))
                                    {
                                        log.debug(cg_ui.getShortCGName() + " already exist on a pitch with same package " + pts.getShortpackagename() + ", Not Creating new Pitch for : " + pts.getShortpackagename());
                                        continue;
                                    }
                                    log.debug(cg_ui.getShortCGName() + " service incompatible with " + pts.getShortpackagename() + ", Creating new Pitch for : " + pts.getShortpackagename());
                                    new_pitches.add(createNewPitchToSchedule(pts, cg_ui));
                                    continue;
                                }
                                else
                                {
                                    selected_catcher_compatible_with_selected_pitch = false;
                                    exceptionThrown = true;
                                    exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible pitch type";
                                    continue;
                                }
                            }
                        }
                        else
                        {
                            log.debug(cg_ui.getShortCGName() + " already in " + pts.getShortpackagename());
                        }
                    }
                    // The flag stays true only if the group was added or already present on every
                    // pitch. It stays false if any pitch refused it.
                    if (selected_catcher_compatible_with_selected_pitch)
                    {
                        cg_ui.setIsSelected(false);
                    }
                    else
                    {
                        cg_ui.setIsSelected(true);
                    }
                }
            }
            // New pitches are appended after the iteration over currentPitches ends, avoiding
            // concurrent modification.
            if (new_pitches.size() > 0)
            {
                currentPitches.addAll(new_pitches);
            }
            PitchToSchedule pts;
            Iterator<PitchToSchedule> iter1 = currentPitches.iterator();
            while (iter1.hasNext())
            {
                pts = iter1.next();
                log.debug("pitch name : " + pts.getShortpackagename() + "[" + pts.getPitchvalue().getServiceid() + "]");
                Iterator<PitchTargetUI> iter2 = pts.getTargetlist().iterator();
                while (iter2.hasNext())
                {
                    PitchTargetUI ptui = iter2.next();
                    log.debug("target name : " + ptui.getShortTargetName() + "[" + ptui.getPitchTarget().getServiceId() + "]");
                }
            }

            // On the schedule page, once a non-unicast target exists, Aspera cannot be offered. If
            // Aspera was selected, initPitchTypes first switches to multicast and regroups.
            if (isSchedulePage)
            {
                if (isAnyTargetNonUniCast())
                {
                    if (selectedPitchType.getValue().toString().equals(QueueTypeEnum.Aspera.getValue()))
                    {
                        initPitchTypes();
                    }
                    removeAsperaPitchType();
                }
            }
            evaluateScheduleButtonEnabling();
        }
        log.debug("Exiting addTargetsToAllPitches");
    }

    /**
     * Same flow as addTargetsToAllPitches, but only pitches marked selected receive groups. It
     * requires at least one selected pitch, and does nothing, without a message, when no group is
     * selected.
     */
    public void addTargetsToSelectedPitches()
    {
        log.debug("Entering addTargetsToSelectedPitches");
        exceptionThrown = false;
        exceptionMessage = "";
        PitchToSchedule pts;
        CatcherGroupUI cg_ui;
        boolean no_pitch_selected = noPitchSelected();
        boolean no_catcher_selected = noCatcherGroupSelected();
        log.debug("no_pitcher_selected && no_catcher_selected : " + no_pitch_selected + "," + no_catcher_selected);
        if (no_pitch_selected)
        {
            exceptionThrown = true;
            exceptionMessage = "Please select Pitch(es)";
        }
        else
        {
            if (no_catcher_selected == false)
            {
                ArrayList<PitchToSchedule> new_pitches = new ArrayList<PitchToSchedule>();
                Iterator<CatcherGroupUI> iter_cg = currAllCGList.iterator();
                while (iter_cg.hasNext())
                {
                    cg_ui = iter_cg.next();
                    if (cg_ui.getIsSelected())
                    {
                        boolean selected_catcher_compatible_with_selected_pitch = true;
                        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
                        while (iter_pitch.hasNext())
                        {
                            pts = iter_pitch.next();
                            boolean isTargetCompatibleWithPitchType = false;
                            // Unselected pitches and pitches already holding the group fall to the
                            // else branch, which only logs.
                            if (pts.getIsSelected() && targetExistInPitch(pts, cg_ui.getCatcherGroupValue().getId()) == false)
                            {
                                if (targetCompatibleWithPitch(pts, cg_ui.getCatcherGroupValue().getServiceid(), cg_ui.getCatcherGroupValue().getIsUnicastPush()) == true)
                                {
                                    log.debug(cg_ui.getShortCGName() + " service is compatible with " + pts.getShortpackagename());
                                    isTargetCompatibleWithPitchType = targetCompatibleWithPitchType(pts.getPitchvalue().getQueueType(), cg_ui.getCatcherGroupValue().getIsUnicastPush());
                                    if (isTargetCompatibleWithPitchType)
                                    {
                                        log.debug("Target Compatible With PitchType Adding : " + cg_ui.getShortCGName() + " to " + pts.getShortpackagename());
                                        pts.getTargetlist().add(createPitchTargetUI(cg_ui));
                                        if (pts.getPitchvalue().getId() == null || pts.getPitchvalue().getId().trim().isEmpty())
                                        {
                                            pts.getPitchvalue().setQueueid(getAssociatedQueueId_From_ServiceId(pts.getPitchvalue().getServiceid()));
                                            pts.getPitchvalue().setQueuename(getAssociatedQueueName_From_QueueId(pts.getPitchvalue().getQueueid()));
                                            pts.getPitchvalue().setQueueType(selectedPitchType.getValue().toString());
                                        }
                                        continue;
                                    }
                                    else
                                    {
                                        log.debug("Target Not Compatible With PitchType, Not Adding : " + cg_ui.getShortCGName() + " to " + pts.getShortpackagename());
                                        selected_catcher_compatible_with_selected_pitch = false;
                                        exceptionThrown = true;
                                        exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible pitch type. ";
                                        continue;
                                    }
                                }
                                else
                                {
                                    log.debug(cg_ui.getShortCGName() + " service is not compatible with " + pts.getShortpackagename());
                                    // Unlike the all-pitches variant, refusal on the reschedule
                                    // page and the new-pitch path on the schedule page are written
                                    // as branches rather than continue statements.
                                    if (isSchedulePage)
                                    {
                                        if (targetCompatibleWithPitchType(pts.getPitchvalue().getQueueType(), cg_ui.getCatcherGroupValue().getIsUnicastPush()))
                                        {
                                            if (findCompatiblePitchAndAddTarget(new_pitches, pts.getPitchvalue().getPackageid(), cg_ui))
                                            {
                                                log.debug(cg_ui.getShortCGName() + " already exist on a pitch with same package " + pts.getShortpackagename() + ", Not Creating new Pitch for : " + pts.getShortpackagename());
                                            }
                                            else
                                            {
                                                new_pitches.add(createNewPitchToSchedule(pts, cg_ui));
                                                log.debug(cg_ui.getShortCGName() + " service incompatible with " + pts.getShortpackagename());
                                            }
                                        }
                                        else
                                        {
                                            selected_catcher_compatible_with_selected_pitch = false;
                                            exceptionThrown = true;
                                            exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible pitch type. ";
                                        }
                                    }
                                    else
                                    {
                                        selected_catcher_compatible_with_selected_pitch = false;
                                        exceptionThrown = true;
                                        exceptionMessage = "Some Targets are not added to Some Pitch(es) due to incompatible service. ";
                                    }
                                }
                            }
                            else
                            {
                                log.debug(cg_ui.getShortCGName() + " already in " + pts.getShortpackagename());
                            }
                        }
                        if (selected_catcher_compatible_with_selected_pitch)
                        {
                            cg_ui.setIsSelected(false);
                        }
                        else
                        {
                            cg_ui.setIsSelected(true);
                        }
                    }
                }
                if (new_pitches.size() > 0)
                {
                    currentPitches.addAll(new_pitches);
                }
                if (isSchedulePage)
                {
                    if (isAnyTargetNonUniCast())
                    {
                        if (selectedPitchType.getValue().toString().equals(QueueTypeEnum.Aspera.getValue()))
                        {
                            initPitchTypes();
                        }
                        removeAsperaPitchType();
                    }
                }
                evaluateScheduleButtonEnabling();
            }
        }
        log.debug("Exiting addTargetsToSelectedPitches");
    }

    /**
     * Rebuilds the filter from scratch: groups with more than zero catchers, the types selected by
     * includeCatchers, and optionally an exact-name condition. It then reloads from page one.
     * Returns null on success, which keeps the current view.
     */
    public String filterAllCatcherGroups()
    {
        log.debug("Entering filterAllCatcherGroups");
        cgPageIndex = 1;
        ArrayList<FilterProperty> allcgfilterPropertylist = new ArrayList<FilterProperty>();
        allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.CatcherCount.getValue(), FilterOperatorEnum.GreaterThan.getValue(), "0"));
        if (includeCatchers)
        {
            allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), FilterOperatorEnum.Equal.getValue(),
                    CatcherGroupTypeEnum.Individual.getValue() + "|" + CatcherGroupTypeEnum.Normal.getValue() + "|" + CatcherGroupTypeEnum.Special.getValue()));
        }
        else
        {
            allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), FilterOperatorEnum.Equal.getValue(), CatcherGroupTypeEnum.Normal.getValue() + "|"
                    + CatcherGroupTypeEnum.Special.getValue()));
        }
        // The trimmed input adds a name condition only when non-empty, so clearing the box and
        // filtering again drops the name condition.
        String cgname = allCGNameInput.getValue().toString().trim();
        if (cgname != null && cgname.length() > 0)
        {
            allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Name.getValue(), FilterOperatorEnum.Equal.getValue(), cgname));
        }
        allCGFilter.setFilterPropertyList(allcgfilterPropertylist);
        try
        {
            populateAllCatcherGroups();
            return null;
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(e.getMessage());
            return "exceptionPage";
        }
        finally
        {
            log.debug("Exiting filterAllCatcherGroups");
        }
    }

    /**
     * Rebuilds the filter without the name condition, resets the name input, and reloads page one.
     * Unlike the other loaders, an unexpected error here is shown inline rather than on the
     * exception page.
     */
    public String clearFilterAllCatcherGroups()
    {
        log.debug("Entering clearFilterAllCatcherGroups");
        cgPageIndex = 1;
        ArrayList<FilterProperty> allcgfilterPropertylist = new ArrayList<FilterProperty>();
        allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.CatcherCount.getValue(), FilterOperatorEnum.GreaterThan.getValue(), "0"));
        if (includeCatchers)
        {
            allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), FilterOperatorEnum.Equal.getValue(),
                    CatcherGroupTypeEnum.Individual.getValue() + "|" + CatcherGroupTypeEnum.Normal.getValue() + "|" + CatcherGroupTypeEnum.Special.getValue()));
        }
        else
        {
            allcgfilterPropertylist.add(new FilterProperty(CatcherGroupFilterByEnum.Type.getValue(), FilterOperatorEnum.Equal.getValue(), CatcherGroupTypeEnum.Normal.getValue() + "|"
                    + CatcherGroupTypeEnum.Special.getValue()));
        }
        allCGFilter.setFilterPropertyList(allcgfilterPropertylist);
        allCGNameInput.resetValue();
        try
        {
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
        finally
        {
            log.debug("Exiting clearFilterAllCatcherGroups");
        }
    }

    /**
     * Toggles whether Individual catchers are listed, editing the Type condition in place so the
     * other conditions, such as a name filter, survive. It needs the filter list initScheduler
     * built, since it iterates over it without a null check.
     */
    public String showCatchers()
    {
        log.debug("Entering showCatchers Event");
        String result = "schedulerPage";
        cgPageIndex = 1;
        includeCatchers = !includeCatchers;
        log.debug("include Receivers : " + includeCatchers);
        ArrayList<FilterProperty> allcgfilterPropertylist = allCGFilter.getFilterPropertyList();
        Iterator<FilterProperty> iter_fp = allcgfilterPropertylist.iterator();
        while (iter_fp.hasNext())
        {
            FilterProperty fp = iter_fp.next();
            if (fp.getFilterby().equals(CatcherGroupFilterByEnum.Type.getValue()))
            {
                if (includeCatchers)
                {
                    fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
                    fp.setFilter(CatcherGroupTypeEnum.Individual.getValue() + "|" + CatcherGroupTypeEnum.Normal.getValue() + "|" + CatcherGroupTypeEnum.Special.getValue());
                }
                else
                {
                    fp.setFilteroperator(FilterOperatorEnum.Equal.getValue());
                    fp.setFilter(CatcherGroupTypeEnum.Normal.getValue() + "|" + CatcherGroupTypeEnum.Special.getValue());
                }
                break;
            }
        }
        try
        {
            populateAllCatcherGroups();
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            Exception_Backing exceptionObj = (Exception_Backing) JSFUtil.getManagedObject("Exception_Backing");
            exceptionObj.setExceptionmessage(e.getMessage());
            return "exceptionPage";
        }
        finally
        {
            log.debug("Exiting showCatchers Event");
        }
        return result;
    }

    /**
     * Reloads page one, clearing any inline error first. Failures other than server-down or
     * connect errors are shown inline.
     */
    public String cgFirstPageEvent()
    {
        cgPageIndex = 1;
        try
        {
            exceptionThrown = false;
            exceptionMessage = "";
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
    }

    /**
     * Steps back one page, never below page 1, and reloads.
     */
    public String cgPrevPageEvent()
    {
        cgPageIndex -= 1;
        if (cgPageIndex < 1)
        {
            cgPageIndex = 1;
        }
        try
        {
            exceptionThrown = false;
            exceptionMessage = "";
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
    }

    /**
     * Jumps to a typed page, clamped to the known range. For example, "7" with 3 pages loads page
     * 3, and "0" loads page 1. Non-numeric input throws before cgPageIndex is assigned, so the
     * current page stays and an inline message is shown.
     */
    public String cgRandomPageEvent()
    {
        String tempPageIndex = randomPageIndex.trim();
        randomPageIndex = "";
        try
        {
            cgPageIndex = Integer.valueOf(tempPageIndex).intValue();
            if (cgPageIndex < 1)
            {
                cgPageIndex = 1;
            }
            if (cgPageIndex > cgNumberOfPages)
            {
                cgPageIndex = cgNumberOfPages;
            }
            log.debug("randomPageEvent catchersInCGPageIndex value : " + cgPageIndex);
            exceptionThrown = false;
            exceptionMessage = "";
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (NumberFormatException e)
        {
            exceptionThrown = true;
            exceptionMessage = "Exception in page select event : " + e.getMessage();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
    }

    /**
     * Steps forward one page, never past cgNumberOfPages from the last load, and reloads.
     */
    public String cgNextPageEvent()
    {
        cgPageIndex += 1;
        if (cgPageIndex > cgNumberOfPages)
        {
            cgPageIndex = cgNumberOfPages;
        }
        try
        {
            exceptionThrown = false;
            exceptionMessage = "";
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
    }

    /**
     * Jumps to the last page counted by the previous load. The page count is recomputed afterwards
     * from the fresh total.
     */
    public String cgLastPageEvent()
    {
        cgPageIndex = cgNumberOfPages;
        try
        {
            exceptionThrown = false;
            exceptionMessage = "";
            populateAllCatcherGroups();
            return "schedulerPage";
        }
        catch (WSServerDownException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (WSConnectException e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            return "serverdownPage";
        }
        catch (Exception e)
        {
            log.error(e.getClass().getName() + ": " + e.getMessage());
            log.debug("Exiting showScheduler");
            exceptionThrown = true;
            exceptionMessage = e.getMessage();
            return "schedulerPage";
        }
    }

    /**
     * "No Change" is offered only when rescheduling, because only that path has backed-up values
     * to keep.
     */
    public List<SelectItem> getScheduleTypeList()
    {
        ArrayList<SelectItem> list = new ArrayList<SelectItem>();
        if (isSchedulePage == false)
        {
            list.add(new SelectItem("NC", "No Change"));
        }
        list.add(new SelectItem("TOQ", "Top Of Queue"));
        list.add(new SelectItem("BOQ", "Bottom Of Queue"));
        list.add(new SelectItem("DT", "Date / Time"));
        list.add(new SelectItem("POS", "Position"));
        return list;
    }

    /**
     * Removes selected pitches but never the last one. The size check reads the live list, so with
     * three pitches all selected the first two go and the third stays with an error. Afterwards
     * the Aspera option is removed or restored to match the remaining targets.
     */
    public String removePitches()
    {
        log.debug("Entering removePitches");
        exceptionThrown = false;
        exceptionMessage = "";
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            if (pts.getIsSelected())
            {
                if (currentPitches.size() > 1)
                {
                    iter_pitch.remove();
                }
                else
                {
                    exceptionThrown = true;
                    exceptionMessage = "Cannot remove all Pitches";
                }
            }
        }

        if (isSchedulePage)
        {
            if (isAnyTargetNonUniCast())
            {
                if (selectedPitchType.getValue().toString().equals(QueueTypeEnum.Aspera.getValue()))
                {
                    initPitchTypes();
                }
                removeAsperaPitchType();
            }
            else
            {
                addAsperaPitchType_IfDoNotExist();
            }
        }
        log.debug("Exiting removePitches");
        return "schedulerPage";
    }

    /**
     * Removes selected targets pitch by pitch, keeping at least one target on each pitch.
     * Afterwards the Aspera option is removed or restored, as in removePitches.
     */
    public String removeCGFromPitches()
    {
        log.debug("Entering removeCGFromPitches");
        exceptionThrown = false;
        exceptionMessage = "";
        PitchTargetUI pt_ui;
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
            while (iter.hasNext())
            {
                pt_ui = iter.next();
                if (pt_ui.getIsSelected())
                {
                    if (pts.getTargetlist().size() > 1)
                    {
                        iter.remove();
                    }
                    else
                    {
                        exceptionThrown = true;
                        exceptionMessage = "Cannot remove all Receivers/Groups from Pitch";
                    }
                }
            }
        }
        if (isSchedulePage)
        {
            if (isAnyTargetNonUniCast())
            {
                if (selectedPitchType.getValue().toString().equals(QueueTypeEnum.Aspera.getValue()))
                {
                    initPitchTypes();
                }
                removeAsperaPitchType();
            }
            else
            {
                addAsperaPitchType_IfDoNotExist();
            }
        }
        log.debug("Exiting removeCGFromPitches");
        return "schedulerPage";
    }

    /**
     * Collects the ids of all selected targets first, then removes every target with those ids
     * from every pitch, even where it was not selected. Each pitch keeps at least one target.
     */
    public String removeCGFromAllPitches()
    {
        log.debug("Entering removeCGFromAllPitches");
        exceptionThrown = false;
        exceptionMessage = "";
        HashSet<String> targetset = new HashSet<String>();
        PitchTargetUI pt_ui;
        Iterator<PitchToSchedule> iter_pitch = currentPitches.iterator();
        while (iter_pitch.hasNext())
        {
            PitchToSchedule pts = iter_pitch.next();
            Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
            while (iter.hasNext())
            {
                pt_ui = iter.next();
                if (pt_ui.getIsSelected())
                {
                    targetset.add(new String(pt_ui.getPitchTarget().getCatchergroupId()));
                }
            }
        }
        Iterator<PitchToSchedule> iter_pitch1 = currentPitches.iterator();
        while (iter_pitch1.hasNext())
        {
            PitchToSchedule pts = iter_pitch1.next();
            Iterator<PitchTargetUI> iter = pts.getTargetlist().iterator();
            while (iter.hasNext())
            {
                pt_ui = iter.next();
                if (targetset.contains(pt_ui.getPitchTarget().getCatchergroupId()))
                {
                    if (pts.getTargetlist().size() > 1)
                    {
                        iter.remove();
                    }
                    else
                    {
                        exceptionThrown = true;
                        exceptionMessage = "Cannot remove all Catchers/Groups from Pitch";
                    }
                }
            }
        }
        if (isSchedulePage)
        {
            if (isAnyTargetNonUniCast())
            {
                if (selectedPitchType.getValue().toString().equals(QueueTypeEnum.Aspera.getValue()))
                {
                    initPitchTypes();
                }
                removeAsperaPitchType();
            }
            else
            {
                addAsperaPitchType_IfDoNotExist();
            }
        }
        log.debug("Exiting removeCGFromAllPitches");
        return "schedulerPage";
    }

    /**
     * Returns the live list, so the page and other beans edit the same pitches this class works
     * on.
     */
    public ArrayList<PitchToSchedule> getCurrentPitches()
    {
        return currentPitches;
    }

    /**
     * Replaces the working list. For a reschedule, this is done before initScheduler so that the
     * backup reads the new list.
     */
    public void setCurrentPitches(ArrayList<PitchToSchedule> currentPitches)
    {
        this.currentPitches = currentPitches;
    }

    public HtmlSelectOneRadio getScheduleType()
    {
        return scheduleType;
    }

    public void setScheduleType(HtmlSelectOneRadio scheduleType)
    {
        this.scheduleType = scheduleType;
    }

    public ArrayList<CatcherGroupUI> getCurrAllCGList()
    {
        return currAllCGList;
    }

    public void setCurrAllCGList(ArrayList<CatcherGroupUI> currAllCGList)
    {
        this.currAllCGList = currAllCGList;
    }

    public boolean getExceptionThrown()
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

    public HtmlInputText getAllCGNameInput()
    {
        return allCGNameInput;
    }

    public void setAllCGNameInput(HtmlInputText allCGNameInput)
    {
        this.allCGNameInput = allCGNameInput;
    }

    public boolean getIncludeCatchers()
    {
        return includeCatchers;
    }

    public void setIncludeCatchers(boolean includeCatchers)
    {
        this.includeCatchers = includeCatchers;
    }

    public long getCgNumberOfPages()
    {
        return cgNumberOfPages;
    }

    public void setCgNumberOfPages(long cgNumberOfPages)
    {
        this.cgNumberOfPages = cgNumberOfPages;
    }

    public long getCgPageIndex()
    {
        return cgPageIndex;
    }

    public void setCgPageIndex(long cgPageIndex)
    {
        this.cgPageIndex = cgPageIndex;
    }

    public HtmlCalendar getCalendar()
    {
        return calendar;
    }

    public void setCalendar(HtmlCalendar calendar)
    {
        this.calendar = calendar;
    }

    public boolean getAllPitchesSelected()
    {
        return allPitchesSelected;
    }

    public void setAllPitchesSelected(boolean allPitchesSelected)
    {
        this.allPitchesSelected = allPitchesSelected;
    }

    public HtmlAjaxCommandLink getPositionLink()
    {
        return positionLink;
    }

    public void setPositionLink(HtmlAjaxCommandLink positionLink)
    {
        this.positionLink = positionLink;
    }

    public boolean getIsSchedulePage()
    {
        return isSchedulePage;
    }

    public void setIsSchedulePage(boolean isSchedulePage)
    {
        this.isSchedulePage = isSchedulePage;
    }

    public HtmlOutputText getPositionDisplayValue()
    {
        return positionDisplayValue;
    }

    public void setPositionDisplayValue(HtmlOutputText positionDisplayValue)
    {
        this.positionDisplayValue = positionDisplayValue;
    }

    public ArrayList<SelectItem> getPitchTypeItemList()
    {
        return pitchTypeItemList;
    }

    public void setPitchTypeItemList(ArrayList<SelectItem> pitchTypeItemList)
    {
        this.pitchTypeItemList = pitchTypeItemList;
    }

    public HtmlSelectOneRadio getSelectedPitchType()
    {
        return selectedPitchType;
    }

    public void setSelectedPitchType(HtmlSelectOneRadio selectedPitchType)
    {
        this.selectedPitchType = selectedPitchType;
    }

    public ArrayList<ServiceQueueAssociationUI> getServiceQueueAssociationList()
    {
        return serviceQueueAssociationList;
    }

    public void setServiceQueueAssociationList(ArrayList<ServiceQueueAssociationUI> serviceQueueAssociationList)
    {
        this.serviceQueueAssociationList = serviceQueueAssociationList;
    }

    public HtmlAjaxCommandButton getScheduleButton()
    {
        return scheduleButton;
    }

    public void setScheduleButton(HtmlAjaxCommandButton scheduleButton)
    {
        this.scheduleButton = scheduleButton;
    }

    public HtmlSelectBooleanCheckbox getAnchorPitches()
    {
        return anchorPitches;
    }

    public void setAnchorPitches(HtmlSelectBooleanCheckbox anchorPitches)
    {
        this.anchorPitches = anchorPitches;
    }

    /**
     * Action with no effect beyond a debug log entry.
     */
    public void keepSessionAlive()
    {
        log.debug("Keeping session alive");
    }

    public String getRandomPageIndex()
    {
        return randomPageIndex;
    }

    public void setRandomPageIndex(String randomPageIndex)
    {
        this.randomPageIndex = randomPageIndex;
    }

}
