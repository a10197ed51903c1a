/*
 * Serves as a value key pairing a data source name with a query name, with a null-tolerant equals
 * and a hashCode that agrees with it, so instances can be used as hash table keys.
 */
package jet.rptservice.pub;

public class KeyDataSourceQuery {
    private String dataSourceName;
    private String queryName;

    public KeyDataSourceQuery(String dataSourceName, String queryName) {
        this.dataSourceName = dataSourceName;
        this.queryName = queryName;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getQueryName() {
        return queryName;
    }

    /**
     * Two keys match when, in each position, the names are equal or both are null.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof KeyDataSourceQuery)) return false;

        KeyDataSourceQuery onkeyInfo = (KeyDataSourceQuery)obj;

        boolean b = true;
        b = b &&
            (this.dataSourceName == null ? onkeyInfo.dataSourceName == null :
            this.dataSourceName.equals(onkeyInfo.dataSourceName));

        b = b &&
            (this.queryName == null ? onkeyInfo.queryName == null :
            this.queryName.equals(onkeyInfo.queryName));

        return b;
    }

    /**
     * A null part counts as 0, and the parts are combined as 31 * source + query. So ("a", null)
     * gives 31 * 97 = 3007, and (null, null) gives 0.
     */
    public int hashCode() {
        int result = (this.dataSourceName == null ? 0 : this.dataSourceName.hashCode());
        result = 31 * result +
                (this.queryName == null ? 0 : this.queryName.hashCode());

        return result;
    }

    public String toString() {
        return "dataSourceName: " + dataSourceName + " queryName: " + queryName;
    }
}
