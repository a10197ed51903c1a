// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.universe.businesslogic.joinpathtools;
public class JoinPathSetAPI {
    public int getSectionCount() {
        return 0;
    }
    public jet.universe.businesslogic.joinpathtools.JoinPathSection getSections(int a0) {
        return null;
    }
}
