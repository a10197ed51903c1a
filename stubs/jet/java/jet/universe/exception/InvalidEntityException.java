// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.exception;
public class InvalidEntityException extends jet.rptservice.api.exception.JRScheduleException {
    public java.util.Map getInvalidEntities() {
        return null;
    }
}
