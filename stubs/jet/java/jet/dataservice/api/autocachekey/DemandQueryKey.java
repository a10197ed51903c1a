// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api.autocachekey;
public class DemandQueryKey extends jet.dataservice.api.autocachekey.ARawDataQueryKey {
    public Object catalogID;
    public Object dataSourceName;
    public Object joinList;
    public java.util.HashMap parameterValueList2map;
    public Object queryName;
}
