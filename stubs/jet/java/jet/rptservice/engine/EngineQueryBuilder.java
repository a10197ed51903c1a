// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.engine;
public class EngineQueryBuilder implements jet.rptservice.api.IQueryBuilder {
    public EngineQueryBuilder(jet.rptservice.engine.JRptSetEngine a0) {
    }
}
