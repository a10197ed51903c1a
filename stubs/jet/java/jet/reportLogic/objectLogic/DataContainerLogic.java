// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportLogic.objectLogic;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import jet.dataengine.api.expression.IExpression;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptSection;
import jet.report.tabular.JetRptTabular;
import jet.reportset.DataSet;
public interface DataContainerLogic {
  JetRptDataContainer getBindDataContainer(JetRptObject a0);
  Object getBrowserIExpression(JetRptDataContainer a0, int a1);
  JetRptDataContainer getDataContainer(Object a0, boolean a1);
  int getDataContainerType(Object a0);
  int getDataControlType(Object a0, Object a1);
  IExpression getDrillIExpression(JetRptDataContainer a0);
  IExpression getIExpression(JetRptDataContainer a0);
  DataSet getUsedDataSet(Object a0);
  Collection getUsedMappingNames(JetRptSection a0, boolean a1, boolean a2);
  List getUsedMappingNamesInBrowserIExpression(JetRptDataContainer a0);
  List getUsedMappingNamesInDrillIExpression(JetRptDataContainer a0);
  List getUsedMappingNamesInIExpression(JetRptDataContainer a0);
  Map getUsedParameterMappingNames(JetRptDataContainer a0, boolean a1, boolean a2);
  boolean isBlankDataContainer(JetRptDataContainer a0);
  boolean isInheritDataSet(JetRptTabular a0);
}
