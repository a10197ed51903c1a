// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class SubRptLoader {
    public SubRptLoader(jet.rptservice.engine.JRptSetEngine a0, Object a1, jet.rptservice.pub.RSDInfo a2) {
    }
}
