/*
 * Exercises the equipment pages as admin: contacts, receivers (catchers), receiver groups,
 * playlists and sending queues. Contacts, ContactDetails and CatcherApproval are kept in fields
 * because most tests use them. Other beans are created and registered inside the test that needs
 * them, and FacesDouble.param supplies the request parameters each show or action method reads. A
 * null outcome means the action stays on its page; the tests assert this both on success (filter,
 * delete) and on refusal (a duplicate contact, a clashing receiver name).
 */
package com.dormebex.manager.ui.backing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.ui.CatcherUI;
import com.dormebex.manager.ui.ContactUI;
import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.QueueUI;
import com.dormebex.manager.ui.backing.Equipment.AllCatcherGroupDetails;
import com.dormebex.manager.ui.backing.Equipment.CatcherApproval;
import com.dormebex.manager.ui.backing.Equipment.CatcherDetails;
import com.dormebex.manager.ui.backing.Equipment.CatcherGroupDetails;
import com.dormebex.manager.ui.backing.Equipment.CatcherGroupSelection;
import com.dormebex.manager.ui.backing.Equipment.CatcherPlayList;
import com.dormebex.manager.ui.backing.Equipment.ContactDetails;
import com.dormebex.manager.ui.backing.Equipment.Contacts;
import com.dormebex.manager.ui.backing.Info.Info;
import com.dormebex.manager.ui.backing.Queue.DetailQueues;
import com.dormebex.manager.ui.backing.Queue.PitcherQueues;
import com.dormebex.manager.ui.backing.Schedule.Scheduler;

public class EquipmentTest {

	private Contacts contacts;
	private ContactDetails contactDetails;
	private CatcherApproval receivers;

	@Before
	public void signIn() {
		FacesDouble.start("admin", "Distribution_Equipment", "Distribution_Approval");
		contacts = FacesDouble.bean("Contacts", new Contacts());
		contactDetails = FacesDouble.bean("ContactDetails", new ContactDetails());
		receivers = FacesDouble.bean("CatcherApproval", new CatcherApproval());
		// CatcherDetails is registered but not kept in a field; the approval tests fetch it by
		// name after showCatcherDetails.
		FacesDouble.bean("CatcherDetails", new CatcherDetails());
		FacesDouble.bean("Scheduler", new Scheduler());
	}

	/**
	 * Joins first and last name with one space, matching the form the assertions use, such as
	 * "Lena Moss".
	 */
	private List<String> contactNames() {
		List<String> names = new ArrayList<String>();
		for (ContactUI c : contacts.getCurrentContactList())
			names.add(c.getContactValue().getFirstname() + " " + c.getContactValue().getLastname());
		return names;
	}

	private List<String> receiverNames() {
		List<String> names = new ArrayList<String>();
		for (CatcherUI c : receivers.getCurrentCatcherList())
			names.add(c.getCatchervalue().getName());
		return names;
	}

	/**
	 * Sets the flag on every row so only the named receiver is selected, then selectCatchers takes
	 * the flags. Callers populate the list before calling this.
	 */
	private void selectReceiver(String name) {
		for (CatcherUI c : receivers.getCurrentCatcherList())
			c.setIsSelected(c.getCatchervalue().getName().equals(name));
		receivers.selectCatchers();
	}

	@Test
	public void addContactThenFindItByName() {
		// showAddContactDetails must run first so that the details bean holds a fresh contact to
		// fill.
		assertEquals("contactdetailsPage", contacts.showAddContactDetails());
		contactDetails.getDetailedContact().setFirstname("Lena");
		contactDetails.getDetailedContact().setLastname("Moss");
		// Empty title and mobile are set explicitly rather than left unset.
		contactDetails.getDetailedContact().setTitle("");
		contactDetails.getDetailedContact().setEmail("lena.moss@example.com");
		contactDetails.getDetailedContact().setPhone("+44 20 7946 0199");
		contactDetails.getDetailedContact().setMobile("");
		assertEquals("contactsPage", contactDetails.addContactDetails());

		// The filter matches the last name here; processFilter returns null to stay on the
		// contacts page.
		contacts.getContactNameFilter().setValue("Moss");
		assertNull(contacts.processFilter());
		assertFalse(contacts.getExceptionThrown());
		assertEquals(List.of("Lena Moss"), contactNames());
		assertEquals("lena.moss@example.com", contacts.getCurrentContactList().get(0).getContactValue().getEmail());
	}

