// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class ParameterInfo {
    public ParameterInfo(String a0, jet.dataengine.api.query.JRawDataQuery a1) {
    }
    public String getParaName() {
        return null;
    }
    public jet.dataengine.api.query.JRawDataQuery getRawQuery() {
        return null;
    }
}
