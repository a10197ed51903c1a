// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferCursorRefImpl extends jet.dataengine.api.dbbuffer.JDbBufferCursor {
    public jet.dataengine8.dbbuffer.DbBufferDataImpl implBufferData;
    public int I(int a0) { return 0; }
    public boolean[] getIsRef() { return null; }
    public int getPosition(int a0) { return 0; }
    public jet.dataengine.api.dbbuffer.JDbBufferCursor getRefCursor() { return null; }
    public int[] getRefIndex() { return null; }
    public int[] getRelation2All() { return null; }
}
