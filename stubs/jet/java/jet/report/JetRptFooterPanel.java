// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.io.DataOutput;
import java.util.HashMap;
import java.util.Hashtable;
import jet.controls.JetProperty;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;
public class JetRptFooterPanel extends JetRptObject {
  public Object RPTFOOTERPANEL_STL;
  public boolean bEditable;
  public JetUnitNumber height;
  public JetProperty label;
  public int primProSize;
  public JetStringList style;
  public JetUnitNumber width;
  public void addPrimByF(String a0, int a1) {}
  public HashVector duplicatePropGrpsDesc(Object a0) { return null; }
  public HashMap getIndecialMap() { return null; }
  public Hashtable getPrimProp() { return null; }
  public Object getPropGrpsDesc() { return null; }
  public void setChangeBy(String a0, String a1) {}
  public void setInt(String a0, int a1, int a2) {}
  public void setObjectType(int a0) {}
  public void toPrimitive(String a0) {}
  public short writePrim(short a0, HashVector a1, DataOutput a2) { return 0; }
}
