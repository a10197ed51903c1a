// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DataMapTool {
    public static void dbValue2PooledRecord(int a0, com.mirevo.dataservice.relational.swap.PooledRecord a1, jet.connect.DbValue a2) { }
    public static void pooledRecord2DbValue(int a0, com.mirevo.dataservice.relational.ITuple a1, int a2, jet.connect.DbValue a3) { }
}
