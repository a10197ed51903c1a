// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.mode.common.RptAction;
import jet.report.mode.common.cusAction.CusBatchSetParameterActionParam;
import jet.report.mode.common.cusAction.CustomActionParam;
import jet.report.mode.common.cusAction.CustomAtomicAction;
public class EventActionLogic {
  public RptAction createAction(CustomAtomicAction[] a0) { return null; }
  public Object createConstArgExp(String a0) { return null; }
  public CustomAtomicAction createCustomAction(int a0, String a1, Object a2, int a3, Object a4, Object a5, CustomActionParam[] a6) { return null; }
  public CusBatchSetParameterActionParam createCustomSetParamActParam(Object a0, Object a1) { return null; }
  public Object createJRObjArgExp(Object a0) { return null; }
}
