// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.sqltoolkit;
public class DataEngineV8NameFinder {
    public DataEngineV8NameFinder() {}
    public DataEngineV8NameFinder(jet.universe.psql.RptPsqlNameFinder a0) {}
}
