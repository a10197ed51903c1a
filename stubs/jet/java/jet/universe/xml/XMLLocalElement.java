// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.xml;
public class XMLLocalElement extends jet.universe.xml.XMLElement {
    public jet.universe.webservice.JetUQName array;
    public jet.universe.webservice.JetUQName arraydelimiter;
    public jet.universe.webservice.JetUQName def;
    public jet.universe.webservice.JetUQName fix;
    public jet.universe.webservice.JetUQName type;
    public XMLLocalElement() {
    }
    public XMLLocalElement(Object a0) {
    }
    public jet.controls.JetContainable getParent() {
        return null;
    }
    public javax.xml.namespace.QName getQName() {
        return null;
    }
    void init() {
    }
    public boolean isSimple() {
        return false;
    }
    public void setMulti(boolean a0) {
    }
}
