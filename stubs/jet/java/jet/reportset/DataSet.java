// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.reportset;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;
import jet.acl.JetAcl;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.jetc.ReadFailureException;
import jet.report.filter.JetFilterExpression;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.exception.CannotFindQuery;
import jet.universe.exception.GenerateFormulasCodeException;
import jet.universe.exception.InvalidEntityException;
import jet.universe.exception.LoadJavaFormulaException;
public interface DataSet {
  String getName();
  int getDataResourceType();
  String getDataSourceName();
  String getQueryName();
  JetUUniverse getCurrentUniverse();
  int getDatasetType();
  String getBlName();
  String getRefMappingName(String a0);
  BLNode getRefDataElement(String a0);
  Object getResourceByName(String a0);
  int getMappingListType();
  Vector getAdditionMappingNames();
  JetFilterExpression getFilterExp();
  JetFilterExpression getPreFilterExp();
  Vector getAdditionalNames();
  boolean fromBl();
  IExpression getIExpression() throws ConditionException;
  JetAcl getAcl() throws JSecurityEntryException;
  boolean hasRecSec();
  void setBlName(String a0);
  IExpression getPreIExpression(boolean a0) throws ConditionException;
  IExpression getIExpression(boolean a0) throws ConditionException;
  int getMappingListSrc();
  void setObject(DataSet a0);
  void setReference(DataSet a0);
  Object getObject();
  void setObject(JetRptDataSet a0);
  void setObject(Object a0);
  void setPreIExpression(Object a0) throws ConditionException;
  void setIExpression(Object a0);
  default boolean isHDS() { return false; }
}
