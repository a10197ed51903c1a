// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
public class JetRptPagePanel extends JetRptObject implements JetContainable {
  public JetUnitNumber height;
  public JetEnumeration pageType;
  public JetProperty pageUsage;
  public JetUnitNumber width;
  public JetObject remove(JetObject a0) { return null; }
  public void add(Object a0) {}
  public Vector getFooters() { return null; }
  public Vector getHeaders() { return null; }
  public Object getUnitBounds() { return null; }
  public Object getUnitClientBounds() { return null; }
  public int getUnitPageHeight() { return 0; }
  public int getUnitPageWidth() { return 0; }
}
