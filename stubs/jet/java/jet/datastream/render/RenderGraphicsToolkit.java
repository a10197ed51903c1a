// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.datastream.render;
public class RenderGraphicsToolkit {
    public static void drawBorder(java.awt.Graphics a0, java.awt.Rectangle a1, Object a2, java.awt.Color a3, double a4, int a5, int a6, int a7, int a8, boolean a9, java.awt.Color a10, int a11) {
    }
    public static jet.reportLogic.objectInfo.DisplayFieldInfo getBounds(String a0, Object a1) {
        return null;
    }
    public static Object getFont(String a0, int a1, float a2) {
        return null;
    }
    public static void paintButton(java.awt.Graphics a0, String a1, Object a2, int a3, int a4, int a5, int a6, boolean a7, java.awt.Color a8, java.awt.Color a9, boolean a10, boolean a11, boolean a12, java.awt.Color a13, int a14, Object a15) {
    }
    public static void paintList(java.awt.Graphics a0, java.util.Vector a1, int a2, Object a3, int a4, int a5, int a6, int a7, boolean a8, java.awt.Color a9, java.awt.Color a10, java.awt.Color a11, java.util.Vector a12, int a13, java.awt.Color a14) {
    }
    public static void paintPassword(java.awt.Graphics a0, Object a1, Object a2, int a3, int a4, int a5, int a6, boolean a7, java.awt.Color a8, java.awt.Color a9, boolean a10, boolean a11, boolean a12, java.awt.Color a13, int a14, Object a15) {
    }
    public static void paintTextField(java.awt.Graphics a0, Object a1, Object a2, int a3, int a4, int a5, int a6, boolean a7, java.awt.Color a8, java.awt.Color a9, boolean a10, boolean a11, boolean a12, java.awt.Color a13, int a14, Object a15) {
    }
    public static void paintTitle(String a0, java.awt.Graphics a1, java.awt.Color a2, java.awt.Color a3, java.awt.Font a4, java.awt.Rectangle a5) {
    }
}
