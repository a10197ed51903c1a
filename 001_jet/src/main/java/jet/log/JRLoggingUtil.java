package jet.log;

import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.NDC;
import org.apache.log4j.PatternLayout;

/**
 * Logging helpers: the diagnostic context (NDC) that tags each engine's log events with the
 * engine's id, and the log file.
 */
public class JRLoggingUtil {

    /**
     * The current thread's context, or null when it has none.
     */
    public static String getNDC() {
        return NDC.get();
    }

    /**
     * Replaces the current thread's context with the given id, so getNDC() returns it unchanged.
     */
    public static void setNDC(String id) {
        NDC.clear();
        NDC.push(id);
    }

    public static void removeNDC() {
        NDC.remove();
    }

    /**
     * Adds a file appender for the given path to the root logger.
     *
     * @return false when the file cannot be opened
     */
    public static boolean configLog(String logFilePath) {
        try {
            JRLogger.getRootLogger().addAppender(new FileAppender(new PatternLayout(), logFilePath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
