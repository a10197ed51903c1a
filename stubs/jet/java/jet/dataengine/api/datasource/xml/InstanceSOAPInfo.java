// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.datasource.xml;
public class InstanceSOAPInfo {
    public InstanceSOAPInfo(Object a0, Object a1, java.util.Vector a2, Object a3) {
    }
    public java.util.Vector getBingURIs() {
        return null;
    }
    public java.util.Vector getEndPoint() {
        return null;
    }
    public Object getEndPointStr() {
        return null;
    }
    public javax.xml.namespace.QName getInterfaceOperationQName() {
        return null;
    }
    public javax.xml.namespace.QName getServiceQName() {
        return null;
    }
}
