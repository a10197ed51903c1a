// Stand-in for the manager's device service, which this source does not hold: senders, queues, receivers,
// receiver groups and contacts of the manager server stand-in (ServerData). Sender fail-over and commands to
// receivers are recorded, not carried out on those machines.
package com.dormebex.manager.DeviceManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.dormebex.manager.Catcher.CatcherFilter;
import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Catcher.CatchersResult;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilter;
import com.dormebex.manager.CatcherGroup.CatcherGroupFilterByEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupsResult;
import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Contact.ContactsResult;
import com.dormebex.manager.Contact.UContactFilter;
import com.dormebex.manager.Pitch.PitchDetails;
import com.dormebex.manager.Playlist.ActivePlaylist;
import com.dormebex.manager.Playlist.ActiveProgramValues;
import com.dormebex.manager.Playlist.PlayListPackageStatusEnum;
import com.dormebex.manager.Queue.Blackout;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.Queue.QueueStatusEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSDuplicateException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSLinkObjectException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.WSException.WSValueNullException;
import com.dormebex.manager.util.FilterProperty;
import com.dormebex.manager.util.ListQuery;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.copy;
import static com.dormebex.manager.util.ServerData.find;

public class DeviceManager {

	/** The "no contact" entry that receivers point at when they have none. */
	private static final String NONE_CONTACT = "2165a3df-560f-4cf9-ad6d-e2bacb4ab506";

	private final ServerData data = ServerData.get();

	private final ListQuery<CatcherValues> receiverQuery = new ListQuery<CatcherValues>()
			.field("Name", CatcherValues::getName)
			.field("Hostname", CatcherValues::getHostname)
			.field("ServiceId", CatcherValues::getServiceid)
			.field("Service", c -> serviceName(c.getServiceid()))
			.field("ContactId", c -> List.of(String.valueOf(c.getContact1Id()), String.valueOf(c.getContact2Id())))
			.field("CatcherGroupId", c -> groupsOf(c.getId()))
			.field("Status", this::status)
			.field("Enabled", CatcherValues::getEnabled)
			.field("InactiveFor", CatcherValues::getTimeSincePoll)
			.field("DiskFreeBelow", CatcherValues::getDiskfree)
			.field("MulticastState", CatcherValues::getMulticaststate);

	private final ListQuery<CatcherGroupValues> groupQuery = new ListQuery<CatcherGroupValues>()
			.field("Name", CatcherGroupValues::getName)
			.field("Type", CatcherGroupValues::getType)
			.field("ServiceId", CatcherGroupValues::getServiceid)
			.field("Service", g -> serviceName(g.getServiceid()))
			.field("CatcherId", g -> membersOf(g.getId()))
			.field("CatcherName", g -> receiverNames(g.getId()))
			.field("CatcherCount", g -> membersOf(g.getId()).size())
			.field("Catcher_Count", g -> membersOf(g.getId()).size());

	private final ListQuery<ContactValues> contactQuery = new ListQuery<ContactValues>()
			.field("Name", c -> List.of(c.getFirstname() + " " + c.getLastname(), String.valueOf(c.getFirstname()), String.valueOf(c.getLastname())))
			.field("FirstName", ContactValues::getFirstname)
			.field("LastName", ContactValues::getLastname)
			.field("Title", ContactValues::getTitle)
			.field("Email", ContactValues::getEmail);

	private DeviceManager() {
	}

	public static DeviceManager getInstance(String login) {
		return new DeviceManager();
	}

	// ---- senders and queues

	public ArrayList<PitcherValues> getPitcherValues() throws WSConnectException, WSInvalidLoginException, WSServerDownException {
		ArrayList<PitcherValues> list = copies(data.senders);
		for (PitcherValues p : list)
			p.setPrimaryPitcherName(data.primarySender);
		return list;
	}

