// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
/**
 * Web service connection settings whose fields are never set in this stub; every getter returns
 * null or 0, so callers get no formats, policy map or operations.
 */
public class JetUWebServiceConnection extends jet.universe.JetUConnection {
    public jet.controls.JetString keyStoreFile;
    public jet.controls.JetString keyStorePassword;
    public jet.controls.JetNumber keyStoreType;
    public jet.controls.JetString securityPassword;
    public jet.controls.JetString securityUser;
    public jet.controls.JetString serverKeyAliasName;
    public jet.controls.JetString serverKeyAliasPassword;
    public jet.controls.JetString signatureAliasName;
    public jet.controls.JetString signatureAliasPassword;
    public String getDateFormat() {
        return null;
    }
    public com.mirevo.dataservice.api.wsdl20.Description getDescription() {
        return null;
    }
    public jet.universe.webservice.policy.JetUPolicyMap getJetUPolicyMap() {
        return null;
    }
    public int getQualifiedNamePattern() {
        return 0;
    }
    public static Object getStrKeyStoreType(Object a0) {
        return null;
    }
    public String getTimeFormat() {
        return null;
    }
    public String getTimestampFormat() {
        return null;
    }
    public jet.universe.JetUWSOperationConnection[] getWSOperationConnections() {
        return null;
    }
}
