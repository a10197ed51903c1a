// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public interface JDbBufferData {
    default void addRecord(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    default void close() throws jet.dataengine.api.DSException {
    }
    default jet.dataengine.api.dbbuffer.JDbBufferCursor createCursor() throws jet.dataengine.api.DSException {
        return null;
    }
    default jet.dataengine.api.dbbuffer.JDbBufferWriteAbleCursor createWriteAbleCursor() throws jet.dataengine.api.DSException {
        return null;
    }
    default void finish() {
    }
    default jet.dataengine.api.dbbuffer.JRecordModel getRecordModel() {
        return null;
    }
}
