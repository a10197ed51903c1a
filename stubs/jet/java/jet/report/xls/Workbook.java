// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import java.io.BufferedOutputStream;
public class Workbook {
  public Workbook(String a0, int a1, String a2) {}
  public void add(Worksheet a0) {}
  public void free() {}
  public GlobalWorksheet getGlobalWorksheet() { return null; }
  public Worksheet getWorksheet(Object a0) { return null; }
  public void output(BufferedOutputStream a0) {}
}
