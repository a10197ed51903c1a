// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface RuntimeEnv {
    jet.rptservice.api.IDynamicQueryInfoProvider getDynamicQueryInfoProvider();
    int getLimitedRecordNumber();
    java.util.Locale getLocale();
    Object getNLSParam();
    jet.server.api.SecurityContext getSecurityContext();
    jet.cs.jacl.SecurityData getSecurityData();
    String getUserName();
    String getWhereName(String a0, String a1);
    String getWherePortion(String a0, String a1);
}
