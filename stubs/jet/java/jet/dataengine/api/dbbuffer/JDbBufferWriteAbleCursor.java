// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class JDbBufferWriteAbleCursor extends jet.dataengine.api.dbbuffer.JDbBufferCursor {
    public int addRecord(jet.dataengine.api.dbbuffer.JRecord a0) throws jet.dataengine.api.DSException {
        return 0;
    }
    public int addRecord(jet.dataengine.api.dbbuffer.JRecord a0, Object a1) {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.JRecord createRecord() {
        return null;
    }
    public void finish() {
    }
    public int getType() {
        return 0;
    }
}
