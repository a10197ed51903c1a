// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.layoutManager;
public class ParagraphTextTools {
    public static void layoutMultiLineElements(Object a0, int a1, int a2, Object a3) {
    }
}
