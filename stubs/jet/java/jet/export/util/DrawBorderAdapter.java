// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import jet.datastream.JRVisiableResult;
public class DrawBorderAdapter {
  public static BorderProperties ConvertBorderProperties(JRVisiableResult a0, int a1) { return null; }
}
