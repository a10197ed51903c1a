// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic.filter;
public class UFilterExpression extends jet.controls.JetObject {
}
