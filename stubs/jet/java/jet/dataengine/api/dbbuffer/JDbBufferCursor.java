// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
public class JDbBufferCursor {
    public void beforeFirst() {
    }
    public void close() throws jet.dataengine.api.DSException {
    }
    public jet.dataengine.api.dbbuffer.JRecord createRecord() throws jet.dataengine.api.DSException {
        return null;
    }
    public int getCurrentEnd() {
        return 0;
    }
    public int getPosition() {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.JRecordModel getRecordModel() {
        return null;
    }
    public int isNoRecord() throws jet.dataengine.api.DSException, java.sql.SQLException {
        return 0;
    }
    public boolean next() {
        return false;
    }
    public int size() {
        return 0;
    }
}
