// Stand-in for the manager's content service, which this source does not hold: packages, their files,
// package types and providers of the manager server stand-in (ServerData).
package com.dormebex.manager.ContentManager;

import java.util.ArrayList;
import java.util.List;

import com.dormebex.manager.Package.PackageEncryptEnum;
import com.dormebex.manager.Package.PackageFile;
import com.dormebex.manager.Package.PackageFilter;
import com.dormebex.manager.Package.PackageType;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Package.PackagesResult;
import com.dormebex.manager.Package.ShortPackageValues;
import com.dormebex.manager.Package.ShortPackagesResult;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.Provider.ProviderValues;
import com.dormebex.manager.Provider.ProvidersResult;
import com.dormebex.manager.Provider.UProviderFilter;
import com.dormebex.manager.WSException.WSConnectException;
import com.dormebex.manager.WSException.WSContentException;
import com.dormebex.manager.WSException.WSDatabaseException;
import com.dormebex.manager.WSException.WSInternalErrorException;
import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;
import com.dormebex.manager.WSException.WSInvalidLoginException;
import com.dormebex.manager.WSException.WSInvalidMetadataException;
import com.dormebex.manager.WSException.WSInvalidValueException;
import com.dormebex.manager.WSException.WSLinkObjectException;
import com.dormebex.manager.WSException.WSObjectStateException;
import com.dormebex.manager.WSException.WSPermissionException;
import com.dormebex.manager.WSException.WSServerDownException;
import com.dormebex.manager.util.ListQuery;
import com.dormebex.manager.util.ServerData;
import com.dormebex.zBandInterface.ExpiryTimeEnum;

import static com.dormebex.manager.util.ServerData.copies;
import static com.dormebex.manager.util.ServerData.copy;
import static com.dormebex.manager.util.ServerData.find;

public class ContentManager {

	/** Packages of a deleted provider go to this one, which cannot be deleted. */
	private static final String DEFAULT_PROVIDER = "50523fcf-c2ef-4f12-876d-d1bc5c6657e7";

	private final ServerData data = ServerData.get();

	private final ListQuery<PackageValues> packageQuery = new ListQuery<PackageValues>()
			.field("Name", PackageValues::getName)
			.field("ProviderName", PackageValues::getProviderName)
			.field("Provider", PackageValues::getProviderName)
			.field("PitchStatus", p -> pitchStatuses(p).isEmpty() ? "0" : pitchStatuses(p))
			.field("LicenseStart", PackageValues::getLicensestart)
			.field("LicenseStartDate", PackageValues::getLicensestart)
			.field("LicenseEnd", PackageValues::getLicenseend)
			.field("LicenseEndDate", PackageValues::getLicenseend)
			.field("Size", PackageValues::getSize)
			.field("Status", PackageValues::getStatus)
			.field("MetadataVersion", PackageValues::getMetadataversion)
			.field("ExpiryTime", p -> p.getExpiryTime().getTime());

	private final ListQuery<ProviderValues> providerQuery = new ListQuery<ProviderValues>()
			.field("Name", ProviderValues::getName);

	private ContentManager() {
	}

	public static ContentManager getInstance(String login) {
		return new ContentManager();
	}

	// ---- packages

	public PackagesResult getPackages(PackageFilter filter) throws WSConnectException, WSDatabaseException, WSInvalidFilterException,
			WSInvalidLoginException, WSInvalidValueException, WSServerDownException {
		List<PackageValues> all = select(filter);
		PackagesResult r = new PackagesResult();
		r.setTotalCount(all.size());
		r.setPackageValues(copies(ListQuery.page(all, filter)));
		return r;
	}

	public ShortPackagesResult getShortPackages(PackageFilter filter) throws WSInvalidFilterException, WSInvalidValueException {
		List<PackageValues> all = select(filter);
		ShortPackagesResult r = new ShortPackagesResult();
		r.setTotalCount(all.size());
		for (PackageValues p : ListQuery.page(all, filter)) {
			ShortPackageValues s = new ShortPackageValues();
			s.setId(p.getId());
			s.setName(p.getName());
			r.getShortPackageValues().add(s);
		}
		return r;
	}

	public PackageValues getPackage(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		PackageValues p = ServerData.byId(data.packages, id, PackageValues::getId);
		if (p == null)
			throw new WSDatabaseException("No package " + id);
		return copy(p);
	}

	public ArrayList<PackageFile> listFiles(String packageId) throws WSConnectException, WSContentException, WSDatabaseException,
			WSInvalidLoginException, WSInvalidValueException, WSPermissionException, WSServerDownException {
		find(data.packages, packageId, PackageValues::getId);
		return copies(ServerData.listOf(data.files, packageId));
	}

