// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core.queryengine.impl;
public class AQueryEngine {
    public Object cancelEvent;
    public jet.dataengine8.core.queryengine.FetchMessage fetchMessage;
    public Object isError;
    public jet.dataengine8.core.queryengine.transform.AQueryInfo queryInfo;
    public com.mirevo.dataservice.relational.IRelationData relationData;
    public jet.dataengine.api.query.SpecialFields specialFields;
    public AQueryEngine() {}
    public AQueryEngine(jet.dataengine8.core.queryengine.transform.WebServiceDataSourceQueryInfo a0) {}
    public void close() throws jet.dataengine.api.DSException { }
    public void execute() throws jet.dataengine.api.DSException { }
    public int type() { return 0; }
}
