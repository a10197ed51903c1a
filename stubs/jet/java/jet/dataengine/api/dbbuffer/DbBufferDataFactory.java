// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class DbBufferDataFactory {
    public DbBufferDataFactory() {
    }
    public jet.dataengine.api.dbbuffer.JDbBufferData createDbBufferData(jet.dataengine.api.dbbuffer.RecordModelInfo a0, Object a1, Object a2) throws jet.dataengine.api.DSException {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JDbBufferData createDbBufferDataEmpty(Object a0, jet.dataengine.api.dbbuffer.RecordModelInfo a1) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JDbBufferData createDbBufferDataRef(jet.dataengine.api.dbbuffer.JDbBufferCursor a0, jet.dataengine.api.dbbuffer.RecordModelInfo a1, jet.dataengine.api.query.GroupQueryOption a2) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JDbBufferData createDbBufferDataRef(jet.dataengine.api.dbbuffer.JDbBufferCursor a0, jet.dataengine.api.dbbuffer.RecordModelInfo a1, Object a2, Object a3) {
        return null;
    }
}
