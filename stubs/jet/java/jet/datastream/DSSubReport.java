// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSSubReport extends jet.datastream.DSContainer {
    public Object clone() {
        return null;
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getPageNum() {
        return 0;
    }
    public int getParameterKey() {
        return 0;
    }
    public int getStartLocation() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public int getSubIdx() {
        return 0;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public int getTotalPageNum() {
        return 0;
    }
    public int getX() {
        return 0;
    }
    public boolean isError() {
        return false;
    }
    public void setBegRecord(int a0) {
    }
    public void setGRootIdx(int a0) {
    }
    public void setTotalPageNumber(int a0) {
    }
}
