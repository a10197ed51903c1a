// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderUtil {
    public static boolean getBooleanPropertyByName(Object a0, String a1) {
        return false;
    }
    public static java.awt.Color getColorPropertyByName(Object a0, String a1) {
        return null;
    }
    public static int getIntPropertyByName(Object a0, String a1) {
        return 0;
    }
    public static Object getPropertyByName(Object a0, String a1) {
        return null;
    }
    public static String getStringPropertyByName(Object a0, String a1) {
        return null;
    }
    public static int parseAlignment(Object a0, Object a1) {
        return 0;
    }
}
