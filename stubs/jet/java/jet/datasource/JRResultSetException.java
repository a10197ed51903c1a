// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datasource;
public class JRResultSetException extends Exception {
  public JRResultSetException(String a0) {}
}
