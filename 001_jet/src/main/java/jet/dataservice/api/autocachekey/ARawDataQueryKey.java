/*
 * Base cache key for raw data queries, holding the fields all such queries share: mapping names,
 * parameter values, special fields, filter and sorter text, the record limit and a no-record flag.
 * AutoCacheKeyFactory sets these fields directly before handing the key out. hashCode and equals
 * compare them by value, so two queries with the same settings reach one cache entry. Subclasses
 * add their own fields and build on these methods.
 */
package jet.dataservice.api.autocachekey;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.HashMap;
import java.util.HashSet;

public abstract class ARawDataQueryKey implements JAutoCacheKey {

	private static final long serialVersionUID = -4184865174692365460L;

	/**
	 * A set, so the order and repeats of mapping names do not affect equality.
	 */
	protected HashSet mappingNames;

	/**
	 * Maps each parameter name to a list of its display strings.
	 */
	protected HashMap parameterValueList2map;

	protected String specialFields;

	protected String filters2string;

	protected String sorter2string;

	protected long maxRecords;

	protected boolean isNoRecord;

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		int hashcode = 0;
		hashcode = 19 * hashcode + mappingNames.hashCode();
		hashcode = 19 * hashcode + parameterValueList2map.hashCode();
		hashcode = 19 * hashcode + this.getHashCode(specialFields);
		hashcode = 19 * hashcode + this.getHashCode(filters2string);
		hashcode = 19 * hashcode + new Long(maxRecords).hashCode();
		// The no-record flag adds 0 when true and 1 when false. sorter2string is left out of the
		// hash but compared in equals, so keys differing only by sorter share a hash and are told
		// apart by equals.
		hashcode = 19 * hashcode + (this.isNoRecord ? 0 : 1);
		return hashcode;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ARawDataQueryKey)) {
			return false;
		}
		ARawDataQueryKey another = (ARawDataQueryKey) obj;
		return mappingNames.equals(another.mappingNames)
				&& parameterValueList2map
						.equals(another.parameterValueList2map)
				&& this.isEqual(specialFields, another.specialFields)
				&& this.isEqual(filters2string, another.filters2string)
				&& this.isEqual(sorter2string, another.sorter2string)
				&& maxRecords == another.maxRecords
				&& isNoRecord == another.isNoRecord;
	}

	/**
	 * Two nulls are equal; a null and a non-null are not.
	 */
	protected boolean isEqual(String one, String other) {
		if (one == null) {
			if (other == null) {
				return true;
			} else {
				return false;
			}
		} else {
			return one.equals(other);
		}
	}

	protected int getHashCode(CatalogKey catalogID) {
		if (catalogID == null) {
			return 0;
		}
		return catalogID.hashCode();
	}

	/**
	 * Any string, not only filters, hashes here; null gives 0 so optional fields can be mixed in.
	 */
	protected int getHashCode(String filters2string) {
		if (filters2string == null) {
			return 0;
		}
		return filters2string.hashCode();
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("(mappingNames:");
		for (String cur : (HashSet<String>) mappingNames) {
			sb.append(cur).append(",");
		}
		// Drops the comma after the last mapping name.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");
		sb.append(" (parameterValueList2map:");
		sb.append(parameterValueList2map).append(")");
		sb.append(" specialFields=");
		sb.append(specialFields);
		sb.append(" filters2string=");
		sb.append(filters2string);
		sb.append(" sorter2string=");
		sb.append(sorter2string);
		sb.append(" maxRecords=");
		sb.append(maxRecords);
		sb.append(" isNoRecord=");
		sb.append(isNoRecord);
		sb.append("]");
		return sb.toString();
	}
}
