// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import jet.controls.JetObject;
import jet.controls.JetStringList;
import jet.util.HashVector;
public class JetRptGTBox extends JetObject {
  public Object ROUNDBOXSHAPE_STL;
  public boolean bEditable;
  public int primProSize;
  public JetStringList style;
  public void addPrimByF(String a0, int a1) {}
  public void closeAllPropertyChangeByOfGeometryObject() {}
  public HashVector duplicatePropGrpsDesc(HashVector a0) { return null; }
  public HashMap getIndecialMap() { return null; }
  public Hashtable getPrimProp() { return null; }
  public HashVector getPropGrpsDesc() { return null; }
  public void setInt(String a0, int a1, int a2) {}
  public void setObjectType(int a0) {}
  public void toPrimitive(String a0) {}
  public short writePrim(short a0, HashVector a1, DataOutput a2) throws IOException { return 0; }
}
