/*
 * Stands in for the JSF FacesContext in tests. start() reloads the server data and builds a
 * context for one user and roles. It also registers that context as the thread's current instance
 * and seeds the session with the CurrentUser and Exception_Backing beans. The static helpers reach
 * that current instance, so they work only after start(). Beans under test must be put into the
 * session under their names. getApplication throws, so any code that asks the Application for a
 * bean fails with that message.
 */
package com.dormebex.manager.ui;

import java.io.InputStream;
import java.net.URL;
import java.security.Principal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;

import com.dormebex.manager.ui.backing.Administration.CurrentUser;
import com.dormebex.manager.ui.backing.Exception.Exception_Backing;
import com.dormebex.manager.util.ServerData;

/**
 * The JSF request the beans run in during the tests: a signed-in user with roles, a session map that
 * holds the beans the screens would have created, and request parameters. Each start() begins a new
 * session on the manager's starting data.
 */
public class FacesDouble extends FacesContext {

	/**
	 * Session attributes by name. The external context's getSessionMap returns this same map, so
	 * beans put here are what the code under test reads.
	 */
	public final Map<String, Object> session = new HashMap<String, Object>();
	/**
	 * Request parameters, returned both as the parameter map and as the parameter names.
	 */
	public final Map<String, String> params = new HashMap<String, String>();
	private final String user;
	private final List<String> roles;
	/**
	 * View root fixed to English, so locale-dependent text comes out the same on any machine.
	 */
	private UIViewRoot viewRoot = new UIViewRoot() {
		public Locale getLocale() {
			return Locale.ENGLISH;
		}
	};

	private FacesDouble(String user, String... roles) {
		this.user = user;
		this.roles = Arrays.asList(roles);
		// Registers this as the current FacesContext of the thread, so
		// FacesContext.getCurrentInstance() and the static helpers find it.
		setCurrentInstance(this);
	}

	public static FacesDouble start(String user, String... roles) {
		// Reloads first, so each test starts from the manager's starting data rather than from
		// changes left by an earlier test.
		ServerData.reload();
		FacesDouble faces = new FacesDouble(user, roles);
		faces.session.put("CurrentUser", new CurrentUser());
		faces.session.put("Exception_Backing", new Exception_Backing());
		return faces;
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String name) {
		// The cast is unchecked: a bean of the wrong type fails with ClassCastException where the
		// caller assigns it, and a name not in the session gives null.
		return (T) ((FacesDouble) getCurrentInstance()).session.get(name);
	}

	/**
	 * Puts the bean under the name and returns it, so a test can create and register a bean in one
	 * line.
	 */
	public static <T> T bean(String name, T bean) {
		((FacesDouble) getCurrentInstance()).session.put(name, bean);
		return bean;
	}

	public static void param(String name, String value) {
		((FacesDouble) getCurrentInstance()).params.put(name, value);
	}

	private final ExternalContext external = new ExternalContext() {
		public String getRemoteUser() { return user; }
		// A role is granted only if it was passed to start().
		public boolean isUserInRole(String role) { return roles.contains(role); }
		public Map<String, Object> getSessionMap() { return session; }
		public Map<String, String> getRequestParameterMap() { return params; }
		// Principal whose name is the user; a lambda serves because getName is Principal's only
		// abstract method.
		public Principal getUserPrincipal() { return () -> user; }
		public Locale getRequestLocale() { return Locale.ENGLISH; }
		// Navigation away from the page is not supported here and throws, as does redirect.
		public void dispatch(String path) { throw new UnsupportedOperationException(); }
		public void log(String message) { }
		public void log(String message, Throwable t) { }
		public InputStream getResourceAsStream(String path) { return null; }
		public URL getResource(String path) { return null; }
		public Object getContext() { return null; }
		public void redirect(String url) { throw new UnsupportedOperationException(); }
		// A new empty map on each call, so request attributes set by the code under test do not
		// last to the next call.
		public Map<String, Object> getRequestMap() { return new HashMap<String, Object>(); }
		public String encodeActionURL(String url) { return url; }
		public String encodeNamespace(String name) { return name; }
		public String encodeResourceURL(String url) { return url; }
		public String getAuthType() { return "BASIC"; }
		public String getInitParameter(String name) { return null; }
		@SuppressWarnings("rawtypes") public Map getInitParameterMap() { return new HashMap(); }
		public Object getRequest() { return null; }
		public String getRequestContextPath() { return "/wmanager"; }
		public Map<String, Object> getRequestCookieMap() { return new HashMap<String, Object>(); }
		public Map<String, String> getRequestHeaderMap() { return new HashMap<String, String>(); }
		public Map<String, String[]> getRequestHeaderValuesMap() { return new HashMap<String, String[]>(); }
		public Iterator<Locale> getRequestLocales() { return Arrays.asList(Locale.ENGLISH).iterator(); }
		public Iterator<String> getRequestParameterNames() { return params.keySet().iterator(); }
		public Map<String, String[]> getRequestParameterValuesMap() { return new HashMap<String, String[]>(); }
		public String getRequestPathInfo() { return null; }
		public String getRequestServletPath() { return "/pages"; }
		public Set<String> getResourcePaths(String path) { return null; }
		public Object getResponse() { return null; }
		// No servlet session object exists; session state lives only in the session map.
		public Object getSession(boolean create) { return null; }
		public Map<String, Object> getApplicationMap() { return new HashMap<String, Object>(); }
	};

	public ExternalContext getExternalContext() { return external; }
	public UIViewRoot getViewRoot() { return viewRoot; }
	public void setViewRoot(UIViewRoot root) { viewRoot = root; }
	public Application getApplication() { throw new UnsupportedOperationException("bean missing from the test session"); }
	/**
	 * Clears the thread's current instance, so getCurrentInstance returns null until the next
	 * start().
	 */
	public void release() { setCurrentInstance(null); }
	public Iterator<String> getClientIdsWithMessages() { return null; }
	public Severity getMaximumSeverity() { return null; }
	public Iterator<FacesMessage> getMessages() { return null; }
	public Iterator<FacesMessage> getMessages(String clientId) { return null; }
	/**
	 * Messages added by the code under test are dropped, and none are reported back.
	 */
	public void addMessage(String clientId, FacesMessage message) { }
	public RenderKit getRenderKit() { return null; }
	public boolean getRenderResponse() { return false; }
	public boolean getResponseComplete() { return false; }
	public ResponseStream getResponseStream() { return null; }
	public void setResponseStream(ResponseStream stream) { }
	public ResponseWriter getResponseWriter() { return null; }
	public void setResponseWriter(ResponseWriter writer) { }
	public void renderResponse() { }
	public void responseComplete() { }
}
