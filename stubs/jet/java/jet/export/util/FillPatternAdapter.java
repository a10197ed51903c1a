// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
public class FillPatternAdapter {
  public static FillPatternProperties ConvertProperties(JRObjectResult a0) { return null; }
  public FillPatternAdapter(JRVisiableResult a0) {}
  public static FillPatternProperties ConvertProperties(JRVisiableResult a0) { return null; }
  public void fillPattern(Graphics a0, Rectangle a1) {}
  public void fillPattern(Graphics2D a0, Rectangle a1) {}
  public static FillPatternProperties ConvertProperties(Object a0) { return null; }
}
