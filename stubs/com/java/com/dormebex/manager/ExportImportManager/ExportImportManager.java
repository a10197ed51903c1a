// Stand-in for the manager's export/import service, which this source does not hold. The drives and
// directories of the senders are those of the manager server stand-in (ServerData); an upload or an
// export is recorded with the state it leads to, and no file is moved.
package com.dormebex.manager.ExportImportManager;

import java.net.MalformedURLException;
import java.util.ArrayList;

import javax.xml.rpc.ServiceException;

import com.dormebex.manager.Common.UFileSystem;
import com.dormebex.manager.Package.PackageExport;
import com.dormebex.manager.Package.PackageExportStateEnum;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Package.PendingUploadValues;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSObjectStateException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ServerData;

import static com.dormebex.manager.util.ServerData.copies;

public class ExportImportManager {

	private final ServerData data = ServerData.get();

	private ExportImportManager() {
	}

	public static ExportImportManager getInstance(String login) {
		return new ExportImportManager();
	}

	/** The entries of a directory of the sender at that address; "" lists its drives. */
	public ArrayList<UFileSystem> browseFiles(String ip, String path, Integer timeoutSec) throws MalformedURLException, ServiceException,
			WSConnectException, WSContentException, WSInvalidLoginException, WSServerDownException {
		PitcherValues sender = sender(ip);
		String key = sender.getHostname() + ":" + (path == null ? "" : path);
		if (!data.fileSystems.containsKey(key))
			throw new WSContentException("No directory " + path + " on " + sender.getHostname());
		return copies(data.fileSystems.get(key));
	}

	// ---- uploads

	public void uploadContent(String path, String ip, Integer timeoutSec) throws WSConnectException, WSServerDownException {
		PitcherValues sender = ServerData.byId(data.senders, ip, PitcherValues::getIpaddress);
		if (sender == null || !sender.getAlive())
			throw new WSConnectException("No sender alive at " + ip);
		PendingUploadValues u = new PendingUploadValues();
		u.setFileid(path);
		u.setPitcherIp(ip);
		u.setSize(sizeOf(sender.getHostname(), path));
		u.setPercentcomplete(0);
		u.setTimeremaining(0L);
		u.setStatus("Waiting");
		data.uploads.add(u);
	}

	public ArrayList<PendingUploadValues> getPendingUploads() throws WSConnectException, WSServerDownException {
		return copies(data.uploads);
	}

	public void cancelUpload(String fileid) throws WSConnectException, WSServerDownException {
		data.uploads.removeIf(u -> u.getFileid().equals(fileid));
	}

	// ---- exports

	/** Puts a package on the list of packages to export; false when it is there already. */
	public Boolean queuePackageExport(String packageId) throws WSConnectException, WSServerDownException {
		PackageValues p = ServerData.byId(data.packages, packageId, PackageValues::getId);
		if (p == null || ServerData.byId(data.exports, packageId, PackageExport::getPackageid) != null)
			return Boolean.FALSE;
		PackageExport e = new PackageExport();
		e.setPackageid(p.getId());
		e.setPackageName(p.getName());
		e.setSize(p.getSize());
		e.setTimeremaining(0L);
		e.setStatus(PackageExportStateEnum.Queued);
		data.exports.add(e);
		return Boolean.TRUE;
	}

	/** The copy to the sender's drive is not rebuilt: an export answered as Exporting is Complete from the next time on. */
	public ArrayList<PackageExport> getPackageExports() throws WSConnectException, WSDatabaseException, WSInvalidLoginException,
			WSServerDownException {
		ArrayList<PackageExport> list = copies(data.exports);
		for (PackageExport e : data.exports)
			if (e.getStatus() == PackageExportStateEnum.Exporting)
				e.setStatus(PackageExportStateEnum.Complete);
		return list;
	}

	/** Starts the export of a queued package to a drive of the sender; the drive's space is taken. */
	public Boolean startPackageExport(String ip, String packageId, String drive, Integer timeoutSec) throws MalformedURLException,
			ServiceException, WSConnectException, WSContentException, WSDatabaseException, WSInvalidLoginException, WSInvalidValueException,
			WSObjectStateException, WSPermissionException, WSServerDownException {
		PitcherValues sender = sender(ip);
		PackageExport e = ServerData.find(data.exports, packageId, PackageExport::getPackageid);
		if (e.getStatus() != PackageExportStateEnum.Queued && e.getStatus() != PackageExportStateEnum.Failed)
			throw new WSObjectStateException("Package " + e.getPackageName() + " is " + e.getStatus().getValue());
		UFileSystem d = ServerData.byId(ServerData.listOf(data.fileSystems, sender.getHostname() + ":"), drive, UFileSystem::getName);
		if (d == null)
			throw new WSContentException("No drive " + drive + " on " + sender.getHostname());
		if (d.getFreespace() < e.getSize())
			throw new WSContentException("Not enough space on " + drive);
		d.setFreespace(d.getFreespace() - e.getSize());
		e.setDrive(drive);
		e.setStatus(PackageExportStateEnum.Exporting);
		return Boolean.TRUE;
	}

	public Boolean cancelPackageExport(String packageId) throws MalformedURLException, ServiceException, WSConnectException,
			WSContentException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		return data.exports.removeIf(e -> e.getPackageid().equals(packageId));
	}

	// ---- helpers

	private PitcherValues sender(String ip) throws WSConnectException {
		PitcherValues sender = ServerData.byId(data.senders, String.valueOf(ip), PitcherValues::getIpaddress);
		if (sender == null || !sender.getAlive())
			throw new WSConnectException("No sender alive at " + ip);
		return sender;
	}

	private long sizeOf(String host, String path) {
		int slash = path.lastIndexOf('/');
		UFileSystem f = ServerData.byId(ServerData.listOf(data.fileSystems, host + ":" + (slash < 0 ? "" : path.substring(0, slash))),
				path.substring(slash + 1), UFileSystem::getName);
		return f == null || f.getSize() == null ? 0 : f.getSize();
	}
}
