// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.xls;
import jet.report.mode.JetRptMode;
public class RefMode extends Biff {
  public short I;
  public Object getObject() { return null; }
  public void setObject(JetRptMode a0) {}
}
