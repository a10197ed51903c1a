// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.server.api;
public class SecurityContext {
    public String getUserName() { return null; }
    public void set(SecurityContext context) {}
}
