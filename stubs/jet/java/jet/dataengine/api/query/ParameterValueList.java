// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class ParameterValueList {
    public static jet.dataengine.api.query.ParameterValueList NULL_ParameterList;
    public void addParameterValue(jet.formula.ParamDesc a0) {
    }
    public jet.formula.ParamDesc getParameterDescription(Object a0) {
        return null;
    }
    public jet.formula.ParamDesc[] getParameterDescriptions() {
        return null;
    }
    public jet.connect.DbValue getValue(String a0) {
        return null;
    }
    public int size() {
        return 0;
    }
}
