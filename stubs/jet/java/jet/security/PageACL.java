// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.security;
import java.util.Enumeration;
import jet.cs.jacl.SecurityData;
public class PageACL {
  public int[] get(String[] a0, SecurityData a1) { return null; }
  public Enumeration keys() { return null; }
  public int[] get(String a0, SecurityData a1) { return null; }
  public int[] get(String a0) { return null; }
}
