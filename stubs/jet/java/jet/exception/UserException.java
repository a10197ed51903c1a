// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.exception;
import jet.dataengine.api.DSException;
public class UserException extends Exception {
  public int getErrorKey() { return 0; }
  public UserException(int a0) {}
  public UserException(int a0, String[] a1, Object a2) {}
}
