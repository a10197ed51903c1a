// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.webservice;
public class JetUQName {
    public JetUQName(Object a0, String a1) {
    }
    public javax.xml.namespace.QName get() {
        return null;
    }
    public boolean isNull() {
        return false;
    }
    public void set(Object a0) {
    }
    public void setEditFlag(int a0) {
    }
}
