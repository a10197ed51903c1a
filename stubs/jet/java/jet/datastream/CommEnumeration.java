// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream;
public class CommEnumeration implements java.util.Enumeration {
    public CommEnumeration(Object a0) {
    }
    public jet.datastream.Communicator getCurrentCommunicator() {
        return null;
    }
    public boolean hasMoreElements() {
        return false;
    }
    public Object nextElement() {
        return null;
    }
}
