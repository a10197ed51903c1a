// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.service;
import java.util.Hashtable;
import java.util.Vector;
import jet.reportLogic.action.ActionException;
import jet.reportLogic.objectInfo.MultiCompPropsParamInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.api.infocenter.IReportViewCenter;
public class EditObjectPropertyService {
  public void applyCSS(Object a0, Object a1, Vector a2, String a3, boolean a4, IReportViewCenter a5) {}
  public Vector changeObjectsRenderTypeAndProperties(ActionManagerForService a0, JetRptReport a1, Vector a2, int a3, Hashtable a4, Hashtable a5, Hashtable a6, Hashtable a7, Hashtable a8, Hashtable a9, boolean a10, IReportViewCenter a11) { return null; }
  public Vector changeObjectsRenderTypesAndProperties(ActionManagerForService a0, JetRptReport a1, Hashtable a2, Hashtable a3, Hashtable a4, Hashtable a5, Hashtable a6, IReportViewCenter a7) throws ActionException { return null; }
  public Vector editObjectProperties(ActionManagerForService a0, JetRptReport a1, Object a2, Hashtable a3, Hashtable a4, IReportViewCenter a5) { return null; }
  public Vector editObjectsProperties(ActionManagerForService a0, JetRptReport a1, Hashtable a2, Hashtable a3, IReportViewCenter a4) { return null; }
  public Vector editObjectsPropertiesAndRenderProperties(ActionManagerForService a0, JetRptReport a1, JetRptReport a2, MultiCompPropsParamInfo[] a3, boolean a4, IReportViewCenter a5) { return null; }
  public Vector editObjectsPropertiesAndRenderProperties(ActionManagerForService a0, JetRptReport a1, Vector a2, Hashtable a3, Hashtable a4, Hashtable a5, Hashtable a6, Hashtable a7, Hashtable a8, boolean a9, IReportViewCenter a10) { return null; }
  public void setActionGroup(Vector a0) {}
}
