// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetUTransformRelationSchema {
    public JetUTransformRelationSchema(com.mirevo.dataservice.schema.relational.TransformRelationSchema a0) {
    }
    public Object deepDup() {
        return null;
    }
    public jet.universe.JetUTransformRelationModel[] getJetUTransformRelationModels() {
        return null;
    }
    public String getResourceName() {
        return null;
    }
    public com.mirevo.dataservice.schema.relational.TransformRelationSchema getTransformRelationSchema() throws jet.JRException {
        return null;
    }
    public void setTransformRelationSchema(com.mirevo.dataservice.schema.relational.TransformRelationSchema a0) {
    }
}
