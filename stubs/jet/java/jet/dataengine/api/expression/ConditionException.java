// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public class ConditionException extends Exception {
    public ConditionException() {
    }
    public ConditionException(Object a0, Object a1) {
    }
}
