// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class WSSecurityContextToolkit {
    public static com.mirevo.webservice.security.api.WSSecurityContext buildSecurityContext(com.mirevo.webservice.policy.Policy a0, com.mirevo.webservice.policy.Policy a1, java.util.Hashtable a2) { return null; }
}
