// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.report.filter;
import jet.report.JetRptObject;
public class JetFilterExpression extends JetRptObject {
}
