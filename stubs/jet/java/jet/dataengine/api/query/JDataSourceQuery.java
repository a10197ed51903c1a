// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JDataSourceQuery extends jet.dataengine.api.query.JRawDataQuery {
    public jet.universe.JetUUniverse getCatalog() {
        return null;
    }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() {
        return null;
    }
    public String getDataSourceName() {
        return null;
    }
    public Object getInputStremFactory() {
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
    public jet.formula.JetRptFormula[] getPass1Formulas() {
        return null;
    }
    public String getPolicy() {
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
    public String getWherePortion() {
        return null;
    }
    public boolean hasInputStreamFactory() {
        return false;
    }
    public void setBatchRun(boolean a0) {
    }
    public void setCatalog(jet.universe.JetUUniverse a0) {
    }
    public void setDataSourceName(String a0) {
    }
    public void setJavaFormula(jet.formula.JavaFormula a0) {
    }
    public void setMappingNames(String[] a0) {
    }
    public void setOption(jet.dataengine.api.query.RawDataQueryOption a0) {
    }
    public void setParameterValues(jet.dataengine.api.query.ParameterValueList a0) {
    }
    public void setPass1Formulas(Object a0) {
    }
    public void setPolicy(String a0) {
    }
    public void setQueryName(String a0) {
    }
    public void setSpecialFields(jet.dataengine.api.query.SpecialFields a0) {
    }
}
