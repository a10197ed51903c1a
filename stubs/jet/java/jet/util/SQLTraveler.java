// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import java.util.Vector;
public class SQLTraveler {
  public static Vector find(String a0) { return null; }
  public static class Position {
    public int start;
    public int end;
    public String leader;
  }
}
