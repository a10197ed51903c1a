// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.util;
import jet.connect.DbValue;
public class CharBinaryFormat {
  public CharBinaryFormat(String a0) {}
  public String format(DbValue a0) { return null; }
}
