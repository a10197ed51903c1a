// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.security;
public class AccessController {
    public boolean hasPermission(String a0, int a1) throws com.mirevo.security.api.exception.InvalidResource {
        return false;
    }
}
