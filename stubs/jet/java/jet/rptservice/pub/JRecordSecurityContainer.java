// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class JRecordSecurityContainer {
    public JRecordSecurityContainer(jet.universe.JetUUniverse a0, jet.reportset.JetRptDataSet a1, String a2, jet.cs.jacl.SecurityData a3, jet.server.api.SecurityContext a4) throws java.text.ParseException {
    }
    public java.util.Vector getMappingNamesInRLS() {
        return null;
    }
    public boolean hasParameters() {
        return false;
    }
}
