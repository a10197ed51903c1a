// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferDataImpl implements jet.dataengine.api.dbbuffer.JDbBufferData {
    public DbBufferDataImpl() {}
    public DbBufferDataImpl(jet.dataengine.api.dbbuffer.RecordModelInfo a0, long a1, long a2) {}
    public jet.dataengine.api.dbbuffer.JRecord getFakeRecord() { return null; }
    public com.mirevo.dataservice.relational.swap.RelationPool getRd() { return null; }
    public void setFakeRecord(jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation a0) { }
}
