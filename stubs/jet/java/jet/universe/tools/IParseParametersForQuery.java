// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.tools;
public interface IParseParametersForQuery {
    String[] getParameterNamesInQuery() throws jet.dataengine.api.DSException;
    default String[] getParameterNamesInSqlQueryByWherePortionName(String a0, String a1) throws jet.dataengine.api.DSException {
        return null;
    }
    default String[] getParameterNamesInSqlQueryByWherePortionString(String a0, String a1) throws jet.dataengine.api.DSException {
        return null;
    }
}
