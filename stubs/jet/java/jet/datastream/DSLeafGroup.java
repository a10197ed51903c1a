// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class DSLeafGroup {
    public jet.datastream.DSLeafGroup Z;
    public DSLeafGroup(int a0, jet.datastream.DSGroupModel a1, Object a2) {
    }
    public void I(jet.dataengine.api.dbbuffer.JRecord a0) {
    }
    public String getDSGroupName() {
        return null;
    }
    public jet.connect.DbValue getGroupValue() {
        return null;
    }
    public jet.datastream.DSLeafGroup getParent() {
        return null;
    }
    public void setParent(jet.datastream.DSLeafGroup a0) {
    }
}
