// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.exception;
public class InvalidParameterException extends Exception {
  public InvalidParameterException(String a0) {}
}
