// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.action;
import java.util.Vector;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSortContainer;
import jet.report.filter.JetFilterExpression;
import jet.rptservice.api.infocenter.IReportViewCenter;
/**
 * Each prepare method has an empty body that never throws its declared ActionException and keeps
 * no filter or sort.
 */
public class DataContainerFilterAction {
  public void prepareToSet(JetRptDataContainer a0, JetFilterExpression a1) throws ActionException {}
  public void prepareToSetBrowserFilter(JetRptDataContainer a0, JetFilterExpression a1) throws ActionException {}
  public void prepareToSetBrowserFilter(JetRptObject a0, IReportViewCenter a1, IExpression a2) throws ActionException {}
  public void prepareToSetBrowserSort(JetRptDataContainer a0, Vector a1) throws ActionException {}
  public void prepareToSetBrowserSort(JetRptObject a0, IReportViewCenter a1, JetRptSortContainer a2) throws ActionException {}
  public void prepareToSetBrowserSort(JetRptObject a0, IReportViewCenter a1, Vector a2, Vector a3) throws ActionException {}
  public void prepareToSetDrillFilter(JetRptDataContainer a0, JetFilterExpression a1) throws ActionException {}
}
