// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.cs.ui.schedule;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
public class ExcelPanel extends JPanel {
  public JComboBox cbbWordWrap;
  public JCheckBox chkExcel2000;
  public JCheckBox chkExcelLayout;
  public JCheckBox chkHasShapes;
  public JCheckBox chkAdvanced;
  public JTextField tfPrintHeader;
  public JTextField tfPrintFooter;
  public JCheckBox chkHasGridlines;
  public void setEnabled(boolean a0) {}
  public ExcelPanel(boolean a0) {}
  public void setBounds(int a0, int a1, int a2, int a3) {}
}
