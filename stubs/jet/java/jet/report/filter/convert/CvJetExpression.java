// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.filter.convert;
import jet.dataengine.api.expression.IExpression;
import jet.report.filter.JetFilterExpression;
import jet.reportset.JetRptDataSet;
public class CvJetExpression {
  public IExpression cvExpression(Object a0) { return null; }
  public IExpression cvExpression(JetRptDataSet a0, JetFilterExpression a1, boolean a2) { return null; }
}
