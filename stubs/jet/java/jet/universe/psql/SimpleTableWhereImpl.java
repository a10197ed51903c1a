// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.psql;
public class SimpleTableWhereImpl {
    public SimpleTableWhereImpl(String a0, String a1, String a2) {
    }
}
