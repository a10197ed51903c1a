// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import jet.export.excel.type1.ImageLocInfo;
public class LongKeyHashtable {
  public void put(Long a0, Long a1) {}
  public Object get(Long a0) { return null; }
  public void put(Long a0, ImageLocInfo a1) {}
  public Object get(long a0) { return null; }
}
