// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.JetRptDBField;
import jet.report.JetRptField;
import jet.report.JetRptPicture;
import jet.report.JetRptSystemField;
import jet.report.JetRptTextField;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
public class SimpleComponentLogic {
  public JetRptDBField createDBField(String a0, String a1, int a2) { return null; }
  public Object createField(DisplayFieldInfo a0) { return null; }
  public JetRptField createRefParameterField(String a0, String a1) { return null; }
  public JetRptField createSimpleField(String a0, int a1) { return null; }
  public JetRptField createSimpleField(String a0, Object a1, int a2) { return null; }
  public JetRptField createSimpleField(String a0, String a1, int a2, int a3) { return null; }
  public JetRptPicture createSimplePicture(String a0, int a1, int a2) { return null; }
  public JetRptSystemField createSystemField(int a0) { return null; }
  public JetRptSystemField createSystemField(int a0, int a1) { return null; }
  public JetRptTextField createTextField(String a0) { return null; }
  public int getSimpleComponentType(JetRptField a0) { return 0; }
}
