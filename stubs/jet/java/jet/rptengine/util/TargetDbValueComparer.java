// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.util;
public class TargetDbValueComparer {
    public String columnName;
    public int operator;
    public String targetInstName;
    public jet.connect.DbValue value;
    public boolean compare(jet.dataengine.api.dbbuffer.JRecord a0) {
        return false;
    }
    public String getColumnName() {
        return null;
    }
    public jet.connect.DbValue getValue() {
        return null;
    }
}
