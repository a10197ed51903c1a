// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.dbbuffer;
public class MetaDataTool {
    public static com.mirevo.dataservice.api.schema.relational.JRelationMetaData convert2RelationMetaData(Object a0) { return null; }
    public static jet.dataengine.api.dbbuffer.RecordModelInfo getCols(com.mirevo.dataservice.api.schema.relational.JRelationMetaData a0) { return null; }
}
