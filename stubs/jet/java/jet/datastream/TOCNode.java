// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class TOCNode {
    public void add(jet.datastream.TOCNode a0) {
    }
    public Object getAnchor() {
        return null;
    }
    public void setAnchor(String a0) {
    }
    public void setName(Object a0) {
    }
    public void setNodeDisplayValue(Object a0) {
    }
    public void setObjType(int a0) {
    }
    public void setPage(Object a0) {
    }
    public void setValue(String a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
