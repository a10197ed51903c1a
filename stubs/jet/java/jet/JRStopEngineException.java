// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet;
import jet.dataengine.api.DSException;
public class JRStopEngineException extends Exception {
  public JRStopEngineException(int a0, String[] a1, Object a2) {}
  public JRStopEngineException() {}
}
