// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine;
public class EngineListenerTool {
    public static void sendMsgOut(java.util.Vector a0, String a1) {
    }
}
