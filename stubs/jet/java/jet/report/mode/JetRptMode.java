// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.mode;
import jet.report.mode.common.RptRenderer;
public class JetRptMode {
  public RptRenderer getCurrentRender() { return null; }
  public Object getParent() { return null; }
}
