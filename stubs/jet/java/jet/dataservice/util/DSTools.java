// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataservice.util;
public class DSTools {
    public static jet.dataengine.api.expression.IExpression getAndExpression(jet.util.DbValueComparer[] a0, jet.universe.JetUUniverse a1, String a2, String a3) {
        return null;
    }
}
