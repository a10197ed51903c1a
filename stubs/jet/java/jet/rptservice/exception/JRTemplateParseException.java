// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptservice.exception;
public class JRTemplateParseException extends jet.rptservice.api.exception.JRScheduleException {
    public JRTemplateParseException(Exception a0) {
    }
    public JRTemplateParseException(int a0, Object[] a1, Exception a2) {
    }
}
