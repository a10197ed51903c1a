// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl;
public class QueryFactory extends jet.dataservice.api.JQueryFactory {
    public QueryFactory(jet.dataservice.impl.CatalogContainer a0, jet.dataservice.impl.QueryKeyManager a1, Object a2) {
    }
}
