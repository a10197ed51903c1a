// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.exception;
public class JRSInvalidParameterException extends RuntimeException {
    public JRSInvalidParameterException() {
    }
    public JRSInvalidParameterException(Object a0) {
    }
    public JRSInvalidParameterException(int a0, Object[] a1, Exception a2) {
    }
}
