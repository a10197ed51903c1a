// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.impl;
public class ParameterCRDFactory {
    public static jet.dataservice.impl.ParameterCRD createParameterCRD(com.mirevo.dataservice.relational.IRelationData a0, java.util.List a1, java.io.File a2) {
        return null;
    }
}