	/**
	 * Takes the expiry and the encryption settings of the package. Its encryption cannot change while it
	 * is being sent.
	 */
	public void updatePackage(PackageValues p) throws WSConnectException, WSContentException, WSDatabaseException, WSInternalErrorException,
			WSInvalidLoginException, WSInvalidMetadataException, WSInvalidValueException, WSLinkObjectException, WSObjectStateException,
			WSPermissionException, WSServerDownException {
		PackageValues old = find(data.packages, p.getId(), PackageValues::getId);
		if (p.getExpiryTime() == null || ExpiryTimeEnum.Absolute.getValue().equals(p.getExpiryTime().getType()) && p.getExpiryTime().getTime() == null)
			throw new WSInvalidValueException("An absolute expiry needs a time");
		PackageEncryptEnum.fromValue(p.getEncrypt());
		if (!p.getEncrypt().equals(old.getEncrypt()) && pitchStatuses(old).contains(PitchStatusEnum.Transmitting.getValue()))
			throw new WSObjectStateException("Package " + old.getName() + " is being sent");
		old.setExpiryTime(copy(p.getExpiryTime()));
		old.setEncrypt(p.getEncrypt());
		old.setPreencryptionFiles(p.getPreencryptionFiles());
	}

	/** The package's pitches, with their deliveries and targets, go with it. */
	public void deletePackage(String id) throws WSConnectException, WSServerDownException {
		data.packages.removeIf(p -> p.getId().equals(id));
		data.files.remove(id);
		for (PitchValues pv : data.pitches)
			if (pv.getPackageid().equals(id)) {
				data.deliveries.removeIf(d -> d.getPitchid().equals(pv.getId()));
				data.targets.remove(pv.getId());
			}
		data.pitches.removeIf(pv -> pv.getPackageid().equals(id));
	}

	// ---- package types

	public ArrayList<PackageType> getPackageTypes() throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		return copies(data.packageTypes);
	}

	public PackageType getPackageType(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		return copy(ServerData.byId(data.packageTypes, id, PackageType::getId));
	}

	public void addPackageType(PackageType t) throws WSConnectException, WSServerDownException {
		PackageType n = copy(t);
		n.setId(ServerData.newId());
		data.packageTypes.add(n);
	}

	public void updatePackageType(PackageType t) throws WSConnectException, WSServerDownException {
		PackageType old = ServerData.byId(data.packageTypes, t.getId(), PackageType::getId);
		if (old != null)
			data.packageTypes.set(data.packageTypes.indexOf(old), copy(t));
	}

	public void deletePackageTypes(ArrayList<String> ids) throws WSConnectException, WSServerDownException {
		data.packageTypes.removeIf(t -> ids.contains(t.getId()));
	}

	// ---- providers

	public ProvidersResult getProviders(UProviderFilter filter) throws WSConnectException, WSServerDownException {
		List<ProviderValues> all;
		try {
			all = providerQuery.select(data.providers, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		} catch (WSInvalidFilterException | WSInvalidFilterValueException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		ProvidersResult r = new ProvidersResult();
		r.setTotalCount(all.size());
		r.setProviderValues(copies(ListQuery.page(all, filter)));
		return r;
	}

	public ProviderValues getProvider(String id) throws WSConnectException, WSDatabaseException, WSInvalidLoginException, WSServerDownException {
		return copy(ServerData.byId(data.providers, id, ProviderValues::getId));
	}

	public void addProvider(ProviderValues p) throws WSConnectException, WSServerDownException {
		ProviderValues n = copy(p);
		n.setId(ServerData.newId());
		data.providers.add(n);
	}

	/** The provider's packages take its new name. */
	public void updateProvider(ProviderValues p) throws WSConnectException, WSServerDownException {
		ProviderValues old = ServerData.byId(data.providers, p.getId(), ProviderValues::getId);
		if (old == null)
			return;
		for (PackageValues pv : data.packages)
			if (old.getName().equals(pv.getProviderName()))
				pv.setProviderName(p.getName());
		data.providers.set(data.providers.indexOf(old), copy(p));
	}

	/** The provider's packages go to the default provider. */
	public void deleteProvider(String id) throws WSConnectException, WSServerDownException {
		ProviderValues old = ServerData.byId(data.providers, id, ProviderValues::getId);
		if (old == null || id.equals(DEFAULT_PROVIDER))
			return;
		String fallback = ServerData.byId(data.providers, DEFAULT_PROVIDER, ProviderValues::getId).getName();
		for (PackageValues pv : data.packages)
			if (old.getName().equals(pv.getProviderName()))
				pv.setProviderName(fallback);
		data.providers.remove(old);
	}

	// ---- helpers

	private List<PackageValues> select(PackageFilter filter) throws WSInvalidFilterException, WSInvalidValueException {
		try {
			return packageQuery.select(data.packages, filter.getFilterPropertyList(), filter.getSortby(), filter.getAscending());
		} catch (WSInvalidFilterValueException e) {
			throw new WSInvalidValueException(e.getMessage());
		}
	}

	/** The status names of the package's pitches; the PitchStatus filter reads none as "0" (never pitched). */
	private ArrayList<String> pitchStatuses(PackageValues p) {
		ArrayList<String> statuses = new ArrayList<String>();
		for (PitchValues pv : data.pitches)
			if (pv.getPackageid().equals(p.getId()))
				statuses.add(pv.getStatus());
		return statuses;
	}
}
