// Stand-in for the manager server's list queries, which this source does not hold. One routine answers the
// filters of every list: each FilterProperty (filterby, operator, value) is checked against the field of
// that name, the rows are sorted by the sortby field, and the page from index (counted from 1) of limit
// rows (0 or less: all) is cut. "|" in a value means any of; "*" matches any text.
package com.dormebex.manager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import com.dormebex.manager.WSException.WSInvalidFilterException;
import com.dormebex.manager.WSException.WSInvalidFilterValueException;

public class ListQuery<T> {

	private final Map<String, Function<T, Object>> fields = new HashMap<String, Function<T, Object>>();

	/** Names a field that filters and sorts may use; the value may be a collection (any of it matches). */
	public ListQuery<T> field(String name, Function<T, Object> value) {
		fields.put(name.toLowerCase(), value);
		return this;
	}

	public List<T> select(Collection<T> rows, Collection<FilterProperty> filters, Object sortby, boolean ascending)
			throws WSInvalidFilterException, WSInvalidFilterValueException {
		List<T> result = new ArrayList<T>();
		for (T row : rows) {
			boolean keep = true;
			if (filters != null)
				for (FilterProperty fp : filters)
					keep = keep && matches(row, fp);
			if (keep)
				result.add(row);
		}
		if (sortby != null && sortby.toString().length() > 0) {
			final Function<T, Object> key = field(sortby.toString());
			Comparator<T> order = (a, b) -> compareValues(key.apply(a), key.apply(b));
			Collections.sort(result, ascending ? order : order.reversed());
		}
		return result;
	}

	public static <T> ArrayList<T> page(List<T> rows, ListFilter filter) {
		int from = (int) Math.max(filter.getIndex() - 1, 0);
		int to = filter.getLimit() > 0 ? (int) Math.min(rows.size(), from + filter.getLimit()) : rows.size();
		return from >= to ? new ArrayList<T>() : new ArrayList<T>(rows.subList(from, to));
	}

	private Function<T, Object> field(String name) throws WSInvalidFilterException {
		Function<T, Object> f = fields.get(name.toLowerCase());
		if (f == null)
			throw new WSInvalidFilterException("Unknown field: " + name);
		return f;
	}

	private boolean matches(T row, FilterProperty fp) throws WSInvalidFilterException, WSInvalidFilterValueException {
		if (fp.getFilterby() == null || fp.getFilterby().length() == 0 || fp.getFilterby().equalsIgnoreCase("None"))
			return true;
		Object v = field(fp.getFilterby()).apply(row);
		String op = fp.getFilteroperator() == null || fp.getFilteroperator().length() == 0 ? "=" : fp.getFilteroperator();
		String text = fp.getFilter() == null ? "" : fp.getFilter();
		Collection<?> values = v instanceof Collection ? (Collection<?>) v : Collections.singletonList(v);
		boolean negate = op.equals("!=");
		if (negate)
			op = "=";
		boolean any = false;
		for (Object value : values)
			any = any || test(value, op, text);
		return negate ? !any : any;
	}

	private static boolean test(Object value, String op, String text) throws WSInvalidFilterException, WSInvalidFilterValueException {
		if (op.equals("=")) {
			for (String alternative : text.split("\\|", -1))
				if (equal(value, alternative))
					return true;
			return false;
		}
		if (value == null)
			return false;
		int c = compareValues(value, parse(value, text));
		switch (op) {
		case ">": return c > 0;
		case ">=": return c >= 0;
		case "<": return c < 0;
		case "<=": return c <= 0;
		default: throw new WSInvalidFilterException("Unknown operator: " + op);
		}
	}

	private static boolean equal(Object value, String text) throws WSInvalidFilterValueException {
		if (value == null)
			return text.length() == 0;
		if (value instanceof String) {
			String regex = Pattern.quote(text).replace("*", "\\E.*\\Q");
			return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher((String) value).matches();
		}
		if (value instanceof Calendar) {
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			return day.format(((Calendar) value).getTime()).equals(day.format(((Calendar) parse(value, text)).getTime()));
		}
		return compareValues(value, parse(value, text)) == 0;
	}

	/** Reads the filter text as the kind of value the field holds. */
	private static Object parse(Object like, String text) throws WSInvalidFilterValueException {
		try {
			if (like instanceof Boolean)
				return Boolean.valueOf(text.trim());
			if (like instanceof Number)
				return Double.valueOf(text.trim());
			if (like instanceof Calendar) {
				Calendar c = Calendar.getInstance();
				c.setTime(new SimpleDateFormat(text.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd").parse(text.trim()));
				return c;
			}
			return text;
		} catch (NumberFormatException e) {
			throw new WSInvalidFilterValueException("Not a number: " + text);
		} catch (ParseException e) {
			throw new WSInvalidFilterValueException("Not a date: " + text);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String))
			return ((Comparable) a).compareTo(b);
		return a.toString().compareToIgnoreCase(b.toString());
	}
}
