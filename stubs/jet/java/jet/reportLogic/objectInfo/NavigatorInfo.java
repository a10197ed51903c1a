// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.report.JetRptFilterControl;
public class NavigatorInfo {
  public void backwardFilterCtrlValue() {}
  public void clearFilterCtrlValue() {}
  public void clearFilterCtrlValue(JetRptFilterControl a0) {}
  public void forwardFilterCtrlValue() {}
  public int getCurrentIndex() { return 0; }
  public HashMap getCurrentValues() { return null; }
  public Object getFilterCtrlName(int a0) { return null; }
  public List getNavigatorStackInfo() { return null; }
  public void refreshCurrentValues(HashMap a0) {}
  public void refreshNavigatorStackInfo(List a0) {}
  public void setCurrentIndex(int a0) {}
  public void setValue(JetRptFilterControl a0, List a1) {}
  public void setValue(JetRptFilterControl a0, List a1, Map a2) {}
  public int size() { return 0; }
}
