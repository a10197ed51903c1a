// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.design;
public class BreakPoint {
    public BreakPoint(String[] a0, int a1, String[] a2, java.util.Vector[] a3, String a4, String a5) {
    }
}
