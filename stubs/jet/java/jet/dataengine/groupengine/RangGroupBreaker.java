// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.dataengine.groupengine;
public class RangGroupBreaker {
    public static int getOperatorByName(String a0) {
        return 0;
    }
    public static String getPresentationName(int a0) {
        return null;
    }
}
