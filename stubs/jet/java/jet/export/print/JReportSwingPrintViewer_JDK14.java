// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import java.util.Vector;
import javax.swing.JFrame;
import jet.datastream.Communicator;
public class JReportSwingPrintViewer_JDK14 {
  public static String[] getAvailablePrinter() { return null; }
  public static Vector getAvailableMediaTray(String a0) { return null; }
  public static void setPagination(boolean a0) {}
  public static void print_JDK14(JFrame a0, Communicator a1, boolean a2, boolean a3, JReportPrintListener a4, boolean a5, String a6, Vector a7, Vector a8, String a9) {}
}