	@Test
	public void addingAContactTwiceIsRefused() {
		contacts.showAddContactDetails();
		contactDetails.getDetailedContact().setFirstname("Anna");
		contactDetails.getDetailedContact().setLastname("Berg");
		contactDetails.getDetailedContact().setTitle("");
		contactDetails.getDetailedContact().setEmail("anna@example.com");
		contactDetails.getDetailedContact().setPhone("1234");
		contactDetails.getDetailedContact().setMobile("");
		// Anna Berg must already exist in the data. The add therefore returns null and raises the
		// exception flag, with a message containing "exists already".
		assertNull(contactDetails.addContactDetails());
		assertTrue(contactDetails.isExceptionThrown());
		assertTrue(contactDetails.getExceptionMessage().contains("exists already"));
	}

	@Test
	public void editAContact() {
		// showContactDetails reads the contact id from this parameter and loads that contact into
		// contactDetails.
		FacesDouble.param("contactid_details", "c-tom");
		assertEquals("contactdetailsPage", contacts.showContactDetails());
		contactDetails.getDetailedContact().setTitle("Head of Operations");
		// Only the title changes; the filter on "Reed" then finds the same contact again.
		assertEquals("contactsPage", contactDetails.updateContactDetails());
		contacts.getContactNameFilter().setValue("Reed");
		contacts.processFilter();
		assertEquals("Head of Operations", contacts.getCurrentContactList().get(0).getContactValue().getTitle());
	}

	@Test
	public void deleteAContact() {
		contacts.populateContactList();
		for (ContactUI c : contacts.getCurrentContactList())
			c.setIsSelected(c.getContactValue().getId().equals("c-tom"));
		contacts.selectContacts();
		// deleteSelectedContacts returns null to stay on the page; the list is reloaded so the
		// check sees stored data.
		assertNull(contacts.deleteSelectedContacts());
		contacts.populateContactList();
		assertFalse(contactNames().contains("Tom Reed"));
	}

	@Test
	public void sortingAgainByNameListsTheReceiversDescending() {
		// No populate call precedes this, and one sortEvent gives the names in descending order.
		// deleteAReceiver sees ascending order after a plain populate, so the event reverses the
		// name order.
		assertNull(receivers.sortEvent());
		assertEquals(List.of("Studio South", "Studio North", "Field Unit 7", "Archive"), receiverNames());
	}

	@Test
	public void disableAReceiver() {
		receivers.populateCatcherList();
		selectReceiver("Studio South");
		assertNull(receivers.disableCatchers());
		receivers.populateCatcherList();
		// Optional.get throws if no row is named Studio South, so the test also requires the
		// receiver to still be listed after it is disabled.
		assertFalse(receivers.getCurrentCatcherList().stream().filter(c -> c.getCatchervalue().getName().equals("Studio South"))
				.findFirst().get().getCatchervalue().getEnabled());
	}

	@Test
	public void deleteAReceiver() {
		receivers.populateCatcherList();
		selectReceiver("Archive");
		receivers.deleteSelectedCatchers();
		receivers.populateCatcherList();
		// Archive is removed, and the other three remain in ascending name order.
		assertEquals(List.of("Field Unit 7", "Studio North", "Studio South"), receiverNames());
	}

	@Test
	public void approveAReceiverAndPutItInAGroup() throws Exception {
		receivers.populateCatcherList();
		// showCatcherDetails reads the receiver id from this parameter.
		FacesDouble.param("catcherIdToedit", "r-field7");
		assertEquals("catcherDetailsPage", receivers.showCatcherDetails());
		CatcherDetails details = FacesDouble.bean("CatcherDetails");
		// Clearing the target groups first makes g-studios the receiver's only group. ifPresent
		// adds nothing if that id is missing from the source list.
		details.getTargetCatcherGroupList().clear();
		details.getSourceCatcherGroupList().stream().filter(g -> g.getId().equals("g-studios")).findFirst()
				.ifPresent(g -> details.getTargetCatcherGroupList().add(g));
		details.modifySelectedCatcher();
		// Saving the pending receiver approves it, so the pending count, returned as a string,
		// drops to "0".
		assertEquals("0", new Info().getPendingCatcherCount());

		CatcherGroupSelection groups = FacesDouble.bean("CatcherGroupSelection", new CatcherGroupSelection());
		groups.populateCatcherGroupsList();
		// g-studios holds two receivers in removeAReceiverFromAGroup, so adding r-field7 gives a
		// count of 3.
		assertEquals(3, groups.getCurrCatcherGroupList().stream().filter(g -> g.getCatcherGroupValue().getId().equals("g-studios"))
				.findFirst().get().getCatcherGroupValue().getCatchercount());
	}

