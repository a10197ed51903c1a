// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.swingviewer;
import javax.swing.JPanel;
public class CheckList extends JPanel {
  public void setBounds(int a0, int a1, int a2, int a3) {}
  public Object getValue(int a0) { return null; }
  public CheckList(Object[] a0) {}
  public void addCheckItemListener(SwingExportDialog a0) {}
  public void addCheckListSelectionListener(SwingExportDialog a0) {}
  public void repaint() {}
}
