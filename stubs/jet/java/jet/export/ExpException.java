// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export;
import java.io.IOException;
import jet.JRStopEngineException;
public class ExpException extends Exception {
  public ExpException(JRStopEngineException a0) {}
  public ExpException(int a0, Exception a1) {}
  public ExpException(int a0, IOException a1) {}
}
