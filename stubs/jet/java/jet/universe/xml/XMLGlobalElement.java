// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.xml;
public class XMLGlobalElement {
    public XMLGlobalElement(javax.xml.namespace.QName a0) {
    }
    public XMLGlobalElement(javax.xml.namespace.QName a0, Object a1, String a2, String a3, boolean a4, boolean a5, Object a6, boolean a7) {
    }
    public void setDefault(String a0) {
    }
    public void setFixed(String a0) {
    }
}
