// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import jet.connect.DbValue;
public class DbValueFormat {
  public String format(DbValue a0) { return null; }
  public String format(DbValue a0, String a1) { return null; }
  public String getPattern() { return null; }
}
