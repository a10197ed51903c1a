// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferDataRefImpl {
    public void addRecord(jet.dataengine.api.dbbuffer.JRecord a0, int a1) { }
    public jet.dataengine.api.dbbuffer.JRecord getFakeRecord() { return null; }
    public void setFakeRecord(jet.dataengine8.dbbuffer.DbBufferDataAdapterRelation a0) { }
}
