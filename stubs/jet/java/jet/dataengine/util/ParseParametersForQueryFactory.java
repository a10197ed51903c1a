// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.util;
public class ParseParametersForQueryFactory {
    public static jet.dataengine.util.IParseParametersForQuery CreateParseParametersForQuery(jet.universe.JetUUniverse a0, String a1, String a2) throws jet.dataengine.api.DSException {
        return null;
    }
}
