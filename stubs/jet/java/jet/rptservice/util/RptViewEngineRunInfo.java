// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class RptViewEngineRunInfo {
    public RptViewEngineRunInfo(String a0, Object a1, Object a2) {
    }
    public void setDataContainersInfo(jet.rptservice.util.ContainerRunInfo[] a0) {
    }
}
