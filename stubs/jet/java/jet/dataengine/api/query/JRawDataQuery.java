// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JRawDataQuery extends jet.dataengine.api.query.JQuery {
    public jet.dataengine.api.expression.IExpression getFilters() {
        return null;
    }
    public jet.formula.JavaFormula getJavaFormula() {
        return null;
    }
    public String[] getMappingNames() {
        return null;
    }
    public jet.dataengine.api.query.RawDataQueryOption getOption() {
        return null;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public int getRawDataId() {
        return 0;
    }
    public java.util.Hashtable getReportFormulas() {
        return null;
    }
    public jet.server.api.SecurityContext getSecurityContext() {
        return null;
    }
    public jet.dataengine.api.expression.set.ISortExpression getSorter() {
        return null;
    }
    public jet.dataengine.api.query.SpecialFields getSpecialFields() {
        return null;
    }
    public boolean isBatchRun() {
        return false;
    }
    public Object isShare() {
        return null;
    }
    public void setFilters(jet.dataengine.api.expression.IExpression a0) {
    }
    public void setJavaFormula(jet.formula.JavaFormula a0) {
    }
    public void setMappingNames(String[] a0) {
    }
    public void setOption(jet.dataengine.api.query.RawDataQueryOption a0) {
    }
    public void setParameterValues(jet.dataengine.api.query.ParameterValueList a0) {
    }
    public void setReportFormulas(Object a0) {
    }
    public void setSpecialFields(jet.dataengine.api.query.SpecialFields a0) {
    }
}
