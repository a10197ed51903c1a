// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.specialFunc.grpByRange;
import jet.report.specialFunc.SpecialFunction;
public class GroupByRange extends SpecialFunction {
  public String getSimpleDescription() { return null; }
}
