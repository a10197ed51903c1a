// Stand-in for a part of the report engine that this source does not hold, with just what the project's files call.
package jet.rptengine.util;
public class RunTimeTools {
    public static int autoFitWidth(Object a0, String a1, int a2, int a3, int a4, boolean a5) {
        return 0;
    }
    public static Object cover(Object a0) {
        return null;
    }
    public static int getAutoFitWidth(jet.report.JetRptField a0, jet.table.TableEnv a1, jet.dataengine.api.dbbuffer.JRecord a2, int a3, boolean a4) {
        return 0;
    }
    public static java.util.List getDefaultTargetComSubLinks(jet.report.JRObjectTemplate a0, String a1) {
        return null;
    }
    public static String getDefaultTargetComponent(jet.report.JRObjectTemplate a0) {
        return null;
    }
    public static int getFieldHGap(Object a0) {
        return 0;
    }
    public static Object getFont(Object a0) {
        return null;
    }
    public static jet.report.JetLink getLinkProperty(jet.report.JRObjectTemplate a0) {
        return null;
    }
    public static java.util.Vector getLinkTargetComponent(jet.report.JRObjectTemplate a0) {
        return null;
    }
    public static java.util.List getParameterLinks(jet.report.JRObjectTemplate a0) {
        return null;
    }
    public static int getUseableWidthForParagraph(jet.dataengine.api.dbbuffer.JRecord a0, jet.report.paragraph.build.JetRptParagraph a1, jet.table.TableEnv a2, int a3) {
        return 0;
    }
}
