// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.thinviewer;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import jet.datastream.DSMap;
public class JReportMap {
  public Image getMapImage(DSMap a0) { return null; }
  public void setProperty(DSMap a0) {}
  public void setBounds(Rectangle a0) {}
  public void createChildren(DSMap a0) {}
  public void paint(Graphics2D a0) {}
}
