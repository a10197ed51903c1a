// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class ContainerRunInfo {
    public ContainerRunInfo(String a0, Object a1, Object a2, jet.rptservice.util.DataBufferRunInfo a3) {
    }
}
