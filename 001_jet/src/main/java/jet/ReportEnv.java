package jet;

import java.io.File;

import jet.bean.JREngine;

/**
 * The engine's environment: the report home that a check accepted and the folders the engine
 * uses under it, plus the licence data.
 *
 * The licence data is not held by this source. Its members below are a stand-in that always
 * refuses: check() never returns the code a caller accepts, getPN() names no product, and the
 * other values are empty.
 */
public class ReportEnv {

    /** The accepted report home, with a trailing separator; "" before the first check. */
    public static String homePath = "";
    public static String libPath = "";
    public static String templatePath = "";
    public static String helpPath = "";
    public static String stylePath = "";
    public static String xsdFile = null;
    /** Folder for temporary files; null until a check or JREngine.setTempPath sets it. */
    public static String temporaryPath = null;

    /**
     * Checks the report home: it must name an existing folder. On success the engine's folders
     * are set under it and null is returned; otherwise the error message is returned and the
     * folders stay as they were.
     */
    public static String checkEnv(String reportHome) {
        if (reportHome == null || reportHome.trim().length() == 0)
            return "Error: Please set report home first!";
        File home = new File(reportHome);
        if (!home.isDirectory())
            return "Error: The report home " + home.getAbsolutePath() + " does not exist or is not a folder!";
        homePath = home.getAbsolutePath() + File.separator;
        libPath = homePath + "lib" + File.separator;
        templatePath = homePath + "templates" + File.separator;
        helpPath = homePath + "help" + File.separator;
        stylePath = homePath + "style" + File.separator;
        temporaryPath = homePath + "temp" + File.separator;
        return null;
    }

    /**
     * Checks the given report home, or the accepted one when none is given. The caller and the
     * type do not change the check.
     */
    public static String checkEnv(Object caller, String reportHome, int type) {
        return checkEnv(reportHome == null ? getReportHome() : reportHome);
    }

    /**
     * The report home that the last successful check accepted, without the trailing separator;
     * "" when none was accepted yet.
     */
    public static String getReportHome() {
        if (homePath.length() == 0)
            return "";
        return homePath.substring(0, homePath.length() - 1);
    }

    // ---- licence data: stand-in, always refuses ----

    public static int servicepack = 0;

    /**
     * Checks a runtime uid and key. Returns {code, message}; the code is never the one JREngine
     * accepts, so the message always becomes the engine's status.
     */
    public static Object[] check(JREngine engine, String uid, String key, int product) {
        return new Object[] {new Integer(-1), "The runtime key cannot be verified: no licence data is available to this engine."};
    }

    public static int getPN() {
        return 0;
    }

    public static int getCPU() {
        return 0;
    }

    public static boolean isFlexCPU() {
        return false;
    }

    public static int getUsers() {
        return 0;
    }

    public static String getProdNameFromKey() {
        return "";
    }

    public static String getVersion() {
        return "";
    }

    public static boolean ie() {
        return false;
    }
}
