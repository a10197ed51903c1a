// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.util;
public interface IParseParametersForQuery {
    String[] getParameterNamesInHDSQuery() throws jet.dataengine.api.DSException;
    String[] getParameterNamesInProcedureQuery();
    String[] getParameterNamesInSqlQueryByWherePortionName(String a0, String a1) throws jet.dataengine.api.DSException;
    String[] getParameterNamesInSqlQueryByWherePortionString(String a0, String a1) throws jet.dataengine.api.DSException;
    String[] getParameterNamesInUDSQuery() throws jet.dataengine.api.DSException;
    void init(jet.universe.JetUUniverse a0, String a1, String a2) throws jet.dataengine.api.DSException;
    boolean isHDSQuery();
    boolean isProcedureQuery();
    boolean isSQLQuery();
    boolean isUDSQuery();
}
