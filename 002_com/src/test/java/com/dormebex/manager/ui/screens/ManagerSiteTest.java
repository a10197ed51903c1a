package com.dormebex.manager.ui.screens;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.HostNameUI;
import com.dormebex.manager.ui.util.CommonUtils;

/**
 * The header's manager version and site id come from the manager database (through the settings
 * file the bundle names), and the manager HA status from the host's script. Run from the top folder
 * of the project, where the bundle's relative paths point.
 */
public class ManagerSiteTest {

	private FacesDouble faces;

	@Before
	public void signIn() {
		faces = FacesDouble.start("admin");
	}

	@After
	public void signOut() {
		faces.release();
	}

	@Test
	public void showManagerVersionAndSiteId() {
		CommonUtils utils = new CommonUtils();
		assertEquals("5.2.0", utils.getManagerVersion());
		assertEquals("SITE-LOCAL-01", utils.getSiteID());
	}

	@Test
	public void readTheManagerHostsStatus() throws Exception {
		ArrayList<HostNameUI> hosts = CommonUtils.getManagerHAStatus();
		assertEquals(2, hosts.size());
		assertEquals(java.net.InetAddress.getLocalHost().getHostName(), hosts.get(0).getHostName());
		assertEquals(true, hosts.get(0).getIsActive());
		assertEquals(false, hosts.get(0).getIsFaulted());
		assertEquals(true, hosts.get(0).getIsPrimary());
	}
}
