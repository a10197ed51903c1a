// Stand-in for the manager's queue service, which this source does not hold: the pitches (transmissions)
// of the manager server stand-in (ServerData), their targets and their rows per receiver. Stopping and
// restarting change the recorded state only; nothing is sent.
package com.dormebex.manager.QueueManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupTypeEnum;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Pitch.PitchDetails;
import com.dormebex.manager.Pitch.PitchDetailsFilter;
import com.dormebex.manager.Pitch.PitchDetailsResult;
import com.dormebex.manager.Pitch.PitchFilter;
import com.dormebex.manager.Pitch.PitchResult;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Target.PitchTarget;
import com.dormebex.manager.Target.PitchTargetFilter;
import com.dormebex.manager.Target.PitchTargetResult;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ListQuery;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.find;

public class QueueManager {

	private final ServerData data = ServerData.get();

	private final ListQuery<PitchValues> pitchQuery = new ListQuery<PitchValues>()
			.field("PackageName", PitchValues::getPackagename)
			.field("Package", PitchValues::getPackagename)
			.field("ProviderName", PitchValues::getProvidername)
			.field("Provider", PitchValues::getProvidername)
			.field("ReceiverName", p -> receiverNames(p.getId()))
			.field("QueueId", PitchValues::getQueueid)
			.field("Queue", PitchValues::getQueuename)
			.field("ClientGroup", PitchValues::getCatchergroupnames)
			.field("Status", PitchValues::getStatus)
			.field("StartDate", PitchValues::getStarttime)
			.field("NextTime", PitchValues::getNexttime)
			.field("MetadataVersion", PitchValues::getMetadataversion)
			.field("LicenseStart", PitchValues::getLicensestart)
			.field("LicenseStartDate", PitchValues::getLicensestart)
			.field("LicenseEnd", PitchValues::getLicenseend)
			.field("LicenseEndDate", PitchValues::getLicenseend);

	private final ListQuery<PitchDetails> detailsQuery = new ListQuery<PitchDetails>()
			.field("PitchId", PitchDetails::getPitchid)
			.field("Status", PitchDetails::getStatus)
			.field("CatcherExists", d -> ServerData.byId(data.receivers, d.getReceiverid(), CatcherValues::getId) != null)
			.field("ReceiverName", PitchDetails::getReceivername);

	private final ListQuery<PitchTarget> targetQuery = new ListQuery<PitchTarget>()
			.field("PitchId", PitchTarget::getPitchId)
			.field("CatcherGroupName", PitchTarget::getCatcherGroupName);

	private QueueManager() {
	}

	public static QueueManager getInstance(String login) {
		return new QueueManager();
	}

	public PitchResult getPitchs(PitchFilter filter) throws WSConnectException, WSDatabaseException, WSInternalErrorException,
			WSInvalidFilterException, WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<PitchValues> all = pitchQuery.select(pitches(), filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		PitchResult r = new PitchResult();
		r.setTotalCount(all.size());
		r.setPitchValuesList(ListQuery.page(all, filter));
		return r;
	}

	public PitchDetailsResult getPitchDetails(PitchDetailsFilter filter) throws WSConnectException, WSDatabaseException,
			WSInvalidFilterException, WSInvalidFilterValueException, WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<PitchDetails> all = detailsQuery.select(data.deliveries, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		PitchDetailsResult r = new PitchDetailsResult();
		r.setTotalCount(all.size());
		r.setPitchDetailsList(copies(ListQuery.page(all, filter)));
		return r;
	}

