// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JIterativeQuery extends jet.dataengine8.query.AQuery {
    public int getBaseId() throws jet.dataengine.api.DSException {
        return 0;
    }
    public Object getCatalog() throws jet.dataengine.api.expression.ConditionException {
        return null;
    }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() {
        return null;
    }
    public String getDataSourceName() {
        return null;
    }
    public String[] getInputMappingNames() {
        return null;
    }
    public jet.formula.JavaFormula getJavaFormula() {
        return null;
    }
    public String[] getMappingNames() {
        return null;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public String getQueryName() {
        return null;
    }
    public java.util.Hashtable getReportFormulas() {
        return null;
    }
    public jet.dataengine.api.query.SpecialFields getSpecialFields() {
        return null;
    }
    public void setCatalog(Object a0) {
    }
}
