// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import jet.report.JetRptForm;
import jet.report.JetRptObject;
public class FormLogic {
  public JetRptForm getObjectBelongFrom(JetRptObject a0) { return null; }
}
