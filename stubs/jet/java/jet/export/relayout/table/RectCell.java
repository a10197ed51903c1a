// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import java.awt.Color;
public class RectCell extends ContainerInfo {
  public boolean isMerged() { return false; }
  public Object getParent() { return null; }
  public int getX() { return 0; }
  public int getY() { return 0; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public Color getBackground() { return null; }
  public boolean hasMoreChild() { return false; }
  public ContentCell nextChild() { return null; }
}
