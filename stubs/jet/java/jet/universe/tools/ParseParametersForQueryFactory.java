// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.tools;
public class ParseParametersForQueryFactory implements jet.universe.tools.IParseParametersForQuery {
    public static jet.universe.tools.ParseParametersForQueryFactory CreateParseParametersForQuery(jet.universe.JetUUniverse a0, String a1, String a2) {
        return null;
    }
    public String[] getParameterNamesInQuery() throws jet.dataengine.api.DSException {
        return null;
    }
}
