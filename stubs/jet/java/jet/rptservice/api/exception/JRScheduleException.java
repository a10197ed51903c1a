// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.api.exception;
public class JRScheduleException extends Exception {
    public JRScheduleException() {
    }
    public JRScheduleException(Object a0) {
    }
    public JRScheduleException(int a0, Object a1) {
    }
    public JRScheduleException(int a0, Object a1, Object a2) {
    }
}
