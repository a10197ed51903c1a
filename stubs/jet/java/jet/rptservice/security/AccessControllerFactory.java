// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.security;
public class AccessControllerFactory {
    public static jet.rptservice.security.AccessController createAccessController(Object a0) {
        return null;
    }
    public static jet.rptservice.security.AccessController createAccessController(String a0, String a1) {
        return null;
    }
}
