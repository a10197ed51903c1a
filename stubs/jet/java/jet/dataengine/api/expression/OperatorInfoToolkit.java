// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.api.expression;
public class OperatorInfoToolkit {
    public static boolean isSortInformation(Object a0) {
        return false;
    }
    public static boolean isSortInformationCollector(Object a0) {
        return false;
    }
    public static boolean isTopNInformation(Object a0) {
        return false;
    }
}
