// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSPage implements java.awt.print.Printable {
    public DSPage(jet.rptengine.JDataStream a0, int a1) {
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public Object getDataStream() throws jet.JRStopEngineException {
        return null;
    }
    public jet.datastream.JRObjectResult getObject(int a0) {
        return null;
    }
    public java.awt.Rectangle getPageArea() {
        return null;
    }
    public int getPageNum() {
        return 0;
    }
    public java.awt.Rectangle getPrintableArea() {
        return null;
    }
    public boolean isDirty() {
        return false;
    }
    public Object length() {
        return null;
    }
    /**
     * Draws nothing and returns 0, which is Printable.PAGE_EXISTS, for every page index, whereas a
     * Printable returns NO_SUCH_PAGE for an index past its last page.
     */
    public int print(java.awt.Graphics a0, java.awt.print.PageFormat a1, int a2) throws java.awt.print.PrinterException {
        return 0;
    }
    public void removeAll() {
    }
    public void setBeDirty(Object a0) {
    }
    public void setFirstPart(boolean a0) {
    }
    public void setIgnore(boolean a0) {
    }
    public void setLastPage(boolean a0) {
    }
    public int size() {
        return 0;
    }
    public void write(jet.ie.io.PJFDataOutput a0) {
    }
}