	/** A target is a receiver group, or a single receiver (type Individual). */
	public PitchTargetResult getPitchTargets(PitchTargetFilter filter) throws WSConnectException, WSServerDownException {
		List<PitchTarget> rows = new ArrayList<PitchTarget>();
		for (PitchValues p : data.pitches)
			for (String id : data.targets.get(p.getId())) {
				PitchTarget t = new PitchTarget();
				t.setPitchId(p.getId());
				t.setCatchergroupId(id);
				CatcherGroupValues g = ServerData.byId(data.groups, id, CatcherGroupValues::getId);
				CatcherValues c = ServerData.byId(data.receivers, id, CatcherValues::getId);
				t.setCatcherGroupName(g != null ? g.getName() : c != null ? c.getName() : id);
				t.setCatcherGroupType(g != null ? CatcherGroupTypeEnum.fromValue(g.getType()) : CatcherGroupTypeEnum.Individual);
				t.setServiceId(g != null ? g.getServiceid() : c != null ? c.getServiceid() : p.getServiceid());
				rows.add(t);
			}
		List<PitchTarget> all;
		try {
			all = targetQuery.select(rows, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		} catch (WSInvalidFilterException | WSInvalidFilterValueException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		PitchTargetResult r = new PitchTargetResult();
		r.setTotalCount((long) all.size());
		r.setPitchTargets(new ArrayList<PitchTarget>(ListQuery.page(all, filter)));
		return r;
	}

	/** A waiting or transmitting pitch ends as failed, and so do its receivers that have not got it yet. */
	public void stopPitch(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		PitchValues p = find(data.pitches, id, PitchValues::getId);
		if (!(p.getStatus().equals(PitchStatusEnum.Waiting.getValue()) || p.getStatus().equals(PitchStatusEnum.Transmitting.getValue())))
			throw new WSInvalidValueException("A " + p.getStatus() + " pitch cannot be stopped");
		p.setStatus(PitchStatusEnum.Failed.getValue());
		p.setErrorcode("Stopped by user");
		p.setCompletionTime(Calendar.getInstance());
		for (PitchDetails d : data.deliveries)
			if (d.getPitchid().equals(id) && !d.getStatus().equals("Complete")) {
				d.setStatus("Failed");
				d.setErrorcodeStr("Stopped by user");
			}
	}

	/** A failed or complete pitch waits again to be sent to all its receivers. */
	public void restartPitch(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSPermissionException, WSServerDownException {
		PitchValues p = find(data.pitches, id, PitchValues::getId);
		if (!(p.getStatus().equals(PitchStatusEnum.Failed.getValue()) || p.getStatus().equals(PitchStatusEnum.Complete.getValue())))
			throw new WSInvalidValueException("A " + p.getStatus() + " pitch cannot be restarted");
		p.setStatus(PitchStatusEnum.Waiting.getValue());
		p.setErrorcode(null);
		p.setNexttime(Calendar.getInstance());
		p.setCompletionTime(ServerData.epoch());
		data.deliver(p);
	}

	public void deletePitchs(ArrayList<String> ids) throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSInvalidValueException, WSPermissionException, WSServerDownException {
		for (String id : ids)
			find(data.pitches, id, PitchValues::getId);
		data.pitches.removeIf(p -> ids.contains(p.getId()));
		data.deliveries.removeIf(d -> ids.contains(d.getPitchid()));
		data.targets.keySet().removeAll(ids);
	}

	// ---- helpers

	/** Copies of the pitches with what they take from their package, queue and targets. */
	private ArrayList<PitchValues> pitches() {
		ArrayList<PitchValues> list = copies(data.pitches);
		for (PitchValues p : list) {
			PackageValues pkg = ServerData.byId(data.packages, p.getPackageid(), PackageValues::getId);
			if (pkg != null) {
				p.setPackagename(pkg.getName());
				p.setProvidername(pkg.getProviderName());
				p.setMetadataversion(pkg.getMetadataversion());
				p.setLicensestart(pkg.getLicensestart());
				p.setLicenseend(pkg.getLicenseend());
			}
			QueueValues q = ServerData.byId(data.queues, p.getQueueid(), QueueValues::getId);
			if (q != null) {
				p.setQueuename(q.getName());
				p.setQueueType(q.getType());
				p.setServiceid(q.getServiceid());
				p.setRate(q.getTransmitrate());
			}
			String names = "";
			for (String id : data.targets.get(p.getId())) {
				CatcherGroupValues g = ServerData.byId(data.groups, id, CatcherGroupValues::getId);
				CatcherValues c = ServerData.byId(data.receivers, id, CatcherValues::getId);
				names += (names.length() > 0 ? ", " : "") + (g != null ? g.getName() : c != null ? c.getName() : id);
			}
			p.setCatchergroupnames(names);
		}
		return list;
	}

	private ArrayList<String> receiverNames(String pitchId) {
		ArrayList<String> names = new ArrayList<String>();
		for (PitchDetails d : data.deliveries)
			if (d.getPitchid().equals(pitchId))
				names.add(d.getReceivername());
		return names;
	}
}
