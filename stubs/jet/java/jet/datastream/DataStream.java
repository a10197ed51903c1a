// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DataStream implements jet.datastream.DSDataStreamable {
    public jet.util.IntVector LRU;
    public java.io.RandomAccessFile bufFile;
    public int cacheSize;
    public java.util.Hashtable cachedPages;
    public Object dbBuffer;
    public jet.table.TableBreaker out;
    public java.util.Hashtable pageEntries;
    public java.util.Hashtable pageLengthes;
    public int subIdx;
    public DataStream() {
    }
    public DataStream(jet.datastream.Communicator a0, int a1) {
    }
    protected void cachePage(jet.datastream.DSPage a0) throws java.io.IOException {
    }
    public void clearMem() {
    }
    public void createTempFile() {
    }
    public void finish() {
    }
    public jet.datastream.Communicator getCommunicator() {
        return null;
    }
    public jet.datastream.DSPage getPage(int a0) throws java.io.IOException {
        return null;
    }
    public java.awt.Rectangle getPageArea() {
        return null;
    }
    public Object getPageEntry(int a0) {
        return null;
    }
    public java.awt.Rectangle getPrintableArea() {
        return null;
    }
    public int getSubIndex() {
        return 0;
    }
    public int ie() {
        return 0;
    }
    public boolean isCacheZip() {
        return false;
    }
    public boolean isInMemory(int a0) {
        return false;
    }
    public void setCacheZip(boolean a0) {
    }
    public void update(jet.datastream.DSPage a0) {
    }
}
