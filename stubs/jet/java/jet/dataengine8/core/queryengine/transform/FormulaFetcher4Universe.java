// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class FormulaFetcher4Universe {
    public FormulaFetcher4Universe() {}
    public FormulaFetcher4Universe(jet.universe.JetUUniverse a0, java.lang.String a1, Object a2) {}
}
