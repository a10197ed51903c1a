// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.exception;
import java.util.Vector;
public class ParseFormulaFailedException extends Exception {
  public ParseFormulaFailedException(Vector a0) {}
}
