// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.util;
public class DataBufferRunInfoImpl extends jet.rptservice.util.DataBufferRunInfo {
    public DataBufferRunInfoImpl(String a0, String a1) {
    }
}
