// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSPicture extends jet.datastream.JRVisiableResult {
    public boolean equals(Object a0) {
        return false;
    }
    public int getHeight() {
        return 0;
    }
    public int getLinkComm() {
        return 0;
    }
    public Object getLinkCondition() {
        return null;
    }
    public int getObjectType() {
        return 0;
    }
    public jet.connect.Record getRecord() {
        return null;
    }
    public jet.datastream.DSTemplatible getTemplate() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
}
