// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic.joinpathtools;
public class JoinPathFinderFactory {
    public static jet.universe.businesslogic.joinpathtools.JoinPathFinder createJoinPathFinder(jet.universe.JetUUniverse a0, String a1, String a2) {
        return null;
    }
}
