// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.exception;
public class JRInteractionException extends Exception {
    public JRInteractionException(int a0, String[] a1) {
    }
}
