// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
import javax.swing.JFrame;
public class PrintSwingDialog {
  public PrintSwingDialog(JFrame a0) {}
  public void setPrintThread(Thread a0) {}
  public void show() {}
}
