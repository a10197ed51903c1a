// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectInfo;
import java.util.List;
import java.util.Map;
public class ParamFormInfo {
  public ParamFormInfo(boolean a0, List a1) {}
  public List getOtherTargetReports() { return null; }
  public List getParamOrder() { return null; }
  public Map getParamToDataSourceMap() { return null; }
  public Map getParamToLabelMap() { return null; }
  public Map getReportsParamDescs() { return null; }
  public Object getSubmitBtnInfo() { return null; }
  public boolean isTargetOthers() { return false; }
  public void setParameters(Map a0, Map a1, Map a2) {}
  public void setParameters(Map a0, Map a1, Map a2, List a3) {}
  public void setSubmitButton(DisplayFieldInfo a0) {}
}
