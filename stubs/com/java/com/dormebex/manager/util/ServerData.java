// Stand-in for the manager server, which this source does not hold: its objects, kept in memory for the
// life of the web app and read once from manager-data.txt. The managers read and change them; what the
// server would do on other machines (sending to receivers, exports, uploads) is only recorded.
// Nothing here is synchronized: it serves a local web app used by one person at a time.
package com.dormebex.manager.util;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

import com.dormebex.manager.Catcher.CatcherValues;
import com.dormebex.manager.CatcherGroup.CatcherGroupValues;
import com.dormebex.manager.Common.UFileSystem;
import com.dormebex.manager.Contact.ContactValues;
import com.dormebex.manager.Dashboard.NotificationValues;
import com.dormebex.manager.Package.PackageExport;
import com.dormebex.manager.Package.PackageExpiryTime;
import com.dormebex.manager.Package.PackageFile;
import com.dormebex.manager.Package.PackageType;
import com.dormebex.manager.Package.PackageValues;
import com.dormebex.manager.Package.PendingUploadValues;
import com.dormebex.manager.Pitch.PitchDetails;
import com.dormebex.manager.Pitch.PitchStatusEnum;
import com.dormebex.manager.Pitch.PitchValues;
import com.dormebex.manager.PolicyUser.PolicyUserValues;
import com.dormebex.manager.PolicyUser.RoleValues;
import com.dormebex.manager.Provider.ProviderValues;
import com.dormebex.manager.Queue.Blackout;
import com.dormebex.manager.Queue.PitcherValues;
import com.dormebex.manager.Queue.QueueValues;
import com.dormebex.manager.Rule.RuleValues;
import com.dormebex.manager.Rule.StepValues;
import com.dormebex.manager.Service.ServiceValues;
import com.dormebex.manager.Setting.SettingValues;
import com.dormebex.manager.Setting.TimeZoneValues;
import com.dormebex.manager.WSException.WSInvalidValueException;

public class ServerData {

	private static ServerData data;

	public static synchronized ServerData get() {
		if (data == null)
			data = load("/manager-data.txt");
		return data;
	}

	/** Starts again from the data file, as when the web app starts. */
	public static synchronized void reload() {
		data = load("/manager-data.txt");
	}

	public final List<ServiceValues> services = new ArrayList<ServiceValues>();
	public final List<PitcherValues> senders = new ArrayList<PitcherValues>();
	public String primarySender;
	public final List<QueueValues> queues = new ArrayList<QueueValues>();
	public final Map<String, List<Blackout>> blackouts = new HashMap<String, List<Blackout>>();
	public final List<ContactValues> contacts = new ArrayList<ContactValues>();
	public final List<CatcherValues> receivers = new ArrayList<CatcherValues>();
	public final List<CatcherGroupValues> groups = new ArrayList<CatcherGroupValues>();
	/** receiver group id -> ids of its receivers */
	public final Map<String, Set<String>> members = new HashMap<String, Set<String>>();
	/** receiver id -> commands sent to it, and the packages it was told to hide */
	public final Map<String, List<String>> commands = new HashMap<String, List<String>>();
	public final Map<String, Set<String>> hidden = new HashMap<String, Set<String>>();
	public final List<ProviderValues> providers = new ArrayList<ProviderValues>();
	public final List<PackageType> packageTypes = new ArrayList<PackageType>();
	public final List<PackageValues> packages = new ArrayList<PackageValues>();
	public final Map<String, List<PackageFile>> files = new HashMap<String, List<PackageFile>>();
	public final List<PitchValues> pitches = new ArrayList<PitchValues>();
	/** pitch id -> its targets (receiver group ids, or receiver ids for a single receiver) */
	public final Map<String, List<String>> targets = new HashMap<String, List<String>>();
	/** one row per pitch and receiver */
	public final List<PitchDetails> deliveries = new ArrayList<PitchDetails>();
	public final List<RuleValues> rules = new ArrayList<RuleValues>();
	public final List<RoleValues> roles = new ArrayList<RoleValues>();
	public final List<PolicyUserValues> users = new ArrayList<PolicyUserValues>();
	public final List<SettingValues> systemSettings = new ArrayList<SettingValues>();
	public final List<SettingValues> userSettingDefaults = new ArrayList<SettingValues>();
	/** user setting id -> its default as the data file gives it, which "Default" restores */
	public final Map<String, String> firstDefaults = new HashMap<String, String>();
	/** login -> that user's own values of the user settings */
	public final Map<String, List<SettingValues>> userSettings = new HashMap<String, List<SettingValues>>();
	public final List<TimeZoneValues> timeZones = new ArrayList<TimeZoneValues>();
	public final List<NotificationValues> notifications = new ArrayList<NotificationValues>();
	/** "sender host:path" -> the entries of that directory */
	public final Map<String, List<UFileSystem>> fileSystems = new HashMap<String, List<UFileSystem>>();
	public final List<PackageExport> exports = new ArrayList<PackageExport>();
	public final List<PendingUploadValues> uploads = new ArrayList<PendingUploadValues>();

