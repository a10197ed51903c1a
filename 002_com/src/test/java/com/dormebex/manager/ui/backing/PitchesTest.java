/*
 * Covers listing, stopping, restarting, approving, deleting and rescheduling pitches, plus the
 * dashboard counts that lead into those lists, signed in as admin. ScheduledPitches is the bean
 * under test, and statuses() reads its current list as "package:status" strings. listAll resets
 * the filter before loading, and select flags one pitch by id. The other beans are registered in
 * signIn because tests reach them through page actions and fetch them by name. The dashboard
 * drill-downs are checked through those same registered ScheduledPitches and CatcherApproval
 * beans.
 */
package com.dormebex.manager.ui.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.ui.CatcherGroupUI;
import com.dormebex.manager.ui.Content;
import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.PendingPitch;
import com.dormebex.manager.ui.backing.ContentManagement.ContentUI;
import com.dormebex.manager.ui.backing.Dashboard.Dashboard;
import com.dormebex.manager.ui.backing.Equipment.CatcherApproval;
import com.dormebex.manager.ui.backing.Info.Info;
import com.dormebex.manager.ui.backing.Pitches.PitchDetails_Backing;
import com.dormebex.manager.ui.backing.Pitches.ScheduledPitches;
import com.dormebex.manager.ui.backing.Schedule.ScheduleByPosition;
import com.dormebex.manager.ui.backing.Schedule.Scheduler;
import com.dormebex.manager.util.FilterProperty;

public class PitchesTest {

	private ScheduledPitches pitches;

	@Before
	public void signIn() {
		FacesDouble.start("admin", "Distribution_Targeting", "Distribution_Monitoring");
		pitches = FacesDouble.bean("ScheduledPitches", new ScheduledPitches());
		FacesDouble.bean("PitchDetails_Backing", new PitchDetails_Backing());
		FacesDouble.bean("Scheduler", new Scheduler());
		FacesDouble.bean("ScheduleByPosition", new ScheduleByPosition());
		FacesDouble.bean("CatcherApproval", new CatcherApproval());
		FacesDouble.bean("ContentUI", new ContentUI());
	}

	/**
	 * Joins package name and status with a colon, for example "The Long Winter:Failed", and keeps
	 * the list order.
	 */
	private List<String> statuses() {
		List<String> found = new ArrayList<String>();
		for (PendingPitch p : pitches.getCurrentPendingPitchList())
			found.add(p.getPitchvalue().getPackagename() + ":" + p.getPitchvalue().getStatus());
		return found;
	}

	/**
	 * Resets the filter to an empty list before loading, which gives the unfiltered list that
	 * deleteAPitch counts.
	 */
	private void listAll() {
		pitches.initfilter(new ArrayList<FilterProperty>());
		pitches.populatePitchList();
	}

	/**
	 * Sets every row's flag so only the given id is selected; selectPendingPitches then takes the
	 * flags.
	 */
	private void select(String pitchId) {
		for (PendingPitch p : pitches.getCurrentPendingPitchList())
			p.setIsSelected(p.getPitchvalue().getId().equals(pitchId));
		pitches.selectPendingPitches();
	}

	@Test
	public void listThePitchesOfAQueue() {
		ArrayList<FilterProperty> filter = new ArrayList<FilterProperty>();
		// Each FilterProperty holds a field, an operator and a value. Only the pitch of the q-terr
		// queue is expected, and it has failed.
		filter.add(new FilterProperty("QueueId", "=", "q-terr"));
		pitches.initfilter(filter);
		pitches.populatePitchList();
		assertEquals(List.of("The Long Winter:Failed"), statuses());
		assertEquals("Terrestrial", pitches.getCurrentPendingPitchList().get(0).getPitchvalue().getQueuename());
	}

	@Test
	public void stopAWaitingPitch() {
		FacesDouble.param("pitchId_to_stop", "pt-film");
		pitches.stopPitch();
		// statuses() reads the ScheduledPitches bean from signIn, so this checks that the
		// failed-pitches drill-down fills that bean. pt-film now appears as a second failed The
		// Long Winter entry.
		Dashboard dashboard = new Dashboard();
		assertEquals("scheduledPitchesPage", dashboard.showFailedPitchesPage());
		assertEquals(List.of("The Long Winter:Failed", "The Long Winter:Failed"), statuses());
	}

	@Test
	public void restartAFailedPitch() {
		FacesDouble.param("pitchId_to_restart", "pt-archive");
		// Restarting pt-archive leaves no failed pitch, so the failed list comes back empty.
		pitches.restartPitch();
		assertFalse(pitches.getExceptionMessage(), pitches.getExceptionThrown());
		assertEquals("scheduledPitchesPage", new Dashboard().showFailedPitchesPage());
		assertEquals(List.of(), statuses());
	}

	@Test
	public void approveAStagedPitch() {
		// The staged count is a string; approving the one staged pitch, pt-trailer, takes it from
		// "1" to "0".
		assertEquals("1", new Info().getStagedPitchesCount());
		listAll();
		select("pt-trailer");
		pitches.approveStagedPitches();
		assertEquals("0", new Info().getStagedPitchesCount());
	}

	@Test
	public void deleteAPitch() {
		listAll();
		select("pt-news");
		pitches.deletePitch();
		listAll();
		// Three of the four listed pitches remain once pt-news is gone.
		assertEquals(3, pitches.getCurrentPendingPitchList().size());
	}

