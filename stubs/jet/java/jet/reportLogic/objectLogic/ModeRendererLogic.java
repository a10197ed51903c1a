// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Hashtable;
import jet.controls.JetObject;
import jet.report.JRObjectTemplate;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.RptRenderer;
public class ModeRendererLogic {
  public boolean addEventActionToCurrentRenderer(Object a0, int a1, int[] a2, RptAction a3) { return false; }
  public RptRenderer changeRenderer(JRObjectTemplate a0, Integer a1) { return null; }
  public Object createMode(int a0) { return null; }
  public RptRenderer getComponentCurrentRenderer(Object a0) { return null; }
  public Hashtable getRenderProperties(JetObject a0) { return null; }
  public void setRenderProperty(JRObjectTemplate a0, String a1, Object a2, boolean a3, int a4) {}
}
