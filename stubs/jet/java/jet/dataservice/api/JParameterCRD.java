// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public interface JParameterCRD {
    java.sql.ResultSet getResult(jet.connect.DbValue[] a0) throws java.io.IOException, jet.dataengine.api.DSException;
}
