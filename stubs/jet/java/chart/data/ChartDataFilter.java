// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package chart.data;
import java.util.Vector;
public class ChartDataFilter {
  public String filter(Object a0) { return null; }
  public String filter(Object a0, int a1) { return null; }
  public String filter(Number a0) { return null; }
  public ChartDataFilter(Vector a0) {}
  public String filter(String a0, int a1) { return null; }
  public void setFilters(Vector a0) {}
  public String filter(String a0) { return null; }
  public ChartDataFilter() {}
}
