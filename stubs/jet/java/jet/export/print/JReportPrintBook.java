// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import jet.datastream.Communicator;
public class JReportPrintBook implements Pageable {
  public JReportPrintBook(PageFormat a0, JReportSwingPrintViewer_JDK12 a1, Communicator a2) {}
  public int getNumberOfPages() { return 0; }
  public PageFormat getPageFormat(int a0) { return null; }
  public Printable getPrintable(int a0) { return null; }
}
