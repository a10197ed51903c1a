// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.api;
public class JQueryFactory {
    public jet.dataengine.api.query.JDataSourceQuery createDataSourceQuery(com.mirevo.api.objectmanager.CatalogKey a0) {
        return null;
    }
    public jet.dataengine.api.query.JRawDataQuery createDynammicQuery() {
        return null;
    }
}
