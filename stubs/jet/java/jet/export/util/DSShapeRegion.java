// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
import java.awt.Rectangle;
import jet.datastream.DSShape;
public class DSShapeRegion {
  public DSShapeRegion(DSShape a0, boolean a1) {}
  public Rectangle getShapeRegion() { return null; }
}
