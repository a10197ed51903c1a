// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferRecord implements jet.dataengine.api.dbbuffer.JRecord {
    public DbBufferRecord() {}
    public DbBufferRecord(com.mirevo.dataservice.relational.ITuple a0, jet.dataengine8.dbbuffer.DbBufferCursorRefAdapterRelation a1) {}
}
