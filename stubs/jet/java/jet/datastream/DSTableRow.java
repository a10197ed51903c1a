// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSTableRow extends jet.datastream.DSContainer {
    public void add(jet.datastream.DSTableCell a0) {
    }
    public jet.datastream.DataStream getDataStream() {
        return null;
    }
    public Object getSynRecord() {
        return null;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public void setGroupLevel(Object a0) {
    }
    public void setHeight(Object a0) {
    }
    public void setRecordIndex(int a0) {
    }
    public void setWidth(Object a0) {
    }
    public void setX(Object a0) {
    }
    public void setY(Object a0) {
    }
}
