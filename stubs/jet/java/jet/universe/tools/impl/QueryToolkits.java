// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.tools.impl;
public class QueryToolkits {
    public static Object create(Object a0) throws java.sql.SQLException {
        return null;
    }
}
