// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.query;
public class JHDSQuery extends jet.dataengine.api.query.JRawDataQuery {
    public jet.dataengine.api.query.HDSBranchDescription[] getBranchDescriptions() {
        return null;
    }
    public com.mirevo.api.objectmanager.CatalogKey getCatalogID() {
        return null;
    }
    public jet.formula.FormulaQueue getFormulaQueue() {
        return null;
    }
    public jet.dataengine.groupengine.GroupModel getGroupModel() {
        return null;
    }
    public jet.formula.JavaFormula getJavaFormula() {
        return null;
    }
    public jet.dataengine.api.query.RawDataQueryOption getOption() {
        return null;
    }
    public jet.dataengine.api.query.ParameterValueList getParameterValues() {
        return null;
    }
    public jet.dataengine.api.dbbuffer.ParallelRecordModel getRecordModel() {
        return null;
    }
    public void setCatalog(Object a0) {
    }
}
