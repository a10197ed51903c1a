// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import jet.controls.JetObject;
public class ActionResultInfo {
  public ActionResultInfo(Object a0) {}
  public void setActionType(int a0) {}
  public void setOperation(int a0) {}
  public void setParentcomponent(JetObject a0) {}
}
