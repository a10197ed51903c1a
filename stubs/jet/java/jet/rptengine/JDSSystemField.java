// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class JDSSystemField extends jet.datastream.DSField {
    public void setPreviousValue(jet.connect.DbValue a0) {
    }
    public void setQueryID(int a0) {
    }
    public void setValue(jet.connect.DbValue a0) {
    }
}
