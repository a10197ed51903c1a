/*
 * Carries what a catalog query parameter environment needs: the constructor fills inherited fields
 * with the universe, runtime environment, data service and catalog key, and keeps the data source
 * name and query names here, which CatalogQueryParameterEnvImpl reads in its init.
 */
package jet.rptservice.impl;

import com.mirevo.api.objectmanager.CatalogKey;

import jet.dataservice.api.JDataService;
import jet.rptservice.api.RuntimeEnv;
import jet.universe.JetUUniverse;

public class CatalogParameterEnvInfo extends ParameterEnvInfo {
	String dataSource;

	String[] qrys;

	public CatalogParameterEnvInfo(JetUUniverse unv, String ds,
			String[] qrys, RuntimeEnv rtEnv, JDataService dataService,
			CatalogKey catalogkey) {
		super();
		this.catalogKey = catalogkey;
		this.dataSource = ds;
		this.ds = dataService;
		this.qrys = qrys;
		this.runtimeEnv = rtEnv;
		this.unv = unv;
	}

	/**
	 * @return Returns the dataSource.
	 */
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * @return Returns the qrys.
	 */
	public String[] getQrys() {
		return qrys;
	}

}
