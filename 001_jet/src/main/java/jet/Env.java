package jet;

import java.io.File;

/**
 * The environment of the engine bean. It shares the report home and folders of ReportEnv.
 */
public class Env extends ReportEnv {

    /**
     * The font folder under the accepted report home.
     */
    public static String getFontPath() {
        return homePath + "font" + File.separator;
    }

    /**
     * The file name without a trailing ".xml" (any case); other names are returned unchanged.
     */
    public static String delXMLExt(String fileName) {
        if (fileName != null && fileName.toLowerCase().endsWith(".xml"))
            return fileName.substring(0, fileName.length() - 4);
        return fileName;
    }
}
