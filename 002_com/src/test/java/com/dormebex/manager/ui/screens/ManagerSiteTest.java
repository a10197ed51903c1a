/*
 * Checks the header values and the HA host list that CommonUtils reads, and drives
 * ManagerFailOverServlet through interface proxies built by stand. Each test runs between start
 * and release of one FacesDouble. The fail-over test reads the host status again to see which host
 * became primary.
 */
package com.dormebex.manager.ui.screens;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.dormebex.manager.ui.FacesDouble;
import com.dormebex.manager.ui.HostNameUI;
import com.dormebex.manager.ui.servlet.ManagerFailOverServlet;
import com.dormebex.manager.ui.util.CommonUtils;

/**
 * The header's manager version and site id come from the manager database (through the settings
 * file the bundle names), and the manager HA status from the host's script. Run from the top folder
 * of the project, where the bundle's relative paths point.
 */
public class ManagerSiteTest {

	/**
	 * Kept so that signOut can release what signIn started.
	 */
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
		// The first host listed is expected to be the machine running the test, active, not
		// faulted and primary.
		assertEquals(java.net.InetAddress.getLocalHost().getHostName(), hosts.get(0).getHostName());
		assertEquals(true, hosts.get(0).getIsActive());
		assertEquals(false, hosts.get(0).getIsFaulted());
		assertEquals(true, hosts.get(0).getIsPrimary());
	}

	@Test
	public void makeTheOtherManagerPrimary() throws Exception {
		Map<String, String> params = Map.of("login", "admin", "make_primary_hostname", "manager-b");
		RequestDispatcher dispatcher = stand(RequestDispatcher.class, (p, m, a) -> null);
		// Answers getParameter from params and getRequestDispatcher with dispatcher; every other
		// method returns null.
		HttpServletRequest request = stand(HttpServletRequest.class, (p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0])
				: m.getName().equals("getRequestDispatcher") ? dispatcher : null);
		// The stand-in scripts keep the primary in a record named after this program's process id.
		File record = new File(System.getenv().getOrDefault("TMPDIR", "/tmp"), "wmanager-manager-primary." + ProcessHandle.current().pid());
		try {
			new ManagerFailOverServlet().doGet(request, stand(HttpServletResponse.class, (p, m, a) -> null));
			// Exactly one host, manager-b, must now be primary.
			assertEquals(List.of("manager-b"), CommonUtils.getManagerHAStatus().stream().filter(HostNameUI::getIsPrimary)
					.map(HostNameUI::getHostName).collect(Collectors.toList()));
		} finally {
			// Removed even when an assertion fails, so the next run starts with no primary
			// recorded.
			record.delete();
		}
	}

	@Test(expected = ServletException.class)
	public void aFailOverScriptThatFailsIsAnError() throws Exception {
		// manager-x is expected to make the fail-over script fail, which the servlet must report
		// by throwing ServletException.
		Map<String, String> params = Map.of("login", "admin", "make_primary_hostname", "manager-x");
		HttpServletRequest request = stand(HttpServletRequest.class, (p, m, a) -> m.getName().equals("getParameter") ? params.get(a[0]) : null);
		new ManagerFailOverServlet().doGet(request, stand(HttpServletResponse.class, (p, m, a) -> null));
	}

	/**
	 * Builds a JDK dynamic proxy of the interface that sends every call to handler; a method with
	 * a primitive return type must not be answered with null, or the proxy throws
	 * NullPointerException.
	 */
	private static <T> T stand(Class<T> type, InvocationHandler handler) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}
}
