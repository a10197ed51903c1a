// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferCursorAdapterRelation extends jet.dataengine.api.dbbuffer.JDbBufferCursor {
    public boolean isClose;
    public DbBufferCursorAdapterRelation() {}
    public DbBufferCursorAdapterRelation(Object a0) {}
    public int getOriginalRecordIndex(int a0) { return 0; }
}