	@Test
	public void showTheReceiversOfAPitch() {
		FacesDouble.param("pitchid_for_details", "pt-news");
		assertEquals("pitchdetailsPage", pitches.showPitchDetails());
		PitchDetails_Backing details = FacesDouble.bean("PitchDetails_Backing");
		// pt-news goes to two receivers, with Studio North first.
		assertEquals(2, details.getPitchDetailslist().size());
		assertEquals("Studio North", details.getPitchDetailslist().get(0).getPitchDetails().getReceivername());
	}

	@Test
	public void scheduleAPackageToAReceiverGroup() {
		// Scheduling starts from the content page: the selected package becomes a pitch in the
		// Scheduler bean, and the Emergency group is then added as its target.
		ContentUI content = FacesDouble.bean("ContentUI");
		content.populatePackageList();
		for (Content c : content.getCurrentpackageList())
			c.setIsSelected(c.getPackageValue().getName().equals("Evening News"));
		content.addSelectedPackage();
		assertEquals("schedulerPage", content.showSchedulerPage());
		Scheduler scheduler = FacesDouble.bean("Scheduler");
		for (CatcherGroupUI g : scheduler.getCurrAllCGList())
			g.setIsSelected(g.getCatcherGroupValue().getName().equals("Emergency"));
		scheduler.addTargetsToAllPitches();
		assertEquals("scheduledPitchesPage", scheduler.schedule());

		ArrayList<FilterProperty> filter = new ArrayList<FilterProperty>();
		// Both filters apply together, so only the waiting pitches of Studio North show: the new
		// Evening News pitch and an existing The Long Winter pitch.
		filter.add(new FilterProperty("ReceiverName", "=", "Studio North"));
		filter.add(new FilterProperty("Status", "=", "Waiting"));
		pitches.initfilter(filter);
		pitches.populatePitchList();
		assertEquals(List.of("Evening News:Waiting", "The Long Winter:Waiting"), statuses());
	}

	@Test
	public void addAGroupOfAnotherServiceAfterAPastDateWasRefused() {
		ContentUI content = FacesDouble.bean("ContentUI");
		content.populatePackageList();
		for (Content c : content.getCurrentpackageList())
			c.setIsSelected(c.getPackageValue().getName().equals("Evening News"));
		content.addSelectedPackage();
		content.showSchedulerPage();
		Scheduler scheduler = FacesDouble.bean("Scheduler");
		// Date(0) is the epoch, a date in the past, and it is applied before any group is added.
		scheduler.getCalendar().setValue(new java.util.Date(0));
		scheduler.applyDateToPitches();
		// Each group is selected on its own and added in turn; two pitches are expected
		// afterwards.
		for (String group : List.of("Emergency", "Archive Sites")) {
			for (CatcherGroupUI g : scheduler.getCurrAllCGList())
				g.setIsSelected(g.getCatcherGroupValue().getName().equals(group));
			scheduler.addTargetsToAllPitches();
		}
		assertEquals(2, scheduler.getCurrentPitches().size());
	}

	@Test
	public void rescheduleAPitchToTheBottomOfItsQueue() throws Exception {
		listAll();
		select("pt-film");
		assertEquals("schedulerPage", pitches.showSchedulerPage());
		Scheduler scheduler = FacesDouble.bean("Scheduler");
		// Only the schedule mode changes. After the save, the start time of pt-film is expected to
		// read 0 ms.
		scheduler.getCurrentPitches().get(0).setSchedulebyvalue(com.dormebex.manager.Schedule.ScheduleByEnum.BottomOfQueue);
		assertEquals("scheduledPitchesPage", scheduler.schedule());
		listAll();
		PitchValues film = null;
		for (PendingPitch p : pitches.getCurrentPendingPitchList())
			if (p.getPitchvalue().getId().equals("pt-film"))
				film = p.getPitchvalue();
		assertEquals(0, film.getStarttime().getTimeInMillis());
	}

	@Test
	public void dashboardCountsAndDrillDownToUnapprovedReceivers() throws Exception {
		Dashboard dashboard = new Dashboard();
		// Each count comes back as an Integer. showCatcherPage then fills the registered
		// CatcherApproval bean with the one unapproved receiver.
		assertEquals(Integer.valueOf(1), dashboard.getUnApprovedCatchers());
		assertEquals(Integer.valueOf(1), dashboard.getStagedPitch());
		assertEquals(Integer.valueOf(1), dashboard.getFailedPitch());
		assertEquals(2, dashboard.getNotificationList().size());
		assertEquals("catcherPage", dashboard.showCatcherPage());
		CatcherApproval receivers = FacesDouble.bean("CatcherApproval");
		assertEquals(1, receivers.getCurrentCatcherList().size());
		assertEquals("Field Unit 7", receivers.getCurrentCatcherList().get(0).getCatchervalue().getName());
	}

	@Test
	public void deleteANotification() throws Exception {
		Dashboard dashboard = new Dashboard();
		// Removing the notification with id 1 leaves the one from localhost.
		dashboard.setNotificationIdToRemove(1);
		dashboard.removeNotification();
		assertEquals(1, dashboard.getNotificationList().size());
		assertEquals("localhost", dashboard.getNotificationList().get(0).getNotificationHostName());
	}

	@Test
	public void pickAReferencePitchAmongTheWaitingAndStagedOnes() {
		ScheduleByPosition position = FacesDouble.bean("ScheduleByPosition");
		// An empty map is passed in. The reference list is expected to hold the waiting pt-film
		// and the staged pt-trailer, in that order.
		position.initReferencePitchList(new java.util.LinkedHashMap<String, PitchValues>());
		List<String> ids = new ArrayList<String>();
		for (PitchValues p : position.getReferncePitchList())
			ids.add(p.getId());
		assertEquals(List.of("pt-film", "pt-trailer"), ids);
	}
}
