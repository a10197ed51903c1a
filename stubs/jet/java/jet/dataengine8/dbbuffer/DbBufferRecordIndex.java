// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferRecordIndex {
    public DbBufferRecordIndex() {}
    public DbBufferRecordIndex(com.mirevo.dataservice.relational.IRelationData a0) {}
}
