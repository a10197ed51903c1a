// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import java.awt.PrintJob;
import javax.swing.JFrame;
import jet.datastream.Communicator;
public class JReportSwingPrintViewer_JDK11 {
  public static void print(JFrame a0, Communicator a1, PrintJob a2, boolean a3, boolean a4, boolean a5, boolean a6, String a7, String a8) {}
}
