// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.List;
import jet.report.JetRptFilterControl;
import jet.report.JetRptRefParameterField;
public interface ControlObjectLogic {
  boolean appliedParamCtrlDefAction(JetRptRefParameterField a0);
  List getFitlerControlAppliedTo(JetRptFilterControl a0);
}
