// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api;
public class DSException extends Exception {
    public DSException() {
    }
    public DSException(Object a0) {
    }
    public DSException(Object a0, Object a1) {
    }
    public DSException(int a0, Object[] a1, Exception a2) {
    }
    public Object getErrorKey() {
        return null;
    }
    public int getPartMessKey() {
        return 0;
    }
}