	@Test
	public void approveAReceiverAgainAfterItsSaveWasRefused() {
		receivers.populateCatcherList();
		FacesDouble.param("catcherIdToedit", "r-field7");
		receivers.showCatcherDetails();
		CatcherDetails details = FacesDouble.bean("CatcherDetails");
		// Another receiver already has the name Archive, so this save is refused with a null
		// outcome. Restoring the name and saving again must still approve the receiver.
		details.getDetailedCatcher().setName("Archive");
		assertNull(details.modifySelectedCatcher());
		details.getDetailedCatcher().setName("Field Unit 7");
		details.modifySelectedCatcher();
		assertEquals("0", new Info().getPendingCatcherCount());
	}

	@Test
	public void createAGroupAndAddAReceiverToIt() {
		CatcherGroupSelection groups = FacesDouble.bean("CatcherGroupSelection", new CatcherGroupSelection());
		CatcherGroupDetails groupDetails = FacesDouble.bean("CatcherGroupDetails", new CatcherGroupDetails());
		AllCatcherGroupDetails members = FacesDouble.bean("AllCatcherGroupDetails", new AllCatcherGroupDetails());
		// showCatcherGroup opens an empty group form; addCatcherGroup saves the group and moves on
		// to the member page.
		assertEquals("catcherGroupDetailsPage", groups.showCatcherGroup());
		groupDetails.getSelectedCGtoEdit().setName("Night Shift");
		groupDetails.getCgadd_ServiceFilter().setValue("aaaaaaaa-aaaa-aaaa-aaaa-aaaaaaaaaaaa");
		assertEquals("allCatcherGroupDetailsPage", groupDetails.addCatcherGroup());

		// Only Studio North is flagged among the receivers outside the group. addCatcherToCG
		// returns null, and the member list should then hold just that one receiver.
		for (CatcherUI c : members.getNotInCGCatcherList())
			c.setIsSelected(c.getCatchervalue().getName().equals("Studio North"));
		assertNull(members.addCatcherToCG());
		assertEquals(1, members.getCgCatcherListSize());
		assertEquals("Studio North", members.getCgCatcherList().get(0).getCatchervalue().getName());
	}

	@Test
	public void deleteAGroup() {
		CatcherGroupSelection groups = FacesDouble.bean("CatcherGroupSelection", new CatcherGroupSelection());
		groups.populateCatcherGroupsList();
		// Only the group named Emergency is selected, and two groups remain after the delete.
		groups.getCurrCatcherGroupList().forEach(g -> g.setIsSelected(g.getCatcherGroupValue().getName().equals("Emergency")));
		groups.selectCatcherGroup();
		groups.deleteCatcherGroup();
		groups.populateCatcherGroupsList();
		assertEquals(2, groups.getCurrCatcherGroupList().size());
	}

	@Test
	public void hideAPackageOnAReceiversPlaylist() throws Exception {
		CatcherPlayList playlist = FacesDouble.bean("CatcherPlayList", new CatcherPlayList());
		// The playlist loads for the receiver id set here, so setCatcherId must come before
		// populateCatcherPlayList.
		playlist.setCatcherId("r-north");
		playlist.populateCatcherPlayList();
		assertEquals("Evening News", playlist.getCatcherPlayList().get(0).getPackageName());
		playlist.setPackageIdToRemove("pk-news");
		// Removing a package keeps its playlist row and marks it Hidden, which the next assertion
		// checks on the first row.
		playlist.removePackage();
		assertEquals("Hidden", playlist.getCatcherPlayList().get(0).getStatus());
	}

	@Test
	public void pauseAndResumeAQueue() {
		PitcherQueues queues = FacesDouble.bean("PitcherQueues", new PitcherQueues());
		// stopQueue and restartQueue read the queue id from separate parameters. The list is
		// reloaded before each check so the pause flag comes from stored state.
		FacesDouble.param("queueid_topause", "q-terr");
		queues.stopQueue();
		queues.populateQueueList();
		assertTrue(queue(queues, "q-terr").getQueueValue().getPause());
		FacesDouble.param("queueid_toresume", "q-terr");
		queues.restartQueue();
		queues.populateQueueList();
		assertFalse(queue(queues, "q-terr").getQueueValue().getPause());
	}

