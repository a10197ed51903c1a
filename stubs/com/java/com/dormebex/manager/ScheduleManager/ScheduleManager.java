// Stand-in for the manager's schedule service, which this source does not hold: it makes and moves the
// pitches of the manager server stand-in (ServerData). Sending them is not rebuilt; a pitch waits until a
// screen changes it.
package com.dormebex.manager.ScheduleManager;

import java.util.ArrayList;
import java.util.Calendar;

import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Schedule.ScheduleByEnum;
import com.dormebex.manager.StagedPitch.StagedPitchsResult;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidMetadataException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.find;

public class ScheduleManager {

	private final ServerData data = ServerData.get();

	private ScheduleManager() {
	}

	public static ScheduleManager getInstance(String login) {
		return new ScheduleManager();
	}

	/**
	 * Makes a pitch of the package on the queue to the targets (receiver group ids, or receiver ids).
	 * It waits, unless it is on hold, which stages it until approved.
	 */
	public void schedule(PitchValues pv, ScheduleByEnum by, ArrayList<String> targetIds) throws WSConnectException, WSDatabaseException,
			WSInvalidLoginException, WSInvalidMetadataException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		PackageValues pkg = find(data.packages, pv.getPackageid(), PackageValues::getId);
		find(data.queues, pv.getQueueid(), QueueValues::getId);
		checkTargets(targetIds);
		PitchValues p = new PitchValues();
		p.setId(ServerData.newId());
		p.setPackageid(pkg.getId());
		p.setPackagename(pkg.getName());
		p.setQueueid(pv.getQueueid());
		p.setStatus(pv.getOnhold() ? PitchStatusEnum.Staged.getValue() : PitchStatusEnum.Waiting.getValue());
		p.setOnhold(pv.getOnhold());
		p.setCompletionTime(ServerData.epoch());
		p.setLicensestart(ServerData.epoch());
		p.setLicenseend(ServerData.epoch());
		data.pitches.add(p);
		place(p, by, pv.getStarttime(), pv.getNexttime());
		data.targets.put(p.getId(), new ArrayList<String>(targetIds));
		data.deliver(p);
	}

	/** Moves a pitch and gives it new targets; a failed or complete one waits again, as a restarted one does. */
	public void reSchedule(PitchValues pv, ScheduleByEnum by, Calendar start, Calendar next, ArrayList<String> targetIds)
			throws WSConnectException, WSInvalidValueException, WSServerDownException {
		PitchValues p = find(data.pitches, pv.getId(), PitchValues::getId);
		checkTargets(targetIds);
		place(p, by, start, next);
		p.setOnhold(pv.getOnhold());
		if (p.getStatus().equals(PitchStatusEnum.Failed.getValue()) || p.getStatus().equals(PitchStatusEnum.Complete.getValue())) {
			p.setStatus(PitchStatusEnum.Waiting.getValue());
			p.setErrorcode(null);
			p.setCompletionTime(ServerData.epoch());
		}
		data.targets.put(p.getId(), new ArrayList<String>(targetIds));
		data.deliver(p);
	}

	public void approveStagedPitchs(ArrayList<String> ids) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		for (PitchValues p : data.pitches)
			if (ids.contains(p.getId()) && p.getStatus().equals(PitchStatusEnum.Staged.getValue())) {
				p.setStatus(PitchStatusEnum.Waiting.getValue());
				p.setOnhold(false);
			}
	}

	public StagedPitchsResult getStagedPitchs() {
		long staged = 0;
		for (PitchValues p : data.pitches)
			if (p.getStatus().equals(PitchStatusEnum.Staged.getValue()))
				staged++;
		StagedPitchsResult r = new StagedPitchsResult();
		r.setTotalCount(staged);
		return r;
	}

	/**
	 * By date and time the pitch starts then; by position it has no start time of its own (0) and goes
	 * before or after the other pitches of its queue.
	 */
	private void place(PitchValues p, ScheduleByEnum by, Calendar start, Calendar next) {
		if (by == ScheduleByEnum.TopOfQueue || by == ScheduleByEnum.BottomOfQueue) {
			Calendar at = Calendar.getInstance();
			for (PitchValues other : data.pitches)
				if (other != p && other.getQueueid().equals(p.getQueueid()) && other.getNexttime() != null) {
					if (by == ScheduleByEnum.TopOfQueue && other.getNexttime().before(at))
						at = (Calendar) other.getNexttime().clone();
					if (by == ScheduleByEnum.BottomOfQueue && other.getNexttime().after(at))
						at = (Calendar) other.getNexttime().clone();
				}
			at.add(Calendar.SECOND, by == ScheduleByEnum.TopOfQueue ? -1 : 1);
			p.setStarttime(ServerData.epoch());
			p.setNexttime(at);
		} else if (by != ScheduleByEnum.None) {
			Calendar at = start != null ? (Calendar) start.clone() : Calendar.getInstance();
			p.setStarttime(at);
			p.setNexttime(next != null ? (Calendar) next.clone() : (Calendar) at.clone());
		}
	}

	private void checkTargets(ArrayList<String> targetIds) throws WSInvalidValueException {
		if (targetIds == null || targetIds.isEmpty())
			throw new WSInvalidValueException("A pitch needs a target");
		for (String id : targetIds)
			if (ServerData.byId(data.groups, id, CatcherGroupValues::getId) == null && ServerData.byId(data.receivers, id, CatcherValues::getId) == null)
				throw new WSInvalidValueException("No receiver or receiver group " + id);
	}
}
