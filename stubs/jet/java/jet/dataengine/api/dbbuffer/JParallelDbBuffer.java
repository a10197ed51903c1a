// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.dbbuffer;
/**
 * Every method returns null, 0 or false or does nothing, so next() ends iteration at once and
 * index lookups such as getIndexByName give 0 for any name.
 */
public class JParallelDbBuffer {
    public void close() throws jet.dataengine.api.DSException {
    }
    public jet.dataengine.api.dbbuffer.JRecord createRecord(int a0) {
        return null;
    }
    public void finish() {
    }
    public int[] getAllIndex() throws jet.dataengine.api.DSException {
        return null;
    }
    public String getBranch(int a0) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JDbBufferCursor[] getBuffers() {
        return null;
    }
    public int getCurrentBranceIndex() {
        return 0;
    }
    public String getCurrentBranceName() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecord getCurrentRecord() {
        return null;
    }
    public int getIndexByField(String a0) {
        return 0;
    }
    public int[] getIndexByFields(java.util.Vector a0) {
        return null;
    }
    public int getIndexByName(String a0) {
        return 0;
    }
    public int getIndexByRM(Object a0) {
        return 0;
    }
    public int getReadGroup() {
        return 0;
    }
    public jet.dataengine.api.dbbuffer.ParallelRecordModel getRecordModel() {
        return null;
    }
    public Object getRecordModel(int a0) {
        return null;
    }
    public jet.dataengine.api.dbbuffer.JRecordModel[] getRecordModels() {
        return null;
    }
    public boolean next() {
        return false;
    }
}
