// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api;
public interface RawDataQueryCreator {
    default jet.dataengine.api.query.JRawDataQuery createRawDataQuery(jet.dataservice.api.JQueryFactory a0, com.mirevo.api.objectmanager.CatalogKey a1, jet.dataengine.api.expression.set.ISortExpression a2) throws jet.rptservice.api.exception.JRScheduleException {
        return null;
    }
}
