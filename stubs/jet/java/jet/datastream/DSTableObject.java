// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSTableObject extends jet.datastream.DSContainer {
    public void add(Object a0) {
    }
    public java.util.Vector getChildren() {
        return null;
    }
    public int getColCnt() {
        return 0;
    }
    public int getHeight() {
        return 0;
    }
    public int getParameterKey() {
        return 0;
    }
    public int getRowCnt() {
        return 0;
    }
    public int getStartYPos() {
        return 0;
    }
    public jet.datastream.DSDataStreamable getStream() {
        return null;
    }
    public int getSubIdx() {
        return 0;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public boolean hasInlinePanel() {
        return false;
    }
    public boolean isHorizontal() {
        return false;
    }
    public void setBeginRecIdx(int a0) {
    }
    public void setColCnt(int a0) {
    }
    public void setGroupTreeIDX(int a0) {
    }
    public void setHeight(int a0) {
    }
    public void setHorizontal(boolean a0) {
    }
    public void setIsFirstTable(boolean a0) {
    }
    public void setParameterKey(int a0) {
    }
    public void setRowCnt(int a0) {
    }
    public void setStream(jet.datastream.DSDataStreamable a0) {
    }
    public void setTotalBlockNum(int a0) {
    }
    public void setWidth(int a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
