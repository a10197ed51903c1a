// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.export.print;
public class NoSuchPrintAttributeException extends Exception {
  public NoSuchPrintAttributeException(RuntimeException a0) {}
}
