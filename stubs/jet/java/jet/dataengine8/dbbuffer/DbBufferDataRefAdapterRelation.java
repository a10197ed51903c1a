// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class DbBufferDataRefAdapterRelation implements jet.dataengine.api.dbbuffer.JDbBufferData {
    public jet.dataengine.api.dbbuffer.JDbBufferData I;
    public DbBufferDataRefAdapterRelation() {}
    public DbBufferDataRefAdapterRelation(com.mirevo.dataservice.relational.IRelationData a0, boolean a1, java.lang.Object a2, com.mirevo.dataservice.relational.IRelationData a3) {}
    public com.mirevo.dataservice.relational.IRelationData getRd() { return null; }
}
