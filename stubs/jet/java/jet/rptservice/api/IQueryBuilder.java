// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface IQueryBuilder {
    default jet.dataengine.api.query.JCubeQuery buildCubeQuery(jet.dataservice.api.JQueryFactory a0, Object a1) {
        return null;
    }
    default jet.dataengine.api.query.JRawDataQuery buildRawQuery(jet.dataservice.api.JQueryFactory a0, com.mirevo.api.objectmanager.CatalogKey a1, String a2, jet.dataengine.api.expression.set.ISortExpression a3, boolean a4) {
        return null;
    }
}
