// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.exception;
public class SecurityEntryException extends Exception {
    public SecurityEntryException(Object a0) {
    }
}
