// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.reLayout;
import java.awt.Color;
import jet.datastream.DSTableCell;
public class ObjectRectInfo {
  public boolean isDep() { return false; }
  public DSTableCell getTableCell() { return null; }
  public Color getCellColor() { return null; }
  public int getX() { return 0; }
  public int getWidth() { return 0; }
  public boolean isMergeRow() { return false; }
  public boolean isFirstMergeRow() { return false; }
}
