// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api.autocachekey;
public class DataSourceQueryKey extends jet.dataservice.api.autocachekey.ARawDataQueryKey {
    public Object catalogID;
    public String dataSourceName;
    public java.util.HashMap parameterValueList2map;
    public String policy;
    public Object queryName;
    public Object wherePortion;
}
