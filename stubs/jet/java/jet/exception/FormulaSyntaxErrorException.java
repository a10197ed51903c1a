// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.exception;
import java.util.Vector;
public class FormulaSyntaxErrorException extends Exception {
  public FormulaSyntaxErrorException(String a0, String a1, Vector a2) {}
  public FormulaSyntaxErrorException(String a0, String a1, Vector a2, boolean a3) {}
}
