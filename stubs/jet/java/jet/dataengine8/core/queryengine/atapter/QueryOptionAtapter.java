// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.atapter;
public class QueryOptionAtapter {
    public static jet.dataengine8.core.queryengine.atapter.QueryOption getOption(jet.dataengine.api.query.RawDataQueryOption a0) { return null; }
}
