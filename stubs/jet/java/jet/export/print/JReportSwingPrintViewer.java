// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import com.mirevo.awt.JPrinterGraphics;
import java.awt.Component;
import java.awt.Rectangle;
import jet.JRStopEngineException;
import jet.datastream.Communicator;
public class JReportSwingPrintViewer {
  public JReportSwingPrintViewer(Communicator a0, float a1) {}
  public int getTotalPageNumber() { return 0; }
  public Object doSaveUndoRedoInfo;
  public void gotoPage(int a0, boolean a1) throws JRStopEngineException {}
  public Communicator curComm;
  public Thread printReport(boolean a0) { return null; }
  public void addChild() {}
  public int I(double a0) { return 0; }
  public Rectangle getBounds() { return null; }
  public Object getCurrentPageNumber() { return null; }
  public Component viewerClient;
  public Object addPrintListener(JReportPrintListener a0) { return null; }
  public void addPrintListener(PrintSwingDialog a0) {}
  public static void waitCommunicator(Communicator a0) {}
  public Object res;
  public void paintAll(JPrinterGraphics a0) {}
}
