// Stand-in for the manager's dashboard service, which this source does not hold: the figures are counted
// from the objects of the manager server stand-in (ServerData), and its notifications are kept there.
package com.dormebex.manager.DashboardManager;

import java.rmi.RemoteException;

import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.Dashboard.DashboardQueueValues;
import com.dormebex.manager.Dashboard.DashboardStatusEnum;
import com.dormebex.manager.Dashboard.NotificationsResult;
import com.dormebex.manager.Dashboard.SystemStatusValues;
import com.dormebex.manager.Dashboard.UserTaskValues;
import com.dormebex.manager.Package.PackageEncryptEnum;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.Queue.QueueStatusEnum;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ServerData;
import com.dormebex.zBandInterface.DatabaseException;
import com.dormebex.zBandInterface.InvalidValueException;
import com.dormebex.zBandInterface.PermissionException;

import static com.dormebex.manager.util.ServerData.copies;

public class DashboardManager {

	private final ServerData data = ServerData.get();

	private DashboardManager() {
	}

	public static DashboardManager getInstance(String login) {
		return new DashboardManager();
	}

	public SystemStatusValues getSystemStatus() throws WSConnectException, WSInvalidLoginException, WSServerDownException {
		SystemStatusValues s = new SystemStatusValues();

		int failed = count(PitchStatusEnum.Failed), repairing = count(PitchStatusEnum.Repairing), all = data.pitches.size();
		boolean paused = false;
		for (QueueValues q : data.queues)
			paused = paused || q.getPause();
		s.setPitchingStatus(failed > 0 ? DashboardStatusEnum.Alert : paused ? DashboardStatusEnum.Warning : DashboardStatusEnum.OK);
		s.setPitchingStatusDescription(failed > 0 ? failed + " pitch(es) failed" : paused ? "A queue is paused" : "Pitching normally");
		s.setPercentPitchedFailed(all == 0 ? 0f : 100f * failed / all);
		s.setRepairPercent(all == 0 ? 0f : 100f * repairing / all);

		PitcherValues primary = ServerData.byId(data.senders, String.valueOf(data.primarySender), PitcherValues::getHostname);
		int dead = 0;
		for (PitcherValues p : data.senders)
			if (!p.getAlive())
				dead++;
		s.setPrimaryPitcher(data.primarySender);
		if (data.senders.size() < 2)
			s.setPitcherHAStatus(DashboardStatusEnum.None);
		else if (primary == null || !primary.getAlive())
			s.setPitcherHAStatus(DashboardStatusEnum.Alert);
		else
			s.setPitcherHAStatus(dead > 0 ? DashboardStatusEnum.Warning : DashboardStatusEnum.OK);
		s.setPitcherHAStatusDescription(dead == 0 ? "All senders are alive" : dead + " sender(s) not alive");
		long size = primary == null ? 0 : primary.getDiskspace(), free = primary == null ? 0 : primary.getDiskfree();
		s.setBytesSpaceFreeOnPitcher(free);
		s.setPercentSpaceFreeOnPitcher(size == 0 ? 0f : 100f * free / size);

		long inactiveAfter = Long.parseLong(setting("Receiver_No_Connectivity_threshold"));
		long lowDisk = Long.parseLong(setting("Receiver_Low_Disk_Space_threshold")) * 1024 * 1024 * 1024;
		int active = 0, inactive = 0, low = 0, noMulticast = 0;
		for (CatcherValues c : data.receivers) {
			if (!c.getEnabled())
				continue;
			if (c.getTimeSincePoll() > inactiveAfter)
				inactive++;
			else if ("No".equalsIgnoreCase(c.getMulticaststate()))
				noMulticast++;
			else
				active++;
			if (c.getDiskfree() < lowDisk)
				low++;
		}
		s.setActiveCatcher(active);
		s.setInActiveCatcher(inactive);
		s.setLowDiskCatcher(low);
		s.setNoMulticastCatcher(noMulticast);

		int encrypted = 0, encrypting = 0, toBeEncrypted = 0;
		for (PackageValues p : data.packages) {
			if (PackageEncryptEnum.Encrypted.getValue().equals(p.getEncrypt()))
				encrypted++;
			if (PackageEncryptEnum.Encrypting.getValue().equals(p.getEncrypt()))
				encrypting++;
			if (PackageEncryptEnum.ToBeEncrypted.getValue().equals(p.getEncrypt()))
				toBeEncrypted++;
		}
		s.setPackageEncrypted(encrypted);
		s.setPackageEncrypting(encrypting);
		s.setPackageToBeEncrypted(toBeEncrypted);
		return s;
	}

	public UserTaskValues getUserTasks() throws WSConnectException, WSInvalidLoginException, WSServerDownException {
		UserTaskValues t = new UserTaskValues();
		int unapproved = 0;
		for (CatcherValues c : data.receivers)
			if (!c.getEnabled())
				unapproved++;
		t.setUnApprovedCatchers(unapproved);
		t.setStagedPitch(count(PitchStatusEnum.Staged));
		t.setFailedPitch(count(PitchStatusEnum.Failed));
		for (QueueValues q : data.queues) {
			DashboardQueueValues d = new DashboardQueueValues();
			d.setChannelid(q.getId());
			d.setChannelname(q.getName());
			// The pitches the queue's link lists: every status but Complete and Staged.
			int jobs = 0;
			for (PitchValues p : data.pitches)
				if (p.getQueueid().equals(q.getId()) && !p.getStatus().equals(PitchStatusEnum.Complete.getValue())
						&& !p.getStatus().equals(PitchStatusEnum.Staged.getValue()))
					jobs++;
			d.setJobcount(jobs);
			d.setPaused(q.getPause());
			d.setBlackedOut(QueueStatusEnum.Blackout.getValue().equals(q.getStatus()));
			d.setBlackoutTransistion(q.getBlackoutTransition());
			t.getQueueValuesList().add(d);
		}
		return t;
	}

	public NotificationsResult getSystemNotifications() throws DatabaseException, RemoteException, WSConnectException, WSDatabaseException,
			WSInvalidLoginException, WSServerDownException {
		NotificationsResult r = new NotificationsResult();
		r.setNotificationValuesList(copies(data.notifications));
		return r;
	}

	public Boolean deleteNotification(Integer id) throws DatabaseException, InvalidValueException, PermissionException, RemoteException,
			WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		if (!data.notifications.removeIf(n -> n.getId().equals(id)))
			throw new WSInvalidValueException("No notification " + id);
		return Boolean.TRUE;
	}

	private int count(PitchStatusEnum status) {
		int n = 0;
		for (PitchValues p : data.pitches)
			if (p.getStatus().equals(status.getValue()))
				n++;
		return n;
	}

	private String setting(String id) {
		for (SettingValues s : data.systemSettings)
			if (s.getId().equals(id))
				return s.getValue();
		return "0";
	}
}
