// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public class OperatorToolKit {
    public static boolean isExtend(Object a0) {
        return false;
    }
}
