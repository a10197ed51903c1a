// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import jet.connect.DbColDesc;
import jet.controls.JetNumber;
public class JetRptSystemField extends JetRptField {
  public JetNumber fieldType;
  public int iNFieldType;
  public static DbColDesc getColDescForType(Object a0) throws JRUnSupportedSpecialTypeException { return null; }
  public String getDisplayName() { return null; }
  public int getFieldType() { return 0; }
  public static Object getFormatType(String a0) throws JRUnSupportedSpecialTypeException { return null; }
  public static String getPresentationName(int a0) throws JRUnSupportedSpecialTypeException { return null; }
}
