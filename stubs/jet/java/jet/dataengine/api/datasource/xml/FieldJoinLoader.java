// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class FieldJoinLoader {
    public static void loadFieldJoin(jet.dataengine.api.datasource.xml.MetadataContainer a0, com.mirevo.dataservice.schema.relational.TransformRelationSchema a1) {
    }
}
