// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine8.core;
public class AQueryTask {
    public void execute() { }
    public java.lang.Object getResult() throws jet.JRStopEngineException { return null; }
    public static class Log {
        public boolean isOutlineEnabled() { return false; }
        public void outline(int a0, Object[] a1) { }
    }
}
