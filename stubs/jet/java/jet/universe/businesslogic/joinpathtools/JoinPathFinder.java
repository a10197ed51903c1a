// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic.joinpathtools;
public class JoinPathFinder {
    public String[] getCandidateJoinPathsQualifyName(String[] a0, String[] a1) {
        return null;
    }
    public jet.universe.businesslogic.joinpathtools.JoinPathSetAPI findJoinPaths(String[] a0, String[] a1) {
        return null;
    }
}
