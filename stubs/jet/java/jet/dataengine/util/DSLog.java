// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.util;
public class DSLog {
    public void deIndent(String a0) {
    }
    public void debug(String a0) {
    }
    public void debug(String a0, Object a1) {
    }
    public void error(int a0) {
    }
    public void error(int a0, Object a1) {
    }
    public void externalDebug(int a0, String[] a1) {
    }
    public static jet.dataengine.util.DSLog getDSLog(String a0) {
        return null;
    }
    public void indent(String a0) {
    }
    public void info(int a0, Object[] a1) {
    }
    public boolean isDebugEnabled() {
        return false;
    }
    public boolean isInfoEnabled() {
        return false;
    }
    public void warn(int a0) {
    }
    public void warn(int a0, Object a1) {
    }
}