	/**
	 * Finds a queue row by id in the current list; Optional.get throws NoSuchElementException if
	 * the id is not listed.
	 */
	private static QueueUI queue(PitcherQueues queues, String id) {
		return queues.getCurrentQueueList().stream().filter(q -> q.getQueueValue().getId().equals(id)).findFirst().get();
	}

	@Test
	public void changeTheRepairRetriesOfAQueue() {
		PitcherQueues queues = FacesDouble.bean("PitcherQueues", new PitcherQueues());
		DetailQueues details = FacesDouble.bean("DetailQueues", new DetailQueues());
		// The list is loaded before the details are opened, and the check after saving reads it
		// without a reload. The test therefore relies on the saved value being visible in that
		// list.
		queues.populateQueueList();
		FacesDouble.param("queueid_fordetails", "q-terr");
		assertEquals("detailsPage", queues.showQueDetails());
		details.getDetailedqValues().getQueueValue().setRepairRetries(5L);
		assertEquals("pitcherPage", details.modifySelectedQueue());
		// getRepairRetries returns a Long, so the expected 5 is boxed for the equals comparison.
		assertEquals(Long.valueOf(5), queue(queues, "q-terr").getQueueValue().getRepairRetries());
	}

	@Test
	public void renameAGroup() {
		CatcherGroupSelection groups = FacesDouble.bean("CatcherGroupSelection", new CatcherGroupSelection());
		CatcherGroupDetails groupDetails = FacesDouble.bean("CatcherGroupDetails", new CatcherGroupDetails());
		groups.populateCatcherGroupsList();
		// showCatcherGroupDetails reads the group id from this parameter. The save returns
		// "catchergroupPage", and a reload shows the new name.
		FacesDouble.param("selectedCGIdtoEdit", "g-archive");
		assertEquals("catcherGroupDetailsPage", groups.showCatcherGroupDetails());
		groupDetails.getSelectedCGtoEdit().setName("Archive Vaults");
		assertEquals("catchergroupPage", groupDetails.updateCatcherGroupDetails());
		groups.populateCatcherGroupsList();
		assertTrue(groups.getCurrCatcherGroupList().stream().anyMatch(g -> g.getCatcherGroupValue().getName().equals("Archive Vaults")));
	}

	@Test
	public void removeAReceiverFromAGroup() {
		CatcherGroupSelection groups = FacesDouble.bean("CatcherGroupSelection", new CatcherGroupSelection());
		AllCatcherGroupDetails members = FacesDouble.bean("AllCatcherGroupDetails", new AllCatcherGroupDetails());
		FacesDouble.bean("CatcherGroupDetails", new CatcherGroupDetails());
		groups.populateCatcherGroupsList();
		// Both parameters are set before showAllCatcherGroupDetails: the group id, and "true"
		// under showeditCatchers.
		FacesDouble.param("selectedCGIdtoEditCatchers", "g-studios");
		FacesDouble.param("showeditCatchers", "true");
		groups.showAllCatcherGroupDetails();
		assertEquals(2, members.getCgCatcherListSize());
		for (CatcherUI c : members.getCgCatcherList())
			c.setIsSelected(c.getCatchervalue().getName().equals("Studio South"));
		members.removeCatcherFromCG();
		assertEquals(1, members.getCgCatcherListSize());
		assertEquals("Studio North", members.getCgCatcherList().get(0).getCatchervalue().getName());
	}

	@Test
	public void makeAnotherSenderTheActiveNodeOfAQueue() {
		PitcherQueues queues = FacesDouble.bean("PitcherQueues", new PitcherQueues());
		// switchHostNodes reads both the queue and the sender from parameters. The expected node
		// list then starts with sender-b, ahead of localhost.
		FacesDouble.param("queue_id_to_activate", "q-sat");
		FacesDouble.param("pitcher_to_activate_on", "sender-b");
		queues.switchHostNodes();
		queues.populateQueueList();
		assertEquals(List.of("sender-b", "localhost"), queue(queues, "q-sat").getQueueValue().getNodesList());
	}
}
