// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.rtf.api;
public class TableRow {
  public void addCell(TableCell a0) {}
  public Object setHeight(int a0) { return null; }
}
