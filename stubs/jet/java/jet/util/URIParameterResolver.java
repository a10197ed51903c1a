// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
public class URIParameterResolver {
  public URIParameterResolver(String a0) {}
  public Vector getParameterNames() { return null; }
}
