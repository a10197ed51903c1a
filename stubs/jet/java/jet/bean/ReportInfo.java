// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.bean;
public class ReportInfo {
    public ReportInfo(String a0, String a1, String a2, int a3) {
    }
    public void B(boolean a0) {
    }
    public void C(boolean a0) {
    }
    public void I(Object a0) {
    }
    public void I(int a0, Object a1) {
    }
    public void Z(Object a0) {
    }
    public void setRptDisplayName(String a0) {
    }
}
