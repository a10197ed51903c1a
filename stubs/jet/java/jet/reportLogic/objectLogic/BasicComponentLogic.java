// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.controls.JetObject;
import jet.report.JetRptSection;
public class BasicComponentLogic {
  public Object add(Object a0, Object a1) { return null; }
  public JetObject add(Object a0, Object a1, int a2) { return null; }
  public Object add(Object a0, Object a1, Object a2, boolean a3) { return null; }
  public void getAllPosterityComponentByClass(Object a0, Class a1, Object a2) {}
  public boolean isSibling(JetRptSection a0, JetRptSection a1) { return false; }
  public JetObject remove(Object a0) { return null; }
}