	private static ServerData load(String resource) {
		ServerData d = new ServerData();
		// Nothing here writes back to manager-data.txt, so every change the managers make lives
		// only in this object, and reload or a restart of the web app drops it.
		try (BufferedReader in = new BufferedReader(new InputStreamReader(ServerData.class.getResourceAsStream(resource), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] parts = line.split("\\|");
				Map<String, String> a = new HashMap<String, String>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					a.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
				}
				d.add(parts[0].trim(), a);
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + resource, e);
		}
		return d;
	}

	private void add(String kind, Map<String, String> a) {
		switch (kind) {
		case "service":
			services.add(fill(new ServiceValues(), a));
			break;
		case "sender":
			senders.add(fill(new PitcherValues(), a));
			if ("true".equals(a.get("primary")))
				primarySender = a.get("hostname");
			break;
		case "queue":
			queues.add(fill(new QueueValues(), a));
			break;
		case "blackout":
			listOf(blackouts, a.get("queue")).add(fill(new Blackout(), a));
			break;
		case "contact":
			contacts.add(fill(new ContactValues(), a));
			break;
		case "receiver":
			receivers.add(fill(new CatcherValues(), a));
			break;
		case "group":
			CatcherGroupValues g = fill(new CatcherGroupValues(), a);
			groups.add(g);
			members.put(g.getId(), new LinkedHashSet<String>(split(a.get("members"))));
			break;
		case "provider":
			providers.add(fill(new ProviderValues(), a));
			break;
		case "packagetype":
			packageTypes.add(fill(new PackageType(), a));
			break;
		case "package":
			PackageValues p = fill(new PackageValues(), a);
			String expiry = a.get("expiry");
			p.setExpiryTime(new PackageExpiryTime(expiry == null ? "Never" : "Absolute", expiry == null ? null : time(expiry)));
			packages.add(p);
			break;
		case "file":
			listOf(files, a.get("package")).add(fill(new PackageFile(), a));
			break;
		case "pitch":
			PitchValues pv = fill(new PitchValues(), a);
			pitches.add(pv);
			targets.put(pv.getId(), split(a.get("targets")));
			deliver(pv);
			break;
		case "rule":
			rules.add(fill(new RuleValues(), a));
			break;
		case "step":
			for (RuleValues r : rules)
				if (r.getId().equals(a.get("rule")))
					r.getSteps().add(fill(new StepValues(), a));
			break;
		case "role":
			roles.add(fill(new RoleValues(), a));
			break;
		case "user":
			PolicyUserValues u = fill(new PolicyUserValues(), a);
			for (String role : split(a.get("roles")))
				for (RoleValues r : roles)
					if (r.getName().equals(role))
						u.getRoleValuesList().add(r);
			users.add(u);
			break;
		case "setting":
			systemSettings.add(fill(new SettingValues(), a));
			break;
		case "usersetting":
			userSettingDefaults.add(fill(new SettingValues(), a));
			firstDefaults.put(a.get("id"), a.get("defaultvalue"));
			break;
		case "timezone":
			timeZones.add(fill(new TimeZoneValues(), a));
			break;
		case "notification":
			notifications.add(fill(new NotificationValues(), a));
			break;
		case "disk":
			listOf(fileSystems, a.get("host") + ":" + a.getOrDefault("path", "")).add(fill(new UFileSystem(), a));
			break;
		default:
			throw new IllegalArgumentException("Unknown kind of object in the data file: " + kind);
		}
	}

	/**
	 * Makes the delivery rows of a pitch: one for each receiver it reaches. A pitch that ended gives its
	 * receivers its end state; any other waits.
	 */
	public void deliver(PitchValues pv) {
		deliveries.removeIf(d -> d.getPitchid().equals(pv.getId()));
		Set<String> reached = new LinkedHashSet<String>();
		for (String target : targets.get(pv.getId()))
			reached.addAll(members.containsKey(target) ? members.get(target) : Arrays.asList(target));
		for (String receiverId : reached) {
			PitchDetails d = new PitchDetails();
			d.setPitchid(pv.getId());
			PackageValues p = byId(packages, pv.getPackageid(), PackageValues::getId);
			d.setPackagename(p == null ? pv.getPackagename() : p.getName());
			d.setReceiverid(receiverId);
			CatcherValues c = byId(receivers, receiverId, CatcherValues::getId);
			d.setReceivername(c == null ? receiverId : c.getName());
			boolean ended = PitchStatusEnum.Complete.getValue().equals(pv.getStatus()) || PitchStatusEnum.Failed.getValue().equals(pv.getStatus());
			d.setStatus(ended ? pv.getStatus() : "Waiting");
			d.setPercentcomplete(PitchStatusEnum.Complete.getValue().equals(pv.getStatus()) ? 100 : 0);
			d.setErrorcodeStr(pv.getErrorcode() == null ? "" : pv.getErrorcode());
			deliveries.add(d);
		}
	}

	public String passwordOf(String login) {
		PolicyUserValues u = byId(users, login, PolicyUserValues::getLogin);
		return u == null ? null : u.getPassword();
	}

	public static <T> T byId(List<T> list, String id, Function<T, String> idOf) {
		for (T t : list)
			if (id != null && id.equals(idOf.apply(t)))
				return t;
		return null;
	}

	public static <T> T find(List<T> list, String id, Function<T, String> idOf) throws WSInvalidValueException {
		T t = byId(list, id, idOf);
		if (t == null)
			throw new WSInvalidValueException("No object with id " + id);
		return t;
	}

	public static String newId() {
		return UUID.randomUUID().toString();
	}

	public static ArrayList<String> split(String list) {
		ArrayList<String> l = new ArrayList<String>();
		if (list != null)
			for (String s : list.split(","))
				if (s.trim().length() > 0)
					l.add(s.trim());
		return l;
	}

	public static <K, V> List<V> listOf(Map<K, List<V>> map, K key) {
		List<V> l = map.get(key);
		if (l == null)
			map.put(key, l = new ArrayList<V>());
		return l;
	}

	/** Times of the data file: yyyy-MM-dd HH:mm in the server's time zone. */
	public static Calendar time(String text) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text));
			return c;
		} catch (ParseException e) {
			throw new IllegalArgumentException("Bad time in the data file: " + text);
		}
	}

	/** A time at 0 stands for "none" in the manager's values. */
	public static Calendar epoch() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(0);
		return c;
	}

	/** Sets each property of the bean that the line names. */
	static <T> T fill(T bean, Map<String, String> a) {
		try {
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				String v = a.get(p.getName());
				if (v != null && p.getWriteMethod() != null)
					p.getWriteMethod().invoke(bean, value(v, p.getPropertyType()));
				else if (p.getPropertyType() == Calendar.class && p.getReadMethod().invoke(bean) == null)
					p.getWriteMethod().invoke(bean, epoch());
			}
			return bean;
		} catch (Exception e) {
			throw new IllegalArgumentException("Bad line in the data file for " + bean.getClass().getSimpleName() + ": " + a, e);
		}
	}

	private static Object value(String v, Class<?> type) throws Exception {
		if (type == String.class)
			return v;
		if (type == int.class || type == Integer.class)
			return Integer.valueOf(v);
		if (type == long.class || type == Long.class)
			return Long.valueOf(v);
		if (type == boolean.class || type == Boolean.class)
			return Boolean.valueOf(v);
		if (type == Float.class)
			return Float.valueOf(v);
		if (type == Calendar.class)
			return time(v);
		if (type == ArrayList.class)
			return split(v);
		return type.getMethod("fromValue", String.class).invoke(null, v);
	}

	/**
	 * What a web-service call hands over is a copy: the screens may change what they get without
	 * changing the server's objects, and the reverse.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T copy(T bean) {
		// A web-service reply is always built anew from serialized data. Here, a value of a class
		// outside com.dormebex.manager, or of one with no public no-argument constructor, comes
		// back as the same object, so a change to a mutable one also changes the server's data.
		if (bean == null || !bean.getClass().getName().startsWith("com.dormebex.manager."))
			return bean;
		try {
			T c = (T) bean.getClass().getConstructor().newInstance();
			for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors()) {
				// A property with no getter or no setter is not copied, and keeps whatever the
				// public constructor gives.
				if (p.getReadMethod() == null || p.getWriteMethod() == null)
					continue;
				Object v = p.getReadMethod().invoke(bean);
				if (v instanceof ArrayList) {
					ArrayList<Object> l = new ArrayList<Object>();
					for (Object o : (ArrayList<Object>) v)
						l.add(copy(o));
					v = l;
				} else if (v instanceof Calendar)
					v = ((Calendar) v).clone();
				else
					v = copy(v);
				p.getWriteMethod().invoke(c, v);
			}
			return c;
		} catch (NoSuchMethodException e) {
			return bean;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T> ArrayList<T> copies(List<T> list) {
		ArrayList<T> l = new ArrayList<T>();
		for (T t : list)
			l.add(copy(t));
		return l;
	}
}
