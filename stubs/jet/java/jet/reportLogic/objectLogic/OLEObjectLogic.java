// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.controls.JetProperty;
import jet.report.ole.JetRptOLEObject;
public class OLEObjectLogic {
  public JetRptOLEObject createOLEObject(String a0) { return null; }
  public JetProperty getOLEObjectParameter(JetRptOLEObject a0, String a1) { return null; }
  public void setOLEObjectParameter(JetRptOLEObject a0, String a1, Object a2, boolean a3) {}
}
