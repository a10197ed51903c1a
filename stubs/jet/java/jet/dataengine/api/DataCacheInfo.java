// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class DataCacheInfo {
    public int getUsedMemory() throws jet.dataengine.api.DSException {
        return 0;
    }
}
