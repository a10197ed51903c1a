// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JDynamicQuery extends jet.dataengine.api.query.JRawDataQuery {
    public jet.dataengine.api.query.DataDescription getDataDescription() {
        return null;
    }
    public String[] getMappingNames() {
        return null;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public void setDataDescription(Object a0) {
    }
}
