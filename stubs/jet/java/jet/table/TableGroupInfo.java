// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.table;
public class TableGroupInfo {
    public Object A;
    public int B;
    public int C;
    public int D;
    public java.util.Vector E;
    public int F;
    public boolean G;
    public jet.dataengine.api.Group I;
    public int J;
    public java.util.Vector S;
    public jet.report.JetRptObject Z;
    public TableGroupInfo(jet.dataengine.api.Group a0, jet.report.JetRptObject a1) {
    }
    public void I() {
    }
    public void Z() {
    }
    public void add(jet.table.TableGroupInfo a0) {
    }
    public boolean isKeepTogether() {
        return false;
    }
    public int length() {
        return 0;
    }
    public void setUseKeepTogether(boolean a0) {
    }
}
