// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class DetailBVDataInfo {
    public DetailBVDataInfo(com.mirevo.dataservice.relational.swap.RelationPool a0, String[] a1) {
    }
}
