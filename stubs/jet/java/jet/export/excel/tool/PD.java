// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.excel.tool;
public class PD {
  public int getDimension() { return 0; }
  public int getPoint() { return 0; }
}
