/*
 * Cache key for dynamic queries, adding the data description's settings to the shared raw-query
 * fields: type, data source, connection string, driver, URL, credentials, query name, where and
 * policy text, JNDI properties and catalog. The fields are package-private and set by
 * AutoCacheKeyFactory. hashCode and equals extend the base versions, so two keys match only when
 * both shared and dynamic fields match; toString hides passwords.
 */
package jet.dataservice.api.autocachekey;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Properties;

public class DynamicQueryKey extends ARawDataQueryKey {
	
	private static final long serialVersionUID = 4967185030465148345L;
	
	/**
	 * Set directly by AutoCacheKeyFactory.createDynamicQueryKey; each field besides type may be
	 * null.
	 */
	int type;
	String dataSourceName;
	String connectionKey;
	String driver;
	String url;
	String username;
	String password;
	String queryName;
	String wherePortionString;
	String whereString;
	String policyString;
	Properties jndi;
	CatalogKey catalogID;

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Starts from the base hash and folds in each field with multiplier 17; null fields add 0
		// through getHashCode and hashProperties.
		int hashcode = super.hashCode();
		hashcode = 17 * hashcode + type;
		hashcode = 17 * hashcode + this.getHashCode(dataSourceName);
		hashcode = 17 * hashcode + this.getHashCode(connectionKey);
		hashcode = 17 * hashcode + this.getHashCode(driver);
		hashcode = 17 * hashcode + this.getHashCode(url);
		hashcode = 17 * hashcode + this.getHashCode(username);
		hashcode = 17 * hashcode + this.getHashCode(password);
		hashcode = 17 * hashcode + this.getHashCode(queryName);
		hashcode = 17 * hashcode + this.getHashCode(wherePortionString);
		hashcode = 17 * hashcode + this.getHashCode(whereString);
		hashcode = 17 * hashcode + this.getHashCode(policyString);
		hashcode = 17 * hashcode + this.hashProperties(jndi);
		hashcode = 17 * hashcode + this.getHashCode(catalogID);
		return hashcode;
	}
	
	private int hashProperties(Properties property) {
		if (property == null) {
			return 0;
		}
		return property.hashCode();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		// This check keeps, for example, a DataSourceQueryKey with the same shared fields from
		// equalling this key; the base check alone would accept it.
		if(!(obj instanceof DynamicQueryKey)){
			return false;
		}
		
		if(!super.equals(obj)){
			return false;
		}
		
		DynamicQueryKey another = (DynamicQueryKey)obj;
		return type == another.type 
		&& this.isEqual(dataSourceName, another.dataSourceName)
		&& this.isEqual(connectionKey, another.connectionKey)
		&& this.isEqual(driver, another.driver)
		&& this.isEqual(url, another.url)
		&& this.isEqual(username, another.username)
		&& this.isEqual(password, another.password)
		&& this.isEqual(queryName, another.queryName)
		&& this.isEqual(wherePortionString, another.wherePortionString)
		&& this.isEqual(whereString, another.whereString)
		&& this.isEqual(policyString, another.policyString)
		&& (jndi == null ? another.jndi == null : jndi.equals(another.jndi))
        && (catalogID == null ? another.catalogID == null : catalogID.equals(another.catalogID));
	}

	/**
	 * @see jet.dataservice.api.autocachekey.ARawDataQueryKey#toString()
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append(super.toString());
		sb.append(" dataSourceName=");
		sb.append(this.dataSourceName);
		sb.append(" queryName=");
		sb.append(this.queryName);
        sb.append(" catalogID=");
        sb.append(this.catalogID);
		sb.append(" type=");
		sb.append(this.type);
		sb.append(" connectionKey2String=");
		sb.append(this.connectionKey);
		sb.append(" driver=");
		sb.append(this.driver);
		sb.append(" URL=");
		sb.append(this.url);
		sb.append(" username=");
		sb.append(this.username);
		sb.append(" password=");
		// Prints **** in place of the password, or null when there is none.
		sb.append(this.password == null ? null : "****");
		sb.append(" wherePortionString=");
		sb.append(this.wherePortionString);
		sb.append(" whereString=");
		sb.append(this.whereString);
		sb.append(" policyString=");
		sb.append(this.policyString);
		sb.append(" jndi=");
		// If the JNDI properties hold a jrs.ds_pswd entry, a clone gets **** in its place, so the
		// key's own properties, which equals and hashCode use, stay unchanged.
		Properties shownJndi = this.jndi;
		if (shownJndi != null && shownJndi.containsKey("jrs.ds_pswd")) {
			shownJndi = (Properties) shownJndi.clone();
			shownJndi.put("jrs.ds_pswd", "****");
		}
		sb.append(shownJndi);
		sb.append("]");

		return sb.toString();
	}


}
