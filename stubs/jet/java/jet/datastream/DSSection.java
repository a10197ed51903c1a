// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSSection extends jet.datastream.DSContainer {
    public int groupLevel;
    public Object groupValue;
    public java.util.Vector getChildren() {
        return null;
    }
    public jet.datastream.DataStream getDataStream() {
        return null;
    }
    public int getHeight() {
        return 0;
    }
    public int getObjectType() {
        return 0;
    }
    public Object getRecordIndex() {
        return null;
    }
    public int getStartYPos() {
        return 0;
    }
    public Object getSynRecord() {
        return null;
    }
    public Object getTemplateIndex() {
        return null;
    }
    public int getX() {
        return 0;
    }
    public int getY() {
        return 0;
    }
}
