// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.transform;
public class DynamicQueryInfoToolkit {
    public jet.dataengine8.core.queryengine.transform.AQueryInfo createDynamicQueryInfo(jet.dataengine.api.query.JDynamicQuery a0, jet.dataengine8.core.queryengine.transform.AttributeContainer a1, jet.dataengine8.core.queryengine.transform.QueryTransform a2) { return null; }
    public void setMaxRows(jet.dataengine8.core.queryengine.atapter.QueryOption a0, jet.dataengine.api.query.JDynamicQuery a1, jet.dataengine.api.query.DataDescription a2) { }
    public void setUserDefineSQLStatement(jet.dataengine.api.query.JDynamicQuery a0, jet.dataengine8.core.queryengine.transform.AttributeContainer a1) { }
}
