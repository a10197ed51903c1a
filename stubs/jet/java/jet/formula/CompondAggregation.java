// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.formula;
public class CompondAggregation extends jet.formula.Aggregation {
    public jet.formula.Aggregation[] getUsedAggs() { return null; }
}
