// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.pub;
public class JColumnSecurityContainer {
    public JColumnSecurityContainer(jet.universe.JetUUniverse a0, jet.reportset.JetRptDataSet a1, String a2, jet.cs.jacl.SecurityData a3, jet.server.api.SecurityContext a4, jet.rptservice.engine.JRptSetEngine a5, String[] a6, java.util.Vector[] a7) throws jet.reportset.JSecurityEntryException, jet.cs.jacl.JPermissionLinkException, jet.cs.jacl.JPolicyLinkException, java.security.acl.NotOwnerException, jet.acl.ACLException {
    }
    public Object denyAllColumns() {
        return null;
    }
    public Object doCLS() {
        return null;
    }
    public Object getDeniedColumns() {
        return null;
    }
}
