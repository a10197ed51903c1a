package jet.log;

import java.util.Enumeration;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The engine's logger: a named log4j logger, plus the engine-wide debug level that decides which
 * trace levels JRLog writes.
 */
public class JRLogger {

    /**
     * Engine debug level. 0 writes no trace; a trace of level n is written when n is at most this
     * level.
     */
    private static int debugLevel = 0;

    private final Logger logger;

    private JRLogger(Logger logger) {
        this.logger = logger;
    }

    public static JRLogger getLogger(String name) {
        return new JRLogger(Logger.getLogger(name));
    }

    public static Logger getRootLogger() {
        return Logger.getRootLogger();
    }

    public static void setDebugLevel(int level) {
        debugLevel = level;
    }

    public static int getDebugLevel() {
        return debugLevel;
    }

    /**
     * True when the root logger already writes to the console or to a file.
     */
    public static boolean hasConsoleOrFileAppender() {
        Enumeration appenders = Logger.getRootLogger().getAllAppenders();
        while (appenders.hasMoreElements()) {
            Object appender = appenders.nextElement();
            if (appender instanceof ConsoleAppender || appender instanceof FileAppender)
                return true;
        }
        return false;
    }

    public boolean isDebugEnabled() {
        return logger.isDebugEnabled();
    }

    public boolean isErrorEnabled() {
        return logger.isEnabledFor(Level.ERROR);
    }

    public boolean isWarnEnabled() {
        return logger.isEnabledFor(Level.WARN);
    }

    public boolean isFatalEnabled() {
        return logger.isEnabledFor(Level.FATAL);
    }

    public void debug(String message) {
        logger.debug(message);
    }

    public void debug(String message, Throwable t) {
        logger.debug(message, t);
    }

    public void debug(Throwable t) {
        logger.debug(t.getMessage(), t);
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warn(String message, Throwable t) {
        logger.warn(message, t);
    }

    public void error(String message) {
        logger.error(message);
    }

    public void error(String message, Throwable t) {
        logger.error(message, t);
    }

    public void error(Throwable t) {
        logger.error(t.getMessage(), t);
    }

    public void fatal(String message, Throwable t) {
        logger.fatal(message, t);
    }
}
