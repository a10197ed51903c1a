// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet;
import jet.universe.businesslogic.BLException;
public class JException extends Exception {
  public JException(BLException a0) {}
}
