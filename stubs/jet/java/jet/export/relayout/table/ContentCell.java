// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.relayout.table;
import jet.datastream.JRObjectResult;
public class ContentCell {
  public RectCell getParent() { return null; }
  public int getX() { return 0; }
  public int getY() { return 0; }
  public int getWidth() { return 0; }
  public int getHeight() { return 0; }
  public JRObjectResult getSimpleObject() { return null; }
  public boolean isExpand() { return false; }
  public int getContentY() { return 0; }
  public int getContentX() { return 0; }
}
