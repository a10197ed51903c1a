// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.util;
public class TableCell {
  public int getRowSpan() { return 0; }
  public int getColumnSpan() { return 0; }
  public Object getObject() { return null; }
}