	/** The sender becomes the primary one; moving the work over is the senders' business. */
	public boolean failoverToPitcher(String hostname) throws WSConnectException, WSDatabaseException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		PitcherValues p = find(data.senders, hostname, PitcherValues::getHostname);
		if (!p.getAlive())
			throw new WSInternalErrorException("Sender " + hostname + " is not alive");
		data.primarySender = hostname;
		return true;
	}

	public ArrayList<QueueValues> getQueues() throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		ArrayList<QueueValues> list = copies(data.queues);
		for (QueueValues q : list)
			q.setServiceName(serviceName(q.getServiceid()));
		return list;
	}

	public String getQueueName(String queueId) {
		QueueValues q = ServerData.byId(data.queues, queueId, QueueValues::getId);
		return q == null ? null : q.getName();
	}

	public ArrayList<ServiceValues> getServices() {
		return copies(data.services);
	}

	public void pause(String queueId) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		QueueValues q = find(data.queues, queueId, QueueValues::getId);
		q.setPause(true);
		q.setStatus(QueueStatusEnum.Paused.getValue());
	}

	public void resume(String queueId) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		QueueValues q = find(data.queues, queueId, QueueValues::getId);
		q.setPause(false);
		q.setStatus(QueueStatusEnum.Active.getValue());
	}

	public void setQueueNodes(String queueId, ArrayList<String> hostnames) throws WSConnectException, WSDatabaseException,
			WSInternalErrorException, WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		QueueValues q = find(data.queues, queueId, QueueValues::getId);
		for (String host : hostnames)
			find(data.senders, host, PitcherValues::getHostname);
		q.setNodesList(new ArrayList<String>(hostnames));
	}

	/** The first host of the list becomes the queue's active node. */
	public void swapQueueNodes(String queueId, ArrayList<String> hostnames) throws WSConnectException, WSDatabaseException,
			WSInvalidFilterException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		QueueValues q = find(data.queues, queueId, QueueValues::getId);
		if (!new LinkedHashSet<String>(hostnames).equals(new LinkedHashSet<String>(q.getNodesList())))
			throw new WSInvalidValueException("The hosts are not the nodes of queue " + q.getName());
		q.setNodesList(new ArrayList<String>(hostnames));
	}

	public void setRepairRetries(String queueId, Long retries) throws WSConnectException, WSDatabaseException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		if (retries == null || retries < 0)
			throw new WSInvalidValueException("Bad repair retries: " + retries);
		find(data.queues, queueId, QueueValues::getId).setRepairRetries(retries);
	}

	public List<Blackout> getBlackoutsForQueue(String queueId) throws WSConnectException, WSDatabaseException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		find(data.queues, queueId, QueueValues::getId);
		return copies(ServerData.listOf(data.blackouts, queueId));
	}

	// ---- receivers

	public CatchersResult getCatchers(CatcherFilter filter) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<CatcherValues> all = receiverQuery.select(data.receivers, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		CatchersResult r = new CatchersResult();
		r.setTotalCount((long) all.size());
		r.setCatcherValuesList(receivers(ListQuery.page(all, filter)));
		return r;
	}

	public CatchersResult getCatchersPendingApproval() {
		ArrayList<CatcherValues> pending = new ArrayList<CatcherValues>();
		for (CatcherValues c : data.receivers)
			if (!c.getEnabled())
				pending.add(c);
		CatchersResult r = new CatchersResult();
		r.setTotalCount((long) pending.size());
		r.setCatcherValuesList(receivers(pending));
		return r;
	}

	public CatcherValues getCatcher(String id) throws WSConnectException, WSDatabaseException, WSInvalidFilterException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		return receivers(List.of(find(data.receivers, id, CatcherValues::getId))).get(0);
	}

	public void updateCatcher(CatcherValues c) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSLinkObjectException, WSPermissionException,
			WSServerDownException, WSValueNullException {
		CatcherValues old = find(data.receivers, c.getId(), CatcherValues::getId);
		if (c.getName() == null || c.getName().trim().length() == 0)
			throw new WSValueNullException("A receiver needs a name");
		for (CatcherValues other : data.receivers)
			if (other != old && other.getName().equalsIgnoreCase(c.getName()))
				throw new WSDuplicateException("A receiver named " + c.getName() + " exists already");
		checkContact(c.getContact1Id());
		checkContact(c.getContact2Id());
		data.receivers.set(data.receivers.indexOf(old), copy(c));
	}

	/**
	 * Approves a receiver. With a replacement id, the new receiver takes the place of that one: it joins
	 * its groups and the old one is removed.
	 */
	public void approveCatcher(String id, String replacementId) throws WSConnectException, WSDatabaseException, WSDuplicateException,
			WSInvalidFilterException, WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSLinkObjectException,
			WSPermissionException, WSServerDownException, WSValueNullException {
		CatcherValues c = find(data.receivers, id, CatcherValues::getId);
		if (replacementId != null && replacementId.length() > 0) {
			CatcherValues old = find(data.receivers, replacementId, CatcherValues::getId);
			if (old == c)
				throw new WSInvalidValueException("A receiver cannot replace itself");
			for (String groupId : groupsOf(old.getId()))
				data.members.get(groupId).add(c.getId());
			remove(old);
		}
		c.setEnabled(true);
	}

	public void disableCatchers(ArrayList<String> ids) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		for (String id : ids)
			find(data.receivers, id, CatcherValues::getId);
		for (String id : ids)
			find(data.receivers, id, CatcherValues::getId).setEnabled(false);
	}

	public void deleteCatcher(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException, WSValueNullException {
		if (id == null)
			throw new WSValueNullException("No receiver given");
		remove(find(data.receivers, id, CatcherValues::getId));
	}

	/** Commands "hide:&lt;package id&gt;" and "show:&lt;package id&gt;" change the receiver's playlist. */
	public Boolean addCommand(String receiverId, String command) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		find(data.receivers, receiverId, CatcherValues::getId);
		String[] c = command.split(":", 2);
		if (c.length != 2 || !(c[0].equals("hide") || c[0].equals("show")))
			throw new WSInvalidValueException("Unknown command: " + command);
		Set<String> hidden = data.hidden.computeIfAbsent(receiverId, k -> new LinkedHashSet<String>());
		if (c[0].equals("hide"))
			hidden.add(c[1]);
		else
			hidden.remove(c[1]);
		ServerData.listOf(data.commands, receiverId).add(command);
		return Boolean.TRUE;
	}

	/** The packages delivered to the receiver, in the order they arrived. */
	public ActivePlaylist getActivePlaylist(String receiverId) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		find(data.receivers, receiverId, CatcherValues::getId);
		ActivePlaylist list = new ActivePlaylist();
		Set<String> hidden = data.hidden.getOrDefault(receiverId, Set.of());
		for (PitchDetails d : data.deliveries)
			if (d.getReceiverid().equals(receiverId) && "Complete".equals(d.getStatus())) {
				String packageId = data.pitches.stream().filter(p -> p.getId().equals(d.getPitchid())).findFirst().get().getPackageid();
				ActiveProgramValues p = new ActiveProgramValues();
				p.setProgramId(packageId);
				p.setName(d.getPackagename());
				p.setPosition(list.getActiveProgramValuesList().size() + 1);
				p.setStatus(hidden.contains(packageId) ? PlayListPackageStatusEnum.Hidden : PlayListPackageStatusEnum.Visible);
				list.getActiveProgramValuesList().add(p);
			}
		return list;
	}

	// ---- receiver groups

	public CatcherGroupsResult getCatcherGroups() throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		CatcherGroupsResult r = new CatcherGroupsResult();
		r.setTotalCount((long) data.groups.size());
		r.setCatcherGroupValuesList(groups(data.groups));
		return r;
	}

	/**
	 * The manager also holds, for each receiver, a one-receiver group of type Individual with the receiver's id;
	 * a filter that asks for that type gets those too.
	 */
	public CatcherGroupsResult getCatcherGroups(CatcherGroupFilter filter) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<CatcherGroupValues> rows = new ArrayList<CatcherGroupValues>(data.groups);
		for (FilterProperty fp : filter.getFilterPropertyList() == null ? List.<FilterProperty>of() : filter.getFilterPropertyList())
			if (CatcherGroupFilterByEnum.Type.getValue().equalsIgnoreCase(fp.getFilterby())
					&& String.valueOf(fp.getFilter()).contains(CatcherGroupTypeEnum.Individual.getValue()))
				for (CatcherValues c : data.receivers) {
					CatcherGroupValues g = new CatcherGroupValues();
					g.setId(c.getId());
					g.setName(c.getName());
					g.setType(CatcherGroupTypeEnum.Individual.getValue());
					g.setServiceid(c.getServiceid());
					g.setIsUnicastPush(c.getIsUnicastPush());
					rows.add(g);
				}
		List<CatcherGroupValues> all = groupQuery.select(rows, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		CatcherGroupsResult r = new CatcherGroupsResult();
		r.setTotalCount((long) all.size());
		r.setCatcherGroupValuesList(groups(ListQuery.page(all, filter)));
		return r;
	}

	public CatcherGroupValues getCatcherGroup(String id) {
		CatcherGroupValues g = ServerData.byId(data.groups, id, CatcherGroupValues::getId);
		return g == null ? null : groups(List.of(g)).get(0);
	}

	public String addCatcherGroup(CatcherGroupValues g) throws WSConnectException, WSDatabaseException, WSDuplicateException,
			WSInvalidLoginException, WSInvalidValueException, WSLinkObjectException, WSPermissionException, WSServerDownException,
			WSValueNullException {
		CatcherGroupValues n = copy(g);
		n.setId(ServerData.newId());
		if (n.getType() == null)
			n.setType(CatcherGroupTypeEnum.Normal.getValue());
		if (n.getIsUnicastPush() == null)
			n.setIsUnicastPush(false);
		checkGroup(n, null);
		data.groups.add(n);
		data.members.put(n.getId(), new LinkedHashSet<String>());
		return n.getId();
	}

	public void updateCatcherGroup(CatcherGroupValues g) throws WSConnectException, WSDatabaseException, WSDuplicateException,
			WSInvalidLoginException, WSInvalidValueException, WSLinkObjectException, WSPermissionException, WSServerDownException,
			WSValueNullException {
		CatcherGroupValues old = find(data.groups, g.getId(), CatcherGroupValues::getId);
		checkGroup(g, old);
		CatcherGroupValues n = copy(g);
		if (n.getIsUnicastPush() == null)
			n.setIsUnicastPush(old.getIsUnicastPush());
		data.groups.set(data.groups.indexOf(old), n);
	}

	public void deleteCatcherGroup(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		data.groups.remove(find(data.groups, id, CatcherGroupValues::getId));
		data.members.remove(id);
	}

	public void addCatchersToGroups(ArrayList<String> receiverIds, ArrayList<String> groupIds) throws WSConnectException, WSDatabaseException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		for (String groupId : groupIds) {
			CatcherGroupValues g = find(data.groups, groupId, CatcherGroupValues::getId);
			for (String id : receiverIds) {
				CatcherValues c = find(data.receivers, id, CatcherValues::getId);
				if (g.getServiceid() != null && !g.getServiceid().equals(c.getServiceid()))
					throw new WSInvalidValueException("Receiver " + c.getName() + " is not on the service of group " + g.getName());
			}
		}
		for (String groupId : groupIds)
			data.members.get(groupId).addAll(receiverIds);
	}

	public void removeCatchersFromGroup(ArrayList<String> receiverIds, String groupId) throws WSConnectException, WSDatabaseException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		find(data.groups, groupId, CatcherGroupValues::getId);
		data.members.get(groupId).removeAll(receiverIds);
	}

	// ---- contacts

	public ContactsResult getContacts() {
		ContactsResult r = new ContactsResult();
		r.setTotalCount(data.contacts.size());
		r.setContactValuesList(copies(data.contacts));
		return r;
	}

	public ContactsResult getContacts(UContactFilter filter) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<ContactValues> all;
		try {
			all = contactQuery.select(data.contacts, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		} catch (WSInvalidFilterValueException e) {
			throw new WSInvalidValueException(e.getMessage());
		}
		ContactsResult r = new ContactsResult();
		r.setTotalCount(all.size());
		r.setContactValuesList(copies(ListQuery.page(all, filter)));
		return r;
	}

	public ContactValues getContact(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		return copy(ServerData.byId(data.contacts, id, ContactValues::getId));
	}

	public void addContact(ContactValues c) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException, WSValueNullException {
		ContactValues n = copy(c);
		n.setId(ServerData.newId());
		checkContact(n, null);
		data.contacts.add(n);
	}

	public void updateContact(ContactValues c) throws WSConnectException, WSDatabaseException, WSDuplicateException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException, WSValueNullException {
		ContactValues old = find(data.contacts, c.getId(), ContactValues::getId);
		checkContact(c, old);
		data.contacts.set(data.contacts.indexOf(old), copy(c));
	}

	/** Receivers that named the contact fall back to the "no contact" entry, which itself stays. */
	public void deleteContact(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		if (NONE_CONTACT.equals(id))
			throw new WSInvalidValueException("The empty contact cannot be deleted");
		data.contacts.remove(find(data.contacts, id, ContactValues::getId));
		for (CatcherValues c : data.receivers) {
			if (id.equals(c.getContact1Id()))
				c.setContact1Id(NONE_CONTACT);
			if (id.equals(c.getContact2Id()))
				c.setContact2Id(NONE_CONTACT);
		}
	}

	// ---- helpers

	private void checkContact(ContactValues c, ContactValues old) throws WSDuplicateException, WSValueNullException {
		if (c.getFirstname() == null || c.getFirstname().trim().length() == 0 || c.getLastname() == null || c.getLastname().trim().length() == 0)
			throw new WSValueNullException("A contact needs a first and a last name");
		for (ContactValues other : data.contacts)
			if (other != old && other.getFirstname().equalsIgnoreCase(c.getFirstname()) && other.getLastname().equalsIgnoreCase(c.getLastname()))
				throw new WSDuplicateException("A contact named " + c.getFirstname() + " " + c.getLastname() + " exists already");
	}

	private void checkContact(String id) throws WSInvalidValueException {
		if (id != null && id.length() > 0)
			find(data.contacts, id, ContactValues::getId);
	}

	private void checkGroup(CatcherGroupValues g, CatcherGroupValues old) throws WSDuplicateException, WSValueNullException, WSInvalidValueException {
		if (g.getName() == null || g.getName().trim().length() == 0)
			throw new WSValueNullException("A receiver group needs a name");
		if (g.getServiceid() != null)
			find(data.services, g.getServiceid(), ServiceValues::getId);
		for (CatcherGroupValues other : data.groups)
			if (other != old && other.getName().equalsIgnoreCase(g.getName()))
				throw new WSDuplicateException("A receiver group named " + g.getName() + " exists already");
	}

	private void remove(CatcherValues c) {
		data.receivers.remove(c);
		for (Set<String> m : data.members.values())
			m.remove(c.getId());
	}

	private ArrayList<String> groupsOf(String receiverId) {
		ArrayList<String> ids = new ArrayList<String>();
		for (CatcherGroupValues g : data.groups)
			if (data.members.get(g.getId()).contains(receiverId))
				ids.add(g.getId());
		return ids;
	}

	private ArrayList<String> receiverNames(String groupId) {
		ArrayList<String> names = new ArrayList<String>();
		for (CatcherValues c : data.receivers)
			if (membersOf(groupId).contains(c.getId()))
				names.add(c.getName());
		return names;
	}

	/** The receivers of a group; a receiver's Individual group holds just that receiver. */
	private Set<String> membersOf(String groupId) {
		return data.members.containsKey(groupId) ? data.members.get(groupId) : Set.of(groupId);
	}

	private String serviceName(String serviceId) {
		ServiceValues s = ServerData.byId(data.services, String.valueOf(serviceId), ServiceValues::getId);
		return s == null ? null : s.getName();
	}

	private String status(CatcherValues c) {
		if (!c.getEnabled())
			return "Pending Approval";
		return "No".equalsIgnoreCase(c.getMulticaststate()) ? "No Multicast Connectivity" : "Active";
	}

	private ArrayList<CatcherValues> receivers(List<CatcherValues> list) {
		ArrayList<CatcherValues> l = copies(list);
		for (CatcherValues c : l)
			c.setServicename(serviceName(c.getServiceid()));
		return l;
	}

	private ArrayList<CatcherGroupValues> groups(List<CatcherGroupValues> list) {
		ArrayList<CatcherGroupValues> l = copies(list);
		for (CatcherGroupValues g : l) {
			g.setServicename(serviceName(g.getServiceid()));
			g.setCatchercount(membersOf(g.getId()).size());
		}
		return l;
	}
}
