// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe;
public class JetURoot {
    public jet.universe.JetUStyleGroup getGroupByName(String a0) {
        return null;
    }
}
