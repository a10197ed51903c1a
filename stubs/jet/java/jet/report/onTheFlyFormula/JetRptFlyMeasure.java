// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.onTheFlyFormula;
import jet.universe.businesslogic.DataElementInfo;
public class JetRptFlyMeasure extends DataElementInfo {
  public String getAggFunction() { return null; }
  public String getBasedFieldName() { return null; }
}
